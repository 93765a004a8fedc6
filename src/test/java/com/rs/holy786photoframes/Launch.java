/*
 * Polls the main looper in 100 ms steps: first until the home layout exists, then for at most 5 s
 * more until the first promoted app icon is visible. After that it draws the decor view into a
 * bitmap, saves it as a PNG and walks the view tree for visible text.
 */
package com.rs.holy786photoframes;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: runs MainActivity under Robolectric as the launcher does, waits for the home
 * screen (and, online, for the promoted apps), then writes a picture of it to target/screen.png and
 * prints the labels it shows. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long homeAt = 0;
        // && binds tighter than ||, so the loop runs while the home layout is missing, or while
        // under 5 s have passed since it appeared and app1 is not yet visible.
        while (homeAt == 0 || System.currentTimeMillis() - homeAt < 5000
                && activity.findViewById(R.id.app1).getVisibility() != View.VISIBLE) {
            Thread.sleep(100);
            // Idling runs main-thread work that was posted in the meantime, including posts from
            // background work such as the feed download.
            shadowOf(Looper.getMainLooper()).idle();
            if (homeAt == 0 && activity.findViewById(R.id.camera) != null) {
                homeAt = System.currentTimeMillis();
            }
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, so the picture covers the whole
        // window.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File screen = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(screen)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen: " + screen.getAbsolutePath());
        printLabels(root);
    }

    /**
     * Depth-first walk: a view that is not VISIBLE is skipped along with all of its children.
     */
    private static void printLabels(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only text views with non-empty text are printed, each indented by two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printLabels(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
