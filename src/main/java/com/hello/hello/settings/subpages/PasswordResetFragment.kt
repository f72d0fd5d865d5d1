/*
 * Drives the logged-in password reset screen. When the view is created, it shows the account's
 * email or phone number and asks `SyncAuth` for a reset code. It then watches the password field
 * and the code entry so the reset button is enabled only when both are acceptable. Submitting
 * sends the code and a SHA-1 hex digest of the new password. Success leaves a message and sets
 * `passwordReset`, which changes how back navigation behaves. Failure brings the button back and
 * opens a dialog that clears the entered code.
 */
package com.hello.hello.settings.subpages

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import app.builders.OptionsDialogBuilder
import com.hello.application.R
import com.hello.hello.enums.InputRule
import com.hello.hello.enums.ThemeColor
import com.hello.hello.enums.UsernameValidationResult
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.LocaleUtils
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.sync.SyncAuth
import com.hello.hello.settings.subpages.editprofile.IncorrectResetCodeView
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HRoundedButton
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.settings.CodeView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HCheckBox

/**
 * A [BaseFragment] that requests a password reset for the user's email address or phone number.
 */
class PasswordResetFragment : BaseFragment() {
    // The views of new_settings_reset_password_fragment, looked up in the fragment's view.
    private val edit_password_edittext get() = requireView().findViewById<HEditText>(R.id.edit_password_edittext)
    /**
     * Each getter looks the view up again through `requireView()`, so any of these throws if used
     * before `onCreateView` returns or after the view is destroyed.
     */
    private val resetButton get() = requireView().findViewById<HRoundedButton>(R.id.resetButton)
    private val reset_success_textview get() = requireView().findViewById<HTextView>(R.id.reset_success_textview)
    private val password_error_text_layout get() = requireView().findViewById<HTextView>(R.id.password_error_text_layout)
    private val code_view get() = requireView().findViewById<CodeView>(R.id.code_view)
    private val send_verification_code_sent_to_textview get() = requireView().findViewById<HTextView>(R.id.send_verification_code_sent_to_textview)
    private val password_entry_text_layout get() = requireView().findViewById<HRoundedFrameLayout>(R.id.password_entry_text_layout)
    private val sendCodeAgainTextView get() = requireView().findViewById<HTextView>(R.id.sendCodeAgainTextView)
    private val reenter_password_checkbox get() = requireView().findViewById<HCheckBox>(R.id.reenter_password_checkbox)


    /**
     * Set only by `resetSuccessCallback`; once true, `popBackStackIfPositive` unwinds the whole
     * back stack instead of deferring to the base class.
     */
    private var passwordReset = false

    private var codeDialog : AlertDialog? = null
    private val passwordMask = PasswordTransformationMethod.getInstance()
    private val passwordVisible = HideReturnsTransformationMethod.getInstance()
    /**
     * Each edit refreshes the length hint and then the button state, so both always reflect the
     * current text.
     */
    private val passwordWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            updatePasswordHint(s)
            updateResetButtonState()
        }
    }
    /**
     * `showAccountIdentifier` overwrites this before `requestCode` reads it. It stays at the
     * default `true` only when there is neither an email nor a phone number.
     */
    private var usingPhone = true // True when the code goes to the email address rather than the phone number

    /**
     * After a successful reset, popping inclusively up to the name of entry 0 removes every entry
     * down to the first. This expects the parent back stack to hold at least one entry. Returning
     * `true` reports the navigation as handled.
     */
    override fun popBackStackIfPositive(position: Int): Boolean {
        return if (passwordReset) {
            parentFragmentManager.popBackStack(parentFragmentManager.getBackStackEntryAt(0).name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            true
        } else super.popBackStackIfPositive(position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without this, `onCreateOptionsMenu` would not be called for this fragment.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing drops any items other fragments or the activity added, so the bar shows only
        // the title view.
        menu.clear()
        val actionBar = ActionBarTitleView.attachDefault(this)
        actionBar?.setTitleRes(R.string.common_forgot_password)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_settings_reset_password_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Show the account identifier and request a reset code
        showAccountIdentifier()
        // Runs after `showAccountIdentifier` because that call decides the value of `usingPhone`
        // passed here.
        requestCode()

        reenter_password_checkbox.setOnCheckedChangeListener { _, isChecked ->
            togglePasswordVisibility(isChecked)
        }
        edit_password_edittext.addTextChangedListener(passwordWatcher)
        // The outline follows focus: the primary color while editing, the divider color otherwise.
        edit_password_edittext.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                password_entry_text_layout.setOutlineColor(ThemeColor.PRIMARY.getColor(context))
            } else {
                password_entry_text_layout.setOutlineColor(ThemeColor.DIVIDER.getColor(context))
            }
        }

        // Set up listeners
        ViewClickUtils.setOnClickAction(sendCodeAgainTextView) { requestCode() }
        ViewClickUtils.setOnClickAction(resetButton) { submitPasswordReset() }
        // Sets the starting state: with an empty password the length check fails, so the button
        // begins disabled and outline-colored.
        updateResetButtonState()

        // Completing or clearing the code re-evaluates the button, just as password edits do.
        code_view.setChangeListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                updateResetButtonState()
            }
        })
    }

    /**
     * Submits the user's new password along with the code authorizing the reset request.
     */
    private fun submitPasswordReset() {
        val code = code_view.getVerificationCode()
        // Only the hex digest of the typed text is passed on; the plain password never reaches
        // `SyncAuth`.
        val newPassword = CommonHelpers.sha1Hex(edit_password_edittext.text.toString())
        // Hide the reset button and the success message while the request runs
        resetButton.visibility = View.GONE
        reset_success_textview.visibility = View.GONE
        SyncAuth.setPassword(code, newPassword)
                .bindTo(lifecycleTracker)
                .listen(resetSuccessCallback, submitFailureCallback)
    }

    private val resetSuccessCallback = Promise.SuccessListener<Void> {
        resetButton.visibility = View.GONE
        reset_success_textview.visibility = View.VISIBLE
        reset_success_textview.text = this.getString(R.string.password_reset_success)
        reset_success_textview.setTextColor(ThemeColor.PRIMARY.getColor(context))
        passwordReset = true
    }

    private val submitFailureCallback = Promise.ErrorListener {
        resetButton.visibility = View.VISIBLE
        showCodeDialog()
    }

    /**
     * Not bound to the lifecycle, so this may fire after the fragment is detached; the `activity`
     * null check then skips all UI.
     */
    private val requestErrorCallback = Promise.ErrorListener { error ->
        if (activity == null) return@ErrorListener
        // Each of the two known codes opens its own dialog, and `-1101` is also logged under
        // `TAG`. Any other code produces a short toast.
        when (error.errorCode) {
            3202 -> CommonHelpers.showCommonDialogWithRes(activity as Context, R.string.dialog_sms_quota_exceeded_title, R.string.dialog_sms_quota_exceeded_text, R.string.common_ok)
            -1101 -> {
                Log.e(TAG, "Error verifying phone number", error)
                CommonHelpers.showCommonDialogWithRes(activity as Context, R.string.dialog_invalid_numer_title, R.string.dialog_invalid_number_message, R.string.common_ok)
            }
            else -> CommonHelpers.showToastRes(activity, R.string.toast_verification_code_send_error, Toast.LENGTH_SHORT)
        }
    }

    /**
     * Requests a password reset code to be sent to the account's email address or phone number.
     */
    private fun requestCode() {
        // Only an error listener is attached, so a successful send changes nothing on screen.
        val promise = SyncAuth.sendPasswordResetCodeLoggedIn(usingPhone)
        promise.onError(requestErrorCallback)
    }

    /**
     * Shows the user's email address or phone number, depending on which is the account identifier.
     */
    private fun showAccountIdentifier() {
        val email = UserDataManager.getInstance().getEmail()
        val phoneNumber = UserDataManager.getInstance().getPhoneNumber()
        // `isEmpty` treats both null and `""` as absent. The phone branch checks only for null, so
        // an empty phone string is still formatted and shown.
        if (!TextUtils.isEmpty(email)) {
            send_verification_code_sent_to_textview.setText(email)
            usingPhone = true
        } else if (phoneNumber != null) {
            send_verification_code_sent_to_textview.setText(LocaleUtils.formatDisplayPhoneNumber(phoneNumber))
            usingPhone = false
        } else
            send_verification_code_sent_to_textview.setText(getString(R.string.common_empty_caps))
    }

    private fun showCodeDialog() {
        // Does nothing when the fragment has no context, so no dialog is shown then.
        context?.let {
            val view = IncorrectResetCodeView(it)
            // Dismissing clears the code, and `updateResetButtonState` then disables the button
            // because the code is no longer complete.
            view.listener = {
                codeDialog?.dismiss()
                code_view.clearAll()
                updateResetButtonState()
            }
            codeDialog = OptionsDialogBuilder.forContext(it).setView(view).show()
            // A transparent window background leaves only the custom view's own drawing visible.
            codeDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun updatePasswordHint(editable: Editable) {
        val password = editable.toString()
        // For example, if the minimum were N, any password of N−1 characters shows the hint, and N
        // characters hides it.
        val minErrorShown = password.length < InputRule.LengthLimit.PASSWORD_MIN_LENGTH.length

        if (minErrorShown) {
            password_error_text_layout.text = getString(R.string.password_character_min)
            password_error_text_layout.visibility = View.VISIBLE
        } else {
            password_error_text_layout.text = ""
            password_error_text_layout.visibility = View.GONE
        }
    }

    private fun updateResetButtonState() {
        val password = edit_password_edittext.text.toString()
        val isPasswordValid = InputRule.isValidPasswordLength(password)
        // The code is checked only when the password passes; an invalid password alone forces
        // `false`.
        val isCodeValid = if (isPasswordValid) code_view.isComplete() else false
        // Enable the reset button only if both the password and the code are valid
        val primary = ThemeColor.PRIMARY.getColor(activity)
        val outline = ThemeColor.OUTLINE.getColor(activity)
        // The color and the enabled flag come from the same value, so a disabled button is always
        // outline-colored.
        resetButton.setBackgroundColor(if (!isCodeValid) outline else primary)
        resetButton.isEnabled = isCodeValid
    }

    private fun togglePasswordVisibility(passwordVisible: Boolean) {
        // Save cursor position
        val startSelection = edit_password_edittext.selectionStart
        val endSelection = edit_password_edittext.selectionEnd
        // Show or mask the password
        edit_password_edittext.transformationMethod = if (passwordVisible) this.passwordVisible else this.passwordMask
        // Reset cursor position
        edit_password_edittext.setSelection(startSelection, endSelection)
    }

    /**
     * Creates a new instance of PasswordResetFragment.
     * @return PasswordResetFragment
     */
    companion object Factory {

        /**
         * Used as the log tag for the phone verification error in `requestErrorCallback`.
         */
        private val TAG = PasswordResetFragment::class.java.simpleName

        /**
         * Takes no arguments; the fragment reads the account details from `UserDataManager`
         * itself.
         */
        fun create(): PasswordResetFragment = PasswordResetFragment()
    }
}
