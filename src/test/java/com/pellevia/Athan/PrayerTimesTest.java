/*
 * Checks calculations without the UI. It covers the calculator's six daily times against reference
 * rows, the Hijri conversion and the Ramadan test, the Casablanca fallback for an unknown city,
 * and DaySchedule.equals on a schedule built from strings. The tests share the default preferences
 * of the Robolectric application.
 */
package com.pellevia.Athan;

import static java.lang.Math.abs;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pellevia.Athan.Model.AthanTime;
import com.pellevia.Athan.Utils.AthanTimeCalculator;
import com.pellevia.Athan.Utils.PrayTimesUtils;
import com.pellevia.Calendar.Model.HijriCalendar;
import com.pellevia.Core.Generic.DaySchedule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** Prayer-time calculation, Hijri conversion and the city fallback. */
@RunWith(RobolectricTestRunner.class)
public class PrayerTimesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

    @Test
    public void calculatorMatchesReferences() {
        // Each row gives a zero-based month, a latitude, a longitude, and six expected times from
        // Fajr to Isha.
        Object[][] refs = {
                {5, 33.5731, -7.5898, "04:30 06:21 13:32 17:16 20:44 22:21"},
                {11, 33.5731, -7.5898, "06:57 08:31 13:28 16:08 18:26 19:50"},
                {5, 34.6814, -1.9086, "04:01 05:55 13:09 16:56 20:24 22:03"}};
        AthanTimeCalculator calc = new AthanTimeCalculator();
        calc.setCalcMethod(AthanTimeCalculator.MOR);
        for (Object[] r : refs) {
            AthanTime t = calc.getPrayerTimes(new GregorianCalendar(2026, (int) r[0], 21),
                    (double) r[1], (double) r[2], 1);
            AthanTime.Time[] got = {t.getFajr(), t.getSunrise(), t.getDhuhr(), t.getAsr(),
                    t.getMaghrib(), t.getIsha()};
            String[] want = ((String) r[3]).split(" ");
            for (int i = 0; i < 6; i++) {
                // Turns "hh:mm" into minutes of the day, so "06:21" is 6 * 60 + 21 = 381. A
                // computed 06:23 (383) passes the two-minute tolerance; 06:24 (384) fails it.
                int w = Integer.parseInt(want[i].substring(0, 2)) * 60 + Integer.parseInt(want[i].substring(3));
                assertTrue(r[3] + " #" + i, abs(got[i].getHour() * 60 + got[i].getMinute() - w) <= 2);
            }
        }
    }

    @Test
    public void hijriConversionAndRamadan() {
        // Each row holds a Gregorian year, month and day, then the expected Hijri day, month and
        // year.
        int[][] refs = {{2026, 12, 16, 6, 7, 1448}, {2026, 2, 18, 1, 9, 1447}, {2026, 3, 20, 1, 10, 1447}};
        for (int[] r : refs) {
            // getHijriDate returns 1 and leaves its result in static state that getDay, getMonth
            // and getYear read, so each read must follow the conversion it belongs to.
            assertEquals(1, HijriCalendar.getHijriDate(r[0], r[1], r[2]));
            assertArrayEquals(new int[]{r[3], r[4], r[5]},
                    new int[]{HijriCalendar.getDay(), HijriCalendar.getMonth(), HijriCalendar.getYear()});
        }
        // Converts the first row again: the loop left the last row's result in place, and
        // getMonthS reads the current month.
        HijriCalendar.getHijriDate(2026, 12, 16);
        assertEquals("Rajab", HijriCalendar.getMonthS(ctx));
        // isRamadan shifts today by days_difference: onto 11 Ramadan 1447, then 1 Shawwal 1447
        prefs.edit().putString("days_difference", "" + daysTo(2026, 2, 28)).commit();
        assertTrue(PrayTimesUtils.isRamadan(ctx));
        prefs.edit().putString("days_difference", "" + daysTo(2026, 3, 20)).commit();
        assertFalse(PrayTimesUtils.isRamadan(ctx));
    }

    @Test
    public void unknownCityFallsBackToCasablanca() {
        prefs.edit().putString("listVille", "Atlantis").putInt("ville_pos", 3).commit();
        // Besides falling back, the lookup rewrites listVille and ville_pos to Casablanca and 25,
        // as checked at the end.
        DaySchedule got = PrayTimesUtils.getDayScheduleByCity(ctx, "Atlantis", false);
        DaySchedule casa = PrayTimesUtils.getDayScheduleByCity(ctx, "Casablanca", false);
        Calendar[][] pairs = {{got.getSobh(), casa.getSobh()}, {got.getShorouk(), casa.getShorouk()},
                {got.getDohr(), casa.getDohr()}, {got.getAsr(), casa.getAsr()},
                {got.getMaghrib(), casa.getMaghrib()}, {got.getIsha(), casa.getIsha()}};
        for (Calendar[] p : pairs)
            assertTrue(abs(p[0].getTimeInMillis() - p[1].getTimeInMillis()) <= 60000);
        assertEquals("Casablanca", prefs.getString("listVille", null));
        assertEquals(25, prefs.getInt("ville_pos", 0));
    }

    @Test
    public void scheduleReadWithoutShoroukComparesWithoutThrowing() {
        DaySchedule read = new DaySchedule("17.12", "05:54", "12:26", "15:06", "17:24", "18:48");
        // equals must return false, not throw, against an empty schedule in either direction and
        // against null; it returns true against the same object.
        assertFalse(read.equals(new DaySchedule()));
        assertFalse(new DaySchedule().equals(read));
        assertFalse(read.equals(null));
        assertTrue(read.equals(read));
    }

    private static long daysTo(int y, int m, int d) {
        // Signed day count from the run date to the target; it is negative once the target has
        // passed.
        return ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(y, m, d));
    }
}
