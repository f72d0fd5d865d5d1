/*
 * Hosts a MyKarmaFragment under the milestone title with the up flag set. createIntent builds the
 * launching intent with the fade-in-from-right animation. createTopLevelFragment supplies the
 * fragment, and onCreate calls useDefaultActivityFragment before setting the title.
 */
package com.hello.hello.milestones.my_karma

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hello.application.R
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment

/**
 * An activity that displays a [MyKarmaFragment].
 *
 * Use [MyKarmaActivity.createIntent] to launch instances of this activity.
 */
class MyKarmaActivity : BaseActivity() {

    companion object {
        private val TAG = MyKarmaActivity::class.java.simpleName

        /**
         * Creates an intent for launching this activity.
         */
        fun createIntent(context: Context) = Intent(context, MyKarmaActivity::class.java)
                .also {
                    ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(it)
                }
    }

    override fun createTopLevelFragment(): BaseFragment {
        // Throws IllegalStateException when there is no action bar, before any fragment is
        // created.
        checkNotNull(supportActionBar)
        return MyKarmaFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useDefaultActivityFragment()
        setActionBarTitle(R.string.milestone_title, true)
    }

}
