/*
 * Tests GalleryActivity, which lists JPEGs saved in the "Holy 786 Photo Frames" folder of external
 * storage, together with the ways the home screen and the editor open it. Tests write
 * single-colour photos named by a millisecond time, start the screen with Robolectric, and then
 * read the preview's centre pixel, the thumbnail adapter, view visibility and the intents the
 * activity starts. JPEG changes colours slightly, so assertNear compares only the high bits of
 * each channel. Two statics are reset before every test because static fields outlive a single
 * activity.
 */
package com.rs.holy786photoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    /**
     * Saved files are named with a time prefix followed by "Holy 786 Photo Frames.jpg", as
     * savePhoto does.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Holy 786 Photo Frames");

    @Before
    public void homeWasShown() {
        MainActivity.screenWidth = 320;
        // Reset to 0 so that a rate tap made in one test cannot carry over into a later one; the
        // last test checks that a gallery opened without a rate tap starts nothing.
        SecondActivity.fromRateButton = 0;
    }

    private File savePhoto(String time, int colour) throws Exception {
        folder.mkdirs();
        // A 40 by 30 photo, so previewColour's sample at (20, 15) lies near its centre.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        File file = new File(folder, time + "Holy 786 Photo Frames.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    private static int previewColour(GalleryActivity gallery) {
        ImageView preview = (ImageView) gallery.findViewById(R.id.image1);
        return ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(20, 15);
    }

    @Test
    public void savedPhotosAreListedNewestFirstAndTheTappedOneIsShared() throws Exception {
        // The times order the photos red oldest and blue newest; notes.txt has another name and
        // must not be counted.
        File oldest = savePhoto("1700000000000", Color.RED);
        savePhoto("1700000000500", Color.GREEN);
        savePhoto("1700000001000", Color.BLUE);
        new File(folder, "notes.txt").createNewFile();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // The newest photo, blue, is previewed first.
        assertNear(Color.BLUE, previewColour(gallery));

        Gallery thumbnails = (Gallery) gallery.findViewById(R.id.gallery1);
        assertEquals(3, thumbnails.getAdapter().getCount());
        // Position 2 is the third entry, the oldest, red photo; tapping it moves the preview to
        // that photo.
        thumbnails.performItemClick(thumbnails.getAdapter().getView(2, null, thumbnails), 2, 2);
        assertNear(Color.RED, previewColour(gallery));
        gallery.findViewById(R.id.img2).performClick();
        // Sharing goes through a chooser whose EXTRA_INTENT holds the ACTION_SEND intent; its
        // stream must be the file that was tapped.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(oldest), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static void assertNear(int expected, int actual) {
        // Keeps the top four bits of each channel and drops alpha: red 0xFF0000 gives 0xF00000,
        // and a JPEG pixel of 0xFE0102 gives 0xF00000 too.
        assertEquals(expected & 0xF0F0F0, actual & 0xF0F0F0);
    }

    @Test
    public void anEmptyOrMissingFolderShowsTheMessage() throws Exception {
        // No folder exists yet at this point.
        GalleryActivity missing = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertEquals(View.VISIBLE, missing.findViewById(R.id.textView1).getVisibility());
        assertEquals(View.GONE, missing.findViewById(R.id.gallery1).getVisibility());

        // A folder that cannot be listed reads as empty: a plain file stands in its place.
        assertTrue(folder.createNewFile());
        GalleryActivity unreadable = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertEquals(View.VISIBLE, unreadable.findViewById(R.id.textView1).getVisibility());
        // The plain file is removed so that mkdirs can create a real directory in its place.
        assertTrue(folder.delete());

        folder.mkdirs();
        GalleryActivity empty = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textView1).getVisibility());
        // img2, the share button, is hidden when there is no photo to share.
        assertEquals(View.GONE, empty.findViewById(R.id.img2).getVisibility());
    }

    @Test
    public void rateInTheAfterSaveDialogOpensTheStorePage() throws Exception {
        // The editor starts from a 40 by 30 photo placed in the shared Utils fields.
        Utils.imageBitmap = Fixtures.photo(40, 30);
        Utils.count = 1;
        Utils.time = System.currentTimeMillis();
        SecondActivity editor = Robolectric.buildActivity(SecondActivity.class).setup().get();
        editor.findViewById(R.id.savebtn).performClick();
        // The save button opens a dialog whose saveImage view saves the photo; the dialog shown
        // after that has imageView1, the rate choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.saveImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imageView1).performClick();

        Intent toGallery = shadowOf(editor).getNextStartedActivity();
        // Built from the editor's intent, so whatever the rate tap put in its extras reaches the
        // gallery.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, toGallery).setup().get();
        Intent store = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.rs.holy786photoframes", store.getDataString());
        // The photo just saved is listed, so the thumbnails are visible.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.gallery1).getVisibility());
    }

    @Test
    public void homeAndEditorOpenTheSavedPhotos() {
        // Offline, so the home layout appears at once without the entry-ad wait.
        Fixtures.offline();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.viewfiles).performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Utils.imageBitmap = Fixtures.photo(40, 30);
        SecondActivity editor = Robolectric.buildActivity(SecondActivity.class).setup().get();
        editor.findViewById(R.id.savedImageViewbtn).performClick();
        Intent toGallery = shadowOf(editor).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, toGallery).setup().get();
        // Reached through the saved-photos button, the gallery opens no store page.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }
}
