/*
 * Robolectric tests for people search that drive SearchActivity through an AppDriver, which is
 * closed at the end of each use block. The name test checks each screen state in turn: first the
 * prompt only, then a two-letter query with no results, then a three-letter query that finds the
 * user. The criteria test seeds three users with home locations through the backend, picks a
 * persona icon and searches. It then checks both the listed rows and the parameters recorded on
 * the backend's last searchbycriteria call.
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

/** People search by name and by persona and distance. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class SearchTest {

    @Test
    fun searchByNameListsTheUserAndShortQueriesSearchNothing() = AppDriver().use { d ->
        d.user("bob@example.com", "Bob", "Stone")
        d.signIn()
        d.open(SearchActivity.createIntent(d.app))
        d.settle(1000)
        // one state at a time: before a search only the filter prompt, no results' footer, no connection problem
        val problem = d.app.getString(R.string.generic_connection_issue_empty_state_header)
        val footer = d.app.getString(R.string.potentials_friend_not_found)
        val prompt = d.current!!.findViewById<View>(ViewIds.searchButton)
        // All three conditions must hold at once: the prompt is shown with a real height, and
        // neither the connection-problem header nor the not-found footer appears in any text.
        assertTrue(d.texts().toString(), prompt.isShown && prompt.height > 0 && d.texts().none { problem in it || footer in it })
        val input = d.current!!.findViewById<TextView>(ViewIds.searchBarEditText)
        // A two-letter query gets a fixed 2500 ms to show results; the assertion below expects
        // none.
        input.text = "Bo"
        d.settle(2500)
        assertFalse(d.texts().any { it.contains("Bob Stone") })
        input.text = "Bob"
        // the found user's row (the search field itself shows "Bob"), in place of the prompt
        assertTrue(d.texts().toString(), d.waitFor { d.texts().any { it.contains("Bob Stone") } })
        // The prompt view captured before the search must now be hidden, and the
        // connection-problem header must still be absent.
        assertTrue(!prompt.isShown && d.texts().none { problem in it })
    }

    @Test
    fun findPeopleByPersonaAndDistanceListsOnlyNearbyMembers() = AppDriver().use { d ->
        d.user("eve40@example.com", "Eve", "Moss")
        d.user("finn40@example.com", "Finn", "Hale")
        d.start("ann40@example.com")
        // Ann and Eve share home location 1001 and Finn gets 1002, so a local search from Ann
        // should list Eve but not Finn.
        d.callAs("ann40@example.com", "/user/sethomelocation", "locationId=1001")
        d.callAs("eve40@example.com", "/user/sethomelocation", "locationId=1001")
        d.callAs("finn40@example.com", "/user/sethomelocation", "locationId=1002")
        d.open(SearchActivity.createIntent(d.app))
        d.settle(1000)
        val personas = d.current!!.findViewById<View>(ViewIds.filterPersonasView)
        // Only a shown icon with personaId 1 is clicked, so a hidden copy with the same id is
        // skipped.
        views(personas).first { it is com.hello.hello.helpers.views.PersonaIconView && it.personaId == 1 && it.isShown }.performClick()
        d.settle(300)
        d.current!!.findViewById<View>(ViewIds.searchButton).performClick()
        assertTrue(d.texts().toString(), d.waitFor { d.texts().any { it.contains("Eve") } })
        // Finn's absence is checked only after Eve's row has appeared, so the results have already
        // arrived.
        assertFalse(d.texts().any { it.contains("Finn") })
        d.screenshot(java.io.File("target/shots/search_criteria_results.png"))
        // The last recorded call is the one sent by the search button just clicked.
        val call = d.backend.calls("/user/searchbycriteria").last()
        assertEquals("LOCAL", call["distance"])
        // The personaIds value is checked by substring, so any value text containing "1" passes.
        assertTrue(call.toString(), call["personaIds"]!!.contains("1"))
    }
}
