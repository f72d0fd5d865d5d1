package com.hello.hello.helpers.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log

import com.hello.hello.chat.NewChatActivity
import com.hello.hello.communities.create_community.NewCreateCommunityActivity
import com.hello.hello.folio.jot_composition.activities.NewJotComposeActivity
import com.hello.hello.helpers.CameraHelper
import com.hello.hello.helpers.ImagePickerHelper
import com.hello.hello.models.Image
import com.hello.hello.service.AppEvents

/**
 * Handles the activity results which are shared by several activities.
 */
class ActivityResults {

    companion object {

        /** The TAG used to identify this class and any of its logs. */
        private val TAG: String = ActivityResults::class.java.simpleName

        /**
         * Handles the given activity result based on the request code.
         *
         * @param launchingActivity The activity receiving the result, used for context and
         *                          instanceof checks
         * @param requestCode       The request code of the activity result.
         * @param resultCode        The result code of the activity result. 0 means cancelled.
         * @param data              The intent received by the activity result, representing data
         *                          from the launched intent.
         */
        fun dispatch(launchingActivity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {

            // Cancelled results stop here for every request code. Only 316 does work on cancel,
            // refreshing the preview when the launcher is a NewJotComposeActivity. The remaining
            // handlers therefore never see RESULT_CANCELED.
            if (resultCode == Activity.RESULT_CANCELED) {
                // Refresh the jot preview when the jot image pick is cancelled
                if (requestCode == 316) {
                    (launchingActivity as? NewJotComposeActivity)?.refreshJotPreview()
                }
                return
            }

            Log.e(TAG, "in onActivityResult with requestCode=$requestCode, resultCode=$resultCode")

            // Request codes not listed here are ignored.
            when (requestCode) {
                304 -> {
                    ImagePickerHelper.onGalleryResultFree(resultCode, launchingActivity, data)
                }
                305 -> {
                    CameraHelper.onCameraResultFree(resultCode, launchingActivity, data)
                }
                306 -> {
                    // When the intent carries no image, handling ends without any message. Code
                    // 306 requires the launcher to be a NewChatActivity, because the cast fails
                    // for any other activity.
                    val fromIntent = Image.getFromIntent(data) ?: return
                    (launchingActivity as NewChatActivity).getChatFragment()?.getChatBarFragment()?.setImage(fromIntent)
                }
                311 -> {
                    CameraHelper.onJotComposeCameraResult(resultCode, launchingActivity, data)
                }
                312 -> {
                    ImagePickerHelper.onGalleryResultCropOnly(resultCode, launchingActivity, data)
                }
                313 -> {
                    CameraHelper.onCameraResultPortrait(resultCode, launchingActivity, data)
                }
                314 -> {
                    ImagePickerHelper.onGalleryResultPortrait(resultCode, launchingActivity, data)
                }
                315 -> {
                    // Code 315 requires a NewCreateCommunityActivity launcher, for the same
                    // reason.
                    val fromIntent = Image.getFromIntent(data) ?: return
                    (launchingActivity as NewCreateCommunityActivity).deliverImage(fromIntent, false)
                }
                316 -> {
                    // Unlike 306 and 315, a launcher of another type is ignored here rather than
                    // cast.
                    val activity = launchingActivity as? NewJotComposeActivity ?: return
                    val image = Image.getFromIntent(data) ?: return
                    val imageUri: Uri = image.imageUri
                    activity.attachImage(imageUri, true)
                    // After an image is attached, the draft is marked as having had one.
                    activity.draft.isEverSelectedImage = true
                    AppEvents.JotComposeEvents.logGalleryImageChosen()
                }
            }
        }
    }
}
