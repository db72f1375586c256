/*
 * Stands in for com.google.android.gms.ads.initialization.InitializationStatus (play-services-ads):
 * the value handed to OnInitializationCompleteListener; the app reads nothing from it.
 */
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
