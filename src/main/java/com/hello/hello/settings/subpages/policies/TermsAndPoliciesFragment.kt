/*
 * Settings menu of five policy entries, each opening its own fragment in the host activity.
 * onCreate requests an options menu, onCreateView only inflates the layout, and onViewCreated
 * finds the five arrow cells and gives each a click action, title, accent color and tinted icon.
 * Building the menu clears it, titles the action bar and, once a view exists, binds a bar touch
 * listener to the layout's scroll view. Each open method creates a fresh fragment and hands it to
 * BaseActivity.startFragment.
 */
package com.hello.hello.settings.subpages.policies

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.ui.ScrollResetTouchListener
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.service.AppEvents
import com.hello.hello.helpers.themed.HScrollView
import com.hello.hello.settings.cells.NewSettingsArrowCell

class TermsAndPoliciesFragment : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.new_settings_terms_and_policies_fragment, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        val bar = ActionBarTitleView.attachDefault(this)
        if (bar != null) {
            bar.setTitleRes(R.string.terms_and_policies_title)
            // scrollView is looked up in the inflated layout, so the listener is only set once the
            // fragment's view exists.
            view?.findViewById<HScrollView>(R.id.scrollView)?.let { bar.setOnTouchListener(ScrollResetTouchListener(it)) }
        }
    }

    override fun onResume() {
        // The load event is logged before super.onResume, the reverse of the order in the other
        // policy screens.
        AppEvents.AppLifecycleEvents.logTermsListLoaded(AppEvents.ScreenSource.SETTINGS)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Resolved once from the current context and reused as both the text color and the icon
        // tint for all five cells.
        val accent = ThemeColor.PRIMARY.getColor(context)
        // These ids must exist in the inflated layout, because findViewById returns null for a
        // missing one and the first call on that cell then throws.
        val standardsFaqCell = view.findViewById<NewSettingsArrowCell>(R.id.standardsFaqCell)
        val communityGuidelinesCell = view.findViewById<NewSettingsArrowCell>(R.id.communityGuidelinesCell)
        val termsOfUseCell = view.findViewById<NewSettingsArrowCell>(R.id.termsOfUseCell)
        val privacyPolicyCell = view.findViewById<NewSettingsArrowCell>(R.id.privacyPolicyCell)
        val copyrightPolicyCell = view.findViewById<NewSettingsArrowCell>(R.id.copyrightPolicyCell)

        // Each cell goes through the same steps in the same order: click action, title, color,
        // then icon tint and drawable. A new entry should follow the same sequence.
        ViewClickUtils.setOnClickAction(standardsFaqCell) { openStandardsFaq() }
        standardsFaqCell.titleTextView.setText(R.string.standards_faq_title)
        standardsFaqCell.setColor(accent)
        // The icon is looked up by id inside the cell, so every arrow cell's layout must contain
        // an HImageView with that id.
        standardsFaqCell.findViewById<HImageView>(R.id.icon).setTintColor(accent)
        standardsFaqCell.findViewById<HImageView>(R.id.icon).setImageDrawable(resources.getDrawable(R.drawable.vector_library_feedback))

        ViewClickUtils.setOnClickAction(communityGuidelinesCell) { openCommunityGuidelines() }
        communityGuidelinesCell.titleTextView.setText(R.string.terms_and_policies_community_guidelines)
        communityGuidelinesCell.setColor(accent)
        communityGuidelinesCell.findViewById<HImageView>(R.id.icon).setTintColor(accent)
        communityGuidelinesCell.findViewById<HImageView>(R.id.icon).setImageDrawable(resources.getDrawable(R.drawable.ic_hand))

        ViewClickUtils.setOnClickAction(termsOfUseCell) { openTermsOfUse() }
        termsOfUseCell.titleTextView.setText(R.string.terms_and_policies_terms_of_use)
        termsOfUseCell.setColor(accent)
        termsOfUseCell.findViewById<HImageView>(R.id.icon).setTintColor(accent)
        termsOfUseCell.findViewById<HImageView>(R.id.icon).setImageDrawable(resources.getDrawable(R.drawable.vector_library_guidelines))

        ViewClickUtils.setOnClickAction(privacyPolicyCell) { openPrivacyPolicy() }
        privacyPolicyCell.titleTextView.setText(R.string.terms_and_policies_privacy_policy)
        privacyPolicyCell.setColor(accent)
        privacyPolicyCell.findViewById<HImageView>(R.id.icon).setTintColor(accent)
        privacyPolicyCell.findViewById<HImageView>(R.id.icon).setImageDrawable(resources.getDrawable(R.drawable.vector_privacy_policy_icon))

        ViewClickUtils.setOnClickAction(copyrightPolicyCell) { openCopyrightPolicy() }
        copyrightPolicyCell.titleTextView.setText(R.string.copyright_policy_title)
        copyrightPolicyCell.setColor(accent)
        copyrightPolicyCell.findViewById<HImageView>(R.id.icon).setTintColor(accent)
        copyrightPolicyCell.findViewById<HImageView>(R.id.icon).setImageDrawable(resources.getDrawable(R.drawable.vector_copyright_icon))
    }

    /**
     * FaqFragment and TermsOfUseFragment are not imported, so they come from this same package.
     */
    private fun openStandardsFaq() {
        val fragment = FaqFragment.newInstance()
        (activity as BaseActivity).startFragment(fragment)
    }

    /**
     * Every open method casts the host activity to BaseActivity. A host of another type throws
     * ClassCastException, and a null activity makes the cast throw as well.
     */
    private fun openCommunityGuidelines() {
        val fragment = CommunityGuidelinesFragment.newInstance()
        (activity as BaseActivity).startFragment(fragment)
    }

    private fun openTermsOfUse() {
        val fragment = TermsOfUseFragment.newInstance()
        (activity as BaseActivity).startFragment(fragment)
    }

    private fun openPrivacyPolicy() {
        val fragment = PrivacyPolicyFragment.newInstance()
        (activity as BaseActivity).startFragment(fragment)
    }

    /**
     * A new fragment instance is created on every tap, so no fragment state carries over from a
     * previous visit.
     */
    private fun openCopyrightPolicy() {
        val fragment = CopyrightPolicyFragment.newInstance()
        (activity as BaseActivity).startFragment(fragment)
    }

    companion object {
        private val TAG = TermsAndPoliciesFragment::class.java.simpleName

        fun newInstance(): TermsAndPoliciesFragment {
            return TermsAndPoliciesFragment()
        }
    }

}
