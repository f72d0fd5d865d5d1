// Stand-in helper, no counterpart in Firebase: the HTTP link that the Realtime Database and
// Storage stand-ins use to reach the local backend at the app's API URL setting.
package com.google.firebase;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class StandInBackend {
    /** Preference file and key under which the app keeps its API URL (SessionManager). */
    private static final String PREFS = "DATA_STORE_KEY";
    private static final String API_URL_KEY = "API_URL";

    /** An HTTP status other than 2xx. */
    public static final class HttpStatusException extends IOException {
        public final int status;

        HttpStatusException(int status, String message) {
            super("HTTP " + status + ": " + message);
            this.status = status;
        }
    }

    private StandInBackend() {}

    /**
     * The API URL that the app has set, read through the default FirebaseApp's application
     * context; null while none is set or FirebaseApp has not been initialised, in which case the
     * stand-ins stay offline.
     */
    public static String apiUrl() {
        try {
            return apiUrl(FirebaseApp.getInstance());
        } catch (IllegalStateException notInitialised) {
            return null;
        }
    }

    /** The API URL that the app has set, read through this FirebaseApp's application context. */
    public static String apiUrl(FirebaseApp app) {
        Context context = app.getApplicationContext();
        String url = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(API_URL_KEY, null);
        if (url == null || url.isEmpty()) return null;
        while (url.endsWith("/")) url = url.substring(0, url.length() - 1);
        return url;
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** GETs apiUrl + pathAndQuery and parses the body as one JSON value (JSONObject.NULL for null). */
    public static Object getJson(String apiUrl, String pathAndQuery) throws IOException {
        HttpURLConnection connection = open(apiUrl + pathAndQuery, "GET");
        try {
            String body = new String(read(connection), "UTF-8");
            try {
                return new JSONTokener(body).nextValue();
            } catch (JSONException e) {
                throw new IOException("Not JSON from " + pathAndQuery + ": " + body, e);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** PUTs the bytes to apiUrl + pathAndQuery. */
    public static void put(String apiUrl, String pathAndQuery, byte[] bytes) throws IOException {
        HttpURLConnection connection = open(apiUrl + pathAndQuery, "PUT");
        try {
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(bytes.length);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            read(connection);
        } finally {
            connection.disconnect();
        }
    }

    private static HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(15000);
        return connection;
    }

    private static byte[] read(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        InputStream in = status >= 200 && status < 300 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = stream.read(buffer)) > 0) bytes.write(buffer, 0, n);
            }
        }
        if (status < 200 || status >= 300) {
            throw new HttpStatusException(status, bytes.toString("UTF-8"));
        }
        return bytes.toByteArray();
    }
}
