/*
 * Shows a splash layout while an interstitial ad loads, then after two seconds either shows the ad
 * or moves on at once. The ad listener requests a fresh ad after every close, load failure or exit
 * to another app, and closing the ad also triggers navigation. Navigation reads the launching
 * intent's action to open the prayer times screen, a stream channel or a hadith category, logs a
 * Firebase Analytics event for the last two, and always finishes the splash so back does not
 * return to it.
 */
package com.pellevia.Main.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.elnovel.salatMaroct.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.pellevia.Athan.Activity.AthanActivity;
import com.pellevia.Hadith.Activity.HadithActivity;
import com.pellevia.Streams.Activity.StreamDetails;
import com.pellevia.Streams.Activity.Streams;

/**
 * Activity de démarrage.
 */
public class SplashScreenActivity extends Activity
{

    /**
     * Delay before the ad-or-navigate decision, in milliseconds.
     */
    private static final long SPLASH_TIME_OUT = 2000; // temps en ms
    /**
     * Created once in onCreate and reused for every reload by requestInterstitial.
     */
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Prepare an Interstitial Ad Listener
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_open_app));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestInterstitial();
                gotoNextActivity(SplashScreenActivity.this);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                requestInterstitial();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                requestInterstitial();
            }
        });
        // The first load starts together with the timer, so the ad has at most two seconds to
        // become loaded before being skipped.
        requestInterstitial();

        // After 2000 ms the ad is shown if it has loaded, otherwise navigation happens directly;
        // a splash already left with back does neither.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (interstitial != null && !isFinishing()) {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    } else {
                        gotoNextActivity(SplashScreenActivity.this);
                    }
                }
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    public void onBackPressed() {
        // Finishing here makes isFinishing() true, so the pending timer neither shows the ad nor
        // navigates.
        finish();
    }

    /**
     * Routes on the launching intent's action: null or any unknown action opens AthanActivity,
     * ACTION_START_CHANNEL opens a stream, and ACTION_START_ADKAR opens HadithActivity.
     */
    private void gotoNextActivity(Activity activity) {
        Intent splashIntent = activity.getIntent();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if (splashIntent.getAction() == null){
            gotoAthanActivity();
        } else if (splashIntent.getAction().equals("ACTION_START_CHANNEL")){
            gotoChannelActivity(splashIntent.getStringExtra("channel_url"));
            // Navigation runs before logging, so an exception while building or logging the event
            // is reported to FirebaseCrash without blocking the screen change.
            try{
                Bundle bundle = new Bundle();
                // Without a URL the event is still logged, with an empty bundle.
                if (splashIntent.getStringExtra("channel_url") != null) {
                    bundle.putString("channel_url", splashIntent.getStringExtra("channel_url"));
                }
                firebaseAnalytics.logEvent("ACTION_START_CHANNEL", bundle);
            }catch (Exception e){
                FirebaseCrash.report(e);
            }
        } else if (splashIntent.getAction().equals("ACTION_START_ADKAR")){
            gotoAdkarActivity(splashIntent.getStringExtra("adkar_category"));
            try{
                Bundle bundle = new Bundle();
                if (splashIntent.getStringExtra("adkar_category") != null) {
                    // The value is logged under the key "category", not under the intent's key
                    // "adkar_category".
                    bundle.putString("category", splashIntent.getStringExtra("adkar_category"));
                }
                firebaseAnalytics.logEvent("ACTION_START_ADKAR", bundle);
            }catch (Exception e){
                FirebaseCrash.report(e);
            }
        } else {
            gotoAthanActivity();
        }
    }

    private void gotoAdkarActivity(String adkar_category) {
        // Null and the empty string both open HadithActivity without a category extra.
        if (adkar_category != null && !adkar_category.equals("")){
            Intent splash = new Intent(SplashScreenActivity.this, HadithActivity.class);
            splash.putExtra("adkar_category", adkar_category);
            startActivity(splash);
        } else {
            Intent splash = new Intent(SplashScreenActivity.this, HadithActivity.class);
            startActivity(splash);
        }
        finish();
    }

    private void gotoChannelActivity(String channel_url) {
        Intent splash;
        // Only null falls back to the stream list; an empty string still opens StreamDetails,
        // passed under the key "channel".
        if (channel_url != null){
            splash = new Intent(SplashScreenActivity.this, StreamDetails.class);
            splash.putExtra("channel", channel_url);
        } else {
            splash = new Intent(SplashScreenActivity.this, Streams.class);
        }
        startActivity(splash);
        finish();
    }

    private void gotoAthanActivity() {
        Intent splash = new Intent(SplashScreenActivity.this, AthanActivity.class);
        startActivity(splash);
        finish();
    }

    private void requestInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Each call builds a new default request and replaces any earlier load on the same
        // InterstitialAd.
        interstitial.loadAd(adRequest);
    }

}
