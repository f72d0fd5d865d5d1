/*
 * Runs the app's community screens under Robolectric against a local backend. Each test seeds
 * users, communities, jots and messages through CommunitySeed and direct backend calls. It then
 * clicks views as a user would and checks what the screen shows and what the backend recorded.
 * setUp gives each test a fresh AppDriver, a new user Bob and a signed-in user, and tearDown
 * closes the driver. The helpers rows, row and scrollTo find list rows by their visible text,
 * while pickOption, confirm and dialogTexts work the latest dialog. Waits go through
 * driver.waitFor and driver.settle with millisecond budgets, so the order of clicks and settles
 * matters.
 */
package com.hello.hello.communities

import android.app.Instrumentation
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcel
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.hello.hello.communities.create_community.NewCreateCommunityActivity
import com.hello.hello.communities.views.CommunityCell
import androidx.recyclerview.widget.RecyclerView
import android.widget.ImageView
import com.hello.hello.folio.jot_composition.views.PersonaGridCell
import com.hello.hello.models.Image
import java.io.File
import java.io.FileOutputStream
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.hello.application.R
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.sync.FriendSync
import com.hello.hello.service.userinfo.UserInfoTask
import org.robolectric.Shadows.shadowOf
import app.ids.ViewIds
import com.google.android.material.tabs.TabLayout
import com.hello.hello.main.ParentActivity
import com.hello.hello.communities.community_folio.CommunityFolioActivity
import com.hello.hello.communities.community_folio.edit_community.EditCommunityActivity
import com.hello.hello.helpers.views.MentionsEditText
import com.hello.hello.helpers.views.SearchBarView
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.start.AppDriver
import com.hello.hello.start.ShadowGoogleApiAvailability
import com.hello.hello.start.ShadowGoogleApiAvailabilityLight
import localbackend.CommunitySeed
import localbackend.LocalBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** Communities browsed, searched, opened, joined and chatted in, through the app's own screens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
/**
 * The qualifiers fix a 360 by 640 dp xhdpi window, so which rows are attached, and how far
 * scrollTo's 300 px steps move, depend on it. The Google API availability checks go through the
 * test's own shadows.
 */
class CommunitiesTest {
    /**
     * Built anew in setUp for every test and closed in tearDown. It gives access to the backend,
     * the app, the current activity and the activity controllers used to recreate screens.
     */
    private lateinit var driver: AppDriver
    /**
     * The value driver.signIn() returns. It serves as the signed-in user's id in backend calls and
     * in membership, ban and invite checks.
     */
    private lateinit var me: String
    /**
     * The id createUser returns for a second user named Bob Ray. Row lookups match "Bob" and the
     * poster check matches "Bob Ray".
     */
    private lateinit var bob: String

    /**
     * Fresh state per test: optional log output, then a new driver, then Bob created on its
     * backend, then the app signed in as a separate user.
     */
    @Before
    fun setUp() {
        // Any value of the start.log system property sends Robolectric's log to stdout; with the
        // property unset, logging stays off.
        if (System.getProperty("start.log") != null) ShadowLog.stream = System.out
        driver = AppDriver()
        // The password goes in as LocalBackend.sha1 of the plain text. The nanoTime suffix gives
        // each created user a different email.
        bob = driver.backend.createUser("bob" + System.nanoTime() + "@example.com", LocalBackend.sha1("1234"), "Bob", "Ray")
        me = driver.signIn()
    }

    /**
     * Runs after every test, passed or failed, so a driver never carries over into the next test.
     */
    @After
    fun tearDown() = driver.close()

    /**
     * Reads the app's current Realm, not the backend. A null result means the app has not stored
     * that community, which the search test relies on.
     */
    private fun local(cid: String): RCommunity? = RealmQueries.createForCurrentRealm().findObjectById(RCommunity::class.java, cid)

    /**
     * Opens the browse screen directly by intent, without the launcher or the main screen's tabs.
     */
    private fun openBrowse() = driver.open(CommunitiesActivity.createIntent(driver.app))

    /**
     * Types into the search bar's inner edit text, then waits 3.5 s so the screen can run the
     * search and fill its list before the caller checks rows.
     */
    private fun search(text: String) {
        driver.current!!.findViewById<SearchBarView>(ViewIds.searchBar).getEditText().setText(text)
        driver.settle(3500)
    }

    /** From the launcher, signed in: the main screen's communities tab, tapped as the user does. */
    private fun openCommunitiesTab() {
        // Starts from the launcher and allows up to 15 s for the main ParentActivity to come up
        // while the app is signed in.
        driver.launch()
        assertTrue(driver.waitFor(15000) { driver.current is ParentActivity })
        driver.settle(1000)
        // Clicks the view of the tab at index 2, going through the same click path a tap uses
        // instead of selecting the tab in code.
        driver.current!!.findViewById<TabLayout>(ViewIds.TAB_LAYOUT).getTabAt(2)!!.view.performClick()
        driver.settle(1000)
    }

    /**
     * Bob's two communities must show up as at least two CommunityCell rows. Each is then found by
     * scrolling, the first is checked in the local Realm, and its row is opened.
     */
    @Test
    fun browseListsTheBackendsCommunities() {
        val cid = CommunitySeed.create(driver.backend, bob, "Garden Club")
        CommunitySeed.create(driver.backend, bob, "Chess Corner")
        openCommunitiesTab()
        // Only CommunityCell rows count, so other kinds of cells in the same recycler cannot
        // satisfy the wait.
        assertTrue(driver.waitFor(10000) { rows(R.id.communitiesRecycler).count { it is CommunityCell } >= 2 })
        driver.screenshot(File("target/shots/communities_tab.png"))
        // scrollTo starts from position 0 on every call, so these two lookups would pass in either
        // order.
        assertTrue(scrollTo(R.id.communitiesRecycler, "Chess Corner"))
        assertTrue(scrollTo(R.id.communitiesRecycler, "Garden Club"))
        // Shows the listed community was also stored locally, not only drawn.
        assertEquals("Garden Club", local(cid)!!.name)
        row(R.id.communitiesRecycler, "Garden Club")!!.performClick()
        // Both the activity type and the name on screen are required, so another screen that
        // happens to show the name does not pass.
        assertTrue(driver.waitFor(8000) { driver.current is CommunityFolioActivity && "Garden Club" in driver.texts() })
    }

    @Test
    fun searchFindsByNameOnlyFromTheMinimumLength() {
        // Invitation-only communities are not in the popular lists, only in search results.
        val cid = CommunitySeed.create(driver.backend, bob, "Quilting Circle", invitationOnly = true)
        CommunitySeed.create(driver.backend, bob, "Garden Club")
        openCommunitiesTab()
        // A one-letter search. The null check next proves it did not bring the invitation-only
        // community into the local Realm.
        search("Q")
        assertNull(local(cid))
        // A five-letter prefix of the name, which must run the search and list the community.
        search("Quilt")
        assertTrue(scrollTo(R.id.communitiesRecycler, "Quilting Circle"))
        // Garden Club exists on the backend but does not match "Quilt", so it must be absent from
        // the visible rows.
        assertNull(row(R.id.communitiesRecycler, "Garden Club"))
        driver.screenshot(File("target/shots/communities_search.png"))
    }

    /**
     * Bob creates the community and the user joins on the backend, then the folio opens straight
     * to its chat page.
     */
    @Test
    fun chatMessageReachesTheBackend() {
        val cid = CommunitySeed.create(driver.backend, bob, "Garden Club")
        CommunitySeed.join(driver.backend, cid, me)
        driver.open(CommunityFolioActivity.createIntent(driver.app, cid, CommunityFolioActivity.PAGE_CHAT))
        // Lets the chat page load before its input is looked up; the !! calls that follow fail the
        // test if the views are not there.
        driver.settle(2000)
        driver.current!!.findViewById<MentionsEditText>(ViewIds.mentionsEditText).hEditText!!.setText("Hello garden")
        driver.current!!.findViewById<View>(ViewIds.sendButton).performClick()
        // The backend must hold the message first, then the chat list must show it as a row, so
        // both the send and the list update are checked.
        assertTrue(driver.waitFor(8000) { "Hello garden" in CommunitySeed.chat(driver.backend, cid) })
        assertTrue(driver.waitFor(8000) { row(R.id.community_comments_comment_recycler_view, "Hello garden") != null })
        driver.screenshot(File("target/shots/community_chat.png"))
    }

    /**
     * Bob posts through the backend's addmessage endpoint before the screen opens, so the message
     * arrives as existing history.
     */
    @Test
    fun aMembersChatMessageShowsItsPostersName() {
        val cid = CommunitySeed.create(driver.backend, bob, "Garden Club")
        CommunitySeed.join(driver.backend, cid, me)
        driver.backend.call(bob, "/community/addmessage", mapOf("communityId" to cid, "text" to "Hi from Bob"))
        driver.open(CommunityFolioActivity.createIntent(driver.app, cid, CommunityFolioActivity.PAGE_CHAT))
        assertTrue(driver.waitFor(8000) { row(R.id.community_comments_comment_recycler_view, "Hi from Bob") != null })
        // A predicate that is true when some shown view under the given view displays "Bob Ray",
        // the first and last name given to createUser.
        val texts = { v: View -> ArrayList<View>().also { v.findViewsWithText(it, "Bob Ray", View.FIND_VIEWS_WITH_TEXT) }.any { it.isShown } }
        // The row is looked up again on each poll; ?.let(texts) == true turns a missing row into
        // false instead of an error.
        assertTrue(driver.waitFor(8000) { row(R.id.community_comments_comment_recycler_view, "Hi from Bob")?.let(texts) == true })
    }

    /**
     * Without joining, the chat page must show its join button laid out with a size; isShown alone
     * would also pass for a zero-size view.
     */
    @Test
    fun aNonMemberIsAskedToJoinBeforeChatting() {
        val cid = CommunitySeed.create(driver.backend, bob, "Garden Club")
        driver.open(CommunityFolioActivity.createIntent(driver.app, cid, CommunityFolioActivity.PAGE_CHAT))
        assertTrue(driver.waitFor(8000) { driver.current!!.findViewById<View>(R.id.community_comments_join_button)?.let { it.isShown && it.width > 0 && it.height > 0 } == true })
    }

    @Test
    fun openShowsTheCommunityAndMuteJoinLeaveReachTheBackend() {
        // The fourth argument is the description, and waiting for it on screen is what shows the
        // folio has loaded.
        val cid = CommunitySeed.create(driver.backend, bob, "Garden Club", "Roses and tulips")
        val folio = driver.open(CommunityFolioActivity.createIntent(driver.app, cid))
        assertTrue(driver.waitFor(8000) { "Roses and tulips" in driver.texts() })
        // A community without a cover shows the placeholder asset.
        assertTrue(driver.waitFor(5000) { driver.current!!.findViewById<ImageView>(ViewIds.communityCoverImage).drawable != null })
        // clickMenuItem fires the options item directly; pickOption then chooses from the dialog
        // that item opens.
        shadowOf(folio).clickMenuItem(R.id.optionsButton)
        pickOption(2) // report, report leaders, mute
        // The mute is checked on the backend for this user, not on screen.
        assertTrue(driver.waitFor(8000) { CommunitySeed.muted(driver.backend, cid, me) })
        // A join through the screen's own button must reach the backend's member list, and then
        // the create-jot button must appear with a size.
        driver.current!!.findViewById<View>(ViewIds.communityJoinButton).performClick()
        assertTrue(driver.waitFor(8000) { me in CommunitySeed.members(driver.backend, cid) })
        assertTrue(driver.waitFor(5000) { driver.current!!.findViewById<View>(R.id.createJotButton).let { it.isShown && it.width > 0 && it.height > 0 } })
        // Gives the screen a moment after joining before the options menu is opened again, now
        // offering leave at index 2.
        driver.settle(1000)
        shadowOf(folio).clickMenuItem(R.id.optionsButton)
        pickOption(2) // report, report leaders, leave
        // Leaving asks for confirmation, and confirm taps the dialog's positive button.
        confirm()
        assertTrue(driver.waitFor(8000) { me !in CommunitySeed.members(driver.backend, cid) })
    }

    @Test
    fun closingACommunityStopsWatchingItsJots() {
        val cid = CommunitySeed.create(driver.backend, bob, "Garden Club")
        CommunitySeed.join(driver.backend, cid, me)
        // createjot's reply is raw text. The jotId is cut out with a regex, and !! fails the test
        // if the reply has none.
        val post = driver.backend.call(bob, "/folio/createjot", mapOf("text" to "Tomatoes are in", "communityId" to cid))
        val jotId = Regex("\"jotId\":\"([^\"]+)\"").find(post)!!.groupValues[1]
        val folio = driver.open(CommunityFolioActivity.createIntent(driver.app, cid))
        // Counts the recorded backend calls to /__rtdb whose path parameter ends with the given
        // suffix; a missing path counts as an empty string.
        fun watched(end: String) = driver.backend.calls("/__rtdb").count { it["path"].orEmpty().endsWith(end) }
        val ends = listOf("community/$cid/lastJotAddedDate", "jots/modified/$jotId")
        // While the folio is open, both the community's last-jot-date path and the jot's modified
        // path must have been called at least once.
        assertTrue(driver.waitFor(10000) { ends.all { watched(it) > 0 } })
        driver.settle(1000)
        folio.finish()
        driver.settle(1000)
        // A snapshot of both counts taken after the folio finished, to compare with the counts
        // after the second jot.
        val before = ends.map { watched(it) }
        // a second jot changes the community's last jot date
        driver.backend.call(bob, "/folio/createjot", mapOf("text" to "Beans too", "communityId" to cid))
        driver.settle(2000)
        // Equal lists mean neither path got another call once the folio closed, even though the
        // second jot changed the community's last jot date.
        assertEquals(before, ends.map { watched(it) })
    }

    @Test
    fun editReachesTheBackend() {
        // The signed-in user creates the community, so the edit screen is opened for its own
        // creator.
        val cid = CommunitySeed.create(driver.backend, me, "Garden Club")
        driver.open(EditCommunityActivity.start(driver.app, cid))
        driver.settle(2000)
        val screen = driver.current!!
        // The description is changed in a dialog. Its update button hands the text back to the
        // screen, and only the screen's save button is followed by the backend check.
        screen.findViewById<View>(ViewIds.communityDescriptionContainer).performClick()
        driver.settle(300)
        // Read after the settle, so the dialog opened by the click is the latest one.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.widget.EditText>(ViewIds.descriptionEditText).setText("Roses only, no tulips at all")
        dialog.findViewById<View>(ViewIds.updateButton).performClick()
        screen.findViewById<View>(ViewIds.saveButton).performClick()
        assertTrue(driver.waitFor(8000) { CommunitySeed.description(driver.backend, cid) == "Roses only, no tulips at all" })
    }

    @Test
    fun theCityPickerStaysOpenWhenTheScreenTurns() {
        val cid = CommunitySeed.create(driver.backend, me, "Garden Club")
        val edit = driver.open(EditCommunityActivity.start(driver.app, cid))
        driver.settle(2000)
        edit.findViewById<View>(ViewIds.communityLocationContainer).performClick()
        driver.settle(300)
        // The city dialog's filter field being shown marks the picker as open.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.edit_profile_city_dialog_filter_id).isShown)
        // The phone turns with the picker open: the edit screen is made again, the picker still on it.
        driver.controllers.last { it.get() === edit }.recreate()
        driver.settle(1000)
        // The latest dialog is looked up again after recreation, and its filter field must still
        // be shown.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.edit_profile_city_dialog_filter_id).isShown)
    }

    @Test
    fun anEditedDescriptionAndLocationStayShownWhenTheScreenTurns() {
        val cid = CommunitySeed.create(driver.backend, me, "Garden Club", "Roses and tulips")
        val edit = driver.open(EditCommunityActivity.start(driver.app, cid))
        assertTrue(driver.waitFor(8000) { "Roses and tulips" in driver.texts() })
        edit.findViewById<View>(ViewIds.communityDescriptionContainer).performClick()
        driver.settle(300)
        ShadowDialog.getLatestDialog().findViewById<EditText>(ViewIds.descriptionEditText).setText("Roses only, no tulips at all")
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.updateButton).performClick()
        edit.findViewById<View>(ViewIds.communityLocationContainer).performClick()
        driver.settle(300)
        val picker = ShadowDialog.getLatestDialog()
        picker.findViewById<EditText>(R.id.edit_profile_city_dialog_filter_id).setText("Portland")
        val list = picker.findViewById<RecyclerView>(R.id.locationRecyclerView)
        // The city list fills from the filter text, possibly after a delay, so the test waits for
        // its first child.
        assertTrue(driver.waitFor(10000) { list.childCount > 0 })
        // Picks the first match, which the final assertion expects to read "Portland, OR, US".
        list.getChildAt(0).performClick()
        picker.findViewById<View>(ViewIds.commonDialogPositiveButton).performClick()
        driver.settle(300)
        // The phone turns: the screen made again shows the edits that its save would send.
        driver.controllers.last { it.get() === edit }.recreate()
        driver.settle(2000)
        driver.screenshot(File("target/shots/edit_community_turned.png"))
        // On failure, the screen's texts become the message. Both the new description and the
        // picked city must appear on the recreated screen.
        assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf("Roses only, no tulips at all", "Portland, OR, US")))
    }

    @Test
    fun editOnAnEditScreenRestoredFromItsSavedStateReachesTheBackend() {
        val cid = CommunitySeed.create(driver.backend, me, "Garden Club", "Roses and tulips")
        val folio = driver.open(CommunityFolioActivity.createIntent(driver.app, cid))
        assertTrue(driver.waitFor(8000) { "Roses and tulips" in driver.texts() })
        shadowOf(folio).clickMenuItem(R.id.optionsButton)
        pickOption(0) // edit, leave, banned members
        assertTrue(driver.waitFor(8000) { driver.current is EditCommunityActivity && "Roses and tulips" in driver.texts() })
        // The user leaves the app; Android drops the edit screen and keeps its saved state as a parcel, then makes it again from that.
        val edit = driver.current!!
        // Saves the activity's state into a Bundle, writes it into a Parcel and rewinds to
        // position 0, so readBundle reads it back from the start, as a restore from a parcel
        // would.
        val state = Parcel.obtain().apply { writeBundle(Bundle().also { Instrumentation().callActivityOnSaveInstanceState(edit, it) }); setDataPosition(0) }
        // A new EditCommunityActivity built from the same intent and set up with the parcelled
        // bundle as its saved state. The later steps use this instance directly, not
        // driver.current.
        val again = Robolectric.buildActivity(EditCommunityActivity::class.java, edit.intent).setup(state.readBundle(edit.classLoader)).get()
        // The restored screen must show the stored description before it is edited.
        assertTrue(driver.waitFor(8000) { again.findViewById<TextView>(ViewIds.id_description).text.toString() == "Roses and tulips" })
        again.findViewById<View>(ViewIds.communityDescriptionContainer).performClick()
        driver.settle(300)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(ViewIds.descriptionEditText).setText("Roses only, no tulips at all")
        dialog.findViewById<View>(ViewIds.updateButton).performClick()
        again.findViewById<View>(ViewIds.saveButton).performClick()
        assertTrue(driver.waitFor(8000) { CommunitySeed.description(driver.backend, cid) == "Roses only, no tulips at all" })
        assertTrue(driver.waitFor(5000) { again.isFinishing }) // saved, the screen closes
    }

    /**
     * Bob creates three communities and the user joins only two, yet Bob's list must show all
     * three.
     */
    @Test
    fun anotherUsersListShowsAllHisCommunities() {
        val names = listOf("Garden Club", "Chess Corner", "Quilt Makers")
        val cids = names.map { CommunitySeed.create(driver.backend, bob, it) }
        CommunitySeed.join(driver.backend, cids[0], me)
        CommunitySeed.join(driver.backend, cids[1], me)
        // Fetches Bob's info so that an RUser for him is stored locally before his list opens; the
        // wait checks that it is.
        UserInfoTask(bob).fetch()
        assertTrue(driver.waitFor(8000) { RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, bob) != null })
        driver.open(ListCommunitiesActivity.newUserIntent(driver.app, bob, 0))
        // names.all fails the wait unless every name has a visible row at the same time, with no
        // scrolling.
        assertTrue(driver.texts().toString(), driver.waitFor(10000) { names.all { row(R.id.recycler_view_personas_list, it) != null } })
    }

    @Test
    fun myCommunitiesListsTheJoinedOnes() {
        val cid = CommunitySeed.create(driver.backend, bob, "Garden Club")
        CommunitySeed.join(driver.backend, cid, me)
        // The user's own list, which must show the community joined on the backend.
        driver.open(ListCommunitiesActivity.newUserIntent(driver.app, me, 0))
        assertTrue(driver.waitFor(10000) { row(R.id.recycler_view_personas_list, "Garden Club") != null })
    }

    @Test
    fun theCommunitiesILeadShowTheCrownWhenChoosingOneToInviteTo() {
        // The signed-in user creates the community, and the chooser is opened to invite Bob.
        CommunitySeed.create(driver.backend, me, "Garden Club")
        driver.open(com.hello.hello.communities.choose_community.ChooseCommunityActivity.createIntent(driver.app, bob))
        assertTrue(driver.waitFor(10000) { row(R.id.chooseCommunityList, "Garden Club") != null })
        // The crown image inside that row must be shown.
        assertTrue(row(R.id.chooseCommunityList, "Garden Club")!!.findViewById<View>(R.id.new_crown_imageView).isShown)
        driver.settle(4000) // the karma banner over the list goes
        driver.screenshot(File("target/shots/choose_community_crown.png"))
    }

    /** The rows of [recycler] on screen with a size. */
    private fun rows(recycler: Int): List<View> {
        // A screen without that recycler gives an empty list rather than a failure.
        val rv = driver.current!!.findViewById<ViewGroup>(recycler) ?: return emptyList()
        // Only attached children are looked at, so rows scrolled out of the recycler are not
        // found; hidden or zero-size children are dropped.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.isShown && it.width > 0 && it.height > 0 }
    }

    /** The row of [recycler] that shows [text], on screen with a size. */
    private fun row(recycler: Int, text: String): View? {
        // Flattens a view into the text of every TextView under it, joined by spaces in child
        // order; other leaf views add an empty string.
        fun texts(v: View): String = if (v is TextView) v.text.toString() else if (v is ViewGroup) (0 until v.childCount).joinToString(" ") { texts(v.getChildAt(it)) } else ""
        // Matches on a substring, so "Bob" also matches a row reading "Bob Ray". The first match
        // in child order wins.
        return rows(recycler).firstOrNull { text in texts(it) }
    }

    /** Scrolls [recycler] from its top down, as the user does, until a row shows [text]. */
    private fun scrollTo(recycler: Int, text: String): Boolean {
        // Starts at the top so a row earlier in the list is not missed after an earlier scroll.
        driver.current!!.findViewById<RecyclerView>(recycler).scrollToPosition(0)
        // Each poll either finds the row or scrolls down 300 px and answers false to keep waiting.
        // At the end of the list, scrollBy moves nothing, so the wait runs out after 10 s.
        return driver.waitFor(10000) { row(recycler, text) != null || run { driver.current!!.findViewById<RecyclerView>(recycler).scrollBy(0, 300); false } }
    }

    /**
     * Waits for the dialog, takes the latest dialog as an AlertDialog and clicks the item at
     * position index in its list; the cast fails the test if the latest dialog is another kind.
     */
    private fun pickOption(index: Int) {
        driver.settle(500)
        val options = ShadowDialog.getLatestDialog() as AlertDialog
        options.listView.performItemClick(null, index, index.toLong())
        driver.settle(500)
    }

    /**
     * Requires a positive button on the latest dialog, with the dialog's and the screen's texts as
     * the failure message, then taps it.
     */
    private fun confirm() {
        assertTrue(dialogTexts() + " / " + driver.texts(), ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.commonDialogPositiveButton) != null)
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.commonDialogPositiveButton).performClick()
    }

    @Test
    fun leaderBansAMemberFromTheMembersListAndUnbansFromTheBannedList() {
        val cid = CommunitySeed.create(driver.backend, me, "Garden Club")
        CommunitySeed.join(driver.backend, cid, bob)
        driver.open(CommunityFolioActivity.createIntent(driver.app, cid))
        // The members header of the community screen opens its members list.
        assertTrue(driver.waitFor(10000) { row(R.id.jotRecyclerView, driver.app.getString(R.string.community_members_label)) != null })
        driver.screenshot(File("target/shots/community.png"))
        row(R.id.jotRecyclerView, driver.app.getString(R.string.community_members_label))!!.performClick()
        assertTrue(driver.waitFor(10000) { row(R.id.membersRecycler, "Bob") != null })
        driver.screenshot(File("target/shots/community_members.png"))
        // A long press on Bob's member row opens the options that pickOption chooses from.
        row(R.id.membersRecycler, "Bob")!!.performLongClick()
        pickOption(2) // report, remove, ban
        confirm()
        // The ban must both list Bob as banned and remove him from the members.
        assertTrue(driver.waitFor(8000) { bob in CommunitySeed.banned(driver.backend, cid) && bob !in CommunitySeed.members(driver.backend, cid) })

        // Opens the folio again to reach the banned-members list through its options menu.
        val folio = driver.open(CommunityFolioActivity.createIntent(driver.app, cid))
        driver.waitFor(8000) { "Garden Club" in driver.texts() }
        shadowOf(folio).clickMenuItem(R.id.optionsButton)
        pickOption(2) // edit, leave, banned members
        assertTrue(driver.waitFor(10000) { row(R.id.user_list_view, "Bob") != null })
        // The rightButton in Bob's row of the banned list is what unbans him.
        row(R.id.user_list_view, "Bob")!!.findViewById<View>(ViewIds.rightButton).performClick()
        assertTrue(driver.waitFor(8000) { bob !in CommunitySeed.banned(driver.backend, cid) })
    }

    @Test
    fun aLeaderWhoLeftAndRejoinedIsOfferedNoLeaderOptions() {
        val cid = CommunitySeed.create(driver.backend, me, "Garden Club")
        CommunitySeed.join(driver.backend, cid, bob)
        val folio = driver.open(CommunityFolioActivity.createIntent(driver.app, cid))
        assertTrue(driver.waitFor(8000) { "Garden Club" in driver.texts() })
        driver.settle(1000)
        shadowOf(folio).clickMenuItem(R.id.optionsButton)
        pickOption(1) // edit, leave, banned members
        // Confirms leaving, which the next wait checks on the backend.
        confirm()
        // Bob, the one member left, leads it now.
        assertTrue(driver.waitFor(8000) { me !in CommunitySeed.members(driver.backend, cid) })
        val again = driver.open(CommunityFolioActivity.createIntent(driver.app, cid))
        // After leaving, the new folio must offer the join button, and tapping it must make the
        // user a member again.
        assertTrue(driver.waitFor(8000) { again.findViewById<View>(ViewIds.communityJoinButton)?.isShown == true })
        again.findViewById<View>(ViewIds.communityJoinButton).performClick()
        assertTrue(driver.waitFor(8000) { me in CommunitySeed.members(driver.backend, cid) })
        driver.settle(1000)
        assertTrue(driver.waitFor(10000) { row(R.id.jotRecyclerView, driver.app.getString(R.string.community_members_label)) != null })
        row(R.id.jotRecyclerView, driver.app.getString(R.string.community_members_label))!!.performClick()
        assertTrue(driver.waitFor(10000) { row(R.id.membersRecycler, "Bob") != null })
        row(R.id.membersRecycler, "Bob")!!.performLongClick()
        driver.settle(500)
        // A member who no longer leads may only report Bob, not remove or ban him.
        val options = ShadowDialog.getLatestDialog() as AlertDialog
        // A single item in the long-press options; on failure, the message shows the dialog's
        // texts.
        assertEquals(dialogTexts(), 1, options.listView.adapter.count)
    }

    @Test
    fun leaderBansACommenterFromTheCommentsMenu() {
        val cid = CommunitySeed.create(driver.backend, me, "Garden Club")
        // A third user, Cal, comments on Bob's jot. Cal gets banned while Bob, the jot's author,
        // stays a member.
        val cal = driver.backend.createUser("cal" + System.nanoTime() + "@example.com", LocalBackend.sha1("1234"), "Cal", "Fox")
        CommunitySeed.join(driver.backend, cid, bob)
        CommunitySeed.join(driver.backend, cid, cal)
        // The same regex extraction of jotId from createjot's reply as above.
        val jot = Regex("\"jotId\":\"([^\"]+)\"").find(driver.backend.call(bob, "/folio/createjot", mapOf("text" to "Bob's roses", "communityId" to cid)))!!.groupValues[1]
        driver.backend.call(cal, "/folio/addmessage", mapOf("jotId" to jot, "text" to "Cal was here"))
        driver.open(CommunityFolioActivity.createIntent(driver.app, cid))
        assertTrue(driver.texts().toString(), scrollTo(R.id.jotRecyclerView, "Bob's roses"))
        driver.settle(1000)
        // The commented icon on Bob's jot opens its comments.
        row(R.id.jotRecyclerView, "Bob's roses")!!.findViewById<View>(ViewIds.folioCellJotCommentedIcon).performClick()
        assertTrue(driver.waitFor(10000) { "Cal was here" in driver.texts() })
        driver.screenshot(File("target/shots/community_jot_comment.png"))
        // Collects every view in the window that shows the comment's text and takes the last shown
        // one in traversal order.
        val comment = ArrayList<View>().also { driver.current!!.window.decorView.findViewsWithText(it, "Cal was here", View.FIND_VIEWS_WITH_TEXT) }.last { it.isShown }
        comment.performLongClick()
        pickOption(4) // report comment, report user, delete, remove, ban
        // The dialog after picking must be the ban confirmation, checked by its title.
        assertTrue(dialogTexts(), driver.app.getString(R.string.community_ban_member_title) in dialogTexts())
        confirm()
        // Waits until any ban lands, then after a settle checks that exactly Cal was banned, so
        // banning the wrong user fails.
        assertTrue(driver.waitFor(8000) { CommunitySeed.banned(driver.backend, cid).isNotEmpty() })
        driver.settle(1000)
        assertEquals(setOf(cal), CommunitySeed.banned(driver.backend, cid))
        assertTrue(bob in CommunitySeed.members(driver.backend, cid))
        // The jot is still returned, with its communityInfo, to the leader after the ban.
        assertTrue("\"communityInfo\"" in driver.backend.call(me, "/folio/v3getjot", mapOf("jotId" to jot)))
        // The text of the latest toast's toastTextView, or null if there is no toast or no such
        // view. It must equal the ban-from-community title.
        val toast = org.robolectric.shadows.ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toastTextView)?.text
        assertEquals(driver.app.getString(R.string.community_ban_member_from_community_title), toast?.toString())
    }

    @Test
    fun inviteFriendReachesTheBackend() {
        // The friendship is made on the backend, then synced into the app and the user's info
        // fetched again. The wait requires a local numFriends above 0, treating a missing user as
        // 0.
        CommunitySeed.befriend(driver.backend, me, bob)
        FriendSync.syncAllFriends(me)
        UserInfoTask(me).fetch()
        assertTrue(driver.waitFor(8000) { (RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, me)?.numFriends ?: 0) > 0 })
        val cid = CommunitySeed.create(driver.backend, me, "Garden Club")
        driver.open(CommunityFolioActivity.createIntent(driver.app, cid))
        assertTrue(driver.waitFor(8000) { driver.current!!.findViewById<View>(ViewIds.communityInviteFriendsButton)?.isShown == true })
        driver.current!!.findViewById<View>(ViewIds.communityInviteFriendsButton).performClick()
        assertTrue(driver.texts().toString(), driver.waitFor(10000) { row(R.id.inviteFriendsRecycler, "Bob") != null })
        // The rightButton in Bob's row sends the invite, checked in the backend's invited list.
        row(R.id.inviteFriendsRecycler, "Bob")!!.findViewById<View>(ViewIds.rightButton).performClick()
        assertTrue(driver.waitFor(8000) { bob in CommunitySeed.invited(driver.backend, cid) })
    }

    @Test
    fun createMakesACommunityWithAnImage() {
        openBrowse()
        driver.settle(1500)
        driver.current!!.findViewById<View>(ViewIds.createCommunityButton).performClick()
        assertTrue(driver.waitFor(8000) { driver.current is NewCreateCommunityActivity })
        val create = driver.current as NewCreateCommunityActivity
        // Each step of the creation flow is passed with next().
        fun next() {
            create.findViewById<View>(R.id.nextButton).performClick()
            driver.settle(2000) // past the button's throttle
        }
        create.findViewById<EditText>(R.id.communityName).setText("Rose Growers")
        next()
        // Opens the persona picker, waits for its first PersonaGridCell, picks it and continues.
        create.findViewById<View>(R.id.new_create_community_persona_first).performClick()
        fun firstPersona(): View? = create.findViewById<ViewGroup>(ViewIds.personaRecyclerView)?.let { rv ->
            (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { it is PersonaGridCell }
        }
        assertTrue(driver.waitFor(8000) { firstPersona() != null })
        firstPersona()!!.performClick()
        create.findViewById<View>(ViewIds.continueButton).performClick()
        driver.settle(1500)
        // What the crop screen hands back (request 315) for a picked photo.
        val file = File(driver.app.cacheDir, "cover.png")
        // A 40 by 30 PNG in the cache dir serves as the picked photo.
        FileOutputStream(file).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The backend's image count before delivery. A higher count afterwards shows the cover was
        // uploaded.
        val images = CommunitySeed.imageCount(driver.backend)
        create.deliverImage(Image(Uri.fromFile(file)), false)
        assertTrue(driver.waitFor(10000) { CommunitySeed.imageCount(driver.backend) > images })
        next()
        create.findViewById<EditText>(R.id.communityDescription).setText("Roses, tulips and all the rest")
        // Two more steps, then confirm on the final dialog.
        next()
        next()
        confirm()
        // The community made under this name must have an image on the backend, and the app must
        // move on to its folio.
        assertTrue(driver.texts().toString(), driver.waitFor(10000) { CommunitySeed.imageOf(driver.backend, "Rose Growers") != null })
        assertTrue(driver.waitFor(5000) { driver.current is CommunityFolioActivity })
    }

    private fun dialogTexts(): String {
        // The same flattening as in row, here over the latest dialog's decor view.
        fun texts(v: View): String = if (v is TextView) v.text.toString() else if (v is ViewGroup) (0 until v.childCount).joinToString(" ") { texts(v.getChildAt(it)) } else ""
        // No dialog, window or decor view gives an empty string, so the result can always serve as
        // a failure message.
        return ShadowDialog.getLatestDialog()?.window?.decorView?.let { texts(it) } ?: ""
    }

    @Test
    fun joiningAnInvitationOnlyCommunityShowsItsDialog() {
        val cid = CommunitySeed.create(driver.backend, bob, "Quilting Circle", invitationOnly = true)
        driver.open(CommunityFolioActivity.createIntent(driver.app, cid))
        assertTrue(driver.waitFor(8000) { "Quilting Circle" in driver.texts() })
        // Tapping join on an invitation-only community must show the invitation-only dialog and
        // leave the user out of the backend's members.
        driver.current!!.findViewById<View>(ViewIds.communityJoinButton).performClick()
        val title = driver.app.getString(R.string.community_invitation_only_title)
        assertTrue(driver.waitFor(8000) { title in dialogTexts() })
        assertTrue(me !in CommunitySeed.members(driver.backend, cid))
    }

    @Test
    fun aRefusedJoinKeepsTheMemberCount() {
        // The header and the community cells read the stored count.
        val cid = CommunitySeed.create(driver.backend, bob, "Quilting Circle", invitationOnly = true)
        driver.open(CommunityFolioActivity.createIntent(driver.app, cid))
        fun memberCount() = driver.current!!.findViewById<TextView>(R.id.memberCountText)?.text?.toString()
        // The header reads 1 before the join attempt.
        assertTrue(driver.waitFor(8000) { memberCount() == "1" })
        driver.current!!.findViewById<View>(ViewIds.communityJoinButton).performClick()
        assertTrue(driver.waitFor(8000) { driver.app.getString(R.string.community_invitation_only_title) in dialogTexts() })
        driver.settle(1000)
        // After the refused join, both the header and the locally stored count still read 1.
        assertEquals("1", memberCount())
        assertEquals(1L, local(cid)!!.numMembers)
    }

    @Test
    fun createRefusesAShortNameAndAThirdPersona() {
        openBrowse()
        driver.settle(1500)
        driver.current!!.findViewById<View>(ViewIds.createCommunityButton).performClick()
        assertTrue(driver.waitFor(8000) { driver.current is NewCreateCommunityActivity })
        val create = driver.current as NewCreateCommunityActivity
        // A three-letter name is refused with the short-name dialog, and the still-hidden
        // description field shows the flow did not advance.
        create.findViewById<EditText>(R.id.communityName).setText("Ros")
        create.findViewById<View>(R.id.nextButton).performClick()
        driver.settle(500)
        assertTrue(driver.app.getString(R.string.create_community_name_short_dialog_title) in dialogTexts())
        assertTrue(create.findViewById<View>(R.id.communityDescription).visibility != View.VISIBLE)
        ShadowDialog.getLatestDialog().dismiss()
        // Waits past the next button's throttle before trying again with a longer name.
        driver.settle(2000)
        create.findViewById<EditText>(R.id.communityName).setText("Rose Growers")
        create.findViewById<View>(R.id.nextButton).performClick()
        driver.settle(1000)
        create.findViewById<View>(R.id.new_create_community_persona_first).performClick()
        fun persona(i: Int): View? = create.findViewById<ViewGroup>(ViewIds.personaRecyclerView)?.let { rv ->
            (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it is PersonaGridCell }.getOrNull(i)
        }
        // Waits until at least three persona cells are attached.
        assertTrue(driver.waitFor(8000) { persona(2) != null })
        persona(0)!!.performClick() // the user's two personas, then a locked one
        driver.settle(300)
        persona(1)!!.performClick()
        driver.settle(300)
        persona(2)!!.performClick()
        driver.settle(300)
        val toast = org.robolectric.shadows.ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toastTextView)?.text
        // The third pick is refused with a toast saying a community can belong to two personas.
        assertEquals(driver.app.getString(R.string.toast_community_can_belong_two_personas), toast?.toString())
    }
}
