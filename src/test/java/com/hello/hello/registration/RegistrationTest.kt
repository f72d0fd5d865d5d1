package com.hello.hello.registration

import android.view.View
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** Registration (jobs 06-10): a new user signs up from the splash's "Get started". */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class RegistrationTest {

    private val driver = AppDriver().also { if (System.getProperty("start.log") != null) ShadowLog.stream = System.out }

    @After
    fun close() = driver.close()

    private val activity get() = driver.current as RegistrationActivity
    private fun fragment(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.registration_frame_layout)

    /** Opens registration as the splash's "Get started" does and waits for the persona list. */
    private fun startRegistration(): ChoosePersonasFragment {
        // The splash shows "Get started" once its asset sync is done.
        var synced = false
        AssetSyncManager.verifyAllSynced().whenDone { _, _ -> synced = true }
        driver.waitFor(20000) { synced }
        driver.open(RegistrationActivity.newIntent(driver.app, false))
        val list = { (fragment() as? ChoosePersonasFragment)?.view?.findViewById<RecyclerView>(R.id.registration_choose_personas_personas_list) }
        assertTrue(driver.waitFor(20000) { (list()?.childCount ?: 0) > 6 }) {
            "persona list: ${fragment()} ${list()?.adapter?.itemCount} ${list()?.width}x${list()?.height} ${list()?.childCount} ${driver.texts()}"
        }
        return fragment() as ChoosePersonasFragment
    }

    /** Taps persona cells in list order until [count] are picked; a mature persona's confirm dialog is closed. */
    private fun tapPersonas(fragment: ChoosePersonasFragment, count: Int): Int {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.registration_choose_personas_personas_list)
        var i = 0
        while (RegistrationData.getInstance().personas.size < count) {
            val cell = list.getChildAt(i++) ?: break
            if (cell !is PersonaCell) continue
            cell.performClick()
            driver.settle(50)
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
        }
        return i
    }

    @Test
    fun sixthPersonaOpensLimitedPersonasDialog() {
        val fragment = startRegistration()
        val next = tapPersonas(fragment, 5)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.registration_choose_personas_personas_list)
        list.getChildAt(next).performClick()
        assertEquals(5, RegistrationData.getInstance().personas.size)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog != null && dialog.isShowing)
        assertTrue(dialog.findViewById<View>(android.R.id.content).let { find(it) { v -> v is LimitedPersonasDialog } })
    }

    @Test
    fun suggestedPersonaReachesBackend() {
        startRegistration()
        activity.showThankYouSuggestion()
        driver.settle(200)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.suggestPersonaEditText).text = "Beekeepers"
        dialog.findViewById<View>(R.id.submitButton).performClick()
        assertTrue(driver.waitFor(10000) { driver.backend.calls("/user/suggestpersona").isNotEmpty() })
        assertEquals("Beekeepers", driver.backend.calls("/user/suggestpersona")[0]["suggestedPersona"])
    }

    @Test
    fun codeMustBeFourDigitsAndUserAtLeast18() {
        assertTrue(InputRule.isValidVerificationCode("1234"))
        assertFalse(InputRule.isValidVerificationCode("123"))
        assertFalse(InputRule.isValidVerificationCode("12a4"))
        val today = Calendar.getInstance().apply { set(2026, Calendar.JUNE, 15, 12, 0, 0) }.time
        val born = { y: Int, d: Int -> Calendar.getInstance().apply { set(y, Calendar.JUNE, d, 0, 0, 0); set(Calendar.MILLISECOND, 0) }.time }
        assertTrue(CommonHelpers.isOfAge(born(2008, 14), 18, today))
        assertFalse(CommonHelpers.isOfAge(born(2008, 16), 18, today))
    }

    private fun assertTrue(ok: Boolean, message: () -> String) = assertTrue(message(), ok)

    private fun find(v: View, test: (View) -> Boolean): Boolean =
        test(v) || (v is ViewGroup && (0 until v.childCount).any { find(v.getChildAt(it), test) })
}
