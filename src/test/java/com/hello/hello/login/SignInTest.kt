/*
 * Drives the app's sign-in flows end to end under Robolectric against the driver's LocalBackend,
 * with one AppDriver per test that the use block closes. Each test creates its accounts on the
 * backend first and then fills in the screens through the private AppDriver extensions. Success
 * means reaching ParentActivity with the expected user id in UserDataManager. Every tap or entry
 * first asserts through shown that the control is visible with a size, then settles briefly. Reset
 * tests read the code the backend recorded, and fault tests change the session's API URL or the
 * backend's state, then put it back.
 */
package com.hello.hello.login

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.net.Uri
import android.os.Bundle
import android.graphics.Rect
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.hello.application.R
import com.hello.hello.helpers.views.NewPhoneNumberInputView
import com.hello.hello.main.ParentActivity
import com.hello.hello.people.views
import com.hello.hello.service.SessionManager
import com.hello.hello.service.UserDataManager
import com.hello.hello.settings.subpages.policies.CommunityGuidelinesActivity
import com.hello.hello.start.AppDriver
import com.hello.hello.start.ShadowGoogleApiAvailability
import com.hello.hello.start.ShadowGoogleApiAvailabilityLight
import localbackend.LocalBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** The start with stored credentials, sign-in by email and by phone, password reset by email and by phone; the guidelines link while signed out. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class SignInTest {

    /**
     * Default number for the phone tests, written in international form, so enterPhone's parse
     * does not depend on the "US" region it passes.
     */
    private val phone = "+14155550123"

    /**
     * Looks the id up in the driver's current activity. A missing view fails with the id and the
     * activity in the message, not with a null further on.
     */
    private fun AppDriver.view(id: Int): View = current!!.findViewById(id) ?: error("no view $id on $current")
    /** The control the user taps or types into, which must be on screen (not clipped away) with room for a finger. */
    private fun AppDriver.shown(id: Int): View = view(id).also {
        // getGlobalVisibleRect returns false when the view is clipped out of the window entirely,
        // so a control that is laid out but scrolled away fails here. The message names the
        // control by its resource entry name.
        assertTrue(it.resources.getResourceEntryName(id) + " not shown with a size", it.isShown && it.width > 0 && it.height > 0 && it.getGlobalVisibleRect(Rect()))
    }
    /**
     * Sets the whole text at once instead of typing key by key. The shown check still fails if the
     * field is off screen.
     */
    private fun AppDriver.type(id: Int, text: String) { (shown(id) as TextView).text = text; settle(100) }
    /**
     * performClick calls the click listener without touch events, so this does not test what lies
     * on top of the control. The longer settle leaves room for the click's follow-up.
     */
    private fun AppDriver.click(id: Int) { shown(id).performClick(); settle(300) }
    /**
     * Waits up to 20000 for ParentActivity to be in front. On failure the message names the
     * activity where the app stopped.
     */
    private fun AppDriver.landsOnParent() = assertTrue("on " + current, waitFor(20000) { current is ParentActivity })
    /**
     * True opens the email form and false the phone form, as the tests below use it.
     */
    private fun AppDriver.login(isEmail: Boolean) = open(LoginActivity.createEmailIntent(app, isEmail))
    /**
     * Hands a parsed number straight to the custom input view, skipping its country picker and
     * digit entry. libphonenumber's parse throws NumberParseException for text it cannot read.
     */
    private fun AppDriver.enterPhone(number: String = phone) {
        (shown(R.id.phoneNumberInputView) as NewPhoneNumberInputView)
            .setInternationalPhoneNumber(PhoneNumberUtil.getInstance().parse(number, "US"))
        settle(100)
    }

    /** From the launcher, signed out: the splash's Sign In, once the splash shows it, opens the sign-in screen. */
    private fun AppDriver.fromSplash(link: Uri? = null) {
        // A null link gives a plain launch. Otherwise the deep link goes in with the launch.
        launch(link)
        // Waits for the button to be shown before tapping, because click would otherwise fail its
        // shown check.
        assertTrue(waitFor(30000) { current!!.findViewById<View>(R.id.signInButton)?.isShown == true })
        screenshot(File("target/shots/splash.png"))
        click(R.id.signInButton)
    }

    @Test
    fun storedCredentialsStartIntoParent() = AppDriver().use { d ->
        val userId = d.signIn(password = "secret1")
        // The account was already signed in through the driver, so a launch should skip the
        // sign-in screens and reach ParentActivity with the same id.
        d.launch()
        d.landsOnParent()
        assertEquals(userId, UserDataManager.getInstance().userId)
    }

    @Test
    fun signInByEmail() = AppDriver().use { d ->
        val userId = d.backend.createUser("bob@example.com", LocalBackend.sha1("secret1"), "Bob", "Ray")
        d.fromSplash()
        d.screenshot(File("target/shots/signin_email.png"))
        // Checks that this view reads the sign-in string, confirming the sign-in form is in front
        // and not some other login page.
        assertEquals(d.app.getString(R.string.login_sign_in), (d.shown(R.id.login_email_fragment_dial_edit_text) as TextView).text.toString())
        d.type(R.id.emailEditText, "bob@example.com")
        d.type(R.id.login_email_fragment_password_edit_text, "secret1")
        d.click(R.id.login_email_fragment_dial_phone_layout)
        d.landsOnParent()
        assertEquals(userId, UserDataManager.getInstance().userId)
    }

    @Test
    fun signInByPhone() = AppDriver().use { d ->
        val userId = d.backend.createUser(phone, LocalBackend.sha1("secret1"), "Cy", "Ng")
        // The phone form's password field has a different id from the email form's.
        d.login(false)
        d.screenshot(File("target/shots/signin_phone.png"))
        d.enterPhone()
        d.type(R.id.passwordEditText, "secret1")
        d.click(R.id.newSignInButton)
        d.landsOnParent()
        assertEquals(userId, UserDataManager.getInstance().userId)
    }

    @Test
    fun resetPasswordByEmail() = AppDriver().use { d ->
        val userId = d.backend.createUser("dee@example.com", LocalBackend.sha1("oldpass1"), "Dee", "Ko")
        d.login(true)
        d.type(R.id.emailEditText, "dee@example.com")
        d.click(R.id.forgotButton)
        d.screenshot(File("target/shots/forgot_email.png"))
        d.click(R.id.submitButton)
        // Waits for both conditions: a code recorded for this login and the code field on screen.
        // Only then is the code read and typed below.
        assertTrue(d.waitFor { d.backend.lastCode("dee@example.com") != null && d.current!!.findViewById<View>(R.id.et_login_password_reset_fragment_code) != null })
        d.screenshot(File("target/shots/reset_email.png"))
        d.type(R.id.et_login_password_reset_fragment_code, d.backend.lastCode("dee@example.com"))
        d.type(R.id.et_login_password_reset_fragment_new_password, "newpass1")
        d.click(R.id.rfl_login_password_reset_fragment_submit)
        d.landsOnParent()
        assertEquals(userId, UserDataManager.getInstance().userId)
        // Only the app's copy is lowercased, so the check holds only when LocalBackend.sha1 gives
        // a lowercase digest.
        assertEquals(LocalBackend.sha1("newpass1"), UserDataManager.getInstance().enteredHashedPassword.lowercase())
    }

    @Test
    fun resetPasswordByPhone() = AppDriver().use { d ->
        val phone = "+14155550124" // an account's own number: the backend keeps one test run's accounts
        val userId = d.backend.createUser(phone, LocalBackend.sha1("oldpass1"), "Eve", "Lu")
        d.login(false)
        d.enterPhone(phone)
        d.click(R.id.forgotButton)
        d.screenshot(File("target/shots/forgot_phone.png"))
        d.click(R.id.submitButton)
        assertTrue(d.waitFor { d.backend.lastCode(phone) != null && d.current!!.findViewById<View>(R.id.et_login_password_reset_fragment_code) != null })
        d.type(R.id.et_login_password_reset_fragment_code, d.backend.lastCode(phone))
        d.type(R.id.et_login_password_reset_fragment_new_password, "newpass1")
        d.click(R.id.rfl_login_password_reset_fragment_submit)
        d.landsOnParent()
        assertEquals(userId, UserDataManager.getInstance().userId)
        // Unlike the email reset, this reads the backend's record: the user's stored password must
        // equal the hash of the new one.
        assertEquals(LocalBackend.sha1("newpass1"), d.backend.user(userId)!!.get("password").asString)
    }

    /** The sign-in that follows a reset by phone is a phone sign-in, and is recorded as one. */
    @Test
    fun resetByPhoneSignsInByPhone() = AppDriver().use { d ->
        val phone = "+14155550125"
        // A number of its own, different from the other reset test's.
        d.backend.createUser(phone, LocalBackend.sha1("oldpass1"), "Fay", "Ho")
        d.login(false)
        d.enterPhone(phone)
        d.click(R.id.forgotButton)
        d.click(R.id.submitButton)
        assertTrue(d.waitFor { d.backend.lastCode(phone) != null && d.current!!.findViewById<View>(R.id.et_login_password_reset_fragment_code) != null })
        d.type(R.id.et_login_password_reset_fragment_code, d.backend.lastCode(phone))
        d.type(R.id.et_login_password_reset_fragment_new_password, "newpass1")
        d.click(R.id.rfl_login_password_reset_fragment_submit)
        d.landsOnParent()
        // Keeps only the messages that Robolectric's ShadowLog captured under this tag and that
        // begin with LoginSuccess.
        val logins = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }.filter { it.startsWith("LoginSuccess") }
        // Needs at least one such message, and any message lacking method=PHONE fails the test.
        assertTrue(logins.toString(), logins.isNotEmpty() && logins.all { "method=PHONE" in it })
    }

    /** Home from the forgot-password screen and back: that screen still shows with the typed email, and back returns to the sign-in screen once. */
    @Test
    fun forgotPasswordKeptAfterLeavingApp() = AppDriver().use { d ->
        d.login(true)
        d.click(R.id.forgotButton)
        // Typed after switching to the forgot-password screen, so the value checked after resuming
        // is the one entered there.
        d.type(R.id.emailEditText, "ivy@example.com")
        // The last ActivityController the driver holds is moved through its lifecycle by hand.
        val login = d.controllers.last()
        // The state is saved into a fresh Bundle that is never passed back. The same instance is
        // restarted, so the screen has to survive without being recreated.
        login.pause().stop().saveInstanceState(Bundle()) // the user goes home...
        d.settle(300)
        login.restart().resume() // ...and comes back
        d.settle(500)
        d.screenshot(File("target/shots/forgot_resumed.png"))
        assertTrue(d.texts().toString(), d.texts().contains(d.app.getString(R.string.login_forgot_password_send_code)))
        assertEquals("ivy@example.com", (d.shown(R.id.emailEditText) as TextView).text.toString())
        d.current!!.onBackPressed()
        d.settle(500)
        d.shown(R.id.forgotButton)
        // One back press must pop the forgot-password step and leave no back stack entry. A count
        // above zero means an entry was left behind.
        assertEquals(0, (d.current as LoginActivity).supportFragmentManager.backStackEntryCount)
    }

    /** Deep link `community` while signed out: the splash carries it to sign-in, which opens the community guidelines. */
    @Test
    fun guidelinesLinkShowsGuidelines() = AppDriver().use { d ->
        d.fromSplash(Uri.parse("hello://deeplink/community"))
        // After launch and the splash's Sign In, the app must move to the guidelines screen with
        // no further tap.
        assertTrue("on " + d.current, d.waitFor { d.current is CommunityGuidelinesActivity })
        d.settle(500)
        d.screenshot(File("target/shots/guidelines.png"))
        d.shown(R.id.community_guidelines_activity_text)
        // The guidelines body is matched by its opening words.
        assertTrue(d.texts().any { it.startsWith("Be kind and respectful") })
        // The action bar shows the page's title and the back control (a shape with its word cut out).
        assertTrue(d.texts().toString(), d.texts().contains(d.app.getString(R.string.community_guidelines_title)))
        // Any ImageButton that is shown, has a size and has a drawable counts as the back control.
        assertTrue(views(d.current!!.window.decorView).filterIsInstance<android.widget.ImageButton>().any { it.isShown && it.width > 0 && it.height > 0 && it.drawable != null })
    }

    /** The email sign-in's own checks: the button waits for a valid email and a 5+ character password; a wrong password shows the error text. */
    @Test
    fun emailSignInChecks() = AppDriver().use { d ->
        d.backend.createUser("fay@example.com", LocalBackend.sha1("secret1"), "Fay", "Oz")
        d.login(true)
        d.type(R.id.emailEditText, "fay@example.com")
        // "abcd" has 4 characters, one short of 5, so the button must stay disabled even with a
        // valid email.
        d.type(R.id.login_email_fragment_password_edit_text, "abcd")
        assertFalse(d.view(R.id.login_email_fragment_dial_phone_layout).isEnabled)
        // "wrongpw1" has 8 characters, enough to enable the button. The account's stored hash is
        // of a different password.
        d.type(R.id.login_email_fragment_password_edit_text, "wrongpw1")
        assertTrue(d.view(R.id.login_email_fragment_dial_phone_layout).isEnabled)
        d.click(R.id.login_email_fragment_dial_phone_layout)
        // Looked up without the shown check and polled until visible, since the error text appears
        // only after the answer.
        assertTrue(d.waitFor { d.view(R.id.login_email_fragment_error_text_view).isShown })
        assertEquals(d.app.getString(R.string.login_email_fragment_unverified_email), (d.view(R.id.login_email_fragment_error_text_view) as TextView).text.toString())
        assertTrue(d.current is LoginActivity)
    }

    /** The email sign-in's answers to faults: no connection -> its dialog; 1005 -> the out-of-date dialog whose button opens the store; 1032 -> the suspension dialog. */
    @Test
    fun signInFaultDialogs() = AppDriver().use { d ->
        val userId = d.backend.createUser("gus@example.com", LocalBackend.sha1("secret1"), "Gus", "Po")
        d.login(true)
        d.type(R.id.emailEditText, "gus@example.com")
        d.type(R.id.login_email_fragment_password_edit_text, "secret1")
        // Records the latest dialog first, then waits up to 20000 for a different one that is
        // showing. The identity check keeps a leftover dialog from an earlier step from passing
        // the wait.
        fun signInDialog(): Dialog {
            val before = ShadowDialog.getLatestDialog()
            d.settle(1000) // the button takes no second tap within 720 ms
            d.click(R.id.login_email_fragment_dial_phone_layout)
            assertTrue(d.waitFor(20000) { ShadowDialog.getLatestDialog().let { it !== before && it.isShowing } })
            return ShadowDialog.getLatestDialog()
        }
        // Collects the dialog's view tree depth-first from its decor view, parents before
        // children.
        fun Dialog.views(): List<View> {
            val out = mutableListOf<View>()
            fun walk(v: View) { out += v; if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
            walk(window!!.decorView)
            return out
        }
        // Exact match against the string resource, so a text that merely contains it does not
        // count.
        fun Dialog.shows(text: Int) = views().any { it is TextView && it.text.toString() == d.app.getString(text) }

        SessionManager.getInstance().apiUrl = "http://127.0.0.1:9" // nothing answers there
        val offline = signInDialog()
        assertTrue(offline.shows(R.string.generic_connection_issue_empty_state_header))
        // Dismissed so it is not still showing during the next sign-in.
        offline.dismiss()
        // The session points back at the local backend before the next two faults, which the
        // backend itself produces.
        SessionManager.getInstance().apiUrl = d.backend.url()

        // Raised so the next sign-in gets the out-of-date answer. The finally block resets it to
        // null so the suspension step runs with no minimum version.
        d.backend.minClientVersion = "android.99"
        try {
            val outdated = signInDialog() as AlertDialog
            assertTrue(outdated.shows(R.string.dialog_client_out_of_date_title))
            outdated.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            d.settle(300)
            assertEquals("market://details?id=" + d.app.packageName, d.external.last().dataString)
        } finally {
            d.backend.minClientVersion = null
        }

        // Once the account is suspended, the new dialog's tree must hold a SuspendedDialogView,
        // and the user stays on LoginActivity.
        d.backend.suspend(userId)
        assertTrue(signInDialog().views().any { it is SuspendedDialogView })
        assertTrue(d.current is LoginActivity)
    }
}
