/*
 * Robolectric UI tests that drive the signed-in app through an AppDriver talking to a
 * LocalBackend, covering the home tabs, side menu, feed, jot composer, jot detail and reporting. A
 * typical test signs in, seeds users and jots with backend calls, launches home, and then acts on
 * screen. shown() finds visible views by walking the current window, and tap() waits for a
 * clickable view, idles a second, clicks it and settles. Each test checks results both on screen
 * and in the backend's JSON replies or recorded calls. The shared state is the signed-in user id,
 * set once per test by signIn, and a companion counter that keeps the emails of created users
 * distinct across the class. signIn must run before any backend call made as me, and the seeding
 * comes before home() so that the first feed load already holds it.
 */
package com.hello.hello.folio

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Rect
import android.location.Location
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.google.android.material.tabs.TabLayout
import com.hello.application.R
import com.hello.hello.communities.fragments.CommunityFilterItemView
import com.hello.hello.communities.views.CommunityCell
import com.hello.hello.enums.Language
import com.hello.hello.communities.fragments.PersonaFilterChildItem
import com.hello.hello.communities.fragments.PersonaFilterItemView
import com.hello.hello.folio.jot.NewFolioCell
import com.hello.hello.folio.jot_composition.activities.NewJotComposeActivity
import com.hello.hello.folio.jot_detail.JotCommentCell
import com.hello.hello.folio.jot_detail.JotDetailActivity
import com.hello.hello.helpers.activities.ImageZoomActivity
import com.hello.hello.friends.FriendsActivity
import com.hello.hello.helpers.views.MentionsEditText
import com.hello.hello.helpers.views.NewUserCell
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.main.ParentActivity
import com.hello.hello.milestones.my_karma.MyKarmaActivity
import com.hello.hello.models.realm.RJot
import com.hello.hello.models.realm.RUser
import com.hello.hello.personas.PersonaFolioActivity
import com.hello.hello.profile.NewProfileActivity
import com.hello.hello.report.ReportActivity
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.UserPreferences
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.UserSyncService
import com.hello.hello.settings.SettingsActivity
import com.hello.hello.start.AppDriver
import com.hello.hello.start.ShadowGoogleApiAvailability
import com.hello.hello.start.ShadowGoogleApiAvailabilityLight
import com.hello.hello.start.ShadowLocationServices
import localbackend.CommunitySeed
import localbackend.LocalBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.io.ByteArrayOutputStream
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.Date

/** Home navigation, the feed, composing, reading, hearting, managing and reporting jots. */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
/**
 * Each test opens its own AppDriver in a use block, so the driver is closed even when an assertion
 * fails. The qualifiers above fix a 360 by 640 dp xhdpi screen, and every size and position check
 * in these tests is made against it.
 */
class HomeTest {

    /**
     * The signed-in user's id as returned by d.signIn. It is the caller of backend calls made on
     * the user's behalf and also a path segment in the watched-paths check. JUnit makes a fresh
     * instance per test, so it starts unset in each test.
     */
    private lateinit var me: String

    private fun signIn(d: AppDriver) {
        // Setting the start.log system property streams Robolectric's log to standard output for
        // this run.
        if (System.getProperty("start.log") != null) ShadowLog.stream = System.out
        me = d.signIn()
    }

    /** Starts the app signed in, from its launcher, and waits for the home screen. */
    private fun home(d: AppDriver): ParentActivity {
        // Tests that seed data as this user call signIn first. home only signs in when that has
        // not happened, so the seeding and the launch share one user.
        if (!::me.isInitialized) signIn(d)
        d.launch()
        // The failure message lists the texts on screen, which shows where the launch stopped when
        // ParentActivity is not reached within the 20000 passed to waitFor.
        assertTrue(d.texts().toString(), d.waitFor(20000) { d.current is ParentActivity })
        return d.current as ParentActivity
    }

    /**
     * Creates a jot through the backend as [user] and pulls jotId out of the JSON reply with a
     * regex. personaIds is left out of the request when null. The !! makes a reply without a jotId
     * fail the test.
     */
    private fun jotBy(d: AppDriver, user: String, text: String, personaIds: String? = null): String =
        Regex("\"jotId\":\"([^\"]+)\"").find(d.backend.call(user, "/folio/createjot",
            if (personaIds == null) mapOf("text" to text) else mapOf("text" to text, "personaIds" to personaIds)))!!.groupValues[1]

    /** Stores a plain picture of that size as the app's upload stores one; gives its image id. */
    private fun upload(d: AppDriver, user: String, name: String, w: Int, h: Int): String {
        // Renders a w by h bitmap filled with one colour and compresses it to PNG bytes in memory.
        // PNG is lossless, so the stored picture keeps exactly w by h, which the aspect checks
        // later rely on.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF4FC3F7.toInt()) }.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        (URL(d.backend.url() + "/__storage?name=$name").openConnection() as HttpURLConnection).run {
            // Reading responseCode makes HttpURLConnection send the PUT of the bytes to storage
            // under [name]. Its value is not checked.
            requestMethod = "PUT"; doOutput = true; outputStream.use { it.write(png) }; responseCode }
        // Registers the stored file with /image/cloudput as [user] and returns the id from the
        // reply. Tests pass this id as imageId to createjot.
        return Regex("\"id\":\"([^\"]+)\"").find(d.backend.call(user, "/image/cloudput", mapOf("fileName" to name)))!!.groupValues[1]
    }

    /**
     * Tests match substrings such as "numComments":1 in this raw JSON. The deletion check relies
     * on this call failing once the jot is gone.
     */
    private fun getJot(d: AppDriver, jotId: String) = d.backend.call(me, "/folio/v3getjot", mapOf("jotId" to jotId))

    private fun other(d: AppDriver) = d.backend.createUser("bob" + (++others) + "@example.com", LocalBackend.sha1("1234"), "Bob", "Ray")

    /**
     * Collects the matching shown views of the current activity's window, depth first, with a
     * parent before its children and children in index order. The last element is therefore the
     * deepest or latest in the tree. Returns an empty list when there is no current activity.
     */
    private fun shown(d: AppDriver, match: (View) -> Boolean): List<View> {
        val out = mutableListOf<View>()
        fun walk(v: View) {
            // isShown is false for every descendant of a view that is not shown, so pruning here
            // skips nothing that could match.
            if (!v.isShown) return
            if (match(v)) out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        d.current?.window?.decorView?.let { walk(it) }
        return out
    }

    /** Taps the last shown view with [id] on the top screen (the newest step's) once it takes taps (some buttons are armed 2 s after their step shows). */
    private fun tap(d: AppDriver, id: Int, match: (View) -> Boolean = { true }) {
        var v: View? = null
        // The search runs again on each check, so a view created after the tap call is still
        // found. Only a view with a click listener qualifies. On failure the message names the
        // id's resource entry and the texts on screen.
        assertTrue("no tappable " + d.app.resources.getResourceEntryName(id) + " in " + d.texts(),
            d.waitFor(8000) { v = shown(d) { it.id == id && match(it) }.lastOrNull(); v?.hasOnClickListeners() == true })
        // a user's taps are at least a second apart (the app drops a second tap on a view within 720 ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The assertion above passes only once v is set.
        v!!.performClick()
        // Settling 800 ms lets the click's effects, such as a new screen or dialog, land before
        // the next step.
        d.settle(800)
    }

    /** From the feed, the "+" opens the composer; [text] is typed and Next goes to the tag step. */
    private fun startJot(d: AppDriver, text: String) {
        tap(d, R.id.createButton)
        // single() fails the test if the composer shows no text field, or more than one.
        shown(d) { it.id == R.id.jot_compose_edit_text }.single().let { (it as TextView).text = text }
        tap(d, R.id.nextButton)
    }

    private fun inDialog(text: String): View? {
        // Depth-first search for a shown TextView whose whole text equals [text].
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Returns null when no dialog is showing or nothing matches, so callers use it both to
        // assert and to wait on a dialog.
        return ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { find(it) }
    }

    /** Clicks the view showing [text] in the latest dialog (a list item, a button, a row). */
    private fun clickInDialog(d: AppDriver, text: String) {
        // Fails at once if the latest showing dialog has no such text.
        var v: View = inDialog(text) ?: error("no '$text' in the dialog")
        while (true) {
            val parent = v.parent
            // List rows are clicked through their AdapterView at the row's position, so the list's
            // item listener runs. Otherwise the first view, self or ancestor, that has a click
            // listener is clicked. If none has one, casting the view root to View throws and the
            // test fails.
            if (parent is AdapterView<*>) { parent.performItemClick(v, parent.getPositionForView(v), 0); break }
            if (v.hasOnClickListeners()) { v.performClick(); break }
            v = parent as View
        }
        d.settle(800)
    }

    /**
     * A substring match against every text on screen, so a longer text containing [text] also
     * counts.
     */
    private fun showsText(d: AppDriver, text: String) = d.texts().any { text in it }

    /**
     * A view counts only when it is shown and both dimensions are positive. This catches views
     * that exist but are laid out at zero size.
     */
    private fun hasSize(v: View) = v.isShown && v.width > 0 && v.height > 0

    /** Shows the persona strip on the feed's filter: header -> "pick a persona". */
    private fun showPersonaStrip(d: AppDriver) {
        tap(d, R.id.personaFilterHeader)
        // a user-data update meanwhile (FolioFragment.onLifecycleReady) shows the strip without "pick a persona"
        fun pick() = shown(d) { it is PersonaFilterItemView && it.itemType == 2 }.singleOrNull()
        // Passes once either the item of itemType 2 or the strip itself is shown. pick() is
        // clicked only if it is still there, so both outcomes leave the strip showing.
        assertTrue(d.texts().toString(), d.waitFor(8000) { pick() != null || shown(d) { it.id == R.id.populated_personas }.isNotEmpty() })
        pick()?.performClick()
        d.settle(800)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun tabsAndSideMenuShow() = AppDriver().use { d ->
        val parent = home(d)
        // Two seconds let the user's data arrive before the check for the name "Ann Lee".
        d.settle(2000)
        assertTrue(d.texts().toString(), d.texts().contains("Ann Lee"))
        // the tab bar: its three tabs and the selected tab's name, at a usable size
        val tabs = parent.findViewById<TabLayout>(ViewIds.TAB_LAYOUT)
        val label = parent.findViewById<TextView>(R.id.swipe_nav_menu_label)
        // Clicks the i-th tab view directly, which is the i-th child of the TabLayout's first
        // child.
        fun selectTab(i: Int) { ((tabs.getChildAt(0) as ViewGroup).getChildAt(i)).performClick(); d.settle(800) }
        // The bar must be under a sixth of the window's height, and all three tabs must have a
        // size.
        assertTrue(tabs.height < parent.window.decorView.height / 6 && (0..2).all { hasSize(tabs.getTabAt(it)!!.view) })
        assertTrue(hasSize(label) && label.text == "My feed" && label.lineCount == 1)
        // the feed with its persona strip drawn
        showPersonaStrip(d)
        val strip = parent.findViewById<RecyclerView>(R.id.populated_personas)
        assertTrue(hasSize(strip) && strip.childCount > 0 && hasSize(parent.findViewById(R.id.createButton)))
        // Screenshots are written under target/shots. The NATIVE graphics mode on this test makes
        // them real renderings.
        d.screenshot(File("target/shots/feed_personas.png"))
        // the communities tab with its persona list drawn
        selectTab(2)
        assertTrue(label.text.toString(), hasSize(label) && label.text == "Communities" && label.lineCount == 1)
        tap(d, R.id.new_persona_filter_header)
        // The communities tab has its own header and filter item view. single() requires exactly
        // one item of itemType 2.
        shown(d) { it is CommunityFilterItemView && it.itemType == 2 }.single().performClick()
        d.settle(800)
        val communityStrip = parent.findViewById<RecyclerView>(R.id.personasFilterRecyclerView)
        assertTrue(hasSize(communityStrip) && communityStrip.childCount > 0)
        d.screenshot(File("target/shots/communities.png"))
        // the side menu: each row with its word, and Settings reached by scrolling and a tap
        selectTab(0)
        d.screenshot(File("target/shots/side_menu.png"))
        assertTrue(label.text == "My Hello" && label.lineCount == 1)
        // a user without a photo sees the placeholder picture
        assertTrue(parent.findViewById<ImageView>(ViewIds.profileImageView).drawable != null)
        // Each side-menu row must have a size, not merely exist.
        for (id in listOf(ViewIds.profileRow, ViewIds.messagesRow, ViewIds.allPersonaButton, ViewIds.potentailsRow, ViewIds.friendsRow, ViewIds.karmaRow))
            assertTrue(hasSize(parent.findViewById(id)))
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("Ann Lee", "Level 1", "Profile", "Messages", "Personas", "Potentials", "Friends", "Karma", "Search", "Settings")))
        val settings = parent.findViewById<View>(ViewIds.settingsIcon)
        // The settings icon sits three parents below the menu's ScrollView. Scrolling by the
        // content's full height reaches the bottom, because ScrollView clamps the offset.
        val menu = settings.parent.parent.parent as ScrollView
        menu.scrollTo(0, menu.getChildAt(0).height)
        d.settle(500)
        val seen = Rect()
        // A visible-rect height equal to the view's height shows that the icon is wholly on screen
        // and not cut off at an edge.
        assertTrue(hasSize(settings) && settings.getGlobalVisibleRect(seen) && seen.height() == settings.height)
        tap(d, ViewIds.settingsIcon)
        assertTrue(d.waitFor(8000) { d.current is SettingsActivity })
        d.current!!.onBackPressed()
        // Back from Settings must return to the same ParentActivity instance (===), not a new one.
        assertTrue(d.waitFor(8000) { d.current === parent })
        // Friends, back, then another row: the fragments that Friends showed are no longer called
        tap(d, ViewIds.friendsRow)
        assertTrue(d.waitFor(8000) { d.current is FriendsActivity })
        d.current!!.onBackPressed()
        assertTrue(d.waitFor(8000) { d.current === parent })
        tap(d, ViewIds.karmaRow)
        assertTrue(d.waitFor(8000) { d.current is MyKarmaActivity })
    }

    @Test
    fun backOnTheFeedTwiceWithinOneAndAHalfSecondsLeaves() = AppDriver().use { d ->
        val parent = home(d)
        d.settle(1000)
        // Toasts are counted relative to those already shown, because ShadowToast's count includes
        // earlier ones.
        val toasts = ShadowToast.shownToastCount()
        parent.onBackPressed()
        // 1700 ms is past the 1.5 s window, so the next press counts as a new first press and
        // toasts again.
        d.settle(1700)
        parent.onBackPressed()
        // a second press after 1.5 s only warns again
        assertEquals(toasts + 2, ShadowToast.shownToastCount())
        assertFalse(shadowOf(parent).isTaskMovedToBack)
        // No time passes after the second press, so this third press falls inside its window and
        // moves the task to the back without a new toast.
        parent.onBackPressed()
        assertTrue(shadowOf(parent).isTaskMovedToBack)
        assertEquals(toasts + 2, ShadowToast.shownToastCount())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun feedListsBackendJotsAndFiltersByPersona() = AppDriver().use { d ->
        signIn(d)
        val bob = other(d)
        // The jots are created before home() with persona ids 1 and 2, which the filter later
        // separates.
        jotBy(d, bob, "Sunny day at the lake", "1")
        jotBy(d, bob, "Rainy night in town", "2")
        home(d)
        // the newest on top
        assertTrue(d.texts().toString(), d.waitFor(8000) { showsText(d, "Rainy night in town") })
        // the jot's row shows with a size: its text, then its heart, comment and options controls side by side
        val cell = shown(d) { it is NewFolioCell }.first()
        val text = cell.findViewById<View>(ViewIds.jotContentText)
        val controls = listOf(ViewIds.folioCellJotHeartedIcon, ViewIds.folioCellJotCommentedIcon, ViewIds.folioCellJotOptionsIcon).map { cell.findViewById<View>(it) }
        // The screen y of a view's top edge.
        fun top(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }[1]
        // The three controls must share one top, and each must start at or below the text's bottom
        // edge.
        assertTrue(hasSize(cell) && hasSize(text) && controls.all { hasSize(it) && top(it) == top(controls[0]) && top(it) >= top(text) + text.height })
        d.screenshot(File("target/shots/feed.png"))
        // the persona filter: header -> "pick a persona" -> persona 1
        showPersonaStrip(d)
        // a persona icon's layers lie on one another: its mark inside its circle
        val icon = shown(d) { it is PersonaFilterChildItem }.first().findViewById<View>(ViewIds.personaIcon)
        // The part of the view visible on screen, in window coordinates.
        fun box(v: View) = Rect().also { v.getGlobalVisibleRect(it) }
        val circle = box(icon.findViewById(R.id.personaIconBackgroundView))
        val mark = box(icon.findViewById(R.id.personaIconForegroundView))
        // The mark must have height and lie inside the circle, and the circle must be no taller
        // than the icon.
        assertTrue("$circle $mark", hasSize(icon) && mark.height() > 0 && circle.contains(mark) && circle.height() <= icon.height)
        shown(d) { it is PersonaFilterChildItem && it.personaId == 1 }.first().performClick()
        // After choosing persona 1, only the jot tagged with 1 may remain in the feed.
        assertTrue(d.texts().toString(), d.waitFor(8000) { showsText(d, "Sunny day at the lake") && !showsText(d, "Rainy night in town") })
    }

    @Test
    fun composeAndPostAJot() = AppDriver().use { d ->
        home(d)
        d.settle(1000)
        tap(d, R.id.createButton)
        // tap has already settled, so the composer is the current activity right after it.
        assertTrue(d.current is NewJotComposeActivity)
        shown(d) { it.id == R.id.jot_compose_edit_text }.single().let { (it as TextView).text = "My first jot" }
        tap(d, R.id.nextButton)
        // step 2: tag one of my personas
        val persona = shown(d) { it is PersonaIconView && it.id == R.id.personas_view_id_1 }.last() as PersonaIconView
        persona.performClick()
        tap(d, R.id.nextButton)
        tap(d, R.id.postTextView)
        assertTrue(d.waitFor(8000) { "My first jot" in d.backend.call(me, "/folio/v3list", mapOf()) })
        val posted = d.backend.call(me, "/folio/v3list", mapOf())
        // The posted jot's personaId array must hold exactly the tagged persona's id.
        assertTrue(posted, "\"personaId\":[" + persona.personaId + "]" in posted)
        assertTrue(d.texts().toString(), d.waitFor(8000) { d.current is ParentActivity && showsText(d, "My first jot") })
    }

    @Test
    @Config(shadows = [ShadowLocationServices::class], instrumentedPackages = ["com.google.android.gms.location"])
    fun aJotWithoutCommunityGoesOutInThePickedLanguageWithTheLocation() = AppDriver().use { d ->
        signIn(d)
        // The languages are set on the backend before launch. The wait below confirms that
        // UserDataManager has picked up Spanish before composing starts.
        d.backend.call(me, "/user/setlanguage", mapOf("primaryLanguage" to "en", "additionalLanguages" to "es"))
        home(d)
        assertTrue(d.waitFor(8000) { Language.SPANISH in UserDataManager.getInstance().additionalLanguages })
        startJot(d, "Hola")
        // startJot already pressed Next once, so this second press reaches the last step with its
        // language spinner.
        tap(d, R.id.nextButton)
        val spinner = shown(d) { it.id == R.id.languageSpinner }.last() as Spinner
        // Item 1 of the spinner must be Spanish for the selection below to pick it.
        assertEquals(Language.SPANISH, spinner.adapter.getItem(1))
        spinner.setSelection(1)
        d.settle(300)
        // location tracking on, with the permission held and a last known location
        ShadowLocationServices.last = Location("fused").apply { latitude = 45.5; longitude = -122.5 }
        shadowOf(d.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        UserPreferences.getInstance().trackLocation = true
        assertTrue(UserPreferences.getInstance().trackLocation)
        tap(d, R.id.postTextView)
        assertTrue(d.waitFor(8000) { d.backend.calls("/folio/createjot").any { it["text"] == "Hola" } })
        // calls() gives the recorded requests' parameters, and last() with text "Hola" picks this
        // test's post.
        val sent = d.backend.calls("/folio/createjot").last { it["text"] == "Hola" }
        assertEquals("es", sent["language"])
        // Latitude 45.5 and longitude -122.5 are expected scaled by a million, as 45500000 and
        // -122500000, inside mobileLocation.
        assertTrue(sent.toString(), sent["mobileLocation"].orEmpty().let { "45500000" in it && "-122500000" in it })
    }

    @Test
    fun aJotWhosePostWasRefusedShowsHowManyFriendsAreTaggedWhenItsLastStepIsReopened() = AppDriver().use { d ->
        signIn(d)
        val bob = other(d)
        // Each user adds the other before launch, so Bob is listed in the friend picker.
        d.backend.call(bob, "/friend/add", mapOf("targetUserId" to me))
        d.backend.call(me, "/friend/add", mapOf("targetUserId" to bob))
        home(d)
        d.settle(1000)
        startJot(d, "With Bob")
        tap(d, R.id.nextButton)
        assertTrue(d.waitFor(8000) { shown(d) { it.id == R.id.incognitoCheckBox }.isNotEmpty() })
        (shown(d) { it.id == R.id.incognitoCheckBox }.last() as CheckBox).performClick()
        d.settle(300)
        // the coins go on a persona unlock meanwhile, so the server refuses the incognito jot
        d.backend.call(me, "/community/purchaseunlock", mapOf("personaId" to "7"))
        tap(d, R.id.preview_jot_tag_friends_layout)
        assertTrue(d.texts().toString(), d.waitFor(8000) { shown(d) { it is NewUserCell }.isNotEmpty() })
        shown(d) { it is NewUserCell }.first().performClick()
        d.settle(300)
        tap(d, R.id.nextButton)
        tap(d, R.id.postTextView)
        // After the refusal dialog is dismissed with OK, Back then Next reopens the last step.
        assertTrue(d.waitFor(8000) { inDialog(d.app.getString(R.string.dialog_create_jot_too_many_too_fast_disabled_title)) != null })
        clickInDialog(d, d.app.getString(R.string.common_ok))
        tap(d, R.id.backButton)
        tap(d, R.id.nextButton)
        val label = shown(d) { it.id == R.id.folioCellJotTaggedLabel }.last() as TextView
        // The label is common_tagged_jot_label formatted with 1, for the one friend tagged before
        // the refused post. So the tag survives both the refusal and the reopening.
        assertEquals(String.format(d.app.getString(R.string.common_tagged_jot_label), 1), label.text.toString())
    }

    @Test
    fun postAJotWithAnImage() = AppDriver().use { d ->
        signIn(d)
        val file = File(d.app.cacheDir, "lake.png")
        // The picture is written to the app's cache dir and handed to the composer as a file Uri.
        file.outputStream().use { Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // the composer as the image cropper opens it
        d.open(NewJotComposeActivity.createIntentWithImage(d.app, Uri.fromFile(file)))
        shown(d) { it.id == R.id.jot_compose_edit_text }.single().let { (it as TextView).text = "At the lake" }
        // Two presses of Next pass through the tag step untouched to the last step.
        tap(d, R.id.nextButton)
        tap(d, R.id.nextButton)
        tap(d, R.id.postTextView)
        assertTrue(d.waitFor(15000) { "At the lake" in d.backend.call(me, "/folio/v3list", mapOf()) })
        val posted = d.backend.call(me, "/folio/v3list", mapOf())
        // The listing must mark the jot USER_PHOTO and carry some imageId.
        assertTrue(posted, "\"jotType\":\"USER_PHOTO\"" in posted && Regex("\"imageId\":\"[^\"]+\"").containsMatchIn(posted))
    }

    @Test
    fun composeChecks_captionCap_untaggedJotWarning_powerUpsBeyondCoins() = AppDriver().use { d ->
        signIn(d)
        d.open(NewJotComposeActivity.createIntent(d.app))
        val edit = shown(d) { it.id == R.id.jot_compose_edit_text }.single() as TextView
        // The text has five newlines and 400 x's. The field keeps three newlines and caps it at
        // 300 characters: "Hi" (2), three newlines (3) and "there " (6) make 11, leaving 289 x's.
        edit.text = "Hi\n\n\n\n\nthere " + "x".repeat(400)
        d.settle(300)
        assertEquals(300, edit.text.length)
        assertTrue(edit.text.startsWith("Hi\n\n\nthere x"))
        // a third untagged jot in a row is warned about
        UserPreferences.getInstance().consecutiveBaseOnlyPostCount = 2
        // The first Next leaves the text step. The second leaves the tag step with nothing picked,
        // which brings up the warning.
        tap(d, R.id.nextButton)
        tap(d, R.id.nextButton)
        assertTrue(inDialog(d.app.getString(R.string.jot_compose_no_tags_warning_title)) != null)
        clickInDialog(d, d.app.getString(R.string.common_continue))
        // power-ups that cost more coins than the user has (100): the second is refused with the buy-coins dialog
        assertTrue(d.waitFor(8000) { shown(d) { it.id == R.id.popularisCheckBox }.isNotEmpty() })
        val incognito = shown(d) { it.id == R.id.incognitoCheckBox }.last() as CheckBox
        val boost = shown(d) { it.id == R.id.popularisCheckBox }.last() as CheckBox
        incognito.performClick()
        d.settle(300)
        boost.performClick()
        d.settle(500)
        assertTrue(inDialog(d.app.getString(R.string.common_purchase_more_coins_popularis_dialog_text)) != null)
        // Only the refused box is unchecked, and the incognito box keeps its checked state.
        assertTrue(incognito.isChecked && !boost.isChecked)
    }

    @Test
    fun adultTagShowsTheGuidelinesUntilAgreed() = AppDriver().use { d ->
        signIn(d)
        // Adult content is allowed and persona 60 activated before launch, so its icon is offered
        // at the tag step.
        d.backend.call(me, "/user/setallowadultcontent", mapOf("allowAdultContent" to "true"))
        d.backend.call(me, "/user/activatepersona", mapOf("personaId" to "60"))
        home(d)
        d.settle(2000)
        startJot(d, "Late night")
        shown(d) { it is PersonaIconView && it.personaId == 60 }.last().performClick()
        val guidelines = d.app.getString(R.string.dialog_create_jot_adult_posting_explanation_title)
        tap(d, R.id.nextButton)
        assertTrue(inDialog(guidelines) != null)
        clickInDialog(d, d.app.getString(R.string.common_disagree))
        // Disagree keeps the user on the tag step, and no Post button is shown.
        assertTrue(shown(d) { it.id == R.id.postTextView }.isEmpty())
        tap(d, R.id.nextButton)
        clickInDialog(d, d.app.getString(R.string.common_agree))
        // Agree moves on to the last step and records hasLearnedAboutAdult in UserPreferences.
        assertTrue(d.waitFor(8000) { shown(d) { it.id == R.id.postTextView }.isNotEmpty() })
        assertTrue(UserPreferences.getInstance().hasLearnedAboutAdult)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theCommunityTabListsMyCommunityAndThePickedOneShowsOnTheLastStep() = AppDriver().use { d ->
        signIn(d)
        // The community is seeded on the backend with me in it, before launch.
        CommunitySeed.create(d.backend, me, "Garden Club")
        home(d)
        d.settle(1000)
        startJot(d, "Roses are out")
        // step 2: the community tab lists the community I am in
        tap(d, R.id.tagCommunityButton)
        assertTrue(d.texts().toString(), d.waitFor(8000) { showsText(d, "Garden Club") })
        d.screenshot(File("target/shots/compose_community_tab.png"))
        val cell = shown(d) { it is CommunityCell }.first()
        val name = cell.findViewById<TextView>(R.id.new_community_cell_name_text)
        // getGlobalVisibleRect returning true shows that the name is at least partly on screen,
        // not just laid out.
        assertTrue(name.text == "Garden Club" && name.getGlobalVisibleRect(Rect()))
        cell.performClick()
        d.settle(800)
        tap(d, R.id.nextButton)
        // step 3: the jot shows its community
        fun onLastStep(v: View) = generateSequence(v.parent) { it.parent }.any { (it as? View)?.id == R.id.jotComposePowerUpCell }
        assertTrue(d.texts().toString(), d.waitFor(8000) { shown(d) { it is TextView && it.text.toString() == "In Garden Club" && onLastStep(it) }.isNotEmpty() })
        // the community's leader gets the leader badge once the community is synced
        tap(d, R.id.folioCellJotCreatorBadge)
        // The badge's dialog must carry the community-leader title.
        assertTrue(inDialog(d.app.getString(R.string.profile_badge_community_leader_title)) != null)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun jotDetailCommentHeartDeleteAndZoom() = AppDriver().use { d ->
        signIn(d)
        // a photo jot, its picture stored as the app's upload stores one
        val imageId = upload(d, me, "read.png", 900, 600)
        // The jot is created as me with the uploaded image, before launch.
        val jotId = Regex("\"jotId\":\"([^\"]+)\"").find(d.backend.call(me, "/folio/createjot", mapOf("text" to "Read me", "imageId" to imageId)))!!.groupValues[1]
        home(d)
        assertTrue(d.waitFor(8000) { showsText(d, "Read me") })
        // the feed cell's comment icon opens the jot's detail
        tap(d, ViewIds.folioCellJotCommentedIcon)
        assertTrue(d.waitFor(8000) { d.current is JotDetailActivity && showsText(d, "Read me") })
        d.screenshot(File("target/shots/jot_detail.png"))
        // 67: the jot's picture opens full screen, with a close button
        val window = d.current!!.window.decorView
        shown(d) { it.id == ViewIds.folioCellJotContentContainer }.last().performClick()
        assertTrue(d.waitFor(8000) { d.current is ImageZoomActivity })
        val photo = shown(d) { it.id == ViewIds.photoView }.single() as ImageView
        assertTrue(d.waitFor(8000) { photo.drawable != null })
        // The zoomed photo must fill the width and take more than half the height.
        assertTrue(photo.width == window.width && photo.height > window.height / 2)
        assertTrue(shown(d) { it.id == ViewIds.closeButton && it.width > 0 && it.height > 0 }.isNotEmpty())
        tap(d, ViewIds.closeButton)
        assertTrue(d.waitFor(8000) { d.current is JotDetailActivity })
        // 14: a comment through the chat bar (one row: the field and Send side by side); blank text sends nothing
        val input = (shown(d) { it is MentionsEditText }.single() as MentionsEditText).hEditText!!
        val send = shown(d) { it.id == ViewIds.sendButton }.single()
        fun top(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }[1]
        // The field and Send count as one row when their tops differ by less than the field's
        // height.
        assertTrue(send.height > 0 && input.height > 0 && Math.abs(top(send) - top(input)) < input.height)
        input.setText("   ")
        tap(d, ViewIds.sendButton)
        // A blank comment of three spaces sends nothing, so the count stays 0 right after the tap.
        assertTrue("\"numComments\":0" in getJot(d, jotId))
        input.setText("Nice one")
        tap(d, ViewIds.sendButton)
        assertTrue(d.waitFor(8000) { "\"numComments\":1" in getJot(d, jotId) })
        assertTrue(d.texts().toString(), d.waitFor(8000) { showsText(d, "Nice one") })
        // the comment's row shows with a size above the bar
        val row = shown(d) { it is JotCommentCell }.single()
        val seen = android.graphics.Rect()
        // The comment row must be visible and must end at or above Send's top edge.
        assertTrue(row.getGlobalVisibleRect(seen) && seen.width() > 0 && seen.height() > 0 && seen.bottom <= top(send))
        // 15: hearts on the comment and on the jot
        tap(d, ViewIds.commentHeartContainer)
        // The comment's heart is read back through heartedByMe in the jot's JSON, and the jot's
        // own heart below through hearted.
        assertTrue(d.waitFor(8000) { "\"heartedByMe\":true" in getJot(d, jotId) })
        (shown(d) { it.id == R.id.jot_detail_comment_recycler_view }.single() as RecyclerView).scrollToPosition(0)
        d.settle(500)
        // The scroll to position 0 above brings the jot's header and heart back into view before
        // the tap.
        tap(d, ViewIds.folioCellJotHeartedIcon)
        assertTrue(d.waitFor(8000) { "\"hearted\":true" in getJot(d, jotId) })
        // 16: the comment's menu deletes it, the jot's menu deletes the jot
        (shown(d) { it.id == R.id.jot_detail_comment_recycler_view }.single() as RecyclerView).scrollToPosition(1)
        d.settle(500)
        // A long click on the comment text opens its options. Delete then asks for confirmation in
        // a second dialog.
        shown(d) { it.id == ViewIds.commentText }.last().performLongClick()
        d.settle(800)
        clickInDialog(d, d.app.getString(R.string.comment_options_delete_comment))
        clickInDialog(d, d.app.getString(R.string.common_delete))
        assertTrue(d.waitFor(8000) { "\"numComments\":0" in getJot(d, jotId) })
        (shown(d) { it.id == R.id.jot_detail_comment_recycler_view }.single() as RecyclerView).scrollToPosition(0)
        d.settle(500)
        tap(d, ViewIds.folioCellJotOptionsIcon)
        clickInDialog(d, d.app.getString(R.string.jot_detail_delete_jot))
        clickInDialog(d, d.app.getString(R.string.common_delete))
        // Once the jot is deleted, reading it fails, and runCatching turns that into isFailure.
        assertTrue(d.waitFor(8000) { runCatching { getJot(d, jotId) }.isFailure })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun commentThatStartsWithTheCreatorsNameThenMentionsThem() = AppDriver().use { d ->
        signIn(d)
        val dot = d.backend.createUser("dot" + (++others) + "@example.com", LocalBackend.sha1("1234"), "Dot", "Fox") // a name no earlier test's user has
        val jotId = jotBy(d, dot, "Look at my garden")
        home(d)
        assertTrue(d.waitFor(8000) { showsText(d, "Look at my garden") })
        // The match climbs to the enclosing NewFolioCell and keeps only the comment icon of the
        // cell whose text is this jot's.
        tap(d, ViewIds.folioCellJotCommentedIcon) { icon -> generateSequence(icon.parent) { it.parent }.first { it is NewFolioCell }.let { (it as View).findViewById<TextView>(ViewIds.jotContentText).text.toString() == "Look at my garden" } }
        assertTrue(d.waitFor(8000) { d.current is JotDetailActivity && showsText(d, "Look at my garden") })
        // typed: the creator's name, then "@Do", and Dot is picked from the suggestions
        val input = (shown(d) { it is MentionsEditText }.single() as MentionsEditText).hEditText!!
        // The creator's name typed as plain text must stay plain. Only "@Do" appended at the end,
        // after the cursor is moved there, brings up a suggestion.
        input.setText("Dot Fox! ")
        input.setSelection(input.length())
        input.append("@Do")
        d.settle(500)
        val suggestion = shown(d) { it is NewUserCell }.single()
        assertTrue(hasSize(suggestion) && showsText(d, "Dot Fox"))
        suggestion.performClick()
        d.settle(500)
        // Picking Dot turns "@Do" into "@Dot Fox " and leaves the earlier "Dot Fox! " as typed.
        assertEquals("Dot Fox! @Dot Fox ", input.text.toString())
        d.screenshot(File("target/shots/mention.png"))
        tap(d, ViewIds.sendButton)
        assertTrue(d.waitFor(8000) { "\"numComments\":1" in getJot(d, jotId) })
        // The backend must hold a JOT_COMMENT_MENTION notification for Dot.
        assertTrue(d.backend.notificationsOf(dot).any { "JOT_COMMENT_MENTION" in it.toString() })
    }

    /** Opens the detail of the feed's jot showing [text] through its comment icon. */
    private fun openDetail(d: AppDriver, text: String) {
        // Waits for the jot to appear in the feed before looking for its icon.
        assertTrue(d.waitFor(8000) { showsText(d, text) })
        tap(d, ViewIds.folioCellJotCommentedIcon) { icon -> generateSequence(icon.parent) { it.parent }.first { it is NewFolioCell }.let { (it as View).findViewById<TextView>(ViewIds.jotContentText).text.toString() == text } }
        assertTrue(d.waitFor(8000) { d.current is JotDetailActivity && showsText(d, text) })
    }

    @Test
    fun jotDetailsPersonaHeaderOpensTheFolioOfItsOnePersona() = AppDriver().use { d ->
        signIn(d)
        jotBy(d, other(d), "Pasta for two", "1")
        home(d)
        openDetail(d, "Pasta for two")
        tap(d, ViewIds.folioCellPersonaHeader)
        // Persona 1's folio is expected to show "Foodie".
        assertTrue(d.texts().toString(), d.waitFor(8000) { d.current is PersonaFolioActivity && showsText(d, "Foodie") })
    }

    @Test
    fun heartThenHeartCountTappedWithinHalfASecondSendsOneHeart() = AppDriver().use { d ->
        signIn(d)
        val jotId = jotBy(d, other(d), "Warm bread")
        home(d)
        openDetail(d, "Warm bread")
        // Idling a second first keeps the heart's click from being dropped as too soon after the
        // tap that opened the detail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // the heart, then at once the count beside it
        shown(d) { it.id == ViewIds.folioCellJotHeartedIcon }.last().performClick()
        // The count is clicked with no time passing after the heart.
        shown(d) { it.id == ViewIds.folioCellJotHeartedCount }.last().performClick()
        d.settle(3000)
        // the heart stays on with its count
        assertEquals("1", (shown(d) { it.id == ViewIds.folioCellJotHeartedCount }.lastOrNull() as TextView?)?.text?.toString())
        assertTrue("\"hearted\":true" in getJot(d, jotId))
        // Exactly one addjotheart and no removejotheart for this jot, so the count's click does
        // not toggle the heart back off.
        assertEquals(1, d.backend.calls("/folio/addjotheart").count { it["targetId"] == jotId })
        assertEquals(0, d.backend.calls("/folio/removejotheart").count { it["targetId"] == jotId })
    }

    @Test
    fun aFeedCellThatShowedAnIntroductionThenAPlainJotOpensItsPersonaFromTheHeader() = AppDriver().use { d ->
        signIn(d)
        val jotId = jotBy(d, other(d), "Pasta for three", "1")
        home(d)
        assertTrue(d.waitFor(8000) { showsText(d, "Pasta for three") })
        // the stored jot turns into a community's introduction, then back: the feed redraws the same cell each time
        val queries = RealmQueries.withMainRealm()
        fun store(type: String, communityId: String) = queries.realm.executeTransaction {
            queries.findObjectByKey(RJot::class.java, jotId)!!.run { communityJotTypeValue = type; this.communityId = communityId; communityName = "Cooks" } }
        store("INTRODUCTION", "c1")
        assertTrue(d.waitFor(8000) { shown(d) { it.id == ViewIds.communityIntroLabel }.isNotEmpty() })
        // Empty type and id fields turn the cell back into a plain jot.
        store("", "")
        assertTrue(d.waitFor(8000) { shown(d) { it.id == ViewIds.communityIntroLabel }.isEmpty() && showsText(d, "Pasta for three") })
        tap(d, ViewIds.folioCellPersonaHeader)
        assertTrue(d.texts().toString(), d.waitFor(8000) { d.current is PersonaFolioActivity && showsText(d, "Foodie") })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFeedCellThatShowedABlockedCreatorThenTheUnblockedOneOpensHisProfile() = AppDriver().use { d ->
        signIn(d)
        val bob = other(d)
        jotBy(d, bob, "Bread for one", "1")
        home(d)
        assertTrue(d.waitFor(8000) { showsText(d, "Bread for one") && showsText(d, "Bob Ray") })
        // a heart on the jot redraws its cell: with Bob blocked, then unblocked
        UserSyncService.blockUser(bob)
        // The heart tap changes the jot, so its cell redraws with Bob's blocked state.
        tap(d, ViewIds.folioCellJotHeartedIcon)
        assertTrue(d.waitFor(8000) { showsText(d, d.app.getString(R.string.common_user_blocked)) })
        UserSyncService.unblockUser(bob)
        tap(d, ViewIds.folioCellJotHeartedIcon)
        assertTrue(d.waitFor(8000) { showsText(d, "Bob Ray") })
        d.settle(1000)
        d.screenshot(File("target/shots/unblocked_creator.png"))
        // his personas show again, and his name opens his profile
        assertTrue(shown(d) { it.id == ViewIds.folioCellJotCreatorPersonas }.isNotEmpty())
        tap(d, ViewIds.folioCellJotCreatorName)
        assertTrue(d.waitFor(8000) { d.current is NewProfileActivity })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFeedCellThatShowedATallPhotoThenAWideOneShowsItFullWidth() = AppDriver().use { d ->
        signIn(d)
        val bob = other(d)
        // two pictures: a tall one (1:2) and a wide one (3:2)
        val tall = upload(d, bob, "tall.png", 400, 800)
        val wide = upload(d, bob, "wide.png", 900, 600)
        // imageAspect 0.5 matches the tall picture, 400 / 800.
        val jotId = Regex("\"jotId\":\"([^\"]+)\"").find(d.backend.call(bob, "/folio/createjot", mapOf("text" to "Up the tower", "imageId" to tall, "imageAspect" to "0.5")))!!.groupValues[1]
        home(d)
        assertTrue(d.waitFor(8000) { showsText(d, "Up the tower") })
        d.settle(1000)
        fun container() = shown(d) { it.id == ViewIds.jotContentImageContainer }.first()
        // a photo counts as shown once its picture of that width-to-height has come in
        fun loaded(aspect: Float) = d.waitFor(8000) { container().findViewById<ImageView>(ViewIds.jotContentImage).drawable.let { it.intrinsicHeight > 0 && Math.abs(it.intrinsicWidth.toFloat() / it.intrinsicHeight - aspect) < 0.02f } }
        // loaded waits for a drawable whose intrinsic width over height is within 0.02 of the
        // aspect: 400 / 800 = 0.5 here, and 900 / 600 = 1.5 later.
        assertTrue(loaded(0.5f))
        // the tall photo is inset on both sides
        assertTrue(container().width in 1 until (container().parent as View).width)
        // the stored jot turns into the wide photo: the feed redraws the same cell, now full width
        val queries = RealmQueries.withMainRealm()
        // Both the image id and the aspect change in one transaction, so the cell redraws with a
        // matching pair.
        queries.realm.executeTransaction { queries.findObjectByKey(RJot::class.java, jotId)!!.run { setImageId(wide); setImageAspect(1.5) } }
        assertTrue(loaded(1.5f))
        // the picture fades in from its first drawing on
        d.screenshot(File("target/shots/tall_then_wide_photo.png"))
        d.settle(1000)
        d.screenshot(File("target/shots/tall_then_wide_photo.png"))
        // Full width means the container is exactly as wide as its parent.
        assertEquals((container().parent as View).width, container().width)
    }

    @Test
    fun closingTheHomeScreenStopsWatchingTheFeed() = AppDriver().use { d ->
        signIn(d)
        val bob = other(d)
        val jotId = jotBy(d, bob, "Morning run")
        val parent = home(d)
        assertTrue(d.waitFor(8000) { showsText(d, "Morning run") })
        d.settle(2000)
        // The 2 s settle before finish lets the feed start watching before the home screen is
        // closed.
        parent.finish()
        d.settle(1000)
        // Counts recorded /__rtdb calls on the user's new-jots path or on this jot's modified
        // path.
        fun watched() = d.backend.calls("/__rtdb").count { val path = it["path"].orEmpty(); path.endsWith("/$me/myFolioNewJotsAdded") || path.endsWith("jots/modified/$jotId") }
        val before = watched()
        // a new jot by bob changes both what the feed watched
        jotBy(d, bob, "Evening run")
        d.settle(2000)
        // No new calls on either path once the home screen is closed.
        assertEquals(before, watched())
    }

    @Test
    fun followThenReportAJotFromItsMenu() = AppDriver().use { d ->
        signIn(d)
        val jotId = jotBy(d, other(d), "Spam spam")
        home(d)
        assertTrue(d.waitFor(8000) { showsText(d, "Spam spam") })
        // 16: follow another's jot (its notifications on)
        tap(d, ViewIds.folioCellJotOptionsIcon)
        clickInDialog(d, d.app.getString(R.string.turn_on_notification))
        assertTrue(d.waitFor(8000) { "\"followed\":true" in getJot(d, jotId) })
        // 17: report it
        tap(d, ViewIds.folioCellJotOptionsIcon)
        clickInDialog(d, d.app.getString(R.string.report_this_jot))
        assertTrue(d.waitFor(8000) { d.current is ReportActivity })
        val report = d.current as ReportActivity
        // Each call builds a fresh RoboMenu through onCreateOptionsMenu, so it reads Send's
        // current enabled state.
        fun sendEnabled() = RoboMenu(report).also { report.onCreateOptionsMenu(it) }.findItem(R.id.sendReportButton).isEnabled
        // the code's own rule: Send stays off until a reason is picked
        assertFalse(sendEnabled())
        // The second box is a reason that leads to flagging. The first box, used in the next test,
        // hides the jot instead.
        shown(d) { it is CheckBox }[1].performClick()
        d.settle(300)
        assertTrue(sendEnabled())
        shadowOf(report).clickMenuItem(R.id.sendReportButton)
        assertTrue(d.waitFor(8000) { "\"flagged\":true" in getJot(d, jotId) })
        assertTrue(d.waitFor(8000) { report.isFinishing })
    }

    @Test
    fun reportWithOnlyJustDontLikeItHidesTheJotInstead() = AppDriver().use { d ->
        signIn(d)
        val jotId = jotBy(d, other(d), "Meh")
        // The report screen is opened directly with an intent for this jot as JOT content.
        val report = d.open(ReportActivity.create(d.app, jotId, ReportActivity.ContentType.JOT))
        shown(d) { it is CheckBox }.first().performClick()
        shadowOf(report).clickMenuItem(R.id.sendReportButton)
        assertTrue(d.waitFor(8000) { report.isFinishing })
        assertFalse("\"flagged\":true" in getJot(d, jotId))
        // The jot is not flagged but is gone from my feed listing.
        assertFalse("Meh" in d.backend.call(me, "/folio/v3list", mapOf()))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFeedCellReusedBeforeTheEarlierCreatorLoadsKeepsTheNewerCreator() = AppDriver().use { d ->
        signIn(d)
        val carl = other(d)
        jotBy(d, carl, "Stew for one")
        jotBy(d, other(d), "Soup for one")
        home(d)
        assertTrue(d.waitFor(8000) { showsText(d, "Stew for one") && showsText(d, "Soup for one") })
        // Carl is blocked, and his stored record is out of date, as after a change notice
        UserSyncService.blockUser(carl)
        d.settle(1000)
        val queries = RealmQueries.withMainRealm()
        queries.realm.executeTransaction { queries.findObjectByKey(RUser::class.java, carl)!!.setLastCoreUpdateDate(Date(System.currentTimeMillis() + 60000)) }
        // the soup's cell is given Carl's jot and, before his record comes back, the soup again, as a fast scroll reuses it
        val cell = shown(d) { it is NewFolioCell && it.findViewById<TextView>(ViewIds.jotContentText).text.toString() == "Soup for one" }.single()
        val list = generateSequence(cell.parent) { it.parent }.first { it is RecyclerView } as RecyclerView
        val adapter = list.adapter as FolioAdapter
        // The adapter index of the jot with that text. first() fails if there is none.
        fun position(text: String) = (0 until adapter.itemCount).first { adapter.getItemAt(it)?.text == text }
        val holder = list.getChildViewHolder(cell)
        // The holder is bound to Carl's jot and straight back to the soup with no idling between,
        // so Carl's record is still pending when the soup is bound.
        adapter.bindViewHolder(holder, position("Stew for one"))
        adapter.bindViewHolder(holder, position("Soup for one"))
        d.settle(3000)
        d.screenshot(File("target/shots/reused_cell_creator.png"))
        // Both users made by other are named Bob Ray, so this name shows that the cell did not
        // keep Carl's blocked display.
        assertEquals("Bob Ray", cell.findViewById<TextView>(ViewIds.folioCellJotCreatorName).text.toString())
    }

    companion object {
        /**
         * Shared by all tests of the class in one run, so every address made with it is distinct.
         */
        private var others = 0
    }
}
