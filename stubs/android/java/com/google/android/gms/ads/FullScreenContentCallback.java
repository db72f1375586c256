/*
 * Stands in for com.google.android.gms.ads.FullScreenContentCallback (play-services-ads). No
 * full-screen ad is ever shown here, so these are never called.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
