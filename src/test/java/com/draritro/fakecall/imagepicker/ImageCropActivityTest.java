/*
 * Robolectric tests for ImageCropActivity. start writes a blank 200 by 100 PNG to a temp file,
 * passes its path as extra_file_path and runs the activity up to resume. One test checks that
 * Continue overwrites that file with a square crop and returns the same path. The other drags the
 * crop grid and checks it stays inside the bitmap.
 */
package com.draritro.fakecall.imagepicker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.MotionEvent;

import com.draritro.fakecall.R;
import com.draritro.fakecall.imagepicker.view.ImageCropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageCropActivityTest {

    static ImageCropActivity start(File image) throws Exception {
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 200 by 100 image gives a largest square of 100, centred at x = (200 - 100) / 2 =
            // 50 and y = 0, which the drag test expects at the start.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCropActivity.class).putExtra("extra_file_path", image.getPath());
        ImageCropActivity activity = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void continueWritesTheSquareBackInPlaceAndReturnsItsPath() throws Exception {
        File image = File.createTempFile("photo", ".png");
        ImageCropActivity activity = start(image);
        activity.findViewById(R.id.buttonContinue).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the input path under result_file_path, because the crop is written
        // back to the same file.
        assertEquals(image.getPath(), shadowOf(activity).getResultIntent().getStringExtra("result_file_path"));
        Bitmap cropped = BitmapFactory.decodeFile(image.getPath());
        assertEquals(100, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        try (FileInputStream in = new FileInputStream(image)) {
            // The first two bytes, read big-endian, must be the JPEG start-of-image marker 0xFFD8.
            // So the crop is saved as JPEG even though the file name ends in .png.
            assertEquals("a JPEG", 0xFFD8, in.read() << 8 | in.read());
        }
    }

    static void touch(ImageCropView view, int action, float x, float y) {
        // Down time, event time and meta state are all 0. dispatchTouchEvent routes the event the
        // same way real input would.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void aDragMovesTheGridWhichStaysInsideTheBitmap() throws Exception {
        ImageCropView view = start(File.createTempFile("photo", ".png")).cropView;
        ImageCropView.CropGrid grid = view.getCroppedGrid();
        assertEquals(50, grid.x);
        assertEquals(0, grid.y);
        assertEquals(100, grid.size);
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 90, 100);
        // A 10 px drag left must move the grid left without reaching the edge. The exact step is
        // not checked, since it depends on how view pixels map to bitmap pixels.
        assertTrue("moved left", grid.x < 50 && grid.x > 0);
        touch(view, MotionEvent.ACTION_MOVE, -5000, -5000);
        // An extreme drag clamps the grid to the top-left corner, 0,0.
        assertEquals(0, grid.x);
        assertEquals(0, grid.y);
        touch(view, MotionEvent.ACTION_MOVE, 5000, 5000);
        // The opposite extreme clamps it to x = 200 - 100 = 100 and y = 100 - 100 = 0. Dragging
        // never changes the size.
        assertEquals(100, grid.x);
        assertEquals(0, grid.y);
        assertEquals(100, grid.size);
    }
}
