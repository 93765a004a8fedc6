/*
 * Robolectric tests of the editor screen, SecondActivity, opened with the static state the crop
 * and frame screens leave in MainActivity and Utils. They drive its frame, effect, text and save
 * controls through clicks, list taps, dialogs and hand-built touch events, and check the editor's
 * views, Utils, toasts, files on external storage and the next started activity. Photo pixels are
 * expected to be rgb(x, y, 99) at (x, y).
 */
package com.rs.holy786photoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private SecondActivity editor;

    @Before
    public void openEditor() {
        // What the earlier screens leave behind: the home's width, the cropped photo, the frame.
        MainActivity.screenWidth = 320;
        Utils.imageBitmap = Fixtures.photo(160, 120);
        Utils.frameid = R.drawable.f1;
        // All three statics are read when the editor is built, so they are set first.
        editor = Robolectric.buildActivity(SecondActivity.class).setup().get();
    }

    /** Scrolls the row into view, as a user would, and taps it. */
    private static void tapRow(ListView list, int position) {
        // A ListView holds views only for rows on screen, so the row's child index is its position
        // less the first visible position; the wait lets the scrolled rows be laid out before the
        // tap.
        list.setSelection(position);
        Fixtures.waitFor(() -> list.getChildCount() > position - list.getFirstVisiblePosition());
        // The id passed is the position, as EffectGalleryImageAdapter's getItemId gives.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void aTappedFrameReplacesTheFrameAndClosesTheList() throws Exception {
        editor.findViewById(R.id.framebtn).performClick();
        assertEquals(View.VISIBLE, editor.listframe.getVisibility());
        // Rows are zero-based, so index 3 picks R.drawable.f4.
        tapRow(editor.listframe, 3);
        assertEquals(R.drawable.f4, Utils.frameid);
        assertEquals(R.drawable.f4, shadowOf(editor.frameImage.getBackground()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, editor.listframe.getVisibility());
    }

    @Test
    public void aTappedEffectIsComputedFromTheCroppedPhoto() throws Exception {
        editor.findViewById(R.id.effectbtn).performClick();
        ListView effects = editor.listeffectimage;
        assertEquals(10, effects.getAdapter().getCount());
        // Row 2 is Invert; its bitmap arrives after the tap, hence the wait, and pixel (7, 5) of
        // rgb(7, 5, 99) must become rgb(248, 250, 156).
        tapRow(effects, 2);
        Fixtures.waitFor(() -> shown(editor.galleryImage) != Utils.imageBitmap);
        assertEquals(Color.rgb(255 - 7, 255 - 5, 255 - 99), shown(editor.galleryImage).getPixel(7, 5));

        editor.findViewById(R.id.effectbtn).performClick();
        // Row 9, Original, falls to the effect switch's default, so the view must show the cropped
        // bitmap itself again.
        tapRow(effects, 9);
        Fixtures.waitFor(() -> shown(editor.galleryImage) == Utils.imageBitmap);
        assertEquals("Original", ((TextView) effects.getAdapter().getView(9, null, effects)).getText().toString());
        assertSame(Utils.imageBitmap, shown(editor.galleryImage));
    }

    /** Save with no text yet, then "Add text": the text dialog of the add-text path. */
    private Dialog addTextDialog() {
        editor.findViewById(R.id.savebtn).performClick();
        // With no text yet, the save dialog offers an add-text button; the dialog it opens is
        // returned.
        ShadowDialog.getLatestDialog().findViewById(R.id.addtext).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void editText(Dialog textDialog, String text) {
        textDialog.findViewById(R.id.edittextbtn).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.nameedittext)).setText(text);
        edit.findViewById(R.id.edittextokbtn).performClick();
    }

    @Test
    public void textIsDrawnInThePickedColourAndFont() throws Exception {
        Dialog text = addTextDialog();
        assertEquals(View.VISIBLE, editor.textviewButton.getVisibility());
        assertEquals(View.GONE, editor.frameButton.getVisibility());
        editText(text, "Hi");

        text.findViewById(R.id.textcolorbtn).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        // A touch at mid-height of the AmbilWarna hue bar picks a hue, the positive button
        // confirms it, and idling the main looper runs posted work before the colour is read.
        Fixtures.touch(hue, MotionEvent.ACTION_DOWN, 1, hue.getMeasuredHeight() / 2f);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int colour = editor.textColor;
        assertNotEquals(Color.GREEN, colour);
        assertEquals(colour, editor.nameTextView.getCurrentTextColor());

        text.findViewById(R.id.textstylebtn).performClick();
        // Font rows are zero-based: index 4 gives tf5.
        tapRow(editor.lv, 4);
        assertSame(editor.tf5, editor.nameTextView.getTypeface());

        text.findViewById(R.id.applybtn).performClick();
        Bitmap overlay = shown(editor.textImage);
        // Drawing the same text with tf5 must match the overlay exactly and with no typeface must
        // not, so the font reached the drawn bitmap.
        assertTrue(overlay.sameAs(editor.textAsBitmap("Hi", editor.textSize, colour, editor.tf5)));
        assertFalse(overlay.sameAs(editor.textAsBitmap("Hi", editor.textSize, colour, null)));
    }

    @Test
    public void emptyTextIsRefusedInTheAddTextPath() {
        Dialog text = addTextDialog();
        editText(text, "");
        text.findViewById(R.id.applybtn).performClick();
        assertEquals("Text is not available", ShadowToast.getTextOfLatestToast());
        assertNull(editor.textImage.getDrawable());
    }

    private static void fingers(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Builds one event holding every given pointer, ids from 0, at time 0; recycling returns
        // it to MotionEvent's pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static float[] mapped(ImageView view, float x, float y) {
        float[] point = { x, y };
        view.getImageMatrix().mapPoints(point);
        return point;
    }

    @Test
    public void thePhotoAndTheTextFollowTheFingersEachOnItsOwn() {
        View picture = editor.findViewById(R.id.frameLayout1);
        fingers(picture, MotionEvent.ACTION_DOWN, 10, 10);
        fingers(picture, MotionEvent.ACTION_MOVE, 40, 30);
        fingers(picture, MotionEvent.ACTION_UP, 40, 30);
        // A drag from (10, 10) to (40, 30) moves the photo's origin by (30, 20).
        assertEquals(30f, mapped(editor.galleryImage, 0, 0)[0], 0.01f);
        assertEquals(20f, mapped(editor.galleryImage, 0, 0)[1], 0.01f);

        // Two fingers 100 px apart move to 200 px apart, then turn a quarter about their middle.
        fingers(picture, MotionEvent.ACTION_DOWN, 100, 100);
        // Pointer index 1 goes in the action's index bits. The fingers are 100 px apart, above
        // Touch's 10 px floor, with midpoint (150, 100) and angle atan2(0, -100) = 180 degrees.
        fingers(picture, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        fingers(picture, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
        float[] scale = new float[9];
        editor.galleryImage.getImageMatrix().getValues(scale);
        // Spacing 200 over 100 gives scale 2; the angle is still 180, so nothing turns.
        assertEquals(2f, scale[Matrix.MSCALE_X], 0.01f);
        // The fingers are 100 px apart again, scale 1, at angle atan2(-100, 0) = -90; -90 - 180 =
        // -270 degrees, a quarter turn clockwise on screen about (150, 100).
        fingers(picture, MotionEvent.ACTION_MOVE, 150, 50, 150, 150);
        // Photo point (120, 80) sat at the turning point after the first drag, so it stays; a
        // point 10 px to its right turns to 10 px below.
        float[] middle = mapped(editor.galleryImage, 150 - 30, 100 - 20);
        assertEquals(150f, middle[0], 0.01f);
        assertEquals(100f, middle[1], 0.01f);
        float[] turned = mapped(editor.galleryImage, 150 - 30 + 10, 100 - 20);
        assertEquals(150f, turned[0], 0.01f);
        assertEquals(110f, turned[1], 0.01f);
        fingers(picture, MotionEvent.ACTION_UP, 150, 50);

        Matrix photo = new Matrix(editor.galleryImage.getImageMatrix());
        Dialog text = addTextDialog();
        editText(text, "Hi");
        text.findViewById(R.id.applybtn).performClick();
        // With text applied, a drag of (5, 40) moves the text overlay and must leave the photo's
        // copied matrix unchanged.
        fingers(picture, MotionEvent.ACTION_DOWN, 10, 10);
        fingers(picture, MotionEvent.ACTION_MOVE, 15, 50);
        assertEquals(5f, mapped(editor.textImage, 0, 0)[0], 0.01f);
        assertEquals(40f, mapped(editor.textImage, 0, 0)[1], 0.01f);
        assertEquals(photo, editor.galleryImage.getImageMatrix());
    }

    private final File folder = new File(Environment.getExternalStorageDirectory(), "Holy 786 Photo Frames");

    private File[] saved() {
        return folder.listFiles((dir, name) -> name.endsWith(".jpg"));
    }

    private void saveImage() {
        editor.findViewById(R.id.savebtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.saveImage).performClick();
    }

    @Test
    public void savingWritesTheFramedPictureThenShowsTheDialogOrTheSavedPhotos() throws Exception {
        // Set before the first save; the test expects the after-save dialog on that save and
        // GalleryActivity, not a second dialog, on the next.
        Utils.time = new Date().getTime();
        Utils.count = 1;
        saveImage();
        assertEquals("Image saved successfully", ShadowToast.getTextOfLatestToast());
        File[] files = saved();
        assertEquals(1, files.length);
        Bitmap jpeg = BitmapFactory.decodeStream(new FileInputStream(files[0]));
        View picture = editor.findViewById(R.id.frameLayout1);
        // The JPEG must match the picture view's size, show the frame 3 px in from the left edge
        // and photo pixel (40, 50) unmoved inside.
        assertEquals(picture.getWidth(), jpeg.getWidth());
        assertEquals(picture.getHeight(), jpeg.getHeight());
        assertNear(Color.rgb(0xD3, 0x2F, 0x2F), jpeg.getPixel(3, jpeg.getHeight() / 2));
        assertNear(Color.rgb(40, 50, 99), jpeg.getPixel(40, 50));
        Dialog after = ShadowDialog.getLatestDialog();
        assertTrue(after.isShowing() && after.findViewById(R.id.imageView1) != null);

        after.dismiss();
        saveImage();
        assertEquals(2, saved().length);
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog.findViewById(R.id.imageView1) != null).count());
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndShowsNoAfterSaveDialog() {
        // delete succeeds only on an existing, empty folder, so this checks that and removes the
        // folder, making the save fail.
        assertTrue(folder.delete());
        saveImage();
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog.findViewById(R.id.imageView1) != null));
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    private static void assertNear(int expected, int actual) {
        // Each channel may differ by up to 12, leaving room for JPEG compression loss.
        assertEquals(Color.red(expected), Color.red(actual), 12);
        assertEquals(Color.green(expected), Color.green(actual), 12);
        assertEquals(Color.blue(expected), Color.blue(actual), 12);
    }
}
