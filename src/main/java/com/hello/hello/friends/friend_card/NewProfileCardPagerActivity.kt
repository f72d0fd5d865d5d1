/*
 * Shows a swipeable deck of profile cards for user ids passed in the launching intent, opening at
 * a chosen position. onCreate reads the ids, and loadUsers resolves each one from Realm or from a
 * fetch. When every id has answered, setupPager hands the users to ProfileCardPagerAdapter and
 * sets up the page indicator. While the screen is resumed, each valid loaded user carries a shared
 * Realm change listener that redraws the adapter when that user changes.
 */
package com.hello.hello.friends.friend_card

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.navigation.ModalPagerActivity
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.userinfo.UserInfoTask
import com.hello.hello.service.realm.RealmQueries
import io.realm.RealmChangeListener
import me.relex.circleindicator.CircleIndicator3
import unnamed.ParallaxPageTransformer

class NewProfileCardPagerActivity : ModalPagerActivity() {

    private lateinit var users: ArrayList<RUser>
    private lateinit var pagerAdapter: ProfileCardPagerAdapter
    private var userIds: Array<String>? = null

    /**
     * This one instance is shared by every user, so onPause removes exactly what onResume added.
     */
    private val userChangeListener = RealmChangeListener<RUser> { onUserChanged(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        CommonHelpers.applyTransparentTheme(this) // Call this before super.onCreate()
        val version = Build.VERSION.SDK_INT
        // Portrait is forced on every SDK level except Android 8.0 (API 26).
        if (version != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        users = ArrayList()
        // The position defaults to 0. Without an id array nothing loads and no adapter is created.
        val position = intent.getIntExtra(SELECTED_POSITION, 0)
        userIds = intent.getStringArrayExtra(USER_IDS)
        userIds?.let { loadUsers(it, position) }

        if (version != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onResume() {
        super.onResume()
        // Only users still valid in Realm get the listener. Users that loadUsers adds after this
        // call get none until the next resume.
        users.filter { it.isValid }
            .forEach { it.addChangeListener(userChangeListener) }
    }

    override fun onPause() {
        super.onPause()
        users.filter { it.isValid }
            .forEach { it.removeChangeListener(userChangeListener) }
    }

    /**
     * Cached users are held at their id's index right away. Fetched users are held there as their
     * fetches finish. Once every id has been counted the list is filled in id order and the pager
     * is built, and position indexes that list. An id still
     * missing after its fetch is dropped, and an empty array never builds the pager.
     */
    private fun loadUsers(userIds: Array<String>, position: Int) {
        var loadingCount = 0
        val loaded = arrayOfNulls<RUser>(userIds.size)

        userIds.forEachIndexed { index, it ->
            val currentUser = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, it)
            if (currentUser == null || currentUser.requiresSync(false)) {
                // The count rises inside whenDone, so an id whose fetch leaves nothing stored
                // still counts, and its slot stays null.
                UserInfoTask(it).setFullData(false).fetch().whenDone { _, _ ->
                    loadingCount++
                    val user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, it)
                    if (user != null) loaded[index] = user
                    // Whichever branch brings the count to userIds.size builds the pager. Example:
                    // for ids A, B and C, with B cached and A and C fetched, the pager is built
                    // when the later fetch returns, still ordered A, B, C.
                    if (loadingCount == userIds.size) {
                        users.addAll(loaded.filterNotNull())
                        setupPager(position, userIds)
                    }
                }

            } else {
                loadingCount++
                loaded[index] = currentUser
                if (loadingCount == userIds.size) {
                    users.addAll(loaded.filterNotNull())
                    setupPager(position, userIds)
                }
            }
        }
    }

    private fun setupPager(position: Int, userIds: Array<String>) {
        val listener = ProfileCardActionHandler(this)
        pagerAdapter = ProfileCardPagerAdapter(users, listener)
        // viewPager is nullable, so without a pager view these calls are skipped.
        viewPager?.adapter = pagerAdapter
        viewPager?.currentItem = position
        viewPager?.setPageTransformer(ParallaxPageTransformer(resources.getDimensionPixelSize(R.dimen.spacing_medium_large)))

        setupIndicator(userIds)
    }

    private fun setupIndicator(userIds: Array<String>) {
        if (userIds.size > 1) {
            // Keeping size - 1 pages offscreen keeps every card bound at once. A single card hides
            // the indicator but keeps its space, because it is set to INVISIBLE.
            viewPager?.offscreenPageLimit = userIds.size - 1
            findViewById<CircleIndicator3>(ViewIds.pageIndicator).setViewPager(viewPager)
            findViewById<CircleIndicator3>(ViewIds.pageIndicator).visibility = View.VISIBLE
        } else {
            findViewById<CircleIndicator3>(ViewIds.pageIndicator).visibility = View.INVISIBLE
        }
    }

    companion object {
        private const val SELECTED_POSITION = "selected_position"
        private const val USER_IDS = "user_ids"

        @JvmStatic
        fun newIntent(context: Context?, userId: String) = newIntentForIds(context, arrayOf(userId), 0)

        fun newIntentForList(context: Context, userIds: List<String>, position: Int) =
            newIntentForIds(context, userIds.toTypedArray(), position)

        fun newIntentForIds(context: Context?, userIds: Array<String>, position: Int): Intent {
            val intent = Intent(context, NewProfileCardPagerActivity::class.java).apply {
                putExtra(USER_IDS, userIds)
                putExtra(SELECTED_POSITION, position)
                ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(this)
            }
            return intent
        }

        private fun onUserChanged(activity: NewProfileCardPagerActivity) {
            // Change events can arrive before setupPager creates the adapter, so the lateinit is
            // checked first. Any change redraws every card.
            if (activity::pagerAdapter.isInitialized) activity.pagerAdapter.notifyDataSetChanged()
        }
    }
}
