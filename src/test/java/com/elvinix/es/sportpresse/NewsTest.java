/*
 * Covers the news side of the app. It checks a source's list and header, opening a row in the
 * in-app browser, reload and back, and the offline and unreadable-feed errors. It also checks the
 * parsing rules for each RSS source and the age labels on rows. Screens open through Start, which
 * waits until the list's progress bar is no longer visible. Parsing goes through Feeds.parse,
 * which writes the items under the feed's host and path before the parser fetches them. The static
 * Principal.NumeroDePeriodico decides which feed, header and error handling a screen uses, so
 * tests set it before opening a screen or firing a callback.
 */
package com.elvinix.es.sportpresse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Test
    public void sourceButtonShowsItsFeedWithHeaderAndRowImage() {
        Activity menu = Start.next(Start.launch());
        // btn3 sets the source whose header drawable and feed are checked below. The league view
        // is hidden on news lists.
        menu.findViewById(R.id.btn3).performClick();
        Activity news = Start.next(menu);

        ImageView header = news.findViewById(R.id.imagenCabezero);
        assertEquals(R.drawable.calciomercato_m, shadowOf(header.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, news.findViewById(R.id.liga).getVisibility());
        ListView list = news.findViewById(R.id.noticias_listado);
        // The adapter holds the two items served for this source. The height and child count show
        // that both rows were actually laid out.
        assertEquals(2, list.getAdapter().getCount());
        // The rows are laid out on the screen, not only held by the adapter.
        assertTrue(list.getHeight() > 0);
        assertEquals(2, list.getChildCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Eintracht zieht ins Achtelfinale ein", Feeds.text(row, R.id.noticias_textview_title));
        // Row times are age labels from cantidadTotalHoras, and the exact text depends on when the
        // test runs, so only the prefix is checked.
        assertTrue(Feeds.text(row, R.id.noticias_textview_time).startsWith("Vor "));
        assertTrue(Feeds.text(row, R.id.noticias_textview_content).endsWith("Frankfurt gewinnt in Rom."));

        Noticias_Adapter adapter = (Noticias_Adapter) list.getAdapter();
        String image = "http://rss.sueddeutsche.de/bild/eintracht.png";
        // Volley fetches the row image in the background. waitFor turns the main looper until the
        // loader reports the image cached, or gives up after ten seconds, so the assertion after
        // it is the real check. The 0, 0 arguments are the maximum width and height in Volley's
        // cache key.
        Start.waitFor(() -> adapter.NuevaImagenLoader.isCached(image, 0, 0));
        assertTrue(adapter.NuevaImagenLoader.isCached(image, 0, 0));
    }

    @Test
    public void tappedRowOpensItsLinkAndAFailedPageShowsTheDialogButForSource5() {
        Activity news = Feeds.list(1);
        ListView list = news.findViewById(R.id.noticias_listado);
        // The view argument is null, so the item click handler works from the position and the
        // adapter alone.
        list.performItemClick(null, 1, 1);
        Activity browser = Start.next(news);

        // The tapped item is passed whole as a Serializable extra named parametro, and the browser
        // loads its link.
        Noticias item = (Noticias) browser.getIntent().getSerializableExtra("parametro");
        assertEquals("Biathlon-Staffel auf Platz zwei", item.getTitulo());
        WebView web = browser.findViewById(R.id.wvNavegador);
        assertEquals("http://www.sportschau.de/wintersport/staffel.html", shadowOf(web).getLastLoadedUrl());

        // For any source but 5, a failed page shows the error dialog. reset clears the recorded
        // dialog so that the null check after switching to 5 sees only what the second error
        // produced.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", item.getEnlace());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.reset();
        Principal.NumeroDePeriodico = 5;
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", item.getEnlace());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The hardware back key finishes the browser.
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(browser.isFinishing());
    }

    @Test
    public void reloadRestartsTheListAndBackOrAtrasLeaveIt() {
        Activity news = Feeds.list(9);
        // Reload finishes this list and starts the same activity again instead of refreshing in
        // place.
        news.findViewById(R.id.actualizar).performClick();
        assertTrue(news.isFinishing());
        Intent again = shadowOf(news).getNextStartedActivity();
        assertEquals(Activity_Noticias.class.getName(), again.getComponent().getClassName());

        // The recorded intent is opened twice, giving two separate screens, so atras and the back
        // key are each tried on a fresh instance.
        Activity other = Start.open(again);
        other.findViewById(R.id.atras).performClick();
        assertTrue(other.isFinishing());
        // atras only finishes the screen and starts no other one.
        assertNull(shadowOf(other).getNextStartedActivity());

        Activity third = Start.open(again);
        third.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(third.isFinishing());
    }

    @Test
    public void offlineShowsOopsAndDownloadsNothing() {
        // Mobile and wifi are both marked disconnected and there is no active network, so
        // whichever check the app makes, it finds no connection.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        network.setActiveNetworkInfo(null);
        Principal.NumeroDePeriodico = 1;
        // Built directly with setup and no wait, since no download should start while offline.
        Activity news = Robolectric.buildActivity(Activity_Noticias.class).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Oops! ", shadowOf(dialog).getTitle());
        // No header drawable is set and the adapter is empty, so the offline path stops before any
        // feed or image work.
        assertNull(((ImageView) news.findViewById(R.id.imagenCabezero)).getDrawable());
        assertEquals(0, ((ListView) news.findViewById(R.id.noticias_listado)).getAdapter().getCount());
    }

    @Test
    public void unreadableFeedShowsTheErrorToast() {
        // Moves the served kicker feed aside so the fetch for source 4 finds nothing. The finally
        // block moves it back so later tests can still read it.
        File feed = Feeds.served("rss.kicker.de/news/aktuell");
        File aside = new File(feed.getPath() + ".aside");
        assertTrue(feed.renameTo(aside));
        try {
            Activity news = Feeds.list(4);
            // The toast text starts with an error code, and the list screen finishes itself after
            // showing it.
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("002 "));
            assertTrue(news.isFinishing());
        } finally {
            aside.renameTo(feed);
        }
    }

    @Test
    public void titleCleanUpSummaryAfterMarkerAndPubDate() throws Exception {
        // Taken before parsing: items with no pubDate, or one the format cannot parse, get the
        // current time, so they cannot be earlier than this.
        Date before = new Date();
        // Source 1 turns a literal backslash-n in the title into a space and a pipe into a period
        // and a space. Its summary drops everything up to the bracketed marker and strips HTML
        // tags.
        ArrayList<Noticias> items = Feeds.parse(1, "http://www.sportschau.de/test/rules", ""
                + "<item><title>Tor\\nfür|Bayern</title><description>[ Liga ] Sieg &lt;b&gt;heute&lt;/b&gt;</description>"
                + "<pubDate>Wed, 16 Dec 2026 18:30:00 +0100</pubDate></item>"
                + "<item><title>B</title><description>Kein Marker</description><pubDate>gestern</pubDate></item>"
                + "<item><title>C</title></item>");

        assertEquals("Tor für. Bayern", items.get(0).getTitulo());
        assertTrue(items.get(0).getResumen().endsWith("Sieg heute"));
        assertFalse(items.get(0).getResumen().contains("Liga"));
        // A description with no image gives a placeholder name; source 4 below shows that the
        // placeholder differs by source.
        assertEquals("0No_Url.jpg", items.get(0).getImagen());
        // The pubDate is parsed with the English pattern from Feeds.parse, offset included, into
        // these epoch milliseconds.
        assertEquals(1797442200000L, items.get(0).getFecha().getTime());
        // Without the bracket marker, the whole description is kept as the summary.
        assertEquals("Kein Marker", items.get(1).getResumen());
        assertFalse(items.get(1).getFecha().before(before));
        assertFalse(items.get(2).getFecha().before(before));
    }

    @Test
    public void imagesComeFromDescriptionSrcOrEnclosure() throws Exception {
        // Source 4 takes the image from the src of an img tag in the description, and uses another
        // placeholder name when there is none.
        ArrayList<Noticias> kicker = Feeds.parse(4, "http://rss.kicker.de/test/images", ""
                + "<item><title>A</title><description>&lt;img src=\"http://k/a.jpg\" alt=\"a\"/&gt; [ x ] y</description></item>"
                + "<item><title>B</title><description>ohne Bild</description></item>");
        assertEquals("http://k/a.jpg", kicker.get(0).getImagen());
        assertEquals("1no_urlEndescripcion.jpg", kicker.get(1).getImagen());

        // Source 3 takes each item's enclosure url as its image.
        ArrayList<Noticias> sz = Feeds.parse(3, "http://rss.sueddeutsche.de/test/images", ""
                + "<item><title>A</title><enclosure url=\"http://s/a.jpg\"/></item>"
                + "<item><title>B</title><enclosure url=\"http://s/b.jpg\"/></item>");
        assertEquals("http://s/a.jpg", sz.get(0).getImagen());
        assertEquals("http://s/b.jpg", sz.get(1).getImagen());
    }

    @Test
    public void eurosportCapsImagesAtFifteenAndTonlineAtEight() throws Exception {
        // Sixteen items are one more than the Eurosport cap: items 0 to 14 keep their image, and
        // item 15 gets sin_imagen.jpg. The t-online cap is eight, so item 7 is its last item with
        // an image.
        StringBuilder euro = new StringBuilder();
        StringBuilder tonline = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            euro.append("<item><title>T</title><link>https://e/").append(i).append("video.shtml</link>")
                    .append("<description>&lt;img src=\"https://e/").append(i).append(".jpg\" /&gt;Text, hier!</description></item>");
            tonline.append("<item><title>T</title><enclosure url=\"http://t/").append(i).append(".jpg\"/></item>");
        }
        ArrayList<Noticias> e = Feeds.parse(88, "https://www.eurosport.de/test/cap", euro.toString());
        assertEquals("https://e/14.jpg", e.get(14).getImagen());
        assertEquals("sin_imagen.jpg", e.get(15).getImagen());
        assertEquals("https://e/3", e.get(3).getEnlace());
        // The summary loses the img tag, the comma and the exclamation mark, so Text, hier!
        // becomes Text hier with a trailing space.
        assertEquals("Text hier ", e.get(0).getResumen());

        ArrayList<Noticias> t = Feeds.parse(99, "http://feeds.t-online.de/test/cap", tonline.toString());
        assertEquals("http://t/7.jpg", t.get(7).getImagen());
        assertEquals("aqui_ya_sin_imagen", t.get(8).getImagen());
    }

    @Test
    public void weltFallsBackToItsMotorFeed() throws Exception {
        // Nothing is served at this URL, so source 5's items must come from its fallback motor
        // feed.
        ArrayList<Noticias> items = Feeds.parse(5, "https://www.welt.de/feeds/section/gone.rss", null);
        assertEquals("Formel 1: Neuer Kalender steht", items.get(0).getTitulo());
    }

    @Test
    public void ageLabels() {
        Calendar now = Calendar.getInstance();
        Calendar then = (Calendar) now.clone();
        // Equal times give Heute. Thirty minutes apart gives the minutes label in either argument
        // order, so the difference counts regardless of its sign.
        assertEquals("Heute", Noticias_Adapter.cantidadTotalHoras(then, now));
        then.add(Calendar.MINUTE, -30);
        assertEquals("Vor ein paar Minuten", Noticias_Adapter.cantidadTotalHoras(then, now));
        assertEquals("Vor ein paar Minuten", Noticias_Adapter.cantidadTotalHoras(now, then));
        // Now 149 minutes back, about 2.48 hours, which is shown in whole hours as Vor 2 Stunden.
        then.add(Calendar.MINUTE, -119);
        assertEquals("Vor 2 Stunden", Noticias_Adapter.cantidadTotalHoras(then, now));
    }
}
