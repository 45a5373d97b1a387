// Local stand-in for Firebase Crash Reporting, which is not served here.
package com.google.firebase.crash;

import android.util.Log;

/**
 * Crash reports and their log lines go to logcat instead of a server.
 */
public class FirebaseCrash {

    private static final String TAG = "FirebaseCrash";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void report(Throwable throwable) {
        Log.e(TAG, "report", throwable);
    }
}
