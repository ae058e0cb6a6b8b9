/*
 * Wraps one RSS feed address: parse builds a DOM factory, an empty list and an English-locale date
 * formatter, and MetodosParseo.tuttosport1 fills that list in place based on the static
 * Principal.NumeroDePeriodico.
 */
package com.elvinix.es.sportpresse;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

public class XMLParser {

	public int saltador = 0;
	private URL url;
	Context contexto;
	// Configuramos la URL del periodico para poder parsearla.
	public XMLParser(int NumeroDePeriodico, String url, Context contexto) {
		this.contexto = contexto;
		try {
			// A malformed address is only printed and leaves url null, which parse passes on; the
			// NumeroDePeriodico argument is not stored.
			this.url = new URL(url);
		} catch (MalformedURLException e) {

			e.printStackTrace();
		}
	}

	// Parseamos la informacion del RSS.
	public ArrayList<Noticias> parse() {

		DocumentBuilderFactory DBF = DocumentBuilderFactory.newInstance();
		ArrayList<Noticias> noticias = new ArrayList<Noticias>();
		SimpleDateFormat sdf = new SimpleDateFormat(
				"EEE, dd MMM yyyy kk:mm:ss Z", Locale.ENGLISH);

		MetodosParseo.tuttosport1(Principal.NumeroDePeriodico, DBF, this.url,
				contexto, noticias, sdf);

		return noticias;
	}

}
