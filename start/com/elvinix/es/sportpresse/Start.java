package com.elvinix.es.sportpresse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: runs the app in its host, Robolectric. It opens the activity that the manifest names
 * for MAIN/LAUNCHER, follows it to the screen it hands over to and prints what that screen shows.
 * Each argument is a view id (btn1, liga, ...) that is tapped on the screen shown, and the screen
 * it opens is printed in turn.
 */
public class Start {

    static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    public static void main(String[] args) {
        // The test below runs in Robolectric's own class loader, so the taps go by a property.
        System.setProperty("start.taps", String.join(" ", args));
        Result result = JUnitCore.runClasses(App.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class App {
        @Test
        public void run() {
            Activity screen = next(launch());
            print(screen);
            for (String tap : System.getProperty("start.taps").split(" +")) {
                if (tap.isEmpty()) {
                    continue;
                }
                int id = screen.getResources().getIdentifier(tap, "id", screen.getPackageName());
                screen.findViewById(id).performClick();
                // A tap opens a screen, or changes the one shown (a tab of the results browser).
                screen = shadowOf(screen).peekNextStartedActivity() != null ? next(screen) : screen;
                print(screen);
            }
        }
    }

    /** Opens the launcher activity that the manifest names. */
    public static Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        return open(main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
    }

    /**
     * Creates, starts and resumes the activity that the intent names, as the host does, and waits
     * for a list that it downloads.
     */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            controllers.put(activity, controller);
            if (activity.findViewById(R.id.noticias_listado) != null) {
                // A news or live list: wait for its download to end.
                waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
            }
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the activity to start another one, pauses it and opens the new one. */
    public static Activity next(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!from.isFinishing()) {
            controllers.get(from).pause();
        }
        return open(intent);
    }

    /** Runs the main looper, with its clock, until the condition holds or ten seconds pass. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        System.out.print(shown(screen.getWindow().getDecorView()));
    }

    /** The words a view shows: texts, the labels of image buttons, each row of a list, pages. */
    public static String shown(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            out.append('[').append(view.getContentDescription()).append("]\n");
        } else if (view instanceof WebView) {
            out.append('<').append(((WebView) view).getUrl()).append(">\n");
        } else if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                String row = shown(list.getAdapter().getView(i, null, list)).trim();
                out.append(row.isEmpty() ? "" : "- " + row.replace('\n', '|') + "\n");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
