package com.hello.hello.registration.dialogs

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import com.hello.application.R
import com.hello.hello.enums.AppLocale
import com.hello.hello.enums.InputRule
import com.hello.hello.enums.SoundEffect
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.LocaleUtils
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.themed.ClipDrawableProgressBar
import com.hello.hello.helpers.themed.HCheckBox
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRoundedButton
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.registration.BaseRegistrationFormFragment
import com.hello.hello.registration.RegistrationActivity
import com.hello.hello.service.RegistrationData
import com.hello.hello.service.AppEvents
import com.hello.hello.service.AppEvents.RegistrationEvents
import com.hello.hello.service.SessionManager
import com.hello.hello.service.SoundPlayer
import com.hello.hello.service.UserPreferences
import com.hello.hello.service.sync.RegistrationSync
import com.hello.hello.service.sync.SyncAuth
import com.hello.hello.settings.subpages.editprofile.EditProfilePhoneNumberDialog
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber

class PhoneRegistrationFragment : BaseRegistrationFormFragment() {
    private var progressBar: ClipDrawableProgressBar? = null
    private var errorText: HTextView? = null
    private var phoneNumberText: HTextView? = null
    private var passwordText: HEditText? = null
    private var showPasswordCheckBox: HCheckBox? = null
    private var showPasswordLabel: HTextView? = null
    private var continueButton: HRoundedButton? = null
    private var savingIndicator: HLoadingIndicator? = null
    private var useEmailText: HTextView? = null
    // True while a request is running; keeps the 'Continue' button disabled.
    private var submitting = false
    /**
     * Only setPhoneNumber and restorePhoneNumber assign this. The text filled in onViewCreated is
     * display only. Continue stays disabled while this is null.
     */
    private var phoneNumber: PhoneNumber? = null
    /**
     * Click listener for clicks inside the back arrow of the action bar.
     */
    private val backClickListener = View.OnClickListener { view -> onBackClick(view) }
    /**
     * Listener for when the user toggles the 'Show Password' check box.
     */
    private val showPasswordListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked -> onShowPasswordToggled(buttonView, isChecked) }
    /**
     * Listener for clicks inside the 'Continue' button.
     */
    private val continueClickListener = View.OnClickListener { view -> onContinueClick(view) }
    private val passwordWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            // Re-evaluate the 'Continue' button whenever the password changes.
            updateContinueButton()
        }
    }
    /**
     * Click listener for clicks inside the 'Use Email' button.
     */
    private val useEmailClickListener = View.OnClickListener { view -> onUseEmailClick(view) }
    private val registerCallback = Promise.SuccessListener<Void> { result -> onRegisterSuccess(result) }
    private val registerErrorCallback = Promise.ErrorListener { error -> onRegisterError(error) }
    // Callbacks for transferring to a staging server.
    private val transferCallback = Promise.SuccessListener<Void> { result -> onTransferSuccess(result) }
    private val transferErrorCallback = Promise.ErrorListener { error -> onTransferError(error) }

    /**
     * The keyboard is hidden before the back stack is popped.
     */
    override fun popBackStackIfPositive(tag: Int): Boolean {
        finishHost()
        return super.popBackStackIfPositive(tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val v: View = inflater.inflate(R.layout.registration_phone_fragment, container, false)
        setupActionBar(v, R.string.register_create_account_title, backClickListener)
        return v
    }

    /**
     * The fields are re-enabled on every resume, even while a request is still running.
     */
    override fun onResume() {
        super.onResume()
        updateContinueButton()
        passwordText?.setEnabled(true)
        phoneNumberText?.setEnabled(true)
    }

    /**
     * This runs on every start. A stored null phone never clears the current number.
     */
    override fun onStart() {
        super.onStart()
        val registrationData: RegistrationData = RegistrationData.getInstance()
        restorePhoneNumber(registrationData)
        RegistrationEvents.logRegistrationVerifyPhonePresent()
    }

    /**
     * The number and password are stored before super.onStop. Values edited since Continue was
     * pressed overwrite the earlier save.
     */
    override fun onStop() {
        // Save the entered phone number and password.
        val registrationData: RegistrationData = RegistrationData.getInstance()
        registrationData.setPhone(phoneNumber).setPassword(passwordText?.getText().toString())
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressBar = view.findViewById(R.id.clip_drawable_progress_bar)
        errorText = view.findViewById(R.id.registration_phone_fragment_error_text)
        phoneNumberText = view.findViewById(R.id.registration_phone_fragment_phone_number_text)
        passwordText = view.findViewById(R.id.registration_phone_fragment_password_text)
        showPasswordCheckBox = view.findViewById(R.id.registration_phone_fragment_show_password_check_box)
        showPasswordLabel = view.findViewById(R.id.registration_phone_fragment_show_password_label)
        continueButton = view.findViewById(R.id.registration_phone_fragment_continue_button)
        savingIndicator = view.findViewById(R.id.savingIndicator)
        useEmailText = view.findViewById(R.id.registration_phone_fragment_use_email_text)

        // findViewById is typed non-null here, so the layout must contain the back arrow.
        val backArrow: View = view.findViewById(R.id.actionBarBackArrow)

        ViewClickUtils.setOnThrottledClickListener(backArrow, backClickListener)
        showPasswordCheckBox?.setOnCheckedChangeListener(showPasswordListener)

        phoneNumberText?.setOnClickListener(::onSignInClick)

        continueButton?.let { ViewClickUtils.setOnThrottledClickListener(it, continueClickListener) }
        useEmailText?.let { ViewClickUtils.setOnThrottledClickListener(it, useEmailClickListener) }
        passwordText?.addTextChangedListener(passwordWatcher)

        phoneNumberText?.setTextColor(ThemeColor.PRIMARY.getColor(getContext()))
        passwordText?.setTextColor(ThemeColor.PRIMARY.getColor(getContext()))
        showPasswordCheckBox?.setForegroundColor(ThemeColor.PRIMARY.getColor(getContext()))
        showPasswordLabel?.setTextColor(ThemeColor.PRIMARY.getColor(getContext()))
        savingIndicator?.setSpinnerColor(ThemeColor.PRIMARY.getColor(getContext()))
        savingIndicator?.setIconColor(ThemeColor.PRIMARY.getColor(getContext()))
        savingIndicator?.setTextColor(ThemeColor.PRIMARY.getColor(getContext()))

        // Set the last used phone number in the text box.
        if (savedInstanceState == null) {
            val lastLogin = UserPreferences.getInstance().getLastValidLogin()
            val num: String = LocaleUtils.formatDisplayPhoneNumber(lastLogin)
            setDisplayPhone(num, LocaleUtils.getCurrentLocale().id)
        }

        // RegistrationData feeds the progress bar. updateContinueButton refreshes it.
        progressBar?.setValueListener(RegistrationData.getInstance())

        useEmailText?.setText(requestManager.formatHtmlResource(R.string.register_phone_fragment_use_email_html_formatted,
                ThemeColor.PRIMARY.id))
    }

    /**
     * The field and the displayed text change together. Continue is re-evaluated here as well.
     */
    fun setPhoneNumber(phoneNumber: PhoneNumber?) {
        this.phoneNumber = phoneNumber
        phoneNumberText?.setText(LocaleUtils.formatDisplayPhoneNumber(phoneNumber))
        updateContinueButton()
    }

    private fun onBackClick(view: View) {
        finishHost()
        val activity = getActivity()
        activity?.onBackPressed()
    }

    private fun onSignInClick(view: View) {
        val dialog = EditProfilePhoneNumberDialog.FACTORY.newInstance(
            true,
            EditProfilePhoneNumberDialog.Source.REGISTER
        )
        dialog.show(parentFragmentManager, EditProfilePhoneNumberDialog::class.java.simpleName)
    }

    /**
     * Both fields are disabled first. They are re-enabled by the invalid-number dialog, by the
     * register callbacks or by onResume.
     */
    private fun onContinueClick(view: View) {
        // Disable password and phone-number until you get a response.
        passwordText?.setEnabled(false)
        phoneNumberText?.setEnabled(false)

        val formattedPhoneNumberText = LocaleUtils.formatPhoneNumber(phoneNumber)
        if (!InputRule.isValidPhoneNumber(formattedPhoneNumberText)) {
            // Log this event.
            logPhoneEntry(false)

            // If the phone number is invalid, alert user.
            CommonHelpers.showCommonDialogWithRes(getActivity() as Context,
                    R.string.dialog_invalid_numer_title,
                    R.string.dialog_invalid_number_message,
                    R.string.common_ok,
                    {
                        passwordText?.setEnabled(true)
                        phoneNumberText?.setEnabled(true)
                    })
        } else {
            continueButton?.setVisibility(View.GONE)
            savingIndicator?.setVisibility(View.VISIBLE)
            finishHost()
            // This is set before any request starts, so the updateContinueButton call at the end
            // disables Continue.
            submitting = true
            // Save the phone number and password.
            val data: RegistrationData = RegistrationData.getInstance()
            // The number and password are stored before the request starts, and onStop stores them
            // again.
            data.setPhone(phoneNumber).setPassword(passwordText?.getText().toString())

            // Used to auto-fill the phone number should the user ever logout.
            UserPreferences.getInstance().setLastValidLogin(phoneNumber)

            // Check if it is a test phone number.
            val sessionManager: SessionManager = SessionManager.getInstance()
            // A test number moves to staging only when the current host is a known one. Otherwise
            // it registers on the current server like any other number.
            if (InputRule.isTestPhoneNumber(formattedPhoneNumberText)) {
                // Test numbers are moved to the staging server when the current host is a known one.
                val serverUrl: String = sessionManager.getApiUrl()
                if (CommonHelpers.isKnownHost(serverUrl)) {
                    // Change the server to the staging server's address.
                    sessionManager.setApiUrl("https://staging.api.example")

                    // Move the user to the staging server using the RegistrationSync.
                    RegistrationSync.transferGuestToStaging(false)
                            .bindTo(lifecycleTracker)
                            .listen(transferCallback, transferErrorCallback)
                } else {
                    // Register phone through RegistrationSync.
                    RegistrationSync.sendPhoneCode()
                            .bindTo(lifecycleTracker)
                            .listen(registerCallback, registerErrorCallback)
                }
            } else {
                // Register phone through RegistrationSync.
                RegistrationSync.sendPhoneCode()
                        .bindTo(lifecycleTracker)
                        .listen(registerCallback, registerErrorCallback)
            }
        }
        // This runs on both branches. In the invalid-number branch submitting is still false, so
        // only phoneNumber and the password length decide.
        updateContinueButton()
    }

    /**
     * Unlike onContinueClick, this does not set submitting. onRegisterResult still clears it.
     */
    private fun registerPhone() {
        // Called from the sign-in button of the account-in-use dialog.
        continueButton?.setVisibility(View.GONE)
        savingIndicator?.setVisibility(View.VISIBLE)
        SyncAuth.loginRegistration(false)
            .bindTo(lifecycleTracker)
            .whenDone { result, error -> onRegisterResult(result, error) }
    }

    /**
     * Any login error shows a toast and finishes the whole activity.
     */
    private fun onRegisterResult(result: Void?, error: TaskException?) {
        submitting = false
        updateContinueButton()
        continueButton?.setVisibility(View.VISIBLE)
        savingIndicator?.setVisibility(View.GONE)
        RegistrationEvents.logRegistrationLogin(
            error == null,
            AppEvents.SessionEvents.LoginMethod.PHONE
        )
        if (error != null) {
            // The activity is finished after this, so no retry is offered from this screen.
            Log.e(TAG, "Error logging in", error)
            CommonHelpers.showToastRes(getActivity(), R.string.login_already_joined, Toast.LENGTH_LONG)
            val activity: Activity? = getActivity()
            activity?.finish()
            return
        }

        val registrationActivity: RegistrationActivity? = registrationActivity
        registrationActivity?.continueAfterSync()
    }

    /**
     * Called when the user toggles the 'Show Password' check box.
     */
    private fun onShowPasswordToggled(buttonView: CompoundButton, isChecked: Boolean) {
        // The check box unchecked means masked input, checked means plain text.
        var method: TransformationMethod? = PasswordTransformationMethod.getInstance()
        if (isChecked) {
            method = HideReturnsTransformationMethod.getInstance()
        }

        val text = passwordText
        if (text != null) {
            // The selection is read before the transformation changes and put back after, so the
            // cursor keeps its position.
            val selectionStart: Int = text.getSelectionStart()
            val selectionEnd: Int = text.getSelectionEnd()
            passwordText?.setTransformationMethod(method)
            passwordText?.setSelection(selectionStart, selectionEnd)
        }
    }

    /**
     * Called when the user clicks the 'Use Email' button.
     */
    private fun onUseEmailClick(view: View?) {
        finishHost()
        // This fragment must be hosted by PhoneEmailToggleFragment. A different parent fails the
        // cast, and no parent fails at the !!.
        val parent: PhoneEmailToggleFragment? = getParentFragment() as PhoneEmailToggleFragment?
        parent!!.showEmailFragment()
    }

    /**
     * Responds to a result from registering the phone number to the new session on the
     * back end server.
     *
     * @param result An void value from the correct signature, it will always be null.
     */
    private fun onRegisterSuccess(result: Void?) {
        // This does not navigate. It only restores the form and clears the activity's error step.
        submitting = false
        continueButton?.setVisibility(View.VISIBLE)
        savingIndicator?.setVisibility(View.GONE)
        updateContinueButton()
        passwordText?.setEnabled(true)
        phoneNumberText?.setEnabled(true)
        SoundPlayer.getInstance().play(SoundEffect.REG_CONTINUE)

        // Hide the error step if need be
        val registrationActivity: RegistrationActivity? = registrationActivity
        registrationActivity?.showErrorStep(false)

        // Add metrics entry
        logPhoneEntry(true)
    }

    private fun onRegisterError(error: TaskException) {
        passwordText?.setEnabled(true)
        phoneNumberText?.setEnabled(true)

        val registrationActivity: RegistrationActivity? = registrationActivity
        // When the out-of-date dialog is shown, this returns before submitting is cleared. The
        // saving indicator then stays up and Continue stays disabled.
        if (registrationActivity!!.showClientOutOfDateDialog(error.getErrorCode())) {
            return
        }

        submitting = false
        updateContinueButton()
        continueButton?.setVisibility(View.VISIBLE)
        savingIndicator?.setVisibility(View.GONE)

        // -501 offers sign-in through registerPhone or going back. Every other code logs a failed
        // entry and shows the server message.
        when (error.getErrorCode()) {
            // The account is already in use.
            -501 -> {
                RegistrationEvents.logRegistrationUserAlreadyJoined()
                CommonHelpers.showCommonDialogWithRes(
                    getActivity() as Context,
                    R.string.dialog_account_in_use_title,
                    R.string.dialog_account_in_use_message,
                    R.string.login_sign_in, {
                        registerPhone()
                    },
                    R.string.common_go_back
                )
            }
            else -> {
                // Log this error and record the event.
                Log.e(TAG, "Error verifying phone number", error)
                logPhoneEntry(false)

                // Show the error message.
                errorText?.setText(error.message)

                // Show a dialog or general alert based on the error type.
                when (error.getErrorCode()) {
                    // Invalid phone number.
                    -1101 ->
                        CommonHelpers.showCommonDialogWithRes(
                            getActivity() as Context,
                            R.string.dialog_invalid_numer_title,
                            R.string.dialog_invalid_number_message,
                            R.string.common_ok
                        )
                    // SMS quota exceeded.
                    3202 -> CommonHelpers.showCommonDialogWithRes(
                        getActivity() as Context,
                        R.string.dialog_sms_quota_exceeded_title,
                        R.string.dialog_sms_quota_exceeded_text,
                        R.string.common_ok
                    )
                    else -> CommonHelpers.showToastRes(getActivity(), R.string.toast_update_phone_number_error, Toast.LENGTH_SHORT)
                }
            }
        }
    }

    private fun logPhoneEntry(success: Boolean) {
        val formattedPhoneNumber: String = LocaleUtils.formatPhoneNumber(phoneNumber)

        // Log that a phone number was entered and requesting a verification code.
        val countryCode: String? = if (phoneNumber == null) "null" else phoneNumber!!.countryCode.toString() + ""
        val nationalNumber: String? = if (phoneNumber == null) "null" else phoneNumber!!.nationalNumber.toString() + ""
        RegistrationEvents.logRegistrationSendCodePhone(success, countryCode!!, nationalNumber!!,
                formattedPhoneNumber)
    }

    /**
     * Will continue registration on the staging server via [registerCallback].
     *
     * @param result the result returned by the back end server.
     */
    private fun onTransferSuccess(result: Void?) {
        // Let the back end server know to send a phone verification code.
        RegistrationSync.sendPhoneCode()
                .bindTo(lifecycleTracker)
                .listen(registerCallback, registerErrorCallback)

        // Log this event for the transfer to a different server.
        RegistrationEvents.logRegTransferToStaging(true)
        // Submitting stays true after the transfer, so Continue remains disabled until the
        // sendPhoneCode callbacks clear it.
        submitting = true
        continueButton?.setVisibility(View.VISIBLE)
        savingIndicator?.setVisibility(View.GONE)
        finishHost()
    }

    /**
     * Reports whether the transfer to a different server was successful.
     *
     * @param error the error delivered by the back end server.
     */
    private fun onTransferError(error: TaskException) {
        // Enable the phone number and password fields again.
        passwordText?.setEnabled(true)
        phoneNumberText?.setEnabled(true)

        val registrationActivity: RegistrationActivity? = registrationActivity
        if (registrationActivity!!.showClientOutOfDateDialog(error.getErrorCode())) {
            return
        }

        Log.e(TAG, "Error transferring reg into to staging server", error)
        submitting = false
        continueButton?.setVisibility(View.VISIBLE)
        savingIndicator?.setVisibility(View.GONE)
        updateContinueButton()

        // Report the failed try to transfer to another server.
        RegistrationEvents.logRegTransferToStaging(false)

        // Show the error message.
        errorText?.setText(error.message)
    }

    /**
     * Updates the color and status of the 'Continue' button
     */
    private fun updateContinueButton() {
        // With no password view this yields the string "null", not an empty string.
        val password: String = passwordText?.getText().toString()
        progressBar?.refresh()

        val passwordValid: Boolean = InputRule.isValidPasswordLength(password)
        // Continue is enabled only when no request is running, a number is set and the password
        // length passes.
        val shouldEnable: Boolean = !submitting && phoneNumber != null && passwordValid

        continueButton?.setEnabled(shouldEnable)
        continueButton?.setBackgroundColor(
                if (shouldEnable) ThemeColor.PRIMARY.getColor(getContext())
                else ThemeColor.DISABLED.getColor(getContext())
        )
    }

    /**
     * When restoring a registration session this loads the stored phone number.
     *
     * @param registrationData the restored instance of the user's registration data.
     */
    fun restorePhoneNumber(registrationData: RegistrationData?) {
        // The stored number replaces the field only when one exists, and a null never clears it.
        if (registrationData != null) {
            val phoneNumber: PhoneNumber? = registrationData.getPhone()
            if (phoneNumber != null) {
                this.phoneNumber = phoneNumber
            }
        }
    }

    /**
     * localeId is passed to AppLocale.fromId and stored in RegistrationData, then the text is
     * displayed.
     */
    private fun setDisplayPhone(phoneNumber: String?, localeId: Int) {
        RegistrationData.getInstance().setPhoneCountry(AppLocale.fromId(localeId))
        this.phoneNumberText?.setText(phoneNumber)
    }

    companion object {
        val factory: Factory = Factory()
        private val TAG: String? = PhoneRegistrationFragment::class.java.getSimpleName()
    }

    /**
     * Creates new PhoneRegistrationFragment instances.
     */
    class Factory {

        fun newInstance(): PhoneRegistrationFragment {
            return PhoneRegistrationFragment()
        }
    }
}
