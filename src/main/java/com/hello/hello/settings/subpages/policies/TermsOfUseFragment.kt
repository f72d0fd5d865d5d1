/*
 * Shows the terms of use as one scrolling text on a settings page. onCreateView inflates the
 * layout, keeps the scroll and text views, and fills the text from two string resources.
 * onCreateOptionsMenu clears the menu, sets the title and attaches a ScrollResetTouchListener to
 * it. onResume logs a load event.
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
import com.hello.hello.service.AppEvents.ScreenSource

class TermsOfUseFragment : BaseFragment() {
    private var scrollView: ScrollView? = null
    private var textView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Requesting the options menu is what makes onCreateOptionsMenu run and set the title.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()

        ActionBarTitleView.attachDefault(this)?.let {
            it.setTitleRes(R.string.terms_of_use_title)
            // scrollView is assigned in onCreateView, so the listener is attached only once the
            // view exists.
            scrollView?.let { view -> it.setOnTouchListener(ScrollResetTouchListener(view)) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.settings_terms_of_use_fragment, container, false)

        scrollView = view.findViewById<View>(R.id.terms_of_use_activity_scrollview) as ScrollView
        textView = view.findViewById<View>(R.id.terms_of_use_activity_text) as TextView
        // The text is built by running each of the two parts through getFullText and joining them
        // in order.
        textView!!.text = ResourceHelper.from(hostActivity).getFullText(R.string.terms_of_use_text_part1) + ResourceHelper.from(hostActivity).getFullText(R.string.terms_of_use_text_part2)

        return view
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only the first, and always with the settings source.
        AppEvents.AppLifecycleEvents.logTermsOfServiceLoaded(ScreenSource.SETTINGS)
    }

    companion object {
        private val TAG = TermsOfUseFragment::class.java.simpleName

        fun newInstance(): TermsOfUseFragment {
            return TermsOfUseFragment()
        }
    }
}
