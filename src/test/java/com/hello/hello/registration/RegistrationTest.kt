/*
 * Robolectric tests for sign-up that walk RegistrationActivity's fragments from the splash to the
 * main screen, or to the point where a check stops the user. All tests share one AppDriver field
 * that the @After method closes. The helpers chain in order: tapCreateAccount opens registration,
 * pickPersonas selects five personas, fillProfile completes the profile step, and openPhoneForm
 * switches to the phone form. Each step waits for the next fragment in the registration frame
 * before going on. Results are read from RegistrationData, the backend's recorded calls and stored
 * user, dialogs, toasts and screenshots under target/shots. The shown() extension asserts that
 * every tapped or typed-into view is really visible with a size.
 */
package com.hello.hello.registration

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.graphics.Canvas
import android.graphics.Rect
import android.widget.DatePicker
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.helpers.dialogs.SuggestPersonaView
import com.hello.hello.personas.LimitedPersonasDialog
import com.hello.hello.registration.personas.ChoosePersonasFragment
import com.hello.hello.registration.personas.PersonaCell
import com.hello.hello.service.sync.AssetSyncManager
import com.hello.hello.enums.InputRule
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.registration.screens.SetupProfileFragment
import com.hello.hello.service.RegistrationData
import com.hello.hello.start.AppDriver
import com.hello.hello.start.ShadowGoogleApiAvailability
import com.hello.hello.start.ShadowGoogleApiAvailabilityLight
import com.hello.hello.login.LoginActivity
import com.hello.hello.main.ParentActivity
import com.hello.hello.models.Image
import com.hello.hello.registration.dialogs.PhoneEmailToggleFragment
import com.hello.hello.registration.dialogs.PhoneRegistrationFragment
import androidx.appcompat.app.AlertDialog
import com.hello.hello.registration.dialogs.RegistrationEmailFragment
import com.hello.hello.registration.dialogs.VerificationCodeFragment
import com.hello.hello.registration.screens.BirthdayFragment
import com.hello.hello.registration.screens.RegistrationLocationFragment
import com.hello.hello.service.UserDataManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import org.robolectric.shadows.ShadowLog

/** Registration: a new user signs up from the splash's "Get started". */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class RegistrationTest {

    /**
     * The driver is created per test instance, and setting the start.log system property sends
     * Robolectric's log to standard output.
     */
    private val driver = AppDriver().also { if (System.getProperty("start.log") != null) ShadowLog.stream = System.out }

    @After
    fun close() = driver.close()

    /**
     * This cast throws if the current activity is not RegistrationActivity, so it is only used
     * while registration is on top.
     */
    private val activity get() = driver.current as RegistrationActivity
    /**
     * The current registration step is whatever fragment occupies the registration frame layout,
     * or null if none does.
     */
    private fun fragment(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.registration_frame_layout)

    /** Opens registration as the splash's "Get started" does and waits for the persona list. */
    private fun startRegistration(): ChoosePersonasFragment {
        // The splash shows "Get started" once its asset sync is done.
        var synced = false
        // The callback only sets a flag, and waitFor polls it for up to 20 seconds. This mirrors
        // the splash, which only offers sign-up once assets are synced.
        AssetSyncManager.verifyAllSynced().whenDone { _, _ -> synced = true }
        driver.waitFor(20000) { synced }
        driver.open(RegistrationActivity.newIntent(driver.app, false))
        val list = { (fragment() as? ChoosePersonasFragment)?.view?.findViewById<RecyclerView>(R.id.registration_choose_personas_personas_list) }
        // More than six laid-out children shows that the list has rows on screen, not just an
        // adapter. The failure message reports the fragment, item count, size and child count.
        assertTrue(driver.waitFor(20000) { (list()?.childCount ?: 0) > 6 }) {
            "persona list: ${fragment()} ${list()?.adapter?.itemCount} ${list()?.width}x${list()?.height} ${list()?.childCount} ${driver.texts()}"
        }
        return fragment() as ChoosePersonasFragment
    }

    /** Taps persona cells in list order until [count] are picked; a mature persona's confirm dialog is closed. */
    private fun tapPersonas(fragment: ChoosePersonasFragment, count: Int): Int {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.registration_choose_personas_personas_list)
        // i counts the children visited, so it ends just past the last child tapped.
        var i = 0
        // The loop stops on the number of personas that RegistrationData holds, not on taps. A tap
        // that does not add a persona, such as a declined mature confirm, does not count.
        while (RegistrationData.getInstance().personas.size < count) {
            // When the visible children run out before count is reached, the loop ends early and
            // the caller's own size checks catch the shortfall.
            val cell = list.getChildAt(i++) ?: break
            if (cell !is PersonaCell) continue
            cell.shown().performClick()
            driver.settle(50)
            // Only a dialog that is still showing is dismissed, so a tap that opened no dialog
            // leaves nothing to close.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
        }
        // The return value is the index of the first child not yet visited.
        // sixthPersonaOpensLimitedPersonasDialog taps exactly that child as the extra persona.
        return i
    }

    /** The splash's "Create Account" button, as a new user taps it once the splash shows it. */
    private fun tapCreateAccount() {
        driver.launch()
        // The splash may take up to 30 seconds to show "Create Account". On failure the message
        // names the current activity and its texts.
        assertTrue(driver.waitFor(30000) { driver.texts().contains("Create Account") }) { "splash: ${driver.current} ${driver.texts()}" }
        shot("splash")
        driver.current!!.findViewById<View>(R.id.registerButtonFrame).shown().performClick()
        driver.settle(300)
    }

    /** Picks five personas from the list and continues to the profile step. */
    private fun pickPersonas() {
        // This wait repeats startRegistration's more-than-six-children rule for the flow that
        // starts from the splash.
        assertTrue(driver.waitFor(20000) { (fragment() as? ChoosePersonasFragment)?.view?.findViewById<RecyclerView>(R.id.registration_choose_personas_personas_list)?.childCount ?: 0 > 6 }) { "persona list: ${driver.current} ${driver.texts()}" }
        val personas = fragment() as ChoosePersonasFragment
        shot("reg_personas")
        tapPersonas(personas, 5)
        shot("reg_personas5")
        personas.requireView().findViewById<View>(R.id.registration_choose_personas_continue_button).shown().performClick()
        // Continue with five personas must lead to SetupProfileFragment within 10 seconds.
        assertTrue(driver.waitFor(10000) { fragment() is SetupProfileFragment }) { "after personas: ${fragment()} ${driver.texts()}" }
    }

    /** Clicks [id] in the registration frame's current fragment (throttled buttons need a pause between taps). */
    private fun tap(id: Int) {
        fragment()!!.requireView().findViewById<View>(id).shown().performClick()
        driver.settle(700)
    }

    /** Fills the profile as a user does: photo (gallery, then the crop screen), names, gender, birthday, location, languages. */
    private fun fillProfile() {
        val act = activity
        tap(R.id.image_progress_layout)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.galleryButton).performClick()
        // The gallery button starts an activity for result. Its intent is peeked so the test can
        // answer it as the picker would.
        val pick = shadowOf(act).peekNextStartedActivityForResult().intent
        // An 800x800 PNG written to the cache directory stands as the picked photo. The use block
        // closes the file stream.
        val file = File(act.cacheDir, "face.png").apply { outputStream().use { Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The crop screen hands back the picked image.
        val crop = shadowOf(act).peekNextStartedActivityForResult().intent
        // The crop screen is answered with an image intent built from its own request, so the
        // picked image comes back unchanged.
        shadowOf(act).receiveResult(crop, Activity.RESULT_OK, Image.createIntent(Image.getFromIntent(crop)))
        // The photo step counts as done only when the backend has recorded an upload and
        // RegistrationData holds a profile image id.
        assertTrue(driver.waitFor(15000) { driver.backend.calls("/reg/uploadphoto").isNotEmpty() && RegistrationData.getInstance().profileImageId != null }) { "photo upload" }
        // If some other activity is left on top after the photo steps, it is finished so that the
        // registration frame is current again.
        driver.current!!.takeIf { it !== act }?.finish()
        fragment()!!.requireView().findViewById<TextView>(R.id.first_name_input).shown().text = "Bea"
        fragment()!!.requireView().findViewById<TextView>(R.id.last_name_input).shown().text = "Moss"
        assertTrue(driver.texts().containsAll(listOf("Female", "Male"))) { "gender choices: ${driver.texts()}" }
        tap(R.id.profile_female_container)
        // The chosen gender shows the code's two-layer (filled) icon, the other keeps the inactive (outline) one.
        assertTrue(fragment()!!.requireView().findViewById<ImageView>(R.id.profile_female_image_view).shown().drawable is android.graphics.drawable.LayerDrawable) { "female not shown chosen" }
        assertFalse(fragment()!!.requireView().findViewById<ImageView>(R.id.profile_male_image_view).shown().drawable is android.graphics.drawable.LayerDrawable)
        shot("reg_profile")
        tap(R.id.birthdate_input)
        shot("reg_birthday")
        (fragment() as BirthdayFragment).requireView().findViewById<DatePicker>(R.id.registration_birthday_date_picker).updateDate(1990, Calendar.MAY, 4)
        tap(R.id.registration_birthday_continue_button)
        tap(R.id.location_input)
        shot("reg_location")
        (fragment() as RegistrationLocationFragment).requireView().findViewById<TextView>(R.id.registration_location_filter_text).shown().text = "Port"
        val list = { fragment()!!.requireView().findViewById<RecyclerView>(R.id.registration_location_location_list) }
        assertTrue(driver.waitFor(10000) { list().childCount > 0 }) { "no location found" }
        list().getChildAt(0).shown().performClick()
        tap(R.id.registration_location_continue_button)
        assertTrue(driver.waitFor(5000) { fragment() is SetupProfileFragment }) { "after location: ${fragment()}" }
        // A second reading language, then the posting language.
        tap(R.id.language_optional_text)
        shot("reg_reading")
        val langs = fragment()!!.requireView().findViewById<RecyclerView>(R.id.registration_reading_languages_language_list)
        (0 until langs.childCount).map { langs.getChildAt(it) }.first { !it.findViewById<CompoundButton>(R.id.languageCheckBox).isChecked }.shown().performClick()
        tap(R.id.registration_reading_languages_continue_button)
        shot("reg_posting")
        tap(R.id.registration_posting_language_continue_button)
        assertTrue(driver.waitFor(5000) { fragment() is SetupProfileFragment }) { "after languages: ${fragment()}" }
    }

    private fun dialogTexts(): List<String> {
        val out = mutableListOf<String>()
        // The walk is depth-first and collects the text of every shown TextView.
        fun walk(v: View) { if (v is TextView && v.isShown) out += v.text.toString(); if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        // With no dialog, or one that is no longer showing, the result is an empty list.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { walk(it) }
        return out
    }

    @Test
    fun newUserRegistersByEmailFromSplash() {
        tapCreateAccount()
        pickPersonas()
        val picked = RegistrationData.getInstance().personas.toSet()
        // Every picked persona id must appear as text in the personas value of the first
        // /guest/setpersonas call.
        assertTrue(driver.backend.calls("/guest/setpersonas")[0]["personas"]!!.let { sent -> picked.all { sent.contains(it.toString()) } })
        fillProfile()
        tap(R.id.continue_button)
        assertTrue(driver.waitFor(5000) { fragment() is PhoneEmailToggleFragment }) { "after profile: ${fragment()} ${driver.texts()}" }
        shot("reg_profile_filled")
        val email = fragment()!!.childFragmentManager.fragments.first { it is RegistrationEmailFragment }.requireView()
        shot("reg_email")
        email.findViewById<TextView>(R.id.registration_email_fragment_email_text).shown().text = "bea@example.com"
        email.findViewById<TextView>(R.id.registration_email_fragment_password_text).shown().text = "secret1"
        email.findViewById<View>(R.id.registration_email_fragment_continue_button).shown().performClick()
        assertTrue(driver.waitFor(10000) { fragment() is VerificationCodeFragment }) { "after email: ${fragment()} ${driver.texts()}" }
        // A wrong code is refused by the backend (-500) and the screen says so; the code sent by email goes through.
        shot("reg_code")
        val code = fragment()!!.requireView().findViewById<TextView>(R.id.codeInput).shown()
        // The wrong code is always made different from the real one: if the backend's last code is
        // "1111" the test types "2222", otherwise "1111".
        code.text = if (driver.backend.lastCode("bea@example.com") == "1111") "2222" else "1111"
        tap(R.id.submitButton)
        assertTrue(driver.waitFor(5000) { driver.texts().contains("That code is not valid.") }) { "wrong code: ${driver.texts()}" }
        // The pause lets the error state pass before the right code is typed and submitted.
        driver.settle(1500)
        code.text = driver.backend.lastCode("bea@example.com")
        tap(R.id.submitButton)
        assertTrue(driver.waitFor(20000) { driver.current is ParentActivity }) { "after code: ${driver.current} ${driver.texts()}" }
        // The welcome dialog is found by its fragment tag on ParentActivity.
        assertTrue(driver.waitFor(5000) { (driver.current as ParentActivity).supportFragmentManager.findFragmentByTag("AccountCreatedDialogFragment") != null }) { "no welcome dialog" }
        val user = driver.backend.user(UserDataManager.getInstance().userId)!!
        assertEquals("bea@example.com", user.get("email").asString)
        assertEquals("Bea", user.get("firstName").asString)
        assertTrue(user.has("location") && user.get("profileImageId").asString.isNotEmpty())
        // The stored user's personaIds must equal the picked set, ignoring order.
        assertEquals(picked.map { it.toString() }.toSet(), user.getAsJsonArray("personaIds").map { it.asString }.toSet())
        // Exactly one additional language is expected, the one added in fillProfile.
        assertEquals(1, user.getAsJsonArray("additionalLanguages").size())
    }

    @Test
    fun newUserRegistersByPhone() {
        val phone = openPhoneForm()
        shot("reg_phone")
        phone.findViewById<TextView>(R.id.registration_phone_fragment_password_text).shown().text = "secret1"
        // Without a number, Continue opens the invalid-number dialog.
        phone.findViewById<View>(R.id.registration_phone_fragment_continue_button).shown().performClick()
        // The password is set but the number is empty, so Continue must open a dialog whose texts
        // include "Invalid Number".
        assertTrue(dialogTexts().contains("Invalid Number")) { "${dialogTexts()}" }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.commonDialogPositiveButton).performClick()
        driver.settle(1500)
        phone.findViewById<View>(R.id.registration_phone_fragment_phone_number_text).shown().performClick()
        driver.settle(300)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // A ten-digit number is typed without a country code.
        dialog.findViewById<TextView>(R.id.phone_number_input_view_phone_number_text)!!.text = "4155550188"
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        driver.settle(300)
        phone.findViewById<View>(R.id.registration_phone_fragment_continue_button).performClick()
        assertTrue(driver.waitFor(10000) { fragment() is VerificationCodeFragment }) { "after phone: ${fragment()} ${driver.texts()}" }
        // The backend keys the sent code by "+14155550188", so the app must have added the +1
        // prefix to the typed digits.
        fragment()!!.requireView().findViewById<TextView>(R.id.codeInput).text = driver.backend.lastCode("+14155550188")
        tap(R.id.submitButton)
        assertTrue(driver.waitFor(20000) { driver.current is ParentActivity }) { "after code: ${driver.current} ${driver.texts()}" }
        assertEquals("+14155550188", driver.backend.user(UserDataManager.getInstance().userId)!!.get("phone").asString)
    }

    /** Walks registration to the phone form (personas, profile, then "use phone"): the form's view. */
    private fun openPhoneForm(): View {
        tapCreateAccount()
        pickPersonas()
        fillProfile()
        tap(R.id.continue_button)
        val toggle = fragment() as PhoneEmailToggleFragment
        // The toggle holds the email and phone forms as child fragments. The email form's "use
        // phone" link switches to the phone form, which is looked up after the pause.
        toggle.childFragmentManager.fragments.first { it is RegistrationEmailFragment }.requireView().findViewById<View>(R.id.registration_email_fragment_use_phone_text).shown().performClick()
        driver.settle(700)
        return toggle.childFragmentManager.fragments.first { it is PhoneRegistrationFragment }.requireView()
    }

    @Test
    fun phoneChosenAfterThePasswordEnablesContinue() {
        val phone = openPhoneForm()
        phone.findViewById<TextView>(R.id.registration_phone_fragment_password_text).shown().text = "secret1"
        phone.findViewById<View>(R.id.registration_phone_fragment_phone_number_text).shown().performClick()
        driver.settle(300)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<TextView>(R.id.phone_number_input_view_phone_number_text)!!.text = "4155550177"
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        driver.settle(300)
        // The number is set after the password here, the opposite order to
        // newUserRegistersByPhone, and Continue must still end up enabled.
        assertTrue(phone.findViewById<View>(R.id.registration_phone_fragment_continue_button).shown().isEnabled) { "Continue disabled with a number and a password" }
    }

    /** Cancel on the number dialog while its country list shows closes it for good: leaving the app and coming back doesn't bring it back. */
    @Test
    fun numberDialogCancelledOverCountryListStaysClosed() {
        val phone = openPhoneForm()
        phone.findViewById<View>(R.id.registration_phone_fragment_phone_number_text).shown().performClick()
        driver.settle(300)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<View>(R.id.phone_number_input_view_country_code_view)!!.performClick()
        driver.settle(300)
        // The country selector must be on screen inside the same dialog before Cancel is pressed.
        assertTrue(dialog.findViewById<View>(R.id.dialog_edit_phone_country_selector_view)!!.isShown) { "country list not shown" }
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        driver.settle(300)
        val registration = driver.controllers.last()
        // Stopping and restarting the last controller plays leaving the app and coming back
        // without finishing the activity.
        registration.pause().stop() // the user goes home...
        driver.settle(300)
        registration.restart().resume() // ...and comes back
        driver.settle(300)
        // The same dialog object is checked, so the test passes only if that dialog is not shown
        // again.
        assertTrue(!dialog.isShowing) { "the cancelled number dialog came back" }
    }

    @Test
    fun profileChecksStopWrongEntries() {
        tapCreateAccount()
        pickPersonas()
        // Continue checks the photo first.
        tap(R.id.continue_button)
        assertTrue(dialogTexts().contains("Please add a profile photo.")) { "${dialogTexts()}" }
        ShadowDialog.getLatestDialog().dismiss()
        // Digits are refused in names.
        val first = fragment()!!.requireView().findViewById<TextView>(R.id.first_name_input)
        first.text = "Bea2"
        // Typing "Bea2" leaves the field empty, and the app's custom toast explains why.
        assertEquals("", first.text.toString())
        assertEquals("Names cannot contain numbers.", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toastTextView).text.toString())
        // Under 18 the birthday isn't taken.
        tap(R.id.birthdate_input)
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // January 1 of the year 17 years back always leaves the user under 18, whatever today's
        // date is.
        fragment()!!.requireView().findViewById<DatePicker>(R.id.registration_birthday_date_picker).updateDate(year - 17, Calendar.JANUARY, 1)
        tap(R.id.registration_birthday_continue_button)
        assertTrue(dialogTexts().contains("You must be at least 18 years old to join.")) { "${dialogTexts()}" }
        // The refusal keeps the birthday step on screen and stores no birthday.
        assertTrue(fragment() is BirthdayFragment && RegistrationData.getInstance().birthday == null)
    }

    @Test
    fun halfDoneRegistrationResumesOrStartsOver() {
        tapCreateAccount()
        pickPersonas()
        activity.finish()
        // Finishing the activity after the persona step leaves the guest session active, which is
        // what makes the splash ask to resume.
        assertTrue(RegistrationData.getInstance().isGuestSessionActive)
        // Back on the splash, "Create Account" asks to continue or start over; continue goes back to the profile step.
        driver.current!!.findViewById<View>(R.id.registerButtonFrame).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.commonDialogPositiveButton).performClick()
        assertTrue(driver.waitFor(5000) { (driver.current as? RegistrationActivity)?.let { fragment() is SetupProfileFragment } == true })
        // Resuming keeps the five personas picked before.
        assertEquals(5, RegistrationData.getInstance().personas.size)
        activity.finish()
        driver.settle(300)
        // "Start over" drops the guest session and opens the persona list again.
        driver.current!!.findViewById<View>(R.id.registerButtonFrame).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.commonDialogNegativeButton).performClick()
        assertTrue(driver.waitFor(5000) { (driver.current as? RegistrationActivity)?.let { fragment() is ChoosePersonasFragment } == true })
        // Starting over must end the guest session.
        assertFalse(RegistrationData.getInstance().isGuestSessionActive)
        // Back on the persona list asks to keep going or sign in; "Sign In" opens the login screen.
        activity.onBackPressed()
        driver.settle(300)
        shotDialog("reg_back_dialog")
        assertEquals("Continue registration", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.regPersonasContinue).shown().text.toString())
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.regPersonasSignIn).shown().performClick()
        assertTrue(driver.waitFor(5000) { driver.current is LoginActivity }) { "after sign in: ${driver.current}" }
    }

    @Test
    fun sixthPersonaOpensLimitedPersonasDialog() {
        val fragment = startRegistration()
        // After five picks, next is the first list child not yet tapped.
        val next = tapPersonas(fragment, 5)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.registration_choose_personas_personas_list)
        list.getChildAt(next).performClick()
        // The sixth tap must not add a persona, so the count stays at 5.
        assertEquals(5, RegistrationData.getInstance().personas.size)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog != null && dialog.isShowing)
        // The limit dialog is found by searching the dialog's content tree for a
        // LimitedPersonasDialog view.
        assertTrue(dialog.findViewById<View>(android.R.id.content).let { find(it) { v -> v is LimitedPersonasDialog } })
    }

    @Test
    fun suggestedPersonaReachesBackend() {
        val fragment = startRegistration()
        // The list's "..." and its footer link, at the list's end.
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.registration_choose_personas_personas_list)
        assertTrue(list.findViewById<ImageView>(R.id.triple_dot).shown().drawable != null)
        // The footer link is only laid out at the end of the list, so the list is scrolled to its
        // last adapter position.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        driver.settle(300)
        shot("reg_personas_end")
        val link = list.findViewById<TextView>(R.id.to_suggest_button).shown()
        assertEquals("Suggest a persona", link.text.toString())
        link.performClick()
        driver.settle(300)
        val dialog = ShadowDialog.getLatestDialog()
        shotDialog("reg_suggest_dialog")
        assertTrue(dialog.findViewById<ImageView>(R.id.exitPopupButton).shown().drawable != null)
        // The field (painted the dialog's own white by the code) sits in a visible outline.
        dialog.findViewById<View>(R.id.suggestPersonaFieldFrame).shown()
        dialog.findViewById<TextView>(R.id.suggestPersonaEditText).shown().text = "Beekeepers"
        dialog.findViewById<View>(R.id.submitButton).shown().performClick()
        driver.settle(300)
        // The thank-you text must be shown after Submit, before the backend call is awaited.
        dialog.findViewById<View>(R.id.thankYouTextView).shown()
        assertTrue(driver.waitFor(10000) { driver.backend.calls("/user/suggestpersona").isNotEmpty() })
        // The first recorded call must carry the typed text as suggestedPersona.
        assertEquals("Beekeepers", driver.backend.calls("/user/suggestpersona")[0]["suggestedPersona"])
    }

    @Test
    fun codeMustBeFourDigitsAndUserAtLeast18() {
        // A valid code is exactly four digits: three digits or a letter among them fail.
        assertTrue(InputRule.isValidVerificationCode("1234"))
        assertFalse(InputRule.isValidVerificationCode("123"))
        assertFalse(InputRule.isValidVerificationCode("12a4"))
        val today = Calendar.getInstance().apply { set(2026, Calendar.JUNE, 15, 12, 0, 0) }.time
        // born builds June d of year y at midnight, with milliseconds cleared.
        val born = { y: Int, d: Int -> Calendar.getInstance().apply { set(y, Calendar.JUNE, d, 0, 0, 0); set(Calendar.MILLISECOND, 0) }.time }
        // Against June 15, 2026, a birth on June 14, 2008 is 18 years and a day old, so the user
        // is of age. A birth on June 16, 2008 is one day short.
        assertTrue(CommonHelpers.isOfAge(born(2008, 14), 18, today))
        assertFalse(CommonHelpers.isOfAge(born(2008, 16), 18, today))
    }

    private fun shot(name: String) = driver.screenshot(File("target/shots/$name.png"))

    /**
     * The dialog's decor view is drawn into a bitmap of its own size and written as a PNG under
     * target/shots.
     */
    private fun shotDialog(name: String) = ShadowDialog.getLatestDialog().window!!.decorView.let { v ->
        Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }
            .compress(Bitmap.CompressFormat.PNG, 100, File("target/shots/$name.png").outputStream())
    }

    /** A control the user taps or types into: on screen (not clipped away), with room for a finger. */
    private fun <T : View> T.shown(): T = also {
        // getGlobalVisibleRect is false when the view is clipped entirely off screen, so a view
        // that is laid out but unreachable also fails.
        assertTrue("$this not shown with a size", isShown && width > 0 && height > 0 && getGlobalVisibleRect(Rect()))
    }

    /**
     * The message lambda is evaluated first, then passed to JUnit's message-first assertTrue.
     */
    private fun assertTrue(ok: Boolean, message: () -> String) = assertTrue(message(), ok)

    /**
     * The search is depth-first and returns true at the first view that passes the test.
     */
    private fun find(v: View, test: (View) -> Boolean): Boolean =
        test(v) || (v is ViewGroup && (0 until v.childCount).any { find(v.getChildAt(it), test) })
}
