/*
 * Hosts the image crop screen for an image passed in by another screen through createIntent, or
 * for one shared into the app with ACTION_SEND. onCreate reads the image and the crop extras, then
 * places ImageCropFragment in the content container. When onImageSelected receives the cropped
 * image, the shared-image path opens the jot composition screen, and the other path returns
 * RESULT_OK with the image and the is_original flag. Both paths then finish the activity.
 */
package com.hello.hello.helpers.image_cropper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hello.application.R
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.folio.jot_composition.activities.NewJotComposeActivity
import com.hello.hello.helpers.image_cropper.listener.ImageSelectionListener
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.models.Image

class ImageCropActivity : BaseActivity(), ImageSelectionListener {

    /**
     * Read from the incoming "is_original" extra and copied unchanged into the result intent.
     */
    private var isOriginal = false
    /**
     * Read from the "limit_aspect_ratio" extra and passed on to the fragment.
     */
    private var limitAspectRatio = false
    private var image: Image? = null


    override fun onImageSelected(croppedImage: Image) {
        val resultImage = Image.createIntent(croppedImage)
        resultImage.putExtra("is_original", this.isOriginal)

        // In the share flow no result is set; the cropped image's Uri goes to a new composition
        // screen instead.
        if (this.intent.action != null && Intent.ACTION_SEND == this.intent.action) {
            this.startActivity(NewJotComposeActivity.createIntentWithImage(this, croppedImage.getImageUri()))
        } else {
            this.setResult(Activity.RESULT_OK, resultImage)
        }

        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()

        setResult(Activity.RESULT_CANCELED)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        this.setShowBackArrow(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.image_crop_activity)

        // A shared image arrives as a Uri in EXTRA_STREAM, while an in-app caller stores it with
        // Image.addToIntent.
        this.image = if (this.intent.action != null && Intent.ACTION_SEND == this.intent.action) {
            val imageUri = this.intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
            Image(imageUri)
        } else {
            Image.getFromIntent(this.intent)
        }

        this.isOriginal = this.intent.getBooleanExtra("is_original", false)
        this.limitAspectRatio = this.intent.getBooleanExtra("limit_aspect_ratio", false)
        // The default of -1.0 is used when the caller supplied no aspect ratio, and it is passed
        // to the fragment unchanged.
        val aspectRatio = this.intent.getDoubleExtra("aspect_ratio", -1.0)

        try {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.image_crop_content_id, ImageCropFragment.create(this.image, ScreenDestination.IMAGE_CROP, aspectRatio, limitAspectRatio))
                    .commit()
        } catch (e: IllegalArgumentException) {
            // The error is recorded and the activity closes, returning a cancelled result.
            FirebaseCrashlytics.getInstance().recordException(e)
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    companion object {

        private val TAG = ImageCropActivity::class.java.simpleName

        /**
         * The extra keys written here must match the ones onCreate reads; limitAspectRatio
         * defaults to false.
         */
        fun createIntent(context: Context, image: Image, aspectRatio: Double, isOriginal: Boolean, limitAspectRatio: Boolean = false): Intent {
            val intent = Intent(context, ImageCropActivity::class.java)
            // Read back by Image.getFromIntent in onCreate when the intent has no ACTION_SEND
            // action.
            Image.addToIntent(intent, image)

            intent.putExtra("aspect_ratio", aspectRatio)
            intent.putExtra("is_original", isOriginal)
            intent.putExtra("limit_aspect_ratio", limitAspectRatio)
            return intent
        }
    }
}
