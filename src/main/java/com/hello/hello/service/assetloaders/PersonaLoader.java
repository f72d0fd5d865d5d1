package com.hello.hello.service.assetloaders;

import android.util.Log;

import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.firebase.query.ArrayQuery;
import com.hello.hello.service.firebase.query.DatabaseQuery;
import com.hello.hello.service.data.sync.NetworkFetch;
import com.hello.hello.service.realm.RealmQueries;

import io.realm.Realm;

import lombok.SneakyThrows;

import org.json.JSONArray;

/**
 * Takes a persona hash result from firebase and fetches JSON asset files
 * if required.
 */
public class PersonaLoader extends NetworkFetch<JSONArray, Void> {

    private static final String TAG = "k1";

    @Override
    public DatabaseQuery<JSONArray> buildRequest() {
        // The current locale code fills %s, so changing locale switches which persona file is
        // fetched.
        return new ArrayQuery("/assetV3/persona/%s",
                LocaleUtils.getCurrentLocale().getCode());
    }

    public Promise<Void> createHashFetch() {
        PersonaHashListener promise = new PersonaHashListener(this);
        Log.e(TAG, "fetching persona hash");
        return new PersonaHashFetcher().createHashFetch().then(promise);
    }

    /**
     * SneakyThrows lets the checked TaskException escape through PersonaHashListener.apply, which
     * declares none.
     */
    @SneakyThrows
    public Void checkHash(String hash) {
        compareHash(hash);
        return null;
    }

    /**
     * Compares the new persona hash with the existing persona hash. If they are
     * different, it will fetch and sync the persona assets.
     *
     * @param hash  the persona hash derived from Firebase.
     * @throws TaskException  if there is an error fetching data.
     */
    private Void compareHash(String hash) throws TaskException {
        String tag = TAG;
        Log.e(tag, "comparing last persona hash");
        String lastHash = UserDataManager.getInstance().getLastPersonasHash();

        // Up to date only when a stored hash exists, equals the new one, and the local Realm check
        // isn't 0; otherwise it refetches.
        boolean personasAlreadyUpToDate = lastHash != null && lastHash.equals(hash);
        if (personasAlreadyUpToDate) {
            try (Realm realm = Realm.getDefaultInstance()) {
                personasAlreadyUpToDate = realm.where(RPersona.class).count() != 0;
            }
        }

        if (personasAlreadyUpToDate) {
            Log.e(tag, "Personas already up to date");
            // The max persona id is still set when nothing is fetched, as PersonaRealmSaver also
            // does after a save.
            RealmQueries.createForCurrentRealm().setMaxPersonaId();
            return null;
        }
        Log.e(tag, "Need to fetch personas");
        Promise<JSONArray> promise = fetch(buildRequest());
        PersonaJsonMapper mapper = PersonaJsonMapper.INSTANCE;
        // The hash is stored only after the mapper succeeds, so a failed download or parse keeps
        // the old hash and the next check retries. The chain isn't returned, so the caller's
        // promise settles before the save finishes.
        promise.then(mapper).onSuccess(__ -> {
            UserDataManager.getInstance().setLastPersonasHash(hash);
        });
        return null;
    }

}
