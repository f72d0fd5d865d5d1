/*
 * Lets the user change their password by entering the current and new password, then sends both
 * through CommonHelpers.sha1Hex to SyncAuth.changePassword. The view listeners and the promise
 * callbacks all forward to companion functions that take the fragment as an argument, and those
 * call back into its private methods. Each keystroke re-runs the save-button check, and edits to
 * the new password also re-run the minimum-length warning. Saving hides the save button until the
 * request answers; success keeps it hidden and shows a confirmation, while any error brings it
 * back and flags the current password.
 */
package com.hello.hello.settings.subpages

import android.os.Bundle
import android.text.Editable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.InputRule
import com.hello.hello.enums.ThemeColor
import com.hello.hello.enums.UsernameValidationResult
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HCheckBox
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.service.sync.SyncAuth

class ChangePasswordFragment : BaseFragment() {
    companion object {
        private val TAG = ChangePasswordFragment::class.java.simpleName
        val factory = Factory()

        fun onPasswordChanged(h: ChangePasswordFragment, editable: Editable) {
            h.updateLengthError(editable)
        }

        fun onForgotPasswordClick(h: ChangePasswordFragment) {
            h.openForgotPassword()
        }

        fun onSaveClick(h: ChangePasswordFragment) {
            h.savePassword()
        }

        fun onFormChanged(h: ChangePasswordFragment) {
            h.updateSaveButton()
        }

        /**
         * One checkbox drives both fields with the same method: HideReturnsTransformationMethod
         * shows the text in plain form, and PasswordTransformationMethod masks it. For each field
         * the selection is read first and restored after the swap, so the cursor and any
         * highlighted range stay where the user left them.
         */
        private fun togglePasswordVisibility(fragment: ChangePasswordFragment, button: CompoundButton, isChecked: Boolean) {
            val method: TransformationMethod = if (isChecked) fragment.visiblePasswordMethod else fragment.passwordMethod
            run {
                val start = fragment.requireView().findViewById<HEditText>(ViewIds.currentPassword).getSelectionStart()
                val end = fragment.requireView().findViewById<HEditText>(ViewIds.currentPassword).getSelectionEnd()
                fragment.requireView().findViewById<HEditText>(ViewIds.currentPassword).setTransformationMethod(method)
                fragment.requireView().findViewById<HEditText>(ViewIds.currentPassword).setSelection(start, end)
            }
            run {
                val start = fragment.requireView().findViewById<HEditText>(ViewIds.newPassword).getSelectionStart()
                val end = fragment.requireView().findViewById<HEditText>(ViewIds.newPassword).getSelectionEnd()
                fragment.requireView().findViewById<HEditText>(ViewIds.newPassword).setTransformationMethod(method)
                fragment.requireView().findViewById<HEditText>(ViewIds.newPassword).setSelection(start, end)
            }
        }

        /**
         * The isAdded check skips all view work if the request finishes after the fragment has
         * left its activity. The save button stays hidden after success, so the same change cannot
         * be submitted again from this screen.
         */
        private fun showChangeSuccess(fragment: ChangePasswordFragment, ignored: Void?) {
            if (fragment.isAdded()) {
                fragment.requireView().findViewById<HRoundedFrameLayout>(ViewIds.buttonSave).visibility = View.GONE
                fragment.requireView().findViewById<HTextView>(ViewIds.statusMessage).visibility = View.VISIBLE
                fragment.requireView().findViewById<HTextView>(ViewIds.statusMessage).text = fragment.getString(R.string.password_change_success)
                fragment.requireView().findViewById<HTextView>(ViewIds.statusMessage).setTextColor(ThemeColor.PRIMARY.getColor(fragment.context))
            }
        }

        /**
         * Every TaskException is reported as a wrong current password, whatever caused it. The
         * save button hidden by savePassword is shown again so the user can retry, and the
         * current-password field is marked with an error.
         */
        private fun showCurrentPasswordError(fragment: ChangePasswordFragment, ignored: TaskException) {
            if (fragment.isAdded()) {
                fragment.requireView().findViewById<HRoundedFrameLayout>(ViewIds.buttonSave).visibility = View.VISIBLE
                fragment.requireView().findViewById<HTextView>(ViewIds.statusMessage).visibility = View.VISIBLE
                fragment.requireView().findViewById<HEditText>(ViewIds.currentPassword).setErrorFound(true)
                fragment.requireView().findViewById<HTextView>(ViewIds.statusMessage).text = fragment.getString(R.string.password_change_current_incorrect)
                fragment.requireView().findViewById<HTextView>(ViewIds.statusMessage).setTextColor(ThemeColor.ALERT.getColor(fragment.context))
            }
        }
    }

    private val passwordMethod = PasswordTransformationMethod.getInstance()
    private val visiblePasswordMethod = HideReturnsTransformationMethod.getInstance()

    /**
     * Attached only to the new-password field, so the length warning reflects that field alone
     * while the save button still sees both.
     */
    private val passwordWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            onPasswordChanged(this@ChangePasswordFragment, s)
            onFormChanged(this@ChangePasswordFragment)
        }
    }

    private val showPasswordListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        togglePasswordVisibility(this@ChangePasswordFragment, button, isChecked)
    }

    private val successCallback = Promise.SuccessListener<Void> { ignored ->
        showChangeSuccess(this@ChangePasswordFragment, ignored)
    }

    private val errorCallback = Promise.ErrorListener { ignored ->
        showCurrentPasswordError(this@ChangePasswordFragment, ignored)
    }

    /**
     * Only a MINIMUM_LENGTH_INVALID result shows the warning. Any other result from
     * validatePassword, including other failures, clears the text and collapses the view to GONE
     * so it takes no space.
     */
    private fun updateLengthError(editable: Editable) {
        val password = editable.toString()

        // Password length error
        val minInvalid = InputRule.validatePassword(password) === UsernameValidationResult.MINIMUM_LENGTH_INVALID
        if (minInvalid) {
            requireView().findViewById<HTextView>(ViewIds.passwordError).text = getString(R.string.password_character_min)
            requireView().findViewById<HTextView>(ViewIds.passwordError).visibility = View.VISIBLE
        } else {
            requireView().findViewById<HTextView>(ViewIds.passwordError).text = ""
            requireView().findViewById<HTextView>(ViewIds.passwordError).visibility = View.GONE
        }
    }

    /**
     * Runs after every edit in either field and once from onViewCreated. With both fields empty at
     * startup the button therefore begins disabled and outline-coloured, and it turns primary and
     * enabled only when both texts pass isValidPasswordLength.
     */
    private fun updateSaveButton() {
        val newText = requireView().findViewById<HEditText>(ViewIds.newPassword).getText().toString()
        val currentText = requireView().findViewById<HEditText>(ViewIds.currentPassword).getText()!!.toString()

        // Validate
        val currentIsValid = InputRule.isValidPasswordLength(currentText)
        val newIsValid = InputRule.isValidPasswordLength(newText)
        val formIsValid = currentIsValid && newIsValid // Both fields must be valid

        // Update UI
        val primaryColor = ThemeColor.PRIMARY.getColor(activity)
        val outlineColor = ThemeColor.OUTLINE.getColor(activity)
        val color = if (formIsValid) primaryColor else outlineColor
        requireView().findViewById<HRoundedFrameLayout>(ViewIds.buttonSave).setBackgroundColor(color)
        requireView().findViewById<HRoundedFrameLayout>(ViewIds.buttonSave).setEnabled(formIsValid)
    }

    /**
     * Assumes the hosting activity is a BaseActivity, since the cast is unchecked.
     */
    private fun openForgotPassword() {
        (activity as BaseActivity).startFragment(PasswordResetFragment.Factory.create())
    }

    /**
     * The save button is hidden before the request is sent so it cannot be tapped twice while a
     * change is pending, and any earlier status message is cleared.
     */
    private fun savePassword() {
        requireView().findViewById<HRoundedFrameLayout>(ViewIds.buttonSave).visibility = View.GONE
        requireView().findViewById<HTextView>(ViewIds.statusMessage)?.visibility = View.GONE
        val currentText = requireView().findViewById<HEditText>(ViewIds.currentPassword).getText()!!.toString()
        val newText = requireView().findViewById<HEditText>(ViewIds.newPassword).getText().toString()

        val currentHex = CommonHelpers.sha1Hex(currentText)
        val newHex = CommonHelpers.sha1Hex(newText)

        // The request is bound to lifecycleTracker and then given the success and error callbacks,
        // which restore the button or show the outcome.
        SyncAuth.changePassword(currentHex, newHex)
                .bindTo(lifecycleTracker)
                .listen(successCallback, errorCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the fragment is registered for onCreateOptionsMenu, where
        // the action bar title is attached.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing the menu removes any items already placed there, leaving only the title view on
        // this screen.
        menu.clear()
        ActionBarTitleView.attachWithElevation(this)?.setTitleRes(R.string.common_reset_password)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.new_settings_change_password_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Field changes
        requireView().findViewById<HEditText>(ViewIds.newPassword).addTextChangedListener(passwordWatcher)
        // The current-password field only re-checks the form; the length warning applies to the
        // new password alone.
        requireView().findViewById<HEditText>(ViewIds.currentPassword).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                onFormChanged(this@ChangePasswordFragment)
            }
        })
        requireView().findViewById<HCheckBox>(ViewIds.showPasswordCheckBox).setOnCheckedChangeListener(showPasswordListener)

        // Buttons
        ViewClickUtils.setOnClickAction(requireView().findViewById<View>(ViewIds.forgotBtn)) { onForgotPasswordClick(this) }
        ViewClickUtils.setOnClickAction(requireView().findViewById<View>(ViewIds.buttonSave)) { onSaveClick(this) }

        // Sets the initial button state, since no text change has fired yet.
        updateSaveButton()
    }

    class Factory {
        fun create(): ChangePasswordFragment = ChangePasswordFragment()
    }
}
