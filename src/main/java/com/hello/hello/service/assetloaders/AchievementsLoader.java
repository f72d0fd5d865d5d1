/*
 * Refreshes the locale-specific achievement list from Firebase when its hash changes.
 * createHashFetch reads the current hash and hands it to PersonaSyncHandler. checkHash then runs
 * fetchIfChanged, which compares that hash with the one kept by UserDataManager and counts the
 * stored RAchievement rows. A fetch starts when the stored hash is null or different, or when the
 * table is empty. The array goes through AchievementsJsonMapper, and the hash is saved only after
 * that step succeeds.
 */
package com.hello.hello.service.assetloaders;

import android.util.Log;

import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.realm.RAchievement;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.firebase.query.ArrayQuery;
import com.hello.hello.service.firebase.query.DatabaseQuery;
import com.hello.hello.service.data.sync.NetworkFetch;
import com.hello.hello.service.realm.RealmContentSync;

import io.realm.Realm;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Takes an achievement hash result from firebase and fetches JSON asset files
 * if required.
 */
public class AchievementsLoader extends NetworkFetch<JSONArray, Void> {

    private static final String TAG = "x0";

    /**
     * Writes the array with syncAchievements(array, true) and wraps JSON parse errors in a
     * TaskException.
     */
    static Void saveToRealm(JSONArray array, Realm realm) throws TaskException {
        try {
            RealmContentSync.create(realm).syncAchievements(array, true);
            return null;
        } catch (JSONException e) {
            throw new TaskException("Error parsing achievements json", e);
        }
    }

    @Override
    public DatabaseQuery<JSONArray> buildRequest() {
        // The current locale code fills the path, so for a code of fr the query reads
        // /assetV3/achievement/fr.
        return new ArrayQuery("/assetV3/achievement/%s",
                LocaleUtils.getCurrentLocale().getCode());
    }

    public Promise<Void> createHashFetch() {
        PersonaSyncHandler promise = new PersonaSyncHandler(this);
        return new AchievementHashFetcher().createHashFetch().then(promise);
    }

    @SneakyThrows
    public Void checkHash(String hash) {
        fetchIfChanged(hash);
        return null;
    }

    /**
     * Compares the new achievement hash with the existing achievement hash. If they are
     * different, it will fetch and sync the achievement assets.
     *
     * @param hash  the achievement hash derived from Firebase.
     * @throws TaskException  if there is an error fetching data.
     */
    private Void fetchIfChanged(String hash) throws TaskException {
        String lastHash = UserDataManager.getInstance().getLastAchievementsHash();
        boolean alreadyUpToDate = true;
        if (null == lastHash || !lastHash.equals(hash)) {
            alreadyUpToDate = false;
        } else {
            Realm realm = Realm.getDefaultInstance();
            try {
                // Matching hashes count as up to date only when at least one achievement row is
                // stored.
                alreadyUpToDate = realm.where(RAchievement.class).count() != 0;
            } finally {
                realm.close();
            }
        }

        if (alreadyUpToDate) {
            Log.e(TAG, "Achievements already up to date");
        } else {
            Log.e(TAG, "Need to fetch achievements");
            Promise<JSONArray> promise = fetch(buildRequest());
            AchievementsJsonMapper mapper = AchievementsJsonMapper.INSTANCE;
            promise.then(mapper).onSuccess(__ -> {
                // This runs only after the mapper succeeds, so a failed save keeps the old hash
                // and the next check fetches again.
                UserDataManager.getInstance().setLastAchievementsHash(hash);
            });
        }
        return null;
    }

}
