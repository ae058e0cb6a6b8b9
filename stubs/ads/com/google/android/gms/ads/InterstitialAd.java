/*
 * Stand-in for the Google Mobile Ads SDK (an ad service is not rebuilt here): only the members
 * that the app calls. It never fills an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that is never loaded nor loading; show() shows nothing. */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
    }
}
