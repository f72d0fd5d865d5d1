package com.hello.hello.communities

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.hello.hello.communities.create_community.NewCreateCommunityActivity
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** Jobs 18-27: communities browsed, searched, opened, joined and chatted in, through the app's own screens. */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class CommunitiesTest {
    private lateinit var driver: AppDriver
    private lateinit var me: String
    private lateinit var bob: String

    @Before
    fun setUp() {
        if (System.getProperty("start.log") != null) ShadowLog.stream = System.out
        driver = AppDriver()
        bob = driver.backend.createUser("bob" + System.nanoTime() + "@example.com", LocalBackend.sha1("1234"), "Bob", "Ray")
        me = driver.signIn()
    }

    @After
    fun tearDown() = driver.close()

    private fun local(cid: String): RCommunity? = RealmQueries.createForCurrentRealm().findObjectById(RCommunity::class.java, cid)

    private fun openBrowse() = driver.open(CommunitiesActivity.createIntent(driver.app))

    private fun search(text: String) {
        driver.current!!.findViewById<SearchBarView>(ViewIds.searchBar).getEditText().setText(text)
        driver.settle(3500)
    }

    @Test
    fun browseListsTheBackendsCommunities() {
        val cid = CommunitySeed.create(driver.backend, bob, "Garden Club")
        openBrowse()
        assertTrue(driver.waitFor(8000) { local(cid) != null })
        assertEquals("Garden Club", local(cid)!!.name)
    }

    @Test
    fun searchFindsByNameOnlyFromTheMinimumLength() {
        // Invitation-only communities are not in the popular lists, only in search results.
        val cid = CommunitySeed.create(driver.backend, bob, "Quilting Circle", invitationOnly = true)
        openBrowse()
        search("Q")
        assertNull(local(cid))
        search("Quilt")
        assertTrue(driver.waitFor(5000) { local(cid) != null })
    }

    @Test
    fun chatMessageReachesTheBackend() {
        val cid = CommunitySeed.create(driver.backend, bob, "Garden Club")
        CommunitySeed.join(driver.backend, cid, me)
        driver.open(CommunityFolioActivity.createIntent(driver.app, cid, CommunityFolioActivity.PAGE_CHAT))
        driver.settle(2000)
        driver.current!!.findViewById<MentionsEditText>(ViewIds.mentionsEditText).hEditText!!.setText("Hello garden")
        driver.current!!.findViewById<View>(ViewIds.sendButton).performClick()
        assertTrue(driver.waitFor(8000) { "Hello garden" in CommunitySeed.chat(driver.backend, cid) })
    }

    @Test
    fun aNonMemberIsAskedToJoinBeforeChatting() {
        val cid = CommunitySeed.create(driver.backend, bob, "Garden Club")
        driver.open(CommunityFolioActivity.createIntent(driver.app, cid, CommunityFolioActivity.PAGE_CHAT))
        assertTrue(driver.waitFor(8000) { driver.current!!.findViewById<View>(R.id.community_comments_join_bar)?.isShown == true })
    }

    @Test
    fun openShowsTheCommunityAndMuteJoinLeaveReachTheBackend() {
        val cid = CommunitySeed.create(driver.backend, bob, "Garden Club", "Roses and tulips")
        val folio = driver.open(CommunityFolioActivity.createIntent(driver.app, cid))
        assertTrue(driver.waitFor(8000) { "Roses and tulips" in driver.texts() })
        shadowOf(folio).clickMenuItem(R.id.optionsButton)
        pickOption(2) // report, report leaders, mute
        assertTrue(driver.waitFor(8000) { CommunitySeed.muted(driver.backend, cid, me) })
        driver.current!!.findViewById<View>(ViewIds.communityJoinButton).performClick()
        assertTrue(driver.waitFor(8000) { me in CommunitySeed.members(driver.backend, cid) })
        driver.settle(1000)
        shadowOf(folio).clickMenuItem(R.id.optionsButton)
        pickOption(2) // report, report leaders, leave
        confirm()
        assertTrue(driver.waitFor(8000) { me !in CommunitySeed.members(driver.backend, cid) })
    }

    @Test
    fun editReachesTheBackend() {
        val cid = CommunitySeed.create(driver.backend, me, "Garden Club")
        driver.open(EditCommunityActivity.start(driver.app, cid))
        driver.settle(2000)
        val screen = driver.current!!
        screen.findViewById<View>(ViewIds.communityDescriptionContainer).performClick()
        driver.settle(300)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.widget.EditText>(ViewIds.descriptionEditText).setText("Roses only, no tulips at all")
        dialog.findViewById<View>(ViewIds.updateButton).performClick()
        screen.findViewById<View>(ViewIds.saveButton).performClick()
        assertTrue(driver.waitFor(8000) { CommunitySeed.description(driver.backend, cid) == "Roses only, no tulips at all" })
    }

    @Test
    fun myCommunitiesListsTheJoinedOnes() {
        val cid = CommunitySeed.create(driver.backend, bob, "Garden Club")
        CommunitySeed.join(driver.backend, cid, me)
        driver.open(ListCommunitiesActivity.newUserIntent(driver.app, me, 0))
        assertTrue(driver.waitFor(10000) { "Garden Club" in driver.texts() })
    }

    /** The row of [recycler] that shows [text]. */
    private fun row(recycler: Int, text: String): View? {
        val rv = driver.current!!.findViewById<ViewGroup>(recycler) ?: return null
        fun texts(v: View): String = if (v is TextView) v.text.toString() else if (v is ViewGroup) (0 until v.childCount).joinToString(" ") { texts(v.getChildAt(it)) } else ""
        return (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { text in texts(it) }
    }

    private fun pickOption(index: Int) {
        driver.settle(500)
        val options = ShadowDialog.getLatestDialog() as AlertDialog
        options.listView.performItemClick(null, index, index.toLong())
        driver.settle(500)
    }

    private fun confirm() {
        assertTrue(dialogTexts() + " / " + driver.texts(), ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.commonDialogPositiveButton) != null)
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.commonDialogPositiveButton).performClick()
    }

    @Test
    fun leaderBansAMemberFromTheMembersListAndUnbansFromTheBannedList() {
        val cid = CommunitySeed.create(driver.backend, me, "Garden Club")
        CommunitySeed.join(driver.backend, cid, bob)
        driver.open(CommunityFolioActivity.createIntent(driver.app, cid, CommunityFolioActivity.PAGE_MEMBERS))
        assertTrue(driver.waitFor(10000) { row(R.id.membersRecycler, "Bob") != null })
        row(R.id.membersRecycler, "Bob")!!.performLongClick()
        pickOption(2) // report, remove, ban
        confirm()
        assertTrue(driver.waitFor(8000) { bob in CommunitySeed.banned(driver.backend, cid) && bob !in CommunitySeed.members(driver.backend, cid) })

        val folio = driver.open(CommunityFolioActivity.createIntent(driver.app, cid))
        driver.waitFor(8000) { "Garden Club" in driver.texts() }
        shadowOf(folio).clickMenuItem(R.id.optionsButton)
        pickOption(2) // edit, leave, banned members
        assertTrue(driver.waitFor(10000) { row(R.id.user_list_view, "Bob") != null })
        row(R.id.user_list_view, "Bob")!!.findViewById<View>(ViewIds.rightButton).performClick()
        assertTrue(driver.waitFor(8000) { bob !in CommunitySeed.banned(driver.backend, cid) })
    }

    @Test
    fun inviteFriendReachesTheBackend() {
        CommunitySeed.befriend(driver.backend, me, bob)
        FriendSync.syncAllFriends(me)
        UserInfoTask(me).fetch()
        assertTrue(driver.waitFor(8000) { (RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, me)?.numFriends ?: 0) > 0 })
        val cid = CommunitySeed.create(driver.backend, me, "Garden Club")
        driver.open(CommunityFolioActivity.createIntent(driver.app, cid))
        assertTrue(driver.waitFor(8000) { driver.current!!.findViewById<View>(ViewIds.communityInviteFriendsButton)?.isShown == true })
        driver.current!!.findViewById<View>(ViewIds.communityInviteFriendsButton).performClick()
        assertTrue(driver.texts().toString(), driver.waitFor(10000) { row(R.id.inviteFriendsRecycler, "Bob") != null })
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
        fun next() {
            create.findViewById<View>(R.id.nextButton).performClick()
            driver.settle(2000) // past the button's throttle
        }
        create.findViewById<EditText>(R.id.communityName).setText("Rose Growers")
        next()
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
        FileOutputStream(file).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val images = CommunitySeed.imageCount(driver.backend)
        create.deliverImage(Image(Uri.fromFile(file)), false)
        assertTrue(driver.waitFor(10000) { CommunitySeed.imageCount(driver.backend) > images })
        next()
        create.findViewById<EditText>(R.id.communityDescription).setText("Roses, tulips and all the rest")
        next()
        next()
        confirm()
        assertTrue(driver.texts().toString(), driver.waitFor(10000) { CommunitySeed.imageOf(driver.backend, "Rose Growers") != null })
        assertTrue(driver.waitFor(5000) { driver.current is CommunityFolioActivity })
    }

    private fun dialogTexts(): String {
        fun texts(v: View): String = if (v is TextView) v.text.toString() else if (v is ViewGroup) (0 until v.childCount).joinToString(" ") { texts(v.getChildAt(it)) } else ""
        return ShadowDialog.getLatestDialog()?.window?.decorView?.let { texts(it) } ?: ""
    }

    @Test
    fun joiningAnInvitationOnlyCommunityShowsItsDialog() {
        val cid = CommunitySeed.create(driver.backend, bob, "Quilting Circle", invitationOnly = true)
        driver.open(CommunityFolioActivity.createIntent(driver.app, cid))
        assertTrue(driver.waitFor(8000) { "Quilting Circle" in driver.texts() })
        driver.current!!.findViewById<View>(ViewIds.communityJoinButton).performClick()
        val title = driver.app.getString(R.string.community_invitation_only_title)
        assertTrue(driver.waitFor(8000) { title in dialogTexts() })
        assertTrue(me !in CommunitySeed.members(driver.backend, cid))
    }

    @Test
    fun createRefusesAShortNameAndAThirdPersona() {
        openBrowse()
        driver.settle(1500)
        driver.current!!.findViewById<View>(ViewIds.createCommunityButton).performClick()
        assertTrue(driver.waitFor(8000) { driver.current is NewCreateCommunityActivity })
        val create = driver.current as NewCreateCommunityActivity
        create.findViewById<EditText>(R.id.communityName).setText("Ros")
        create.findViewById<View>(R.id.nextButton).performClick()
        driver.settle(500)
        assertTrue(driver.app.getString(R.string.create_community_name_short_dialog_title) in dialogTexts())
        assertTrue(create.findViewById<View>(R.id.communityDescription).visibility != View.VISIBLE)
        ShadowDialog.getLatestDialog().dismiss()
        driver.settle(2000)
        create.findViewById<EditText>(R.id.communityName).setText("Rose Growers")
        create.findViewById<View>(R.id.nextButton).performClick()
        driver.settle(1000)
        create.findViewById<View>(R.id.new_create_community_persona_first).performClick()
        fun persona(i: Int): View? = create.findViewById<ViewGroup>(ViewIds.personaRecyclerView)?.let { rv ->
            (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it is PersonaGridCell }.getOrNull(i)
        }
        assertTrue(driver.waitFor(8000) { persona(2) != null })
        persona(0)!!.performClick() // the user's two personas, then a locked one
        driver.settle(300)
        persona(1)!!.performClick()
        driver.settle(300)
        persona(2)!!.performClick()
        driver.settle(300)
        val toast = org.robolectric.shadows.ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toastTextView)?.text
        assertEquals(driver.app.getString(R.string.toast_community_can_belong_two_personas), toast?.toString())
    }
}
