/*
 * Downloads one RSS feed, parses it into a DOM and appends one Noticias bean per item element to
 * the caller's list. Per-section rules chosen by sectionNumber decide how each bean's fields are
 * filled. The method first picks http or https by trial fetches and swaps the feed address for
 * sections 2 and 5. It then walks each item's child nodes and dispatches on the node name: title,
 * description, link, pubDate or enclosure. Two image counters run across all items of one call,
 * and a live-match flag is reset after each use.
 */
package com.elvinix.es.sportpresse;

import android.content.Context;
import android.text.Html;
import android.util.Log;

import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MetodosParseo {

    /**
     * The list is appended to, never cleared, so calling twice with the same list doubles the
     * entries. The feed can be fetched up to three times: the http probe, the reachability check
     * and the final parse. formatoFecha must match the feed's pubDate text, or every date falls
     * back to the current time.
     */
    public static void tuttosport1(int sectionNumber, DocumentBuilderFactory fabrica, URL urlPeriodico, Context contexto, ArrayList<Noticias> listnoticias, DateFormat formatoFecha) {
        try {

            DocumentBuilder builder = fabrica.newDocumentBuilder();

            // urlfeed starts as the caller's URL and is replaced by the http form whenever that
            // URL can be built, even if fetching it then fails.
            URL urlfeed = urlPeriodico;
            String protocoloHttp = "http://";
            // Only host and path are kept, so any port or query string in the caller's URL is
            // dropped from every address built below.
            String urlCompleta = urlPeriodico.getHost() + urlPeriodico.getPath();
            System.out.println("host+past----->" + urlCompleta);
            //se comprueba si el host es correcto use http o https
            //y usa la url con http o https segun convenga
            try {

                // A full fetch and parse is the probe. Any exception, whether connection, TLS or
                // non-XML response, switches the scheme to https, and the parsed document is
                // discarded.
                urlfeed = new URL(protocoloHttp + urlCompleta);
                builder.parse(urlfeed.openConnection().getInputStream());
            } catch (Exception e) {
                protocoloHttp = "https://";
            }
            // Rebuilt from urlfeed's host and path, which equal the caller's, so the only thing
            // the probe changes is the scheme.
            URL urlDefinitiva = new URL(protocoloHttp + urlfeed.getHost() + urlfeed.getPath());
            // Prints urlCompleta rather than urlDefinitiva, so the logged text is scheme, arrow,
            // then host and path.
            System.out.println("http+host+past----->" + protocoloHttp + "==>" + urlCompleta);
            //comprobamos si el canal rss esta en línea; caso contrario se escribe el error en el log
            //y para la sección 5 se usa un url de reemplazo
            try {

                // A second full fetch, used only as an online check. On failure the error is
                // logged and, except for section 5, the same address is still used for the final
                // parse, where a repeated failure reaches the outer catch.
                builder.parse(urlDefinitiva.openConnection().getInputStream());

            } catch (Exception e) {
                Log.w("=====>>", e);

                // Section 5 alone has a replacement feed when the check fails.
                if (sectionNumber == 5) {
                    urlDefinitiva = new URL("https://www.welt.de/feeds/section/motor.rss");
                }
            }

            // Section 2 always uses this fixed feed, regardless of the caller's URL and of both
            // checks above.
            if (sectionNumber == 2) {
                urlDefinitiva = new URL("https://sportbild.bild.de/services/rss/sportbild-alle-artikel-10185954,n=25,sort=1,view=rss2.sport.xml");
            }

            //aqui se da oficialmente al parser el canal RSS.
            Document dom = builder.parse(urlDefinitiva.openConnection().getInputStream());
            // getElementsByTagName searches all descendants, so items and enclosures are collected
            // document-wide in document order. A feed with no item elements leaves the list
            // unchanged.
            Element docEle = dom.getDocumentElement();
            //guardar los nodos(items)
            NodeList items = docEle.getElementsByTagName("item");
            //enclosure, para guardar los urls de las fotos
            NodeList enclosure = docEle.getElementsByTagName("enclosure");
            //fecha por defecto en el caso de no poder extraer la fecha
            Date fechaPorDefecto = new Date();

            //numero de la imagen actual dentro de los enclosure
            int fotoActual = 0;
            // Set when a title contains "Live!" and cleared right after that title is labelled, so
            // it never carries over to the next item.
            Boolean partidoEnDirecto = false;

            //contador de imagenes para las secciones 99 y 88
            int fotoActualLaBola = 0;
            /* Recorremos cada item (artículo) de nuestro canal RSS
             */
            for (int i = 0; i < items.getLength(); i++) {
                //creamos un bean(objeto) donde guardar nuestros datos
                Noticias noticias = new Noticias();

                //guardamos en una lista todos los campos de los items de nuestro canal RSS
                NodeList listaItems = items.item(i).getChildNodes();

                /* Recorremos la lista de items de cada artículo */
                for (int j = 0; j < listaItems.getLength(); j++) {

                    // Child lists include whitespace text nodes, named "#text", which match no
                    // branch and are skipped.
                    Node n = listaItems.item(j);
                    ///cada item del canal RSS se mira si es titulo, descripcion, link, etc. según eso se guarda en un objeto de nombre noticias.
                    if (n.getNodeName().equalsIgnoreCase("title")) {

                        // Any exception here sets the title to "Sportpresse". Fields set before
                        // the exception, such as casa or visitante, keep their values.
                        try {
                            // Sections 10 to 12 hold match results in the title; all others treat
                            // it as a headline.
                            if (sectionNumber != 10 && sectionNumber != 11 && sectionNumber != 12) {

                                // The first pattern replaces a backslash and everything up to the
                                // next "n" with a space, so a literal backslash-n pair in the text
                                // becomes a space. Image and date get placeholders here. Because
                                // they are set when the title is met, a pubDate or image read
                                // earlier in the same item is overwritten.
                                noticias.setTitulo(n.getFirstChild().getNodeValue().replaceAll("\\\\.*?n", " ").replaceAll("\\|", ". "));
                                noticias.setImagen(i + "No_Url.jpg");
                                noticias.setFecha(fechaPorDefecto);

                            } else {
                                ///*******si se trata de fussball live se separa local // visitante // marcador.
                                int indiceInicioCasa;
                                int indiceFinCasa = 0;

                                int indiceInicioVisitante = 0;
                                int indiceFinVisitante;
                                String textoCompleto = n.getFirstChild().getNodeValue();//guarda el texto completo en una variable temporal.
                                // indexOf(0) looks for the character with code zero, which
                                // ordinary text lacks, giving -1 and a start of 0. The home team
                                // is then everything before the first " - ". For "Bayern -
                                // Dortmund 2:1" that is "Bayern".
                                indiceInicioCasa = (textoCompleto.indexOf(0)) + 1;
                                indiceFinCasa = textoCompleto.indexOf(" - ", indiceInicioCasa + 1);
                                //************** extraccion del nombre del equipo 1 ********
                                //capturamos el nombre del equipo de casa
                                noticias.setCasa(textoCompleto.substring(indiceInicioCasa, indiceFinCasa)
                                        .replaceAll("\\<.*?>", "").replaceAll("\n", "").replaceAll("&", "").replaceAll("grave;", "").replaceAll("quot;", "").replaceAll("VIDEO.", ".").replaceAll("&amp;", "")
                                        .replaceAll("EL VIDEO.", ".").replaceAll("&#160;", "").toUpperCase());

                                //********************  localizacion y extraccion del equipo visitante***********************************
                                if (textoCompleto.indexOf("r)") == -1) {
                                    // Starts at the last space of " - ", so the name keeps a
                                    // leading space. For "Bayern - Dortmund 2:1", " - " is at 6
                                    // and ":" at 19, so substring(8,17) gives " Dortmund", stored
                                    // as " DORTMUND".
                                    indiceInicioVisitante = (textoCompleto.indexOf(" - ")) + 2;
                                    indiceFinVisitante = textoCompleto.indexOf(":") - 2;

                                } else {
                                    // When the title holds a parenthesised status ending in "r)",
                                    // the visitor name ends at the first "(" after its start
                                    // instead of before the score.
                                    indiceInicioVisitante = (textoCompleto.indexOf(" - ")) + 2;
                                    indiceFinVisitante = textoCompleto.indexOf("(", indiceInicioVisitante + 1);
                                }
                                //aqui sacamos el nombre del equipo visitante y lo guardamos en el objeto
                                noticias.setVisitante(textoCompleto.substring(indiceInicioVisitante, indiceFinVisitante)
                                        .replaceAll("\\<.*?>", "").replaceAll("\n", "").replaceAll("&", "").replaceAll("grave;", "").replaceAll("quot;", "").replaceAll("VIDEO.", ".").replaceAll("&amp;", "")
                                        .replaceAll("EL VIDEO.", ".").replaceAll("&#160;", "").toUpperCase());

                                //******************   marcador y estado del partido ***************
                                String marcador = "-:-";
                                if (!(textoCompleto.indexOf("r)") == -1)) {
                                    // The title becomes the text from five characters past "(" up
                                    // to the next ")" found at least four characters further on.
                                    // The score stays "-:-".
                                    int iniciofinal = textoCompleto.indexOf("(") + 5;//guarda la posicion del primer caracter de la palabra final.
                                    int finfinal = textoCompleto.indexOf(")", iniciofinal + 4);//de la posicion anterior busca el simbolo ")" para sacar la duracion del juego.
                                    noticias.setTitulo(textoCompleto.substring(iniciofinal, finfinal)
                                            .replaceAll("\\<.*?>", "").replaceAll("\n", "").replaceAll("&", "").replaceAll("grave;", "").replaceAll("quot;", "").replaceAll("VIDEO.", ".").replaceAll("&amp;", "")
                                            .replaceAll("EL VIDEO.", ".").replaceAll("&#160;", "").toUpperCase());
                                } else {
                                    // Takes one character on each side of the first ":". In
                                    // "Bayern - Dortmund 2:1" the colon is at 19, so
                                    // substring(18,21) is "2:1".
                                    int inimarcador = textoCompleto.indexOf(":") - 1;
                                    int finmarcador = textoCompleto.indexOf(":") + 2;
                                    //capturar el live en titulo, si el partido está en live.

                                    if (textoCompleto.contains("Live!")) {
                                        partidoEnDirecto = true;
                                    }
                                    //partido empezado extrae el marcador real
                                    marcador = textoCompleto.substring(inimarcador, finmarcador)
                                            .replaceAll("\\<.*?>", "").replaceAll("\n", "").replaceAll("&", "").replaceAll("grave;", "").replaceAll("quot;", "").replaceAll("VIDEO.", ".").replaceAll("&amp;", "")
                                            .replaceAll("EL VIDEO.", ".").replaceAll("&#160;", "").toUpperCase();

                                    // A score of exactly "-:-" means not started; any other score
                                    // is labelled finished unless the live check below overrides
                                    // it.
                                    if (marcador.equals("-:-")) {
                                        noticias.setTitulo("Starten... ");
                                    } else {
                                        noticias.setTitulo("ENDE");
                                    }
                                    if (partidoEnDirecto) {
                                        noticias.setTitulo("Live! ");
                                    }
                                    partidoEnDirecto = false;
                                }
                                // Set in both branches; the "r)" branch stores the "-:-" default.
                                noticias.setMarcador(marcador);
                            }

                        } catch (Exception e) {
                            noticias.setTitulo("Sportpresse");
                        }
                    } else if (n.getNodeName().equalsIgnoreCase("description")) {
                        //aqui se saca la imagen de la descripcion de la noticia
                        if (sectionNumber == 4 || sectionNumber == 6)
                            try {//si no encuentra la imagen, establecer una por defecto
                                // Sections 4 and 6 take the image from the first src=" attribute
                                // up to the following "\" alt". A missing end marker throws, and
                                // the placeholder is used.
                                String full_desc = n.getFirstChild().getNodeValue();
                                int inicioSrc = full_desc.indexOf("src=\"");
                                String s = full_desc.substring(inicioSrc + 5, full_desc.indexOf("\" alt", inicioSrc));
                                noticias.setImagen(s);
                            } catch (Exception e) {
                                noticias.setImagen(i + "no_urlEndescripcion.jpg");
                            }

                        try {
                            // In section 111 a description without "<img" gives -1, substring
                            // throws, and the catch below blanks the summary and status.
                            int extraerResumen2 = 0;//para saber hasta donde debe extraer del string.
                            if (sectionNumber == 111) {
                                extraerResumen2 = n.getFirstChild().getNodeValue().indexOf("<img");
                                noticias.setResumen(Html.fromHtml(n.getFirstChild().getNodeValue().substring(0, extraerResumen2).replaceAll("\\<.*?>", "").replaceAll("\n", "").replaceAll("&amp;", "").replaceAll("&#160;", "")).toString());
                            }

                            if (sectionNumber == 88) {
                                String full_desc = n.getFirstChild().getNodeValue();
                                // The ten characters skipped are the length of the quoted '<img
                                // src="' prefix. The cut stops at ".jpg", so the extension is
                                // appended back.
                                int inicioImg = full_desc.indexOf("<img src=\"");
                                String s = full_desc.substring(inicioImg + 10, full_desc.indexOf(".jpg", inicioImg)) + ".jpg";

                                // Counts descriptions across the whole feed. From the 16th item
                                // on, the image becomes "sin_imagen.jpg" even when one was found.
                                fotoActualLaBola = fotoActualLaBola + 1;
                                if (fotoActualLaBola > 15) s = "sin_imagen.jpg";
                                noticias.setImagen(s);

                                // Uses getTextContent rather than the first child. After tags are
                                // stripped, every punctuation character except the apostrophe
                                // becomes a space, and the text "u0027" is also replaced.
                                noticias.setResumen(
                                        Html.fromHtml(n.getTextContent().replaceAll("</strong>", "").replaceAll("<strong>", "")
                                                .replaceAll("\\<.*?>", "").replaceAll("\n", "")
                                                .replaceAll("&amp;", "").replaceAll("&#160;", "")
                                                .replaceAll("[\\p{P}&&[^']]", " ").replaceAll("u0027", " "))
                                        .toString());

                            }

                            //el resumen empieza despues de la cadena " ] " en la descripcion.
                            if (sectionNumber == 2 || sectionNumber == 3 || sectionNumber == 4 || sectionNumber == 1 || sectionNumber == 9) {
                                // The cut starts right after " ] ". If the marker is missing,
                                // indexOf gives -1 and the whole description is kept.
                                extraerResumen2 = n.getFirstChild().getNodeValue().indexOf(" ] ");

                                noticias.setResumen(
                                        Html.fromHtml(n.getFirstChild().getNodeValue().substring(extraerResumen2 < 0 ? 0 : extraerResumen2 + 3)
                                                .replaceAll("\\<.*?>", "").replaceAll("\n", "").replaceAll("&amp;", "").replaceAll("&#160;", ""))
                                                .toString());
                                // Debug output of the bean after the summary is set.
                                System.out.println("+++++" + noticias);
                            }

                            if (sectionNumber == 6) {
                                // Html.fromHtml renders any markup inside the first 500
                                // characters. " ..." is appended even when the text is shorter.
                                noticias.setResumen(
                                        Html.fromHtml(n.getTextContent().substring(0, Math.min(500, n.getTextContent().length())) + " ...")
                                                .toString());//500 caracteres como maximo para el resumen.

                            }
                            if (sectionNumber == 5) {
                                // The raw description is logged before cleanup.
                                Log.w("---->>", n.getFirstChild().getNodeValue());
                                noticias.setResumen(
                                        Html.fromHtml(n.getFirstChild().getNodeValue().replaceAll("\\<.*?>", "").replaceAll("\n", "").replaceAll("&amp;", "").replaceAll("&#160;", ""))
                                                .toString());

                            }
                            if (sectionNumber == 99) {

                                noticias.setResumen(
                                        Html.fromHtml(n.getFirstChild().getNodeValue().replaceAll("\\<.*?>", "").replaceAll("\n", "").replaceAll("&amp;", "").replaceAll("&#160;", ""))
                                                .toString());

                            }

                            //*******para secciones 7 y 8 se separan liga con fecha, local, visitante, marcador y estado.
                            if (sectionNumber == 7 || sectionNumber == 8) {

                                String descripcion = n.getFirstChild().getNodeValue();
                                // Expects "league) home vs visitor: score - status". For "Liga
                                // (Spieltag 3) Alpha vs Beta: 2:0 - Ende", ") " is at 16, so the
                                // title is "Liga (Spieltag 3)".
                                String nombreLaLigaConFecha = descripcion.substring(0, descripcion.indexOf(") ") + 1);
                                noticias.setTitulo(
                                        nombreLaLigaConFecha.replaceAll("\\<.*?>", "").replaceAll("\n", "").replaceAll("&", "").replaceAll("grave;", "").replaceAll("quot;", "").replaceAll("VIDEO.", ".")
                                                .replaceAll("EL VIDEO.", ".").replaceAll("&amp;", "").replaceAll("&#160;", "")
                                );
                                // Continuing the example, home is substring(17,23), " Alpha". The
                                // visitor starts at " vs " plus 3 and runs to ": ", giving
                                // substring(26,31), " Beta". Both names keep a leading space and
                                // are uppercased.
                                int localIniciaCon = descripcion.indexOf(") ") + 1;
                                String equipoLocal = descripcion.substring(localIniciaCon, descripcion.indexOf(" vs ", localIniciaCon + 1));
                                noticias.setCasa(
                                        equipoLocal.replaceAll("\\<.*?>", "").replaceAll("\n", "").replaceAll("&", "").replaceAll("grave;", "").replaceAll("quot;", "").replaceAll("VIDEO.", ".").replaceAll("&amp;", "")
                                                .replaceAll("EL VIDEO.", ".").replaceAll("&#160;", "").toUpperCase()
                                );
                                int visitanteEmpiezaCon = descripcion.indexOf(" vs ") + 3;
                                String equipoVisitante = descripcion.substring(visitanteEmpiezaCon, descripcion.indexOf(": ", visitanteEmpiezaCon + 1));
                                noticias.setVisitante(
                                        equipoVisitante.replaceAll("\\<.*?>", "").replaceAll("\n", "").replaceAll("&", "").replaceAll("grave;", "").replaceAll("quot;", "").replaceAll("VIDEO.", ".").replaceAll("&amp;", "")
                                                .replaceAll("EL VIDEO.", ".").replaceAll("&#160;", "").toUpperCase()
                                );
                                // The score runs from ": " plus 2 to the next " - ", giving "2:0".
                                // The status is everything after the first " - ", giving "Ende".
                                // Unlike the team names, neither is uppercased.
                                int marcadorInicia = descripcion.indexOf(": ") + 2;
                                noticias.setMarcador(descripcion.substring(marcadorInicia, descripcion.indexOf(" - ", marcadorInicia)).replaceAll("\\<.*?>", "").replaceAll("\n", "").replaceAll("&", "").replaceAll("grave;", "").replaceAll("quot;", "").replaceAll("VIDEO.", ".").replaceAll("&amp;", "")
                                        .replaceAll("EL VIDEO.", ".").replaceAll("&#160;", ""));

                                noticias.setEstado(descripcion.substring(descripcion.indexOf(" - ") + 3).replaceAll("\\<.*?>", "").replaceAll("\n", "").replaceAll("&", "").replaceAll("grave;", "").replaceAll("quot;", "").replaceAll("VIDEO.", ".").replaceAll("&amp;", "")
                                        .replaceAll("EL VIDEO.", ".").replaceAll("&#160;", ""));
                            }
                        } catch (Exception e) {
                            // Title, casa and visitante set earlier in this block before the
                            // failure are kept; only summary and status are blanked.
                            noticias.setResumen("");
                            noticias.setEstado("");
                        }
                    } else if (n.getNodeName().equalsIgnoreCase("link")) {
                        //link o enlace donde se encuentra la noticia para darle click en el adaptador de noticias principalmente
                        try {
                            if (sectionNumber == 88) {
                                // replaceAll takes a regex, so the dot in "video.shtml" matches
                                // any character.
                                noticias.setEnlace(n.getFirstChild().getNodeValue().replaceAll("video.shtml", ""));
                            } else {
                                noticias.setEnlace(n.getFirstChild().getNodeValue());
                            }
                        } catch (Exception e) {
                            noticias.setEnlace("");
                        }
                    } else if (n.getNodeName().equalsIgnoreCase("pubDate")) {
                        try {
                            // A pubDate with no text child throws on getNodeValue. That, like a
                            // ParseException from a mismatched format, ends in the default date.
                            String fecha = n.getFirstChild().getNodeValue() + "";
                            noticias.setFecha(formatoFecha.parse(fecha));
                        } catch (Exception e) {
                            noticias.setFecha(fechaPorDefecto);
                        }
                    } else if (n.getNodeName().equalsIgnoreCase("enclosure")) {

                        if (sectionNumber == 2) {
                            try {
                                Log.i("foto nº ", "--->:" + fotoActual);
                                // The n-th enclosure child met is matched to the n-th enclosure in
                                // the document-wide list. This only lines up while enclosures
                                // appear solely as direct item children. A missing entry gives
                                // null and a NullPointerException, which leads to the placeholder.
                                Element object = (Element) enclosure.item(fotoActual);
                                noticias.setImagen(object.getAttribute("url"));
                            } catch (Exception e) {
                                noticias.setImagen(i + "No_Imagen.jpg");
                            }
                        }
                        //Se coloca 111 para que no sea posible utilizarse desde la interfaz de usuario.
                        try {
                            // Sections 111, 3 and 5 use the same index lookup as section 2.
                            if (sectionNumber == 111 || sectionNumber == 3 || sectionNumber == 5) {
                                Element object = (Element) enclosure.item(fotoActual);
                                noticias.setImagen(object.getAttribute("url"));
                            }
                        } catch (Exception e) {
                            noticias.setImagen(i + "No_Imagen.jpg");
                        }
                        if (sectionNumber == 99) {
                            // Counts enclosures across the feed. From the 9th on, the found URL is
                            // replaced by "aqui_ya_sin_imagen".
                            fotoActualLaBola += 1;
                            try {
                                Element object = (Element) enclosure.item(fotoActual);
                                noticias.setImagen(object.getAttribute("url"));
                                if (fotoActualLaBola > 8) noticias.setImagen("aqui_ya_sin_imagen");
                            } catch (Exception e) {
                                noticias.setImagen(i + "No_Imagen.jpg");
                            }
                        }

                        // Incremented for every enclosure in every section, so the index stays in
                        // step with the document-wide list whatever section is being parsed.
                        fotoActual += 1;

                    }
                }
                //guardamos el bean de noticia en la lista de noticias;
                listnoticias.add(noticias);

                // Logged after each item is appended.
                Log.i("Parsheada ", "noticia:" + i);
            }

        } catch (Exception e) {
            // Failures outside the per-field catches, such as builder creation, URL building or
            // the final parse, are rethrown unchecked. Beans appended before the failure stay in
            // the caller's list.
            throw new RuntimeException(e);
        }

    }
}
