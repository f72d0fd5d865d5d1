/*
 * Starts photo capture and then sends the captured photo either to cropping or straight into jot
 * composition. openCamera picks a storage directory. launchCameraIntent then creates the target
 * file, builds either the in-app camera intent or the system capture intent, and saves the target
 * URI in the USER_DATA_KEY shared preferences under currentPhotoUriPath. It then starts the
 * activity with a request code that depends on the mode. The result handlers read that same
 * preference back, so a capture must be launched through this class before its result is handled.
 * The crop handlers then open ImageCropActivity, choosing the aspect and request code from the
 * mode.
 */
package com.hello.hello.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.FileProvider
import com.hello.application.R
import com.hello.hello.folio.jot_composition.activities.NewJotComposeActivity
import com.hello.hello.helpers.image_cropper.ImageCropActivity
import com.hello.hello.helpers.wheel_view.NewCameraActivity
import com.hello.hello.main.HelloApplication
import com.hello.hello.models.Image
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserPreferences
import java.io.File

/**
 * Contains all helper methods related to camera use.
 */
class CameraHelper {

    /**
     * Keeps no state of its own; the only thing shared between launching and result handling is
     * the currentPhotoUriPath preference.
     */
    companion object {

        /**
         * Here requestCode is a mode, not the code given to startActivityForResult. Modes 1, 2, 3
         * and 4 become 305, 301, 311 and 313, and any other value also becomes 301, so the
         * activity's result handling has to match the translated numbers.
         */
        private fun launchCameraIntent(
            activity: Activity, directory: File, requestCode: Int) {
            val imageFile = FileUtils.createImageFile(directory)
            // When no file can be created, the user sees a toast and nothing is launched or saved,
            // so the preference still holds whatever URI an earlier launch stored.
            if (imageFile == null) {
                CommonHelpers.showToastRes(activity, R.string.create_jot_error_create_image, 0)
                return
            }
            val fileUri = Uri.fromFile(imageFile)

            // With the in-app camera preference on, NewCameraActivity receives the raw file path;
            // otherwise the system capture intent is used. Both get EXTRA_OUTPUT further down.
            val takePictureIntent: Intent =
                if (UserPreferences.getInstance().useInAppCamera) {
                    NewCameraActivity.createIntent(activity, fileUri.path!!)
                } else {
                    Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                }

            // In api 24 and above you can no longer expose your file:// directly, interacting with any external app means you have to use a content provider
            val uriToPass: Uri = when {
                // The authority is the package name plus .helpers.provider.
                // FileProvider.getUriForFile throws if the file lies outside the paths configured
                // for that provider.
                activity.applicationInfo.targetSdkVersion >= 24 -> {
                    FileProvider.getUriForFile(
                        activity,
                        activity.applicationContext.packageName + ".helpers.provider",
                        imageFile
                    )
                }
                else -> fileUri
            }

            // The URI is saved before launching so it is still there when the result comes back in
            // a later call; apply() makes the value visible at once to the read on the next line
            // and to the result handlers.
            val jotPrefs = HelloApplication.getInstance().getSharedPreferences("USER_DATA_KEY", Context.MODE_PRIVATE)
            jotPrefs.edit().putString("currentPhotoUriPath", uriToPass.toString()).apply()
            // The saved string is parsed back and its path part is handed to File.delete; a false
            // result is only logged, and launching goes on either way.
            val photoUri = Uri.parse(jotPrefs.getString("currentPhotoUriPath", null)).path
            val photoPath = photoUri ?: ""
            if (!File(photoPath).delete()) {
                Log.e("", "Deletion failed")
            }

            // EXTRA_OUTPUT gives the capturing activity the same URI that was just saved.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriToPass)
            CommonHelpers.grantUriPermissionToActivities(activity, takePictureIntent, uriToPass)

            // start the image capture Intent
            when (requestCode) {
                // Only this mapping links a mode to its request code, so a new mode needs a branch
                // here and a matching case in the activity's result handling.
                1 -> {
                    activity.startActivityForResult(takePictureIntent, 305)
                }
                2 -> {
                    activity.startActivityForResult(takePictureIntent, 301)
                }
                3 -> {
                    activity.startActivityForResult(takePictureIntent, 311)
                }
                4 -> {
                    activity.startActivityForResult(takePictureIntent, 313)
                }
                else -> {
                    activity.startActivityForResult(takePictureIntent, 301)
                }
            }
        }

        /**
         * Shared by both camera crop entry points. It rebuilds an Image from the saved
         * currentPhotoUriPath, so it relies on launchCameraIntent having stored the URI first.
         * Mode 1 opens the crop with aspect -1.0 and request 306, mode 4 with 0.75 and 315, and
         * any other value with 1.0 and 300, after logging an error.
         */
        private fun handleCameraCrop(
            resultCode: Int, activity: Activity, data: Intent?, cropRequestCode: Int) {
            // A result code of 0 is RESULT_CANCELED, so the crop screen is not opened.
            if (resultCode == 0) {
                return
            }

            val jotPrefs = HelloApplication.getInstance().getSharedPreferences("USER_DATA_KEY", Context.MODE_PRIVATE)
            val fileUri = Uri.parse(jotPrefs.getString("currentPhotoUriPath", null))
            val image = Image(fileUri)
            val extras = data?.extras

            // When a Bitmap sits under the data extra, it becomes the Image thumbnail and marks
            // the image as original content; without it, the Image carries only the URI.
            val thumbnail = extras?.get("data")
            if (thumbnail is Bitmap) {
                image.setThumbnail(thumbnail)
                image.setOriginalContent(true)
            }

            when (cropRequestCode) {
                1 -> {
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
                4 -> {
                    activity.startActivityForResult(
                        ImageCropActivity.createIntent(activity, image, 0.75, true),
                        315
                    )
                }
                else -> {
                    Log.e("CameraHelper", "FORCING ASPECT TO SQUARE -- should only be here in v2 jot compose???")
                    activity.startActivityForResult(
                        ImageCropActivity.createIntent(
                            activity,
                            image,
                            1.0,
                            true
                        ),
                        300
                    )
                }
            }
        }

        /**
         * Pairs with a camera launch in mode 1 and reports back under 306, the same code the free
         * gallery crop uses.
         */
        fun onCameraResultFree(resultCode: Int, activity: Activity, data: Intent?) {
            handleCameraCrop(
                resultCode, activity, data, 1)
        }

        /**
         * Pairs with a camera launch in mode 4 and reports back under 315, the same code
         * onGalleryResultPortrait uses.
         */
        fun onCameraResultPortrait(resultCode: Int, activity: Activity, data: Intent?) {
            handleCameraCrop(
                resultCode, activity, data, 4
            )
        }


        /**
         * Skips cropping and attaches the saved URI directly to the compose screen. The activity
         * must be a NewJotComposeActivity, or the cast throws ClassCastException; on cancel
         * nothing changes.
         */
        fun onJotComposeCameraResult(resultCode: Int, activity: Activity, data: Intent?) {
            if (resultCode != Activity.RESULT_CANCELED) {
                val jotPrefs = HelloApplication.getInstance().getSharedPreferences("USER_DATA_KEY", Context.MODE_PRIVATE)
                val typedActivity = activity as NewJotComposeActivity
                val uri = Uri.parse(jotPrefs.getString("currentPhotoUriPath", null))
                typedActivity.attachImage(uri, false)
                typedActivity.draft.isEverSelectedImage = true
                AppEvents.JotComposeEvents.logOriginalImageTaken()
            }


        }

        /**
         * Creates the image file and launches the camera for the given request code from the
         * given activity.
         */
        fun openCamera(launchingContext: Activity, requestCode: Int) {
            // With storage permission the file goes in the public DCIM directory, otherwise in the
            // pictures directory from FileUtils; either way the same mode is passed on.
            if (PermissionUtils.hasStoragePermission(launchingContext)) {
                // Store image in the public camera directory
                val directory = FileUtils.getDcimDir()
                launchCameraIntent(launchingContext, directory, requestCode)
            } else {
                // does not have storage permissions, need to save to internal storage which requires no permissions
                val directory = FileUtils.getPicturesDir()
                launchCameraIntent(launchingContext, directory, requestCode)
            }
        }
    }
}
