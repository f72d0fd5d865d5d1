/*
 * Hosts a phone-number editor whose save action depends on the Source passed through newInstance:
 * EDIT sends the number to the server, REGISTER hands it to the registration fragment, and LOGIN
 * only checks that a number was entered. onCreateDialog loads the pending or verified number into
 * originalPhone, prefills the input view and links its change listener to updateSaveButton, so
 * save is greyed out while the input yields no number. The positive button gets its real handler
 * from the show listener, once the button exists. Server calls are bound to lifecycleTracker and
 * report back through callbacks that either dismiss the dialog or show a toast or message dialog.
 */
package com.hello.hello.settings.subpages.editprofile

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.builders.OptionsDialogBuilder
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.dialogs2.BaseDialogFragment
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.views.CountrySelectorView
import com.hello.hello.helpers.views.PhoneNumberInputView
import com.hello.hello.registration.dialogs.PhoneRegistrationFragment
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.sync.SyncAuth
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber

/**
 * A common phone number input dialog usable by Edit Profile, Registration, and Sign-In.
 *
 * Pass boolean and source to the dialog fragment factory to configure the dialog for its current use.
 *
 * A boolean value of true will hide the clear button.
 *
 * Source selects the save action and the title styling.
 */
class EditProfilePhoneNumberDialog : BaseDialogFragment() {

    companion object FACTORY {
        private val TAG = EditProfilePhoneNumberDialog::class.java.canonicalName

        /**
         * The source is stored under its enum name and read back with Source.valueOf, so a dialog
         * built without these arguments leaves currentSource unset and throws
         * UninitializedPropertyAccessException when onCreateDialog first reads it.
         */
        fun newInstance(isVerified: Boolean, source: Source): EditProfilePhoneNumberDialog {
            val dialog = EditProfilePhoneNumberDialog()

            val fragmentArgs = Bundle()
            fragmentArgs.putBoolean("is_verified", isVerified)
            fragmentArgs.putString("source", source.toString())

            dialog.arguments = fragmentArgs

            return dialog
        }
    }

    enum class Source {
        REGISTER, LOGIN, EDIT
    }

    /**
     * The number the dialog opened with; editSaveClicked compares the entry against it to tell an
     * unchanged number from a new one.
     */
    private var originalPhone: PhoneNumber? = null
    private lateinit var currentSource: Source
    private lateinit var phoneNumberInputView: PhoneNumberInputView

    // Updates the save button whenever the entered number changes.
    private fun onPhoneNumberChanged(newnum: PhoneNumber?) {
        updateSaveButton(newnum)
    }

    /**
     * Wired to the neutral button, which exists only for unverified numbers; it asks the server to
     * drop the pending unverified number.
     */
    private fun onClearClicked(dialog: DialogInterface, which: Int) {
        clearUnverifiedPhone()
    }

    /**
     * Picks the save handler for the current source. It is attached to the button after show
     * instead of through setPositiveButton, which leaves dismissal to each handler, and each one
     * calls dismiss only on valid input or success.
     */
    private fun onDialogShown(alertDialog: AlertDialog, dialogInterface: DialogInterface) {
        val saveListener : () -> Unit = when (currentSource) {
            Source.EDIT -> this::editSaveClicked
            Source.LOGIN -> this::loginSaveClicked
            Source.REGISTER -> this::regSaveClicked
        }
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickAction { saveListener() }
    }

    /**
     * dialog can be null before creation or after teardown, and the safe calls make this a no-op
     * then; for example, emptying the field gives null, which disables the button and sets its
     * alpha to 0.4.
     */
    private fun updateSaveButton(phoneNumber: PhoneNumber?) {
        val alertDialog = dialog as AlertDialog?
        alertDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.let {
            it.isEnabled = phoneNumber != null
            it.alpha = if (phoneNumber == null) 0.4f else 1f
        }
    }

    /**
     * REGISTER path: an empty entry is flagged and the dialog stays open. Otherwise the number is
     * handed to the registration screen.
     */
    private fun regSaveClicked() {
        val phone = phoneNumberInputView.phoneNumber
        if (phone == null) {
            phoneNumberInputView.setErrorFound(true)
            CommonHelpers.showToastRes(activity, R.string.register_password_enter_valid_phone, Toast.LENGTH_SHORT)
            return
        }
        // The target is two levels deep: the fragment in registration_frame_layout, then its child
        // in the phone/email toggle layout. If either is missing or of another type, the number is
        // not passed on, yet the dialog still dismisses.
        activity?.supportFragmentManager?.let { manager ->
            manager.findFragmentById(R.id.registration_frame_layout)?.let {
                val frag = it.childFragmentManager.findFragmentById(
                        R.id.registration_phone_email_toggle_fragment_frame_layout)
                if (frag is PhoneRegistrationFragment) {
                    frag.setPhoneNumber(phone)
                }
            }
        }
        dismiss()
    }

    /**
     * Shared by the Clear button and by editSaveClicked when the entry equals originalPhone;
     * success closes the dialog.
     */
    private fun clearUnverifiedPhone() {
        SyncAuth.clearUnverifiedPhone()
                .bindTo(lifecycleTracker)
                .onSuccess(this::onPhoneCleared)
                .onError(this::onClearPhoneError)
    }

    private fun onClearPhoneError(error: TaskException) {
        CommonHelpers.showToastRes(activity, R.string.toast_clear_unverified_phone_error, Toast.LENGTH_SHORT)
    }

    private fun onPhoneCleared(v: Void?) {
        dialog?.dismiss()
    }

    /**
     * EDIT path with three outcomes: no number gives an error, the original number clears the
     * pending change, and any other number is sent to the server.
     */
    private fun editSaveClicked() {
        val phone: PhoneNumber? = phoneNumberInputView.phoneNumber
        when {
            phone == null -> {
                phoneNumberInputView.setErrorFound(true)
                CommonHelpers.showToastRes(activity, R.string.register_password_enter_valid_phone, Toast.LENGTH_SHORT)
            }
            // PhoneNumber equality compares its fields, so re-entering the number the dialog
            // opened with takes this branch instead of a new request.
            phone == this.originalPhone -> {
                // Same number as the original: clear the pending change instead.
                clearUnverifiedPhone()
                Log.e(TAG, "number matches original -- clear unverified.")
            }
            else -> {
                // Set the new phone number.
                SyncAuth.setPhoneNumber(phone)
                        .bindTo(lifecycleTracker)
                        .onSuccess(this::onPhoneUpdated)
                        .onError(this::onPhoneUpdateError)
            }
        }
    }

    private fun onPhoneUpdated(v: Void?) {
        dialog?.dismiss()
    }

    private fun onPhoneUpdateError(error: TaskException) {
        // Only the two listed codes get a message dialog; any other code falls through to a toast,
        // and the dialog stays open in every case.
        when (error.errorCode) {
            // Invalid number.
            -1101 -> CommonHelpers.showCommonDialogWithRes(activity as Context,
                    R.string.dialog_invalid_numer_title,
                    R.string.dialog_invalid_number_message,
                    R.string.common_ok)
            // Server error -- Quota for SMS messages has been exceeded.
            3202 -> CommonHelpers.showCommonDialogWithRes(activity as Context,
                    R.string.dialog_sms_quota_exceeded_title,
                    R.string.dialog_sms_quota_exceeded_text,
                    R.string.common_ok)
            // Generic error.
            else -> CommonHelpers.showToastRes(activity, R.string.toast_update_phone_number_error, Toast.LENGTH_SHORT)
        }
    }

    /**
     * LOGIN path only checks that the entry yields a number before dismissing; the number itself
     * is not passed anywhere here.
     */
    private fun loginSaveClicked() {
        if (phoneNumberInputView.phoneNumber == null) {
            phoneNumberInputView.setErrorFound(true)
            CommonHelpers.showToastRes(activity, R.string.register_password_enter_valid_phone, Toast.LENGTH_SHORT)
        } else {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(activity)

        val customTitle = inflater.inflate(R.layout.hello_dialog_fragment_title, null)

        (customTitle.findViewById(R.id.titleTextView) as TextView).setText(R.string.edit_profile_dialog_title_phonenumber)

        val view = inflater.inflate(R.layout.edit_profile_phonenumber_dialog_fragment, null)
        phoneNumberInputView = view.findViewById(R.id.dialog_edit_phone_phone_number_input)
        val phoneNumberDisplay = view.findViewById<CountrySelectorView>(R.id.dialog_edit_phone_country_selector_view)

        // A pending unverified number takes precedence, so the editor opens on the change still
        // awaiting verification; the verified number is used only when none is pending.
        originalPhone = UserDataManager.getInstance().unverifiedPhoneNumber
        if (originalPhone == null) {
            // Revert to the "verified", listed phone number.
            originalPhone = UserDataManager.getInstance().phoneNumber
        }
        Log.e(TAG, "onCreateDialog: originalPhone was: $originalPhone")

        // Format the view
        // onPhoneNumberChanged(PhoneNumber) listens for and responds to updates from
        // internal editing events within phoneNumberInputView.
        phoneNumberInputView.setOnDataChangedListener { onPhoneNumberChanged(it) }
        phoneNumberInputView.setInternationalPhoneNumber(originalPhone)
        phoneNumberInputView.setCountrySelectorView(phoneNumberDisplay)
        phoneNumberInputView.focusPhoneNumber()

        // Get args
        val args = arguments
        // A missing argument counts as unverified, which shows the Clear button.
        val isVerified = args?.getBoolean("is_verified", false) ?: false

        args?.getString("source")?.let {
            currentSource = Source.valueOf(it)
        }

        // Only the EDIT source keeps the default title; register and login titles get the primary
        // theme colour.
        if (currentSource != Source.EDIT) {
            customTitle.setBackgroundColor(ThemeColor.PRIMARY.getColor(context))
        }

        val dialogBuilder = OptionsDialogBuilder.forContext(activity)
                .setView(view)
                .setCustomTitle(customTitle)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_save, null)
        // The Clear button is added only for unverified numbers.
        if (!isVerified) {
            dialogBuilder.setNeutralButton(R.string.common_clear,
                    { dialog, which -> onClearClicked(dialog, which) })
        }
        // The keyboard is shown as the dialog is created; onDismiss hides it again.
        CommonHelpers.toggleKeyboardForActivity(true, activity)
        // The show listener runs once the buttons exist, which onDialogShown needs in order to
        // reach the positive button.
        return dialogBuilder.create().apply {
            setOnShowListener {
                onDialogShown(this, it)
            }
        }
    }

    /**
     * The keyboard is hidden only when hideCountrySelector returns false and the activity is still
     * attached; super runs last so the base dismissal follows this cleanup.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (!phoneNumberInputView.hideCountrySelector() && activity != null) {
            CommonHelpers.toggleKeyboardForActivity(false, activity)
        }
        super.onDismiss(dialog)
    }
}
