/*
 * Stand-in for the Facebook ads SDK's interstitial. Ad services are not rebuilt: no ad is ever
 * loaded, so none is shown.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * The listener is dropped here, so no SDK callback ever reaches it.
     */
    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
