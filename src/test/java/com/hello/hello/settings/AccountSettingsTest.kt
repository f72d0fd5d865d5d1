/*
 * Robolectric tests sign in through an AppDriver and then tap real views on the settings pages.
 * Each one checks the outcome on screen (toasts, dialogs, labels) or in the local backend's stored
 * user fields and recorded calls. Most open SettingsActivity on a page, pause with driver.settle
 * after each step, and poll for asynchronous results with driver.waitFor up to a time limit in
 * milliseconds. openAccount is the shared path into a sub-page of Edit account. The helper shown
 * requires a view to be visible with a nonzero size, and descendant finds a shown view of a given
 * type inside a container.
 */
package com.hello.hello.settings

import android.view.View
import android.widget.EditText
import app.ids.ViewIds
import com.hello.application.R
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
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowLog
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import com.hello.hello.helpers.image_cropper.ImageCropActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.hello.hello.main.SplashActivity
import com.hello.hello.settings.subpages.DeleteAccountWebViewActivity
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.enums.Language
import com.hello.hello.service.UserDataManager
import com.hello.hello.enums.InputRule
import android.widget.TextView

/** A control the user sees and can tap: shown, with a size. */
internal fun shown(v: View?) = v != null && v.isShown && v.width > 0 && v.height > 0

/** Edit profile (its photo: pick, take and crop, full-size upload, FileProvider), change email, phone, password, languages, unblock, delete account, with their own checks. */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class AccountSettingsTest {
    /**
     * Setting the system property start.log sends Robolectric's log output to standard output for
     * every test in the class.
     */
    init { if (System.getProperty("start.log") != null) ShadowLog.stream = System.out }

    /**
     * Opens SettingsActivity on the Edit account page, checks that the given button is visible and
     * then taps it. It returns the activity so callers can look up the sub-page's views in it. The
     * pauses after opening and after tapping let each page lay out before the next check.
     */
    private fun openAccount(driver: AppDriver, button: Int): SettingsActivity {
        val settings = driver.open(SettingsActivity.createIntent(driver.app, SettingsPage.EDIT_ACCOUNT)) as SettingsActivity
        driver.settle(500)
        assertTrue(shown(settings.findViewById(button)))
        settings.findViewById<View>(button).performClick()
        driver.settle(500)
        return settings
    }

    @Test
    fun editProfileSetsTheGender() = AppDriver().use { driver ->
        val userId = driver.signIn()
        val settings = driver.open(SettingsActivity.createIntent(driver.app, SettingsPage.EDIT_PROFILE))
        driver.settle(500)
        // The male option must be visible before it is tapped, otherwise the click would prove
        // nothing about the user's path.
        assertTrue(shown(settings.findViewById(R.id.profileMaleContainer)))
        settings.findViewById<View>(R.id.profileMaleContainer).performClick()
        // A single tap is enough; the backend's stored user must end up with gender "MALE".
        assertTrue(driver.waitFor(10000) { driver.backend.user(userId).get("gender")?.asString == "MALE" })
    }

    @Test
    fun changeEmailReachesTheBackend() = AppDriver().use { driver ->
        val userId = driver.signIn()
        val settings = openAccount(driver, R.id.editEmailButton)
        assertTrue(shown(settings.findViewById(R.id.emailEditText)) && shown(settings.findViewById(R.id.saveButton)))
        assertFalse(settings.findViewById<View>(R.id.saveButton).isEnabled) // the current email is not saved again
        // A new address differs from the current one, which is what lets save act.
        settings.findViewById<EditText>(R.id.emailEditText).setText("ann.new@example.com")
        driver.settle(200)
        settings.findViewById<View>(R.id.saveButton).performClick()
        // The backend keeps the typed address under unverifiedEmail.
        assertTrue(driver.waitFor(10000) {
            driver.backend.user(userId).get("unverifiedEmail")?.asString == "ann.new@example.com"
        })
    }

    @Test
    fun changePasswordChecksTheCurrentOneAndTheMinimum() = AppDriver().use { driver ->
        val userId = driver.signIn(password = "1234")
        val settings = openAccount(driver, R.id.editPasswordButton)
        val current = settings.findViewById<EditText>(ViewIds.currentPassword)
        val new = settings.findViewById<EditText>(ViewIds.newPassword)
        val save = settings.findViewById<View>(ViewIds.buttonSave)
        // The current and new password fields, save and the forgot button must all be visible.
        assertTrue(listOf(current, new, save, settings.findViewById(ViewIds.forgotBtn)).all(::shown))
        // The message names the minimum that the rule checks: one below it is refused, the minimum itself passes.
        val error = settings.findViewById<TextView>(ViewIds.passwordError)
        // With a minimum of n, a string of n − 1 ones shows the error naming n, and n ones hides
        // it.
        new.setText("1".repeat(InputRule.LengthLimit.PASSWORD_MIN_LENGTH.length - 1))
        driver.settle(200)
        assertTrue(error.isShown && error.text.contains("at least ${InputRule.LengthLimit.PASSWORD_MIN_LENGTH.length} characters"))
        new.setText("1".repeat(InputRule.LengthLimit.PASSWORD_MIN_LENGTH.length))
        driver.settle(200)
        assertFalse(error.isShown)

        // A wrong current password paired with a valid new one must fail on the backend's check,
        // not on a local one.
        current.setText("wrong1"); new.setText("secret99")
        driver.settle(200)
        save.performClick()
        assertTrue(driver.waitFor(10000) {
            settings.findViewById<android.widget.TextView>(ViewIds.statusMessage).text.toString() ==
                settings.getString(R.string.password_change_current_incorrect)
        })
        // The stored password is still the SHA-1 of "1234", so nothing changed.
        assertEquals(LocalBackend.sha1("1234"), driver.backend.user(userId).get("password").asString)

        current.setText("1234")
        driver.settle(1000) // the save button ignores a second tap within 600 ms
        save.performClick()
        assertTrue(driver.waitFor(10000) {
            driver.backend.user(userId).get("password").asString.equals(LocalBackend.sha1("secret99"), ignoreCase = true)
        })
        // After a successful change, the save button is no longer shown.
        assertFalse(save.isShown)
    }

    @Test
    fun changePasswordSavesWhenTheCurrentOneIsTypedLast() = AppDriver().use { driver ->
        val userId = driver.signIn(password = "secret1")
        val settings = openAccount(driver, R.id.editPasswordButton)
        settings.findViewById<EditText>(ViewIds.newPassword).setText("secret99")
        // The current password is typed after the new one, so enabling save must not depend on the
        // order of input.
        settings.findViewById<EditText>(ViewIds.currentPassword).setText("secret1")
        driver.settle(200)
        val save = settings.findViewById<View>(ViewIds.buttonSave)
        assertTrue(shown(save) && save.isEnabled)
        save.performClick()
        assertTrue(driver.waitFor(10000) {
            driver.backend.user(userId).get("password").asString.equals(LocalBackend.sha1("secret99"), ignoreCase = true)
        })
    }

    /**
     * Searches depth-first, checking this view and then each child in order, and returns the first
     * match that is shown. A matching view that is hidden is skipped, but its children are still
     * searched. It returns null when nothing matches.
     */
    private fun <T : View> View.descendant(type: Class<T>): T? {
        if (type.isInstance(this) && isShown) return type.cast(this)
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).descendant(type)?.let { return it }
        return null
    }

    @Test
    fun changePhoneChecksTheNumberThenReachesTheBackend() = AppDriver().use { driver ->
        val userId = driver.signIn()
        val settings = openAccount(driver, R.id.editPhoneButton)
        // phoneNumberInput is a container, so its editable field is found through descendant.
        val input = settings.findViewById<View>(R.id.phoneNumberInput).descendant(EditText::class.java)!!
        assertTrue(shown(input) && shown(settings.findViewById(R.id.buttonSave)))
        // An empty number must be refused locally with a toast, whose text is read from the custom
        // view's toastTextView.
        input.setText("")
        settings.findViewById<View>(R.id.buttonSave).performClick()
        driver.settle(200)
        assertEquals(settings.getString(R.string.register_password_enter_valid_phone),
            ShadowToast.getLatestToast().view!!.findViewById<android.widget.TextView>(R.id.toastTextView).text.toString())

        // +1 and "12" parse but are no phone number: the backend answers -1101, the user sees why and nothing is stored.
        assertTrue(settings.findViewById<TextView>(R.id.country_code_view_text).text.endsWith("+1"))
        input.setText("12")
        driver.settle(1000)
        settings.findViewById<View>(R.id.buttonSave).performClick()
        // Gives null when no dialog is showing, so the wait below keeps polling until the error
        // dialog is up.
        fun dialogText(id: Int) = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(id)?.text?.toString()
        assertTrue(driver.waitFor(10000) { dialogText(ViewIds.commonDialogTitle) == settings.getString(R.string.dialog_invalid_numer_title) })
        assertEquals(settings.getString(R.string.dialog_invalid_number_message), dialogText(ViewIds.commonDialogMessage))
        // Nothing was stored: there is no unverifiedPhone and no code sent to "+112", which is the
        // country code joined with the typed digits.
        assertTrue(driver.backend.user(userId).get("unverifiedPhone") == null && driver.backend.lastCode("+112") == null)
        // The dialog is closed so the next attempt starts from the form.
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.commonDialogPositiveButton).performClick()

        // A full ten-digit number is accepted and lands in unverifiedPhone.
        input.setText("6502530000")
        driver.settle(1000)
        settings.findViewById<View>(R.id.buttonSave).performClick()
        assertTrue(driver.waitFor(10000) {
            driver.backend.user(userId).get("unverifiedPhone")?.asString?.endsWith("6502530000") == true
        })
        // the link in the text message verifies it: back on Edit account, the number shows as the account's own
        java.net.URL(driver.backend.url() + "/__verify?address=%2B16502530000&code=" + driver.backend.lastCode("+16502530000")).readText()
        settings.onBackPressed()
        assertTrue(driver.waitFor(10000) {
            // Only the digits are compared, so formatting in the label does not matter.
            settings.findViewById<TextView>(R.id.phoneNumberText)?.let { it.isShown && it.text.filter(Char::isDigit).endsWith("6502530000") } == true
        })
        // Once verified, the number no longer sits in unverifiedPhone.
        assertTrue(driver.backend.user(userId).get("unverifiedPhone") == null)
    }

    @Test
    fun languagesKeepThePrimaryAndSaveTheNewOne() = AppDriver().use { driver ->
        val userId = driver.signIn()
        val settings = openAccount(driver, R.id.editLanguagesButton)
        val list = settings.findViewById<RecyclerView>(R.id.languagesRecyclerView)
        // The row at the position must already be bound, or the !! fails; the checkbox inside it
        // is found through descendant.
        fun box(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView.descendant(CheckBox::class.java)!!
        // Assumes the list rows follow the order of Language.getLanguages(), so a language's index
        // there is its row position.
        val primary = Language.getLanguages().indexOf(UserDataManager.getInstance().primaryLanguage)
        assertTrue(box(primary).isChecked && shown(settings.findViewById(R.id.btnContinue)))
        // Picks index 1, or 2 when the primary sits at 1, so the added language never equals the
        // primary. For example, primary 0 gives 1 and primary 1 gives 2.
        val added = Language.getLanguages()[if (primary == 1) 2 else 1]
        box(Language.getLanguages().indexOf(added)).performClick()
        settings.findViewById<View>(R.id.btnContinue).performClick()
        assertTrue(driver.waitFor(10000) {
            // additionalLanguages is matched on its JSON text containing the language's
            // networkString.
            driver.backend.user(userId).get("additionalLanguages")?.toString()?.contains(added.networkString) == true
        })
    }

    @Test
    fun unblockingAUserReachesTheBackend() = AppDriver().use { driver ->
        val userId = driver.signIn()
        // nanoTime gives the second user a new email on every run.
        val other = driver.backend.createUser("bo.${System.nanoTime()}@example.com", LocalBackend.sha1("1234"), "Bo", "Ray")
        // The block is made directly on the backend as the signed-in user, so the blocked list has
        // an entry to show.
        driver.backend.call(userId, "/user/block", mapOf("targetUserId" to other))
        val settings = openAccount(driver, R.id.blockedUsersButton)
        assertTrue(driver.waitFor(10000) { shown(settings.findViewById(ViewIds.unblockButton)) })
        settings.findViewById<View>(ViewIds.unblockButton).performClick()
        // The backend records each request body per path; one of the unblock bodies must name the
        // other user.
        assertTrue(driver.waitFor(10000) { driver.backend.calls("/user/unblock").any { it["targetUserId"] == other } })
        driver.settle(3000) // the blocked list's pushed change arrives and the page redraws
        assertTrue(settings.findViewById<View>(ViewIds.unblockedLabel)?.isShown == true)
    }

    @Test
    fun deletingTheAccountAsksTwiceThenDeletesAndSignsOut() = AppDriver().use { driver ->
        val userId = driver.signIn()
        val settings = openAccount(driver, R.id.deleteAccountText)
        // The latest dialog is read on each call, so after the first tap this refers to the second
        // dialog.
        fun button(which: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which)
        button(DialogInterface.BUTTON_POSITIVE).performClick() // the first dialog's "Delete"
        driver.settle(1000)
        // After only the first confirmation, the account is not yet deleted.
        assertTrue(driver.backend.user(userId).get("deleted") == null)
        button(DialogInterface.BUTTON_NEGATIVE).performClick() // the final dialog's "Delete"
        assertTrue(driver.waitFor(10000) { driver.backend.user(userId).get("deleted")?.asBoolean == true })
        val survey = driver.current as DeleteAccountWebViewActivity
        // The survey address is built from the backend's url plus "/en/survey/index.html" and is
        // passed in the "web_url" extra.
        assertEquals(driver.backend.url() + "/en/survey/index.html", survey.intent.getStringExtra("web_url"))
        // The user closes the survey; once destroyed it signs out and returns to the splash.
        survey.finish()
        assertTrue(driver.waitFor(10000) { driver.current is SplashActivity })
        // Exactly one logout call is recorded, not one per step.
        assertEquals(1, driver.backend.calls("/user/logout").size)
    }

    @Test
    fun theSurveyStaysOpenWhenTheScreenTurns() = AppDriver().use { driver ->
        driver.signIn()
        openAccount(driver, R.id.deleteAccountText)
        fun button(which: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which)
        button(DialogInterface.BUTTON_POSITIVE).performClick()
        driver.settle(1000)
        // The same two taps as the delete test lead to the survey page.
        button(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(driver.waitFor(10000) { driver.current is DeleteAccountWebViewActivity })
        // The phone turns: the survey is made again, not closed.
        driver.controllers.last { it.get() is DeleteAccountWebViewActivity }.recreate()
        driver.settle(2000)
        assertTrue(driver.current is DeleteAccountWebViewActivity) // not sent to the splash mid-survey
    }

    @Test
    fun theNameRulesKeepDigitsOut() = AppDriver().use { driver ->
        val userId = driver.signIn()
        val settings = driver.open(SettingsActivity.createIntent(driver.app, SettingsPage.EDIT_PROFILE))
        driver.settle(500)
        // Opens the name dialog, types the first name and confirms it, then pauses long enough for
        // the save or the refusal.
        fun save(first: String) {
            settings.findViewById<View>(R.id.firstNameInput).performClick()
            driver.settle(300)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.findViewById<EditText>(R.id.edit_profile_name_dialog_first_name_id)!!.setText(first)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            driver.settle(1000)
        }
        save("Ann2")
        // A digit in the name is refused with the no-numbers toast.
        assertEquals(settings.getString(R.string.registration_name_not_allow_numbers),
            ShadowToast.getLatestToast().view!!.findViewById<android.widget.TextView>(R.id.toastTextView).text.toString())
        // The stored first name is still "Ann".
        assertEquals("Ann", driver.backend.user(userId).get("firstName").asString)
        save("Annie")
        // A name of letters only is saved.
        assertTrue(driver.waitFor(10000) { driver.backend.user(userId).get("firstName").asString == "Annie" })
    }

    @Test
    fun aPickedPhotoIsCroppedAndBecomesTheProfileImage() = AppDriver().use { driver ->
        val userId = driver.signIn()
        val settings = driver.open(SettingsActivity.createIntent(driver.app, SettingsPage.EDIT_PROFILE))
        driver.settle(500)
        settings.findViewById<View>(R.id.editProfilePhotoTextView).performClick()
        driver.settle(300)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.galleryButton).performClick()
        driver.settle(300)
        // The gallery answers with a picture.
        val file = java.io.File(driver.app.cacheDir, "picked.png")
        // An 800 by 800 PNG in the cache directory serves as the picked picture.
        file.outputStream().use { Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val pick = Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        // The result is delivered against the pick intent that the activity started, carrying the
        // file's Uri as its data.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertTrue(driver.waitFor(10000) { driver.current is ImageCropActivity })
        val crop = driver.current!!
        // The crop button starts out disabled, so the test waits for it to be enabled before
        // tapping.
        assertTrue(driver.waitFor(10000) { crop.findViewById<View>(ViewIds.cropButton).isEnabled })
        assertTrue(shown(crop.findViewById(ViewIds.backButton)) && shown(crop.findViewById(ViewIds.cropButton)))
        crop.findViewById<View>(ViewIds.cropButton).performClick()
        // The cropped picture becomes the profile image, then the upload worker sends its full size under the same id.
        assertTrue(driver.waitFor(15000) { driver.backend.calls("/image/cloudupdate").isNotEmpty() })
        // The id sent to the cloudupdate upload is the one the user's profileImageId points to.
        assertEquals(driver.backend.calls("/image/cloudupdate")[0]["id"], driver.backend.user(userId).get("profileImageId").asString)
    }

    @Test
    fun aPhotoTakenWithTheCameraComesBackThroughTheFileProvider() = AppDriver().use { driver ->
        driver.signIn()
        // The camera permission is granted up front, so no permission request interrupts the flow.
        shadowOf(driver.app).grantPermissions(android.Manifest.permission.CAMERA)
        val settings = driver.open(SettingsActivity.createIntent(driver.app, SettingsPage.EDIT_PROFILE))
        driver.settle(500)
        settings.findViewById<View>(R.id.editProfilePhotoTextView).performClick()
        driver.settle(300)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.openCamera).performClick()
        driver.settle(300)
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.commonDialogNegativeButton).performClick() // not to the camera roll
        driver.settle(500)
        // driver.external holds intents sent out of the app, and the last one must be the capture
        // request.
        val shot = driver.external.last()
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.action)
        val output = shot.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The output Uri's authority is the package name plus ".helpers.provider", which is the
        // app's own provider.
        assertEquals(driver.app.packageName + ".helpers.provider", output.authority)
        // The camera writes its picture where it was told.
        driver.app.contentResolver.openOutputStream(output)!!.use {
            Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The result carries no data, so the app must read the picture from the Uri it passed out.
        shadowOf(settings).receiveResult(shot, Activity.RESULT_OK, null)
        assertTrue(driver.waitFor(10000) { driver.current is ImageCropActivity })
        val crop = driver.current!!
        assertTrue(driver.waitFor(10000) { crop.findViewById<View>(ViewIds.cropButton).isEnabled })
    }

    @Test
    fun aCityTypedInTheDialogIsPickedByTappingItsRowAndSaved() = AppDriver().use { driver ->
        val userId = driver.signIn()
        // The intent names no page, so the activity opens on its default page.
        val settings = driver.open(SettingsActivity.createIntent(driver.app))
        driver.settle(500)
        val cell = settings.findViewById<View>(R.id.editProfileCell)
        // Under 100 dp: at the xhdpi density of 2 used here, that is under 200 pixels.
        assertTrue(shown(cell) && cell.height < 100 * cell.resources.displayMetrics.density) // one row
        cell.performClick()
        driver.settle(500)
        assertTrue(shown(settings.findViewById(R.id.locationInput)))
        settings.findViewById<View>(R.id.locationInput).performClick()
        driver.settle(300)
        val dialog = ShadowDialog.getLatestDialog()
        // Counts as loading while either the search indicator or the current-location indicator is
        // shown.
        fun loading() = dialog.findViewById<View>(R.id.searchIndicator).isShown || dialog.findViewById<View>(R.id.location_use_indicator).isShown
        assertFalse(loading()) // nothing is searched yet
        assertTrue(shown(dialog.findViewById(R.id.useCurrentLocationTextView)))
        dialog.findViewById<EditText>(R.id.edit_profile_city_dialog_filter_id).setText("Portland")
        val list = dialog.findViewById<RecyclerView>(R.id.locationRecyclerView)
        // Typing starts the search, and the first result row must appear with a real size.
        assertTrue(driver.waitFor(10000) { list.childCount > 0 && shown(list.getChildAt(0)) })
        assertFalse(loading())
        // The first row shows the city with its state and country.
        assertEquals("Portland, OR, US", (list.getChildAt(0) as TextView).text.toString())
        list.getChildAt(0).performClick()
        // Tapping the row selects the city, and the dialog's positive button saves it.
        dialog.findViewById<View>(ViewIds.commonDialogPositiveButton).performClick()
        assertTrue(driver.waitFor(10000) {
            driver.backend.user(userId).getAsJsonObject("location")?.get("name")?.asString == "Portland, OR, US"
        })
    }

    @Test
    fun aBirthdayUnder18IsRefused() = AppDriver().use { driver ->
        val userId = driver.signIn()
        val settings = driver.open(SettingsActivity.createIntent(driver.app, SettingsPage.EDIT_PROFILE))
        driver.settle(500)
        fun save(year: Int) {
            settings.findViewById<View>(R.id.birthdateInput).performClick()
            driver.settle(300)
            val dialog = ShadowDialog.getLatestDialog()
            // DatePicker months count from zero, so 5 is June.
            dialog.findViewById<android.widget.DatePicker>(R.id.datePickerView).updateDate(year, 5, 15)
            dialog.findViewById<View>(ViewIds.commonDialogPositiveButton).performClick()
            driver.settle(1000)
        }
        val before = driver.backend.user(userId).get("birthday")
        // Ten years before the current year is under 18, so the app shows the not-old-enough
        // toast.
        save(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 10)
        assertEquals(settings.getString(R.string.toast_not_old_enough_error),
            ShadowToast.getLatestToast().view!!.findViewById<android.widget.TextView>(R.id.toastTextView).text.toString())
        // The stored birthday is unchanged by the refused date.
        assertEquals(before, driver.backend.user(userId).get("birthday"))
        save(1985)
        // An adult year is saved, and the stored birthday then contains 1985.
        assertTrue(driver.waitFor(10000) { driver.backend.user(userId).get("birthday")?.asString?.contains("1985") == true })
    }
}
