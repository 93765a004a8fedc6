/*
 * Tests MainActivity's home screen against a feed server that serves four apps, each with an 8 by
 * 8 icon. Before each test a new server starts, Apps_Feed_url points at it and both app lists are
 * cleared; it is stopped afterwards. Online, a ProgressDialog shows first and the home layout
 * appears only later, so startOnline waits for the camera view. Offline, set by removing the
 * active network, the layout shows at once with no banner and back finishes at once. Tests cover
 * the promoted apps, store links, the exit dialog, and photos from the gallery or camera opening
 * CropImageActivity.
 */
package com.rs.holy786photoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Fixtures.FeedServer feed;

    @Before
    public void serveFeed() throws Exception {
        feed = new Fixtures.FeedServer(Fixtures.png(Fixtures.photo(8, 8)));
        // Every app uses /icon.png, so each icon should load.
        feed.feed = feed.apps(4, "/icon.png");
        MainActivity.Apps_Feed_url = feed.url("/apps.xml");
        MainActivity.appsList1 = null;
        // Both lists are cleared so each test sees only the feed it serves.
        MainActivity.appsList2 = null;
    }

    @After
    public void stopFeed() {
        feed.server.stop(0);
    }

    /**
     * The camera view exists only once the home layout is set, and waitFor polls for it for up to
     * 20 s.
     */
    private MainActivity startOnline() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fixtures.waitFor(() -> home.findViewById(R.id.camera) != null);
        return home;
    }

    private MainActivity startOffline() {
        // Network is removed before the activity is built, so onCreate already sees no connection.
        Fixtures.offline();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void offlineHomeShowsAtOnceWithoutAds() {
        MainActivity home = startOffline();
        assertNotNull(home.findViewById(R.id.camera));
        // An empty banner frame shows that no ad view was added offline.
        assertEquals(0, ((FrameLayout) home.findViewById(R.id.banner)).getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void onlineHomeWaitsForTheEntryAdThenShowsTheBanner() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog wait = ShadowDialog.getLatestDialog();
        // Online, the start shows a ProgressDialog and the home layout is not set yet, so camera
        // is still null.
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        assertNull(home.findViewById(R.id.camera));

        Fixtures.waitFor(() -> home.findViewById(R.id.camera) != null);
        assertFalse(wait.isShowing());
        // timercount has counted to at least 15 by the time the wait ends.
        assertTrue(home.timercount >= 15);
        assertTrue(((FrameLayout) home.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void promotedAppsShowTheFeedAndOpenTheirUrl() throws Exception {
        MainActivity home = startOnline();
        // The names fill in after the home screen appears, so the test waits for the fourth one.
        Fixtures.waitFor(() -> home.app4_text.getText().length() > 0);
        TextView[] names = { home.app1_text, home.app2_text, home.app3_text, home.app4_text };
        ImageView[] icons = { home.app1, home.app2, home.app3, home.app4 };
        for (int i = 0; i < 4; i++) {
            assertEquals("App " + (i + 1), names[i].getText().toString());
            // Each icon is the served photo, whose pixel (3, 4) is rgb(3, 4, 99) as Fixtures.photo
            // builds it.
            assertEquals(Color.rgb(3, 4, 99), ((BitmapDrawable) icons[i].getDrawable()).getBitmap().getPixel(3, 4));
        }
        // The third icon must open the third app's own url.
        home.app3.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=app3", open.getDataString());
    }

    @Test
    public void moreAndRateOpenTheStore() throws Exception {
        MainActivity home = startOnline();
        home.findViewById(R.id.more).performClick();
        // More opens a publisher search in the store; rate opens the app's own store page.
        assertEquals("market://search?q=pub:SampleStudio", shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.rate).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.rs.holy786photoframes", rate.getDataString());
    }

    /**
     * Keeps only dialogs whose layout contains rootLayout, the exit dialog, leaving out the
     * ProgressDialog that is also recorded.
     */
    private static List<Dialog> exitDialogs() {
        List<Dialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.rootLayout) != null) {
                found.add(dialog);
            }
        }
        return found;
    }

    @Test
    public void backOnlineOpensOneExitDialogWithTheSecondFeed() throws Exception {
        MainActivity home = startOnline();
        // The exit dialog shows the second list, so the test waits until that list holds all four
        // apps.
        Fixtures.waitFor(() -> MainActivity.appsList2 != null && MainActivity.appsList2.size() == 4);
        home.onBackPressed();
        // One back press opens exactly one exit dialog.
        assertEquals(1, exitDialogs().size());
        Dialog exit = exitDialogs().get(0);
        assertEquals("App 2", ((TextView) exit.findViewById(R.id.app2name)).getText().toString());

        // Cancel closes the dialog and keeps the activity running.
        exit.findViewById(R.id.cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // A second back press builds a new dialog, the second one recorded, instead of reshowing
        // the first.
        Dialog second = exitDialogs().get(1);
        assertTrue(second.isShowing());
        second.findViewById(R.id.exit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backOfflineFinishesAtOnce() {
        MainActivity home = startOffline();
        // Offline, back finishes without showing any exit dialog.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(exitDialogs().isEmpty());
    }

    @Test
    public void galleryPickOpensThePhotoInTheCropScreen() throws Exception {
        MainActivity home = startOffline();
        home.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri picked = Uri.parse("content://media/internal/images/media/7");
        // The picked URI is given PNG bytes, so the content resolver can open it as the activity
        // reads the photo.
        shadowOf(home.getContentResolver()).registerInputStream(picked,
                new java.io.ByteArrayInputStream(Fixtures.png(Fixtures.photo(40, 30))));
        // The result carries the picked URI as its data, as a gallery app would return it.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        CropImageActivity crop = openCrop(home);
        assertEquals(40, ((BitmapDrawable) crop.cropView.getDrawable()).getBitmap().getWidth());
    }

    /**
     * The system's media store, which a device asks to register the camera's output file when
     * the app targets an SDK below 30; it keeps the file's own address.
     */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String authority, String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void cameraPhotoOpensInTheCropScreen() throws Exception {
        // Registered before the home screen starts so the camera click can reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        MainActivity home = startOffline();
        home.findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MainActivity.CAMERA_REQUEST, capture.requestCode);
        // The test writes a 50 by 20 PNG to the EXTRA_OUTPUT location, as the camera would, and
        // then returns RESULT_OK with null data, so the photo can only come from that file.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream camera = new FileOutputStream(output.getPath())) {
            camera.write(Fixtures.png(Fixtures.photo(50, 20)));
        }
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);

        CropImageActivity crop = openCrop(home);
        assertEquals(20, ((BitmapDrawable) crop.cropView.getDrawable()).getBitmap().getHeight());
    }

    /**
     * Checks that the next started activity is CropImageActivity, then runs it with that same
     * intent so its extras carry over.
     */
    private static CropImageActivity openCrop(MainActivity home) {
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CropImageActivity.class, started).setup().get();
    }
}
