/*
 * Drives the karma, achievement, pop-up and inbox screens under Robolectric against the driver's
 * LocalBackend. Each test sets up backend state first: friends through a pair of /friend/add
 * calls, karma, inbox entries, system messages through LocalBackend's private notify called by
 * reflection, and communities through CommunitySeed. It then opens or launches the app and waits
 * for texts or views. A view counts as seen only when shown, sized and inside the visible window.
 * Dialogs are reached as ShadowDialog's latest one. Where pop-ups come and go, every poll gathers
 * the texts so that short-lived ones are still recorded.
 */
package com.hello.hello.notifications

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
import com.hello.hello.milestones.friend_karma.NewOtherKarmaActivity
import com.hello.hello.service.sync.FriendSync
import com.hello.hello.people.start
import com.hello.hello.people.textView
import com.hello.hello.people.tree
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import localbackend.LocalBackend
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
import org.robolectric.annotation.GraphicsMode
import java.io.File
import org.robolectric.shadows.ShadowDialog

/** Karma, the level map, achievements (mine, another user's karma), reward pop-ups, the notifications inbox, the rate-the-app prompt. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class KarmaNotificationsTest {

    /**
     * Polls the driver's texts until one contains the text as a substring. It returns the wait's
     * result for the caller to assert.
     */
    private fun AppDriver.shows(text: String) = waitFor { texts().any { it.contains(text) } }

    /**
     * Flattens the tree depth-first: the view, then each child's subtree in order.
     */
    private fun View.all(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    @Test
    fun myKarmaShowsTheLevelUnderItsTitle() = AppDriver().use { d ->
        d.signIn()
        // A fresh account is expected at level 1, the value used to format the level string.
        val karma = d.open(MyKarmaActivity.createIntent(d.app))
        assertTrue(d.texts().toString(), d.shows(karma.getString(R.string.milestone_title)))
        assertTrue(d.texts().toString(), d.shows(karma.getString(R.string.side_menu_level, "1")))
    }

    /** me and a second user become friends on the backend (me asks, the other accepts: me gets a FRIEND_ACCEPT). */
    private fun AppDriver.friend(me: String, first: String): String {
        // The address starts with the lowercased first name followed by me's id, so first name F
        // with id u7 gives fu7. One user can thus have several friends with different first names.
        val other = backend.createUser(first.lowercase() + me + "@example.com", LocalBackend.sha1("1234"), first, "Stone")
        backend.call(me, "/friend/add", mapOf("targetUserId" to other))
        backend.call(other, "/friend/add", mapOf("targetUserId" to me))
        return other
    }

    /**
     * getGlobalVisibleRect also rejects a view clipped out of the window.
     */
    private fun View.seen() = isShown && width > 0 && height > 0 && getGlobalVisibleRect(android.graphics.Rect())

    @Test
    fun levelMapLockedAtLevelOneListsFriend() = AppDriver().use { d ->
        val me = d.signIn()
        d.friend(me, "Bob")
        var synced = false
        // The completion flag is polled so the sync has finished before the karma screen opens.
        FriendSync.syncAllFriends(me).onComplete { _, _ -> synced = true }
        d.waitFor { synced }
        // at level 1 My Karma's "Visit the Level Map" shows the locked dialog
        val karma = d.open(MyKarmaActivity.createIntent(d.app))
        // Looked up once, and the wait polls this same view until it is seen.
        val visit = karma.findViewById<View>(ViewIds.level_map_text)
        assertTrue(d.texts().toString(), d.waitFor { visit.seen() })
        assertTrue(d.texts().toString(), d.shows(karma.getString(R.string.hn_aura_social_karma)))
        d.screenshot(File("target/shots/my_karma.png"))
        visit.performClick()
        d.settle(300)
        val dialog = ShadowDialog.getLatestDialog()!!
        assertTrue(dialog.isShowing)
        // The dialog title must be the locked-achievements string, which is what this level-1
        // account gets.
        assertEquals(karma.getString(R.string.common_lock_achievements), dialog.findViewById<TextView>(ViewIds.commonDialogTitle).text.toString())
        // the level map lists the user and the friend
        d.open(LevelMapActivity.createIntent(d.app, me))
        assertTrue(d.texts().toString(), d.shows("Ann Lee"))
        assertTrue(d.texts().toString(), d.shows("Bob Stone"))
        d.screenshot(File("target/shots/level_map.png"))
    }

    @Test
    fun myAchievementsListedAndOtherUsersKarmaOpens() = AppDriver().use { d ->
        val me = d.start()
        val bob = d.friend(me, "Bob")
        val achievements = d.open(NewMyAchievementsActivity.newIntent(d.app, me))
        // the persona-free achievements are under "Base"
        d.textView("Base")!!.let { (it.parent as View).performClick() }
        // Searched again on each poll, and only a first-rank icon that is seen counts.
        val icon = { achievements.window.decorView.all().firstOrNull { it.id == ViewIds.achievementRank1ImageView && it.seen() } }
        assertTrue(d.waitFor { icon() != null })
        d.settle(1000)
        d.screenshot(File("target/shots/my_achievements.png"))
        // tapping the icon shows its requirements card: the achievement's name and criterion
        icon()!!.performClick()
        d.settle(500)
        // takeIf turns a dialog that is not showing into null, which fails the next assert.
        val card = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        assertTrue(card != null)
        assertEquals("First Jot", card!!.findViewById<TextView>(ViewIds.achievementNameTextView).also { assertTrue(it.seen()) }.text.toString())
        // The first requirement line must be seen and match the criterion text exactly.
        assertTrue(card.findViewById<TextView>(ViewIds.achievementRequirementsCardRequirement1TextView).let { it.seen() && it.text.toString() == "Reach 1 (jot create)" })
        // Closed with tap, a touch at the control's centre, so the close control must be the view
        // on top at that point.
        card.tap(ViewIds.closeImageView)
        assertTrue(d.waitFor { !card.isShowing })
        // another user's karma: the level, the bar and the kinds of karma
        val karma = d.open(NewOtherKarmaActivity.createIntent(d.app, bob))
        assertTrue(d.texts().toString(), d.shows(karma.getString(R.string.side_menu_level, "1")))
        assertTrue(d.texts().toString(), d.shows(karma.getString(R.string.hn_aura_milestone_karma)))
        assertTrue(d.waitFor { karma.findViewById<View>(ViewIds.karmaProgressView).seen() })
        d.screenshot(File("target/shots/other_karma.png"))
    }

    @Test
    fun popUpQueueShowsEachAndIsDeleted() = AppDriver().use { d ->
        val me = d.signIn()
        d.friend(me, "Bob")
        // The karma is added on the backend before launch, so the pop-ups are already queued when
        // the app starts.
        d.backend.addKarma(me, 100)
        synchronized(d.backend) {
            LocalBackend::class.java.getDeclaredMethod("notify", String::class.java, String::class.java, String::class.java, JsonObject::class.java, Boolean::class.javaPrimitiveType)
                .apply { isAccessible = true }
                .invoke(d.backend, me, "SYSTEM_MESSAGE", null, JsonParser.parseString("""{"systemMessage":{"type":"INFO_INDIVIDUAL","title":"Maintenance tonight","body":"Back by 6"}}""").asJsonObject, true)
        }
        d.launch()
        // each pop-up shows in turn, the level-up among them and the system message last
        val seen = mutableSetOf<String>()
        // Waits up to 90000. Every poll adds the current texts to seen, so pop-ups that come and
        // go are still recorded, and the wait ends once the system message's title has appeared.
        assertTrue(seen.toString(), d.waitFor(90000) { seen += d.texts(); "Maintenance tonight" in seen })
        // The level-up text only has to have appeared at some point in the queue.
        assertTrue(seen.toString(), "Level up!" in seen)
        val ok = d.current!!.findViewById<View>(ViewIds.okayLayout)
        assertTrue(ok.isShown && ok.width > 0 && ok.height > 0)
        ok.performClick()
        // Acknowledging the last pop-up must clear the user's modalNotification node, which the
        // tree helper is expected to read as the text null.
        assertTrue(d.waitFor { d.tree("/userPrivate/$me/modalNotification") == "null" })
    }

    /** A finger's tap at the middle of [id] as the dialog shows it: the view on top there takes it. */
    private fun android.app.Dialog.tap(id: Int) {
        val v = findViewById<View>(id)
        // The position is in window coordinates, the same frame the decor view's touch dispatch
        // uses.
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP))
            // DOWN then UP at the centre: a 40 by 20 view at 100,300 is touched at 120,310. The
            // events enter at the decor view, so normal hit testing picks the target.
            window!!.decorView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, at[0] + v.width / 2f, at[1] + v.height / 2f, 0))
    }

    /** Tapping a reward banner opens its dialog: its content, a Close that closes it, a Visit that opens My Karma. */
    @Test
    fun rewardBannerOpensItsDialog() = AppDriver().use { d ->
        val me = d.signIn()
        d.friend(me, "Bob")
        d.backend.addKarma(me, 100)
        d.launch()
        // each banner, by a view of its own: its dialog's Close, Visit and a text of its content (the achievement's dialog is given none)
        val kinds = mapOf(R.id.achievement_unlock_text to listOf(ViewIds.x_close_button, ViewIds.visitButtonContainer),
            R.id.levelup_karma_title to listOf(ViewIds.closeLevelUpButton, ViewIds.visitLevelUpButtonContainer, ViewIds.levelSubtitleText),
            R.id.milestone_name_text to listOf(ViewIds.closeButton, ViewIds.visitButtonContainer, R.id.kpAddedTextView),
            R.id.social_karma_text_view to listOf(ViewIds.closeSocialKarmaDialogButton, ViewIds.visitDailySocialButtonContainer, ViewIds.dailyDescriptionText))
        val tapped = mutableSetOf<Int>()
        // A banner counts only if it is shown and holds a key view not yet tapped, so a banner
        // already handled does not stop the loop.
        val banner = { d.current?.findViewById<View>(R.id.milestone_progress_toast_wrapper)?.takeIf { b -> b.isShown && kinds.keys.any { it !in tapped && b.findViewById<View>(it) != null } } }
        // Stops once all four kinds are tapped or no new banner appears within 30000. The assert
        // after the loop tells the two apart.
        while (tapped != kinds.keys && d.waitFor(30000) { banner() != null }) {
            val b = banner()!!
            // The first key view the banner holds selects its id list, and that key is marked
            // tapped at once.
            val ids = kinds.getValue(kinds.keys.first { b.findViewById<View>(it) != null }.also { tapped += it })
            // The banner's parent takes the click. The dialog must then show its first two ids,
            // Close and Visit, as seen.
            val open = {
                (b.parent as View).performClick()
                d.settle(300)
                ShadowDialog.getLatestDialog()!!.also { dialog -> assertTrue(dialog.isShowing && ids.take(2).all { dialog.findViewById<View?>(it)?.seen() == true }) }
            }
            val dialog = open()
            // Ids past the first two are content texts that must be shown and not blank.
            ids.drop(2).forEach { assertTrue(dialog.findViewById<TextView>(it).let { t -> t.isShown && t.text.isNotBlank() }) }
            dialog.tap(ids[0])
            assertTrue(d.waitFor { !dialog.isShowing })
            // Only the milestone kind, whose Close is closeButton, opens a second time to test
            // Visit. Its list [closeButton, visitButtonContainer, kpAddedTextView] leads to a tap
            // on visitButtonContainer and an expected MyKarmaActivity, and back then leaves it.
            if (ids[0] == ViewIds.closeButton) {
                val again = open().also { it.tap(ids[1]) }
                assertTrue(d.waitFor { !again.isShowing && d.current is MyKarmaActivity })
                d.current!!.onBackPressed()
            }
        }
        // Fails if the loop ended on a timeout before every kind had been tapped.
        assertEquals(kinds.keys, tapped)
    }

    /** A SYSTEM_MESSAGE pop-up for [me], put in userPrivate/<me>/modalNotification as the backend's notify does. */
    private fun AppDriver.systemMessage(me: String, message: String) = synchronized(backend) {
        // Makes the same notify call the queue test makes inline. The message is spliced into the
        // JSON text as it stands, so it must itself be a valid JSON object.
        LocalBackend::class.java.getDeclaredMethod("notify", String::class.java, String::class.java, String::class.java, JsonObject::class.java, Boolean::class.javaPrimitiveType)
            .apply { isAccessible = true }
            .invoke(backend, me, "SYSTEM_MESSAGE", null, JsonParser.parseString("""{"systemMessage":$message}""").asJsonObject, true)
    }

    @Test
    fun systemMessageClosesWithItsButton() = AppDriver().use { d ->
        val me = d.start()
        // The activity in front after start, expected back in front once the modal closes.
        val home = d.current!!
        // while the app runs: an expired message, then a live one
        d.systemMessage(me, """{"type":"INFO_INDIVIDUAL","title":"Winter event","body":"Over","expirationDate":"2020-01-01T00:00:00.000Z"}""")
        d.systemMessage(me, """{"type":"INFO_INDIVIDUAL","title":"Spring event","body":"Flowers all week","buttonTitle":"Got it","expirationDate":"2999-01-01T00:00:00.000Z"}""")
        val seen = mutableSetOf<String>()
        // Every poll adds its texts to seen, so a modal for the expired message would be recorded
        // even if it showed only briefly.
        val shown = d.waitFor(30000) { seen += d.texts(); d.current is com.hello.hello.notifications.modals.ModalActivity && "Got it" in d.texts() }
        assertTrue(seen.toString(), shown)
        val modal = d.current!!
        listOf("Spring event", "Flowers all week", "Got it").forEach { assertTrue(it, d.textView(it)!!.seen()) }
        d.screenshot(File("target/shots/system_message.png"))
        // the user taps the button that holds the word
        (d.textView("Got it")!!.parent as View).performClick()
        assertTrue(d.waitFor { seen += d.texts(); modal.isFinishing && d.current === home })
        // The backend node must no longer mention the dismissed message.
        assertTrue(d.waitFor { "Spring event" !in d.tree("/userPrivate/$me/modalNotification") })
        // Waits 2000 more so a queued expired message would have time to appear before the final
        // check.
        d.settle(2000)
        seen += d.texts()
        assertTrue(seen.toString(), "Winter event" !in seen && d.current === home)
    }

    @Test
    fun inboxListsAndOpensNotification() = AppDriver().use { d ->
        val me = d.signIn()
        val bob = d.backend.createUser("bob" + me + "@example.com", "x", "Bob", "Stone")
        // addNotification returns the id used below to find this entry again.
        val id = d.backend.addNotification(me, "FRIEND_REQUEST", bob, false)
        val inbox = d.open(NotificationsActivity.createIntent(d.app))
        // Reads only this inbox's shown TextViews, not the driver's texts.
        val texts = { inbox.window.decorView.all().filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() } }
        assertTrue(texts().toString(), d.waitFor { texts().any { "Bob" in it } })
        // Rows are the direct children of every RecyclerView in the inbox, and the first one whose
        // tree contains the sender's name is tapped.
        val row = inbox.window.decorView.all().filterIsInstance<RecyclerView>().flatMap { l -> (0 until l.childCount).map { l.getChildAt(it) } }
            .first { r -> r.all().any { it is TextView && it.text.contains("Bob") } }
        row.performClick()
        // The entry with this id must be marked viewed on the backend.
        assertTrue(d.waitFor { d.backend.notificationsOf(me).first { it["id"].asString == id }["viewed"].asBoolean })
    }

    /** From the launcher's bell, Bob's community invite is joined from its dialog; once a member, the dialog offers no Join. */
    @Test
    fun inboxCommunityInviteIsJoinedFromItsDialog() = AppDriver().use { d ->
        val me = d.signIn()
        val bob = d.backend.createUser("bob" + me + "@example.com", "x", "Bob", "Stone")
        localbackend.CommunitySeed.befriend(d.backend, me, bob)
        val cid = localbackend.CommunitySeed.create(d.backend, bob, "Garden Club")
        // Invites me by id, with friendIds passed as a JSON array written as text.
        d.backend.call(bob, "/community/invitefriends", mapOf("communityId" to cid, "friendIds" to "[\"$me\"]"))
        d.launch()
        assertTrue(d.waitFor(30000) { d.current is ParentActivity })
        // Reached through the bell on the home screen rather than by intent.
        d.current!!.findViewById<View>(R.id.notificationView).performClick()
        assertTrue(d.waitFor { d.current is NotificationsActivity })
        val inbox = d.current!!
        // A lambda because the same row is looked up again after returning from the community.
        val row = { inbox.window.decorView.all().filterIsInstance<RecyclerView>().flatMap { l -> (0 until l.childCount).map { l.getChildAt(it) } }
            .firstOrNull { r -> r.all().any { it is TextView && it.isShown && it.text.contains("Garden Club") } } }
        assertTrue(d.texts().toString(), d.waitFor { row() != null })
        row()!!.performClick()
        d.settle(500)
        val dialog = ShadowDialog.getLatestDialog()!!
        val join = dialog.findViewById<View>(ViewIds.commonDialogPositiveButton)
        assertTrue(dialog.isShowing && join.seen())
        // The button's label, read from its inner text view, must be the join string.
        assertEquals(inbox.getString(R.string.common_join), join.findViewById<TextView>(R.id.rounded_button_text).text.toString())
        join.performClick()
        // The membership change must reach the backend.
        assertTrue(d.waitFor { me in localbackend.CommunitySeed.members(d.backend, cid) })
        // the dialog closes and the community opens joined: a member's compose button
        assertTrue(!dialog.isShowing && d.waitFor { d.current?.findViewById<View>(ViewIds.createJotButton)?.seen() == true })
        // Back from the community must return to the same inbox instance.
        d.current!!.onBackPressed()
        assertTrue(d.waitFor { d.current === inbox })
        row()!!.performClick()
        d.settle(500)
        // Reopening must give a new dialog whose positive button is not shown, now that me is a
        // member.
        assertTrue(ShadowDialog.getLatestDialog()!!.let { it !== dialog && it.isShowing && !it.findViewById<View>(ViewIds.commonDialogPositiveButton).isShown })
    }

    @Test
    fun ratePromptLaterIsRecorded() = AppDriver().use { d ->
        d.signIn()
        // Opened with the rate_us_modal action, and the dialog is then read as the latest one.
        d.open(ParentActivity.createIntent(d.app).setAction("rate_us_modal"))
        d.settle(500)
        val dialog = ShadowDialog.getLatestDialog()!!
        // "not yet", then "maybe later"
        dialog.findViewById<View>(ViewIds.negativeButton).performClick()
        dialog.findViewById<View>(ViewIds.negativeButton).performClick()
        d.settle(300)
        // The outcome is read from UserDataManager's stored choice, which must be LATER.
        assertEquals(RateUsChoice.LATER, UserDataManager.getInstance().rateUsChoice)
    }
}
