/*
 * A screen that crops the image at the path in "extra_file_path" to a square chosen in an
 * ImageCropView. On Continue, the file is decoded again, cut to the view's crop grid, and written
 * back over the same path as JPEG. The path is then returned under "result_file_path" with
 * RESULT_OK. Without the extra, the image is not loaded and the button gets no listener.
 */
package com.draritro.fakecall.imagepicker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.draritro.fakecall.R;
import com.draritro.fakecall.imagepicker.view.ImageCropView;

import base.BaseActivity;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCropActivity extends BaseActivity {

    public ImageCropView cropView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);

        cropView = findViewById(R.id.imageCropView);
        Button buttonContinue = findViewById(R.id.buttonContinue);

        if (getIntent() != null && getIntent().getStringExtra("extra_file_path") != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("extra_file_path"));

            cropView.setImageBitmap(bitmap);

            buttonContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();

                    String filePath = getIntent().getStringExtra("extra_file_path");
                    ImageCropView.CropGrid cropGrid = cropView.getCroppedGrid();

                    // The full image is decoded again from disk, because the crop grid is applied
                    // to the file's bitmap.
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    // The crop is square, with side cropGrid.size, starting at (x, y);
                    // createBitmap throws if that square falls outside the bitmap.
                    Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, cropGrid.x, cropGrid.y, cropGrid.size, cropGrid.size);

                    FileOutputStream out = null;
                    try {
                        // The crop overwrites the source file, so the returned path equals the one
                        // passed in.
                        out = new FileOutputStream(filePath);
                        // JPEG at quality 80 is written whatever the source format was.
                        croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        out.close();
                    } catch (IOException e) {
                        // The crop was not saved: the result stays RESULT_CANCELED.
                        e.printStackTrace();
                        finish();
                        return;
                    }

                    intent.putExtra("result_file_path", filePath);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }


    }
}
