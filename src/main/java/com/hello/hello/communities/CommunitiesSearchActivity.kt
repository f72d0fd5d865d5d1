/*
 * An activity that hosts a CommunitySearchFragment as its top-level screen and titles itself with
 * the community search string.
 */
package com.hello.hello.communities

import android.os.Bundle
import com.hello.application.R
import com.hello.hello.communities.fragments.CommunitySearchFragment
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment

class CommunitiesSearchActivity : BaseActivity() {

    override fun createTopLevelFragment(): BaseFragment {
        // The title is set as a side effect while the fragment is being created, not in onCreate.
        title = getString(R.string.common_search_community)
        return CommunitySearchFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // As in CommunitiesActivity, this follows the base onCreate.
        useActivityFragment()
    }

    companion object {
        private val TAG = CommunitiesSearchActivity::class.java.simpleName
    }
}
