/*
 * Hosts the app's main screen: a three-page ViewPager2 (side menu, folio, communities) tied to a
 * ParentTabLayout, with the page chosen from saved state or the launch intent. Incoming intents
 * are turned into DeepLink objects and routed to a page or to another activity; an intent that
 * arrives while the application reports a pending refresh is parked in pendingIntent until
 * onAppReady replays it. Tab badges and the unread count are kept current by Realm change
 * listeners, which are added in onResume and removed in onPause, and by request observers, which
 * run from onStart to onStop. onCreate must build the pager and assign allConnectionSuggestions
 * before onStart and onResume read them. The file also shows a timed welcome dialog after sign-up,
 * runs a two-step rate-us modal, and exits on a second back press within 1.5 seconds.
 */
package com.hello.hello.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.gms.tasks.Task
import com.hello.application.R
import com.hello.hello.chat.NewChatActivity
import com.hello.hello.communities.ListCommunitiesActivity
import com.hello.hello.communities.CommunitiesBrowseFragment
import com.hello.hello.communities.community_folio.CommunityFolioActivity
import com.hello.hello.connections.ConnectionActivity
import com.hello.hello.enums.DeepLinkTarget
import com.hello.hello.enums.DeepLinkTarget.*
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.SoundEffect
import com.hello.hello.enums.ThemeColor
import com.hello.hello.folio.FolioFragment
import com.hello.hello.folio.jot_composition.activities.NewJotComposeActivity
import com.hello.hello.folio.jot_detail.JotDetailActivity
import com.hello.hello.friends.FriendsActivity
import com.hello.hello.helpers.activities.CommentWebViewActivity
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.dialogs2.PlaceholderFragment
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.ui.NoOpTabSelectedListener
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.DebugFlags
import com.hello.hello.helpers.PermissionUtils
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.CommonHelpers.showToastResDefault
import com.hello.hello.milestones.my_karma.MyKarmaActivity
import com.hello.hello.models.DeepLink
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.models.realm.RConnectionSuggestion
import com.hello.hello.models.realm.RUser
import com.hello.hello.notifications.NotificationsActivity
import com.hello.hello.notifications.modals.rating.RateUsChoice
import com.hello.hello.notifications.modals.rating.RateUsDialogView
import com.hello.hello.notifications.modals.rating.RateUsState
import com.hello.hello.notifications.views.ParentTabView
import com.hello.hello.personas.PersonaFolioActivity
import com.hello.hello.personas.PersonaListAllActivity
import com.hello.hello.potentials.PotentialsActivity
import com.hello.hello.profile.NewProfileActivity
import com.hello.hello.registration.AccountCreatedDialogFragment
import com.hello.hello.service.LocalBroadcastHelper
import com.hello.hello.service.SoundPlayer
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.AppEvents.CommunityEvents
import com.hello.hello.service.AppEvents.NavigationEvents
import com.hello.hello.service.AppEvents.NotificationEvents
import com.hello.hello.service.analytics.OnboardingEvents
import com.hello.hello.service.AppEvents.ScreenSource
import com.hello.hello.service.config.listeners.BaseRequest
import com.hello.hello.service.config.listeners.CounterRequest
import com.hello.hello.service.config.listeners.FriendsInCommunityRequest
import com.hello.hello.service.config.listeners.ModalNotificationRequest
import com.hello.hello.service.config.listeners.PotentialsRequest
import com.hello.hello.service.userinfo.UserInfoTask
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.UserSyncService
import com.hello.hello.settings.SettingsActivity
import com.hello.hello.settings.SettingsPage
import com.hello.hello.settings.subpages.policies.CommunityGuidelinesActivity
import com.hello.hello.store.StoreActivity
import com.instabug.bug.BugReporting
import app.ids.ViewIds
import app.builders.DeepLinkReceiverRegistration
import app.builders.OptionsDialogBuilder
import app.sidemenu.SideMenuFragment
import io.realm.RealmChangeListener
import io.realm.RealmResults

/**
 * Implements HelloApplication.Listener so the application can call onAppReady. onResume sets this
 * activity as the listener and onPause clears it again.
 */
class ParentActivity : BaseActivity(), HelloApplication.Listener {
    /**
     * Shared UserDataManager, read here for the user id, unread count, level and landed flag, and
     * written for the rate-us choice.
     */
    private val session = UserDataManager.getInstance()
    /**
     * Main-looper handler used only for the delayed refreshCounts runnable, which onStop removes.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var currentDeepLink: DeepLink? = null
    /**
     * Read from the launch intent in onCreate and reset to false once the welcome dialog is
     * scheduled, so it is true only partway through onCreate; outside code can read it but not set
     * it.
     */
    var showAccountCreatedDialog = false
        private set
    /**
     * Keeps the original launch value after showAccountCreatedDialog is cleared; createTabFragment
     * passes its negation to FolioFragment.create.
     */
    private var accountCreatedOnLaunch = false
    /**
     * Held so scheduleWelcomeDismiss can capture the same instance for its ten-second
     * auto-dismiss.
     */
    private var welcomeDialog: AccountCreatedDialogFragment? = null
    /**
     * Cached tab fragments reused by createTabFragment; setupPager nulls all three when it removes
     * existing fragments.
     */
    private var folioFragment: FolioFragment? = null
    private var feedFragment: SideMenuFragment? = null
    private var communitiesFragment: CommunitiesBrowseFragment? = null
    /**
     * The rate-us dialog built by showRateUsModal; the modal listeners dismiss it through this
     * field.
     */
    private var modalDialog: AlertDialog? = null

    /**
     * Intent deferred by handleIntent while HelloApplication.isRefreshPending is true; onAppReady
     * handles it and then clears the field.
     */
    private var pendingIntent: Intent? = null
    private var notificationBar: HConstraintLayout? = null

    private var notificationView: ParentTabView? = null

    /**
     * Assigned in onCreate before any listener, observer callback or onStart reads it; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var allConnectionSuggestions: RealmResults<RConnectionSuggestion>

    /**
     * Queried when the activity is constructed. Its only role is to fire communitiesListener,
     * which recomputes the badge from allConnectionSuggestions.
     */
    private var communities: RealmResults<RCommunity> = RealmQueries.createForCurrentRealm().findCommunities(null, -3, false)

    private val feedbackModalListener = FeedbackModalListener()

    private val ratingModalListener = RatingModalListener()

    /**
     * Realm hands over the updated results, so the badge count is simply their size.
     */
    private val connectionSuggestionsListener = RealmChangeListener<RealmResults<RConnectionSuggestion>>  {
        findViewById<ParentTabLayout>(ViewIds.TAB_LAYOUT).updateBadges(it.size)
    }

    /**
     * Any change to the communities query redraws the badge using the current suggestion count,
     * not a community count.
     */
    private val communitiesListener = RealmChangeListener<RealmResults<RCommunity>>  { refreshConnectionBadge() }

    private fun refreshConnectionBadge() {
        findViewById<ParentTabLayout>(ViewIds.TAB_LAYOUT).updateBadges(allConnectionSuggestions.size)
    }

    /**
     * The status bar color follows the theme's primary color, the same color applied to the
     * notification bar in onCreate.
     */
    override val barColor: Int get() = ThemeColor.PRIMARY.getColor(this)


    /**
     * Runs between onStart and onStop. Each successful update redraws the tab badges and the
     * unread count that the session now holds.
     */
    private val notificationCountObserver = CounterRequest(object : BaseRequest.RequestCallback {
        override fun onSuccess() {

            findViewById<ParentTabLayout>(ViewIds.TAB_LAYOUT).updateBadges(allConnectionSuggestions.size)

            notificationView?.setCount(session.totalUnreadCount, true, false)

            Log.e("ParentActivity", "setting notificationView in counter observer update (${notificationView}) counts to: ${session.totalUnreadCount} ")
        }

        override fun onFailure(fault: TaskException) {
            Log.e(TAG, "Notification count error", fault)
        }
    })

    /**
     * Listens from onCreate until onDestroy; its callback only logs failures.
     */
    private val potentialsObserver = PotentialsRequest(PotentialsObserverListener())
    /**
     * This observer and realtimeObserver follow the onStart and onStop lifecycle; realtimeObserver
     * is given this activity.
     */
    private val sessionObserver = FriendsInCommunityRequest(session.userId, null)
    private val realtimeObserver = ModalNotificationRequest(null, this)

    /**
     * Registered for all deep-link broadcasts in onCreate and unregistered in onDestroy.
     */
    private val parentReceiver = ParentReceiver()

    override fun onResume() {
        super.onResume()

        // Resets the double-back state, so a back press made before the pause does not count as
        // the first of a pair.
        backPressedOnce = false

        HelloApplication.getInstance().listener = this

        // When the application's session flag is set, the flag is cleared first, so the recreated
        // instance takes the else branch instead of recreating again.
        if (HelloApplication.getInstance().isSessionFlag) {
            HelloApplication.getInstance().isSessionFlag = false
            recreate()
        } else {
            // Added only in this branch and removed in onPause, so Realm changes update the badges
            // only while the activity is in the foreground.
            allConnectionSuggestions.addChangeListener(connectionSuggestionsListener)
            communities.addChangeListener(communitiesListener)

            session.notifyListenersOnMain()
            val userId = UserDataManager.getInstance().userId
            if (userId != null) {
                val user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, userId)
                // Fetches the full user record when the local copy is missing or
                // requiresSync(true) reports it stale.
                if (user == null || user.requiresSync(true)) {
                    // If local data isn't available, get full data
                    UserInfoTask(userId).setFullData(true).fetch()
                }
            }
        }
    }

    /**
     * Replays the intent deferred by handleIntent, then clears it so it is handled only once.
     */
    override fun onAppReady() {
        if (pendingIntent != null) {
            handleIntent(pendingIntent!!)
            pendingIntent = null
        }
    }

    /**
     * Reverses the registrations made in onResume.
     */
    override fun onPause() {
        super.onPause()
        allConnectionSuggestions.removeChangeListener(connectionSuggestionsListener)
        communities.removeChangeListener(communitiesListener)
        HelloApplication.getInstance().listener = null
    }

    /**
     * A DialogFragment shown after state is saved throws IllegalStateException, so the pending
     * welcome runnable is removed first. The current page is then saved under SELECTED_POSITION,
     * and onCreate prefers that value over the intent extra.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // cancel a pending welcome dialog
        window.decorView.removeCallbacks(showWelcomeDialog)

        findViewById<ViewPager2>(ViewIds.PAGER)?.apply {
            outState.putInt(SELECTED_POSITION, currentItem)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.e(TAG, "in onNewIntent")
        // setIntent makes later reads of intent return this new intent. handleRateUsIntent and
        // handleCreateCommunityIntent run only from onCreate, so their actions are not checked
        // here.
        setIntent(intent)
        handleIntent(intent)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, presumably so BaseActivity sees the setting while it sets
        // up its bar.
        setShowBackArrow(false)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.new_parent_activity)

        notificationBar = findViewById(R.id.notificationBar)

        notificationView = findViewById(R.id.notificationView)

        // Saved state wins over the intent, and both default to DEFAULT_POSITION (1, the folio).
        // Example: rotating while on communities restores 2 even though the intent still says 1.
        var selectedPosition = savedInstanceState?.getInt(SELECTED_POSITION, DEFAULT_POSITION)
                ?: intent.getIntExtra(SELECTED_POSITION, DEFAULT_POSITION)

        // Check if show account created dialog flag is present
        showAccountCreatedDialog = intent.getBooleanExtra(SHOW_ACCOUNT_CREATED_DIALOG, false)
        accountCreatedOnLaunch = showAccountCreatedDialog


        notificationBar?.setBackgroundColor(ThemeColor.PRIMARY.getColor(this))
        notificationView?.setIconResId(R.drawable.notifications_icon)
        notificationView?.setNotificationView(true)

        // A tap logs the navigation event and then opens NotificationsActivity.
        notificationView?.let { ViewClickUtils.setOnClickAction(it) {
            NavigationEvents.logNavigateTo(NavigationEvents.NavigationTarget.Notifications)
            openNotifications() } }

        // Must come before setupTabs and setCurrentItem, because both need the pager's adapter to
        // exist.
        setupPager()

        val tabs = findViewById<ParentTabLayout>(ViewIds.TAB_LAYOUT)
        tabs.setupTabs(findViewById(ViewIds.PAGER), findViewById(ViewIds.TAB_LAYOUT))

        // A limit of 2 (NUM_PAGES - 1) keeps all three pages alive, so their fragments persist
        // across tab switches and findFragmentAt can find them.
        findViewById<ViewPager2>(ViewIds.PAGER).offscreenPageLimit = NUM_PAGES - 1
        // Jumps straight to the page without a smooth-scroll animation.
        findViewById<ViewPager2>(ViewIds.PAGER).setCurrentItem(selectedPosition, false)
        // The pager does not save its own state; the position comes back through
        // SELECTED_POSITION, and setupPager discards restored fragments.
        findViewById<ViewPager2>(ViewIds.PAGER).isSaveEnabled = false
        // Assigned here, before onStart and onResume read it for badges and change listeners.
        allConnectionSuggestions = RealmQueries.createForCurrentRealm().findConnectionSuggestions()
        potentialsObserver.startListening()

        // Every callback resets the double-back state. Unselect calls markInactive, reselect calls
        // onHidden, and select logs the tab and calls markActive; only fragments that are
        // BaseMainScreen are notified.
        findViewById<ParentTabLayout>(ViewIds.TAB_LAYOUT).addOnTabSelectedListener(object : NoOpTabSelectedListener() {
            override fun onTabUnselected(tab: TabLayout.Tab) {
                backPressedOnce = false
                val fragment = findFragmentAt(tab.position)
                if (fragment is BaseMainScreen) {
                    fragment.markInactive()
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                backPressedOnce = false
                val fragment = findFragmentAt(tab.position)
                if (fragment is BaseMainScreen) {
                    fragment.onHidden()
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                backPressedOnce = false
                trackNavigation(tab.position)
                val fragment = findFragmentAt(tab.position)

                if (fragment is BaseMainScreen) {
                    fragment.markActive()
                }
            }
        })

        // The listener was added after setCurrentItem, so the first page is never reported through
        // onTabSelected and is logged here instead.
        trackNavigation(selectedPosition)

        val intent = intent
        // Routes the launch intent. It may be parked in pendingIntent if the application is still
        // refreshing.
        handleIntent(intent)

        // Connects parentReceiver to every deep-link broadcast; onDestroy unregisters it.
        DeepLinkReceiverRegistration.create(parentReceiver)
                .addAllDeepLinks()
                .register(this)

        // If the user should be asked for reading permissions, then ask for permission
        HelloApplication.getInstance().pendingIntent?.let { pendingIntent ->
            //Ask permission
            PermissionUtils.requestPermissions(this, "android.permission.MANAGE_DOCUMENTS", Manifest.permission.READ_EXTERNAL_STORAGE)
                    .onSuccess { _: Void? -> startActivity(pendingIntent) }
        }

        // If showAccountCreatedDialog flag is present, schedule a welcome dialog to be shown,
        // which will disappear automatically after ten seconds
        if (showAccountCreatedDialog) {

            // The registration-complete sound plays right away; the welcome dialog itself appears
            // half a second later.
            SoundPlayer.getInstance().play(SoundEffect.REG_COMPLETE)

            scheduleWelcomeDialog()
            // Removing the extra and the flag means a recreate with the same intent does not show
            // the dialog again.
            intent.removeExtra(SHOW_ACCOUNT_CREATED_DIALOG)
            showAccountCreatedDialog = false
            // A user not yet marked as landed gets refreshCounts after CONNECTIONS_REFRESH_DELAY
            // (15 s), which logs the landing and sets the flag.
            if (!session.hasUserLanded()) {
                scheduleCountRefresh()
            }
        }

        // TabLayout is a HorizontalScrollView, so this post runs syncTabLayout after the tab
        // layout is attached.
        findViewById<HorizontalScrollView>(ViewIds.TAB_LAYOUT)?.post { syncTabLayout() }

        // Both action checks read the launch intent and run after the pager is built, since both
        // can switch pages.
        handleRateUsIntent()

        handleCreateCommunityIntent()
    }

    /**
     * Undoes the receiver registration and the observer started in onCreate.
     */
    override fun onDestroy() {
        LocalBroadcastHelper.unregisterReceiver(this, parentReceiver)
        potentialsObserver.stopListening()
        super.onDestroy()
    }

    /**
     * Starts the observers and immediately shows the cached badge and unread counts, so the UI
     * does not wait for the first callback.
     */
    override fun onStart() {
        super.onStart()
        notificationCountObserver.startListening()
        realtimeObserver.startListening()
        sessionObserver.startListening()
        findViewById<ParentTabLayout>(ViewIds.TAB_LAYOUT).updateBadges(allConnectionSuggestions.size)
        Log.e("ParentActivity", "setting notificationView in onStart (${notificationView}) counts to: ${session.totalUnreadCount} ")
        notificationView?.setCount(session.totalUnreadCount, true, false)
    }

    /**
     * Stops the onStart observers and drops a pending refreshCounts runnable, so it cannot run
     * while the activity is stopped.
     */
    override fun onStop() {
        notificationCountObserver.stopListening()
        realtimeObserver.stopListening()
        sessionObserver.stopListening()
        handler.removeCallbacks(refreshCounts)
        super.onStop()
    }

    /**
     * Maps page indexes to navigation events in the same order as createTabFragment; any other
     * index logs nothing.
     */
    private fun trackNavigation(tabIndex: Int) = when(tabIndex) {
                0 -> NavigationEvents.logNavigateTo(NavigationEvents.NavigationTarget.SideMenu)
                1 -> NavigationEvents.logNavigateTo(NavigationEvents.NavigationTarget.Folio)
                2 -> NavigationEvents.logNavigateTo(NavigationEvents.NavigationTarget.Communities)
                else -> {}
            }

    /**
     * Removes every fragment the manager holds, including ones restored by the system after
     * recreation, so createTabFragment builds fresh pages. The cached fields are nulled inside the
     * loop, so they are reset only when at least one fragment exists.
     */
    private fun setupPager() {
        // hard reset
        supportFragmentManager.fragments.forEach {
            supportFragmentManager.beginTransaction()
                .remove(it)
                .commit()
            feedFragment = null
            communitiesFragment = null
            folioFragment = null
        }

        // Always reports NUM_PAGES items and builds each page on demand through createTabFragment.
        findViewById<ViewPager2>(ViewIds.PAGER).adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun getItemCount() = NUM_PAGES

            override fun createFragment(position: Int): Fragment = createTabFragment(position)
        }
    }

    // Selects the tab of the current page once the tab layout is laid out
    private fun syncTabLayout() {
        // Selects the tab that matches the pager's current item, then asks the tab layout to
        // refresh its tabs.
        findViewById<ParentTabLayout>(ViewIds.TAB_LAYOUT)
                .getTabAt(findViewById<ViewPager2>(ViewIds.PAGER).currentItem)?.select()
        findViewById<ParentTabLayout>(ViewIds.TAB_LAYOUT)?.refreshTabs()
    }

    /**
     * FragmentStateAdapter tags each fragment "f" plus its item id, and the default id is the
     * position, so "f2" is the communities page. Returns null if that page has not been created
     * yet.
     */
    private fun findFragmentAt(position: Int): Fragment? = supportFragmentManager.findFragmentByTag("f$position")

    /**
     * Returns the cached fragment or creates and caches a new one. Positions outside 0..2 get a
     * PlaceholderFragment, but getItemCount only asks for 0 to 2.
     */
    private fun createTabFragment(position: Int): androidx.fragment.app.Fragment = when(position) {
        0 -> feedFragment ?: SideMenuFragment.create().also { e -> feedFragment = e }
        // Example: on the first launch after sign-up accountCreatedOnLaunch is true, so false is
        // passed.
        1 -> folioFragment ?: FolioFragment.create(!accountCreatedOnLaunch).also { e -> folioFragment = e }
        2 -> communitiesFragment ?: CommunitiesBrowseFragment.newInstance().also { e -> communitiesFragment = e }
        else -> PlaceholderFragment.newInstance(position)
    }

    private fun scheduleWelcomeDialog() {
        // Posted on the decor view so onSaveInstanceState can cancel it with removeCallbacks.
        window.decorView.postDelayed(showWelcomeDialog, 500) // half second
    }

    /**
     * Shows the dialog only while isStopped() is false, then schedules its automatic dismissal.
     */
    private val showWelcomeDialog = Runnable {
        // If activity is still active,
        if (!isStopped()) {
            // Create and show welcome dialog
            welcomeDialog = AccountCreatedDialogFragment.newInstance()
            welcomeDialog?.show(supportFragmentManager, AccountCreatedDialogFragment::class.java.simpleName)
            scheduleWelcomeDismiss()
        }
    }

    private fun scheduleWelcomeDismiss() {
        welcomeDialog?.let {
            // Remove dialog if it's still attached after ten seconds
            window.decorView.postDelayed({ dismissWelcomeDialog(it) }, 10000L)
        }
    }

    private fun dismissWelcomeDialog(dialog: AccountCreatedDialogFragment) {
        // If dialog is still visible
        if (dialog.isResumed) {
            dialog.dismiss()
        }
    }

    private fun scheduleCountRefresh() {
        // Runs refreshCounts after 15000 ms unless onStop removes it first.
        handler.postDelayed(refreshCounts, CONNECTIONS_REFRESH_DELAY)
    }

    private val refreshCounts = Runnable { refreshCounts() }

    private fun refreshCounts() {
        // After the landed flag is set, later launches skip scheduleCountRefresh.
        OnboardingEvents.logUserLanded()
        session.setHasUserLanded(true)
    }

    private fun handleIntent(intent: Intent) {
        Log.d(TAG, "handleIntent: $intent")

        // While the application is still refreshing, the intent is stored and handled later by
        // onAppReady instead of being routed now.
        if (HelloApplication.getInstance().isRefreshPending) {
            // warm up delay, we'll play this intent when warm
            Log.e(TAG, "in middle of startsession due to appstatehandler foreground")
            pendingIntent = intent
            return
        }

        // Intent data that parses to a known target is logged with a fixed source label and
        // routed. Otherwise the intent's extras may carry a network deep-link string.
        val linkData = DeepLink.fromIntentData(intent)
        if (linkData.type != DeepLinkTarget.UNKNOWN) {
            // Send notification event
            NotificationEvents.logDeeplinkNotification(linkData.type.name, linkData.rawData
                    ?: "",
                    "Branch")
            // Navigate to the proper screen
            handleDeepLink(linkData)
        } else {
            val bundle = intent.extras
            if (bundle == null) {
                return
            }
            // Debug builds log every extra to help trace incoming intents.
            if (DebugFlags.isDebugBuild()) {
                for (key in bundle.keySet()) {
                    val value = bundle[key]
                    Log.d(TAG, "[$key=$value]")
                }
            }
            val deepLinkNetworkString = bundle.getString(DEEP_LINK_NETWORK_STRING_KEY)
            // A missing or empty network string means the intent is not a deep link, so nothing is
            // routed.
            if (deepLinkNetworkString.isNullOrEmpty()) {
                return
            }
            Log.d(TAG, "Deeplink network string: $deepLinkNetworkString")
            bundle.remove(DEEP_LINK_NETWORK_STRING_KEY)

            // If parsing yields UNKNOWN, the link is still logged and handleDeepLink only logs an
            // error for it.
            val serverLink = DeepLink.fromNetworkString(deepLinkNetworkString)

            NotificationEvents.logDeeplinkNotification(serverLink.type.name, serverLink.rawData
                    ?: "",
                    "Server")
            // Navigate to the proper screen
            handleDeepLink(serverLink)
        }
    }

    private fun showNotificationsFor(type: Number, _name: String?) {
        // The Number is narrowed with toInt() before it becomes the notifications tab index.
        startActivity(NotificationsActivity.createTabIntent(this, type.toInt(), _name))
    }

    /**
     * Dispatches on the link type. Branches written with "?: return" leave the whole method when
     * data index 0 is missing, so nothing opens. Some targets first switch the pager and then
     * start an activity, so pressing back from that activity lands on the matching tab.
     */
    fun handleDeepLink(deepLink: DeepLink) {
        this.currentDeepLink = deepLink

        Log.d(TAG, "handleDeepLink: ${deepLink.type} ${deepLink.rawData}")

        when (deepLink.type) {
            FOLIO -> selectFolioTab()
            JOT_COMPOSE -> openJotCompose()
            JOT_DETAILS -> openJotDetail(deepLink.getData(0) ?: return, false)
            JOT_DETAILS_COMMENTS -> openJotDetail(deepLink.getData(0) ?: return, true)
            PERSONAS_ALL -> openPersonaList()
            PERSONA_DETAILS -> {
                val personaId = deepLink.getData(0)
                // A missing or non-numeric id becomes 0. Example: "abc" gives toIntOrNull() null,
                // so persona 0 opens.
                openPersonaFolio(personaId?.toIntOrNull() ?: 0)
            }

            MY_PROFILE -> {
                val userId = session.userId
                openProfile(userId)
            }
            KARMA -> openKarma()
            USER -> openProfile(deepLink.getData(0) ?: return)
            // Uses data index 1 as the name and opens notifications tab 0.
            PROFILE_VISITED -> {
                val _name = deepLink.getData(1)
                showNotificationsFor(0, _name)
            }

            // With no community id the link only selects the communities tab; with an id it logs
            // an explore event and opens that community.
            COMMUNITIES -> {
                val uid = deepLink.getData(0)
                if (uid.isNullOrEmpty()) {
                    selectCommunitiesTab()
                } else {
                    CommunityEvents.logCommunityExplore(uid, ScreenSource.DEEPLINK)
                    openCommunityFolio(uid)
                }
            }

            MY_COMMUNITIES -> openMyCommunities()
            BROWSE_COMMUNITIES -> selectCommunitiesTab()
            CREATE_COMMUNITIES -> openCreateCommunity()
            // Both community-specific links fall back to the communities tab when the id is
            // missing or empty.
            COMMUNITY_MEMBERS -> {
                val cid = deepLink.getData(0)
                if (cid.isNullOrEmpty()) {
                    selectCommunitiesTab()
                } else {
                    openCommunityMembers(cid)
                }
            }

            COMMUNITY_CHAT -> {
                val cid = deepLink.getData(0)
                if (cid.isNullOrEmpty()) {
                    selectCommunitiesTab()
                } else {
                    openCommunityChat(cid)
                }
            }

            FRIENDS -> openFriends()
            // Each friends link passes a different initial page (0, 1, 2); plain FRIENDS passes
            // the default of -1.
            FRIEND_SEARCH -> openFriends(0)
            FRIEND_REQUESTS -> openFriends(1)
            FRIEND_INVITE -> openFriends(2)
            CONNECTIONS -> openConnections()
            CONVERSATION_REQUEST -> openConversationRequests()
            // Conversation, expression and gift links all open the chat given by data index 0.
            CONVERSATION -> openConversation(deepLink.getData(0) ?: return)
            EXPRESSION -> openConversation(deepLink.getData(0) ?: return)
            GIFT -> openConversation(deepLink.getData(0) ?: return)
            POTENTIALS -> openPotentials()
            POTENTIAL -> openPotentials()
            SIDE_MENU -> selectSideMenuTab()
            SETTINGS -> openSettings()

            // The languages link opens the EDIT_ACCOUNT settings page.
            SETTINGS_LANGUAGES -> openSettings(SettingsPage.EDIT_ACCOUNT)
            SETTINGS_BUY_COINS -> openStore()
            GUIDELINES_COMMUNITY -> openCommunityGuidelines()
            APP_STORE -> openPlayStore(this)
            URL -> openUrl(deepLink.getData(0) ?: return, this)

            // Sign-up and sign-in links are only logged and never routed from this activity.
            SIGN_UP -> Log.e(TAG, "SIGN_UP deeplink encountered in ParentActivity")
            SIGN_IN -> Log.e(TAG, "SIGN_IN deeplink encountered in ParentActivity")

            UNKNOWN -> Log.e(TAG, "UNKNOWN deeplink encountered in ParentActivity")
            else -> {}
        }

    }

    private fun selectSideMenuTab() {
        findViewById<ViewPager2>(ViewIds.PAGER)?.apply {
            // The one-argument setCurrentItem animates the page change.
            setCurrentItem(POS_SIDE_MENU)
        }
    }

    private fun selectCommunitiesTab() {
        findViewById<ViewPager2>(ViewIds.PAGER)?.apply {
            setCurrentItem(POS_COMMUNITIES)
        }
    }

    private fun selectFolioTab() {
        findViewById<ViewPager2>(ViewIds.PAGER).setCurrentItem(POS_FOLIO)
    }

    /**
     * If any of the four listed Chrome packages is installed, the URL opens in a Custom Tab styled
     * with the primary color, slide animations and a back-arrow close icon. Otherwise
     * CommentWebViewActivity loads it, with loading and addToBackStack passed through.
     */
    fun openUrl(url: String, context: Context, loading: Boolean = true, addToBackStack: Boolean = true) {
        val pm = context.packageManager
        if (isPackageInstalled("com.android.chrome", pm)
                || isPackageInstalled("com.chrome.beta", pm)
                || isPackageInstalled("com.chrome.dev", pm)
                || isPackageInstalled("com.google.android.apps.chrome", pm)) {
            // Use Chrome Custom Tabs:

            val builder = CustomTabsIntent.Builder()
                    .setToolbarColor(ThemeColor.PRIMARY.getColor(context))
                    .setStartAnimations(context, R.anim.fade_in_right, R.anim.anim_null)
                    .setExitAnimations(context, R.anim.anim_null, R.anim.fade_out_right)
                    .setCloseButtonIcon(BitmapFactory.decodeResource(resources, R.drawable.ct_ic_arrow_back_white_24dp))
                    .enableUrlBarHiding()
                    .setShowTitle(true)

            val customTabsIntent = builder.build()
            customTabsIntent.launchUrl(context, Uri.parse(url))
        } else {
            // Use WebView:
            startActivity(CommentWebViewActivity.createLinkJotIntent(context, url, loading, addToBackStack))
        }
    }

    private fun isPackageInstalled(packagename: String, packageManager: PackageManager): Boolean {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
        // that is mapped to false.
        return try {
            packageManager.getPackageInfo(packagename, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    }

    /**
     * Switches the pager to communities before opening the community, so back returns to that tab.
     */
    private fun openCommunityFolio(communityId: String) {
        findViewById<ViewPager2>(ViewIds.PAGER)?.apply {
            currentItem = POS_COMMUNITIES
        }

        startActivity(CommunityFolioActivity.createIntent(this, communityId, 1, true))
    }

    private fun openCommunityGuidelines() {
        // Settings starts first and guidelines opens above it, so back from guidelines lands in
        // settings.
        openSettings()
        startActivity(CommunityGuidelinesActivity.newIntent(this))
    }

    private fun openKarma() {
        startActivity(MyKarmaActivity.createIntent(this))
    }

    private fun openFriends(initialPage: Int = -1) {
        findViewById<ViewPager2>(ViewIds.PAGER)?.apply {
            currentItem = POS_SIDE_MENU
        }
        startActivity(FriendsActivity.createIntentForTab(this, initialPage))
    }

    private fun openConnections() {
        startActivity(ConnectionActivity.createIntentWithDefaults(this))
    }

    private fun openStore() {
        // Same stacking as the guidelines link: the store opens above settings.
        openSettings()
        startActivity(StoreActivity.createIntent(this))
    }

    private fun openJotCompose() {
        // Request code 112; onActivityResult forwards the result to folioFragment.
        startActivityForResult(NewJotComposeActivity.createIntent(this), 112)
    }

    private fun openJotDetail(jotId: String, openCommentsView: Boolean) {
        Log.e(TAG, "Opening jotdetail deeplink for jotId: " + jotId)
        startActivity(JotDetailActivity.createIntentAtBottom(this, ScreenDestination.DEEP_LINK, jotId, false, openCommentsView))

    }

    private fun openConversation(conversationId: String?) {
        startActivity(NewChatActivity.createIntent(this, conversationId ?: return))
    }

    private fun openConversationRequests() {
        startActivity(ConnectionActivity.createIntent(this, true))
    }

    fun openCommunityChat(communityId: String) {
        findViewById<ViewPager2>(ViewIds.PAGER)?.apply {
            currentItem = POS_COMMUNITIES
        }
        // Chat and members open the same CommunityFolioActivity and differ only in the int
        // argument.
        startActivity(CommunityFolioActivity.createIntentWithDefaults(this, communityId, 2))
    }
    fun openCommunityMembers(communityId: String) {
        findViewById<ViewPager2>(ViewIds.PAGER)?.apply {
            currentItem = POS_COMMUNITIES
        }
        startActivity(CommunityFolioActivity.createIntentWithDefaults(this, communityId, 0))
    }

    private fun openMyCommunities() {
        findViewById<ViewPager2>(ViewIds.PAGER)?.apply {
            currentItem = POS_COMMUNITIES
        }
        startActivity(ListCommunitiesActivity.newUserIntent(this, session.userId, 0))
    }

    private fun openPersonaFolio(personaId: Int) {
        findViewById<ViewPager2>(ViewIds.PAGER)?.apply {
            currentItem = POS_SIDE_MENU
        }
        startActivity(PersonaFolioActivity.createIntent(this, personaId))
    }

    private fun openPotentials() {
        findViewById<ViewPager2>(ViewIds.PAGER)?.apply {
            currentItem = POS_SIDE_MENU
        }
        startActivity(PotentialsActivity.createIntent(this))
    }

    private fun openProfile(userId: String) {
        startActivity(NewProfileActivity.createIntent(this, userId))
    }

    private fun openPersonaList() {
        findViewById<ViewPager2>(ViewIds.PAGER)?.apply {
            currentItem = POS_SIDE_MENU
        }
        startActivity(PersonaListAllActivity.createIntent(this))
    }

    private fun openSettings(page: SettingsPage? = null) {
        findViewById<ViewPager2>(ViewIds.PAGER)?.apply {
            currentItem = POS_SIDE_MENU
        }
        startActivity(SettingsActivity.createIntent(this, page))
    }

    /**
     * Exits only on a second press within 1500 ms of the last one. Example: a press at t=0 shows
     * the toast; a press at 1000 ms exits; a press at 2000 ms instead shows the toast again and
     * restarts the window, so a press at 2800 ms exits. moveTaskToBack sends the task to the
     * background rather than finishing it.
     */
    private fun handleBackPress() {
        if (backPressedOnce) {
            if (System.currentTimeMillis() - lastBackPressTime < 1500) {
                exitToast?.cancel()
                backPressedOnce = false
                moveTaskToBack(true);
            } else {
                exitToast?.cancel()
                exitToast = showToastResDefault(applicationContext, R.string.common_back_again_to_exit, Toast.LENGTH_SHORT)
                lastBackPressTime = System.currentTimeMillis()
            }
        } else {
            exitToast = showToastResDefault(applicationContext, R.string.common_back_again_to_exit, Toast.LENGTH_SHORT)
            backPressedOnce = true
            lastBackPressTime = System.currentTimeMillis()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarded to folioFragment before super, which is how the request 112 result from
        // openJotCompose reaches it.
        folioFragment?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // If handleBackStackPop reports that it handled the press, nothing else happens.
        if (handleBackStackPop()) {
            return
        }
        val current = findViewById<ViewPager2>(ViewIds.PAGER).currentItem
        // From any other tab, back first returns to the folio; only on the folio does the
        // double-press exit apply.
        if (current != POS_FOLIO) {
            findViewById<ViewPager2>(ViewIds.PAGER).setCurrentItem(POS_FOLIO)
        } else {
            handleBackPress()
        }
    }

    // Observe potentials notifications
    private class PotentialsObserverListener : BaseRequest.RequestCallback {
        override fun onSuccess() {

        }

        override fun onFailure(error: TaskException?) {
            // Failures are only logged; they do not affect the UI.
            Log.e(TAG, "Potentials observer error", error)
        }
    }

    // Registered for deep link broadcasts; nothing is handled here
    private class ParentReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

    /**
     * Installed after the "sad" choice. The positive button records FEEDBACK and opens bug
     * reporting; later and close both record LATER.
     */
    private inner class FeedbackModalListener : RateUsDialogView.Listener {
        override fun onLaterClicked() = dismissModalAsLater()

        override fun onPositiveClicked() {
            onFeedbackSelected()
            modalDialog?.dismiss()
        }

        override fun onCloseClicked(view: RateUsDialogView) = dismissModalAsLater()
    }

    /**
     * Installed after the "happy" choice. The positive button records RATING and starts the in-app
     * review; later and close both record LATER.
     */
    private inner class RatingModalListener : RateUsDialogView.Listener {
        override fun onLaterClicked() = dismissModalAsLater()

        override fun onPositiveClicked() {
            onRatingSelected()
            modalDialog?.dismiss()
        }

        override fun onCloseClicked(view: RateUsDialogView) = dismissModalAsLater()
    }

    /**
     * First-step listener; a nested class that reaches the activity's listener fields through the
     * activity it is given. Each choice rebinds the same dialog view to a new state and swaps in
     * the matching second-step listener, so the dialog stays open between steps.
     */
    private class MoodModalListener(private val dialog: RateUsDialogView, private val activity: ParentActivity) : RateUsDialogView.Listener {
        override fun onLaterClicked() {
            dialog.bindState(RateUsState.FixIt())
            dialog.listener = activity.feedbackModalListener
            NotificationEvents.logRateReviewModalChoose("sad")
        }

        override fun onPositiveClicked() {
            dialog.bindState(RateUsState.Great())
            dialog.listener = activity.ratingModalListener
            NotificationEvents.logRateReviewModalChoose("happy")
        }

        /**
         * Closing at this first step records no choice and leaves the dialog open.
         */
        override fun onCloseClicked(view: RateUsDialogView) =
                Unit
    }

    /**
     * Stores LATER as the user's choice, forces an asset resync, logs the action and closes the
     * dialog.
     */
    private fun dismissModalAsLater() {
        session.setRateUsChoice(RateUsChoice.LATER.getNetworkString())
        UserSyncService.forceAssetResync()
        NotificationEvents.logRateReviewModalAction(RateUsChoice.LATER.getNetworkString())
        modalDialog?.dismiss()
    }

    /**
     * Records FEEDBACK the same way the other choices are recorded, then opens bug reporting; the
     * caller dismisses the modal.
     */
    private fun onFeedbackSelected() {
        session.setRateUsChoice(RateUsChoice.FEEDBACK.getNetworkString())
        UserSyncService.forceAssetResync()
        NotificationEvents.logRateReviewModalAction(RateUsChoice.FEEDBACK.getNetworkString())
        BugReporting.show(1)
    }

    private fun onRatingSelected() {
        NotificationEvents.logRateReviewModalAction(RateUsChoice.RATING.getNetworkString())
        session.setRateUsChoice(RateUsChoice.RATING.getNetworkString())
        UserSyncService.forceAssetResync()
        requestAppReview()
    }

    /**
     * Requests a ReviewInfo first. On success the in-app review flow launches and its completion
     * is logged; the Review API does not report whether a review was actually left. On failure the
     * error is logged and the Play Store listing opens instead.
     */
    private fun requestAppReview() {
        val manager: ReviewManager = ReviewManagerFactory.create(this)
        val request: Task<ReviewInfo> = manager.requestReviewFlow()
        request.addOnCompleteListener { task: Task<ReviewInfo> ->
            if (task.isSuccessful) {
                // We got the ReviewInfo object
                val reviewInfo: ReviewInfo = task.result
                val flow = manager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener {
                    NotificationEvents.logRateReviewFlowDone()
                }
            } else {
                // Fall back to the Play Store listing
                NotificationEvents.logRateReviewFlowError()
                Log.e(TAG, "Unable to launch internal app review process")
                openPlayStore(this)
            }
        }
    }


    private fun openNotifications() {
        startActivity(NotificationsActivity.createIntent(this))
    }

    /**
     * Builds the modal in its Feedback state with MoodModalListener; later steps replace both
     * state and listener. Touches outside the dialog do not cancel it.
     */
    @SuppressLint("RestrictedApi")
    fun showRateUsModal() {
        val v = RateUsDialogView(this)

        v.bindState(RateUsState.Feedback()) // initial value
        v.listener = MoodModalListener(v, this) // initial value
        val roundedCorners = ResourceHelper.from(this).getDimensionPixelSize(R.dimen.radius_larger)
        modalDialog = OptionsDialogBuilder.forContext(this)
                .setFullWidth(true)
                .setCanceledOnTouchOutside(false)
                .setView(v,
                        roundedCorners,
                        0,
                        roundedCorners,
                        0)
                .show()
        modalDialog?.setCanceledOnTouchOutside(false)
        if(modalDialog?.window != null) {
            // A transparent window background leaves only the view's own background visible around
            // its rounded corners.
            modalDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent);
        }

        NotificationEvents.logRateReviewModalDisplayed(session.getLevel())
        Log.d(TAG, "RateUsModal - userLevel=${session.getLevel()}")
    }

    private fun handleRateUsIntent() {
        // Checks only the intent action seen by onCreate; onNewIntent does not call this.
        val action = intent?.action
        if (action?.equals(ACTION_RATE_US) == true) {
            showRateUsModal()
        }
    }

    private fun handleCreateCommunityIntent() {
        val action = intent?.action
        if (action?.equals(ACTION_CREATE_COMMUNITY) == true) {
            openCreateCommunity()
        }
    }

    /**
     * Switches to the communities page, then posts so the pager can create or attach the fragment
     * before expandUX runs. If no CommunitiesBrowseFragment is found by then, nothing expands.
     */
    private fun openCreateCommunity() {
        findViewById<ViewPager2>(ViewIds.PAGER)?.apply {
            currentItem = POS_COMMUNITIES
        }
        findViewById<ViewGroup>(ViewIds.PAGER)?.post {

            findFragmentAt(POS_COMMUNITIES).let {
                (it as? CommunitiesBrowseFragment)?.expandUX()
            }
        }
    }

    companion object {
        /**
         * Companion fields are shared by every instance and survive recreate, so the double-back
         * window carries across activity instances.
         */
        private var backPressedOnce = false
        private var exitToast: Toast? = null
        /**
         * Starts at class-load time, but it is compared only when backPressedOnce is true, and the
         * code that sets the flag also sets this time.
         */
        private var lastBackPressTime = System.currentTimeMillis()

        @JvmStatic
        fun createDefaultIntent(context: Context): Intent {
            // Opens on the folio page, with sub-position -1 and no welcome dialog.
            return createIntent(context, DEFAULT_POSITION, -1, false)
        }

        @JvmStatic
        @JvmOverloads
        fun createIntent(context: Context, selectedPosition: Int = DEFAULT_POSITION, subPosition: Int = -1, showAccountCreatedDialog: Boolean = false): Intent {
            val intent = Intent(context, ParentActivity::class.java)
            intent.putExtra(SELECTED_POSITION, selectedPosition)
            intent.putExtra(SELECT_SUB_POSITION, subPosition)
            intent.putExtra(SHOW_ACCOUNT_CREATED_DIALOG, showAccountCreatedDialog)
            return intent
        }

        fun createIntentWithAccountDialog(context: Context, showAccountCreatedDialog: Boolean): Intent {
            return createIntent(context, DEFAULT_POSITION, -1, showAccountCreatedDialog)
        }

        fun openPlayStore(context: Context) {
            // Debug and internal builds point at a separate package id; every other build uses the
            // release id.
            val appPackageName = when {
                DebugFlags.isInternalBuild() || DebugFlags.isDebugBuild() ->  "com.example.app.beta"
                else -> "com.example.app"
            }
            val goToMarket = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
            var market_found = false
            Log.e(TAG, "PLAY STORE: Starting Method")
            val otherApps = context.packageManager.queryIntentActivities(goToMarket, 0)
            Log.e(TAG, "PLAY STORE: starting looper")
            // Looks through the activities that can handle the market URI for the Play Store app
            // (com.android.vending). If found, the intent is pinned to that component and opened
            // as a new task, so the Play Store opens outside this app's task, and the loop stops.
            for (otherApp in otherApps) {
                // look for Google Play application
                if (otherApp.activityInfo.applicationInfo.packageName == "com.android.vending") {
                    Log.e(TAG, "PLAY STORE: found android market")
                    val otherAppActivity = otherApp.activityInfo
                    val componentName = ComponentName(otherAppActivity.applicationInfo.packageName, otherAppActivity.name)

                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    goToMarket.component = componentName
                    Log.e(TAG, "PLAY STORE: about to open rate-intent activity")
                    context.startActivity(goToMarket)

                    Log.e(TAG, "PLAY STORE: activity started: ${goToMarket.component?.flattenToString()}, path: ${goToMarket.data?.path}")
                    market_found = true
                    break
                } else {
                    Log.e(TAG, "PLAY STORE: skipping non-android market")
                }
            }

            // if Google Play not found...
            if (!market_found) {
                Log.e(TAG, "PLAY STORE: market never found")
                val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=${appPackageName}"))
                context.startActivity(webIntent)
            }
        }
    }

}

/**
 * Intent extra key for the page index, read in onCreate and written by createIntent and
 * onSaveInstanceState.
 */
private const val SELECTED_POSITION = "selected_position"
private const val SELECT_SUB_POSITION = "select_sub_position"
private const val SHOW_ACCOUNT_CREATED_DIALOG = "show_account_created_dialog"
/**
 * Extra that carries a server deep-link string for handleIntent.
 */
private const val DEEP_LINK_NETWORK_STRING_KEY = "delegated_click_action"
/**
 * Intent actions checked only by handleRateUsIntent and handleCreateCommunityIntent, which run
 * only from onCreate.
 */
private const val ACTION_RATE_US = "rate_us_modal"
private const val ACTION_CREATE_COMMUNITY = "createCommunity"
/**
 * 15000 ms, that is 15 s, before refreshCounts marks a newly registered user as landed.
 */
private const val CONNECTIONS_REFRESH_DELAY = 15000L
/**
 * Same index as POS_FOLIO, so default intents open on the folio.
 */
private const val DEFAULT_POSITION = 1
/**
 * Page indexes must stay in step with createTabFragment, trackNavigation and NUM_PAGES.
 */
private const val NUM_PAGES = 3
private const val POS_SIDE_MENU = 0
private const val POS_FOLIO = 1
private const val POS_COMMUNITIES = 2
private  const val TAG = "ParentActivity"
