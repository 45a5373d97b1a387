/*
 * Tests the settings screens by tapping preference rows through their list views and answering the
 * dialogs and pickers they open. It then checks the shared preferences written and what other
 * screens or alert lookups read from them. tap finds a row by preference identity, pickItem
 * answers the latest dialog, and nextStarted consumes the next activity launch the application
 * recorded, so launches are checked in the order they happened. The main looper is idled after
 * each action so queued work runs before any assertion.
 */
package com.pellevia.Settings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnovel.salatMaroct.R;
import com.pellevia.Athan.Activity.AthanActivity;
import com.pellevia.Athan.Utils.PrayTimesUtils;
import com.pellevia.Core.Generic.DaySchedule;
import com.pellevia.Core.Model.AlertProperties;
import com.pellevia.Core.Model.AlertsDatabase;
import com.pellevia.Core.utils.Preferences;
import com.pellevia.Settings.Activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Settings and before-prayer reminders, driven through their screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;
    private SharedPreferences sp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sp = PreferenceManager.getDefaultSharedPreferences(app);
        // Every test starts with intro11 stored as false in the default preferences.
        sp.edit().putBoolean("intro11", false).commit();
    }

    /** Taps the preference's row in the list, as the user does. */
    private static void tap(ListView lv, PreferenceScreen s, String key) {
        // Rows come from the screen's root adapter, and a row matches only if it holds the very
        // Preference object found for the key.
        ListAdapter a = s.getRootAdapter();
        // If no row matches the key, nothing is clicked; the click passes a null view and id 0, so
        // only the position matters.
        for (int i = 0; i < a.getCount(); i++) if (a.getItem(i) == s.findPreference(key)) lv.performItemClick(null, i, 0);
        shadowOf(getMainLooper()).idle();
    }

    private static void tap(PreferenceFragment f, String key) {
        // A fragment's preference rows live in the list under android.R.id.list inside the
        // fragment's view.
        tap((ListView) f.getView().findViewById(android.R.id.list), f.getPreferenceScreen(), key);
    }

    private static void pickItem(int index) {
        // The index is a position in the latest dialog's item list, for example the city entries
        // of listVille.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        shadowOf(getMainLooper()).idle();
    }

    private int oujda() {
        // Returns -1 when Oujda is missing from Ville_Values; the same index is what ville_pos
        // must hold after the pick.
        return Arrays.asList(app.getResources().getStringArray(R.array.Ville_Values)).indexOf("Oujda");
    }

    private Intent nextStarted(Class<?> expected) {
        // Consumes the recorded launch, so the next call returns the launch after it; the intent
        // is returned so the test can build that activity from it.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static TestPreferenceFragment fragment(Activity a) {
        return (TestPreferenceFragment) a.getFragmentManager().findFragmentById(R.id.fragment);
    }

    @Test
    public void settingsButtonOpensSettingsWhereOujdaReachesMainScreen() {
        ActivityController<AthanActivity> main = Robolectric.buildActivity(AthanActivity.class).setup();
        TextView ville = (TextView) main.get().findViewById(R.id.textVille);
        // Casablanca is what the main screen shows before any city is chosen.
        assertEquals("Casablanca", ville.getText().toString());
        main.get().getSupportActionBar().getCustomView().findViewById(R.id.actionbar_params).performClick();
        // Builds settings from the very intent the button started, as the system would.
        Activity settings = Robolectric.buildActivity(PreferenceActivity.class, nextStarted(PreferenceActivity.class)).setup().get();
        shadowOf(getMainLooper()).idle();
        tap(fragment(settings), "listVille");
        pickItem(oujda());
        assertEquals("Oujda", sp.getString("listVille", null));
        // A default of -5 tells a missing ville_pos apart from any real index, including -1.
        assertEquals(oujda(), sp.getInt("ville_pos", -5));
        // Cycling the main activity back to resumed makes it read the city again, and the same
        // TextView must now show Oujda.
        main.pause().stop().restart().start().resume();
        assertEquals("Oujda", ville.getText().toString());
    }

    @Test
    public void ringFajrPickerStoresUriOrSilentAndEntriesOpenTheirScreens() {
        Activity settings = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        TestPreferenceFragment f = fragment(settings);
        Uri picked = Uri.parse("content://media/internal/audio/media/7");
        ShadowActivity s = shadowOf(settings);
        tap(f, "RingFajr");
        // The ringtone row starts the picker for a result, so the launch is read from the settings
        // activity's for-result queue.
        Intent picker = s.getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        // Answering with a picked URI stores that URI's string under RingFajr.
        s.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
        assertEquals(picked.toString(), sp.getString("RingFajr", null));
        tap(f, "RingFajr");
        picker = s.getNextStartedActivityForResult().intent;
        // The stored URI is offered back to the picker as the existing choice.
        assertEquals(picked, picker.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
        // A result without a picked URI counts as silent and stores an empty string.
        s.receiveResult(picker, Activity.RESULT_OK, new Intent());
        assertEquals("", sp.getString("RingFajr", null));

        tap(f, "AvantSalat");
        // These entries start their screens with plain launches, which are recorded on the
        // application.
        nextStarted(PreferenceActivityAvantAthan.class);
        tap(f, "MouadinActivity");
        nextStarted(ListMouadinActivity.class);
    }

    @Test
    public void compatibilityScreenStoresCityAndPositionAndOpensMouadins() {
        CompatibilityPreferenceActivity a = Robolectric.buildActivity(CompatibilityPreferenceActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // This activity is itself the preference screen, so its own list view and screen are
        // passed in.
        tap(a.getListView(), a.getPreferenceScreen(), "listVille");
        pickItem(oujda());
        assertEquals("Oujda", sp.getString("listVille", null));
        assertEquals(oujda(), sp.getInt("ville_pos", -5));
        tap(a.getListView(), a.getPreferenceScreen(), "MouadinActivity");
        nextStarted(ListMouadinActivity.class);
    }

    @Test
    public void beforePrayerScreenValuesReachReminderTimeAndSound() {
        Activity a = Robolectric.buildActivity(PreferenceActivityAvantAthan.class).setup().get();
        shadowOf(getMainLooper()).idle();
        PreferenceFragment f = (PreferenceFragmentAvantAthan) a.getFragmentManager().findFragmentById(R.id.fragment);
        // Each of the ten keys must exist, and the key doubles as the failure message.
        for (String k : new String[]{"checkboxAlerteAvantPriere", "listAlerte", "checkboxAvantDohr", "checkboxAvantAsr",
                "checkboxAvantMaghrib", "checkboxAvantIsha", "EditboxDohr", "EditboxAsr", "EditboxMaghrib", "EditboxIsha"})
            assertNotNull(k, f.findPreference(k));
        tap(f, "EditboxAsr");
        ((EditTextPreference) f.findPreference("EditboxAsr")).getEditText().setText("20");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        tap(f, "listAlerte");
        // Item 1 of listAlerte is the choice that, per the final assertion, makes the system
        // notification sound the reminder sound.
        pickItem(1);

        // Reloads the preference statics so the city, time offset and reminder settings just
        // written are used.
        Preferences.initializePreferences(app);
        DaySchedule day = PrayTimesUtils.getDayScheduleByCity(app, Preferences.Ville, Preferences.gmt);
        AlertProperties asr = AlertsDatabase.GetPreSalatAlertPropertiesBySalatName("ASR", day, app);
        // 20 * 60000 = 1,200,000 ms, so the reminder falls exactly twenty minutes before Asr on
        // the same day schedule.
        assertEquals(day.getAsr().getTimeInMillis() - 20 * 60000, asr.getTime().getTimeInMillis());
        assertEquals("content://settings/system/notification_sound", asr.getSound());
    }
}
