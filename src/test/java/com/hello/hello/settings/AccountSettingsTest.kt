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

/** Jobs 55 (edit profile), 56 (change email) and 58 (change password), with their own checks. */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class AccountSettingsTest {

    private fun openAccount(driver: AppDriver, button: Int): SettingsActivity {
        val settings = driver.open(SettingsActivity.createIntent(driver.app, SettingsPage.EDIT_ACCOUNT)) as SettingsActivity
        driver.settle(500)
        settings.findViewById<View>(button).performClick()
        driver.settle(500)
        return settings
    }

    @Test
    fun editProfileSetsTheGender() = AppDriver().use { driver ->
        val userId = driver.signIn()
        val settings = driver.open(SettingsActivity.createIntent(driver.app, SettingsPage.EDIT_PROFILE))
        driver.settle(500)
        settings.findViewById<View>(R.id.profileMaleContainer).performClick()
        assertTrue(driver.waitFor(10000) { driver.backend.user(userId).get("gender")?.asString == "MALE" })
    }

    @Test
    fun changeEmailReachesTheBackend() = AppDriver().use { driver ->
        val userId = driver.signIn()
        val settings = openAccount(driver, R.id.editEmailButton)
        settings.findViewById<EditText>(R.id.emailEditText).setText("ann.new@example.com")
        driver.settle(200)
        settings.findViewById<View>(R.id.saveButton).performClick()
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
        new.setText("12")
        driver.settle(200)
        assertEquals(View.VISIBLE, settings.findViewById<View>(ViewIds.passwordError).visibility)

        current.setText("wrong1"); new.setText("secret99")
        driver.settle(200)
        save.performClick()
        assertTrue(driver.waitFor(10000) {
            settings.findViewById<android.widget.TextView>(ViewIds.statusMessage).text.toString() ==
                settings.getString(R.string.password_change_current_incorrect)
        })
        assertEquals(LocalBackend.sha1("1234"), driver.backend.user(userId).get("password").asString)

        current.setText("1234")
        driver.settle(1000) // the save button ignores a second tap within 600 ms
        save.performClick()
        assertTrue(driver.waitFor(10000) {
            driver.backend.user(userId).get("password").asString.equals(LocalBackend.sha1("secret99"), ignoreCase = true)
        })
        assertFalse(save.isShown)
    }
}
