package com.hello.hello.login.forgotpassword

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.hello.application.R
import com.hello.hello.enums.InputRule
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
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.main.ParentActivity
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.sync.SyncAuth
import java.util.Locale

class PasswordResetFragment : ActionBarFragment() {
    companion object Factory {
        private val TAG = PasswordResetFragment::class.java.simpleName

        /**
         * Returns a new instance of this fragment, with the specified arguments.
         *
         * @param usingEmail   set to **true** to indicate we're using an email address for reset.
         * @param emailOrPhone the email or phone number to use in the reset.
         * @return a new instance of a PasswordResetFragment.
         */
        fun newInstance(usingEmail: Boolean, emailOrPhone: String): PasswordResetFragment {
            val fragment = PasswordResetFragment()
            val args = Bundle()
            args.putBoolean("isUsingEmail", usingEmail)
            args.putString("inputValue", emailOrPhone)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Boolean that indicates if this fragment is being used for an email.
     */
    private var usingEmail: Boolean = false

    /**
     * String with either the email or the phone number that was used to request the password reset.
     */
    private var accountId: String? = null

    /**
     * String with the hashed new password, used to log in once the reset succeeds.
     */
    private var resetCode: String? = null

    /**
     * Boolean that indicates that that the reset request is loading.
     */
    private var loading = false

    /**
     * A listener for input changes. Updates the state of the submit button.
     */
    private val textWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            updateSubmitButton()
        }
    }

    /**
     * Sends a reset password request to the backend with the specified password. If the request is
     * successful, logs the user in with the new password.
     */
    private fun requestResetCode() {
        val code = view!!.findViewById<HEditText>(R.id.et_login_password_reset_fragment_code).text.toString().uppercase(Locale.getDefault())

        accountId = view!!.findViewById<HTextView>(R.id.tv_login_password_reset_fragment_account).text.toString()
        resetCode = CommonHelpers.sha1Hex(view!!.findViewById<HEditText>(R.id.et_login_password_reset_fragment_new_password).text.toString())
        SyncAuth.resetPasswordLoggedOut(accountId, code, resetCode)
                .bindTo(lifecycleTracker)
                .listen({ task: Void? -> submitPasswordReset() },
                        { exception: TaskException? -> showResetCodeError(exception!!) })
        showLoading()
    }

    /**
     * Displays an error if the reset code could not be approved.
     *
     * @param exception the exception returned by the backend.
     */
    private fun showResetCodeError(exception: TaskException) {
        showForm()
        Log.e(TAG, "Reset Code Failed with code: " + exception.errorCode)
        val activity = loginActivity
        if (activity != null && !activity.handleFault(exception)) {
            view!!.findViewById<HTextView>(R.id.PasswordResetFragment_tv_input_error).visibility = View.VISIBLE
            view!!.findViewById<HTextView>(R.id.PasswordResetFragment_tv_input_error).text = getString(R.string.login_password_reset_fragment_incorrect_code)
        }
    }

    /**
     * Setups a login request with the obtained credentials and the new password.
     */
    private fun submitPasswordReset() {
        (if (usingEmail) SyncAuth.loginViaEmail(accountId, resetCode)
                else SyncAuth.loginViaPhone(LocaleUtils.parsePhoneNumber(accountId)!!, resetCode))
                .bindTo(lifecycleTracker)
                .listen({ task: Void? -> onPasswordResetSuccess() },
                        { exception: TaskException? -> onPasswordResetFailed(exception!!) })
    }

    /**
     * Callback for the **SuccessListener** for the login request. If this succeeds, send the user
     * to the main screen.
     */
    private fun onPasswordResetSuccess() {
        showForm()
        CommonHelpers.showToastRes(activity,
                R.string.login_password_reset_success, 1)
        UserDataManager.getInstance().setEnteredCredentials(accountId, resetCode)
        finishHost()
        val activity: Activity = activity ?: return
        activity.startActivity(ParentActivity.createIntent(activity))
        activity.finish()
    }

    /**
     * Callback for the **ErrorListener** for the login request. If this fails, check the error
     * code, and direct the user accordingly.
     */
    private fun onPasswordResetFailed(exception: TaskException) {
        showForm()
        finishHost()
        val activity = loginActivity
        if (activity == null || activity.handleFault(exception)) return
        fragmentManager?.popBackStack(LoginForgotPhoneEmailToggleFragment::class.java.canonicalName,
                FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Updates the UI to indicate that the login request is being performed.
     */
    private fun showLoading() {
        loading = true
        view!!.findViewById<HRoundedFrameLayout>(R.id.rfl_login_password_reset_fragment_submit).visibility = View.GONE
        view!!.findViewById<HLoadingIndicator>(R.id.pb_login_password_reset_fragment_loading).visibility = View.VISIBLE
        updateSubmitButton()
    }

    /**
     * Restores the UI from the loading view to the form view.
     */
    private fun showForm() {
        loading = false
        view!!.findViewById<HRoundedFrameLayout>(R.id.rfl_login_password_reset_fragment_submit).visibility = View.VISIBLE
        view!!.findViewById<HLoadingIndicator>(R.id.pb_login_password_reset_fragment_loading).visibility = View.GONE
        updateSubmitButton()
    }

    /**
     * Shows or hides the new password in plain text, keeping the current selection.
     *
     * @param visible a boolean indicating if the new password is displayed in plain text.
     */
    private fun setPasswordVisible(visible: Boolean) {
        val hiddenMethod = PasswordTransformationMethod.getInstance()
        val visibleMethod = HideReturnsTransformationMethod.getInstance()
        val method: TransformationMethod = if (visible) visibleMethod else hiddenMethod
        val start = view!!.findViewById<HEditText>(R.id.et_login_password_reset_fragment_new_password).selectionStart
        val end = view!!.findViewById<HEditText>(R.id.et_login_password_reset_fragment_new_password).selectionEnd
        view!!.findViewById<HEditText>(R.id.et_login_password_reset_fragment_new_password).transformationMethod = method
        view!!.findViewById<HEditText>(R.id.et_login_password_reset_fragment_new_password).setSelection(start, end)
    }

    /**
     * Updates the submit button visuals to indicate that this is or not a clickable item depending
     * on whether the code and password input match the expected values and the component is not
     * currently doing any work.
     */
    private fun updateSubmitButton() {
        val resetCode = view!!.findViewById<HEditText>(R.id.et_login_password_reset_fragment_code).getTextTrimmed()
        val password = view!!.findViewById<HEditText>(R.id.et_login_password_reset_fragment_new_password).text.toString()
        val shouldUpdate = !loading && InputRule.isValidVerificationCode(resetCode) && InputRule.isValidPasswordLength(password)
        view!!.findViewById<HRoundedFrameLayout>(R.id.rfl_login_password_reset_fragment_submit).background?.alpha = if (shouldUpdate) 255 else 128
        view!!.findViewById<HTextView>(R.id.tv_login_password_reset_fragment_submit).alpha = if (shouldUpdate) 1f else 0.5f
        view!!.findViewById<HRoundedFrameLayout>(R.id.rfl_login_password_reset_fragment_submit).isEnabled = shouldUpdate
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.new_login_password_reset_fragment, container, false)
        setupActionBar(rootView, R.string.reset_password_title) { loginActivity?.onBackPressed() }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        view!!.findViewById<HEditText>(R.id.et_login_password_reset_fragment_code).requestFocus()
        updateSubmitButton()
        showKeyboard()
        AppEvents.SessionEvents.logResetPasswordDisplayed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<HCheckBox>(R.id.cb_login_password_reset_fragment_show_password).setOnCheckedChangeListener { _, isChecked ->
            setPasswordVisible(isChecked)
        }
        view.findViewById<HRoundedFrameLayout>(R.id.rfl_login_password_reset_fragment_submit).setOnClickAction {
            requestResetCode()
        }
        view.findViewById<HEditText>(R.id.et_login_password_reset_fragment_code).addTextChangedListener(
            textWatcher
        )
        view.findViewById<HEditText>(R.id.et_login_password_reset_fragment_new_password).addTextChangedListener(
            textWatcher
        )
        view.findViewById<HTextView>(R.id.tv_login_password_reset_fragment_account).text = arguments?.getString("inputValue")
        arguments?.let { usingEmail = it.getBoolean("isUsingEmail") }
        view.findViewById<HTextView>(R.id.tv_login_password_reset_fragment_description).setText(if (usingEmail) R.string.login_password_reset_fragment_check_email else R.string.login_password_reset_fragment_check_messages)
    }
}
