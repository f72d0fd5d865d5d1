/*
 * Shows the full community guidelines text on a scrolling screen hosted by a BaseFragment.
 * onCreateView inflates the layout, caches the scroll and text views, fills in the text, and only
 * then asks for an options menu. When the menu is built, the action bar gets its title and a touch
 * listener bound to the cached scroll view. Every resume logs a load event tagged with the
 * settings source.
 */
package com.hello.hello.settings.subpages.policies

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import com.hello.application.R
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.ui.ScrollResetTouchListener
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.service.AppEvents

class CommunityGuidelinesFragment : BaseFragment() {

    /**
     * Both views stay null until onCreateView runs, and they are reassigned each time the view is
     * created.
     */
    private var scrollView: ScrollView? = null
    private var textView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.settings_community_guidelines_fragment, container, false)
        scrollView = view.findViewById<View>(R.id.community_guidelines_activity_scrollview) as ScrollView
        textView = view.findViewById<View>(R.id.community_guidelines_activity_text) as TextView
        textView!!.text = ResourceHelper.from(activity).getFullText(R.string.community_guidelines_text)
        setHasOptionsMenu(true)
        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Unlike the other policy screens, existing menu items are kept here rather than cleared.
        super.onCreateOptionsMenu(menu, inflater)
        val bar = ActionBarTitleView.attachDefault(this)
        if(bar != null) {
            bar.setTitleRes(R.string.community_guidelines_title)
            scrollView?.let {
                bar.setOnTouchListener(ScrollResetTouchListener(it))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        AppEvents.AppLifecycleEvents.logCommunityGuidelinesLoaded(AppEvents.ScreenSource.SETTINGS)
    }

    companion object {
        private val TAG = CommunityGuidelinesFragment::class.java.simpleName

        fun newInstance(): CommunityGuidelinesFragment {
            return CommunityGuidelinesFragment()
        }
    }
}
