/*
 * Opens a gallery picker and turns the picked image into an ImageCropActivity launch.
 * openPhotoPicker sends ACTION_PICK with a request code chosen by crop mode. If no activity can
 * handle it, the failure is recorded in Crashlytics and ACTION_GET_CONTENT is tried instead. When
 * the result arrives, the activity calls one of the result methods. These wrap the returned URI in
 * an Image and start the crop with the same aspect and request code as the matching camera path.
 * Nothing is kept between the pick and its result; the URI comes only from the returned Intent.
 */
package com.hello.hello.helpers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hello.hello.folio.jot_composition.activities.NewJotComposeActivity
import com.hello.hello.helpers.image_cropper.ImageCropActivity
import com.hello.hello.models.Image

/**
 * Contains all helper methods related to opening pickers for gallery images and handling
 * the results returned from them.
 */
class ImagePickerHelper {
    companion object {
        /**
         * Used only as the tag inside the Crashlytics log line.
         */
        private val TAG = ImagePickerHelper::class.java.simpleName

        // Just in case we find any devices that can't use the main implementation, we can fall back
        // to an alternate implementation.
        private fun startGetContentFallback(activity: Activity) {
            val photoPickerIntent =
                    Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
                        type = "image/*"
                    }

            // The fallback always uses 302, so a fallback pick arrives under the default code
            // whatever crop mode was requested.
            activity.startActivityForResult(photoPickerIntent, 302)
        }

        /**
         * If a non-cancel result arrives without an Intent, or with no data URI, data!! or the Uri
         * cast throws. Gallery images are marked as not original and not to be deleted after
         * upload, then cropped at aspect -1.0 under 306.
         */
        fun onGalleryResultFree(resultCode: Int, activity: Activity, data: Intent?) {
            if (resultCode != Activity.RESULT_CANCELED) {
                val selectedImage = data!!.data as Uri
                val image = Image(selectedImage)
                image.setOriginalContent(false)
                image.setShouldDeleteAfterUpload(false)      //not taken by camera
                activity.startActivityForResult(
                    ImageCropActivity.createIntent(
                        activity,
                        image,
                        -1.0,
                        true
                    ),
                    306
                )
            }

        }



        /**
         * cropMode 1, 3 and 4 map to 304, 312 and 314; every other value, including 2, maps to
         * 302.
         */
        fun openPhotoPicker(launchingContext: Activity, cropMode: Int) {
            val photoPickerIntent =
                    Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
                        type = "image/*"
                    }

            val photoRequest: Int
            when (cropMode) {
                1 -> photoRequest = 304
                3 -> photoRequest = 312
                4 -> photoRequest = 314
                else -> photoRequest = 302
            }

            // Only ActivityNotFoundException leads to the fallback; the exception is recorded
            // before GET_CONTENT is tried, and that second launch is not wrapped in a try.
            try {
                launchingContext.startActivityForResult(photoPickerIntent, photoRequest)
            } catch (e: ActivityNotFoundException) {
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.recordException(e)
                crashlytics.log("E/" + TAG + ": Unable to launch ACTION_PICK photo chooser. Falling back to ACTION_GET_CONTENT")
                startGetContentFallback(launchingContext)
            }

        }


        /**
         * Crops a URI the caller already holds, without a picker result in between. The fifth
         * createIntent argument, true, and request 316 set it apart from the free gallery crop.
         * The cast throws for any activity other than NewJotComposeActivity.
         */
        fun cropPickedUri(activity: Activity, imageUri: Uri) {
            val jotActivity = activity as NewJotComposeActivity
            val image = Image(imageUri)
            activity.startActivityForResult(
                ImageCropActivity.createIntent(
                    activity, image,
                    -1.0, true, true
                ),
                316
            )

        }

        /**
         * Same as the free variant, but crops at 0.75 and reports under 315, the code the camera
         * portrait path also uses. A missing Intent or data URI throws.
         */
        fun onGalleryResultPortrait(resultCode: Int, activity: Activity, data: Intent?) {
            if (resultCode != Activity.RESULT_CANCELED) {
                val selectedImage = data!!.data as Uri
                val image = Image(selectedImage)
                image.setOriginalContent(false)
                image.setShouldDeleteAfterUpload(false)
                activity.startActivityForResult(ImageCropActivity.createIntent(
                                activity,
                                image,
                                0.75,
                                true
                        ),
                        315
                )

            }
        }
        /**
         * Needs both a non-cancel result and a non-null Intent, then crops exactly as
         * cropPickedUri does, under 316. An Intent with no data URI still throws at the Uri cast,
         * and so does an activity that is not a NewJotComposeActivity.
         */
        fun onGalleryResultCropOnly(resultCode: Int, activity: Activity, data: Intent?) {
            if(resultCode != Activity.RESULT_CANCELED && data != null){
                val typedActivity = activity as NewJotComposeActivity
                val selectedImage = data.data as Uri
                val image = Image(selectedImage)
                activity.startActivityForResult(
                    ImageCropActivity.createIntent(
                        activity, image,
                        -1.0, true, true
                    ),
                    316
                )
            }
        }
    }
}
