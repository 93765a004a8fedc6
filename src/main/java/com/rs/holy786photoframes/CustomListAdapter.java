package com.rs.holy786photoframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Lists the ten frame drawables as thumbnails sized against MainActivity.screenWidth, which must
 * already be set.
 */
public class CustomListAdapter extends BaseAdapter {

    Context c;
    private static LayoutInflater inflator = null;
    int itemBackground;
    int[] frames = { R.drawable.f1, R.drawable.f2, R.drawable.f3,
            R.drawable.f4, R.drawable.f5, R.drawable.f6, R.drawable.f7,
            R.drawable.f8, R.drawable.f9, R.drawable.f10,};

    int[] imageId;
    Bitmap localBitmap;
    /**
     * Main constructor for this adapter.
     *
     * @param secondActivity
     */
    public CustomListAdapter(SecondActivity secondActivity) {
        c = secondActivity;

        // provides ability to inflate a new view object from an xml resource file
        inflator = (LayoutInflater) c.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * returns the number of frames
     */
    @Override
    public int getCount() {
        // The row count comes from the frames array, so adding a drawable there adds a row.
        return frames.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a new row from R.layout.list1 and fills it with a downsampled
     * thumbnail of the frame at the given position.
     *
     * @param position		- index to the ListView row being requested
     * @param view			- the recycled View object (not reused)
     * @param parent		- the ViewGroup holding all the rows of the list
     * @return view object of the given ListView row
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // Every call inflates a new row and never uses the recycled view, so each scroll decodes
        // the bitmap again.
        final Holder holder = new Holder();
        View rowview;

        rowview = inflator.inflate(R.layout.list1, null);
        holder.parent = (LinearLayout) rowview.findViewById(R.id.lay);
        holder.img = (ImageView)rowview.findViewById(R.id.imageview1);

        int wid = MainActivity.screenWidth/3;

        BitmapFactory.Options localoptions =
                new BitmapFactory.Options();
        // Decodes at one fifth of width and height, a twenty-fifth of the pixels; a 1000x800 frame
        // becomes 200x160.
        localoptions.inSampleSize = 5;
        localBitmap = BitmapFactory.decodeResource(c.getResources(),frames[position],localoptions);
        holder.img.setImageBitmap(
                localBitmap);

        // The width is a third of the screen and the height is width divided by 1.3; on a 1080 px
        // screen that is 360x276.
        holder.img.getLayoutParams().width=wid;
        holder.img.getLayoutParams().height=(int)(wid/1.3f);

        return rowview;
    }

    public class Holder{
        ImageView img;
        LinearLayout parent;
    }

}
