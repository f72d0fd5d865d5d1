/*
 * Hosts the modal at the head of UserDataManager's modal queue in a transparent activity. onCreate
 * picks a fragment for the current modal's type, logs which kind was presented, and wires up a
 * close button and a dismiss-all button. A queue listener keeps the dismiss-all label in step with
 * the queue size, and dismiss-all clears the queue and finishes once that succeeds. finish
 * unregisters the listener, calls logout on the application and deletes done modals, so closing
 * from a button or from a fragment goes through it.
 */
package com.hello.hello.notifications.modals

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.ids.ViewIds
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hello.application.R
import com.hello.hello.enums.NotificationKind
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.main.HelloApplication
import com.hello.hello.models.DailyKarmaInfo
import com.hello.hello.models.NotificationInfo
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager

class ModalActivity : BaseActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        // The theme and the orientation are set before super.onCreate.
        CommonHelpers.applyTransparentTheme(this)

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) { // The portrait lock is skipped on Android 8.0
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setShowBackArrow(false)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.modal_activity)

        // The first label comes from the queue size read now. Later changes arrive through the
        // listener registered below.
        setDismissAllCount(UserDataManager.getInstance().modalQueueSize)

        findViewById<HImageView>(ViewIds.closeModalButton).setOnClickAction { finish() }

        // Dismiss-all finishes only after clearModalQueue reports success through this promise. No
        // handler is attached for any other outcome, so otherwise the activity stays open.
        val dismissAllPromise = Promise<Void>()
        dismissAllPromise.onSuccess { finish() }

        findViewById<HTextView>(ViewIds.dismissAllModalsButton).setOnClickAction {
            UserDataManager.getInstance().clearModalQueue(dismissAllPromise)
        }

        val promise = Promise<Double>()
        // Each progress value is truncated to Int and used as the new count for the dismiss-all
        // button.
        promise.onProgress { setDismissAllCount(it.toInt()) }
        UserDataManager.getInstance().setModalQueueListener(promise)

        val info = UserDataManager.getInstance().currentModal

        // With no current modal there is nothing to show. finish also runs the cleanup in the
        // override below.
        if (info == null) {
            this.finish()
            return
        }

        var modalType: AppEvents.CloudEvents.PresentedModalType? = null // Will be set within the following if for knowing what kind of popup triggered

        // DailyKarmaInfo is checked first. An info of any other class shows no fragment, keeps the
        // activity open and logs no event.
        if (info is DailyKarmaInfo) {
            showFragment(DailyKarmaModal.newInstance())
            modalType = AppEvents.CloudEvents.PresentedModalType.DailyKarma
        } else if (info is NotificationInfo) {
            val type = NotificationKind.fromValue(info.type)
            val extraInfo = info

            val logMessage = "NotificationInfo - type=$type extraInfo=$extraInfo"
            // A kind with no match shows an error toast and closes through showFragment(null).
            // modalType stays null, so no event is logged.
            when (type) {
                NotificationKind.ACHIEVEMENT_UNLOCKED -> {
                    showFragment(AchievementModalFragment.create())
                    modalType = AppEvents.CloudEvents.PresentedModalType.Achievement
                }
                NotificationKind.LEVELED_UP -> {
                    showFragment(LevelUpModal.newInstance())
                    modalType = AppEvents.CloudEvents.PresentedModalType.LevelUp
                }
                NotificationKind.KP_MILESTONE_REACHED -> {
                    showFragment(MilestoneModal.create())
                    modalType = AppEvents.CloudEvents.PresentedModalType.Milestone
                }
                NotificationKind.SYSTEM_MESSAGE -> {
                    showFragment(SystemMessageModalFragment.create())
                    modalType = AppEvents.CloudEvents.PresentedModalType.SystemMessage
                }
                else -> showFragment(null)
            }
        }

        if (modalType != null) {
            AppEvents.CloudEvents.logPresentSystemPopup(modalType)
        }
    }

    /**
     * If the replace commit throws IllegalArgumentException, the exception is recorded to
     * Crashlytics and the activity stays open with no content.
     */
    private fun showFragment(fragment: Fragment?) {
        if (fragment != null) {
            try {
                supportFragmentManager.beginTransaction().replace(R.id.modal_content_id, fragment).commit()
            } catch (e: IllegalArgumentException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        } else {
            CommonHelpers.showToastRes(this, R.string.toast_display_modal_error, Toast.LENGTH_SHORT)
            finish()
        }
    }

    /**
     * The button is hidden for one modal or none. Otherwise the %s in the label is replaced with
     * the count, so a count of 3 puts "3" in its place.
     */
    private fun setDismissAllCount(count: Int) {
       if (count <= 1) {
           findViewById<HTextView>(ViewIds.dismissAllModalsButton).visibility = View.GONE
       } else {
           findViewById<HTextView>(ViewIds.dismissAllModalsButton).visibility = View.VISIBLE
           findViewById<HTextView>(ViewIds.dismissAllModalsButton).text = ResourceHelper.from(this).getString(R.string.notification_modal_dismiss_all_button).replace("%s", count.toString())
       }
    }

    /**
     * super.finish runs first. The listener is then set to null so later queue updates no longer
     * reach this activity's button.
     */
    override fun finish() {
        super.finish()

        UserDataManager.getInstance().setModalQueueListener(null)
        HelloApplication.getInstance().logout()

        UserDataManager.getInstance().deleteDoneModals()
    }

    /**
     * Back also calls logout on the application after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        HelloApplication.getInstance().logout()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar home item closes the modal, like the close button does.
            android.R.id.home -> {
                finish()
                HelloApplication.getInstance().logout()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context) = Intent(context, ModalActivity::class.java)
    }
}
