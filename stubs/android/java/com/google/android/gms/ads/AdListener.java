/*
 * Stands in for com.google.android.gms.ads.AdListener (play-services-ads).
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
