/*
 * Runs the photo-editing screen: it shows the picture held in Utils.imageBitmap under a frame
 * overlay, with side buttons for frames, effects, text, the gallery and saving. The frame list and
 * the effect list share one side panel, and the isframe and iseffect flags decide whether a button
 * tap opens or closes its list. An effect is computed off the main thread by MyAsyncTask, always
 * starting from Utils.imageBitmap, so effects replace each other instead of stacking. Text typed
 * in the dialogs is kept in str and drawn into a bitmap with the chosen font (textface), textSize
 * and textColor, then placed on textImage with a Touch1 listener for gestures. Saving flattens
 * framelayout into a JPEG in the app folder, asks the media scanner to index it, and then either
 * shows a follow-up dialog or opens GalleryActivity, depending on the shared Utils.time and
 * Utils.count.
 */
package com.rs.holy786photoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Random;

public class SecondActivity extends Activity {
	/**
	 * Filled from the display metrics in onCreate and used in every size calculation on this
	 * screen. Because they are public static, other classes can also read the last values set
	 * here.
	 */
	public static int screenHeight, screenWidth;
	ImageView effectButton, addtextButton, edittextButton, fontcolorButton, fontstyleButton, frameButton, saveButton, viewButton;
	ImageView textviewButton, textImage, frameImage, galleryImage,saveimageButton,textapplyButton;
	ImageView fontsizeButton;
	LinearLayout linearButton;
	TextView textv, nameTextView;
	EditText nameEdittext;
	Button edittextokbtn, edittextcancelbtn;
	RelativeLayout lineardialog,lineardialog1, middle;
	final Context context = this;
	FrameLayout relative;
	/**
	 * The overlay text. While it is empty the save button offers an add-text dialog first; once it
	 * holds text, saving happens straight away.
	 */
	public String str = "";
	/**
	 * Ten frame drawables, indexed by the row position picked in the frame list.
	 */
	private int[] frames;
	ListView listframe;
	ListView listeffectimage;
	StateListDrawable states1, states2, states3, states4, states5;
	private AdView adView;
	Bitmap bitmap;
	Bitmap myBitmap;
	Bitmap[] effectframes;
	InterstitialAd mInterstitialAd;

	FrameLayout framelayout;
	Date date;
	public File file;
	/**
	 * Bounds used to clamp every colour channel produced by the effect methods below.
	 */
	public static final int COLOR_MIN = 0x00;
	public static final int COLOR_MAX = 0xFF;
	public static int fromRateButton=0;
	/**
	 * True means the next tap on that button opens its list; false means the list is open and the
	 * next tap closes it.
	 */
	Boolean isframe = true;
	Boolean iseffect = true;
	private AlertDialog mAlertDialog;
	Typeface tf1, tf2, tf3, tf4, tf5, tf6, tf7, tf8, tf9, tf10,tf11,tf12,tf13,tf14,tf15;
	ListView lv;
	private String[] listData;
	/**
	 * textSize is handed to Paint.setTextSize, so it is in pixels. textColor stays green until the
	 * colour picker's OK changes it, even though the dialog preview is shown in white.
	 */
	int textSize = 20;
	int textColor = Color.GREEN;
	public boolean framepress = false;
	public boolean effectpress = false;

	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform throws, so the
		// window setup comes first.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.second_main);


		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		frameImage = (ImageView) findViewById(R.id.frameImage);
		
		galleryImage = (ImageView) findViewById(R.id.galleryImage);
		textImage = (ImageView) findViewById(R.id.textImageView);
		
		linearButton = (LinearLayout) findViewById(R.id.linearLayout2);
		
		// LayoutParams are changed in place during onCreate, before the first layout pass, so the
		// new sizes apply without another layout request. For example, a 1280-pixel-wide screen
		// gives 1280 / 7 = 182.
		LayoutParams liparams = linearButton.getLayoutParams();
		liparams.width = screenWidth / 7;

		relative = (FrameLayout) findViewById(R.id.relative);

		

		// The photo and the frame come from static fields of Utils. The frame id is also rewritten
		// by the frame list below, so a chosen frame stays in Utils after this screen closes.
		galleryImage.setImageBitmap(Utils.imageBitmap);
		
		frameImage.setBackgroundResource(Utils.frameid);
		
		// Saved images go to this folder at the root of external storage. mkdirs also creates any
		// missing parent folders.
		file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Holy 786 Photo Frames");
		if (!file.exists()) {
			file.mkdirs();
		}

		date = new Date();

		frames = new int[] { R.drawable.f1, R.drawable.f2, R.drawable.f3,
				R.drawable.f4, R.drawable.f5, R.drawable.f6, R.drawable.f7,
				R.drawable.f8, R.drawable.f9, R.drawable.f10,

		};

		// Each typeface is loaded once here. Index n of the font list maps to tf(n+1), both in the
		// click listener below and in ListDataAdapter.getView.
		tf1 = Typeface.createFromAsset(getAssets(), "fonts/Head Case.ttf");
		tf2 = Typeface.createFromAsset(getAssets(), "fonts/influence.ttf");
		tf3 = Typeface.createFromAsset(getAssets(),
				"fonts/Pinstripe-Bitmap.ttf");
		tf4 = Typeface.createFromAsset(getAssets(), "fonts/FORTSSH_.ttf");
		tf5 = Typeface.createFromAsset(getAssets(), "fonts/My Angle.ttf");
		tf6 = Typeface.createFromAsset(getAssets(), "fonts/WithTheWaves.ttf");
		tf7 = Typeface.createFromAsset(getAssets(), "fonts/Old Bookshop HK.ttf");
		tf8 = Typeface.createFromAsset(getAssets(), "fonts/PalMod.ttf");
		tf9 = Typeface.createFromAsset(getAssets(), "fonts/Teenage Dreams.otf");
		tf10 = Typeface.createFromAsset(getAssets(), "fonts/Yedra Purpurea.ttf");
		tf11 = Typeface.createFromAsset(getAssets(), "fonts/Breakable.otf");
		tf12 = Typeface.createFromAsset(getAssets(), "fonts/Feathergraphy2.ttf");
		tf13 = Typeface.createFromAsset(getAssets(), "fonts/marcelle_script.ttf");
		tf14 = Typeface.createFromAsset(getAssets(), "fonts/ZombieTreats.ttf");
		tf15 = Typeface.createFromAsset(getAssets(), "fonts/Kingthings Inkydinky.ttf");
		
		// The list view is built in code rather than inflated, and it becomes the whole content of
		// the font-style AlertDialog.
		lv = new ListView(this);

		// Fifteen labels, one per typeface. Their count is what ListDataAdapter.getCount reports,
		// so each label shows in its own font.
		listData = new String[] { "select a font style", "select font style",
				"select a font style", "select a font style",
				"select a font style", "select a font style",
				"select a font style", "select a font style",
				"select a font style", "select a font style",
				"select a font style", "select a font style",
				"select a font style", "select a font style",
				"select a font style" };

		lv.setAdapter(new ListDataAdapter(listData));
		// Builds mAlertDialog around lv once. This has to happen before any row click, because
		// every case below cancels mAlertDialog.
		prepareAlertDialog();

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// nameTextView is the preview inside the text dialog, and that dialog is the only
				// place the font dialog can be opened from. textface is the font used at the next
				// apply.
				switch (position) {
				case 0:

					nameTextView.setTypeface(tf1);
					textface = tf1;
					mAlertDialog.cancel();
					break;
				case 1:

					nameTextView.setTypeface(tf2);
					textface = tf2;
					mAlertDialog.cancel();
					break;
				case 2:

					nameTextView.setTypeface(tf3);
					textface = tf3;
					mAlertDialog.cancel();

					break;
				case 3:

					nameTextView.setTypeface(tf4);
					textface = tf4;
					mAlertDialog.cancel();
					break;
				case 4:

					nameTextView.setTypeface(tf5);
					textface = tf5;
					mAlertDialog.cancel();

					break;
				case 5:

					nameTextView.setTypeface(tf6);
					textface = tf6;
					mAlertDialog.cancel();

					break;
				case 6:

					nameTextView.setTypeface(tf7);
					textface = tf7;
					mAlertDialog.cancel();

					break;
				case 7:

					nameTextView.setTypeface(tf8);
					textface = tf8;
					mAlertDialog.cancel();

					break;
				case 8:
					nameTextView.setTypeface(tf9);
					textface = tf9;
					mAlertDialog.cancel();
					break;
				case 9:
					nameTextView.setTypeface(tf10);
					textface = tf10;
					mAlertDialog.cancel();
					break;
				case 10:
					nameTextView.setTypeface(tf11);
					textface = tf11;
					mAlertDialog.cancel();
					break;
				case 11:
					nameTextView.setTypeface(tf12);
					textface = tf12;
					mAlertDialog.cancel();
					break;
				case 12:
					nameTextView.setTypeface(tf13);
					textface = tf13;
					mAlertDialog.cancel();
					break;
				case 13:
					nameTextView.setTypeface(tf14);
					textface = tf14;
					mAlertDialog.cancel();
					break;
				case 14:
					nameTextView.setTypeface(tf15);
					textface = tf15;
					mAlertDialog.cancel();
					break;
				}
			}
		});
		// Each side button is one seventh of the screen wide and one fifth high. For example, 1280
		// x 720 gives 182 x 144.
		frameButton = (ImageView) findViewById(R.id.framebtn);
		LayoutParams frmparams = frameButton.getLayoutParams();
		frmparams.width = screenWidth / 7;
		frmparams.height= screenHeight/5;
		saveButton = (ImageView) findViewById(R.id.savebtn);
		LayoutParams saveparams = saveButton.getLayoutParams();
		saveparams.width = screenWidth / 7;
		saveparams.height= screenHeight/5;
		effectButton = (ImageView) findViewById(R.id.effectbtn);
		LayoutParams effectparams = effectButton.getLayoutParams();
		effectparams.width = screenWidth / 7;
		effectparams.height= screenHeight/5;
		textviewButton = (ImageView) findViewById(R.id.textViewbtn);
		LayoutParams textviewparams = textviewButton.getLayoutParams();
		textviewparams.width = screenWidth / 7;
		textviewparams.height= screenHeight/5;
		viewButton = (ImageView) findViewById(R.id.savedImageViewbtn);
		LayoutParams viewparams = viewButton.getLayoutParams();
		viewparams.width = screenWidth / 7;
		viewparams.height= screenHeight/5;

		// 1280 / 4.5f = 284.44, which is truncated to 284 pixels.
		LayoutParams relativeparams = relative.getLayoutParams();
		relativeparams.width = (int) (screenWidth / 4.5f);

		listframe = (ListView) findViewById(R.id.listframeimage);
		

		listeffectimage = (ListView) findViewById(R.id.listeffectimage);
	
		LayoutParams listeffectparams = listeffectimage.getLayoutParams();
		listeffectparams.width = screenWidth / 7;

		// StateListDrawable uses the first state set that matches. The empty set matches every
		// state, so it is added last, as the default image.
		states1 = new StateListDrawable();
		states1.addState(new int[] { android.R.attr.state_pressed },
				getResources().getDrawable(R.drawable.frameicon));
		states1.addState(new int[] { android.R.attr.state_focused },
				getResources().getDrawable(R.drawable.frameicon));
		states1.addState(new int[] {},
				getResources().getDrawable(R.drawable.frame));
		frameButton.setBackgroundDrawable(states1);

		states2 = new StateListDrawable();
		states2.addState(new int[] { android.R.attr.state_pressed },
				getResources().getDrawable(R.drawable.saveicon));
		states2.addState(new int[] { android.R.attr.state_focused },
				getResources().getDrawable(R.drawable.saveicon));
		states2.addState(new int[] {},
				getResources().getDrawable(R.drawable.save));
		saveButton.setBackgroundDrawable(states2);

		states3 = new StateListDrawable();
		states3.addState(new int[] { android.R.attr.state_pressed },
				getResources().getDrawable(R.drawable.effecticon));
		states3.addState(new int[] { android.R.attr.state_focused },
				getResources().getDrawable(R.drawable.effecticon));
		states3.addState(new int[] {},
				getResources().getDrawable(R.drawable.effect));
		effectButton.setBackgroundDrawable(states3);

		states4 = new StateListDrawable();
		states4.addState(new int[] { android.R.attr.state_pressed },
				getResources().getDrawable(R.drawable.texticon));
		states4.addState(new int[] { android.R.attr.state_focused },
				getResources().getDrawable(R.drawable.texticon));
		states4.addState(new int[] {},
				getResources().getDrawable(R.drawable.text));
		textviewButton.setBackgroundDrawable(states4);

		states5 = new StateListDrawable();
		states5.addState(new int[] { android.R.attr.state_pressed },
				getResources().getDrawable(R.drawable.gallerymicon));
		states5.addState(new int[] { android.R.attr.state_focused },
				getResources().getDrawable(R.drawable.gallerymicon));
		states5.addState(new int[] {},
				getResources().getDrawable(R.drawable.gallerym));

		viewButton.setBackgroundDrawable(states5);
		
		// The static Touch state is reset before the listener is attached, so the photo starts
		// from a fresh matrix each time this screen is created.
		defaultPhotoZoomValues();
		
		

		galleryImage.setOnTouchListener(new Touch());
		
		
		
		
		frameButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the frame list hides the effect list and re-arms the effect button, so
				// the two lists never show at the same time.
				if (isframe) {
					relative.setVisibility(View.VISIBLE);
					listframe.setVisibility(View.VISIBLE);
					listeffectimage.setVisibility(View.INVISIBLE);
					isframe = false;
					iseffect = true;
					// A new adapter and click listener are installed each time the list is opened.
					listframe.setAdapter(new CustomListAdapter(
							SecondActivity.this));
					listframe.setOnItemClickListener(new OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							
							// position indexes the ten-entry frames array, so only rows 0 to 9 map
							// to a frame.
							Utils.frameid = frames[position];
							frameImage.setBackgroundResource(Utils.frameid);
							
							listframe.setVisibility(View.INVISIBLE);
							// Both flags go back to true, so the next tap on either button opens
							// its list again.
							iseffect = true;
							isframe = true;
						}
					});
				} else {
					listframe.setVisibility(View.INVISIBLE);
					isframe = true;
				}
			}
		});


		effectButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (iseffect) {
					// The frame list is hidden here, so the frame button's flag is re-armed to
					// match.
					isframe = true;
					relative.setVisibility(View.VISIBLE);
					listframe.setVisibility(View.INVISIBLE);
					listeffectimage.setVisibility(View.VISIBLE);
					iseffect = false;
					listeffectimage.setAdapter(new EffectGalleryImageAdapter(SecondActivity.this, effectframes));
					listeffectimage.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							listeffectimage.setVisibility(View.INVISIBLE);
							
							// An AsyncTask can run only once, so every pick gets a new task.
							// setposition must come before execute, because doInBackground reads
							// pos.
							MyAsyncTask myasynctask = new MyAsyncTask();
							myasynctask.setposition(position);
							myasynctask.execute();
							iseffect = true;
							isframe = true;
						}
					});

				} else {
					listeffectimage.setVisibility(View.INVISIBLE);
					iseffect = true;
				}
			}
		});


	textviewButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				final Dialog dialog = new Dialog(SecondActivity.this);
				dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.custom_text_view);
				lineardialog = (RelativeLayout) dialog
						.findViewById(R.id.customtextviewdialog);
				LayoutParams dialogparams1 = lineardialog.getLayoutParams();
				// Integer halves are added back together. A height of 720 gives 720 wide and 360 +
				// 120 = 480 high. A height of 721 gives 360 + 360 = 720 and 360 + 120 = 480.
				dialogparams1.width = screenHeight / 2 + screenHeight / 2;
				dialogparams1.height = screenHeight / 2 + screenHeight / 6;
				nameTextView = (TextView) dialog.findViewById(R.id.textView1);
				// The preview starts from the current str in white. The rendered overlay still
				// uses textColor.
				nameTextView.setText(str);
				nameTextView.setTextColor(Color.WHITE);
				edittextButton = (ImageView) dialog.findViewById(R.id.edittextbtn);
				LayoutParams edittextparams = edittextButton.getLayoutParams();
				edittextparams.width = screenWidth / 5;
				edittextparams.height= screenHeight/5;
				fontcolorButton = (ImageView) dialog.findViewById(R.id.textcolorbtn);
				LayoutParams fontcolorparam = fontcolorButton.getLayoutParams();
				fontcolorparam.height= screenHeight/5;
				fontcolorparam.width = screenWidth / 5;
				fontstyleButton = (ImageView) dialog.findViewById(R.id.textstylebtn);
				LayoutParams fontstyleparams = fontstyleButton.getLayoutParams();
				fontstyleparams.height= screenHeight/5;
				fontstyleparams.width= screenWidth / 5;
				textapplyButton = (ImageView) dialog.findViewById(R.id.applybtn);
				LayoutParams textapplyparams = textapplyButton.getLayoutParams();
				textapplyparams.width = screenWidth/5;
				textapplyparams.height= screenHeight/5;
				edittextButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// This inner dialog variable hides the outer text dialog. OK and Cancel
						// below therefore close only the edit dialog, and the text dialog stays
						// open.
						final Dialog dialog = new Dialog(SecondActivity.this);
						dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.custom_edit_text);
						lineardialog = (RelativeLayout) dialog.findViewById(R.id.sublin);
						LayoutParams dialogparams1 = lineardialog.getLayoutParams();
						dialogparams1.width = screenHeight / 2 + screenHeight / 2;
						dialogparams1.height = screenHeight / 2 + screenHeight / 6;
						textv = (TextView) dialog.findViewById(R.id.textView1);
						nameEdittext = (EditText) dialog
								.findViewById(R.id.nameedittext);
						// The field starts prefilled with the current str.
						nameEdittext.setText(str);
						edittextokbtn = (Button) dialog
								.findViewById(R.id.edittextokbtn);
						edittextcancelbtn = (Button) dialog
								.findViewById(R.id.edittextcancelbtn);
						edittextokbtn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (str.equals("")) {
									str = "Holy 786 Photo Frames";
								}
								// str takes whatever the field holds, including an empty value.
								// The apply button then puts the default text back when str is
								// empty.
								str = nameEdittext.getEditableText().toString();
								nameTextView.setText(str);
								dialog.dismiss();

							}
						});
						edittextcancelbtn
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
						dialog.show();
					}
				});

				fontcolorButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						colorpicker();
					}
				});

				fontstyleButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The same AlertDialog is reused for every font pick. Picking a row
						// cancels it again.
						mAlertDialog.show();
					}
				});

				textapplyButton.setOnClickListener(new OnClickListener() {
                 @Override
					public void onClick(View v) {
						
						
						if (str.equals("")) {
							str = "Holy 786 Photo Frames";
						}
						// str is never empty at this call, because of the check just above. That
						// matters, since textAsBitmap needs a non-empty string to get a non-zero
						// width.
						textImage.setImageBitmap(textAsBitmap(str, textSize, textColor,
								textface));
						// Here dialog refers to the outer text dialog, because the inner one is
						// declared only inside the edit listener.
						dialog.cancel();
						// defaultTextZoomValues resets Touch1 only the first time it is called in
						// this activity. Later applies keep the text overlay's current position
						// and scale.
						defaultTextZoomValues();
						// Every apply installs a new Touch1 listener on the text overlay.
						textImage.setOnTouchListener(new Touch1());
					}
				});

				dialog.show();
			}
		});
		// Opening the gallery from here leaves fromRateButton at whatever value it was last given.
		viewButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(SecondActivity.this,
						GalleryActivity.class);
				
				startActivity(intent);
			}
		});
		
	// This is the view saveImage captures, so whatever it draws is what the JPEG contains.
	framelayout = (FrameLayout) findViewById(R.id.frameLayout1);
	saveButton.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			// With no overlay text yet, the user first chooses between saving as-is and adding
			// text. An interstitial ad is also requested on this path only.
			if (str.equalsIgnoreCase("")) {
				
				// The side panel with the frame and effect lists is hidden before the dialog
				// opens.
				relative.setVisibility(View.INVISIBLE);
				final Dialog dialog2 = new Dialog(SecondActivity.this);
				dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog2.setContentView(R.layout.save_add_text);
				RelativeLayout mainrel=(RelativeLayout)dialog2.findViewById(R.id.mainrel);
				LayoutParams wmlp =mainrel.getLayoutParams();
				// Same sizing as the text dialog: on a 720-pixel-high screen this is 720 x 480.
				wmlp.width=screenHeight/2+screenHeight/2;
                wmlp.height=screenHeight/2+screenHeight/6;
                
				middle = (RelativeLayout) dialog2.findViewById(R.id.middle);
				saveimageButton = (ImageView) dialog2.findViewById(R.id.saveImage);
				LayoutParams saveimageparms =saveimageButton.getLayoutParams();
				saveimageparms.height=screenHeight/4;
				addtextButton = (ImageView) dialog2.findViewById(R.id.addtext);
				LayoutParams addtextparms =addtextButton.getLayoutParams();
				addtextparms.height=screenHeight/4;
				saveimageButton.setOnClickListener(new OnClickListener() {
					@Override
			public void onClick(View v) {
						// The choice dialog is closed before the save runs, and saveImage may then
						// open its own dialog.
						dialog2.dismiss();
						// saveImage tells whether the file was written.
						saveImage();
					}
				});
		
				
	
				
				// A new interstitial is created and requested on every tap of this path. The
				// listener shows it as soon as it reports loaded, and displayInterstitial checks
				// isLoaded again before showing it.
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial = new InterstitialAd(SecondActivity.this);
			    interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));
			    interstitial.loadAd(adRequest);
			    interstitial.setAdListener(new AdListener() {
			        @Override
			        public void onAdLoaded() {
			            displayInterstitial();
			        }
			    });
				addtextButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
				// GONE removes the frame button from the layout, not just from view, while the
				// text button is made visible.
				textviewButton.setVisibility(View.VISIBLE);
				frameButton.setVisibility(View.GONE);
						textdialog();
					}

					private void textdialog() {

						// Builds the same custom_text_view dialog as the text button, and wires
						// its buttons the same way.
						final Dialog dialog = new Dialog(SecondActivity.this);
						dialog.getWindow()
								.requestFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.custom_text_view);
						lineardialog1 = (RelativeLayout) dialog
								.findViewById(R.id.customtextviewdialog);
						LayoutParams dialogparams1 = lineardialog1
								.getLayoutParams();
						dialogparams1.width = screenHeight / 2
								+ screenHeight / 2;
						dialogparams1.height = screenHeight / 2
								+ screenHeight / 6;
						nameTextView = (TextView) dialog
								.findViewById(R.id.textView1);
						
						
						// The save/add-text choice dialog is closed once the text dialog is built.
						dialog2.cancel();
						nameTextView.setText("villagephotoframe");
						nameTextView.setTextColor(Color.WHITE);
						edittextButton = (ImageView) dialog
								.findViewById(R.id.edittextbtn);
						LayoutParams edittextparams = edittextButton
								.getLayoutParams();
						edittextparams.width = screenWidth / 5;
						edittextparams.height = screenHeight / 5;
						fontcolorButton = (ImageView) dialog
								.findViewById(R.id.textcolorbtn);
						LayoutParams fontcolorparam = fontcolorButton
								.getLayoutParams();
						fontcolorparam.height = screenHeight / 5;
						fontcolorparam.width = screenWidth / 5;
						fontstyleButton = (ImageView) dialog
								.findViewById(R.id.textstylebtn);
						LayoutParams fontstyleparams = fontstyleButton
								.getLayoutParams();
						fontstyleparams.height = screenHeight / 5;
						fontstyleparams.width = screenWidth / 5;
						textapplyButton = (ImageView) dialog
								.findViewById(R.id.applybtn);
						LayoutParams textapplyparams = textapplyButton
								.getLayoutParams();
						textapplyparams.width = screenWidth / 5;
						// On this path the apply button is a quarter of the screen height rather
						// than a fifth.
						textapplyparams.height = screenHeight / 4;
						
						// Guarantees the preview and the edit field start with some text.
						if(str.equalsIgnoreCase("")){
						str = "Holy 786 Photo Frames";
						}nameTextView.setText(str);
						edittextButton
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {

										final Dialog dialog = new Dialog(
												SecondActivity.this);
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialog.setContentView(R.layout.custom_edit_text);
										lineardialog = (RelativeLayout) dialog
												.findViewById(R.id.sublin);
										LayoutParams dialogparams1 = lineardialog
												.getLayoutParams();
										dialogparams1.width = screenHeight / 2
												+ screenHeight / 2;
										dialogparams1.height = screenHeight / 2
												+ screenHeight / 6;

										nameEdittext = (EditText) dialog
												.findViewById(R.id.nameedittext);
										nameEdittext.setText(str);
										edittextokbtn = (Button) dialog
												.findViewById(R.id.edittextokbtn);
										edittextcancelbtn = (Button) dialog
												.findViewById(R.id.edittextcancelbtn);
										edittextokbtn
												.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(View v) {

														// str may become empty here, which is the case the
														// apply button below reports with a toast.
														str = nameEdittext
																.getEditableText()
																.toString();
														nameTextView
																.setText(str);
														dialog.dismiss();

													}
												});
										edittextcancelbtn
												.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(
															View v) {
														dialog.dismiss();
													}
												});

										dialog.show();
									}
								});
						fontcolorButton
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										colorpicker();

									}
								});

						fontstyleButton
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										mAlertDialog.show();

									}
								});

						textapplyButton
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {

										// When str is empty no bitmap is drawn. The dialog still
										// closes and the overlay listener is still installed.
										if (str.equals("")) {
											Toast.makeText(
													getApplicationContext(),
													"Text is not available",
													Toast.LENGTH_SHORT).show();
										} else {
											textImage.setImageBitmap(textAsBitmap(
													str, textSize, textColor, textface));
										}
										dialog.cancel();
										defaultTextZoomValues();
										textImage
												.setOnTouchListener(new Touch1());
									}
								});
						dialog.show();
					}

					
				});
				dialog2.show();
			}
			else{
				// With text already set, saving happens at once, with no choice dialog and no ad.
				saveImage();
			}
			
		}
	});

	}
	Boolean zoomvalues = true;
	private InterstitialAd interstitial;
	/**
	 * Writes the flattened screen to a new JPEG, asks the media scanner to index it, and reports
	 * the result with a toast. On success it either shows the follow-up dialog or goes straight to
	 * GalleryActivity, depending on Utils.time and Utils.count.
	 */
	void saveImage() {
		// The frame, photo and text layers inside framelayout are captured as one bitmap through
		// the view drawing cache, which is switched off again right after.
		framelayout.setDrawingCacheEnabled(true);
		Bitmap b = Bitmap.createBitmap(framelayout.getDrawingCache());
		framelayout.setDrawingCacheEnabled(false);
		// The name is the current time in milliseconds followed by the folder name, for example
		// "<millis>Holy 786 Photo Frames.jpg".
		f = new File(file.getAbsolutePath(), String.valueOf(System
				.currentTimeMillis())
				+ "Holy 786 Photo Frames" + ".jpg");
		// A failed createNewFile is only printed. Opening the stream below then fails with
		// FileNotFoundException, a subclass of IOException, and lands in the same catch.
		if (!f.exists())
			try {
				f.createNewFile();

			} catch (IOException e) {

				e.printStackTrace();
			}
		try {
			// Quality 100 is the highest JPEG setting. The gallery is refreshed, and success shown,
			// only when the whole JPEG was written and its stream closed.
			FileOutputStream out = new FileOutputStream(f);
			boolean written = b.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			if (!written)
				throw new IOException("JPEG not written to " + f);
			refreshGallery(f);

		} catch (IOException e) {
			// Returning here skips the success toast, the follow-up dialog and the gallery.
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					"Image could not be saved", Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(getApplicationContext(),
				"Image saved successfully", Toast.LENGTH_LONG).show();

		// The follow-up dialog is built on every successful save, even when the timing check below
		// goes straight to the gallery instead.
		final Dialog dialog = new Dialog(SecondActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customsavedialog);
		RelativeLayout mainlayout=(RelativeLayout) dialog.findViewById(R.id.mainlayout);
		LayoutParams mainlayoutparams = mainlayout.getLayoutParams();
		// The dialog takes three quarters of the width and half the height; the lower part takes
		// half of that. For example, 1280 x 720 gives 960 x 360, with a 180-pixel lower part.
		mainlayoutparams.width=screenWidth-(screenWidth/4);
        mainlayoutparams.height=screenHeight-(screenHeight/2);
        
        RelativeLayout below=(RelativeLayout) dialog.findViewById(R.id.below);
		LayoutParams belowparams = below.getLayoutParams();
		belowparams.width=screenWidth-(screenWidth/4);
        belowparams.height=(screenHeight-(screenHeight/2))/2;
		ImageView image1 = (ImageView) dialog.findViewById(R.id.imageView1);
		ImageView image2 = (ImageView) dialog.findViewById(R.id.imageView2);
		
		// image1 closes the dialog and opens the gallery with the marker extra.
		image1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// fromRateButton is static and tells GalleryActivity how it was entered: 1 from the
				// first button together with the extra "dfd" = 1, and 0 otherwise.
				fromRateButton=1;
				Intent intent = new Intent(SecondActivity.this, GalleryActivity.class);
				Bundle b= new Bundle();
				b.putInt("dfd", 1);
				intent.putExtras(b);
				startActivity(intent);
				
			}
		});
		
		// image2 clears the marker and opens the gallery without extras.
		image2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fromRateButton=0;
				dialog.dismiss();
				Intent intent = new Intent(SecondActivity.this, GalleryActivity.class);
				startActivity(intent);
			}
		});
		
		
		
		// within two minutes of the last shown dialog go straight to the gallery, unless only one was shown so far
	    if (Utils.time>=(new Date().getTime() - 2 * 60 * 1000)) {
	    	// Example with a dialog last shown at time T. A save at T+90s passes the two-minute
	    	// check; if count is 1 the dialog shows, count becomes 2 and time becomes T+90s. A
	    	// second save at T+150s passes again, and with count 2 it goes straight to the
	    	// gallery, leaving time unchanged.
	    	if(Utils.count==1){
	    		dialog.show();
	    		Utils.time = new Date().getTime();
				Utils.count++;
	    	}
	    	else{
	    	fromRateButton=0;
			Intent intent = new Intent(this, GalleryActivity.class);
			startActivity(intent);
	    	}
		}
	    else{
	    	// More than two minutes have passed since Utils.time. The dialog shows, and both the
	    	// time and the count are updated.
	    	dialog.show();
	    	Utils.time = new Date().getTime();
			Utils.count++;
	    }
	}
    
	/**
	 * Broadcasts a media-scanner request for the new file so gallery apps can list it.
	 */
	private void refreshGallery(File file) {
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(Uri.fromFile(file));
		sendBroadcast(mediaScanIntent);

	}
	/**
	 * Shows the ad only if it has finished loading; otherwise the call does nothing.
	 */
	public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
	

	/**
	 * Applies one effect on a worker thread while a spinner blocks the screen. pos picks the
	 * effect and must be set with setposition before execute.
	 */
	class MyAsyncTask extends AsyncTask<Void, Void, Void> {
		
		Bitmap bitmap;
		/**
		 * The dialog is created along with the task, so the task must be constructed where
		 * SecondActivity can serve as its context. It is shown in onPreExecute.
		 */
		ProgressDialog progressDialog = new ProgressDialog(SecondActivity.this);
		int pos;
		public MyAsyncTask() {

		}
		public void setposition(int p){
			pos = p;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please wait..");
			progressDialog.setIndeterminate(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Not cancelable, so the spinner stays until onPostExecute dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			// Positions 0 to 8 each map to one effect on Utils.imageBitmap. Any other position
			// shows the original bitmap unchanged.
			switch(pos){
			case 0 :
            	// Adds 60 to each channel, so 220 becomes 255 (capped) and 30 becomes 90.
            	bitmap=Brightness(Utils.imageBitmap,60);
            	break;
    		case 1 : 
    			bitmap=GreyScale1(Utils.imageBitmap);
    			break;
    		case 2 :
    			bitmap=Invert1(Utils.imageBitmap);
    			break;
    		case 3 :
    			// Factors 0, 0 and 200 set red and green to zero and multiply blue by 200, up to 255.
    			bitmap=ColorFilter(Utils.imageBitmap,0,0,200);
    			break;
    		case 4 : 
                // depth 10 with factors 10, 10 and 0 adds 100 to red and green and nothing to
                // blue.
                bitmap=SepiaToneRed(Utils.imageBitmap, 10, 10, 10, 0);
                break;
    		case 5 : 
                bitmap=applyFleaEffect(Utils.imageBitmap);
                break;
    		case 6 : 
    			// A value of 100 gives a contrast factor of ((100 + 100) / 100)² = 4.
    			bitmap=Contrast(Utils.imageBitmap, 100);
                break;
    		case 7 : 
    			bitmap=SnowEffect(Utils.imageBitmap);
    			break;
    		case 8 : 
    			// Triples the saturation, capped at 1.
    			bitmap=Saturation(Utils.imageBitmap, 3);
    			break;
    		default:
    			bitmap=Utils.imageBitmap;
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the main thread, which is where views may be changed, so the
			// result is shown here.
			progressDialog.dismiss();
			galleryImage.setImageBitmap(bitmap);
			super.onPostExecute(result);
		}
	}
	/**
	 * Builds a grey copy of Utils.imageBitmap, pixel by pixel, keeping alpha.
	 */
	public Bitmap GreyScale1(Bitmap imageBitmap) {
		Bitmap bmOverlay = Bitmap.createBitmap(Utils.imageBitmap.getWidth(),
				Utils.imageBitmap.getHeight(), Utils.imageBitmap.getConfig());
		int width = Utils.imageBitmap.getWidth();
		int height = Utils.imageBitmap.getHeight();

		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				int pixel = Utils.imageBitmap.getPixel(x, y);
				int A = Color.alpha(pixel);
				int R = Color.red(pixel);
				int G = Color.green(pixel);
				int B = Color.blue(pixel);
				// The channels are weighted 0.299, 0.587 and 0.114. For R=200, G=100, B=50 this is
				// 59.8 + 58.7 + 5.7 = 124.2, truncated to 124 on all three channels.
				B = G = R = (int) (0.299 * R + 0.587 * G + 0.114 * B);

				bmOverlay.setPixel(x, y, Color.argb(A, R, G, B));
			}
		}

		return bmOverlay;
	}

	/**
	 * Builds an inverted copy of Utils.imageBitmap with alpha kept.
	 */
	public static Bitmap Invert1(Bitmap imageBitmap) {
		Bitmap bmOut = Bitmap.createBitmap(Utils.imageBitmap.getWidth(),
				Utils.imageBitmap.getHeight(), Utils.imageBitmap.getConfig());
		int A, R, G, B;
		int pixelColor;
		int height = Utils.imageBitmap.getHeight();
		int width = Utils.imageBitmap.getWidth();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixelColor = Utils.imageBitmap.getPixel(x, y);
				A = Color.alpha(pixelColor);
				// Each channel is subtracted from 255, so 30 becomes 225. No clamping is needed,
				// because the result stays within 0 to 255.
				R =COLOR_MAX - Color.red(pixelColor);
				G =COLOR_MAX - Color.green(pixelColor);
				B =COLOR_MAX - Color.blue(pixelColor);
				bmOut.setPixel(x, y, Color.argb(A, R, G, B));
			}
		}

		return bmOut;
	}

	/**
	 * Multiplies each colour channel by its own factor and keeps alpha. Results are capped at 255.
	 */
	public static Bitmap ColorFilter(Bitmap imageBitmap, double red,
			double green, double blue) {
		// image size
		int width = imageBitmap.getWidth();
		int height = imageBitmap.getHeight();
		// create output bitmap
		Bitmap bmOut = Bitmap.createBitmap(width, height,
				imageBitmap.getConfig());
		// pixel information
		int A, R, G, B;
		int pixel;

		// get pixel matrix
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// get pixel color
				pixel = imageBitmap.getPixel(x, y);
				// get color on each channel
				A = Color.alpha(pixel);
				// With a factor of 1.5, a channel value of 100 becomes 150 and 200 becomes 300,
				// which is capped to 255. The cast truncates before the cap is applied.
				R = Math.min(COLOR_MAX, (int) (Color.red(pixel) * red));
				G = Math.min(COLOR_MAX, (int) (Color.green(pixel) * green));
				B = Math.min(COLOR_MAX, (int) (Color.blue(pixel) * blue));
				// set new color pixel to output bitmap
				bmOut.setPixel(x, y, Color.argb(A, R, G, B));
			}
		}

		// return final image
		return bmOut;
	}

	/**
	 * Turns each pixel grey, then adds depth * factor to each channel, capped at 255. Alpha is
	 * kept.
	 */
	public static Bitmap SepiaToneRed(Bitmap imageBitmap, int depth,
			double red, double green, double blue) {
		// image size
		int width = imageBitmap.getWidth();
		int height = imageBitmap.getHeight();
		// create output bitmap
		Bitmap bmOut = Bitmap.createBitmap(width, height,
				imageBitmap.getConfig());
		// constant grayscale
		final double GS_RED = 0.3;
		final double GS_GREEN = 0.59;
		final double GS_BLUE = 0.11;
		// color information
		int A, R, G, B;
		int pixel;

		// scan through all pixels
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// get pixel color
				pixel = imageBitmap.getPixel(x, y);
				// get color on each channel
				A = Color.alpha(pixel);
				R = Color.red(pixel);
				G = Color.green(pixel);
				B = Color.blue(pixel);
				// apply grayscale sample
				B = G = R = (int) (GS_RED * R + GS_GREEN * G + GS_BLUE * B);

				// apply intensity level for sepia-toning on each channel
				R += (depth * red);
				if (R > COLOR_MAX) {
					R = COLOR_MAX;
				}

				G += (depth * green);
				if (G > COLOR_MAX) {
					G = COLOR_MAX;
				}

				B += (depth * blue);
				if (B > COLOR_MAX) {
					B = COLOR_MAX;
				}

				// set new pixel color to output bitmap
				bmOut.setPixel(x, y, Color.argb(A, R, G, B));
			}
		}

		// return final image
		return bmOut;
	}

	/**
	 * Adds value to every colour channel and clamps the result to 0 to 255, so a negative value
	 * darkens the image. Alpha is kept.
	 */
	public static Bitmap Brightness(Bitmap imageBitmap, int value) {
		// image size
		int width = imageBitmap.getWidth();
		int height = imageBitmap.getHeight();
		// create output bitmap
		Bitmap bmOut = Bitmap.createBitmap(width, height,
				imageBitmap.getConfig());
		// color information
		int A, R, G, B;
		int pixel;

		// scan through all pixels
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// get pixel color
				pixel = imageBitmap.getPixel(x, y);
				A = Color.alpha(pixel);
				R = Color.red(pixel);
				G = Color.green(pixel);
				B = Color.blue(pixel);

				// increase/decrease each channel
				R += value;
				// Each channel is clamped at both ends, because value may push it past either
				// bound.
				if (R > COLOR_MAX) {
					R = COLOR_MAX;
				} else if (R < COLOR_MIN) {
					R = COLOR_MIN;
				}

				G += value;
				if (G > COLOR_MAX) {
					G = COLOR_MAX;
				} else if (G < COLOR_MIN) {
					G = COLOR_MIN;
				}

				B += value;
				if (B > COLOR_MAX) {
					B = COLOR_MAX;
				} else if (B < COLOR_MIN) {
					B = COLOR_MIN;
				}

				// apply new pixel color to output bitmap
				bmOut.setPixel(x, y, Color.argb(A, R, G, B));
			}
		}

		// return final image
		return bmOut;
	}

	/**
	 * Scales each channel's distance from the middle grey by ((100 + value) / 100)², then clamps
	 * to 0 to 255. value is a double, so the division is not integer division.
	 */
	public static Bitmap Contrast(Bitmap src, double value) {
		// image size
		int width = src.getWidth();
		int height = src.getHeight();
		// create output image
		Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());

		// color information
		int A, R, G, B;
		int pixel;
		// get contrast value
		double contrast = Math.pow((100 + value) / 100, 2);

		// scan through all pixels
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// get pixel color
				pixel = src.getPixel(x, y);
				A = Color.alpha(pixel);
				// apply filter contrast for every channel R, G, B
				R = Color.red(pixel);
				// With factor 4, a value of 100 gives (0.392 - 0.5) × 4 + 0.5 = 0.069, × 255 =
				// 17.5, truncated to 17. A value of 160 gives 257.5, truncated to 257, then capped
				// to 255.
				R = (int) (((((R / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
				if (R < COLOR_MIN) {
					R = COLOR_MIN;
				} else if (R > COLOR_MAX) {
					R = COLOR_MAX;
				}

				G = Color.green(pixel);
				G = (int) (((((G / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
				if (G < COLOR_MIN) {
					G = COLOR_MIN;
				} else if (G > COLOR_MAX) {
					G = COLOR_MAX;
				}

				B = Color.blue(pixel);
				B = (int) (((((B / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
				if (B < COLOR_MIN) {
					B = COLOR_MIN;
				} else if (B > COLOR_MAX) {
					B = COLOR_MAX;
				}

				// set new pixel color to output image
				bmOut.setPixel(x, y, Color.argb(A, R, G, B));
			}
		}

		// return final image
		return bmOut;
	}

	/**
	 * ORs a random colour into every pixel, so channel bits can only be added, never cleared.
	 */
	public static Bitmap applyFleaEffect(Bitmap imageBitmap) {
		int width = imageBitmap.getWidth();
		int height = imageBitmap.getHeight();
		int[] pixels = new int[width * height];
		imageBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Random random = new Random();

		int col;
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {

				int index = y * width + x;

				// nextInt(255) returns 0 to 254. Color.rgb sets alpha to 0xFF, so the OR also
				// makes every pixel opaque.
				col = Color.rgb(random.nextInt(255), random.nextInt(255),
						random.nextInt(255));
				// Example: 0xFF102030 | 0xFF0F4001 = 0xFF1F6031.
				pixels[index] |= col;

			}
		}
		Bitmap bmOut = Bitmap.createBitmap(width, height,
				imageBitmap.getConfig());
		bmOut.setPixels(pixels, 0, width, 0, 0, width, height);
		return bmOut;
	}

	/**
	 * Whitens a random share of the pixels, and brighter pixels are more likely to be whitened.
	 */
	public static Bitmap SnowEffect(Bitmap imageBitmap) {
		int width = imageBitmap.getWidth();
		int height = imageBitmap.getHeight();
		int[] pixels = new int[width * height];
		imageBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Random random = new Random();

		int R, G, B, col;
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {

				int index = y * width + x;

				R = Color.red(pixels[index]);
				G = Color.green(pixels[index]);
				B = Color.blue(pixels[index]);

				// A pixel turns white only if all three channels exceed the draw. For (200, 180,
				// 190) that happens for the draws 0 to 179, which is 180 of the 255 possible
				// values.
				int thresHold = random.nextInt(255);

				if (R > thresHold && G > thresHold && B > thresHold) {
					col = Color.WHITE;
					pixels[index] = col;
				}
			}
		}
		// RGB_565 has no alpha channel, so any transparency in the source is lost.
		Bitmap bmOut = Bitmap.createBitmap(width, height,
				Bitmap.Config.RGB_565);
		bmOut.setPixels(pixels, 0, width, 0, 0, width, height);
		return bmOut;
	}

	/**
	 * Multiplies each pixel's HSV saturation by level, clamps it to 0 to 1, and converts back. A
	 * grey pixel has saturation 0 and stays grey.
	 */
	public static Bitmap Saturation(Bitmap imageBitmap, int level) {
		int width = imageBitmap.getWidth();
		int height = imageBitmap.getHeight();
		int[] pixels = new int[width * height];
		float[] HSV = new float[3];
		imageBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		int col;
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				// get current index in 2D-matrix
				int index = y * width + x;
				Color.colorToHSV(pixels[index], HSV);
				HSV[1] *= level; // increase saturation
				// At level 3, a saturation of 0.2 becomes 0.6, and 0.5 becomes 1.5, which is
				// clamped to 1.0.
				HSV[1] = (float) Math.max(0.0, Math.min(HSV[1], 1.0));
				// HSVToColor(float[]) returns an opaque colour, so source alpha is not carried
				// over to the output.
				col = Color.HSVToColor(HSV);
				pixels[index] = col;
			}
		}
		Bitmap bmOut = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bmOut.setPixels(pixels, 0, width, 0, 0, width, height);
		return bmOut;
	}
    /**
     * Opens a colour picker that starts at the current text colour. On OK the colour is applied
     * both to the preview and to textColor, which the next text render uses.
     */
    private void colorpicker() {
		ColorPicDialog dialog = new ColorPicDialog(this, textColor,
				new ColorPicDialog.OnAmbilWarnaListener() {
					@Override
					public void onOk(ColorPicDialog dialog, int color) {
						nameTextView.setTextColor(color);
						textColor = color;
						defaultTextZoomValues();
						textImage.setOnTouchListener(new Touch1());
					}

					@Override
					public void onCancel(ColorPicDialog dialog) {
					}
				});
		dialog.show();
	}

    /**
     * Feeds the font-style dialog one row per label, each drawn in the typeface at the same index.
     */
    public class ListDataAdapter extends BaseAdapter {
		String[] Title;

		public ListDataAdapter() {
			Title = null;
		}

		public ListDataAdapter(String[] listData){
			Title = listData;
		}

		@Override
		public int getCount() {
			// The row count is the length of the label array, so it must match the fifteen
			// typeface cases below.
			return Title.length;
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position itself rather than the label.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = getLayoutInflater();
			// Passing the parent with attachToRoot false lets the row's layout parameters apply
			// without adding it to the list directly.
			View row = li.inflate(R.layout.list, parent, false);
			TextView text = (TextView) row.findViewById(R.id.listTextView);
			text.setText(Title[position]);
			// This mapping has to match the click listener in onCreate, so each row previews the
			// font that a click applies.
			switch (position) {
			case 0:
				text.setTypeface(tf1);
				break;
			case 1:
				text.setTypeface(tf2);
				break;
			case 2:
				text.setTypeface(tf3);
				break;
			case 3:
				text.setTypeface(tf4);
				break;
			case 4:
				text.setTypeface(tf5);
				break;
			case 5:
				text.setTypeface(tf6);
				break;
			case 6:
				text.setTypeface(tf7);
				break;
			case 7:
				text.setTypeface(tf8);
				break;
			case 8:
				text.setTypeface(tf9);
				break;
			case 9:
				text.setTypeface(tf10);
				break;
			case 10:
				text.setTypeface(tf11);
				break;
			case 11:
				text.setTypeface(tf12);
				break;
			case 12:
				text.setTypeface(tf13);
				break;
			case 13:
				text.setTypeface(tf14);
				break;
			case 14:
				text.setTypeface(tf15);
				break;
			}
			return row;
		}

	}

    /**
     * Field initialisers run before onCreate, and tf1 is still null at that point. So textface
     * holds null until a font row is picked.
     */
    Typeface textface = tf1;

	/**
	 * Draws one line of text into a bitmap that fits it exactly. The text must not be empty, since
	 * a zero width is rejected by Bitmap.createBitmap.
	 */
	public Bitmap textAsBitmap(String text, float textSize, int textColor,Typeface typeface1) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTypeface(typeface1);
		paint.setTextAlign(Align.LEFT);
		float baseline = -paint.ascent(); // ascent() is negative
		// Adding 0.5 and truncating rounds the size. For example, a measured width of 101.3
		// becomes 101, and an ascent of -18.6 with a descent of 4.9 gives a height of (int)(18.6 +
		// 4.9 + 0.5) = 24.
		int width = (int) (paint.measureText(text) + 0.5f); // round
		int height = (int) (baseline + paint.descent() + 0.5f);
		Bitmap image = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawText(text, 0, baseline, paint);
		return image;
	}

	/**
	 * Creates the font-style AlertDialog once around lv. Later taps reuse it with show, and a row
	 * pick closes it with cancel.
	 */
	public void prepareAlertDialog() {
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(SecondActivity.this);
		mBuilder.setTitle("Font Style");
		mBuilder.setView(lv);
		mAlertDialog = mBuilder.create();
		lp.copyFrom(mAlertDialog.getWindow().getAttributes());
	}
	
	File f;

	/**
	 * Resets the static fields of Touch, which every Touch instance shares. The check reads a
	 * local variable set to true just above, so the reset runs on every call.
	 */
	public void defaultPhotoZoomValues() {
		Boolean zoomvalues = true;
		if (zoomvalues) {
			Touch.NONE = 0;
			Touch.DRAG = 1;
			Touch.ZOOM = 2;
			Touch.oldDist = 1f;
			Touch.lastEvent = null;
			Touch.d = 0f;
			Touch.newRot = 0f;
			// A new Matrix is the identity, so the photo starts unscaled and unmoved.
			Touch.matrix = new Matrix();
			Touch.savedMatrix = new Matrix();
			Touch.start = new PointF();
			Touch.mid = new PointF();
			zoomvalues = false;
		}
	}
	
	/**
	 * The field zoomvalues is shared by both apply handlers and the colour picker, so whichever of
	 * them runs first performs the only reset of Touch1.
	 */
	public void defaultTextZoomValues() {

		if (zoomvalues) {
			Touch1.NONE = 0;
			Touch1.DRAG = 1;
			Touch1.ZOOM = 2;
			Touch1.oldDist = 1f;
			Touch1.lastEvent = null;
			Touch1.d = 0f;
			Touch1.newRot = 0f;
			Touch1.matrix = new Matrix();
			Touch1.savedMatrix = new Matrix();
			Touch1.start = new PointF();
			Touch1.mid = new PointF();
			zoomvalues = false;
		}
	}

}
