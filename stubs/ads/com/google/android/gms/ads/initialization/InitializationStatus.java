/*
 * Stand-in for the Google Mobile Ads SDK (an ad service is not rebuilt here): only the members
 * that the app calls. It never fills an ad.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
