/*
 * Writes a bitmap as a full-quality JPEG off the main thread and settles a Promise with the file's
 * Uri. doInBackground picks the target file, writes to it and records any failure in the error
 * field. onPostExecute, which AsyncTask runs on the main thread after doInBackground, reads that
 * field to decide whether to reject the promise or resolve it with the returned Uri.
 */
package com.hello.hello.helpers.image_cropper.saving;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.hello.hello.helpers.FileUtils;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a bitmap to a temporary location and returns its uri
 */
public class SaveBitmapTask extends AsyncTask<Void, Void, Uri> {
    private static final String LOG_TAG = SaveBitmapTask.class.getSimpleName();
    private static final CompressFormat COMPRESS_FORMAT = CompressFormat.JPEG;

    private Bitmap bitmap;
    private Promise<Uri> callback;
    /**
     * Set only in doInBackground when saving fails; onPostExecute checks this field, not the
     * returned Uri, to choose between reject and resolve.
     */
    private TaskException error;
    /**
     * Null unless the three-argument constructor is used; null makes doInBackground create a new
     * file in the pictures directory instead.
     */
    private String filePath;

    public SaveBitmapTask(Bitmap bitmap, Promise<Uri> callback) {
        this.bitmap = bitmap;
        this.callback = callback;
    }

    public SaveBitmapTask(Bitmap bitmap, String filePath, Promise<Uri> callback) {
        this.bitmap = bitmap;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    protected Uri doInBackground(Void... args) {
        File imageFile;
        if (filePath == null) {
            File imageDir = FileUtils.getPicturesDir();
            imageFile = FileUtils.createImageFile(imageDir);
        } else {
            imageFile = new File(filePath);
        }

        // Covers the case where no file could be created in the pictures directory; the task then
        // ends with an error before anything is written.
        if (imageFile == null) {
            Log.e(LOG_TAG, "Image file null");
            error = new TaskException("Image file null");
            return null;
        }

        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            // Quality 100 is the top of the JPEG quality range, so the file keeps as much detail
            // as the format allows.
            bitmap.compress(COMPRESS_FORMAT, 100 /* quality */, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            Log.e(LOG_TAG, "Error saving image file: image file not found", e);
            error = new TaskException("Error saving image file. Image file not found" + e);
            return null;
        } catch (IOException e) {
            Log.e(LOG_TAG, "Error writing bitmap to file", e);
            error = new TaskException("Error writing bitmap to file." + e);
            return null;
        }
        Uri uri = Uri.fromFile(imageFile);

        if (uri == null) {
            error = new TaskException("Uri from file was null??");
        }

        return uri;
    }

    @Override
    protected void onPostExecute(Uri uri) {
        // An error wins even if a Uri was also returned.
        if (error != null) {
            callback.reject(error);
        } else {
            callback.resolve(uri);
        }
    }

}
