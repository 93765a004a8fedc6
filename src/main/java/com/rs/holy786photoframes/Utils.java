/*
 * Static state shared across screens, including the frame drawable that FrameGallery's select
 * button chooses.
 */
package com.rs.holy786photoframes;

import android.graphics.Bitmap;

import java.util.Date;

public class Utils {
    public static Bitmap bitmap1;
    public static Bitmap bitmap2;
    public static Bitmap imageBitmap;

    public static int frameid=R.drawable.appicon;
    /**
     * Milliseconds since the epoch, taken once when the class is loaded.
     */
    public static long time=new Date().getTime();
    public static int count=1;
}
