// Local stand-in for Google Mobile Ads' AdListener, which is not served here.
package com.google.android.gms.ads;

/**
 * Ad events; subclasses override those they need.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }
}
