package com.hello.hello.notifications

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.hello.hello.achievements.NewMyAchievementsActivity
import com.hello.application.R
import com.hello.hello.main.ParentActivity
import com.hello.hello.milestones.my_karma.MyKarmaActivity
import com.hello.hello.milestones.level_map.LevelMapActivity
import com.hello.hello.notifications.modals.rating.RateUsChoice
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

    private fun AppDriver.shows(text: String) = waitFor { texts().any { it.contains(text) } }

    private fun View.all(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    private fun Activity.rows() = window.decorView.all().filterIsInstance<RecyclerView>().sumOf { it.adapter?.itemCount ?: 0 }

    @Test
    fun myKarmaShowsTheLevelUnderItsTitle() = AppDriver().use { d ->
        d.signIn()
        val karma = d.open(MyKarmaActivity.createIntent(d.app))
        assertTrue(d.texts().toString(), d.shows(karma.getString(R.string.milestone_title)))
        assertTrue(d.texts().toString(), d.shows(karma.getString(R.string.side_menu_level, "1")))
    }

    @Test
    fun levelMapListsUser() = AppDriver().use { d ->
        val me = d.signIn()
        d.open(LevelMapActivity.createIntent(d.app, me))
        assertTrue(d.texts().toString(), d.shows("Ann Lee"))
    }

    @Test
    fun myAchievementsShowProgress() = AppDriver().use { d ->
        val me = d.signIn()
        val achievements = d.open(NewMyAchievementsActivity.newIntent(d.app, me))
        assertTrue(d.texts().toString(), d.shows("Social Karma +"))
        assertTrue(d.waitFor { achievements.rows() > 0 })
    }

    @Test
    fun dailyKarmaPopUpQueued() = AppDriver().use { d ->
        d.signIn()
        // startsession's daily karma is queued and pops up on the next screen's resume
        assertTrue(d.waitFor { UserDataManager.getInstance().currentDailyKarmaInfo != null })
    }

    @Test
    fun inboxListsAndOpensNotification() = AppDriver().use { d ->
        val me = d.signIn()
        val bob = d.backend.createUser("bob" + me + "@example.com", "x", "Bob", "Stone")
        val id = d.backend.addNotification(me, "FRIEND_REQUEST", bob, false)
        val inbox = d.open(NotificationsActivity.createIntent(d.app))
        val texts = { inbox.window.decorView.all().filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() } }
        assertTrue(texts().toString(), d.waitFor { texts().any { "Bob" in it } })
        val row = inbox.window.decorView.all().filterIsInstance<RecyclerView>().flatMap { l -> (0 until l.childCount).map { l.getChildAt(it) } }
            .first { r -> r.all().any { it is TextView && it.text.contains("Bob") } }
        row.performClick()
        assertTrue(d.waitFor { d.backend.notificationsOf(me).first { it["id"].asString == id }["viewed"].asBoolean })
    }

    @Test
    fun ratePromptLaterIsRecorded() = AppDriver().use { d ->
        d.signIn()
        d.open(ParentActivity.createIntent(d.app).setAction("rate_us_modal"))
        d.settle(500)
        val dialog = ShadowDialog.getLatestDialog()!!
        // "not yet", then "maybe later"
        dialog.findViewById<View>(ViewIds.negativeButton).performClick()
        dialog.findViewById<View>(ViewIds.negativeButton).performClick()
        d.settle(300)
        assertEquals(RateUsChoice.LATER, UserDataManager.getInstance().rateUsChoice)
    }
}
