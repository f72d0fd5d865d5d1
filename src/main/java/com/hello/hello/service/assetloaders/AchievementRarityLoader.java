/*
 * Keeps the achievement rarity data in Realm in step with Firebase. createHashFetch reads the
 * current rarity hash and passes it to ExpressionsHandler. checkHash runs fetchIfChanged, which
 * compares that hash with the one stored by UserDataManager. On a mismatch, or when no
 * RAchievement rows exist, it fetches the rarity array and hands it to ExpressionArrayProcessor,
 * saving the new hash only after that step succeeds.
 */
package com.hello.hello.service.assetloaders;

import android.util.Log;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.ListResult;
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
 * Takes a rarity hash result from firebase and fetches JSON asset files
 * if required.
 */
public class AchievementRarityLoader extends NetworkFetch<JSONArray, Void> {

    private static final String TAG = "v0";

    /**
     * Writes the array through RealmContentSync.syncAchievementRarity and wraps JSON parse errors
     * in a TaskException, so the promise chain sees a single failure type.
     */
    static Void saveToRealm(JSONArray array, Realm realm) throws TaskException {
        try {
            RealmContentSync.create(realm).syncAchievementRarity(array);
            return null;
        } catch (JSONException e) {
            throw new TaskException("Error parsing achievement rarity json", e);
        }
    }

    static ListResult queueRealmSave(JSONArray array) throws TaskException {
        // Runs the array as an ExpressionsTransaction and returns null.
        runTransaction(new ExpressionsTransaction(array));
        return null;
    }

    @Override
    public DatabaseQuery<JSONArray> buildRequest() {
        return new ArrayQuery("/achievement/rarity/achievement");
    }

    public Promise<Void> createHashFetch() {
        ExpressionsHandler promise = new ExpressionsHandler(this);
        return new AchievementRarityHashFetcher().createHashFetch().then(promise);
    }

    /**
     * SneakyThrows lets the checked TaskException from fetchIfChanged escape without a throws
     * clause, so callers need not declare it.
     */
    @SneakyThrows
    public Void checkHash(String hash) {
        fetchIfChanged(hash);
        return null;
    }

    /**
     * Compares the new achievement rarity hash with the stored one. If they are
     * different, it will fetch and sync the achievement rarity assets.
     *
     * @param hash  the achievement rarity hash derived from Firebase.
     * @throws TaskException  if there is an error fetching data.
     */
    private Void fetchIfChanged(String hash) throws TaskException {
        String lastHash = UserDataManager.getInstance().getLastAchievementRarityHash();
        boolean alreadyUpToDate = true;
        // A null stored hash or a different one forces a fetch; for example, stored "abc" against
        // new "abd" fails equals and sets the flag to false.
        if (null == lastHash || !lastHash.equals(hash)) {
            alreadyUpToDate = false;
        } else {
            Realm realm = Realm.getDefaultInstance();
            try {
                // Even when the hashes match, an empty achievement table means nothing is stored
                // locally, so the data is fetched again.
                if (realm.where(RAchievement.class).count() == 0) {
                    alreadyUpToDate = false;
                }
            } finally {
                // Closing in finally releases the Realm instance even if the count query throws.
                realm.close();
            }
        }

        if (alreadyUpToDate) {
            // Do nothing.
        } else {
            Log.e(TAG, "Need to fetch achievement rarity");
            Promise<JSONArray> promise = fetch(buildRequest());
            ExpressionArrayProcessor processor = ExpressionArrayProcessor.INSTANCE;
            promise.then(processor).onSuccess(__ -> {
                // Because the hash is saved only on success, a failed fetch or save keeps the old
                // hash and the next check retries.
                UserDataManager.getInstance().setLastAchievementRarityHash(hash);
            });
        }
        return null;
    }

}
