package com.hello.hello.folio

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.folio.jot_composition.activities.NewJotComposeActivity
import com.hello.hello.folio.jot_detail.JotDetailActivity
import com.hello.hello.helpers.views.MentionsEditText
import com.hello.hello.main.ParentActivity
import com.hello.hello.report.ReportActivity
import com.hello.hello.start.AppDriver
import com.hello.hello.start.ShadowGoogleApiAvailability
import com.hello.hello.start.ShadowGoogleApiAvailabilityLight
import localbackend.LocalBackend
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** Jobs 11-17: home navigation, the feed, composing, reading, hearting, managing and reporting jots. */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class HomeJobsTest {

    private lateinit var me: String

    private fun home(d: AppDriver): ParentActivity {
        if (System.getProperty("start.log") != null) ShadowLog.stream = System.out
        me = d.signIn()
        return d.open(ParentActivity.createDefaultIntent(d.app)) as ParentActivity
    }

    private fun jotBy(d: AppDriver, user: String, text: String): String =
        Regex("\"jotId\":\"([^\"]+)\"").find(d.backend.call(user, "/folio/createjot", mapOf("text" to text)))!!.groupValues[1]

    private fun getJot(d: AppDriver, jotId: String) = d.backend.call(me, "/folio/v3getjot", mapOf("jotId" to jotId))

    private fun other(d: AppDriver) = d.backend.createUser("bob@example.com", LocalBackend.sha1("1234"), "Bob", "Ray")

    /** Clicks the view showing [text] in the latest dialog (a list item, a button, a row). */
    private fun clickInDialog(d: AppDriver, text: String) {
        val root = ShadowDialog.getLatestDialog()!!.window!!.decorView
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var v: View = find(root) ?: error("no '$text' in the dialog")
        while (true) {
            val parent = v.parent
            if (parent is AdapterView<*>) { parent.performItemClick(v, parent.getPositionForView(v), 0); break }
            if (v.hasOnClickListeners()) { v.performClick(); break }
            v = parent as View
        }
        d.settle(800)
    }

    private fun Activity.click(id: Int) = assertTrue(findViewById<View>(id).performClick())

    @Test
    fun job11_tabsAndSideMenuShow() = AppDriver().use { d ->
        val parent = home(d)
        d.settle(2000)
        val texts = d.texts()
        assertTrue(d.current === parent)
        assertTrue(texts.toString(), texts.contains("My feed"))
        assertTrue(texts.toString(), texts.contains("Ann Lee"))
    }

}
