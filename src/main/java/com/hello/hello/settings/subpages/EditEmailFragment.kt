/*
 * Lets the user change the account e-mail. The editor is prefilled from UserDataManager with the
 * unverified address if one is set, and with the current address otherwise. The layout switches
 * between a single-address view and a view that shows the current address above a pending
 * unverified one. Each text change re-checks whether Save may be enabled; Save either asks
 * SyncAuth to set a new address or, when the input equals the current address, to clear the
 * pending unverified one. All three SyncAuth calls are bound to lifecycleTracker, and the save and
 * clear calls swap their button for a loading row until their success or error callback restores
 * it.
 */
package com.hello.hello.settings.subpages

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import com.hello.application.R
import com.hello.hello.enums.InputRule
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.requests.ApiException
import com.hello.hello.service.sync.SyncAuth
import android.widget.Toast
import com.hello.hello.helpers.themed.HLinearLayout
import com.hello.hello.helpers.themed.HTextView

class EditEmailFragment : BaseFragment() {
    // The views of new_edit_profile_email, looked up in the fragment's view.
    private val saveButton get() = requireView().findViewById<HTextView>(R.id.saveButton)
    private val emailEditText get() = requireView().findViewById<HEditText>(R.id.emailEditText)
    private val clearButton get() = requireView().findViewById<HTextView>(R.id.clearButton)
    private val hllUnverifiedSection get() = requireView().findViewById<HLinearLayout>(R.id.hllUnverifiedSection)
    private val htvVerifiedEmail get() = requireView().findViewById<HTextView>(R.id.htvVerifiedEmail)
    private val hliSaveEmail get() = requireView().findViewById<HLinearLayout>(R.id.hliSaveEmail)
    private val hliClearUnverified get() = requireView().findViewById<HLinearLayout>(R.id.hliClearUnverified)
    private val htvYourVerifiedEmail get() = requireView().findViewById<HTextView>(R.id.htvYourVerifiedEmail)
    private val htvStaticEmailText get() = requireView().findViewById<HTextView>(R.id.htvStaticEmailText)
    private val htvEditEmail get() = requireView().findViewById<HTextView>(R.id.htvEditEmail)
    private val htvBookingEmailSubtitle get() = requireView().findViewById<HTextView>(R.id.htvBookingEmailSubtitle)
    private val htvVerify get() = requireView().findViewById<HTextView>(R.id.htvVerify)


    /**
     * Kept as fields so that every verification request passes the same two listener instances,
     * which route to onSendCodeSuccess and onSendCodeError.
     */
    private val sendSuccessCallback = Promise.SuccessListener<Void> { v -> this.onSendCodeSuccess(v) }
    private val sendErrorCallback = Promise.ErrorListener { error -> this.onSendCodeError(error) }

    /**
     * Only the domain is normalised before the InputRule check, so the check sees the corrected
     * address while the editor text is left unchanged. Input without exactly one @ fails at once:
     * "a@b@c" splits into three parts and "abc" into one. A trailing @ as in "abc@" gives two
     * parts with an empty domain, which is passed on to the normaliser.
     */
    private val isEmailValid: Boolean
        get() {
            val emailToFix = emailEditText.text?.toString() ?: return false
            val splitEmail = emailToFix.split("@".toRegex(), 0).toTypedArray()
            if (splitEmail.size != 2) return false
            val domainToFix = splitEmail[1]
            val fixedDomain = CommonHelpers.normalizeEmailDomain(domainToFix)
            // The address is rebuilt only when normalisation changed the domain; otherwise the
            // typed text is checked as is.
            val fixedEmail = if (fixedDomain != domainToFix) splitEmail[0] + "@" + fixedDomain else emailToFix
            return InputRule.isValidEmail(fixedEmail)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the fragment takes part in the options menu, which is
        // where the title bar is installed.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes any items added by the activity or other fragments, leaving only the custom
        // title view.
        menu.clear()

        val actionBar = ActionBarTitleView.attachDefault(this)
        actionBar?.setTitleRes(R.string.edit_profile_email_action_bar_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_edit_profile_email, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Prefill runs before the watcher is attached, so setText does not trigger it; the enabled
        // state for the prefilled text is therefore computed once by hand below.
        prefillEmail(emailEditText)
        updateUnverifiedSection()
        updateEmailViews()

        // Save is enabled only for a valid address that differs from both the stored unverified
        // and current addresses, so resubmitting either stored value is blocked. The button's
        // background colour follows the enabled state.
        emailEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val userInput = emailEditText.text.toString()
                val enableSaveBtn = isEmailValid &&
                        userInput != UserDataManager.getInstance().unverifiedEmail &&
                        userInput != UserDataManager.getInstance().email
                saveButton.isEnabled = enableSaveBtn
                if (enableSaveBtn) {
                    saveButton.setBackgroundColor(ThemeColor.PRIMARY.getColor(context))
                } else {
                    saveButton.setBackgroundColor(ThemeColor.OUTLINE.getColor(context))
                }
            }
        })

        // Applies the watcher's rule once to the prefilled text. Because that text is one of the
        // stored addresses or empty, Save starts out disabled.
        val userInput = emailEditText.text.toString()
        val enableSaveBtn = isEmailValid &&
                userInput != UserDataManager.getInstance().unverifiedEmail &&
                userInput != UserDataManager.getInstance().email
        saveButton.isEnabled = enableSaveBtn
        if (enableSaveBtn) {
            saveButton.setBackgroundColor(ThemeColor.PRIMARY.getColor(context))
        } else {
            saveButton.setBackgroundColor(ThemeColor.OUTLINE.getColor(context))
        }

        htvVerify.setOnClickListener { v -> this.onVerifyClick(v) }
        ViewClickUtils.setOnClickAction(clearButton) { this.clearUnverifiedEmail() }
        ViewClickUtils.setOnClickAction(saveButton) { this.submitEmail() }
    }

    /**
     * The input is trimmed, so surrounding spaces are ignored. When it equals the current address,
     * the pending unverified address is cleared instead of saving a new one.
     */
    private fun submitEmail() {
        val originalEmail = UserDataManager.getInstance().email
        val newEmail = emailEditText.textTrimmed ?: ""
        showEmptyEmailError(newEmail)

        if (newEmail == originalEmail) {
            clearUnverifiedEmail()
        } else {
            saveEmail(newEmail)
        }
    }

    private fun onVerifyClick(v: View) {

        sendVerificationCode()
    }

    /**
     * Unlike save and clear, no loading row is shown for this request; only a toast follows.
     */
    private fun sendVerificationCode() {

        SyncAuth.sendEmailVerificationCode()
                .bindTo(lifecycleTracker)
                .listen(sendSuccessCallback, sendErrorCallback)
    }

    private fun onSendCodeError(error: TaskException) {
        CommonHelpers.showToastRes(activity, R.string.toast_verification_code_send_error, Toast.LENGTH_SHORT)
    }

    /**
     * Once the code is sent, the unverified section is hidden.
     */
    private fun onSendCodeSuccess(v: Void) {
        CommonHelpers.showToastRes(activity, R.string.toast_verification_code_sent, Toast.LENGTH_SHORT)
        hllUnverifiedSection.visibility = View.GONE
    }

    /**
     * An empty unverified address falls back to the current one. If both are missing, the editor
     * keeps its layout text. The cursor is then placed at the end of whatever text is shown.
     */
    private fun prefillEmail(emailView: HEditText) {
        // Default value when editor opens is unverified.
        var email: String? = UserDataManager.getInstance().unverifiedEmail
        if (TextUtils.isEmpty(email)) {
            email = UserDataManager.getInstance().email
        }

        if (email != null) {
            emailView.setText(email)
        }

        val text = emailView.text
        if (text != null) {
            emailView.setSelection(text.length)
        }
    }

    /**
     * hliSaveEmail is the loading row; onSaveSuccess and onSaveError both restore the button.
     */
    private fun saveEmail(email: String) {
        //Hides the button and shows the loading indicator
        saveButton.visibility = View.GONE
        hliSaveEmail.visibility = View.VISIBLE

        SyncAuth.setEmail(email)
                .bindTo(lifecycleTracker)
                .onSuccess { v -> this.onSaveSuccess(v) }
                .onError { error -> this.onSaveError(error) }
    }

    /**
     * finishHost runs first and the views are reset afterwards. If hasVerifiedEmail is true, the
     * two-address layout is refreshed and the unverified section is shown; otherwise the screen is
     * popped with a back press.
     */
    private fun onSaveSuccess(v: Void?) {
        finishHost()
        saveButton.visibility = View.VISIBLE
        hliSaveEmail.visibility = View.GONE

        if (hasVerifiedEmail()) {
            updateEmailViews()
            hllUnverifiedSection.visibility = View.VISIBLE
        } else {
            activity?.onBackPressed()
        }
    }

    /**
     * An ApiException cause carries its own server text, which is shown as is. Any other cause, or
     * none, gets the generic save error.
     */
    private fun onSaveError(error: TaskException) {
        saveButton.visibility = View.VISIBLE
        hliSaveEmail.visibility = View.GONE
        val cause = error.cause
        if (cause != null && cause is ApiException) {
            val dynText = cause.description
            CommonHelpers.showToast(activity, dynText)
        } else {
            CommonHelpers.showToastRes(activity, R.string.toast_save_changes_error, Toast.LENGTH_SHORT)
        }
    }

    /**
     * Picks one of two layouts depending on whether a non-empty unverified address is stored. With
     * one, the current address is shown read-only, the editor is labelled as the unverified
     * address, and the clear button appears. Without one, the static text and subtitle show and
     * clear is removed. The swapped texts use INVISIBLE, so they keep their space in the layout,
     * while the clear button uses GONE.
     */
    private fun updateEmailViews() {
        val hasUnverifiedEmail = !TextUtils.isEmpty(UserDataManager.getInstance().unverifiedEmail)
        if (hasUnverifiedEmail) {
            htvStaticEmailText.visibility = View.INVISIBLE
            htvBookingEmailSubtitle.visibility = View.INVISIBLE
            htvYourVerifiedEmail.visibility = View.VISIBLE
            htvVerifiedEmail.visibility = View.VISIBLE
            htvVerifiedEmail.text = UserDataManager.getInstance().email
            htvEditEmail.text = resources.getString(R.string.edit_profile_unverified_email)
            clearButton.visibility = View.VISIBLE
        } else {
            htvStaticEmailText.visibility = View.VISIBLE
            htvBookingEmailSubtitle.visibility = View.VISIBLE
            htvYourVerifiedEmail.visibility = View.INVISIBLE
            htvVerifiedEmail.visibility = View.INVISIBLE
            htvEditEmail.text = resources.getString(R.string.edit_profile_email_header_text)
            clearButton.visibility = View.GONE
        }
    }

    /**
     * Uses the same condition as the two-address layout, because hasVerifiedEmail tests the
     * unverified address.
     */
    private fun updateUnverifiedSection() {
        val isVerifyNeeded = hasVerifiedEmail()
        if (isVerifyNeeded) {
            hllUnverifiedSection.visibility = View.VISIBLE
        } else {
            hllUnverifiedSection.visibility = View.GONE
        }
    }

    /**
     * Reached both from the clear button and from submitEmail when the input equals the current
     * address.
     */
    private fun clearUnverifiedEmail() {
        //Hides the button and shows the loading indicator
        clearButton.visibility = View.GONE
        hliClearUnverified.visibility = View.VISIBLE

        SyncAuth.clearUnverifiedEmail()
                .bindTo(lifecycleTracker)
                .onSuccess { v -> this.onClearSuccess(v) }
                .onError { error -> this.onClearError(error) }
    }

    /**
     * Leaves the screen once the pending address has been removed.
     */
    private fun onClearSuccess(v: Void?) {
        clearButton.visibility = View.VISIBLE
        hliClearUnverified.visibility = View.GONE

        activity?.onBackPressed()
    }

    private fun onClearError(error: TaskException) {
        clearButton.visibility = View.VISIBLE
        hliClearUnverified.visibility = View.GONE
        // -702: the unverified e-mail cannot be cleared while there is no verified one
        if (error.errorCode == -702) {
            CommonHelpers.showToastRes(activity, R.string.toast_can_not_clear_unverified_if_no_verified, Toast.LENGTH_SHORT)
        } else {
            CommonHelpers.showToastRes(activity, R.string.toast_clear_unverified_email_error, Toast.LENGTH_SHORT)
        }
    }

    /**
     * Only flags the editor and shows a toast; the caller continues either way.
     */
    private fun showEmptyEmailError(newEmail: String) {
        if (TextUtils.isEmpty(newEmail)) {
            emailEditText.isErrorFound = true
            CommonHelpers.showToastRes(activity, R.string.toast_value_is_empty_error, Toast.LENGTH_SHORT)
        }
    }

    /**
     * Returns true exactly when UserDataManager holds a non-empty unverified address; both null
     * and an empty string give false.
     */
    private fun hasVerifiedEmail(): Boolean {
        return !TextUtils.isEmpty(UserDataManager.getInstance().unverifiedEmail)
    }

    /**
     * Returns a fragment with no arguments, because all of its state is read from UserDataManager
     * once the view is created.
     */
    companion object Factory {
        fun create(): EditEmailFragment {
            return EditEmailFragment()
        }
    }
}
