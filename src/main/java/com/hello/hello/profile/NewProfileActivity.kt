package com.hello.hello.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hello.application.R
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment

/**
 * Shows the profile of the user whose id is passed in the intent extras.
 */
class NewProfileActivity : BaseActivity() {

  private var userId: String = ""

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    val activeFragment =
      supportFragmentManager.findFragmentById(R.id.base_navigation_container_id)

    // Only a ProfileFragment is handed the result; any other fragment in the container gets
    // nothing from here.
    if (activeFragment is ProfileFragment) {
      activeFragment.onActivityResult(requestCode, resultCode, data)
    }
    super.onActivityResult(requestCode, resultCode, data)

  }

  override fun onCreate(savedInstanceState: Bundle?) {
    setShowBackArrow(true)
    super.onCreate(savedInstanceState)

    // A missing extra leaves an empty id, which is still passed to ProfileFragment.newInstance.
    userId = intent.getStringExtra(EXTRA_USER_ID) ?: ""

    // userId is assigned before this because createTopLevelFragment reads it.
    useActivityFragment()
  }

  override fun createTopLevelFragment(): BaseFragment {
    return ProfileFragment.newInstance(userId)
  }

  companion object {
    private val TAG = NewProfileActivity::class.java.simpleName

    /**
     * Key of the intent extra holding the id of the user whose profile is shown.
     */
    private const val EXTRA_USER_ID = "user_id"

    /**
     * Creates a new intent that can be used to launch an instance of this activity.
     *
     * @param context a Context that can be used to create the intent.
     * @param userId  String userId
     * @return an Intent that can be used to launch this activity.
     */
    @JvmStatic
    fun createIntent(context: Context, userId: String): Intent {
      val intent = Intent(context, NewProfileActivity::class.java)
      intent.putExtra(EXTRA_USER_ID, userId)
      // The open animation travels in the intent extras with the user id.
      ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent)
      return intent
    }
  }

}
