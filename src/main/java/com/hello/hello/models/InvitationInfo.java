/*
 * Holds one invitation: the server's URLs, code and message, plus the contact's phone number and
 * name. mapJson fills it from JSON, and getSmsIntent turns it into an SMS compose intent. The
 * string fields start as "", and mapJson falls back to "", so an unset field reads as empty rather
 * than null.
 */
package com.hello.hello.models;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.hello.application.R;
import com.hello.hello.helpers.ResourceHelper;

import org.json.JSONObject;

public class InvitationInfo {
    private String invitationUrl = "";
    private String invitationCode = "";
    private String inviteText = "";
    private String downloadUrl = "";
    private String phoneNumber = "";

    private String firstName = "";
    private String lastName = "";

    /**
     * Only stored and returned here; no code shown reads it.
     */
    private int position;

    /**
     * A boxed Boolean that stays null until setAlreadyAMember or mapJson runs. isAlreadyAMember
     * unboxes it, so one of those two must be called first.
     */
    private Boolean alreadyAMember;

    public InvitationInfo setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public String getInvitationUrl() {
        return invitationUrl;
    }

    public void setInvitationUrl(String invitationUrl) {
        this.invitationUrl = invitationUrl;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public InvitationInfo setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
        return this;
    }

    public String getInvitationText() {
        return inviteText;
    }

    public InvitationInfo setInvitationText(String inviteText) {
        this.inviteText = inviteText;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public InvitationInfo setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Each missing key overwrites its field with "", except phoneNumber, which keeps its current
     * value. This lets a number set beforehand survive a response that leaves it out.
     */
    public static void mapJson(InvitationInfo info, JSONObject json) {
        info.setInvitationUrl(json.optString("invitationUrl", ""));
        info.setInvitationCode(json.optString("invitationCode", ""));
        info.setInvitationText(json.optString("inviteText", ""));
        info.setDownloadUrl(json.optString("downloadUrl", ""));
        info.setPhoneNumber(json.optString("phoneNumber", info.phoneNumber));
        info.setAlreadyAMember(json.optBoolean("alreadyAMember", false));
    }

    /**
     * The default text uses downloadUrl, or invitationUrl when downloadUrl is empty, followed by
     * the phone number and the code. A non-empty inviteText from the server replaces that default
     * entirely.
     */
    public static Intent getSmsIntent(InvitationInfo invitationInfo) {

        String defaultInviteText =
                ResourceHelper.create().getFormattedString(R.string.friend_invite_sms_message_formatted,
                        !TextUtils.isEmpty(invitationInfo.getDownloadUrl()) ? invitationInfo.getDownloadUrl() : invitationInfo.getInvitationUrl(),
                        invitationInfo.getPhoneNumber(),
                        invitationInfo.getInvitationCode()
                );

        String smsText = invitationInfo.getInvitationText().length() > 0
                ?
                invitationInfo.getInvitationText()
                :
                defaultInviteText;

        // ACTION_SENDTO with an "smsto:" URI and an "sms_body" extra opens an SMS app addressed to
        // the number, with the text filled in.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("smsto:" + invitationInfo.getPhoneNumber()));
        intent.putExtra("sms_body", smsText);

        return intent;
    }

    public InvitationInfo setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public InvitationInfo setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public boolean isAlreadyAMember() {
        return alreadyAMember;
    }

    public InvitationInfo setAlreadyAMember(boolean alreadyAMember) {
        this.alreadyAMember = alreadyAMember;
        return this;
    }
}
