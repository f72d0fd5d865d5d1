/*
 * Robolectric tests that drive the app through AppDriver against the local backend and check
 * persona 1's folio: its members list, its jots and communities tab, the member search, and that
 * closing the folio ends its realtime watches. Each test opens its own AppDriver in use, seeds
 * users, jots or communities through backend calls, starts the app, then opens
 * PersonaFolioActivity by intent on top of the main screen. The watch tests count the backend's
 * recorded "/__rtdb" calls by path after the folio closes, post new data, and require the count to
 * stay the same.
 */
package com.hello.hello.people

import android.widget.TextView
import com.hello.application.R
import com.hello.hello.personas.PersonaFolioActivity
import com.hello.hello.personas.PersonaMembersSearchActivity
import com.hello.hello.start.AppDriver
import com.hello.hello.start.ShadowGoogleApiAvailability
import com.hello.hello.start.ShadowGoogleApiAvailabilityLight
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** A persona's folio, its members, and the search over them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class PersonaFolioTest {

    /**
     * Needs the receiver signed in and on the main screen (start) first, since the folio is opened
     * by intent over it. It waits for a text containing "Foodie" before scrolling, so scrollTo
     * does not search a folio whose content has not loaded yet.
     */
    private fun AppDriver.openMembers() {
        settle(3000)
        open(PersonaFolioActivity.createIntent(app, 1))
        assertTrue(texts().toString(), waitFor { texts().any { it.contains("Foodie") } })
        // scrollTo scrolls every shown RecyclerView down 300 px at a time, up to 40 rounds, and
        // fails with the label's resource entry name if it never shows.
        scrollTo(R.id.personaMembersInfoLabel).performClick()
        settle(2000)
    }

    @Test
    fun personaFolioListsTheMembersOfThePersona() = AppDriver().use { d ->
        d.user("bob29@example.com", "Bob", "Stone")
        // Bob is created before the app starts, so he already exists on the backend when the
        // members tab loads.
        d.start()
        d.openMembers()
        assertTrue(d.texts().toString(), d.waitFor { d.texts().any { it.contains("Bob") } })
    }

    @Test
    fun personaFolioListsItsJotsAndItsCommunitiesTab() = AppDriver().use { d ->
        val bob = d.user("bob29j@example.com", "Bob", "Stone")
        // Bob's jot is posted to persona 1 through personaIds "1" before the app starts, so it is
        // there on the folio's first load.
        d.backend.call(bob, "/folio/createjot", mapOf("text" to "Sourdough at dawn", "personaIds" to "1"))
        localbackend.CommunitySeed.create(d.backend, bob, "Bread Club")
        val (folio, page) = openPersonaCommunities(d)
        // Width above 0 demands a laid-out row, not just a view in the tree; textView only matches
        // shown TextViews and searches under the tab's page alone.
        assertTrue(d.texts().toString(), d.waitFor { d.textView("Bread Club", page)?.let { it.width > 0 } == true })
        assertTrue(d.texts().toString(), d.textView(d.app.getString(R.string.common_top_community), page)?.let { it.width > 0 && it.height > 0 } == true)
        d.screenshot(File("target/shots/persona_folio_communities.png"))
        // Back on the folio is expected to leave the jots reachable; scrollToText then demands the
        // jot have a size and a visible rectangle on screen.
        folio.onBackPressed()
        d.settle(1000)
        d.scrollToText("Sourdough at dawn")
        d.screenshot(File("target/shots/persona_folio_jots.png"))
    }

    @Test
    fun closingThePersonaFolioStopsWatchingItsJots() = AppDriver().use { d ->
        val bob = d.user("bob29w@example.com", "Bob", "Stone")
        val post = d.backend.call(bob, "/folio/createjot", mapOf("text" to "Rye at noon", "personaIds" to "1"))
        // The createjot answer is searched for a "jotId" JSON string: a body holding "jotId":"abc"
        // gives abc. The !! fails the test when the answer has no such field.
        val jotId = Regex("\"jotId\":\"([^\"]+)\"").find(post)!!.groupValues[1]
        d.start()
        d.settle(3000)
        // the home screen's feed, which watches the same jot, is closed first
        d.current!!.finish()
        d.settle(1000)
        val folio = d.open(PersonaFolioActivity.createIntent(d.app, 1))
        // Counts every recorded "/__rtdb" call whose path contains part; a call with no path reads
        // as an empty string and never matches.
        fun watched(part: String) = d.backend.calls("/__rtdb").count { part in it["path"].orEmpty() }
        val parts = listOf("jots/personaAdded/1/", "jots/modified/$jotId")
        // Both watches must appear at least once before the folio closes; otherwise the equality
        // at the end would hold with nothing ever watched.
        assertTrue(d.waitFor(10000) { parts.all { watched(it) > 0 } })
        d.settle(1000)
        folio.finish()
        d.settle(1000)
        // One count per part, in the order of parts, compared as whole lists at the end.
        val before = parts.map { watched(it) }
        // a second jot in the persona, and a heart on the first
        d.backend.call(bob, "/folio/createjot", mapOf("text" to "Spelt at dusk", "personaIds" to "1"))
        // The new jot changes persona 1's list and Cora's heart changes the first jot, so each
        // would reach one of the two watched paths if it were still live.
        d.backend.call(d.user("cora29w@example.com", "Cora", "Fox"), "/folio/addjotheart", mapOf("targetId" to jotId))
        d.settle(2000)
        assertEquals(before, parts.map { watched(it) })
    }

    @Test
    fun turningThePersonaFolioThenClosingItStopsWatchingItsJots() = AppDriver().use { d ->
        val bob = d.user("bob29t@example.com", "Bob", "Stone")
        d.backend.call(bob, "/folio/createjot", mapOf("text" to "Rye at dawn", "personaIds" to "1"))
        d.start()
        d.settle(3000)
        // the home screen's feed is closed first
        d.current!!.finish()
        d.settle(1000)
        val folio = d.open(PersonaFolioActivity.createIntent(d.app, 1))
        fun watched() = d.backend.calls("/__rtdb").count { "jots/" in it["path"].orEmpty() }
        assertTrue(d.waitFor(10000) { watched() > 0 })
        // the phone turns: the folio is made again; a jot is posted to the persona while it shows
        val controller = d.controllers.last { it.get() === folio }
        controller.recreate()
        d.settle(2000)
        // The jot is posted only after the rebuild, so the watch on its modified path can only
        // come from the rebuilt folio; the next line waits up to 15 s for it.
        val post = d.backend.call(bob, "/folio/createjot", mapOf("text" to "Oats at noon", "personaIds" to "1"))
        val jotId = Regex("\"jotId\":\"([^\"]+)\"").find(post)!!.groupValues[1]
        assertTrue(d.waitFor(15000) { d.backend.calls("/__rtdb").any { "jots/modified/$jotId" in it["path"].orEmpty() } })
        d.settle(1000)
        controller.get().finish()
        d.settle(1000)
        // Counts any path containing "jots/"; it must not grow once another jot is posted after
        // the rebuilt folio finished.
        val before = watched()
        d.backend.call(bob, "/folio/createjot", mapOf("text" to "Barley at dusk", "personaIds" to "1"))
        d.settle(2000)
        assertEquals(before, watched())
    }

    /** Starts the app, opens persona 1's folio and its communities tab: the folio and the tab's page. */
    private fun openPersonaCommunities(d: AppDriver): Pair<android.app.Activity, android.view.View> {
        d.start()
        d.settle(3000)
        val folio = d.open(PersonaFolioActivity.createIntent(d.app, 1))
        d.settle(3000)
        d.scrollTo(R.id.personaCommunitiesInfoLabel).performClick()
        d.settle(2000)
        // single() fails if the tab tap left no PersonaCommunitiesFragment or more than one, and
        // requireView fails if that fragment has no view yet.
        val page = (folio as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<com.hello.hello.personas.PersonaCommunitiesFragment>().single().requireView()
        return folio to page
    }

    @Test
    fun tappingTheCommunitiesTabsHeaderOpensNoCommunity() = AppDriver().use { d ->
        val bob = d.user("bob29h@example.com", "Bob", "Stone")
        localbackend.CommunitySeed.create(d.backend, bob, "Rye Circle")
        val (folio, page) = openPersonaCommunities(d)
        assertTrue(d.texts().toString(), d.waitFor { d.textView("Rye Circle", page)?.let { it.width > 0 } == true })
        // The section's title row is no community: tapping it leaves the user on the persona's communities.
        var header: android.view.View? = d.textView(d.app.getString(R.string.common_top_community), page)
        // Walks up the parents from the header text until a CommunityTitleView; if the root is
        // reached first, the cast throws and the test fails.
        while (header !is com.hello.hello.communities.fragments.CommunityTitleView) header = header!!.parent as android.view.View
        header.performClick()
        // waitFor must give false for the whole 3000 ms: no community folio opens, and the persona
        // folio is still the current activity.
        assertFalse(d.waitFor(3000) { d.current is com.hello.hello.communities.community_folio.CommunityFolioActivity })
        assertTrue(d.current === folio)
    }

    @Test
    fun memberSearchFindsByNameFromTheMinimumLength() = AppDriver().use { d ->
        d.user("cora30@example.com", "Cora", "Fox")
        d.start()
        d.openMembers()
        // The search screen opens through the options menu item searchButton, clicked through
        // Robolectric's shadow of the current activity.
        shadowOf(d.current!!).clickMenuItem(R.id.searchButton)
        assertTrue(d.waitFor { d.current is PersonaMembersSearchActivity })
        val input = d.current!!.findViewById<TextView>(R.id.search_bar_view_search_text)
        // Two letters must show no match even after 2.5 s, while three letters must find Fox, so
        // three characters is the length the search is held to.
        input.text = "Co"
        d.settle(2500)
        assertFalse(d.texts().any { it.contains("Fox") })
        input.text = "Cor"
        assertTrue(d.texts().toString(), d.waitFor { d.texts().any { it.contains("Fox") } })
    }
}
