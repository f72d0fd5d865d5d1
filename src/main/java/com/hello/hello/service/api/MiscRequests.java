package com.hello.hello.service.api;

import android.text.TextUtils;

import app.builders.Invitation;

import com.hello.hello.enums.ImageSize;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoint.EndpointBuilder;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Group of endpoints that do not fit into the main endpoint groups.
 */
public class MiscRequests {

    /**
     * Used only as the prefix of the getImage exception message.
     */
    private static final String TAG = "a";

    /**
     * Sent as "apiVersion" by both location endpoints. UserRequests keeps its own copy of this
     * string, so changing one leaves the other as it was.
     */
    private String apiVersion = "android.3.1.0d";

    /**
     * Create a new feedback entry.
     * @param diagnostics A JSONObject describing the current device state.
     * @param text Any custom text the user wants to send.
     * @return Endpoint instance to create a feedback entry.
     */
    public Endpoint createFeedback(JSONObject diagnostics, String text) {
        // A new random reqId is made on every call, so two endpoints built from the same arguments
        // still differ in that param.
        return new EndpointBuilder()
                .usePost()
                .setPath("/feedback/create")
                .addParam("diagnostics", diagnostics)
                .addParam("reqId", UUID.randomUUID().toString())
                .addParamIfNotEmpty("text", text)
                .build();
    }

    /**
     * Get a cloud image and content id.
     * @param mimeType The MIME type of the image to upload.
     * @return Endpoint instance to get a cloud image and content id.
     */
    public Endpoint putCloudImage(String mimeType) {
        // The MIME type is sent under the "fileName" key, and updateCloudImage uses the same key.
        return new EndpointBuilder()
                .usePost()
                .setPath("/image/cloudput")
                .addParam("fileName", mimeType)
                .build();
    }

    /**
     * Update the MIME type for an existing piece of cloud content.
     * @param id The content id.
     * @param mimeType The MIME type to set on the content.
     * @return Endpoint instance to update the MIME type of a piece of cloud content.
     */
    public Endpoint updateCloudImage(String id, String mimeType) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/image/cloudupdate")
                .addParam("id", id)
                .addParam("fileName", mimeType)
                .build();
    }

    /**
     *
     * Get image bytes for the given content id and image size.
     * @param contentId The id for the image to get.
     * @param imageSize The size for the image to get.
     * @return Endpoint instance to get an image.
     */
    public Endpoint getImage(String contentId, ImageSize imageSize) {
        // TextUtils.isEmpty treats null and "" alike, so both throw before any builder work.
        // imageSize gets no such check, and a null value fails at getNetworkString.
        if (TextUtils.isEmpty(contentId)) {
            throw new IllegalArgumentException(TAG + ", Cannot have an empty content id");
        }
        return new EndpointBuilder()
                .useGet()
                .setPath("/image/get")
                .addParam("id", contentId)
                .addParam("imageSize", imageSize.getNetworkString())
                .build();
    }

    public Endpoint putLinkPreview(String uri) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/image/putlinkpreview")
                .addParam("link", uri)
                .build();
    }

    public Endpoint addInvite(Invitation invitation) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/invite/add")
                .addParams(invitation.toParams())
                .build();
    }

    public Endpoint autocompleteLocation(String query) {

        // Logged-in callers send only apiVersion and query. Logged-out callers also send a fixed
        // phoneNumber.
        if(UserDataManager.getInstance().hasCredentials()){ // user is logged in
            return new EndpointBuilder()
                    .usePost()
                    .setPath("/location/autocomplete")
                    .addParam("apiVersion", apiVersion)
                    .addParam("query", query)
                    .build();
        }else{
            // Every logged-out caller sends this same value. The literal is repeated in
            // reverseGeocode, and changing one does not change the other.
            String phoneNumber = "+15556456432"; // just use a single phone number for all logged out users.
            return new EndpointBuilder()
                    .usePost()
                    .setPath("/location/autocomplete")
                    .addParam("apiVersion", apiVersion)
                    .addParam("query", query)
                    .addParam("phoneNumber", phoneNumber)
                    .build();
        }
    }

    /**
     * Coordinates are passed through as ints with no scaling or range check here. The login branch
     * works the same way as in autocompleteLocation.
     */
    public Endpoint reverseGeocode(int latE6, int lonE6) {

        if(UserDataManager.getInstance().hasCredentials()){ // user is logged in
            return new EndpointBuilder()
                    .useGet()
                    .setPath("/location/reversegeocode")
                    .addParam("apiVersion", apiVersion)
                    .addParam("latE6", latE6)
                    .addParam("lonE6", lonE6)
                    .build();
        }else{
            // Same literal as in autocompleteLocation, kept as a separate copy.
            String phoneNumber = "+15556456432"; // just use a single phone number for all logged out users.
            return new EndpointBuilder()
                    .useGet()
                    .setPath("/location/reversegeocode")
                    .addParam("apiVersion", apiVersion)
                    .addParam("latE6", latE6)
                    .addParam("lonE6", lonE6)
                    .addParam("phoneNumber", phoneNumber)
                    .build();
        }
    }
}
