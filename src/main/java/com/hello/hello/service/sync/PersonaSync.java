/*
 * Syncs the current user's persona membership and persona content lists with the server and the
 * local Realm store. Activation and deactivation update UserDataManager and the user's Realm
 * record first, then send the request, with an error listener that applies the opposite update.
 * List and search calls build a ListResult from each reply; jot and member arrays are handed to
 * Realm transactions run by runTaskChecked, and the static store helpers take a Realm and do such
 * writes, including hiding jots of blocked users.
 */
package com.hello.hello.service.sync;

import android.util.Log;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.hello.enums.InputRule;
import com.hello.hello.enums.DeletionStatus;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.api.PersonaRequests;
import com.hello.hello.service.api.UserRequests;
import com.hello.hello.service.realm.RealmContentSync;
import com.hello.hello.service.realm.RealmQueries;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonaSync extends RequestHelpers {
    final static String TAG = "bd";

    /**
     * Local state changes before the request; a failed request calls updateLocalPersonaInactive,
     * which removes the id again.
     */
    public static Promise<Void> activatePersona(final int personaId) {
        final Trace trace = FirebasePerformance.startTrace("syncPersonasActivate");
        updateLocalPersonaActive(personaId);

        Promise<Void> promise = requestJson(new UserRequests().activatePersona(personaId)).onError(error -> {
            updateLocalPersonaInactive(personaId);
        }).toVoid();

        trace.stop();
        return promise;
    }

    /**
     * Adds the persona id in UserDataManager, then copies the resulting id string into the current
     * user's RUser as a CSV. The string is read before the listener is registered, so Realm gets
     * the list as it stood at this call.
     */
    private static void updateLocalPersonaActive(final int personaId) {
        UserDataManager dataManager = UserDataManager.getInstance();
        dataManager.addPersonaId(personaId).notifyListenersOnMain();
        String newActiveList = dataManager.getPersonaIdsString();
        registerListener(RUser.class, dataManager.getUserId(), (realm, user) -> {
            user.setPersonaIdsCSV(newActiveList);
        });
    }

    /**
     * Mirror of activatePersona: the id is removed locally first and added back if the request
     * fails.
     */
    public static Promise<Void> deactivatePersona(final int personaId) {
        final Trace trace = FirebasePerformance.startTrace("syncPersonasDeactivate");
        updateLocalPersonaInactive(personaId);

        Promise<Void> promise = requestJson(new UserRequests().deactivatePersona(personaId)).onError(error -> {
            updateLocalPersonaActive(personaId);
        }).toVoid();
        trace.stop();
        return promise;
    }

    /**
     * Same steps as updateLocalPersonaActive but removing the id, so the user record gets the
     * shortened list.
     */
    private static void updateLocalPersonaInactive(final int personaId) {
        UserDataManager dataManager = UserDataManager.getInstance();
        dataManager.removePersonaId(personaId).notifyListenersOnMain();
        String newActiveList = dataManager.getPersonaIdsString();
        registerListener(RUser.class, dataManager.getUserId(), (realm, user) -> {
            user.setPersonaIdsCSV(newActiveList);
        });
    }

    /**
     * Writes a page of persona jots into the realm, marks some of them DELETED under the blocking
     * rules, and records the next-page date on result. A jot is marked only when its creator is
     * found locally and either blocks or is blocked by the current user.
     */
    static Void storePersonaJots(final JSONArray jotArray, final int personaId, final boolean initialRequest,
                                 final PageControl pageControl, final ListResult<Void> result, final Realm realm)
            throws TaskException {
        RealmList jots;
        try {
            jots = RealmContentSync.create(realm).syncPersonaJots(jotArray, personaId, initialRequest);
            for (RJot jot : (RealmList<RJot>) jots) {
                if (jot != null) {
                    // Creator and community are looked up through RealmQueries.getDefault(), not
                    // the realm parameter; a creator not stored locally leaves the jot unchanged.
                    RUser creator = RealmQueries.getDefault().findObjectById(RUser.class, jot.getCreatorUserId());
                    if (creator != null && (creator.isBlockedByMe() || creator.isBlockingMe())) {
                        // Jots of blocked users stay visible in communities the current user leads.
                        if (!jot.getCommunityId().isEmpty()) {
                            RCommunity community = RealmQueries.getDefault().findObjectById(RCommunity.class, jot.getCommunityId());
                            // A community that is not stored locally counts as not led by the
                            // current user, so the jot is marked deleted.
                            if (community == null || !community.getLeaders().contains(UserDataManager.getInstance().getUserId())) {
                                jot.setSyncStatus(DeletionStatus.DELETED);
                            }
                            // continue skips the mark below, which applies only to jots with an
                            // empty community id.
                            continue;
                        }
                        jot.setSyncStatus(DeletionStatus.DELETED);
                    }
                }
            }
        } catch (JSONException e) {
            // A parse error aborts before the date scan, so result gets no next max date.
            throw new TaskException("Error parsing discovery folio jots", e);
        }
        // The earliest jot date becomes the boundary for the next page.
        Date nextMaxDate = pageControl.getMaxDate();
        // Same earliest-date scan as for notifications, over created dates: jots created at 14:00
        // and 12:00 with no page max give 12:00.
        for (RJot jot : (RealmList<RJot>) jots) {
            Date createdDate = jot.getCreatedDate();
            if (nextMaxDate != null && !createdDate.before(nextMaxDate)) {
                continue;
            }
            nextMaxDate = createdDate;
        }
        String message = "syncPersona had " + jots.size() + " jots, with nextMaxDate computed as: " + nextMaxDate;
        result.setNextMaxDate(nextMaxDate);
        return null;
    }

    /**
     * Maps the member array to user ids through RealmContentSync.mapUserCoreArray and stores them
     * as the result's data; the Log.e line runs only after a successful mapping.
     */
    static Void storePersonaMembers(final JSONArray memberArray, final ListResult<String[]> result, final Realm realm)
            throws TaskException {
        String[] userIds;
        try {
            userIds = RealmContentSync.create(realm).mapUserCoreArray(memberArray, null, "");
            Log.e(TAG, "Completed personaMembers sync");
        } catch (JSONException e) {
            throw new TaskException("Error parsing persona members JSON", e);
        }
        result.setResponseData(userIds);
        return null;
    }

    /**
     * Fetches a page of jots for a persona; a reply with a jot array is stored through an
     * IncomingFriendsTask run by runTaskChecked, which gets the persona id, the initial-request
     * flag, the page control and the result.
     */
    public static Promise<ListResult<Void>> listPersonaJots(final int personaId, final PageControl pageControl,
                                                            final boolean initialRequest) {
        final Trace trace = FirebasePerformance.startTrace("syncPersonaListJots");
        final Promise.Continuation<JSONObject, ListResult<Void>> parseJotsCallback = personaJotsJson -> {
            // A null reply still yields a ListResult built from null, without touching Realm.
            if (personaJotsJson == null) {
                return ListResult.newVoidInstanceFromJson(personaJotsJson);
            }

            JSONArray folioArray = personaJotsJson.optJSONArray("jot");
            ListResult<Void> result = ListResult.newVoidInstanceFromJson(personaJotsJson);
            // With no 'jot' array nothing is written and the metadata-only result is returned.
            if (folioArray == null) {
                return result;
            }

            runTaskChecked(new IncomingFriendsTask(folioArray, personaId, initialRequest, pageControl, result));
            return result;
        };

        Promise<ListResult<Void>> promise = requestJson(new PersonaRequests().listPersonaJots(personaId, pageControl)).then(parseJotsCallback);
        trace.stop();
        return promise;
    }

    /**
     * Lists all the members of a persona.
     *
     * @param pageControl The page control object for this request.
     * @return A promise containing the result of the async call.
     */
    public static Promise<ListResult<String[]>> listPersonaMembers(final int personaId, final PageControl pageControl) {
        final Promise.Continuation<JSONObject, ListResult<String[]>> parseMembersResponse = response -> {
            // The result starts with an empty id array, so a reply without a 'user' array resolves
            // to no ids; with one, ListResultSyncTask receives the array and this result.
            ListResult<String[]> result = ListResult.newInstanceFromJson(new String[0], response);

            JSONArray members = response.optJSONArray("user");
            if (members != null) {
                runTaskChecked(new ListResultSyncTask(members, result));
            }

            return result;
        };

        return requestJson(new PersonaRequests().listPersonaMembers(personaId, pageControl)).then(parseMembersResponse);
    }

    /**
     * Searches the persona members by name.
     *
     * @param query The query to search for.
     * @param pageControl The page control for this request.
     * @return A promise containing the result of the async call, or an empty result if the query doesn't pass
     * {@link InputRule#SEARCH}.
     */
    public static Promise<ListResult<String[]>> searchPersonaMembers(final String query, final int personaId,
                                                                     final PageControl pageControl) {
        // A query that fails the check resolves at once on the main thread with
        // ListResult.empty(), and no request is sent.
        if(!InputRule.SEARCH.isValid(query) || query == null) {
            return Promise.resolvedOnMain(ListResult.empty());
        }

        final Promise.Continuation<JSONObject, ListResult<String[]>> parseMembersResponse = response -> {
            // Search replies carry plain ids under 'userId', so they are copied directly into the
            // result with no Realm write.
            final JSONArray members = response.optJSONArray("userId");

            if(members == null) {
                return ListResult.newInstanceFromJson(new String[0], response);
            }

            try {
                final String[] ids = new String[members.length()];

                // Ids keep their order from the reply; any JSONException from getString becomes a
                // TaskException.
                for(int resultIndex = 0; resultIndex < members.length(); ++resultIndex) {
                    ids[resultIndex] = members.getString(resultIndex);
                }

                return ListResult.newInstanceFromJson(ids, response);
            } catch (final JSONException e) {
                throw new TaskException("Error parsing persona member search response", e);
            }
        };

        return requestJson(new PersonaRequests().listMembersByName(personaId, query, pageControl)).then(parseMembersResponse);
    }
}
