/*
 * Stand-in for the Google Mobile Ads SDK (an ad service is not rebuilt here): only the members
 * that the app calls. It never fills an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }

    public static void setAppMuted(boolean muted) {
    }
}
