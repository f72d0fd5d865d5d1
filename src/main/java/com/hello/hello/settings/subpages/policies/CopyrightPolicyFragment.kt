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

class CopyrightPolicyFragment : BaseFragment() {

    private var scrollView: ScrollView? = null
    private var textView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.settings_copyright_policy_activity, container, false)
        scrollView = view.findViewById<View>(R.id.copyright_policy_activity_scrollview) as ScrollView
        textView = view.findViewById<View>(R.id.copyright_policy_activity_text) as TextView
        textView!!.text = ResourceHelper.from(activity).getFullText(R.string.copyright_policy_text)
        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing drops any items already inflated into the menu, so this screen shows only the
        // title bar.
        menu.clear()
        val bar = ActionBarTitleView.attachDefault(this)
        if (bar != null) {
            bar.setTitleRes(R.string.copyright_policy_title)
            // If the menu is built before onCreateView has run, scrollView is still null and no
            // listener is attached.
            scrollView?.let {
                bar.setOnTouchListener(ScrollResetTouchListener(it))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        AppEvents.AppLifecycleEvents.logCopyrightPolicyLoaded(AppEvents.ScreenSource.SETTINGS)
    }

    companion object {
        private val TAG = CopyrightPolicyFragment::class.java.simpleName

        fun newInstance(): CopyrightPolicyFragment {
            return CopyrightPolicyFragment()
        }
    }
}
