/*
 * Runs the home screen of a photo-frame app: it offers camera capture, gallery pick and a
 * saved-files screen, shows ads, and shows a grid of promoted apps. When a connection is found in
 * onCreate, it shows a wait dialog and polls every 500 ms for an interstitial ad, and the main
 * layout is inflated by initViews either when that ad closes or when the wait times out; offline,
 * the layout is inflated at once. initViews sizes the buttons from the screen metrics and, when
 * online, starts LoadApps, which then starts LoadApps_back; these fill the static appsList1 and
 * appsList2 that the home tiles and the exit dialog read. A captured or picked image goes to
 * CropImageActivity through CropUtil.picpath and the static click flag.
 */
package com.rs.holy786photoframes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.rs.ads.App;
import com.rs.ads.XmlDataParser1;
import com.rs.ads.XmlDataParser2;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ShowToast")
public class MainActivity extends Activity {
	ImageView camera,gallery,viewfiles,more,rateus,app1,app2,app3,app4;
	TextView app1_text,app2_text,app3_text,app4_text,txt1,txt2,txt3;
	/**
	 * Promo entries for the four home tiles (appsList1) and the four exit-dialog tiles
	 * (appsList2); nothing in this class assigns them, and every reader checks them for null and
	 * size first.
	 */
	public static List<App> appsList1;
	public static List<App> appsList2;
	/**
	 * Holds a single image file, not a folder: initViews gives it a new timestamped name, the
	 * camera writes its capture there, and onActivityResult and exit read it back.
	 */
	public static File sdImageMainDirectory;
	/**
	 * Request code for the camera result; the gallery pick uses request code 0 instead.
	 */
	public static final int CAMERA_REQUEST = 1888; 
	public static int screenWidth;
	public static int screenHeight;
	int count = 0;
	/**
	 * Set to 1 after a gallery pick and to 2 after a camera capture; it is public static, so it
	 * can be read without an instance of this activity.
	 */
	public static int click = 0;
	public static String path;
	Uri outputFileUri;
	public static final int LOAD_IMAGE = 1;
	private Dialog customDialog;
	/**
	 * Shared pulse animation, built once in onCreate and started on the promo tiles of both the
	 * home screen and the exit dialog.
	 */
	private Animation animation;
	//ad variables
		private InterstitialAd interstitialAd;
		private InterstitialAd interstitialExitAd;
		public static String Banner_Ad_id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
		// The promoted-apps feed that LoadApps and LoadApps_back read.
		public static String Apps_Feed_url = "http://localhost:8080/apps.xml";
		private String Interstitial_Ad_id_entry = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
		private String  Interstitial_Ad_id_exit = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
		private AdView  adView;
		private ConnectionDetector cd;
		/**
		 * Read only once, in onCreate; it decides whether ads load, whether the more/rate buttons
		 * are set up and how the back press behaves, so a connection that changes later is not
		 * seen.
		 */
		private Boolean isInternetPresent = false;		
		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Scales each tile from 100% to 90% around its own centre; with REVERSE and INFINITE
		// repeat, each 300 ms leg runs back and forth, so one full pulse takes 600 ms and never
		// stops on its own.
		animation = new ScaleAnimation(
			    1.0f, 0.9f,1.0f, 0.9f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF ,0.5f);
				// duration in ms for the transition to finish
				animation.setDuration(300);
				// interpolator in use
				animation.setInterpolator(new LinearInterpolator());
				// number of repeated transform
				animation.setRepeatCount(Animation.INFINITE);
				// pulse back and forth
				animation.setRepeatMode(Animation.REVERSE);
				
				cd = new ConnectionDetector(getApplicationContext());
				isInternetPresent = cd.isConnectingToInternet();
			  	if(isInternetPresent)
			  	{
			  		// The load is requested before startTimer so that the first 500 ms poll can
			  		// already find the ad. The listener is set after the requests; when the ad is
			  		// dismissed it preloads a fresh ad and only then inflates the main layout,
			  		// because the timer path showed the ad in place of the layout.
			  		interstitialAd = new InterstitialAd(MainActivity.this);
					interstitialAd.setAdUnitId(Interstitial_Ad_id_entry);
					requestNewInterstitial();  	
			  		startTimer();
			  		requestNewInterstitial();
					interstitialAd.setAdListener(new AdListener() {									
							@Override
						    public void onAdClosed() {
								requestNewInterstitial();
								setContentView(R.layout.activity_main);
								initViews();
				            }
					});
			  	}
			  	else{
			  			// Offline path: no ad wait, so the layout and its views are set up at
			  			// once.
			  			setContentView(R.layout.activity_main);
			  			initViews();
			  		}
			  	// Creates and caches the app tracker through getTracker.
			  	getTracker(TrackerName.APP_TRACKER);
	}
	/**
	 * Builds a default ad request and loads it into interstitialAd. That field is set only on the
	 * online path of onCreate, so this may only run after it.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest1);
	}

/**
 * Must run after setContentView(R.layout.activity_main), because every findViewById here targets
 * that layout. It also stores the screen size in static fields that the exit dialog reuses.
 * Example with a 1080 px wide screen: the camera, gallery and files buttons become 360 px squares,
 * each promo tile is 270 px tall and more/rate are 216 px squares.
 */
public	void initViews(){
	
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;	
		
		txt1 = (TextView)findViewById(R.id.camtext);
		txt2 = (TextView)findViewById(R.id.galtext);
		txt3 = (TextView)findViewById(R.id.vftext);
		
		LinearLayout moreApps2 = (LinearLayout)findViewById(R.id.moreApps2);
		// The promo block takes screenHeight/2.3 of the height, e.g. 1920 / 2.3 → 834 px.
		moreApps2.getLayoutParams().height = (int) (screenHeight/2.3f);
		app1 = (ImageView)findViewById(R.id.app1);
		app2 = (ImageView)findViewById(R.id.app2);
		app3 = (ImageView)findViewById(R.id.app3);
		app4 = (ImageView)findViewById(R.id.app4);
		app1_text = (TextView)findViewById(R.id.app1_text);
		app2_text = (TextView)findViewById(R.id.app2_text);
		app3_text = (TextView)findViewById(R.id.app3_text);
		app4_text = (TextView)findViewById(R.id.app4_text);
		app1.getLayoutParams().height = screenWidth/4;
		app2.getLayoutParams().height = screenWidth/4;
		app3.getLayoutParams().height = screenWidth/4;
		app4.getLayoutParams().height = screenWidth/4;
		
		camera = (ImageView)findViewById(R.id.camera);
	  	ViewGroup.LayoutParams cameraparams = camera.getLayoutParams();
	  	cameraparams.width = screenWidth/3;
	  	cameraparams.height = screenWidth/3;
	  
	  	gallery = (ImageView)findViewById(R.id.gallery);
	  	ViewGroup.LayoutParams galleryparams = gallery.getLayoutParams();
	  	galleryparams.width = screenWidth/3;
	  	galleryparams.height = screenWidth/3;
	  	
	  	viewfiles = (ImageView)findViewById(R.id.viewfiles);
	  	ViewGroup.LayoutParams viewfilesparams = viewfiles.getLayoutParams();
	  	viewfilesparams.width = screenWidth/3;
	  	viewfilesparams.height = screenWidth/3;
	  	
	  	// Each tile opens the store URL of the entry at its own index; the size check makes a tap
	  	// do nothing while the list is still missing or shorter.
	  	app1.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				if(appsList1!=null)
				if(appsList1.size()>=1)
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsList1.get(0).getAppUrl())));
			}
		});
	  	
	  	app2.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				if(appsList1!=null)
				if(appsList1.size()>=2)
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsList1.get(1).getAppUrl())));
			}
		});
		
	  	app3.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				if(appsList1!=null)
				if(appsList1.size()>=3)
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsList1.get(2).getAppUrl())));
			}
		});
	  	
		app4.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				if(appsList1!=null)
				if(appsList1.size()>=4)
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsList1.get(3).getAppUrl())));
			}
		});
	  	
	  	// The more and rate buttons get their drawables and listeners only when online; offline
	  	// they keep the layout defaults and react to no taps.
	  	if(isInternetPresent)
	  	{
		  	more = (ImageView)findViewById(R.id.more);
		  	ViewGroup.LayoutParams moreparams = more.getLayoutParams();
		  	moreparams.width = screenWidth/5;
		  	moreparams.height = screenWidth/5;
		  	
		  	rateus = (ImageView)findViewById(R.id.rate);
		  	ViewGroup.LayoutParams rateparams = rateus.getLayoutParams();
		  	rateparams.width = screenWidth/5;
		  	rateparams.height = screenWidth/5;
		  	
		  	// A StateListDrawable picks the first state set that matches, so the pressed and
		  	// focused entries must come before the empty catch-all set, or the normal image would
		  	// always win.
		  	StateListDrawable states = new StateListDrawable();
			states.addState(new int[] { android.R.attr.state_pressed },
				getResources().getDrawable(R.drawable.moreappspress));
			states.addState(new int[] { android.R.attr.state_focused },
				getResources().getDrawable(R.drawable.moreappspress));
			states.addState(new int[] { },
				getResources().getDrawable(R.drawable.moreapps));
			more.setBackgroundDrawable(states);
		  	
		  	StateListDrawable states1 = new StateListDrawable();
			states1.addState(new int[] { android.R.attr.state_pressed },
				getResources().getDrawable(R.drawable.likepress));
			states1.addState(new int[] { android.R.attr.state_focused },
				getResources().getDrawable(R.drawable.likepress));
			states1.addState(new int[] { },
				getResources().getDrawable(R.drawable.like));
			rateus.setBackgroundDrawable(states1);
			
	  	more.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v1) {
				Intent localIntent = new Intent(Intent.ACTION_VIEW);
				// Opens a store search for the publisher's apps.
				localIntent.setData(Uri.parse("market://search?q=pub:SampleStudio"));
				startActivity(localIntent);
			}
		});
	  	
	  	rateus.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// Opens this app's own store page, built from the runtime package name.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName())));
			}
		});
		
	  	}
	  	
	  	StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed },
			getResources().getDrawable(R.drawable.camerapress));
		states.addState(new int[] { android.R.attr.state_focused },
			getResources().getDrawable(R.drawable.camerapress));
		states.addState(new int[] { },
			getResources().getDrawable(R.drawable.camera));
		camera.setBackgroundDrawable(states);
		
		StateListDrawable states1 = new StateListDrawable();
		states1.addState(new int[] { android.R.attr.state_pressed },
			getResources().getDrawable(R.drawable.gallerypress));
		states1.addState(new int[] { android.R.attr.state_focused },
			getResources().getDrawable(R.drawable.gallerypress));
		states1.addState(new int[] { },
			getResources().getDrawable(R.drawable.gallery));
		gallery.setBackgroundDrawable(states1);
	  	
		StateListDrawable states2 = new StateListDrawable();
		states2.addState(new int[] { android.R.attr.state_pressed },
			getResources().getDrawable(R.drawable.viewfilespress));
		states2.addState(new int[] { android.R.attr.state_focused },
			getResources().getDrawable(R.drawable.viewfilespress));
		states2.addState(new int[] { },
			getResources().getDrawable(R.drawable.viewfiles));
		viewfiles.setBackgroundDrawable(states2);
	  	
	  	// Output folder on external storage; it is created when missing, and the result of mkdirs
	  	// is not checked.
	  	File root =  new File(Environment.getExternalStorageDirectory() + File.separator + "Holy 786 Photo Frames Camera" + File.separator);
	  	if(!root.exists()){
			root.mkdirs();
		}
	   // Naming the file after the current millisecond time gives a new target file each time
	   // initViews runs, so an earlier capture is not written over.
	   sdImageMainDirectory = new File(root,String.valueOf(System.currentTimeMillis())+"Holy 786 Photo Frames.jpg");
	  	   
	  	    camera.setOnClickListener(new OnClickListener() {
	  	
	  	      @Override
	  	        public void onClick(View arg0) {
	  	    	  // With EXTRA_OUTPUT the camera app writes the full-size image to this file
	  	    	  // instead of returning only a thumbnail in the result intent.
	  	    	  outputFileUri = Uri.fromFile(sdImageMainDirectory);
	  	    	  Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
	  	    	  intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	  	    	  startActivityForResult(intent, CAMERA_REQUEST);
	  	        }
	  	    });
	  	
	
		gallery.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Picks from the internal media store and comes back to onActivityResult with
				// request code 0.
				Intent intent = new Intent(Intent.ACTION_PICK,
						 MediaStore.Images.Media.INTERNAL_CONTENT_URI);
				 startActivityForResult(intent, 0);
			}
		});
		
		viewfiles.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// If the gallery screen cannot be started, the exception is caught and a toast is
				// shown instead.
				try{
					Intent intent = new Intent(MainActivity.this,GalleryActivity.class);
					startActivity(intent);
				}catch(Exception e){
					
					Toast.makeText(getApplicationContext(), "There are no images", Toast.LENGTH_LONG).show();
				}
					
			}
		});
		
		// Online only: the promo feed, the tracker and the banner, which needs the banner frame of
		// the layout that was just inflated.
		if(isInternetPresent)
		{
			
			new LoadApps().execute("");	
			getTracker(TrackerName.APP_TRACKER);		
			displayAd();

		}
		
	}
	
	/**
	 * State shared between startTimer and the timer task: the wait dialog, the running timer and
	 * the tick count.
	 */
	private ProgressDialog progressDialog;
	Timer timer;
	TimerTask timerTask;
	public int timercount;
	final Handler handler = new Handler();
	
	/**
	 * Shows a wait dialog that cannot be cancelled and schedules the poll with no delay and a 500
	 * ms period, so the first tick runs at once.
	 */
	public void startTimer() {
			  	
				progressDialog = ProgressDialog.show(MainActivity.this, null, "please wait...", false,false);

				timer = new Timer();				
				timercount=0;
				initializeTimerTask();
				timer.schedule(timerTask,0, 500);
			}

			
			
	/**
	 * TimerTask.run executes on the Timer's own thread, so each tick posts its work to handler;
	 * that handler was created on the main thread when the field was set up, so showing the ad and
	 * touching views happen on the UI thread.
	 */
	public void initializeTimerTask() {
				timerTask = new TimerTask() {
							@Override
							public void run() {
								handler.post(new Runnable() {
											@Override
											public void run() {										
							// The timeout check fires first on the 15th tick (timercount 15 > 14);
							// at 500 ms per tick starting at 0 ms, that is about 7 seconds after
							// startTimer.
							timercount++;						
							if (interstitialAd.isLoaded()) {									
									interstitialAd.show();
									if(timer != null){
										timer.cancel();
										timer = null;
				         			progressDialog.dismiss();
									}
							}					
							
							// give up waiting for the ad and show the main screen
							if (timercount > 14) {								
									// The timer can already be null here if the ad was shown on
									// this same tick.
									if(timer!=null)
									{
								       timer.cancel();
									}
									timer = null;
									progressDialog.dismiss();
								setContentView(R.layout.activity_main);
							  			initViews();
													}
														}
														});
														}
						};
		    	}

	/**
	 * Both branches hand an image URI to CropImageActivity through the static CropUtil.picpath.
	 * Any exception, such as a gallery result whose intent is null, is swallowed, so a failed pick
	 * only returns to this screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
		if (resultCode == RESULT_OK) {
			 if (requestCode == 0) 
			 {
				 // The gallery returns the chosen image as a content URI in the result intent.
				 Uri selectedImageURI = data.getData();
					CropUtil.picpath = selectedImageURI;
					
					Intent i1 = new Intent(MainActivity.this,CropImageActivity.class);
					i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i1);
					click = 1;
			 }
			 else if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK)  {				
				 // For the camera, the URI is rebuilt from the file given as EXTRA_OUTPUT, because
				 // the result intent does not have to carry one.
				 click = 2;
				 CropUtil.picpath = Uri.fromFile(MainActivity.sdImageMainDirectory);
		    		
		    	 Intent i1 = new Intent(MainActivity.this,CropImageActivity.class);
		    	 startActivity(i1);
			 }
			
		}
	}catch(Exception e){}
	}
	
	/**
	 * Adds a banner AdView to the banner frame and loads a default request. It needs the main
	 * layout to be set, and any exception is swallowed, so a failure leaves the frame empty.
	 */
	private void displayAd(){
		try{
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(Banner_Ad_id);
		FrameLayout banner = (FrameLayout)findViewById(R.id.banner);
		banner.addView(adView);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		}catch(Exception e){}
	}
	/**
	 * Keys for the tracker cache; every key is built from the same app_tracker configuration in
	 * getTracker.
	 */
	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	/**
	 * Creates a tracker the first time a key is asked for and returns the cached one after that;
	 * it is synchronized so two callers cannot create two trackers for one key.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			       Tracker t = analytics.newTracker(R.xml.app_tracker);
			mTrackers.put(trackerId, t);

		}
		return mTrackers.get(trackerId);
	}
	@Override
	public void onBackPressed() {
		
		// Offline, the back press finishes at once with no dialog; the dialog below is only
		// reached online.
		if(isInternetPresent)
	  	{
			   // interstitialExitAd is never assigned here, so when online this always goes to
			   // exit() and returns; the dialog built below follows only an exit ad.
			   if(interstitialExitAd != null && interstitialExitAd.isLoaded())
			   {
					interstitialExitAd.show();
				}
				else{
					exit();
					return;
				}		
	
		try{
			
			interstitialAd = null;
			customDialog = new Dialog(MainActivity.this);
			customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customDialog.setContentView(R.layout.exit_layout);
			customDialog.setCancelable(false);
			customDialog.show();
	
			RelativeLayout root = (RelativeLayout) customDialog.findViewById(R.id.rootLayout);
			LinearLayout appsbg = (LinearLayout) customDialog.findViewById(R.id.appsbg);
			ImageView cancel = (ImageView) customDialog.findViewById(R.id.cancel);
			ImageView exitButton = (ImageView) customDialog.findViewById(R.id.exit);
			
			ImageView app1 = (ImageView)customDialog.findViewById(R.id.app1);
			ImageView app2 = (ImageView)customDialog.findViewById(R.id.app2);
			ImageView app3 = (ImageView)customDialog.findViewById(R.id.app3);
			ImageView app4 = (ImageView)customDialog.findViewById(R.id.app4);
			TextView app1Name = (TextView)customDialog.findViewById(R.id.app1name);
			TextView app2Name = (TextView)customDialog.findViewById(R.id.app2name);
			TextView app3Name = (TextView)customDialog.findViewById(R.id.app3name);
			TextView app4Name = (TextView)customDialog.findViewById(R.id.app4name);
			
			// Names are filled only when the list holds exactly four entries; exit() accepts four
			// or more.
			if(appsList2!=null && appsList2.size()==4){
				app1Name.setText(appsList2.get(0).getAppName());
				app2Name.setText(appsList2.get(1).getAppName());
				app3Name.setText(appsList2.get(2).getAppName());
				app4Name.setText(appsList2.get(3).getAppName());

			}
	
			// Sizes are scaled from a 480x800 reference, multiplying before dividing to keep
			// integer precision. For a 1080x1920 screen: the root is 1012x1800, the exit button is
			// 675x276 at left 135, top 1080, and cancel is 675x300 at left 135, top 1320.
			FrameLayout.LayoutParams p10 = new  FrameLayout.LayoutParams((screenWidth*450) / 480, (screenHeight*750) / 800);
  			root.setLayoutParams(p10);
  			
  			RelativeLayout.LayoutParams p3;
  			p3 =  new RelativeLayout.LayoutParams((screenWidth*300) / 480, (screenHeight*115) / 800);
  			p3.setMargins((screenWidth*60) / 480, (screenHeight*450 ) / 800, 0, 0);
  			exitButton.setLayoutParams(p3);
  			
  			RelativeLayout.LayoutParams p4;
  			p4 =  new RelativeLayout.LayoutParams((screenWidth*300) / 480, (screenHeight*125) / 800);
  			p4.setMargins((screenWidth*60) / 480, (screenHeight*550 ) / 800, 0, 0);
  			cancel.setLayoutParams(p4);
  			
  			RelativeLayout.LayoutParams p111;
  			// The tile background is full width and screenWidth/1.1 tall, e.g. 1080 → 981 px.
  			p111 =  new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth/1.1));
  			p111.setMargins((screenWidth/50), 0, screenWidth/50, 0);
  			appsbg.setLayoutParams(p111);
  			
  	if(isInternetPresent)
	  	{
  		// Lays the tiles out in a 2x2 grid, each a third of the width and a fifth of the height;
  		// the right column starts half a width further right and the second row one tile height
  		// lower. For 1080x1920: 360x384 tiles, lefts 54 and 594, tops 120 and 504.
  		RelativeLayout.LayoutParams p5;
  			p5 =  new RelativeLayout.LayoutParams(screenWidth/3, screenHeight/5);
  			p5.setMargins(screenWidth/20, (screenWidth/9), 0, 0);
  			app1.setLayoutParams(p5);
  			
  			RelativeLayout.LayoutParams p6;
  			p6 =  new RelativeLayout.LayoutParams(screenWidth/3, screenHeight/5);
  			p6.setMargins((screenWidth/20)+(screenWidth/2), (screenWidth/9), 0, 0);
  			app2.setLayoutParams(p6);
  			
  			RelativeLayout.LayoutParams p7;
  			p7 =  new RelativeLayout.LayoutParams(screenWidth/3, screenHeight/5);
  			p7.setMargins(screenWidth/20, (screenWidth/9)+(screenHeight/5), 0, 0);
  			app3.setLayoutParams(p7);
  			
  			RelativeLayout.LayoutParams p8;
  			p8 =  new RelativeLayout.LayoutParams(screenWidth/3, screenHeight/5);
  			p8.setMargins((screenWidth/20)+(screenWidth/2), (screenWidth/9)+(screenHeight/5), 0, 0);
  			app4.setLayoutParams(p8);
	  	}
  			
  			// Labels use the same grid sizes; for 1080x1920 the lefts are 43 and 583 and the tops
  			// are 15 and 1920 / 2.1 → 914.
  			RelativeLayout.LayoutParams p11;
  			p11 =  new RelativeLayout.LayoutParams(screenWidth/3, screenHeight/5);
  			p11.setMargins((screenWidth/25), 15, 0, 0);
  			app1Name.setLayoutParams(p11);
  			
  			RelativeLayout.LayoutParams p12;
  			p12 =  new RelativeLayout.LayoutParams(screenWidth/3, screenHeight/5);
  			p12.setMargins((screenWidth/25)+(screenWidth/2), 15, 0, 0);
  			app2Name.setLayoutParams(p12);
  			
  			RelativeLayout.LayoutParams p13;
  			p13 =  new RelativeLayout.LayoutParams(screenWidth/3, screenHeight/5);
  			p13.setMargins(screenWidth/25, (int) (screenHeight/2.1), 0, 0);
  			app3Name.setLayoutParams(p13);
  			
  			RelativeLayout.LayoutParams p14;
  			p14 =  new RelativeLayout.LayoutParams(screenWidth/3, screenHeight/5);
  			p14.setMargins((screenWidth/25)+(screenWidth/2), (int) (screenHeight/2.1), 0, 0);
  			app4Name.setLayoutParams(p14);
  			
  			if(appsList2!=null)
  			if(appsList2.size()>=4){
  			app1.setImageBitmap(appsList2.get(0).getImage());
  			app2.setImageBitmap(appsList2.get(1).getImage());
  			app3.setImageBitmap(appsList2.get(2).getImage());
  			app4.setImageBitmap(appsList2.get(3).getImage());
  		
  			// The four tiles share one Animation object, so they pulse in step.
  			app1.startAnimation(animation);
  			app2.startAnimation(animation);
  			app3.startAnimation(animation);
  			app4.startAnimation(animation);
  			}
  			
  			if(isInternetPresent)
  		  	{
  			if(appsList2!=null)
  	  	  	  if (appsList2.size()>=4){
  			// Tap listeners are added only when online and all four entries exist; otherwise the
  			// tiles only show their images.
  			app1.setOnClickListener(new OnClickListener() {
  				
  				@Override
  				public void onClick(View v) {
  					if(appsList2!=null)
  					if(appsList2.size()>=1)
  					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsList2.get(0).getAppUrl())));
  				}
  			});
  			
  		  	app2.setOnClickListener(new OnClickListener() {
  				
  				@Override
  				public void onClick(View v) {
  					if(appsList2!=null)
  					if(appsList2.size()>=2)
  					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsList2.get(1).getAppUrl())));
  				}
  			});
  		  	
  		  	app3.setOnClickListener(new OnClickListener() {
  				
  				@Override
  				public void onClick(View v) {
  					if(appsList2!=null)
  					if(appsList2.size()>=3)
  					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsList2.get(2).getAppUrl())));
  				}
  			});
  		  	
  			app4.setOnClickListener(new OnClickListener() {
  				
  				@Override
  				public void onClick(View v) {
  					if(appsList2!=null)
  					if(appsList2.size()>=4)
  					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsList2.get(3).getAppUrl())));
  				}
  			});
	}}
  			// Cancel only closes the dialog and keeps the activity running; exit closes the dialog
  			// and finishes the activity.
  			cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					customDialog.dismiss();				
				}
	});	
  			exitButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				customDialog.dismiss();
					finish();			
			}
});		}catch(Exception e){}
	}else{
		finish();
	}	}

	/**
	 * Animates a view's height in layout params: mode 0 grows it from 0 to height, mode 1 shrinks
	 * it from height to 0, and any other mode changes nothing. Example with height 200 at
	 * interpolated time 0.25: mode 0 sets 50 px and mode 1 sets 150 px.
	 */
	public class CustomAnimation1 extends Animation {
		private View view;
		private int height;
		private int mode;
		public CustomAnimation1(View view, int height, int mode) {
			this.view = view;
			this.height = height;
			this.mode = mode;
			// The view is made visible when the animation is built, so a growing view shows from
			// its first frame.
			view.setVisibility(View.VISIBLE);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			if (mode == 0) {
				// Growth stops once the current height reaches the target; the else branch then
				// snaps to the exact height, which also covers the final frame where rounding down
				// could leave it short.
				if (interpolatedTime < 1.0 && view.getLayoutParams().height < height) {
					int modHt = (int) (height * interpolatedTime);
					view.getLayoutParams().height = modHt;
					view.requestLayout();
				} else {
					view.getLayoutParams().height = height;
					view.requestLayout();
				}
			}
			if (mode == 1) {
				// Shrinking ends at exactly 0 on the final frame, or as soon as the height is no
				// longer positive.
				if (interpolatedTime < 1.0 && view.getLayoutParams().height > 0) {
					int modHt = (int) (height * interpolatedTime);
					view.getLayoutParams().height = height - modHt;
					view.requestLayout();
				} else {
					view.getLayoutParams().height = 0;
					view.requestLayout();
				}
			}
		}

		@Override
		public boolean willChangeBounds() {
			return true;
		}
	}
	
	/**
	 * Builds the exit dialog with the same layout math as onBackPressed. It is called only from
	 * the online branch there, so its isInternetPresent checks pass when reached that way. Names
	 * fill when the list holds four or more entries.
	 */
	public void exit(){
		    
			customDialog = new Dialog(MainActivity.this);
			customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customDialog.setContentView(R.layout.exit_layout);
			customDialog.setCancelable(false);
			customDialog.show();
	
			RelativeLayout root = (RelativeLayout) customDialog.findViewById(R.id.rootLayout);
			LinearLayout appsbg = (LinearLayout) customDialog.findViewById(R.id.appsbg);
			ImageView cancel = (ImageView) customDialog.findViewById(R.id.cancel);
			ImageView exitButton = (ImageView) customDialog.findViewById(R.id.exit);
			
			ImageView app1 = (ImageView)customDialog.findViewById(R.id.app1);
			ImageView app2 = (ImageView)customDialog.findViewById(R.id.app2);
			ImageView app3 = (ImageView)customDialog.findViewById(R.id.app3);
			ImageView app4 = (ImageView)customDialog.findViewById(R.id.app4);
			TextView app1Name = (TextView)customDialog.findViewById(R.id.app1name);
			TextView app2Name = (TextView)customDialog.findViewById(R.id.app2name);
			TextView app3Name = (TextView)customDialog.findViewById(R.id.app3name);
			TextView app4Name = (TextView)customDialog.findViewById(R.id.app4name);
			
			if(appsList2!=null)
			if(appsList2.size()>=4){
				app1Name.setText(appsList2.get(0).getAppName());
				app2Name.setText(appsList2.get(1).getAppName());
				app3Name.setText(appsList2.get(2).getAppName());
				app4Name.setText(appsList2.get(3).getAppName());
			}
	
			FrameLayout.LayoutParams p10 = new  FrameLayout.LayoutParams((screenWidth*450) / 480, (screenHeight*750) / 800);
  			root.setLayoutParams(p10);
  			
  			RelativeLayout.LayoutParams p3;
  			p3 =  new RelativeLayout.LayoutParams((screenWidth*300) / 480, (screenHeight*115) / 800);
  			p3.setMargins((screenWidth*60) / 480, (screenHeight*450 ) / 800, 0, 0);
  			exitButton.setLayoutParams(p3);
  			
  			RelativeLayout.LayoutParams p4;
  			p4 =  new RelativeLayout.LayoutParams((screenWidth*300) / 480, (screenHeight*125) / 800);
  			p4.setMargins((screenWidth*60) / 480, (screenHeight*550 ) / 800, 0, 0);
  			cancel.setLayoutParams(p4);
  			
  			RelativeLayout.LayoutParams p111;
  			p111 =  new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth/1.1));
  			p111.setMargins((screenWidth/50), 0, screenWidth/50, 0);
  			appsbg.setLayoutParams(p111);
  			
  	if(isInternetPresent)
	  	{
  		RelativeLayout.LayoutParams p5;
  			p5 =  new RelativeLayout.LayoutParams(screenWidth/3, screenHeight/5);
  			p5.setMargins(screenWidth/20, (screenWidth/9), 0, 0);
  			app1.setLayoutParams(p5);
  			
  			RelativeLayout.LayoutParams p6;
  			p6 =  new RelativeLayout.LayoutParams(screenWidth/3, screenHeight/5);
  			p6.setMargins((screenWidth/20)+(screenWidth/2), (screenWidth/9), 0, 0);
  			app2.setLayoutParams(p6);
  			
  			RelativeLayout.LayoutParams p7;
  			p7 =  new RelativeLayout.LayoutParams(screenWidth/3, screenHeight/5);
  			p7.setMargins(screenWidth/20, (screenWidth/9)+(screenHeight/5), 0, 0);
  			app3.setLayoutParams(p7);
  			
  			RelativeLayout.LayoutParams p8;
  			p8 =  new RelativeLayout.LayoutParams(screenWidth/3, screenHeight/5);
  			p8.setMargins((screenWidth/20)+(screenWidth/2), (screenWidth/9)+(screenHeight/5), 0, 0);
  			app4.setLayoutParams(p8);
	  	}
  			
  			RelativeLayout.LayoutParams p11;
  			p11 =  new RelativeLayout.LayoutParams(screenWidth/3, screenHeight/5);
  			p11.setMargins((screenWidth/25), 15, 0, 0);
  			app1Name.setLayoutParams(p11);
  			
  			RelativeLayout.LayoutParams p12;
  			p12 =  new RelativeLayout.LayoutParams(screenWidth/3, screenHeight/5);
  			p12.setMargins((screenWidth/25)+(screenWidth/2), 15, 0, 0);
  			app2Name.setLayoutParams(p12);
  			
  			RelativeLayout.LayoutParams p13;
  			p13 =  new RelativeLayout.LayoutParams(screenWidth/3, screenHeight/5);
  			p13.setMargins(screenWidth/25, (int) (screenHeight/2.1), 0, 0);
  			app3Name.setLayoutParams(p13);
  			
  			RelativeLayout.LayoutParams p14;
  			p14 =  new RelativeLayout.LayoutParams(screenWidth/3, screenHeight/5);
  			p14.setMargins((screenWidth/25)+(screenWidth/2), (int) (screenHeight/2.1), 0, 0);
  			app4Name.setLayoutParams(p14);
  			
  			if(appsList2!=null)
  			if(appsList2.size()>=4){
  			app1.setImageBitmap(appsList2.get(0).getImage());
  			app2.setImageBitmap(appsList2.get(1).getImage());
  			app3.setImageBitmap(appsList2.get(2).getImage());
  			app4.setImageBitmap(appsList2.get(3).getImage());
  		
  			app1.startAnimation(animation);
  			app2.startAnimation(animation);
  			app3.startAnimation(animation);
  			app4.startAnimation(animation);
  			}
  			
  			if(isInternetPresent)
  		  	{
  			if(appsList2!=null)
  	  	  	  if (appsList2.size()>=4){
  			app1.setOnClickListener(new OnClickListener() {
  				
  				@Override
  				public void onClick(View v) {
  					if(appsList2!=null)
  					if(appsList2.size()>=1)
  					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsList2.get(0).getAppUrl())));
  				}
  			});
  			
  		  	app2.setOnClickListener(new OnClickListener() {
  				
  				@Override
  				public void onClick(View v) {
  					if(appsList2!=null)
  					if(appsList2.size()>=2)
  					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsList2.get(1).getAppUrl())));
  				}
  			});
  		  	
  		  	app3.setOnClickListener(new OnClickListener() {
  				
  				@Override
  				public void onClick(View v) {
  					if(appsList2!=null)
  					if(appsList2.size()>=3)
  					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsList2.get(2).getAppUrl())));
  				}
  			});
  		  	
  			app4.setOnClickListener(new OnClickListener() {
  				
  				@Override
  				public void onClick(View v) {
  					if(appsList2!=null)
  					if(appsList2.size()>=4)
  					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsList2.get(3).getAppUrl())));
  				}
  			});
	}}
  			cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					customDialog.dismiss();				
				}
	});	
  			exitButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				// Besides closing, the exit button clears the interstitial reference and registers
				// the camera target file for deletion when the VM ends normally.
				interstitialAd = null;
				MainActivity.sdImageMainDirectory.deleteOnExit();
				customDialog.dismiss();
					finish();			
			}
});
	}
	
	/**
	 * Runs the first feed parser on a background thread, and on the UI thread fills the home tiles
	 * from appsList1. The Boolean result is not read, so a failed parse only leaves the tiles as
	 * they were.
	 */
	class LoadApps extends AsyncTask<String, Void, Boolean>
	{

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				XmlDataParser1 xmlDataParser = new XmlDataParser1();
				xmlDataParser.parseXmlData(Apps_Feed_url);
				return true;

			} catch (Exception e) {
				return false;
			}
		}
	@Override
		protected void onPostExecute(Boolean result) {
			
			super.onPostExecute(result);
			try{
				// The tiles are filled, made visible and set pulsing only when at least four
				// entries exist; a shorter list leaves all four untouched.
				if(appsList1!=null)
				if(appsList1.size()>=4){
					app1.setImageBitmap(appsList1.get(0).getImage());
					app2.setImageBitmap(appsList1.get(1).getImage());
					app3.setImageBitmap(appsList1.get(2).getImage());
					app4.setImageBitmap(appsList1.get(3).getImage());
					
					app1_text.setText(appsList1.get(0).getAppName());
					app2_text.setText(appsList1.get(1).getAppName());
					app3_text.setText(appsList1.get(2).getAppName());
					app4_text.setText(appsList1.get(3).getAppName());
				
					app1.setVisibility(View.VISIBLE);
					app2.setVisibility(View.VISIBLE);
					app3.setVisibility(View.VISIBLE);
					app4.setVisibility(View.VISIBLE);
					
					app1_text.setVisibility(View.VISIBLE);
					app2_text.setVisibility(View.VISIBLE);
					app3_text.setVisibility(View.VISIBLE);
					app4_text.setVisibility(View.VISIBLE);				

					app1.startAnimation(animation);
					app2.startAnimation(animation);
					app3.startAnimation(animation);
					app4.startAnimation(animation);
					
					}
	} catch (Exception e) {
			}	new LoadApps_back().execute("");}}
	
	/**
	 * Runs the second feed parser on a background thread and does nothing on the UI thread
	 * afterwards. The exit dialog reads appsList2 only when it is built, so a back press before
	 * this finishes shows the dialog without promo images.
	 */
	class LoadApps_back extends AsyncTask<String, Void, Boolean>
	{

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				XmlDataParser2 xmlDataParser = new XmlDataParser2();
				xmlDataParser.parseXmlData(Apps_Feed_url);
				return true;

			} catch (Exception e) {
				return false;
			}
		}
	@Override
		protected void onPostExecute(Boolean result) {			
			super.onPostExecute(result);		
	}}

}
