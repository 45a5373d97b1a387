/*
 * Handles the scheduled alarm broadcast: it loads Preferences, reads the Alert parcel from the
 * intent and lets that alert post its own notification. When no alert can be read, it reports the
 * failure to Firebase Crash.
 */
package com.pellevia.Athan.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.google.firebase.crash.FirebaseCrash;
import com.pellevia.Athan.Service.AthanService;
import com.pellevia.Core.Generic.Alert;
import com.pellevia.Core.utils.Preferences;

import java.util.Locale;

public class AthanReceiver extends BroadcastReceiver {
    Alert alert;

    @Override
    public void onReceive(Context context, Intent intent) {
        Locale arabic = new Locale("ar");
        Locale.setDefault(arabic);
        Configuration config = new Configuration();
        config.locale = arabic;

        Preferences.initializePreferences(context);

        // If reading the extras throws, the scheduling service is started so the alerts get
        // reprogrammed; the null check below still runs afterwards.
        try { alert = intent.getExtras().getParcelable("alert"); }
        catch (Exception e) { FirebaseCrash.log("Class not found exception"); startService(context); }
        if (alert != null) { alert.Notify(context); }

        else {
            FirebaseCrash.report(new Exception("Failed to get alert in athanReceiver"));
        }
    }

    private void startService(Context context) {
        try {
            context.startService(new Intent(context, AthanService.class));
        } catch (Exception e) {
            FirebaseCrash.log("Exception while retrieving alert, start service failed");
        }
    }
}
