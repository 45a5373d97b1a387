/*
 * Opens the monthly calendar at a fixed noon and checks its list. The list has one extra row
 * besides the days, and today's Sobh cell is coloured and holds the time computed for Casablanca
 * with summer time. Choosing the spinner's first entry leaves a single row, and with full screen
 * set, back takes two presses to leave.
 */
package com.pellevia.Calendar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elnovel.salatMaroct.R;
import com.pellevia.Athan.Utils.PrayTimesUtils;
import com.pellevia.Calendar.Activity.AthanCalendarActivity;
import com.pellevia.TestClock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The monthly calendar (AthanCalendarActivity). */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @After
    public void tearDown() {
        TestClock.reset();
    }

    @Test
    public void listsCurrentMonthWithTodayHighlighted() {
        // This class has no setUp, so the clock is fixed inside the test before the activity is
        // built.
        TestClock.at(12, 0);
        AthanCalendarActivity a = Robolectric.buildActivity(AthanCalendarActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        ListView list = (ListView) a.findViewById(R.id.monthPrayerListView);
        ListAdapter adapter = list.getAdapter();
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.DAY_OF_MONTH);
        // One row more than the days in the month: a 30-day month gives 31 rows, and day d sits at
        // position d.
        assertEquals(1 + now.getActualMaximum(Calendar.DAY_OF_MONTH), adapter.getCount());

        View row = adapter.getView(today, null, list);
        // The expected time comes from Casablanca with the summer-time flag set, with the activity
        // as context.
        Calendar sobh = PrayTimesUtils.getDayScheduleByCity(a, "Casablanca", true).getSobh();
        assertEquals(String.format("%02d/%02d", today, now.get(Calendar.MONTH) + 1), text(row, R.id.day));
        assertEquals(String.format("%02d:%02d", sobh.get(Calendar.HOUR_OF_DAY), sobh.get(Calendar.MINUTE)),
                text(row, R.id.sobh));
        int maghrib = a.getResources().getColor(R.color.prayers_maghrib);
        assertEquals(maghrib, ((ColorDrawable) row.findViewById(R.id.sobh).getBackground()).getColor());
        // Picks a row other than today's: position 2 when today is the 1st, otherwise position 1.
        View other = adapter.getView(today == 1 ? 2 : 1, null, list);
        // Passes when that row's Sobh background is not a colour, or is a colour other than the
        // maghrib one.
        assertFalse(other.findViewById(R.id.sobh).getBackground() instanceof ColorDrawable
                && ((ColorDrawable) other.findViewById(R.id.sobh).getBackground()).getColor() == maghrib);

        ((Spinner) a.findViewById(R.id.monthSpinner)).setSelection(0);
        shadowOf(getMainLooper()).idle();
        // With the spinner's first entry selected, only the one extra row is left.
        assertEquals(1, list.getAdapter().getCount());

        // Back with the full-screen flag set brings the bar back first; the next back leaves.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("fullscreen", true).commit();
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
