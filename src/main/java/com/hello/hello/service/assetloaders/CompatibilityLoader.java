package com.hello.hello.service.assetloaders;

import android.util.Log;

import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.realm.RCompatibilityDescription;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.firebase.query.DatabaseQuery;
import com.hello.hello.service.firebase.query.ObjectQuery;
import com.hello.hello.service.data.sync.NetworkFetch;

import io.realm.Realm;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Takes a compatibility description hash result from firebase and fetches JSON asset files
 * if required.
 */
public class CompatibilityLoader extends NetworkFetch<JSONObject, Void> {

    /**
     * Package-visible so CompatibilityRealmSaver logs parse errors under this tag.
     */
    static final String TAG = "z0";

    @Override
    public DatabaseQuery<JSONObject> buildRequest() {
        // ObjectQuery because this data is read as one JSON object, not an array like the other
        // assets; %s takes the locale code.
        return new ObjectQuery("/assetV3/compatibility/%s",
                LocaleUtils.getCurrentLocale().getCode());
    }

    public Promise<Void> createHashFetch() {
        CompatibilityHashListener promise = new CompatibilityHashListener(this);
        return new CompatibilityHashFetcher().createHashFetch().then(promise);
    }

    /**
     * SneakyThrows lets TaskException through CompatibilityHashListener.apply, which declares
     * none.
     */
    @SneakyThrows
    public Void checkHash(String hash) {
        fetchIfChanged(hash);
        return null;
    }

    /**
     * Compares the new compatibility hash with the existing compatibility hash. If they are
     * different, it will fetch and sync the compatibility assets.
     *
     * @param hash  the compatibility hash derived from Firebase.
     * @throws TaskException  if there is an error fetching data.
     */
    private Void fetchIfChanged(String hash) throws TaskException {
        String lastHash = UserDataManager.getInstance().getLastCompatibilityDescriptionHash();
        boolean alreadyUpToDate = true;
        // Skips only when a stored hash equals the new one and the local RCompatibilityDescription
        // check isn't 0.
        if (null == lastHash || !lastHash.equals(hash)) {
            alreadyUpToDate = false;
        } else {
            try (Realm realm = Realm.getDefaultInstance()) {
                if (realm.where(RCompatibilityDescription.class).count() == 0) {
                    alreadyUpToDate = false;
                }
            }
        }

        if (alreadyUpToDate) {
            Log.e(TAG, "Compatibility descriptions already up to date");
        } else {
            Log.e(TAG, "Need to fetch compatibility descriptions");
            Promise<JSONObject> promise = fetch(buildRequest());
            CompatibilityJsonMapper mapper = CompatibilityJsonMapper.INSTANCE;
            // The hash is saved only after the save succeeds, so failures are retried. The chain
            // isn't returned to the caller.
            promise.then(mapper).onSuccess(__ -> {
                UserDataManager.getInstance().setLastCompatibilityDescriptionHash(hash);
            });
        }
        return null;
    }

}
