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

/** Job 35: follow, heart and friend another user from their profile, and the confirm dialog that cancels a request. */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class FriendRequestJobTest {

    @Test
    fun job35_followHeartAndFriendFromTheProfileReachTheBackend() = AppDriver().use { d ->
        val bob = d.user("bob@example.com", "Bob", "Stone")
        val me = d.start()
        d.open(NewProfileActivity.createIntent(d.app, bob))
        assertTrue(d.waitFor { d.current!!.findViewById<View>(ViewIds.profileActionFollowButton) != null })
        fun tap(id: Int) { d.current!!.findViewById<View>(id).performClick(); d.settle(700) }
        fun content() = d.tree("userPrivate/$me/content/$bob")
        fun status() = d.tree("userPrivate/$me/friendStatus/$bob")
        tap(ViewIds.profileActionFollowButton)
        confirmDialog()
        assertTrue(d.waitFor { content().contains("\"followed\":true") })
        tap(ViewIds.profileActionHeartButton)
        assertTrue(d.waitFor { content().contains("\"hearted\":true") })
        tap(ViewIds.profileActionFriendButton)
        confirmDialog()
        assertTrue(d.waitFor { status().contains("OUTGOING") })
        // A sent request is cancelled only through its confirm dialog.
        tap(ViewIds.profileActionFriendButton)
        assertTrue(status().contains("OUTGOING"))
        confirmDialog()
        assertTrue(d.waitFor { status().contains("NOT_FRIEND") })
    }
}
