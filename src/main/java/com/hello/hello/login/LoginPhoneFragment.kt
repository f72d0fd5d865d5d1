/*
 * Runs a phone-number-and-password sign-in screen inside a login flow. onViewCreated wires the
 * inputs, click actions and the indicator runnable. onResume restores the last phone number,
 * attaches the password watcher and starts the icon loop, and onPause undoes these and saves the
 * number. A sign-in click runs signIn, then authenticate (SHA-1 hex of the password), then
 * SyncAuth.loginViaPhone, onSignInSuccess, SyncAuth.startSession and onLoginComplete, and a
 * failure from either task goes to networkFailure. The shared phoneNumber field and authenticating
 * flag decide whether the sign-in button is enabled, and the flag also blocks back-stack pops
 * while a request runs.
 */
package com.hello.hello.login

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import com.hello.application.R
import com.hello.hello.enums.InputRule
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.LocaleUtils
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.dialogs2.ActionBarFragment
import com.hello.hello.helpers.themed.HCheckBox
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.NewCountrySelectorView
import com.hello.hello.helpers.views.NewPhoneNumberInputView
import com.hello.hello.models.realm.RPersona
import com.hello.hello.registration.RegistrationActivity
import com.hello.hello.service.AppEvents
import com.hello.hello.service.SessionManager
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.UserPreferences
import com.hello.hello.service.sync.SyncAuth
import app.builders.OptionsDialogBuilder
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import java.util.Random

/**
 * Registers itself with the phone input view as its OnDataChangedListener, so every number edit
 * re-evaluates the sign-in button.
 */
class LoginPhoneFragment : ActionBarFragment(), NewPhoneNumberInputView.OnDataChangedListener {
    /**
     * Assigned in onViewCreated and posted by onResume and refreshIndicatorIcon, so it must be set
     * before the fragment resumes.
     */
    private lateinit var indicatorIconRunnable: Runnable
    /**
     * Picks a random persona icon for the loading indicator.
     */
    private val random = Random()

    // MARK: - Properties and fields

    companion object {
        private val TAG = LoginPhoneFragment::class.java.simpleName

        fun create() = LoginPhoneFragment()
    }

    /**
     * Holds the last number read from the input view by updateSignInButton, or the one restored in
     * onResume. It is null when the input holds no usable number, which keeps the button disabled
     * and makes signIn do nothing.
     */
    private var phoneNumber: PhoneNumber? = null
    /**
     * Set in authenticate and cleared only in onLoginComplete or networkFailure. While it is true
     * the button stays disabled and popBackStackIfPositive returns true.
     */
    private var authenticating = false

    /**
     * Attached only between onResume and onPause. Any password edit hides the previous error,
     * clears the field's error state and re-checks the button.
     */
    private val textWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            requireView().findViewById<HTextView>(R.id.errorTextView).visibility = View.GONE
            requireView().findViewById<HEditText>(R.id.passwordEditText).setErrorFound(false)
            updateSignInButton()
        }
    }

    private fun goBack() {
        finishHost()
        activity?.onBackPressed()
    }

    private fun openRegistration() {
        startActivity(RegistrationActivity.newIntent(activity, false))
        activity?.finish()
    }

    /**
     * Saves the current number as lastValidLogin, so it is restored on return, and passes its
     * formatted form to the verification screen.
     */
    private fun openForgotPassword() {
        finishHost()

        UserPreferences.getInstance().lastValidLogin = phoneNumber
        loginActivity?.showVerificationFragment(false, LocaleUtils.formatPhoneNumber(phoneNumber))
    }

    /**
     * Puts the screen back to its idle state with the email and create-account links showing. It
     * then reacts to the error code, but only when a login activity exists and its handleFault
     * does not take the error.
     */
    private fun networkFailure(ex: TaskException) {
        Log.e(TAG, "Network login failure: $ex")

        authenticating = false
        updateSignInButton()

        requireView().findViewById<HTextView>(R.id.loadingTextView).visibility = View.GONE
        requireView().findViewById<HLoadingIndicator>(R.id.loadingIndicator).visibility = View.GONE
        requireView().findViewById<HTextView>(R.id.useEmailTextView).visibility = View.VISIBLE
        requireView().findViewById<HTextView>(R.id.createAccountTextView).visibility = View.VISIBLE

        val loginActivity = loginActivity

        if (loginActivity != null && !loginActivity.handleFault(ex)) {
            // Code -1 shows the connection-issue dialog, 1122 clears the cached user store and
            // retries, and any other code marks the password field with the generic error.
            when (ex.errorCode) {
                -1 -> OptionsDialogBuilder.forContextWithTheme(activity, R.style.DialogWithCorners).setTitle(R.string.generic_connection_issue_empty_state_header).setMessage(R.string.generic_connection_issue_empty_state_message).setPositiveButton(R.string.common_ok, null).show()
                1122 -> {
                    // Reset the stored user and sign in again.
                    SessionManager.getInstance().userStore.clearCaches()
                    // Runs the whole flow again from the current field contents, including a fresh
                    // hash and the loading state.
                    signIn()
                }
                else -> {

                    requireView().findViewById<HTextView>(R.id.errorTextView).visibility = View.VISIBLE
                    requireView().findViewById<HTextView>(R.id.errorTextView).text = getString(R.string.login_phone_fragment_error)
                    requireView().findViewById<HEditText>(R.id.passwordEditText).setErrorFound(true)
                }
            }
        }
    }

    /**
     * Switches the UI to the loading state before sending the request. The !! below relies on
     * signIn, the only caller, having checked that phoneNumber is not null.
     */
    private fun authenticate(phoneNumber: PhoneNumber?, password: String) {
        requireView().findViewById<HTextView>(R.id.errorTextView).visibility = View.INVISIBLE
        authenticating = true
        updateSignInButton()
        requireView().findViewById<HTextView>(R.id.useEmailTextView).visibility = View.GONE
        requireView().findViewById<HTextView>(R.id.createAccountTextView).visibility = View.GONE
        requireView().findViewById<HTextView>(R.id.loadingTextView).visibility = View.VISIBLE
        requireView().findViewById<HLoadingIndicator>(R.id.loadingIndicator).visibility = View.VISIBLE
        requireView().findViewById<HTextView>(R.id.loadingTextView).text = resources.getString(R.string.common_authenticating)
        // Only this hex digest is sent to the server and later stored as the entered credential,
        // never the raw text.
        val hashedPassword = CommonHelpers.sha1Hex(password)

        // On success the number and the same digest go on to onSignInSuccess; on failure the error
        // goes to networkFailure.
        SyncAuth.loginViaPhone(phoneNumber!!, hashedPassword).bindTo(lifecycleTracker).listen(
                { onSignInSuccess(phoneNumber, hashedPassword, it) },
                { networkFailure(it) })
    }

    /**
     * Second phase: login has succeeded, so the credentials are saved and a session is started
     * while the loading indicator stays visible with the splash text.
     */
    private fun onSignInSuccess(phoneNumber: PhoneNumber, password: String?, ignored: Void?) {
        requireView().findViewById<HTextView>(R.id.loadingTextView).visibility = View.VISIBLE
        requireView().findViewById<HLoadingIndicator>(R.id.loadingIndicator).visibility = View.VISIBLE
        requireView().findViewById<HTextView>(R.id.loadingTextView).text = resources.getString(R.string.splash_page_text)

        // Save the phone number and password used to sign in.
        UserDataManager.getInstance().setEnteredCredentials(
                LocaleUtils.formatPhoneNumber(phoneNumber), password).notifyListenersOnMain()

        // Failure here takes the same path as a login failure, through onLoginFailure.
        SyncAuth.startSession().bindTo(lifecycleTracker).listen(
                { onLoginComplete(it) },
                { onLoginFailure(it) })
    }

    /**
     * Clears the busy flag, shows the completed text and hands navigation to the login activity if
     * one is attached.
     */
    private fun onLoginComplete(ignored: Void?) {
        authenticating = false
        requireView().findViewById<HTextView>(R.id.loadingTextView).text = resources.getString(R.string.common_complete)
        requireView().findViewById<HLoadingIndicator>(R.id.loadingIndicator).visibility = View.GONE

        loginActivity?.navigateAfterLogin()
    }

    private fun onLoginFailure(ex: TaskException) {
        networkFailure(ex)
    }

    private fun onShowPasswordToggled(compoundButton: CompoundButton, checked: Boolean) {
        setPasswordVisible(checked)
    }

    /**
     * Re-posts itself every 500 ms whether or not the indicator is visible, so the loop runs until
     * onPause removes the callback. The icon changes only while the indicator is visible and
     * maxPersonaId is above 0. For example, with maxPersonaId 3, nextInt(4) gives an id from 0 to
     * 3.
     */
    private fun refreshIndicatorIcon(view: View) {
        val indicatorFrameLayout = this.view?.findViewById<FrameLayout>(R.id.loadingIndicator)

        if (indicatorFrameLayout != null && indicatorFrameLayout.visibility == View.VISIBLE) {
            random.nextInt(RPersona.maxPersonaId + 1)
            if (RPersona.maxPersonaId > 0) {
                requireView().findViewById<HLoadingIndicator>(R.id.loadingIndicator).setIconDrawableId(RPersona.getIconId(context, random.nextInt(RPersona.maxPersonaId + 1)))
            }
        }

        view.postDelayed(indicatorIconRunnable, 500L)
    }

    /**
     * Casts the parent fragment to LoginMethodFragment; under any other parent the cast throws
     * ClassCastException.
     */
    private fun openEmailLogin() {
        finishHost()
        (parentFragment as LoginMethodFragment).showEmailFragment()
    }

    /**
     * Switches the password field between plain and masked text.
     */
    private fun setPasswordVisible(visible: Boolean) {
        val hiddenPassword = PasswordTransformationMethod.getInstance()
        val visiblePassword = HideReturnsTransformationMethod.getInstance()

        val transformationMethod = if (visible) visiblePassword else hiddenPassword

        // Changing the transformation method resets the cursor, so the selection is read first and
        // put back afterwards.
        val selectionStart = requireView().findViewById<HEditText>(R.id.passwordEditText).selectionStart
        val selectionEnd = requireView().findViewById<HEditText>(R.id.passwordEditText).selectionEnd
        requireView().findViewById<HEditText>(R.id.passwordEditText).transformationMethod = transformationMethod
        requireView().findViewById<HEditText>(R.id.passwordEditText).setSelection(selectionStart, selectionEnd)
    }

    /**
     * Does nothing unless updateSignInButton or onResume has produced a number.
     */
    private fun signIn() {
        if (phoneNumber != null) {
            finishHost()

            val dataStore = SessionManager.getInstance()
            val formattedPhoneNumber = LocaleUtils.formatPhoneNumber(phoneNumber)
            val password = requireView().findViewById<HEditText>(R.id.passwordEditText).text.toString()

            // A test number on a known host is directed to the staging host.
            val isTestNumber = InputRule.isTestPhoneNumber(formattedPhoneNumber)
            val baseUrl = dataStore.apiUrl
            // The API URL is changed only when the current one passes isKnownHost and the number
            // is a test number; any other URL is left as it is.
            if (CommonHelpers.isKnownHost(baseUrl) && isTestNumber) {
                dataStore.apiUrl = "https://frontend-app-staging.example"
            }

            authenticate(phoneNumber, password)
        }
    }

    /**
     * Besides setting the button state, this refreshes phoneNumber from the input view, so signIn
     * uses the number read at the last edit or resume.
     */
    private fun updateSignInButton() {
        val editText = view?.findViewById<NewPhoneNumberInputView>(R.id.phoneNumberInputView)
        phoneNumber = editText?.getPhoneNumber()

        // The button is valid only when the password length passes InputRule, no login is running
        // and a number was read.
        val valid = (InputRule.isValidPasswordLength(view?.findViewById<HEditText>(R.id.passwordEditText)?.text.toString())
                && !authenticating
                && phoneNumber != null)

        val drawable = view?.findViewById<HRoundedFrameLayout>(R.id.newSignInButton)?.background

        // A disabled button is shown at half strength: background alpha 128 of 255 and label alpha
        // 0.5.
        drawable?.alpha = if (valid) 255 else 128
        view?.findViewById<TextView>(R.id.signInTextView)?.alpha = if (valid) 1.0f else 0.5f
        view?.findViewById<HRoundedFrameLayout>(R.id.newSignInButton)?.isEnabled = valid
    }



    // MARK: - Implementation and overrides

    override fun popBackStackIfPositive(depth: Int): Boolean {
        // Returns true without calling super while a login is running, so the back stack is not
        // popped mid-request.
        return authenticating || super.popBackStackIfPositive(depth)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_login_phone_fragment, parent, false)
    }

    override fun onPause() {
        super.onPause()
        // Stops the icon loop and the watcher that onResume started, so resuming again does not
        // add a second copy.
        view?.removeCallbacks(indicatorIconRunnable)
        requireView().findViewById<HEditText>(R.id.passwordEditText).removeTextChangedListener(textWatcher)

        // Remember the entered phone number.
        UserPreferences.getInstance().lastValidLogin = requireView().findViewById<NewPhoneNumberInputView>(R.id.phoneNumberInputView).getPhoneNumber()
    }

    /**
     * Each resume resets the screen to its idle layout, since a pause can interrupt a login that
     * is still showing the loading state.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<HTextView>(R.id.useEmailTextView).visibility = View.VISIBLE
        requireView().findViewById<HTextView>(R.id.createAccountTextView).visibility = View.VISIBLE
        requireView().findViewById<HTextView>(R.id.loadingTextView).visibility = View.GONE
        requireView().findViewById<HLoadingIndicator>(R.id.loadingIndicator).visibility = View.GONE

        phoneNumber = UserPreferences.getInstance().lastValidLogin
        requireView().findViewById<NewPhoneNumberInputView>(R.id.phoneNumberInputView).setInternationalPhoneNumber(phoneNumber)
        updateSignInButton()
        // The watcher is added after the number is restored and the button evaluated, so restoring
        // does not trigger it.
        requireView().findViewById<HEditText>(R.id.passwordEditText).addTextChangedListener(textWatcher)
        focusInitialField()
        AppEvents.SessionEvents.logSigninDisplayedPhone()

        // Starts the single indicator loop that onPause cancels.
        view?.postDelayed(indicatorIconRunnable, 500L)
    }

    /**
     * Puts focus on the phone input when no number can be read from it, otherwise on the password
     * field, then opens the keyboard.
     */
    private fun focusInitialField() {
        if (requireView().findViewById<NewPhoneNumberInputView>(R.id.phoneNumberInputView).getPhoneNumber() == null) {
            requireView().findViewById<NewPhoneNumberInputView>(R.id.phoneNumberInputView).focusInput()
        }
        else {
            requireView().findViewById<HEditText>(R.id.passwordEditText).requestFocus()
        }
        showKeyboard()
    }

    override fun onDataChanged(phone: PhoneNumber?) {
        updateSignInButton()
    }

    /**
     * Sets colours, listeners and click actions once per view. The phone input's text colour is
     * set twice to the same value.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = this.context

        view.findViewById<NewPhoneNumberInputView>(R.id.phoneNumberInputView).setBackgroundColor(ThemeColor.INPUT_BACKGROUND.getColor(context))
        view.findViewById<NewPhoneNumberInputView>(R.id.phoneNumberInputView).setHintTextColor(ThemeColor.DISABLED.getColor(context))

        view.findViewById<NewPhoneNumberInputView>(R.id.phoneNumberInputView).setTextColor(ThemeColor.PRIMARY.getColor(context))
        view.findViewById<NewPhoneNumberInputView>(R.id.phoneNumberInputView).setCountrySelectorView(view.findViewById<NewCountrySelectorView>(R.id.newCountrySelectorView))
        view.findViewById<NewPhoneNumberInputView>(R.id.phoneNumberInputView).setOnDataChangedListener(this)

        view.findViewById<HCheckBox>(R.id.showPasswordCheckBox).setOnCheckedChangeListener { compoundButton, checked -> onShowPasswordToggled(compoundButton, checked) }
        ViewClickUtils.setOnClickAction(view.findViewById<View>(R.id.forgotButton)) { openForgotPassword() }
        ViewClickUtils.setOnClickAction(view.findViewById<View>(R.id.newSignInButton)) { signIn() }
        ViewClickUtils.setOnClickAction(view.findViewById<View>(R.id.actionBarBackArrow)) { goBack() }
        ViewClickUtils.setOnClickAction(view.findViewById<View>(R.id.useEmailTextView), { openEmailLogin() })

        view.findViewById<HTextView>(R.id.useEmailTextView).text = Html.fromHtml(getString(R.string.login_phone_fragment_use_email_html_formatted_new))
        view.findViewById<HTextView>(R.id.createAccountTextView).text = Html.fromHtml(getString(R.string.common_create_account_html_formatted))
        ViewClickUtils.setOnClickAction(view.findViewById<View>(R.id.createAccountTextView), { openRegistration() })

        view.findViewById<NewPhoneNumberInputView>(R.id.phoneNumberInputView).setTextColor(ThemeColor.PRIMARY.getColor(context))
        view.findViewById<HEditText>(R.id.passwordEditText).setTextColor(ThemeColor.PRIMARY.getColor(context))
        view.findViewById<HTextView>(R.id.forgotButton).setTextColor(ThemeColor.PRIMARY.getColor(context))
        view.findViewById<HRoundedFrameLayout>(R.id.newSignInButton).setBackgroundColor(ThemeColor.BACKGROUND.getColor(context))

        // The runnable keeps this view, so refreshIndicatorIcon always posts back to the view it
        // was created with.
        indicatorIconRunnable = Runnable { refreshIndicatorIcon(view) }
    }
}
