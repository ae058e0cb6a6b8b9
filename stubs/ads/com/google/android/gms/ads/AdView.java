/*
 * Stand-in for the Google Mobile Ads SDK (an ad service is not rebuilt here): only the members
 * that the app calls. It never fills an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner slot that a layout can hold; it stays empty, so it takes no room. */
public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
