package com.rs.ads;

import android.graphics.Bitmap;

/**
 * One promoted app read from an apps feed: its icon, name and store url.
 */
public class App {
    /**
     * Every field starts null, and a feed entry that lacks one leaves its getter returning null.
     */
    private Bitmap image;
    private String appName;
    private String appUrl;

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }
}
