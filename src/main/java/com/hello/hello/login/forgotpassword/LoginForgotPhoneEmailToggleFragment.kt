/*
 * Hosts either the phone or the email forgot-password form in a single frame layout, chosen by the
 * isUsingEmail argument. newInstance packs the input value and the flag into arguments, and
 * onCreate reads them back. onCreateView then commits the first child. showPhoneForm and
 * showEmailForm are public so a child can swap forms, and each replaces whatever the frame holds
 * with a new instance.
 */
package com.hello.hello.login.forgotpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hello.application.R
import com.hello.hello.helpers.navigation.BaseFragment

/**
 * Top level switch that shows fragments for using phone number or email
 */
class LoginForgotPhoneEmailToggleFragment : BaseFragment() {
    companion object {
        /**
         * The argument keys must match the ones onCreate reads.
         */
        fun newInstance(emailOrPhone: String, isUsingEmail: Boolean) = LoginForgotPhoneEmailToggleFragment().also {
            it.arguments = Bundle().also {
                it.putString("inputValue", emailOrPhone)
                it.putBoolean("isUsingEmail", isUsingEmail)
            }
        }
    }

    private var usingEmail = false
    private var emailOrPhone: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the phone form is shown and the input value is empty.
        usingEmail = arguments?.getBoolean("isUsingEmail", false) ?: false
        emailOrPhone = arguments?.getString("inputValue", null) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.login_forgot_phone_email_toggle_fragment, container, false)

        // commit() schedules the transaction instead of running it at once, so it is queued while
        // the view is still being returned.
        if(usingEmail) {
            showEmailForm()
        } else {
            showPhoneForm()
        }

        return view
    }

    fun showPhoneForm() {
        val fragment: ForgotPhoneFragment = ForgotPhoneFragment.newInstance()
        // Enter slides in from the right and pop exit slides out to the right; the tag is the
        // child's canonical class name. An IllegalArgumentException from the transaction is
        // reported to Crashlytics and swallowed, so the current form stays in place.
        try {
            childFragmentManager.beginTransaction()
                    .setCustomAnimations(R.animator.fade_in_from_right, R.animator.fade_out, R.animator.fade_in, R.animator.fade_out_to_right)
                    .replace(R.id.login_forgot_phone_email_toggle_fragment_frame_layout, fragment, fragment.javaClass.canonicalName)
                    .commit()
        } catch (e: IllegalArgumentException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun showEmailForm() {
        // Mirrors showPhoneForm with the email fragment, using the same frame, animations and
        // error handling.
        val fragment = ForgotPasswordEmailFragment.newInstance()
        try {
            childFragmentManager.beginTransaction()
                    .setCustomAnimations(R.animator.fade_in_from_right, R.animator.fade_out, R.animator.fade_in, R.animator.fade_out_to_right)
                    .replace(R.id.login_forgot_phone_email_toggle_fragment_frame_layout, fragment, fragment.javaClass.canonicalName)
                    .commit()
        } catch (e: IllegalArgumentException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
