/*
 * Stands in for com.google.android.gms.ads.interstitial.InterstitialAd (play-services-ads): load()
 * always ends in onAdFailedToLoad ("no fill"), so no instance ever exists.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    /**
     * Context, ad unit id and request are ignored, unlike the real load, and the failure always
     * comes after two seconds.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> callback.onAdFailedToLoad(new LoadAdError(3, "No fill: no ad is served in this build.")), 2000);
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
