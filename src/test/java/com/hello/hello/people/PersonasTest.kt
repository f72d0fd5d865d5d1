/*
 * Robolectric tests of the list of all personas (PersonaListAllActivity): adding one from its row,
 * removing one from the strip of icons, and the adult-content and persona-limit dialogs. These
 * tests only sign in and open the list by intent, without launching the app. Effects are checked
 * on the backend by reading userProfile/<id>/core through tree and matching its personaIds string,
 * or by counting /user/activatepersona calls. Rows are reached by walking up from a name's
 * TextView to its PersonaListAllCell, scrolling the lists when the name is not on screen yet.
 */
package com.hello.hello.people

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.friends.FriendsActivity
import com.hello.hello.personas.LimitedPersonasDialog
import com.hello.hello.personas.PersonaFolioActivity
import com.hello.hello.personas.PersonaListAllActivity
import com.hello.hello.personas.PersonaListAllCell
import com.hello.hello.personas.PersonasView
import com.hello.hello.service.sync.UserSyncService
import com.hello.hello.settings.SettingsActivity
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

/** Adding and removing personas on the list of all personas, and its limit and adult checks. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class PersonasTest {

    @Test
    fun addPersonaFromTheListReachesTheBackend() = AppDriver().use { d ->
        val me = d.signIn()
        d.open(PersonaListAllActivity.createIntent(d.app))
        assertTrue(d.waitFor { d.textView("Bookworm") != null })
        d.settle(1000)
        d.screenshot(java.io.File("target/shots/persona_list.png"))
        var cell: View? = d.textView("Bookworm")
        // Walks up the parents to the row; the cast throws and fails the test if the root is
        // reached first.
        while (cell !is PersonaListAllCell) cell = cell!!.parent as View
        val add = cell.findViewById<View>(R.id.persona_list_all_cell_add_image_id)
        // Before the add, the row shows a shown "Add" TextView exactly as wide as the add control.
        assertTrue(views(cell).any { it is TextView && it.text.toString() == "Add" && it.isShown && it.width == add.width })
        add.performClick()
        // After the tap, personaIds reads "1,2,3", with Bookworm's id added at the end.
        assertTrue(d.waitFor { d.tree("userProfile/$me/core").contains("\"personaIds\":\"1,2,3\"") })
        // Added, the row's add control (its shape and its word) is gone.
        assertTrue(d.waitFor { views(d.cell("Bookworm")).none { it is TextView && it.text.toString() == "Add" && it.isShown && it.width > 0 } })
    }

    /** The list's row of [name], scrolled into view. */
    private fun AppDriver.cell(name: String): PersonaListAllCell {
        repeat(30) {
            var v: View? = textView(name)
            while (v != null && v !is PersonaListAllCell) v = v.parent as? View
            if (v is PersonaListAllCell) return v
            views(current!!.window.decorView).filterIsInstance<androidx.recyclerview.widget.RecyclerView>().forEach { it.scrollBy(0, 300) }
            settle(100)
        }
        error("no persona row $name: " + texts())
    }

    private fun AppDriver.tapAdd(name: String) {
        cell(name).findViewById<View>(R.id.persona_list_all_cell_add_image_id).performClick()
        // The fixed 500 ms lets a dialog opened by the tap come up before dialog is read.
        settle(500)
    }

    /**
     * A getter, so every use reads the latest dialog: after a new tap it refers to the newest one.
     * The cast fails if that dialog is not an appcompat AlertDialog.
     */
    private val dialog get() = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog

    @Test
    fun removePersonaFromTheStripReachesTheBackend() = AppDriver().use { d ->
        val me = d.signIn()
        d.open(PersonaListAllActivity.createIntent(d.app))
        val strip = d.current!!.findViewById<PersonasView>(R.id.persona_list_all_fragment_personas_view_id)
        // Waits until the strip is shown and holds a shown icon for persona 2.
        assertTrue(d.waitFor { strip.isShown && strip.personaIconViews.any { it.personaId == 2 && it.isShown } })
        // Tapping persona 2's icon removes it: personaIds drops to "1", and Gamer's row shows its
        // add control again.
        strip.personaIconViews.first { it.personaId == 2 }.performClick()
        assertTrue(d.waitFor { d.tree("userProfile/$me/core").contains("\"personaIds\":\"1\"") })
        assertTrue(d.waitFor { d.cell("Gamer").findViewById<View>(R.id.persona_list_all_cell_add_image_id).isShown })
    }

    @Test
    fun adultPersonaNeedsAdultContentAndItsIntroAndTheListHoldsFivePersonas() = AppDriver().use { d ->
        val me = d.signIn()
        // added() counts only the activatepersona calls made since this test began.
        val before = d.backend.calls("/user/activatepersona").size // the backend is shared by the class's tests
        fun added() = d.backend.calls("/user/activatepersona").size - before
        d.open(PersonaListAllActivity.createIntent(d.app))
        // Adult content off: the warning points to the settings, nothing is sent.
        d.tapAdd("Night Owl")
        // With adult content off, the positive button reads "Update settings" and leads to
        // SettingsActivity.
        assertEquals("Update settings", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(d.waitFor { d.current is SettingsActivity })
        UserSyncService.setAllowAdultContent(true) // what the settings' adult choice sends (it needs level 3)
        // The backend must show allowAdultContent true before the test leaves the settings, so the
        // next tap sees it.
        assertTrue(d.waitFor { d.tree("userProfile/$me/core").contains("\"allowAdultContent\":true") })
        d.current!!.finish()
        assertTrue(d.waitFor { d.current is PersonaListAllActivity })
        d.settle()
        // Adult content on, intro not seen: Back leaves it out, Explore opens its folio; neither adds it.
        d.tapAdd("Night Owl")
        // Back dismisses without adding; a second tap and the positive button then open the
        // persona's folio, and added() is still 0.
        assertEquals("Back", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        d.tapAdd("Night Owl")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(d.waitFor { d.current is PersonaFolioActivity })
        assertEquals(0, added())
        d.current!!.finish()
        assertTrue(d.waitFor { d.current is PersonaListAllActivity })
        // Intro seen: the next tap adds it.
        d.tapAdd("Night Owl")
        // Only after the folio was opened does a tap add Night Owl: personaIds becomes "1,2,60".
        assertTrue(d.waitFor { d.tree("userProfile/$me/core").contains("\"personaIds\":\"1,2,60\"") })
        // Five personas (and the base one): one more opens LimitedPersonasDialog and sends nothing.
        d.tapAdd("Pet Lover")
        d.tapAdd("Techie")
        // Three calls: Night Owl, Pet Lover and Techie.
        assertTrue(d.waitFor { added() == 3 })
        d.tapAdd("Traveler")
        // Traveler's tap shows a dialog whose view tree holds LimitedPersonasDialog; accepting it
        // closes the dialog, added() stays 3 and personaIds keeps its five ids.
        assertTrue(views(dialog.window!!.decorView).any { it is LimitedPersonasDialog })
        dialog.findViewById<View>(R.id.acceptButton)!!.performClick()
        d.settle(1000)
        assertFalse(dialog.isShowing)
        assertEquals(3, added())
        assertTrue(d.tree("userProfile/$me/core").contains("\"personaIds\":\"1,2,60,8,10\""))
    }
}
