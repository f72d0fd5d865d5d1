/*
 * Shows a dialog with two prefilled text fields for the user's first and last name, and saves them
 * through UserSyncService when the positive button is pressed. onCreateDialog must run first,
 * because it assigns the two lateinit fields that saveClicked reads. Saving validates each trimmed
 * name with the USER_NAME rule and sends them only when both pass; otherwise each failing field is
 * flagged and gets its own toast. The save task is bound to lifecycleTracker, and its success
 * callback closes the dialog while its failure callback shows a toast.
 */
package com.hello.hello.settings.subpages.editprofile

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import app.builders.OptionsDialogBuilder
import com.hello.application.R
import com.hello.hello.enums.InputRule
import com.hello.hello.enums.UsernameValidationResult
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.dialogs2.BaseDialogFragment
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.sync.UserSyncService

class EditProfileNameDialog: BaseDialogFragment() {

    companion object FACTORY {
        private val TAG = EditProfileNameDialog::class.java.simpleName
        fun newInstance() = EditProfileNameDialog()
    }

    private lateinit var firstNameEditText: HEditText
    private lateinit var lastNameEditText: HEditText


    /**
     * Maps a validation result to a toast message; any result without a branch, including VALID,
     * yields null and shows nothing.
     */
    private fun showNameError(err: UsernameValidationResult): Unit {
        val resId: Int? = when (err) {
            UsernameValidationResult.MINIMUM_LENGTH_INVALID -> R.string.error_first_name_too_short
            UsernameValidationResult.MAXIMUM_LENGTH_INVALID -> R.string.error_first_name_too_long
            UsernameValidationResult.HAS_EMOJI -> R.string.registration_name_not_allow_emoji
            UsernameValidationResult.HAS_NUMBERS -> R.string.registration_name_not_allow_numbers
            UsernameValidationResult.HAS_BLACKLIST -> R.string.registration_name_not_allow_blacklist
            else -> null
        }

        if (resId != null) {
            CommonHelpers.showToastRes(activity, resId, Toast.LENGTH_SHORT)
        }
    }

    private fun saveClicked(): Unit {
        // Get the strings from the editTextFields
        val firstName = firstNameEditText.textTrimmed
        val lastName = lastNameEditText.textTrimmed

        // Validate the strings
        val firstNameError = InputRule.USER_NAME.validate(firstName)
        val lastNameError = InputRule.USER_NAME.validate(lastName)

        // Check if both names are valid, and if not, notify the user
        val validResult = UsernameValidationResult.VALID
        // Both names go out together or not at all, so a valid first name is never saved alone;
        // for example, a fine first name with an emoji in the last name gives one HAS_EMOJI toast
        // and no network call.
        if (firstNameError == validResult && lastNameError == validResult) {
            UserSyncService.setName(firstName, lastName)
                    .bindTo(lifecycleTracker)
                    .onSuccess(this::onNameSaved)
                    .onError(this::onNameSaveError)
        } else {
            // The two checks are independent, so two bad names flag both fields and queue two
            // toasts, first name first.
            if (firstNameError != validResult) {
                firstNameEditText.setErrorFound(true)
                showNameError(firstNameError)
            }
            if (lastNameError != validResult) {
                lastNameEditText.setErrorFound(true)
                showNameError(lastNameError)
            }
        }
    }

    /**
     * The Elvis keeps the result Unit whether or not the fragment still holds a dialog when the
     * task succeeds.
     */
    private fun onNameSaved(v :Void?): Unit = dialog?.dismiss() ?: Unit

    /**
     * The error is not inspected; every save failure shows the same toast and leaves the dialog
     * open.
     */
    private fun onNameSaveError(error: TaskException): Unit {
        CommonHelpers.showToastRes(activity, R.string.toast_update_user_name_error, Toast.LENGTH_SHORT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(activity)

        val titleView = inflater.inflate(R.layout.hello_dialog_fragment_title, null)

        titleView.findViewById<TextView>(R.id.titleTextView).setText(R.string.edit_profile_dialog_title_name)

        val rootView = inflater.inflate(R.layout.edit_profile_name_dialog_fragment, null)
        firstNameEditText = rootView.findViewById(R.id.edit_profile_name_dialog_first_name_id)
        lastNameEditText = rootView.findViewById(R.id.edit_profile_name_dialog_last_name_id)

        // Prefills from the cached user data so the user edits the current names rather than
        // typing them again.
        firstNameEditText.appendText(UserDataManager.getInstance().firstName)
        lastNameEditText.appendText(UserDataManager.getInstance().lastName)

        // Cancel passes no listener, and save routes through saveClicked, whose success path
        // closes the dialog through onNameSaved.
        return OptionsDialogBuilder.forContext(activity)
                .setAdjustForKeyboard(true)
                .setView(rootView)
                .setCustomTitle(titleView)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_save) { _, _ -> saveClicked() }
                .create()
    }
}
