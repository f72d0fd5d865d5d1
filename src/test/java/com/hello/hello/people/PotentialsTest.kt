/*
 * Robolectric test of the potentials screen: another user shows on a card, an icebreaker is sent
 * to them, the next one is passed, and neither shows again. Two users are created before start;
 * ids maps each full name to the id that user returned, so a card's name tells the test which one
 * is shown and gives the id to look for in the backend's recorded calls. card() and name() are
 * read again at each use because the card on screen changes after every action.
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

/** Potentials and an icebreaker. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class PotentialsTest {

    @Test
    fun potentialsListAnotherUserAndSendAnIcebreakerTheGreetedOneStaysAway() = AppDriver().use { d ->
        val ids = mapOf("Bob Stone" to d.user("bob@example.com", "Bob", "Stone"), "Cato Vale" to d.user("cato41@example.com", "Cato", "Vale"))
        d.start()
        d.open(PotentialsActivity.createIntent(d.app))
        // The card on screen and the name it shows.
        fun card() = views(d.current!!.window.decorView).filterIsInstance<com.hello.hello.potentials.PotentialCardView>().firstOrNull { it.isShown && it.width > 0 }
        fun name() = card()?.findViewById<TextView>(ViewIds.nameTextView)?.text?.toString()
        // A null name is not in ids, so this waits for a card showing one of the two created
        // users.
        assertTrue(d.texts().toString(), d.waitFor { name() in ids })
        val greeted = name()!!
        d.screenshot(java.io.File("target/shots/potentials.png"))
        // "Not now" and "Say hello" show as two shapes of their own colours.
        val (pass, hello) = listOf(ViewIds.btnDismiss, ViewIds.btnMessage).map { card()!!.findViewById<com.hello.hello.helpers.themed.HRoundedButton>(it) }
        assertTrue(listOf(pass, hello).all { it.isShown && it.width > 0 && it.height > 0 })
        // The two buttons' background colours must differ, and the "Say hello" colour must be
        // fully opaque (alpha 255).
        assertTrue(pass.cardBackgroundColor.defaultColor != hello.cardBackgroundColor.defaultColor && android.graphics.Color.alpha(hello.cardBackgroundColor.defaultColor) == 255)
        card()!!.findViewById<View>(ViewIds.btnMessage).performClick()
        d.settle(500)
        val dialog = ShadowDialog.getLatestDialog()
        // In the icebreaker dialog, respondIconUser is tapped before its btnMessage sends; the
        // backend must then record a v3sendicebreakermessage call holding the greeted user's id.
        dialog.findViewById<View>(R.id.respondIconUser).performClick()
        d.settle(300)
        dialog.findViewById<View>(R.id.btnMessage).performClick()
        assertTrue(d.waitFor { d.backend.calls("/user/v3sendicebreakermessage").any { it.values.contains(ids[greeted]) } })
        dialog.dismiss()
        // The next suggestion takes its place; passing it ("Not now") leaves the greeted one away.
        assertTrue(d.texts().toString(), d.waitFor { name() in ids && name() != greeted })
        val passed = name()!!
        card()!!.findViewById<View>(ViewIds.btnDismiss).performClick()
        // Passing records an ignoreconnectionsuggestion call holding the passed user's id.
        assertTrue(d.waitFor { d.backend.calls("/user/ignoreconnectionsuggestion").any { it.values.contains(ids[passed]) } })
        d.settle(3000)
        // After 3 s, neither name is any shown text on the screen.
        assertFalse(d.texts().toString(), d.texts().any { it == greeted || it == passed })
    }
}
