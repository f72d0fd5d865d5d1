/*
 * Drives the app under Robolectric through AppDriver and checks what each user action does to the
 * shared local backend and to the app's singletons. The actions cover settings switches, sign-out,
 * the coin store, image zoom, pushes, shared images, deep links and intents that leave the app.
 * Each test runs inside AppDriver().use, so close drains backend traffic and destroys the
 * activities before the next test starts. Most tests sign in, open an activity, settle so layout
 * and async work land, click a view, then poll with waitFor until the backend or UserDataManager
 * shows the change.
 */
package com.hello.hello.settings

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.google.firebase.messaging.RemoteMessage
import com.hello.application.R
import app.ids.ViewIds
import com.hello.hello.helpers.activities.ImageZoomActivity
import com.hello.hello.main.SplashActivity
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.fcm.FcmListenerService
import com.hello.hello.start.AppDriver
import com.hello.hello.start.ShadowGoogleApiAvailability
import com.hello.hello.start.ShadowGoogleApiAvailabilityLight
import com.hello.hello.store.StoreActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import com.hello.hello.service.sync.UserSyncService
import com.hello.hello.settings.subpages.policies.CommunityGuidelinesActivity
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.service.sync.SyncAuth
import com.instabug.bug.BugReporting
import localbackend.LocalBackend
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.hello.hello.folio.jot_composition.activities.NewJotComposeActivity
import com.hello.hello.helpers.activities.CommentWebViewActivity
import com.hello.hello.helpers.image_cropper.ImageCropActivity
import java.io.File

/** Settings and the store, image zoom, sharing an image in, a link, a push and its link, the Play Store and Custom Tabs out, the live jot stream of the developer options, a local broadcast, Firebase listeners. */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class SettingsTest {
    /**
     * When the start.log system property is set, Robolectric's log goes to stdout for every test
     * of this class; otherwise the log stays captured.
     */
    init { if (System.getProperty("start.log") != null) ShadowLog.stream = System.out }

    /**
     * Depth-first, parents before children, returning the first shown view that matches. Children
     * of a hidden view are still visited but cannot match, because isShown also needs every
     * ancestor to be visible.
     */
    private fun find(root: View, match: (View) -> Boolean): View? {
        if (root.isShown && match(root)) return root
        // A non-local return ends the loop at the first child subtree that yields a view, so
        // earlier children win over later ones.
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), match)?.let { return it }
        return null
    }

    /** Clicks the button of the dialog on top that shows [text]. */
    private fun clickDialogButton(driver: AppDriver, text: String) {
        // Only the most recently shown dialog is searched, so callers settle after the click that
        // opens it.
        val dialog = ShadowDialog.getLatestDialog() ?: error("no dialog")
        // The button is matched by its text view id and its exact label, so the label must be the
        // same string the dialog shows.
        var button = find(dialog.window!!.decorView) {
            it is TextView && it.id == R.id.rounded_button_text && it.text.toString() == text
        } ?: error("no '$text' button in the dialog")
        // The label sits inside a clickable container, and climbing to it makes performClick reach
        // the listener. If no ancestor is clickable, the loop stops at the topmost View and clicks
        // that.
        while (!button.isClickable && button.parent is View) button = button.parent as View
        button.performClick()
        driver.settle(300)
    }

    @Test
    fun signOutEndsTheSessionAndReturnsToTheSplash() = AppDriver().use { driver ->
        driver.signIn()
        // open returns a plain Activity, so the cast gives access to isFinishing checks on this
        // exact screen; it throws if the intent resolves to another class.
        val settings = driver.open(SettingsActivity.createIntent(driver.app)) as SettingsActivity
        driver.settle(500)
        settings.findViewById<View>(R.id.signOutCell).performClick()
        driver.settle(300)
        // The sign-out cell only opens a confirmation dialog; the session ends on its sign-out
        // button.
        clickDialogButton(driver, settings.getString(R.string.common_sign_out))
        // SplashActivity appears through settle, which opens the activities the app starts;
        // waitFor keeps settling for up to 10 s.
        assertTrue(driver.waitFor(10000) { driver.current is SplashActivity })
        assertTrue(settings.isFinishing)
        assertFalse(UserDataManager.getInstance().hasCredentials())
    }

    @Test
    fun preferenceToggleReachesTheBackend() = AppDriver().use { driver ->
        val userId = driver.signIn()
        val settings = driver.open(SettingsActivity.createIntent(driver.app, SettingsPage.PREFERENCES_APPLICATION))
        driver.settle(500)
        // Reading the value before the click makes the expected backend value its negation,
        // whatever a new account's default is.
        val before = UserDataManager.getInstance().isShowLastSeenTime()
        val cell = settings.findViewById<View>(ViewIds.lastSeenTimeCell)
        (find(cell) { it is CompoundButton } ?: error("no switch")).performClick()
        // A field missing from the user JSON gives null, so the wait goes on until the value
        // arrives or 10 s pass.
        assertTrue(driver.waitFor(10000) {
            driver.backend.user(userId).get("showLastSeenTime")?.asBoolean == !before
        })
    }

    @Test
    fun choosingMatureContentTurnsOnMatureAndItsPlaceholders() = AppDriver().use { driver ->
        val userId = driver.signIn()
        val settings = driver.open(SettingsActivity.createIntent(driver.app, SettingsPage.PREFERENCES_CONTENT))
        driver.settle(500)
        val mature = settings.findViewById<CompoundButton>(ViewIds.matureRadioButton)
        // The option must be laid out, visible and unchecked for a new account, so the click is a
        // real change.
        assertTrue(mature.isShown && mature.height > 0 && !mature.isChecked)
        mature.performClick()
        assertTrue(driver.waitFor(10000) {
            val user = driver.backend.user(userId)
            // One choice must set both flags on the backend.
            user.get("allowMatureContent")?.asBoolean == true && user.get("showAdultPlaceHolder")?.asBoolean == true
        })
        // The radio buttons are exclusive, so checking mature must uncheck safe.
        assertTrue(mature.isChecked && !settings.findViewById<CompoundButton>(ViewIds.safeRadioButton).isChecked)
    }

    @Test
    fun pushNotificationSwitchReachesTheBackend() = AppDriver().use { driver ->
        val userId = driver.signIn()
        val settings = driver.open(SettingsActivity.createIntent(driver.app)) as SettingsActivity
        driver.settle(500)
        // The notification switches are on a subpage reached from this cell; the settle lets it
        // inflate before the lookup.
        settings.findViewById<View>(R.id.pushNotificationsCell).performClick()
        driver.settle(500)
        val before = UserDataManager.getInstance().isReceiveConnectionNotifications
        (find(settings.findViewById(ViewIds.messagesNotificationsCell)) { it is CompoundButton } ?: error("no switch")).performClick()
        assertTrue(driver.waitFor(10000) {
            // The flag is nested in notificationPref, and a missing level at either step yields
            // null and keeps waiting.
            driver.backend.user(userId).getAsJsonObject("notificationPref")?.get("enableConnectionNotifications")?.asBoolean == !before
        })
    }

    @Test
    fun buyingCoinsStaysUnpaidUntilAPurchaseIsMade() = AppDriver().use { driver ->
        val userId = driver.signIn()
        val store = driver.open(StoreActivity.createIntent(driver.app))
        driver.settle(1000)
        // Takes the purchase button of the first SKU row.
        val buy = store.findViewById<View>(R.id.sku01).findViewById<View>(R.id.SkuItemPurchaseButton)
        // The price slot counts as filled by either its text or its hint.
        assertTrue(shown(buy) && buy.findViewById<TextView>(R.id.priceText).let { it.text.isNotEmpty() || it.hint?.isNotEmpty() == true })
        fun buyFirst() = buy.performClick()
        buyFirst()
        driver.settle(1500)
        // With no test purchase set, the click must leave the backend balance at the 100 this
        // check expects.
        assertEquals(100, driver.backend.user(userId).get("coins").asInt)

        // Registers a purchase of the coin_01 product with a token, so the next click completes
        // it.
        BillingClient.setTestPurchase("com.hello.application.coin_01", "token-1")
        buyFirst()
        // After the purchase the balance goes from 100 to 300, so this pack adds 200.
        assertTrue(driver.waitFor(10000) { driver.backend.user(userId).get("coins").asInt == 300 })
        // The app's cached balance updates separately from the backend, hence a second wait.
        assertTrue(driver.waitFor(5000) { UserDataManager.getInstance().getCoinBalance() == 300 })
    }

    @Test
    fun imageZoomShowsAProfileImage() = AppDriver().use { driver ->
        val userId = driver.signIn()
        val zoom = driver.open(ImageZoomActivity.createProfileImageIntent(driver.app, userId))
        driver.settle(1000)
        assertTrue(!zoom.isFinishing && driver.current === zoom)
        // the image view fills the screen, the close button shows with a size
        val photo = zoom.findViewById<android.widget.ImageView>(ViewIds.photoView)
        // The photo must span the window's full width and more than half its height.
        assertTrue(photo.isShown && photo.width == zoom.window.decorView.width && photo.height > zoom.window.decorView.height / 2)
        zoom.findViewById<View>(ViewIds.closeButton).let { assertTrue(it.isShown && it.width > 0 && it.height > 0) }
    }

    @Test
    fun pushMessagesShowANotificationAndUpdateTheCoins() = AppDriver().use { driver ->
        driver.signIn()
        // setupService creates the service and runs its onCreate, so onMessageReceived can be
        // called directly.
        val service = Robolectric.setupService(FcmListenerService::class.java)
        fun push(vararg pairs: Pair<String, String>) =
            service.onMessageReceived(RemoteMessage(Bundle().apply { pairs.forEach { putString(it.first, it.second) } }))
        push("type" to "NOTIFICATION_UPDATE", "delegated_click_action" to "settings_buycoins", "body" to "Coins are on sale")
        val manager = driver.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val shown = shadowOf(manager).allNotifications
        // The notification push must post exactly one notification.
        assertEquals(1, shown.size)
        assertEquals("Coins are on sale", shadowOf(shown[0]).contentText.toString())

        // Only num_coins is checked; the other heartbeat fields give the payload its expected
        // shape.
        push("type" to "HEARTBEAT_UPDATE", "heartbeat" to
            """{"milestone_progress":[],"kp":{"level":1,"kp":0,"max_kp":100,"min_kp":0},"num_coins":777}""")
        driver.settle(300)
        assertEquals(777, UserDataManager.getInstance().getCoinBalance())
    }

    @Test
    fun termsAndPoliciesShowTheirTexts() = AppDriver().use { driver ->
        driver.signIn()
        val settings = driver.open(SettingsActivity.createIntent(driver.app)) as SettingsActivity
        driver.settle(500)
        settings.findViewById<View>(R.id.termsAndPoliciesCell).performClick()
        driver.settle(500)
        // Each cell is paired with the text view id of the page it opens.
        for ((cell, text) in listOf(R.id.termsOfUseCell to R.id.terms_of_use_activity_text,
                R.id.communityGuidelinesCell to R.id.community_guidelines_activity_text,
                R.id.privacyPolicyCell to R.id.privacy_policy_activity_text,
                R.id.copyrightPolicyCell to R.id.copyright_policy_activity_text)) {
            settings.findViewById<View>(cell).performClick()
            driver.settle(500)
            val shown = settings.findViewById<TextView>(text)
            // Requiring more than 100 characters fails an empty or short text.
            assertTrue(shown.isShown && shown.text.length > 100)
            // Going back returns to the list, so the next cell is found in the same activity.
            settings.onBackPressed()
            driver.settle(300)
        }
        settings.findViewById<View>(R.id.standardsFaqCell).performClick()
        driver.settle(500)
        // The FAQ list must hold more than one row.
        assertTrue(settings.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.standards_faq_activity_list).adapter!!.itemCount > 1)
    }

    @Test
    fun aSharedImageIsCroppedIntoTheComposer() = AppDriver().use { driver ->
        driver.signIn()
        val file = File(driver.app.cacheDir, "shared.png")
        // A 900 by 900 PNG in the cache stands in for the image another app shares.
        file.outputStream().use { Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val share = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
        // AppDriver.open needs an explicit component, so the app's handler for an image/png
        // ACTION_SEND is resolved and set on the intent.
        share.component = driver.app.packageManager.resolveActivity(share, 0)!!.activityInfo.let {
            android.content.ComponentName(it.packageName, it.name)
        }
        val crop = driver.open(share)
        assertTrue(crop is ImageCropActivity)
        // The crop button is enabled only once the image has loaded, so the test waits for it
        // before clicking.
        assertTrue(driver.waitFor(10000) { crop.findViewById<View>(ViewIds.cropButton).isEnabled })
        crop.findViewById<View>(ViewIds.cropButton).performClick()
        assertTrue(driver.waitFor(10000) { driver.current is NewJotComposeActivity })
        // The composer gets the cropped file's URI under PRESET_JOT_IMAGE, and that file must not
        // be empty.
        val image = driver.current!!.intent.getParcelableExtra<Uri>("PRESET_JOT_IMAGE")!!
        assertTrue(File(image.path!!).length() > 0)
    }

    @Test
    fun aPushedLinkOpensInTheApp() = AppDriver().use { driver ->
        driver.signIn()
        val service = Robolectric.setupService(FcmListenerService::class.java)
        // The page is served by the local backend, so the link is reachable in the test.
        val page = driver.backend.url() + "/en/survey/index.html"
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("type", "NOTIFICATION_UPDATE"); putString("delegated_click_action", "url:$page"); putString("body", "Read this")
        }))
        val manager = driver.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails unless exactly one notification exists; the saved intent of its content
        // PendingIntent is what a tap would send.
        val tap = shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntent
        driver.open(tap)
        assertTrue(driver.waitFor(15000) { driver.current is CommentWebViewActivity })
        // The web view must receive the same URL that followed the url: prefix in the push.
        assertEquals(page, driver.current!!.intent.getStringExtra("web_url"))
    }

    @Test
    fun feedbackGivesAPhoneAccountTheEmailOfTheReport() = AppDriver().use { driver ->
        val phone = "+1650253" + (1000..9999).random()
        val userId = driver.backend.createUser(phone, LocalBackend.sha1("1234"), "Pat", "Ng")
        var done = false
        // Signs in by phone rather than through signIn, which only uses email, so the account has
        // no email yet.
        SyncAuth.loginViaPhone(PhoneNumberUtil.getInstance().parse(phone, "US"), CommonHelpers.sha1Hex("1234")).whenDone { _, _ -> done = true }
        assertTrue(driver.waitFor(20000) { done })
        UserDataManager.getInstance().setEnteredCredentials(phone, CommonHelpers.sha1Hex("1234"))
        val settings = driver.open(SettingsActivity.createIntent(driver.app))
        driver.settle(500)
        settings.findViewById<View>(R.id.sendFeedbackCell).performClick()
        assertEquals(1, BugReporting.openReportType())
        // This address has no at-sign; the check after it expects no setemail call.
        BugReporting.submit("pat at example")
        driver.settle(1000)
        assertTrue(driver.backend.calls("/user/setemail").isEmpty())
        settings.findViewById<View>(R.id.sendFeedbackCell).performClick()
        BugReporting.submit("pat@example.com")
        // A valid address from the report becomes the account's unverified email.
        assertTrue(driver.waitFor(10000) { driver.backend.user(userId).get("unverifiedEmail")?.asString == "pat@example.com" })
    }

    @Test
    fun deepLinksFromTheStartOpenTheirScreens() = AppDriver().use { driver ->
        driver.signIn()
        // launch hands the link to the launcher as its data; AppDriver resets the first-launch
        // flag so the splash reads it.
        driver.launch(Uri.parse("hello://deeplink/settings_buycoins"))
        assertTrue(driver.waitFor(45000) { driver.current is StoreActivity })
        driver.launch(Uri.parse("hello://deeplink/community"))
        assertTrue(driver.waitFor(45000) { driver.current is CommunityGuidelinesActivity })
    }

    @Test
    fun theLiveJotStreamShowsANewJot() = AppDriver().use { driver ->
        driver.signIn()
        // nanoTime keeps the email unique on the shared backend.
        val other = driver.backend.createUser("jo.${System.nanoTime()}@example.com", LocalBackend.sha1("1234"), "Jo", "Park")
        val settings = driver.open(SettingsActivity.createIntent(driver.app))
        driver.settle(500)
        assertTrue(shown(settings.findViewById(R.id.jotStreamCell)))
        settings.findViewById<View>(R.id.jotStreamCell).performClick()
        driver.settle(1000)
        // The jot is created as the other user directly on the backend, so only the open stream
        // can make it appear.
        driver.backend.call(other, "/folio/createjot", mapOf("text" to "Fresh off the press"))
        // Safe calls let a view not yet inflated count as not shown, so the wait continues.
        assertTrue(driver.waitFor(10000) { settings.findViewById<TextView>(ViewIds.dateLabel1)?.text?.isNotEmpty() == true })
    }

    @Test
    fun aPendingMilestoneBroadcastMakesTheOpenScreenFetchTheKarma() = AppDriver().use { driver ->
        driver.signIn()
        val other = driver.backend.createUser("kim.${System.nanoTime()}@example.com", LocalBackend.sha1("1234"), "Kim", "Lo")
        driver.open(SettingsActivity.createIntent(driver.app))
        driver.settle(1500)
        // Only getkarma calls made after this count are taken as caused by the broadcast.
        val before = driver.backend.calls("/user/v3getkarma").size
        UserSyncService.addHeart(other) // its answer brings milestone progress, which the app broadcasts
        assertTrue(driver.waitFor(10000) { driver.backend.calls("/user/v3getkarma").size > before })
    }

    @Test
    fun accountChangesMadeElsewhereReachTheOpenAccountScreen() = AppDriver().use { driver ->
        val userId = driver.signIn()
        driver.open(SettingsActivity.createIntent(driver.app, SettingsPage.EDIT_ACCOUNT))
        driver.settle(1000)
        // Both changes go straight to the backend, so only the app's own refresh can bring them to
        // the open screen.
        driver.backend.call(userId, "/user/setphonenumber", mapOf("phoneNumber" to "+16502530001"))
        driver.backend.call(userId, "/user/setemail", mapOf("email" to "ann.other@example.com"))
        assertTrue(driver.waitFor(10000) {
            // For +16502530001 the parsed national number is 6502530001.
            UserDataManager.getInstance().unverifiedPhoneNumber?.nationalNumber == 6502530001L &&
                UserDataManager.getInstance().unverifiedEmail == "ann.other@example.com"
        })
    }

    @Test
    fun theStoreAndLinksLeaveTheAppForThePlayStoreAndCustomTabs() = AppDriver().use { driver ->
        driver.launch(Uri.parse("hello://deeplink/appstore"))
        assertTrue(driver.waitFor(15000) { driver.external.any { it.data.toString() == "market://details?id=" + driver.app.packageName } })
        driver.signIn()
        // Makes a browser package appear installed, so the url: link takes the Custom Tabs path.
        shadowOf(driver.app.packageManager).installPackage(android.content.pm.PackageInfo().apply {
            packageName = "com.android.chrome"
            applicationInfo = android.content.pm.ApplicationInfo().also { it.packageName = packageName }
        })
        val page = driver.backend.url() + "/en/survey/index.html"
        driver.launch(Uri.parse("hello://deeplink/url:$page"))
        assertTrue(driver.waitFor(45000) {
            // EXTRA_SESSION is present only on a Custom Tabs intent, which tells it apart from a
            // plain view intent.
            driver.external.any { it.data.toString() == page && it.hasExtra(androidx.browser.customtabs.CustomTabsIntent.EXTRA_SESSION) }
        })
    }
}
