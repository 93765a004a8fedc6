package com.rs.holy786photoframes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Crop screen: shows the photo at CropUtil.picpath with a box that the user moves by dragging
 * inside it and resizes by dragging its bottom-right corner. Crop cuts the box out of the photo's
 * own pixels into Utils.imageBitmap and opens FrameGallery with it.
 */
public class CropImageActivity extends Activity {
    CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);
        cropView = (CropView) findViewById(R.id.cropImage);

        Bitmap photo = null;
        try {
            // A missing file throws FileNotFoundException, which is an IOException. A stream that
            // is not an image decodes to null. Both end at the null check below.
            InputStream in = getContentResolver().openInputStream(CropUtil.picpath);
            photo = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Nothing to crop when the photo can't be read.
        if (photo == null) {
            finish();
            return;
        }
        cropView.setImageBitmap(photo);

        findViewById(R.id.cropbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // crop() reads the box where the user left it. The cut goes both into
                // Utils.imageBitmap and into the intent extra.
                Utils.imageBitmap = cropView.crop();
                Intent intent = new Intent(CropImageActivity.this, FrameGallery.class);
                intent.putExtra("bitmapImage", Utils.imageBitmap);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Shows the photo fitted to the view with the crop box over it; the box stays on the photo.
     */
    public static class CropView extends ImageView {
        /**
         * How near the corner a touch must start to resize, and the smallest side of the box.
         */
        static final float HANDLE = 40;
        /**
         * In view coordinates, always kept inside image and at least HANDLE on each side once the
         * user resizes.
         */
        final RectF box = new RectF();
        /**
         * The photo's bounds in view coordinates; every move and resize is clamped to them.
         */
        private final RectF image = new RectF();
        private final Paint paint = new Paint();
        private float lastX, lastY;
        private boolean resizing, moving;

        /**
         * This two-argument constructor is the one used when the view is inflated from the
         * crop_image layout.
         */
        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.YELLOW);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // Only a layout that changed resets the box, so a re-layout at the same size keeps
            // what the user set.
            if (!changed || getDrawable() == null) {
                return;
            }
            // The photo's place on screen; the box starts an eighth in from each of its sides.
            image.set(getDrawable().getBounds());
            getImageMatrix().mapRect(image);
            box.set(image);
            // Example: a 160 by 120 photo shown at scale 1 gives a box from (20, 15) to (140,
            // 105).
            box.inset(image.width() / 8, image.height() / 8);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawRect(box, paint);
            // The circle marks the resize handle at the bottom-right corner.
            canvas.drawCircle(box.right, box.bottom, HANDLE / 3, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX(), y = event.getY();
            switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Resizing wins over moving inside the HANDLE square around the corner, even just
                // outside the box.
                resizing = Math.abs(x - box.right) < HANDLE && Math.abs(y - box.bottom) < HANDLE;
                moving = !resizing && box.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (resizing) {
                    // Left and top stay put. Right and bottom stay at least HANDLE past them and
                    // never beyond the photo. Example: with left 100, a finger at x 110 gives
                    // right 140.
                    box.right = Math.min(Math.max(x, box.left + HANDLE), image.right);
                    box.bottom = Math.min(Math.max(y, box.top + HANDLE), image.bottom);
                } else if (moving) {
                    // Each axis's step is clamped so no edge crosses the photo's edge, and the
                    // size is unchanged. Example: image.left 0, box.left 20, a step of -300
                    // becomes -20.
                    box.offset(Math.max(image.left - box.left, Math.min(x - lastX, image.right - box.right)),
                            Math.max(image.top - box.top, Math.min(y - lastY, image.bottom - box.bottom)));
                }
                invalidate();
                break;
            }
            // Updated on every event, including DOWN, so the first MOVE steps from where the
            // finger landed.
            lastX = x;
            lastY = y;
            // Returning true keeps the rest of the gesture coming to this view.
            return true;
        }

        /**
         * The part of the photo under the box, at the photo's own resolution.
         */
        Bitmap crop() {
            // setImageBitmap gave the view a BitmapDrawable, so this cast holds.
            Bitmap photo = ((BitmapDrawable) getDrawable()).getBitmap();
            Matrix toPhoto = new Matrix();
            // The inverse takes view coordinates back to drawable coordinates. The drawable's
            // bounds can differ from the bitmap's pixel size, and scale converts. Example: a 160
            // px bitmap with bounds 320 wide gives 0.5.
            getImageMatrix().invert(toPhoto);
            float scale = (float) photo.getWidth() / getDrawable().getBounds().width();
            toPhoto.postScale(scale, scale);
            RectF part = new RectF(box);
            toPhoto.mapRect(part);
            Rect pixels = new Rect();
            // Rounding can reach one pixel past the photo; the intersect keeps createBitmap inside
            // it.
            part.round(pixels);
            pixels.intersect(0, 0, photo.getWidth(), photo.getHeight());
            return Bitmap.createBitmap(photo, pixels.left, pixels.top, pixels.width(), pixels.height());
        }
    }
}
