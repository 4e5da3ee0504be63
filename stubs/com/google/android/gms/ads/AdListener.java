/* Stand-in for Google Mobile Ads' AdListener: ad services are not rebuilt; no call comes. */
package com.google.android.gms.ads;

/**
 * Has only three callbacks here; the SDK class also has onAdFailedToLoad.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
