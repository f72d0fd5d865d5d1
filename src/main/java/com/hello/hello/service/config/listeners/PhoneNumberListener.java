/*
 * Mirrors the current user's phone number from the Realtime Database into UserDataManager, parsed
 * by LocaleUtils, and reports each change through the Callback. The reference is built lazily on
 * the first startListening from the user id at that time and reused after stopListening. The
 * listening flag prevents attaching or detaching twice. A callback must be set before data
 * arrives, as onDataChange calls it without a check.
 */
package com.hello.hello.service.config.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.service.SessionManager;
import com.hello.hello.service.UserDataManager;

import java.util.Locale;

public class PhoneNumberListener implements ValueEventListener
{
    private Callback callback;
    private DatabaseReference reference;
    private boolean listening;

    @Override
    public void onCancelled(DatabaseError databaseError) {}

    @Override
    public void onDataChange(DataSnapshot dataSnapshot)
    {
        if(dataSnapshot == null)
            return;

        String f = dataSnapshot.toString();
        // Unlike EmailListener, a missing value is stored as null, not as an empty string.
        if (dataSnapshot.getValue() != null) {
            UserDataManager.getInstance().setPhoneNumber(LocaleUtils.parsePhoneNumber(dataSnapshot.getValue().toString()));
        } else {
            UserDataManager.getInstance().setPhoneNumber(null);
        }
        callback.onPhoneNumberUpdated();
    }

    public void setCallback(Callback callback)
    {
        this.callback = callback;
    }

    public interface Callback
    {
        public void onPhoneNumberUpdated();
    }

    public void startListening()
    {
        if(listening)
            return;

        if(reference == null)
        {
            String firebaseUrl = SessionManager.getInstance().getFirebaseUrl();
            String userPhoneCollectionCollection = String.format(Locale.US, "/userPrivate/%s/core/phone", UserDataManager.getInstance().getUserId());
            reference = FirebaseDatabase.getInstance().getReferenceFromUrl(firebaseUrl).child(userPhoneCollectionCollection);
        }

        reference.addValueEventListener(this);

        listening = true;
    }

    public void stopListening()
    {
        if(!listening)
            return;

        reference.removeEventListener(this);

        listening = false;
    }
}
