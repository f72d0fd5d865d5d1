/*
 * Hosts the level map for one user and picks the fragment type when the top-level fragment is
 * created: the graphic map if the usingGraphicLevelMap preference is set, otherwise the list map.
 * createIntent stores the user id under "user_id" along with a fade-in-from-right animation.
 * onCreate reads the id back, falling back to an empty string, before calling useActivityFragment.
 */
package com.hello.hello.milestones.level_map

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.milestones.level_map.graphic_level_map.GraphicLevelMapFragment
import com.hello.hello.service.UserPreferences

class LevelMapActivity : BaseActivity() {

    private var userId: String = ""

    override fun createTopLevelFragment(): BaseFragment {
        // LevelMapFragment.onResume sets this flag to false, so the list map is chosen next time
        // unless something sets the flag again.
        return if (UserPreferences.getInstance().usingGraphicLevelMap)
            GraphicLevelMapFragment.newInstance(userId)
        else
            LevelMapFragment.newInstance(userId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // userId is read before useActivityFragment so that it is already set if the top-level
        // fragment is created during that call.
        userId = intent.getStringExtra("user_id") ?: ""
        useActivityFragment()
    }

    companion object {
        private val TAG = LevelMapActivity::class.java.simpleName
        fun createIntent(context: Context?, userId: String): Intent {
            val intent = Intent(context, LevelMapActivity::class.java)
            intent.putExtra("user_id", userId)
            ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent)
            return intent
        }
    }
}
