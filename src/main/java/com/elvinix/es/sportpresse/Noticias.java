/*
 * Serializable value holder for one news or match entry. It holds a title, link, image, content,
 * summary, home and away teams, score and a date, each with a plain getter and setter. Being
 * Serializable lets it travel as an Intent extra, which is how Navegador reads it under
 * "parametro" before loading its link.
 */
package com.elvinix.es.sportpresse;

import java.io.Serializable;
import java.util.Date;

public class Noticias implements Serializable {
    private String titulo;
    private String enlace;
    private String imagen;
    private String contenido;
    private String resumen;
    private String casa;
    private String visitante;
    private String marcador;

    /**
     * Date is itself Serializable, so the whole object serializes. The setter keeps the caller's
     * reference rather than a copy.
     */
    private Date fecha;

    public void setCasa(final String casa) {
        this.casa = casa;
    }

    public void setVisitante(final String visitante) {
        this.visitante = visitante;
    }

    public void setMarcador(final String marcador) {
        this.marcador = marcador;
    }

    public void setTitulo(final String titulo) {
        this.titulo = titulo;
    }

    public void setEnlace(final String enlace) {
        this.enlace = enlace;
    }

    /**
     * setEstado and getEstado read and write the contenido field.
     */
    public void setEstado(final String contenido) {
        this.contenido = contenido;
    }

    public void setResumen(final String resumen) {
        this.resumen = resumen;
    }

    public void setImagen(final String imagen) {
        this.imagen = imagen;
    }

    public void setFecha(final Date fecha) {
        this.fecha = fecha;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getVisitante() {
        return visitante;
    }

    public String getMarcador() {
        return marcador;
    }

    public String getCasa() {
        return casa;
    }

    public String getEstado() {
        return contenido;
    }

    public String getResumen() {
        return resumen;
    }

    public String getEnlace() {
        return enlace;
    }

    public String getImagen() {
        return imagen;
    }

    public Date getFecha() {
        return fecha;
    }
}
