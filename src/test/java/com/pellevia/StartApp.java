/*
 * Runs the app's launch path once and prints the main screen's city, Hijri date, six daily times
 * and countdown, without asserting anything. The activity shown is whichever one the splash screen
 * launches next.
 */
package com.pellevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elnovel.salatMaroct.R;
import com.pellevia.Main.Activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The README's start command: launches the app from its launcher under Robolectric, follows the
 * splash screen to the main screen and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        // Advances the main looper's clock by two seconds so that delayed work the splash screen
        // queued runs, including starting the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The next activity's class is loaded by the name in the intent and then built with that
        // same intent.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("Screen:  " + main.getClass().getSimpleName());
        System.out.println("City:    " + text(main, R.id.textVille));
        System.out.println("Hijri:   " + text(main, R.id.arabic_date));
        System.out.println("Sobh " + text(main, R.id.sobhTime) + "  " + text(main, R.id.textShourouq)
                + "  Dohr " + text(main, R.id.dohrTime) + "  Asr " + text(main, R.id.asrTime)
                + "  Maghrib " + text(main, R.id.maghribTime) + "  Isha " + text(main, R.id.ishaaTime));
        System.out.println("Next:    " + text(main, R.id.textTempsRestant));
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is not found or the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
