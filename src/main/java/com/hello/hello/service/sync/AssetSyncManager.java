/*
 * Refreshes locally held app assets and system settings by starting one loader per asset kind and
 * combining the returned promises. Each syncAsset method wraps one loader call in a performance
 * trace. syncAll, verifyAllSynced and verifyPersonasSynced call ensureSystemSettingsSynced, which
 * recopies remote config into SessionManager only when the last copy is over fifteen minutes old.
 * They also reset stored hashes and sync triggers through UserDataManager and SyncState as needed
 * before any loader is started. Those three are synchronized on the class, which guards only this
 * setup and not the loaders' later completion.
 */
package com.hello.hello.service.sync;

import android.util.Log;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.hello.enums.AppLocale;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.config.RemoteConfigManager;
import com.hello.hello.service.assetloaders.AchievementRarityLoader;
import com.hello.hello.service.assetloaders.ExpressionsSyncTask;
import com.hello.hello.service.assetloaders.GiftsSyncTask;
import com.hello.hello.service.assetloaders.HeroClassSyncTask;
import com.hello.hello.service.assetloaders.PersonaLoader;
import com.hello.hello.service.assetloaders.PersonaStatsSyncTask;
import com.hello.hello.service.assetloaders.ProfileFactLoader;
import com.hello.hello.service.assetloaders.AchievementsLoader;
import com.hello.hello.service.assetloaders.CompatibilityLoader;
import com.hello.hello.service.SessionManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AssetSyncManager extends RequestHelpers {

    private static final String TAG = "o" + "c";

    /**
     * The trace stops as soon as the loader's promise is returned, so it times setting up the
     * fetch rather than waiting for the promise to settle; the other syncAsset methods follow the
     * same pattern.
     */
    public static Promise<Void> syncAssetAchievementRarity() {
        Trace trace = FirebasePerformance.startTrace("syncAssetAchievementRarity");
        Promise<Void> promise  = new AchievementRarityLoader().createHashFetch();
        trace.stop();
        return promise;
    }

    public static Promise<Void> syncAssetAchievements() {
        Trace trace = FirebasePerformance.startTrace("syncAssetAchievements");
        Promise<Void> promise = new AchievementsLoader().createHashFetch();
        trace.stop();
        return promise;
    }


    /**
     * Forces a full resync by resetting triggers and every stored hash before any loader is
     * created, then starting all nine loaders. The class lock is released once the promise is
     * built, so a second call can begin while the first call's loaders are still pending.
     */
    public synchronized static Promise<Void> syncAll() {
        Trace trace = FirebasePerformance.startTrace("syncAssetAll");
        // The returned promise is ignored because any settings copy happens synchronously before
        // this call returns.
        ensureSystemSettingsSynced();

        updateSyncTriggers();
        // Must come after updateSyncTriggers, which stamps the last asset sync with the current
        // time; this overwrites that stamp with the epoch, 0 ms.
        SyncState.getInstance().setLastAssetSync(new Date(0));

        // All nine hashes, including profile facts for id 0, get the "forceSync" marker before the
        // loaders below are constructed.
        UserDataManager.getInstance().setLastAchievementsHash("forceSync");
        UserDataManager.getInstance().setLastAchievementRarityHash("forceSync");
        UserDataManager.getInstance().setLastCompatibilityDescriptionHash("forceSync");
        UserDataManager.getInstance().setLastGiftHash("forceSync");
        UserDataManager.getInstance().setLastHeroClassesHash("forceSync");
        UserDataManager.getInstance().setLastExpressionsHash("forceSync");
        UserDataManager.getInstance().setLastPersonasHash("forceSync");
        UserDataManager.getInstance().setLastPersonaStatsHash("forceSync");
        UserDataManager.getInstance().setLastProfileFactsHash(0,"forceSync");

        // The nine loader promises are created eagerly as arguments, so every fetch has started,
        // in argument order, before they are combined.
        Promise<Void> promise = Promise.awaitAllOrFailOf(
                syncAssetAchievements(),
                syncAssetAchievementRarity(),
                syncAssetCompatibility(),
                syncAssetExpressions(),
                syncAssetGifts(),
                syncAssetHeroClasses(),
                syncAssetPersonas(),
                syncAssetPersonaStats(),
                syncAssetProfileFacts(0)
        ).toVoid().whenDone((result, error) -> {

        });

        trace.stop();
        return promise;
    }


    public static Promise<Void> syncAssetCompatibility() {
        Trace trace = FirebasePerformance.startTrace("syncAssetCompatibility");
        Promise<Void> promise = new CompatibilityLoader().createHashFetch();
        trace.stop();
        return promise;
    }

    /**
     * Expressions, gifts, hero classes and persona stats go through a loader's buildTask instead
     * of createHashFetch, and the promise is passed back unchanged.
     */
    public static Promise<Void> syncAssetExpressions() {
        Trace trace = FirebasePerformance.startTrace("syncAssetExpressions");
        Promise<Void> promise = new ExpressionsSyncTask().buildTask();
        trace.stop();
        return promise;
    }

    /**
     * Stamps the settings sync time before copying four remote-config values into SessionManager.
     * It runs synchronously and returns nothing.
     */
    public static void syncSystemSettings() {
        Trace trace = FirebasePerformance.startTrace("getSystemSettingsSafe");

        SyncState.getInstance().setLastSystemSettingsSync(new Date());

        RemoteConfigManager remoteConfig = RemoteConfigManager.Companion.getInstance();
        SessionManager session = SessionManager.getInstance();
        session.setFirebaseEnabled(remoteConfig.isFirebaseEnabled());
        session.setXLangCommentingAllowed(remoteConfig.isCrossLanguageCommentCreationAllowed());
        session.setFirebaseBasePath(remoteConfig.getFirebaseBasePath());
        session.setImageUploadBucket(remoteConfig.getImageUploadStorageBucket());


        trace.stop();
    }

    /**
     * 15 * 60 * 1000 = 900,000 ms.
     */
    private static final long SYSTEM_SETTINGS_TIMEOUT = 15 * 60 * 1000; // 15 min
    public static Promise<Void> ensureSystemSettingsSynced() {

        // A resync happens only when the gap is strictly greater than the timeout. With the last
        // sync at 1,000,000 ms and now at 1,900,000 ms, the delta is exactly 900,000 and nothing
        // is done; one millisecond later it resyncs.
        long lastSyncMs = SyncState.getInstance().getLastSystemSettingsSync().getTime();
        long nowMs = new Date().getTime();

        long delta = nowMs - lastSyncMs;
        if(delta  > SYSTEM_SETTINGS_TIMEOUT) {
            Log.e(TAG, "SystemSettings were synced too long ago (ct:" + nowMs + ", lst:" +  lastSyncMs + ", delta:" + delta + "), so resyncing");
            syncSystemSettings();
        } else{
            Log.e(TAG, "SystemSettings sync was recent, so nothing to do");
        }

        // Always resolves with null, whether or not a resync ran, so callers can chain on it with
        // thenFlat.
        return Promise.resolved(null);
    }

    public static Promise<Void> syncAssetGifts() {
        Trace trace = FirebasePerformance.startTrace("syncAssetGifts");
        Promise<Void> promise = new GiftsSyncTask().buildTask();
        trace.stop();
        return promise;
    }

    public static Promise<Void> syncAssetHeroClasses() {
        Trace trace = FirebasePerformance.startTrace("syncAssetHeroClasses");
        Promise<Void> promise = new HeroClassSyncTask().buildTask();
        trace.stop();
        return promise;
    }

    public static Promise<Void> syncAssetPersonaStats() {
        Trace trace = FirebasePerformance.startTrace("syncAssetPersonaStats");
        Promise<Void> promise = new PersonaStatsSyncTask().buildTask();
        trace.stop();
        return promise;
    }

    public static Promise<Void> syncAssetPersonas() {
        Trace trace = FirebasePerformance.startTrace("syncAssetPersonas");
        Promise<Void> promise = new PersonaLoader().createHashFetch();
        trace.stop();
        return promise;
    }




    public static Promise<Void> syncAssetProfileFacts(int id) {
        Trace trace = FirebasePerformance.startTrace("syncAssetProfileFacts");
        // Callers in this class pass id 0, the same id used with setLastProfileFactsHash.
        Promise<Void> promise = new ProfileFactLoader(id).createHashFetch();
        trace.stop();
        return promise;
    }


    /**
     * Records the current time as the last asset sync, a fixed version code, the device locale
     * mapped to an AppLocale, and the matched locale from LocaleUtils.
     */
    private static synchronized void updateSyncTriggers() {
        Locale locale = HelloApplication.getInstance().getResources().getConfiguration().locale;
        SyncState sync = SyncState.getInstance();
        sync.setLastAssetSync(new Date());
        sync.setLastVersionCode(6504);
        sync.setSystemLocale(AppLocale.Companion.fromLocale(locale));
        sync.setLocale(LocaleUtils.updateMatchedLocale());

        Log.e(TAG, "updated all sync triggers to now, this version, this device locale");
    }

    /**
     * Check if the user has changed the system langauge since we last checked.
     * If we have, force a resync of everything.
     */
    public synchronized static Promise<Void> verifyAllSynced() {
        Trace trace = FirebasePerformance.startTrace("verifyAllSynced");


        final String TAG = AssetSyncManager.TAG;
        boolean forceSync = false;


        // check for a system language change
        SyncState syncState = SyncState.getInstance();
             AppLocale currentLocale   = syncState.getSystemLocale();
        Locale locale = HelloApplication.getInstance().getResources().getConfiguration().locale;
        AppLocale newLocale = AppLocale.Companion.fromLocale(locale);


        // The device locale is stored when none was stored or it changed, but a resync is forced
        // only on a change. If both the stored and new locale are NONE, the locale is rewritten
        // and forceSync stays false. A stored NONE with a real new locale counts as a change.
        if (currentLocale == AppLocale.NONE || !newLocale.equals(currentLocale)) {
            syncState.setSystemLocale(newLocale);
            syncState.setLocale(LocaleUtils.updateMatchedLocale());
            if (!newLocale.equals(currentLocale)) {
                forceSync = true;
            }

        }




        // On a forced sync, updateSyncTriggers writes both locales again, and all nine hashes get
        // the "forceSync" marker before any loader starts.
        if (forceSync) {
            Log.e(TAG, "interface language changed. forceSyncAll = true");
            updateSyncTriggers();

            UserDataManager.getInstance().setLastAchievementsHash("forceSync");
            UserDataManager.getInstance().setLastCompatibilityDescriptionHash("forceSync");
            UserDataManager.getInstance().setLastExpressionsHash("forceSync");
            UserDataManager.getInstance().setLastGiftHash("forceSync");
            UserDataManager.getInstance().setLastHeroClassesHash("forceSync");
            UserDataManager.getInstance().setLastPersonasHash("forceSync");
            UserDataManager.getInstance().setLastProfileFactsHash(0,"forceSync");
            UserDataManager.getInstance().setLastPersonaStatsHash("forceSync");
            UserDataManager.getInstance().setLastAchievementRarityHash("forceSync");
        }

        // Runs in stages: the settings check, then personas alone, then the other eight loaders
        // together. The eight are created only when the second thenFlat callback runs, not when
        // this method is called.
        Promise<Void> promise =  ensureSystemSettingsSynced()
                .thenFlat( x -> {

                    List<Promise<Void>> promises = new ArrayList<>();

                    promises.add(syncAssetPersonas());

                    return Promise.awaitAllOrFail(promises)
                            .toVoid();
                })
                .thenFlat( x -> {

                    List<Promise<Void>> promises = new ArrayList<>();

                    promises.add(syncAssetAchievements());
                    promises.add(syncAssetAchievementRarity());
                    promises.add(syncAssetCompatibility());
                    promises.add(syncAssetExpressions());
                    promises.add(syncAssetGifts());
                    promises.add(syncAssetHeroClasses());
                    promises.add(syncAssetPersonaStats());
                    promises.add(syncAssetProfileFacts(0));

                    return Promise.awaitAllOrFail(promises)
                            .toVoid();

                }).whenDone((result, error) -> {
                });

        // The trace is stopped without waiting on the chain, so it covers the locale check, the
        // hash resets and building the chain.
        trace.stop();
        return promise;
    }


    /**
     * Persona-only variant of verifyAllSynced: a locale change resets just the personas hash. The
     * new locale is not stored here, so later calls keep seeing the change and resetting that hash
     * until something stores it, as verifyAllSynced and updateSyncTriggers do.
     */
    public synchronized static Promise<Void> verifyPersonasSynced() {
        Trace trace = FirebasePerformance.startTrace("verifyPersonasSynced");

        final String TAG = AssetSyncManager.TAG;
        boolean forceSync = false;

        // check for a system language change
        SyncState syncState = SyncState.getInstance();
        AppLocale currentLocale   = syncState.getSystemLocale();

        Locale locale = HelloApplication.getInstance().getResources().getConfiguration().locale;
        AppLocale newLocale = AppLocale.Companion.fromLocale(locale);


        // forceSync becomes true only when the device locale differs from the stored one; if both
        // are NONE it stays false.
        if (currentLocale == AppLocale.NONE || !newLocale.equals(currentLocale)) {
            if (!newLocale.equals(currentLocale)) {
                forceSync = true;
            }

        }


        if (forceSync) {
            Log.e(TAG, "interface language changed. persona forceSyncAll = true");

            UserDataManager.getInstance().setLastPersonasHash("forceSync");
        }

        Promise<Void> promise =  ensureSystemSettingsSynced()
                .thenFlat( x -> {

                    List<Promise<Void>> promises = new ArrayList<>();

                    promises.add(syncAssetPersonas());

                    return Promise.awaitAllOrFail(promises)
                            .toVoid();
                }).whenDone((result, error) -> {
                });

        trace.stop();
        return promise;
    }

}
