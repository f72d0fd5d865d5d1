/*
 * Reads every email row from the device contacts in a background AsyncTask and turns each into an
 * email Invitation carrying the contact's structured name. For each email row it runs a second
 * query for that raw contact's StructuredName row, so the provider is queried once overall plus
 * once per email. Results collect in the contacts field and are handed to the listener from
 * onPostExecute when the background work ends.
 */
package com.hello.hello.friends.invite_contacts;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import app.builders.Invitation;

import java.util.ArrayList;

public class EmailContactsTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = EmailContactsTask.class.getSimpleName();

    private OnContactsLoadedListener listener;
    private Context context;
    /**
     * Filled only in doInBackground and read in onPostExecute; a contact with two email addresses
     * yields two entries, since nothing is deduplicated.
     */
    private ArrayList<Invitation> contacts = new ArrayList<>();

    public EmailContactsTask(Context context, OnContactsLoadedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {

        String emailColumns[] = {
                ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
                ContactsContract.CommonDataKinds.Email.DATA, // email address
                ContactsContract.CommonDataKinds.Email.DISPLAY_NAME
        };

        String nameColumns[] = {
                ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME
        };

        // Matches the StructuredName data row of one raw contact; the two placeholders are filled
        // for each email row with the name MIME type and that row's raw contact id.
        String whereName = ContactsContract.Data.MIMETYPE + " = ? AND "
                + ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID + " = ?";

        /*
            Cursor for querying emails
         */

        Cursor emailCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                emailColumns, null, null, "UPPER(" + emailColumns[2] + ") ASC"); // cursor to search for email in phone contacts

        // With no cursor the task ends early, and onPostExecute still passes the empty list to the
        // listener.
        if (emailCursor == null) {
            return null;
        }

        /*
            Cursor for querying name details for emails
         */

        while (emailCursor.moveToNext()) {
            // Indices are looked up again on every row, but they come from the same cursor and
            // projection, so they stay the same.
            final int INDEX_RAW_CONTACT_ID = emailCursor.getColumnIndex(emailColumns[0]);
            final int INDEX_EMAIL = emailCursor.getColumnIndex(emailColumns[1]);

            String rawContactId = emailCursor.getString(INDEX_RAW_CONTACT_ID);
            String emailAddress = emailCursor.getString(INDEX_EMAIL);

            Cursor emailNameCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    nameColumns,
                    whereName,
                    new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, rawContactId},
                    null);

            if (emailNameCursor == null) {
                continue;
            }

            // Only the first name row is used; a raw contact with no StructuredName row adds
            // nothing for this email.
            if (emailNameCursor.moveToFirst()) {
                String fullName = emailNameCursor.getString(emailNameCursor.getColumnIndex(nameColumns[0]));
                String firstName = emailNameCursor.getString(emailNameCursor.getColumnIndex(nameColumns[1]));
                String lastName = emailNameCursor.getString(emailNameCursor.getColumnIndex(nameColumns[2]));

                // A missing given or family name becomes a single space rather than null before it
                // reaches createWithEmail.
                if (firstName == null) {
                    firstName = " ";
                }

                if (lastName == null) {
                    lastName = " ";
                }

                // Rows without an address or display name are dropped; output order follows the
                // email query's ascending sort on the uppercased display name.
                if (emailAddress != null && fullName != null) {
                    Invitation example = Invitation.createWithEmail(emailAddress, firstName, lastName);
                    example.setFullName(fullName);
                    this.contacts.add(example);
                }
            }
            // Each per-row name cursor is closed here, including when it had no rows.
            emailNameCursor.close();
        }
        emailCursor.close();

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the main thread with the full list, which may be empty.
        listener.onContactsLoaded(contacts);
    }

    public interface OnContactsLoadedListener {
        void onContactsLoaded(ArrayList<Invitation> contacts);
    }
}
