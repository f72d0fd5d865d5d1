/*
 * Loads one community's data from database paths keyed by its id and writes the results into
 * Realm. fetch picks one of three request sets from the two flags and waits for every request to
 * settle. It then hands the settled promises to a continuation class, which calls back into a
 * scheduling method here; that method passes a Realm callback to execute, whose execute(Realm)
 * calls one of the sync methods below to map each result. A full sync also maps the top members
 * and then requests each member's top jots, which later pass through persistJotArrays. Set the
 * flags before fetch, which is the only place they are read.
 */
package com.hello.hello.service.community.sync;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.firebase.query.DatabaseQuery;
import com.hello.hello.service.firebase.query.ObjectQuery;
import com.hello.hello.service.data.sync.NetworkFetch;
import com.hello.hello.service.realm.RealmContentSync;
import com.hello.hello.service.realm.RealmQueries;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityLoader extends NetworkFetch<JSONObject, Void> {

    private static final String TAG = "q";

    /**
     * Key for every request path and for the RCommunity lookup in the sync methods.
     */
    private String communityId;
    /**
     * When both flags are set, fullSync wins, because fetch tests it first.
     */
    private boolean fullSync;
    private boolean requesterOnly;

    public CommunityLoader(final String communityId) {
        super();
        this.communityId = communityId;
    }

    public DatabaseQuery<JSONObject> communityRequest() {
        return new ObjectQuery("/community/%s", communityId);
    }

    private DatabaseQuery<JSONObject> topMembersRequest() {
        return new ObjectQuery("/communityTopMembers/%s", communityId);
    }

    private DatabaseQuery<JSONObject> topJotsRequest(final String jotId) {
        return new ObjectQuery("/communityTopJots/%s/%s", communityId, jotId);
    }

    /**
     * Reads the current user's own private content for this community, keyed by user id and then
     * community id.
     */
    private DatabaseQuery<JSONObject> privateContentRequest() {
        return new ObjectQuery("/userPrivate/%s/content/%s", UserDataManager.getInstance().getUserId(), communityId);
    }

    // Collects the value objects of all keys of the given object into an array
    private JSONArray extractValues(final JSONObject input) {
        // Returns null for an empty object, because names() then yields null. It also returns null
        // when any value is not a JSONObject: getJSONObject throws, and the whole object is
        // dropped rather than partly returned. Example: an object with keys j1 and j2, each
        // holding an object, becomes a two-element array in the order names() gives.
        try {
            final JSONArray keys = input.names();
            if (keys == null) {
                return null;
            }

            final JSONArray ret = new JSONArray();
            for (int i = 0; i < keys.length(); i++) {
                ret.put(input.getJSONObject(keys.getString(i)));
            }
            return ret;
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Waits for all top jot requests and persists their results.
     */
    private void awaitJotPromises(final ArrayList<Promise<JSONObject>> promises) {
        // The group resolves with the list of promises, not their JSON values, so persistJotArrays
        // reads each result itself and skips the null ones.
        final Promise<List<Promise<JSONObject>>> group = Promise.awaitAll(promises);
        group.then(new TopJotsRefreshCallback(this));
    }

    /**
     * Every branch waits for all of its requests before its continuation runs. The sync methods
     * tell entries apart by reference, so the argument order given to awaitAllOf does not matter.
     * The continuations return null, so the returned promise carries no data.
     */
    public Promise<Void> fetch() {
        if (fullSync) {
            // Full sync: community info, private content and top members. The results go through
            // InfoSyncCallback, DetailSyncCallback and syncFullDetails.
            final Promise<JSONObject> topMembersPromise = NetworkFetch.buildRequest(topMembersRequest());
            final Promise<JSONObject> communityPromise = NetworkFetch.buildRequest(communityRequest());
            final Promise<JSONObject> privateContentPromise = NetworkFetch.buildRequest(privateContentRequest());
            final Promise<List<Promise<JSONObject>>> promise = Promise.awaitAllOf(communityPromise, privateContentPromise, topMembersPromise);

            return promise
                    .thenAsync(new InfoSyncCallback(
                            this,
                            communityPromise,
                            privateContentPromise,
                            topMembersPromise));
        } else if (requesterOnly) {
            // Requester only: just the private content, which goes through PrivateContentCallback,
            // LightSyncCallback and syncRequesterLight.
            final Promise<JSONObject> privateContentPromise = NetworkFetch.buildRequest(privateContentRequest());
            final Promise<List<Promise<JSONObject>>> promise = Promise.awaitAllOf(privateContentPromise);

            return promise
                    .thenAsync(new PrivateContentCallback(
                            this,
                            privateContentPromise));
        } else {
            // Default: info and private content, which go through CommunityRequestCallback,
            // GroupSyncCallback and syncLightDetails.
            final Promise<JSONObject> communityPromise = NetworkFetch.buildRequest(communityRequest());
            final Promise<JSONObject> privateContentPromise = NetworkFetch.buildRequest(privateContentRequest());
            final Promise<List<Promise<JSONObject>>> promise = Promise.awaitAllOf(communityPromise, privateContentPromise);

            return promise
                    .thenAsync(new CommunityRequestCallback(
                            this,
                            communityPromise,
                            privateContentPromise));
        }
    }

    /**
     * Returns this so the flag can be chained before fetch.
     */
    public CommunityLoader setFullSync(final boolean fullSync) {
        this.fullSync = fullSync;
        return this;
    }

    public CommunityLoader setRequesterOnly(final boolean requesterOnly) {
        this.requesterOnly = requesterOnly;
        return this;
    }

    /**
     * Called by CommunityRequestCallback. A TaskException leaves as an unchecked throw, because
     * the continuation's apply declares no checked exceptions.
     */
    public Void scheduleLightSyncSafe(final Promise infoPromise, final Promise requesterPromise, final List list) {
        try {
            scheduleLightSync(infoPromise, requesterPromise, list);
            return null;
        } catch (TaskException ex) {
            throw rethrow(ex);
        }
    }

    private Void scheduleLightSync(final Promise infoPromise, final Promise requesterPromise, final List list) throws TaskException {
        // GroupSyncCallback's execute(Realm) calls syncLightDetailsSafe with the same list and
        // promises.
        execute(new GroupSyncCallback(this, list, infoPromise, requesterPromise));
        return null;
    }

    public Object persistTopJotsSafe(final List list) {
        try {
            return persistTopJots(list);
        } catch (TaskException ex) {
            throw rethrow(ex);
        }
    }

    private Object persistTopJots(final List list) throws TaskException {
        // ContentCallback's execute(Realm) sends the settled top jots list to
        // persistJotArraysSafe.
        execute(new ContentCallback(this, list));
        return null;
    }

    private void refreshTopJots(final ArrayList promises) {
        awaitJotPromises(promises);
    }

    public Void syncFullDetailsSafe(final List list, final Promise infoPromise, final Promise requesterPromise,
                                    final Promise topMembersPromise, final Realm realm) {
        try {
            return syncFullDetails(list, infoPromise, requesterPromise, topMembersPromise, realm);
        } catch (TaskException ex) {
            throw rethrow(ex);
        }
    }

    private Void syncFullDetails(final List list, final Promise infoPromise, final Promise requesterPromise,
                                    final Promise topMembersPromise, final Realm realm) throws TaskException {

        // The row is stamped before any mapping, so the time is recorded even when every result is
        // null or fails to parse. No time is stamped when no row with this key exists at this
        // point.
        final RealmQueries queries = RealmQueries.createForRealm(realm);
        final RCommunity rCommunity = queries.findObjectByKey(RCommunity.class, communityId);
        if (rCommunity != null) {
            rCommunity.setLastDetailSync(new Date());
        }

        for (final Object entryObject : list) {
            final Promise<JSONObject> entry = (Promise<JSONObject>) entryObject;
            // A request that settled without a result is logged and skipped, so the other entries
            // are still mapped.
            if (entry.getResult() == null) {
                Log.e(TAG, "null result in promise: " + entry.toString());
                continue;
            }

            // Reference comparison against the promises fetch created identifies which request
            // this entry is.
            if (entry == infoPromise) {
                final RealmContentSync sync = RealmContentSync.create(realm);
                try {
                    sync.mapCommunity(entry.getResult(), false);
                } catch (JSONException e) {
                    Log.e(TAG, "Error parsing community info JSON from firebase", e);
                }
            } else if (entry == requesterPromise) {
                final RealmContentSync sync = RealmContentSync.create(realm);
                try {
                    sync.mapCommunityRequesterInfo(entry.getResult(), communityId);
                } catch (JSONException e) {
                    Log.e(TAG, "Error parsing requester specific community info JSON from firebase", e);
                }
            } else if (entry == topMembersPromise) {
                final RealmContentSync sync = RealmContentSync.create(realm);
                try {
                    // The returned community's top member ids drive the requests below, one top
                    // jots request per member.
                    RCommunity requesterMutedCommunity = sync.mapCommunityTopMembers(entry
                            .getResult(), communityId);
                    final ArrayList<Promise<JSONObject>> topJotPromises = new ArrayList<>(
                            requesterMutedCommunity.getTopMembers().size());

                    for (String topMember : requesterMutedCommunity.getTopMembers()) {
                        topJotPromises.add(NetworkFetch.buildRequest(topJotsRequest(topMember)));
                    }

                    // Fetch the top jots from the main thread after a short delay
                    new Handler(Looper.getMainLooper()).postDelayed(() -> refreshTopJots(topJotPromises), 50);

                } catch (JSONException e) {
                    Log.e(TAG, "Error parsing requester muted community info JSON from firebase", e);
                }
            }
        }
        return null;
    }

    public Void syncRequesterLightSafe(final List list, final Promise requesterPromise, final Realm realm) {
        try {
            return syncRequesterLight(list, requesterPromise, realm);
        } catch (TaskException ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Maps only the private content result and stamps the light sync time rather than the detail
     * time.
     */
    private Void syncRequesterLight(final List list, final Promise requesterPromise, final Realm realm) throws TaskException {

        final RealmQueries queries = RealmQueries.createForRealm(realm);
        final RCommunity rCommunity = queries.findObjectByKey(RCommunity.class, communityId);
        if (rCommunity != null) {
            rCommunity.setLastLightSync(new Date());
        }

        for (final Object entryObject : list) {
            final Promise<JSONObject> entry = (Promise<JSONObject>) entryObject;
            if (entry.getResult() == null) {
                Log.e(TAG, "null result in promise: " + entry.toString());
                continue;
            }

            if (entry == requesterPromise) {
                final RealmContentSync sync = RealmContentSync.create(realm);
                try {
                    sync.mapCommunityRequesterInfo(entry.getResult(), communityId);
                } catch (JSONException e) {
                    Log.e(TAG, "Error parsing requester specific community info JSON from" +
                            " firebase", e);
                }
            }
        }
        return null;
    }

    public Void syncLightDetailsSafe(final List list, final Promise infoPromise, final Promise requesterPromise, final Realm realm) {
        try {
            return syncLightDetails(list, infoPromise, requesterPromise, realm);
        } catch (TaskException ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Same as syncFullDetails without the top members step, and it stamps lastLightSync instead of
     * lastDetailSync.
     */
    private Void syncLightDetails(final List list, final Promise infoPromise, final Promise requesterPromise, final Realm realm) throws TaskException {

        final RealmQueries queries = RealmQueries.createForRealm(realm);
        final RCommunity rCommunity = queries.findObjectByKey(RCommunity.class, communityId);
        if (rCommunity != null) {
            rCommunity.setLastLightSync(new Date());
        }

        for (final Object entryObject : list) {
            final Promise<JSONObject> entry = (Promise<JSONObject>) entryObject;
            if (entry.getResult() == null) {
                Log.e(TAG, "null result in promise: " + entry.toString());
                continue;
            }

            if (entry == infoPromise) {
                final RealmContentSync sync = RealmContentSync.create(realm);
                try {
                    sync.mapCommunity(entry.getResult(), false);
                } catch (JSONException e) {
                    Log.e(TAG, "Error parsing community info JSON from firebase", e);
                }
            } else if (entry == requesterPromise) {
                final RealmContentSync sync = RealmContentSync.create(realm);
                try {
                    sync.mapCommunityRequesterInfo(entry.getResult(), communityId);
                } catch (JSONException e) {
                    Log.e(TAG, "Error parsing requester specific community info JSON from" +
                            " firebase", e);
                }
            }
        }
        return null;
    }

    public Void persistJotArraysSafe(final List list, final Realm realm) {
        try {
            return persistJotArrays(list, realm);
        } catch (TaskException ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Each entry is one member's top jots promise. Its result object is flattened into an array of
     * its values and mapped as jots.
     */
    private Void persistJotArrays(final List list, final Realm realm) throws TaskException {
        for (final Object entryObject : list) {
            final Promise<JSONObject> entry = (Promise<JSONObject>) entryObject;
            // Null entries or empty results are skipped, and so are objects that extractValues
            // rejects.
            if (entry == null || entry.getResult() == null) {
                continue;
            }
            JSONArray jarr = extractValues(entry.getResult());
            if (jarr != null) {
                try {
                    RealmContentSync.create(realm).mapJotsDefault(jarr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Called by InfoSyncCallback. DetailSyncCallback then calls syncFullDetailsSafe with the
     * Realm.
     */
    public Void syncFullCommunitySafe(final Promise infoPromise, final Promise requesterPromise, final Promise topMembersPromise, final List input) {
        try {
            return syncFullCommunity(infoPromise, requesterPromise, topMembersPromise, input);
        } catch (TaskException ex) {
            throw rethrow(ex);
        }
    }

    private Void syncFullCommunity(final Promise infoPromise, final Promise requesterPromise, final Promise topMembersPromise, final List input) throws TaskException {
        execute(new DetailSyncCallback(this, input, infoPromise, requesterPromise, topMembersPromise));
        return null;
    }

    /**
     * Called by PrivateContentCallback. LightSyncCallback then calls syncRequesterLightSafe with
     * the Realm.
     */
    public Void syncRequesterOnlySafe(final Promise requesterPromise, final List input) {
        try {
            return syncRequesterOnly(requesterPromise, input);
        } catch (TaskException ex) {
            throw rethrow(ex);
        }
    }

    private Void syncRequesterOnly(final Promise requesterPromise, final List input) throws TaskException {
        execute(new LightSyncCallback(this, input, requesterPromise));
        return null;
    }

    // Rethrows the given exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so a checked TaskException passes
        // without a throws clause. The cast is erased and does nothing at run time. The
        // RuntimeException return type lets callers write throw rethrow(ex), although the method
        // never returns normally.
        throw (T) thrown;
    }
}
