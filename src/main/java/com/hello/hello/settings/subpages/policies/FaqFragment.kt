/*
 * Shows the FAQ list in a HeaderRecyclerView, in one of two forms. As a settings page it uses an
 * action bar title. When created with the registration flag, it uses an in-layout form bar with
 * its own back arrow. onCreate reads the flag before anything else. onViewCreated builds the list
 * with a FaqAdapter, registers this fragment as its scroll listener, and appends an intro text and
 * an expand-all toggle as footers. The toggle flips allExpanded, hands it to the adapter and
 * relabels itself. The adapter calls scrollToEntry back when a bottom entry is expanded.
 */
package com.hello.hello.settings.subpages.policies

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hello.application.R
import com.hello.hello.enums.FontSize
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRelativeLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ScrollResetTouchListener
import com.hello.hello.helpers.ui.setOnThrottledClickListener
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.registration.BaseRegistrationFormFragment
import com.hello.hello.service.AppEvents
import com.hello.hello.service.AppEvents.ScreenSource

class FaqFragment : BaseRegistrationFormFragment(), FaqAdapter.ScrollRequestListener {
    private var listView: HeaderRecyclerView? = null
    private var faqAdapter: FaqAdapter? = null
    /**
     * Read from the FROM_REG_KEY argument in onCreate. When true, it selects the form bar, turns
     * off the options menu and skips the load event.
     */
    private var fromRegistration = false
    /**
     * Holds the toggle's current state. It starts collapsed and flips on every click.
     */
    private var allExpanded = false
    /**
     * navigateBack needs registrationActivity to be non-null, so this is wired only to the back
     * arrow in registration mode.
     */
    private val backClickListener = View.OnClickListener { v -> navigateBack(v) }

    private fun onExpandAllClick(expandAll: HTextView, view: View) {
        allExpanded = !allExpanded
        faqAdapter?.setExpandAll(allExpanded)
        // The label names the action the next click will perform, so it reads collapse-all once
        // everything is expanded.
        expandAll.text = resources.getString(if (allExpanded) R.string.standards_faq_collapse_all else
            R.string.standards_faq_expand_all)
    }

    private fun onBackClick(view: View) {
        backClickListener.onClick(view)
    }

    private fun navigateBack(v: View) = registrationActivity!!.onBackPressed()

    /**
     * Jumps to the entry, then scrolls down by the row's height plus 300 pixels to lift the
     * expanded answer. A row 200 pixels high scrolls a further 500 pixels.
     */
    override fun scrollToEntry(pos: Int, view: View) {
        listView!!.scrollToPosition(pos)
        listView!!.smoothScrollBy(0, view.height + 300)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag has to be read before setHasOptionsMenu, which depends on it. With no arguments
        // it stays false.
        arguments?.let { fromRegistration = it.getBoolean("FROM_REG_KEY", false) }
        setHasOptionsMenu(!fromRegistration)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()

        // attachDefault can return null, and then no title is set. listView is assigned in
        // onViewCreated, so the touch listener is attached only if the view already exists when
        // the menu is built.
        ActionBarTitleView.attachDefault(this)?.let {
            it.setTitleRes(R.string.standards_faq_title)
            listView?.let { view -> it.setOnTouchListener(ScrollResetTouchListener(view)) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.settings_standards_faq_activity, container, false)
    }

    override fun onResume() {
        super.onResume()
        if (!fromRegistration) {
            // The event is logged on every resume, and only in the settings form.
            AppEvents.AppLifecycleEvents.logStandardsFaqLoaded(ScreenSource.SETTINGS)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        listView = view.findViewById(R.id.standards_faq_activity_list)

        listView?.let {
            it.layoutManager = LinearLayoutManager(context)
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            it.itemAnimator = null
            it.setHasFixedSize(true)
            faqAdapter = FaqAdapter().also { a ->
                a.setScrollRequestListener(this)
                it.setAdapter(a)
            }
        }

        val primary = ThemeColor.PRIMARY.getColor(context)
        // The intro is padded medium on the sides and large on top, with no bottom padding.
        val introView = HTextView(hostActivity).apply {
            setTextColor(ThemeColor.VIEW_TEXT.getColor(this@FaqFragment.context))
            text = ResourceHelper.from(hostActivity).getFullText(R.string.standards_faq_intro)
            setPadding(resources.getDimensionPixelSize(R.dimen.spacing_medium),
                    resources.getDimensionPixelSize(R.dimen.spacing_large),
                    resources.getDimensionPixelSize(R.dimen.spacing_medium),
                    0)
        }

        val expandAllView = HTextView(hostActivity)
        expandAllView.setTextColor(primary)
        expandAllView.setText(resources.getString(R.string.standards_faq_expand_all))
        expandAllView.setPadding(resources.getDimensionPixelSize(R.dimen.spacing_medium),
                resources.getDimensionPixelSize(R.dimen.spacing_large), 0, 0)
        expandAllView.setFontSize(FontSize.SMALL)
        // Passing expandAllView in lets the handler change its label.
        expandAllView.setOnClickListener { onExpandAllClick(expandAllView, it) }

        // In registration mode, the in-layout form bar is shown, coloured, titled and given a
        // throttled back arrow. Otherwise the bar is hidden.
        if (fromRegistration) {
            this.view!!.findViewById<View>(R.id.formView).visibility = View.VISIBLE
            view.findViewById<HRelativeLayout>(R.id.wholeFormActionBar).setBackgroundColor(primary)
            view.findViewById<HTextView>(R.id.formTitleTextView).setText(R.string.standards_faq_title)
            val backArrow = view.findViewById<HImageView>(R.id.actionBarBackArrow)
            backArrow.setOnThrottledClickListener({ onBackClick(it) })
            // Gives the form view the same ScrollResetTouchListener that onCreateOptionsMenu
            // attaches to the action bar title in settings mode.
            listView?.let { this.view?.findViewById<View>(R.id.formView)?.setOnTouchListener(ScrollResetTouchListener(it)) }
        } else {
            this.view!!.findViewById<View>(R.id.formView).visibility = View.GONE
        }

        // listView must be non-null here, so the layout has to contain
        // standards_faq_activity_list.
        listView!!.addFooter(introView)
        listView!!.addFooter(expandAllView)
    }

    companion object {
        private val TAG = FaqFragment::class.java.simpleName

        /**
         * With no arguments, fromRegistration stays false, which gives the settings form.
         */
        fun newInstance(): FaqFragment {
            return FaqFragment()
        }

        /**
         * Stores the flag under the same key that onCreate reads.
         */
        fun newInstance(fromRegistration: Boolean): FaqFragment {
            return FaqFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("FROM_REG_KEY", fromRegistration)
                }
            }
        }
    }
}
