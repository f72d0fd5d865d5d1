/*
 * Lets the user view and change the account's phone number and request a verification code for it.
 * Once the view exists, it shows or hides the verification block and the verified/unverified
 * labels based on UserDataManager's unverifiedPhoneNumber and phoneNumber. It then fills the input
 * with the unverified number, or with the verified one if there is none. The input view reports
 * back through onDataChanged, which gates the save button, and onClear, which starts clearing the
 * unverified number. Each SyncAuth request is bound to lifecycleTracker, and its callbacks restore
 * the button and loading views, then show a message or go back.
 */
package com.hello.hello.settings.subpages

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.LocaleUtils
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HLinearLayout
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.helpers.views.NewCountrySelectorView
import com.hello.hello.helpers.views.NewPhoneNumberInputView
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.sync.SyncAuth

class EditPhoneNumberFragment : BaseFragment(),
        NewPhoneNumberInputView.OnClearListener,
        NewPhoneNumberInputView.OnDataChangedListener {

    companion object {
        private val TAG: String = EditPhoneNumberFragment::class.java.simpleName

        /**
         * Returns a new instance with no arguments, so the fragment needs no Bundle state to
         * start.
         */
        fun create(): EditPhoneNumberFragment {
            val fragment = EditPhoneNumberFragment()

            return fragment
        }
    }

    /**
     * Stores the phone number prior to entry.
     * It can be compared with current entry in order to determine whether to call the API.
     */
    private var savedPhoneNumber: com.google.i18n.phonenumbers.Phonenumber.PhoneNumber? = null

    /**
     * Without this request, onCreateOptionsMenu would not run and the title view would never be
     * attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    /**
     * Removes every menu item and adds none, so only the title view is shown; if
     * attachWithElevation returns null, the title is simply not set.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        ActionBarTitleView.attachWithElevation(this)?.setTitleRes(R.string.edit_phone_number)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.new_edit_profile_number, container, false)
        return v
    }

    /**
     * Most helpers here look views up through view!!, so they may only run between this point and
     * the view's destruction.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateVerificationVisibility()
        updatePhoneNumberDisplay()
        // Prefers the unverified number and falls back to the verified one; if both are null,
        // savedPhoneNumber stays null, and any valid entry then differs from it in
        // savePhoneNumber.
        savedPhoneNumber = UserDataManager.getInstance().unverifiedPhoneNumber
        if(savedPhoneNumber == null) {
            savedPhoneNumber = UserDataManager.getInstance().phoneNumber
        }

        view.findViewById<HTextView>(R.id.sendVerificationCodeButton).setOnClickListener{ sendVerificationCode() }

        view.findViewById<View>(R.id.buttonSave).setOnClickAction {
            savePhoneNumber()
        }

        // The input's listeners are registered before the saved number is filled in.
        view.findViewById<NewPhoneNumberInputView>(R.id.phoneNumberInput).setOnDataChangedListener(this)
        view.findViewById<NewPhoneNumberInputView>(R.id.phoneNumberInput).onClearListener = this
        view.findViewById<NewPhoneNumberInputView>(R.id.phoneNumberInput).setInternationalPhoneNumber(savedPhoneNumber)

        // The cast throws ClassCastException if countrySelectorView is not a
        // NewCountrySelectorView.
        view.findViewById<NewPhoneNumberInputView>(R.id.phoneNumberInput).setCountrySelectorView(view.findViewById<View>(R.id.countrySelectorView) as NewCountrySelectorView)
        view.findViewById<NewPhoneNumberInputView>(R.id.phoneNumberInput).focusInput()
    }

    /**
     * A null number disables the save button and paints it with the OUTLINE colour; a non-null one
     * enables it with PRIMARY, so the button state always follows the input's last report.
     */
    private fun updateSaveButton(phoneNumber: com.google.i18n.phonenumbers.Phonenumber.PhoneNumber?) {
        view!!.findViewById<HRoundedFrameLayout>(R.id.buttonSave).isEnabled = phoneNumber != null
        (view!!.findViewById<View>(R.id.buttonSave) as HRoundedFrameLayout).setBackgroundColor(
                if (phoneNumber == null) ThemeColor.OUTLINE.getColor(context) else ThemeColor.PRIMARY.getColor(context))
    }

    override fun onDataChanged(phoneNumber: com.google.i18n.phonenumbers.Phonenumber.PhoneNumber?) {
        updateSaveButton(phoneNumber)
    }

    /**
     * These listeners are created once with the fragment, and every send request reuses the same
     * objects.
     */
    private val codeSentCallback = Promise.SuccessListener<Void> {v -> onSendCodeSuccess(v)}
    private val codeErrorCallback = Promise.ErrorListener {error -> onSendCodeError(error) }


    /**
     * No loading state is shown here; the result is reported only through the two callbacks above.
     */
    private fun sendVerificationCode() {
        val promise = SyncAuth.sendPhoneVerificationCode()

        promise.bindTo(lifecycleTracker)
                .listen(codeSentCallback, codeErrorCallback)
    }

    /**
     * The error's details are not used; every failure gets the same toast.
     */
    private fun onSendCodeError(error: TaskException) {
        CommonHelpers.showToastRes(activity, R.string.toast_verification_code_send_error, Toast.LENGTH_SHORT)
    }

    /**
     * Hiding verificationLayout removes the send button after a code has gone out.
     */
    private fun onSendCodeSuccess(v:Void?) {
            CommonHelpers.showToastRes(activity, R.string.toast_verification_code_sent, Toast.LENGTH_SHORT)
        view!!.findViewById<HLinearLayout>(R.id.verificationLayout).visibility = View.GONE
    }


    /**
     * Clearing the input triggers the server-side clear of the unverified number, not just a local
     * reset of the text.
     */
    override fun onClear() {
        clearUnverifiedNumber()
    }

    //
    // Track and display verified/unverified phone number.
    //
    private fun updatePhoneNumberDisplay() :Unit{

        // TextUtils.isEmpty is true for both null and "", so a missing number and one that formats
        // to empty text both count as blank.
        val formattedUnverified = LocaleUtils.formatDisplayPhoneNumber(UserDataManager.getInstance().unverifiedPhoneNumber)
        val isUnverifiedBlank = TextUtils.isEmpty(formattedUnverified)

        // With a pending unverified number, the input is labelled as the unverified number, and
        // the verified number is shown separately, falling back to common_none when it formats to
        // empty.
        if (!isUnverifiedBlank) {
            view!!.findViewById<HTextView>(R.id.phoneNumberDescription).visibility = View.GONE
            view!!.findViewById<HTextView>(R.id.phoneNumberHint).visibility = View.GONE
            view!!.findViewById<HTextView>(R.id.verifiedPhoneNumberLabel).visibility = View.VISIBLE
            view!!.findViewById<HTextView>(R.id.verifiedPhoneNumberText).visibility = View.VISIBLE
            view!!.findViewById<HTextView>(R.id.phoneNumberLabel).text = (resources.getString(R.string.edit_profile_unverified_phone_number))
            view!!.findViewById<NewPhoneNumberInputView>(R.id.phoneNumberInput).setLabelVisible(true)
            val verifiedNumber = LocaleUtils.formatDisplayPhoneNumber(UserDataManager.getInstance().phoneNumber)
            view!!.findViewById<HTextView>(R.id.verifiedPhoneNumberText).text = (if (TextUtils.isEmpty(verifiedNumber))
                resources.getString(R.string.common_none)
            else
                verifiedNumber)
        } else {
            // Without an unverified number, this is the single-number layout: description and hint
            // are shown, the verified rows are hidden, and the input label is turned off.
            view!!.findViewById<HTextView>(R.id.phoneNumberDescription).visibility = View.VISIBLE
            view!!.findViewById<HTextView>(R.id.phoneNumberHint).visibility = View.VISIBLE
            view!!.findViewById<HTextView>(R.id.verifiedPhoneNumberLabel).visibility = View.GONE
            view!!.findViewById<HTextView>(R.id.verifiedPhoneNumberText).visibility = View.GONE
            view!!.findViewById<HTextView>(R.id.phoneNumberLabel).text = resources.getString(R.string.common_phone_number_colon)
            view!!.findViewById<NewPhoneNumberInputView>(R.id.phoneNumberInput).setLabelVisible(false)
        }
    }

    private fun updateVerificationVisibility(): Unit {
        // hasVerifiedPhone is true when an unverified number is stored, so the verification block
        // is shown exactly while a number is pending.
        val hasUnverifiedPhone : Boolean = hasVerifiedPhone()

        if (hasUnverifiedPhone) {

            view!!.findViewById<HLinearLayout>(R.id.verificationLayout).visibility = View.VISIBLE
        }
        else
        {
            view!!.findViewById<HLinearLayout>(R.id.verificationLayout).visibility = View.GONE
        }
    }

    /**
     * finishHost is called before the request starts; the clear label is then swapped for a
     * spinner until either callback swaps them back.
     */
    private fun clearUnverifiedNumber() {
        val successListener = Promise.SuccessListener<Void> { onClearSuccess(it) }
        val errorListener = Promise.ErrorListener {onClearError(it)}

        finishHost()

        view!!.findViewById<HTextView>(R.id.clearUnverifiedText).visibility = View.GONE
        view!!.findViewById<HLoadingIndicator>(R.id.clearUnverifiedLoading).visibility = View.VISIBLE

        SyncAuth.clearUnverifiedPhone().bindTo(lifecycleTracker)
                .onSuccess(successListener)
                .onError(errorListener)
    }

    /**
     * After a successful clear, the fragment leaves through onBackPressed; if the fragment is
     * detached and activity is null, nothing happens.
     */
    private fun onClearSuccess(v: Void?) {
        view!!.findViewById<HTextView>(R.id.clearUnverifiedText).visibility = View.VISIBLE
        view!!.findViewById<HLoadingIndicator>(R.id.clearUnverifiedLoading).visibility = View.GONE

        activity?.onBackPressed()
    }

    private fun onClearError(error: TaskException) {
        view!!.findViewById<HTextView>(R.id.clearUnverifiedText).visibility = View.VISIBLE
        view!!.findViewById<HLoadingIndicator>(R.id.clearUnverifiedLoading).visibility = View.GONE
        // Error code -703 selects toast_can_not_clear_unverified_if_no_verified; every other code
        // gets the generic clear-error toast.
        if (error.errorCode == -703) {
            CommonHelpers.showToastRes(activity, R.string.toast_can_not_clear_unverified_if_no_verified, Toast.LENGTH_SHORT)
        } else {
            CommonHelpers.showToastRes(activity, R.string.toast_clear_unverified_phone_error, Toast.LENGTH_SHORT)
        }
    }

    //
    // Submit new phone number
    //
    private fun savePhoneNumber() {

        // A null result from the input means no usable number, so the input is flagged, a toast is
        // shown, and no request is sent.
        val toUpdate: com.google.i18n.phonenumbers.Phonenumber.PhoneNumber? = view!!.findViewById<NewPhoneNumberInputView>(R.id.phoneNumberInput).getPhoneNumber()

        if (toUpdate == null) {
            view!!.findViewById<NewPhoneNumberInputView>(R.id.phoneNumberInput).setErrorFound(true)
            CommonHelpers.showToastRes(activity, R.string.register_password_enter_valid_phone, Toast.LENGTH_SHORT)
            return
        }

        // Re-entering the seeded number sends no set request and clears the unverified number
        // instead. For example, if the pending unverified number is submitted unchanged, it is
        // cleared, and onClearSuccess then navigates back.
        if (toUpdate == savedPhoneNumber) {
            clearUnverifiedNumber()
            Log.e(TAG, "number matches original -- clear unverified.")
            return
        }

        finishHost()

        // Replacing the save button with the loading indicator prevents a second tap until one of
        // the callbacks restores it.
        view!!.findViewById<HLoadingIndicator>(R.id.saveLoadingIndicator).visibility = View.VISIBLE
        view!!.findViewById<HRoundedFrameLayout>(R.id.buttonSave).visibility = View.GONE

        val promise = SyncAuth.setPhoneNumber(toUpdate)

        promise.bindTo(lifecycleTracker)
                .onSuccess { onSaveSuccess(it) }
                .onError({ onSaveError(it) })
    }

    /**
     * Reads UserDataManager's current unverified number after the save. If one is stored, the
     * fragment stays open, showing the verification block and refreshing the labels; otherwise it
     * navigates back.
     */
    private fun onSaveSuccess(v: Void?) {
        view!!.findViewById<HRoundedFrameLayout>(R.id.buttonSave).visibility = View.VISIBLE
        view!!.findViewById<HLoadingIndicator>(R.id.saveLoadingIndicator).visibility = View.GONE

        val hasUnverifiedPhone : Boolean = hasVerifiedPhone()
        if (hasUnverifiedPhone) {
            view!!.findViewById<HLinearLayout>(R.id.verificationLayout).visibility = View.VISIBLE
            updatePhoneNumberDisplay()
        } else {
            activity?.onBackPressed()
        }
    }

    /**
     * Every error path restores the save button first. Error code -1101 opens the invalid-number
     * dialog, 3202 opens the SMS-quota dialog, and any other code shows a toast.
     */
    private fun onSaveError(error: TaskException) {
        view!!.findViewById<HLoadingIndicator>(R.id.saveLoadingIndicator).visibility = View.GONE
        view!!.findViewById<HRoundedFrameLayout>(R.id.buttonSave).visibility = View.VISIBLE
        if (error.errorCode == -1101) {
            CommonHelpers.showCommonDialogWithRes(activity as Context, R.string.dialog_invalid_numer_title,
                    R.string.dialog_invalid_number_message, R.string.common_ok)
        } else if (error.errorCode  == 3202) {
            CommonHelpers.showCommonDialogWithRes(activity as Context, R.string.dialog_sms_quota_exceeded_title,
                    R.string.dialog_sms_quota_exceeded_text, R.string.common_ok)
        } else {
            CommonHelpers.showToastRes(activity, R.string.toast_update_phone_number_error, Toast.LENGTH_SHORT)
        }
    }

    /**
     * Returns true only when UserDataManager holds a non-null unverifiedPhoneNumber; the verified
     * phoneNumber is not consulted.
     */
    private fun hasVerifiedPhone(): Boolean {
        return UserDataManager.getInstance().unverifiedPhoneNumber != null
    }
}
