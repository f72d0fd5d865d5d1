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

/** Job 41: potentials and an icebreaker. */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class PotentialsJobTest {

    @Test
    fun job41_potentialsListAnotherUserAndSendAnIcebreaker() = AppDriver().use { d ->
        val bob = d.user("bob@example.com", "Bob", "Stone")
        d.signIn()
        d.open(PotentialsActivity.createIntent(d.app))
        assertTrue(d.texts().toString(), d.waitFor { d.texts().any { it.contains("Bob") } })
        d.current!!.findViewById<View>(ViewIds.btnMessage).performClick()
        d.settle(500)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.respondIconUser).performClick()
        d.settle(300)
        dialog.findViewById<View>(R.id.btnMessage).performClick()
        assertTrue(d.waitFor { d.backend.calls("/user/v3sendicebreakermessage").any { it.values.contains(bob) } })
    }
}
