/*
 * Sends one invitation to the server and turns the reply into an InvitationInfo. One invite is
 * charged to the current user's remaining count unless the invitee is already a member.
 */
package com.hello.hello.service.sync;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.models.InvitationInfo;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.api.MiscRequests;

import app.builders.Invitation;

import org.json.JSONObject;

public class InvitationSync extends RequestHelpers {

    public static Promise<InvitationInfo> addInvitation(final Invitation invitation) {
        Trace trace = FirebasePerformance.startTrace("syncInviteAdd");
        Promise.Continuation continuation = (Promise.Continuation<JSONObject, InvitationInfo>) json -> {
            UserDataManager userDataManager = UserDataManager.getInstance();
            InvitationInfo info = new InvitationInfo();
            // Name and phone come from the local invitation before mapJson runs, so any values
            // mapJson sets from the response are applied after them.
            info.setFirstName(invitation.getFirstName()).setLastName(invitation.getLastName()).setPhoneNumber(invitation.getPhoneNumber());
            InvitationInfo.mapJson(info, json);
            // Position is set from the invitation's age after mapping, so nothing in the response
            // changes it.
            info.setPosition(invitation.getAge());
            if (!info.isAlreadyAMember()) {
                userDataManager.setNumInvitesLeft(userDataManager.getNumInvitesLeft() - 1).notifyListenersOnMain();
            }
            return info;
        };
        Promise promise = RequestHelpers.requestJson(new MiscRequests().addInvite(invitation)).then(continuation);
        trace.stop();
        return promise;
    }
}
