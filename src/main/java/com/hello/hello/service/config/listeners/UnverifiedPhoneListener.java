/*
 * Keeps UserDataManager's unverified phone number in step with the signed-in user's
 * core/unverifiedPhone node. startListening builds the reference on first use and registers for
 * value events. Each change is parsed with LocaleUtils.parsePhoneNumber and stored, or cleared to
 * null when the node is absent, and then the callback is told. The listening flag makes repeated
 * start or stop calls do nothing.
 */
package com.hello.hello.service.config.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.service.SessionManager;
import com.hello.hello.service.UserDataManager;

import java.util.Locale;

public class UnverifiedPhoneListener implements ValueEventListener {
    public interface PhoneListener {
        void onPhoneUpdated();
    }

    private DatabaseReference reference;
    /**
     * True while registered; guards against adding the listener twice or removing it when not
     * added.
     */
    private boolean listening;
    private PhoneListener callback;

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot == null) {
            return;
        }

        String message = dataSnapshot.toString();

        if (dataSnapshot.getValue() != null) {
            UserDataManager.getInstance().setUnverifiedPhoneNumber(LocaleUtils.parsePhoneNumber(dataSnapshot.getValue().toString()));
        }
        else {
            UserDataManager.getInstance().setUnverifiedPhoneNumber(null);
        }

        // setCallback must be called before startListening, since every non-null snapshot reaches
        // this call.
        this.callback.onPhoneUpdated();
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

    public void setCallback(PhoneListener callback) {
        this.callback = callback;
    }

    public void startListening() {
        if (listening) {
            return;
        }
        // The user id is read only at the first start; later starts reuse this reference and path.
        if (reference == null) {
            String firebaseUrl = SessionManager.getInstance().getFirebaseUrl();
            String path = String.format(Locale.US, "/userPrivate/%s/core/unverifiedPhone", UserDataManager.getInstance().getUserId());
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
