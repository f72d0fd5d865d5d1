/*
 * The phone input reports each edit through onDataChanged, which hides the error text and reruns
 * updateSubmitButton. The submit button calls requestResetCode, which sends the request, sets
 * isRequestInFlight and swaps the button for the loading indicator. showResetSuccess or
 * handleResetFailure later swaps them back. The button is enabled only while the input yields a
 * number and no request is pending. onResume fills the input from the saved last login, and
 * onPause writes the current number back. Two text links switch to the email form or open
 * registration.
 */
package com.hello.hello.login.forgotpassword

import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.builders.OptionsDialogBuilder
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.hello.application.R
import com.hello.hello.enums.InputRule
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.LocaleUtils
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.dialogs2.ActionBarFragment
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.views.NewCountrySelectorView
import com.hello.hello.helpers.views.NewPhoneNumberInputView
import com.hello.hello.registration.RegistrationActivity
import com.hello.hello.service.AppEvents
import com.hello.hello.service.SessionManager
import com.hello.hello.service.UserPreferences
import com.hello.hello.service.sync.SyncAuth

/**
 * The phone form of the forgotten-password screen: sends a reset code to the phone number, then
 * opens the code and new-password step. Beside [ForgotPasswordEmailFragment], inside
 * [LoginForgotPhoneEmailToggleFragment].
 */
class ForgotPhoneFragment : ActionBarFragment(), NewPhoneNumberInputView.OnDataChangedListener {

    companion object {
        private val TAG = ForgotPhoneFragment::class.java.simpleName

        fun newInstance(): ForgotPhoneFragment {
            return ForgotPhoneFragment()
        }
    }

    /**
     * Set while a reset request is pending, so only one request is in flight.
     */
    private var isRequestInFlight = false

    /**
     * Looked up on each use, so it works only while the fragment has a view, because requireView
     * throws otherwise.
     */
    private val phoneInput: NewPhoneNumberInputView
        get() = requireView().findViewById(R.id.phoneNumberInputView)

    private fun requestResetCode() {
        // When the input yields no number, nothing is sent.
        val phone = phoneInput.getPhoneNumber() ?: return
        // Test numbers are sent to the staging backend, as in the phone login.
        val sessionManager = SessionManager.getInstance()
        // The switch happens only when the current API address is one that CommonHelpers
        // recognises and the formatted number counts as a test number. The new address is written
        // to the shared SessionManager instance.
        if (CommonHelpers.isKnownHost(sessionManager.apiUrl) && InputRule.isTestPhoneNumber(LocaleUtils.formatPhoneNumber(phone))) {
            sessionManager.apiUrl = "https://frontend-app-staging.example"
        }

        // The success callback gets the same number that was sent, and it passes that number on to
        // the login step.
        SyncAuth.sendPasswordResetCodePhone(phone).bindTo(lifecycleTracker).listen({ showResetSuccess(phone) }, { handleResetFailure(it) })
        isRequestInFlight = true
        requireView().findViewById<HTextView>(R.id.phoneErrorText).isGone = true
        requireView().findViewById<HRoundedFrameLayout>(R.id.submitButton).isGone = true
        requireView().findViewById<HLoadingIndicator>(R.id.loadingIndicator).isVisible = true
        // With the flag now set, this dims and disables the button while the request runs.
        updateSubmitButton()
    }

    private fun handleResetFailure(e: TaskException) {
        isRequestInFlight = false
        requireView().findViewById<HRoundedFrameLayout>(R.id.submitButton).isGone = false
        requireView().findViewById<HLoadingIndicator>(R.id.loadingIndicator).isGone = true
        // The flag is cleared first so that updateSubmitButton can enable the button again when
        // the input still holds a number.
        updateSubmitButton()

        Log.e(TAG, "Reset Code Failed with code: ${e.errorCode}")

        val loginActivity = loginActivity
        // The dialog appears only when there is a login activity and its handleFault returns false
        // for this error. With no login activity, nothing is shown.
        if (loginActivity != null && !loginActivity.handleFault(e)) {
            OptionsDialogBuilder.forContextWithTheme(activity, R.style.DialogWithCorners)
                    .setPositiveButton(R.string.common_okay, null)
                    .setMessage(R.string.login_forgot_password_phone_error)
                    .setTitle(R.string.login_password_reset_fragment_reset_error_title)
                    .show()
        }
    }

    private fun showResetSuccess(phone: PhoneNumber) {
        isRequestInFlight = false
        requireView().findViewById<HRoundedFrameLayout>(R.id.submitButton).isGone = false
        requireView().findViewById<HLoadingIndicator>(R.id.loadingIndicator).isGone = true

        // The number is formatted the same way as for the test-number check before the login
        // activity gets it.
        loginActivity?.showEmailOrPhoneLogin(false, LocaleUtils.formatPhoneNumber(phone))
    }

    /**
     * The parent must be a LoginForgotPhoneEmailToggleFragment, because the cast below throws
     * otherwise.
     */
    private fun switchToEmail() {
        finishHost()
        (parentFragment as LoginForgotPhoneEmailToggleFragment).showEmailForm()
    }

    private fun updateSubmitButton() {
        val isValid = phoneInput.getPhoneNumber() != null && !isRequestInFlight

        // The disabled look is background alpha 128 out of 255 and text alpha 0.5.
        requireView().findViewById<HRoundedFrameLayout>(R.id.submitButton).background?.alpha = if (isValid) 255 else 128
        requireView().findViewById<HTextView>(R.id.submitButtonText).alpha = if (isValid) 1.0f else 0.5f
        requireView().findViewById<HRoundedFrameLayout>(R.id.submitButton).isEnabled = isValid
    }

    private fun openRegistration() {
        startActivity(RegistrationActivity.newIntent(activity, false))
        // The host activity finishes after starting registration, so back does not return to this
        // screen.
        activity?.finish()
    }

    override fun onDataChanged(phoneNumber: PhoneNumber?) {
        requireView().findViewById<HTextView>(R.id.phoneErrorText).isGone = true
        updateSubmitButton()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.new_login_forgot_phone_fragment, container, false)
        setupActionBar(view, R.string.login_forgot_password_fragment_forgot_password) { loginActivity?.onBackPressed() }
        return view
    }

    override fun onPause() {
        super.onPause()
        // Saved on every pause so that onResume can fill the input again. The value is stored even
        // when it is null.
        UserPreferences.getInstance().lastValidLogin = phoneInput.getPhoneNumber()
    }

    override fun onResume() {
        super.onResume()
        // Autofill the last phone number used to sign in.
        phoneInput.setInternationalPhoneNumber(UserPreferences.getInstance().lastValidLogin)
        phoneInput.focusInput()

        // Runs after the input is filled, so the button matches the restored number.
        updateSubmitButton()
        showKeyboard()

        AppEvents.SessionEvents.logForgotPasswordDisplayed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        phoneInput.setCountrySelectorView(view.findViewById<NewCountrySelectorView>(R.id.newCountrySelectorView))
        phoneInput.setOnDataChangedListener(this)
        phoneInput.setTextColor(ThemeColor.PRIMARY.getColor(context))
        view.findViewById<HRoundedFrameLayout>(R.id.submitButton).setOnClickAction { requestResetCode() }
        view.findViewById<HTextView>(R.id.sendEmailText).setOnClickAction { switchToEmail() }
        // Html.fromHtml turns the formatted string resources into styled text for the two links.
        view.findViewById<HTextView>(R.id.sendEmailText).text = Html.fromHtml(getString(R.string.login_forgot_password_send_email_html_formatted))
        view.findViewById<HTextView>(R.id.createAccountText).text = Html.fromHtml(getString(R.string.common_create_account_html_formatted))
        view.findViewById<HTextView>(R.id.createAccountText).setOnClickAction { openRegistration() }
        view.findViewById<HRoundedFrameLayout>(R.id.submitButton).setBackgroundColor(ThemeColor.BACKGROUND.getColor(context))
    }
}
