package com.elvinix.es.sportpresse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.robolectric.RuntimeEnvironment;

/** Test helpers: feeds written into the feed stand-in, and the lists that the app makes of them. */
class Feeds {

    /** The stand-in's copy of a host's files (stubs/serve sets FEEDS_DIR). */
    static File served(String hostAndPath) {
        return new File(System.getenv("FEEDS_DIR"), "www/" + hostAndPath);
    }

    /**
     * Serves an RSS feed of the given items at the URL, or nothing there for null, and parses it
     * as the given section.
     */
    static ArrayList<Noticias> parse(int section, String url, String items) throws Exception {
        URL feed = new URL(url);
        if (items != null) {
            File file = served(feed.getHost() + feed.getPath());
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), "<rss><channel>" + items + "</channel></rss>");
        }
        ArrayList<Noticias> list = new ArrayList<>();
        MetodosParseo.tuttosport1(section, DocumentBuilderFactory.newInstance(), feed,
                RuntimeEnvironment.getApplication(), list,
                new SimpleDateFormat("EEE, dd MMM yyyy kk:mm:ss Z", Locale.ENGLISH));
        return list;
    }

    static String text(Object screenOrRow, int id) {
        View view = screenOrRow instanceof Activity ? ((Activity) screenOrRow).findViewById(id)
                : ((View) screenOrRow).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** Opens the news or live list of a source, as Principal does, once it has loaded. */
    static Activity list(int source) {
        Principal.NumeroDePeriodico = source;
        return Start.open(new Intent(RuntimeEnvironment.getApplication(), Activity_Noticias.class));
    }
}
