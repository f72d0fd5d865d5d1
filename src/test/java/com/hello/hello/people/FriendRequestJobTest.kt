package com.hello.hello.people

import android.view.View
import app.ids.ViewIds
import com.hello.hello.profile.NewProfileActivity
import com.hello.hello.start.AppDriver
import com.hello.hello.start.ShadowGoogleApiAvailability
import com.hello.hello.start.ShadowGoogleApiAvailabilityLight
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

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
        // The profile's header fills the screen under the action bar: the action buttons come into view as the user scrolls.
        assertTrue(d.waitFor { d.textView("Bob Stone") != null })
        d.scrollTo(ViewIds.profileActionFollowButton)
        fun tap(id: Int) { d.current!!.findViewById<View>(id)!!.performClick(); d.settle(700) }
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
