/*
 * Provides a shared base for the app's screens: it themes the window and action bar, hosts
 * fragment navigation in a common container, and shows in-screen notification toasts that open
 * detail dialogs when tapped. A toast is a view added over the content; at most one is held in
 * toastView, and each show method removes the previous one before adding its own. The Handler and
 * two runnables created in onStart then remove the toast. hideRunnable only removes the view,
 * while dismissRunnable also advances UserDataManager's modal queue. onStart and onStop pair the
 * listener registration and navigationState resume and pause, and onResume and onPause pair the
 * broadcast receiver and the hide timer.
 */
package com.hello.hello.helpers.navigation

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hello.application.R
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.enums.IntentKey
import com.hello.hello.enums.ThemeColor
import com.hello.hello.folio.jot_detail.JotDetailActivity
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.ThemeColors
import com.hello.hello.helpers.activities.ActivityResults
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils.setOnClickAction
import com.hello.hello.main.HelloApplication
import com.hello.hello.main.ParentActivity
import com.hello.hello.milestones.my_karma.MyKarmaActivity
import com.hello.hello.models.MilestoneProgressInfo
import com.hello.hello.models.NotificationInfo
import com.hello.hello.notifications.notification_dialogs.AchievementUnlockView
import com.hello.hello.notifications.notification_dialogs.DailyKarmaView
import com.hello.hello.notifications.notification_dialogs.JotHeartedDialog
import com.hello.hello.notifications.notification_dialogs.LevelUpDialogView
import com.hello.hello.notifications.notification_dialogs.MilestoneNotificationView
import com.hello.hello.notifications.views.MilestoneProgressToastView
import com.hello.hello.notifications.views.NotificationViewFactory
import com.hello.hello.service.AppEvents
import com.hello.hello.service.LocalBroadcastHelper
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.sync.UserSyncService
import app.ids.ViewIds
import app.builders.DeepLinkReceiverRegistration
import app.builders.OptionsDialogBuilder

/**
 * Implements JotHeartedListener so that dialogs built with listener = this report their close
 * through onDismiss, which dismisses whatever is in the dialog field.
 */
abstract class BaseActivity : AppCompatActivity(), JotHeartedDialog.JotHeartedListener {

    /**
     * Created in onStart on the main looper, so toast runnables run on the UI thread where views
     * can be removed; before the first onStart it is null and every handler?.post call is skipped.
     */
    private var handler: Handler? = null
    /**
     * Only one callback is kept; each call to setPermissionsCallback replaces the previous one.
     */
    private var permissionsCallback: ActivityCompat.OnRequestPermissionsResultCallback? = null
    /**
     * Holds the most recent milestone-progress dialog so onDismiss can close it; the local vals
     * also named dialog inside the toast click handlers shadow this field and are never stored
     * here.
     */
    private var dialog: AlertDialog? = null
    /**
     * Set to true in onStop and false in onStart; startFragmentSlideIn does nothing while it is
     * true.
     */
    private var stopped = false
    /**
     * Runs removeNotificationView, which takes the toast off screen without touching the modal
     * queue; it is rebuilt on every onStart.
     */
    private var hideRunnable: Runnable? = null
    /**
     * Runs dismissNotificationAndReset, which removes the toast and then moves UserDataManager on
     * to its next modal; it is rebuilt on every onStart.
     */
    private var dismissRunnable: Runnable? = null
    /**
     * The single toast currently attached to the content view, or null; its parent is cast to
     * ViewGroup when it is removed, so it must still be attached at that point.
     */
    private var toastView: View? = null
    /**
     * A new KarmaStateReceiver is assigned in onStart, registered in onResume and unregistered in
     * onPause.
     */
    private var receiver: BroadcastReceiver? = null
    /**
     * Read in onCreate for the status bar and, blended again, for the navigation bar; screens
     * without the back arrow get the primary color mixed with black, and the others get the plain
     * primary color.
     */
    protected open val barColor: Int
        get() {
            val primaryColor = ThemeColor.PRIMARY.getColor(this)
            val blackColor = ContextCompat.getColor(this, R.color.hBlack)
            return if (!showBackArrow) {
                ResourceHelper.from(this).blendColors(primaryColor, blackColor)
            } else primaryColor
        }

    // Overrides the platform's ContextThemeWrapper.getThemeResId, which the JVM name already matches.
    override fun getThemeResId(): Int = ThemeColors.getInstance(this).themeStyle

    /**
     * Resumed in onStart, paused in onStop and cleared with forgetAll in onDestroy, so work tied
     * to it follows the activity's visible lifetime.
     */
    val navigationState = Promise.PromiseScope()
    /**
     * Read in onCreate, barColor and useActivityFragment, so a subclass must call setShowBackArrow
     * before those run (before super.onCreate for the action bar and bar colors) for the change to
     * take effect.
     */
    private var showBackArrow = true

    /**
     * A pending callback always a function that can be invoked with no parameters.
     */
    private val pendingCallback: () -> Unit = this::onPendingCallback

    companion object {
        /**
         * Prefix for the lifecycle log lines, which add the concrete subclass name.
         */
        private val TAG = BaseActivity::class.java.simpleName
    }

    /**
     * Shows the milestone progress dialog.
     *
     * @param milestoneProgressInfo the progress to show
     */
    @SuppressLint("RestrictedApi")
    private fun showMilestoneProgressDialog(milestoneProgressInfo: MilestoneProgressInfo) {
        // Setting listener to this routes the dialog's close through onDismiss, which dismisses
        // the dialog field assigned below.
        val milestoneDialogView = JotHeartedDialog(this)
        milestoneDialogView.listener = this
        milestoneDialogView.setViewData(milestoneProgressInfo)
        val spacingLarge = resources.getDimensionPixelSize(R.dimen.spacing_large)
         // Stored in the field rather than a local so onDismiss can later close this exact dialog.
         dialog = OptionsDialogBuilder.forContext(this)
                .setFullWidth(true)
                .setView(milestoneDialogView, spacingLarge, 0, spacingLarge, 0)
                .show()
        // A transparent window background leaves only the custom view's own drawing visible.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Clamps the font scale into the range 0.8 to 1.1 and recomputes scaledDensity from it, for
     * example a system scale of 1.3 on a density of 2.75 becomes 1.1 and gives scaledDensity
     * 3.025. It runs on every onResume, so a changed system setting is clamped again.
     */
    private fun applyFontScale() {
        val configuration = resources.configuration
        // The configuration object is changed in place, so later reads of resources.configuration
        // see the clamped value.
        if (configuration.fontScale > 1.1f) {
            configuration.fontScale = 1.1f
        }
        if (configuration.fontScale < 0.8f) {
            configuration.fontScale = 0.8f
        }
        val metrics = resources.displayMetrics
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val defaultDisplay = wm.defaultDisplay
        defaultDisplay?.getMetrics(metrics)
        // scaledDensity is what sp dimensions convert through, so text sizes follow the clamped
        // scale rather than the system one.
        metrics.scaledDensity = configuration.fontScale * metrics.density
        baseContext.createConfigurationContext(configuration)
    }

    /**
     * Helper for getting the layout params for the custom toast view based on which activity is showing
     * @return The [RelativeLayout.LayoutParams] to be applied to the custom toast view
     */
    private val toastLayoutParams: RelativeLayout.LayoutParams
        get() {
            // The top margin depends on the concrete screen: ParentActivity clears a header whose
            // height grows for levels 2 and below, JotDetailActivity uses no margin, and other
            // screens leave room for a showing action bar.
            val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            if (this is ParentActivity) {
                // At level 2 or below an extra font_x_small of space is added on top of the _39sdp
                // base.
                if (UserDataManager.getInstance().level <= 2) {
                    layoutParams.setMargins(0, resources.getDimensionPixelSize(R.dimen.font_x_small) + resources.getDimensionPixelSize(R.dimen._39sdp), 0, 0)
                } else {
                    layoutParams.setMargins(0, resources.getDimensionPixelSize(R.dimen._39sdp), 0, 0)
                }
            } else if (this is JotDetailActivity) {
                layoutParams.setMargins(0, 0, 0, 0)
            } else if (actionBar != null) {
                // This checks the framework actionBar, not supportActionBar, so screens that only
                // have an AppCompat bar take the zero-margin branch.
                if (actionBar!!.isShowing) {
                    layoutParams.setMargins(0, resources.getDimensionPixelSize(R.dimen.action_bar_height), 0, 0)
                } else {
                    layoutParams.setMargins(0, 0, 0, 0)
                }
            } else {
                layoutParams.setMargins(0, 0, 0, 0)
            }
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            return layoutParams
        }

    /**
     * Registers a callback that receives the results of permission requests.
     *
     * @param resultCallback the callback
     */
    fun setPermissionsCallback(resultCallback: ActivityCompat.OnRequestPermissionsResultCallback) {
        // Consumed by onRequestPermissionsResult, which calls it before the superclass.
        this.permissionsCallback = resultCallback
    }

    /**
     * dismisses the milestone progress dialog
     *
     * @param view the dialog view
     */
    override fun onDismiss(view: JotHeartedDialog) {
        // Only closes the dialog held in the field; dialogs kept in local variables elsewhere are
        // unaffected.
        dialog?.dismiss()
    }

    fun setActionBarTitle(titleRes: Int, withPadding: Boolean = false) {
        // Resolves the string resource and passes it to the String overload with the same padding
        // flag.
        setActionBarTitle(resources.getString(titleRes), withPadding)
    }

    /**
     * sets the action bar title
     */
    fun setActionBarTitle(title: String, withPadding: Boolean = false) {

        // The title view exists only in the custom action bar layout set in onCreate when
        // showBackArrow is true; otherwise the lookup yields null and the title stays unchanged.
        val actionBarText: TextView? = supportActionBar?.customView?.findViewById<HTextView>(ViewIds.ActionBarTitle)
        if (actionBarText != null) {
            actionBarText.text = title
        }
        if (withPadding) {
            // Adds right padding only; passing false does not remove padding set by an earlier
            // call.
            supportActionBar?.customView?.findViewById<HTextView>(ViewIds.ActionBarTitle)?.setPadding(0, 0, resources.getDimensionPixelSize(R.dimen.spacing_super_ultra_large), 0)

        }
    }


    /**
     * Supplies the fragment that useActivityFragment places in the base container; returning null
     * leaves the container empty.
     */
    open fun createTopLevelFragment() : BaseFragment? = null

    /**
     * Lets the fragments on the back stack, from the top down, handle the back press.
     */
    protected open fun handleBackStackPop(): Boolean {
        // Returns true when one fragment consumes the back press, and false on an empty stack or
        // when none does, so onBackPressed falls back to the default behaviour.
        if (supportFragmentManager.backStackEntryCount > 0) {
            val fragmentManager = supportFragmentManager

            // How many back stack entries there were, passed on to each fragment
            val backStackEntryCount = fragmentManager.backStackEntryCount

            // Start from the top of the back stack and work down
            for (i in backStackEntryCount - 1 downTo 0) {
                val entry = fragmentManager.getBackStackEntryAt(i)
                // This works because startFragmentSlideIn uses the class canonical name as both
                // the fragment tag and the back stack entry name.
                val currentFragment = fragmentManager.findFragmentByTag(entry.name)
                if (currentFragment is BaseFragment) {
                    // Each fragment receives the full entry count, for example with 3 entries the
                    // fragments at indices 2, 1 and 0 are asked in that order, all with 3, and the
                    // first to return true ends the loop.
                    if (currentFragment.popBackStackIfPositive(backStackEntryCount)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    protected fun setShowBackArrow(show: Boolean){
        // Only changes the flag; it has to be called before onCreate or useActivityFragment reads
        // it.
        showBackArrow = show
    }

    /**
     * Shows an achievement notification
     *
     * @param notificationInfo local app data for achievements, see [NotificationInfo]
     */
    fun showNotification(notificationInfo: NotificationInfo?) {
        // Nothing is shown for a null info or for an activity that is finishing or already
        // destroyed, because views must not be added to a dying window.
        if (notificationInfo == null || isFinishing || isDestroyed) {
            return
        }

        // Both pending timers of the old toast are cancelled before it is removed, so they cannot
        // later act on the new toast.
        if (toastView != null) {
            hideRunnable?.let { handler?.removeCallbacks(it) }
            dismissRunnable?.let { handler?.removeCallbacks(it) }
            (toastView!!.parent as ViewGroup).removeView(toastView)
            toastView = null
        }

        // The factory builds the toast from the passed info; tapping it opens the full achievement
        // dialog.
        toastView = NotificationViewFactory.createAchievementUnlockView(this, notificationInfo)
        if (toastView != null) {
            setOnClickAction(toastView!!) {

                val achievementUnlockView = AchievementUnlockView(this)
                // This local dialog shadows the field, so onDismiss never closes it; its own close
                // and visit buttons dismiss it instead.
                val dialog = OptionsDialogBuilder.forContext(this)
                        .setFullWidth(true)
                        .setView(achievementUnlockView)
                        .show()
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                val closeButton: HImageView? = achievementUnlockView.findViewById(ViewIds.x_close_button)
                if (closeButton != null) {
                    com.hello.hello.helpers.ui.ViewClickUtils.setOnClickAction(closeButton) {
                        dialog.dismiss()
                    }
                }
                val visitButtonContainer: HRoundedFrameLayout? = achievementUnlockView.findViewById<HRoundedFrameLayout>(ViewIds.visitButtonContainer)
                if (visitButtonContainer != null) {
                    setOnClickAction(visitButtonContainer) {
                        dialog.dismiss()
                        // startActivity goes through the override below, so any transition carried
                        // in the intent is applied.
                        startActivity(MyKarmaActivity.createIntent(HelloApplication.getInstance()))
                    }
                }


            }
        }

        // The analytics event uses UserDataManager's current notification info rather than the
        // argument, and it is skipped when either the info or its achievement is null.
        val info = UserDataManager.getInstance().currentNotificationInfo
        if (info != null) {
            if (info.achievement != null) {
                AppEvents.AchievementEvents.logAchievementUnlocked(info.achievement.achievementId)
            }
        }
        val milestoneProgressToastWrapper: RelativeLayout? = if (toastView == null) null else toastView!!.findViewById(R.id.milestone_progress_toast_wrapper)
        // Pushes the toast wrapper below the framework action bar's height when there is one.
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (actionBar != null) {
            layoutParams.topMargin = actionBar!!.height
        }
        milestoneProgressToastWrapper?.layoutParams = layoutParams
        val popupView: RelativeLayout? = if (toastView == null) null else toastView!!.findViewById(R.id.milestone_progress_toast_popup_view)
        val closePopupButton: ImageView? = if (popupView == null) null else popupView.findViewById(R.id.close_popup_dialog_image_view)
        if (closePopupButton != null) {
            setOnClickAction(closePopupButton) {
                popupView?.visibility = View.GONE
                // Closing hides the toast at once through hideRunnable; the dismissRunnable still
                // pending later finds toastView null and only advances the modal queue.
                hideRunnable?.let { handler?.post(it) }
            }
        }
        // toastLayoutParams positions the toast from the top according to the concrete screen.
        addContentView(toastView, toastLayoutParams)
        // After 3 seconds dismissRunnable removes the toast and shows the next queued modal.
        dismissRunnable?.let { handler?.postDelayed(it, 3000) }
    }

    fun startActivityWithType(intent: Intent, requestCode: Int, startActivityType: IntentKey) {
        // The animation is read from the intent before the launch so that the matching enter and
        // exit animations can be applied right after it.
        val transition = ActivityAnimation.fromIntent(intent)
        when (startActivityType) {
            // Calls the superclass methods directly, because startActivity and
            // startActivityForResult are overridden to route here and would otherwise recurse.
            IntentKey.INTENT -> super.startActivity(intent)
            IntentKey.INTENT_REQUEST -> super.startActivityForResult(intent, requestCode)
            else -> {}
        }
        // The SYSTEM value keeps the platform's default transition; any other value replaces it
        // with its launch animations.
        if (transition != ActivityAnimation.SYSTEM) {
            overridePendingTransition(transition.launchEnterAnimation, transition.launchExitAnimation)
        }
    }

    /**
     * Shows level up notification
     *
     * @param info local app level data, see [NotificationInfo]
     */
    fun showLevelUpNotification(info: NotificationInfo?) {
        // Same guard as the other notification methods, so nothing is added to a finishing or
        // destroyed window.
        if (info == null || isFinishing || isDestroyed) {
            return
        }

        if (toastView != null) {
            hideRunnable?.let { handler?.removeCallbacks(it) }
            dismissRunnable?.let { handler?.removeCallbacks(it) }
            (toastView!!.parent as ViewGroup).removeView(toastView)
            toastView = null
        }

        // Built from the level info; tapping the toast opens the full level-up dialog with close
        // and visit buttons.
        toastView = NotificationViewFactory.createLevelUpView(this, info)
        if (toastView != null) {
            setOnClickAction(toastView!!) {

                val levelUpDialogView = LevelUpDialogView(this)
                val dialog = OptionsDialogBuilder.forContext(this)
                        .setFullWidth(true)
                        .setView(levelUpDialogView)
                        .show()
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                val closeButton: HImageView = levelUpDialogView.findViewById(ViewIds.closeLevelUpButton)
                setOnClickAction(closeButton) {
                    dialog.dismiss()
                }
                val visitButtonContainer: HRoundedFrameLayout = levelUpDialogView.findViewById(ViewIds.visitLevelUpButtonContainer)
                setOnClickAction(visitButtonContainer) {
                    dialog.dismiss()
                    startActivity(MyKarmaActivity.createIntent(HelloApplication.getInstance()))
                }
            }
        }

        // The rate-us prompt is offered 3 seconds after a level-up; before the first onStart the
        // handler is null and the prompt is skipped.
        handler?.postDelayed(Runnable { UserDataManager.getInstance().maybeShowRateUsPrompt(this@BaseActivity) }, 3000L)
        val minKpInLevel = UserDataManager.getInstance().getMinKpInLevel()
        // The event pairs the new level from the argument with the minimum karma points of the
        // level, taken from UserDataManager.
        AppEvents.LevelEvents.logLeveledUp(info.level, minKpInLevel)
        val milestoneProgressToastWrapper: RelativeLayout? = if (toastView == null) null else toastView!!.findViewById(R.id.milestone_progress_toast_wrapper)
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (actionBar != null) {
            layoutParams.topMargin = actionBar!!.height
        }
        milestoneProgressToastWrapper?.layoutParams = layoutParams
        val popupView: RelativeLayout? = if (toastView == null) null else toastView!!.findViewById(R.id.milestone_progress_toast_popup_view)
        val closePopupButton: ImageView? = if (popupView == null) null else popupView.findViewById(R.id.close_popup_dialog_image_view)
        if (closePopupButton != null) {
            setOnClickAction(closePopupButton) {
                popupView?.visibility = View.GONE
                hideRunnable?.let { handler?.post(it) }
            }
        }
        // Attached the same way as the other notifications, then removed by dismissRunnable after
        // 3 seconds.
        addContentView(toastView, toastLayoutParams)
        dismissRunnable?.let { handler?.postDelayed(it, 3000) }
    }

    open fun startFragmentSlideIn(fragment: Fragment, containerId : Int = R.id.base_navigation_container_id, addToBackStack : Boolean = true, slideIn : Boolean = true) {
        // A fragment commit after the activity's state has been saved throws
        // IllegalStateException, so fragment starts between onStop and the next onStart are
        // dropped.
        if (stopped) {
            return
        }
        CommonHelpers.setDebugFlag(false)
        val fragmentManager = supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        // The four-argument form also sets the pop animations, so popping the back stack slides
        // the fragment out to the right; the two-argument form only covers enter and exit.
        if (slideIn){
            ft.setCustomAnimations(R.animator.fade_in_from_right, R.animator.fade_out, R.animator.fade_in, R.animator.fade_out_to_right)
        }else{
            ft.setCustomAnimations(R.animator.animation_null, R.animator.animation_null)
        }

        // add, unlike replace, keeps the fragments already in the container underneath the new
        // one.
        ft.add(containerId, fragment, fragment.javaClass.canonicalName)

        if(addToBackStack){
            // The entry name equals the tag, which handleBackStackPop relies on to find the
            // fragment again.
            ft.addToBackStack(fragment.javaClass.canonicalName)
        }

        // commit is asynchronous, so the fragment is attached on a later pass of the main thread.
        ft.commit()
    }

    /**
     * if the user has reached a new milestone
     *
     * @param info local app level data, see [NotificationInfo]
     */
    @SuppressLint("RestrictedApi")
    fun showMilestoneReachedNotification(info: NotificationInfo?) {
        // A null info means there is no milestone to show.
        if (info == null) {
            return
        }

        if (isFinishing || isDestroyed) {
            return
        }

        // Cancels both timers and detaches the previous toast, as the other notification methods
        // do.
        if (toastView != null) {
            hideRunnable?.let { handler?.removeCallbacks(it) }
            dismissRunnable?.let { handler?.removeCallbacks(it) }
            (toastView!!.parent as ViewGroup).removeView(toastView)
            toastView = null
        }

        // Tapping this toast opens a MilestoneNotificationView dialog that shows the current
        // milestone.
        toastView = NotificationViewFactory.createMilestoneReachedView(this, info)
        if (toastView != null) {
            setOnClickAction(toastView!!) {


                val milestoneReachedDialog = MilestoneNotificationView(this)
                milestoneReachedDialog.showCurrentMilestone()
                val dialog = OptionsDialogBuilder.forContext(this)
                        .setFullWidth(true)
                        .setView(milestoneReachedDialog)
                        .show()
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                val closeButton: HImageView = milestoneReachedDialog.findViewById(ViewIds.closeButton)
                setOnClickAction(closeButton) {
                    dialog.dismiss()
                }
                val visitButtonContainer: HRoundedFrameLayout = milestoneReachedDialog.findViewById(ViewIds.visitButtonContainer)
                setOnClickAction(visitButtonContainer) {
                    dialog.dismiss()
                    startActivity(MyKarmaActivity.createIntent(HelloApplication.getInstance()))
                }

            }
        }

        val questionMarkImageView: HImageView? = if (toastView == null) null else toastView!!.findViewById(R.id.question_mark_image_view)
        if (questionMarkImageView != null) {
            setOnClickAction(questionMarkImageView) {

                // The question mark opens the progress dialog for the milestone's activity type,
                // looked up in UserDataManager rather than taken from the notification.
                val milestoneProgressDialogView = JotHeartedDialog(this)
                val milestone = info.milestone
                val milestoneProgressInfo = UserDataManager.getInstance().getMilestoneProgress(milestone.activityType)
                milestoneProgressDialogView.setViewData(milestoneProgressInfo)
                val spacingLarge = resources.getDimensionPixelSize(R.dimen.spacing_large)
                // Assigned to the field, so it replaces any dialog that onDismiss was holding.
                dialog = OptionsDialogBuilder.forContext(this)
                        .setFullWidth(true)
                        .setView(milestoneProgressDialogView, spacingLarge, 0, spacingLarge, 0)
                        .show()
                dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

            }

        }
        // Logs milestone count, tier and activity type from UserDataManager's current info;
        // nothing is logged when that info or its milestone is null.
        val localNotificationInfo = UserDataManager.getInstance().currentNotificationInfo
        if (localNotificationInfo != null) {
            val milestone = localNotificationInfo.milestone
            if (milestone != null) {
                AppEvents.LevelEvents.logMilestoneReached(milestone.milestoneCount.toLong(), milestone.milestoneTier.toLong(), milestone.activityType.activityType)
            }
        }
        val milestoneProgressToastWrapper: RelativeLayout? = if (toastView == null) null else toastView!!.findViewById(R.id.milestone_progress_toast_wrapper)
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (actionBar != null) {
            layoutParams.topMargin = actionBar!!.height
        }
        milestoneProgressToastWrapper?.layoutParams = layoutParams
        val popupView: RelativeLayout? = if (toastView == null) null else toastView!!.findViewById(R.id.milestone_progress_toast_popup_view)
        val closePopupButton: ImageView? = if (popupView == null) null else popupView.findViewById(R.id.close_popup_dialog_image_view)
        if (closePopupButton != null) {
            setOnClickAction(closePopupButton) {
                popupView?.visibility = View.GONE
                hideRunnable?.let { handler?.post(it) }
            }
        }
        addContentView(toastView, toastLayoutParams)
        // After 3 seconds dismissRunnable removes the toast and advances the modal queue.
        dismissRunnable?.let { handler?.postDelayed(it, 3000) }
    }

    /**
     * Shows user milestones progress
     *
     * @param milestoneProgressInfo local app milestone info, see [MilestoneProgressInfo]
     */
    fun showMilestoneToast(milestoneProgressInfo: MilestoneProgressInfo?) {
        // Passes false for the tap flag; showMilestoneProgressToast does not read that parameter.
        showMilestoneProgressToast(milestoneProgressInfo, false)
    }

    protected fun useActivityFragment(showBackButton: Boolean = false) {
        Log.d(TAG, "using activityFragment in ${javaClass.simpleName}")
        // Inflates the shared layout that contains the base navigation container and the optional
        // custom back button.
        setContentView(R.layout.activity_fragment)

        // After a recreation the fragment manager restores the existing top-level fragment, so a
        // new one is created only when the container is empty.
        if (supportFragmentManager.findFragmentById(R.id.base_navigation_container_id) == null) {
            createTopLevelFragment()?.apply {
                try {
                    val fragmentManager = supportFragmentManager
                    val ft = fragmentManager.beginTransaction()
                    ft.setCustomAnimations(R.animator.animation_null, R.animator.animation_null)
                    // replace with the tag topLevel and no back stack entry, so a back press at
                    // this level is not consumed by handleBackStackPop.
                    ft.replace(R.id.base_navigation_container_id, this, "topLevel")
                    ft.commit()
                }catch ( e: IllegalArgumentException){
                    // The exception is recorded to Crashlytics instead of crashing the screen.
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }

        // With the back arrow the action bar's home button handles navigation; without it,
        // showBackButton can reveal the layout's own back button instead.
        if (showBackArrow) {
            val supportActionBar = supportActionBar
            if (supportActionBar != null) {
                supportActionBar.setDisplayShowHomeEnabled(true)
                supportActionBar.setHomeButtonEnabled(true)
            }
        } else {
            if(showBackButton){
                findViewById<HImageView>(ViewIds.base_navigation_button_id).visibility = View.VISIBLE
                findViewById<HImageView>(ViewIds.base_navigation_button_id).setImageResource(R.drawable.vector_backarrow_icon)
                findViewById<HImageView>(ViewIds.base_navigation_button_id).bringToFront()
                setOnClickAction(findViewById<HImageView>(ViewIds.base_navigation_button_id)){
                    // The custom button uses the same back path as the system back key, including
                    // the fragment back stack.
                    onBackPressed()
                }
            }
        }
    }

    /**
     * Shows user milestones progress
     *
     * @param milestoneProgressInfo local app milestone info, see [MilestoneProgressInfo]
     */
    fun showMilestoneProgressToast(milestoneProgressInfo: MilestoneProgressInfo?, isTapGestureOnToast: Boolean) {
        // Same guard as the notifications: a null info or a dying activity shows nothing.
        if (milestoneProgressInfo == null || isFinishing || isDestroyed) {
            return
        }

        // Nothing is shown once the progress is already at its maximum.
        if (milestoneProgressInfo.isAtMaximum) {
            return
        }

        // Only the hide timer is cancelled here; a dismissRunnable posted by an earlier
        // notification stays scheduled.
        if (toastView != null) {
            hideRunnable?.let { handler?.removeCallbacks(it) }
            (toastView!!.parent as ViewGroup).removeView(toastView)
            toastView = null
        }

        // Unlike the other notifications, the whole toast has no click action; its inner views are
        // wired below.
        toastView = NotificationViewFactory.createMilestoneProgressView(this, milestoneProgressInfo)


        val popupView: RelativeLayout? = if (toastView == null) null else toastView!!.findViewById(R.id.milestone_progress_toast_popup_view)
        val closePopupButton: ImageView? = if (popupView == null) null else popupView.findViewById(R.id.close_popup_dialog_image_view)
        if (closePopupButton != null) {
            setOnClickAction(closePopupButton) {
                popupView?.visibility = View.GONE
                hideRunnable?.let { handler?.post(it) }
            }
        }

        // Tapping the toast, its container or the question mark opens the milestone progress dialog
        val milestoneProgressToastView: MilestoneProgressToastView? = if (toastView == null) null else toastView!!.findViewById(R.id.milestone_progress_toast_view)
        val milestoneProgressToastContainer: ConstraintLayout? = if (toastView == null) null else toastView!!.findViewById(R.id.milestone_progress_toast_container)
        val questionMarkImageView: HImageView? = if (toastView == null) null else toastView!!.findViewById(R.id.question_mark_image_view)
        // All three targets open the same progress dialog for the passed info.
        if (questionMarkImageView != null) {
            setOnClickAction(questionMarkImageView) {
                showMilestoneProgressDialog(milestoneProgressInfo)
            }

        }
        if (milestoneProgressToastView != null) {
            setOnClickAction(milestoneProgressToastView) {
                showMilestoneProgressDialog(milestoneProgressInfo)
            }

        }
        if (milestoneProgressToastContainer != null) {
            setOnClickAction(milestoneProgressToastContainer) {
                showMilestoneProgressDialog(milestoneProgressInfo)
            }
        }

        addContentView(toastView, toastLayoutParams)
        // This toast is timed out with hideRunnable, which removes it without advancing the modal
        // queue, unlike the notification methods that use dismissRunnable.
        hideRunnable?.let { handler?.postDelayed(it, 3000) }
    }

    /**
     * Shows user daily karma
     */
    fun showDailyKarmaNotification() {
        // Shows nothing while the activity is finishing or destroyed.
        if (isFinishing || isDestroyed) {
            return
        }

        if (toastView != null) {
            hideRunnable?.let { handler?.removeCallbacks(it) }
            dismissRunnable?.let { handler?.removeCallbacks(it) }
            (toastView!!.parent as ViewGroup).removeView(toastView)
            toastView = null
        }
        // Tapping this toast opens the daily karma dialog with close and visit buttons.
        toastView = NotificationViewFactory.createSocialKarmaView(this)
        if (toastView != null) {
            setOnClickAction(toastView!!) {

                val dailyKarmaDialog = DailyKarmaView(this)
                val dialog = OptionsDialogBuilder.forContext(this)
                        .setFullWidth(true)
                        .setView(dailyKarmaDialog)
                        .show()
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                val closeButton: HImageView = dailyKarmaDialog.findViewById(ViewIds.closeSocialKarmaDialogButton)
                setOnClickAction(closeButton) {
                    dialog.dismiss()
                }
                val visitButtonContainer: HRoundedFrameLayout = dailyKarmaDialog.findViewById(ViewIds.visitDailySocialButtonContainer)
                setOnClickAction(visitButtonContainer) {
                    dialog.dismiss()
                    startActivity(MyKarmaActivity.createIntent(HelloApplication.getInstance()))
                }


            }
        }

        // Logs the level after the award and the awarded points; nothing is logged when
        // UserDataManager has no daily karma info.
        val dailyKarmaInfo = UserDataManager.getInstance().currentDailyKarmaInfo
        if (dailyKarmaInfo != null) {
            AppEvents.LevelEvents.logDailyKarmaPresented(dailyKarmaInfo.kpAfter.level.toLong(), dailyKarmaInfo.awardedKp.toLong())
        }
        val milestoneProgressToastWrapper: RelativeLayout? = if (toastView == null) null else toastView!!.findViewById(R.id.milestone_progress_toast_wrapper)
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (actionBar != null) {
            layoutParams.topMargin = actionBar!!.height
        }
        milestoneProgressToastWrapper?.layoutParams = layoutParams
        val popupView: RelativeLayout? = if (toastView == null) null else toastView!!.findViewById(R.id.milestone_progress_toast_popup_view)
        val closePopupButton: ImageView? = if (popupView == null) null else popupView.findViewById(R.id.close_popup_dialog_image_view)
        if (closePopupButton != null) {
            setOnClickAction(closePopupButton) {
                popupView?.visibility = View.GONE
                hideRunnable?.let { handler?.post(it) }
            }
        }
        addContentView(toastView, toastLayoutParams)
        // After 3 seconds dismissRunnable removes the toast and shows the next queued modal.
        dismissRunnable?.let { handler?.postDelayed(it, 3000) }
    }

    /**
     * Finishes without the transition chosen by the overridden finish.
     */
    fun finishSuper() {
        super.finish()
    }

    /**
     * Removes the view containing the toast so it can either be animated out or immediately removed from the
     * window.
     */
    private fun removeNotificationView() {
        // It clears toastView and cancels pending hideRunnable calls but leaves the modal queue
        // alone; dismissNotificationAndReset is the variant that advances the queue.
        if (toastView != null) {
            (toastView!!.parent as ViewGroup).removeView(toastView)
            toastView = null
            hideRunnable?.let { handler?.removeCallbacks(it) }
        }
    }

    /**
     * Dismisses the view containing the toast and clears the info from user data manager.
     */
    private fun dismissNotificationAndReset() {
        // The queue reset below runs even when the toast was already removed, for example by the
        // close button.
        if (toastView != null) {
            (toastView!!.parent as ViewGroup).removeView(toastView)
            toastView = null
            dismissRunnable?.let { handler?.removeCallbacks(it) }
        }
        val userDataManager = UserDataManager.getInstance()
        // The shown modal is dequeued and finished modals are deleted before isModalShowing is
        // cleared and the next modal is requested, so the same modal is not shown again.
        userDataManager.dequeueNextModal()
        UserDataManager.getInstance().deleteDoneModals()
        userDataManager.isModalShowing = false
        userDataManager.showNextModal(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 1024 shows the report-sent dialog; every result is still dispatched
        // below.
        if (resultCode == 1024) {
            OptionsDialogBuilder.forContextWithTheme(this, R.style.DialogWithCorners)
                    .setTitle(R.string.dialog_report_sent_title)
                    .setMessage(R.string.dialog_report_sent_message)
                    .setPositiveButton(R.string.common_ok, null)
                    .show()
        }
        // Forwards every result, with its request code, to the app-wide ActivityResults
        // dispatcher.
        ActivityResults.dispatch(this, requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The default back behaviour, such as finishing, runs only when no fragment on the back
        // stack consumed the press.
        if (!handleBackStackPop()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The theme must be set before super.onCreate so that the views and the action bar are
        // built with it.
        setTheme(themeResId)
        window.statusBarColor = (barColor)
        // The navigation bar uses a blend derived from the same bar color as the status bar.
        window.navigationBarColor = (ResourceHelper.from(this).getBlendedColor(barColor))
        Log.d(TAG, "created ${javaClass.simpleName}")
        super.onCreate(savedInstanceState)
        // Lock to portrait orientation, except on API 26
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Requesting portrait is skipped on API 26 only.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // With the back arrow the action bar gets a tinted arrow, the custom title layout used by
        // setActionBarTitle and the primary color; otherwise it is hidden.
        if (supportActionBar != null) {

            if(showBackArrow) {
                val backArrow = ResourcesCompat.getDrawable(resources, R.drawable.vector_backarrow_icon, null)
                backArrow?.setColorFilter(ThemeColor.TITLE_TEXT.getColor(this), PorterDuff.Mode.SRC_ATOP)
                supportActionBar?.setHomeAsUpIndicator(backArrow)
                supportActionBar?.setDisplayShowCustomEnabled(true)

                supportActionBar?.setCustomView(R.layout.default_action_bar_view)
                supportActionBar?.setBackgroundDrawable(ColorDrawable(ThemeColor.PRIMARY.getColor(this)))

                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.show()
            }

            else supportActionBar?.hide()
        }

    }

    override fun onDestroy() {
        // Drops everything still held by the navigation scope before the activity goes away.
        navigationState.forgetAll()
        Log.d(TAG, "destroying ${javaClass.simpleName}")
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Hide the keyboard
        CommonHelpers.toggleKeyboardForActivity(false, this)
        // Any menu item first hides the keyboard and clears focus.
        currentFocus?.clearFocus()

        // The home (up) button is handled as a back press, so fragment back stack handling applies
        // to it too.
        return if (item.itemId == android.R.id.home) {
                    onBackPressed()
                    true
                } else super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Pairs with the registration in onResume, so the receiver is active only while the screen
        // is resumed.
        LocalBroadcastHelper.unregisterReceiver(this, receiver)
        // The hide timer is cancelled while paused; onResume posts it again if a toast is still
        // shown.
        hideRunnable?.let { handler?.removeCallbacks(it) }

        Log.d(TAG, "pausing: ${javaClass.simpleName}")
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The registered callback runs before the superclass, which then forwards the result to
        // fragments.
        if (permissionsCallback != null) {
            permissionsCallback!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        Log.d(TAG, "resuming ${javaClass.simpleName}")
        super.onResume()

        // Re-applied on every resume after super.onResume.
        applyFontScale()
        // Registers the receiver built in onStart for the milestone action.
        DeepLinkReceiverRegistration.create(receiver)
                .addMilestoneAction()
                .register(this)
        // A toast still on screen after a pause is removed 2 seconds after resuming, and the modal
        // queue is left as it is.
        if (toastView != null) {
            hideRunnable?.let { handler?.postDelayed(it, 2000L) }
        }
        // Each resume requests an asset resync and a heartbeat sync.
        UserSyncService.forceAssetResync()
        UserSyncService.requestHeartBeatSync()
        // Gives UserDataManager a chance to show its next queued modal on this screen.
        UserDataManager.getInstance().showNextModal(this)
    }

    override fun onStart() {
        Log.d(TAG, "starting ${javaClass.simpleName}")
        super.onStart()

        val userDataManager = UserDataManager.getInstance()
        // Cleared before anything else so fragment starts triggered during this start are allowed.
        stopped = false
        navigationState.resume()
        // The same pendingCallback instance is removed in onStop, so the listener is registered
        // only while the screen is started.
        userDataManager.addListener(pendingCallback)
        // A fresh receiver for each start; onResume registers it and onPause unregisters it.
        receiver = KarmaStateReceiver()

        // Both runnables are rebuilt on each start, so removeCallbacks only cancels posts made
        // with the current instances.
        hideRunnable = Runnable { removeNotificationView() }
        dismissRunnable = Runnable { dismissNotificationAndReset() }

        // Until this runs, handler is null and every timer post or cancel in this class is
        // skipped.
        handler = Handler(Looper.getMainLooper())
    }

    override fun onStop() {
        // Pausing the navigation scope and setting stopped together keep navigation work from
        // running while the screen is not visible.
        navigationState.pause()
        stopped = true
        val userDataManager = UserDataManager.getInstance()
        // Stops UserDataManager from calling onPendingCallback while the screen is stopped.
        userDataManager.removeListener(pendingCallback)
        Log.d(TAG, "stopping ${javaClass.simpleName}")
        super.onStop()
    }

    /**
     * Invoked when UserDataManager has something to be done in this activity.
     */
    open fun onPendingCallback() {}

    /**
     * Lets subclasses check the same flag that startFragmentSlideIn uses before touching
     * fragments.
     */
    protected fun isStopped(): Boolean {
        return stopped
    }


    /**
     * Shows the keyboard for the current activity.
     *
     * @param targetView a view to request focus
     */

    fun showKeyboard(targetView: View? = null) {
        // Focus is requested only when a view is passed; without one the keyboard is toggled for
        // whatever already has focus.
        CommonHelpers.toggleKeyboardForActivity(true, this)
        targetView?.requestFocus()
    }

    fun hideKeyboard() {
        CommonHelpers.toggleKeyboardForActivity(false, this)
    }

    override fun startActivity(intent: Intent) {
        // Uses -1 as the request code, which only the INTENT_REQUEST path passes on.
        startActivityWithType(intent, -1, IntentKey.INTENT)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        // Routed through startActivityWithType so launches for a result get the same transitions.
        startActivityWithType(intent, requestCode, IntentKey.INTENT_REQUEST)
    }

    /**
     * Uses the defaults: the base container, a back stack entry and the slide-in animations.
     */
    fun startFragment(fragment: Fragment) = startFragmentSlideIn(fragment)

    /**
     * Same as useActivityFragment with no custom back button.
     */
    protected fun useDefaultActivityFragment() = useActivityFragment()

    private fun finishWithTransition(enterAnim: Int, exitAnim: Int) {
        // The transition must be overridden right after finishing so it replaces the default exit
        // animation.
        super.finish()
        overridePendingTransition(enterAnim, exitAnim)
    }

    override fun finish() {
        // The exit animation comes from this activity's own launch intent, matching the one used
        // when it was started.
        val activityAnimation = ActivityAnimation.fromIntent(intent)
        when (activityAnimation) {
            ActivityAnimation.SYSTEM -> super.finish()
            else -> finishWithTransition(activityAnimation.finishEnterAnimation, activityAnimation.finishExitAnimation)
        }
    }

    /**
     * Nested rather than inner, so it holds no reference to the activity; on each broadcast it
     * requests karma only when the milestone list is not empty.
     */
    class KarmaStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // An empty milestone list skips the karma request.
            if (UserDataManager.getInstance().milestoneList.size > 0) {
                UserSyncService.getKarma()
            }
        }
    }
}
