/*
 * Wraps an image's URI with lazily loaded, cached full-size and thumbnail bitmaps, and carries it
 * between screens as a JSON string. Loads go through BitmapUtils.loadInto with a Glide
 * SimpleTarget that settles a Promise and stores the result in the bitmap or thumbnail field, so
 * later calls resolve from memory until Android recycles that bitmap. Bundles, Intents and Parcels
 * all share the same JSON form: the URI, the delete-after-upload flag and one level of parent.
 * Resized, rotated and thumbnail copies are turned into new Image objects by BitmapUtils.toImage.
 * After an upload, checkForDeletion removes flagged files.
 */
package com.hello.hello.models;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.helpers.image_cropper.bitmaps.BitmapUtils;
import com.hello.hello.helpers.image_cropper.saving.ScaleImageTask;
import com.hello.hello.main.HelloApplication;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class Image {

    private static final String TAG = "Image";

    /**
     * The only source for every bitmap load, and the only identity that survives serialization;
     * the cached bitmaps are never written to JSON.
     */
    private Uri imageUri;
    private Bitmap bitmap;
    private Bitmap thumbnail;
    /**
     * Both constructors set this to false, only setOriginalContent changes it, and it is not
     * serialized.
     */
    private boolean isOriginalContent;
    private boolean shouldDeleteAfterUpload = false;
    /**
     * Serialized under "parent_"-prefixed keys, and only one level deep: a parent's own parent is
     * not written.
     */
    private Image parentImage;

    public Image(Uri imageUri) {
        this(imageUri, null);
    }

    /**
     * A non-null bitmap pre-fills the cache, so getBitmap resolves immediately without loading
     * from the URI.
     */
    public Image(Uri imageUri, Bitmap bitmap) {

        this.imageUri = imageUri;
        this.bitmap = bitmap;
        this.isOriginalContent = false;
    }

    /**
     * The image must be non-null, because addToJSONObject reads its fields directly; the same
     * bundle is returned for chaining.
     */
    public static Bundle addToBundle(Bundle bundle, Image image, String key) {

        bundle.putString(key, createJSONObject(image).toString());

        return bundle;
    }

    public static Bundle addToBundle(Bundle bundle, Image image) {
        return addToBundle(bundle, image, "image");
    }

    public static Intent addToIntent(Intent intent, Image image, String key) {

        intent.putExtra(key, createJSONObject(image).toString());

        return intent;
    }

    public static Intent addToIntent(Intent intent, Image image) {
        return addToIntent(intent, image, "image");
    }

    /**
     * For a.jpg whose parent is b.jpg flagged for deletion, this produces
     * {"image_uri":"…a.jpg","should_delete_after_upload":false,"parent_image_uri":"…b.jpg","parent_should_delete_after_upload":true}.
     * A JSONException is printed and swallowed, so a partly filled object can be returned.
     */
    public static JSONObject addToJSONObject(JSONObject jsonObject, Image image) {

        try {
            jsonObject.put("image_uri", image.imageUri.toString());
            jsonObject.put("should_delete_after_upload", image.shouldDeleteAfterUpload());

            Image deletableParent = image.getParentImage();

            if (deletableParent != null) {

                String parentUriKey = getParentKey("image_uri");
                jsonObject.put(parentUriKey, deletableParent.getImageUri().toString());

                String deletableParentKey = getParentKey("should_delete_after_upload");
                jsonObject.put(deletableParentKey, deletableParent.shouldDeleteAfterUpload());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * The parent is only looked at when this image is itself flagged, so a flagged parent of an
     * unflagged image stays on disk.
     */
    public void checkForDeletion(boolean checkParent) {

        if (shouldDeleteAfterUpload()) {

            deleteFromDisk();

            if (checkParent) {

                Image parent = getParentImage();

                if (parent == null) return;

                if (parent.shouldDeleteAfterUpload())
                    parent.deleteFromDisk();
            }
        }
    }

    /**
     * Treats the URI's path component as a file path; when File.delete returns false, for example
     * because the file is already gone, it logs and returns false.
     */
    public boolean deleteFromDisk() {

        String imagePath = getImageUri().getPath();

        boolean deleted = new File(imagePath).delete();

        if (!deleted)
            Log.e(TAG, "Failed to delete image from disk at " + imagePath);

        return deleted;
    }

    public static Intent createIntent(Image image, String key) {
        return addToIntent(new Intent(), image, key);
    }

    public static Intent createIntent(Image image) {
        return createIntent(image, "image");
    }

    public static JSONObject createJSONObject(Image image) {
        return addToJSONObject(new JSONObject(), image);
    }

    /**
     * Returns null when the bundle is null, the key is absent, or the stored string is not valid
     * JSON.
     */
    public static Image getFromBundle(Bundle bundle, String key) {

        if (bundle == null) return null;

        String jsonString = bundle.getString(key);
        if (jsonString == null) return null;

        Image image = null;
        try {
            image = getFromJSONObject(new JSONObject(jsonString));
        } catch (JSONException e) {
            Log.e(TAG, "Unable to get JSONObject for Image from Bundle", e);
        }

        return image;
    }

    public static Image getFromBundle(Bundle bundle) {
        return getFromBundle(bundle, "image");
    }

    public static Image getFromIntent(Intent intent, String key) {

        if (intent == null) return null;

        Bundle bundle = intent.getExtras();

        if (bundle == null) return null;

        return getFromBundle(bundle, key);
    }

    public static Image getFromIntent(Intent intent) {
        return getFromIntent(intent, "image");
    }

    /**
     * "image_uri" is required, and without it the result is null. The image is built before its
     * flag is read, so a missing flag still returns an Image whose flag defaults to false. A
     * parent is attached only when both of its keys parse.
     */
    public static Image getFromJSONObject(JSONObject jsonObject) {

        if (jsonObject == null) return null;

        Image image = null;

        try {

            String imageUri = jsonObject.getString("image_uri");

            image = new Image(Uri.parse(imageUri));
            image.setShouldDeleteAfterUpload(jsonObject.getBoolean("should_delete_after_upload"));

            String parentUriKey = getParentKey("image_uri");

            if (jsonObject.has(parentUriKey)) {

                String parentUri = jsonObject.getString(parentUriKey);
                Image parent = new Image(Uri.parse(parentUri));

                String deletablePKey = getParentKey("should_delete_after_upload");

                boolean shouldDelete = jsonObject.getBoolean(deletablePKey);
                parent.setShouldDeleteAfterUpload(shouldDelete);

                image.setParentImage(parent);
            }

        } catch (JSONException e) {
            Log.e(TAG, "Error parsing Image from JSONObject", e);
        }

        return image;
    }

    /**
     * For example, "image_uri" becomes "parent_image_uri". Reading and writing both go through
     * this method, so their keys always match.
     */
    public static String getParentKey(String key) {
        return "parent_" + key;
    }

    /**
     * Reads the single value that writeToParcel wrote; a null written there comes back as a null
     * Image.
     */
    public static Image readFromParcel(Parcel parcel) {

        if (parcel == null) return null;

        Image image = null;
        try {
            // Get the String dump of the object.
            String jsonString = (String) parcel.readValue(String.class.getClassLoader());

            if (jsonString == null)
                return null;

            // Parse the dump into a JSONObject
            image = Image.getFromJSONObject(new JSONObject(jsonString));
        } catch (JSONException e) {
            // Don't crash the app if this method fails, just log the exception and move on.
            Log.e(TAG, "Unable to get JSONObject for Image from Bundle", e);
        }

        return image;
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel parcel) {
            return Image.readFromParcel(parcel);
        }

        @Override
        public Image[] newArray(int i) {
            return new Image[i];
        }
    };

    /**
     * Exactly one value is written, either null or the JSON string, so that readFromParcel can
     * read it back with one readValue.
     */
    public static Parcel writeToParcel(Parcel parcel, Image image) {

        // Convert the Image to a JSONObject and store as a String.
        JSONObject jsonObject = (image == null) ? null : createJSONObject(image);

        if (jsonObject == null)
            parcel.writeValue(null);
        else
            parcel.writeValue(jsonObject.toString());

        return parcel;
    }

    public boolean getIsOriginalContent() {
        return this.isOriginalContent;
    }

    /**
     * Passes -1 as the size, which means no maximum dimension is requested from loadInto.
     */
    public Promise<Bitmap> getBitmap() {
        return getBitmap(false);
    }

    public BitmapFactory.Options getBitmapOptions() {
        return BitmapUtils.decodeBounds(HelloApplication.getInstance(), imageUri);
    }

    public Uri getImageUri() {
        return imageUri;
    }

    /**
     * The result is an Image that fits 2048×2048 and is rotated according to the EXIF orientation.
     * Only the scaling is stored on this image; the rotated bitmap goes only into the returned
     * Image.
     */
    public Promise<Image> getImageWithRightSizeAndOrientation(Integer orientation) {

        return getBitmap()
                .thenFlat(bitmap -> {

                    if (!BitmapUtils.isWithinLimit(bitmap.getWidth(), bitmap.getHeight())) {
                        bitmap = BitmapUtils.scaleToFit(bitmap, 2048, 2048);
                        // Caching the scaled bitmap means later getBitmap calls get the smaller
                        // version, not the oversized one.
                        setBitmap(bitmap);
                    }

                    // A switch on a null Integer would throw while unboxing, so a missing
                    // orientation skips rotation here.
                    if (orientation == null) return BitmapUtils.toImage(bitmap);

                    switch (orientation) {
                        // ORIENTATION_NORMAL, flips and any other value leave the bitmap
                        // unrotated.
                        default:
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            bitmap = BitmapUtils.rotate(bitmap, 270);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            bitmap = BitmapUtils.rotate(bitmap, 90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            bitmap = BitmapUtils.rotate(bitmap, 180);
                            break;
                    }

                    return BitmapUtils.toImage(bitmap);
                });
    }

    /**
     * The promise is handed to ScaleImageTask and returned unsettled; the task is responsible for
     * settling it.
     */
    public Promise<Image> getMessageImage() {

        final Promise<Image> d = new Promise<>();
        new ScaleImageTask(HelloApplication.getInstance(), this, d).execute();
        return d;
    }

    public Image getParentImage() {
        return parentImage;
    }

    public Promise<Bitmap> getThumbnail() {
        return getThumbnail(false);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setOriginalContent(boolean originalContent) {
        isOriginalContent = originalContent;
    }

    public void setParentImage(Image deletableParent) {
        this.parentImage = deletableParent;
    }

    public void setShouldDeleteAfterUpload(boolean delete) {
        this.shouldDeleteAfterUpload = delete;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean shouldDeleteAfterUpload() {
        return shouldDeleteAfterUpload;
    }

    /**
     * A fresh Image with the same URI is used because its cache is empty, so the second load
     * really applies the cap instead of returning this image's cached full bitmap. For a 4000×3000
     * bitmap the cap is max(4000, 3000)/2 = 2000.
     */
    public Promise<Image> storeHalfSize() {
        return getBitmap().thenFlat(bitmap -> new Image(imageUri)
                .getBitmap(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2).
                        thenFlat(smallBitmap -> BitmapUtils.toImage(smallBitmap)));
    }

    public Promise<Image> storeThumbnail() {
        return getThumbnail().thenFlat(thumbnail -> BitmapUtils.toImage(thumbnail));
    }

    public Promise<Bitmap> getBitmap(boolean forceReload) {
        return getBitmap(-1, forceReload);
    }

    /**
     * Works like getBitmap with a fixed 640 size cap and its own cache. A cache hit resolves with
     * resolve, whereas getBitmap uses resolveOnMain.
     */
    public Promise<Bitmap> getThumbnail(final boolean forceReload) {

        // A recycled bitmap can no longer be drawn, so it is dropped and a reload follows.
        if (thumbnail != null && thumbnail.isRecycled())
            thumbnail = null;

        if (thumbnail != null) {
            Promise<Bitmap> d = new Promise<>();
            d.resolve(thumbnail);
            return d;
        }

        final Promise<Bitmap> promise = new Promise<>();

        BitmapUtils.loadInto(HelloApplication.getInstance(), imageUri, forceReload, 640, new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);

                // The failure is logged under TAG and rejects the promise; the thumbnail cache is
                // left unchanged.
                promise.reject(new TaskException(
                        "getBitmapFromUri failed for Uri: " + imageUri)
                        .logTo(TAG)
                );
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Image.this.thumbnail = resource;
                promise.resolve(resource);
            }
        });

        return promise;
    }

    public Promise<Bitmap> getBitmap(int maxDimensions) {
        return getBitmap(maxDimensions, false);
    }

    /**
     * An unrecycled cached bitmap is returned whatever maxDimensions or forceReload say; those two
     * values only reach loadInto when the cache is empty.
     */
    public Promise<Bitmap> getBitmap(int maxDimensions, boolean forceReload) {

        if (bitmap != null && bitmap.isRecycled())
            bitmap = null;

        if (bitmap != null) {
            Promise<Bitmap> d = new Promise<>();
            d.resolveOnMain(bitmap);
            return d;
        }

        final Promise<Bitmap> promise = new Promise<>();

        BitmapUtils.loadInto(HelloApplication.getInstance(), imageUri, forceReload, maxDimensions, new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);

                promise.reject(new TaskException(
                        "getBitmapFromUri failed for Uri: " + imageUri)
                        .logTo(TAG)
                );
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // A bitmap loaded at any size replaces the cache, so later calls of every size
                // receive this one.
                Image.this.bitmap = resource;
                promise.resolve(resource);
            }
        });
        return promise;
    }
}
