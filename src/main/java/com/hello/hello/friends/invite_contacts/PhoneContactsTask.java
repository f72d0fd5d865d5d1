/*
 * Loads device contacts that have a phone number in a background AsyncTask and turns each
 * distinct, parseable number into a phone Invitation with the contact's structured name. Each
 * phone row passes three filters in order: non-empty and not seen before, accepted by the
 * locale-based parser, then a per-row StructuredName query for the raw contact. The
 * seenPhoneHashes set and the reused phoneUtil object are state shared across all rows of one run.
 * The finished list goes to the listener from onPostExecute.
 */
package com.hello.hello.friends.invite_contacts;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.hello.hello.helpers.LocaleUtils;

import app.builders.Invitation;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/*
    Only grabs contacts from the phone that have phone numbers. Also removes duplicate phone numbers
 */

public class PhoneContactsTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = PhoneContactsTask.class.getSimpleName();

    private OnPhoneContactsLoadedListener listener;
    private Context context;
    private ArrayList<Invitation> contacts = new ArrayList<>();

    /**
     * One PhoneNumber instance used for every row: the same object given to the parse call is then
     * handed to createWithPhone.
     */
    final PhoneNumber phoneUtil = new PhoneNumber();
    /**
     * Holds String.hashCode values of the raw number text, so numbers that differ only in
     * formatting, such as "555 1234" and "5551234", count as different.
     */
    private Set<Integer> seenPhoneHashes;

    public PhoneContactsTask(Context context, OnPhoneContactsLoadedListener listener) {
        this.context = context;
        this.listener = listener;
        this.seenPhoneHashes = new HashSet<Integer>();
    }

    @Override
    protected Void doInBackground(Void... params) {

        String phoneColumns[] = {
                ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
        };

        String nameColumns[] = {
                ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME
        };

        // Bound to "1" in the query, keeping only rows whose contact has a phone number.
        String phoneSelection = ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " = ?";
        String whereName = ContactsContract.Data.MIMETYPE + " = ? AND "
                + ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + " = ?";

        /*
            Cursor for querying phone contacts
         */

        Cursor phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                phoneColumns, phoneSelection, new String[]{"1"}, "UPPER(" + phoneColumns[2] + ") ASC"); // cursor to search for phone numbers in contacts

        if (phoneCursor == null) {
            return null;
        }

        /*
            Cursor for querying name details for phone numbers
         */

        while (phoneCursor.moveToNext()) {
            final int INDEX_RAW_CONTACT_ID = phoneCursor.getColumnIndex(phoneColumns[0]);
            final int INDEX_NUMBER = phoneCursor.getColumnIndex(phoneColumns[1]);

            String rawContactId = phoneCursor.getString(INDEX_RAW_CONTACT_ID);
            // Set.add returns false for a hash already present, so a second row with the same text
            // is skipped; the hash is recorded before the validity check, so an invalid number is
            // remembered too.
            String phoneNumber = phoneCursor.getString(INDEX_NUMBER);

            // Skip duplicate phone numbers

            if (TextUtils.isEmpty(phoneNumber) || !seenPhoneHashes.add(phoneNumber.hashCode())) {
                continue;
            }

            // Currently skip invalid phone numbers

            if (!LocaleUtils.parsePhoneNumberWithReusablePhoneNumber(phoneNumber, LocaleUtils.getCurrentLocale(), phoneUtil)) {
                // Parsing uses the device's current locale, not a per-contact country.
                continue;
            }

            Cursor phoneNameCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    nameColumns,
                    whereName,
                    new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, rawContactId},
                    null);

            if (phoneNameCursor == null) {
                continue;
            }

            // Only the first StructuredName row counts; missing given or family names become a
            // single space below.
            if (phoneNameCursor.moveToFirst()) {
                String fullName = phoneNameCursor.getString(phoneNameCursor.getColumnIndex(nameColumns[0]));
                String firstName = phoneNameCursor.getString(phoneNameCursor.getColumnIndex(nameColumns[1]));
                String lastName = phoneNameCursor.getString(phoneNameCursor.getColumnIndex(nameColumns[2]));

                if (firstName == null) {
                    firstName = " ";
                }

                if (lastName == null) {
                    lastName = " ";
                }

                // Unlike the email task, only the display name is checked here, since the number
                // already passed the parser.
                if (fullName != null) {
                    Invitation invitation = Invitation.createWithPhone(phoneUtil, firstName, lastName);
                    invitation.setFullName(fullName);
                    contacts.add(invitation);
                }
            }
            phoneNameCursor.close();
        }
        phoneCursor.close();

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Delivers the list on the main thread; it is empty when the phone query returned no
        // cursor.
        listener.onPhoneContactsLoaded(contacts);
    }

    public interface OnPhoneContactsLoadedListener {
        void onPhoneContactsLoaded(ArrayList<Invitation> contacts);
    }
}
