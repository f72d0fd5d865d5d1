/*
 * Refreshes the stored hero classes when the server's hero class hash changes. buildTask fetches
 * the hash with HeroClassHashTask and hands it through HeroClassHashHandler to sync and
 * fetchIfStale. The download is skipped only when the saved hash equals the new one and Realm
 * holds at least one RHeroClass; otherwise the array is fetched, written by
 * HeroClassArrayProcessor, and the new hash is saved once that succeeds.
 */
package com.hello.hello.service.assetloaders;

import android.util.Log;

import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.realm.RHeroClass;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.data.sync.NetworkFetch;
import com.hello.hello.service.firebase.query.ArrayQuery;
import com.hello.hello.service.firebase.query.DatabaseQuery;

import io.realm.Realm;

import lombok.SneakyThrows;

import org.json.JSONArray;

public class HeroClassSyncTask extends NetworkFetch<JSONArray, Void> {
    private static final String LOG_TAG = "f1";

    private Void fetchIfStale(String newHash) throws TaskException {
        String savedHash = UserDataManager.getInstance().getLastHeroClassesHash();

        String hashMessage = "Need to fetch hero classes";
        // A null saved hash always forces a fetch, as does a null new hash whenever a hash is
        // saved.
        if (savedHash != null && savedHash.equals(newHash)) {
            Realm realm = Realm.getDefaultInstance();
            try {
                // A matching hash with an empty table still refetches, so a hash match alone
                // cannot leave the table empty.
                if (realm.where(RHeroClass.class).count() != 0) {
                    hashMessage = "Hero Classes already up to date";
                }
            } finally {
                realm.close();
            }
        }
        Log.e(LOG_TAG, hashMessage);
        // The log text doubles as the skip flag; editing either string literal alone breaks the
        // skip.
        if (hashMessage.equals("Hero Classes already up to date")) {
            return null;
        }

        Promise.Continuation<JSONArray, Void> mapper = HeroClassArrayProcessor.INSTANCE;
        Promise<Void> perkjson = buildRequest(getRequest()).then(mapper);
        // Saving the hash only on success means a failed download or write keeps the old hash, so
        // the next run retries.
        perkjson.onSuccess(result -> UserDataManager.getInstance().setLastHeroClassesHash(newHash));
        return null;
    }

    /**
     * Returns the network request object
     * @return Returns a DatabaseQuery
     */
    public DatabaseQuery<JSONArray> getRequest() {
        // The path carries the current locale's language, while the hash path has none, so one
        // hash covers every language.
        return new ArrayQuery("/assetV3/heroClass/%s", LocaleUtils.getCurrentLocale().getLocale().getLanguage());
    }

    /**
     *
     * This method returns a task that fetches the hash
     * and syncs the hero classes if needed.
     * @return A Promise of the task
     */

    public Promise<Void> buildTask(){
        Promise.Continuation<String, Void> check = new HeroClassHashHandler(this);
        Promise<String> newHash = new HeroClassHashTask().fetchHash();
        return newHash.then(check);
    }

    @SneakyThrows
    public Void sync(String _newHash) {
        fetchIfStale(_newHash);
        return null;

    }

}
