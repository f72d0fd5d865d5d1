/*
 * Shows a dialog that offers an image from the gallery or camera, an expression or a gift, runs
 * the chosen flow, and passes the resulting image to a ResultCallback. A chooser is built with
 * create plus chained setters, then show wires the dialog buttons. The gallery path goes through
 * launchPicker. The camera path goes through checkStorage, checkCameraDirectory and captureImage,
 * and stores the capture URI in shared preferences. The host must forward its activity results to
 * onActivityResult, which reads that URI back and may start a crop before calling onImageReady or
 * onError.
 */
package app.builders

import android.widget.Toast
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hello.application.R
import com.hello.hello.enums.FriendStatus
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.ThemeColor
import com.hello.hello.expressions.NewChooseExpressionActivity
import com.hello.hello.gifts.ChooseGiftActivity
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.FileUtils
import com.hello.hello.helpers.PermissionUtils
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.image_cropper.ImageCropActivity
import com.hello.hello.helpers.image_cropper.bitmaps.BitmapUtils
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.wheel_view.NewCameraActivity
import com.hello.hello.main.HelloApplication
import com.hello.hello.models.Image
import com.hello.hello.models.realm.RUser
import com.hello.hello.registration.RegistrationActivity
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.UserPreferences
import com.hello.hello.service.realm.RealmQueries
import java.io.File

/**
 * Log tag shared by every Log call here, derived from the class name so it follows a rename.
 */
private val TAG = ImageSourceChooser::class.java.simpleName

/**
 * The constructor is private, so instances come only from PhotoUriStore.create. When
 * launchingFragment is non-null, results are delivered to that fragment rather than the activity,
 * and show refuses to build a dialog without it.
 */
class ImageSourceChooser private constructor(
        private val activity: BaseActivity,
        private val launchingFragment: Fragment?) {

    /**
     * Receives the outcome of one pick or capture. onError is optional with an empty default, so
     * an implementation that overrides only onImageReady silently drops failures.
     */
    abstract class ResultCallback {
        open fun onError(e : Exception) { }
        abstract fun onImageReady(image : Image)
    }

    // region private fields
    private var resultCallback: ResultCallback? = null
    /**
     * Passed unchanged to ImageCropActivity.createIntent as its last argument when a crop is
     * started.
     */
    private var cropEnabled: Boolean = false
    /**
     * Read only by show, where a non-friend user in a one-to-one chat hides the camera and gallery
     * options.
     */
    private var user: RUser? = null
    /**
     * Set only by show, and only to true when the source is USER_TO_USER_CHAT; it picks the dialog
     * layout and whether the gift button is wired.
     */
    private var giftAvailable: Boolean = false
    /**
     * True by default, which makes handleActivityResult send every picked or captured image to the
     * crop screen before onImageReady.
     */
    private var shouldResize = true
    /**
     * Colour applied to the dialog title, buttons, dividers and close icon; the default is the
     * primary theme colour.
     */
    private var tintColor = ThemeColor.PRIMARY.getColor(HelloApplication.getInstance())
    /**
     * When false, show hides the expression button, its title and the first divider.
     */
    private var showExpressions = true

    // endregion

    private var aspectRatio = AspectRatio.OPEN

    /**
     * Launches a gallery picker whose request code encodes the aspect ratio, so
     * handleActivityResult can recover the ratio from the code alone.
     */
    private fun launchPicker() {
        // launchIntent runs inside the try, so an ActivityNotFoundException thrown by
        // startActivityForResult is caught and the ACTION_GET_CONTENT intent is tried instead.
        try {
            val intent = Intent(Intent.ACTION_PICK)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")

            // aspectRatio is a Double compared by exact equality with the constants; any other
            // value, such as 0.5 from setAspectRatio, takes the else branch and uses the open code
            // 1010.
            when (aspectRatio) {
                AspectRatio.SQUARE -> launchIntent(intent, RequestCodes.CHOOSE_SQUARE_IMAGE)
                AspectRatio.PORTRAIT -> launchIntent(intent, RequestCodes.CHOOSE_PORTRAIT_IMAGE)
                AspectRatio.OPEN -> launchIntent(intent, RequestCodes.CHOOSE_IMAGE_OPEN)
                else -> {
                    Log.e(TAG, "choose aspect ratio not defined as constant (${aspectRatio}), defaulting to open")
                    launchIntent(intent, RequestCodes.CHOOSE_IMAGE_OPEN)
                }
            }

        } catch (e: ActivityNotFoundException) {

            // Records the failed launch before retrying; an exception thrown by the fallback
            // launch itself is not caught here.
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log("Unable to launch ACTION_PICK photo chooser. Falling back to ACTION_GET_CONTENT")
            crashlytics.recordException(e)
            e.printStackTrace()
            // Fallback code for ACTION_PICK not being supported
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            // The fallback carries the same data and type as the first attempt; only the action
            // differs.
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")

            // Same mapping as above: SQUARE gives 1012, PORTRAIT gives 1011, and OPEN or anything
            // else gives 1010.
            when (aspectRatio) {
                AspectRatio.SQUARE -> launchIntent(intent, RequestCodes.CHOOSE_SQUARE_IMAGE)
                AspectRatio.PORTRAIT -> launchIntent(intent, RequestCodes.CHOOSE_PORTRAIT_IMAGE)
                AspectRatio.OPEN -> launchIntent(intent, RequestCodes.CHOOSE_IMAGE_OPEN)
                else -> {
                    Log.e(TAG, "choose aspect ratio not defined as constant (${aspectRatio}), defaulting to open")
                    launchIntent(intent, RequestCodes.CHOOSE_IMAGE_OPEN)
                }
            }
        }
    }

    /**
     * Despite the name, this asks for camera permission. Only a granted result continues to
     * checkCameraDirectory; a denial shows the error message as a toast and ends the flow.
     */
    private fun checkStorage() {
        PermissionUtils.requestCameraPermission(activity)
                .bindTo(activity.navigationState)
                .listen({
                    checkCameraDirectory()
                }, {
                    error -> CommonHelpers.showToast(activity, error.localizedMessage)
                })
    }

    /**
     * Called when the image exceeds BitmapUtils' size limit. If decoding or saving the scaled copy
     * fails, the unscaled image is still delivered, so the caller always gets exactly one
     * onImageReady from this path.
     */
    private fun scaleBitmap(image: Image) {
        image.bitmap
                .onSuccess { bitmap ->
                    val scaledBitmap = BitmapUtils.scaleToMaxSize(bitmap)
                    // The scaled bitmap is saved to a temp file so the delivered Image has a URI
                    // pointing at the smaller copy, not at the original.
                    BitmapUtils.saveBitmapToTemp(scaledBitmap)
                            .onSuccess { uri ->
                                resultCallback!!.onImageReady(Image(uri, scaledBitmap))
                            }
                            .onError { c ->
                                resultCallback!!.onImageReady(image)

                                // The original image was already delivered on the line above; this
                                // failure is only logged.
                                Log.e(TAG, "Save scaled bitmap to uri error", c)
                            }
                }
                .onError{ c ->
                    resultCallback!!.onImageReady(image)

                    // Same fallback as above: the original image goes to the callback and the
                    // decode error is only logged.
                    Log.e(TAG, "Get bitmap error", c)
                }
    }

    /**
     * Camera intents may return a small preview under the "data" extra. It is attached only when
     * it really is a Bitmap; a missing or other-typed value is ignored.
     */
    private fun attachThumbnail(image: Image, bundle: Bundle) {
        val thumbnail = bundle.get("data")
        if (thumbnail is Bitmap) {
            image.setThumbnail(thumbnail)
        }
    }

    /**
     * Starting from the fragment sends the result to the fragment's onActivityResult; otherwise it
     * goes to the activity's. Whichever receives it must forward it to onActivityResult here.
     */
    private fun launchIntent(intent: Intent, code: Int) {

        if (launchingFragment != null) {
            AppEvents.PhotoEvents.logPhotoDebug("NPDB.sNAfR - code: $code, launchingFragment: $launchingFragment")
            launchingFragment.startActivityForResult(intent, code)
        } else {
            AppEvents.PhotoEvents.logPhotoDebug("NPDB.sNAFR - code: $code, launchingActivity: $activity")
            activity.startActivityForResult(intent, code)
        }
    }

    /**
     * The crop screen gets the current aspectRatio. Its result returns with code 102 and is
     * delivered by the IMAGE_CROP branch of handleActivityResult.
     */
    private fun startCrop(image: Image) {
        val imgCropIntent = ImageCropActivity.createIntent(this.activity, image, aspectRatio, false, cropEnabled)

        launchIntent(imgCropIntent, RequestCodes.IMAGE_CROP)
    }

    /**
     * Marks the prompt as seen before showing it, so the camera button does not offer it again.
     * Either answer stores the saveToCameraRoll choice and then continues the camera flow through
     * checkStorage.
     */
    private fun showSaveToRollDialog() {
        UserDataManager.getInstance().setSeenSaveToCameraPermission(true)
        CommonHelpers.showCommonDialogWithRes(this.activity, R.string.preferences_save_to_camera_roll, R.string.preferences_save_to_camera_roll_dialog_message, R.string.common_yes, {
            AppEvents.PhotoEvents.logCameraRollDialog(true)
            // Below Android M, permissions are granted at install time, so a yes sets the
            // preference without a runtime request.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                UserPreferences.getInstance().saveToCameraRoll = true
                checkStorage()
            } else {
                // On M and above, yes only sticks if storage permission is granted; a denial
                // stores false, and the camera flow still continues, saving to the private
                // Pictures directory.
                PermissionUtils.requestStoragePermission(activity)
                        .bindTo(activity.navigationState)
                        .onSuccess {
                            UserPreferences.getInstance().saveToCameraRoll = true
                            checkStorage()
                        }
                        .onError{
                            UserPreferences.getInstance().saveToCameraRoll = false
                            checkStorage()
                        }
            }
        }, R.string.common_no, {
            AppEvents.PhotoEvents.logCameraRollDialog(false)
            UserPreferences.getInstance().saveToCameraRoll = false
            checkStorage()
        })
    }

    /**
     * Chooses where the captured file goes: the public DCIM directory when the user saves to the
     * camera roll (which needs storage permission), otherwise the Pictures directory from
     * FileUtils.
     */
    private fun checkCameraDirectory() {

        // Only save the image to the camera roll if it's not the registration activity
        if(this.activity !is RegistrationActivity && UserPreferences.getInstance().saveToCameraRoll) {
            // Unlike the requests in checkStorage and showSaveToRollDialog, this request is not
            // bound to navigationState. A denial ends the flow with a toast and no capture.
            PermissionUtils.requestStoragePermission(this.activity)
                    .onSuccess {
                        AppEvents.PhotoEvents.logSystemStoragePermission(true)

                        val file = FileUtils.getDcimDir()
                        captureImage(file)
                    }
                    .onError{ error ->
                        AppEvents.PhotoEvents.logSystemStoragePermission(false)
                        CommonHelpers.showToast(activity, error.localizedMessage)
                    }
        } else {
            val file = FileUtils.getPicturesDir()
            captureImage(file)
        }
    }

    /**
     * Deletes a local image that we just captured
     * Mostly used when a camera returns an uri with canceled
     */
    private fun deleteCapturedImage(uri: Uri?) {
        // Nothing to delete when the stored URI or its path is missing; this happens silently.
        if (uri == null || uri.path == null) {
            return
        }

        val photoFile = File(uri.path!!)
        // Content URIs, such as those from the FileProvider, are removed through the content
        // resolver and count as deleted when at least one row is affected. File URIs delete the
        // file at the URI's path.
        val deleted = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            activity.contentResolver.delete(uri, null, null) > 0
        } else {
            photoFile.delete()
        }
        // If the file doesn't delete, spit out an error
        if (!deleted) {
            Log.e(TAG, "Deletion failed")
        }
    }

    private fun getUriForFile(file: File): Uri {
        return if (activity.applicationInfo.targetSdkVersion < Build.VERSION_CODES.N) {
            Uri.fromFile(file)
        } else {
            FileProvider.getUriForFile(activity, activity.applicationContext.packageName + ".helpers.provider", file)
        }
    }

    // Creates the file for the photo, stores its uri and launches the camera
    private fun captureImage(storageDir: File) {
        // If the file cannot be created, the user sees a toast, the callback is not called and the
        // camera is not opened.
        val imageFile = FileUtils.createImageFile(storageDir)
        if (imageFile == null) {
            CommonHelpers.showToastRes(this.activity, R.string.create_jot_error_create_image, Toast.LENGTH_SHORT)
            return
        }

        val uri = getUriForFile(imageFile)
        // The URI is persisted before launch because the camera result carries no reliable
        // location. handleActivityResult reads it back from shared preferences, so it is available
        // even to a freshly created chooser.
        writePhotoUri(uri)

        val intent: Intent
        // The in-app camera gets the absolute file path, while the system camera gets the URI as
        // EXTRA_OUTPUT. Both write to the same file.
        if (UserPreferences.getInstance().useInAppCamera) {
            intent = NewCameraActivity.createIntent(this.activity, imageFile.absolutePath)
        } else {
            intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        }
        // Grants access to the URI for the activities that can handle the intent, which a content
        // URI needs so the camera can write to it.
        CommonHelpers.grantUriPermissionToActivities(this.activity, intent, uri)

        // Camera codes mirror the picker codes: SQUARE gives 1002, PORTRAIT gives 1001, and OPEN
        // or any other value gives 1000.
        when (aspectRatio) {
            AspectRatio.SQUARE -> launchIntent(intent, RequestCodes.CAMERA_SQUARE)
            AspectRatio.PORTRAIT -> launchIntent(intent, RequestCodes.CAMERA_PORTRAIT)
            AspectRatio.OPEN -> launchIntent(intent, RequestCodes.CAMERA_OPEN)
            else -> {
                Log.e(TAG, "take aspect ratio not defined as constant (${aspectRatio}), defaulting to open")
                launchIntent(intent, RequestCodes.CAMERA_OPEN)
            }
        }
    }

    /**
     * Returns true when the result belonged to this chooser and was consumed, false otherwise.
     * Each consumed result ends in exactly one terminal step: onImageReady, onError, a crop
     * launch, an asynchronous scale, or nothing for a cancel.
     */
    private fun handleActivityResult(requestCode : Int, result: Int, data: Intent?) : Boolean {
        // Ignore any not-image chooser requests
        if (requestCode !in RequestCodes.CAMERA
                && requestCode !in RequestCodes.CHOOSE_IMAGE
                && requestCode != RequestCodes.IMAGE_CROP) {
            AppEvents.PhotoEvents.logPhotoDebug("NPDB.hOAR abort helper")
            return false
        }

        AppEvents.PhotoEvents.logPhotoDialogHandleResult(result, requestCode)

        // For camera and gallery codes (1000 to 1012), a failed result is consumed. A cancelled
        // crop (code 102) returns false and never reaches the callback.
        if (result != Activity.RESULT_OK) {


            // Delete any images that we took, but the user cancelled activity
            if (requestCode in RequestCodes.CAMERA_OPEN..RequestCodes.CHOOSE_SQUARE_IMAGE) {
                // A cancelled camera may leave an empty file at the stored URI, so it is deleted.
                // Gallery codes skip the deletion because the file belongs to the gallery.
                val uri = PhotoUriStore.readPhotoUri()
                if (uri != null && requestCode in RequestCodes.CAMERA) {
                    deleteCapturedImage(uri)
                }
                // Plain cancellation is silent; any other non-OK result is reported through
                // onError.
                if (result != Activity.RESULT_CANCELED) {
                    resultCallback!!.onError(TaskException("Error taking photo").logTo(TAG))
                }
                return true
            } else {
                return false
            }
        }

        var capturedImage : Uri? = null

        // Each branch reapplies the ratio implied by its request code, so startCrop below uses the
        // ratio the launch asked for. The two OPEN codes leave aspectRatio as it is.
        when (requestCode) {
            RequestCodes.CAMERA_OPEN -> {
                capturedImage = PhotoUriStore.readPhotoUri()
                if (capturedImage == null) {
                    resultCallback!!.onError(TaskException("Image uri shouldn't be null, not properly set to disk.").logTo(TAG))
                }

            }
            RequestCodes.CAMERA_PORTRAIT -> {
                aspectRatio = AspectRatio.PORTRAIT

                capturedImage = PhotoUriStore.readPhotoUri()
                if (capturedImage == null) {
                    resultCallback!!.onError(TaskException("Image uri shouldn't be null, not properly set to disk.").logTo(TAG))
                }
            }
            RequestCodes.CAMERA_SQUARE -> {
                aspectRatio = AspectRatio.SQUARE

                capturedImage = PhotoUriStore.readPhotoUri()
                if (capturedImage == null) {
                    resultCallback!!.onError(TaskException("Image uri shouldn't be null, not properly set to disk.").logTo(TAG))
                }
            }
            // Gallery results carry the picked image as the intent's data URI; a missing intent
            // leaves capturedImage null and reaches the null check below.
            RequestCodes.CHOOSE_IMAGE_OPEN -> {
                if (data != null) {
                    capturedImage = data.data
                }
            }
            RequestCodes.CHOOSE_PORTRAIT_IMAGE -> {
                aspectRatio = AspectRatio.PORTRAIT
                if (data != null) {
                    capturedImage = data.data
                }
            }
            RequestCodes.CHOOSE_SQUARE_IMAGE -> {
                aspectRatio = AspectRatio.SQUARE
                if (data != null) {
                    capturedImage = data.data
                }
            }
            // The crop screen's result is final: it is delivered directly, without the ratio,
            // thumbnail or size steps that follow.
            RequestCodes.IMAGE_CROP -> {
                val image = Image.getFromIntent(data)

                if (image == null) {
                    resultCallback!!.onError(TaskException("Error getting cropped image from result data").logTo(TAG))
                } else {
                    resultCallback!!.onImageReady(image)
                }

                return true

            }
            else -> return false
        }

        // Check that you actually got a result
        if (capturedImage == null) {
            resultCallback!!.onError(TaskException("Error getting uri for image").logTo(TAG))

            return true
        }

        // Everything below handles an uncropped camera or gallery URI. A crop result has already
        // returned, and each remaining path ends in a return.
        val image = Image(capturedImage)

        // Camera images are marked as original content. They are deleted after upload only when
        // they were not saved to the camera roll, since that copy is meant to stay in the user's
        // gallery.
        if (requestCode in RequestCodes.CAMERA) {
            image.setOriginalContent(true)
            // Delete the captured file after upload unless it was saved to the camera roll
            image.setShouldDeleteAfterUpload(!UserPreferences.getInstance().saveToCameraRoll)

            // If you saved it from camera notify the scanner
            if (UserPreferences.getInstance().saveToCameraRoll) {
                // Asks the media scanner to index the new DCIM file so it appears in the device
                // gallery.
                val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                scanIntent.data = capturedImage
                this.activity.sendBroadcast(scanIntent)
            }
        }

        // Kick off crop activity if you somehow got a super duper long image
        if (shouldResize || !BitmapUtils.isWithinRatio(image, 5.0 / 8.0, 16.0 / 10.0)) {
            startCrop(image)
            return true
        }

        // Only camera results have their preview thumbnail attached.
        if (data != null) {
            val extras = data.extras
            if (requestCode in RequestCodes.CAMERA && extras != null) {
                attachThumbnail(image, extras)
            }
        }

        // Scale down images that exceed the size limit
        val bitmapOptions = image.bitmapOptions!!
        if (!BitmapUtils.isWithinLimit(bitmapOptions.outWidth, bitmapOptions.outHeight)) {
            scaleBitmap(image)
            return true
        }

        this.resultCallback!!.onImageReady(image)

        return true
    }

    // region Public Methods
    fun setCropEnabled(cropEnabled: Boolean): ImageSourceChooser {
        this.cropEnabled = cropEnabled

        return this
    }

    /**
     * Entry point for the host's activity or fragment result; unrelated request codes return false
     * so the host can handle them itself.
     */
    fun onActivityResult(requestCode : Int, result: Int, data: Intent?) : Boolean {
        AppEvents.PhotoEvents.logPhotoDebug("NPDB.oAR")
        return handleActivityResult(requestCode, result, data)
    }

    fun setTintColor(tintColor: Int): ImageSourceChooser {
        this.tintColor = tintColor
        return this
    }

    /**
     * Used only by show to decide whether a non-friend chat partner may receive camera or gallery
     * images; null skips that check.
     */
    fun setUser(user: RUser?): ImageSourceChooser {
        this.user = user

        return this
    }

    /**
     * Shows the chooser dialog; the gift option is only offered for user to user chats
     */
    fun show(callback: ResultCallback, headerTitle: Int, compactUserId: String? = null, contentSource: ScreenDestination = ScreenDestination.UNKNOWN) {
        // resultCallback must be set, here or by setResultCallback, before any result arrives; the
        // result paths dereference it with !!.
        this.resultCallback = callback

        AppEvents.PhotoEvents.logPhotoDialogShowChooser()

        // The gift option is only offered for user-to-user chats. giftAvailable is never reset in
        // this class, so it stays true for later show calls on the same instance.
        if (contentSource == ScreenDestination.USER_TO_USER_CHAT) {
            giftAvailable = true
        }

        if (launchingFragment == null) {
            Log.e(TAG, "trying to show a chooser menu with a null launchingFragment")
            return
        }

        // The layout with the gift button is inflated only when gifts are available, since the
        // gift button is looked up only in that case.
        val dialogInputBar = if (giftAvailable) {
            launchingFragment.layoutInflater.inflate(R.layout.new_input_bar_options_dialog_with_gift, null)
        } else {
            launchingFragment.layoutInflater.inflate(R.layout.new_input_bar_options_dialog, null)
        }
        val alertDialog = AlertDialog.Builder(this.activity).setView(dialogInputBar).create()
        val window = alertDialog.window
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        if (window != null) {
            val back = ColorDrawable(Color.TRANSPARENT)
            window.setBackgroundDrawable(back)
        }

        val title = dialogInputBar.findViewById<HTextView>(R.id.titleTextView)
        title.setText(headerTitle)
        title.setTextColor(tintColor)

        val addExpression = dialogInputBar.findViewById<HRoundedFrameLayout>(R.id.addExpression)
        val expressionTextView = dialogInputBar.findViewById<HTextView>(R.id.expressionTitleTextView)
        val dividerOne = dialogInputBar.findViewById<HTextView>(R.id.divider_one)
        if (!showExpressions) {
            addExpression.visibility = View.GONE
            expressionTextView.visibility = View.GONE
            dividerOne.visibility = View.GONE
        } else {
            expressionTextView.setTextColor(tintColor)
            dividerOne.setBackgroundColor(tintColor)
            addExpression.setBackgroundColor(tintColor)
            // starting the expression activity
            ViewClickUtils.setOnThrottledClickListener(addExpression, {
                AppEvents.PhotoEvents.logPhotoDialogExpressionChoice()
                // Expressions are started from the activity with request code 21.
                // handleActivityResult does not claim that code, so the host handles it.
                // compactUserId must be non-null for these sources, or the !! throws. Other
                // sources only dismiss the dialog.
                when(contentSource) {
                    ScreenDestination.USER_TO_USER_CHAT -> {
                        activity.startActivityForResult(NewChooseExpressionActivity.newUserIntent(activity, compactUserId!!),
                                21)
                    }
                    ScreenDestination.JOT_DETAIL, ScreenDestination.COMMUNITY_CHAT -> {
                        activity.startActivityForResult(NewChooseExpressionActivity.newConversationIntent(activity, compactUserId!!),
                                21)
                    }
                    else -> {
                        // do nothing
                    }
                }

                alertDialog.dismiss()
            })
        }

        val galleryPick = dialogInputBar.findViewById<HRoundedFrameLayout>(R.id.galleryButton)
        val galleryTextView = dialogInputBar.findViewById<HTextView>(R.id.galleryTitleTextView)
        val dividerTwo = dialogInputBar.findViewById<HTextView>(R.id.divider_two)
        galleryPick.setBackgroundColor(tintColor)
        dividerTwo.setBackgroundColor(tintColor)
        galleryTextView.setTextColor(tintColor)
        ViewClickUtils.setOnThrottledClickListener(galleryPick, {
            AppEvents.PhotoEvents.logPhotoDialogImageChoice()
            // The dialog is dismissed after launchPicker starts the picker, whichever intent it
            // ended up using.
            launchPicker()

            // opening a view, closing dialog
            alertDialog.dismiss()
        })

        val openCamera = dialogInputBar.findViewById<HRoundedFrameLayout>(R.id.openCamera)
        val cameraTextView = dialogInputBar.findViewById<HTextView>(R.id.cameraTitleTextView)
        openCamera.setBackgroundColor(tintColor)
        cameraTextView.setTextColor(tintColor)
        ViewClickUtils.setOnThrottledClickListener(openCamera, {

            AppEvents.PhotoEvents.logPhotoDialogCameraChoice()

            // Allow user to opt into storing images on system storage
            if (!UserPreferences.getInstance().saveToCameraRoll
                    && !UserDataManager.getInstance().isSeenSaveToCameraPermission
                    && this.activity !is RegistrationActivity) {
                showSaveToRollDialog()
            } else {
                checkStorage()
            }

            // opening a view, closing the dialog
            alertDialog.dismiss()
        })

        // In a user-to-user chat with a non-friend, camera and gallery are hidden unless a
        // conversation already exists and the user allows non-friend chat images. For example, a
        // non-friend with a conversation but images disallowed sees only the expression option,
        // and the gift option when gifts are available.
        if (user != null) {
            val conversation = RealmQueries.createForCurrentRealm().findConversation(user!!.userId)
            val notFriend = user?.friendStatus != FriendStatus.FRIEND
            if (contentSource == ScreenDestination.USER_TO_USER_CHAT
                    && notFriend
                    && (conversation == null || !user!!.isAllowNonFriendChatImages)) {
                openCamera.visibility = View.GONE
                cameraTextView.visibility = View.GONE
                galleryPick.visibility = View.GONE
                galleryTextView.visibility = View.GONE
                dividerTwo.visibility = View.GONE
                // Without a gift option, the first divider would separate the expression button
                // from nothing, so it is hidden too.
                if (!giftAvailable) {
                    dividerOne.visibility = View.GONE
                }
            }
        }

        if (giftAvailable) {
            val addGiftLayout = dialogInputBar.findViewById<HRoundedFrameLayout>(R.id.addGift)
            val addGiftTextView = dialogInputBar.findViewById<HTextView>(R.id.giftTitleTextView)
            addGiftLayout.setBackgroundColor(tintColor)
            addGiftTextView.setTextColor(tintColor)
            ViewClickUtils.setOnThrottledClickListener(addGiftLayout, {
                AppEvents.PhotoEvents.logPhotoDialogGiftChoice()

                // starting gift activity
                val intent = ChooseGiftActivity.createDefaultIntent(this.activity, compactUserId!!)
                // Gift selection uses request code 31 on the activity, so its result goes to the
                // host, not to handleActivityResult. compactUserId must be non-null here.
                this.activity.startActivityForResult(intent, 31)

                alertDialog.dismiss()
            })
        }

        val closeImageView = dialogInputBar.findViewById<HImageView>(R.id.closeImageView)
        ViewClickUtils.setOnThrottledClickListener(closeImageView, {
            // closing the dialog
            alertDialog.dismiss()
        })
        closeImageView.setTintColor(tintColor)
        alertDialog.show()
    }

    fun setShouldResize(shouldResize: Boolean): ImageSourceChooser {
        this.shouldResize = shouldResize
        return this
    }

    fun setResultCallback(callback: ResultCallback): ImageSourceChooser {
        this.resultCallback = callback
        return this
    }

    /**
     * Accepts any Double; only -1.0, 0.75 and 1.0 map to dedicated request codes, and anything
     * else is launched with the open codes.
     */
    fun setAspectRatio(aspectRatio: Double): ImageSourceChooser {
        this.aspectRatio = aspectRatio
        return this
    }

    fun setShowExpressions(showExpressions: Boolean): ImageSourceChooser {
        this.showExpressions = showExpressions
        return this
    }
    // endregion

    companion object PhotoUriStore {
        /**
         * Read on each access from the application's private preferences file, so it does not
         * depend on any chooser instance.
         */
        private val preferences: SharedPreferences
            get() = HelloApplication.getInstance().getSharedPreferences("USER_DATA_KEY", Context.MODE_PRIVATE)

        /**
         * apply writes asynchronously. Only one URI is kept, so starting a second capture
         * overwrites the first.
         */
        private fun writePhotoUri(u: Uri) {
            preferences.edit().putString("currentPhotoUriPath", u.toString()).apply()
        }

        private fun readPhotoUri(): Uri? {
            // A missing key yields null, which the camera branches of handleActivityResult report
            // as an error.
            val uriStr = preferences.getString("currentPhotoUriPath", null) ?: return null
            return Uri.parse(uriStr)
        }
        
        fun create(activity: BaseActivity, fragment: Fragment?) : ImageSourceChooser {
            return ImageSourceChooser(activity, fragment)
        }
    }

    /**
     * OPEN (-1.0) means no fixed ratio. PORTRAIT and SQUARE are the values compared against
     * aspectRatio to choose request codes.
     */
    private object AspectRatio {
        const val OPEN = -1.0
        const val PORTRAIT = 0.75
        const val SQUARE = 1.0
    }

    /**
     * Each launch code encodes source and ratio: the last digit is 0 for open, 1 for portrait and
     * 2 for square, with 1000s for camera and 1010s for gallery. The CAMERA and CHOOSE_IMAGE
     * ranges let handleActivityResult test membership in one step.
     */
    private object RequestCodes {
        val IMAGE_CROP = 102
        val CAMERA = 1000..1002
        val CHOOSE_IMAGE = 1010..1012
        val CAMERA_OPEN = 1000
        val CAMERA_PORTRAIT = 1001
        val CAMERA_SQUARE = 1002
        val CHOOSE_IMAGE_OPEN = 1010
        val CHOOSE_PORTRAIT_IMAGE = 1011
        val CHOOSE_SQUARE_IMAGE = 1012
    }
}
