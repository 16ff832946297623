/*
 * Stand-in for the Google Mobile Ads type of this name (play-services-ads is not served here).
 * There is no ad network: ads show nothing, loads succeed and callbacks are posted to the main looper.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        RewardedAd ad = new RewardedAd();
        ad.main.post(() -> loadCallback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Posts "shown", the reward, then "dismissed", in that order. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        FullScreenContentCallback shown = callback;
        if (shown != null) main.post(shown::onAdShowedFullScreenContent);
        main.post(() -> listener.onUserEarnedReward(new RewardItem()));
        if (shown != null) main.post(shown::onAdDismissedFullScreenContent);
    }
}
