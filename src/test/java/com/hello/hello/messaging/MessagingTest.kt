/*
 * Drives the messaging screens under Robolectric against the driver's LocalBackend and checks
 * results on both sides. On screen, it uses the driver's texts and a depth-first view search. On
 * the backend, it reads private maps through reflection while holding the backend's monitor.
 * Incoming messages are added either through the backend's own Social code by reflection or
 * through call with an endpoint path, so the app fetches them as it would from a server.
 * chatOption and send go together: the first picks from the plus menu, and the second waits for
 * the chat to return to the front before tapping send.
 */
package com.hello.hello.messaging

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.hello.application.R
import com.google.gson.JsonObject
import com.hello.hello.chat.NewChatActivity
import com.hello.hello.connections.ConnectionActivity
import com.hello.hello.connections.start_chat.StartChatActivity
import com.hello.hello.expressions.NewChooseExpressionActivity
import com.hello.hello.helpers.views.MentionsEditText
import com.hello.hello.start.AppDriver
import com.hello.hello.start.ShadowGoogleApiAvailability
import com.hello.hello.start.ShadowGoogleApiAvailabilityLight
import localbackend.LocalBackend
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import android.content.DialogInterface
import com.hello.hello.gifts.ChooseGiftActivity
import com.hello.hello.helpers.api.Promise
import com.hello.hello.service.sync.FriendSync
import com.hello.hello.helpers.views.NewUserCell
import com.hello.hello.helpers.views.SearchBarView
import com.hello.hello.helpers.ReceptionCardView
import com.hello.hello.notifications.NotificationsActivity
import com.hello.hello.people.start
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import android.app.NotificationManager
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.hello.hello.service.fcm.FcmListenerService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Conversations, starting a chat with a friend, one-to-one chat, expressions, gifts sent and received, deleting. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class MessagingTest {

    /**
     * Reads a private LocalBackend field by name. The cast is unchecked, so a wrong type parameter
     * fails only where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> LocalBackend.field(name: String): T =
        LocalBackend::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    /**
     * Copies the values into a new list while holding the backend's monitor, so callers iterate a
     * snapshot.
     */
    private fun LocalBackend.messages(): Collection<JsonObject> = synchronized(this) { field<Map<String, JsonObject>>("messages").values.toList() }
    /**
     * Throws a NullPointerException for an id the backend does not hold.
     */
    private fun LocalBackend.user(id: String): JsonObject = synchronized(this) { field<Map<String, JsonObject>>("users")[id]!! }

    /** Runs the backend's own code as if [from] sent [text] to [to] (Social.addMessage). */
    private fun LocalBackend.send(from: String, to: String, text: String) = synchronized(this) {
        // Social's constructor takes the backend. It is made accessible, as is each method called
        // below.
        val social = Class.forName("localbackend.Social").getDeclaredConstructor(LocalBackend::class.java).apply { isAccessible = true }
        val s = social.newInstance(this)
        // conversationWith gives the conversation object for the pair, which addMessage takes as
        // its first argument.
        val c = s.javaClass.getDeclaredMethod("conversationWith", String::class.java, String::class.java).apply { isAccessible = true }.invoke(s, from, to)
        // Looked up by its exact nine parameter types, ending in a primitive boolean, so a changed
        // signature fails with NoSuchMethodException. Only the conversation, sender, recipient and
        // text are filled in; the rest get null and false.
        s.javaClass.getDeclaredMethod("addMessage", JsonObject::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
            java.lang.Double::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType)
            .apply { isAccessible = true }.invoke(s, c, from, to, text, null, null, null, null, false)
    }

    private fun AppDriver.bob() = backend.createUser("bob@example.com", LocalBackend.sha1("1234"), "Bob", "Ray")

    /**
     * Checks the view itself first, then each child subtree in order, and returns the first match
     * or null.
     */
    private fun View.find(match: (View) -> Boolean): View? {
        if (match(this)) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).find(match)?.let { return it }
        return null
    }

    private fun <T> AppDriver.await(p: Promise<T>) {
        var done = false
        p.whenDone { _, _ -> done = true }
        check(waitFor { done }) { "request didn't finish" }
    }

    /**
     * The current activity's decor view, used as the root for find.
     */
    private fun AppDriver.root() = current!!.window.decorView

    @Test
    fun conversationListShowsIncomingMessage() = AppDriver().use { d ->
        val ann = d.signIn()
        // The message is in place before the list opens, and the wait below allows for the list's
        // own load.
        d.backend.send(d.bob(), ann, "Hi Ann")
        d.open(ConnectionActivity.createIntent(d.app))
        assertTrue(d.texts().toString(), d.waitFor { d.texts().any { "Hi Ann" in it } })
    }

    @Test
    fun startChatOpensChatWithFriend() = AppDriver().use { d ->
        val ann = d.start()
        val bob = d.bob()
        // Ann asks, Bob accepts: Ann gets Bob's FRIEND_ACCEPT
        d.backend.call(ann, "/friend/add", mapOf("targetUserId" to bob))
        d.backend.call(bob, "/friend/add", mapOf("targetUserId" to ann))
        var synced = false
        // onComplete sets the flag the next line polls, so the sync has finished before the
        // screens below open.
        FriendSync.syncAllFriends(ann).onComplete { _, _ -> synced = true }
        d.waitFor { synced }
        // the inbox maps the FRIEND_ACCEPT's actor, Bob, into Realm: he stays a friend
        d.open(NotificationsActivity.createIntent(d.app))
        assertTrue(d.texts().toString(), d.waitFor { d.texts().any { "Bob" in it } })
        val start = d.open(StartChatActivity.createIntent(d.app))
        // Searched again on every call because the list may rebind its cells. A cell counts only
        // when shown with a height.
        val cell = { d.root().find { it is NewUserCell && it.isShown && it.height > 0 } }
        assertTrue(d.texts().toString(), d.waitFor { cell() != null && d.texts().any { "Bob" in it } })
        // The search field must be visible and carry the search_by_name_hint string.
        val search = start.findViewById<SearchBarView>(ViewIds.searchBarView).editText
        assertTrue(search.isShown && search.width > 0 && search.hint == start.getString(R.string.search_by_name_hint))
        // Found inside the friend's cell, so the control tested is that row's own.
        val button = cell()!!.findViewById<View>(ViewIds.rightButton)
        assertTrue(button.isShown && button.width > 0 && button.height > 0)
        d.screenshot(File("target/shots/start_chat.png"))
        button.performClick()
        assertTrue(d.waitFor { d.current is NewChatActivity })
    }

    @Test
    fun textMessageReachesBackend() = AppDriver().use { d ->
        d.signIn()
        val bob = d.bob()
        d.open(NewChatActivity.createIntentWithDefaults(d.app, bob))
        d.settle()
        // Sets the text on the inner edit text directly, and the next line taps send.
        d.current!!.findViewById<MentionsEditText>(ViewIds.mentionsEditText).hEditText!!.setText("Hello Bob")
        d.current!!.findViewById<View>(ViewIds.sendButton).performClick()
        // Passes only once the backend holds a message with this text addressed to the second
        // user.
        assertTrue(d.waitFor { d.backend.messages().any { it["text"]?.asString == "Hello Bob" && it["recipientId"].asString == bob } })
    }

    /** Opens the chat with [to], picks [option] from the chat bar's plus menu and returns the chat. */
    private fun AppDriver.chatOption(to: String, option: Int): android.app.Activity {
        val chat = open(NewChatActivity.createIntentWithDefaults(app, to))
        settle()
        chat.findViewById<View>(ViewIds.postPlus).performClick()
        settle(300)
        ShadowDialog.getLatestDialog().findViewById<View>(option).performClick()
        settle(300)
        return chat
    }

    private fun AppDriver.send(chat: android.app.Activity) {
        // The option opens another activity, and check fails the test if the chat does not come
        // back in front within the wait.
        check(waitFor { current === chat })
        settle(1000) // the bar's buttons take one tap a second
        chat.findViewById<View>(ViewIds.sendButton).performClick()
    }

    @Test
    fun expressionBoughtAndSentFromChat() = AppDriver().use { d ->
        val ann = d.signIn()
        val bob = d.bob()
        // Balance read before buying, for the comparison after.
        val coins = d.backend.user(ann)["coins"].asInt
        val chat = d.chatOption(bob, R.id.addExpression)
        // A lambda so every poll finds the list afresh. The list counts only when its adapter has
        // at least one item.
        val grid = { d.root().find { it is RecyclerView && (it.adapter?.itemCount ?: 0) > 0 } as RecyclerView? }
        assertTrue(d.texts().toString(), d.waitFor { d.current is NewChooseExpressionActivity && grid() != null })
        d.settle(500)
        // the first cell is the cheapest expression above Ann's level: High Five, 20 coins
        grid()!!.getChildAt(0).performClick()
        // The balance must fall by exactly 20, from 100 to 80 for example, showing the purchase
        // reached the backend.
        assertTrue(d.waitFor { d.backend.user(ann)["coins"].asInt == coins - 20 })
        d.send(chat)
        // JsonNull is filtered out before asInt, because Gson's asInt throws on a JsonNull.
        assertTrue(d.waitFor { d.backend.messages().any { it["recipientId"].asString == bob && it["expressionId"]?.takeIf { e -> !e.isJsonNull }?.asInt?.rem(10) == 3 } })
    }

    @Test
    fun giftChosenAndSentFromChat() = AppDriver().use { d ->
        val ann = d.signIn()
        val bob = d.bob()
        val coins = d.backend.user(ann)["coins"].asInt
        val chat = d.chatOption(bob, R.id.addGift)
        assertTrue(d.waitFor { d.current is ChooseGiftActivity })
        // Matches the list by its id, and the cast assumes that id belongs to a RecyclerView.
        val list = { d.root().find { it.id == ViewIds.giftPagerRecyclerView && ((it as RecyclerView).adapter?.itemCount ?: 0) > 0 } as RecyclerView? }
        assertTrue(d.texts().toString(), d.waitFor { list() != null })
        d.settle(500)
        list()!!.getChildAt(0).performClick()
        d.send(chat)
        assertTrue(d.waitFor { d.backend.messages().any { it["recipientId"].asString == bob && it["giftId"]?.takeIf { g -> !g.isJsonNull } != null } })
        // Only a lower balance is required, since this test does not fix the gift's price.
        assertTrue(d.backend.user(ann)["coins"].asInt < coins)
    }

    @Test
    fun receivedGiftOpens() = AppDriver().use { d ->
        val ann = d.signIn()
        val bob = d.bob()
        // The gift message is made by the second user through call, with the gift id passed as the
        // text "2".
        d.backend.call(bob, "/conversation/addmessage", mapOf("participantUserId" to ann, "giftId" to "2"))
        val chat = d.open(NewChatActivity.createIntentWithDefaults(d.app, bob))
        // Null until the gift view is shown with a size, so the wait polls until the message has
        // rendered.
        val gift = { chat.findViewById<View>(ViewIds.messageCellGiftView)?.takeIf { it.isShown && it.width > 0 && it.height > 0 } }
        assertTrue(d.texts().toString(), d.waitFor { gift() != null })
        d.screenshot(File("target/shots/conversation.png"))
        gift()!!.performClick()
        // the card opens and plays the opening animation (a GIF) before the gift fades in
        assertTrue(d.waitFor { d.backend.messages().any { it["recipientId"].asString == ann && it["opened"]?.asBoolean == true } })
        d.settle(2000)
        // The card is searched for within the latest dialog's window.
        val card = ShadowDialog.getLatestDialog()!!.window!!.decorView.find { it is ReceptionCardView }!!
        for (id in listOf(ViewIds.giftBackgroundImage, ViewIds.giftSentenceText, R.id.closeImageView))
            card.findViewById<View>(id).let { assertTrue(it.isShown && it.width > 0 && it.height > 0) }
    }

    @Test
    fun deleteConversationAfterConfirm() = AppDriver().use { d ->
        val ann = d.signIn()
        d.backend.send(d.bob(), ann, "Hi Ann")
        d.open(ConnectionActivity.createIntent(d.app))
        assertTrue(d.waitFor { d.texts().any { "Hi Ann" in it } })
        val row = d.root().find { it is android.widget.TextView && "Hi Ann" in it.text }!!
        // Climbs from the text to the ancestor whose parent is the RecyclerView, which is the row.
        // A text outside any RecyclerView ends in a ClassCastException once the parent is no
        // longer a View.
        var p: View = row
        while (p.parent !is RecyclerView) p = p.parent as View
        // The long press must raise an AlertDialog, because the next line casts the latest dialog
        // to one and presses its positive button.
        p.performLongClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The conversation id is taken from the backend's copy of the incoming message.
        val conversation = d.backend.messages().first { it["recipientId"].asString == ann }["conversationId"].asString
        // Deletion is per user: deletedBy must be an object with a key for the signed-in user.
        assertTrue(d.waitFor { synchronized(d.backend) { d.backend.field<Map<String, JsonObject>>("conversations")[conversation]!!["deletedBy"]?.asJsonObject?.has(ann) == true } })
        assertTrue(d.texts().toString(), d.waitFor { d.texts().none { "Hi Ann" in it } })
    }

    /** From the launcher, a push for the open chat refreshes it (/conversation/get) and posts no notification. */
    @Test
    fun pushForOpenChatRefreshesIt() = AppDriver().use { d ->
        val ann = d.start()
        val bob = d.bob()
        d.backend.call(ann, "/friend/add", mapOf("targetUserId" to bob))
        d.backend.call(bob, "/friend/add", mapOf("targetUserId" to ann))
        d.backend.send(bob, ann, "Hi Ann")
        d.open(ConnectionActivity.createIntent(d.app))
        assertTrue(d.texts().toString(), d.waitFor { d.texts().any { "Hi Ann" in it } })
        var row = d.root().find { it is android.widget.TextView && "Hi Ann" in it.text }!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        assertTrue(d.texts().toString(), d.waitFor { d.current is NewChatActivity && d.texts().any { "Hi Ann" in it } })
        d.settle()
        // Counts the earlier /conversation/get calls so the check below sees only calls made after
        // the push.
        val gets = d.backend.calls("/conversation/get").size
        // Bob's message lands and its push comes before the app's realtime listener runs
        d.backend.send(bob, ann, "Still there?")
        // The service is created through Robolectric and fed a RemoteMessage built from a Bundle.
        // It names the other user as connection:<id> in delegated_click_action.
        Robolectric.setupService(FcmListenerService::class.java).onMessageReceived(RemoteMessage(Bundle().apply {
            putString("type", "NOTIFICATION_UPDATE"); putString("delegated_click_action", "connection:$bob") }))
        val shown = { d.root().find { it is android.widget.TextView && it.isShown && it.width > 0 && "Still there?" in it.text } }
        // Both the new text on screen and a fresh /conversation/get for the sender are required.
        // With 3 calls before, for example, drop(3) keeps only the later ones.
        assertTrue(d.texts().toString(), d.waitFor { shown() != null && d.backend.calls("/conversation/get").drop(gets).any { it["targetUserId"] == bob } })
        // Robolectric's shadow of NotificationManager must list no posted notification.
        assertTrue(shadowOf(d.app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
        d.screenshot(File("target/shots/chat_push.png"))
    }
}
