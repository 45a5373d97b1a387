/*
 * Drives the main prayer screen under Robolectric at a fixed time of day. start writes the city
 * and display preferences, sets up AthanActivity and runs pending main-looper work. The tests then
 * compare the shown times, labels and frame colours with a DaySchedule computed for the same city.
 * At 11:00 Dohr is the next prayer; one test moves the clock to 14:00 between pause and resume to
 * see the highlight move on.
 */
package com.pellevia.Athan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.elnovel.salatMaroct.R;
import com.pellevia.Athan.Activity.AthanActivity;
import com.pellevia.Athan.Service.AthanReboot;
import com.pellevia.Athan.Service.AthanService;
import com.pellevia.Athan.Utils.PrayTimesUtils;
import com.pellevia.Core.Generic.DaySchedule;
import com.pellevia.Core.Singleton.Constants;
import com.pellevia.TestClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/** The main screen (AthanActivity) at a fixed time of day, before Dohr. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<AthanActivity> controller;

    @Before
    public void setUp() {
        // Set before the activity exists, so its first onCreate already sees 11:00.
        TestClock.at(11, 0);
    }

    @After
    public void tearDown() {
        // Restores the clock so later tests are not left at a fixed time.
        TestClock.reset();
    }

    private Activity start(String city, int pos, boolean gmt, String diff, boolean arabic) {
        // commit writes synchronously, so the preferences are in place before buildActivity runs
        // onCreate.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("intro11", false)
                .putString("listVille", city).putInt("ville_pos", pos).putBoolean("checkboxGMT", gmt)
                .putString("athan_hours_difference", diff).putBoolean("checkboxArabe", arabic).commit();
        controller = Robolectric.buildActivity(AthanActivity.class).setup();
        // Runs work the activity posted to the main looper during setup, so the views hold their
        // final text before they are read.
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String hm(Calendar c, int plus) {
        // Adds the hour offset modulo 24: 23:10 with plus 1 gives (23 + 1) % 24 = 0, so "00:10".
        return String.format("%02d:%02d", (c.get(Calendar.HOUR_OF_DAY) + plus) % 24, c.get(Calendar.MINUTE));
    }

    /** The five prayer times shown, each the day's time plus the hour offset. */
    private static void assertFiveTimes(Activity a, DaySchedule s, int plus) {
        assertEquals(hm(s.getSobh(), plus), text(a, R.id.sobhTime));
        assertEquals(hm(s.getDohr(), plus), text(a, R.id.dohrTime));
        assertEquals(hm(s.getAsr(), plus), text(a, R.id.asrTime));
        assertEquals(hm(s.getMaghrib(), plus), text(a, R.id.maghribTime));
        assertEquals(hm(s.getIsha(), plus), text(a, R.id.ishaaTime));
    }

    private static int bg(Activity a, int id) {
        Drawable d = a.findViewById(id).getBackground();
        // A background that is not a ColorDrawable reads as 0, so such a frame compares as not
        // highlighted.
        return d instanceof ColorDrawable ? ((ColorDrawable) d).getColor() : 0;
    }

    @Test
    public void showsCasablancaDayAndNextPrayer() {
        Activity a = start("Casablanca", 25, false, "0", false);
        DaySchedule s = PrayTimesUtils.getDayScheduleByCity(app, "Casablanca", false);
        assertEquals("Casablanca", text(a, R.id.textVille));
        assertFiveTimes(a, s, 0);
        assertEquals("Chourouk " + Constants.dateFormat.format(s.getShorouk().getTime()),
                text(a, R.id.textShourouq));
        // A day of one or two digits, a month name with no digits, and a year starting with 14.
        assertTrue(text(a, R.id.arabic_date).matches("\\d{1,2} \\D+ 14\\d\\d"));
        // The highlight is always the isha colour resource; at 11:00 it must sit on the Dohr frame
        // only.
        int highlight = a.getResources().getColor(R.color.prayers_menu_background_isha);
        assertEquals(highlight, bg(a, R.id.frameDohr));
        assertNotEquals(highlight, bg(a, R.id.frameSobh));
        assertEquals(Color.WHITE, ((TextView) a.findViewById(R.id.dohrTime)).getCurrentTextColor());
        assertEquals("Temps restant pour Dohr", text(a, R.id.textTempsRestant));
        assertTrue(text(a, R.id.textNextAthan).matches("[0-2]:\\d\\d"));

        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(AthanReboot.class.getName(), sent.getComponent().getClassName());
        // Cleared so that the next started service read below is the one that pause started.
        shadowOf(app).clearStartedServices();
        controller.pause();
        assertEquals(AthanService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Back after Dohr has passed: Asr alone is highlighted.
        TestClock.at(14, 0);
        controller.resume();
        assertEquals(highlight, bg(a, R.id.frameAsr));
        assertNotEquals(highlight, bg(a, R.id.frameDohr));
        assertNotEquals(Color.WHITE, ((TextView) a.findViewById(R.id.dohrTime)).getCurrentTextColor());
    }

    @Test
    public void otherCityWithSummerTimeAndHourDifference() {
        // Position 46, summer time on and an hour difference of "1": every shown time is the
        // city's summer schedule plus one hour.
        Activity a = start("Oujda", 46, true, "1", false);
        DaySchedule s = PrayTimesUtils.getDayScheduleByCity(app, "Oujda", true);
        assertEquals("Oujda", text(a, R.id.textVille));
        assertFiveTimes(a, s, 1);
        // Shifts the sunrise in this test's own schedule by the same hour before comparing the
        // label's end.
        s.getShorouk().add(Calendar.HOUR, 1);
        assertTrue(text(a, R.id.textShourouq).endsWith(Constants.dateFormat.format(s.getShorouk().getTime())));
    }

    @Test
    public void arabicMirrorsTheRow() {
        Activity a = start("Casablanca", 25, false, "0", true);
        DaySchedule s = PrayTimesUtils.getDayScheduleByCity(app, "Casablanca", false);
        // Arabic mode reverses the row, so the Isha frame shows Sobh's time and the Sobh frame
        // shows Isha's.
        assertEquals(hm(s.getSobh(), 0), text(a, R.id.ishaaTime));
        assertEquals(hm(s.getIsha(), 0), text(a, R.id.sobhTime));
        assertEquals("\u0627\u0644\u0635\u0628\u062d", text(a, R.id.col6));
        assertEquals("\u0627\u0644\u0639\u0634\u0627\u0621", text(a, R.id.col1));
        // In the reversed row Dohr's time sits in the Maghrib frame, so that frame carries the
        // highlight at 11:00.
        assertEquals(a.getResources().getColor(R.color.prayers_menu_background_isha), bg(a, R.id.frameMaghrib));
        // In Arabic mode the arabic_date view holds the city name from Ville_arabic at the chosen
        // position 25.
        assertEquals(a.getResources().getStringArray(R.array.Ville_arabic)[25], text(a, R.id.arabic_date));
    }
}
