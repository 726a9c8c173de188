package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Audience Network SDK's banner: a plain empty view, since no ad server can be
 * reached here and so no ad is ever loaded into it.
 */
public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Empty here, while the SDK's loadAd requests a banner from the network.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
