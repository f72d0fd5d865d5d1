/*
 * Robolectric tests that drive the app through an AppDriver, which is opened in a use block so it
 * is closed when each test ends, even when the test fails. Each test seeds users and jots through
 * the driver's backend, opens a screen by intent, taps views and then polls with waitFor until the
 * screen or the stored backend data shows the expected result. The adult-content test must follow
 * a strict order: the backend change is confirmed, then the app's own copy of the setting, then
 * the wall is reopened. startClassQuiz is the shared path into the hero-class quiz for both quiz
 * tests.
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
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.sync.UserSyncService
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

/** A profile, editing one's headline and relationship status, the hero-class quiz. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class ProfileTest {

    @Test
    fun anotherUsersProfileShowsTheirNameAndWall() = AppDriver().use { d ->
        val bob = d.user("bob@example.com", "Bob", "Stone")
        // Bob's jot is stored before the app starts, so it is already on his wall the first time
        // the profile opens.
        d.backend.call(bob, "/folio/createjot", mapOf("text" to "Rye loaf, second try"))
        d.start()
        d.open(NewProfileActivity.createIntent(d.app, bob))
        // The first argument is the failure message, so a failing run prints every text that was
        // on screen at that moment.
        assertTrue(d.texts().toString(), d.waitFor { d.texts().any { it.contains("Bob") } })
        d.settle(2000)
        // This fails the test if the jot's text is never reached while scrolling, which is how the
        // wall's content is checked.
        d.scrollToText("Rye loaf, second try")
        d.screenshot(java.io.File("target/shots/profile_wall_other.png"))
    }

    @Test
    fun theJotsPersonaFilterStaysOpenWhenTheScreenTurns() = AppDriver().use { d ->
        val me = d.start()
        d.backend.call(me, "/folio/createjot", mapOf("text" to "Rye loaf, second try"))
        val profile = d.open(NewProfileActivity.createIntent(d.app, me))
        d.settle(2000)
        d.scrollTo(ViewIds.personaSelectorView).performClick()
        d.settle(500)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.personasFilterRecyclerView).isShown)
        // The phone turns with the filter open: the profile is made again, the filter still on it.
        d.controllers.last { it.get() === profile }.recreate()
        d.settle(1000)
        // The latest dialog is looked up again after recreation, so this passes only if the
        // rebuilt screen shows its filter list too.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.personasFilterRecyclerView).isShown)
    }

    @Test
    fun anotherUsersAdultJotLeavesTheirWallOnceAdultContentIsOff() = AppDriver().use { d ->
        val dana = d.user("dana@example.com", "Dana", "Reed")
        d.backend.call(dana, "/folio/createjot", mapOf("text" to "Rye loaf at dawn"))
        // Only this second jot carries a personaIds value, and it is the one expected to leave the
        // wall. The first jot proves that the wall loaded at all.
        d.backend.call(dana, "/folio/createjot", mapOf("text" to "Late night out", "personaIds" to "60"))
        val me = d.signIn()
        // on before the app starts: a fetch of my profile that the start begins before the change would bring the old value back
        UserSyncService.setAllowAdultContent(true)
        assertTrue(d.waitFor { d.tree("userProfile/$me/core").contains("\"allowAdultContent\":true") })
        d.launch()
        assertTrue(d.waitFor(30000) { d.current is com.hello.hello.main.ParentActivity })
        // the start's fetches of my profile bring the setting in
        assertTrue(d.waitFor { UserDataManager.getInstance().isAllowAdultContent })
        d.open(NewProfileActivity.createIntent(d.app, dana))
        assertTrue(d.texts().toString(), d.waitFor { d.texts().any { it.contains("Dana") } })
        // a loaded run may bring the wall's jots in later than the scroll gives up
        assertTrue(d.waitFor(30000) { runCatching { d.scrollToText("Late night out") }.isSuccess })
        // Closing the profile before switching the setting off makes the next open build a new
        // wall instead of showing the one already loaded.
        d.current!!.finish()
        UserSyncService.setAllowAdultContent(false)
        assertTrue(d.waitFor { d.tree("userProfile/$me/core").contains("\"allowAdultContent\":false") })
        // the app holds the new setting from the call on, before its request is answered
        assertTrue(d.waitFor { !UserDataManager.getInstance().isAllowAdultContent })
        d.open(NewProfileActivity.createIntent(d.app, dana))
        assertTrue(d.texts().toString(), d.waitFor { d.texts().any { it.contains("Dana") } })
        assertTrue(d.waitFor(30000) { runCatching { d.scrollToText("Rye loaf at dawn") }.isSuccess })
        // This exact-text check runs only after the plain jot has been reached, so the adult jot's
        // absence is judged on a loaded wall.
        assertFalse(d.texts().toString(), d.texts().contains("Late night out"))
    }

    @Test
    fun editHeadlineWithinItsLimitAndRelationshipStatus() = AppDriver().use { d ->
        val me = d.start()
        d.open(NewProfileActivity.createIntent(d.app, me))
        d.settle(2000)
        d.scrollTo(R.id.descriptionTextView).performClick()
        d.settle(500)
        val dialog = ShadowDialog.getLatestDialog()
        val input = dialog.findViewById<TextView>(R.id.textDialogEditView)
        input.text = "x".repeat(130)
        // The field keeps at most 120 characters, so a paste of 130 characters ends up as 120.
        assertEquals(120, input.text.length)
        // The counter must read the app's own count string filled in with 120 and 120, which shows
        // that the limit has been reached.
        assertEquals(d.app.getString(R.string.common_char_out_of_char_count).format(120, 120), dialog.findViewById<TextView>(R.id.textDialogCharCount).text.toString())
        input.text = "Baker of bread"
        confirmDialog()
        // The new headline is expected in the backend user's "headlines" object under the key "0".
        // A missing object gives null, which keeps the wait polling.
        assertTrue(d.waitFor { d.backend.user(me).getAsJsonObject("headlines")?.get("0")?.asString == "Baker of bread" })
        d.scrollTo(R.id.relationshipTextView).performClick()
        d.settle(500)
        val options = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.radioDialogOptionsList)
        // The options list is indexed by the enum's ordinal, so this relies on the rows being laid
        // out in enum order.
        options.getChildAt(com.hello.hello.enums.UserRelationshipStatus.COMMITTED.ordinal).performClick()
        confirmDialog()
        assertTrue(d.waitFor { d.backend.user(me).get("relationshipStatus")?.asString == "COMMITTED" })
    }

    @Test
    fun classQuizFromMyProfileSetsMyHeroClass() = AppDriver().use { d ->
        val me = startClassQuiz(d)
        // One agree tap per question in the quiz's string array answers the whole quiz.
        repeat(d.app.resources.getStringArray(R.array.hello_class_quiz_questions).size) {
            d.current!!.findViewById<View>(R.id.agreeButton).performClick()
            d.settle(800)
        }
        // The backend only gains a heroClass field once the finished quiz has been sent, which can
        // take up to 20 seconds.
        assertTrue(d.waitFor(20000) { d.backend.user(me).has("heroClass") })
        // The safe call with == true treats a missing button as not shown, so the wait keeps
        // polling instead of failing.
        assertTrue(d.waitFor { d.current!!.findViewById<View>(ViewIds.viewClassButton)?.isShown == true })
    }

    /** Starts the app and takes the class quiz from the user's own profile; the user's id. */
    private fun startClassQuiz(d: AppDriver): String {
        val me = d.start()
        d.open(NewProfileActivity.createIntent(d.app, me))
        d.settle(2000)
        // The class box is reached by scrolling the profile; tapping it is expected to open
        // ClassQuizActivity, which the next step waits for.
        d.scrollTo(ViewIds.profileClassOuterBox).performClick()
        assertTrue(d.waitFor { d.current is com.hello.hello.profile.hero_class.ClassQuizActivity })
        d.settle(500)
        d.current!!.findViewById<View>(R.id.takeQuizButton).performClick()
        d.settle(1000)
        return me
    }

    @Test
    fun lastQuizQuestionShowsNoNextArrowAfterSteppingBack() = AppDriver().use { d ->
        val me = startClassQuiz(d)
        val count = d.app.resources.getStringArray(R.array.hello_class_quiz_questions).size
        // With count - 1 agree taps the quiz stops on the last question. With 10 questions, 9 taps
        // land on question 10.
        repeat(count - 1) {
            d.current!!.findViewById<View>(R.id.agreeButton).performClick()
            d.settle(800)
        }
        // On the last question: back one, then forward again with the arrow.
        d.current!!.findViewById<View>(R.id.previousQuestionButton).performClick()
        d.settle(800)
        // The arrow must be shown before it is clicked, because after stepping back the quiz is no
        // longer on its last question.
        d.current!!.findViewById<View>(R.id.nextQuestionButton).also { assertTrue(it.isShown) }.performClick()
        d.settle(800)
        // With 10 questions the counter must read "10 / 10".
        assertEquals("$count / $count", d.current!!.findViewById<TextView>(R.id.questionCountTextView).text.toString())
        assertFalse("next arrow shown on the last question", d.current!!.findViewById<View>(R.id.nextQuestionButton).isShown)
    }
}
