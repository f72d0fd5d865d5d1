package com.hello.hello.people

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.ActionOption
import com.hello.hello.friends.friend_card.NewProfileCardPagerActivity
import com.hello.hello.main.ParentActivity
import com.hello.hello.milestones.level_map.LevelMapActivity
import com.hello.hello.milestones.level_map.LevelMapCell
import com.hello.hello.profile.NewProfileActivity
import com.hello.hello.report.ReportActivity
import com.hello.hello.start.AppDriver
import com.hello.hello.start.ShadowGoogleApiAvailability
import com.hello.hello.start.ShadowGoogleApiAvailabilityLight
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Follow, heart, friend, subscribe to, mute and block another user from their profile, with its confirm dialogs. */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class FriendRequestTest {

    @Test
    fun followHeartAndFriendFromTheProfileReachTheBackend() = AppDriver().use { d ->
        val (me, bob) = openBobsProfile(d)
        fun content() = d.tree("userPrivate/$me/content/$bob")
        fun status() = d.tree("userPrivate/$me/friendStatus/$bob")
        tap(d, ViewIds.profileActionFollowButton)
        confirmDialog()
        assertTrue(d.waitFor { content().contains("\"followed\":true") })
        tap(d, ViewIds.profileActionHeartButton)
        assertTrue(d.waitFor { content().contains("\"hearted\":true") })
        tap(d, ViewIds.profileActionFriendButton)
        confirmDialog()
        assertTrue(d.waitFor { status().contains("OUTGOING") })
        // A sent request is cancelled only through its confirm dialog.
        tap(d, ViewIds.profileActionFriendButton)
        assertTrue(status().contains("OUTGOING"))
        confirmDialog()
        assertTrue(d.waitFor { status().contains("NOT_FRIEND") })
    }

    @Test
    fun subscribeUnfollowMuteAndUnmuteThroughTheProfile() = AppDriver().use { d ->
        val (me, bob) = openBobsProfile(d)
        fun content() = d.tree("userPrivate/$me/content/$bob")
        tap(d, ViewIds.profileActionFollowButton)
        confirmDialog()
        assertTrue(d.waitFor { content().contains("\"followed\":true") })
        // A followed user's menu offers new-jot notifications; once on, it offers to stop them.
        menu(d, ActionOption.USER_SUBSCRIBE)
        assertTrue(d.waitFor { content().contains("\"subscribed_by_me\":true") })
        openMenu(d)
        assertTrue(options().contains(ActionOption.USER_UNSUBSCRIBE))
        ShadowDialog.getLatestDialog().dismiss()
        // Unfollowing asks first and ends the subscription too.
        tap(d, ViewIds.profileActionFollowButton)
        assertTrue(content().contains("\"followed\":true"))
        confirmDialog()
        assertTrue(d.waitFor { content().contains("\"followed\":false") && content().contains("\"subscribed_by_me\":false") })
        // A user not followed can be muted; the follow button then unmutes, after its confirm dialog.
        menu(d, ActionOption.USER_MUTE)
        assertTrue(d.waitFor { content().contains("\"muted\":true") })
        assertTrue(d.waitFor { (d.scrollTo(ViewIds.profileActionFollowText) as TextView).text == d.app.getString(R.string.common_unmute) })
        tap(d, ViewIds.profileActionFollowButton)
        assertTrue(content().contains("\"muted\":true"))
        confirmDialog()
        assertTrue(d.waitFor { content().contains("\"muted\":false") })
        assertEquals(d.app.getString(R.string.common_follow), (d.scrollTo(ViewIds.profileActionFollowText) as TextView).text.toString())
    }

    @Test
    fun unfriendThroughItsConfirmThenBlockFromTheMenuAndUnblock() = AppDriver().use { d ->
        val (me, bob) = openBobsProfile(d) { me, bob ->
            d.backend.call(bob, "/friend/add", mapOf("targetUserId" to me))
            d.backend.call(me, "/friend/add", mapOf("targetUserId" to bob))
        }
        fun status() = d.tree("userPrivate/$me/friendStatus/$bob")
        openMenu(d)
        assertFalse(options().contains(ActionOption.USER_BLOCK))
        ShadowDialog.getLatestDialog().dismiss()
        tap(d, ViewIds.profileActionFriendButton)
        assertTrue(status().contains("\"FRIEND\""))
        confirmDialog()
        assertTrue(d.waitFor { status().contains("NOT_FRIEND") })
        menu(d, ActionOption.USER_BLOCK)
        assertFalse(d.tree("userPrivate/$me/content/$bob").contains("\"blocked\":true"))
        confirmDialog()
        assertTrue(d.waitFor { d.tree("userPrivate/$me/content/$bob").contains("\"blocked\":true") })
        // The app then asks what was wrong: the report screen for the blocked user.
        assertTrue(d.waitFor { d.current is ReportActivity })
        // Back on the profile, its only action is the unblock text, through its confirm.
        d.current!!.finish()
        assertTrue(d.waitFor { d.current is NewProfileActivity })
        tap(d, ViewIds.profileActionCtaText)
        confirmDialog()
        assertTrue(d.waitFor { d.tree("userPrivate/$me/content/$bob").contains("\"blocked\":false") })
    }

    @Test
    fun afterUnfriendingTheProfileShowsNoFriendRequestToAnswer() = AppDriver().use { d ->
        val (me, bob) = openBobsProfile(d, "bob35unfriend@example.com") { me, bob ->
            d.backend.call(bob, "/friend/add", mapOf("targetUserId" to me))
            d.backend.call(me, "/friend/add", mapOf("targetUserId" to bob))
        }
        tap(d, ViewIds.profileActionFriendButton)
        confirmDialog()
        assertTrue(d.waitFor { d.tree("userPrivate/$me/friendStatus/$bob").contains("NOT_FRIEND") })
        d.settle(1500)
        d.scrollTo(ViewIds.profileActionFollowButton)
        val cta = d.current!!.findViewById<TextView>(ViewIds.profileActionCtaText)
        assertFalse(cta.text.toString(), cta.isShown && cta.text.contains("sent you a friend request"))
    }

    @Test
    fun unfriendMuteAndBlockFromTheProfileCardOfTheLevelMap() = AppDriver().use { d ->
        val bob = d.user("bob@example.com", "Bob", "Stone")
        val me = d.signIn()
        d.backend.call(bob, "/friend/add", mapOf("targetUserId" to me))
        d.backend.call(me, "/friend/add", mapOf("targetUserId" to bob))
        d.launch()
        assertTrue(d.waitFor(30000) { d.current is ParentActivity })
        fun content() = d.tree("userPrivate/$me/content/$bob")
        // My level map lists my friends; tapping Bob's row opens his profile card.
        d.open(LevelMapActivity.createIntent(d.app, me))
        assertTrue(d.waitFor { d.textView("Bob Stone") != null })
        generateSequence(d.textView("Bob Stone")) { it.parent as? View }.first { it is LevelMapCell }.performClick()
        assertTrue(d.waitFor { d.current is NewProfileCardPagerActivity && d.textView("Bob Stone") != null })
        menu(d, ActionOption.USER_UNFRIEND)
        assertTrue(d.waitFor { d.tree("userPrivate/$me/friendStatus/$bob").contains("NOT_FRIEND") })
        menu(d, ActionOption.USER_MUTE)
        assertTrue(d.waitFor { content().contains("\"muted\":true") })
        // The card's menu follows Bob's new state once the app has written the answers: unmute, and block instead of unfriend.
        assertTrue(d.waitFor { openMenu(d); options().containsAll(listOf(ActionOption.USER_UNMUTE, ActionOption.USER_BLOCK)).also { if (!it) ShadowDialog.getLatestDialog().dismiss() } })
        assertFalse(options().contains(ActionOption.USER_UNFRIEND))
        ShadowDialog.getLatestDialog().dismiss()
        menu(d, ActionOption.USER_BLOCK)
        assertFalse(content().contains("\"blocked\":true"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(d.waitFor { content().contains("\"blocked\":true") })
    }

    /** Signs in, sets up [before] on the backend, opens Bob's profile as the app does, scrolls to its action buttons; returns my id and Bob's. */
    private fun openBobsProfile(d: AppDriver, email: String = "bob@example.com", before: (String, String) -> Unit = { _, _ -> }): Pair<String, String> {
        val bob = d.user(email, "Bob", "Stone")
        val me = d.start()
        before(me, bob)
        d.open(NewProfileActivity.createIntent(d.app, bob))
        // The profile's header fills the screen under the action bar: the action buttons come into view as the user scrolls.
        assertTrue(d.waitFor { d.textView("Bob Stone") != null })
        d.scrollTo(ViewIds.profileActionFollowButton)
        return me to bob
    }

    /** Taps a view of the profile, scrolling to it first (after an action the list may start again at the top). */
    private fun tap(d: AppDriver, id: Int) { d.scrollTo(id).performClick(); d.settle(700) }

    private fun openMenu(d: AppDriver) = tap(d, R.id.optionsButton)

    private fun options(): List<Any?> = (ShadowDialog.getLatestDialog() as AlertDialog).listView.adapter.let { a -> (0 until a.count).map { a.getItem(it) } }

    /** Picks [option] from the profile's options menu (the action bar's options button). */
    private fun menu(d: AppDriver, option: ActionOption) {
        openMenu(d)
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val at = options().indexOf(option)
        assertTrue("$option not in " + options(), at >= 0)
        list.performItemClick(list.adapter.getView(at, null, list), at, at.toLong())
        d.settle(700)
    }
}
