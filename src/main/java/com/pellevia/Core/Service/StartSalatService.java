/*
 * Begins salat mode: it loads preferences, switches resources to Arabic or French, silences the
 * ringer and schedules CancelSalatService to run after the configured number of minutes. It then
 * shows a toast and posts an ongoing notification whose tap and action button both start
 * CancelSalatService early. The notification id is shared with CancelSalatService, which removes
 * the notification, and the duration and language come from the static fields that Preferences
 * fills.
 */
package com.pellevia.Core.Service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.elnovel.salatMaroct.R;
import com.pellevia.Core.Singleton.Constants;
import com.pellevia.Core.utils.Preferences;

import java.util.Locale;

public class StartSalatService extends Service {

    public class MyBinder extends Binder {
        StartSalatService getService() {
            return StartSalatService.this;
        }
    }

    Context context;
    /**
     * Request code for the end-of-mode alarm; since an equal PendingIntent replaces an alarm
     * already set, starting salat mode again moves the end time instead of adding a second alarm.
     */
    final int ALARM_IDCANCEL = 1234588;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Must run before iArabic and dure_mode_salat are read, since the service may start in a
        // process where they were never loaded.
        Preferences.initializePreferences(this);

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        if (Preferences.iArabic)
            conf.locale = new Locale("ar");
        else
            conf.locale = new Locale("fr");

        res.updateConfiguration(conf, dm);

        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

        AlarmManager am = com.pellevia.Core.Singleton.AlarmManager.GetAlarmManager(this);
        Intent startSalatServiceToStop = new Intent(this, CancelSalatService.class);
        PendingIntent pendingIntent = PendingIntent.getService(this, ALARM_IDCANCEL, startSalatServiceToStop, PendingIntent.FLAG_UPDATE_CURRENT);

        // The product is computed in int, for example 10 minutes gives 10 * 60 * 1000 = 600000 ms,
        // which is then added to the current wall-clock time.
        long desactivateSalatModeAt = System.currentTimeMillis() + Preferences.dure_mode_salat * 60 * 1000;
        // RTC_WAKEUP fires at that wall-clock time even if the device is asleep.
        am.set(AlarmManager.RTC_WAKEUP, desactivateSalatModeAt, pendingIntent);
        String activationModeSilence = String.format(res.getString(R.string.salat_mode_activated), Preferences.dure_mode_salat);

        Toast.makeText(this, activationModeSilence, Toast.LENGTH_LONG).show();
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

        mBuilder.setContentTitle(activationModeSilence);
        mBuilder.setContentText(getString(R.string.tapez_pour_desactiver_le_mode_salat));
        mBuilder.setSmallIcon(R.drawable.icon);
        Intent cancelSalatService = new Intent(this, CancelSalatService.class);
        PendingIntent cancelSalatModePendingIntent = PendingIntent.getService(this, Constants.StopSalatServiceRequestCode, cancelSalatService, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(cancelSalatModePendingIntent);
        mBuilder.addAction(R.drawable.silent1,getString(R.string.desactivate_mode_salat),cancelSalatModePendingIntent);
        mBuilder.setVibrate(new long[]{100L, 200L});
        mBuilder.setAutoCancel(true);
        Notification notification = mBuilder.build();
        // This assignment replaces every flag the builder set, auto-cancel included, so the
        // notification stays until CancelSalatService cancels it by id.
        notification
                .flags = Notification.FLAG_ONGOING_EVENT;
        mNotificationManager
                .notify(Constants.ModeSalatNotificationId, notification);
        // Tells the system to not try to recreate the service after it has been killed.
        return START_NOT_STICKY;

    }

    @Override
    public void onDestroy() {
       super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
