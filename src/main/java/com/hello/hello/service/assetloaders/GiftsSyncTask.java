package com.hello.hello.service.assetloaders;

import android.util.Log;

import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RGift;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.data.sync.NetworkFetch;
import com.hello.hello.service.firebase.query.DatabaseQuery;
import com.hello.hello.service.firebase.query.ObjectQuery;
import com.hello.hello.service.realm.RealmContentSync;

import io.realm.Realm;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gifts arrive as a JSONObject, not an array, which is why this class uses ObjectQuery.
 */
public class GiftsSyncTask extends NetworkFetch<JSONObject, Void> {
    private static final String LOG_TAG = "d1";

    /**
     * Saves the gifts JSON object to Realm.
     */
    static Void saveToRealm(JSONObject json, Realm realm) throws TaskException {
        try {
            RealmContentSync contentSync = RealmContentSync.create(realm);
            contentSync.syncGifts(json, true);
            return null;
        } catch (JSONException e) {
            throw new TaskException("Error parsing gifts json", e);
        }
    }

    static ListResult processJson(JSONObject json) throws TaskException {
        execute(new GiftRealmSaver(json));
        return null;
    }

    /**
     * Downloads unless the saved gift hash matches and at least one RGift is stored. An empty
     * table forces a fetch.
     */
    private Void fetchIfStale(String newHash) throws TaskException {
        String savedHash = UserDataManager.getInstance().getLastGiftHash();

        String hashMessage = "Need to fetch gifts";
        if (savedHash != null && savedHash.equals(newHash)) {
            Realm realm = Realm.getDefaultInstance();
            try {
                if (realm.where(RGift.class).count() != 0) {
                    hashMessage = "Gifts already up to date";
                }
            } finally {
                realm.close();
            }
        }
        Log.e(LOG_TAG, hashMessage);
        // The skip depends on the exact message text set above.
        if (hashMessage.equals("Gifts already up to date")) {
            return null;
        }


        Promise.Continuation mapper = AchievementsJsonObjectMapper.INSTANCE;
        Promise perkjson = buildRequest(getRequest()).then(mapper);

        // The hash is saved only after the mapper succeeds, so a failed download is attempted
        // again next time.
        perkjson.onSuccess(result -> UserDataManager.getInstance().setLastGiftHash(newHash));
        // Returns before the request completes.
        return null;
    }

    /**
     * Returns the network request object
     * @return Returns a DatabaseQuery
     */
    public DatabaseQuery<JSONObject> getRequest() {
        // For example, language "fr" gives /assetV3/gift/fr.
        return new ObjectQuery("/assetV3/gift/%s", LocaleUtils.getCurrentLocale().getLocale().getLanguage());
    }

    /**
     *
     * This method returns a task that fetches the hash
     * and syncs the gifts if needed.
     * @return A Promise of the task
     */

    public Promise<Void> buildTask(){
        Promise.Continuation<String, Void> check = new AchievementRarityHashListener(this);
        Promise<String> newHash = new GiftHashTask().fetchHash();
        return newHash.then(check);
    }

    @SneakyThrows
    public Void sync(String _newHash) {
        fetchIfStale(_newHash);
        return null;

    }
}
