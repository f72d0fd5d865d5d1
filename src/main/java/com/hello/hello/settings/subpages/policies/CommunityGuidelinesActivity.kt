/*
 * Standalone screen that shows the community guidelines layout; callers build its launch Intent
 * with newIntent, which targets this class and stores the fade-in-from-right animation in the
 * Intent before returning it.
 */
package com.hello.hello.settings.subpages.policies

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hello.application.R
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.helpers.navigation.BaseActivity

class CommunityGuidelinesActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.community_guidelines_activity)
    }

    companion object {
        fun newIntent(context: Context): Intent {
            val intent = Intent(context, CommunityGuidelinesActivity::class.java)
            ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent)
            return intent
        }
    }
}
