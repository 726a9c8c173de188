package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Audience Network SDK's start-up: there is no ad network to set up here. */
public class AudienceNetworkAds {
    /**
     * Does nothing here, unlike the SDK, which starts its initialization.
     */
    public static void initialize(Context context) {
    }
}
