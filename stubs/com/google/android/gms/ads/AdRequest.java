// Local stand-in for Google Mobile Ads' AdRequest, which is not served here.
package com.google.android.gms.ads;

/**
 * An ad request, built with its Builder; there is no ad server to send it to.
 */
public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
