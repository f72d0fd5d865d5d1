/*
 * Hosts FriendsFollowersFragment as its top-level fragment, built from the intent's tab and user
 * id extras that createIntent writes.
 */
package com.hello.hello.profile.friends_followers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.main.ParentActivity

class NewFriendsFollowersActivity : BaseActivity() {

  override fun createTopLevelFragment(): BaseFragment {
    // A missing tab extra gives -1, which newInstance does not store, letting the fragment choose
    // its start tab.
    val initialTab : Int = intent.getIntExtra("initial_tab", -1)
    val userId : String = intent.getStringExtra("user_id") ?: ""
    return FriendsFollowersFragment.Factory.newInstance(initialTab, userId)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    useActivityFragment()
  }

  override fun onBackPressed() {
    // Intents with the tagged_friends action go to ParentActivity on back instead of the normal
    // back handling.
    if (intent.action != null
        && intent.action == "tagged_friends") {

      startActivity(ParentActivity.createIntent(this))
    } else {
      super.onBackPressed()
    }
  }

  companion object Launcher {
    private val TAG = NewFriendsFollowersActivity::class.java.simpleName

    /**
     * Extra keys must match those read in createTopLevelFragment; the fade-in animation is stored
     * in the intent too.
     */
    fun createIntent(context: Context?, userId: String?, tab: Int): Intent {
      val intent = Intent(context, NewFriendsFollowersActivity::class.java)
      intent.putExtra("initial_tab", tab)
      intent.putExtra("user_id", userId)
      ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent)
      return intent
    }
  }
}
