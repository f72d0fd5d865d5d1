package com.hello.hello.helpers.image_cropper.bitmaps;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.hello.application.R;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.DebugFlags;
import com.hello.hello.helpers.PermissionUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.image_cropper.saving.SaveBitmapTask;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.Image;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class BitmapUtils {

    private static final String LOG_TAG = "d";

    /**
     * Doubles from 1 until both sides fit, so the result is always a power of two. Example:
     * 5000x3000 into 2048x2048 goes 1, 2, 4; at 4 the sides are 1250x750.
     */
    private static int calculateSampleSize(int outWidth, int outHeight, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        while ((outWidth / sampleSize) > reqWidth || (outHeight / sampleSize) > reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public static int getInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        return calculateSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
    }

    /**
     * Let Glide load an image in at a certain size.
     *
     * @param context       the context to load from
     * @param uri           the uri of the file to load.
     * @param skipDiskCache whether to skip the disk cache for this image.
     * @param maxSize       the longer aspect to fit to.
     * @param bitmap        the bitmap target to load into.
     */
    public static void loadInto(Context context, Uri uri, boolean skipDiskCache, int maxSize, SimpleTarget<Bitmap> bitmap) {
        // Zero or negative means no size limit.
        maxSize = maxSize > 0 ? maxSize : Target.SIZE_ORIGINAL;
        // When CommonHelpers.isActivityAlive(context) is false nothing is loaded and the target is
        // never called.
        if (CommonHelpers.isActivityAlive(context)) {
            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide
                    .with(context)
                    .asBitmap()
                    .load(uri)
                    .override(maxSize, maxSize)
                    .fitCenter();
            if (skipDiskCache) {
                bitmapRequestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
            }
            bitmapRequestBuilder
                    .into(bitmap);
        }
    }

    /**
     * Returns options with only the bounds fields filled and no pixels decoded, or null when the
     * uri cannot be opened.
     */
    public static BitmapFactory.Options decodeBounds(Context context, Uri imageSourceInputUri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            ParcelFileDescriptor parcelFileDescriptor;
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(imageSourceInputUri, "r");
            if (parcelFileDescriptor == null) {
                Log.e(LOG_TAG, "File descriptor null");
                return null;
            }
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            try {
                parcelFileDescriptor.close();
            } catch (IOException e) {
                Log.e(LOG_TAG, "Could not close file descriptor", e);
            }
        } catch (FileNotFoundException e) {
            Log.e(LOG_TAG, "Image file not found: " + imageSourceInputUri, e);
            return null;
        }
        return options;
    }

    /**
     * Gets the rotation angle in degrees of an image from its EXIF orientation,
     * falling back to the media store orientation when the EXIF tag is undefined.
     *
     * @param context the context to be used to inspect the EXIF tag.
     * @param uri     the uri of the image to be inspected
     */
    public static int getExifRotation(Context context, Uri uri) {
        ExifInterface exifInterface;
        try (InputStream targetStream = context.getContentResolver().openInputStream(uri)) {
            exifInterface = new ExifInterface(targetStream);
        } catch (IOException e) {
            // An unreadable stream counts as no rotation.
            return 0;
        }

        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
        // The default of 1 applies only when the tag is absent; 0 means the tag is present but
        // undefined. Then the media store ORIENTATION column is tried, and any failure there gives
        // 0.
        if (orientation == 0) {
            Cursor cursor = null;
            try {
                String[] columns = {MediaStore.Images.ImageColumns.ORIENTATION};
                cursor = context.getContentResolver().query(uri, columns, null, null, null);
                if (cursor != null) {
                    // Only the first row is read.
                    cursor.moveToNext();
                    return cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION));
                }
            } catch (Exception ignored) {} finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return 0;
        }

        // Only the rotation part is kept and mirrored orientations lose their flip, e.g. TRANSPOSE
        // yields 90 and FLIP_HORIZONTAL yields 0.
        Map<Integer, Integer> conversion = new HashMap<>();
        conversion.put(ExifInterface.ORIENTATION_UNDEFINED, 0);
        conversion.put(ExifInterface.ORIENTATION_NORMAL, 0);
        conversion.put(ExifInterface.ORIENTATION_FLIP_HORIZONTAL, 0);
        conversion.put(ExifInterface.ORIENTATION_ROTATE_180, 180);
        conversion.put(ExifInterface.ORIENTATION_FLIP_VERTICAL, 0);
        conversion.put(ExifInterface.ORIENTATION_TRANSPOSE, 90);
        conversion.put(ExifInterface.ORIENTATION_ROTATE_90, 90);
        conversion.put(ExifInterface.ORIENTATION_TRANSVERSE, 270);
        conversion.put(ExifInterface.ORIENTATION_ROTATE_270, 270);

        Integer converted = conversion.get(orientation);
        // Values outside the table give 0; debug and staging builds also show a toast.
        if (converted == null) {
            if (DebugFlags.isDebugBuild() || DebugFlags.isStagingBuild()) {
                CommonHelpers.showToastDefault(context, "DEBUG: Couldn't convert orientation (" + orientation + ") to angle.", Toast.LENGTH_LONG);
            }
            orientation = 0;
        } else {
            orientation = converted;
        }
        return orientation;
    }

    /**
     * Gets the rotation of an image based on its EXIF tag.
     * Returns one of 0, 90, 180, or 270.
     *
     * @param context the context to be used to inspect the EXIF tag.
     * @param image   the image to be inspected
     * @return the rotation associated with an image's EXIF tag.
     */
    public static int getImageRotation(Context context, Image image) {
        return getExifRotation(context, image.getImageUri());
    }

    public static Uri toFileUri(String path) {
        if (!path.contains("file:///")) {
            if (!path.contains("file:/")) {
                path = "file:///" + path;
            } else {
                path = path.replace("file:/", "file:///");
            }
        }
        return Uri.parse(path);
    }

    /**
     * Aspect here is height over width, with both bounds inclusive: 1080x1920 gives about 1.78.
     * Missing options or zero width count as outside the range.
     */
    public static boolean isWithinRatio(Image image, double minAspect, double maxAspect) {
        BitmapFactory.Options bitmapOptions = image.getBitmapOptions();
        if (bitmapOptions == null) {
            return false;
        }

        int w = bitmapOptions.outWidth;
        int h = bitmapOptions.outHeight;

        if (w == 0) {
            return false;
        }

        double aspectRatio = (h * 1.0f) / w;

        return !(minAspect > aspectRatio) && !(aspectRatio > maxAspect);
    }

    /**
     * Checks both orientations against ratio, so 3000x1000 and 1000x3000 both exceed 2.0. Missing
     * options count as beyond. With float division, zero height and nonzero width give infinity
     * and so true.
     */
    public static boolean isBeyondRatio(Image image, Double ratio) {
        BitmapFactory.Options bitmapOptions = image.getBitmapOptions();
        if (bitmapOptions == null) {
            return true;
        }

        float w = bitmapOptions.outWidth;
        float h = bitmapOptions.outHeight;

        return w / h > ratio || h / w > ratio;
    }

    /**
     * Expects the image's bitmap options to be present; there is no null fallback as in the ratio
     * checks.
     */
    public static boolean isWithinMaxSize(Image image) {
        BitmapFactory.Options bitmapOptions = image.getBitmapOptions();

        int w = bitmapOptions.outWidth;
        int h = bitmapOptions.outHeight;

        return isWithinLimit(w, h);
    }

    /**
     * Filtered rotation about the origin; createBitmap shifts the result back into view, so 90 or
     * 270 degrees swaps width and height.
     */
    public static Bitmap rotate(Bitmap bitmap, int angle) {
        // Create a matrix to be used for the rotation
        Matrix m = new Matrix();
        m.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * Resolves with a file uri once the task finishes. AsyncTask.execute must be called from the
     * main thread.
     */
    public static Promise<Uri> saveBitmapToTemp(Bitmap bitmap) {
        Promise<Uri> promise = new Promise<>();
        SaveBitmapTask saveBitmapTask = new SaveBitmapTask(bitmap, promise);
        saveBitmapTask.execute();
        return promise;
    }

    /**
     * filePath is written directly, replacing any existing file at that path.
     */
    public static Promise<Uri> saveBitmapToTempNamed(Bitmap bitmap, String filePath) {
        Promise<Uri> promise = new Promise<>();
        SaveBitmapTask saveBitmapTask = new SaveBitmapTask(bitmap, filePath, promise);
        saveBitmapTask.execute();
        return promise;
    }

    /**
     * The resulting Image holds both the saved uri and the in-memory bitmap.
     */
    public static Promise<Image> toImage(Bitmap bitmap) {
        return saveBitmapToTemp(bitmap)
                .then(uri -> new Image(uri, bitmap));
    }

    /**
     * Save the provided bitmap to external storage and add it to the {@link MediaStore}.
     *
     * @param activity activity from which to save
     * @param bitmap   bitmap to be saved
     * @param filename name of the file being saved
     */
    private static void saveToPictures(@Nullable final Activity activity, @Nullable final Bitmap bitmap, @NonNull final String filename) {
        // A null bitmap returns silently, with no toast.
        if (bitmap == null) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, filename);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // DATE_ADDED is in seconds, DATE_TAKEN in milliseconds, as the media store columns expect.
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

        // The file is written before the media store row is inserted, since the row points at it
        // through the DATA path.
        String imagePath = writeToExternalFile(filename, bitmap);

        if (imagePath == null) {
            CommonHelpers.showToastResDefault(activity, R.string.toast_get_path_to_save_image_error, Toast.LENGTH_SHORT);
            return;
        }

        values.put(MediaStore.Images.Media.DATA, imagePath);

        ContentResolver contentResolver = activity.getContentResolver();
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String save_success_toast = ResourceHelper.from(activity).getFormattedString(R.string.full_screen_image_save_to_camera_roll_success, imagePath);
        CommonHelpers.showToastDefault(activity, save_success_toast, Toast.LENGTH_LONG);
    }

    /**
     * Saves the image to the user's gallery
     * - Using MediaStore to write to the pictures directory
     * - Used on Android 10+
     *
     * @param activity  activity from which to save
     * @param bitmap    bitmap to be saved
     * @param filename  name of the file being saved
     */
    private static void saveToMediaStore(@Nullable final Activity activity, @Nullable final Bitmap bitmap, @NonNull final String filename) {

        if (bitmap == null) {
            return;
        }

        final ContentResolver resolver = activity.getContentResolver();

        // Image collection on the primary external storage device.
        final Uri imageCollection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

        // Environment.DIRECTORY_PICTURES is a directory name, not a path, so this gives the
        // relative path "Pictures/Hello" used for RELATIVE_PATH.
        final File parentDir = new File(Environment.DIRECTORY_PICTURES, "Hello");

        // Add a new media entry with the values being the metadata.
        ContentValues newImageDetails = new ContentValues();
        // Add the filename to the metadata of the image
        newImageDetails.put(MediaStore.Images.Media.TITLE, filename);
        newImageDetails.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        // Add MIME type of image
        newImageDetails.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Add epoch time in seconds when first acquired
        newImageDetails.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        newImageDetails.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        newImageDetails.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        // Add size of image in bytes
        newImageDetails.put(MediaStore.Images.ImageColumns.SIZE, bitmap.getByteCount());
        newImageDetails.put(MediaStore.Images.ImageColumns.WIDTH, bitmap.getWidth());
        newImageDetails.put(MediaStore.Images.ImageColumns.HEIGHT, bitmap.getHeight());
        newImageDetails.put(MediaStore.MediaColumns.RELATIVE_PATH, parentDir + File.separator);
        // IS_PENDING 1 hides the entry from other apps while the JPEG is written; it is set back
        // to 0 below.
        newImageDetails.put(MediaStore.MediaColumns.IS_PENDING, 1);

        // Only shown in the toast; it is relative to the storage volume, not an absolute path.
        final String savedImagePath = parentDir + File.separator + filename;
        final Uri contentUri = resolver.insert(imageCollection, newImageDetails);

        boolean saved = false;
        try (OutputStream fos = resolver.openOutputStream(contentUri, "w")) {
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        }

        if (!saved) {
            resolver.delete(contentUri, null, null);
            CommonHelpers.showToastResDefault(activity, R.string.toast_get_path_to_save_image_error, Toast.LENGTH_SHORT);
            return;
        }

        // Mark image as saved
        newImageDetails.clear();
        newImageDetails.put(MediaStore.Images.Media.IS_PENDING, 0);
        resolver.update(contentUri, newImageDetails, null, null);

        final String save_success_toast = ResourceHelper.from(activity).getFormattedString(R.string.full_screen_image_save_to_camera_roll_success, savedImagePath);
        CommonHelpers.showToastDefault(activity, save_success_toast, Toast.LENGTH_LONG);
    }

    /**
     * Saves the image to the user's gallery
     * - Functionality chosen based on Android version
     *
     * @param activity  activity from which to save
     * @param bitmap    bitmap that is to be saved
     * @param filename  name of the file that will be saved
     */
    public static void saveToGallery(@Nullable final Activity activity, @Nullable final Bitmap bitmap, @NonNull final String filename) {
        // Saving runs only after storage permission is granted.
        final Promise.SuccessListener<Void> successListener = s -> {

            // Check for the version of the device and save accordingly
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                saveToPictures(activity, bitmap, filename);
            } else {
                saveToMediaStore(activity, bitmap, filename);
            }

        };

        // The toast uses the application instance, so it does not depend on activity.
        final Promise.ErrorListener errorListener = e -> {
            final String permission_failed_toast = HelloApplication.getInstance().getString(R.string.toast_need_gallery_permissions);
            CommonHelpers.showToastDefault(HelloApplication.getInstance(), permission_failed_toast, Toast.LENGTH_LONG);
        };

        PermissionUtils.requestStoragePermission(activity)
                .onSuccess(successListener)
                .onError(errorListener);
    }

    /**
     * Writes the image to the "Hello" folder of external storage
     *
     * @param sFileName  name of the file that will be saved
     * @param bitmap     bitmap that is to be saved
     * @return the absolute path of the written file, or null if writing failed
     */
    private static String writeToExternalFile(final String sFileName, final Bitmap bitmap) {
        // The folder is created on demand; if it cannot be made, the write below fails and null is
        // returned.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Hello");
        if (!file.exists()) {
            file.mkdirs();
        }

        File imageFile = new File(file, sFileName);

        // An existing file of that name is deleted so the new save replaces it.
        if (imageFile.exists()) {
            imageFile.delete();
        }

        try {
            imageFile.createNewFile();
            try (FileOutputStream f = new FileOutputStream(imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, f);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return imageFile.getAbsolutePath();
    }

    /**
     * Scale a bitmap larger than 2048 x 2048 to fit into the specified rectangle, maintaining
     * original aspect ratio. Smaller bitmaps are returned unchanged.
     *
     * @param original  bitmap to be scaled
     * @param maxWidth  the width that it should fit into
     * @param maxHeight the height that it should fit into
     * @return a new scaled bitmap, or the original one
     */
    public static Bitmap scaleToFit(Bitmap original, int maxWidth, int maxHeight) {
        // The limit check always uses 2048, independent of maxWidth and maxHeight; bitmaps within
        // 2048 on both sides are returned as is.
        float originalWidth = (float) original.getWidth();
        float originalHeight = (float) original.getHeight();
        int width = (int) originalWidth;
        int height = (int) originalHeight;
        if (!isWithinLimit(width, height)) {
            // Taking the smaller ratio keeps the aspect ratio: 4096x3072 into 2048x2048 gives
            // min(0.667, 0.5) = 0.5, so 2048x1536.
            float scale = Math.min(maxHeight / originalHeight, maxWidth / originalWidth);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            return Bitmap.createBitmap(original, 0, 0, width, height, matrix, false);
        } else {
            return original;
        }
    }

    /**
     * Scale a bitmap to fit into 2048 x 2048, maintaining aspect ratio.
     *
     * @param original original bitmap to be scaled
     * @return a new scaled bitmap, or the original one
     */
    public static Bitmap scaleToMaxSize(Bitmap original) {
        return scaleToFit(original, 2048, 2048);
    }

    /**
     * Goes through scaleToFit, so bitmaps within 2048 on both sides come back unchanged rather
     * than halved.
     */
    public static Bitmap scaleToHalf(Bitmap original) {
        return scaleToFit(original, original.getWidth() / 2, original.getHeight() / 2);
    }

    public static boolean isWithinLimit(int width, int height) {
        return width <= 2048 && height <= 2048;
    }
}
