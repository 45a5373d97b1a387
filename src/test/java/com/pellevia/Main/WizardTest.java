/*
 * Walks the first-run wizard page by page and checks what it stores and how the rest of the app
 * uses it. In the first test, the main screen starts the wizard for a result, and a city, summer
 * time and a wake-up offset are chosen. RESULT_OK goes back to the main screen; AthanService then
 * runs, and the wake-up alarm must sit at Sobh less the chosen minutes. A later launch must not
 * start the wizard again. The second test checks that the city page needs a choice and that back
 * leaves without storing anything.
 */
package com.pellevia.Main;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.preference.PreferenceManager.getDefaultSharedPreferences;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Robolectric.buildService;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnovel.salatMaroct.R;
import com.pellevia.Athan.Activity.AthanActivity;
import com.pellevia.Athan.Service.AthanService;
import com.pellevia.Athan.Utils.PrayTimesUtils;
import com.pellevia.Core.Generic.DaySchedule;
import com.pellevia.Main.Activity.StartWizard;
import com.pellevia.TestClock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Arrays;
import java.util.Calendar;

/** The first-run wizard, what it stores and what the main screen and alerts make of it. */
@RunWith(RobolectricTestRunner.class)
public class WizardTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = getDefaultSharedPreferences(app);

    @After
    public void tearDown() {
        TestClock.reset();
    }

    /**
     * Selects the item at position i, using i as its id too, then presses next.
     */
    private static void choose(StartWizard w, int i) {
        ((ListView) w.findViewById(R.id.wizard_list)).performItemClick(null, i, i);
        w.findViewById(R.id.wizard_next_button).performClick();
    }

    private static String text(AthanActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String hm(Calendar c) {
        // Formats as zero-padded 24-hour HH:mm, e.g. 5 h 7 min gives "05:07", to match the main
        // screen's time labels.
        return String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    @Test
    public void firstLaunchWizardSetsCitySummerTimeAndWakeUp() {
        // At 01:00 the Sobh wake-up is still ahead, so the planner schedules it; alerts already
        // past are not planned.
        TestClock.at(1, 0);
        ActivityController<AthanActivity> main = buildActivity(AthanActivity.class).setup();
        AthanActivity athan = main.get();
        // With intro11 not yet stored, the main screen starts the wizard for a result.
        Intent wizardIntent = shadowOf(athan).getNextStartedActivityForResult().intent;
        assertEquals(StartWizard.class.getName(), wizardIntent.getComponent().getClassName());

        StartWizard w = buildActivity(StartWizard.class, wizardIntent).setup().get();
        // The city is found by its place in the Ville array, so this index is also the value
        // ville_pos must record.
        int oujda = Arrays.asList(app.getResources().getStringArray(R.array.Ville)).indexOf("Oujda");
        // The first next leaves the opening page for the city page.
        w.findViewById(R.id.wizard_next_button).performClick();
        assertEquals(app.getString(R.string.Ville), ((TextView) w.findViewById(R.id.wizard_title)).getText());
        choose(w, oujda);
        assertTrue(w.findViewById(R.id.wizard_next_button).isEnabled()); // summer time defaults to yes
        choose(w, 1); // Non
        choose(w, 0); // Oui: the minutes page follows
        assertEquals(app.getString(R.string.minuteReveil), ((TextView) w.findViewById(R.id.wizard_title)).getText());
        choose(w, 2); // 15, Finish
        assertEquals(RESULT_OK, shadowOf(w).getResultCode());
        assertTrue(w.isFinishing());
        assertEquals("Oujda", prefs.getString("listVille", null));
        assertEquals(oujda, prefs.getInt("ville_pos", -1));
        // Answering Non to summer time stores checkboxGMT as false.
        assertFalse(prefs.getBoolean("checkboxGMT", true));
        assertTrue(prefs.getBoolean("checkboxAvantFajr", false));
        assertEquals("15", prefs.getString("EditboxFajr", null));
        assertFalse(prefs.getBoolean("intro11", true));

        // Delivering RESULT_OK makes the main screen show Oujda with times computed without summer
        // time.
        shadowOf(athan).receiveResult(wizardIntent, RESULT_OK, null);
        DaySchedule oujdaDay = PrayTimesUtils.getDayScheduleByCity(app, "Oujda", false);
        assertEquals("Oujda", text(athan, R.id.textVille));
        assertEquals(hm(oujdaDay.getSobh()), text(athan, R.id.sobhTime));
        assertEquals(hm(oujdaDay.getIsha()), text(athan, R.id.ishaaTime));

        // Pausing the main screen starts AthanService, which the test then runs by hand.
        main.pause();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AthanService.class.getName(), service.getComponent().getClassName());
        buildService(AthanService.class, service).create().startCommand(0, 1);
        Long wakeUp = null;
        // Only alarms with a PendingIntent are read, because the request code comes from it.
        for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            if (a.operation != null && shadowOf(a.operation).getRequestCode() == 413) wakeUp = a.triggerAtTime;
        // Both sides are floored to whole minutes since the epoch, so seconds do not matter: a
        // Sobh at minute m must give a wake-up at minute m - 15.
        assertEquals(oujdaDay.getSobh().getTimeInMillis() / 60000 - 15, wakeUp / 60000);

        // intro11 is now false, so a fresh main screen starts nothing for a result.
        assertNull(shadowOf(buildActivity(AthanActivity.class).setup().get()).getNextStartedActivityForResult());
    }

    @Test
    public void cityPageNeedsAChoiceAndBackLeavesWithoutStoring() {
        StartWizard w = buildActivity(StartWizard.class).setup().get();
        View next = w.findViewById(R.id.wizard_next_button), back = w.findViewById(R.id.wizard_prev_button);
        next.performClick();
        // With no city chosen, next stays disabled.
        assertFalse(next.isEnabled());
        // The first back returns to the opening page; the second leaves the wizard cancelled.
        back.performClick();
        back.performClick();
        assertEquals(RESULT_CANCELED, shadowOf(w).getResultCode());
        assertTrue(w.isFinishing());
        // Leaving early stores nothing, not even intro11.
        assertFalse(prefs.contains("intro11"));
    }
}
