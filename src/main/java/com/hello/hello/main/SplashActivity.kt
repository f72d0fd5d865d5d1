/*
 * Shows a four-page splash pager that advances on its own, with animated squares behind it, while
 * the app gets an FCM token, checks the network and Play Services, and syncs assets. When the sync
 * finishes it either starts a session and opens ParentActivity, or fades in a landing footer for
 * sign-in. onCreate requests the token, and token success (with a deep link that can be handled)
 * or onResume calls checkConnectionAndProceed. Its first call in the process starts the sync, and
 * handleAssetSyncResult leads to onAssetSyncComplete. The Branch listener merges referral data
 * into the activity's intent, and that intent's data and extras are forwarded to the next screen.
 * Pager, handler and promise work is paired with the lifecycle callbacks.
 */
package com.hello.hello.main

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.clevertap.android.sdk.CleverTapAPI
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.FirebaseMessaging
import com.hello.application.R
import com.hello.hello.enums.DeepLinkTarget
import com.hello.hello.enums.SoundEffect
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.DebugFlags
import com.hello.hello.helpers.api.Promise.PromiseScope
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.pager.BasePagerAdapter
import com.hello.hello.helpers.pager.DurationScroller
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.AnimatedSquaresView
import com.hello.hello.helpers.views.SquarePlacement
import com.hello.hello.login.LoginActivity
import com.hello.hello.login.SplashFooterFragment
import com.hello.hello.login.SplashPageView
import com.hello.hello.models.DeepLink
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.AppEvents
import com.hello.hello.service.LocalBroadcastHelper
import com.hello.hello.service.RegistrationData
import com.hello.hello.service.SessionManager
import com.hello.hello.service.SoundPlayer
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.config.RemoteConfigManager
import com.hello.hello.service.sync.AssetSyncManager
import com.hello.hello.service.sync.SyncAuth
import io.branch.referral.Branch
import java.util.Random
import me.relex.circleindicator.CircleIndicator

/**
 * Implements RemoteConfigManager.Listener so onConfigActivated can replace the A/B placeholder
 * text set by showDevServerInfo on dev and beta builds.
 */
class SplashActivity : AppCompatActivity(), RemoteConfigManager.Listener {

    companion object {
        private val TAG = SplashActivity::class.java.simpleName

        /**
         * Held in the companion, so it lasts for the whole process. Only the first
         * checkConnectionAndProceed call across all SplashActivity instances takes the delayed
         * asset-sync path. A later instance starts with assetSyncPending false, so it goes
         * straight to onAssetSyncComplete.
         */
        private var firstLaunch = true
        /**
         * Also process-wide: the gradient fades in on the first resume only, and later resumes
         * just make it visible.
         */
        private var showGradientFade = true

        fun createIntent(context: Context): Intent {
            return Intent(context, SplashActivity::class.java)
        }
    }

    // views
    private lateinit var rootView: View
    private lateinit var splashViewPager: ViewPager
    private lateinit var circleIndicatorView: CircleIndicator
    private lateinit var animatedSquares: AnimatedSquaresView
    private lateinit var gradientBackground: HImageView
    private lateinit var splashTextView: HTextView
    private lateinit var splashTextIndicator: HLoadingIndicator
    private lateinit var landingFooter: HFrameLayout
    private lateinit var serverTextView: HTextView
    private lateinit var abTestTextView: HTextView

    // scroller
    private lateinit var dynamicScroller: DurationScroller

    /**
     * Counts consecutive Firebase token failures for the linear back-off. It is reset to 0 on
     * success.
     */
    private var retryCount = 0L

    // timings
    private var splashDelay = 4000L
    /**
     * Duration passed to showSquares on each page change. It rises from 1500 to 6500 ms when saved
     * credentials exist.
     */
    private var animationDuration = 1500L

    // user interaction
    private var backPressedOnce = false
    /**
     * Timestamp of the last counted back press. onBackPressed compares against it with a 1500 ms
     * window.
     */
    private var lastBackPressTime: Long = System.currentTimeMillis()
    private var exitToast: Toast? = null
    /**
     * Set when the user drags the pager. While set, page changes are logged as swipes. It is reset
     * on every resume.
     */
    private var userTouched = false

    /**
     * Main-thread handler whose callbacks are all removed in onDestroy. The connection retry, icon
     * loop, gradient fade, first-launch block and Firebase retries are posted here.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Initialised in onCreate because it reposts itself through the handler every 500 ms. onPause
     * removes it and onResume posts it again.
     */
    private lateinit var indicatorIconRunnable: Runnable

    // helpers
    private val random = Random()
    /**
     * Holds the start-session promise. onStart resumes it, onStop pauses it, and onDestroy forgets
     * it, so session callbacks follow the activity lifecycle.
     */
    private val sessionTracker = PromiseScope()
    private val pagerAdapter = SplashPagerAdapter()
    /**
     * Posted every 2 s while the network is down, so the connection check repeats until it
     * succeeds.
     */
    private val connectionRetryRunnable = Runnable { checkConnectionAndProceed() }
    /**
     * True from the first-launch branch until the sync succeeds or the APP_STORE deep link is
     * taken. While true, other checkConnectionAndProceed calls do nothing.
     */
    private var assetSyncPending = false
    /**
     * Moves one page and wraps with the modulo: with 4 pages, page 3 goes to (3+1)%4 = 0. It then
     * reschedules itself, so paging loops until cancelPageAdvance removes it.
     */
    private val advanceRunnable = Runnable {
        splashViewPager.currentItem = (splashViewPager.currentItem + 1) % pagerAdapter.count
        scheduleNextPage()
    }

    /**
     * Listens for [ViewPager] page changes. Any time a page is changed this
     * listener will show an appropriate [SquarePlacement].
     */
    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        // Fires for both auto-advance and swipes. userTouched separates the two for analytics
        // only; the squares animate in both cases.
        override fun onPageSelected(position: Int) {
            // Only log analytics for user-initiated swipes, not auto-advance.
            if (userTouched) {
                AppEvents.SplashEvents.logSwipeToPage(page = position)
            }
            // Pages 1 to 3 each get a larger square in a different corner. Page 0, and any other
            // position, gets the two equal squares.
            val placement = when (position) {
                1 -> SquarePlacement.BIGGER_SQUARE_BOTTOM_LEFT
                2 -> SquarePlacement.BIGGER_SQUARE_BOTTOM_RIGHT
                3 -> SquarePlacement.BIGGER_SQUARE_TOP_LEFT
                else -> SquarePlacement.EQUALS_SQUARES_TOP_LEFT_BOTTOM_RIGHT
            }
            // Reads animationDuration at call time, so after the credentials branch sets it to
            // 6500 ms, later page changes animate more slowly.
            animatedSquares.showSquares(placement, animationDuration)
        }
    }

    /**
     * Listens for deeplinking data
     */
    private val branchListener = Branch.BranchReferralInitListener { referringParams, error ->
        error?.let {
            // On a Branch error the intent is left untouched; the listener only logs the error and
            // its params and returns.
            Log.e(TAG, "Branch error: ${it.message}")
            referringParams?.let { params -> Log.e(TAG, "referringParams: $params") }
            return@BranchReferralInitListener
        }

        // Runs only when the session came from a clicked Branch link (the "+clicked_branch_link"
        // flag is true). Missing keys default to false or an empty string.
        referringParams?.let { referralData ->
            if (referralData.optBoolean("+clicked_branch_link", false)) {
                Log.e(TAG, "app launched from branch link with referring params of: $referringParams")
                val bundle = Bundle()

                // An empty deeplink is not put into the bundle, but it is still passed to
                // uriForDeepLink below.
                val deepLink = referralData.optString("deeplink", "")
                if (deepLink.isNotEmpty()) {
                    bundle.putString("deeplink", deepLink)
                }

                // A non-empty campaign or channel is recorded twice: as an analytics user property
                // and as an extra that is later forwarded to ParentActivity or LoginActivity.
                val campaign = referralData.optString("~campaign", "")
                if (campaign.isNotEmpty()) {
                    "Setting Analytics user property, branchCampaign: $campaign"
                    AppEvents.UserPropertyEvents.setBranchCampaign(campaign)
                    bundle.putString("~campaign", campaign)
                }

                val channel = referralData.optString("~channel", "")
                if (channel.isNotEmpty()) {
                    "Setting analytics user property, branchChannel: $channel"
                    AppEvents.UserPropertyEvents.setBranchChannel(channel)
                    bundle.putString("~channel", channel)
                }

                val deepLinkUri = DeepLink.uriForDeepLink(deepLink)
                Log.e(TAG, "done onInitFinished with forward intent of: deeplink: ${deepLinkUri}, referralData: ${bundle}")
                // Writes the URI and bundle into the activity's own intent, so startInitialSession
                // and openLogin pick them up when they copy getIntent() forward.
                updateLocalDeepLinkData(deepLinkUri, bundle)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The action bar is hidden and the window made fullscreen before super.onCreate and
        // setContentView.
        supportActionBar?.hide()
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        super.onCreate(savedInstanceState)
        "created ${SplashActivity::class.java.simpleName}"
        setContentView(R.layout.new_splash_activity)

        // get views
        rootView = findViewById(android.R.id.content)
        splashViewPager = rootView.findViewById(R.id.splashViewPager)
        // Created here but only placed into the pager by setPagerScrollDuration through
        // reflection.
        dynamicScroller = DurationScroller(splashViewPager.context, LinearInterpolator())
        circleIndicatorView = rootView.findViewById(R.id.circleIndicatorView)
        animatedSquares = rootView.findViewById(R.id.animatedSquares)
        serverTextView = rootView.findViewById(R.id.serverTextView)

        // The footer fragment is added now, but its container is hidden at once. showLandingFooter
        // fades it in after a sync without credentials.
        supportFragmentManager.beginTransaction()
                .add(R.id.landingFooter, SplashFooterFragment.createFragment())
                .commit()

        landingFooter = rootView.findViewById(R.id.landingFooter)
        landingFooter.visibility = View.GONE

        // Picks a random persona id from 0 to maxPersonaId inclusive; for example, a maximum of 5
        // gives nextInt(6), which is 0 to 5. The icon is left unchanged while maxPersonaId is 0.
        // The runnable reposts itself whether or not the indicator is visible.
        indicatorIconRunnable = Runnable {
            if (splashTextIndicator.visibility == View.VISIBLE) {
                val randomId = random.nextInt(RPersona.maxPersonaId + 1)
                if (RPersona.maxPersonaId > 0) {
                    splashTextIndicator.setIconDrawableId(RPersona.getIconId(this, randomId))
                }
            }
            handler.postDelayed(indicatorIconRunnable, 500)
        }

        gradientBackground = rootView.findViewById(R.id.gradientBackground)
        splashTextView = rootView.findViewById(R.id.splashTextView)
        // Looked up after the runnable above is created. This works because the runnable is first
        // posted in onResume.
        splashTextIndicator = rootView.findViewById(R.id.splashTextIndicator)
        abTestTextView = rootView.findViewById(R.id.abTestTextView)

        // Get Firebase Token
        val deepLink = DeepLink.fromIntentData(intent)
        // Progress past this point depends on the token success listener or on onResume calling
        // checkConnectionAndProceed.
        fetchFirebaseToken(deepLink)
    }

    private fun showDevServerInfo() {
        // show the Prod Server Toast.
        if (CommonHelpers.isKnownHost(SessionManager.getInstance().apiUrl)) {
            CommonHelpers.showToastDefault(HelloApplication.getInstance(), "CONNECTED TO PROD SERVER", Toast.LENGTH_LONG)
        }

        // Show the A/B Test text on screen.
        RemoteConfigManager.getOrCreateInstance(this)
        // Shows placeholder text until onConfigActivated replaces it with the fetched values.
        abTestTextView.visibility = View.VISIBLE
        abTestTextView.text = "Using a Dev or Beta build. A/B Test values this install:\n-------------fetching...----------\nnone\n"
    }

    /**
     * Clears any pending retry first, so calls from onResume, token success and onServerChanged
     * don't stack retries. After the first launch, once no sync is pending, it skips straight to
     * onAssetSyncComplete with the current credential state.
     */
    private fun checkConnectionAndProceed() {
        handler.removeCallbacks(connectionRetryRunnable)
        if (!CommonHelpers.isNetworkAvailable()) {
            CommonHelpers.showToastResDefault(this, R.string.no_connection_to_internet, Toast.LENGTH_LONG)
            // Returns without touching firstLaunch or assetSyncPending, so the retried call takes
            // the same branch later.
            handler.postDelayed(connectionRetryRunnable, 2000)
            return
        }

        if (DebugFlags.isDevBuild() || DebugFlags.isBetaBuild()) {
            showDevServerInfo()
        }

        // on the first launch, delay processing slightly
        if (firstLaunch) {
            // Cleared before the 50 ms delay, so calls arriving in that window skip this branch.
            // With assetSyncPending set, they also skip onAssetSyncComplete.
            firstLaunch = false
            assetSyncPending = true
            handler.postDelayed({
                // On the first display the text fades in over 333 ms and the loading indicator
                // appears. If the text is already visible, only its visibility is reapplied.
                if (splashTextView.visibility != View.VISIBLE) {
                    fadeIn(splashTextView, 333L)
                    splashTextIndicator.visibility = View.VISIBLE
                }
                else {
                    splashTextView.visibility = View.VISIBLE
                }

                // For users with saved credentials the pager slows down: 6000 ms scrolls, a page
                // every 6500 ms, and 6500 ms square animations. The pending 4000 ms advance is
                // cancelled first so it cannot fire with the old timing.
                if (UserDataManager.getInstance().hasCredentials()) {
                    // everything is ready to go - doing asset sync
                    cancelPageAdvance()
                    setPagerScrollDuration(splashViewPager, 6000)
                    splashDelay = 6500L
                    animationDuration = 6500L
                    scheduleNextPage()
                    Log.e(TAG, "User Logged In -- doing asset sync")
                    // Passes true so the full asset set is verified and onAssetSyncComplete then
                    // starts a session.
                    startAssetSync(true)
                }
                else if (RegistrationData.getInstance().isGuestSessionActive) {
                    Log.e(TAG, "User resuming registration process -- doing asset sync")
                    // A guest session syncs personas only and then reaches the landing footer,
                    // because false becomes onAssetSyncComplete's hasCredentials.
                    startAssetSync(false)
                }
                else {
                    Log.e(TAG, "user not logged in, checking for deeplink")
                    // if no deep link, follow normal load pipe
                    val deepLink = DeepLink.fromIntentData(intent)
                    // Only reached without credentials or a guest session. APP_STORE is the only
                    // type that skips the sync; all other types, including UNKNOWN, sync personas.
                    when(deepLink.type) {
                        DeepLinkTarget.APP_STORE -> {
                            Log.e(TAG, "found deeplink of APP_STORE")
                            // With no sync pending and firstLaunch already false, the next
                            // checkConnectionAndProceed (for example on returning to onResume)
                            // goes straight to onAssetSyncComplete.
                            assetSyncPending = false
                            openPlayStore()
                        }
                        DeepLinkTarget.UNKNOWN -> {
                            Log.e(TAG, "No DeepLink -- doing asset sync")
                            startAssetSync(false)
                        }
                        else -> {
                            Log.e(TAG, "found deeplink of ${deepLink.type.name}, doing asset sync")
                            startAssetSync(false)
                        }
                    }
                }
            }, 50)
        } else if (!assetSyncPending) {
            // everything is ready to go
            onAssetSyncComplete(UserDataManager.getInstance().hasCredentials())
        }
    }

    /**
     * Use this anywhere we want to fade in a view.
     */
    private fun fadeIn(view: View?, animationDurationMs: Long) {
        // A null view is ignored. Alpha is set to 0 before the view becomes visible, so it starts
        // transparent and animates to opaque.
        view?.let {
            it.clearAnimation()
            it.alpha = 0f
            it.visibility = View.VISIBLE
            it.animate().alpha(1f).setDuration(animationDurationMs).start()
        }
    }

    /**
     * The success listener is registered with the activity, so the Tasks API drops it when the
     * activity stops. The failure listener is not tied to the activity; it checks isDestroyed
     * itself.
     */
    private fun fetchFirebaseToken(uri: DeepLink) {
        FirebaseMessaging.getInstance().token.addOnSuccessListener(this@SplashActivity) { token ->
            retryCount = 0
            // The token is stored for the user and also sent to CleverTap, if a default CleverTap
            // instance exists.
            UserDataManager.getInstance().fcmToken = token
            val cleverTap = CleverTapAPI.getDefaultInstance(this)
            cleverTap?.pushFcmRegistrationId(token, true)

            // Proceeds from here only for a known deep link that LocalBroadcastHelper can handle;
            // otherwise onResume's own call drives the flow. Beta builds skip the Play Services
            // check.
            if (uri != DeepLink.UNKNOWN && LocalBroadcastHelper.canHandleDeepLink(this@SplashActivity, uri)) {
                Log.e(TAG, "OPENING APP DUE TO DEEPLINK BROADCAST SUCCESS: ${uri.rawData}")
                if (DebugFlags.isBetaBuild() || checkPlayServices()) {
                    checkConnectionAndProceed()
                }
            }
        }.addOnFailureListener { e ->
            // retry
            retryCount++
            val delay = retryCount * 1000 // linear back-off
            // Back-off grows by one second per failure in a row: the first retry waits 1000 ms,
            // the second 2000 ms, the third 3000 ms.
            Log.e(TAG, "Failed to get FirebaseMessaging token. Retry in $delay ms. Error: $e")
            if (!isDestroyed) {
                handler.postDelayed({ fetchFirebaseToken(uri) }, delay)
            }
        }
    }

    /**
     * Asset sync has completed - start a new session if there are saved credentials,
     * otherwise show the landing footer.
     */
    private fun onAssetSyncComplete(hasCredentials: Boolean) {

        // The flag comes from saved credentials, or from continueToJoin after a sync. Both are
        // true only on the credentials path, so a session is never started after a personas-only
        // sync.
        if(hasCredentials) {
            startInitialSession()
        } else {
            Log.e(TAG, "DONE asset-sync, showing SignIn vs GetStarted")
            showLandingFooter()
        }
    }

    /**
     * Displays the landing footer and the page indicator.
     */
    private fun showLandingFooter() {
        // The footer and page indicator fade in over 333 ms, the loading text and indicator are
        // hidden, and page animation is turned on in the adapter.
        fadeIn(landingFooter, 333L)
        fadeIn(circleIndicatorView, 333L)

        pagerAdapter.setAnimationEnabled(true)
        splashTextView.visibility = View.GONE
        splashTextIndicator.visibility = View.GONE

        // This detects if the user has ever dragged the pager
        splashViewPager.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_MOVE) {
                // Any drag stops auto-advance for the rest of this view's life, since nothing
                // reschedules it until the next onResume.
                userTouched = true
                cancelPageAdvance()
            }
            // Returning false leaves the touch unconsumed, so the ViewPager still handles the
            // swipe.
            false
        }
    }

    /**
     * Start a new session, then open the ParentActivity. Retries on failure.
     */
    private fun startInitialSession() {
        Log.e(TAG, "Starting initialStartSession method")
        setSplashText(R.string.splash_page_text_zero)
        // The session request is posted 50 ms later so the new splash text is applied first.
        Handler(Looper.getMainLooper()).postDelayed({
            // Bound to sessionTracker, so its success and failure callbacks follow that scope's
            // pause, resume and forget calls.
            SyncAuth.startSession().bindTo(sessionTracker).onSuccess {
                // Start the Parent Activity and finish
                Log.e(TAG, "SUCCESS after start-session and continue - going to parentActivity")
                SoundPlayer.getInstance().play(SoundEffect.LOADING_APP)
                // Copies the current intent's data and extras, including those merged in by the
                // Branch listener or onNewIntent, onto the ParentActivity intent.
                val onwardIntent = ParentActivity.createDefaultIntent(this)
                intent.data?.let {
                    onwardIntent.data = it
                }
                intent.extras?.let {
                    onwardIntent.putExtras(it)
                }
                launchAndFinish(onwardIntent)
            }.onFailure {
                // Analytics records whether the network was available when the session failed.
                if (!CommonHelpers.isNetworkAvailable()) {
                    CommonHelpers.showToastResDefault(this, R.string.no_connection_to_internet, Toast.LENGTH_LONG)
                    AppEvents.SessionEvents.logStartSessionFailed(hasNetwork = false)
                } else {
                    AppEvents.SessionEvents.logStartSessionFailed(hasNetwork = true)
                }

                // Error code 1032 logs out instead of retrying. Every other failure retries every
                // 4 s with no limit.
                if (it.errorCode != 1032) {
                    // Try again in 4 sec
                    Handler(Looper.getMainLooper()).postDelayed({ startInitialSession() }, 4000)
                } else {
                    SyncAuth.logout()
                }
            }
        }, 50)
    }

    /**
     * Perform an asset sync, then continue with [onAssetSyncComplete].
     *
     * @param shouldContinueToJoin True to sync all assets and then start a session, or false
     *          to sync personas only.
     */
    private fun startAssetSync(shouldContinueToJoin: Boolean) {
        // Sets the sync text, then starts the sync 50 ms later on the main thread. Both branches
        // report to handleAssetSyncResult with the same flag.
        setSplashText(R.string.splash_page_text_two)
        Handler(Looper.getMainLooper()).postDelayed({
            Log.e(TAG, "START asset-sync")
            if (shouldContinueToJoin) {
                AssetSyncManager.verifyAllSynced().whenDone { _, error ->
                    handleAssetSyncResult(error, shouldContinueToJoin)
                }
            } else {
                AssetSyncManager.verifyPersonasSynced().whenDone { _, error ->
                    handleAssetSyncResult(error, shouldContinueToJoin)
                }
            }

        }, 50)
    }

    /**
     * Check if Play Services is available. If not, display an error dialog.
     *
     * @return Returns false if Play Services is unavailable
     */
    private fun checkPlayServices(): Boolean {
        val apiAvailability = GoogleApiAvailability.getInstance()
        // Any result other than SUCCESS returns false, so callers don't continue. A resolvable
        // problem shows the library's error dialog and leaves the activity open; an unresolvable
        // one finishes it.
        val resultCode = apiAvailability.isGooglePlayServicesAvailable(this)

        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, 9000)?.show()
            } else {
                Log.e(TAG, "This device is not supported.")
                finish()
            }
            return false
        }
        return true
    }

    /**
     * Displays appropriate UI toast and retries if asset-sync fails.
     *
     * @param error    [TaskException] if any, or null if asset-sync was successful.
     * @param continueToJoin Passed on to [onAssetSyncComplete], or to the retried asset-sync.
     */
    private fun handleAssetSyncResult(error: TaskException?, continueToJoin: Boolean) {
        // On success the pending flag is cleared before continuing. On failure the flag stays set,
        // a toast is shown and the same kind of sync is retried after 2 s, with no limit.
        if (error == null) {
            assetSyncPending = false
            onAssetSyncComplete(continueToJoin)
        } else {
            Log.e(TAG, "Error syncing Assets with hello server, retrying.", error)
            CommonHelpers.showToastDefault(this, resources.getString(R.string.firebase_asset_load_error), Toast.LENGTH_LONG)
            Handler(Looper.getMainLooper()).postDelayed({ startAssetSync(continueToJoin) }, 2000)
        }
    }

    /**
     * Starts the given intent and finishes SplashActivity.
     */
    private fun launchAndFinish(intent: Intent) {
        // Finishing right after startActivity takes the splash off the back stack.
        startActivity(intent)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        finish()
    }

    /**
     * Ensures there's a valid [intent] and adds the given [Uri] and [Bundle]
     * to it.
     */
    private fun updateLocalDeepLinkData(uri: Uri, extras: Bundle) {
        // Replaces a null intent so the data and extras below always have a target.
        if (intent == null) {
            intent = Intent()
        }

        // The data URI is replaced only when it differs from the current one.
        if (intent.data != uri) {
            intent.data = uri
        }

        // When both bundles have the same key, the intent's existing value wins. For example, an
        // existing "~channel" of a and a new one of b leaves a.
        if (intent.extras == null) {
            intent.putExtras(extras)
        } else {
            // Add extras to intent.
            extras.putAll(intent.extras)
            intent.putExtras(extras)
        }
    }

    private fun openPlayStore() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.packageName)))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.packageName)))
        }
    }

    /**
     * Runs the delayed page change for [SplashActivity.advanceRunnable].
     */
    private fun scheduleNextPage() {
        // Posted on the pager's own message queue, not on handler, so only cancelPageAdvance
        // removes it; onDestroy's handler clear does not.
        splashViewPager.postDelayed(advanceRunnable, splashDelay)
    }

    /**
     * Cancels the page scrolling for [SplashActivity.advanceRunnable].
     */
    private fun cancelPageAdvance() {
        // Removes every pending post of advanceRunnable from the pager's queue.
        splashViewPager.removeCallbacks(advanceRunnable)
    }

    /**
     * Sets the [Duration][DurationScroller.setScrollDuration] of the [ViewPager]'s scroller field.
     *
     * @param viewPager The current ViewPager instance
     * @param duration Scroll duration in milliseconds.
     */
    private fun setPagerScrollDuration(viewPager: ViewPager, duration: Int) {
        // Replaces the ViewPager's private mScroller by reflection. The chosen duration applies
        // only if that succeeds; the listed exceptions are swallowed and leave the existing
        // scroller in place. Callers pass 500 ms on resume and 6000 ms on the credentials path.
        try {
            dynamicScroller.setScrollDuration(duration)
            val instanceField = ViewPager::class.java.getDeclaredField("mScroller")
            instanceField.isAccessible = true
            instanceField.set(viewPager, dynamicScroller)
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalArgumentException) {
        } catch (e: IllegalAccessException) {
        }

    }

    /**
     * Public so code outside this class can update the loading text as well.
     */
    fun setSplashText(stringId: Int) {
        splashTextView.setText(stringId)
    }

    /**
     * Forgets the tracked session promise and drops every callback posted on handler.
     */
    override fun onDestroy() {
        "destroying ${SplashActivity::class.java.simpleName}"
        super.onDestroy()
        sessionTracker.forgetAll()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Replaces the activity's intent so later getIntent() reads, such as the data forwarded by
     * openLogin, use the new one. Branch is then re-initialised with the new data.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        this.intent = intent
        Branch.sessionBuilder(this).withCallback(branchListener).withData(intent.data).reInit()
    }

    /**
     * Paired with onResume, which adds the listener and schedules paging again. Removing them here
     * keeps the listener from being added twice.
     */
    override fun onPause() {
        super.onPause()
        "pausing ${SplashActivity::class.java.simpleName}"
        // Detach listeners when the activity is not being viewed
        splashViewPager.removeOnPageChangeListener(pageChangeListener)
        cancelPageAdvance()
        handler.removeCallbacks(indicatorIconRunnable)
    }

    /**
     * The pager, adapter, indicator, gradient and icon loop are rebuilt on every resume, and the
     * connection check runs again.
     */
    override fun onResume() {
        super.onResume()
        // Reset the back-pressed variable when user comes back to this page.
        backPressedOnce = false
        // Show the server if it isn't Production.
        if (!DebugFlags.isProdBuild()) {
            serverTextView.visibility = View.VISIBLE
            serverTextView.text = SessionManager.getInstance().apiUrl
        }

        userTouched = false
        // Restores fast 500 ms page scrolls on every resume, which also undoes the 6000 ms set for
        // logged-in users.
        setPagerScrollDuration(splashViewPager, 500)

        // Preset the initial state of the animated squares
        animatedSquares.showSquares(SquarePlacement.EQUALS_SQUARES_TOP_LEFT_BOTTOM_RIGHT, 1500L, false)

        // Page animation stays off until showLandingFooter turns it on.
        pagerAdapter.setAnimationEnabled(false)
        // A limit of 3 keeps all four pages alive beside the current one.
        splashViewPager.offscreenPageLimit = 3
        splashViewPager.adapter = pagerAdapter
        splashViewPager.addOnPageChangeListener(pageChangeListener)
        // Set after the adapter so the indicator matches the four pages.
        circleIndicatorView.setViewPager(splashViewPager)
        scheduleNextPage()

        // set Colors
        val gradient = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(CommonHelpers.brightenColor(ThemeColor.PRIMARY.getColor(this)), ThemeColor.PRIMARY.getColor(this))
        )
        // A vertical gradient from a brightened primary colour at the top to the plain primary
        // colour at the bottom.
        gradientBackground.background = gradient

        if (showGradientFade) {
            handler.postDelayed({
                showGradientFade = false
                fadeIn(gradientBackground, 500L)
            }, 50)
        } else {
            gradientBackground.visibility = View.VISIBLE
        }

        // start Icon Animating
        handler.postDelayed(indicatorIconRunnable, 500L)

        "resumed ${SplashActivity::class.java.simpleName}"

        // Only check Play Services if not a Beta Build.
        if (DebugFlags.isBetaBuild() || checkPlayServices()) {
            // Beta builds skip the Play Services check; other builds continue only when it passes.
            checkConnectionAndProceed()
        }
    }

    override fun onStart() {
        super.onStart()
        // Starts Branch with the launching intent's data. branchListener may then merge link data
        // into the intent.
        Branch.sessionBuilder(this).withCallback(this.branchListener).withData(getIntent()?.data).init()

        "started ${SplashActivity::class.java.simpleName}"
        // Lets the session promise deliver its callbacks again after onStop paused it.
        sessionTracker.resume()
    }

    override fun onStop() {
        "stopping ${SplashActivity::class.java.simpleName}"
        super.onStop()
        // Drops this activity as the remote config listener when it stops.
        RemoteConfigManager.clearListener()
        sessionTracker.pause()
    }

    /**
     * Shows the fetched A/B value in place of the placeholder. The server URL is only logged, not
     * shown.
     */
    override fun onConfigActivated() {
        val configManager = RemoteConfigManager.getOrCreateInstance()
        val serverInfo = "Server URL being used: " + SessionManager.getInstance().apiUrl + "\n"
        val abTestValues = StringBuilder()

        abTestValues.append("A/B Test values this install:\n---------------fetched------------\n")
        abTestValues.append("useNewRegistrationText: " + configManager.isEnabled + "\n")

        Log.e(TAG, "DEV/TEST started:\n$serverInfo$abTestValues")
        abTestTextView.text = "Using a Dev or Beta build.\n$abTestValues"
    }

    /**
     * Press at t=0 shows the toast. A press at t=1200 ms is inside 1500 ms, so the task moves to
     * the back without finishing. A press at t=2000 ms instead shows the toast again and resets
     * the timer.
     */
    override fun onBackPressed() {
        // If user presses back twice, then hello will close.
        if (backPressedOnce) {
            if ((System.currentTimeMillis() - lastBackPressTime) < 1500L) {
                // Return to home screen if the exit toast is still displaying
                exitToast?.cancel()
                backPressedOnce = false
                moveTaskToBack(true)
            } else {
                // Otherwise just display an exit toast
                exitToast?.cancel()
                exitToast = CommonHelpers.showToastResDefault(this, R.string.common_back_again_to_exit, Toast.LENGTH_SHORT)
                lastBackPressTime = System.currentTimeMillis()
            }
        } else {
            exitToast = CommonHelpers.showToastResDefault(this, R.string.common_back_again_to_exit, Toast.LENGTH_SHORT)
            backPressedOnce = true
            lastBackPressTime = System.currentTimeMillis()
        }
    }

    // **********************
    // Explicit Intent Helper Functions
    // **********************


    fun openLogin(isJoinPopupShowing: Boolean? = null) {
        var intent: Intent
        // Null opens the plain login screen; any value opens the email login, passing the flag on.
        // The current intent's data and extras follow in both cases.
        if (isJoinPopupShowing == null) {
            intent = LoginActivity.createIntent(this)
        } else {
            intent = LoginActivity.createEmailIntent(this, isJoinPopupShowing)
        }

        getIntent().data?.let {
            intent.data = it
        }
        getIntent().extras?.let {
            intent.putExtras(it)
        }
        launchAndFinish(intent)
    }

    /**
     * Gets the specified Server URL and runs the firebase registration process and continue to
     * proceed.
     */
    fun onServerChanged(url: String) {
        // Shows the new URL on non-production builds, requests a new token and runs the connection
        // check at once, without waiting for the token.
        if (!DebugFlags.isProdBuild()) {
            serverTextView.visibility = View.VISIBLE
            serverTextView.text = url
        }
        // Get Firebase Token
        val deepLink = DeepLink.fromIntentData(intent)
        fetchFirebaseToken(deepLink)

        checkConnectionAndProceed()
    }

    // *********************
    // Splash Pager View
    // *********************

    /**
     * Wrapper for [SplashPageView] that will handle page characteristics such as text.
     */
    private class SplashPagerAdapter : BasePagerAdapter<SplashPagerAdapter.SplashPageViewHolder>() {

        /**
         * Starts as true, but onResume sets it to false before the adapter is attached.
         */
        private var animationEnabled = true
        // Set when animation gets enabled, cleared after the next bound page
        private var shouldAnimateFirstPage = false

        /**
         * Four pages, which matches the modulo in advanceRunnable and the placement cases 0 to 3.
         */
        override fun getCount() = 4

        override fun onCreateViewHolder(container: ViewGroup, position: Int, id: Int): SplashPagerAdapter.SplashPageViewHolder {
            return SplashPageViewHolder(SplashPageView(container.context))
        }

        /**
         * The page content comes from the position through SplashPageInfo.fromId.
         */
        override fun onBindViewHolder(holder: SplashPageViewHolder, position: Int) {
            (holder.view as SplashPageView).showPage(SplashPageView.SplashPageInfo.fromId(position), animationEnabled, shouldAnimateFirstPage)
            // Only the first page bound after enabling animation gets the flag.
            if (shouldAnimateFirstPage) {
                // Only the first page bound after animation is enabled gets the first-page flag.
                shouldAnimateFirstPage = false
            }
        }

        /**
         * Enabling sets the one-shot first-page flag. notifyDataSetChanged then tells the pager
         * the data changed, so pages can be bound again with the new flags.
         */
        fun setAnimationEnabled(isEnabled: Boolean) {
            this.animationEnabled = isEnabled
            if (isEnabled) {
                shouldAnimateFirstPage = true
            }
            notifyDataSetChanged()
        }

        /**
         * Holder for a [SplashPageView].
         */
        internal class SplashPageViewHolder(page: SplashPageView) : ViewHolder(page)
    }
}
