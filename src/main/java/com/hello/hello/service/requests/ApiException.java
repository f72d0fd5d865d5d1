/*
 * Turns an error body from the server into an exception carrying code, URL, description, traces,
 * parameter error and key-value details. fromJson reads the JSON and fills a Builder, whose build
 * passes the collected fields to the constructor. getMessage then renders them as one log-friendly
 * string.
 */
package com.hello.hello.service.requests;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiException extends Exception {

    private int errorCode;
    private String url;
    private String description;
    private String serverStackTrace;
    private String causeStackTrace;
    private String paramError;
    private HashMap<String, String> errorDetails;

    public ApiException(Builder builder) {
        super(builder.cause);
        this.errorCode = builder.code;
        this.url = builder.url;
        this.description = builder.description;
        this.serverStackTrace = builder.serverStackTrace;
        this.causeStackTrace = builder.causeStackTrace;
        this.paramError = builder.paramError;
        this.errorDetails = builder.errorDetails;
    }

    /**
     * A body counts as an error when its helloErrorResult flag is true or when it carries a
     * stackTrace key, even without the flag.
     */
    public static boolean isErrorResponse(@NonNull JSONObject source) {
        return source.optBoolean("helloErrorResult", false) || source.has("stackTrace");
    }

    /**
     * code and description are required: getInt and getString throw JSONException when either is
     * missing, while every other field is optional.
     */
    public static ApiException fromJson(String url, @NonNull JSONObject source) throws JSONException {
        int code = source.getInt("code");
        String description = source.getString("description");

        Builder builder = new Builder(code, url, description);

        JSONArray errorDetails = source.optJSONArray("errorDetails");
        if (errorDetails != null) {
            HashMap<String, String> details = new HashMap<>();
            // Each entry's key and value strings go into the map; a repeated key keeps its last
            // value, and a missing key or value becomes an empty string.
            for (int i = 0; i < errorDetails.length(); i++) {
                JSONObject entry = errorDetails.optJSONObject(i);
                details.put(entry.optString("key"), entry.optString("value"));
            }
            builder.setErrorDetails(details);
        }

        // optString yields an empty string for absent fields, which the isEmpty checks below treat
        // as not set.
        String causeTrace = source.optString("causeStackTrace");
        String stackTrace = source.optString("stackTrace");
        if (!TextUtils.isEmpty(stackTrace)) {
            builder.setServerStackTrace(stackTrace);
            // When the server trace holds a nested cause, the text from the first Caused by: up to
            // but not including the trace's last character replaces any causeStackTrace field. For
            // a trace that ends with Caused by: Y followed by a newline, the cause becomes Caused
            // by: Y.
            if (stackTrace.indexOf("Caused by:") != -1) {
                String extractedCauseTrace = stackTrace.substring(stackTrace.indexOf("Caused by:"),
                        stackTrace.length() - 1);
                if (!extractedCauseTrace.isEmpty()) {
                    causeTrace = extractedCauseTrace;
                }
            }
        }
        if (!TextUtils.isEmpty(causeTrace)) {
            builder.setCauseStackTrace(causeTrace);
        }

        String paramError = source.optString("paramError");
        if (!TextUtils.isEmpty(paramError)) {
            builder.setParamError(paramError);
        }

        return builder.build();
    }

    public String getDescription() {
        return description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public HashMap<String, String> getErrorDetails() {
        return errorDetails;
    }

    /**
     * Builds a multi-line summary; optional parts are left out when null, and each trace is cut to
     * its first 1024 characters so long server traces stay short in logs.
     */
    @Override
    public String getMessage() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("errorCode=").append(errorCode);
        builder.append(", url='").append(url).append("'");
        builder.append(", description='").append(description).append("'");
        if (paramError != null) {
            builder.append(", paramError='").append(paramError).append("'");
        }
        if (causeStackTrace != null) {
            builder.append("\n")
                    .append("causeStackTrace='")
                    .append(causeStackTrace.substring(0,
                            Math.min(1024, causeStackTrace.length())))
                    .append("'");
        }
        if (serverStackTrace != null) {
            builder.append("\n")
                    .append("serverStackTrace='")
                    .append(serverStackTrace.substring(0,
                            Math.min(1024, serverStackTrace.length())))
                    .append("'");
        }
        if (errorDetails != null) {
            builder.append("\n").append("errorDetails='").append(errorDetails.toString());
        }
        builder.append("\n");
        return builder.toString();
    }

    /**
     * Takes the required code, URL and description up front and optional fields through chained
     * setters; unset optional fields stay null.
     */
    public static class Builder {
        private int code;
        private String url;
        private String description;
        private String serverStackTrace = null;
        private String causeStackTrace = null;
        private String paramError = null;
        private HashMap<String, String> errorDetails = null;
        private Throwable cause = null;

        public Builder(int code, String url, String description) {
            this.code = code;
            this.url = url;
            this.description = description;
        }

        public ApiException build() {
            return new ApiException(this);
        }

        public Builder setCauseStackTrace(String causeStackTrace) {
            this.causeStackTrace = causeStackTrace;
            return this;
        }

        /**
         * Stores a shallow copy, so later changes to the caller's map don't alter the exception.
         */
        public Builder setErrorDetails(HashMap<String, String> errorDetails) {
            this.errorDetails = (HashMap<String, String>) errorDetails.clone();
            return this;
        }

        public Builder setParamError(String paramError) {
            this.paramError = paramError;
            return this;
        }

        public Builder setServerStackTrace(String serverStackTrace) {
            this.serverStackTrace = serverStackTrace;
            return this;
        }
    }

}
