/*
 * Produces a downsampled, upright JPEG copy of an Image in the background. doInBackground first
 * reads only the source bounds, derives a power-of-two sample size so both sides fit within 2048,
 * decodes at that size from a fresh stream, rotates by the EXIF angle and writes the result to the
 * pictures directory under the source's file name. The result is wrapped in a new Image linked to
 * its parent. Any failure yields null, which onPostExecute turns into a rejection of the promise.
 */
package com.hello.hello.helpers.image_cropper.saving;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.hello.hello.helpers.FileUtils;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.helpers.image_cropper.bitmaps.BitmapUtils;
import com.hello.hello.models.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Creates a scaled version of the image
 */
public class ScaleImageTask extends AsyncTask<Void, Void, Image> {
    private static final String LOG_TAG = ScaleImageTask.class.getSimpleName();
    private static final CompressFormat COMPRESS_FORMAT = CompressFormat.JPEG;

    private Context context;
    private Image image;
    /**
     * Settled exactly once, in onPostExecute.
     */
    Promise<Image> callback;

    public ScaleImageTask(Context context, Image image, Promise<Image> callback) {
        this.context = context;
        this.image = image;
        this.callback = callback;
    }

    @Override
    protected Image doInBackground(Void... args) {
        try {
            // Read the image bounds first
            File sourceFile = new File(image.getImageUri().getPath());
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;

            // Get input stream for content
            ContentResolver cr = context.getContentResolver();
            InputStream inputStream = cr.openInputStream(image.getImageUri());
            if (inputStream == null) return null;
            BitmapFactory.decodeStream(inputStream, null, options);
            // The bounds pass has consumed this stream, so the full decode below must open a new
            // one.
            inputStream.close();

            int imageRotation = BitmapUtils.getImageRotation(context, image);

            // Uses the source's file name, so scaling another source with the same name overwrites
            // the earlier copy.
            File scaledFile = new File(FileUtils.getPicturesDir() + "/" + sourceFile.getName());
            Uri scaledUri = Uri.fromFile(scaledFile);
            // The sample size doubles until both sides fit: for 5000x3000, 1 gives 5000, 2 gives
            // 2500, and 4 gives 1250x750, so the bitmap is decoded at about a quarter of each
            // side.
            options.inSampleSize = BitmapUtils.getInSampleSize(options, 2048, 2048);
            options.inJustDecodeBounds = false;
            Bitmap scaledBitmap;

            // Grab the source bitmap
            inputStream = cr.openInputStream(image.getImageUri());
            if (inputStream == null) return null;
            scaledBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            if (imageRotation != 0) {
                Matrix m = new Matrix();
                m.setRotate(imageRotation);
                // For 90 or 270 degrees the width and height swap; the true flag filters the
                // pixels while rotating.
                Bitmap rotated = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(),
                        scaledBitmap.getHeight(), m, true);
                scaledBitmap.recycle();
                scaledBitmap = rotated;
            }

            // Write failures are logged and no scaled Image is returned.
            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                try (FileOutputStream fos = new FileOutputStream(scaledFile)) {
                    // The JPEG is compressed into memory first, then written to the file in one
                    // call.
                    scaledBitmap.compress(COMPRESS_FORMAT, 100, byteArrayOutputStream);
                    fos.write(byteArrayOutputStream.toByteArray());
                    fos.close();
                    scaledBitmap.recycle();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "Couldn't write new file.", e);
                    return null;
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "Couldn't close output stream.", e);
            }

            Image output = new Image(scaledUri);
            // The copy is flagged for deletion after upload and keeps a link to the original
            // Image, so callers can still reach the source.
            output.setShouldDeleteAfterUpload(true);
            output.setParentImage(image);
            return output;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Image image) {
        // Null is the only failure signal here, so no cause reaches the promise beyond this fixed
        // message.
        if (image == null) {
            callback.reject(new TaskException("Unable to create scaled image from original image."));
        } else {
            callback.resolve(image);
        }
    }

}
