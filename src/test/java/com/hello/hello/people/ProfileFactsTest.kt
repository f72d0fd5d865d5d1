/*
 * Robolectric test that answers, then clears, the "About me" fact from the user's own profile and
 * checks both the backend and the screen. answer reaches the fact's cell by walking up from the
 * "About me" text to its ProfileFactCellView, types into the text dialog the tap opens, and
 * confirms it with confirmDialog. fact reads facts, then "0", then "40" from the backend's user
 * record; the final clearfact call is checked to carry factId "40" and personaId "0".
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

/** Answering a profile fact from one's own profile. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class ProfileFactsTest {

    @Test
    fun answeringAFactFromMyProfileReachesTheBackend() = AppDriver().use { d ->
        val me = d.start()
        d.open(NewProfileActivity.createIntent(d.app, me))
        d.settle(2000)
        d.scrollTo(ViewIds.profileFactsOuterBox).performClick()
        assertTrue(d.waitFor { d.current is NewProfileFactsActivity })
        assertTrue(d.texts().toString(), d.waitFor { d.textView("About me") != null })
        fun answer(text: String) {
            var cell: View? = d.textView("About me")
            while (cell !is ProfileFactCellView) cell = cell!!.parent as View
            cell.performClick()
            d.settle(500)
            // The answer is typed into the edit view of the latest dialog; an empty string clears
            // the fact.
            ShadowDialog.getLatestDialog().window!!.decorView.findViewById<TextView>(R.id.textDialogEditView).text = text
            confirmDialog()
        }
        // Each step is null-safe, so a record with no facts, or no entry for 0 or 40, gives null.
        fun fact() = d.backend.user(me).getAsJsonObject("facts")?.getAsJsonObject("0")?.get("40")?.asString
        answer("Baking bread")
        assertTrue(d.waitFor { fact() == "Baking bread" })
        assertTrue(d.texts().toString(), d.waitFor { d.texts().contains("Baking bread") })
        d.screenshot(java.io.File("target/shots/facts.png"))
        // Cleared, the answer goes from the backend and from the screen.
        answer("")
        // Accepts both a removed entry (null) and an emptied one.
        assertTrue(d.waitFor { fact().isNullOrEmpty() })
        assertTrue(d.texts().toString(), d.waitFor { !d.texts().contains("Baking bread") })
        assertEquals(listOf("40", "0"), d.backend.calls("/profile/clearfact").last().let { listOf(it["factId"], it["personaId"]) })
    }
}
