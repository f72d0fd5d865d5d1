package com.hello.hello.service.api;

import android.text.TextUtils;

import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoint.EndpointBuilder;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.UUID;

/**
 * Group of endpoints having to do with users.
 */
public class UserRequests {

    /**
     * Separate copy of the apiVersion string in MiscRequests. Only login, the two reset calls and
     * the logged-out code request send it.
     */
    private String apiVersion = "android.3.1.0d";

    /**
     * Send a request to change a user's password.
     * @param currentPassword The current password.
     * @param newPassword The new password.
     * @return Endpoint instance to change a user's password.
     */
    public Endpoint changePassword(String currentPassword, String newPassword) {
        // Both values are sent exactly as given, with no hashing or validation here.
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/changepassword")
                .addParam("currentPassword", currentPassword)
                .addParam("newPassword", newPassword)
                .build();
    }

    /**
     * Clear the unverified email.
     * @return Endpoint instance to clear the unverified email.
     */
    public Endpoint clearUnverifiedEmail() {
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/clearunverifiedemail")
                .build();
    }

    /**
     * The phone-number counterpart of clearUnverifiedEmail. It sends no params beyond the path.
     */
    public Endpoint clearUnverifiedPhoneNumber() {
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/clearunverifiedphonenumber")
                .build();
    }

    /**
     * End a session.
     * @return Endpoint instance to end a session.
     */
    public Endpoint endSession() {
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/endsession")
                .build();
    }

    /**
     * Send a request to log in a user
     * @param phone_number The phone number.
     * @param hashedPassword The password.
     * @return Endpoint instance to login a user.
     */
    public Endpoint login(String email, String phone_number, String hashedPassword) {
        // Email wins when both are given. phone_number is then overwritten with the email, so one
        // addParam call sends whichever contact applies under the key held in type.
        String type;

        // Null and "" both count as empty. The method throws only when email and phone are both
        // empty.
        if (TextUtils.isEmpty(email)) {
            if (TextUtils.isEmpty(phone_number))
                throw new IllegalArgumentException("both email and phone are empty");
            type = "phoneNumber";
        } else {
            type = "email";
            // For example, with email and phone both set, only "email" is sent and the phone value
            // is dropped.
            phone_number = email;
        }

        return new EndpointBuilder()
                .usePost()
                .setPath("/user/login")
                .addParam(type, phone_number)
                .addParam("password", hashedPassword)
                .addParam("apiVersion", apiVersion)
                .build();
    }

    /**
     * Log out the user.
     * @return Endpoint instance to log out.
     */
    public Endpoint logout() {
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/logout")
                .build();
    }

    /**
     * Send a request to reset a user's password.
     * @param newPassword The new password.
     * @param verificationCode The verification code.
     * @return Endpoint instance to reset a password.
     */
    public Endpoint resetPassword(String newPassword, String verificationCode) {
        // Sends no contact identifier. resetPasswordByContact uses the same path and adds one.
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/resetpassword")
                .addParam("newPassword", newPassword)
                .addParam("verificationCode", verificationCode)
                .addParam("apiVersion", apiVersion)
                .build();
    }

    /**
     * Same path and params as resetPassword plus one contact param. A non-empty email takes
     * precedence over the phone number.
     */
    public Endpoint resetPasswordByContact(String email, String phoneNumber, String newPassword, String verificationCode) {
        // either email or phone number can be empty (but not both), using the non empty one to help with validation
        String contactIdentifier;
        String contactType;
        // Throws before any request is built when both contacts are null or "".
        if (TextUtils.isEmpty(email)) {
            if (TextUtils.isEmpty(phoneNumber)) {
                throw new IllegalArgumentException("both email and phone are empty");
            }
            contactIdentifier = phoneNumber;
            contactType = "phoneNumber";
        } else {
            contactIdentifier = email;
            contactType = "email";
        }

        return new EndpointBuilder()
                .usePost()
                .setPath("/user/resetpassword")
                .addParam(contactType, contactIdentifier)
                .addParam("newPassword", newPassword)
                .addParam("verificationCode", verificationCode)
                .addParam("apiVersion", apiVersion)
                .build();
    }

    /**
     * Send a request to send an email notification for account verification. This is a 1 step method call.
     * @return Endpoint instance to verify an email.
     */
    public Endpoint sendEmailVerificationCode() {
        // A fresh reqId on each call makes every request distinct, even when repeated.
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/sendemailverificationcode")
                .addParam("reqId", UUID.randomUUID().toString())
                .build();
    }

    /**
     * Send a request for a password reset verification code for a logged in user.
     * @param useEmail Whether to use the email for the verification code.
     * @return Endpoint instance to request a verification code.
     */
    public Endpoint sendPasswordResetCodeForLoggedInUser(boolean useEmail) {
        // useEmail is always sent, including when it is false.
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/sendpasswordresetverificationcodeforloggedinuser")
                .addParam("useEmail", useEmail)
                .addParam("reqId", UUID.randomUUID().toString())
                .build();
    }

    /**
     * Send a password reset request for a logged out user.
     * @return Endpoint instance to request a verification code.
     */
    public Endpoint sendPasswordResetCodeForLoggedOutUser(String email, String phoneNumber) {
        // either email or phone number can be empty (but not both), using the non empty one to help with validation
        String contactIdentifier;
        String contactType;
        // Same precedence as resetPasswordByContact: a non-empty email wins, and both empty
        // throws.
        if (TextUtils.isEmpty(email)) {
            if (TextUtils.isEmpty(phoneNumber)) {
                throw new IllegalArgumentException("both email and phone are empty");
            }
            contactIdentifier = phoneNumber;
            contactType = "phoneNumber";
        } else {
            contactIdentifier = email;
            contactType = "email";
        }
        // Unlike the logged-in variant, this one sends apiVersion and a contact identifier.
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/sendpasswordresetverificationcodeforloggedoutuser")
                .addParam(contactType, contactIdentifier)
                .addParam("apiVersion", apiVersion)
                .addParam("reqId", UUID.randomUUID().toString())
                .build();
    }

    /**
     * Send a request for phone verification code.
     * @return Endpoint instance to request a verification code.
     */
    public Endpoint sendPhoneNumberVerificationCode() {
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/sendphonenumberverificationcode")
                .addParam("reqId", UUID.randomUUID().toString())
                .build();
    }

    /**
     * Send a request to set the user's email.
     * @param email The email to set.
     * @return Endpoint instance to set the user's email.
     */
    public Endpoint setEmail(String email) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/setemail")
                .addParam("email", email)
                .addParam("reqId", UUID.randomUUID().toString())
                .build();
    }

    /**
     * Send a request to set a user's phone number.
     * @param phoneNumber Phone number to set.
     * @return Endpoint instance to set a phone number.
     */
    public Endpoint setPhoneNumber(PhoneNumber phoneNumber) {
        // The phone object is turned into a string by LocaleUtils before sending, so the wire
        // format is decided there.
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/setphonenumber")
                .addParam("phoneNumber", LocaleUtils.formatPhoneNumber(phoneNumber))
                .addParam("reqId", UUID.randomUUID().toString())
                .build();
    }

    /**
     * Start a session.
     * @param deviceGcmToken The device GCM token to start a session with.
     * @param backgroundSession Whether the session is started in the background.
     * @return Endpoint instance to start a session.
     */
    public Endpoint startSession(String deviceGcmToken, boolean backgroundSession) {
        // deviceType is fixed to "ANDROID" on every call. The token and background flag go through
        // addParamIfNotEmpty rather than addParam.
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/startsession")
                .addParamIfNotEmpty("deviceGcmToken", deviceGcmToken)
                .addParamIfNotEmpty("backgroundSession", backgroundSession)
                .addParam("deviceType", "ANDROID")
                .build();
    }

}
