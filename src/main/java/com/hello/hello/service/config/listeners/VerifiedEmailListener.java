/*
 * The reference is built on the first startListening from SessionManager's URL and the current
 * user id, and then reused. The listening flag makes repeat start or stop calls do nothing, so one
 * registration exists at a time. setCallback must be called before startListening, because every
 * non-null snapshot ends in the callback.
 */
package com.hello.hello.service.config.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.hello.hello.service.SessionManager;
import com.hello.hello.service.UserDataManager;

import java.util.Locale;

/**
 * Mirrors the user's core/email node into UserDataManager and calls onVerifiedEmailUpdated
 * after every change.
 */
public class VerifiedEmailListener implements ValueEventListener {

    public interface EmailCallback {
        void onVerifiedEmailUpdated();
    }

    private DatabaseReference reference;
    private boolean listening;
    private EmailCallback callback;

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot == null) {
            return;
        }

        String message = dataSnapshot.toString();

        if (dataSnapshot.getValue() != null) {
            UserDataManager.getInstance().setEmail(dataSnapshot.getValue().toString());
        }
        else {
            // An absent node stores an empty string rather than null, so readers of the email
            // never see null from this listener.
            UserDataManager.getInstance().setEmail("");
        }

        this.callback.onVerifiedEmailUpdated();
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

    public void setCallback(EmailCallback emailCallback) {
        this.callback = emailCallback;
    }

    public void startListening() {
        if (listening) {
            return;
        }
        if (reference == null) {
            String firebaseUrl = SessionManager.getInstance().getFirebaseUrl();
            String path = String.format(Locale.US, "/userPrivate/%s/core/email", UserDataManager.getInstance().getUserId());
            // Built once; a later start after stopListening registers again on this same path even
            // if the user id has changed.
            reference = FirebaseDatabase.getInstance().getReferenceFromUrl(firebaseUrl).child(path);
        }
        reference.addValueEventListener(this);
        listening = true;
    }

    public void stopListening() {
        if (!listening) {
            return;
        }

        reference.removeEventListener(this);
        listening = false;
    }
}
