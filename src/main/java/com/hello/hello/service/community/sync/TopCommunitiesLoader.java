/*
 * Loads ranked community pages for each of the user's languages and writes them into Realm. Both
 * fetch methods issue one request per language, wait for all of them, and then schedule a Realm
 * callback. That callback maps each settled page through syncCommunitiesFirebase, tagged with this
 * loader's page number. fetchPopularCommunities requests only what follows a stored time per
 * language, and its results go through persistDiscoveredCommunities. fetchDiscoveredCommunities
 * refreshes personas first, and its results go through persistPopularCommunities. Both return an
 * empty ListResult, so callers see new data only through Realm.
 */
package com.hello.hello.service.community.sync;

import android.util.Log;

import com.hello.hello.enums.Language;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.ListResult;
import com.hello.hello.service.SessionManager;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.firebase.query.ArrayQuery;
import com.hello.hello.service.firebase.query.DatabaseQuery;
import com.hello.hello.service.data.sync.NetworkFetch;
import com.hello.hello.service.realm.RealmContentSync;
import com.hello.hello.service.sync.CommunitySync;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class TopCommunitiesLoader extends NetworkFetch<Void, ListResult<Void>> {

    private static final String TAG = "t";

    /**
     * Used only by fetchDiscoveredCommunities as the count passed to fetchCommunityRank.
     */
    private int pageSize = 25;
    /**
     * Chooses the path segment for each request and is passed as the page when results are mapped.
     */
    private int page;

    public TopCommunitiesLoader(final int page) {
        this.page = page;
    }

    public TopCommunitiesLoader(final int page, final int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    public DatabaseQuery<JSONArray> topCommunitiesRequest(final Language language) {
        return new ArrayQuery("/topCommunities/%s/%d", language.getNetworkString(), page);
    }

    /**
     * Fetches the top communities of each language that changed after the times stored in the given sync log.
     */
    public Promise<ListResult<Void>> fetchPopularCommunities(final HashMap<String, Long> communitySyncLog) {
        // The languages are copied into a list so the promise list can be sized before the loop.
        final List<Language> languages = new ArrayList<>(UserDataManager.getInstance().getAllLanguages());
        final List<Promise<JSONArray>> promises = new ArrayList<>(languages.size());
        for (final Language language : languages) {
            final String languageSyncKey = language.getNetworkString();
            // Without a stored sync time for the language, everything is fetched
            final long languageSyncTime = communitySyncLog.containsKey(languageSyncKey) ? communitySyncLog.get(languageSyncKey) + 1 : 0;
            promises.add(SessionManager.getInstance()
                    .getUserStore()
                    .fetchCommunityRankDefault(topCommunitiesRequest(language), languageSyncTime));
        }
        // The continuation receives the list of settled promises, including failed ones, and runs
        // off the caller's path via thenAsync.
        return Promise.awaitAll(promises).thenAsync(input -> syncPopularCommunities(input));
    }

    // Worker thread method
    // Takes firebase data and syncs to realm, returning only a summary
    private ListResult syncPopularCommunities(final List input) throws TaskException {
        // DiscoverySyncCallback maps through persistDiscoveredCommunitiesSafe. The summary
        // returned here is always empty.
        execute(new DiscoverySyncCallback(this, input));
        return ListResult.empty();
    }

    // Bound to realm thread of control
    private Void persistPopularCommunities(final List input, final Realm realm) throws TaskException {

        // The error is checked first, so a failed page is never mapped. A non-null but empty array
        // is still passed to syncCommunitiesFirebase.
        for (final Object promiseObject : input) {
            final Promise<JSONArray> jsonPromise = (Promise<JSONArray>) promiseObject;
            if (jsonPromise.getError() != null) {
                Log.e(TAG, "popularCommunities promise fault", jsonPromise.getError());
            } else if (jsonPromise.getResult() != null) {
                Log.e(TAG, "popularCommunities being mapped: " + jsonPromise.getResult().length());
                RealmContentSync.create(realm).syncCommunitiesFirebase(jsonPromise.getResult(), page);
                Log.e(TAG, "popularCommunities light sync complete: " + jsonPromise.getResult().length());
            }
        }

        return null;
    }

    /**
     * Fetches the first page of top communities for each language.
     */
    public Promise<ListResult<Void>> fetchDiscoveredCommunities() {
        // Personas for this page are refreshed before any community request is made.
        CommunitySync.refreshPersonas(page);

        final List<Language> languages = new ArrayList<>(UserDataManager.getInstance().getAllLanguages());
        final List<Promise<JSONArray>> promises = new ArrayList<>(languages.size());
        for (final Language language : languages) {
            // Passes 0 and pageSize, which is 25 unless the two-argument constructor set it.
            promises.add(SessionManager.getInstance()
                    .getUserStore().fetchCommunityRank(topCommunitiesRequest(language), 0, pageSize));
        }

        final String msg = "requested FB promises for each language, count:" + languages.size();

        // PopularCommunitiesSyncCallback maps through persistPopularCommunitiesSafe. The summary
        // returned is always empty.
        return Promise.awaitAll(promises).thenAsync(input -> syncDiscoveredCommunities(input));
    }

    private ListResult syncDiscoveredCommunities(final List input) throws TaskException {
        execute(new PopularCommunitiesSyncCallback(this, input));
        return ListResult.empty();
    }

    private Void persistDiscoveredCommunities(final List input, final Realm realm) throws TaskException {

        // Only non-empty pages are mapped. Null and empty results both log the same no-results
        // message.
        for (final Object promiseObject : input) {
            final Promise<JSONArray> jsonPromise = (Promise<JSONArray>) promiseObject;
            if (jsonPromise.getError() != null) {
                Log.e(TAG, "Discovery promise fault", jsonPromise.getError());
            } else if (jsonPromise.getResult() != null && jsonPromise.getResult().length() > 0) {
                Log.e(TAG, "fetch of top communities page returned " +
                        (jsonPromise.getResult().length()) + " results");
                RealmContentSync.create(realm).syncCommunitiesFirebase(jsonPromise.getResult(), page);
            } else {
                Log.e(TAG, "fetch of top communities page returned no results");
            }
        }

        return null;
    }


    /**
     * Called from the Realm callback classes. A TaskException leaves unchecked through rethrow,
     * because execute(Realm) declares no checked exceptions.
     */
    public Void persistPopularCommunitiesSafe(final List input, final Realm realm) {
        try {
            return persistPopularCommunities(input, realm);
        } catch (TaskException ex) {
            throw rethrow(ex);
        }
    }

    public Void persistDiscoveredCommunitiesSafe(final List input, final Realm realm) {
        try {
            return persistDiscoveredCommunities(input, realm);
        } catch (TaskException ex) {
            throw rethrow(ex);
        }
    }

    // Rethrows the given exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // Same unchecked rethrow as in CommunityLoader: T becomes RuntimeException at the call
        // site, and the erased cast does nothing.
        throw (T) thrown;
    }
}
