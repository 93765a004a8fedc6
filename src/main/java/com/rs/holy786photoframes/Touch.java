package com.rs.holy786photoframes;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves the editor's photo through its image matrix: one finger drags it, two fingers zoom it by
 * the change of their distance and turn it by the change of their angle, about their midpoint.
 * SecondActivity.defaultPhotoZoomValues resets this state.
 */
public class Touch implements View.OnTouchListener {
    public static int NONE = 0;
    public static int DRAG = 1;
    public static int ZOOM = 2;
    /**
     * Static, so every Touch shares one gesture state and one matrix.
     */
    public static int mode = NONE;
    /** Finger distance, angle and positions (x0, x1, y0, y1) when the second finger went down. */
    public static float oldDist = 1f;
    public static float d = 0f;
    public static float newRot = 0f;
    public static float[] lastEvent = null;
    public static Matrix matrix = new Matrix();
    public static Matrix savedMatrix = new Matrix();
    public static PointF start = new PointF();
    public static PointF mid = new PointF();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Each MOVE rebuilds matrix from this snapshot plus the total change since the gesture
            // began, so steps never pile up rounding errors.
            savedMatrix.set(matrix);
            start.set(event.getX(), event.getY());
            mode = DRAG;
            lastEvent = null;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            // At 10 px or less the mode stays DRAG, and the first finger keeps dragging.
            oldDist = spacing(event);
            // Fingers too close together give no usable distance or angle to start from.
            if (oldDist > 10f) {
                savedMatrix.set(matrix);
                mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                d = rotation(event);
                lastEvent = new float[] { event.getX(0), event.getX(1), event.getY(0), event.getY(1) };
                mode = ZOOM;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            // Lifting any finger ends the gesture. A finger still down does nothing until the next
            // DOWN.
            mode = NONE;
            lastEvent = null;
            break;
        case MotionEvent.ACTION_MOVE:
            if (mode == DRAG) {
                matrix.set(savedMatrix);
                matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
            } else if (mode == ZOOM && lastEvent != null && event.getPointerCount() > 1) {
                matrix.set(savedMatrix);
                // Example: fingers 100 px apart that spread to 200 px give a scale of 2.
                float scale = spacing(event) / oldDist;
                matrix.postScale(scale, scale, mid.x, mid.y);
                newRot = rotation(event);
                // Scaling and turning share the pivot mid, so their order does not change the
                // result.
                matrix.postRotate(newRot - d, mid.x, mid.y);
            }
            break;
        }
        ((ImageView) v).setImageMatrix(matrix);
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float rotation(MotionEvent event) {
        // Gives degrees from -180 to 180. A jump across that boundary differs by 360, which is the
        // same turn: going from 180 to -90 turns by -270, the same as 90.
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }
}
