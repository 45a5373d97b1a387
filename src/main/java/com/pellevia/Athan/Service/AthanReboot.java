/*
 * Runs after a phone reboot: it starts AthanService at once so that today's alerts are programmed.
 * It then replaces any earlier repeating alarm for that service with one that wakes the device and
 * restarts the service about every four hours.
 */
package com.pellevia.Athan.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellevia.Core.Singleton.Constants;

import java.util.Calendar;

/**
 * Un Broadcast receiver qui reçoit un appel lors du reboot du téléphone
 * Il reprogramme une l'alarme du AthanService à chaque intervalle de recherche planifié
 */

public class AthanReboot extends BroadcastReceiver {

    /**
     * Four hours in milliseconds: 1000 * 60 * 60 * 4 = 14,400,000.
     */
    private static final long REPEAT_TIME = 1000 * 60 * 60 * 4;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent mainIntent = new Intent(context, AthanService.class);
        context.startService(mainIntent);
        AlarmManager manager = com.pellevia.Core.Singleton.AlarmManager.GetAlarmManager(context);

        Intent i = new Intent(context, AthanService.class);
        PendingIntent pi = PendingIntent.getService(context, Constants.AthanRebootReceiverPendingIntentId, i, PendingIntent.FLAG_UPDATE_CURRENT);
        // Cancelling the matching PendingIntent first leaves a single repeating alarm for the
        // service after each boot.
        manager.cancel(pi);

        Calendar calendar = Calendar.getInstance();
        // The first trigger is 01:05:00 of the current day; when that time has already passed, the
        // alarm fires right away and then repeats.
        calendar.set(Calendar.MINUTE, 5);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.HOUR, 1);
        calendar.set(Calendar.AM_PM, Calendar.AM);

        manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), REPEAT_TIME, pi);
    }
}
