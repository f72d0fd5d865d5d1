/*
 * Shows a vertically scrolling level map made of 13 stacked image slices, places a user's friends
 * on it at their level points, and scrolls to that user. Once the view exists, the slices are
 * built and bound, points read from a TSV asset are dealt into slices by height, and animations
 * are attached. After the container's first layout, a one-shot listener takes the friend list from
 * local Realm data, syncing it first when another user's list is over an hour old. showMap then
 * hangs friends on matching points, merges points closer than three steps, reveals the map and
 * animates the scroll. The points list and the current-point fields are shared by loadFriends and
 * collapseOverlappingPoints, so collapsing must run only after points are filled and sorted.
 */
package com.hello.hello.milestones.level_map.graphic_level_map

import android.animation.ObjectAnimator
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.format.DateUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ScrollView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.EntityType
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.dialogs.OptionsMenuDialog
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.main.HelloApplication
import com.hello.hello.milestones.level_map.embedded.EmbeddedAnimation
import com.hello.hello.models.Level
import com.hello.hello.models.LevelMapSlice
import com.hello.hello.models.LevelPoint
import com.hello.hello.models.ListResult
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.UserPreferences
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.FriendSync
import com.hello.hello.service.sync.UserSyncService
import io.realm.RealmList
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Date
import kotlin.math.roundToInt

/**
 * Expects to be built through newInstance, which stores the target user id that onCreate reads
 * back.
 */
class GraphicLevelMapFragment : BaseFragment() {

    companion object Factory {

        private val TAG = GraphicLevelMapFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(userId: String): GraphicLevelMapFragment {
            val fragment = GraphicLevelMapFragment()
            val bundle = Bundle()
            // The key "target_Id" must match the one read in onCreate; a mismatch leaves targetId
            // null.
            bundle.putString("target_Id", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    // general
    private var targetId: String? = null
    /**
     * Kept so bindSliceViews can reach the slice views later, after an async friend sync, when no
     * view parameter is at hand.
     */
    private var rootView: View? = null

    // level map
    private var slices: MutableList<LevelMapSlice>? = null
    /**
     * Index into slices (0 is the top, highest-level slice) and the slice-local Y of the target
     * user's point, both set in loadFriends; if the target is never found they stay 0 and the
     * scroll aims near the top of the map.
     */
    private var friendSliceIndex: Int = 0
    private var friendY: Int = 0
    /**
     * Orders points by major*10+minor, so lower levels come first in points.
     */
    private val pointComparator = Comparator<LevelPoint> { o1, o2 -> compareByPosition(o1, o2) }
    /**
     * Points holding at least one friend, each added once thanks to its isAdded flag; setupSlices
     * empties it.
     */
    private val points: MutableList<LevelPoint> = ArrayList()
    /**
     * Cursor for collapseOverlappingPoints: the point currently absorbing neighbours and its index
     * in points; loadFriends resets both before each collapse.
     */
    private var currentPoint: LevelPoint? = null
    private var currentPointIndex: Int = 0

    // friends
    private var friends: RealmList<RUser>? = null


    // SETUP


    override fun onCreate(savedInstanceState: Bundle?) {
        // Enables onCreateOptionsMenu and onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)

        // userId arg
        targetId = arguments?.getString("target_Id")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.graphic_level_map_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.rootView = view

        // setup slices
        setupSlices(view)

        // add points & animations
        addPoints()
        // addPoints and addAnimations index into slices, so setupSlices must run first; the
        // container is then hidden until showMap has friends in place.
        addAnimations()

        // initial layout
        requireView().findViewById<HConstraintLayout>(ViewIds.levelMapContainer).visibility = View.INVISIBLE

        // laying out
        requireView().findViewById<HConstraintLayout>(ViewIds.levelMapContainer).viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself so refreshFriends runs only once, after the
                // container has a real height for the scroll math in showMap.
                requireView().findViewById<HConstraintLayout>(ViewIds.levelMapContainer).viewTreeObserver.removeOnGlobalLayoutListener(this)

                // refreshFriends scrolls to the bottom, where the lowest levels are, then takes
                // the current user's friends straight from Realm and shows the map without
                // rebinding; for another user it looks the user up and shows a toast if none is
                // stored.
                refreshFriends()
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.options, menu)

        val actionButton = menu.findItem(R.id.optionsButton)

        // The options item, if present, gets the level-map list icon tinted with the theme's title
        // colour; the menu is cleared first so items are not duplicated.
        if (actionButton != null) {
            actionButton.isEnabled = true

            // color
            actionButton.icon.alpha = 255

            // icons
            actionButton.icon = ResourcesCompat.getDrawable(resources, R.drawable.vector_list_level_map_icon, null)

            // colors
            actionButton.icon.setColorFilter(ThemeColor.TITLE_TEXT.getColor(context), PorterDuff.Mode.SRC_ATOP)
        }

        // The non-null assertion throws if no title view is returned.
        val titleView = ActionBarTitleView.attachWithElevation(this)!!
        titleView.setTitleRes(R.string.level_map_title)
    }

    override fun onResume() {
        super.onResume()
        // Records that the graphic map is the one in use each time the fragment resumes.
        UserPreferences.getInstance().setUsingGraphicLevelMap(true)
    }


    // NAVIGATION


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
            R.id.optionsButton -> {
                // The dialog carries targetId so its actions apply to the user whose map is shown;
                // a null dialog shows nothing.
                val menu = OptionsMenuDialog.newInstanceWithStringId(ScreenDestination.PROFILE_SELF, EntityType.LEVEL_MAP, resources.getString(R.string.level_map_options), targetId)
                menu?.show(childFragmentManager, "OptionsMenuDialog+$TAG")
                true
            }
            // Consumes the home press without acting on it.
            android.R.id.home -> {
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The level argument is ignored: every back stack entry is popped synchronously, then the
     * activity handles back itself, and the result is always true. The cast throws if the host is
     * not a BaseActivity.
     */
    override fun popBackStackIfPositive(level: Int): Boolean {
        val manager = (context as BaseActivity).supportFragmentManager
        while (manager.backStackEntryCount > 0)
            manager.popBackStackImmediate()

        activity?.onBackPressed()

        return true
    }


    // USERS


    private fun refreshFriends() {
        // scroll to bottom
        requireView().findViewById<ScrollView>(ViewIds.levelMapScroll).scrollTo(0, requireView().findViewById<HConstraintLayout>(ViewIds.levelMapContainer).height)

        // show map after
        if (targetId == UserDataManager.getInstance().userId) {
            // get progress & friends
            friends = RealmQueries.createForCurrentRealm().findFriendsSortedByLevel()

            // map
            showMap(false)
        } else {
            // get user
            val user = RealmQueries.createForCurrentRealm().findUserByKey(targetId)

            // With a fresh list, friends come from findUsersSortedByLevel(targetId) and
            // showMap(true) also rebinds the slice views.
            user?.let {
                // A friend list older than an hour is synced again before the map is drawn.
                if (Date().time - user.lastFriendSyncDate.time > DateUtils.HOUR_IN_MILLIS) {
                    // The sync completes asynchronously; its callbacks draw the map or report
                    // failure, and the container stays invisible until then.
                    FriendSync.syncAllFriends(targetId).onSuccess { onFriendSyncSuccess(it) }.onFailure { onFriendSyncError(it) }
                } else {
                    // friends sorted
                    friends = RealmQueries.createForCurrentRealm().findUsersSortedByLevel(targetId)

                    // map
                    showMap(true)
                }
            } ?: CommonHelpers.showToastRes(context, R.string.toast_user_is_unavailable, Toast.LENGTH_SHORT)
        }
    }

    /**
     * Hangs friends on points, optionally pushes slice data to the views again, reveals the map
     * and animates the scroll so the target's point sits mid-screen.
     */
    private fun showMap(shouldBindSlices: Boolean) {
        // friends
        loadFriends()

        // assets
        if (shouldBindSlices) {
            // Rebinding lets the slice views pick up the friends just added to their points.
            bindSliceViews()
        }

        // loading indicator hide
        requireView().findViewById<HConstraintLayout>(ViewIds.levelMapContainer).visibility = View.VISIBLE
        requireView().findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).visibility = View.GONE
        requireView().findViewById<HTextView>(ViewIds.statusText).visibility = View.GONE

        // determine friend Y
        val mapHeight = requireView().findViewById<HConstraintLayout>(ViewIds.levelMapContainer).height
        // With zero height the scroll target cannot be scaled, so the map is shown without
        // scrolling.
        if (mapHeight > 0) {
            // 14768 equals 13 slices times 1136 units, the full map height in point coordinates,
            // so dividing by it converts map units to pixels.
            val scaleFactor: Float = 14768f
            // Example: mapHeight 7384 px, friendSliceIndex 2, friendY 568 gives 7384 / 14768 × (2
            // × 1136 + 568) = 0.5 × 2840 = 1420 px from the top.
            var friendYScaled = (mapHeight.toFloat() / scaleFactor * (friendSliceIndex * 1136 + friendY)).roundToInt()
            // Subtracting half the scroll view height centres the point; with an 800 px viewport,
            // 1420 becomes 1020.
            friendYScaled -= requireView().findViewById<ScrollView>(ViewIds.levelMapScroll).height / 2

            // scroll to target friend
            val objectAnimator = ObjectAnimator.ofInt(requireView().findViewById<ScrollView>(ViewIds.levelMapScroll), "scrollY", friendYScaled)
            // Duration grows for slices nearer the top, since the scroll starts from the bottom:
            // index 12 takes 450 ms, index 0 takes 2850 ms.
            objectAnimator.duration = 200L * (13 - friendSliceIndex) + 250
            objectAnimator.start()
        } else {
            Log.e(TAG, "scrollToTarget aborted due to zero mapHeight")
        }
    }


    // USER SLICE COLLAPSING


    // Algorithm breakdown:
    // - Make 1st point current
    // - Is this the last point? Yes: end algorithm.
    // - Get index of next point
    // - No = is point outside threshold? Yes = make next point current; No = absorb next point's friends into current and clear them from the absorbed point
    // - When all remaining points were absorbed, end algorithm
    private fun collapseOverlappingPoints() {
        // Precondition: points is non-empty and sorted by compareByPosition, and currentPointIndex
        // is 0 (loadFriends sets it); otherwise points[0] throws or absorbing starts from the
        // wrong index.
        currentPoint = points[0]

        // The merge window's exclusive top is three steps above the current point's key.
        while (currentPoint !== points[points.size - 1]) {
            // investigate set
            val top = (currentPoint!!.major * 10) + currentPoint!!.minor + 3
            var i = currentPointIndex + 1
            var advanced = false

            // Example: keys 52, 53, 54, 55, 61. Current 52 gives top 55, so 53 and 54 hand their
            // friends to 52 and are emptied; 55 becomes current with top 58; 61 is not below 58,
            // so it becomes current, and as the last point it ends the loop.
            if (i < points.size) {
                do {

                    val nextPoint = points[i]

                    if (nextPoint.major * 10 + nextPoint.minor < top) {
                        // absorb next point
                        currentPoint!!.addFriends(nextPoint.friends)
                        // Emptied points stay in points, with no friends left to show.
                        nextPoint.clearFriends()
                    } else {
                        // add old current point
                        currentPoint = nextPoint
                        currentPointIndex = i
                        advanced = true
                        break
                    }
                } while (++i < points.size)
            }

            // no point left outside the threshold
            if (!advanced) {
                // Every remaining point was absorbed, so the current point holds the final group.
                return
            }
        }
    }


    // SETUP


    private fun setupSlices(view: View) {
        // Index 0 is the top of the map with levels 37.2 to 40 and index 12 the bottom with 1.0 to
        // 2.5; adjacent ranges meet one minor step apart.
        slices = ArrayList()
        // Clearing points keeps an earlier view's points out of a recreated one.
        points.clear()

        slices!!.add(LevelMapSlice("level_map_0_0", Level("37.2"), Level("40")))
        slices!!.add(LevelMapSlice("level_map_1_0", Level("33.8"), Level("37.1")))
        slices!!.add(LevelMapSlice("level_map_2_0", Level("30.6"), Level("33.7")))
        slices!!.add(LevelMapSlice("level_map_3_0", Level("27.2"), Level("30.5")))
        slices!!.add(LevelMapSlice("level_map_4_0", Level("24"), Level("27.1")))
        slices!!.add(LevelMapSlice("level_map_5_0", Level("20.7"), Level("23.9")))
        slices!!.add(LevelMapSlice("level_map_6_0", Level("17.6"), Level("20.6")))
        slices!!.add(LevelMapSlice("level_map_7_0", Level("14.6"), Level("17.5")))
        slices!!.add(LevelMapSlice("level_map_8_0", Level("11.6"), Level("14.5")))
        slices!!.add(LevelMapSlice("level_map_9_0", Level("8.2"), Level("11.5")))
        slices!!.add(LevelMapSlice("level_map_10_0", Level("5.5"), Level("8.1")))
        slices!!.add(LevelMapSlice("level_map_11_0", Level("2.6"), Level("5.4")))
        slices!!.add(LevelMapSlice("level_map_12_0", Level("1.0"), Level("2.5")))

        // add slices to views
        view.findViewById<GraphicLevelMapSlice>(R.id.slice_0).setViewData(slices!![0])
        // View ids slice_0 to slice_12 must follow slice indices, since sliceIndexOf and
        // findSliceIndex use the same order.
        view.findViewById<GraphicLevelMapSlice>(R.id.slice_1).setViewData(slices!![1])
        view.findViewById<GraphicLevelMapSlice>(R.id.slice_2).setViewData(slices!![2])
        view.findViewById<GraphicLevelMapSlice>(R.id.slice_3).setViewData(slices!![3])
        view.findViewById<GraphicLevelMapSlice>(R.id.slice_4).setViewData(slices!![4])
        view.findViewById<GraphicLevelMapSlice>(R.id.slice_5).setViewData(slices!![5])
        view.findViewById<GraphicLevelMapSlice>(R.id.slice_6).setViewData(slices!![6])
        view.findViewById<GraphicLevelMapSlice>(R.id.slice_7).setViewData(slices!![7])
        view.findViewById<GraphicLevelMapSlice>(R.id.slice_8).setViewData(slices!![8])
        view.findViewById<GraphicLevelMapSlice>(R.id.slice_9).setViewData(slices!![9])
        view.findViewById<GraphicLevelMapSlice>(R.id.slice_10).setViewData(slices!![10])
        view.findViewById<GraphicLevelMapSlice>(R.id.slice_11).setViewData(slices!![11])
        view.findViewById<GraphicLevelMapSlice>(R.id.slice_12).setViewData(slices!![12])
    }

    private fun addPoints() {
        val points = loadPoints()

        // Point Y is in whole-map units, 1136 per slice: y 2500 goes to slice 2500 / 1136 = 2 with
        // local y 2500 - 2272 = 228. Each y must lie below 14768, or the slice index passes 12 and
        // the lookup throws.
        for (point in points) {
            // get slice index by Y coordinate
            val sliceIndex = sliceIndexOf(point)

            // new Y
            val y = point.y - sliceIndex * 1136

            // make copy in slice format
            val modifiedPoint = LevelPoint(point.version, point.x, y)

            // add to slice based on Y coordinate since views are added in order of top to bottom
            slices!![sliceIndex].addPoint(modifiedPoint)
        }
    }

    /**
     * Indexes follow setupSlices order: 12 is the bottom slice, 9 and 6 lie further up.
     */
    private fun addAnimations() {
        slices!![12].addEmbeddedAnimation(EmbeddedAnimation.HELLO_FLIER)
        slices!![12].addEmbeddedAnimation(EmbeddedAnimation.BIRD_CHIRPING)
        slices!![9].addEmbeddedAnimation(EmbeddedAnimation.BURNING_FLAME)
        slices!![9].addEmbeddedAnimation(EmbeddedAnimation.BURNING_MAN)
        slices!![6].addEmbeddedAnimation(EmbeddedAnimation.LOBSTER)
    }

    /**
     * Same binding as setupSlices, but through rootView because it runs later from showMap;
     * skipped if slices or the root view is missing.
     */
    private fun bindSliceViews() {
        val sl = slices
        val rv = rootView

        if (sl != null && rv != null) {
            // add slices to views
            rv.findViewById<GraphicLevelMapSlice>(R.id.slice_0).setViewData(sl[0])
            rv.findViewById<GraphicLevelMapSlice>(R.id.slice_1).setViewData(sl[1])
            rv.findViewById<GraphicLevelMapSlice>(R.id.slice_2).setViewData(sl[2])
            rv.findViewById<GraphicLevelMapSlice>(R.id.slice_3).setViewData(sl[3])
            rv.findViewById<GraphicLevelMapSlice>(R.id.slice_4).setViewData(sl[4])
            rv.findViewById<GraphicLevelMapSlice>(R.id.slice_5).setViewData(sl[5])
            rv.findViewById<GraphicLevelMapSlice>(R.id.slice_6).setViewData(sl[6])
            rv.findViewById<GraphicLevelMapSlice>(R.id.slice_7).setViewData(sl[7])
            rv.findViewById<GraphicLevelMapSlice>(R.id.slice_8).setViewData(sl[8])
            rv.findViewById<GraphicLevelMapSlice>(R.id.slice_9).setViewData(sl[9])
            rv.findViewById<GraphicLevelMapSlice>(R.id.slice_10).setViewData(sl[10])
            rv.findViewById<GraphicLevelMapSlice>(R.id.slice_11).setViewData(sl[11])
            rv.findViewById<GraphicLevelMapSlice>(R.id.slice_12).setViewData(sl[12])
        }
    }

    private fun loadFriends() {
        // friends of the target user, sorted by level
        val friendList = if (targetId == UserDataManager.getInstance().userId) {
            // Same queries as refreshFriends; the result replaces the list set there or in
            // onFriendSyncSuccess.
            RealmQueries.createForCurrentRealm().findFriendsSortedByLevel()
        } else {
            RealmQueries.createForCurrentRealm().findUsersSortedByLevel(targetId)
        }
        friends = friendList

        if (friendList != null) {
            for (friend in friendList) {
                // Friends whose level lies outside every slice range get -1 and are skipped.
                val index = findSliceIndex(friend.level, friend.karmaProgressStep)

                // only add friend to first point found in slice range
                if (index != -1) {
                    val slice = slices!![index]

                    // Points are looked up by a "level.step" key, e.g. level 12 step 3 gives
                    // "12.3"; a friend with no point under that key is skipped.
                    var friendLevelPoint: LevelPoint? = slice.pointsMap[friend.level.toString() + "." + friend.karmaProgressStep]

                    if (UserDataManager.getInstance().userId == friend.userId && friendLevelPoint == null) {
                        Log.e(TAG, "WHY ARE WE HERE? friendLevelPoint should already be set. even for self?")
                        // Fallback for the current user only: karmaProgress is scaled to a step,
                        // so 0.37 gives 3.7, rounded to 4, key "<level>.4"; the key uses the
                        // stored level but the slice found from friend.level.
                        friendLevelPoint = slice.pointsMap[UserDataManager.getInstance().level.toString() + "." + (UserDataManager.getInstance().karmaProgress * 10).roundToInt()]
                    }

                    if (friendLevelPoint != null) {
                        friendLevelPoint.addFriend(friend)

                        // isAdded keeps a point from entering points twice when several friends
                        // share it.
                        if (!friendLevelPoint.isAdded) {
                            friendLevelPoint.isAdded = true
                            points.add(friendLevelPoint)
                        }

                        // also record target friend slice index & in-slice Y coordinate for scrolling purposes
                        if (targetId == friend.userId) {
                            // Only the target user's own entry matches, so this records the
                            // target's point for the scroll in showMap.
                            friendSliceIndex = index
                            friendY = friendLevelPoint.y
                        }
                    }
                }

            }
        }

        // sort points vertically
        points.sortWith(pointComparator)

        // Collapsing reads points[0], so it runs only when at least one point holds friends.
        if (points.size > 0) {
            // collapse points closer than 3 steps together into one
            currentPoint = points[0]
            currentPointIndex = 0
            collapseOverlappingPoints()
        }
    }

    /**
     * Walks from index 12 (lowest levels) to 0 and returns the first slice containing major.minor,
     * bounds inclusive. Example: 27.1 matches slice 4 (24 to 27.1) by the max rule; 27.2 fails
     * slice 4 and matches slice 3 by the min rule. Levels outside 1.0 to 40 give -1.
     */
    private fun findSliceIndex(major: Int, minor: Int): Int {
        // the map
        for (i in slices!!.indices.reversed()) {
            val slice = slices!![i]

            // position wrt level slice
            if ((major > slice.minLevel.major && major < slice.maxLevel.major) ||
                (major == slice.minLevel.major && minor >= slice.minLevel.minor) ||
                (major == slice.maxLevel.major && minor <= slice.maxLevel.minor)) {
                return i
            }
        }

        // not found
        return -1
    }

    private fun sliceIndexOf(point: LevelPoint): Int {
        // Integer division truncates, so y 1135 is slice 0 and y 1136 is slice 1.
        return point.y / 1136
    }

    /**
     * Each TSV line holds a version string, x and y, separated by tabs. Any failure (missing
     * asset, short line, non-number) is logged and the points read before it are returned.
     */
    private fun loadPoints(): List<LevelPoint> {
        val points = ArrayList<LevelPoint>()
        var bufferedReader: BufferedReader? = null

        try {
            // load tsv asset
            val inputStream = HelloApplication.getInstance().resources.assets.open("level_map/points.tsv")
            bufferedReader = BufferedReader(InputStreamReader(inputStream))
            var line: String = ""

            // each line in tsv file
            while (true) {
                val lineBuffered = bufferedReader.readLine()
                line = lineBuffered ?: ""

                // readLine gives null at end of stream, which ends the loop; a blank line splits
                // into one field and throws at pointLine[1], ending the load.
                if (lineBuffered == null) {
                    break
                }

                val pointLine = line.split("\\t".toRegex()).toTypedArray()

                points.add(LevelPoint(pointLine[0], Integer.parseInt(pointLine[1]), Integer.parseInt(pointLine[2])))
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error loading map points from TSV file", e)
        } finally {
            // Close failures are swallowed so they cannot replace the result.
            runCatching { bufferedReader?.close() }
        }

        return points
    }

    private fun compareByPosition(o1: LevelPoint, o2: LevelPoint): Int {
        // Key is major*10+minor, e.g. 5.3 gives 53; it orders correctly only while minor stays
        // within 0 to 9.
        return (o1.major * 10 + o1.minor).compareTo(o2.major * 10 + o2.minor)
    }


    // CALLBACKS


    private fun onFriendSyncSuccess(result: ListResult<Array<String>>) {

        // The sync time is stored before the view check, so a refresh within the hour skips the
        // sync even if this view is gone.
        UserSyncService.setLastFriendSync(targetId, Date())

        friends = RealmQueries.createForCurrentRealm().findUsersSortedByLevel(targetId)

        // The callback may arrive after the view is destroyed; showMap calls requireView, which
        // would throw, so it stops here.
        if (view == null) return

        // scroll to friend
        showMap(true)
    }

    private fun onFriendSyncError(exception: TaskException) {
        Log.e(TAG, "SyncFriendListAll failed: $exception")

        // Same guard as in onFriendSyncSuccess.
        if (view == null) return

        // The map container stays invisible on failure; only the indicators are hidden and a toast
        // explains.
        requireView().findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).visibility = View.GONE
        requireView().findViewById<HTextView>(ViewIds.statusText).visibility = View.GONE

        CommonHelpers.showToastRes(context, R.string.toast_friends_are_unavailable, Toast.LENGTH_SHORT)
    }
}
