package com.rs.holy786photoframes;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of SecondActivity's effect list, in the order of MyAsyncTask's switch; the last row,
 * Original, falls to its default and shows the photo unchanged. Each row names its effect, since
 * SecondActivity passes no thumbnails.
 */
public class EffectGalleryImageAdapter extends BaseAdapter {
    /**
     * A row's position selects the effect, so this order must match the switch's cases. Example:
     * row 2 inverts the photo, and row 9 shows the photo unchanged.
     */
    private static final String[] EFFECTS = { "Brightness", "Grey", "Invert", "Colour filter",
            "Sepia", "Flea", "Contrast", "Snow", "Saturation", "Original" };
    private SecondActivity activity;

    public EffectGalleryImageAdapter(SecondActivity activity, Bitmap[] thumbnails) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return EFFECTS.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the position itself; nothing else is looked up.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of R.layout.list must be a TextView, or this cast fails.
        TextView row = (TextView) activity.getLayoutInflater().inflate(R.layout.list, parent, false);
        row.setText(EFFECTS[position]);
        return row;
    }
}
