/*
 * Shows the login method container, which holds either an email or a phone login screen. The
 * choice arrives as a fragment argument and is read in onCreate. onViewCreated then places a
 * LoginEmailFragment or LoginPhoneFragment in the child frame. showEmailFragment and
 * showPhoneFragment swap that child with animations and add no back-stack entry. After recreation
 * the child frame already holds a fragment, and onViewCreated leaves it as it is.
 */
package com.hello.hello.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hello.application.R
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.navigation.BaseFragment

class LoginMethodFragment : BaseFragment() {
    companion object {
        private val KEY_IS_USING_EMAIL = "isUsingEmail"

        /**
         * The choice travels in the arguments bundle, so it survives when the system recreates the
         * fragment.
         */
        fun create(isUsingEmail: Boolean): LoginMethodFragment {
            val fragment = LoginMethodFragment()
            val args = Bundle()
            args.putBoolean(KEY_IS_USING_EMAIL, isUsingEmail)
            fragment.arguments = args
            return fragment
        }
    }

    private var isUsingEmail = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, isUsingEmail stays false and the phone screen is shown.
        arguments?.let {
            isUsingEmail = it.getBoolean(KEY_IS_USING_EMAIL, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.login_phone_email_toggle_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A child restored after recreation is kept rather than replaced by a new one.
        if (childFragmentManager.findFragmentById(R.id.login_phone_email_toggle_fragment_frame_layout) != null) {
            return
        }
        if (isUsingEmail) {
            showEmailFragment()
        } else {
            showPhoneFragment()
        }
    }

    /**
     * Replaces whatever child is showing. A failed transaction is reported to Crashlytics and the
     * old child remains.
     */
    fun showEmailFragment() {
        val fragment = LoginEmailFragment.newInstance()
        CommonHelpers.setDebugFlag(false)
        try {
            childFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.animator.fade_in_from_right, R.animator.fade_out, R.animator.fade_in, R.animator.fade_out_to_right)
                    .replace(R.id.login_phone_email_toggle_fragment_frame_layout,
                            fragment, fragment.javaClass.canonicalName)
                    .commit()
        } catch (e: IllegalArgumentException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Same as showEmailFragment but with the phone screen. No back-stack entry is added, so
     * toggling back and forth never builds up history.
     */
    fun showPhoneFragment() {
        val fragment = LoginPhoneFragment.create()
        CommonHelpers.setDebugFlag(false)
        try {
            childFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.animator.fade_in_from_right, R.animator.fade_out, R.animator.fade_in, R.animator.fade_out_to_right)
                    .replace(R.id.login_phone_email_toggle_fragment_frame_layout,
                            fragment, fragment.javaClass.canonicalName)
                    .commit()
        } catch (e: IllegalArgumentException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

}
