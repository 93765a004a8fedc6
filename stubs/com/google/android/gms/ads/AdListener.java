// Stand-in for Google Mobile Ads (not the real SDK): the stand-in never calls these.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
