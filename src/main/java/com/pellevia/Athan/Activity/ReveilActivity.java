/*
 * Shows a full-screen wake-up screen for the alert passed in the launching intent under the
 * "alert" extra, turning the screen on and lifting the lock screen while it is open. onCreate sets
 * the window flags and disables the keyguard, forces the Arabic or French locale from Preferences,
 * then fills the label and background from the alert. Taps on the background or the centre circle
 * cancel the app's notifications but leave the screen open; the close button also finishes the
 * activity, and onDestroy re-enables the keyguard.
 */
package com.pellevia.Athan.Activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnovel.salatMaroct.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.crash.FirebaseCrash;
import com.pellevia.Core.Generic.Alert;
import com.pellevia.Core.Singleton.Constants;
import com.pellevia.Core.utils.Preferences;

import java.util.Locale;

/**
 * Activité prompt quand le réveil subh sonne
 */
public class ReveilActivity extends Activity {

    public String title;
    public AdView adView;
    Alert alert;
    Context context;
    NotificationManager manager;
    /**
     * Kept so that onDestroy can re-enable the same keyguard lock that onCreate disabled.
     */
    private KeyguardManager.KeyguardLock keyLock;
    private KeyguardManager keyguardManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These flags let the window appear above the lock screen, wake the display and keep it on
        // for as long as the alarm screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // Disabling the keyguard here is undone only by reenableKeyguard in onDestroy, so the two
        // calls must stay paired.
        keyLock = keyguardManager.newKeyguardLock(KEYGUARD_SERVICE);
        keyLock.disableKeyguard();


        setContentView(R.layout.test_reveil);

        // Preferences must be loaded before iArabic is read just below; the locale is then applied
        // to the resources so that getString later in this method returns Arabic or French text.
        Preferences.initializePreferences(this);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        if (Preferences.iArabic) {conf.locale = new Locale("ar");}
        else { conf.locale = new Locale("fr"); }
        res.updateConfiguration(conf, dm);

        initViews();
        context = this;
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras because getExtras is dereferenced directly; a
        // missing "alert" parcel only leaves the layout's default text and background.
        Alert alert = extras.getParcelable("alert");
        if (alert != null) {
            String text = "";
            // For a salat alert the text is the salat label followed by that prayer's name. The
            // wake-up check below runs afterwards, so a reveil-type alert shows the wake-up text
            // instead, even when it has a salat.
            if (alert.getSalat() != null && !alert.getSalat().getName().equals("")) {text = (getString(R.string.salat) + " " + getString(alert.getSalat().getTextResource()));}
            if (alert.getProperties().getAlertType().equals(Constants.AlertTypeReveil)) { text = getString(R.string.reveilSobhNotification); }
            TextView tt = (TextView) this.findViewById(R.id.textAthan);
            tt.setText(text);

            // An alert with no prayer (the adkar reminders) keeps the layout's own background.
            if (alert.getSalat() != null) findViewById(R.id.reveil_parent).setBackgroundResource(alert.getSalat().getImageResource());
        }

    }

    /**
     * Wires the click handlers and loads the banner ad; it looks up views, so it must run after
     * setContentView.
     */
    private void initViews() {

        RelativeLayout reveilLayout = (RelativeLayout) findViewById(R.id.reveil_parent);
        // Tapping the background only clears the notifications and leaves the screen open.
        reveilLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelNotifs();
            }
        });

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.reveil_center_circle);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelNotifs();
            }
        });

        /// Button Close (STOP)
        findViewById(R.id.button_reveil_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the background taps, the close button also ends the activity, which leads
                // to onDestroy re-enabling the keyguard.
                cancelNotifs();

                finish();
            }
        });

        //////////////////////////////////////////////////////////
        //// AD
        adView = (AdView) findViewById(R.id.adView1);
        // Ad requests from the emulator and from the configured test device are marked as test
        // requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(Constants.TEST_DEVICE_ID)
                .build();
        adView.loadAd(adRequest);
    }

    private void cancelNotifs() {
        // This clears the athan, wake-up and shour notifications. If that throws, the screen is
        // closed and the error is reported rather than rethrown.
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            manager.cancel(Constants.AthanNotificationID);
            manager.cancel(Constants.ReveilFajrNotificationId);
            manager.cancel(Constants.RappelShourNotificationId);
            manager.cancel(Constants.reveilAlertIdentifier);
        } catch (Exception e) {
            finish();
            FirebaseCrash.report(new Exception("Failed canceling notifications : " + e.getMessage()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the locale from Preferences on each resume so that strings loaded afterwards
        // keep the chosen language; it relies on iArabic as already loaded by onCreate.
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        if (Preferences.iArabic) {conf.locale = new Locale("ar");}
        else {conf.locale = new Locale("fr");}
        res.updateConfiguration(conf, dm);
    }


    @Override
    public void onDestroy() {
        keyLock.reenableKeyguard();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
