/*
 * Runs the first step of composing a jot. The user types a caption and either picks one image or
 * adds a link, and each change is written into the draft held by the host NewJotComposeActivity.
 * The image can come from a recent-photos grid, the photo picker, the camera or a crop. The grid
 * listener, the text watcher and the button handlers all lead into a few shared routines:
 * handleSelectedUri, showImage, resetComposeState and updateActionBar. These keep the image and
 * link containers, the caption hint and text size, and the Next button in step with the draft.
 * Replacing an image goes through confirmDiscardImage, which checks hasUnsavedImage and the
 * preview's drawable before asking the user. Two delayed scroll helpers in the companion keep the
 * caption in view as the keyboard opens or lines are added or removed.
 */
package com.hello.hello.folio.jotcompose.tags

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.Editable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.builders.OptionsDialogBuilder
import com.hello.application.R
import com.hello.hello.chat.KeyboardLayoutListener
import com.hello.hello.enums.ActivityItemType
import com.hello.hello.enums.CircularFont
import com.hello.hello.enums.FontSize
import com.hello.hello.enums.InputRule
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.ThemeColor
import com.hello.hello.folio.jot_composition.activities.NewJotComposeActivity
import com.hello.hello.folio.jot_composition.views.AddLinkView
import com.hello.hello.folio.jot_composition.views.NewJotComposeLinkContentCell
import com.hello.hello.folio.picker.ImageGridAdapter
import com.hello.hello.helpers.CameraHelper
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ImagePickerHelper
import com.hello.hello.helpers.PermissionUtils
import com.hello.hello.helpers.image.loadUriImage
import com.hello.hello.helpers.image_cropper.ImageCropFragment
import com.hello.hello.helpers.image_cropper.bitmaps.BitmapUtils
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLinearLayout
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.ui.runOnceGlobalLayout
import com.hello.hello.models.Image
import com.hello.hello.profile.NewJotComposeActionBar
import com.hello.hello.service.AppEvents
import java.io.File

/**
 * Implements AddLinkView.LinkedJotComposeListener so the link dialog can report back through
 * onCloseClicked and onLinkAdded. Many methods cast the activity to NewJotComposeActivity or
 * BaseActivity, so the fragment must be hosted by an activity that is both.
 */
class JotSetContentFragment : BaseFragment(), AddLinkView.LinkedJotComposeListener {

    private var caption: String = ""
    /**
     * Root view inflated in onCreateView, kept so onCloseClicked can toggle the keyboard for it.
     */
    private var contentView: View? = null
    /**
     * URI of the image last passed to showImage. The edit button opens the cropper with it and
     * does nothing while it is null.
     */
    var selectedImageUri: Uri? = null
        private set
    /**
     * The view and dialog are created on the first showLinkDialog call and reused after that.
     * onStop dismisses the dialog.
     */
    private var linkDialogView: AddLinkView? = null
    private var linkDialog: AlertDialog? = null
    /**
     * Height of the scroll view, measured once after the first layout in onViewCreated. It stays 0
     * until then, so the scroll helpers compare against 0 if they run earlier.
     */
    private var scrollViewHeight = 0
    /**
     * Scroll position recorded when the user taps the caption while it is unfocused.
     * scrollForKeyboard subtracts it from the content height.
     */
    private var savedScrollY = 0
    /**
     * Caption line count at the last adjustScroll or onResume, kept at 1 or more. adjustScroll
     * compares it with the current count to decide which way to scroll.
     */
    private var lastLineCount = 1
    /**
     * True while a crop started by handleSelectedUri is pending. showImage reads it to tell a crop
     * result from a restored image, then clears it. resetImageState also clears it.
     */
    private var awaitingResult = false
    /**
     * When true and the preview has a drawable, confirmDiscardImage asks the user before the image
     * is replaced. showImage sets it, and so can updateUnsavedImage.
     */
    private var hasUnsavedImage = false
    /**
     * These sets are never cleared, so entries from earlier loads stay in them and count toward
     * the limit of 15 in loadGalleryItems. Duplicate paths or URIs collapse into one entry.
     */
    private val galleryPaths = mutableSetOf<String>()
    private val galleryUris = mutableSetOf<Uri>()
    /**
     * Last lists given to the adapter. onResume and onViewCreated use their sizes to choose
     * between the grid and the index layout.
     */
    private var galleryPathList: List<String> = listOf()
    private var galleryUriList: List<Uri> = listOf()
    /**
     * The listener's callbacks call requireView, so they only work while the fragment's view
     * exists.
     */
    private val imageAdapter: ImageGridAdapter = ImageGridAdapter(true).apply {
        listener = object : ImageGridAdapter.SelectionListener {
            // Removes the image from the preview and the draft, hides the image container,
            // restores the default hint and recomputes the Next button.
            override fun onSelectionCleared() {
                hasUnsavedImage = false
                requireView().findViewById<HImageView>(R.id.selectedImageView).setImageDrawable(null)
                (requireActivity() as NewJotComposeActivity).draft.setImage(null)
                requireView().findViewById<HRoundedFrameLayout>(R.id.jot_compose_image_container).visibility = View.GONE
                requireView().findViewById<HEditText>(R.id.jot_compose_edit_text).hint =
                    resources.getString(R.string.jot_compose_edit_hit)
                updateActionBar()
            }

            // Both branches request gallery permission, so the discard dialog only delays the
            // photo picker. Choosing Keep in that dialog runs neither branch.
            override fun onIndexClick() {
                requireView().findViewById<HEditText>(R.id.jot_compose_edit_text).clearFocus()
                confirmDiscardImage(object : Callback {
                    override fun onProceed() {
                        requestGalleryPermission()
                    }

                    override fun onDiscard() {
                        requestGalleryPermission()
                    }
                })
            }

            // Paths from the pre-Q grid are wrapped as file URIs. The discard branch clears
            // hasUnsavedImage first, so a later pick does not prompt again for the same image.
            override fun onImagePicked(imagePath: String) {
                confirmDiscardImage(object : Callback {
                    override fun onProceed() {
                        handleSelectedUri(Uri.fromFile(File(imagePath)))
                    }

                    override fun onDiscard() {
                        hasUnsavedImage = false
                        handleSelectedUri(Uri.fromFile(File(imagePath)))
                    }
                })
            }

            // Same flow as onImagePicked for content URIs, which the grid delivers on Android Q
            // and later.
            override fun onUriPicked(uriPath: Uri) {
                confirmDiscardImage(object : Callback {
                    override fun onProceed() {
                        handleSelectedUri(uriPath)
                    }

                    override fun onDiscard() {
                        hasUnsavedImage = false
                        handleSelectedUri(uriPath)
                    }
                })
            }
        }
    }

    private val keyboardListener = object : KeyboardLayoutListener() {
        // Only a keyboard that has just appeared triggers a scroll. scrollForKeyboard is posted 50
        // ms later on the main thread instead of measuring inside this callback.
        override fun onKeyboardVisibilityChanged(keyboardVisible: Boolean) {
            if (keyboardVisible) {
                Handler(Looper.getMainLooper()).postDelayed({scrollForKeyboard(this@JotSetContentFragment)},50L)
            }
        }
    }

    /**
     * Normalises the caption on every edit and mirrors it into the draft. An empty caption sets
     * the draft text to null and uses the BOOK typeface; non-empty text uses BLACK.
     */
    private val textWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            val editText = requireView().findViewById<HEditText>(R.id.jot_compose_edit_text)
            // Captured before any rewrite so the cursor can be put back near where it was.
            val lastSelection = editText.selectionStart

            if (editable.isEmpty()) {
                caption = ""
                AppEvents.JotComposeEvents.logClearCaption()
                (requireActivity() as NewJotComposeActivity).draft.setText(null)
                context?.let { editText.typeface = CircularFont.BOOK.loadTypeface(it) }
            } else {
                context?.let { editText.typeface = CircularFont.BLACK.loadTypeface(it) }
                val text = editable.toString()
                if (text.isEmpty()) {
                    AppEvents.JotComposeEvents.logClearCaption()
                    (requireActivity() as NewJotComposeActivity).draft.setText(null)
                    context?.let { editText.typeface = CircularFont.BOOK.loadTypeface(it) }
                } else {
                    // Blank lines are collapsed before the length cap is applied. For example, 320
                    // characters left after collapsing are cut to the first 300.
                    val collapsed = CommonHelpers.collapseBlankLines(text, true)
                    // Captions are capped at 300 characters
                    val updatedText = collapsed.substring(0, Math.min(collapsed.length, 300))

                    // The text is rewritten only when normalising changed it. The listener is
                    // removed during setText so the rewrite does not re-enter afterTextChanged.
                    if (updatedText != text) {
                        synchronized("gestureTextViewEdit") {
                            editText.removeTextChangedListener(this)
                            editText.setText(updatedText, TextView.BufferType.EDITABLE)
                            // Places the cursor one before its old position, clamped to 0 through
                            // length-1. With 300 characters and lastSelection 301, min(299, 300)
                            // gives 299.
                            editText.setSelection(
                                Math.max(0, Math.min(updatedText.length - 1, lastSelection - 1)))
                            editText.addTextChangedListener(this)
                        }
                    }

                    (requireActivity() as NewJotComposeActivity).draft.setText(updatedText)
                }
            }
            // The Next button state is recomputed on every edit. adjustScroll runs 50 ms later,
            // after the edit text has had time to update its line count.
            updateActionBar()
            Handler(Looper.getMainLooper())
                .postDelayed({adjustScroll(this@JotSetContentFragment)},50L)
        }
    }

    /**
     * Bound to the activity's navigationState. A grant leads to openCamera, which then requests
     * storage permission before the camera is launched.
     */
    private fun requestCameraPermission() {
        PermissionUtils.requestCameraPermission(activity)
            .bindTo((requireActivity() as BaseActivity).navigationState)
            .onFailure { c -> showToast() }
            .onSuccess { onCameraPermissionGranted(it) }
    }

    private fun showToast() {
        CommonHelpers.showToastRes(
            activity,
            R.string.toast_need_camera_permissions,
            Toast.LENGTH_SHORT
        )
    }

    /**
     * The Void argument only matches the onSuccess callback shape and is not read.
     */
    private fun onCameraPermissionGranted(ignored: Void?) {
        openCamera()
    }

    /**
     * A grant opens the photo picker; a denial shows a toast.
     */
    private fun requestGalleryPermission() {
        PermissionUtils.requestPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
            .bindTo((requireActivity() as BaseActivity).navigationState)
            .onFailure { c -> showGalleryToast() }
            .onSuccess { onGalleryPermissionGranted(it) }
    }

    private fun showGalleryToast() {
        CommonHelpers.showToastRes(
            activity,
            R.string.toast_need_gallery_permissions,
            Toast.LENGTH_SHORT
        )
    }

    private fun onGalleryPermissionGranted(ignored: Void?) {
        // The loading indicator is shown before the picker launches. showImage hides it again once
        // an image is displayed.
        requireView().findViewById<HLoadingIndicator>(R.id.jot_compose_image_loading_indicator).visibility = View.VISIBLE
        ImagePickerHelper.openPhotoPicker(requireActivity() as BaseActivity,3)
    }

    /**
     * Runs onProceed at once when the preview is empty or the image is not marked unsaved.
     * Otherwise it shows a dialog: Keep calls onKeepImage and runs neither callback, and Discard
     * runs onDiscard.
     */
    private fun confirmDiscardImage(callback: Callback) {
        if ((requireView().findViewById<HImageView>(R.id.selectedImageView)).drawable == null ||
            !hasUnsavedImage
        ) {
            callback.onProceed()
            return
        }

        OptionsDialogBuilder
            .forContextWithTheme(this.context, R.style.DialogWithCorners)
            .setTitle(R.string.dialog_create_jot_switch_image_title)
            .setMessage(R.string.dialog_create_jot_switch_image_message)
            .setNegativeButton(R.string.common_keep) { dialog, which -> onKeepImage(dialog, which) }
            .setPositiveButton(R.string.common_discard) { dialog, which ->
                onDiscardImage(
                    callback,
                    dialog,
                    which
                )
            }
            .show()
    }

    /**
     * Keeping the image only clears the grid selection and awaitingResult. The preview and the
     * draft image stay as they are.
     */
    private fun onKeepImage(ignoredDialog: DialogInterface?,ignoredButtonIndex: Int) {
        resetImageState()
    }

    private fun onDiscardImage(
        callback: Callback,
        ignoredDialog: DialogInterface?,
        ignoredButtonIndex: Int,
    ) {
        callback.onDiscard()
    }

    /**
     * Chooses between the allow-access button and the image grid from the current
     * READ_EXTERNAL_STORAGE grant. When granted, it reloads gallery items into the adapter.
     */
    private fun refreshGallery() {
        val permission = android.Manifest.permission.READ_EXTERNAL_STORAGE
        val granted = ContextCompat.checkSelfPermission(
            requireContext(),
            permission
        )
        if(granted != PackageManager.PERMISSION_GRANTED) {
            requireView().findViewById<HRoundedFrameLayout>(R.id.allowAccessPhotoButtonContainer).visibility = View.VISIBLE
            requireView().findViewById<HFrameLayout>(R.id.new_jot_image_grid_frame).visibility
        } else {
            requireView().findViewById<HRoundedFrameLayout>(R.id.allowAccessPhotoButtonContainer).visibility = View.GONE
            requireView().findViewById<HFrameLayout>(R.id.new_jot_image_grid_frame).visibility = View.VISIBLE
            // This SDK test matches the one in loadGalleryItems, so each unchecked cast matches
            // the element type actually returned: paths before Q, URIs from Q on.
            if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                setGalleryPaths(loadGalleryItems() as List<String>)
            } else{
                setGalleryUris(loadGalleryItems() as List<Uri>)
            }
        }
    }


    private fun openCamera()    {
        // Both the failure and the success of the storage request end in showLoading, so the
        // camera opens either way.
        PermissionUtils.requestStoragePermission(activity)
            .bindTo((requireActivity() as BaseActivity).navigationState)
            .onFailure { c -> showLoading() }
            .onSuccess { onStoragePermissionGranted(it) }
    }

    /**
     * Shows the loading indicator and opens the camera when an activity is attached.
     */
    private fun showLoading() {
        requireView().findViewById<HLoadingIndicator>(R.id.jot_compose_image_loading_indicator).visibility = View.VISIBLE
        activity?.let { CameraHelper.openCamera(it, 3) }
    }

    private fun onStoragePermissionGranted(ignored: Void?) {
        showLoading()
    }

    @SuppressLint("RestrictedApi")
    private fun showLinkDialog() {
        val context = context ?: return
        if (linkDialogView == null) {
            linkDialogView = AddLinkView(context)
        }

        linkDialogView?.let {
            it.setLinkedJotComposeListener(this)
            val padding = resources.getDimensionPixelSize(R.dimen.radius_larger)
            if (linkDialog == null) {
                linkDialog = OptionsDialogBuilder
                    .forContext(context)
                    .setView(it, padding, 0, padding, 0)
                    .create()
            }

            linkDialog!!.window!!.setBackgroundDrawableResource(R.drawable.background_rounded_corner_white_20dp)
            linkDialog!!.show()
            it.linkEditText?.requestFocus()
            it.requestLinkFocus()
        }
    }

    /**
     * Clears caption focus, toggles the keyboard for both the dialog view and the content view,
     * and dismisses the dialog. The !! cast throws if the context is null.
     */
    override fun onCloseClicked() {
        requireView().findViewById<HEditText>(R.id.jot_compose_edit_text).clearFocus()
        CommonHelpers.toggleKeyboardForView(true, linkDialogView)
        CommonHelpers.toggleKeyboardForView(true, contentView)
        linkDialog?.dismiss()
        (context as BaseActivity?)!!.hideKeyboard()
    }

    /**
     * Clears only the link fields and imageId from the draft. The image and text are kept.
     * showImage calls it so a new image replaces any link, and the link close button calls it too.
     */
    private fun resetComposeState() {
        val draft = (requireActivity() as NewJotComposeActivity).draft
        draft.clearLinkTitle()
        draft.clearLinkDescription()
        draft.clearImageId()
        draft.clearLinkUrl()

        requireView().findViewById<HEditText>(R.id.jot_compose_edit_text).hint =
            resources.getString(R.string.jot_compose_edit_hit)
        updateActionBar()
    }

    /**
     * Clears the grid selection and the pending-crop flag but leaves the preview and the draft
     * image untouched.
     */
    fun resetImageState() {
        awaitingResult = false
        imageAdapter.resetSelection()
    }

    /**
     * Lets other code mark whether the current image must be confirmed before it is replaced.
     */
    fun updateUnsavedImage(unsaved: Boolean) {
        hasUnsavedImage = unsaved
    }

    /**
     * Width divided by height from the image's bitmap options, or 1.0 when they are missing. For
     * example, 1200x800 gives 1.5. A zero height yields Infinity, not an exception, because the
     * division is on doubles.
     */
    private fun getImageAspectRatio(image: Image): Double {
        val dimens = image.bitmapOptions ?: return 1.0
        return dimens.outWidth.toDouble() / dimens.outHeight.toDouble()
    }

    /**
     * Reads recent images from MediaStore, newest first, keeping up to 15 that pass isValidImage.
     * It returns file paths before Android Q and content URIs from Q on, typed as List<*> so
     * callers cast by the same SDK test.
     */
    private fun loadGalleryItems(): List<*> {

        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_ADDED)
            val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"
            val cursor = requireContext().contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                sortOrder
            )
            cursor?.use {
                // The loop ends when the cursor is exhausted or the set holds 15 entries.
                while (it.moveToNext() && galleryPaths.size < 15) {
                    val imageResourceId = it.getLong(it.getColumnIndex(MediaStore.Images.ImageColumns._ID))
                    val image = Image(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageResourceId))
                    // Images with missing bounds, or with either side of 1 pixel or less, are
                    // skipped before their path is read.
                    if(isValidImage(image)){
                        val imagePath = it.getString(it.getColumnIndex(MediaStore.Images.Media.DATA))
                        galleryPaths.add(imagePath)
                    }
                }
            }
            // Adds the "icon" marker as a 16th entry only when the cap of 15 was reached exactly.
            if(galleryPaths.size == 15){
                galleryPaths.add("icon")
            }
            return galleryPaths.toList()
        }
        else{
            // The Q-and-later query does not project the DATA path column. Items are identified
            // only by _ID and turned into content URIs.
            val localPhotoProjection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_TAKEN
            )
            val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"
            val cursor = requireContext().contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                localPhotoProjection,
                null,
                null,
                sortOrder
            )

            cursor?.use {
                while (it.moveToNext() && galleryUris.size < 15) {
                    val id = it.getLong(it.getColumnIndex(MediaStore.Images.Media._ID))
                    val image = Image(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id))
                    if (isValidImage(image)) {
                        // Built the same way as the URI checked above, so what the grid shows is
                        // what was validated.
                        val uri = ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            id
                        )
                        galleryUris.add(uri)
                    }
                }
            }
            if(galleryUris.size == 15){
                // Extra entry for the "icon" tile, keyed by the hash of that string
                galleryUris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 3226745))
            }
            return galleryUris.toList()
        }
    }

    /**
     * Requires readable bounds with both width and height above 1 pixel.
     */
    private fun isValidImage(image: Image): Boolean {
        val dimens = image.bitmapOptions ?: return false
        return dimens.outWidth > 1 && dimens.outHeight > 1
    }

    /**
     * Denied permission hides both the grid and the index layout. With permission, a count of 0
     * shows the index layout instead of the grid. Any other count, including 16 with the marker
     * entry, shows the grid.
     */
    private fun updateGalleryVisibility(images: Int) {
        val granted = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

        if (granted != PackageManager.PERMISSION_GRANTED) {
            requireView().findViewById<HLinearLayout>(R.id.main_picture_index).visibility = View.GONE
            requireView().findViewById<HFrameLayout>(R.id.new_jot_image_grid_frame).visibility = View.GONE
        } else {
            if (images == 0) {
                requireView().findViewById<HFrameLayout>(R.id.new_jot_image_grid_frame).visibility = View.GONE
                requireView().findViewById<HLinearLayout>(R.id.main_picture_index).visibility = View.VISIBLE
            } else {
                requireView().findViewById<HFrameLayout>(R.id.new_jot_image_grid_frame).visibility = View.VISIBLE
                requireView().findViewById<HLinearLayout>(R.id.main_picture_index).visibility = View.GONE
            }
        }
    }

    private fun onDonePressed() {
        // The content type comes from whichever container is visible, checked in order: image,
        // then link, then text. With both containers hidden the jot becomes USER_TEXT.
        if (requireView().findViewById<HRoundedFrameLayout>(R.id.jot_compose_image_container).visibility == View.VISIBLE) {
            (requireActivity() as NewJotComposeActivity).draft.contentType = ActivityItemType.USER_PHOTO
        } else if (requireView().findViewById<NewJotComposeLinkContentCell>(R.id.linkJotFolioCell).visibility == View.VISIBLE) {
            (requireActivity() as NewJotComposeActivity).draft.contentType = ActivityItemType.USER_LINK
        } else {
            (requireActivity() as NewJotComposeActivity).draft.contentType = ActivityItemType.USER_TEXT
        }
        (context as BaseActivity).hideKeyboard()
        val activity = requireActivity() as NewJotComposeActivity
        // The trimmed caption overwrites the copy the text watcher stored. An all-whitespace
        // caption is passed as an empty string.
        activity.draft.setText(requireView().findViewById<HEditText>(R.id.jot_compose_edit_text).text.toString().trim())
        requireView().findViewById<HEditText>(R.id.jot_compose_edit_text).clearFocus()
        // Moves on to the tag step only after the draft's type and text are set.
        activity.startFragment(JotComposeTagFragment.newInstance())
    }

    /**
     * Back on this first step finishes the whole activity instead of popping a fragment, and
     * returns true whatever stackLocation is.
     */
    override fun popBackStackIfPositive(stackLocation: Int): Boolean {

        (context as BaseActivity).hideKeyboard()
        AppEvents.JotComposeEvents.logBackPressed("SET_CONTENT_PAGE")
        activity?.finish()

        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        contentView = inflater.inflate(R.layout.new_jot_compose_set_content_fragment, container, false)
        return contentView
    }

    /**
     * The keyboard listener is detached before the view it was attached to is destroyed.
     */
    override fun onDestroyView() {
        keyboardListener.detach()
        super.onDestroyView()
    }

    /**
     * Handles only request code 123. A grant reloads the gallery using the same SDK split as
     * refreshGallery, and an empty grantResults array is treated as a denial.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            123 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted, refresh gallery
                    if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                        setGalleryPaths(loadGalleryItems() as List<String>)
                    } else{
                        setGalleryUris(loadGalleryItems() as List<Uri>)
                    }
                    AppEvents.JotComposeEvents.logGalleryPermissionAllowed()
                } else {
                    AppEvents.JotComposeEvents.logGalleryPermissionDenied()
                }
            }
        }
    }

    /**
     * Visibility is updated first, then the list is stored and given to the adapter both as
     * submitted items and as iconPaths.
     */
    private fun setGalleryPaths(galleryPaths: List<String>) {
        updateGalleryVisibility(galleryPaths.size)
        galleryPathList = galleryPaths
        imageAdapter.submitList(galleryPaths)
        imageAdapter.iconPaths = galleryPathList
    }

    /**
     * Same as setGalleryPaths for content URIs, which the adapter also receives through uris.
     */
    private fun setGalleryUris(galleryUris: List<Uri>) {
        updateGalleryVisibility(galleryUris.size)
        galleryUriList = galleryUris
        imageAdapter.submitList(galleryUris)
        imageAdapter.uris = galleryUriList
    }

    /**
     * Reloads the gallery on every resume, unfocuses the caption and hides the keyboard.
     * lastLineCount is reset from the current layout so adjustScroll compares against it.
     */
    override fun onResume() {
        super.onResume()
        AppEvents.JotComposeEvents.logSetContentPage()
        updateActionBar()
        refreshGallery()
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            updateGalleryVisibility(galleryPathList.size)
        }
        else{
            updateGalleryVisibility(galleryUriList.size)
        }
        (context as BaseActivity).hideKeyboard()
        requireView().findViewById<HEditText>(R.id.jot_compose_edit_text).clearFocus()
        lastLineCount = Math.max(1, requireView().findViewById<HEditText>(R.id.jot_compose_edit_text).lineCount)
    }

    /**
     * Detaches before attaching because onViewCreated has already attached the listener to this
     * view on the first start.
     */
    override fun onStart() {
        super.onStart()
        view?.let {
            keyboardListener.detach()
            keyboardListener.attach(it)
        }
    }

    /**
     * Detaches the keyboard listener and closes the link dialog while the step is not visible.
     */
    override fun onStop() {
        super.onStop()
        keyboardListener.detach()
        cleanupOnStop()
    }

    /**
     * The link dialog is the only window this step opens; it is closed when the step stops.
     */
    private fun cleanupOnStop() {
        linkDialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Taken once after the first layout. Later changes in the scroll view's size are not
        // recorded.
        requireView().findViewById<NestedScrollView>(R.id.scrollview).let {
            it.runOnceGlobalLayout {
               scrollViewHeight = requireView().findViewById<NestedScrollView>(R.id.scrollview).height
            }
        }
        keyboardListener.attach(view)

        requireView().findViewById<NewJotComposeActionBar>(R.id.actionBar)
            .setBoldTitleText(resources.getString(R.string.common_create_jot_step_one))
        requireView().findViewById<NewJotComposeActionBar>(R.id.actionBar)
            .setBackgroundColor(ThemeColor.PRIMARY.getColor(activity))

        // Finishes the activity like popBackStackIfPositive, but without logging the back event.
        requireView().findViewById<NewJotComposeActionBar>(R.id.actionBar).findViewById<HImageView>(R.id.backButton).let {
            ViewClickUtils.setOnClickAction(it) {
            (context as BaseActivity).hideKeyboard()
            activity?.finish()
        }
        }
        requireView().findViewById<NewJotComposeActionBar>(R.id.actionBar).findViewById<HTextView>(R.id.titleTextView).let {
            ViewClickUtils.setOnClickAction(it) {
            // Tapping the title scrolls the content back to the top.
            requireView().findViewById<NestedScrollView>(R.id.scrollview).scrollTo(0, 0)
        }
        }

        requireView().findViewById<RecyclerView>(R.id.new_jot_image_grid).layoutManager = GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(R.id.new_jot_image_grid).adapter = imageAdapter

        // Both content containers start hidden. A preset image at the end of this method may show
        // the image one.
        requireView().findViewById<HRoundedFrameLayout>(R.id.jot_compose_image_container).visibility = View.GONE
        requireView().findViewById<NewJotComposeLinkContentCell>(R.id.linkJotFolioCell).visibility = View.GONE

        requireView().findViewById<View>(R.id.allowAccessPhotoButtonContainer).let { allowAccessPhotoButtonContainer ->
            ViewClickUtils.setOnClickAction(allowAccessPhotoButtonContainer) {
                // Requests read and write storage permission together. Success reloads the gallery
                // through onPhotoAccessGranted.
                PermissionUtils.requestPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .bindTo((requireActivity() as BaseActivity).navigationState)
                .onFailure { c -> showGalleryToast() }
                .onSuccess { onPhotoAccessGranted(it) }
            }
        }

        requireView().findViewById<View>(R.id.link_button).let { linkButton ->
            ViewClickUtils.setOnClickAction(linkButton) {
                // Hides the keyboard and clears caption focus before the link dialog opens.
                AppEvents.JotComposeEvents.logTypeLink()
                (context as BaseActivity).hideKeyboard()
                requireView().findViewById<HEditText>(R.id.jot_compose_edit_text).clearFocus()
                showLinkDialog()
            }
        }

        requireView().findViewById<View>(R.id.photo_button).let { photoButton ->
            ViewClickUtils.setOnClickAction(photoButton) {
            // Both branches run the same steps: log, hide the keyboard, clear focus and request
            // gallery permission. Choosing Keep in the dialog runs neither.
            confirmDiscardImage(object : Callback {
                override fun onProceed() {
                    AppEvents.JotComposeEvents.logTypeRecentImage()
                    (context as BaseActivity).hideKeyboard()
                    requireView().findViewById<HEditText>(R.id.jot_compose_edit_text).clearFocus()
                    requestGalleryPermission()
                }

                override fun onDiscard() {
                    AppEvents.JotComposeEvents.logTypeRecentImage()
                    (context as BaseActivity).hideKeyboard()
                    requireView().findViewById<HEditText>(R.id.jot_compose_edit_text).clearFocus()
                    requestGalleryPermission()
                }
            })
        }
        }

        requireView().findViewById<View>(R.id.browse_files_button).let { browseFilesButton ->
            ViewClickUtils.setOnClickAction(browseFilesButton) {
            // Same flow as the photo button but logs a gallery event. Focus is cleared before the
            // keyboard is hidden.
            confirmDiscardImage(object : Callback {
                override fun onProceed() {
                    AppEvents.JotComposeEvents.logTypeGallery()
                    requireView().findViewById<HEditText>(R.id.jot_compose_edit_text).clearFocus()
                    (context as BaseActivity).hideKeyboard()
                    requestGalleryPermission()
                }

                override fun onDiscard() {
                    AppEvents.JotComposeEvents.logTypeGallery()
                    requireView().findViewById<HEditText>(R.id.jot_compose_edit_text).clearFocus()
                    (context as BaseActivity).hideKeyboard()
                    requestGalleryPermission()
                }
            })
        }
        }

        requireView().findViewById<View>(R.id.camera_button).let { cameraButton ->
            ViewClickUtils.setOnClickAction(cameraButton) {
            // Same confirmation flow, ending in the camera-then-storage permission chain instead
            // of the gallery.
            confirmDiscardImage(object : Callback {
                override fun onProceed() {
                    AppEvents.JotComposeEvents.logTypeCamera()
                    requireView().findViewById<HEditText>(R.id.jot_compose_edit_text).clearFocus()
                    (context as BaseActivity).hideKeyboard()
                    requestCameraPermission()
                }

                override fun onDiscard() {
                    AppEvents.JotComposeEvents.logTypeCamera()
                    requireView().findViewById<HEditText>(R.id.jot_compose_edit_text).clearFocus()
                    (context as BaseActivity).hideKeyboard()
                    requestCameraPermission()
                }
            })
        }
        }

        requireView().findViewById<View>(R.id.closeImageButton).let { closeImageButton ->
            ViewClickUtils.setOnClickAction(closeImageButton) {
            // Removes the image from the preview and the draft and resets the grid selection.
            // hasUnsavedImage is not changed, but the preview drawable is now null, so
            // confirmDiscardImage will not prompt.
            AppEvents.JotComposeEvents.logRemoveImage()
            requireView().findViewById<HRoundedFrameLayout>(R.id.jot_compose_image_container).visibility = View.GONE
            requireView().findViewById<HImageView>(R.id.selectedImageView).setImageDrawable(null)
            requireView().findViewById<HEditText>(R.id.jot_compose_edit_text).hint =
                resources.getString(R.string.jot_compose_edit_hit)
            resetImageState()
            (requireActivity() as NewJotComposeActivity).draft.setImage(null)
            updateActionBar()
        }
        }

        requireView().findViewById<View>(R.id.editButton).let { editButton ->
            ViewClickUtils.setOnClickAction(editButton) {
            (context as BaseActivity).hideKeyboard()
            requireView().findViewById<HEditText>(R.id.jot_compose_edit_text).clearFocus()
            // Opens the cropper on the image currently shown. The Image is set not to be deleted
            // after upload and copies the draft's isOriginal flag.
            if (selectedImageUri != null) {
                val image = Image(selectedImageUri!!)
                image.setShouldDeleteAfterUpload(false)
                image.setOriginalContent((activity as NewJotComposeActivity?)!!.draft.isOriginal)
                (requireActivity() as BaseActivity).startFragment(
                    ImageCropFragment.Factory.create(
                        image,
                        ScreenDestination.JOT_COMPOSE
                    )
                )
            }
        }
        }

        requireView().findViewById<NewJotComposeLinkContentCell>(R.id.linkJotFolioCell).findViewById<HImageView>(R.id.closeButton).let { closeLinkButton ->
            ViewClickUtils.setOnClickAction(closeLinkButton) {
            // Hides the link cell and clears the draft image. resetComposeState then clears the
            // link fields and restores the default hint.
            AppEvents.JotComposeEvents.logRemoveLink()
            requireView().findViewById<NewJotComposeLinkContentCell>(R.id.linkJotFolioCell).visibility = View.GONE
            (requireActivity() as NewJotComposeActivity).draft.setImage(null)
            resetComposeState()
        }
        }

        // The caption starts unfocused with the keyboard hidden, so the placeholder hint shows.
        requireView().findViewById<HEditText>(R.id.jot_compose_edit_text).clearFocus()
        (requireActivity() as BaseActivity).hideKeyboard()
        requireView().findViewById<HEditText>(R.id.jot_compose_edit_text).addTextChangedListener(textWatcher)
        requireView().findViewById<HEditText>(R.id.jot_compose_edit_text).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // On ACTION_UP for an unfocused caption, this logs the tap, stores the scroll
                // position for scrollForKeyboard and clears the hint. It then hides and re-shows
                // the keyboard and focuses the field.
                if (event?.action == MotionEvent.ACTION_UP) {
                    val getFocus: Boolean = v?.hasFocus() ?: false
                    if (!getFocus) {
                        AppEvents.JotComposeEvents.logTapCaption()
                        savedScrollY = requireView().findViewById<NestedScrollView>(R.id.scrollview).scrollY
                        requireView().findViewById<HEditText>(R.id.jot_compose_edit_text).hint = ""
                    }
                    (context as BaseActivity).hideKeyboard()
                    (context as BaseActivity?)!!.showKeyboard()
                    requireView().findViewById<HEditText>(R.id.jot_compose_edit_text).requestFocus()
                }
                // Returning false lets the edit text handle the touch itself, including cursor
                // placement.
                return false
            }
        })
        requireView().findViewById<HEditText>(R.id.jot_compose_edit_text).setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // On losing focus the default hint returns only when there is neither an image nor
                // a link URL. Otherwise the add-caption hint is used.
                if (!hasFocus) {
                    val draft = (requireActivity() as NewJotComposeActivity).draft
                    val editText = requireView().findViewById<HEditText>(R.id.jot_compose_edit_text)
                    if (draft.image == null) {
                        if (draft.linkUrl.isNullOrEmpty()) {
                            editText.hint = resources.getString(R.string.jot_compose_edit_hit)
                        } else {
                            editText.hint = resources.getString(R.string.jot_compose_add_caption_hint)
                        }
                    } else {
                        editText.hint = resources.getString(R.string.jot_compose_add_caption_hint)
                    }
                    (context as BaseActivity).hideKeyboard()
                } else {
                    val editText = requireView().findViewById<HEditText>(R.id.jot_compose_edit_text)
                    // On gaining focus the whole caption is selected so typing replaces it.
                    editText.selectAll()
                    editText.isCursorVisible = true
                }
            }
        })

        // Same refresh as onResume, so the Next button and the gallery are set before the first
        // resume.
        updateActionBar()
        refreshGallery()
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            updateGalleryVisibility(galleryPathList.size)
        }
        else{
            updateGalleryVisibility(galleryUriList.size)
        }

        // A preset image from the activity goes into the draft and is shown with fromSavedState
        // true. Unless a crop is pending, it is marked unsaved and replacing it needs
        // confirmation.
        val presetImageUri = (requireActivity() as NewJotComposeActivity).presetJotImage
        if (presetImageUri != null) {
            (requireActivity() as NewJotComposeActivity).draft.setImage(Image(presetImageUri))
            showImage(presetImageUri, true)
        }
    }

    private fun onPhotoAccessGranted(ignored: Void?) {
        refreshGallery()
    }

    /**
     * Sends the image to the cropper when its ratio is beyond 1.6 or it is over the maximum size.
     * Otherwise it goes straight into the draft and the preview.
     */
    private fun handleSelectedUri(uri: Uri) {
        val image = Image(uri)

        var shouldCrop = false
        if (BitmapUtils.isBeyondRatio(image, 1.6)) shouldCrop = true
        else if (!BitmapUtils.isWithinMaxSize(image)) shouldCrop = true

        if (shouldCrop) {
            ImagePickerHelper.cropPickedUri(requireActivity() as BaseActivity, uri)
            // Marks the crop as pending, so the showImage call for the cropped result does not
            // mark it unsaved.
            awaitingResult = true
        } else {
            (requireActivity() as NewJotComposeActivity).draft.setImage(image)
            (requireActivity() as NewJotComposeActivity).draft.setImageAspect(getImageAspectRatio(image))
            // Aspect is set on the draft here and again inside showImage, which corrects it for
            // rotation.
            showImage(uri, false)
        }
    }

    /**
     * Makes the link the visible content. The link cell is shown and filled from the draft, and
     * the image preview is hidden and cleared.
     */
    override fun onLinkAdded() {
        requireView().findViewById<NewJotComposeLinkContentCell>(R.id.linkJotFolioCell).visibility = View.VISIBLE
        requireView().findViewById<HRoundedFrameLayout>(R.id.jot_compose_image_container).visibility = View.GONE
        requireView().findViewById<HImageView>(R.id.selectedImageView).setImageDrawable(null)

        val linkCell = requireView().findViewById<NewJotComposeLinkContentCell>(R.id.linkJotFolioCell)
        linkCell.setDataFromJotCompose((context as NewJotComposeActivity?)!!.draft)

        requireView().findViewById<HEditText>(R.id.jot_compose_edit_text).hint =
            resources.getString(R.string.jot_compose_add_caption_hint)
        requireView().findViewById<HEditText>(R.id.jot_compose_edit_text).clearFocus()

        // Clears the grid selection so a later grid tap starts from nothing selected.
        resetImageState()
        updateActionBar()

        linkDialog?.dismiss()
        (context as BaseActivity).hideKeyboard()
    }

    /**
     * Displays an image and makes it the current content, hiding any link. For example, a crop
     * result with fromSavedState true while awaitingResult is true leaves hasUnsavedImage false
     * and keeps the grid selection.
     */
    fun showImage(uri: Uri, fromSavedState: Boolean) {
        selectedImageUri = uri
        hasUnsavedImage = fromSavedState && !awaitingResult

        if (fromSavedState && !awaitingResult) {
            resetImageState()
        }
        awaitingResult = false

        requireView().findViewById<HRoundedFrameLayout>(R.id.jot_compose_image_container).visibility = View.VISIBLE
        requireView().findViewById<HConstraintLayout>(R.id.jot_compose_image_constraint_container).visibility =
            View.VISIBLE
        requireView().findViewById<HImageView>(R.id.selectedImageView).visibility = View.VISIBLE

        val imageView = requireView().findViewById<ImageView>(R.id.selectedImageView)
        // Loads the picture for display. The aspect ratio below is computed separately from the
        // image's bitmap options.
        imageView.loadUriImage(uri)

        val newImage = Image(uri)
        var aspectRatio = getImageAspectRatio(newImage)
        val rotation = BitmapUtils.getImageRotation(context, newImage)
        // A 90 or 270 degree rotation swaps width and height. For example, 4000x3000 stored at 90
        // degrees turns 1.333 into 0.75.
        if (rotation == 90 || rotation == 270) {
            aspectRatio = 1.0 / aspectRatio
        }
        (requireActivity() as NewJotComposeActivity).draft.setImageAspect(aspectRatio)

        val linkCellContainer = requireView().findViewById<NewJotComposeLinkContentCell>(R.id.linkJotFolioCell)
        linkCellContainer.visibility = View.GONE

        // Clears link fields so the draft does not keep both an image and a link.
        resetComposeState()
        updateActionBar()
        requireView().findViewById<HEditText>(R.id.jot_compose_edit_text).hint =
            resources.getString(R.string.jot_compose_add_caption_hint)
        // Hides the indicator that was shown when the picker or camera was launched.
        requireView().findViewById<HLoadingIndicator>(R.id.jot_compose_image_loading_indicator).visibility = View.GONE
    }

    /**
     * Enables Next when any of text, image or linkUrl is non-null, and otherwise greys it out and
     * removes its click listener. Text size is small when an image, imageId or non-empty link is
     * present, and large otherwise.
     */
    fun updateActionBar() {
        val draft = (requireActivity() as NewJotComposeActivity).draft
        // An empty linkUrl is non-null and enables Next here, while the text-size check below
        // treats it as absent.
        if (draft.text == null && draft.image == null && draft.linkUrl == null) {
            requireView().findViewById<NewJotComposeActionBar>(R.id.actionBar).findViewById<HTextView>(R.id.nextButton).setTextColor(
                ThemeColor.DISABLED.getColor(
                    requireContext()
                )
            )
            requireView().findViewById<NewJotComposeActionBar>(R.id.actionBar).findViewById<HTextView>(R.id.nextButton)
                .setOnClickListener(null)
        } else {
            requireView().findViewById<NewJotComposeActionBar>(R.id.actionBar).findViewById<HTextView>(R.id.nextButton)
                .setTextColor(ThemeColor.TITLE_TEXT.getColor(requireContext()))
            val nextButton =
                requireView().findViewById<NewJotComposeActionBar>(R.id.actionBar).findViewById<HTextView>(R.id.nextButton)
            ViewClickUtils.setOnClickAction(nextButton) { onDonePressed() }
        }

        if (context != null &&
            (draft.image != null || !draft.imageId.isNullOrEmpty() || !draft.linkUrl.isNullOrEmpty())
        ) {
            val editText = requireView().findViewById<HEditText>(R.id.jot_compose_edit_text)
            editText.setTextSize(FontSize.SMALL.getScaledSize(requireContext()))
        } else {
            val editText = requireView().findViewById<HEditText>(R.id.jot_compose_edit_text)
            editText.setTextSize(FontSize.LARGE.getScaledSize(requireContext()))
        }
    }

    /**
     * onProceed runs when no confirmation was needed. onDiscard runs after the user chooses
     * Discard in the dialog.
     */
    interface Callback {
        fun onProceed()

        fun onDiscard()
    }

    companion object {
        private val TAG = JotSetContentFragment::class.java.simpleName

        private val smallTextSize = InputRule.LengthLimit.TEXT_SMALL.length

        /**
         * Estimates the keyboard height as the root view height minus the root layout height, then
         * subtracts the action bar height. It adds the content height minus savedScrollY and
         * scrolls down one spacing step if the sum exceeds scrollViewHeight. For example,
         * 2000-1200-150 gives 650, plus 900-200 gives 1350, which is above 1000, so it scrolls.
         */
        private fun scrollForKeyboard(fragment: JotSetContentFragment) {
            // Returns when the delayed call arrives after the view is gone.
            val view = fragment.view ?: return
            val rootLayout = view.findViewById<HConstraintLayout>(R.id.jot_compose_set_content_root)
            val keypadHeight = rootLayout.rootView.height - rootLayout.height
            val actionBarHeight = view.findViewById<NewJotComposeActionBar>(R.id.actionBar).height
            val totalHeight = keypadHeight - actionBarHeight
            val contentHeight =
                view.findViewById<HConstraintLayout>(R.id.jot_compose_set_content_container).height
            val visibleContentArea = contentHeight - fragment.savedScrollY
            val availableSpace = visibleContentArea + totalHeight

            if (availableSpace > fragment.scrollViewHeight) {
                val scrollView = view.findViewById<NestedScrollView>(R.id.scrollview)
                val targetY = scrollView.scrollY + fragment.resources.getDimensionPixelSize(
                    R.dimen.spacing_medium_large
                )
                scrollView.scrollTo(0, targetY)
            }
        }

        /**
         * Scrolls the caption as its line count changes. Growth scrolls down one spacing step when
         * the space left below exceeds scrollViewHeight, and shrinking smooth-scrolls up one step.
         * It returns early when the view is gone, there are no lines, or the count is unchanged.
         */
        private fun adjustScroll(fragment: JotSetContentFragment) {
            val view = fragment.view ?: return
            if (view.findViewById<HEditText>(R.id.jot_compose_edit_text) == null) return
            if (view.findViewById<HEditText>(R.id.jot_compose_edit_text).lineCount == 0) return
            if (view.findViewById<HEditText>(R.id.jot_compose_edit_text).lineCount == fragment.lastLineCount) return

            val scrollSize =
                fragment.resources.getDimensionPixelSize(R.dimen.spacing_medium_large)
            if (view.findViewById<HEditText>(R.id.jot_compose_edit_text).lineCount > fragment.lastLineCount) {
                val rootLayout = view.findViewById<HConstraintLayout>(R.id.jot_compose_set_content_root)
                val viewSpace = rootLayout.rootView.height - rootLayout.height -
                    view.findViewById<NewJotComposeActionBar>(R.id.actionBar).height
                val contentSpace =
                    view.findViewById<HConstraintLayout>(R.id.jot_compose_set_content_container).height
                val currentScrollPosition =
                    view.findViewById<NestedScrollView>(R.id.scrollview).scrollY
                // Content height minus the current scroll position plus the keyboard space, with
                // the same estimate as scrollForKeyboard but using the live scroll position.
                val spaceLeftBelow = contentSpace - currentScrollPosition + viewSpace

                if (spaceLeftBelow > fragment.scrollViewHeight) {
                    val newScrollY =
                        currentScrollPosition + scrollSize
                    view.findViewById<NestedScrollView>(R.id.scrollview)
                        .scrollTo(0, newScrollY)
                }
            } else {
                view.findViewById<NestedScrollView>(R.id.scrollview)
                    .smoothScrollTo(
                        0, view.findViewById<NestedScrollView>(R.id.scrollview).scrollY - scrollSize
                    )
            }
            // Stored as at least 1, so the next call compares against the count just handled.
            fragment.lastLineCount = Math.max(1, view.findViewById<HEditText>(R.id.jot_compose_edit_text).lineCount)
        }

        fun newInstance(): JotSetContentFragment {
            return JotSetContentFragment()
        }
    }
}
