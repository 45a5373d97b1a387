/*
 * Exercises the athan alert chain against Robolectric shadows. AthanService plans one wake-up
 * alarm per upcoming alert. AthanReceiver turns a fired alert into a notification, a screen or
 * salat mode, and the salat services switch the ringer. Each test starts with the test clock at
 * 09:00, and settings are changed through edit and read back when the code under test next loads
 * preferences. The helpers plan, fire and gate run the service, replay alerts and toggle settings;
 * after each test the clock and the default locale are restored.
 */
package com.pellevia.Core;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.elnovel.salatMaroct.R;
import com.pellevia.Athan.Activity.AthanActivity;
import com.pellevia.Athan.Activity.ReveilActivity;
import com.pellevia.Athan.Receiver.AthanReceiver;
import com.pellevia.Athan.Service.AthanService;
import com.pellevia.Athan.Utils.PrayTimesUtils;
import com.pellevia.Core.Generic.Alert;
import com.pellevia.Core.Generic.DaySchedule;
import com.pellevia.Core.Model.AlertCreator;
import com.pellevia.Core.Model.AlertsDatabase;
import com.pellevia.Core.Service.CancelSalatService;
import com.pellevia.Core.Service.StartSalatService;
import com.pellevia.Core.Singleton.Constants;
import com.pellevia.Core.utils.Preferences;
import com.pellevia.Main.Activity.SplashScreenActivity;
import com.pellevia.TestClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** Alert scheduling, reboot re-plan, alert firing, the athan / wake-up screen and salat mode. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default locale is captured when the instance is built, so after can restore it whatever
     * a test path sets.
     */
    private final Locale locale = Locale.getDefault();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);
    private final AlarmManager am = app.getSystemService(AlarmManager.class);

    @Before
    public void before() {
        TestClock.at(9, 0);
    }

    @After
    public void after() {
        TestClock.reset();
        Locale.setDefault(locale);
    }

    private SharedPreferences.Editor edit() {
        return PreferenceManager.getDefaultSharedPreferences(app).edit();
    }

    /**
     * Runs one startCommand of a new AthanService and indexes every scheduled alarm by its
     * PendingIntent request code. Two alarms sharing a code would collapse into one entry, with
     * the later one in the shadow's list winning, so key-set checks cannot catch such a collision.
     */
    private Map<Integer, ScheduledAlarm> plan() {
        Robolectric.buildService(AthanService.class).create().startCommand(0, 1);
        Map<Integer, ScheduledAlarm> byCode = new HashMap<>();
        for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) byCode.put(shadowOf(a.operation).getRequestCode(), a);
        return byCode;
    }

    private DaySchedule today() {
        // Loads the static Preferences fields first, because the schedule is computed from their
        // city and summer-time values.
        Preferences.initializePreferences(app);
        return PrayTimesUtils.getDayScheduleByCity(app, Preferences.Ville, Preferences.gmt);
    }

    private void fire(Alert... alerts) {
        // Calls the receiver directly, once per alert in the given order, with the alert as the
        // "alert" extra, bypassing the alarm manager.
        for (Alert a : alerts) new AthanReceiver().onReceive(app, new Intent().putExtra("alert", a));
    }

    /** The alert posts notification id only while the setting key is on. */
    private void gate(Alert a, int id, String key) {
        nm.cancelAll();
        // The key is left true at the end, so successive gate calls on one alert keep earlier keys
        // on: for the pre-prayer alert, the second call varies only checkboxAvantDohr while
        // checkboxAlerteAvantPriere stays on.
        edit().putBoolean(key, false).commit();
        fire(a);
        assertNull(key, shadowOf(nm).getNotification(id));
        edit().putBoolean(key, true).commit();
        fire(a);
        assertNotNull(key, shadowOf(nm).getNotification(id));
    }

    private static String text(android.app.Activity a) {
        return ((TextView) a.findViewById(R.id.textAthan)).getText().toString();
    }

    private static String component(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void serviceSchedulesEachAlertStillAheadUnderItsOwnCode() {
        Map<Integer, ScheduledAlarm> alarms = plan();
        // At 09:00 Sobh, the wake-up and the sabah adkar (Dohr - 4 h) are past.
        Set<Integer> ahead = new HashSet<>(asList(401, 402, 403, 404, 406, 407, 708, 409, 414));
        // Code 410 is expected only on Fridays, so the expected set depends on the day the test
        // runs.
        if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) ahead.add(410);
        assertEquals(ahead, alarms.keySet());
        for (Map.Entry<Integer, ScheduledAlarm> e : alarms.entrySet()) {
            ScheduledAlarm a = e.getValue();
            assertEquals(AlarmManager.RTC_WAKEUP, a.type);
            // Only alerts still ahead of the clock are planned, so every trigger lies after now.
            assertTrue(a.triggerAtTime > System.currentTimeMillis());
            assertTrue(shadowOf(a.operation).isBroadcast());
            Intent i = shadowOf(a.operation).getSavedIntent();
            assertEquals(AthanReceiver.class.getName(), component(i));
            // Each alarm carries its alert, whose own alarm id must equal the request code it was
            // registered under.
            assertEquals((int) e.getKey(), ((Alert) i.getParcelableExtra("alert")).getProperties().getAlarmId());
        }
    }

    @Test
    public void ramadanNightPlansSouhourUnderItsOwnCode() {
        // At 00:30, alerts that the 09:00 clock had left behind are ahead again, so codes missing
        // in the first test, such as 400 and 413, are expected.
        TestClock.at(0, 30);
        // Steps the stored days_difference down from 0, one value at a time, for at most 400
        // values. isRamadan is checked before each write, so the loop stops right after writing
        // the first offset that puts today in Ramadan. If no offset does, the plan is checked
        // anyway.
        for (int d = 0; d > -400 && !PrayTimesUtils.isRamadan(app); d--) edit().putString("days_difference", "" + d).commit();
        Set<Integer> codes = plan().keySet();
        assertTrue(codes.containsAll(asList(400, 412, 413, 415)));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY, codes.contains(410));
    }

    @Test
    public void emptiedMinuteBoxesStillLeaveTheServiceWorking() {
        // Empty strings in the minute boxes must not stop the preferences from loading.
        edit().putString("EditboxIsha", "").putString("EditboxSalatMin", "").commit();
        // As in a fresh process: nothing loaded yet.
        Preferences.iAthan = false;
        Preferences.Mouadin = null;
        Preferences.initializePreferences(app);
        // iAthan was forced false above, so its coming back true shows the loading ran to
        // completion despite the empty boxes.
        assertTrue(Preferences.iAthan);
        Map<Integer, ScheduledAlarm> alarms = plan();
        // With the boxes emptied, alarms 404 and 409 must trigger at the same instant.
        assertEquals(alarms.get(404).triggerAtTime, alarms.get(409).triggerAtTime);
    }

    @Test
    public void bootStartsServiceAndSetsFourHourRepeatFrom0105() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot broadcast is delivered on the main looper, so the receiver has only run once
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AthanService.class.getName(), component(shadowOf(app).getNextStartedService()));
        ScheduledAlarm repeat = shadowOf(am).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, repeat.type);
        // 14400000 ms is 4 × 3600 × 1000, a four-hour interval.
        assertEquals(14400000L, repeat.interval);
        assertEquals(AthanService.class.getName(), component(shadowOf(repeat.operation).getSavedIntent()));
        Calendar first = Calendar.getInstance();
        first.set(Calendar.HOUR_OF_DAY, 1);
        first.set(Calendar.MINUTE, 5);
        first.set(Calendar.SECOND, 0);
        first.set(Calendar.MILLISECOND, 0);
        // The trigger is truncated to whole seconds before comparing, e.g. 01:05:00.437 becomes
        // 01:05:00.000, so only milliseconds may differ from today's 01:05.
        assertEquals(first.getTimeInMillis(), repeat.triggerAtTime / 1000 * 1000);
    }

    @Test
    public void dohrAlarmPostsAthanAndOpensItsScreen() {
        // Replays the exact intent the planner stored for alarm 401, not a hand-built one.
        Intent fired = shadowOf(plan().get(401).operation).getSavedIntent();
        new AthanReceiver().onReceive(app, fired);
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/raw/abd"),
                shadowOf(nm).getNotification(1).sound);
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(ReveilActivity.class.getName(), component(screen));
        ReveilActivity a = Robolectric.buildActivity(ReveilActivity.class, screen).setup().get();
        assertEquals("Salat Dohr", text(a));
        assertEquals(R.drawable.back_dohr,
                shadowOf(a.findViewById(R.id.reveil_parent).getBackground()).getCreatedFromResId());

        nm.cancelAll();
        // Turning off that prayer's own checkbox silences it, even though the general prayer-alert
        // setting is unchanged.
        edit().putBoolean("checkboxDohr", false).commit();
        new AthanReceiver().onReceive(app, fired);
        assertEquals(0, shadowOf(nm).size());

        // No extras at all: the alert can't be read, so planning restarts; an intent without
        // "alert" is only reported.
        shadowOf(app).clearStartedServices();
        // Started services were cleared first, because the shadow queues every service started
        // earlier in the test, such as those from plan.
        new AthanReceiver().onReceive(app, new Intent().putExtra("other", 1));
        assertNull(shadowOf(app).getNextStartedService());
        new AthanReceiver().onReceive(app, new Intent());
        assertEquals(AthanService.class.getName(), component(shadowOf(app).getNextStartedService()));

        // A muezzin given as a content address rings as it is, the athan and the Joumouaa reminder.
        String chosen = "content://media/external/audio/media/9";
        // Registers a one-byte stream so the content resolver can open the chosen address.
        shadowOf(app.getContentResolver()).registerInputStream(Uri.parse(chosen), new ByteArrayInputStream(new byte[1]));
        edit().putString("listMouadin", chosen).commit();
        DaySchedule day = today();
        // Both property builders must pass the address through unchanged.
        assertEquals(chosen, AlertsDatabase.GetSalatAlertPropertiesBySalatName("DOHR", day, app).getSound());
        assertEquals(chosen, AlertsDatabase.GetJoumouaAlertProperties(day, app).getSound());
    }

    @Test
    public void eachAlertTypeIsGatedByItsOwnSetting() {
        DaySchedule day = today();
        // Index 1 of the salat alerts is the Dohr alert, the same one the parcel test reads back
        // as DOHR with id 401.
        Alert dohr = AlertCreator.GetSalatAlerts(day, app).get(1);
        Alert pre = AlertCreator.GetPreSalatAlerts(day, app).get(0);
        Alert massae = AlertCreator.GetRappelAdkarAlerts(day, app).get(0);
        Alert shour = new Alert();
        shour.setSalat(AlertsDatabase.GetSalatByName("SOBH"));
        shour.setProperties(AlertsDatabase.GetShourAlertProperties(day, app));
        // Notification ids are shared by type: 1 for prayer and pre-prayer alerts, 3 for the
        // wake-up and shour alerts, and 4 for the adkar reminder.
        gate(dohr, 1, "checkboxAlertPriere");
        gate(pre, 1, "checkboxAlerteAvantPriere");
        gate(pre, 1, "checkboxAvantDohr");
        gate(AlertCreator.GetReveilAlert(day, app).get(0), 3, "checkboxAvantFajr");
        gate(shour, 3, "shour");
        gate(massae, 4, "checkbox_adkar_massae");

        // The last gate leaves the adkar notification posted, so its tap intent can be inspected.
        Intent tap = shadowOf(shadowOf(nm).getNotification(4).contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), component(tap));
        assertEquals(Constants.ACTION_START_ADKAR, tap.getAction());
        assertEquals("11", tap.getStringExtra("adkar_category"));

        // With salat mode on, the same Dohr alert must also start StartSalatService.
        edit().putBoolean("mode_salat_activated", true).commit();
        fire(dohr);
        assertEquals(StartSalatService.class.getName(), component(shadowOf(app).getNextStartedService()));
    }

    @Test
    public void wakeUpScreenCancelsNotificationsAndCloseFinishes() {
        DaySchedule day = today();
        Alert reveil = AlertCreator.GetReveilAlert(day, app).get(0);
        Alert dohr = AlertCreator.GetSalatAlerts(day, app).get(1);
        fire(dohr);
        // Drops the screen opened by Dohr, so the next started activity is the wake-up's.
        shadowOf(app).clearNextStartedActivities();
        fire(reveil);
        ReveilActivity a = Robolectric.buildActivity(ReveilActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(a.getString(R.string.reveilSobhNotification), text(a));
        // The Dohr and wake-up notifications are both still posted when the screen opens.
        assertEquals(2, shadowOf(nm).size());
        a.findViewById(R.id.reveil_parent).performClick();
        assertEquals(0, shadowOf(nm).size());
        // Clicking reveil_parent clears the notifications but keeps the screen open; only the
        // close button finishes it.
        assertFalse(a.isFinishing());
        // Firing both alerts again reposts the notifications, so the close button's clearing can
        // be observed.
        fire(reveil, dohr);
        a.findViewById(R.id.button_reveil_close).performClick();
        assertEquals(0, shadowOf(nm).size());
        assertTrue(a.isFinishing());
        // An alert with no prayer (an adkar reminder) shows no text on the plain screen.
        Alert massae = AlertCreator.GetRappelAdkarAlerts(day, app).get(0);
        assertEquals("", text(Robolectric.buildActivity(ReveilActivity.class,
                new Intent().putExtra("alert", massae)).setup().get()));
    }

    @Test
    public void alertSurvivesParcelWithoutItsTime() {
        DaySchedule day = today();
        Alert dohr = parcel(AlertCreator.GetSalatAlerts(day, app).get(1));
        assertEquals("DOHR", dohr.getSalat().getName());
        assertEquals(R.drawable.back_dohr, dohr.getSalat().getImageResource());
        assertEquals(401, dohr.getProperties().getAlarmId());
        assertEquals(Constants.AlertTypeSalat, dohr.getProperties().getAlertType());
        assertTrue(dohr.getProperties().getSound().endsWith("/raw/abd"));
        // The alert's time is not carried through the parcel and comes back null.
        assertNull(dohr.getProperties().getTime());
        Alert massae = parcel(AlertCreator.GetRappelAdkarAlerts(day, app).get(0));
        assertNull(massae.getSalat());
        assertEquals(414, massae.getProperties().getAlarmId());
    }

    private static Alert parcel(Alert a) {
        Parcel p = Parcel.obtain();
        a.writeToParcel(p, 0);
        // Rewinding is required: after writing, the position sits at the end of the data, and
        // reading from there would find nothing.
        p.setDataPosition(0);
        return Alert.CREATOR.createFromParcel(p);
    }

    @Test
    public void silentButtonRunsSalatModeUntilCancel() {
        // With intro11 false the first-run wizard does not open, and dure_mode_salat sets salat
        // mode to 20 minutes.
        edit().putBoolean("intro11", false).putString("dure_mode_salat", "20").commit();
        AthanActivity main = Robolectric.buildActivity(AthanActivity.class).setup().get();
        // Idling lets work posted during setup run before started services are cleared, so the
        // next started service comes from the click alone.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearStartedServices();
        main.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_silent).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(StartSalatService.class.getName(), component(start));

        // now is read before the service runs, so the end alarm should sit 20 × 60000 = 1200000 ms
        // later, within a one-second tolerance.
        long now = System.currentTimeMillis();
        Robolectric.buildService(StartSalatService.class, start).create().startCommand(0, 1);
        AudioManager audio = app.getSystemService(AudioManager.class);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        Notification ongoing = shadowOf(nm).getNotification(2);
        // The salat-mode notification must carry the ongoing flag, and its tap intent leads to the
        // cancel service checked below.
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        ScheduledAlarm end = null;
        // Keeps the last scheduled alarm whose saved intent targets CancelSalatService.
        for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
            if (component(shadowOf(a.operation).getSavedIntent()).equals(CancelSalatService.class.getName())) end = a;
        assertEquals(now + 20 * 60000, end.triggerAtTime, 1000);

        Intent cancel = shadowOf(ongoing.contentIntent).getSavedIntent();
        assertEquals(CancelSalatService.class.getName(), component(cancel));
        // Running the cancel service must restore the normal ringer and remove notification 2.
        Robolectric.buildService(CancelSalatService.class, cancel).create().startCommand(0, 1);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertNull(shadowOf(nm).getNotification(2));
    }
}
