/*
 * An activity whose top-level screen is a CommunitiesBrowseFragment. createIntent builds the
 * intent that starts it from any context.
 */
package com.hello.hello.communities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment

class CommunitiesActivity : BaseActivity() {
    override fun createTopLevelFragment(): BaseFragment = CommunitiesBrowseFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after the base setup so that the activity's fragment is used.
        useActivityFragment()
    }

    companion object {

        fun createIntent(launchingActivity: Context) = Intent(launchingActivity, CommunitiesActivity::class.java)
    }
}
