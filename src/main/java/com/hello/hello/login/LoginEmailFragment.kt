/*
 * Drives the email-and-password sign-in screen. It reads the two fields and enables the submit
 * control only when both are valid. It sends a SHA-1 hash of the password to SyncAuth, then starts
 * session sync and hands off to the hosting login activity. The text watchers and the loggingIn
 * flag both feed updateLoginButtonState, the only place that enables or disables the submit
 * control. A login runs submitLogin, attemptLogin, then onAuthSuccess or networkFailure, then
 * onSyncComplete or onSyncFailure, and any handled failure returns the screen to its idle layout.
 * Watchers and the icon-cycling runnable are attached in onResume and detached in onPause.
 */
package com.hello.hello.login

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.hello.application.R
import com.hello.hello.enums.InputRule
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.dialogs2.ActionBarFragment
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.themed.HCheckBox
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.models.realm.RPersona
import com.hello.hello.registration.RegistrationActivity
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.UserPreferences
import com.hello.hello.service.SessionManager
import com.hello.hello.service.sync.SyncAuth
import app.builders.OptionsDialogBuilder
import java.util.Random

/**
 * Views are looked up through requireView on every access, so a getter used after the view is
 * destroyed throws; that is why the late sync callbacks check view before touching anything.
 */
class LoginEmailFragment : ActionBarFragment() {

    /**
     * Set by attemptLogin and cleared by onSyncComplete or networkFailure; while true the submit
     * control stays disabled and popBackStackIfPositive reports true.
     */
    private var loggingIn = false
    /**
     * Holds the email read back from UserPreferences in onResume.
     */
    private var lastEmail: String = ""

    private val actionBarBackArrow get() = requireView().findViewById<HImageView>(R.id.actionBarBackArrow)
    private val emailEditText get() = requireView().findViewById<HEditText>(R.id.emailEditText)
    private val login_email_fragment_password_edit_text get() = requireView().findViewById<HEditText>(R.id.login_email_fragment_password_edit_text)
    private val login_email_fragment_password_checkbox get() = requireView().findViewById<HCheckBox>(R.id.login_email_fragment_password_checkbox)
    private val forgotButton get() = requireView().findViewById<HTextView>(R.id.forgotButton)
    private val login_email_fragment_error_text_view get() = requireView().findViewById<HTextView>(R.id.login_email_fragment_error_text_view)
    private val login_email_fragment_dial_phone_layout get() = requireView().findViewById<HRoundedFrameLayout>(R.id.login_email_fragment_dial_phone_layout)
    private val login_email_fragment_dial_edit_text get() = requireView().findViewById<HTextView>(R.id.login_email_fragment_dial_edit_text)
    private val login_email_fragment_continue_text_view get() = requireView().findViewById<HTextView>(R.id.login_email_fragment_continue_text_view)
    private val login_email_fragment_loading_spinner get() = requireView().findViewById<HLoadingIndicator>(R.id.login_email_fragment_loading_spinner)
    private val usePhoneTextView get() = requireView().findViewById<HTextView>(R.id.usePhoneTextView)
    private val login_email_fragment_register_text_view get() = requireView().findViewById<HTextView>(R.id.login_email_fragment_register_text_view)


    /**
     * Any email edit hides a shown error, clears the password field's error mark and re-evaluates
     * the submit control; passwordWatcher does the same for password edits.
     */
    private val emailWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            login_email_fragment_error_text_view.visibility = View.GONE
            login_email_fragment_password_edit_text.setErrorFound(false)
            updateLoginButtonState()
        }
    }


    private val passwordWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            login_email_fragment_error_text_view.visibility = View.GONE
            login_email_fragment_password_edit_text.setErrorFound(false)
            updateLoginButtonState()
        }
    }

    /**
     * Enables the submit control only when InputRule accepts the email and the password length and
     * no login is running. For example, a valid email with a too-short password gives false, so
     * the layout background alpha drops to 128 of 255, the label to 0.5 and clicks are disabled.
     */
    private fun updateLoginButtonState() {
        // make sure that email is in usable form, and that the password also is
        val email = emailEditText.text.toString()
        val password = login_email_fragment_password_edit_text.text.toString()
        val verifyEmail = InputRule.isValidEmail(email)
        val verifyPassword = InputRule.isValidPasswordLength(password)
        val hasTextAndNotLoggingIn = verifyEmail  && verifyPassword  && !loggingIn

        val drawableBackground = login_email_fragment_dial_phone_layout?.getBackground()
        if (drawableBackground != null) {
            drawableBackground.alpha = if(hasTextAndNotLoggingIn) 255 else 128
        }
        login_email_fragment_dial_edit_text?.setAlpha(if (hasTextAndNotLoggingIn) 1.0f else 0.5f)
        login_email_fragment_dial_phone_layout?.setEnabled(hasTextAndNotLoggingIn)
    }

    /**
     * The cast throws unless the parent fragment is a LoginMethodFragment.
     */
    private fun openPhoneLogin() {
        finishHost()
        (parentFragment as LoginMethodFragment).showPhoneFragment()
    }

    private fun openRegistration() {
        startActivity(RegistrationActivity.newIntent(activity, false))
        activity?.finish()
    }

    private fun navigateBack() {
        finishHost()
        activity?.onBackPressed()
    }

    /**
     * Bound to forgotButton: saves the trimmed email as the last valid one and opens the
     * verification screen with it.
     */
    private fun continueWithEmail() {
        finishHost()
        UserPreferences.getInstance().setLastValidEmail(emailEditText.getTextTrimmed())
        loginActivity?.showVerificationFragment(true,
                emailEditText.getTextTrimmed())
    }

    /**
     * Puts the screen back to its idle layout first, then lets the login activity handle the
     * fault; the error code is inspected here only when handleFault returns false.
     */
    private fun networkFailure(fault: TaskException) {
        // show the default view setup and display the failed error
        Log.e(TAG, "Network login failure: ${fault}")
        loggingIn = false
        updateLoginButtonState()

        login_email_fragment_continue_text_view.visibility = View.GONE
        login_email_fragment_loading_spinner.visibility = View.GONE

        usePhoneTextView.visibility = View.VISIBLE
        login_email_fragment_register_text_view.visibility = View.VISIBLE

        loginActivity?.let { loginActivity ->
            if (!loginActivity.handleFault(fault)) {
                val errorCode = fault.errorCode
                when (errorCode) {
                    // no network connection
                    -1 -> {
                        val headerRes = R.string.generic_connection_issue_empty_state_header
                        val descriptionRes = R.string.generic_connection_issue_empty_state_message
                        val dialog = OptionsDialogBuilder.forContextWithTheme(activity, R.style.DialogWithCorners)
                        dialog.setTitle(headerRes)
                                .setMessage(descriptionRes)
                                .setPositiveButton(R.string.common_ok, null)
                                .show()
                    }

                    // Clears the user store caches and calls submitLogin again, which starts a
                    // fresh attemptLogin with the current field contents.
                    1122 -> {
                        SessionManager.getInstance().getUserStore().clearCaches()
                        submitLogin()
                    }
                    else -> {
                        // Every other code shows the unverified-email message and marks the
                        // password field as in error; either watcher clears both on the next edit.
                        login_email_fragment_error_text_view.visibility = View.VISIBLE
                        login_email_fragment_error_text_view.setText(getString(
                                R.string.login_email_fragment_unverified_email))
                        login_email_fragment_password_edit_text.setErrorFound(true)
                    }
                }
            }
        }
    }

    /**
     * Focuses the email field when it is empty, otherwise the password field, then opens the
     * keyboard.
     */
    private fun focusEmptyField() {
        if (emailEditText.text.isNullOrEmpty()) {
            Log.e(TAG, "email Focus")
            emailEditText.requestFocus()
        } else {
            Log.e(TAG, "password Focus")
            login_email_fragment_password_edit_text.requestFocus()
        }
        showKeyboard()
    }

    /**
     * While a login is running this returns true without consulting the superclass, so the pop
     * request is reported as handled and the screen stays.
     */
    override fun popBackStackIfPositive(code: Int): Boolean {
        return if (loggingIn) {
            true
        } else super.popBackStackIfPositive(code)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_login_email_fragment, container, false)
    }

    /**
     * Undoes what onResume sets up: it stops the icon loop and detaches both watchers, so the next
     * onResume attaches them exactly once. It also saves the trimmed email for onResume to
     * restore.
     */
    override fun onPause() {
        super.onPause()
        view?.removeCallbacks(indicatorIconRunnable)
        emailEditText.removeTextChangedListener(emailWatcher)
        login_email_fragment_password_edit_text.removeTextChangedListener(passwordWatcher)
        UserPreferences.getInstance().setLastValidEmail(emailEditText.getTextTrimmed())
    }

    /**
     * Resets the idle layout. The email is restored before the watchers are attached, so setText
     * does not trigger them, and updateLoginButtonState is called directly instead.
     */
    override fun onResume() {
        super.onResume()

        // reset fragment views to default state
        usePhoneTextView.visibility = View.VISIBLE
        login_email_fragment_register_text_view.visibility = View.VISIBLE
        login_email_fragment_continue_text_view.visibility = View.GONE
        login_email_fragment_loading_spinner.visibility = View.GONE

        // restore the last valid email
        lastEmail = UserPreferences.getInstance().getLastValidEmail()
        emailEditText.setText(lastEmail)
        updateLoginButtonState()

        // hook up listeners
        emailEditText.addTextChangedListener(emailWatcher)
        login_email_fragment_password_edit_text.addTextChangedListener(passwordWatcher)

        focusEmptyField()

        AppEvents.SessionEvents.logSigninDisplayedEmail()
        // Starts the icon loop half a second after the screen resumes.
        view?.postDelayed(indicatorIconRunnable, 500)
    }

    /**
     * Wires the click actions and theme colours and creates indicatorIconRunnable for onResume and
     * onPause to use. Android calls onViewCreated before onResume, so the lateinit field is set by
     * then.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        login_email_fragment_password_checkbox.setOnCheckedChangeListener(
                { buttonView, isChecked -> onPasswordToggled(buttonView, isChecked)})
        ViewClickUtils.setOnClickAction(forgotButton) {
            continueWithEmail()
        }
        // The submit control is this layout, and its click runs submitLogin.
        login_email_fragment_dial_phone_layout?.let {
            ViewClickUtils.setOnClickAction(it) {
                submitLogin()
            }
        }
        ViewClickUtils.setOnClickAction(actionBarBackArrow) {
            navigateBack()
        }
        ViewClickUtils.setOnClickAction(usePhoneTextView) {
            openPhoneLogin()
        }
        // The strings hold HTML markup, and fromHtml turns them into styled text for the two
        // links.
        usePhoneTextView.setText(Html.fromHtml(getString(R.string.login_email_fragment_use_phone_html_formatted_new)))
        login_email_fragment_register_text_view?.setText(Html.fromHtml(getString(R.string.common_create_account_html_formatted)))
        login_email_fragment_register_text_view?.let {
            ViewClickUtils.setOnClickAction(it) {
                openRegistration()
            }
        }

        // setup the theme colors for the views
        emailEditText.setTextColor(ThemeColor.PRIMARY.getColor(context))
        login_email_fragment_password_edit_text.setTextColor(ThemeColor.PRIMARY.getColor(context))
        forgotButton.setTextColor(ThemeColor.PRIMARY.getColor(context))
        login_email_fragment_dial_phone_layout.setBackgroundColor(ThemeColor.BACKGROUND.getColor(context))
        // cycles random persona icons on the loading indicator while it is shown
        indicatorIconRunnable = Runnable {
            if (login_email_fragment_loading_spinner?.visibility == View.VISIBLE && RPersona.maxPersonaId > 0) {
                // nextInt with maxPersonaId + 1 yields an id from 0 to maxPersonaId inclusive, so
                // a maxPersonaId of 4 gives ids 0 through 4. The guard above skips the swap when
                // the spinner is hidden or maxPersonaId is not above zero.
                val randomId = random.nextInt(RPersona.maxPersonaId + 1)
                login_email_fragment_loading_spinner.setIconDrawableId(RPersona.getIconId(context, randomId))
            }
            // Reposts itself every 500 ms on the view passed to onViewCreated, whether or not the
            // spinner is shown. Only the removeCallbacks in onPause ends the loop.
            view.postDelayed(indicatorIconRunnable, 500)
        }
    }

    private lateinit var indicatorIconRunnable: Runnable
    private val random: Random = Random()

    /**
     * Switches to the busy layout: the links are hidden, the spinner and authenticating text are
     * shown, and the submit control is disabled through loggingIn.
     */
    private fun attemptLogin(email: String, password: String) {
        login_email_fragment_error_text_view.visibility = View.GONE
        loggingIn = true
        updateLoginButtonState()

        // Reveal the loading indicator and set its text
        usePhoneTextView.visibility = View.GONE
        login_email_fragment_register_text_view.visibility = View.GONE

        login_email_fragment_continue_text_view.visibility = View.VISIBLE
        login_email_fragment_loading_spinner.visibility = View.VISIBLE
        login_email_fragment_continue_text_view.text = resources.getString(R.string.common_authenticating)

        // Only the hex SHA-1 of the password goes to SyncAuth, and the same hash is later passed
        // to setEnteredCredentials. The request is bound to lifecycleTracker.
        val hashedPassword = CommonHelpers.sha1Hex(password)
        SyncAuth.loginViaEmail(email, hashedPassword)
                .bindTo(lifecycleTracker)
                .listen(
                        { v -> this.onAuthSuccess(email, hashedPassword, v) },
                        { fault -> this.networkFailure(fault) })
    }

    /**
     * Runs after the email login call succeeds. It changes the spinner text, stores the email and
     * hashed password in UserDataManager and calls notifyListenersOnMain. It then starts session
     * sync, whose outcome goes to onSyncComplete or onSyncFailure.
     */
    private fun onAuthSuccess(email: String, password: String?, v: Void?) {
        // Set the loading indicator message
        login_email_fragment_continue_text_view?.visibility = View.VISIBLE
        login_email_fragment_loading_spinner?.visibility = View.VISIBLE
        login_email_fragment_continue_text_view?.setText(resources.getString(R.string.splash_page_text))

        // Store credentials
        UserDataManager
                .getInstance()
                .setEnteredCredentials(email, password)
                .notifyListenersOnMain()

        // Start the session synchronization
        SyncAuth
                .startSession()
                .onSuccess { v -> onSyncComplete(v) }
                .onFailure { fault -> onSyncFailure(fault) }
    }

    /**
     * loggingIn is cleared before the view check, so the flag is reset even when the view is gone.
     * With a view, the screen shows the complete text and the login activity navigates onward.
     */
    private fun onSyncComplete(v: Void?) {
        loggingIn = false
        if (view == null) return

        // Set the loading indicator message
        login_email_fragment_continue_text_view?.setText(resources.getString(R.string.common_complete))
        login_email_fragment_loading_spinner?.visibility = View.GONE
        loginActivity?.navigateAfterLogin()
    }

    /**
     * networkFailure reads views through requireView, so it is skipped once the view is destroyed.
     */
    private fun onSyncFailure(fault: TaskException) {
        if (view == null) return
        networkFailure(fault)
    }

    private fun onPasswordToggled(button: CompoundButton, isChecked: Boolean) {
        setPasswordVisible(isChecked)
    }

    /**
     * When checked, HideReturnsTransformationMethod shows the text plainly; when unchecked, it is
     * masked. The selection is read before the transformation changes and set back afterwards, so
     * the cursor stays where the user left it.
     */
    private fun setPasswordVisible(status: Boolean) {
        // first configure the transformation method
        val masked = PasswordTransformationMethod.getInstance()
        val unmasked = HideReturnsTransformationMethod.getInstance()
        val newTransform: TransformationMethod = if (status) unmasked else masked
        val start = login_email_fragment_password_edit_text.getSelectionStart()
        val end = login_email_fragment_password_edit_text.getSelectionEnd()
        login_email_fragment_password_edit_text.setTransformationMethod(newTransform)
        login_email_fragment_password_edit_text.setSelection(start, end)

    }

    /**
     * Reads the untrimmed field text. For a test email on a host that CommonHelpers.isKnownHost
     * accepts, the session's apiUrl is switched to a fixed address before the login starts, so
     * later calls use that host.
     */
    private fun submitLogin(): Unit {
        finishHost()
        val dataStore = SessionManager.getInstance()
        val email = emailEditText.getText().toString()
        val password = login_email_fragment_password_edit_text.getText().toString()
        val fromTesters = InputRule.isTestEmail(email)
        val hostname = dataStore.apiUrl
        if (CommonHelpers.isKnownHost(hostname) && fromTesters) {
            dataStore.apiUrl = "https://frontend-app-staging.example"
        }
        attemptLogin(email = email, password = password)
    }

    companion object {
        private val TAG = LoginEmailFragment::class.java.simpleName

        fun newInstance(): LoginEmailFragment {
            return LoginEmailFragment()
        }
    }
}
