/*
 * Stand-in for the Google Mobile Ads type of this name (play-services-ads is not served here).
 * There is no ad network: ads show nothing, loads succeed and callbacks are posted to the main looper.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
