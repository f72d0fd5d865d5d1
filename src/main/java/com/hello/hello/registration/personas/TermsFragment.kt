/*
 * Shows one policy document, picked by a TermsType, as a registration screen. newInstance stores
 * the type in the arguments under "TERMS_TYPE_KEY" and onCreate reads it back, so both must use
 * the same key. onCreateView sets the action bar title and fills the text view from the type's two
 * text resources. onResume then logs a load event for that type and hides the keyboard. Without a
 * type, the layout is shown with no title or text and no event is logged.
 */
package com.hello.hello.registration.personas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hello.application.R
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.registration.BaseRegistrationFormFragment
import com.hello.hello.service.AppEvents

class TermsFragment : BaseRegistrationFormFragment() {
    /**
     * Each entry holds a title resource and two text resources. onCreateView joins textId and
     * textId2 in that order, so a document split across two resources shows as one. Entries with a
     * single part pass R.string.empty_string for the unused slots.
     */
    enum class TermsType(val titleId: Int, val textId: Int, val textId2: Int) {
        COMMUNITY_GUIDELINES(R.string.community_guidelines_title, R.string.community_guidelines_text, R.string.empty_string),
        TERMS_OF_SERVICE(R.string.terms_of_use_title, R.string.terms_of_use_text_part1, R.string.terms_of_use_text_part2),
        PRIVACY_POLICY(R.string.privacy_policy_title, R.string.privacy_policy_text_part_1, R.string.privacy_policy_text_part_2),
        COPYRIGHT_POLICY(R.string.copyright_policy_title, R.string.copyright_policy_text, R.string.empty_string),
        STANDARDS_FAQ(R.string.standards_faq_title, R.string.empty_string, R.string.empty_string)
    }

    private var rootView: View? = null
    private var termsType: TermsType? = null
    /**
     * Back action for the action bar. registrationActivity must be non-null when it is clicked, or
     * the !! throws.
     */
    private val backClickListener = View.OnClickListener {
        registrationActivity!!.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = arguments

        if (arguments != null) {
            // A missing bundle or a null value leaves termsType null, which skips the setup in
            // onCreateView and the logging in onResume.
            termsType = arguments.getSerializable("TERMS_TYPE_KEY") as TermsType?
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rv = inflater.inflate(R.layout.registration_terms_fragment, container, false)
        // Kept so onResume can hide the keyboard for this view.
        rootView = rv

        val type = termsType

        if (type != null) {
            // Setup action bar
            setupActionBar(rv, type.titleId, backClickListener)

            // Set the terms text
            val termsText = rv.findViewById<View>(R.id.registration_terms_text) as TextView
            // getFullText is called once for each part and the results are joined end to end with
            // no separator. For example, TERMS_OF_SERVICE shows part1 directly followed by part2.
            termsText.text = ResourceHelper.with(requireActivity()).getFullText(type.textId) + ResourceHelper.with(requireActivity()).getFullText(type.textId2)
        }

        return rv
    }

    override fun onResume() {
        super.onResume()

        // Each type has its own event, all tagged with the registration screen source. The null
        // branch covers a fragment created without a type.
        when (termsType) {
            TermsFragment.TermsType.COMMUNITY_GUIDELINES -> AppEvents.AppLifecycleEvents.logCommunityGuidelinesLoaded(AppEvents.ScreenSource.REGISTRATION)
            TermsFragment.TermsType.TERMS_OF_SERVICE -> AppEvents.AppLifecycleEvents.logTermsOfServiceLoaded(AppEvents.ScreenSource.REGISTRATION)
            TermsFragment.TermsType.COPYRIGHT_POLICY -> AppEvents.AppLifecycleEvents.logCopyrightPolicyLoaded(AppEvents.ScreenSource.REGISTRATION)
            TermsFragment.TermsType.PRIVACY_POLICY -> AppEvents.AppLifecycleEvents.logPrivacyPolicyLoaded(AppEvents.ScreenSource.REGISTRATION)
            TermsFragment.TermsType.STANDARDS_FAQ -> AppEvents.AppLifecycleEvents.logStandardsFaqLoaded(AppEvents.ScreenSource.REGISTRATION)
            null -> {}
        }
        CommonHelpers.toggleKeyboardForView(false, rootView)
    }

    companion object {
        private val TAG = TermsFragment::class.java.simpleName

        /**
         * The type is stored as a Serializable argument, so the fragment can read it again in
         * onCreate after being recreated. A null type is stored as is.
         */
        fun newInstance(termsType: TermsFragment.TermsType?): TermsFragment {
            val termsFragment = TermsFragment()
            val bundle = Bundle()
            bundle.putSerializable("TERMS_TYPE_KEY", termsType)
            termsFragment.arguments = bundle
            return termsFragment
        }
    }
}
