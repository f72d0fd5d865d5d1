package com.hello.hello.notifications

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.achievements.NewMyAchievementsActivity
import com.hello.hello.notifications.modals.rating.RateUsChoice
import com.hello.hello.main.ParentActivity
import com.hello.hello.milestones.level_map.LevelMapActivity
import com.hello.hello.milestones.my_karma.MyKarmaActivity
import com.hello.hello.service.UserDataManager
import com.hello.hello.start.AppDriver
import com.hello.hello.start.ShadowGoogleApiAvailability
import com.hello.hello.start.ShadowGoogleApiAvailabilityLight
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Jobs 48-53: karma, the level map, achievements, reward pop-ups, the notifications inbox, the rate-the-app prompt. */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class KarmaNotificationsTest {

    private fun AppDriver.shows(text: String, millis: Long = 10000) = waitFor(millis) { texts().any { it.contains(text) } }

    private fun dialogTexts(): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v is android.widget.TextView && v.isShown && v.text.isNotBlank()) out += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { walk(it) }
        return out
    }

    // One signed-in run walks the jobs in turn: a second AppDriver in the same JVM can't sign in yet
    // (the app's statics keep the first backend's session).
    @Test
    fun karmaLevelMapAchievementsRewardPopUpInboxAndRatingPrompt() = AppDriver().use { d ->
        val me = d.signIn()
        val bob = d.backend.createUser("bob@example.com", "x", "Bob", "Stone")
        d.backend.addKarma(me, 250)
        // 51: startsession's daily karma is queued and pops up on the next screen's resume
        assertTrue(d.waitFor { UserDataManager.getInstance().currentDailyKarmaInfo != null })
        // 50: my achievements come from the backend's achievement progress
        val achievements = d.open(NewMyAchievementsActivity.newIntent(d.app, me))
        assertTrue(d.texts().toString(), d.shows("Social Karma +"))
        assertTrue(d.texts().toString(), d.waitFor { achievements.rows() > 0 })
        // 49: the level map lists the user (and friends, none here) by level
        d.open(LevelMapActivity.createIntent(d.app, me))
        assertTrue(d.texts().toString(), d.shows("Ann Lee"))
        // 52: the inbox lists a backend notification; opening it marks it viewed on the backend
        val id = d.backend.addNotification(me, "FRIEND_REQUEST", bob, false)
        val inbox = d.open(NotificationsActivity.createIntent(d.app))
        assertTrue(d.texts().toString(), d.shows("Bob"))
        val list = inbox.window.decorView.findViewsOfType<RecyclerView>().first { (it.adapter?.itemCount ?: 0) > 0 }
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { r -> r.findViewsOfType<android.widget.TextView>().any { it.text.contains("Bob") } }
        row.performClick()
        assertTrue(d.waitFor { d.backend.notificationsOf(me).first { it["id"].asString == id }["viewed"].asBoolean })
        // 53: the rate-the-app prompt: "not yet", then "maybe later" records LATER
        d.open(ParentActivity.createIntent(d.app).setAction("rate_us_modal"))
        d.settle(500)
        assertTrue(dialogTexts().toString(), dialogTexts().isNotEmpty())
        val dialog = ShadowDialog.getLatestDialog()!!
        dialog.findViewById<View>(app.ids.ViewIds.negativeButton).performClick()
        dialog.findViewById<View>(app.ids.ViewIds.negativeButton).performClick()
        d.settle(300)
        assertEquals(RateUsChoice.LATER, UserDataManager.getInstance().rateUsChoice)
        // 48: my karma shows the backend's level
        d.open(MyKarmaActivity.createIntent(d.app))
        assertTrue(d.texts().toString(), d.shows("Level 3"))
    }

    private fun android.app.Activity.rows() =
        window.decorView.findViewsOfType<RecyclerView>().sumOf { it.adapter?.itemCount ?: 0 }

    private fun View.all(): List<View> =
        listOf(this) + if (this is android.view.ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    private inline fun <reified T : View> View.findViewsOfType(): List<T> = all().filterIsInstance<T>()
}
