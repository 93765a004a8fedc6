// Stand-in for Google Mobile Ads (not the real SDK): no interstitial ever loads, so isLoaded()
// answers false, show() does nothing and the listener is never called.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Ignores the request; the SDK throws if no ad unit id was set first.
     */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
