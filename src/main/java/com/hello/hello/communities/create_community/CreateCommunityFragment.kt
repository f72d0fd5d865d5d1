/*
 * Drives a step-by-step community creation screen: a stack of steps decides which fields are
 * shown, and the next button checks the current step's input, stores it in the CommunityBuilder
 * shared with the host activity and pushes the following step. Back navigation pops the stack and
 * redraws the screen, or asks to quit on the first step. Cover photos come from a recent-images
 * grid, the gallery or the camera, go through the crop activity and are uploaded, and the
 * resulting image id is stored on the builder. The last step picks language and location and
 * passes the builder to CommunitySync to create the community.
 */
package com.hello.hello.communities.create_community

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.builders.CommunityBuilder
import app.builders.OptionsDialogBuilder
import app.builders.ImageSourceChooser
import com.hello.application.R
import com.hello.hello.communities.community_folio.CommunityFolioActivity
import com.hello.hello.enums.InputRule
import com.hello.hello.enums.PresentationOrigin
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.ThemeColor
import com.hello.hello.folio.picker.ImageGridAdapter
import com.hello.hello.folio.jotcompose.tags.JotSetContentFragment
import com.hello.hello.helpers.CameraHelper
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ImagePickerHelper
import com.hello.hello.helpers.PermissionUtils
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.adapter.LanguageAdapter as UserLanguageSelectorAdapter
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.image_cropper.ImageCropActivity
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLinearLayout
import com.hello.hello.helpers.themed.HRoundedButton
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.themed.LoadingDialog
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.ui.setOnThrottledClickListener
import com.hello.hello.helpers.ui.setVisibleAnimated
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.models.Image
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.AppEvents.JotComposeEvents
import com.hello.hello.service.sync.CommunitySync
import com.hello.hello.service.sync.ImageUploader
import com.hello.hello.settings.subpages.editprofile.CityPickerDialog
import java.io.File

/**
 * The host must be a NewCreateCommunityActivity; onCreate casts to it and keeps a single reference
 * to its builder, which every step then edits.
 */
class CreateCommunityFragment : BaseFragment() {

    companion object {
        private val LOG_TAG = CreateCommunityFragment::class.java.simpleName
    }

    /**
     * Set in onCreate from getActivity(); used for permissions, navigation state, dialogs,
     * starting the crop activity and finishing the flow.
     */
    lateinit var activity: NewCreateCommunityActivity
    /**
     * Stack of visited steps, seeded with the title step so the first showStep() shows it;
     * advanceStep pushes and goBackStep pops. More than one entry means back returns to the
     * previous step instead of asking to quit.
     */
    private val steps: ArrayList<CommunityCreationStep> = arrayListOf(CommunityCreationStep.TITLE_ENTERING)
    /**
     * Top of the stack; null only if the list were empty, which showStep and the next button treat
     * as a no-op.
     */
    private val currentStep: CommunityCreationStep?
        get() = steps.lastOrNull()

    /**
     * Collects name, personas, description, image, language and location across the steps;
     * createCommunity hands it to CommunitySync.
     */
    lateinit var communityBuilder: CommunityBuilder

    /**
     * When true and a cropped image is already displayed, confirmDiscardImage asks before
     * replacing it; the discard path in the grid listener sets it back to false.
     */
    var imageChanged = false
    /**
     * Shown while a cropped image is stored and uploaded; dismissed in onImageUploaded or in the
     * thumbnail-store error path.
     */
    private var progressDialog: LoadingDialog? = null

    /**
     * Enables the next button on the title step for any non-empty text; the stricter name rule is
     * only checked when next is tapped.
     */
    private val nameWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            updateNextButton(s.isNotEmpty())
        }
    }

    /**
     * Clears the error mark on each edit, gates the next button on the description rule and
     * refreshes the remaining-letters counter.
     */
    private val descriptionWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            requireView().findViewById<HEditText>(R.id.communityDescription).setErrorFound(false)
            updateNextButton(InputRule.COMMUNITY_DESCRIPTION.isValid(s.toString()))
            updateLetterCounter(s.toString())
        }
    }

    /**
     * Enabling also makes the button visible, but disabling never hides it, so callers such as
     * showPersonasPickStep set visibility themselves. The background switches between the primary
     * and disabled theme colors.
     */
    private fun updateNextButton(enabled: Boolean) {
        if (enabled) {
            requireView().findViewById<HRoundedFrameLayout>(R.id.nextButton).visibility = View.VISIBLE
        }
        requireView().findViewById<HRoundedFrameLayout>(R.id.nextButton).isEnabled = enabled
        requireView().findViewById<HRoundedFrameLayout>(R.id.nextButton).setBackgroundColor(if (enabled) ThemeColor.PRIMARY.getColor(context) else ThemeColor.DISABLED.getColor(context))
    }

    /**
     * Receives the result of the upload started in onImageCropped and passes the image id or error
     * to onImageUploaded.
     */
    private val uploadCallback = Promise.ResultCallback<String> { imageId, error ->
        onImageUploaded(imageId, error)
    }

    /**
     * Receives images from the update-photo chooser and from onActivityResult; each chosen image
     * goes straight to cropping.
     */
    val imagePickerListener = object : ImageSourceChooser.ResultCallback() {
        override fun onImageReady(image: Image) {
            image?.let {
                val imageUri = it.imageUri
                startImageCrop(imageUri)
            }
        }
    }

    /**
     * The watcher is attached before setText, so restoring a saved description fires it and sets
     * the button and counter for that text at once. The name stays visible but read-only above the
     * description.
     */
    private fun showDescriptionStep() {
        requireView().findViewById<HTextView>(R.id.nextButtonText).setText(R.string.common_next)
        requireView().findViewById<HEditText>(R.id.communityName).visibility = View.VISIBLE
        requireView().findViewById<HEditText>(R.id.communityName).isEnabled = false
        updatePersonaIcons()
        requireView().findViewById<HEditText>(R.id.communityDescription).isEnabled = true
        requireView().findViewById<HEditText>(R.id.communityDescription).visibility = View.VISIBLE
        requireView().findViewById<HEditText>(R.id.communityDescription).addTextChangedListener(descriptionWatcher)
        requireView().findViewById<HEditText>(R.id.communityDescription).setText(communityBuilder.getDescription() ?: "")
        runOnResume()
        requireView().findViewById<HEditText>(R.id.communityDescription).setSelection(requireView().findViewById<HEditText>(R.id.communityDescription).text?.length ?: 0)
        requireView().findViewById<HEditText>(R.id.communityDescription).requestFocus()
    }

    /**
     * Returns 0 once the text passes the description rule; otherwise the minimum length minus the
     * trimmed length, where any char at or below a space counts as whitespace. For example, with a
     * minimum of 20, "  hello  " trims to 5 chars and gives 15.
     */
    private fun remainingDescriptionChars(s: String): Int {
        val descriptionLength = if (InputRule.COMMUNITY_DESCRIPTION.isValid(s)) {
            0
        } else {
            val rawNameLength = s.length
            var trimmedNameStartIndex = 0
            var trimmedNameEndIndex = rawNameLength - 1
            var trimmingStart = false
            // trims whitespace from both ends before counting
            while (trimmedNameStartIndex <= trimmedNameEndIndex) {
                val trimingFromIndex = if (trimmingStart) trimmedNameEndIndex else trimmedNameStartIndex
                val charAtTrimmingFrom = s[trimingFromIndex]
                val isEmpty = charAtTrimmingFrom <= ' '
                if (trimmingStart) {
                    if (isEmpty) {
                        trimmedNameEndIndex--
                    } else {
                        break
                    }
                } else {
                    if (isEmpty) {
                        trimmedNameStartIndex++
                    } else {
                        trimmingStart = true
                    }
                }
            }

            // The end index is inclusive, hence the +1; all-whitespace or empty input leaves start
            // past end, so the substring is empty and the length is 0.
            val trimmedLength = s.substring(trimmedNameStartIndex, trimmedNameEndIndex + 1).length
            InputRule.LengthLimit.COMMUNITY_DESCRIPTION_MIN_LENGTH.length - trimmedLength
        }

        return descriptionLength
    }

    /**
     * The counter shows only while 1 to 19 characters are still missing; 0 (valid text), 20 or
     * more, or a negative value hides it while keeping its space, since it is set to INVISIBLE.
     */
    private fun updateLetterCounter(s: String) {
        val letters = remainingDescriptionChars(s)
        if (letters in 1..19) {
            val stepText = requireView().findViewById<HTextView>(R.id.descriptionLettersCounter)
            stepText.visibility = View.VISIBLE
            stepText.text = String.format(resources.getString(R.string.community_creation_description_letters_counter_text), letters.toString())
        } else {
            requireView().findViewById<HTextView>(R.id.descriptionLettersCounter).visibility = View.INVISIBLE
        }
    }

    /**
     * On failure the builder's image is cleared. On success the returned id is stored, the next
     * button enabled and a full-size upload queued with the builder's image.
     */
    private fun onImageUploaded(imageId: String?, error: TaskException?) {
        progressDialog?.dismiss()
        if (error != null) {
            Log.e(LOG_TAG, "Error uploading photo", error)
            communityBuilder.setImage(null)
        } else {
            communityBuilder.setImageId(imageId)
            updateNextButton(true)
            ImageUploader.enqueueFullsizeUpload(imageId, communityBuilder.getImage())
        }
    }

    /**
     * Looks up the step numbered one above the current one; when none exists nothing is pushed and
     * the screen stays as is. currentStep is non-null here because goBackStep never pops the seed
     * entry.
     */
    private fun advanceStep() {
        val nextStep = CommunityCreationStep.fromStep(currentStep!!.step + 1)
        nextStep?.let {
            steps.add(it)
            showStep(it)
        }
    }

    /**
     * Returns true in both branches, so the back press is always consumed here. The counter is
     * hidden first because hideAllViews does not touch it. On the first step a dialog asks to
     * quit; confirming calls finishHost() and finishes the activity.
     */
    override fun popBackStackIfPositive(positiveTarget: Int): Boolean {
        return if (steps.size > 1) {
            requireView().findViewById<HTextView>(R.id.descriptionLettersCounter).visibility = View.INVISIBLE
            goBackStep()
        } else {
            CommonHelpers.showCommonDialogWithRes(requireContext(), R.string.create_community_quit_dialog_title, R.string.create_community_quit_dialog_message, R.string.common_quit,
                    {
                        finishHost()
                        activity.finish()
                    }
                    , R.string.common_cancel)
            true
        }
    }

    /**
     * Pops the top step and redraws the new top. The cast is needed because currentStep is
     * nullable while the list holds non-null steps.
     */
    @Suppress("UNCHECKED_CAST")
    private fun goBackStep(): Boolean {
        (steps as MutableCollection<CommunityCreationStep?>).remove(currentStep)
        currentStep?.let {
            showStep(it)
        }
        return true
    }

    /**
     * Resets the step-specific views to hidden and disabled, so each show*Step only turns on its
     * own parts; showStep always calls this first. The photo icon stays only while the builder has
     * no image.
     */
    private fun hideAllViews() {
        requireView().findViewById<View>(R.id.chooseCommunityPhotoIcon).setVisibleAnimated(communityBuilder.getImage() == null)
        requireView().findViewById<HRoundedButton>(R.id.allowAccessToPhotosButton).visibility = View.GONE
        requireView().findViewById<HTextView>(R.id.chooseCommunityPhotoTitle).visibility = View.GONE
        requireView().findViewById<HFrameLayout>(R.id.addPersonasPopUp).visibility = View.GONE
        requireView().findViewById<HFrameLayout>(R.id.imagesRecyclerViewFrame).visibility = View.GONE
        requireView().findViewById<HLinearLayout>(R.id.personasLayout).visibility = View.GONE
        requireView().findViewById<HEditText>(R.id.communityDescription).visibility = View.GONE
        requireView().findViewById<HConstraintLayout>(R.id.addImagesLayout).visibility = View.GONE
        requireView().findViewById<HConstraintLayout>(R.id.communityLanguageContainer).visibility = View.GONE
        requireView().findViewById<HConstraintLayout>(R.id.communityLocationContainer).visibility = View.GONE
        requireView().findViewById<HRoundedFrameLayout>(R.id.updateImageButton).visibility = View.GONE
        requireView().findViewById<PersonaIconView>(R.id.new_create_community_persona_first).isEnabled = false
        requireView().findViewById<PersonaIconView>(R.id.new_create_community_persona_second).isEnabled = false
        requireView().findViewById<HEditText>(R.id.communityName).isEnabled = false
        requireView().findViewById<HEditText>(R.id.communityDescription).isEnabled = false
    }

    /**
     * Grid of recent images with selection turned off. The onIndexClick cell opens the photo
     * picker with request code 4 once gallery access is granted; picked files or uris go through
     * pickUri to the crop screen.
     */
    private val photoAdapter = ImageGridAdapter(false).apply {
        selectionActive = false
        listener = (
                object : ImageGridAdapter.SelectionListener {
                    override fun onSelectionCleared() {}

                    override fun onIndexClick() {
                        confirmDiscardImage(object : JotSetContentFragment.Callback {
                            override fun onProceed() {
                                requestGalleryPermission {
                                    ImagePickerHelper.openPhotoPicker(requireActivity(), 4)
                                }
                            }

                            override fun onDiscard() {
                                requestGalleryPermission {
                                    ImagePickerHelper.openPhotoPicker(requireActivity(), 4)
                                }
                            }

                        })

                    }

                    override fun onImagePicked(imagePath: String) {
                        // File paths from the pre-Q grid are wrapped as file uris, so both kinds
                        // reach pickUri in the same form.
                        val uri = Uri.fromFile(File(imagePath))
                        pickUri(uri)
                    }

                    override fun onUriPicked(uriPath: Uri) {
                        pickUri(uriPath)
                    }

                    // sends the picked photo to the crop screen
                    private fun pickUri(uri: Uri) {
                        confirmDiscardImage(object : JotSetContentFragment.Callback {
                            override fun onProceed() {
                                startImageCrop(uri)
                            }

                            override fun onDiscard() {
                                // Discarding resets the flag, so the next replacement does not ask
                                // again until the flag is set to true.
                                imageChanged = false
                                startImageCrop(uri)
                            }
                        })
                    }

                }

        )
    }


    /**
     * Despite its name this receives location picks from CityPickerDialog. The shown text changes
     * only for a non-empty name, but the id is always stored on the builder.
     */
    private val languageListener = object : CityPickerDialog.LocationSelectionListener {
        override fun onLocationSelected(id: String, name: String) {
            if (!name.isNullOrEmpty()) {
                requireView().findViewById<HTextView>(R.id.communityLocationText).setText(name)
            }

            communityBuilder.setLocationId(id)
        }
    }

    /**
     * Opens the city picker on the parent fragment manager with the listener above.
     */
    private val locationClickListener = View.OnClickListener {
        val locationPicker = CityPickerDialog.newInstance(languageListener)

        locationPicker.show(parentFragmentManager, CityPickerDialog::class.java.simpleName)
    }

    /**
     * Before an image exists, the add-images area and title show and the next button is hidden and
     * disabled; once one exists, next and the update button show instead. The personas row and the
     * grid frame are shown, then the grid is loaded.
     */
    private fun showCoverPhotoStep() {
        requireView().findViewById<HImageView>(R.id.chooseCommunityPhotoIcon).visibility = View.GONE
        requireView().findViewById<View>(R.id.addImagesLayout).setVisibleAnimated(communityBuilder.getImage() == null)
        requireView().findViewById<View>(R.id.chooseCommunityPhotoTitle).setVisibleAnimated(communityBuilder.getImage() == null)
        requireView().findViewById<View>(R.id.nextButton).setVisibleAnimated(communityBuilder.getImage() != null)
        updateNextButton(enabled = communityBuilder.getImage() != null)
        requireView().findViewById<View>(R.id.updateImageButton).setVisibleAnimated(communityBuilder.getImage() != null)
        requireView().findViewById<HTextView>(R.id.nextButtonText).setText(R.string.common_continue)
        requireView().findViewById<HLinearLayout>(R.id.personasLayout).visibility = View.VISIBLE
        requireView().findViewById<HFrameLayout>(R.id.imagesRecyclerViewFrame).visibility = View.VISIBLE

        showImageGrid()
        updatePersonaIcons()
    }


    /**
     * Personas are chosen outside this fragment: tapping either icon calls
     * activity.showMainFragment(). With no personas the next button is hidden and both icons get
     * id -2 and the TAG_COMMUNITY_PERSONAS style; with one persona only the second icon does. Next
     * is enabled only when at least one persona exists.
     */
    private fun showPersonasPickStep() {
        requireView().findViewById<PersonaIconView>(R.id.new_create_community_persona_first).isEnabled = true
        requireView().findViewById<PersonaIconView>(R.id.new_create_community_persona_second).isEnabled = true
        requireView().findViewById<HLinearLayout>(R.id.personasLayout).visibility = View.VISIBLE
        requireView().findViewById<HTextView>(R.id.nextButtonText).setText(R.string.common_next)
        requireView().findViewById<PersonaIconView>(R.id.new_create_community_persona_second).visibility = View.VISIBLE
        val personas = communityBuilder.personaIds
        requireView().findViewById<View>(R.id.addPersonasPopUp).setVisibleAnimated(true)

        if (personas != null && personas.isNotEmpty()) {
            requireView().findViewById<HRoundedFrameLayout>(R.id.nextButton).visibility = View.VISIBLE
            requireView().findViewById<PersonaIconView>(R.id.new_create_community_persona_first).setPersonaId(personas[0])
            requireView().findViewById<PersonaIconView>(R.id.new_create_community_persona_first).setPersonaIconStyle(PresentationOrigin.NEW_COMMUNITY)
            if (personas.size > 1) {
                requireView().findViewById<PersonaIconView>(R.id.new_create_community_persona_second).setPersonaId(personas[1])
                requireView().findViewById<PersonaIconView>(R.id.new_create_community_persona_second).setPersonaIconStyle(PresentationOrigin.NEW_COMMUNITY)
            } else {
                requireView().findViewById<PersonaIconView>(R.id.new_create_community_persona_second).setPersonaId(-2)
                requireView().findViewById<PersonaIconView>(R.id.new_create_community_persona_second).setPersonaIconStyle(PresentationOrigin.TAG_COMMUNITY_PERSONAS)
            }
        } else {
            requireView().findViewById<HRoundedFrameLayout>(R.id.nextButton).visibility = View.GONE
            requireView().findViewById<PersonaIconView>(R.id.new_create_community_persona_first).setPersonaId(-2)
            requireView().findViewById<PersonaIconView>(R.id.new_create_community_persona_first).setPersonaIconStyle(PresentationOrigin.TAG_COMMUNITY_PERSONAS)
            requireView().findViewById<PersonaIconView>(R.id.new_create_community_persona_second).setPersonaId(-2)
            requireView().findViewById<PersonaIconView>(R.id.new_create_community_persona_second).setPersonaIconStyle(PresentationOrigin.TAG_COMMUNITY_PERSONAS)
        }

        updateNextButton(enabled = (personas != null && personas.isNotEmpty()))
    }

    /**
     * setText runs before the watcher is attached, so for restored text the button state comes
     * from the explicit call below, which uses the trimmed text.
     */
    private fun showTitleStep() {
        requireView().findViewById<HTextView>(R.id.nextButtonText).setText(R.string.common_next)
        requireView().findViewById<HEditText>(R.id.communityName).setText(communityBuilder.getName() ?: "")
        requireView().findViewById<HEditText>(R.id.communityName).addTextChangedListener(nameWatcher)
        requireView().findViewById<HEditText>(R.id.communityName).isEnabled = true
        updateNextButton(requireView().findViewById<HEditText>(R.id.communityName).textTrimmed.isNotEmpty())
        runOnResume()
        requireView().findViewById<HEditText>(R.id.communityName).setSelection(requireView().findViewById<HEditText>(R.id.communityName).text?.length ?: 0)
        requireView().findViewById<HEditText>(R.id.communityName).requestFocus()
    }

    /**
     * Fills the matching set with the newest images and returns a copy as a list. With limit 1 the
     * grid gets 16 cells: up to 15 images plus one marker entry, which is added only when exactly
     * 15 images were collected. Before Android Q file paths from the DATA column are used; from Q
     * on, content uris are built from each _ID.
     */
    private fun loadRecentImages(limit: Int): List<*> {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_ADDED)
            val iFolder = requireContext().contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            iFolder?.use {
                // Entries go into a set, so a path already held is not added twice, and the loop
                // stops once the set holds 15 entries.
                while (iFolder.moveToNext() && selectedImagePaths.size < (limit * 16) - 1) {
                    selectedImagePaths.add(iFolder.getString(iFolder.getColumnIndex(MediaStore.Images.Media.DATA)))
                }
            }

            // the last grid cell shows an icon instead of a photo
            if (selectedImagePaths.size == (limit * 16) - 1) {
                selectedImagePaths.add("icon")
            }

            return ArrayList(selectedImagePaths)
        } else {
            val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN)
            val bundle = Bundle().apply {
                putInt(ContentResolver.QUERY_ARG_LIMIT, 16)
                putString(ContentResolver.QUERY_ARG_SORT_COLLATION, MediaStore.Images.Media.DATE_TAKEN)
                putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING)
            }

            requireContext().contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    "${MediaStore.Images.Media.DATE_ADDED} DESC"
            )?.use {
                // Each row's _ID is appended to the external images collection uri to form a
                // content uri for the grid.
                while (it.moveToNext() && selectedImageUris.size < (limit * 16) - 1) {
                    val index = it.getColumnIndex(MediaStore.Images.Media._ID)
                    val imageId = it.getLong(index)
                    val imageUri: Uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
                    selectedImageUris.add(imageUri)
                }
            }

            // the last grid cell shows an icon; its id is the hash code of the "icon" marker
            if (selectedImageUris.size == (limit * 16) - 1) {
                val cameraUri: Uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 3226745L);
                selectedImageUris.add(cameraUri)
            }
            return ArrayList(selectedImageUris)
        }
    }

    /**
     * Backing sets for loadRecentImages; they keep their entries between calls.
     */
    private val selectedImagePaths = mutableSetOf<String>()
    private val selectedImageUris = mutableSetOf<Uri>()

    /**
     * refreshGallery loads the list and sets visibility; the visibility call here repeats that
     * with the stored list size, which also covers the no-permission case where nothing was
     * loaded. Four columns hold the 16-cell page as four rows.
     */
    private fun showImageGrid() {
        refreshGallery()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            updatePhotoGridVisibility(imagePaths.size)
        } else {
            updatePhotoGridVisibility(imageUris.size)
        }

        requireView().findViewById<RecyclerView>(R.id.imagesRecyclerView).layoutManager = GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(R.id.imagesRecyclerView).adapter = photoAdapter
    }

    /**
     * Last lists handed to the adapter; showImageGrid reads their size.
     */
    private var imagePaths: List<String> = arrayListOf()
    private var imageUris: List<Uri> = arrayListOf()

    /**
     * The same list is given to the adapter both as its data and as iconPaths; setImageUris does
     * the same with uris.
     */
    private fun setImagePaths(paths: List<String>) {
        updatePhotoGridVisibility(paths.size)
        imagePaths = paths
        photoAdapter.submitList(imagePaths)
        photoAdapter.iconPaths = imagePaths
    }

    private fun setImageUris(uris: List<Uri>) {
        updatePhotoGridVisibility(uris.size)
        imageUris = uris
        photoAdapter.submitList(imageUris)
        photoAdapter.uris = imageUris
    }

    /**
     * Without read-storage access the grid is hidden and the allow button is offered; with access
     * the grid shows only when there is at least one entry.
     */
    private fun updatePhotoGridVisibility(count: Int) {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requireView().findViewById<HFrameLayout>(R.id.imagesRecyclerViewFrame).visibility = View.GONE
            requireView().findViewById<HRoundedButton>(R.id.allowAccessToPhotosButton).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.imagesRecyclerViewFrame).setVisibleAnimated(count != 0)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun refreshGallery() {
        val hasPermission = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
        when {
            !hasPermission -> {
                requireView().findViewById<HFrameLayout>(R.id.imagesRecyclerViewFrame).visibility
            }
            else -> {
                requireView().findViewById<HFrameLayout>(R.id.imagesRecyclerViewFrame).visibility = View.VISIBLE
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    setImagePaths(loadRecentImages(1) as List<String>)
                } else {
                    setImageUris(loadRecentImages(1) as List<Uri>)
                }
            }
        }
    }


    /**
     * Single entry point for redrawing: hides the step views, then shows the ones for the given
     * step, by default the top of the stack. FINAL is the language and location step; null shows
     * nothing.
     */
    fun showStep(step: CommunityCreationStep? = currentStep) {
        hideAllViews()

        when (step) {
            CommunityCreationStep.TITLE_ENTERING -> {
                showTitleStep()
            }
            CommunityCreationStep.PERSONAS_PICK_UP -> {
                showPersonasPickStep()
            }
            CommunityCreationStep.COVER_PHOTO -> {
                showCoverPhotoStep()
            }
            CommunityCreationStep.DESCRIPTION_ENTERING -> {
                showDescriptionStep()
            }
            CommunityCreationStep.FINAL -> {
                showLocationStep()
            }
            null -> {}
        }
    }

    /**
     * Shows name, description and personas read-only, sets the location hint text and fills the
     * language spinner. The builder's language is first set to the user's primary language; the
     * spinner listener replaces it whenever an item is selected.
     */
    private fun showLocationStep() {
        requireView().findViewById<HTextView>(R.id.communityLocationText).text = CommonHelpers.styleDelimitedText(getString(R.string.select_community_location),
                ThemeColor.HINT_TEXT.getColor(context),
                1.0f)

        requireView().findViewById<HTextView>(R.id.nextButtonText).setText(R.string.communities_create_community_title)
        requireView().findViewById<HEditText>(R.id.communityName).visibility = View.VISIBLE
        requireView().findViewById<HEditText>(R.id.communityName).isEnabled = false
        requireView().findViewById<HEditText>(R.id.communityDescription).visibility = View.VISIBLE
        requireView().findViewById<HEditText>(R.id.communityDescription).isEnabled = false
        updatePersonaIcons()
        requireView().findViewById<HConstraintLayout>(R.id.communityLanguageContainer).visibility = View.VISIBLE
        requireView().findViewById<HConstraintLayout>(R.id.communityLocationContainer).visibility = View.VISIBLE
        val adapter = LanguageAdapter(activity)
        communityBuilder.setLanguage(UserDataManager.getInstance().primaryLanguage)
        requireView().findViewById<Spinner>(R.id.languageSpinner).adapter = adapter
        requireView().findViewById<Spinner>(R.id.languageSpinner).onItemSelectedListener = languageSelectedListener
    }

    /**
     * The spinner adapter is the LanguageAdapter set in showLocationStep, a subclass of the
     * user-language adapter, so the cast holds; the listener marks the row and copies the selected
     * language into the builder.
     */
    private val languageSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            requireView().findViewById<Spinner>(R.id.languageSpinner).adapter.let {
                (it as UserLanguageSelectorAdapter).setSelectedIndex(position)
                communityBuilder.setLanguage(it.selectedLanguage)
            }

        }

        override fun onNothingSelected(parent: AdapterView<*>) {
        }

    }

    /**
     * After access is granted the allow button is hidden and the grid is loaded and shown.
     */
    private val allowAccessClickListener = View.OnClickListener {
        requestGalleryPermission {
            requireView().findViewById<HRoundedButton>(R.id.allowAccessToPhotosButton).visibility = View.GONE
            showImageGrid()
        }
    }

    /**
     * Camera permission comes first; on success the storage request follows, and a denial shows a
     * toast instead.
     */
    private fun requestCameraPhoto() {
        PermissionUtils.requestCameraPermission(activity)
                .bindTo(activity.navigationState)
                .onError { CommonHelpers.showToastRes(activity, R.string.toast_need_camera_permissions, Toast.LENGTH_SHORT) }
                .onSuccess({ uploadCommunityPhoto() })
    }

    /**
     * The camera opens whether storage access is granted or refused.
     */
    private fun uploadCommunityPhoto() {
        PermissionUtils.requestStoragePermission(activity)
                .bindTo(activity.navigationState)
                .onError { openMainScreen() }
                .onSuccess({ openMainScreen() })
    }

    private fun openMainScreen() {
        // Uses request code 4, the same as the gallery picker.
        CameraHelper.openCamera(requireActivity(), 4)
    }

    /**
     * onSuccess runs only when the permission is granted; otherwise a toast is shown. The request
     * is bound to the activity's navigation state.
     */
    private fun requestGalleryPermission(onSuccess: () -> Unit) {
        PermissionUtils.requestPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                .bindTo(activity.navigationState)
                .onError { CommonHelpers.showToastRes(activity, R.string.toast_need_gallery_permissions, Toast.LENGTH_SHORT) }
                .onSuccess({ onSuccess() })
    }

    /**
     * Shows the first persona and, if present, the second; with no personas the icons keep
     * whatever they already showed.
     */
    private fun updatePersonaIcons() {
        requireView().findViewById<HLinearLayout>(R.id.personasLayout).visibility = View.VISIBLE
        val ids = communityBuilder.personaIds
        if (ids != null && ids.isNotEmpty()) {
            requireView().findViewById<PersonaIconView>(R.id.new_create_community_persona_first).setPersonaId(ids[0])
            requireView().findViewById<PersonaIconView>(R.id.new_create_community_persona_first).setPersonaIconStyle(PresentationOrigin.NEW_COMMUNITY)
            if (ids.size > 1) {
                requireView().findViewById<PersonaIconView>(R.id.new_create_community_persona_second).visibility = View.VISIBLE
                requireView().findViewById<PersonaIconView>(R.id.new_create_community_persona_second).setPersonaIconStyle(PresentationOrigin.NEW_COMMUNITY)
                requireView().findViewById<PersonaIconView>(R.id.new_create_community_persona_second).setPersonaId(ids[1])
            } else {
                requireView().findViewById<PersonaIconView>(R.id.new_create_community_persona_second).visibility = View.GONE
            }
        }
    }

    /**
     * Enables next as soon as the thumbnail shows, before the upload finishes.
     */
    private fun showThumbnail(bitmap: Bitmap) {
        requireView().findViewById<HTextView>(R.id.chooseCommunityPhotoTitle).visibility = View.GONE
        requireView().findViewById<HImageView>(R.id.chooseCommunityPhotoIcon).visibility = View.GONE
        requireView().findViewById<HConstraintLayout>(R.id.addImagesLayout).visibility = View.GONE
        requireView().findViewById<HImageView>(R.id.communityImage).setImageBitmap(bitmap)
        updateNextButton(enabled = true)
    }

    /**
     * Wraps the uri in an Image marked as not original and not to be deleted after upload, then
     * starts the crop activity from the host with ratio 0.75 and request code 315, so the result
     * goes to the activity's onActivityResult.
     */
    private fun startImageCrop(uri: Uri) {
        val image = Image(uri).apply {
            setOriginalContent(false)
            setShouldDeleteAfterUpload(false)
        }
        val intent = ImageCropActivity.createIntent(activity, image, 0.75, true)
        activity.startActivityForResult(intent, 315)
    }

    /**
     * Stores the cropped image on the builder, then stores its thumbnail. On success the bitmap is
     * shown and the stored image uploaded, and the result reaches onImageUploaded through
     * uploadCallback; both calls are bound to lifecycleTracker. A store failure dismisses the
     * dialog and clears the builder's image.
     */
    fun onImageCropped(image: Image) {
        requireView().findViewById<HRoundedFrameLayout>(R.id.updateImageButton).visibility = View.VISIBLE
        communityBuilder.setImage(image)
        progressDialog = LoadingDialog.show(requireActivity(), R.string.dialog_uploading_image)
        image.storeThumbnail()
                .onSuccess { storedImage ->
                    image.thumbnail.bindTo(lifecycleTracker).onSuccess { bitmap -> showThumbnail(bitmap) }
                    ImageUploader.uploadImage(storedImage)
                            .bindTo(lifecycleTracker)
                            .onComplete(uploadCallback)
                            .toastError(getActivity())
                }
                .onError { error ->
                    progressDialog?.dismiss()
                    communityBuilder.setImage(null)
                    Log.e(LOG_TAG, "Error storing thumbnail", error)
                }
    }

    /**
     * Lets the host trigger the same handling as a tap on next.
     */
    fun performNextClick() {
        requireView().findViewById<HRoundedFrameLayout>(R.id.nextButton).performClick()
    }

    /** Clears the photo grid's selection; the host calls it on leaving the persona picker. */
    fun resetSelection() = photoAdapter.resetSelection()

    /** Brings up the keyboard for the text step just shown. */
    private fun runOnResume() {
        showKeyboard()
    }

    /**
     * setHasOptionsMenu is called before super. The cast requires a NewCreateCommunityActivity
     * host, and the builder taken from its manager is the one all steps write to.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)

        activity = getActivity() as NewCreateCommunityActivity
        communityBuilder = activity.manager
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes existing menu items, then attaches a title view showing the creation title.
        menu.clear()
        val titleView = ActionBarTitleView.attachWithElevation(this)
        titleView?.setTitleRes(R.string.communities_community_creation_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.new_create_communities_fragment, container, false)

    /**
     * Wires the controls once, then draws the current step; the next button branches on the step
     * at the top of the stack.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        view.findViewById<HRoundedFrameLayout>(R.id.nextButton).setOnClickAction {
            when (currentStep) {
                CommunityCreationStep.TITLE_ENTERING -> {
                    val name = view.findViewById<HEditText>(R.id.communityName).text.toString()
                    // The name is stored only if it passes the name rule, and the watcher is
                    // removed first so later edits no longer change the button. An invalid name
                    // shorter than 4 chars, such as "abc", gets a dialog; an invalid name of 4 or
                    // more chars does nothing.
                    if (InputRule.COMMUNITY_NAME.isValid(name)) {
                        view.findViewById<HEditText>(R.id.communityName).removeTextChangedListener(nameWatcher)
                        communityBuilder.setName(name)
                        advanceStep()
                    } else {
                        if (name.length < 4) {
                            CommonHelpers.showCommonDialogWithRes(requireContext(), R.string.create_community_name_short_dialog_title, R.string.create_community_name_short_dialog_message, R.string.common_got_it)
                        }
                    }
                }
                // The persona and cover-photo steps advance without checks; their next button is
                // enabled only when the builder has personas or an image.
                CommunityCreationStep.PERSONAS_PICK_UP -> advanceStep()

                CommunityCreationStep.DESCRIPTION_ENTERING -> {
                    // An invalid description marks the field with an error, which the description
                    // watcher clears on the next edit.
                    if (InputRule.COMMUNITY_DESCRIPTION.isValid(view.findViewById<HEditText>(R.id.communityDescription).text.toString())) {
                        communityBuilder.setDescription(view.findViewById<HEditText>(R.id.communityDescription).text.toString())
                        view.findViewById<HEditText>(R.id.communityDescription).removeTextChangedListener(descriptionWatcher)
                        advanceStep()
                    } else {
                        view.findViewById<HEditText>(R.id.communityDescription).setErrorFound(true)
                    }
                }
                CommunityCreationStep.COVER_PHOTO -> {
                    advanceStep()
                }
                // createCommunity runs only from the confirm dialog's create button.
                CommunityCreationStep.FINAL -> {
                    CommonHelpers.showCommonDialog(requireContext(),
                            resources.getString(R.string.create_community_double_check_dialog_title),
                            resources.getString(R.string.create_community_double_check_dialog_message),
                            resources.getString(R.string.common_create),
                            { createCommunity() }, resources.getString(R.string.common_cancel))
                }
                null -> {}
            }
        }

        view.findViewById<View>(R.id.new_create_community_persona_first).setOnClickAction {
            activity.showMainFragment()
        }
        view.findViewById<View>(R.id.new_create_community_persona_second).setOnClickAction {
            activity.showMainFragment()
        }
        // Reopens the chooser with resizing on and ratio 0.75; its result goes to
        // imagePickerListener and then to cropping.
        view.findViewById<View>(R.id.updateImageButton).setOnClickAction {
            ImageSourceChooser.create(context as BaseActivity, this)
                    .setShouldResize(true)
                    .setAspectRatio(0.75)
                    .setShowExpressions(false)
                    .show(imagePickerListener, R.string.common_update_photo, null, ScreenDestination.UNKNOWN)
        }
        requireView().findViewById<View>(R.id.communityLocationContainer).setOnThrottledClickListener(locationClickListener)
        // Tapping the container opens the spinner's dropdown.
        view.findViewById<View>(R.id.communityLanguageContainer).setOnClickAction { requireView().findViewById<Spinner>(R.id.languageSpinner).performClick() }

        // asks for access to the photos shown in the image grid
        requireView().findViewById<View>(R.id.allowAccessToPhotosButton).setOnThrottledClickListener(allowAccessClickListener)
        // Both dialog outcomes lead into the camera permission chain.
        view.findViewById<View>(R.id.cameraButton).setOnClickAction {
            confirmDiscardImage(object : JotSetContentFragment.Callback {
                override fun onProceed() {
                    requestCameraPhoto()
                }

                override fun onDiscard() {
                    requestCameraPhoto()
                }

            })
        }

        // Only the proceed path logs the recent-image event; both paths open the picker after
        // gallery access is granted.
        view.findViewById<View>(R.id.galleryButton).setOnClickAction {
            confirmDiscardImage(object : JotSetContentFragment.Callback {
                override fun onProceed() {
                    JotComposeEvents.logTypeRecentImage()
                    requestGalleryPermission {
                        ImagePickerHelper.openPhotoPicker(requireActivity(), 4)
                    }
                }

                override fun onDiscard() {
                    requestGalleryPermission {
                        ImagePickerHelper.openPhotoPicker(requireActivity(), 4)
                    }
                }

            })
        }
        showStep()
    }

    /**
     * Asks before replacing an already chosen image; proceeds right away when there is none.
     */
    private fun confirmDiscardImage(callback: JotSetContentFragment.Callback) {
        // The dialog appears only when an image is displayed and imageChanged is true; Keep does
        // nothing and Discard calls onDiscard.
        if (requireView().findViewById<HImageView>(R.id.communityImage).drawable != null && imageChanged) {
            OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                    .setTitle(R.string.dialog_create_jot_switch_image_title)
                    .setMessage(R.string.dialog_create_jot_switch_image_message)
                    .setNegativeButton(R.string.common_keep, null)
                    .setNeutralButton(R.string.common_discard) { _, _ -> callback.onDiscard() }
                    .show()
        } else {
            callback.onProceed()
        }
    }

    /**
     * A fresh chooser with the same ratio and resizing off checks whether the result is its own;
     * if it is, imagePickerListener gets the image and the call stops here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (ImageSourceChooser.create(activity, this)
                        .setShouldResize(false)
                        .setAspectRatio(0.75)
                        .setResultCallback(imagePickerListener)
                        .onActivityResult(requestCode, resultCode, data)) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The loading dialog is dismissed on both outcomes. On success the created flag is set if it
     * was not already, the folio for the new id opens and the host finishes.
     */
    private fun createCommunity() {
        val loadingDialog = LoadingDialog.show(requireActivity(), R.string.communities_creating_community)
        CommunitySync.createCommunity(communityBuilder)
                .bindTo(lifecycleTracker)
                .listen({ communityId ->
                    loadingDialog?.dismiss()
                    if (!UserDataManager.getInstance().hasCommunityCreated()) {
                        UserDataManager.getInstance().setHasCommunityCreated(true)
                    }
                    startActivity(CommunityFolioActivity.LAUNCHER.createIntent(activity, communityId!!))
                    activity.finish()
                }, { error ->
                    loadingDialog.dismiss()
                    // Error codes -1010 and -1006 each get their own dialog, the second with 250
                    // formatted into its message; any other code gets a toast and a log entry.
                    when (error.errorCode) {
                        -1010 -> {
                            OptionsDialogBuilder.forContextWithTheme(activity, R.style.DialogWithCorners)
                                    .setMessage(R.string.community_error_too_many_communities_created)
                                    .setPositiveButton(R.string.common_ok, null)
                                    .create()
                                    .show()
                        }

                        -1006 -> {
                            OptionsDialogBuilder.forContextWithTheme(activity, R.style.DialogWithCorners)
                                    .setTitle(R.string.community_join_too_many_communities_title)
                                    .setMessage(ResourceHelper.from(getActivity()).getFormattedString(R.string.community_create_or_join_too_many_communities_message_formatted, 250))
                                    .setPositiveButton(R.string.common_ok, null)
                                    .show()
                        }
                        else -> {
                            CommonHelpers.showToastRes(activity, R.string.toast_community_creation_error, Toast.LENGTH_SHORT)
                            Log.e(LOG_TAG, "Error creating community", error)
                        }
                    }
                })
    }

}
