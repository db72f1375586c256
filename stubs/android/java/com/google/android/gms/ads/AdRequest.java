/*
 * Stands in for com.google.android.gms.ads.AdRequest (play-services-ads): an empty ad request.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() { }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
