/*
 * Feeds the invite screens from PhoneContacts, a contacts provider registered under
 * ContactsContract.AUTHORITY that answers every query from its shared people list. The contacts
 * test fills that list, grants READ_CONTACTS and opens the invite screen by deep link. It waits
 * for the backend's match check, then reaches each row through contact, which scrolls the list
 * until the row appears. The share test reads the chooser intent that d.external recorded.
 */
package com.hello.hello.people

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.friends.FriendsActivity
import com.hello.hello.friends.invite_contacts.ContactInviteCell
import com.hello.hello.friends.invite_contacts.FriendShareButton
import com.hello.hello.start.AppDriver
import com.hello.hello.start.ShadowGoogleApiAvailability
import com.hello.hello.start.ShadowGoogleApiAvailabilityLight
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Inviting from the phone's contacts (matched against members) and sharing the app's link. */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowGoogleApiAvailability::class, ShadowGoogleApiAvailabilityLight::class],
    instrumentedPackages = ["com.google.android.gms.common"]
)
class InviteTest {

    @Test
    fun phoneContactsAreListedMatchedAndInvited() = AppDriver().use { d ->
        d.user("bea37@example.com", "Bea", "Stone")
        // The list must be set before the app queries: Cal has only a phone, Bea's email belongs
        // to a registered user, and the third person has no name at all.
        PhoneContacts.people = listOf(
            PhoneContacts.Person("Cal", "Reed", phone = "+1 650-253-0001"),
            PhoneContacts.Person("Bea", "Stone", email = "bea37@example.com"),
            PhoneContacts.Person(null, null, phone = "+1 650-253-0002"))
        Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY)
        shadowOf(d.app).grantPermissions(Manifest.permission.READ_CONTACTS)
        d.signIn()
        // The deep link opens FriendsActivity on its invite list; the long waits allow for launch
        // and the contacts load.
        d.launch(Uri.parse("hello://deeplink/invite"))
        assertTrue(d.waitFor(45000) { d.current is FriendsActivity })
        assertTrue(d.waitFor(20000) { d.backend.calls("/user/checkcontactsformatches").isNotEmpty() })
        // Bea's email matches a member, so her row reads member instead of offering an invite.
        assertEquals("member", d.contact("Bea Stone").findViewById<TextView>(R.id.text_invite_invite_invited_button_id).text)
        // With no names, the display falls back to the phone number, so that is the row's label;
        // inviting it only shows a toast asking for a name.
        d.contact("+1 650-253-0002").findViewById<View>(R.id.text_invite_invite_button_id).performClick()
        d.settle(500)
        assertEquals(d.app.getString(R.string.friend_invite_either_name_toast), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toastTextView).text.toString())
        assertTrue(d.backend.calls("/invite/add").isEmpty())
        d.contact("Cal Reed").findViewById<View>(R.id.text_invite_invite_button_id).performClick()
        // The invite opens a SENDTO intent whose data ends with Cal's digits, "+1 650-253-0001"
        // without the country code or punctuation.
        assertTrue(d.waitFor { d.external.any { it.action == Intent.ACTION_SENDTO && it.data.toString().endsWith("6502530001") } })
        // single() demands exactly one invite call, so the nameless contact must not have added
        // one.
        assertEquals("Cal", d.backend.calls("/invite/add").single()["firstName"])
        assertEquals("invited", d.contact("Cal Reed").findViewById<TextView>(R.id.text_invite_invite_invited_button_id).text)
    }

    @Test
    fun theShareButtonOpensTheShareSheetWithTheDownloadLink() = AppDriver().use { d ->
        d.start()
        d.open(FriendsActivity.createIntentForTab(d.app, 2))
        d.settle(1000)
        views(d.current!!.window.decorView).single { it is FriendShareButton }.performClick()
        assertTrue(d.waitFor {
            // The chooser wraps the share intent in EXTRA_INTENT, and its EXTRA_TEXT must equal
            // the download link string.
            d.external.any { it.action == Intent.ACTION_CHOOSER && (it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))
                ?.getStringExtra(Intent.EXTRA_TEXT) == d.app.getString(R.string.share_download_link) }
        })
    }

    /** The invite list's row showing [name], scrolled to as a user does. */
    private fun AppDriver.contact(name: String): View {
        val list = current!!.findViewById<RecyclerView>(R.id.friend_text_invite_list_view_id)
        // Tries up to 30 times, scrolling 300 px after each miss, so about 9000 px of list; the
        // return inside let exits contact itself.
        repeat(30) {
            views(list).firstOrNull { it is TextView && it.id == R.id.text_invite_name_id && it.text.toString() == name }
                ?.let { return it.parent.parent as ContactInviteCell }
            list.scrollBy(0, 300)
            settle(100)
        }
        error("no contact $name in " + texts())
    }
}

/** The phone's contacts provider: the phones, emails and each raw contact's structured name, as the app queries them. */
class PhoneContacts : ContentProvider() {
    /**
     * Either name may be null, and a person may have only a phone or only an email.
     */
    data class Person(val first: String?, val last: String?, val phone: String? = null, val email: String? = null)

    /**
     * Shared by every provider instance; the test sets it, and nothing here resets it.
     */
    companion object { var people = listOf<Person>() }

    /**
     * Each person's list index serves as the raw contact id. The value for the data column comes
     * from the uri: phone for phone queries, email for email queries, and otherwise the display
     * name, returned only when the selection args are exactly the structured-name item type and
     * that id. A null value skips the person, so an email query returns only Bea's row.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val cursor = MatrixCursor(projection)
        people.forEachIndexed { id, p ->
            val display = listOfNotNull(p.first, p.last).joinToString(" ").ifEmpty { p.phone ?: p.email }
            val data1 = when (uri) {
                Phone.CONTENT_URI -> p.phone
                Email.CONTENT_URI -> p.email
                else -> display.takeIf { args?.toList() == listOf(StructuredName.CONTENT_ITEM_TYPE, "$id") }
            } ?: return@forEachIndexed
            // Phone.NUMBER is the shared data1 column, so it carries the phone, email or name
            // picked above; columns absent from this map come back null.
            val row = mapOf(Phone.RAW_CONTACT_ID to "$id", Phone.NUMBER to data1, Phone.DISPLAY_NAME to display,
                StructuredName.GIVEN_NAME to p.first, StructuredName.FAMILY_NAME to p.last)
            cursor.addRow(projection!!.map { row[it] })
        }
        return cursor
    }

    /**
     * Only queries are answered; writes change nothing and report null or zero rows.
     */
    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
