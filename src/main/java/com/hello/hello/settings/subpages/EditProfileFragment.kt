/*
 * Fragment screen where the signed-in user edits their name, photo, gender, location, birthday and
 * birthday visibility. onViewCreated wires every click and loads the current user from Realm.
 * updateViews then fills the screen from UserDataManager and that Realm user, and it runs again on
 * onLifecycleReady, onResume and every Realm change to the user. Gender and location are synced
 * through UserSyncService as soon as they are picked, while birthday visibility is sent only when
 * Save is pressed. A chosen photo passes through imagePickerListener, thumbnail storage, upload
 * and uploadCallback, with profileImage holding it across those steps and across recreation.
 */
package com.hello.hello.settings.subpages

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import app.builders.ImageSourceChooser
import com.hello.application.R
import com.hello.hello.enums.BirthdayVisibility
import com.hello.hello.enums.CircularFont
import com.hello.hello.enums.Gender
import com.hello.hello.enums.PrivacyLevel
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.LocaleUtils
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.models.Image
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.ImageUploader
import com.hello.hello.service.sync.UserSyncService
import com.hello.hello.settings.subpages.editprofile.BirthdatePickerDialog
import com.hello.hello.settings.subpages.editprofile.CityPickerDialog
import com.hello.hello.settings.subpages.editprofile.EditProfileNameDialog
import com.hello.hello.helpers.layouts.ImageProgressLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.themed.HRoundedButton
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HCheckBox
import android.widget.LinearLayout
import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 *
 * This fragment allows the user to edit their basic information.
 */
class EditProfileFragment : BaseFragment() {
    companion object {

        /**
         * Log tag for the photo storage and upload failures logged below.
         */
        private val TAG = EditProfileFragment::class.java.simpleName

        /**
         * Instantiates and returns a new instance of this fragment.
         * The fragment will not be attached to any containers or activities.
         * @return A new instance of this class.
         */
        fun newInstance() = EditProfileFragment()
    }

    // The views of new_edit_profile_fragment, looked up in the fragment's view.
    private val profileImageProgressLayout get() = requireView().findViewById<ImageProgressLayout>(R.id.profileImageProgressLayout)
    /**
     * Each getter repeats findViewById on every access, so it only works while the fragment has a
     * view and throws otherwise.
     */
    private val sheHerTextView get() = requireView().findViewById<HTextView>(R.id.sheHerTextView)
    private val heHimTextView get() = requireView().findViewById<HTextView>(R.id.heHimTextView)
    private val saveButton get() = requireView().findViewById<HRoundedButton>(R.id.saveButton)
    private val locationInput get() = requireView().findViewById<HTextView>(R.id.locationInput)
    private val profileMaleImageView get() = requireView().findViewById<HImageView>(R.id.profileMaleImageView)
    private val profileFemaleImageView get() = requireView().findViewById<HImageView>(R.id.profileFemaleImageView)
    private val lastNameInput get() = requireView().findViewById<HTextView>(R.id.lastNameInput)
    private val firstNameInput get() = requireView().findViewById<HTextView>(R.id.firstNameInput)
    private val editProfilePhotoTextView get() = requireView().findViewById<HTextView>(R.id.editProfilePhotoTextView)
    private val birthdayIconCheckBox get() = requireView().findViewById<HCheckBox>(R.id.birthdayIconCheckBox)
    private val birthdateInput get() = requireView().findViewById<HTextView>(R.id.birthdateInput)
    private val birthdateCheckBox get() = requireView().findViewById<HCheckBox>(R.id.birthdateCheckBox)
    private val profileMaleContainer get() = requireView().findViewById<LinearLayout>(R.id.profileMaleContainer)
    private val profileFemaleContainer get() = requireView().findViewById<LinearLayout>(R.id.profileFemaleContainer)

    /**
     * Current user read from Realm in onViewCreated; it stays null until then, and updateViews
     * does nothing while it is null.
     */
    private var user: RUser? = null
    /**
     * Image picked in this session, kept until upload finishes or fails; it is null again after
     * any failure and survives recreation through the saved state bundle.
     */
    private var profileImage: Image? = null

    // User events
    /**
     * Builds and shows a {@link BirthdatePickerDialog}.
     */
    private fun showBirthdayDialog() {
        // The dialog gets no listener, so a new birthday reaches this screen only through the
        // Realm change listener added in onResume.
        val dialog = BirthdatePickerDialog.newInstance()
        dialog.show(parentFragmentManager,
                BirthdatePickerDialog::class.java.simpleName)
    }

    /**
     * Builds, sets a listener on, and shows a {@link CityPickerDialog}.
     */
    private fun showLocationDialog() {
        // Unlike the birthday and name dialogs, this one reports back through locationListener.
        val dialog = CityPickerDialog.newInstance(locationListener)
        dialog.show(parentFragmentManager,
                CityPickerDialog::class.java.simpleName)
    }

    /**
     * Listener for when the user chooses a location from a {@link CityPickerDialog}. Triggers a
     * location sync event.
     */
    private val locationListener = object: CityPickerDialog.LocationSelectionListener {
        override fun onLocationSelected(city: String, region: String) {

            // Only the city is synced; the screen is refreshed once the sync succeeds, and the
            // promise is tied to lifecycleTracker.
            UserSyncService.setLocation(city)
                .bindTo(lifecycleTracker)
                .onSuccess {
                    AppEvents.SettingsEvents.logSettingsLocationSet(city!!)

                    // Redraws the location from the user object; the Realm change listener may
                    // redraw it as well.
                    updateViews()
                }
        }
    }

    /**
     * Creates and opens a {@link EditProfileNameDialog}.
     */
    private fun showNameDialog() {
        val dialog = EditProfileNameDialog.newInstance()
        dialog.show(parentFragmentManager,
                EditProfileNameDialog::class.java.simpleName)
    }

    /**
     * Syncs female as the gender and shows it as selected in the UI.
     */
    private fun selectFemale() {
        // The selection is drawn at once rather than after the sync result, so the UI does not
        // wait for the network.
        UserSyncService.setGender(Gender.FEMALE).bindTo(lifecycleTracker)
        showFemaleSelected()
    }

    /**
     * Syncs male as the gender and shows it as selected in the UI.
     */
    private fun selectMale() {
        UserSyncService.setGender(Gender.MALE).bindTo(lifecycleTracker)
        showMaleSelected()
    }

    /**
     * Refreshes information like gender and age.
     */
    private fun refresh() {
        // Called from the Realm change listener registered in onResume.
        updateViews()
    }

    /**
     * {@inheritDoc}
     */
    override fun onLifecycleReady() {
        super.onLifecycleReady()

        // Fills the screen once the lifecycle tracker is ready; updateViews returns early if the
        // view or user is not there yet.
        updateViews()
    }

    /**
     * Updates the views from the current user data.
     */
    private fun updateViews() {
        // The view is null before onCreateView and after the view is destroyed, and user is only
        // set in onViewCreated; both guards stop the view lookups from failing.
        view ?: return
        // The early returns keep the view getters below from throwing.
        user ?: return

        // Update views using data from UserDataManager
        val manager = UserDataManager.getInstance()
        // The photo and names come from UserDataManager, while location, birthday and birthday
        // preferences come from the Realm user.
        GlideImageLoader.forView(profileImageProgressLayout.imageView)
                .loadProfileImage(manager.profileImageId)
        firstNameInput.text = manager.firstName
        lastNameInput.text = manager.lastName

        // Any value other than MALE, including an unset one, shows female as selected.
        if (manager.gender == Gender.MALE) {
            showMaleSelected()
        } else {
            showFemaleSelected()
        }

        // Location
        user?.let { user ->
            if (user.city.isNotEmpty()) {
                // The location string is shown if the city is set, or failing that if the country
                // is set; if both are empty the field keeps whatever text it had.
                locationInput.text = RUser.createLocationString(user)
            } else {
                if (user.country.isNotEmpty()) {
                    locationInput.text = RUser.createLocationString(user)
                }
            }

            // Birthday
            user.getBirthday()?.let { birthday ->
                val dateFormat = SimpleDateFormat(resources.getString(R.string.common_mmmm_d_yyyy),
                        LocaleUtils.getCurrentLocale().toLocale())
                // Formatting in GMT instead of the device zone keeps the shown calendar day from
                // shifting with the device's offset.
                dateFormat.timeZone = TimeZone.getTimeZone("GMT")
                birthdateInput.text = dateFormat.format(birthday)
            }

            // Birthday display preferences
            val prefs = RUser.getBirthdayPrefs(user)

            // Index 0 drives the birthday icon box and index 1 the full date box; a null result
            // leaves both boxes as they were.
            if (prefs != null) {
                birthdayIconCheckBox.isChecked = prefs[0]
                birthdateCheckBox.isChecked = prefs[1]
            }
        }
    }

    // Helper methods
    /**
     * Sets the UI to reflect that the Female option is selected.
     */
    private fun showFemaleSelected() {
        // Mirror of showMaleSelected; the active icon is built from two layers, the base drawable
        // plus a themed layer tinted with the primary color.
        profileMaleImageView.setImageResource(R.drawable.new_inactive_m)
        profileFemaleImageView.setImageDrawable(
                CommonHelpers.createTwoLayerIcon(R.drawable.new_active_f, 
                        resources.getColor(R.color.transparent),
                        R.drawable.new_themed_active_f,
                        ThemeColor.PRIMARY.getColor(context)
                ))

        // The chosen label is drawn bold in the primary color and the other one book weight in the
        // disabled color.
        sheHerTextView.setFontType(CircularFont.BOLD)
        sheHerTextView.setTextColor(ThemeColor.PRIMARY.getColor(context))
        heHimTextView.setFontType(CircularFont.BOOK)
        heHimTextView.setTextColor(ThemeColor.DISABLED.getColor(context))
    }

    /**
     * Sets the UI to reflect that the Male option is selected.
     */
    private fun showMaleSelected() {
        profileFemaleImageView.setImageResource(R.drawable.new_inactive_f)
        profileMaleImageView.setImageDrawable(
                CommonHelpers.createTwoLayerIcon(R.drawable.new_active_m, 
                        resources.getColor(R.color.transparent), 
                        R.drawable.new_themed_active_m,
                        ThemeColor.PRIMARY.getColor(context)
                ))

        heHimTextView.setFontType(CircularFont.BOLD)
        heHimTextView.setTextColor(ThemeColor.PRIMARY.getColor(context))
        sheHerTextView.setFontType(CircularFont.BOOK)
        sheHerTextView.setTextColor(ThemeColor.DISABLED.getColor(context))
    }

    /**
     * Opens the image picker.
     */
    private fun openImagePicker() {
        // Asks for a square (aspect ratio 1.0), resized image without expressions; results arrive
        // at imagePickerListener, either directly or through onActivityResult.
        ImageSourceChooser.create(context as BaseActivity, this)
            .setShouldResize(true)
            .setAspectRatio(1.0)
            .setShowExpressions(false)
            .show(imagePickerListener, R.string.common_edit_profile_photo, user?.userId,
                    ScreenDestination.UNKNOWN)
    }

    /**
     * Saves any changed data.
     */
    private fun saveChanges() {
        // Birthday display option
        val showIcon: Boolean = birthdayIconCheckBox.isChecked
        val showBirthdate: Boolean = birthdateCheckBox.isChecked
        // The two check boxes map to the sent values as follows: both checked gives FULL and
        // PUBLIC, icon only gives BIRTHDAY_ONLY and PUBLIC, date only gives YEAR_ONLY and PUBLIC,
        // and neither gives FULL and PRIVATE.
        var birthdayVisibility = BirthdayVisibility.FULL
        var privacyLevel = PrivacyLevel.PUBLIC

        if (showIcon && !showBirthdate) {
            birthdayVisibility = BirthdayVisibility.BIRTHDAY_ONLY
        } else if (!showIcon && showBirthdate) {
            birthdayVisibility = BirthdayVisibility.YEAR_ONLY
        } else if (!showIcon && !showBirthdate) {
            // With neither box checked, privacy alone hides the birthday, and visibility stays at
            // FULL.
            privacyLevel = PrivacyLevel.PRIVATE
            // Keep birthdayVisibility same as "show full info"
        }

        // Only the birthday privacy is sent here; the other fields were already synced when they
        // were edited.
        UserSyncService.setBirthdayPrivacy(birthdayVisibility, privacyLevel)
            .bindTo(lifecycleTracker)
            .onError(saveCallback)

        // The screen closes right away without waiting for the sync, so a failure shows up
        // afterwards as the saveCallback toast.
        requireActivity().onBackPressed()
    }

    /**
     * Notifies the user that saving has failed.
     */
    private val saveCallback = Promise.ErrorListener {
        // Uses activity at the moment the error arrives, which can be after this screen has
        // closed.
        CommonHelpers.showToastRes(activity, R.string.failed_to_save_changes, Toast.LENGTH_SHORT)
    }

    /**
     * Listener that receives results from the {@link ImageSourceChooser}.
     */
    private val imagePickerListener = object: ImageSourceChooser.ResultCallback() {
        // Runs for images from both openImagePicker and onActivityResult.
        override fun onImageReady(image: Image) {
            profileImage = image
            // Save stays disabled from here until the store, upload or profile update fails, or
            // until setProfileImage finishes.
            saveButton.isEnabled = false
            editProfilePhotoTextView.visibility = View.GONE
            profileImageProgressLayout.showProgress()
            if (image != null) {
                // When the thumbnail is stored, the returned full image is both decoded into a
                // thumbnail for the preview and uploaded, and the upload result goes to
                // uploadCallback.
                image.storeThumbnail()
                        ?.onSuccess { fullImage ->
                            image.getThumbnail()
                                    .bindTo(lifecycleTracker)
                                    .onSuccess { bitmap ->
                                        profileImageProgressLayout.imageView
                                                .setImageBitmap(bitmap)
                                    }
                            ImageUploader.uploadImage(fullImage)
                                    .bindTo(lifecycleTracker)
                                    .whenDone(uploadCallback)
                                    .toastError(activity)
                        }
                        ?.onError {
                            // If storing fails, the picked image is dropped and the progress and
                            // Save button are restored.
                            profileImage = null
                            Log.e(TAG, "Error storing thumbnail", it)
                            profileImageProgressLayout.hideProgress()
                            saveButton.isEnabled = true
                        }
            }
        }
    }

    /**
     * The upload's result is either an image id or an error; only a successful id is then set as
     * the user's profile image.
     */
    private val uploadCallback = Promise.ResultCallback<String> { imageId, error ->
        if (error != null) {
            Log.e(TAG, "Error uploading photo", error)
            profileImage = null
            profileImageProgressLayout.hideProgress()
            saveButton.isEnabled = true
        } else {
            // Whatever the result of setting the profile image, progress is hidden and Save is
            // enabled again.
            UserSyncService.setProfileImage(imageId)
                    .bindTo(lifecycleTracker)
                    .whenDone { _, setProfileImageError ->
                        profileImageProgressLayout.hideProgress()
                        saveButton.isEnabled = true
                        if (setProfileImageError != null) {
                            Log.e(TAG, "Error setting profile image", setProfileImageError)
                            profileImage = null
                        } else {
                            // The full-size upload is queued only after the profile image id is
                            // set, using the image kept from onImageReady.
                            ImageUploader.enqueueFullsizeUpload(imageId, profileImage)
                        }
                    }
        }
    }

    // BaseFragment overrides
    /**
     * {@inheritDoc}
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // The view is inflated without attaching it to the container, as Fragment.onCreateView
        // requires.
        return inflater.inflate(R.layout.new_edit_profile_fragment, container, false)
    }

    /**
     * {@inheritDoc}
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both the photo area and its caption open the picker, both name fields open the same name
        // dialog, and each gender is selectable from its container or its label.
        profileImageProgressLayout.setOnClickAction { openImagePicker() }
        editProfilePhotoTextView.setOnClickAction { openImagePicker() }
        firstNameInput.setOnClickAction { showNameDialog() }
        lastNameInput.setOnClickAction { showNameDialog() }
        birthdateInput.setOnClickAction { showBirthdayDialog() }
        locationInput.setOnClickAction { showLocationDialog() }
        profileFemaleContainer.setOnClickAction { selectFemale() }
        sheHerTextView.setOnClickAction { selectFemale() }
        profileMaleContainer.setOnClickAction { selectMale() }
        heHimTextView.setOnClickAction { selectMale() }
        saveButton.setOnClickAction { saveChanges() }

        // Restores an image picked before the fragment was recreated; onSaveInstanceState writes
        // it.
        profileImage = Image.getFromBundle(savedInstanceState)

        // Basic information
        val realm = RealmQueries.createForCurrentRealm()

        // The user is set here, after the clicks are wired; updateViews needs it and does nothing
        // before this line runs.
        this.user = realm.findCurrentUser()
    }

    /**
     * {@inheritDoc}
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Drops menu items added by the activity or other fragments, so the action bar shows only
        // this screen's title view.
        menu.clear()
        ActionBarTitleView.attachDefault(this)?.setTitleRes(R.string.edit_profile_title)
    }

    /**
     * {@inheritDoc}
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run for onCreateOptionsMenu to be called on this fragment.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    /**
     * {@inheritDoc}
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only a non-null image is saved, so a restored null means no photo is pending.
        profileImage?.let { image -> Image.addToBundle(outState, image) }
    }

    /**
     * {@inheritDoc}
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // The picker's activity result arrives at this fragment, so a new chooser wired to
        // imagePickerListener is built to handle it.
        val imageSourceChooser = ImageSourceChooser.create(activity as BaseActivity, this)
            .setResultCallback(imagePickerListener)
        // A true result means the chooser handled this request, so the base class does not see it.
        if (imageSourceChooser.onActivityResult(requestCode, resultCode, intent)) {
            return
        }

        super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * {@inheritDoc}
     */
    override fun onResume() {
        super.onResume()
        // Draws the current data first, then listens for later Realm changes to the user, such as
        // those made through the name or birthday dialogs.
        updateViews()
        // Add change listeners to user RealmObject for automatic UI updates
        user?.addChangeListener<RUser> { refresh() }
    }

    /**
     * {@inheritDoc}
     */
    override fun onPause() {
        // Removes every listener on the user object, not only the one added in onResume, so none
        // keep running while the screen is paused.
        super.onPause()
        // Remove change listeners from user RealmObject
        user?.removeAllChangeListeners()
    }
}
