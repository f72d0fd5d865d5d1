package com.hello.hello.helpers

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.activities.CommentWebViewActivity
import com.hello.hello.helpers.dialogs.OptionsMenuDialog
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.NewUserCell
import com.hello.hello.helpers.views.ProfileImageView
import com.hello.hello.models.realm.RUser
import com.hello.hello.people.callAs
import com.hello.hello.people.start
import com.hello.hello.people.user
import com.hello.hello.profile.NewProfileActivity
import com.hello.hello.profile.friends_followers.NewFriendsFollowersActivity
import com.hello.hello.service.realm.RealmQueries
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

/** The shared pieces on a real screen: a BaseActivity with a themed view, and the options dialog its menu opens. */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class SharedUiTest {

    /** A link opened from a comment: the page's loading indicator, then the link options dialog; "copy" puts the link on the clipboard. */
    @Test
    fun linkScreenOptionsDialog() = AppDriver().use { d ->
        d.signIn()
        val url = d.backend.url() + "/terms"
        val screen = d.open(CommentWebViewActivity.createLinkIntent(d.app, url, false)) as BaseActivity
        assertTrue(screen.findViewById<View>(ViewIds.loadingIndicator) is HLoadingIndicator)

        shadowOf(screen).clickMenuItem(R.id.action_overflow_button)
        d.settle(300)
        val menu = screen.supportFragmentManager.findFragmentByTag("OptionsMenuDialogCommentWebViewActivity") as OptionsMenuDialog
        val dialog = menu.dialog as AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(dialog.window!!.decorView.views().any { it is HTextView && it.text.toString() == d.app.getString(R.string.link_options) })
        val list = dialog.listView
        val copy = (0 until list.childCount).map { list.getChildAt(it) }
            .first { row -> row.views().any { it is TextView && it.text.toString() == d.app.getString(R.string.common_copy_url_to_clipboard) } }
        list.performItemClick(copy, list.indexOfChild(copy), 0)
        d.settle(300)
        val clipboard = d.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(url, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    /** Dan, signed in as [email], follows [me]; my followers list opens and his row's image is returned once it shows. */
    private fun AppDriver.dansImageAmongMyFollowers(email: String, me: String): ProfileImageView {
        callAs(email, "/user/follow", "targetUserId=$me")
        open(NewFriendsFollowersActivity.createIntent(app, me, 1))
        fun dansRow() = current!!.window.decorView.views().filterIsInstance<NewUserCell>()
            .firstOrNull { cell -> cell.isShown && cell.views().any { it is TextView && it.text.contains("Dan") } }
        assertTrue(waitFor { dansRow() != null })
        return dansRow()!!.views().filterIsInstance<ProfileImageView>().single()
    }

    /** A follower with no profile photo, listed among the followers: tapping his placeholder image opens his profile. */
    @Test
    fun profileImageWithoutPhotoOpensThatProfile() = AppDriver().use { d ->
        val dan = d.user("dan45photo@example.com", "Dan", "Reed")
        val me = d.start()
        d.dansImageAmongMyFollowers("dan45photo@example.com", me).performClick()
        assertTrue(d.waitFor { d.current is NewProfileActivity })
        assertEquals(dan, d.current!!.intent.getStringExtra("user_id"))
    }

    /** A follower's row image given no user, as a reused row is: tapping the placeholder no longer opens that follower. */
    @Test
    fun profileImageReboundToNoUserDropsThePreviousUser() = AppDriver().use { d ->
        d.user("dan47gone@example.com", "Dan", "Reed")
        val me = d.start()
        val image = d.dansImageAmongMyFollowers("dan47gone@example.com", me)
        image.bindUser(null)
        image.performClick()
        assertFalse(d.waitFor(3000) { d.current is NewProfileActivity })
    }

    /** A row image asked for a user not stored yet, then bound to a follower: the late fetch leaves the follower in place. */
    @Test
    fun profileImageKeepsNewerUserWhenOlderFetchEnds() = AppDriver().use { d ->
        val dan = d.user("dan47late@example.com", "Dan", "Reed")
        val eve = d.user("eve47late@example.com", "Eve", "Stone")
        val me = d.start()
        val image = d.dansImageAmongMyFollowers("dan47late@example.com", me)
        image.setUserId(eve)
        image.bindUser(RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, dan))
        assertTrue(d.waitFor { RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, eve) != null })
        d.settle(500)
        image.performClick()
        assertTrue(d.waitFor { d.current is NewProfileActivity })
        assertEquals(dan, d.current!!.intent.getStringExtra("user_id"))
    }

    private fun View.views(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).views() } else emptyList()
}
