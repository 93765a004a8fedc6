/*
 * A landscape, fullscreen screen for picking one of ten frame drawables from a horizontal Gallery.
 * The item-selected listener records the centred position in pos. When the pulsing select button
 * is tapped, the frame's drawable id is stored in Utils.frameid, and the bitmap received as
 * "bitmapImage" is forwarded to SecondActivity as "galleryImage". Connectivity is checked once in
 * onCreate, and onResume adds an ad banner on its first run when a connection was found. The inner
 * ImageAdapter reads the outer frames array and screen size.
 */
package com.rs.holy786photoframes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class FrameGallery extends Activity {
    Gallery gallery ;
    ImageView select;
    /**
     * The picture received from the starting intent; it is passed on unchanged to SecondActivity.
     */
    Bitmap bitmap;
    private Animation animation;

    private int screenHeight,screenWidth;
    /**
     * Drawable ids indexed by gallery position; both the adapter and the select click read this
     * array.
     */
    private int[] frames ;
    /**
     * Holds the last thumbnail the adapter decoded; each getView call overwrites it.
     */
    Bitmap localBitmap;
    private AdView adView;
    private ConnectionDetector cd;
    /**
     * Starts at 0, so tapping select before any selection event picks the first frame.
     */
    int pos = 0;
    private Boolean isInternetPresent = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Requesting a window feature must happen before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.frame_gallery);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        bitmap = getIntent().getParcelableExtra("bitmapImage");


        // Scales from 100% to 90% around the view's centre; with REVERSE and INFINITE repeats, the
        // button shrinks over 300 ms and grows back, endlessly.
        animation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(ScaleAnimation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        select = (ImageView) findViewById(R.id.selectbtn);
        ViewGroup.LayoutParams selectparams = select.getLayoutParams();
        // Makes the button one third of the screen each way; for example, a 1920x1080 landscape
        // display gives 640x360.
        selectparams.height = screenHeight / 3;
        selectparams.width = screenWidth / 3;
        select.startAnimation(animation);

        gallery = (Gallery) findViewById(R.id.frameGallery);
        frames = new int[]{R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5, R.drawable.f6, R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10};


        // The adapter reads frames when it is asked for views, so frames is assigned first.
        gallery.setAdapter(new ImageAdapter(this));

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View view,
                                       int position, long arg3) {
               // pos follows the centred item as the gallery scrolls, not a click on an item.
               pos = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(FrameGallery.this,
                        SecondActivity.class);
                intent.putExtra("galleryImage", bitmap);
                // The chosen frame travels through the static Utils.frameid rather than the
                // intent.
                Utils.frameid=frames[pos];
                startActivity(intent);
                // Finishing removes this screen, so going back from SecondActivity does not return
                // here.
                finish();
            }
        });

        cd = new ConnectionDetector(getApplicationContext());
        // Sampled once at creation; onResume relies on this value even if connectivity changes
        // later.
        isInternetPresent = cd.isConnectingToInternet();
        runOnUiThread(new Runnable() {
            public void run() {
                if (isInternetPresent) {

                } else {

                }
            }
        });
    }
    @Override
    protected void onResume() {
        if (isInternetPresent && adView == null) {

            // The AdView is added on the first resume only; later resumes keep that banner.
            displayAd();
        }

        super.onResume();
    }
    /**
     * adView is assigned before the steps that can throw, so after a failed setup onResume sees a
     * non-null adView and does not try again; exceptions are caught here, so the screen simply
     * shows no banner.
     */
    private void displayAd() {

        try {
            // Create the AdView

            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(MainActivity.Banner_Ad_id);

            // Lookup the banner container
            FrameLayout banner = (FrameLayout) findViewById(R.id.banner);
            // Add the AdView to the view hierarchy. The view will have no size
            // until the ad is loaded.
            banner.addView(adView);

            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);
        } catch (Exception e) {

        }
    }


    /**
     * An inner class, so it can use the activity's frames, screen size and resources directly.
     */
    public class ImageAdapter extends BaseAdapter {
        Context context;
        int background;
        public ImageAdapter(Context context) {
            this.context = context;
            // Reads the item background from MyGallery's first attribute; 0 is used when that
            // attribute is absent.
            TypedArray attr = obtainStyledAttributes(R.styleable.MyGallery);
            background = attr.getResourceId(0, 0);
            attr.recycle();
        }



        @Override
        public int getCount() {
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new ImageView is built on every call and convertView is not reused, so each shown
            // item decodes its frame again.
            ImageView imageView = new ImageView(context);
            BitmapFactory.Options localoptions =
                    new BitmapFactory.Options();
            // Decodes at one third of each dimension; for example, a 1200x900 drawable becomes
            // 400x300, one ninth of the pixels.
            localoptions.inSampleSize = 3;
            localBitmap = BitmapFactory.decodeResource(getResources(),frames[position],localoptions);
            imageView.setImageBitmap(
                    localBitmap);

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Each item is 1/1.2 of the screen; for example, 1920x1080 gives 1600x900.
            imageView.setLayoutParams(new Gallery.LayoutParams((int) (screenWidth/1.2),(int) (screenHeight/1.2)));

            imageView.setBackgroundColor(Color.GREEN);
            // Replaces the green colour set just above; a resource id of 0 removes the background.
            imageView.setBackgroundResource(background);
            return imageView;
        }

    }


}
