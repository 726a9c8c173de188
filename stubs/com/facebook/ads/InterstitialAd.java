package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network SDK's full-screen ad: no ad server can be reached here, so
 * nothing is ever loaded and nothing is shown.
 */
public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public void destroy() {
    }

    public boolean isAdLoaded() {
        // Always false here. The SDK's returns true once an ad has loaded.
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public void show() {
    }
}
