package com.rs.holy786photoframes;

import android.content.Context;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The text colour picker: hands on to the AmbilWarna colour picker and passes its answers to the
 * given listener.
 */
public class ColorPicDialog {

    public interface OnAmbilWarnaListener {
        void onOk(ColorPicDialog dialog, int color);

        void onCancel(ColorPicDialog dialog);
    }

    /**
     * Built once in the constructor; show() opens this same picker.
     */
    private AmbilWarnaDialog dialog;

    public ColorPicDialog(Context context, int color, final OnAmbilWarnaListener listener) {
        // Listeners get this wrapper, not the AmbilWarna picker, so callers never touch
        // AmbilWarnaDialog. The listener is only called on Ok or Cancel, so a null one fails only
        // then.
        dialog = new AmbilWarnaDialog(context, color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog picker, int color) {
                listener.onOk(ColorPicDialog.this, color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog picker) {
                listener.onCancel(ColorPicDialog.this);
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
