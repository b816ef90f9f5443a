/*
 * Starts CropActivity with the path of a 40 by 20 PNG written into the cache directory, then
 * presses the crop button. It reads back the result the activity set: RESULT_OK, and an image-path
 * extra naming a 20 by 20 image.
 */
package com.melbetia.corporate.internal.crop_image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melbetia.corporate.internal.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    @Test
    public void returnsTheCentredSquareAsANewFile() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // The shorter side is 20, so a centred square spanning the full height is 20 by 20.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", image);
        // As ChatFragment and ProfileFragment start it for request 3456.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class).putExtra("image-path", image.getPath());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        crop.findViewById(R.id.crop).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Decodes the file at the path returned in the result intent, not at the input path.
        Bitmap result = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("image-path"));
        assertEquals(20, result.getWidth());
        assertEquals(20, result.getHeight());
    }
}
