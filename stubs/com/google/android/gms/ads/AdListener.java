// Stand-in for Google's mobile ads SDK, which no served registry has: no ad network here, so
// every load succeeds and is reported later on the main looper, as the real SDK does.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
