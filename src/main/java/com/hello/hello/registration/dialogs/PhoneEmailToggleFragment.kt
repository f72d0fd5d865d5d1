package com.hello.hello.registration.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hello.application.R
import com.hello.hello.helpers.navigation.BaseFragment

// Container that shows either RegistrationEmailFragment or PhoneRegistrationFragment inside its frame layout,
// depending on whether registration is by email or by phone. Use the Factory to create an instance of this class.
class PhoneEmailToggleFragment : BaseFragment() {

    /**
     * The Factory writes the argument under this key and onCreate reads it back. Being an instance
     * property, the Factory reads it from the fragment it has just created.
     */
    private val isByEmailArgKey: String? = "is_by_email_key"

    // True when the email form should be shown first
    private var byEmail: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args: Bundle? = getArguments()
        if (args != null) {
            // With no arguments, or no value under the key, byEmail stays false and the phone form
            // is shown.
            byEmail = args.getBoolean(isByEmailArgKey, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.registration_phone_email_toggle_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs on every view creation, including recreation. The form chosen by the arguments
        // is shown only when no child was restored.
        if (getChildFragmentManager().findFragmentById(R.id.registration_phone_email_toggle_fragment_frame_layout) != null) return
        if (byEmail) {
            showEmailFragment()
        } else {
            showPhoneFragment()
        }
    }

    fun showEmailFragment() {
        // Committing after the state is saved throws IllegalStateException. The request is dropped
        // here, not deferred.
        if (isStateSaved()) return

        val emailFragment = RegistrationEmailFragment.create()
        try {
            // replace drops the current child of the frame. No back stack entry is added, so Back
            // does not return to the other form.
            getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.fade_in_from_right, R.animator.fade_out,
                            R.animator.fade_in, R.animator.fade_out_to_right)
                    .replace(R.id.registration_phone_email_toggle_fragment_frame_layout,
                            emailFragment, emailFragment.javaClass.getCanonicalName())
                    .commit()
        } catch (e: IllegalArgumentException) {
            // The exception is recorded instead of propagating, and no form change takes place.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun showPhoneFragment() {
        // Same early return as in showEmailFragment.
        if (isStateSaved()) return

        val phoneFragment = PhoneRegistrationFragment.factory.newInstance()
        try {
            getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.fade_in_from_right, R.animator.fade_out,
                            R.animator.fade_in, R.animator.fade_out_to_right)
                    .replace(R.id.registration_phone_email_toggle_fragment_frame_layout, phoneFragment,
                            phoneFragment.javaClass.getCanonicalName())
                    .commit()
        } catch (e: IllegalArgumentException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    companion object {
        val factory = Factory()

        private val TAG = PhoneEmailToggleFragment::class.java.getSimpleName()
    }

    /**
     * Creates PhoneEmailToggleFragments with their arguments set.
     */
    class Factory {

        /**
         * byEmail decides which form onViewCreated shows first.
         */
        fun newInstance(byEmail: Boolean): PhoneEmailToggleFragment {
            val fragment = PhoneEmailToggleFragment()

            val args = Bundle()
            args.putBoolean(fragment.isByEmailArgKey, byEmail)
            fragment.setArguments(args)

            return fragment
        }
    }

}
