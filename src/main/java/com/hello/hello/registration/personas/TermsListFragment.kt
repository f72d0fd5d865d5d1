/*
 * Registration screen that lists five policy rows, each opening its detail screen through the
 * registration activity's showPolicy with a fixed TermsType. onCreateView only inflates the
 * layout. onViewCreated then wires the action bar back button, gives each row a click action,
 * title, theme primary colour and tinted icon, and hides the keyboard. onResume logs that the list
 * was shown. Row ids, titles, icons and TermsType values are paired by hand for each row, so
 * adding or changing a policy means editing both this file and the enum.
 */
package com.hello.hello.registration.personas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.registration.BaseRegistrationFormFragment
import com.hello.hello.service.AppEvents
import com.hello.hello.settings.cells.NewSettingsArrowCell

class TermsListFragment : BaseRegistrationFormFragment() {

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.registration_terms_list_fragment, container, false)
    }

    /**
     * This runs on every resume, not only the first, so the list event can be logged more than
     * once while the fragment lives.
     */
    override fun onResume() {
        super.onResume()

        // Log terms list loading
        AppEvents.AppLifecycleEvents.logTermsListLoaded(AppEvents.ScreenSource.REGISTRATION)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set action bar title and back option
        setupActionBar(view, R.string.terms_and_policies_title, View.OnClickListener {
            registrationActivity!!.onBackPressed()
        })

        // Set up the policy buttons
        val activeColor = ThemeColor.PRIMARY.getColor(context)
        // requireView() is the view passed to this method, since onViewCreated runs after
        // onCreateView returns it. If an id is missing from the layout, the lookup yields null and
        // the next property access throws.
        val standardsFaqButton = requireView().findViewById<NewSettingsArrowCell>(R.id.regTermsStandardsButton)
        // Each row passes its own TermsType. STANDARDS_FAQ is the type whose two text resources
        // are both R.string.empty_string in TermsFragment.
        ViewClickUtils.setOnClickAction(standardsFaqButton, {
            registrationActivity!!.showPolicy(TermsFragment.TermsType.STANDARDS_FAQ)
        })
        standardsFaqButton.titleTextView.text = resources.getString(R.string.standards_faq_title)
        standardsFaqButton.setColor(activeColor)
        // Calling findViewById on the cell limits the shared settingsArrowCellIcon id to this
        // row's own icon rather than the first match on screen.
        standardsFaqButton.findViewById<HImageView>(R.id.settingsArrowCellIcon).setTintColor(activeColor)
        standardsFaqButton.findViewById<HImageView>(R.id.settingsArrowCellIcon).setImageDrawable(resources.getDrawable(R.drawable.vector_library_feedback))

        val communityGuidelinesButton = requireView().findViewById<NewSettingsArrowCell>(R.id.regTermsGuidelinesButton)
        ViewClickUtils.setOnClickAction(communityGuidelinesButton, {
            registrationActivity!!.showPolicy(TermsFragment.TermsType.COMMUNITY_GUIDELINES)
        })
        // Some row titles differ from the detail screen titles. This row uses
        // terms_and_policies_community_guidelines, while TermsFragment shows
        // community_guidelines_title.
        communityGuidelinesButton.titleTextView.text = resources.getString(R.string.terms_and_policies_community_guidelines)
        communityGuidelinesButton.setColor(activeColor)
        communityGuidelinesButton.findViewById<HImageView>(R.id.settingsArrowCellIcon).setTintColor(activeColor)
        communityGuidelinesButton.findViewById<HImageView>(R.id.settingsArrowCellIcon).setImageDrawable(resources.getDrawable(R.drawable.ic_hand))

        val termsOfUseButton = requireView().findViewById<NewSettingsArrowCell>(R.id.regTermsServiceButton)
        ViewClickUtils.setOnClickAction(termsOfUseButton, {
            registrationActivity!!.showPolicy(TermsFragment.TermsType.TERMS_OF_SERVICE)
        })
        termsOfUseButton.titleTextView.text = resources.getString(R.string.terms_and_policies_terms_of_use)
        termsOfUseButton.setColor(activeColor)
        termsOfUseButton.findViewById<HImageView>(R.id.settingsArrowCellIcon).setTintColor(activeColor)
        termsOfUseButton.findViewById<HImageView>(R.id.settingsArrowCellIcon).setImageDrawable(resources.getDrawable(R.drawable.vector_library_guidelines))

        val privacyPolicyButton = requireView().findViewById<NewSettingsArrowCell>(R.id.regTermsPrivacyButton)
        ViewClickUtils.setOnClickAction(privacyPolicyButton, {
            registrationActivity!!.showPolicy(TermsFragment.TermsType.PRIVACY_POLICY)
        })
        privacyPolicyButton.titleTextView.text = resources.getString(R.string.terms_and_policies_privacy_policy)
        privacyPolicyButton.setColor(activeColor)
        privacyPolicyButton.findViewById<HImageView>(R.id.settingsArrowCellIcon).setTintColor(activeColor)
        privacyPolicyButton.findViewById<HImageView>(R.id.settingsArrowCellIcon).setImageDrawable(resources.getDrawable(R.drawable.vector_mask_fill))

        val copyrightPolicyButton = requireView().findViewById<NewSettingsArrowCell>(R.id.regTermsCopyrightButton)
        ViewClickUtils.setOnClickAction(copyrightPolicyButton, {
            registrationActivity!!.showPolicy(TermsFragment.TermsType.COPYRIGHT_POLICY)
        })
        copyrightPolicyButton.titleTextView.text = resources.getString(R.string.copyright_policy_title)
        copyrightPolicyButton.setColor(activeColor)
        copyrightPolicyButton.findViewById<HImageView>(R.id.settingsArrowCellIcon).setTintColor(activeColor)
        copyrightPolicyButton.findViewById<HImageView>(R.id.settingsArrowCellIcon).setImageDrawable(resources.getDrawable(R.drawable.vector_library_heroclass))

        // Hides the keyboard for this screen's view once the rows are set up.
        CommonHelpers.toggleKeyboardForView(false, view)
    }

    companion object {
        private val TAG = TermsListFragment::class.java.simpleName

        /**
         * Needs no arguments, because the list content is fixed in onViewCreated.
         */
        fun newInstance(): TermsListFragment {
            return TermsListFragment()
        }
    }
}
