/*
 * Stands in for com.google.android.gms.ads.LoadAdError (play-services-ads): why an ad load failed.
 * Here every load ends with code 3 ("no fill").
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
