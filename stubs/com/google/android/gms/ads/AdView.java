/*
 * Stand-in for the Google Mobile Ads type of this name (play-services-ads is not served here).
 * There is no ad network: ads show nothing, loads succeed and callbacks are posted to the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An empty banner: it inflates from a layout and loadAd shows nothing.
 */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
