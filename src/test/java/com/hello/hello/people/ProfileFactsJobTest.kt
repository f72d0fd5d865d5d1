package com.hello.hello.people

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.friends.FriendsActivity
import com.hello.hello.personas.PersonaListAllActivity
import com.hello.hello.personas.PersonaListAllCell
import com.hello.hello.potentials.PotentialsActivity
import com.hello.hello.profile.NewProfileActivity
import com.hello.hello.profile.facts.NewProfileFactsActivity
import com.hello.hello.profile.facts.ProfileFactCellView
import com.hello.hello.search.SearchActivity
import com.hello.hello.start.AppDriver
import com.hello.hello.start.ShadowGoogleApiAvailability
import com.hello.hello.start.ShadowGoogleApiAvailabilityLight
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Job 33 of the jobs map, through the screen the app opens for it (one class per job: each needs a fresh app). */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class ProfileFactsJobTest {

    @Test
    fun job33_answeringAFactReachesTheBackend() = AppDriver().use { d ->
        val me = d.signIn()
        d.open(NewProfileFactsActivity.createIntent(d.app, me, 1))
        assertTrue(d.texts().toString(), d.waitFor { d.textView("About me") != null })
        var cell: View? = d.textView("About me")
        while (cell !is ProfileFactCellView) cell = cell!!.parent as View
        cell.performClick()
        d.settle(500)
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        dialog.findViewById<TextView>(R.id.textDialogEditView).text = "Baking bread"
        views(dialog).first { it is TextView && it.text.toString() == d.app.getString(R.string.common_save) }.performClick()
        assertTrue(d.waitFor { d.callAs("ann@example.com", "/profile/v3listallfacts", "").contains("Baking bread") })
    }
}
