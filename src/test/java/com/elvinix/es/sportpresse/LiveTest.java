/*
 * Covers the live-score side of the app. It checks the live list opened from the menu, the switch
 * between the German and world lists, and the competition feeds. It also checks the results
 * browser's tabs, the title and description parsers for scores, and the adapter's choice of row
 * layout. Screens open through Start, which waits until a list's progress bar is no longer
 * visible. Feeds are parsed through Feeds.parse, which first writes the items into a served file.
 * Principal.NumeroDePeriodico is a static shared by every screen and test, so each test sets it
 * before opening or rendering anything.
 */
package com.elvinix.es.sportpresse;

import static com.elvinix.es.sportpresse.Feeds.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /**
     * Casts the background to ColorDrawable, so this throws if the view has no background or a
     * background of another kind.
     */
    static int background(Activity screen, int id) {
        return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
    }

    /**
     * Builds the row fresh from the adapter with no convertView, so the result shows the layout
     * the adapter picks for that row alone, whether or not the row is on screen.
     */
    static View row(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.noticias_listado);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void liveListShowsGermanMatchesAndTheGlobalButtonTogglesToAllWithTheMap() {
        Activity menu = Start.next(Start.launch());
        menu.findViewById(R.id.btn7).performClick();
        Activity live = Start.next(menu);

        assertEquals(" BAYERN", text(row(live, 0), R.id.noticias_textview_content));
        assertEquals("2:1", text(row(live, 0), R.id.noticias_textview_resultado));
        // The second row's layout has no title view, so findViewById returns null for it.
        assertNull(row(live, 1).findViewById(R.id.noticias_textview_title));
        assertEquals(View.INVISIBLE, live.findViewById(R.id.imagenCabezero).getVisibility());

        // Tapping global opens a new list with the shared source set to 8. On that screen the same
        // view shows the map drawable, and clicking it sets the source back to 7.
        live.findViewById(R.id.global).performClick();
        Activity world = Start.next(live);
        assertEquals(8, Principal.NumeroDePeriodico);
        ImageView map = world.findViewById(R.id.global);
        assertEquals(R.drawable.map, shadowOf(map.getDrawable()).getCreatedFromResId());
        assertEquals(":( IM MOMENT, ES GIBT KEINE LIVE-FUßBALLSPIELE.", text(world, R.id.info));
        assertEquals(" ARSENAL", text(row(world, 1), R.id.noticias_textview_content));

        // Only the shared source is checked after this click.
        map.performClick();
        assertEquals(7, Principal.NumeroDePeriodico);
    }

    @Test
    public void competitionButtonReloadsWithItsLiveFeedHighlighted() {
        // Feeds.list sets the source to 7 and opens the list as Principal does, waiting for its
        // download to end.
        Activity live = Feeds.list(7);
        live.findViewById(R.id.champion).performClick();
        // The competition button finishes this list and starts a new one instead of reloading in
        // place.
        assertTrue(live.isFinishing());
        Activity cup = Start.next(live);

        assertEquals(11, Principal.NumeroDePeriodico);
        // The selected competition is marked by a white ColorDrawable. The league button is not
        // selected and has no background at all, not a transparent one.
        assertEquals(Color.WHITE, background(cup, R.id.champion));
        assertNull(cup.findViewById(R.id.liga).getBackground());
        // Rows for source 11 use the match layout, with separate home, score and away views. The
        // title holds the live state, and the away team keeps the space that followed the dash.
        View match = row(cup, 0);
        assertEquals("Live! ", text(match, R.id.noticias_textview_title));
        assertEquals("REAL MADRID", text(match, R.id.noticias_textview_content));
        assertEquals("1:0", text(match, R.id.noticias_textview_resultado));
        assertEquals(" BAYERN MÜNCHEN", text(match, R.id.noticias_textview_content2));
    }

    @Test
    public void resultsBrowserTabsLoadTheirPagesAndTheArrowOrBackLeave() {
        Activity menu = Start.next(Start.launch());
        menu.findViewById(R.id.btnhorarios).performClick();
        Activity results = Start.next(menu);
        WebView web = results.findViewById(R.id.WebViewLayout);
        // The results browser opens on its league tab, so that tab's page is loaded first and that
        // tab is white.
        assertEquals("https://www.bundesliga.com/en/bundesliga/matchday", shadowOf(web).getLastLoadedUrl());
        assertEquals(Color.WHITE, background(results, R.id.liga));
        // The WebView keeps the default cache mode, so pages may be served from the HTTP cache.
        assertEquals(WebSettings.LOAD_DEFAULT, web.getSettings().getCacheMode());

        // Tabs and pages are parallel arrays, and their order matters. Each step also checks that
        // the tab selected before it, at (i + 3) % 4, has turned transparent. For i = 0 that is
        // index 3, the league tab selected at start.
        int[] tabs = {R.id.uefa, R.id.champion, R.id.deportes, R.id.liga};
        String[] pages = {"https://de.uefa.com/uefaeuropaleague/fixtures-results/",
                "https://de.uefa.com/uefachampionsleague/fixtures-results/",
                "https://www.eurosport.de/score-center.shtml",
                "https://www.bundesliga.com/en/bundesliga/matchday"};
        for (int i = 0; i < tabs.length; i++) {
            results.findViewById(tabs[i]).performClick();
            assertEquals(pages[i], shadowOf(web).getLastLoadedUrl());
            assertEquals(Color.WHITE, background(results, tabs[i]));
            assertEquals(Color.TRANSPARENT, background(results, tabs[(i + 3) % 4]));
        }

        // Fires a load failure with code -2 (WebViewClient.ERROR_HOST_LOOKUP) on the client that
        // the screen installed. The screen answers with the Oops alert.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", pages[0]);
        assertEquals("Oops! ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // The return arrow finishes the screen even while the dialog is up.
        results.findViewById(R.id.return_arrow).performClick();
        assertTrue(results.isFinishing());

        // A second instance is used for the hardware back key, since the first one is already
        // finishing.
        Activity again = Robolectric.buildActivity(Navegador_resultados.class).setup().get();
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }

    @Test
    public void liveTitlesSplitIntoTeamsScoreAndState() throws Exception {
        // Source 10 on the kicker host splits each title into home, away and score, plus an
        // optional trailing state. The items cover a final score, an unstarted -:-, a live match,
        // a kickoff time in parentheses and a title with no dash.
        ArrayList<Noticias> m = Feeds.parse(10, "http://rss.kicker.de/test/live", ""
                + "<item><title>A - B 2:1</title></item>"
                + "<item><title>C - D -:-</title></item>"
                + "<item><title>E - F 0:0 Live!</title></item>"
                + "<item><title>G - H 1:0</title></item>"
                + "<item><title>I - J (Sa., 15:30 Uhr)</title></item>"
                + "<item><title>kaputt</title></item>");

        // A plain score with no state is labelled ENDE. The home team is trimmed, but the away
        // team keeps the space after the dash.
        assertEquals("ENDE", m.get(0).getTitulo());
        assertEquals("A", m.get(0).getCasa());
        assertEquals(" B", m.get(0).getVisitante());
        assertEquals("2:1", m.get(0).getMarcador());
        // A -:- score is labelled as not started yet.
        assertEquals("Starten... ", m.get(1).getTitulo());
        assertEquals("Live! ", m.get(2).getTitulo());
        assertEquals("ENDE", m.get(3).getTitulo());
        // For a kickoff in parentheses, the upper-cased time becomes the title, the away team
        // keeps a trailing space, and the score is set to -:-.
        assertEquals(" J ", m.get(4).getVisitante());
        assertEquals(" 15:30 UHR", m.get(4).getTitulo());
        assertEquals("-:-", m.get(4).getMarcador());
        // A title that cannot be split gets the app name as its title, and the rest of the feed
        // still parses.
        assertEquals("Sportpresse", m.get(5).getTitulo());
    }

    @Test
    public void scoresDescriptionSplitsIntoLeagueTeamsScoreAndStatus() throws Exception {
        // Source 8 on the scorespro host ignores the title and splits the description into league
        // code, home vs away, score and status. Team names are upper-cased and keep their leading
        // space.
        ArrayList<Noticias> m = Feeds.parse(8, "http://www.scorespro.com/test/live", ""
                + "<item><title>x</title><description> (GER-BL1) Bayern vs Dortmund: 2:1 - 2nd half</description></item>"
                + "<item><title>y</title><description>kaputt</description></item>");

        assertEquals(" (GER-BL1)", m.get(0).getTitulo());
        assertEquals(" BAYERN", m.get(0).getCasa());
        assertEquals(" DORTMUND", m.get(0).getVisitante());
        assertEquals("2:1", m.get(0).getMarcador());
        assertEquals("2nd half", m.get(0).getEstado());
        // A description that cannot be split leaves the status as an empty string.
        assertEquals("", m.get(1).getEstado());
    }

    @Test
    public void adapterPicksTheRowLayoutBySourceAndLeague() {
        // The rows differ only in their league title, which is what the adapter reads to pick a
        // layout for live sources.
        ArrayList<Noticias> rows = new ArrayList<>();
        for (String league : new String[] {" (GER-BL1)", " (ENG-PR)", " (WORLD)"}) {
            Noticias row = new Noticias();
            row.setTitulo(league);
            rows.add(row);
        }
        Noticias_Adapter adapter = new Noticias_Adapter(RuntimeEnvironment.getApplication(), rows);

        // The adapter reads the shared source on each getView call. Changing the source between
        // calls therefore changes the layout for the same data.
        Principal.NumeroDePeriodico = 7;
        // For source 7, only the German league gets the row with a status view. Even with that
        // German row passed as convertView, row 1 gets the layout without a title view, and so
        // does the world row.
        View german = adapter.getView(0, null, null);
        assertNotNull(german.findViewById(R.id.noticias_textview_estado));
        assertNull(adapter.getView(1, german, null).findViewById(R.id.noticias_textview_title));
        assertNull(adapter.getView(2, null, null).findViewById(R.id.noticias_textview_title));
        // Source 8 gives every league, including English and world rows, the layout with a status
        // view.
        Principal.NumeroDePeriodico = 8;
        assertNotNull(adapter.getView(1, null, null).findViewById(R.id.noticias_textview_estado));
        assertNotNull(adapter.getView(2, null, null).findViewById(R.id.noticias_textview_estado));
        // Source 12 uses a match layout with a second team view and no status view. Source 1 uses
        // the news layout with an image.
        Principal.NumeroDePeriodico = 12;
        View match = adapter.getView(0, null, null);
        assertNotNull(match.findViewById(R.id.noticias_textview_content2));
        assertNull(match.findViewById(R.id.noticias_textview_estado));
        Principal.NumeroDePeriodico = 1;
        assertNotNull(adapter.getView(0, null, null).findViewById(R.id.noticias_imageView));
    }
}
