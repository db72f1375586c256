/*
 * Stands in for com.google.android.gms.ads.initialization.OnInitializationCompleteListener
 * (play-services-ads).
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
