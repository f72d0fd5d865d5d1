/*
 * Shows the privacy policy on a scrolling screen, built from two string resources shown as one
 * text. onCreate requests an options menu, and onCreateView inflates the layout, caches the scroll
 * and text views and writes the joined text. Building the menu clears it, sets the action bar
 * title and binds a touch listener on the bar to the cached scroll view. Each resume logs a load
 * event tagged with the settings source.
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

class PrivacyPolicyFragment : BaseFragment() {

    private var scrollView: ScrollView? = null
    private var textView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.settings_privacy_policy_activity, container, false)
        scrollView = view.findViewById<View>(R.id.privacy_policy_activity_scrollview) as ScrollView
        textView = view.findViewById<View>(R.id.privacy_policy_activity_text) as TextView
        // The two parts are concatenated with no separator, so any spacing or line break between
        // them has to be in the resources themselves.
        val part1 = ResourceHelper.from(activity).getFullText(R.string.privacy_policy_text_part_1)
        val part2 = ResourceHelper.from(activity).getFullText(R.string.privacy_policy_text_part_2)
        if(textView != null) {
            textView!!.text = part1 + part2
        }
        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        val bar = ActionBarTitleView.attachDefault(this)
        if(bar != null) {
            bar.setTitleRes(R.string.privacy_policy_title)
            // This is skipped while scrollView is still null, that is, before onCreateView has
            // run.
            scrollView?.let {
                bar.setOnTouchListener(ScrollResetTouchListener(it))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        AppEvents.AppLifecycleEvents.logPrivacyPolicyLoaded(AppEvents.ScreenSource.SETTINGS)
    }

    companion object {
        private val TAG = PrivacyPolicyFragment::class.java.simpleName

        fun newInstance(): PrivacyPolicyFragment {
            return PrivacyPolicyFragment()
        }
    }
}
