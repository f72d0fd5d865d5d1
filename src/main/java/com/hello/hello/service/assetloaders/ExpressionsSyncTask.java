package com.hello.hello.service.assetloaders;

import android.util.Log;

import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RExpression;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.data.sync.NetworkFetch;
import com.hello.hello.service.firebase.query.ArrayQuery;
import com.hello.hello.service.firebase.query.DatabaseQuery;
import com.hello.hello.service.realm.RealmContentSync;

import io.realm.Realm;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This class is responsible for synchronizing the Expressions
 * hash with the clients and showing whether the client has the
 * most up to date version of Expressions or not.
 */

public class ExpressionsSyncTask extends NetworkFetch<JSONArray, Void> {
    private static final String LOG_TAG = "b1";

    /**
     * Saves the expressions JSON array to Realm.
     */
    static Void saveToRealm(JSONArray json, Realm realm) throws TaskException {
        try {
            RealmContentSync contentSync = RealmContentSync.create(realm);
            contentSync.syncExpressions(json, true);
            return null;
        } catch (JSONException e) {
            throw new TaskException("Error parsing expressions json", e);
        }
    }

    static ListResult processJson(JSONArray json) throws TaskException {
        execute(new RarityRealmSaver(json));
        return null;
    }

    /**
     * Skips the download only when the saved hash equals the new one and Realm already holds at
     * least one RExpression. An empty table forces a refetch even when the hash matches.
     */
    private Void fetchIfStale(String newHash) throws TaskException {
        String savedHash = UserDataManager.getInstance().getLastExpressionsHash();
        String hashMessage = "Need to fetch expressions";
        // A null saved hash always leads to a fetch.
        if (savedHash != null && savedHash.equals(newHash)) {
            Realm realm = Realm.getDefaultInstance();
            try {
                if (realm.where(RExpression.class).count() != 0) {
                    hashMessage = "Expressions already up to date";
                }
            } finally {
                realm.close();
            }
        }
        Log.e(LOG_TAG, hashMessage);
        // The decision is keyed on the exact message text, so changing either string breaks the
        // skip.
        if (hashMessage.equals("Expressions already up to date"))
        {
            return null;
        }
        Promise.Continuation mapper = RarityJsonMapper.INSTANCE;
        Promise perkjson = buildRequest(getRequest()).then(mapper);
        // The hash is stored only after the mapper succeeds, so after a failed download the next
        // sync fetches again.
        perkjson.onSuccess(result -> UserDataManager.getInstance().setLastExpressionsHash(newHash));
        // Returns before the download finishes, so callers cannot wait on it.
        return null;
    }

    /**
     * Returns the network request object
     * @return Returns a DatabaseQuery
     */
    public DatabaseQuery<JSONArray> getRequest() {
        // Uses the current locale's language, for example "en" gives /assetV3/expression/en.
        return new ArrayQuery("/assetV3/expression/%s", LocaleUtils.getCurrentLocale().getLocale().getLanguage());
    }

    /**
     *
     * This method returns a task that fetches the hash
     * and syncs the expressions if needed.
     * @return A Promise of the task
     */

    public Promise<Void> buildTask(){
        Promise.Continuation<String, Void> check = new RarityHashListener(this);
        Promise<String> newHash = new ExpressionHashTask().fetchHash();
        return newHash.then(check);
    }

    /**
     * Checking the local hash and fetching the expressions from the server
     * @param _newHash The new hash on the server
     * @return Always null
     */
    @SneakyThrows
    public Void sync(String _newHash) {
        // @SneakyThrows lets a TaskException escape without being declared.
        fetchIfStale(_newHash);
        return null;

    }
}
