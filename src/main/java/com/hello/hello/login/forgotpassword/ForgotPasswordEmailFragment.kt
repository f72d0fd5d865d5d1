/*
 * Asks the backend to email a password reset code to the address the user types. Each edit runs
 * updateSubmitButton through the text watcher. That method enables submit only for a valid email
 * while no request is pending. Submit runs requestResetCode, which validates the email, starts a
 * lifecycle-bound request and swaps the button for a loading indicator. The success and failure
 * callbacks clear isRequestInFlight and show the button again. Success opens the login activity's
 * email-or-phone login, and failure may show an error dialog.
 */
package com.hello.hello.login.forgotpassword

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.ids.ViewIds
import app.builders.OptionsDialogBuilder
import com.hello.application.R
import com.hello.hello.enums.InputRule
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.dialogs2.ActionBarFragment
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.registration.RegistrationActivity
import com.hello.hello.service.AppEvents
import com.hello.hello.service.SessionManager
import com.hello.hello.service.UserPreferences
import com.hello.hello.service.sync.SyncAuth
import org.json.JSONObject

class ForgotPasswordEmailFragment : ActionBarFragment() {

    companion object {
        private val TAG = ForgotPasswordEmailFragment::class.java.simpleName

        fun newInstance(): ForgotPasswordEmailFragment {
            return ForgotPasswordEmailFragment()
        }
    }

    /**
     * Stays true from the moment a request starts until either callback runs; updateSubmitButton
     * keeps submit disabled while it is set, so a second tap cannot start a duplicate request.
     */
    private var isRequestInFlight = false

    /**
     * Registered in onViewCreated, so every edit re-evaluates the submit button's state.
     */
    private val textWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            updateSubmitButton()
        }
    }

    private fun onBackClicked(v: View) {
        loginActivity?.onBackPressed()
    }

    private fun requestResetCode() {
        val sessionManager = SessionManager.getInstance()
        val email = requireView().findViewById<HEditText>(ViewIds.emailEditText).textTrimmed
        // Computed before validation but used only for the host switch below.
        val isTestEmail = InputRule.isTestEmail(email)

        if (InputRule.isValidEmail(email)) {
            // Test accounts are sent to the staging backend.
            val baseUrl = sessionManager.apiUrl

            // The API URL changes only when the current one is a host CommonHelpers recognises and
            // the email counts as a test email; the change is made on the shared SessionManager
            // and is not reverted in this class, so later requests use it too.
            if (CommonHelpers.isKnownHost(baseUrl) && isTestEmail) {
                sessionManager.apiUrl = "https://frontend-app-staging.example"
            }

            // Results arrive through onResetCodeSuccess or onResetCodeFailure; the button stays
            // hidden behind the loading indicator until one of them restores it.
            SyncAuth.sendPasswordResetCodeEmail(email).bindTo(lifecycleTracker).listen({ onResetCodeSuccess(it) }, { onResetCodeFailure(it) })
            isRequestInFlight = true
            requireView().findViewById<HRoundedFrameLayout>(ViewIds.submitButton).isGone = true
            requireView().findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).isVisible = true

        } else {
            showEmailError()
        }

        // Runs on both branches: after a send it disables submit because isRequestInFlight is now
        // true, and after an invalid email it stays disabled because validation fails.
        updateSubmitButton()
    }

    private fun onResetCodeSuccess(result: JSONObject) {
        showResetSuccess()
    }

    private fun onResetCodeFailure(error: TaskException) {
        handleResetFailure(error)
    }

    /**
     * Restores the idle state before anything else so the user can retry, then logs the error
     * code; the dialog appears only when loginActivity exists and its handleFault returns false.
     */
    private fun handleResetFailure(e: TaskException) {
        isRequestInFlight = false
        requireView().findViewById<HRoundedFrameLayout>(ViewIds.submitButton).isGone = false
        requireView().findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).isGone = true
        updateSubmitButton()

        Log.e(TAG, "Reset Code Failed with code: ${e.getErrorCode()}")

        val loginActivity = loginActivity
        if (loginActivity != null && !loginActivity.handleFault(e)) {
            OptionsDialogBuilder.forContextWithTheme(activity, R.style.DialogWithCorners)
                    .setPositiveButton(R.string.common_okay, null)
                    .setMessage(R.string.login_password_reset_fragment_token_error_message)
                    .setTitle(R.string.login_password_reset_fragment_reset_error_title)
                    .show()
        }
    }

    /**
     * Restores visibility and clears the flag but does not call updateSubmitButton, then passes
     * true and the trimmed email to showEmailOrPhoneLogin.
     */
    private fun showResetSuccess() {
        isRequestInFlight = false
        requireView().findViewById<HRoundedFrameLayout>(ViewIds.submitButton).isGone = false
        requireView().findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).isGone = true

        loginActivity?.also {
            val emailInput = requireView().findViewById<HEditText>(ViewIds.emailEditText).textTrimmed
            it.showEmailOrPhoneLogin(true, emailInput)
        }
    }

    /**
     * Called only when requestResetCode rejects the email; flags the field and shows the error
     * label.
     */
    private fun showEmailError() {
        requireView().findViewById<HTextView>(ViewIds.emailErrorText).isVisible = true
        requireView().findViewById<HEditText>(ViewIds.emailEditText).isErrorFound = true
    }

    /**
     * The cast throws ClassCastException unless the parent is LoginForgotPhoneEmailToggleFragment;
     * showPhoneForm then replaces this fragment in the parent's frame.
     */
    private fun switchToPhone() {
        finishHost()
        (parentFragment as LoginForgotPhoneEmailToggleFragment).showPhoneForm()
    }

    private fun updateSubmitButton() {
        val email = requireView().findViewById<HEditText>(ViewIds.emailEditText).textTrimmed
        val isValid = InputRule.isValidEmail(email) && !isRequestInFlight

        requireView().findViewById<HRoundedFrameLayout>(ViewIds.submitButton).background.alpha = if (isValid) 255 else 128
        requireView().findViewById<HTextView>(ViewIds.submitButtonText).alpha = if (isValid) 1.0f else 0.5f
        requireView().findViewById<HRoundedFrameLayout>(ViewIds.submitButton).isEnabled = isValid
    }

    /**
     * Finishing the host activity after starting registration means Back does not return to this
     * screen.
     */
    private fun openRegistration() {
        startActivity(RegistrationActivity.Companion.newIntent(activity, false))
        activity?.finish()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.new_login_forgot_email_fragment, container, false)

        setupActionBar(view, R.string.login_forgot_password_fragment_forgot_password) { this.onBackClicked(it) }


        return view
    }

    /**
     * Saves the trimmed field text as typed, valid or not; onResume writes it back into the field.
     */
    override fun onPause() {
        super.onPause()
        UserPreferences.getInstance().lastValidEmail = requireView().findViewById<HEditText>(ViewIds.emailEditText).textTrimmed
    }

    override fun onResume() {
        super.onResume()
        // Autofill last known valid email.
        requireView().findViewById<HEditText>(ViewIds.emailEditText).setText(UserPreferences.getInstance().lastValidEmail)
        // setText already fires the text watcher registered in onViewCreated; the explicit
        // updateSubmitButton below also covers the case where the text did not change.
        requireView().findViewById<HEditText>(ViewIds.emailEditText).requestFocus()

        updateSubmitButton()
        showKeyboard()

        AppEvents.SessionEvents.logForgotPasswordDisplayed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<HEditText>(ViewIds.emailEditText).addTextChangedListener(textWatcher)
        // The safe calls on these lookups only guard against a missing view; the later non-null
        // lookups of sendPhoneText and submitButton would throw instead.
        requireView().findViewById<HRoundedFrameLayout>(ViewIds.submitButton)?.setOnClickAction { requestResetCode() }
        requireView().findViewById<HTextView>(ViewIds.sendPhoneText)?.setOnClickAction { switchToPhone() }

        // Html.fromHtml turns the formatted string resource into styled text instead of showing
        // raw markup.
        requireView().findViewById<HTextView>(ViewIds.sendPhoneText).text = Html.fromHtml(
                getString(R.string.login_forgot_password_send_phone_html_formatted))

        requireView().findViewById<HTextView>(ViewIds.createAccountText)?.text = Html.fromHtml(
                getString(R.string.common_create_account_html_formatted))
        requireView().findViewById<HTextView>(ViewIds.createAccountText)?.setOnClickAction { openRegistration() }
        requireView().findViewById<HEditText>(ViewIds.emailEditText).setTextColor(ThemeColor.PRIMARY.getColor(context))
        requireView().findViewById<HRoundedFrameLayout>(ViewIds.submitButton).setBackgroundColor(ThemeColor.BACKGROUND.getColor(context))
    }
}
