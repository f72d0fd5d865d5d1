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

/** Job 28: adding a persona from the list of all personas. */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class PersonasJobTest {

    @Test
    fun job28_addPersonaFromTheListReachesTheBackend() = AppDriver().use { d ->
        val me = d.signIn()
        d.open(PersonaListAllActivity.createIntent(d.app))
        assertTrue(d.waitFor { d.textView("Bookworm") != null })
        var cell: View? = d.textView("Bookworm")
        while (cell !is PersonaListAllCell) cell = cell!!.parent as View
        cell.findViewById<View>(R.id.persona_list_all_cell_add_image_id).performClick()
        assertTrue(d.waitFor { d.tree("userProfile/$me/core").contains("\"personaIds\":\"1,2,3\"") })
    }
}
