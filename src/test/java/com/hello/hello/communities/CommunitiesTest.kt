package com.hello.hello.communities

import android.view.View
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
        assertTrue(driver.waitFor(8000) { driver.current!!.findViewById<View>(com.hello.application.R.id.community_comments_join_bar)?.isShown == true })
    }

}
