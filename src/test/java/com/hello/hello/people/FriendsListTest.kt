/*
 * Runs the app under Robolectric through AppDriver to check the friends screens against its
 * backend. Each test creates users, signs in, acts as the other users through backend calls, then
 * opens an activity by intent. It judges the result either by the tree under userPrivate/<me>/ or
 * by the calls the backend recorded. Checks that depend on asynchronous loading are wrapped in
 * d.waitFor, and d.settle pauses between taps, so assertions see the app's writes.
 */
package com.hello.hello.people

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.friends.FriendsActivity
import com.hello.hello.personas.PersonaListAllActivity
import com.hello.hello.personas.PersonaListAllCell
import com.hello.hello.potentials.PotentialsActivity
import com.hello.hello.profile.NewProfileActivity
import com.hello.hello.profile.facts.NewProfileFactsActivity
import com.hello.hello.profile.facts.ProfileFactCellView
import com.hello.hello.search.SearchActivity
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
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Friend requests, inviting by email (with its checks), followers and hearters. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class FriendsListTest {

    @Test
    fun incomingFriendRequestIsListedAndAccepted() = AppDriver().use { d ->
        val bob = d.user("bob@example.com", "Bob", "Stone")
        val me = d.start()
        // Bob sends me a request before the screen opens, and his reply status OUTGOING proves the
        // request exists before the incoming list is read.
        assertTrue(d.callAs("bob@example.com", "/friend/add", "targetUserId=$me").contains("OUTGOING"))
        // Tab 1 of FriendsActivity holds the request list that friend_request_recycler_view names;
        // tab 2 is the invite form used in the next test.
        d.open(FriendsActivity.createIntentForTab(d.app, 1))
        val requests = d.current!!.findViewById<View>(R.id.friend_request_recycler_view)
        // d.texts() is the failure message, so a miss reports everything that was on screen.
        assertTrue(d.texts().toString(), d.waitFor { views(requests).any { it is TextView && it.isShown && it.text.contains("Bob") } })
        var row: View = views(requests).first { it is TextView && it.text.contains("Bob") }
        // The match is a TextView nested inside a row, so this climbs parents until the recycler's
        // direct child, the row view whose click opens the request dialog.
        while (row.parent !== requests) row = row.parent as View
        row.performClick()
        d.settle(500)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.acceptRequestBox).performClick()
        // The quotes around FRIEND keep a NOT_FRIEND status from matching.
        assertTrue(d.waitFor { d.tree("userPrivate/$me/friendStatus/$bob").contains("\"FRIEND\"") })
    }

    @Test
    fun inviteByEmailNeedsBothNamesAndAValidAddress() = AppDriver().use { d ->
        d.start()
        d.open(FriendsActivity.createIntentForTab(d.app, 2))
        d.settle(1000)
        // Sets the field's text directly instead of typing keys into it.
        fun type(id: Int, text: String) { d.current!!.findViewById<TextView>(id).text = text }
        // Clicks send, waits two seconds for validation and returns the error line's text, which
        // is empty only if no error was set.
        fun send(): String {
            d.current!!.findViewById<View>(R.id.friend_invite_send_invite_id).performClick()
            d.settle(2000)
            return d.current!!.findViewById<TextView>(R.id.friend_invite_error_message_id).text.toString()
        }
        type(R.id.friend_invite_first_name_id, "Zed")
        type(R.id.friend_invite_email_id, "zed@example.com")
        // First name and email without a last name give the please-enter error naming both names.
        assertEquals(d.app.getString(R.string.friend_invite_error_please_enter, d.app.getString(R.string.friend_invite_error_first_name_and_last_name)), send())
        type(R.id.friend_invite_last_name_id, "Moon")
        // Both names with "zed@" now fail only on the email address.
        type(R.id.friend_invite_email_id, "zed@")
        assertEquals(d.app.getString(R.string.friend_invite_error_please_enter, d.app.getString(R.string.friend_invite_error_email)), send())
        // Neither rejected attempt reached the backend's invite endpoint.
        assertTrue(d.backend.calls("/invite/add").isEmpty())
        type(R.id.friend_invite_email_id, "zed@example.com")
        send()
        assertTrue(d.waitFor { d.backend.calls("/invite/add").any { it["email"] == "zed@example.com" && it["firstName"] == "Zed" } })
    }

    @Test
    fun followersAndHeartersListTheUserWhoFollowedAndHearted() = AppDriver().use { d ->
        d.user("dan38@example.com", "Dan", "Reed")
        d.user("eve38@example.com", "Eve", "Hart")
        val me = d.start()
        // Dan and Eve both follow me, but only Dan hearts, so the headers should read "2
        // followers" and "1 profile heart".
        d.callAs("dan38@example.com", "/user/follow", "targetUserId=$me")
        d.callAs("eve38@example.com", "/user/follow", "targetUserId=$me")
        d.callAs("dan38@example.com", "/user/addheart", "targetId=$me")
        d.open(NewProfileActivity.createIntent(d.app, me))
        d.settle(2000)
        d.scrollTo(ViewIds.friendsClickView).performClick()
        assertTrue(d.waitFor { d.current is com.hello.hello.profile.friends_followers.NewFriendsFollowersActivity })
        // A ViewPager2's first child is its inner RecyclerView, and each tab's page is its view
        // holder at the adapter position equal to the tab index.
        val pages = d.current!!.findViewById<androidx.viewpager2.widget.ViewPager2>(ViewIds.friendsFollowersViewPager).getChildAt(0) as androidx.recyclerview.widget.RecyclerView
        // Each list's header counts what it lists.
        for ((tab, header) in listOf(1 to "2 followers", 2 to "1 profile heart")) {
            d.current!!.findViewById<TabLayout>(ViewIds.friendsFollowersTabLayout).getTabAt(tab)!!.select()
            // Dan is looked for on both tabs because he both follows and hearts, while Eve only
            // follows.
            assertTrue("tab $tab", d.waitFor { views(pages.findViewHolderForAdapterPosition(tab)?.itemView).any { it is TextView && it.isShown && it.text.contains("Dan") } })
            assertTrue(d.texts().toString(), d.waitFor { d.textView(header, pages.findViewHolderForAdapterPosition(tab)?.itemView) != null })
            d.settle(1000)
            d.screenshot(java.io.File("target/shots/followers_tab$tab.png"))
        }
    }

    @Test
    fun anotherMansEmptyFriendsListAsksToSendHimARequest() = AppDriver().use { d ->
        val bob = d.user("bob38men@example.com", "Bob", "Stone")
        // Bob's gender is MALE, so the empty list should show the male wording checked below.
        d.backend.call(bob, "/user/setgender", mapOf("gender" to "MALE"))
        d.start()
        // As the app gets there: his profile first, which loads him.
        d.open(com.hello.hello.profile.NewProfileActivity.createIntent(d.app, bob))
        assertTrue(d.waitFor { d.textView("Bob Stone") != null })
        // Tab 0 shows Bob's friends; he has none, so the screen shows the empty state inviting me
        // to send him a request.
        d.open(com.hello.hello.profile.friends_followers.NewFriendsFollowersActivity.createIntent(d.app, bob, 0))
        val him = d.app.getString(R.string.inline_new_friends_empty_other_string_two_male)
        assertTrue(d.texts().toString(), d.waitFor { d.textView(him) != null })
    }
}
