/*
 * Runs the email-and-password step of registration: Continue is enabled only when the email parses
 * as one address and the password has a valid length. Pressing Continue stores both in the shared
 * RegistrationData and preferences, then either moves a test account to the staging server and
 * validates afterwards, or validates the email directly; a successful validation requests an email
 * code. Each async call is bound to lifecycleTracker and answered through the listener fields,
 * whose handlers restore the button, loader, field enablement and the submitting flag. An address
 * already in use offers a dialog that signs in instead.
 */
package com.hello.hello.registration.dialogs

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import com.hello.application.R
import com.hello.hello.enums.InputRule
import com.hello.hello.enums.SoundEffect
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.themed.ClipDrawableProgressBar
import com.hello.hello.helpers.themed.HCheckBox
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRoundedButton
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.ui.setOnThrottledClickListener
import com.hello.hello.registration.BaseRegistrationFormFragment
import com.hello.hello.service.AppEvents
import com.hello.hello.service.RegistrationData
import com.hello.hello.service.SessionManager
import com.hello.hello.service.SoundPlayer
import com.hello.hello.service.UserPreferences
import com.hello.hello.service.sync.RegistrationSync
import com.hello.hello.service.sync.SyncAuth
import com.hello.hello.service.sync.UserSyncService

/**
 * Must sit inside a PhoneEmailToggleFragment for the use-phone link to work, because
 * onUsePhoneClicked casts its parent to that type.
 */
class RegistrationEmailFragment : BaseRegistrationFormFragment() {

    private val backClickListener = View.OnClickListener { view: View ->
        onBackClicked(view)
    }

    private val showPasswordListener = CompoundButton.OnCheckedChangeListener { compoundButton: CompoundButton?, b: Boolean ->
        onShowPasswordToggled(compoundButton, b)
    }

    private val continueClickListener = View.OnClickListener { view: View ->
        onContinueClicked(view)
    }

    /**
     * Any edit to the email clears the field's error flag and the message, so an error from a
     * failed validation disappears as soon as the address changes. Because updateContinueButton
     * dereferences progressBar and continueButton with !!, this watcher may only be attached after
     * those views are found.
     */
    private val emailTextWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            emailText!!.setErrorFound(false)
            errorText?.visibility = View.INVISIBLE
            updateContinueButton()
        }
    }

    private val passwordTextWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            updateContinueButton()
        }
    }

    private val usePhoneClickListener = View.OnClickListener { view: View ->
        onUsePhoneClicked(view)
    }

    /**
     * The promise listeners chain the submit flow: verify success requests a code, code success
     * ends the step and staging success retries the validation, while each error listener has its
     * own recovery handler.
     */
    private val verifyEmailSuccessListener = Promise.SuccessListener<Void> { void: Void? ->
        onVerifySuccess(void)
    }

    private val verifyEmailErrorListener = Promise.ErrorListener { error: TaskException ->
        onEmailVerifyError(error)
    }

    private val sendCodeSuccessListener = Promise.SuccessListener<Void> { void: Void? ->
        onRegistrationContinue(void)
    }

    private val sendCodeErrorListener = Promise.ErrorListener { error: TaskException ->
        onEmailSendError(error)
    }

    private val stagingSuccessListener = Promise.SuccessListener<Void> { void: Void? ->
        onStagingRetry(void)
    }

    private val stagingErrorListener = Promise.ErrorListener { error: TaskException ->
        onStagingTransferError(error)
    }

    private var errorText: HTextView? = null
    private var progressBar: ClipDrawableProgressBar? = null
    private var emailText: HEditText? = null
    private var passwordText: HEditText? = null
    private var showPasswordCheckBox: HCheckBox? = null
    private var showPasswordLabel: HTextView? = null
    private var continueButton: HRoundedButton? = null
    private var loadingIndicator: HLoadingIndicator? = null
    /**
     * Set from Continue until a response arrives; while it is true, updateContinueButton and
     * refreshContinueEnabled keep Continue disabled.
     */
    private var submitting: Boolean = false
    /**
     * Trimmed address captured at Continue time; onVerifySuccess and onStagingRetry read this copy
     * rather than the field, so later edits do not change what is sent.
     */
    private var email: String? = null

    private fun onBackClicked(view: View?) {
        finishHost()
        activity?.onBackPressed()
    }

    private fun onUsePhoneClicked(view: View?) {
        finishHost()
        // The cast throws if the parent fragment is missing or of another type.
        val parentFragment = this.parentFragment as PhoneEmailToggleFragment
        parentFragment.showPhoneFragment()
    }

    /**
     * Completion of the sign-in started from the account-in-use dialog. Both outcomes clear
     * submitting and restore the button; a failure shows the already-joined toast and closes the
     * activity, while success hands off to the registration activity.
     */
    private fun onAccountCreated(v: Void?, error: TaskException?) {
        submitting = false
        updateContinueButton()
        continueButton?.visibility = View.VISIBLE
        loadingIndicator?.visibility = View.GONE
        AppEvents.RegistrationEvents.logRegistrationLogin(error == null, AppEvents.SessionEvents.LoginMethod.EMAIL)
        if (error != null) {
            Log.e(TAG, "Error logging in", error)
            CommonHelpers.showToastRes(activity, R.string.login_already_joined, Toast.LENGTH_LONG)
            activity?.finish()
        } else {
            registrationActivity?.continueAfterSync()
        }
    }

    /**
     * A checked box selects HideReturnsTransformationMethod, which shows the password as plain
     * text; unchecked restores the masking PasswordTransformationMethod.
     */
    private fun onShowPasswordToggled(checkBox: CompoundButton?, isChecked: Boolean) {
        val v = PasswordTransformationMethod.getInstance()
        val v1 = HideReturnsTransformationMethod.getInstance()
        val method = if (isChecked) {
            v1
        } else {
            v
        }

        passwordText?.let { editText ->
            val selectionStart = editText.selectionStart
            val selectionEnd = editText.selectionEnd
            passwordText?.transformationMethod = method
            // Keep the user's selection after switching the transformation
            if (selectionStart >= 0 && selectionStart < selectionEnd) {
                // Only a real range is restored: a selection of 2..5 is reapplied, but a plain
                // cursor at 4, where start equals end, is not.
                passwordText?.setSelection(selectionStart, selectionEnd)
            }
        }
    }

    /**
     * Sends nothing itself: it logs the send-code outcome along with both the raw and the trimmed
     * email text.
     */
    private fun sendVerificationEmail(success: Boolean) {
        val email = emailText!!.text.toString()
        val emailTrimmed = emailText!!.textTrimmed
        AppEvents.RegistrationEvents.logRegistrationSendCodeEmail(success, email, emailTrimmed)
    }

    private fun isEmailFilled(): Boolean {
        if (emailText!!.text == null) {
            return false
        }

        val email = emailText!!.text.toString()
        val split = email.split("@").toTypedArray()
        if (split.size != 2) {
            return false
        }

        val oldDomain = split[1]
        val newDomain = CommonHelpers.normalizeEmailDomain(oldDomain)
        return InputRule.isValidEmail(if (newDomain != oldDomain) split[0] + "@" + newDomain else email)
    }

    private fun isPasswordValid(): Boolean = InputRule.isValidPasswordLength(passwordText!!.text.toString())

    /**
     * Combines the submitting flag, the email check with domain normalization and the password
     * length rule, and colors the button PRIMARY when enabled or DISABLED otherwise. Called after
     * every edit and every async outcome.
     */
    private fun updateContinueButton() {
        progressBar!!.refresh()
        val enabled = !submitting && isEmailFilled() && isPasswordValid()
        continueButton!!.isEnabled = enabled
        continueButton?.setBackgroundColor(
                (if (enabled) ThemeColor.PRIMARY
                else ThemeColor.DISABLED).getColor(context))
    }

    /**
     * If the out-of-date dialog is shown it returns with only the fields re-enabled, leaving
     * submitting set and the loader visible; otherwise it restores the button, logs the failed
     * transfer and shows the server message.
     */
    private fun onStagingTransferError(e: TaskException) {
        passwordText!!.isEnabled = true
        emailText!!.isEnabled = true
        if (this.registrationActivity!!.showClientOutOfDateDialog(e.errorCode)) {
            return
        }
        Log.e(TAG, "Error transferring reg into to staging server", e)
        submitting = false
        continueButton!!.visibility = View.VISIBLE
        loadingIndicator!!.visibility = View.GONE
        updateContinueButton()
        AppEvents.RegistrationEvents.logRegTransferToStaging(false)
        errorText!!.text = e.message
        errorText!!.visibility = View.VISIBLE
    }

    /**
     * Unlike updateContinueButton, this validates the raw email text without domain normalization
     * and leaves the button color and progress bar untouched.
     */
    private fun refreshContinueEnabled() {
        if (submitting) {
            continueButton?.isEnabled = false
            return
        }

        val emailValid = InputRule.isValidEmail(emailText?.text.toString())
        val passwordValid = InputRule.isValidPasswordLength(passwordText?.text.toString())
        continueButton!!.isEnabled = emailValid && passwordValid
    }

    /**
     * Only a non-empty stored email replaces the field text; null data or an empty email leave
     * whatever is there, such as the last valid email set in onViewCreated.
     */
    fun restoreEmail(registration: RegistrationData?) {
        if (registration != null) {
            val email = registration.email
            if (!email.isNullOrEmpty()) {
                emailText?.setText(email)
            }
        }
    }

    private fun focusEmail() {
        emailText?.requestFocus()
        showKeyboard()
    }

    /**
     * Code-sent success: clears submitting, puts the button back, re-enables both fields, plays
     * the continue sound and asks the registration activity to show its step before logging the
     * success.
     */
    private fun onRegistrationContinue(v: Void?) {
        submitting = false
        continueButton?.visibility = View.VISIBLE
        loadingIndicator?.visibility = View.GONE
        passwordText?.isEnabled = true
        emailText?.isEnabled = true
        updateContinueButton()
        SoundPlayer.getInstance().play(SoundEffect.REG_CONTINUE)
        registrationActivity?.showErrorStep(true)
        sendVerificationEmail(true)
    }

    /**
     * As in the other error handlers, an out-of-date dialog ends handling with only the fields
     * re-enabled.
     */
    private fun onEmailSendError(error: TaskException) {
        passwordText!!.isEnabled = true
        emailText!!.isEnabled = true
        if (registrationActivity!!.showClientOutOfDateDialog(error.errorCode)) {
            return
        }

        submitting = false
        updateContinueButton()
        continueButton!!.visibility = View.VISIBLE
        loadingIndicator!!.visibility = View.GONE

        // Error code -501 takes the account-in-use path: it logs the event and offers a dialog
        // whose sign-in button calls startRegistration and whose go-back button has no action; any
        // other code logs a failed send and shows the server message inline.
        if (error.errorCode == -501) {
            AppEvents.RegistrationEvents.logRegistrationUserAlreadyJoined()
            CommonHelpers.showCommonDialogWithRes(
                    activity as Context,
                    R.string.dialog_account_in_use_title,
                    R.string.dialog_account_in_use_message,
                    R.string.login_sign_in,
                    {
                        startRegistration()
                    },
                    R.string.common_go_back,
                    null)
        } else {
            Log.e(TAG, "Error sending code for email", error)
            sendVerificationEmail(false)
            errorText?.text = error.message
            errorText?.visibility = View.VISIBLE
        }
    }

    /**
     * Email accepted: saves the captured address and the current password, then requests the email
     * code, whose outcome arrives at onRegistrationContinue or onEmailSendError; submitting stays
     * true until then.
     */
    private fun onVerifySuccess(void: Void?) {
        val registrationData = RegistrationData.getInstance()
                .setEmail(email)
        registrationData.setPassword(passwordText!!.text.toString())

        RegistrationSync.sendEmailCode()
                .bindTo(lifecycleTracker)
                .listen(sendCodeSuccessListener, sendCodeErrorListener)
        AppEvents.RegistrationEvents.logRegistrationVerifyEmail(true)
        submitting = true
        finishHost()
    }

    /**
     * Unlike the other handlers, the out-of-date case returns before the fields are re-enabled.
     * Otherwise the email field is flagged as the faulty input, the password flag is cleared and
     * the server message is shown.
     */
    private fun onEmailVerifyError(error: TaskException) {
        if (registrationActivity!!.showClientOutOfDateDialog(error.errorCode)) {
            return
        }

        Log.e(TAG, "Error verifying email", error)
        submitting = false
        AppEvents.RegistrationEvents.logRegistrationVerifyEmail(false)
        emailText?.isEnabled = true
        passwordText?.isEnabled = true
        emailText?.setErrorFound(true)
        errorText?.text = error.message
        errorText?.visibility = View.VISIBLE
        passwordText?.setErrorFound(false)
        continueButton?.visibility = View.VISIBLE
        loadingIndicator?.visibility = View.GONE
        updateContinueButton()
    }

    /**
     * Re-enables both fields on every resume, since onContinueClicked disables them.
     */
    override fun onResume() {
        super.onResume()
        updateContinueButton()
        passwordText?.isEnabled = true
        emailText?.isEnabled = true
    }

    /**
     * Runs after onViewCreated, so a non-empty email saved in RegistrationData overrides the last
     * valid email set there.
     */
    override fun onStart() {
        super.onStart()
        val registration = RegistrationData.getInstance()
        restoreEmail(registration)
        AppEvents.RegistrationEvents.logRegistrationVerifyEmailPresent()
    }

    /**
     * Saves the trimmed email and the password into the shared RegistrationData before stopping,
     * so onStart can restore the email when the screen returns.
     */
    override fun onStop() {
        val registration = RegistrationData.getInstance().setEmail(emailText!!.textTrimmed)
        registration.setPassword(passwordText!!.text.toString())
        super.onStop()
    }

    override fun popBackStackIfPositive(count: Int): Boolean {
        finishHost()
        return super.popBackStackIfPositive(count)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.registration_email_fragment, container, false)
        setupActionBar(view, R.string.register_create_account_title, backClickListener)
        return view
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Views are looked up before any listener is attached, because the setText of the last
        // valid email fires the email watcher, which needs progressBar and continueButton.
        progressBar = view.findViewById<ClipDrawableProgressBar>(R.id.clip_drawable_progress_bar)
        errorText = view.findViewById<HTextView>(R.id.registration_email_fragment_error_text)
        emailText = view.findViewById<HEditText>(R.id.registration_email_fragment_email_text)
        passwordText = view.findViewById<HEditText>(R.id.registration_email_fragment_password_text)
        showPasswordCheckBox = view.findViewById<HCheckBox>(R.id.registration_email_fragment_show_password_check_box)
        showPasswordLabel = view.findViewById<HTextView>(R.id.registration_email_fragment_show_password_label)
        continueButton = view.findViewById<HRoundedButton>(R.id.registration_email_fragment_continue_button)
        loadingIndicator = view.findViewById<HLoadingIndicator>(R.id.savingIndicator)
        val usePhoneTextView = view.findViewById<TextView>(R.id.registration_email_fragment_use_phone_text)
        val backArrowButton = view.findViewById<View>(R.id.actionBarBackArrow)

        backArrowButton.setOnThrottledClickListener(backClickListener)

        showPasswordCheckBox?.setOnCheckedChangeListener(showPasswordListener)

        emailText?.addTextChangedListener(emailTextWatcher)
        continueButton?.let {
            it.setOnThrottledClickListener(continueClickListener)
        }

        usePhoneTextView.setOnThrottledClickListener(usePhoneClickListener)

        passwordText?.addTextChangedListener(passwordTextWatcher)
        emailText?.setTextColor(ThemeColor.PRIMARY.getColor(context))
        passwordText?.setTextColor(ThemeColor.PRIMARY.getColor(context))
        showPasswordCheckBox?.setForegroundColor(ThemeColor.PRIMARY.getColor(context))
        showPasswordLabel?.setTextColor(ThemeColor.PRIMARY.getColor(context))
        loadingIndicator?.setSpinnerColor(ThemeColor.PRIMARY.getColor(context))
        loadingIndicator?.setIconColor(ThemeColor.PRIMARY.getColor(context))
        loadingIndicator?.setTextColor(ThemeColor.PRIMARY.getColor(context))
        // This setText fires emailTextWatcher, so updateContinueButton already runs once with the
        // restored address.
        emailText?.setText(UserPreferences.getInstance().lastValidEmail)
        progressBar?.setValueListener(RegistrationData.getInstance())
        refreshContinueEnabled()
        focusEmail()
        usePhoneTextView.setText(requestManager.formatHtmlResource(R.string.register_email_fragment_use_phone_html_formatted, ThemeColor.PRIMARY.id))
    }

    /**
     * Both fields are locked first; when the inputs pass, the loader replaces the button,
     * submitting is set, and the trimmed email and password are saved to RegistrationData and as
     * the last valid email before any network call.
     */
    private fun onContinueClicked(view: View) {
        passwordText!!.isEnabled = false
        emailText!!.isEnabled = false
        if (isEmailFilled() && isPasswordValid()) {
            continueButton!!.visibility = View.GONE
            loadingIndicator!!.visibility = View.VISIBLE
            finishHost()
            submitting = true
            email = emailText!!.textTrimmed
            val sessionManager = SessionManager.getInstance()
            val testEmail = InputRule.isTestEmail(email)
            val registrationData = RegistrationData.getInstance().setEmail(email)
            registrationData.setPassword(passwordText!!.text.toString())
            UserPreferences.getInstance().setLastValidEmail(email)
            val apiUrl = sessionManager.apiUrl
            // Test accounts are moved to the staging server before the email is validated
            if (CommonHelpers.isKnownHost(apiUrl) && testEmail) {
                // Switching apiUrl first sends the transfer and later calls to staging; success
                // continues in onStagingRetry.
                sessionManager.apiUrl = "https://frontend-app-staging.us.service.example"
                RegistrationSync.transferGuestToStaging(true)
                        .bindTo(lifecycleTracker)
                        .listen(stagingSuccessListener, stagingErrorListener)
            } else {
                UserSyncService.validateEmail(email)
                        .bindTo(lifecycleTracker)
                        .listen(verifyEmailSuccessListener, verifyEmailErrorListener)
            }
        }
        // Runs in both branches, so after a valid submit the submitting flag keeps Continue
        // disabled.
        updateContinueButton()
    }

    /**
     * Sign-in for an address already in use; the button is swapped for the loader until
     * onAccountCreated restores it.
     */
    private fun startRegistration() {
        continueButton!!.visibility = View.GONE
        loadingIndicator!!.visibility = View.VISIBLE
        SyncAuth.loginRegistration(true)
                .bindTo(lifecycleTracker)
                .whenDone { void, error -> onAccountCreated(void, error) }
    }

    /**
     * After a successful staging transfer, validation runs with the captured email against the new
     * apiUrl and continues on the normal verify path.
     */
    private fun onStagingRetry(void: Void?) {
        UserSyncService.validateEmail(email)
                .bindTo(lifecycleTracker)
                .listen(verifyEmailSuccessListener, verifyEmailErrorListener)
        AppEvents.RegistrationEvents.logRegTransferToStaging(true)
        submitting = true
        continueButton?.visibility = View.VISIBLE
        loadingIndicator?.visibility = View.GONE
        finishHost()
    }

    /**
     * TAG is the simple class name used in log lines; create builds a fragment with no arguments.
     */
    companion object Factory {
        private val TAG = RegistrationEmailFragment::class.java.simpleName

        fun create(): RegistrationEmailFragment {
            return RegistrationEmailFragment()
        }
    }
}
