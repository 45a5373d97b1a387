// Local stand-in for Google Mobile Ads' InterstitialAd, which is not served here.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads, as there is no ad server. loadAd tells the listener nothing:
 * callers that request again on failure would otherwise loop.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Nothing is ever loaded, so there is nothing to show.
     */
    public void show() {
    }
}
