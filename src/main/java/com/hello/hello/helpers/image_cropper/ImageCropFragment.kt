/*
 * Hosts a CropImageView for one Image taken from the fragment arguments. onViewCreated configures
 * the view and loads the image's bitmap, scaling it down when it is large or when setting it
 * fails. It then sets an initial crop rect, and each later crop-window change is clamped to
 * between 5:8 and 8:5. The crop button takes the cropped bitmap, warns when a side is below 640,
 * saves it to a temp Uri and wraps that Uri in a new Image. createdFrom, read in onCreate, picks
 * who receives it: the host activity's ImageSelectionListener for IMAGE_CROP, or the Jot compose
 * draft for JOT_COMPOSE.
 */
package com.hello.hello.helpers.image_cropper

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.builders.OptionsDialogBuilder
import app.ids.ViewIds
import com.canhub.cropper.CropImageView
import com.hello.application.R
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.folio.jot_composition.activities.NewJotComposeActivity
import com.hello.hello.folio.jotcompose.tags.JotSetContentFragment
import com.hello.hello.helpers.PermissionUtils
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.image.loadUriImage
import com.hello.hello.helpers.image_cropper.bitmaps.BitmapUtils
import com.hello.hello.helpers.image_cropper.listener.ImageSelectionListener
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRoundedButton
import com.hello.hello.helpers.themed.LoadingDialog
import com.hello.hello.helpers.ui.setOnThrottledClickListener
import com.hello.hello.models.Image
import com.hello.hello.service.AppEvents
import kotlin.math.absoluteValue
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * Registers itself as the crop-window listener in onViewCreated, so onCropWindowChanged runs for
 * every crop change whatever limitMaxAspectRatio is.
 */
class ImageCropFragment : BaseFragment(), CropImageView.OnSetCropWindowChangeListener {

    private var callback: ImageSelectionListener? = null

    /**
     * Assigned on each crop click and never reset to null. It is dismissed on a too-small warning,
     * on upload success and on upload failure.
     */
    private var progressDialog: LoadingDialog? = null
    /**
     * When true, onBitmapLoaded calls setCropSize to cap the initial crop at 8:5; otherwise the
     * whole image is selected.
     */
    private var limitMaxAspectRatio: Boolean = false
    /**
     * Set by the too-small dialog's buttons and read by its dismiss listener to tell Post from
     * Cancel.
     */
    private var cropAccepted: Boolean = false

    private val backClickListener = View.OnClickListener { onBackClick(it) }
    private val cropClickListener = View.OnClickListener { onCropClick(it) }

    /**
     * Source image from the arguments; loadBitmap and validateImageSize dereference it with !!, so
     * it must be present.
     */
    private var image: Image? = null
    /**
     * Assigned in onCreate; read only by click, dialog, lifecycle and upload handlers that run
     * afterwards.
     */
    private lateinit var createdFrom: ScreenDestination

    companion object Factory {
        private val TAG = ImageCropFragment::class.java.simpleName

        /**
         * image is asserted with !!, so a null image throws here. An aspectRatio of -1.0 means
         * free cropping; other values become an x:y pair through aspectRatioToFraction in
         * onViewCreated.
         */
        fun create(
            image: Image?,
            createdFrom: ScreenDestination,
            aspectRatio: Double = -1.0,
            limitMaxAspectRatio: Boolean = false
        ): ImageCropFragment {
            return ImageCropFragment().apply {
                arguments = Bundle().apply {
                    Image.addToBundle(this, image!!)
                    putDouble("aspect_ratio", aspectRatio)
                    putSerializable("created_from", createdFrom)
                    putBoolean("limit_max_aspect_ratio", limitMaxAspectRatio)
                }
            }
        }
    }

    private fun loadBitmap() {
        // Called from onViewCreated and again from onPermissionGranted after a storage-permission
        // retry.
        image!!.bitmap.bindTo(lifecycleTracker).listen(
            { bitmap ->
                onBitmapLoaded(bitmap)
            },
            { error ->
                onLoadFailed(error)
            })
    }

    private fun onBitmapLoaded(loaded: Bitmap) {
        // The loading indicator and the disabled crop button set in onViewCreated are released
        // only here, once a bitmap exists.
        requireView().findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).visibility = View.GONE
        requireView().findViewById<HRoundedButton>(ViewIds.cropButton).isEnabled = true

        // bitmap is reassigned whenever a scaled copy is shown, so the crop sizes set below match
        // the pixels actually in the view.
        var bitmap = loaded
        val size = bitmap.byteCount
        Log.e(TAG, "original bytes:${size}, width:${bitmap.width}, height:${bitmap.height}")

        var successSet = false

        try {
            // Bitmaps up to 64,000,000 bytes are shown as loaded; larger ones are halved first.
            // Example: 5000x4000 at 4 bytes per pixel is 80,000,000 bytes and takes the
            // half-scaled path.
            if (size <= 64000000) {
                requireView().findViewById<CropImageView>(ViewIds.cropImageView).setImageBitmap(bitmap)
                successSet = true
            } else {
                //try to use half-scaled bitmap to circumvent OOM errors
                val halfScaled = BitmapUtils.scaleToHalf(bitmap)
                if (halfScaled != null) {
                    bitmap = halfScaled
                    Log.e(TAG, "halfscaled: bytes:${bitmap.byteCount}, width:${bitmap.width}, height:${bitmap.height}")
                    requireView().findViewById<CropImageView>(ViewIds.cropImageView).setImageBitmap(bitmap)
                    successSet = true
                }
            }
        } catch (e: OutOfMemoryError) {
            // falls back to a downscaled bitmap below
        } catch (e: RuntimeException) {
            // falls back to a downscaled bitmap below
        }

        // Reached when halving returned null or a set threw OutOfMemoryError or a
        // RuntimeException; scaleToMaxSize then applies to whichever bitmap was last assigned.
        if (!successSet) {
            bitmap = BitmapUtils.scaleToMaxSize(bitmap)
            requireView().findViewById<CropImageView>(ViewIds.cropImageView).setImageBitmap(bitmap)
        }

        // Both branches set the crop in the coordinates of the displayed bitmap.
        if (limitMaxAspectRatio) {
            setCropSize(bitmap.width, bitmap.height)
        } else {
            requireView().findViewById<CropImageView>(ViewIds.cropImageView).run {
                cropRect = wholeImageRect
            }
        }
    }

    private fun onLoadFailed(error: TaskException) {

        Log.e(TAG, "Load failed")

        //This may mean that the permission is denied (not really sure).
        //in case OK result is returned, try requesting again
        if (!PermissionUtils.hasStoragePermission(activity)) {
            val listener = DialogInterface.OnClickListener { dialog, which -> onPermissionDialogClick(dialog, which) }
            // The dialog cannot be dismissed by touch or cancel, so the flow continues only
            // through Yes or No in onPermissionDialogClick.
            OptionsDialogBuilder.forContextWithTheme(activity, R.style.DialogWithCorners)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setTitle(R.string.dialog_permission_for_photo_title)
                .setMessage(R.string.dialog_permission_for_photo_message)
                .setPositiveButton(R.string.common_yes, listener)
                .setNegativeButton(R.string.common_no, listener)
                .show()
        } else {
            // With permission present the load is not retried; the screen is left.
            requireView().findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).visibility = View.GONE
            requireActivity().onBackPressed()
        }
    }

    private fun onPermissionDialogClick(dialog: DialogInterface, which: Int) {
        // No logs the denial and leaves; any other button requests storage permission, which on
        // success reloads the bitmap and on failure logs and leaves the same way.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            AppEvents.ImageCropEvents.logImageCropPermissionDenied()
            requireActivity().onBackPressed()
            return
        }
        PermissionUtils.requestStoragePermission(activity)
            .onSuccess {
                onPermissionGranted(it)
            }
            .onFailure { error ->
                onPermissionDenied(error)
            }
    }

    private fun onPermissionGranted(aVoid: Void?) {
        loadBitmap()
    }

    private fun onPermissionDenied(error: TaskException) {
        AppEvents.ImageCropEvents.logImageCropPermissionDenied()
        requireActivity().onBackPressed()
    }

    private fun uploadBitmap(bitmap: Bitmap) {
        // On success the temp Uri and this same bitmap go to onBitmapUploaded, which recycles the
        // bitmap, so it must not be used afterwards.
        BitmapUtils.saveBitmapToTemp(bitmap).bindTo(lifecycleTracker).listen(
            { uri -> onBitmapUploaded(bitmap, uri) },
            { error -> onUploadFailed(error) }
        )
    }

    private fun onBitmapUploaded(bitmap: Bitmap?, uri: Uri?) {
        if (bitmap == null) {
            Log.e(TAG, "cropped bitmap is null, it probably shouldn't be at this point.")
        } else {
            bitmap.recycle()
        }
        progressDialog?.dismiss()
        // The new Image points at the temp Uri, is flagged for deletion after upload and keeps the
        // source image as parentImage.
        val resultImage = Image(uri)
        resultImage.setShouldDeleteAfterUpload(true)
        resultImage.parentImage = image

        Log.e(TAG, "checking contentsource: " + createdFrom.toString())

        // Only IMAGE_CROP and JOT_COMPOSE deliver the result; for any other destination only the
        // progress dialog is dismissed.
        if (createdFrom == ScreenDestination.IMAGE_CROP) {
            callback?.onImageSelected(resultImage)
        } else
        if (createdFrom == ScreenDestination.JOT_COMPOSE) {

            val activity = activity
            if (activity != null) {
                // JOT_COMPOSE needs a fragment tagged topLevel that is a JotSetContentFragment
                // with a view, and a host that is a NewJotComposeActivity; otherwise the !! or a
                // cast throws.
                val fragment = activity.supportFragmentManager.findFragmentByTag("topLevel")
                val imageView: ImageView = (((fragment)!! as JotSetContentFragment).requireView()).findViewById(ViewIds.selectedImageView)
                imageView.loadUriImage(uri)
                val bitmapImage = uri?.let { Image(it) }
                if (bitmapImage != null) {
                    (activity as NewJotComposeActivity).draft.setImage(bitmapImage)
                    val options = bitmapImage.bitmapOptions

                    // The draft aspect is width over height from the decoded options, e.g.
                    // 1600x1000 gives 1.6; 1.0 is used when options are null.
                    val ratio = if (options == null) 1.0 else options.outWidth.toDouble() / options.outHeight
                    activity.draft.setImageAspect(ratio)
                }
                AppEvents.JotComposeEvents.logImageCropped()
            }
            activity?.onBackPressed()
        }
    }

    private fun onUploadFailed(error: TaskException) {
        // Re-enables the crop button that onCropClick disabled, so the user can try again.
        progressDialog?.dismiss()
        requireView().findViewById<HRoundedButton>(ViewIds.cropButton).isEnabled = true
    }

    private fun setCropSize(width: Int, height: Int) {

        // The cap is chosen from the source image's ratio, but the rect is built from the
        // displayed bitmap's width and height.
        val isBeyondRatio = BitmapUtils.isBeyondRatio(image, 8.0/5.0)
        if (isBeyondRatio) {

            val correctedCropRect: Rect
            if (width > height) {
                //landscape
                val resultWidth = (height * (8.0/5.0)).toInt()
                correctedCropRect = Rect(0, 0, resultWidth , height)
            } else {
                //portrait
                val resultHeight = (width  *  (8.0/5.0)).toInt()
                correctedCropRect = Rect(0, 0, width, resultHeight)
            }

            // The max result size and the initial crop rect are the same size, so the crop cannot
            // grow past the 8:5 rect.
            requireView().findViewById<CropImageView>(ViewIds.cropImageView)
                .setMaxCropResultSize(correctedCropRect.width(), correctedCropRect.height())
            requireView().findViewById<CropImageView>(ViewIds.cropImageView)
                .cropRect = correctedCropRect
        } else {
            // Within the ratio the whole bitmap is both the max result size and the initial crop.
            requireView().findViewById<CropImageView>(ViewIds.cropImageView).setMaxCropResultSize(width, height)
            requireView().findViewById<CropImageView>(ViewIds.cropImageView)
                .cropRect = Rect(0, 0, width, height)
        }
    }

    /**
     * Show dialog after user cropped an image and the resolution turned out to be less than 640*640
     */
    private fun showTooSmallDialog(bitmap: Bitmap) {
        // Shown when either side is under 640. Post uploads the crop anyway, Cancel goes back to
        // editing. The dismiss listener logs the choice and re-enables the crop button when
        // nothing was uploaded.
        OptionsDialogBuilder.forContextWithTheme(
            activity,
            R.style.DialogWithCorners
        )
            .setTitle(R.string.dialog_create_jot_cropped_image_too_small_title)
            .setMessage(R.string.dialog_create_jot_cropped_image_too_small_message)
            .setPositiveButton(R.string.common_post) { dialog, which ->
                onTooSmallPostClicked(bitmap, dialog, which)
            }
            .setNegativeButton(R.string.common_cancel) { dialog, which ->
                onTooSmallCancelClicked(dialog, which)
            }
            .setOnDismissListener { dialog ->
                onTooSmallDismissed(dialog)
            }
            .show()
    }

    private fun onTooSmallPostClicked(croppedBitmap: Bitmap, dialog: DialogInterface, which: Int) {
        if (createdFrom == ScreenDestination.JOT_COMPOSE) {
            AppEvents.JotComposeEvents.logSmallImageWarning("USE")
        }
        uploadBitmap(croppedBitmap)
        // Set before dialog.dismiss() so onTooSmallDismissed, which that dismissal triggers, sees
        // the acceptance.
        cropAccepted = true
        dialog.dismiss()
    }

    private fun onTooSmallCancelClicked(dialog: DialogInterface, which: Int) {
        // Only records the choice; cleanup happens in the dismiss listener.
        cropAccepted = false
    }

    private fun onTooSmallDismissed(dialog: DialogInterface) {
        if (createdFrom == ScreenDestination.JOT_COMPOSE && !cropAccepted) {
            AppEvents.JotComposeEvents.logSmallImageWarning("REDO")
        }
        AppEvents.PhotoEvents.logImageCropLowResWarningChoice(cropAccepted)
        // progressDialog is non-null here because onCropClick assigned it, so a declined crop
        // always gets its button re-enabled.
        if (progressDialog != null && !cropAccepted) {
            progressDialog!!.dismiss()
            requireView().findViewById<HRoundedButton>(ViewIds.cropButton).isEnabled = true
        }
    }

    private fun onBackClick(view: View) {
        requireActivity().onBackPressed()

        if (createdFrom == ScreenDestination.JOT_COMPOSE) {
            AppEvents.JotComposeEvents.logBackPressed("IMAGE_CROP_PAGE")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        image = Image.getFromBundle(this.arguments)
        // The cast is to a non-null type, so arguments without created_from make it throw.
        createdFrom = arguments?.getSerializable("created_from") as ScreenDestination
        limitMaxAspectRatio = arguments?.getBoolean("limit_max_aspect_ratio") ?: false

        if (createdFrom == ScreenDestination.IMAGE_CROP) {
            try {
                // Only IMAGE_CROP screens need the host activity to implement ImageSelectionListener.
                // Others never use callback.
                callback = activity as ImageSelectionListener?
            } catch (e: ClassCastException) {
                // Rethrown with the activity in the message; a null activity gives a null callback
                // instead of an exception.
                throw ClassCastException("${activity} must implement ImageSelectionListener")
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.new_image_cropping_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()

        if (createdFrom == ScreenDestination.JOT_COMPOSE) {
            AppEvents.JotComposeEvents.logCropImage()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val cropImageView = requireView().findViewById<CropImageView>(ViewIds.cropImageView)
        // Same 100-pixel minimum that validateImageSize warns about.
        cropImageView.setMinCropResultSize(100, 100)
        cropImageView.setOnCropWindowChangedListener(this)
        cropImageView.isAutoZoomEnabled = false
        arguments?.let { arguments ->
            val aspectRatio = arguments.getDouble("aspect_ratio", -1.0)
            // -1.0 is the sentinel from create for no fixed ratio. Otherwise the fraction's first
            // element goes in as X and the second as Y, so the ratio reads as Y over X; e.g. 1.5
            // becomes setAspectRatio(2, 3).
            if (aspectRatio != -1.0) {
                val fraction = aspectRatioToFraction(aspectRatio)
                cropImageView.setAspectRatio(fraction[0], fraction[1])
            } else {
                cropImageView.setFixedAspectRatio(false)
            }
        }
        cropImageView.maxZoom = 6

        // Kept until onBitmapLoaded so the crop button cannot be pressed before a bitmap is shown.
        requireView().findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).visibility = View.VISIBLE
        requireView().findViewById<HRoundedButton>(ViewIds.cropButton).isEnabled = false

        // Both calls subscribe to image.bitmap: one displays it, the other checks its decoded
        // size.
        loadBitmap()
        validateImageSize(image)

        val back = requireView().findViewById<View>(ViewIds.backButton)
        back.setOnThrottledClickListener(backClickListener)
        val cropBtn = requireView().findViewById<View>(ViewIds.cropButton)
        cropBtn.setOnThrottledClickListener(cropClickListener)
    }

    override fun onCropWindowChanged() {

        val view = this.view?.findViewById<CropImageView>(ViewIds.cropImageView) ?: return
        // Detached while the rect is rewritten, so the assignment below is not handled by this
        // method again. It is reattached on every exit after this point.
        view.setOnCropWindowChangedListener(null)

        val cropRect = view.cropRect ?: run {
            view.setOnCropWindowChangedListener(this)
            return
        }

        val width = cropRect.width()
        val height = cropRect.height()

        // Ratio of the current crop as a float; below 5:8 (0.625) the width is widened, above 8:5
        // (1.6) the height is raised.
        val ratio = (width / (1f * height))

        var newCropRect = Rect(cropRect)
        if (ratio < (5f / 8f)) {
            //portrait
            var left = cropRect.left.toFloat()
            // Width becomes height * 10/16. Example: a 300x600 crop at left 100 becomes 375 wide,
            // right 475; in an image 400 wide it shifts to left 25, right 400.
            var right = (cropRect.bottom - cropRect.top) * 10 / 16f + left
            val imageBoundWidth = view.wholeImageRect?.width()?.toFloat() ?: 1f
            if (right > imageBoundWidth) {
                left = left - (right - imageBoundWidth)
                right = imageBoundWidth
            }
            newCropRect = Rect(left.roundToInt(), cropRect.top, right.roundToInt(), cropRect.bottom)
        } else if (ratio > (8f / 5f)) {
            //landscape
            var top = cropRect.top.toFloat()
            // Height becomes width * 10/16. Example: an 800x400 crop (ratio 2) gets height 500; if
            // that passes the image height it shifts up by the overflow.
            var bottom = (cropRect.right - cropRect.left) * 10 / 16f + top
            val imageBoundHeight = view.wholeImageRect?.height()?.toFloat() ?: 1f
            if (bottom > imageBoundHeight) {
                top = top - (bottom - imageBoundHeight)
                bottom = imageBoundHeight
            }
            newCropRect = Rect(cropRect.left, top.roundToInt(), cropRect.right, bottom.roundToInt())
        }

        // Assigned even when unchanged, since newCropRect starts as a copy of cropRect.
        view.cropRect = newCropRect
        view.setOnCropWindowChangedListener(this)

    }

    private fun validateImageSize(image: Image?) {
        // Unlike loadBitmap this subscription is not bound to lifecycleTracker. The check reads
        // the decoded size in bitmapOptions and does nothing when they are null.
        image!!.bitmap.onSuccess { bitmap ->
            val options = image.bitmapOptions
            if (options != null) {
                if (options.outWidth < 100 || options.outHeight < 100) {
                    AppEvents.PhotoEvents.logImageCropLowResSize(options.outWidth, options.outHeight)
                    // Either side under 100 pixels shows a dialog that cannot be cancelled; its OK
                    // button finishes the whole activity, not just this screen.
                    OptionsDialogBuilder.forContextWithTheme(activity, R.style.DialogWithCorners)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setTitle(R.string.dialog_create_jot_image_too_small_title)
                        .setMessage(R.string.dialog_create_jot_image_smaller_than_suggested_message)
                        .setPositiveButton(R.string.common_ok) { dialog, which ->
                            onTooSmallOkClicked(
                                dialog,
                                which
                            )
                        }
                        .show()
                }
            }
        }
    }

    private fun onTooSmallOkClicked(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        requireActivity().finish()
    }

    private fun onCropClick(view: View) {
        requireView().findViewById<HRoundedButton>(ViewIds.cropButton).isEnabled = false
        progressDialog = LoadingDialog.show(requireActivity(), R.string.image_crop_fragment_cropping_image)

        val cropImage = requireView().findViewById<CropImageView>(ViewIds.cropImageView).croppedImage ?: return

        val height = cropImage.height.toFloat()
        val width = cropImage.width.toFloat()

        // Example: a 600x900 crop is too small because its width is under 640; the progress dialog
        // is dismissed while the warning is up.
        if (isTooSmall( width, height)) {
            showTooSmallDialog(cropImage)
            progressDialog?.dismiss()
        } else if (height > 0f && width > 0f) {
            // Crops within BitmapUtils' limit are uploaded as cropped; larger ones are scaled down
            // first. The bitmap passed to uploadBitmap is the one later recycled.
            if (BitmapUtils.isWithinLimit(width.toInt(), height.toInt()))
                uploadBitmap(cropImage)
            else
                uploadBitmap(BitmapUtils.scaleToMaxSize(cropImage))
        }
    }

    //Approximates the ratio with a continued fraction, returned as array[denominator, numerator]
    private fun aspectRatioToFraction(ratio: Double): IntArray {
        Log.e(TAG, "start convert of $ratio to x:y")

        // Stops at the first convergent within 0.001 of ratio. a,b and c,d hold the two previous
        // convergents as denominator and numerator, starting so that the first convergent is
        // floor(ratio)/1.
        val limit = 0.001
        var a = 1.0
        var b = 0.0
        var c = 0.0
        var d = 1.0

        var n = ratio

        while (true)
        {
            // Example for 1.5: the first step gives 1/1 with delta 0.5 and n becomes 2. The second
            // step gives 3/2 with delta 0 and returns [2, 3].
            val p = floor(n)
            val pc = p * c + a
            val pd = p * d + b
            a = c
            b = d
            c = pc
            d = pd

            val denom = pc
            val numer = pd
            val delta = ((numer / denom) - ratio).absoluteValue

            Log.e(TAG, "current iteration is: $denom:$numer, with delta=$delta and tolerance=$limit")

            // Written as !(delta > limit), so a NaN delta also ends the loop.
            if (!(delta > limit))
                return intArrayOf(denom.roundToInt(), numer.roundToInt())

            val fractionalPart = n - p
            n = 1 / fractionalPart
        }
    }

    private fun isTooSmall(width: Float, height: Float) : Boolean {
        // Too small when either side is under 640, not only when both are.
        return width < 640f || height < 640f
    }
}
