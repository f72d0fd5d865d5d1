/*
 * Robolectric tests of more profile screens: another user's friends list, picking and cropping the
 * user's cover photo, a blocked user's headline, and the compatibility report and class list on
 * another user's profile. Other users and their data (friendships, headlines, survey answers) are
 * made through backend calls before the app launches, so the profile shows them on its first load.
 * cropNewCover runs the cover flow: the cover's chooser, a gallery answer faked through
 * Robolectric's receiveResult with a PNG written to the cache dir, then the crop screen; the cover
 * tests then read the backend's covers entry through cover. Tests that change the user's own data
 * before launch call signIn and launch themselves in place of start.
 */
package com.hello.hello.people

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.google.android.material.tabs.TabLayout
import com.hello.application.R
import com.hello.hello.connections.report.CompatibilityReportFragment
import com.hello.hello.helpers.image_cropper.ImageCropActivity
import com.hello.hello.profile.NewProfileActivity
import com.hello.hello.profile.friends_followers.NewFriendsFollowersActivity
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
import org.robolectric.shadows.ShadowDialog

/** Profile cases beyond ProfileTest: another user's friends, my cover photo, the compatibility report. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class ProfileMoreTest {

    @Test
    fun anotherUsersFriendsHeaderListsTheirFriend() = AppDriver().use { d ->
        val bob = d.user("bob31@example.com", "Bob", "Stone")
        val cal = d.user("cal31@example.com", "Cal", "Ruiz")
        // Each of the two users adds the other before the app starts.
        d.backend.call(bob, "/friend/add", mapOf("targetUserId" to cal))
        d.backend.call(cal, "/friend/add", mapOf("targetUserId" to bob))
        d.start()
        d.open(NewProfileActivity.createIntent(d.app, bob))
        d.settle(2000)
        // Tapping the friends header of Bob's profile must open NewFriendsFollowersActivity
        // listing Cal.
        d.scrollTo(ViewIds.friendsClickView).performClick()
        assertTrue(d.waitFor { d.current is NewFriendsFollowersActivity })
        assertTrue(d.texts().toString(), d.waitFor { d.texts().any { it.contains("Cal") } })
    }

    /** On my profile: the cover's chooser, a [width] x [height] picture from the gallery, then Crop. Returns the profile. */
    private fun AppDriver.cropNewCover(me: String, width: Int, height: Int): Activity {
        val profile = open(NewProfileActivity.createIntent(app, me))
        settle(2000)
        scrollTo(R.id.profile_cover_photo_add_icon).performClick()
        settle(300)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.galleryButton).performClick()
        settle(300)
        // The gallery answers with a picture; the crop screen follows.
        val file = java.io.File(app.cacheDir, "cover.png")
        // A blank ARGB_8888 bitmap of the asked size, saved as PNG; PNG ignores the quality value
        // 100.
        file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val pick = Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertTrue(waitFor { current is ImageCropActivity })
        val crop = current!!
        // The crop button is tapped only once it is enabled.
        assertTrue(waitFor { crop.findViewById<View>(ViewIds.cropButton).isEnabled })
        crop.findViewById<View>(ViewIds.cropButton).performClick()
        settle(500)
        return profile
    }

    /**
     * The backend user's covers entry "0" as a string, or null while there is none.
     */
    private fun AppDriver.cover(me: String) = backend.user(me).getAsJsonObject("covers")?.get("0")?.asString

    @Test
    fun aPickedAndCroppedPhotoBecomesMyCover() = AppDriver().use { d ->
        val me = d.start()
        // 900 x 1200 is wide enough for the crop to go through without the question dialog the
        // next test sees.
        val profile = d.cropNewCover(me, 900, 1200)
        assertTrue(d.waitFor(15000) { d.cover(me) != null })
        // The saved cover must be the coverImageId of the last setcover call.
        assertEquals(d.cover(me), d.backend.calls("/user/setcover").last()["coverImageId"])
        // Back on my profile the new cover shows in place of the "add a cover" icon.
        assertTrue(d.waitFor { d.current === profile && profile.findViewById<ImageView>(R.id.profile_cover_photo).drawable != null })
        assertTrue(!profile.findViewById<View>(R.id.profile_cover_photo_add_icon).isShown)
    }

    @Test
    fun aCoverUnder640PxAsksFirstCancelLetsMeCropAgainPostSendsIt() = AppDriver().use { d ->
        val me = d.start()
        // At 600 x 800, the crop shows a question dialog before anything is sent.
        d.cropNewCover(me, 600, 800)
        val crop = d.current!!
        var ask = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(ask.isShowing)
        // The negative button keeps the crop screen with its button enabled again and saves no
        // cover; the positive button on the second try saves it.
        ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(d.waitFor { crop.findViewById<View>(ViewIds.cropButton).isEnabled })
        assertTrue(crop === d.current && d.cover(me) == null)
        crop.findViewById<View>(ViewIds.cropButton).performClick()
        d.settle(500)
        ask = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(d.waitFor(15000) { d.cover(me) != null })
    }

    @Test
    fun aUserIBlockedShowsNoHeadline() = AppDriver().use { d ->
        val bob = d.user("bob31b@example.com", "Bob", "Stone")
        val cal = d.user("cal31b@example.com", "Cal", "Ruiz")
        // Bob and Cal set the same headline on persona 0, so Cal's profile shows what Bob's must
        // hide.
        for (u in listOf(bob, cal)) d.backend.call(u, "/profile/setheadline", mapOf("personaId" to "0", "headline" to "Baker of bread"))
        val me = d.signIn()
        // The signed-in user blocks only Bob, before launch.
        d.backend.call(me, "/user/block", mapOf("targetUserId" to bob))
        d.launch()
        assertTrue(d.waitFor(30000) { d.current is com.hello.hello.main.ParentActivity })
        d.open(NewProfileActivity.createIntent(d.app, cal))
        assertTrue(d.texts().toString(), d.waitFor { d.texts().any { it.contains("Baker of bread") } })
        d.open(NewProfileActivity.createIntent(d.app, bob))
        assertTrue(d.texts().toString(), d.waitFor { d.texts().any { it.contains("Bob") } })
        d.settle(1000)
        // Bob's name is shown first, so the missing headline is not just a profile still loading.
        assertFalse(d.texts().toString(), d.texts().any { it.contains("Baker of bread") })
    }

    @Test
    fun compatibilityReportFromAnotherUsersClassHeader() = AppDriver().use { d ->
        val bob = d.user("bob34@example.com", "Bob", "Stone")
        // Both users take the survey with twelve answers each before launch; in the next test only
        // Bob does, and the report action is not shown there.
        val quiz = mapOf("answers" to "[0,1,2,3,4,0,1,2,3,4,0,1]")
        d.backend.call(bob, "/profile/takesurvey", quiz)
        val me = d.signIn()
        d.backend.call(me, "/profile/takesurvey", mapOf("answers" to "[4,4,4,3,3,3,2,2,2,1,1,1]"))
        d.launch()
        assertTrue(d.waitFor(30000) { d.current is com.hello.hello.main.ParentActivity })
        d.open(NewProfileActivity.createIntent(d.app, bob))
        d.settle(2000)
        d.scrollTo(ViewIds.profileCompatibilityReportActionText).performClick()
        d.settle(1000)
        // The report is the single CompatibilityReportFragment of the activity; its list's shown
        // TextViews are collected as plain strings.
        val report = (d.current as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.filterIsInstance<CompatibilityReportFragment>().single()
        val list = report.requireView().findViewById<RecyclerView>(R.id.compatibilityRecyclerView)
        val shown = views(list).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
        // One cell per topic, each with its description about Bob from the compatibility assets.
        for (topic in d.app.resources.getStringArray(R.array.connection_report_topic_titles)) assertTrue(shown.toString(), topic in shown)
        // Exactly five shown texts start with "You and Bob ".
        assertEquals(shown.toString(), 5, shown.count { it.startsWith("You and Bob ") })
        d.screenshot(java.io.File("target/shots/compatibility_report.png"))
    }

    @Test
    fun withoutAClassOfMineTheHeaderOffersAllClassesNotTheReport() = AppDriver().use { d ->
        val bob = d.user("bob34b@example.com", "Bob", "Stone")
        d.backend.call(bob, "/profile/takesurvey", mapOf("answers" to "[0,1,2,3,4,0,1,2,3,4,0,1]"))
        d.start()
        d.open(NewProfileActivity.createIntent(d.app, bob))
        d.settle(2000)
        val viewAll = d.scrollTo(ViewIds.profileClassViewAllText)
        // With only Bob's survey, the report action is hidden while the View all text is shown.
        assertTrue(!d.current!!.findViewById<View>(ViewIds.profileCompatibilityReportActionText).isShown)
        viewAll.performClick()
        d.settle(1000)
        val classes = d.current!!.findViewById<RecyclerView>(R.id.showAllClassesRecyclerView)
        // The adapter holds 4 items, and more than one child must be laid out, since the child at
        // index 1 is used.
        assertTrue(d.waitFor { classes.adapter!!.itemCount == 4 && classes.childCount > 1 })
        // A class of the list opens its description.
        val title = classes.getChildAt(1).findViewById<TextView>(ViewIds.heroClassTitleTextView).text.toString()
        classes.getChildAt(1).performClick()
        d.settle(1000)
        // The screen opened by tapping that child shows the same title in heroClassTitle.
        assertEquals(title, d.current!!.findViewById<TextView>(R.id.heroClassTitle).text.toString())
    }
}
