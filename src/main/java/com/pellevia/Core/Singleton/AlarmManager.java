package com.pellevia.Core.Singleton;

import android.content.Context;

/**
 * Gives the system alarm service, through which every alarm of the app is set.
 */
public class AlarmManager {

    public static android.app.AlarmManager GetAlarmManager(Context context) {
        return (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
