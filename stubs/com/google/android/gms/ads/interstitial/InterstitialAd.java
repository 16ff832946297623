/*
 * Stand-in for the Google Mobile Ads type of this name (play-services-ads is not served here).
 * There is no ad network: ads show nothing, loads succeed and callbacks are posted to the main looper.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        InterstitialAd ad = new InterstitialAd();
        ad.main.post(() -> loadCallback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Posts "shown", then "dismissed". */
    public void show(Activity activity) {
        FullScreenContentCallback shown = callback;
        if (shown == null) return;
        main.post(shown::onAdShowedFullScreenContent);
        main.post(shown::onAdDismissedFullScreenContent);
    }
}
