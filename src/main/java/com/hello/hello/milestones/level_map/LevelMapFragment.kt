/*
 * Shows the list version of the level map for a target user, whose id is passed in the "target_Id"
 * argument. For the signed-in user, friends sorted by level are loaded from Realm straight away.
 * For any other user, local data is reused if their friends were synced within the last hour;
 * otherwise their friends are first synced from the server. Every successful load path ends in
 * refreshList, which binds the adapter, scrolls near the target user and hides the loading
 * indicator. Depending on showGraphicLevelMap, the screen shows either a graphic-map options menu
 * or an enable button that opens EnableGraphicLevelMapDialog.
 */
package com.hello.hello.milestones.level_map

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.EntityType
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.ThemeColor
import com.hello.hello.friends.friend_card.NewProfileCardPagerActivity
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.dialogs.OptionsMenuDialog
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRecyclerView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.models.ListResult
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.UserPreferences
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.UserSyncService
import com.hello.hello.service.sync.FriendSync
import io.realm.RealmResults
import java.util.Date

class LevelMapFragment : BaseFragment() {

    /**
     * Null until a load path in onViewCreated or onFriendsLoaded fills it; bindAdapter and
     * scrollToUser do nothing while it is null.
     */
    private var levelMapUsers: List<RUser>? = null
    /**
     * Created only once, in bindAdapter, from the first non-null user list; later calls reuse it.
     */
    private var adapter: LevelMapAdapter? = null
    /**
     * Read from the arguments in onCreate and compared with the signed-in user id to choose the
     * load path.
     */
    private var targetUserId: String? = null

    companion object {
        private val TAG = LevelMapFragment::class.java.simpleName
        fun newInstance(userId: String): LevelMapFragment {
            val fragment = LevelMapFragment()
            val bundle = Bundle()
            bundle.putString("target_Id", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Finds the index of the user with id [targetUserId] for the sorted list of users [users]
     * Returns -1 if not found
     */
    private fun indexOfUser(users: List<RUser>): Int {
        // For an empty list the range 0..-1 is empty, so the method returns -1.
        for (i in 0..users.size - 1) {
            if (TextUtils.equals(targetUserId, users[i]?.userId))
                return i
        }
        return -1
    }

    private fun showEnableDialog(view: View) {
        EnableGraphicLevelMapDialog().show(childFragmentManager, null)
    }

    /**
     * Ignores position, pops every back stack entry immediately and then lets the activity handle
     * back; it always reports the event as handled.
     */
    override fun popBackStackIfPositive(position: Int): Boolean {
        val activity = context as BaseActivity
        val fragmentManager: FragmentManager = activity.supportFragmentManager
        while(fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStackImmediate()
        }
        getActivity()?.onBackPressed()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            targetUserId = args.getString("target_Id")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The options button and its graphic-map icon are added only when the graphic map is
        // available; in every case the title is attached.
        if (UserPreferences.getInstance().showGraphicLevelMap) {
            menu.clear()
            inflater.inflate(R.menu.options, menu)
            val optionsItem = menu.findItem(R.id.optionsButton)
            if (optionsItem != null) {
                optionsItem.isEnabled = true
                optionsItem.icon!!.alpha = 255
                optionsItem.icon = ResourcesCompat.getDrawable(getResources(), R.drawable.vector_graphic_level_map_icon, null)
                // The replacement icon is tinted with the title text colour so that it matches the
                // action bar title.
                optionsItem.icon!!.setColorFilter(ThemeColor.TITLE_TEXT.getColor(context), PorterDuff.Mode.SRC_ATOP)
            }
        }
        ActionBarTitleView.attachWithElevation(this)!!.setTitleRes(R.string.level_map_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.level_map_fragment, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Log.e(TAG, "in option item selected: $item")
        when (item.itemId) {
            R.id.optionsButton -> {
                // Opens the level map options dialog for the target user; if the factory returns
                // null, nothing is shown.
                OptionsMenuDialog.newInstanceWithStringId(ScreenDestination.PROFILE_SELF, EntityType.LEVEL_MAP, resources.getString(R.string.level_map_options), targetUserId)?.show(childFragmentManager, "OptionsMenuDialog+$TAG")
            }
            // The home item is consumed here and does nothing.
            android.R.id.home -> {
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Opening the list map clears the preference that LevelMapActivity reads, so the list map
        // is chosen again next time.
        UserPreferences.getInstance().usingGraphicLevelMap = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the graphic map is already available, the enable button and its text are hidden;
        // otherwise the button opens EnableGraphicLevelMapDialog.
        if (UserPreferences.getInstance().showGraphicLevelMap) {
            (getView()?.findViewById<View>(ViewIds.enableGraphicMapButton) as HRoundedFrameLayout).visibility = View.GONE
            (getView()?.findViewById<View>(ViewIds.enableGraphicMapText) as HTextView).visibility = View.GONE
        } else {
            (getView()?.findViewById<View>(ViewIds.enableGraphicMapButton) as HRoundedFrameLayout).setOnClickListener { showEnableDialog(it) }
        }

        val myUserId = UserDataManager.getInstance().userId
        // Kotlin == compares strings by content; a null target never equals a non-null own id, so
        // it goes to the lookup branch.
        if (targetUserId == myUserId) {
            levelMapUsers = RealmQueries.createForCurrentRealm().findFriendsSortedByLevel()
            refreshList()
        } else {
            // If the target user is not in the local Realm, only a toast is shown and the loading
            // indicator stays visible.
            val targetUser = RealmQueries.createForCurrentRealm().findUserByKey(targetUserId)
            targetUser?.let {
                val now = Date()
                val lastFriendSyncTime = targetUser.lastFriendSyncDate
                // The resync threshold is one hour, 3600 * 1000 = 3,600,000 ms. A sync 90 minutes
                // ago gives 5,400,000 ms, so friends are fetched from the server.
                if (now.time - lastFriendSyncTime.time > 3600 * 1000) {
                    // sync friends from server
                    FriendSync.syncAllFriends(targetUserId)
                            .onSuccess { onFriendsLoaded(it) }
                            .onError { onFriendsError(it) }
                } else {
                    levelMapUsers = RealmQueries.createForCurrentRealm().findUsersSortedByLevel(targetUserId)
                    refreshList()
                }
            } ?: CommonHelpers.showToastRes(context, R.string.toast_user_is_unavailable, Toast.LENGTH_SHORT)
        }
    }

    private fun onFriendsLoaded(result: ListResult<Array<String>>) {
        // The sync time is recorded first, so a visit within the next hour reads from Realm
        // instead of the server.
        UserSyncService.setLastFriendSync(targetUserId, Date())

        val realm = RealmQueries.createForCurrentRealm()
        // The sync result is not used directly; the list is re-read from Realm, sorted by level.
        levelMapUsers = realm.findUsersSortedByLevel(targetUserId)
        refreshList()
    }

    private fun onFriendsError(error: TaskException) {
        (view?.findViewById<View>(ViewIds.loadingIndicator) as HLoadingIndicator?)?.visibility = View.GONE

        // Only the indicator is hidden and a toast shown; levelMapUsers stays null, so no list
        // appears.
        CommonHelpers.showToastRes(context, R.string.toast_friends_are_unavailable, Toast.LENGTH_SHORT)
    }

    private fun scrollToUser() {
        val levelMapUsers = levelMapUsers ?: return
        // A target at index 5 scrolls to position 3, leaving two rows above it visible. A target
        // that is not found (-1) is clamped to 0, the top of the list.
        val userIndex = indexOfUser(levelMapUsers)
        (view?.findViewById<View>(ViewIds.levelMapList) as HRecyclerView?)?.scrollToPosition(Math.max(0, userIndex - 2))
    }

    private fun refreshList() {
        // The adapter is bound first so that the scroll has items to move to.
        bindAdapter()
        scrollToUser()
        (view?.findViewById<View>(ViewIds.loadingIndicator) as HLoadingIndicator?)?.visibility = View.GONE
    }

    private fun bindAdapter() {
        // If the adapter wasn't created, create it.
        val listView = view?.findViewById<View>(ViewIds.levelMapList) as HRecyclerView? ?: return

        // After the adapter exists, later calls skip creation and only reinstall the click
        // listener.
        if (adapter == null && levelMapUsers != null) {
            adapter = LevelMapAdapter(levelMapUsers!!)
            listView.adapter = adapter
            listView.layoutManager = LinearLayoutManager(context)
        }

        // Add the listeners
        adapter?.let {
            // The handler reads the user back from the clicked LevelMapCell, logs an analytics
            // event and opens that user's profile card; a cell that was never bound does nothing.
            it.onItemClick = { view ->
                val user = (view as LevelMapCell).user
                if (user != null) {
                    // analytics: log select user from level map
                    AppEvents.LevelEvents.logLevelMapSelectUser()

                    val activity = requireActivity()
                    val userId = user.getUserId()
                    activity.startActivity(NewProfileCardPagerActivity.newIntent(activity, userId))
                }
                Unit
            }
        }
    }
}
