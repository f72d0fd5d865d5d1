/*
 * Mirrors the current user's unverified email from the Realtime Database into UserDataManager and
 * reports each change through the Callback. The reference is built on the first startListening
 * from the user id at that moment and reused afterwards. The listening flag keeps add and remove
 * from repeating. setCallback must be called before data arrives, since onDataChange calls the
 * callback without a null check.
 */
package com.hello.hello.service.config.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.hello.hello.service.SessionManager;
import com.hello.hello.service.UserDataManager;

import java.util.Locale;

public class EmailListener implements ValueEventListener {
    private Callback callback;
    private DatabaseReference reference;
    private boolean listening;

    public EmailListener() {
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot == null)
            return;

        String f = dataSnapshot.toString();
        // A missing value is stored as the empty string rather than null.
        if (dataSnapshot.getValue() != null)
            UserDataManager.getInstance().setUnverifiedEmail(dataSnapshot.getValue().toString());
        else
            UserDataManager.getInstance().setUnverifiedEmail("");
        this.callback.onEmailUpdated();
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void startListening() {
        if (listening)
            return;

        // Built only once, so a user id change after the first start does not move the reference.
        if (reference == null) {
            String firebaseUrl = SessionManager.getInstance().getFirebaseUrl();
            String userEmailCollectionCollection = String.format(Locale.US, "/userPrivate/%s/core/unverifiedEmail", UserDataManager.getInstance().getUserId());
            reference = FirebaseDatabase.getInstance().getReferenceFromUrl(firebaseUrl).child(userEmailCollectionCollection);
        }

        reference.addValueEventListener(this);

        listening = true;
    }

    public void stopListening() {
        if (!listening)
            return;

        reference.removeEventListener(this);

        listening = false;
    }

    public interface Callback {
        public void onEmailUpdated();
    }
}
