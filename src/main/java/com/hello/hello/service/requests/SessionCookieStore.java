/*
 * Keeps all cookies in memory and persists a single named cookie across app restarts. Every call
 * is delegated to an in-memory store from a fresh CookieManager. Only the cookie whose name equals
 * cookieName is also written as Gson JSON to its own SharedPreferences file; the constructor
 * restores it, and remove and removeAll delete it again.
 */
package com.hello.hello.service.requests;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

public class SessionCookieStore implements CookieStore {
    private static final String TAG = SessionCookieStore.class.getSimpleName();
    private CookieStore cookieStore = new CookieManager().getCookieStore();
    private SharedPreferences prefs;
    private Gson gson;
    private String cookieName;

    /**
     * Uses the application context so the store holds no activity; a saved cookie is re-added
     * under a URI built from its domain.
     */
    public SessionCookieStore(@NonNull Context context, @NonNull String cookieName) {
        gson = new Gson();
        Context ctx = context.getApplicationContext();
        this.cookieName = cookieName;
        prefs = ctx.getSharedPreferences("Session_Cookie_Store_" + cookieName, Context.MODE_PRIVATE);
        String prevCookieString = prefs.getString(cookieName, null);
        if (prevCookieString != null) {
            HttpCookie cookie = gson.fromJson(prevCookieString, HttpCookie.class);
            cookieStore.add(URI.create(cookie.getDomain()), cookie);
        }
    }


    /**
     * The passed URI is ignored; cookies are filed under their own domain. For the named cookie
     * the old copy is removed first, then the new one is saved and added in memory.
     */
    @Override
    public void add(URI uri, HttpCookie cookie) {
        if (cookie.getName().equals(cookieName)) {
            remove(URI.create(cookie.getDomain()), cookie);
            prefs.edit()
                    .putString(cookieName, gson.toJson(cookie))
                    .apply();
        }
        cookieStore.add(URI.create(cookie.getDomain()), cookie);
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return cookieStore.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return cookieStore.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return cookieStore.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        if (cookie.getName().equals(cookieName)) {
            prefs.edit().remove(cookieName).apply();
        }
        return cookieStore.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        prefs.edit().remove(cookieName).apply();
        return cookieStore.removeAll();
    }

    /**
     * Returns the first in-memory cookie with the configured name, or null when none is held.
     */
    @Nullable
    public HttpCookie getSessionCookie() {
        for (HttpCookie cookie : getCookies()) {
            if (cookie.getName().equals(cookieName)) return cookie;
        }

        return null;
    }
}
