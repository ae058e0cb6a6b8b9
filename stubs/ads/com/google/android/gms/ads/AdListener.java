/*
 * Stand-in for the Google Mobile Ads SDK (an ad service is not rebuilt here): only the members
 * that the app calls. It never fills an ad.
 */
package com.google.android.gms.ads;

/** Callbacks of an ad; the stand-in never calls them, as no ad ever loads. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
