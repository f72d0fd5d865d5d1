/*
 * Runs the registration profile screen, where the user picks a photo, enters first and last name,
 * picks a gender, and sees location, birthdate and language values held in the RegistrationData
 * singleton. Each edit is written straight into that singleton, and the progress bar and continue
 * button colour are refreshed from it, so the fragment holds only view references and two photo
 * flags. A chosen photo is first stored as a thumbnail and then uploaded, and the saving and
 * profileSaved flags track that pipeline for the spinner and back navigation. Tapping location,
 * birthdate or languages calls step methods on the registration activity, and onResume rebinds
 * every view from the singleton. Continue runs ordered checks and calls showUserNameStep only when
 * all of them pass.
 */
package com.hello.hello.registration.screens

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.TextViewCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hello.application.R
import com.hello.hello.enums.Gender
import com.hello.hello.enums.Language
import com.hello.hello.enums.ThemeColor
import com.hello.hello.enums.UsernameValidationResult
import com.hello.hello.enums.SoundEffect
import com.hello.hello.enums.InputRule
import com.hello.hello.helpers.LocaleUtils
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.ui.setOnThrottledClickListener
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.layouts.ImageProgressLayout
import com.hello.hello.helpers.themed.ClipDrawableProgressBar
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HRoundedButton
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.themed.NoDigitFilter
import com.hello.hello.models.Image
import com.hello.hello.registration.BaseRegistrationFormFragment
import com.hello.hello.service.AppEvents
import com.hello.hello.service.AppEvents.RegistrationEvents
import com.hello.hello.service.RegistrationData
import com.hello.hello.service.SoundPlayer
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.config.RemoteConfigManager
import com.hello.hello.service.sync.RegistrationSync
import app.ids.ViewIds
import app.builders.ImageSourceChooser
import app.builders.OptionsDialogBuilder
import java.util.Calendar
import java.util.Date
import java.util.HashSet

/**
 * Views are looked up in onViewCreated, so every view field below is null until then, and the
 * listeners that use !! on them must only fire after the view exists.
 */
class SetupProfileFragment : BaseRegistrationFormFragment() {

    /**
     * Bound to RegistrationData in bindRegistrationData; refresh() is called after each change
     * that can alter completeness.
     */
    private var progressBar: ClipDrawableProgressBar? = null

    private var imageProgressLayout: ImageProgressLayout? = null
    private var addPhotoText: HTextView? = null
    private var firstNameInput: HEditText? = null
    private var lastNameInput: HEditText? = null
    private var femaleContainer: View? = null
    private var femaleImage: ImageView? = null
    private var maleContainer: View? = null
    private var maleImage: ImageView? = null
    private var continueButton: HRoundedButton? = null

    private var locationInput: HTextView? = null
    private var birthdateInput: HTextView? = null
    private var languageOptionalText: HTextView? = null
    private var languagesInput: HTextView? = null
    /**
     * Kept as a field so the dialog's own button callbacks can dismiss it; those callbacks run
     * only after show() has returned and this field is assigned.
     */
    private var dialog: AlertDialog? = null
    /**
     * Cached from getActivity() in onViewCreated and used for toasts, dialogs, hiding the
     * keyboard, and onBackPressed when the user picks sign in.
     */
    private var activity: Activity? = null

    /**
     * True from the moment a picked photo starts thumbnailing until the upload succeeds or any
     * step fails; while true, popBackStackIfPositive returns true at once.
     */
    private var saving: Boolean = false
    /**
     * Set once an upload succeeds and never cleared in this class; updateImageView hides the
     * spinner only when this is true and saving is false.
     */
    private var profileSaved: Boolean = false

    /**
     * Passed to setupActionBar in onViewCreated, so that action bar button opens the cancel
     * dialog.
     */
    private val photoClickListener = View.OnClickListener {
        onCancelClicked()
    }

    /**
     * Attached to both name fields through one NoDigitFilter; these callbacks only show a toast,
     * and what happens to the typed character is up to the filter.
     */
    private val nameFilterListener = object : NoDigitFilter.Listener {
        override fun onInvalidCharacter() {
            CommonHelpers.showToastRes(
                context,
                R.string.registration_name_not_allow_emoji,
                0
            )
        }

        override fun onDigitBlocked() {
            CommonHelpers.showToastRes(
                context,
                R.string.registration_name_not_allow_numbers,
                0
            )
        }
    }

    private val imageClickListener = View.OnClickListener { onImageClicked() }

    private val maleClickListener = View.OnClickListener { onMaleClicked() }

    private val femaleClickListener = View.OnClickListener { onFemaleClicked() }

    /**
     * Runs after each edit, so the trimmed text reaches RegistrationData at once; the singleton,
     * not the field, is what isFormValid and onContinueClicked read.
     */
    private val firstNameWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            RegistrationData.getInstance().setFirstName((removeTrailingWhiteSpace(s.toString())))
            progressBar!!.refresh()
            updateContinueButton()
        }
    }

    private val lastNameWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            RegistrationData.getInstance().setLastName((removeTrailingWhiteSpace(s.toString())))
            progressBar!!.refresh()
            updateContinueButton()
        }
    }

    private val firstNameFocusListener =
        View.OnFocusChangeListener { view, hasFocus -> onFirstNameFocusChanged(view, hasFocus) }

    private val lastNameFocusListener =
        View.OnFocusChangeListener { view, hasFocus -> onLastNameFocusChanged(view, hasFocus) }

    private val birthdateClickListener = View.OnClickListener { onBirthdateClicked() }
    private val locationClickListener = View.OnClickListener { onLocationClicked() }
    private val languagesClickListener = View.OnClickListener { onLanguagesClicked() }
    private val languageOptionalClickListener = View.OnClickListener { onLanguageOptionalClicked() }
    private val continueClickListener = View.OnClickListener { onContinueClicked() }

    /**
     * Handles both a direct chooser result and one routed through onActivityResult.
     */
    private val imagePickerCallback: ImageSourceChooser.ResultCallback = object : ImageSourceChooser.ResultCallback() {

        // Any picker failure logs its message (or "none"), reports to Crashlytics, and calls
        // resetProfile, which returns the placeholder, the spinner and the saving flag to their
        // idle state.
        override fun onError(e: Exception) {
            super.onError(e)
            val errorMessage = e!!.message ?: "none"
            RegistrationEvents.logRegistrationPhotoDialogFail(errorMessage)
            FirebaseCrashlytics.getInstance().recordException(e)
            CommonHelpers.showToastRes(
                activity,
                R.string.toast_image_fail_upload,
                1
            )
            resetProfile()
        }

        // Hides the prompt, shows the spinner and sets saving, then stores a thumbnail; only after
        // that succeeds is the image saved in RegistrationData and uploaded, with the upload
        // outcome going to onProfileSuccess or onProfileFault. A thumbnail failure goes to
        // onThumbnailFault instead.
        override fun onImageReady(image: Image) {
            RegistrationEvents.logRegistrationPhotoDialogSuccess()
            addPhotoText!!.visibility = View.GONE
            imageProgressLayout!!.showProgress()
            saving = true
            image!!
                .storeThumbnail()
                .onSuccess { storedImage ->
                    RegistrationEvents.logRegistrationPhotoThumbnailed()
                    // The preview bitmap is requested and the upload started in the same step, and
                    // neither waits on the other in this code.
                    image.thumbnail.bindTo(lifecycleTracker).onSuccess { bitmap ->
                        imageProgressLayout!!.imageView.setImageBitmap(bitmap)
                        addPhotoText!!.visibility = View.GONE
                    }
                    // The image is put into RegistrationData before the upload finishes, so
                    // onContinueClicked's photo check passes while saving is still true; a failed
                    // upload removes it again through resetProfile.
                    RegistrationData.getInstance().setProfileImage(image)
                    RegistrationSync.uploadPhoto(storedImage)
                        .bindTo(lifecycleTracker)
                        .onComplete(profileSuccessListener, profileFaultListener)
                }
                .onError(thumbnailFaultListener)
        }
    }

    /**
     * Declared after imagePickerCallback but read only inside its callbacks, which run after
     * construction, so these are initialized by then.
     */
    private val thumbnailFaultListener = Promise.ErrorListener { fault -> onThumbnailFault(fault) }

    private val profileSuccessListener = Promise.SuccessListener<Void?> { result -> onProfileSuccess(result) }

    private val profileFaultListener = Promise.ErrorListener { fault -> onProfileFault(fault) }

    /**
     * Rebinds every view from RegistrationData on each resume, which picks up changes made while
     * other registration steps were shown.
     */
    override fun onResume() {
        super.onResume()
        RegistrationEvents.logRegistrationStartSession()
        refreshFromData()
    }

    override fun onStart() {
        super.onStart()
        // Fills the primary language from the current locale only when none is set, so an existing
        // choice is not overwritten.
        if (RegistrationData.getInstance().primaryLanguage == Language.NONE) {
            RegistrationData.getInstance().setPrimaryLanguage(
                Language.Companion.fromLocale(LocaleUtils.getCurrentLocale()))
        }
    }

    /**
     * While a photo is saving this returns true without asking the base class.
     */
    override fun popBackStackIfPositive(itemId: Int): Boolean {
        return saving || super.popBackStackIfPositive(itemId)
    }

    /**
     * Trims both ends: it first moves startIdx past leading characters at or below ' ' (space and
     * control characters), then moves endIdx back past trailing ones. Example: "  Ann  " ends with
     * startIdx 2 and endIdx 4, returning "Ann".
     */
    private fun removeTrailingWhiteSpace(input: String): String {
        var startIdx = 0
        var endIdx = input.length - 1
        var startWhiteSpaceRemoved = false
        while (startIdx <= endIdx) {
            val checkWhiteSpace = if (!startWhiteSpaceRemoved) input[startIdx] <= ' ' else input[endIdx] <= ' '
            if (!startWhiteSpaceRemoved) {
                if (!checkWhiteSpace) startWhiteSpaceRemoved = true else startIdx++
            } else {
                if (!checkWhiteSpace) break else endIdx--
            }
        }
        // Empty input has endIdx -1, so the loop never runs and subSequence(0, 0) gives an empty
        // string; all-blank input such as "   " moves startIdx to 3, past endIdx 2, and also gives
        // an empty string.
        return input.subSequence(startIdx, endIdx + 1).toString()
    }

    private fun onCancelClicked() {
        showCancelDialog()
    }

    /**
     * Shared failure path for picker, thumbnail and upload errors: removes the image from
     * RegistrationData, clears saving, hides the spinner, and redraws the placeholder and the
     * button colour.
     */
    private fun resetProfile() {
        RegistrationData.getInstance().clearProfileImage()
        saving = false
        imageProgressLayout?.hideProgress()
        updateImageView()
        updateContinueButton()
    }

    /**
     * Focus is cleared first so the name focus listeners log any typed name before the chooser
     * opens; an aspect ratio of 1.0 requests a square image.
     */
    private fun onImageClicked() {
        RegistrationEvents.logRegistrationAddPhotoClicked()
        firstNameInput!!.clearFocus()
        lastNameInput!!.clearFocus()
        ImageSourceChooser
            .create(registrationActivity!!, this)
            .setAspectRatio(1.0)
            .setShowExpressions(false)
            .show(imagePickerCallback, R.string.common_add_your_photo)
    }

    /**
     * Hides the keyboard and clears name focus, stores the gender and redraws both icons, then
     * swaps the persona ids to match.
     */
    private fun onMaleClicked() {
        CommonHelpers.toggleKeyboardForActivity(false, activity)
        firstNameInput!!.clearFocus()
        lastNameInput!!.clearFocus()
        val gender = Gender.MALE
        updateGender(gender)
        switchToMalePersona()
        RegistrationEvents.logRegistrationGenderSet(gender)
    }

    private fun onFemaleClicked() {
        CommonHelpers.toggleKeyboardForActivity(false, activity)
        firstNameInput!!.clearFocus()
        lastNameInput!!.clearFocus()
        val gender = Gender.FEMALE
        updateGender(gender)
        switchToFemalePersona()
        RegistrationEvents.logRegistrationGenderSet(gender)
    }

    /**
     * Logs the trimmed first name when focus leaves the field, and nothing when it is empty; the
     * stored value comes from the text watcher, not from here.
     */
    private fun onFirstNameFocusChanged(view: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            val firstName = firstNameInput!!.textTrimmed
            if (firstName.isNotEmpty()) {
                RegistrationEvents.logRegistrationFirstNameSet(firstName)
            }
        }
    }

    private fun onLastNameFocusChanged(view: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            val lastName = lastNameInput!!.textTrimmed
            if (lastName.isNotEmpty()) {
                RegistrationEvents.logRegistrationLastNameSet(lastName)
            }
        }
    }

    /**
     * Calls showEmailStep on the registration activity; the birthdate text is redrawn from
     * RegistrationData by onResume when the user comes back.
     */
    private fun onBirthdateClicked() {
        firstNameInput!!.clearFocus()
        lastNameInput!!.clearFocus()
        CommonHelpers.toggleKeyboardForActivity(false, activity)
        val registrationActivity = registrationActivity
        registrationActivity!!.showEmailStep()
    }

    /**
     * Calls showTermsOfServiceStep; the location text is redrawn from RegistrationData on resume.
     */
    private fun onLocationClicked() {
        firstNameInput!!.clearFocus()
        lastNameInput!!.clearFocus()
        CommonHelpers.toggleKeyboardForActivity(false, activity)
        val registrationActivity = registrationActivity
        registrationActivity!!.showTermsOfServiceStep()
    }

    /**
     * Calls showPrivacyStep, the same call made by onLanguageOptionalClicked.
     */
    private fun onLanguagesClicked() {
        firstNameInput!!.clearFocus()
        lastNameInput!!.clearFocus()
        CommonHelpers.toggleKeyboardForActivity(false, activity)
        val registrationActivity = registrationActivity
        registrationActivity!!.showPrivacyStep()
    }

    /**
     * Same as onLanguagesClicked, but it also swaps the optional prompt for the languages field
     * right away, the swap bindRegistrationData makes when languages are already set.
     */
    private fun onLanguageOptionalClicked() {
        firstNameInput!!.clearFocus()
        lastNameInput!!.clearFocus()
        CommonHelpers.toggleKeyboardForActivity(false, activity)
        val registrationActivity = registrationActivity
        registrationActivity!!.showPrivacyStep()
        languageOptionalText!!.visibility = View.GONE
        languagesInput!!.visibility = View.VISIBLE
    }

    /**
     * Completeness is decided entirely by RegistrationData; the continue button colour and the
     * last check in onContinueClicked both use it.
     */
    private fun isFormValid(): Boolean {
        return RegistrationData.getInstance().isRegistrationComplete
    }

    /**
     * Checks run in a fixed order and only the first gap is reported: photo, first or last name,
     * location, gender, birthday, primary language. Example: with a photo and both names but
     * neither a location nor a gender, only the location dialog appears and NoLocation is logged.
     */
    private fun onContinueClicked() {
        val data = RegistrationData.getInstance()

        val errorMessage: String?
        if (data.profileImage == null) {
            RegistrationEvents.logRegistrationContinue(RegistrationEvents.RegistrationStep.NoPhoto)
            errorMessage = getString(R.string.registration_welcome_add_photo)
        } else if (TextUtils.isEmpty(data.firstName) || TextUtils.isEmpty(data.lastName)) {
            RegistrationEvents.logRegistrationContinue(RegistrationEvents.RegistrationStep.NoName)
            errorMessage = getString(R.string.registration_name_missing_dialog_message)
        } else if (TextUtils.isEmpty(data.locationId)) {
            RegistrationEvents.logRegistrationContinue(RegistrationEvents.RegistrationStep.NoLocation)
            errorMessage = getString(R.string.registration_location_missing_dialog_message)
        } else if (data.gender == Gender.NOT_SET) {
            RegistrationEvents.logRegistrationContinue(RegistrationEvents.RegistrationStep.NoGender)
            errorMessage = getString(R.string.registration_gender_missing_dialog_message)
        } else if (data.birthday == null) {
            RegistrationEvents.logRegistrationContinue(RegistrationEvents.RegistrationStep.NoBirthday)
            errorMessage = getString(R.string.registration_birthdate_missing_dialog_message)
        } else if (data.primaryLanguage === Language.NONE) {
            RegistrationEvents.logRegistrationContinue(RegistrationEvents.RegistrationStep.NoLanguages)
            errorMessage = getString(R.string.registration_languages_missing_dialog_message)
        } else {
            errorMessage = null
        }
        if (errorMessage != null) {
            OptionsDialogBuilder.forContextWithTheme(activity, R.style.DialogWithCorners)
                .setMessage(errorMessage)
                .setPositiveButton(R.string.common_okay, null)
                .show()
            return
        }

        // Name content is checked only after every field is present; emoji is reported before
        // numbers, and numbers before blacklist, with one toast covering both names.
        val inputRule = InputRule.USER_NAME
        val firstNameValidation = inputRule.validate(data.firstName)
        val lastNameValidation = inputRule.validate(data.lastName)
        if (firstNameValidation == UsernameValidationResult.HAS_EMOJI || lastNameValidation == UsernameValidationResult.HAS_EMOJI) {
            CommonHelpers.showToastRes(
                activity,
                R.string.registration_name_not_allow_emoji,
                1
            )
            return
        }
        if (firstNameValidation == UsernameValidationResult.HAS_NUMBERS || lastNameValidation == UsernameValidationResult.HAS_NUMBERS) {
            CommonHelpers.showToastRes(
                activity,
                R.string.registration_name_not_allow_numbers,
                1
            )
            return
        }
        if (firstNameValidation == UsernameValidationResult.HAS_BLACKLIST || lastNameValidation == UsernameValidationResult.HAS_BLACKLIST) {
            CommonHelpers.showToastRes(
                activity,
                R.string.registration_name_not_allow_blacklist,
                1
            )
            return
        }

        // Last check on RegistrationData's own completeness rule, which can still fail after the
        // checks above pass.
        if (!isFormValid()) {
            RegistrationEvents.logRegistrationContinue()
            CommonHelpers.showToastRes(
                activity,
                R.string.registration_all_fields_required,
                1
            )
            return
        }

        // When every check passes, the continue sound plays and showUserNameStep(true) is called.
        RegistrationEvents.logRegistrationContinue()
        SoundPlayer.getInstance().play(SoundEffect.REG_CONTINUE)
        registrationActivity!!.showUserNameStep(true)
    }

    /**
     * Reached only when storeThumbnail fails; it logs the fault message (or "none") and then
     * clears the image.
     */
    private fun onThumbnailFault(fault: TaskException) {
        val errorMessage = fault.message ?: "none"
        RegistrationEvents.logRegistrationPhotoThumbFailure(errorMessage)
        Log.e(TAG, "Error thumbnailing profile image", fault)
        CommonHelpers.showToastRes(
            activity,
            R.string.toast_image_fail_upload,
            0
        )
        resetProfile()
    }

    /**
     * Only the background colour changes; the button stays clickable, and onContinueClicked
     * repeats the checks itself.
     */
    private fun updateContinueButton() {
        progressBar!!.refresh()
        continueButton?.setBackgroundColor(
            if (isFormValid()) {
                ThemeColor.PRIMARY.getColor(context)
            } else {
                ThemeColor.DISABLED.getColor(context)
            }
        )
    }

    /**
     * Upload failure; unlike a thumbnail failure, no registration event is logged here before the
     * image is cleared.
     */
    private fun onProfileFault(fault: TaskException) {
        Log.e(TAG, "Error setting profile image", fault)
        CommonHelpers.showToastRes(
            activity,
            R.string.toast_image_fail_upload,
            0
        )
        resetProfile()
    }

    /**
     * Clearing saving lets popBackStackIfPositive consult the base class again, and with
     * profileSaved set, updateImageView hides the spinner.
     */
    private fun onProfileSuccess(result: Void?) {
        saving = false
        profileSaved = true
        updateImageView()
        updateContinueButton()
    }

    /**
     * Pushes every stored value into the views. Setting the name text fires the text watchers,
     * which write the trimmed text back into RegistrationData.
     */
    fun bindRegistrationData(data: RegistrationData?) {
        progressBar!!.setValueListener(data)
        progressBar!!.reset()
        updateImageView()
        firstNameInput!!.setText(data!!.firstName)
        lastNameInput!!.setText(data.lastName)
        locationInput!!.text = (data.locationString)
        updateGender(data.gender)
        val birthday = data.birthdayOrEpoch
        // A birthday whose time is 0 (the epoch) is treated as unset, and the field keeps its
        // current text.
        if (birthday.time != 0L) {
            val birthdayCalendar = Calendar.getInstance()
            birthdayCalendar.time = (birthday)
            val year = birthdayCalendar[Calendar.YEAR]
            val month = birthdayCalendar[Calendar.MONTH]
            val day = birthdayCalendar[Calendar.DAY_OF_MONTH]
            birthdateInput!!.text =
                (DateFormat.getMediumDateFormat(getActivity()).format(createBirthdate(year, month, day)))
        }
        progressBar!!.refresh()
        // Only the primary language goes into the selected set that is passed to joinDisplayNames
        // with the full language list.
        val allPersonaLanguages = data.allLanguages
        val selectedPersonaLanguage: MutableSet<Language?> = HashSet()
        val primaryLanguage = data.primaryLanguage
        selectedPersonaLanguage.add(primaryLanguage)
        languagesInput!!.text = Language.joinDisplayNames(
            allPersonaLanguages,
            selectedPersonaLanguage
        )
        // Shows the languages field instead of the optional prompt when there is more than one
        // language, or exactly one that differs from the current locale's language. Example: a
        // single language matching the locale keeps the prompt, while a single other language
        // shows the field. This method never switches them back.
        if (allPersonaLanguages.size > 1 ||
            allPersonaLanguages.size == 1 && primaryLanguage !== Language.Companion.fromLocale(
                LocaleUtils.getCurrentLocale()
            )
        ) {
            languageOptionalText!!.visibility = View.GONE
            languagesInput!!.visibility = View.VISIBLE
        }
    }

    /**
     * The indexed set maps to Calendar.set(year, month, day, 0, 0, 0), putting the date at local
     * midnight; milliseconds keep whatever value getInstance gave.
     */
    private fun createBirthdate(year: Int, month: Int, day: Int): Date {
        val birthdateCal = Calendar.getInstance()
        birthdateCal[year, month, day, 0, 0] = 0
        return birthdateCal.time
    }

    private fun refreshFromData() {
        bindRegistrationData(RegistrationData.getInstance())
        updateContinueButton()
    }

    /**
     * Shows the stored image by URI, or else the placeholder, and keeps addPhotoText visible only
     * in the placeholder case.
     */
    private fun updateImageView() {
        val profileImage = RegistrationData.getInstance().profileImage
        if (profileImage != null) {
            imageProgressLayout?.imageView?.setImageURI(profileImage.imageUri)
            addPhotoText?.visibility = View.GONE
        } else {
            imageProgressLayout?.imageView?.setImageResource(R.drawable.vector_placeholder_profile)
            addPhotoText?.visibility = View.VISIBLE
        }
        // Here the spinner is hidden only after a successful save; during saving it stays, and
        // failures hide it in resetProfile.
        if (!saving && profileSaved) {
            imageProgressLayout?.hideProgress()
        }
    }

    /**
     * Touches outside do not close the dialog, so the user must pick one of ProfileBackView's two
     * actions.
     */
    private fun showCancelDialog() {
        dialog = OptionsDialogBuilder.forContext(context)
            .setCanceledOnTouchOutside(false)
            .setView(
                ProfileBackView(
                    requireContext(),
                    object : ProfileBackView.Listener {
                        override fun onSignIn() {
                            if (dialog != null) {
                                dialog!!.dismiss()
                            }

                            // Sign in dismisses the dialog and then sends a back press to the
                            // activity; continue only dismisses it.
                            if (activity != null) {
                                activity!!.onBackPressed()
                            }
                        }

                        override fun onContinue() {
                            if (dialog != null) {
                                dialog!!.dismiss()
                            }
                        }
                    }
                )
            )
            .show()

        // The transparent window background leaves only the custom view's own drawing visible.
        if (dialog != null && dialog!!.window != null) {
            dialog!!.window!!.setBackgroundDrawableResource(R.color.transparent)
        }
    }

    /**
     * Stores the gender first, then draws the chosen side as a two-layer icon tinted with the
     * primary theme colour and the other side as inactive; any other gender, such as NOT_SET,
     * shows both as inactive.
     */
    private fun updateGender(gender: Gender) {
        RegistrationData.getInstance().setGender(gender)
        if (gender == Gender.MALE) {
            femaleImage?.setImageResource(R.drawable.new_inactive_f)
            maleImage?.setImageDrawable(
                CommonHelpers.createTwoLayerIcon(
                    R.drawable.new_active_m,
                    resources.getColor(R.color.transparent),
                    R.drawable.new_themed_active_m,
                    ThemeColor.PRIMARY.getColor(context),
                )
            )
        } else if (gender == Gender.FEMALE) {
            maleImage?.setImageResource(R.drawable.new_inactive_m)
            femaleImage?.setImageDrawable(
                CommonHelpers.createTwoLayerIcon(
                    R.drawable.new_active_f,
                    resources.getColor(R.color.transparent),
                    R.drawable.new_themed_active_f,
                    ThemeColor.PRIMARY.getColor(context),
                )
            )
        } else {
            maleImage?.setImageResource(R.drawable.new_inactive_m)
            femaleImage?.setImageResource(R.drawable.new_inactive_f)
        }
        updateContinueButton()
    }

    // Swaps persona id 53 for 45 in the selected personas
    private fun switchToMalePersona() {
        // The set is read, changed and written back with setPersonas; if neither id is present, it
        // is written back unchanged.
        val personas = RegistrationData.getInstance().personas
        if (personas.contains(53)) {
            personas.remove(53)
            personas.add(45)
        }
        RegistrationData.getInstance().setPersonas(personas)
    }

    // Swaps persona id 45 for 53 in the selected personas
    private fun switchToFemalePersona() {
        val personas = RegistrationData.getInstance().personas
        if (personas.contains(45)) {
            personas.remove(45)
            personas.add(53)
        }
        RegistrationData.getInstance().setPersonas(personas)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.registration_setup_profile_fragment, parent, false)
    }

    /**
     * All views are found before listeners are attached. One NoDigitFilter instance, with one
     * listener for its toasts, is shared by both name fields.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        setupActionBar(view, R.string.registration_welcome_set_up_profile, photoClickListener)
        activity = getActivity()

        progressBar = view.findViewById(R.id.clip_drawable_progress_bar)
        imageProgressLayout = view.findViewById(R.id.image_progress_layout)
        addPhotoText = view.findViewById(R.id.registration_add_photo_text)
        firstNameInput = view.findViewById(R.id.first_name_input)
        lastNameInput = view.findViewById(R.id.last_name_input)
        val nameFilter = NoDigitFilter()
        nameFilter.listener = nameFilterListener
        firstNameInput?.filters = arrayOf<InputFilter>(nameFilter)
        lastNameInput?.filters = arrayOf<InputFilter>(nameFilter)
        locationInput = view.findViewById(R.id.location_input)
        birthdateInput = view.findViewById(R.id.birthdate_input)
        languagesInput = view.findViewById(R.id.languages_input)
        languageOptionalText = view.findViewById(R.id.language_optional_text)
        femaleContainer = view.findViewById(R.id.profile_female_container)
        femaleImage = view.findViewById(R.id.profile_female_image_view)
        maleContainer = view.findViewById(R.id.profile_male_container)
        maleImage = view.findViewById(R.id.profile_male_image_view)
        continueButton = view.findViewById(R.id.continue_button)

        // Uniform auto-size on addPhotoText is applied only on API 26 and above.
        if (addPhotoText != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(
                addPhotoText!!,
                TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
            )
        }

        firstNameInput?.addTextChangedListener(firstNameWatcher)
        firstNameInput?.onFocusChangeListener = firstNameFocusListener
        lastNameInput?.addTextChangedListener(lastNameWatcher)
        lastNameInput?.onFocusChangeListener = lastNameFocusListener

        imageProgressLayout?.setOnThrottledClickListener(imageClickListener)
        locationInput?.setOnThrottledClickListener(locationClickListener)
        maleContainer?.setOnThrottledClickListener(maleClickListener)
        femaleContainer?.setOnThrottledClickListener(femaleClickListener)
        birthdateInput?.setOnThrottledClickListener(birthdateClickListener)
        languageOptionalText?.setOnThrottledClickListener(languageOptionalClickListener)
        languagesInput?.setOnThrottledClickListener(languagesClickListener)
        continueButton?.setOnThrottledClickListener(continueClickListener)


        // The registration text choice is read from user data first, and null means no choice has
        // been stored.
        var flag: Boolean?
        flag = UserDataManager.getInstance().shouldUseNewRegistrationText()

        Log.e(TAG, "useNewRegText UserData value: " + flag)

        // No stored choice yet: take it from remote config and remember it
        if (flag == null) {
            val isEnabled: Boolean = RemoteConfigManager.getInstance().isEnabled
            flag = isEnabled

            // Once the remote value is stored, later openings read it back, so the A/B event is
            // logged only when the stored value was null.
            UserDataManager.getInstance().setUseNewRegistrationText(isEnabled)
            AppEvents.AbTestEvents.logAbTestUseNewRegistrationText(isEnabled)

            Log.e(TAG, "FBRC value: " + isEnabled)


        }

        // True shows the new label text and its subtitle; otherwise the old label shows with the
        // subtitle hidden.
        if (flag != null && flag == true) {
            val addYourPhotoLabel = view.findViewById<HTextView>(ViewIds.add_your_photo_label)
            addYourPhotoLabel.text = resources.getText(R.string.common_add_your_photo_new)
            val addYourPhotoSubtitleLabel = view.findViewById<HTextView>(ViewIds.add_your_photo_subtitle_label)
            addYourPhotoSubtitleLabel.visibility = View.VISIBLE

        } else {
            val addYourPhotoLabel = view.findViewById<HTextView>(ViewIds.add_your_photo_label)
            addYourPhotoLabel.text = resources.getText(R.string.common_add_your_photo)
            val addYourPhotoSubtitleLabel = view.findViewById<HTextView>(ViewIds.add_your_photo_subtitle_label)
            addYourPhotoSubtitleLabel.visibility = View.GONE
        }
    }

    /**
     * A fresh chooser with the same callback handles the result; if it returns true, the result is
     * consumed and the base class is skipped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppEvents.PhotoEvents.logPhotoDebug("RSPF.oAR outer")
        if (ImageSourceChooser.create(registrationActivity!!, this)
                .setResultCallback(imagePickerCallback)
                .onActivityResult(requestCode, resultCode, data)
        ) {
            AppEvents.PhotoEvents.logPhotoDebug("RSPF.oAR inner")
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private val TAG = SetupProfileFragment::class.java.simpleName

        fun newInstance(): SetupProfileFragment {
            return SetupProfileFragment()
        }
    }
}
