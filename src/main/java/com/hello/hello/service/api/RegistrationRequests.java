/*
 * Builds the registration-flow endpoints: guest persona setup, verification codes by email, text
 * or phone call, photo upload, transfer to staging, and account creation. Most methods read the
 * RegistrationData they are given, but sendCodeByPhoneCall reads the RegistrationData singleton
 * instead. createAccount, sendCodeByEmail, sendCodeByText and uploadPhoto throw
 * IllegalStateException when no guest id is stored, so a guest id must be set before calling them.
 * sendCodeByPhoneCall and transferRegistrationToStaging pass the stored id without checking it.
 */
package com.hello.hello.service.api;

import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoint.EndpointBuilder;

import java.util.ArrayList;
import java.util.UUID;

public class RegistrationRequests {

    /**
     * Sent as apiVersion by every call here except createAccount, whose parameters come entirely
     * from RegistrationData.
     */
    private String apiVersion = "android.3.1.0d";

    public Endpoint createAccount(RegistrationData registrationData, boolean useSms) {
        // The guest id is only checked here, not sent directly; the body comes wholly from
        // buildCreateAccountParams, with useSms passed through.
        final String guestUserId = registrationData.getGuestId();

        if (guestUserId == null) {
            throw new IllegalStateException("Tried to create account, but no guestId is stored");
        }

        return new EndpointBuilder().usePost()
                .setPath("/reg/createaccount")
                .addParams(registrationData.buildCreateAccountParams(useSms))
                .build();
    }

    public Endpoint setGuestPersonas(RegistrationData registrationData) {
        // No guest id is checked or sent here. The personas go through collectionToJson under the
        // key value, and matureOptIn is true exactly when a birthday is set, whatever its value.
        ArrayList<Integer> personas = registrationData.getPersonas();

        return new EndpointBuilder()
                .usePost()
                .setPath("/guest/setpersonas")
                .addParam("apiVersion", apiVersion)
                .addParam("personas", CommonHelpers.collectionToJson("value", personas))
                .addParam("matureOptIn", registrationData.getBirthday() != null)
                .build();
    }

    /**
     * Reads the singleton rather than an argument, so it uses whatever the shared RegistrationData
     * holds at build time, including a null guest id.
     */
    public Endpoint sendCodeByPhoneCall() {
        return new EndpointBuilder()
                .usePost()
                .setPath("/reg/sendcodebyphonecall")
                .addParam("guestUserId", RegistrationData.getInstance().getGuestId())
                .addParam("phoneNumber", LocaleUtils.formatPhoneNumber(RegistrationData.getInstance().getPhone()))
                .addParam("apiVersion", apiVersion)
                .addParam("reqId", UUID.randomUUID().toString())
                .build();
    }

    public Endpoint sendCodeByEmail(RegistrationData registrationData) {
        final String guestUserId = registrationData.getGuestId();

        if (guestUserId == null) {
            throw new IllegalStateException("Tried to send verification code via email for guest, but no guestId is stored");
        }

        // A fresh random UUID is sent as reqId on each build, so two builds of the same request
        // carry different ids.
        return new EndpointBuilder()
                .usePost()
                .setPath("/reg/sendcode")
                .addParam("apiVersion", apiVersion)
                .addParam("guestUserId", guestUserId)
                .addParam("email", registrationData.getEmail())
                .addParam("firstName", registrationData.getFirstName())
                .addParam("lastName", registrationData.getLastName())
                .addParam("reqId", UUID.randomUUID().toString())
                .build();
    }

    public Endpoint sendCodeByText(RegistrationData registrationData) {
        final String guestUserId = registrationData.getGuestId();

        if (guestUserId == null) {
            throw new IllegalStateException("Tried to send verification code via text for guest, but no guestId is stored");
        }

        // Uses the same /reg/sendcode path as the email variant, but sends the phone number
        // formatted by LocaleUtils in place of the email.
        return new EndpointBuilder()
                .usePost()
                .setPath("/reg/sendcode")
                .addParam("apiVersion", apiVersion)
                .addParam("guestUserId", guestUserId)
                .addParam("phoneNumber", LocaleUtils.formatPhoneNumber(registrationData.getPhone()))
                .addParam("firstName", registrationData.getFirstName())
                .addParam("lastName", registrationData.getLastName())
                .addParam("reqId", UUID.randomUUID().toString())
                .build();
    }

    public Endpoint transferRegistrationToStaging(boolean emailTransfer, RegistrationData registrationData) {
        EndpointBuilder endpointBuilder = new EndpointBuilder()
                .usePost()
                .setPath("/guest/transferregistrationtostaging");

        // emailTransfer picks exactly one contact field: true sends the email and false sends the
        // formatted phone number, and the other field is left out.
        if (emailTransfer) {
            endpointBuilder.addParam("email", registrationData.getEmail());
        } else {
            endpointBuilder.addParam("phoneNumber", LocaleUtils.formatPhoneNumber(registrationData.getPhone()));
        }

        // The guest id, profile image id and personas are added after the contact field, and none
        // of them is checked for null.
        return endpointBuilder
                .addParam("apiVersion", apiVersion)
                .addParam("guestUserId", registrationData.getGuestId())
                .addParam("profileImageId", registrationData.getProfileImageId())
                .addParam("personas", CommonHelpers.collectionToJson("value", registrationData.getPersonas()))
                .build();
    }

    public Endpoint uploadPhoto(RegistrationData registrationData, String photoFileUri) {
        final String guestUserId = registrationData.getGuestId();

        if (guestUserId == null) {
            throw new IllegalStateException("Tried to upload photo for guest, but no guestId is stored");
        }

        // Only the photoFileUri string is added, as the profileImageFileName parameter, next to
        // the checked guest id.
        return new EndpointBuilder()
                .usePost()
                .setPath("/reg/uploadphoto")
                .addParam("apiVersion", apiVersion)
                .addParam("guestUserId", guestUserId)
                .addParam("profileImageFileName", photoFileUri)
                .build();
    }
}
