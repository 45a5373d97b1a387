/*
 * Ends salat mode: it puts the ringer back to normal, switches resources to Arabic or French from
 * the stored preference so the toast text matches, shows a toast and removes the salat-mode
 * notification. StartSalatService starts it both through its delayed alarm and through the
 * notification tap or action button, and it stops itself once the work is done.
 */
package com.pellevia.Core.Service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.elnovel.salatMaroct.R;
import com.pellevia.Core.Singleton.Constants;
import com.pellevia.Core.utils.Preferences;

import java.util.Locale;

public class CancelSalatService extends Service {

    public class MyBinder extends Binder {
        CancelSalatService getService() {
            return CancelSalatService.this;
        }
    }

    TelephonyManager telephonyManager;
    Context context;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Sets normal mode whatever mode was in effect before salat mode began.
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        // Loaded first: the alarm may start this service in a fresh process, before iArabic is read.
        Preferences.initializePreferences(this);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        if (Preferences.iArabic)
            conf.locale = new Locale("ar");
        else
            conf.locale = new Locale("fr");

        // Changes the shared Resources configuration in place, so the getString call below
        // resolves against the chosen language.
        res.updateConfiguration(conf, dm);

        Toast.makeText(this, getString(R.string.mode_salat_desactivated), Toast.LENGTH_LONG).show();

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.cancel(Constants.ModeSalatNotificationId);

        // Tells the system to not try to recreate the service after it has been killed.
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

}
