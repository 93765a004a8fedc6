/*
 * Checks the editor's pixel effects on tiny one-row bitmaps from pixels(), comparing each result
 * pixel with a colour worked out by hand. Brightness, SepiaToneRed and Contrast are given the
 * source bitmap, while Invert1 and GreyScale1 are passed null and read Utils.imageBitmap, so that
 * field must be set before they run.
 */
package com.rs.holy786photoframes;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    /**
     * Pixel x gets colours[x]; ARGB_8888 keeps each value exact for the equality checks.
     */
    private static Bitmap pixels(int... colours) {
        Bitmap bitmap = Bitmap.createBitmap(colours.length, 1, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < colours.length; x++) {
            bitmap.setPixel(x, 0, colours[x]);
        }
        return bitmap;
    }

    @Test
    public void brightnessClampsAtBothEnds() {
        Bitmap source = pixels(Color.rgb(250, 10, 128));
        // Adding 60 gives 310, 70 and 188, and 310 clamps to 255; subtracting 60 gives 190, -50
        // and 68, and -50 clamps to 0.
        assertEquals(Color.rgb(255, 70, 188), SecondActivity.Brightness(source, 60).getPixel(0, 0));
        assertEquals(Color.rgb(190, 0, 68), SecondActivity.Brightness(source, -60).getPixel(0, 0));
    }

    @Test
    public void sepiaAddsTheToneToTheGreyAndCapsAt255() {
        // Grey of (255, 255, 0) is 0.3 * 255 + 0.59 * 255 = 226; red and green gain 100, blue none.
        Bitmap sepia = SecondActivity.SepiaToneRed(pixels(Color.rgb(255, 255, 0), Color.rgb(0, 0, 255)), 10, 10, 10, 0);
        assertEquals(Color.rgb(255, 255, 226), sepia.getPixel(0, 0));
        // Pure blue greys to 28, so red and green become 128 and blue stays 28.
        assertEquals(Color.rgb(128, 128, 28), sepia.getPixel(1, 0));
    }

    @Test
    public void contrastStretchesAboutMidGreyAndClamps() {
        Bitmap contrast = SecondActivity.Contrast(pixels(Color.rgb(200, 10, 128)), 100);
        // With 100, channels above mid grey rise and those below fall, clamped to 0..255: 200 hits
        // 255, 10 hits 0, and 128 only moves to 129.
        assertEquals(Color.rgb(255, 0, 129), contrast.getPixel(0, 0));
    }

    @Test
    public void invertAndGreyReadTheCroppedPhoto() {
        // Invert1 and GreyScale1 take their input from this shared field, not from their argument.
        Utils.imageBitmap = pixels(Color.rgb(255, 0, 0), Color.rgb(0, 255, 0), Color.rgb(0, 0, 255));
        Bitmap inverted = SecondActivity.Invert1(null);
        // Each channel becomes 255 minus itself, so red (255, 0, 0) turns into (0, 255, 255).
        assertEquals(Color.rgb(0, 255, 255), inverted.getPixel(0, 0));
        assertEquals(Color.rgb(255, 255, 0), inverted.getPixel(2, 0));

        // GreyScale1 is an instance method, so an activity object is built without running its
        // lifecycle.
        Bitmap grey = Robolectric.buildActivity(SecondActivity.class).get().GreyScale1(null);
        // Each colour becomes an equal-channel grey with green weighted most and blue least: red
        // 76, green 149, blue 29.
        assertEquals(Color.rgb(76, 76, 76), grey.getPixel(0, 0));
        assertEquals(Color.rgb(149, 149, 149), grey.getPixel(1, 0));
        assertEquals(Color.rgb(29, 29, 29), grey.getPixel(2, 0));
    }
}
