package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RProfileFact;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.firebase.query.ArrayQuery;
import com.hello.hello.service.firebase.query.DatabaseQuery;
import com.hello.hello.service.data.sync.NetworkFetch;

import io.realm.Realm;

import java.util.Date;

import lombok.SneakyThrows;

import org.json.JSONArray;

/**
 * Takes a profile fact hash result from firebase and fetches JSON asset files
 * if required.
 */
public class ProfileFactLoader extends NetworkFetch<JSONArray, Void> {

    /**
     * Package-visible so ProfileFactRealmSaver can log parse errors under the same tag.
     */
    static final String TAG = "m1";

    private int personaId;

    /**
     * The persona id selects the asset path and the stored hash and fetch date, so each persona is
     * cached separately.
     */
    public ProfileFactLoader(int personaId) {
        this.personaId = personaId;
    }

    @Override
    public DatabaseQuery<JSONArray> buildRequest() {
        // Fills locale code then persona id, e.g. locale "en" and persona 3 give
        // "/asset/profilefact/en/3".
        return new ArrayQuery("/asset/profilefact/%s/%d",
                LocaleUtils.getCurrentLocale().getCode(), personaId);
    }

    public Promise<Void> createHashFetch() {
        ProfileFactHashListener promise = new ProfileFactHashListener(this);
        return new ProfileFactHashFetcher().setPersonaId(personaId).createHashFetch().then(promise);
    }

    /**
     * SneakyThrows lets TaskException pass through ProfileFactHashListener.apply, which declares
     * none.
     */
    @SneakyThrows
    public Void checkHash(String hash) {
        fetchIfStale(hash);
        return null;
    }

    /**
     * Compares the new profile fact hash with the existing profile fact hash. If they are
     * different, it will fetch and sync the profile fact assets.
     *
     * @param hash  the profile fact hash derived from Firebase.
     * @throws TaskException  if there is an error fetching data.
     */
    private Void fetchIfStale(String hash) throws TaskException {
        // Restricted to this persona's rows, so facts cached for another persona don't count.
        long count;
        try (Realm realm = Realm.getDefaultInstance()) {
            count = realm.where(RProfileFact.class).equalTo("personaId", personaId).count();
        }
        String lastHash = UserDataManager.getInstance().getLastProfileFactsHash(personaId);

        // The cache counts only when the stored hash equals the new one and the result isn't 0; a
        // null hash always refetches.
        boolean cacheExists = !(null == lastHash || !lastHash.equals(hash) || count == 0);

        if (cacheExists) {
            // Do nothing.
        } else {
            Promise<JSONArray> promise = fetch(buildRequest());
            ProfileFactJsonMapper mapper = ProfileFactJsonMapper.INSTANCE;
            // Hash and fetch time are written only after the save succeeds, so failures are
            // retried on the next check.
            promise.then(mapper).onSuccess(result -> { storeFetchTime(hash, result); });
        }
        return null;
    }

    private void storeFetchTime(String hash, Void result) {
        UserDataManager.getInstance().setLastProfileFactsHash(personaId, hash);
        // Stored as milliseconds since the epoch.
        UserDataManager.getInstance().setLastProfileFetchDate(personaId, new Date().getTime());
    }

}
