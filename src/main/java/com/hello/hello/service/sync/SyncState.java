/*
 * Process-wide singleton that keeps sync timestamps, locales and the last version code in the
 * SharedPreferences file "SYNC_STATE_DATA_KEY". Each value is also cached in a field. Setters
 * write both the field and the preference, using apply, which saves to disk in the background.
 * Getters load from preferences only while the field is still unset. The two update methods
 * compare a server date with the stored one and start a resync when the server date is newer.
 */
package com.hello.hello.service.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.hello.enums.AppLocale;
import com.hello.hello.main.HelloApplication;

import java.util.Date;

public class SyncState {
    /**
     * Created on first request in getOrCreate; both accessors are synchronized on the class, so
     * only one instance is made.
     */
    private static SyncState instance;

    private SharedPreferences preferences;

    private AppLocale systemLocale;
    private AppLocale locale;
    private int lastVersionCode = -1;
    private Date lastAssetSync;
    private Date lastSystemSettingsSync;
    private Date lastNotificationsSync;
    private Date latestIncomingFriendSync;
    private Date latestConnectionSync;
    private Date lastKpUpdate;
    private Date lastHeartBeatSync;
    private Date lastNetworkErrorMessageDisplayTime;

    private SyncState(Context context) {
        preferences = context.getSharedPreferences("SYNC_STATE_DATA_KEY", Context.MODE_PRIVATE);
    }

    /**
     * Uses the application instance as the context so the singleton holds no shorter-lived
     * context.
     */
    public static synchronized SyncState getInstance() {
        return getOrCreate(HelloApplication.getInstance());
    }

    /**
     * The context matters only on the first call. Later calls return the existing instance
     * whatever context they pass.
     */
    public static synchronized SyncState getOrCreate(Context context) {
        if (instance == null) {
            instance = new SyncState(context);
        }

        return instance;
    }

    /**
     * A key never written reads as 0, giving the epoch. The epoch is older than any real date, so
     * the first server timestamp always counts as newer.
     */
    private Date loadDate(final String key) {
        return new Date(preferences.getLong(key, 0));
    }

    /**
     * date must be non-null, since getTime is called on it.
     */
    SyncState setLatestIncomingFriendSync(Date date) {
        latestIncomingFriendSync = date;
        preferences.edit()
                   .putLong("latestIncomingFriendSync", date.getTime())
                   .apply();

        return this;
    }

    synchronized SyncState setLastAssetSync(Date date) {
        lastAssetSync = date;
        preferences.edit()
                   .putLong("lastAssetSync", lastAssetSync.getTime())
                   .apply();
        return this;
    }

    SyncState setLocale(AppLocale locale) {
        this.locale = locale;
        preferences.edit()
                   .putInt("lastLocale-2", locale.getId())
                   .apply();
        return this;
    }

    /**
     * Lazily loaded; before any display has been recorded it is the epoch, which makes
     * isNetworkErrorMessageStale return true.
     */
    private Date getLastNetworkErrorMessageDisplayTime() {
        if (lastNetworkErrorMessageDisplayTime == null) {
            lastNetworkErrorMessageDisplayTime = loadDate("lastNetworkErrorMessageDisplayTime");
        }

        return lastNetworkErrorMessageDisplayTime;
    }

    SyncState setLastNotificationsSync(Date date) {
        lastNotificationsSync = date;
        preferences.edit()
                   .putLong("lastNotificationsSync", lastNotificationsSync.getTime())
                   .apply();
        return this;
    }

    public SyncState setLastHeartBeatSync(Date date) {
        lastHeartBeatSync = date;

        preferences.edit()
                   .putLong("lastHeartBeatSync", date.getTime())
                   .apply();
        return this;
    }

    SyncState setSystemLocale(AppLocale systemLocale) {
        this.systemLocale = systemLocale;
        preferences.edit()
                   .putInt("lastSystemLocale-2", systemLocale.getId())
                   .apply();
        return this;
    }

    synchronized SyncState setLastSystemSettingsSync(Date date) {
        lastSystemSettingsSync = date;
        preferences.edit()
                   .putLong("lastSystemSettingsSync", lastSystemSettingsSync.getTime())
                   .apply();
        return this;
    }

    SyncState setLastVersionCode(int code) {
        lastVersionCode = code;
        preferences.edit()
                   .putInt("lastVersionCode", lastVersionCode)
                   .apply();
        return this;
    }

    SyncState setLatestConnectionSync(Date date) {
        latestConnectionSync = date;
        preferences.edit()
                   .putLong("latestConnectionSync", latestConnectionSync.getTime())
                   .apply();
        return this;
    }

    /**
     * Public entry point to the private setter; both the cache and the preference are updated.
     */
    public SyncState setLastNetworkErrorTime(Date date) {
        setLastNetworkErrorMessageDisplayTime(date);
        return this;
    }

    public SyncState updateConnectionTimestamp(Date date) {
        final Trace trace = FirebasePerformance.startTrace("syncDataSetLastConnectionTimestamp");
        // Date.compareTo returns a positive value only when date is strictly later, so equal times
        // start no sync. Example: stored 10:00, server 10:05 starts a page-0 conversation sync,
        // and that sync itself moves the stored time to now.
        if (date.compareTo(getLatestConnectionSync()) >= 1) {
            ConversationSync.syncConversationList(null, false);
        }

        trace.stop();
        return this;
    }

    public SyncState updateIncomingFriendLinkTimestamp(Date date) {
        final Trace trace = FirebasePerformance.startTrace("syncDataSetLatestIncomingFriendLinkTimestamp");
        // Same rule as updateConnectionTimestamp: only a strictly later server date triggers the
        // incoming friend sync.
        if (date.compareTo(getLatestIncomingFriendSync()) >= 1) {
            FriendSync.syncIncomingFriends(null);
        }

        trace.stop();
        return this;
    }

    public SyncState setLastKpUpdate(Date date) {
        lastKpUpdate = date;
        preferences.edit()
                   .putLong("lastKpUpdate", date.getTime())
                   .apply();
        return this;
    }

    public boolean isNetworkErrorMessageStale() {
        // True when more than 10000 ms have passed since the last recorded display, e.g. shown 4 s
        // ago gives false, 12 s ago gives true.
        return (System.currentTimeMillis() - getLastNetworkErrorMessageDisplayTime().getTime()) > 10000; // 10s
    }

    /**
     * The setters run first, then clear() removes every key, including those just written, and
     * clearCachedState empties the fields. Later getters then reload defaults from the empty
     * preferences.
     */
    public void resetSyncState() {
        Date dateZero = new Date(0);
        setLastAssetSync(dateZero);
        setLastSystemSettingsSync(dateZero);
        setLastVersionCode(-1);
        setSystemLocale(AppLocale.NONE);
        setLocale(AppLocale.NONE);
        resetSyncDates();
        preferences.edit().clear().apply();
        clearCachedState();
    }

    /**
     * Each timestamp is set to the epoch before its update call, so the update compares equal and
     * starts no resync. The network error time is also reset, making the next error message count
     * as stale.
     */
    public void resetSyncDates() {
        Date dateZero = new Date(0);
        setLastKpUpdate(dateZero);
        setLatestConnectionSync(dateZero);
        updateConnectionTimestamp(dateZero);
        setLatestIncomingFriendSync(dateZero);
        updateIncomingFriendLinkTimestamp(dateZero);
        setLastHeartBeatSync(dateZero);
        setLastNotificationsSync(dateZero);
        setLastNetworkErrorMessageDisplayTime(dateZero);
    }

    Date getLastHeartBeatSync() {
        if (lastHeartBeatSync == null) {
            lastHeartBeatSync = loadDate("lastHeartBeatSync");
        }

        return lastHeartBeatSync;
    }

    AppLocale getSystemLocale() {
        if (systemLocale == null) {
            // When the stored id is NONE or missing, systemLocale stays null. This getter then
            // returns null and reads preferences again on each call until a locale is set.
            int lastSystemLocaleId = preferences.getInt("lastSystemLocale-2", AppLocale.NONE.getId());
            if (lastSystemLocaleId != AppLocale.NONE.getId()) {
                systemLocale = AppLocale.Companion.fromId(lastSystemLocaleId);
            }
        }

        return systemLocale;
    }

    synchronized Date getLastSystemSettingsSync() {
        if (lastSystemSettingsSync == null) {
            lastSystemSettingsSync = loadDate("lastSystemSettingsSync");
        }

        return lastSystemSettingsSync;
    }

    int getLastVersionCode() {
        // -1 marks "not loaded" and a missing key reads as 0. After resetSyncState the field is -1
        // again, so the next call reads the preference, finds it cleared and returns 0.
        if (lastVersionCode == -1) {
            lastVersionCode = preferences.getInt("lastVersionCode", 0);
        }

        return lastVersionCode;
    }

    Date getLatestConnectionSync() {
        if (latestConnectionSync == null) {
            latestConnectionSync = loadDate("latestConnectionSync");
        }

        return latestConnectionSync;
    }

    Date getLatestIncomingFriendSync() {
        if (latestIncomingFriendSync == null) {
            latestIncomingFriendSync = loadDate("latestIncomingFriendSync");
        }

        return latestIncomingFriendSync;
    }

    private SyncState setLastNetworkErrorMessageDisplayTime(Date date) {
        lastNetworkErrorMessageDisplayTime = date;
        preferences.edit()
                   .putLong("lastNetworkErrorMessageDisplayTime", date.getTime()).apply();

        return this;
    }

    /**
     * lastNetworkErrorMessageDisplayTime is not nulled here, so it keeps the epoch value that
     * resetSyncDates gave it.
     */
    private void clearCachedState() {
        systemLocale = null;
        locale = null;
        lastVersionCode = -1;
        lastAssetSync = null;
        lastSystemSettingsSync = null;
        lastNotificationsSync = null;
        lastHeartBeatSync = null;
        latestIncomingFriendSync = null;
        latestConnectionSync = null;
        lastKpUpdate = null;
    }
}
