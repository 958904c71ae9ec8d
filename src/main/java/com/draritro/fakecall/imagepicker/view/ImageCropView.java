/*
 * Custom ImageView that shows a bitmap fitted to the view with a draggable square crop frame.
 * setImageBitmap sets the bitmap's size and starts the frame on its largest centred square. Each
 * move event converts the finger's screen delta to bitmap pixels and clamps the frame inside the
 * bitmap, then onDraw maps the frame back to screen coordinates with the image matrix.
 * getCroppedGrid returns the live grid, which later drags keep changing.
 */
package com.draritro.fakecall.imagepicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap with a square crop grid over it that the user drags. The grid is kept in the
 * bitmap's own pixels and always lies inside the bitmap.
 */
public class ImageCropView extends ImageView {

    /**
     * Left and top corner plus side length, all in bitmap pixels.
     */
    public static class CropGrid {
        public int x, y, size;
    }

    public final CropGrid grid = new CropGrid();
    public int bitmapWidth, bitmapHeight;
    public float lastX, lastY;
    public final Paint gridPaint = new Paint();

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        gridPaint.setColor(Color.WHITE);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(3);
    }

    /**
     * Shows the bitmap with the grid on its largest centred square.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        grid.size = Math.min(bitmapWidth, bitmapHeight);
        grid.x = (bitmapWidth - grid.size) / 2;
        // For a 400×300 bitmap the size is 300 and the corner is (50, 0), so drags can move x only
        // within 0..100 and y not at all.
        grid.y = (bitmapHeight - grid.size) / 2;
    }

    public CropGrid getCroppedGrid() {
        return grid;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The drag is measured on screen and moved in bitmap pixels.
            float[] values = new float[9];
            getImageMatrix().getValues(values);
            // With FIT_CENTER the x scale is the fit factor. At 0.5, a 20 px finger move becomes a
            // 40 px move of the frame; a non-positive scale falls back to 1.
            float scale = values[Matrix.MSCALE_X] > 0 ? values[Matrix.MSCALE_X] : 1;
            grid.x = clamp(grid.x + Math.round((event.getX() - lastX) / scale), bitmapWidth - grid.size);
            grid.y = clamp(grid.y + Math.round((event.getY() - lastY) / scale), bitmapHeight - grid.size);
            invalidate();
        }
        // Every event, the down included, sets the reference point, so the first move is measured
        // from where the finger landed.
        lastX = event.getX();
        lastY = event.getY();
        // Returning true claims the gesture, so the view keeps getting the move events.
        return true;
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Size stays 0 until a bitmap is set, so there is no frame to draw before then.
        if (grid.size == 0)
            return;
        RectF rect = new RectF(grid.x, grid.y, grid.x + grid.size, grid.y + grid.size);
        getImageMatrix().mapRect(rect);
        // The image matrix maps into the content area, so the padding is added to line the frame
        // up with the drawn image.
        rect.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(rect, gridPaint);
        // Lines at the thirds of the square.
        float third = rect.width() / 3;
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(rect.left + third * i, rect.top, rect.left + third * i, rect.bottom, gridPaint);
            canvas.drawLine(rect.left, rect.top + third * i, rect.right, rect.top + third * i, gridPaint);
        }
    }
}
