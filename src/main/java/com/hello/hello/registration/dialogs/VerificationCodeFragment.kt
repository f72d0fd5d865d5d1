/*
 * Runs the verification-code step of registration. The user enters the code they received, and can
 * also resend it, switch between email and phone, or ask for a phone call. Click listeners start
 * RegistrationSync or SyncAuth promises bound to lifecycleTracker. Their success and error
 * listeners update the views and the submitting and codeChanged flags, and then usually call
 * updateSubmitButton, which decides whether submit is enabled. A successful submit runs
 * createAccount, then loginRegistration, then copies RegistrationData into user data and hands
 * control back to the activity. Two Handler loops of one-second ticks count down from 60 before
 * the resend and call-me links become enabled.
 */
package com.hello.hello.registration.dialogs

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import app.ids.ViewIds
import app.builders.OptionsDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hello.application.R
import com.hello.hello.enums.AppLocale
import com.hello.hello.enums.InputRule
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.DebugFlags
import com.hello.hello.helpers.LocaleUtils
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.CommonHelpers.showToastRes
import com.hello.hello.helpers.themed.ClipDrawableProgressBar
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRoundedButton
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.ui.setOnThrottledClickListener
import com.hello.hello.registration.BaseRegistrationFormFragment
import com.hello.hello.registration.RegistrationActivity
import com.hello.hello.service.AppEvents
import com.hello.hello.service.RegistrationData
import com.hello.hello.service.sync.SyncAuth
import com.hello.hello.service.sync.RegistrationSync

/**
 * Every choice between the email flow and the phone flow reads verifiedByEmail, which comes from
 * the argument set by newInstance. Views are looked up by id each time they are used, and many
 * lookups are force-unwrapped, so those paths need the fragment's view to exist.
 */
@Suppress("TooManyFunctions", "LargeClass")
class VerificationCodeFragment : BaseRegistrationFormFragment() {

    companion object Factory {
        private val TAG = VerificationCodeFragment::class.java.simpleName

        /**
         * The "is_verified_by_email" key must match the one onCreate reads. Because the flag lives
         * in the arguments Bundle, it survives when the framework recreates the fragment.
         */
        fun newInstance(verifiedByEmail: Boolean): BaseFragment {
            val fragment = VerificationCodeFragment()
            val args = Bundle()
            args.putBoolean("is_verified_by_email", verifiedByEmail)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set in onCreateView and used as the anchor view for the Snackbars shown by the send
     * handlers.
     */
    private var rootView: View? = null
    /**
     * updateSubmitButton force-unwraps this field, so that method must not run before
     * onViewCreated assigns it.
     */
    private var progressBar: ClipDrawableProgressBar? = null
    /**
     * Stays false when the fragment has no arguments, which selects the phone flow.
     */
    private var verifiedByEmail: Boolean = false
    /**
     * Holds the default prompt so that textWatcher can put it back after an error message replaced
     * it.
     */
    private var enterCodeMessage: String ? = null
    /**
     * True from a valid submit click until verifyFaultHandler clears it. While it is true,
     * updateSubmitButton keeps submit disabled and popBackStackIfPositive returns true.
     */
    private var submitting: Boolean = false
    /**
     * Submit stays disabled while this is true. It starts true, textWatcher sets it false on any
     * edit, and a submit sets it true again. So after a failed attempt the user must edit the code
     * before submitting again.
     */
    private var codeChanged = true
    private var invalidCodeShown: Boolean = false
    /**
     * Seconds left in the call-me countdown. Each tick reads it and then decrements it.
     */
    private var callCounter: Int = 0
    /**
     * Seconds left in the resend countdown. It follows the same tick rules as callCounter.
     */
    private var textCounter: Int = 0
    /**
     * Runs the call-me countdown ticks, so a new countdown can drop the ticks of an earlier one.
     */
    private val callMeHandler = Handler(Looper.getMainLooper())

    /**
     * Restores verifiedByEmail before the view exists, because onViewCreated and every listener
     * read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            verifiedByEmail = it.getBoolean("is_verified_by_email")
        }
    }

    /**
     * Inflates with attachToRoot false because the fragment manager attaches the returned view
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.registration_token_fragment, container, false)

        setupActionBar(rootView!!, R.string.register_verification_code_fragment_verify_code_title, backListener)

        return rootView!!
    }

    /**
     * Runs on every start, so returning to this fragment logs the verify-code event again.
     */
    override fun onStart() {
        super.onStart()
        AppEvents.RegistrationEvents.logRegistrationVerifyCode()
    }

    /**
     * Wires all listeners, sets colours and texts, sets which links are visible at first, and
     * starts the resend countdown. progressBar is assigned here before updateSubmitButton runs
     * further down, which that method requires.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The bar listens to the shared RegistrationData, and updateSubmitButton calls refresh on
        // it.
        progressBar = view.findViewById(R.id.clip_drawable_progress_bar) as ClipDrawableProgressBar?
        progressBar?.setValueListener(RegistrationData.getInstance())

        this.view?.findViewById<HRoundedButton>(ViewIds.submitButton)?.setOnThrottledClickListener(submitListener)

        this.view?.findViewById<HTextView>(ViewIds.resendText)?.setOnThrottledClickListener(resendListener)

        this.view?.findViewById<HTextView>(ViewIds.changeContactText)?.setOnThrottledClickListener(changeContactListener)

        this.view?.findViewById<HTextView>(ViewIds.callMeText)?.setOnThrottledClickListener(callMeListener)

        this.view?.findViewById<HEditText>(ViewIds.codeInput)?.addTextChangedListener(textWatcher)

        focusCodeField()

        enterCodeMessage = ResourceHelper.from(activity).getString(R.string.register_verification_code_fragment_enter_verification_code)
        this.view?.findViewById<TextView>(ViewIds.messageText)?.text = enterCodeMessage

        updateContactLabel()

        this.view?.findViewById<HTextView>(ViewIds.contactText)?.setTextColor(ThemeColor.PRIMARY.getColor(context))
        this.view?.findViewById<HEditText>(ViewIds.codeInput)?.setTextColor(ThemeColor.PRIMARY.getColor(context))
        this.view?.findViewById<HTextView>(ViewIds.resendText)?.setTextColor(ThemeColor.PRIMARY.getColor(context))
        this.view?.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator)?.setSpinnerColor(ThemeColor.PRIMARY.getColor(context))
        this.view?.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator)?.setIconColor(ThemeColor.PRIMARY.getColor(context))
        this.view?.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator)?.setTextColor(ThemeColor.PRIMARY.getColor(context))

        // The email flow offers a switch to phone and the phone flow offers a switch to email. The
        // resource is formatted as HTML in the primary theme colour.
        val useEmailStringRes = if(verifiedByEmail) R.string.register_email_fragment_use_phone_html_formatted else R.string.register_phone_fragment_use_email_html_formatted
        val useNewStringHtml = requestManager.formatHtmlResource(useEmailStringRes, ThemeColor.PRIMARY.id)
        this.view?.findViewById<TextView>(ViewIds.changeContactText)?.setText(useNewStringHtml)

        // Starting state: the resend link is shown but stays disabled until its countdown ends,
        // and the call-me and change-contact links stay hidden until a code has been sent again.
        setResendVisible(true)
        invalidCodeShown = true
        setCallMeVisible(false)
        setCallHintVisible(false)

        onUserDataReady(RegistrationData.getInstance())

        updateSubmitButton()

        startResendCountdown()
    }

    /**
     * Empty. onViewCreated calls it once with the shared RegistrationData instance.
     */
    fun onUserDataReady(data: RegistrationData) { }

    /**
     * Kotlin's || short-circuits, so while a submit is in flight this returns true without asking
     * the superclass.
     */
    override fun popBackStackIfPositive(value: Int): Boolean = submitting || super.popBackStackIfPositive(value)

    private val backListener = View.OnClickListener {
        requireActivity().onBackPressed()
    }

    /**
     * Swaps submit for the loading indicator and disables the resend link until a send handler
     * re-enables it. The log call passes a non-null event and null flags, which routes it to
     * logRegistrationResendCode.
     */
    private val resendListener = View.OnClickListener {
        view?.findViewById<HRoundedButton>(ViewIds.submitButton)?.visibility = View.INVISIBLE
        view?.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator)!!.visibility= View.VISIBLE
        view?.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator)!!.setText(resources.getString(R.string.common_sending))
        view?.findViewById<HTextView>(ViewIds.resendText)!!.isEnabled = false

        finishHost()

        if(verifiedByEmail) {
            view?.findViewById<HTextView>(ViewIds.emailNoticeText)!!.visibility = View.VISIBLE

            logVerificationEvent(null, null, "Email")

            RegistrationSync.sendEmailCode()
                    .bindTo(lifecycleTracker)
                    .listen(sendSuccessHandler, sendFaultHandler)

        } else {
            logVerificationEvent(null, null, "SMS")

            RegistrationSync.sendPhoneCode()
                    .bindTo(lifecycleTracker)
                    .listen(sendSuccessHandler, sendFaultHandler)
        }
    }

    /**
     * An invalid code skips straight to updateSubmitButton. A valid one stores the trimmed text
     * through setInvitationCode before createAccount starts. The updateSubmitButton call at the
     * end then disables submit, because submitting is now true.
     */
    private val submitListener = View.OnClickListener {
        if (isCodeValid()) {
            val data = RegistrationData.getInstance()
            data.setInvitationCode(view?.findViewById<HEditText>(ViewIds.codeInput)!!.textTrimmed)

            RegistrationSync.createAccount(verifiedByEmail)
                    .bindTo(lifecycleTracker)
                    .listen(verifySuccessHandler, verifyFaultHandler)

            submitting = true
            codeChanged = true
            view?.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator)!!.visibility = View.VISIBLE
            view?.findViewById<HRoundedButton>(ViewIds.submitButton)!!.visibility = View.INVISIBLE
            view?.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator)!!.setText(resources.getString(R.string.register_create_account_progress_text))

            finishHost()
        }
        updateSubmitButton()
    }

    /**
     * The account now exists, so log in with the same email-or-phone choice. The same login path
     * is reused when the fault code is -501.
     */
    private val verifySuccessHandler = Promise.SuccessListener<Void> {
        AppEvents.RegistrationEvents.logRegistrationCreateAccountSuccess()

        SyncAuth.loginRegistration(verifiedByEmail)
                .bindTo(lifecycleTracker)
                .listen(registerSuccessHandler, registerFaultHandler)
    }

    /**
     * Handles a failed createAccount. If the host activity shows its out-of-date dialog for the
     * fault code, the handler stops there.
     */
    private val verifyFaultHandler = Promise.ErrorListener { fault ->
        view?.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator)!!.visibility = View.INVISIBLE
        if (registrationActivity!!.showClientOutOfDateDialog(fault.errorCode)) {
            return@ErrorListener
        }

        // Account already exists: log in instead
        if(fault.errorCode == -501) {
            AppEvents.RegistrationEvents.logRegistrationUserAlreadyJoined()

            SyncAuth.loginRegistration(verifiedByEmail)
                    .bindTo(lifecycleTracker)
                    .listen(registerSuccessHandler, registerFaultHandler)
            return@ErrorListener
        }

        // Writes the stored phone and email to the log next to the fault.
        Log.e(TAG, "Error starting registration", fault)
        Log.e(TAG, "Phone: " + LocaleUtils.formatPhoneNumber(RegistrationData.getInstance().phone))
        Log.e(TAG, "Email: " + RegistrationData.getInstance().email)

        // Clears the in-flight flag. Submit still stays disabled until an edit sets codeChanged to
        // false.
        submitting = false

        view?.findViewById<HRoundedButton>(ViewIds.submitButton)!!.visibility = View.VISIBLE
        updateSubmitButton()
        // Marks the code field as being in error. textWatcher clears this on the next edit.
        view?.findViewById<HEditText>(ViewIds.codeInput)!!.setErrorFound(true)

        val resourceHelper = ResourceHelper.from(activity)

        // Maps the fault code to the text placed in messageText. Codes that are not listed get
        // account_creation_failed_text. For -500, this branch shows the call-me link and hides the
        // change-contact link.
        val errorMessage = when (fault.errorCode) {
            -500 -> {
                val message = resourceHelper.getString(R.string.register_verification_code_fragment_invalid_code)

                if (!invalidCodeShown) {
                    setResendVisible(true)
                    invalidCodeShown = true
                }
                setCallMeVisible(true)
                setCallHintVisible(false)
                message
            }
            -201 -> resourceHelper.getString(R.string.register_phone_in_use)
            -200 -> resourceHelper.getString(R.string.register_email_in_use)
            // Clears the stored location string and location id and disables both submit and
            // resend, leaving only the other links active.
            1321 -> {
                val data = RegistrationData.getInstance()
                data.setLocationString(null)
                data.setLocationId(null)

                view?.findViewById<HRoundedButton>(ViewIds.submitButton)?.isEnabled = false
                view?.findViewById<HTextView>(ViewIds.resendText)?.isEnabled = false
                resourceHelper.getString(R.string.register_verification_code_fragment_location_failed)
            }
            // Puts the phone wording into the literal "%s" of the message with a case-sensitive
            // plain replace, not a format call.
            2200, 2201 -> {
                val message = resourceHelper.getString(R.string.friend_invite_error_please_enter)
                val phone = resourceHelper.getString(R.string.friend_invite_error_phone)
                message.replace("%s", phone, false)
            }
            -204 -> {
                // Shows the account-deleted dialog with the email, or with the display-formatted
                // phone, and returns an empty message so messageText is cleared.
                val id = if(verifiedByEmail) RegistrationData.getInstance().email else LocaleUtils.formatDisplayPhoneNumber(RegistrationData.getInstance().phone)
                (activity as RegistrationActivity?)!!.showAccountDeletedDialog(id)
               ""
            }
            -701 -> resourceHelper.getString(R.string.register_birthday_fragment_age_requirement)
            -100 -> resourceHelper.getString(R.string.login_email_fragment_unverified_email)
            -202 -> resourceHelper.getString(R.string.login_password_reset_fragment_token_error_title)
            2300 -> resourceHelper.getString(R.string.toast_user_data_sync_incomplete)
            1001, 1119, 1904, 2800 -> resourceHelper.getString(R.string.account_creation_failed_text)
            else -> resourceHelper.getString(R.string.account_creation_failed_text)
        }

        // Shows the chosen message in place of the prompt. textWatcher restores the prompt on the
        // next edit.
        view?.findViewById<TextView>(ViewIds.messageText)?.text = errorMessage

        // Only faults that get past the two early returns reach these lines. Each one is logged as
        // a registration failure event and recorded to Crashlytics.
        AppEvents.RegistrationEvents.logRegistrationCreateAccountFailure(fault.errorCode)
        FirebaseCrashlytics.getInstance().recordException(fault)
    }

    /**
     * Needs the view to exist, because the code field lookup is force-unwrapped.
     */
    private fun focusCodeField() {
        view?.findViewById<HEditText>(ViewIds.codeInput)!!.requestFocus()
        showKeyboard()
    }

    /**
     * Login failed after the account was created or found to exist. The user gets a toast, the
     * failed login is logged with its method, and the host activity finishes.
     */
    private val registerFaultHandler = Promise.ErrorListener { fault ->
        Log.e(TAG, "Error logging in", fault)

        showToastRes(activity,
                R.string.toast_account_login_error,
                Toast.LENGTH_LONG)

        AppEvents.RegistrationEvents.logRegistrationLogin(false,
                if (verifiedByEmail) AppEvents.SessionEvents.LoginMethod.EMAIL else AppEvents.SessionEvents.LoginMethod.PHONE)

        activity?.finish()
    }

    private val registerSuccessHandler =  Promise.SuccessListener<Void> {
        // User data must be transferred before continueAfterSync, and clear runs only after both.
        // This order keeps the registration data available until it has been copied.
        RegistrationData.getInstance().transferToUserData(verifiedByEmail)

        // Logs the successful login with the email or phone method, matching the flow.
        AppEvents.RegistrationEvents.logRegistrationLogin(true,
                if (verifiedByEmail) AppEvents.SessionEvents.LoginMethod.EMAIL else AppEvents.SessionEvents.LoginMethod.PHONE)

        AppEvents.RegistrationEvents.logEnteredAppAsRegisteredUser()

        view?.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator)!!.visibility = View.INVISIBLE
        // Hands control to the host registration activity. RegistrationData is cleared only after
        // this call returns.
        registrationActivity!!.continueAfterSync()

        RegistrationData.getInstance().clear()
    }

    /**
     * Leaves this step first and then asks the activity to show the user-name step. The flag is
     * negated, so the user switches to the other contact method.
     */
    private val changeContactListener = View.OnClickListener {
        finishHost()
        requireActivity().onBackPressed()
        registrationActivity!!.showUserNameStep(!verifiedByEmail)
    }

    /**
     * Logs the call request with an unknown outcome. logVerificationEvent(true, null, null) routes
     * to logRegistrationVoiceCall with isSuccess null.
     */
    private val callMeListener = View.OnClickListener {
        logCodeRequest(true, null)

        RegistrationSync.callPhoneCode()
                .bindTo(lifecycleTracker)
                .listen(callSuccessHandler, callFaultHandler)
    }

    /**
     * Replaces the call-me text with a "calling" message that includes the formatted phone number.
     * The link's enabled state is left as it was.
     */
    private val callSuccessHandler = Promise.SuccessListener<Void> {
        logCodeRequest(true, true)

        view?.findViewById<HTextView>(ViewIds.callMeText)!!.text =
                ResourceHelper.from(activity)
                        .getFormattedString(R.string.register_verification_code_fragment_calling_number, LocaleUtils.formatPhoneNumber(RegistrationData.getInstance().phone))
    }

    /**
     * For -203, the link text is reset and the link re-enabled so the user can try again. For -501
     * and 3201, a message is shown in messageText and the link is hidden. Any other code shows a
     * toast and hides the link.
     */
    private val callFaultHandler = Promise.ErrorListener { fault ->
        logCodeRequest(true, false)

        when(fault.errorCode) {
            -203 -> {
                showToastRes(activity, R.string.toast_verification_code_phone_error, Toast.LENGTH_SHORT)
                view?.findViewById<HTextView>(ViewIds.callMeText)!!.setText(R.string.register_verification_code_fragment_call_me)
                view?.findViewById<HTextView>(ViewIds.callMeText)!!.isEnabled = true
            }
            -501 -> {
                view?.findViewById<HTextView>(ViewIds.messageText)!!.text = ResourceHelper.from(activity).getString(R.string.register_already_member_error)
                view?.findViewById<HTextView>(ViewIds.callMeText)!!.visibility = View.GONE
            }
            3201 -> {
                view?.findViewById<HTextView>(ViewIds.messageText)!!.setText(R.string.register_verification_code_fragment_call_quota_exceeded_error)
                view?.findViewById<HTextView>(ViewIds.callMeText)!!.visibility = View.GONE
            }
            else -> {
                showToastRes(activity, R.string.toast_verification_code_phone_error, Toast.LENGTH_SHORT)
                view?.findViewById<HTextView>(ViewIds.callMeText)!!.visibility = View.GONE
            }
        }
    }

    /**
     * Chooses the analytics call. A non-null event logs a resend-code event. A null event with
     * isCall true logs a voice call. A null event with isCall false logs a token resend, but only
     * when isSuccess is non-null. A missing phone gives the literal text "null" for both codes,
     * and a missing email gives "".
     */
    private fun logVerificationEvent(isCall: Boolean?, isSuccess: Boolean?, event: String?) {
        val phone = RegistrationData.getInstance().phone
        val email = RegistrationData.getInstance().email ?: ""

        val countryCode = if (phone != null) "" + phone.countryCode else "null"
        val nationalCode = if (phone != null) "" + phone.nationalNumber else "null"
        val phoneString = LocaleUtils.formatPhoneNumber(phone)

        if (event == null && isCall != null) {
            if (isCall) {
                AppEvents.RegistrationEvents.logRegistrationVoiceCall(isSuccess, countryCode, nationalCode, phoneString)
            } else if (isSuccess != null) {
                AppEvents.RegistrationEvents.logRegistrationTokenResend(isSuccess, countryCode, nationalCode, phoneString, email)
            }
        } else {
            AppEvents.RegistrationEvents.logRegistrationResendCode(countryCode, nationalCode, phoneString, email, event!!)
        }
    }

    /**
     * Always passes a null event, so only the voice-call or token-resend branches of
     * logVerificationEvent apply.
     */
    private fun logCodeRequest(isCall: Boolean, isSuccess: Boolean?) {
        logVerificationEvent(isCall, isSuccess, null)
    }

    /**
     * The email flow shows the email address and the phone flow shows the display-formatted phone
     * number.
     */
    private fun updateContactLabel() {
        val contactInfo = if(verifiedByEmail) RegistrationData.getInstance().email
                          else LocaleUtils.formatDisplayPhoneNumber(RegistrationData.getInstance().phone)
        view?.findViewById<HTextView>(ViewIds.contactText)!!.text = contactInfo
    }

    /**
     * Any edit sets codeChanged to false, clears the error state and puts back the prompt, so
     * submit can become enabled once the code is valid.
     */
    private val textWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            codeChanged = false
            view?.findViewById<HEditText>(ViewIds.codeInput)!!.setErrorFound(false)
            view?.findViewById<HTextView>(ViewIds.messageText)!!.text = enterCodeMessage
            updateSubmitButton()
        }
    }

    /**
     * Shows or hides the change-contact text together with its container, so neither is left
     * visible on its own.
     */
    private fun setCallHintVisible(visible: Boolean) {
        view?.findViewById<HTextView>(ViewIds.changeContactText)!!.visibility = if (visible) View.VISIBLE else View.GONE
        view?.findViewById<FrameLayout>(ViewIds.changeContactContainer)!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * codeHelpText always follows the flag. The call-me link appears only in the phone flow for
     * BR_ES, BR_PT or IN, or for US when DebugFlags.isDebug() is true, because && binds tighter
     * than ||. For example, a US number in a release build hides the link. Showing the link
     * restarts its countdown.
     */
    private fun setCallMeVisible(visible: Boolean) {
        view?.findViewById<HTextView>(ViewIds.codeHelpText)!!.visibility = if (visible) View.VISIBLE else View.GONE
        val appLocale = AppLocale.from(RegistrationData.getInstance().phone)

        if (!verifiedByEmail &&
                visible &&
                (appLocale == AppLocale.BR_ES
                        || appLocale == AppLocale.BR_PT
                        || appLocale == AppLocale.IN
                        ||appLocale == AppLocale.US && DebugFlags.isDebug())) {
            view?.findViewById<FrameLayout>(ViewIds.callMeContainer)!!.visibility = View.VISIBLE
            view?.findViewById<HTextView>(ViewIds.callMeText)!!.visibility = View.VISIBLE
            startCallMeCountdown()
        } else {
            view?.findViewById<FrameLayout>(ViewIds.callMeContainer)!!.visibility = View.GONE
            view?.findViewById<HTextView>(ViewIds.callMeText)!!.visibility = View.GONE
        }
    }

    private fun setResendVisible(visible: Boolean) {
        view?.findViewById<HTextView>(ViewIds.resendText)!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * callCounter starts at 60. The first tick runs at once and shows 60 seconds with the link
     * disabled. Ticks then repeat every second down to 0, where the link is enabled and shown in
     * the primary colour. That is 61 ticks in total, after which the counter is -1 and nothing
     * more is posted.
     */
    private fun startCallMeCountdown() {
        callMeHandler.removeCallbacksAndMessages(null)
        callCounter = 60
        val uiHandler = callMeHandler
        uiHandler.post(object : Runnable {
            override fun run() {
                val textView = view?.findViewById<HTextView>(ViewIds.callMeText)
                // If the view has gone, the tick returns without posting again, which ends the
                // countdown.
                if (textView == null) return

                textView.text = if(callCounter==0) {
                    textView.setTextColor(ThemeColor.PRIMARY.getColor(context))
                    ResourceHelper.from(activity)
                        .getString(R.string.register_verification_code_fragment_call_me)
                } else if(callCounter == 1) {
                    ResourceHelper.from(activity).getFormattedString(R.string.register_verification_code_fragment_call_me_in_one_second, 1)
                } else {
                    ResourceHelper.from(activity).getFormattedString(R.string.register_verification_code_fragment_call_me_in_seconds, callCounter)
                }

                textView.isEnabled = callCounter == 0
                // This is a post-decrement: the old value is compared first. So the tick that
                // shows 0 leaves callCounter at -1 and schedules nothing.
                if (callCounter-- > 0) {
                    uiHandler.postDelayed(this, 1000)
                }
            }
        })
    }

    /**
     * Uses a new Handler each time, so nothing cancels an earlier run. In this class it is only
     * called from onViewCreated. The tick rules match the call-me countdown, but this one does not
     * change the text colour at zero.
     */
    private fun startResendCountdown() {
        textCounter = 60
        val uiHandler = Handler(Looper.getMainLooper())
        uiHandler.post(object : Runnable {
            override fun run() {
                val textView = view?.findViewById<HTextView>(ViewIds.resendText)
                if (textView == null) return

                textView.text = if(textCounter==0) {
                    ResourceHelper.from(activity)
                        .getString(R.string.register_verification_code_fragment_send_again)
                } else if(textCounter == 1) {
                    ResourceHelper.from(activity).getString(R.string.register_verification_code_fragment_resend_code_in_one_second)
                } else {
                    ResourceHelper.from(activity).getFormattedString(R.string.register_verification_code_fragment_resend_code_in_seconds, textCounter)
                }

                textView.isEnabled = textCounter == 0
                if (textCounter-- > 0) {
                    uiHandler.postDelayed(this, 1000)
                }
            }
        })
    }

    /**
     * After a successful resend, the resend link is hidden and the call-me and change-contact
     * links are shown, which restarts the call-me countdown. The success is logged, submit is
     * restored, and a Snackbar confirms the send.
     */
    private val sendSuccessHandler = Promise.SuccessListener<Void> {
        view?.findViewById<HTextView>(ViewIds.resendText)!!.isEnabled = true
        updateContactLabel()
        setResendVisible(false)
        setCallMeVisible(true)
        setCallHintVisible(true)
        logCodeRequest(false, true)

        view?.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator)!!.visibility = View.INVISIBLE
        view?.findViewById<HRoundedButton>(ViewIds.submitButton)?.visibility = View.VISIBLE

        Snackbar.make(rootView!!, R.string.register_verification_code_fragment_code_send_successful, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Fault codes -1101 and 3202 also show a dialog. Every fault re-enables resend, restores
     * submit and shows a Snackbar with fault.message formatted into it.
     */
    private val sendFaultHandler = Promise.ErrorListener {fault ->
        logCodeRequest(false, false)

        if (fault.errorCode == -1101) {
            OptionsDialogBuilder.forContextWithTheme(hostActivity, R.style.DialogWithCorners)
                    .setTitle(R.string.dialog_invalid_numer_title)
                    .setMessage(R.string.dialog_invalid_number_message)
                    .setPositiveButton(R.string.common_ok, null)
                    .show()
        } else if (fault.errorCode == 3202) {
            OptionsDialogBuilder.forContextWithTheme(hostActivity, R.style.DialogWithCorners)
                    .setTitle(R.string.dialog_sms_quota_exceeded_title)
                    .setMessage(R.string.dialog_sms_quota_exceeded_text)
                    .setPositiveButton(R.string.common_ok, null)
                    .show()
        }

        view?.findViewById<HTextView>(ViewIds.resendText)!!.isEnabled = true

        val errorMessage = ResourceHelper.from(activity).getFormattedString(R.string.register_verification_code_fragment_code_send_failure_formatted, fault.message)

        view?.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator)!!.visibility = View.INVISIBLE
        view?.findViewById<HRoundedButton>(ViewIds.submitButton)?.visibility = View.VISIBLE

        Snackbar.make(rootView!!, errorMessage, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Refreshes the progress bar, then enables submit only when the code is valid, no submit is in
     * flight and codeChanged is false. For example, a valid code right after onViewCreated still
     * leaves submit disabled, because codeChanged starts true. The background uses the primary
     * colour when enabled and the disabled colour otherwise.
     */
    private fun updateSubmitButton() {
        progressBar!!.refresh()

        val value = isCodeValid() && !submitting && !codeChanged

        view?.findViewById<HRoundedButton>(ViewIds.submitButton)!!.isEnabled = value
        view?.findViewById<HRoundedFrameLayout>(ViewIds.submitButton)?.setBackgroundColor(if (value) ThemeColor.PRIMARY.getColor(context) else ThemeColor.DISABLED.getColor(context))
    }

    /**
     * Validates the raw field text, while submitListener stores the trimmed text.
     */
    private fun isCodeValid() = InputRule.isValidVerificationCode(view?.findViewById<HEditText>(ViewIds.codeInput)!!.text.toString())

}
