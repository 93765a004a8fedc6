/*
 * Robolectric tests of the crop screen and the frame picker after it. Each crop test writes a
 * generated photo to the cache, points CropUtil.picpath at it and builds the activity, then drives
 * touches and clicks and reads the result from Utils.imageBitmap, the started intent and the
 * finishing state. The expected pixels take each photo pixel at (x, y) to be rgb(x, y, 99).
 */
package com.rs.holy786photoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    private CropImageActivity openCrop(Bitmap photo) throws Exception {
        // The same cache file is rewritten on each call, so each test reads only its own photo.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Fixtures.png(photo));
        }
        // CropImageActivity reads this static Uri in onCreate, so it must be set before the
        // activity is built.
        CropUtil.picpath = Uri.fromFile(file);
        // setup() runs create, start and resume, so the photo is decoded and laid out, which
        // places the crop box, before any touch.
        return Robolectric.buildActivity(CropImageActivity.class).setup().get();
    }

    /** Drags a finger over the crop view between two points of the photo. */
    private static void drag(CropImageActivity.CropView view, float fromX, float fromY, float toX, float toY) {
        // Turns photo coordinates into view coordinates; reading only MSCALE_X is enough because a
        // fitted image is scaled equally on both axes and not turned.
        float[] m = new float[9];
        view.getImageMatrix().getValues(m);
        float s = m[Matrix.MSCALE_X], tx = m[Matrix.MTRANS_X], ty = m[Matrix.MTRANS_Y];
        // CropView chooses on down whether the gesture moves or resizes the box, and the single
        // move applies the whole step.
        Fixtures.touch(view, MotionEvent.ACTION_DOWN, tx + s * fromX, ty + s * fromY);
        Fixtures.touch(view, MotionEvent.ACTION_MOVE, tx + s * toX, ty + s * toY);
        Fixtures.touch(view, MotionEvent.ACTION_UP, tx + s * toX, ty + s * toY);
    }

    @Test
    public void cropKeepsExactlyTheMovedAndResizedBoxAndOpensTheFramePicker() throws Exception {
        CropImageActivity crop = openCrop(Fixtures.photo(160, 120));
        // The box starts at photo (20, 15)-(140, 105); move it by (5, 5), then pull its corner in.
        drag(crop.cropView, 80, 60, 85, 65);
        // Starting on the moved box's corner at (145, 110), this resizes; the corner lands at
        // (125, 100), so the box is (25, 20)-(125, 100), 100 by 80 photo pixels.
        drag(crop.cropView, 145, 110, 125, 100);

        crop.findViewById(R.id.cropbtn).performClick();
        Bitmap part = Utils.imageBitmap;
        assertEquals(100, part.getWidth());
        assertEquals(80, part.getHeight());
        // The corners are photo pixels (25, 20) and (124, 99), so the cut gains and loses no row
        // or column.
        assertEquals(Color.rgb(25, 20, 99), part.getPixel(0, 0));
        assertEquals(Color.rgb(124, 99, 99), part.getPixel(99, 79));

        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(FrameGallery.class.getName(), next.getComponent().getClassName());
        assertEquals(100, ((Bitmap) next.getParcelableExtra("bitmapImage")).getWidth());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void theBoxStaysOnThePhoto() throws Exception {
        CropImageActivity crop = openCrop(Fixtures.photo(160, 120));
        // Dragged far past the top-left, the box stops at the photo's corner, keeping its size.
        drag(crop.cropView, 80, 60, -300, -300);
        // The move clamps to an offset of -20 by -15 photo pixels, putting the box at (0, 0)-(120,
        // 90).
        crop.findViewById(R.id.cropbtn).performClick();
        assertEquals(120, Utils.imageBitmap.getWidth());
        assertEquals(Color.rgb(0, 0, 99), Utils.imageBitmap.getPixel(0, 0));
    }

    @Test
    public void aPhotoThatCannotBeReadClosesTheCropScreen() {
        // Opening a missing file throws FileNotFoundException, an IOException, so onCreate gets no
        // photo and finishes.
        CropUtil.picpath = Uri.fromFile(new File("/nonexistent/photo.jpg"));
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class).setup().get();
        assertTrue(crop.isFinishing());
    }

    @Test
    public void theSwipedFrameOpensInTheEditor() {
        Utils.imageBitmap = Fixtures.photo(100, 80);
        Intent fromCrop = new Intent().putExtra("bitmapImage", Utils.imageBitmap);
        FrameGallery picker = Robolectric.buildActivity(FrameGallery.class, fromCrop).setup().get();
        Gallery gallery = (Gallery) picker.findViewById(R.id.frameGallery);
        float y = gallery.getHeight() / 2f;
        // Down at 300, a move every 40 px down to 20, then up there: a leftward swipe of 280 px
        // across the gallery's middle.
        for (float x = 300; x >= 20; x -= 40) {
            Fixtures.touch(gallery, x == 300 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
        }
        Fixtures.touch(gallery, MotionEvent.ACTION_UP, 20, y);
        // The gallery snaps into place by re-posting itself at once; let its clock run by hand.
        for (int i = 0; i < 100; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(1, gallery.getSelectedItemPosition());

        picker.findViewById(R.id.selectbtn).performClick();
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(R.drawable.f2, Utils.frameid);
        // Built from the very intent the picker started, the editor must show frame f2 and the
        // cropped bitmap itself, not a copy.
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class, editor).setup().get();
        assertEquals(R.drawable.f2, shadowOf(second.frameImage.getBackground()).getCreatedFromResId());
        assertSame(Utils.imageBitmap, ((BitmapDrawable) second.galleryImage.getDrawable()).getBitmap());
    }
}
