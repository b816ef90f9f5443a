// Stand-in for EasyImage: a chooser of the gallery (GET_CONTENT image/*) and the camera
// (IMAGE_CAPTURE); the picked image (content Uri) or the camera's "data" bitmap is copied to a file
// in the cache dir and handed to DefaultCallback.onImagesPicked.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public final class EasyImage {
    /** Request code of the chooser; results with other codes are left alone. */
    static final int REQUEST_CHOOSER = 9367;
    private static int lastType;

    public enum ImageSource { GALLERY, CAMERA }

    private EasyImage() { }

    /** type comes back in the callbacks of the matching handleActivityResult. */
    public static void openChooserWithGallery(Fragment fragment, String chooserTitle, int type) {
        lastType = type;
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooser = Intent.createChooser(gallery, chooserTitle);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        fragment.startActivityForResult(chooser, REQUEST_CHOOSER);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callback) {
        if (requestCode != REQUEST_CHOOSER) return;
        int type = lastType;
        Uri uri = data == null ? null : data.getData();
        ImageSource source = uri != null ? ImageSource.GALLERY : ImageSource.CAMERA;
        if (resultCode != Activity.RESULT_OK) {
            callback.onCanceled(source, type);
            return;
        }
        Object bitmap = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
        File dir = new File(activity.getCacheDir(), "EasyImage");
        File file = new File(dir, "image_" + System.currentTimeMillis() + ".jpg");
        try {
            dir.mkdirs();
            if (uri != null) {
                try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                    if (in == null) throw new IOException("Can't read " + uri);
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            } else if (bitmap instanceof Bitmap) {
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } else {
                throw new IOException("The result holds no image");
            }
            callback.onImagesPicked(Collections.singletonList(file), source, type);
        } catch (IOException e) {
            callback.onImagePickerError(e, source, type);
        }
    }

    /** The camera returns its picture in the result, not in a file of ours: a cancelled shot leaves none. */
    public static File lastlyTakenButCanceledPhoto(Context context) {
        return null;
    }
}
