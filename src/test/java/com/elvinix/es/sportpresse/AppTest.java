/*
 * Drives the app's real screens under Robolectric through the Start helpers. launch opens the
 * activity the manifest names for MAIN/LAUNCHER, and next waits for the screen that a screen
 * starts and then opens it. Together they walk the splash, main menu and info flow. The last test
 * checks that destroying Principal removes its cache directory.
 */
package com.elvinix.es.sportpresse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launchShowsSplashThenOpensPrincipalAndSplashFinishesOnPause() {
        // launch resolves the launcher from the manifest, so this check fails if the launcher
        // entry moves to another activity.
        Activity splash = Start.launch();
        assertTrue(splash instanceof Splash);
        assertTrue(Start.next(splash) instanceof Principal);
        // next pauses the splash only when it is not already finishing, so by this point the
        // splash must be finishing.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainMenuButtonsOpenTheirScreens() {
        Activity menu = Start.next(Start.launch());

        menu.findViewById(R.id.telekom).performClick();
        Intent news = shadowOf(menu).getNextStartedActivity();
        assertEquals(Activity_Noticias.class.getName(), news.getComponent().getClassName());
        // The news button sets the shared static source number before starting the list, and
        // Activity_Noticias reads that number when it opens.
        assertEquals(99, Principal.NumeroDePeriodico);

        menu.findViewById(R.id.btnhorarios).performClick();
        assertEquals(Navegador_resultados.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        menu.findViewById(R.id.info).performClick();
        Activity info = Start.next(menu);
        assertTrue(info instanceof Info);
        assertTrue(Start.shown(info.getWindow().getDecorView())
                .contains(info.getString(R.string.info_text)));
    }

    @Test
    public void destroyingPrincipalDeletesTheCacheDirectory() throws Exception {
        ActivityController<Principal> menu = Robolectric.buildActivity(Principal.class).setup();
        File cache = menu.get().getCacheDir();
        // mkdirs returns false when the folders already exist, so this also shows that the cache
        // started without them.
        assertTrue(new File(new File(cache, "volley"), "image").mkdirs());

        menu.pause().stop().destroy();

        // The whole cache directory must be gone after destroy, not only the nested volley/image
        // folder.
        assertFalse(cache.exists());
    }
}
