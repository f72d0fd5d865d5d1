/*
 * Builds the intent that opens the inbox and, on creation, lets the base activity create its
 * top-level fragment. The showRequests flag is the only extra; createTopLevelFragment reads it
 * back to pick the requests tab or the friends tab.
 */
package com.hello.hello.connections

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hello.application.R
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment

/**
 * Hosts the message inbox (ConnectionsFragment). Opened from the side menu's messages row and from
 * the connections and connection-request deep links; the latter opens on the requests tab.
 */
class ConnectionActivity : BaseActivity() {

    companion object {
        private const val SHOW_REQUESTS_KEY = "show_requests"

        fun createIntent(context: Context, showRequests: Boolean = false): Intent {
            val intent = Intent(context, ConnectionActivity::class.java)
            intent.putExtra(SHOW_REQUESTS_KEY, showRequests)
            ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent)
            return intent
        }

        /**
         * Gives callers that cannot use Kotlin default arguments a form without the flag, which
         * opens on the friends tab.
         */
        fun createIntentWithDefaults(context: Context): Intent = createIntent(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActionBarTitle(R.string.connections_title)
        useActivityFragment()
    }

    override fun createTopLevelFragment(): BaseFragment {
        // A missing extra reads as false.
        val showRequests = intent.getBooleanExtra(SHOW_REQUESTS_KEY, false)
        return ConnectionsFragment.newInstance(if (showRequests) ConnectionsFragment.TAB_REQUESTS else ConnectionsFragment.TAB_FRIENDS)
    }
}
