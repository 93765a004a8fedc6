package com.rs.holy786photoframes;

import android.net.Uri;

/**
 * Hands the picked photo to CropImageActivity: a content: Uri from the gallery or a file: Uri
 * from the camera.
 */
public class CropUtil {
    /**
     * Must be set before CropImageActivity starts, because it is read in onCreate.
     */
    public static Uri picpath;
}
