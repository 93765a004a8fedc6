package com.rs.holy786photoframes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Shows the saved jpgs from the "Holy 786 Photo Frames" folder on external storage with a preview
 * and a share button.
 */
public class GalleryActivity extends Activity {
	int rateExtra;
	InputStream in;
	ImageView share;
	ImageView wallpaper;
	TextView text;
	Animation animation;
	Gallery gallery;

	int pos;
	int screenHeight,screenWidth;

	private ImageView imageView;
	public static Bitmap bitmap;

	public static Bitmap bb;
	private AdView adView;
	private File file;
	private File files[];
    ConnectionDetector cd;
	private Boolean isInternetPresent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		try{
		// When SecondActivity.fromRateButton is 1 and the extra dfd is 1, the Play Store page of
		// this app opens; a missing extras bundle throws and is ignored.
		if(SecondActivity.fromRateButton==1)
		{
			rateExtra=getIntent().getExtras().getInt("dfd");
			if(rateExtra==1)
			{
		Intent intent=new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id="+getPackageName()));
		startActivity(intent);
			}
		}
		}catch(Exception e)
		{}
		setContentView(R.layout.galleryactivity);
		imageView = (ImageView) findViewById(R.id.image1);
		wallpaper = (ImageView) findViewById(R.id.img1);
		share=(ImageView)findViewById(R.id.img2);
		text=(TextView)findViewById(R.id.textView1);

		wallpaper.setVisibility(View.GONE);
		gallery=(Gallery)findViewById(R.id.gallery1);

		StateListDrawable  drawable1=new StateListDrawable();

		  drawable1.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.shareicon));
		
		  drawable1.addState(new int[]{android.R.attr.state_focused}, getResources().getDrawable(R.drawable.shareicon));
		  
		  drawable1.addState(new int[]{},getResources().getDrawable(R.drawable.share));
		
		share.setBackgroundDrawable(drawable1);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;


		animation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(ScaleAnimation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		share.startAnimation(animation);
		file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Holy 786 Photo Frames");
		if (file.exists()) {
			
			// Only names ending in lowercase ".jpg" are listed; listFiles returns null when the
			// folder cannot be read, which then counts as an empty folder.
			files = file.listFiles(new FilenameFilter() {
				
				public boolean accept(File dir, String name) {
					if(name.endsWith(".jpg"))return true;
					else return false;
					
				}
			});
			if (files == null) files = new File[0];
			// newest files first: reverse the listing
			File temp[]=files;
			files=new File[temp.length];
			int k=0;
			// listFiles gives no order: sorted by name, the millisecond prefix puts the oldest
			// first, so the reversal yields newest first.
			Arrays.sort(temp);
			for(int i=temp.length-1;i>=0;i--)
			files[k++]=temp[i];
			if(files.length>=1){
				text.setVisibility(View.GONE);
				gallery.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.VISIBLE);
				share.setVisibility(View.VISIBLE);
			// The large preview starts on the first file after the reversal.
			imageView.setImageURI(Uri.fromFile(files[0]));
			
			Gallery gallery = (Gallery) findViewById(R.id.gallery1);
			gallery.setAdapter(new ImageAdapter(this));
			gallery.setSpacing(1);
			
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position,
						long id) {
					// pos changes only on tap, so sharing before any tap sends files[0], which
					// matches the preview.
					pos=position;

					imageView.setImageURI(Uri.fromFile(files[position]));

				}
			});
			
			share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.setType("image/*");
					shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile( files[pos]));
					shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
					startActivity(Intent.createChooser(shareIntent, "Share using"));
				}
			});
			
			}
			else
			{
				text.setVisibility(View.VISIBLE);
				gallery.setVisibility(View.GONE);
				imageView.setVisibility(View.GONE);
				share.setVisibility(View.GONE);
			}
			// The preview is 90% of screen width and half the width tall; at 1080 px that is
			// 972x540.
			imageView.getLayoutParams().width = screenWidth-(screenWidth/10);
			imageView.getLayoutParams().height = (screenWidth/2);
		}
		else
		{
			text.setVisibility(View.VISIBLE);
			gallery.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
			share.setVisibility(View.GONE);
		}
	
	}

	public class ImageAdapter extends BaseAdapter {
		private Context context;
		private int itemBackground;

		public ImageAdapter(Context c) {
			context = c;
			// sets the gallery item background; wraps around the images
			TypedArray a = obtainStyledAttributes(R.styleable.MyGallery);
			itemBackground = a.getResourceId(0, 0);
			a.recycle();
		}

		// returns the number of images
		public int getCount() {
			return files.length;
		}

		// returns the position as the item
		public Object getItem(int position) {
			return position;
		}

		// returns the ID of an item
		public long getItemId(int position) {
			return position;
		}

		// returns an ImageView view
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(context);
			
			try {			
				imageView.setImageURI(Uri.fromFile(files[position]));
				
				// Thumbnails are a third by a quarter of MainActivity.screenWidth, which has to be
				// set before this screen opens.
				imageView.setLayoutParams(new Gallery.LayoutParams(MainActivity.screenWidth/3,MainActivity.screenWidth/4));
				imageView.setBackgroundResource(itemBackground);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			} catch (Exception e) {
			}
			return imageView;
		}
	}
	
	@Override
	protected void onResume() {
		if (isInternetPresent && adView == null) {
			// The banner is added on the first resume only; later resumes keep it.
			displayAd();
		}
		super.onResume();
	}

	private void displayAd() {

		try {
			// Create the AdView

			adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(MainActivity.Banner_Ad_id);

			// Lookup the banner container
			FrameLayout  banner = (FrameLayout) findViewById(R.id.banner);
			// Add the AdView to the view hierarchy. The view will have no size
			// until the ad is loaded.
			banner.addView(adView);

			// Create an ad request.
			AdRequest adRequest = new AdRequest.Builder().build();

			adView.loadAd(adRequest);
		} catch (Exception e) {

		}
	}
	
}
