package com.melbetia.corporate.internal.crop_image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the image at the "image-path" extra to its centred square, shown for the user to confirm.
 * Confirming writes the square to a PNG file in the cache and returns its path under
 * "image-path" with RESULT_OK; cancel returns RESULT_CANCELED.
 */
public class CropActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String KEY_IMAGE_PATH = "image-path";
    /**
     * Longest side the image is decoded at, so large camera photos fit in memory.
     */
    private static final int MAX_SIDE = 1024;

    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.crop).setOnClickListener(this);
        Bitmap image = decode(getIntent().getStringExtra(KEY_IMAGE_PATH));
        if (image == null) {
            Utils.showErrorMessage(this, getString(R.string.image_not_readable));
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int side = Math.min(image.getWidth(), image.getHeight());
        cropped = Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
        ((ImageView) findViewById(R.id.image)).setImageBitmap(cropped);
    }

    /**
     * Decodes at a power-of-two scale that keeps the longest side near MAX_SIDE; null when the
     * file is missing or not an image.
     */
    private Bitmap decode(String path) {
        if (path == null)
            return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE)
            options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.crop:
                File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                    Utils.showErrorMessage(this, getString(R.string.something_went_wrong));
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra(KEY_IMAGE_PATH, file.getPath()));
                finish();
                break;
        }
    }
}
