// Stand-in for Google Mobile Ads (not the real SDK): an empty banner view; no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    /**
     * With no ad loaded, the banner takes no room.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String id) {
    }

    /**
     * Loads nothing and checks nothing; the SDK throws if the size or unit id is unset.
     */
    public void loadAd(AdRequest request) {
    }
}
