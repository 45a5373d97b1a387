// Local stand-in for Google Mobile Ads' AdView, which is not served here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner ad view for layouts. There is no ad server, so it stays empty.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No ad server: nothing is loaded and nothing is shown.
     */
    public void loadAd(AdRequest request) {
    }
}
