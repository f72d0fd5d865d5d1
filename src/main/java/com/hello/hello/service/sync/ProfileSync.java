/*
 * Keeps the current user's profile data in Realm in step with profile server calls: fact answers,
 * headlines, relationship status, hero class and purchased expressions. Fact answers and headlines
 * are written locally before the request is sent, and a failed headline request restores the
 * previous text; the other operations send first and write in a continuation once the response
 * arrives. The package-private static helpers take an open realm or a response so transactions and
 * continuations can call them. Every public method starts a Firebase Performance trace and stops
 * it once its promise chain is built.
 */
package com.hello.hello.service.sync;

import com.hello.hello.service.api.endpoint.Endpoint;
import android.text.TextUtils;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.hello.enums.UserRelationshipStatus;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RProfileFact;
import com.hello.hello.models.realm.RProfileFactAnswer;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.models.realm.RUserHeadline;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.userinfo.UserInfoTask;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.api.ProfileRequests;
import com.hello.hello.service.realm.RealmQueries;
import com.hello.hello.service.realm.RealmContentSync;

import io.realm.Realm;
import io.realm.RealmList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileSync extends RequestHelpers {

    public static Promise<Void> syncSetFacts(int factId, int personaId, String answer) {
        Trace trace = FirebasePerformance.startTrace("syncProfileSetFacts");
        final JsonPagedKeyCallback answerCallback = new JsonPagedKeyCallback(factId, personaId, answer);

        // Update operation in Realm
        try {
            // The local write happens first and its failure is only printed, so the request is
            // still sent even if Realm rejects the change.
            syncSetFact(factId, personaId, answer);
        } catch (TaskException e) {
            e.printStackTrace();
        }

        // Request Operation
        ProfileRequests requests = new ProfileRequests();
        Endpoint endpoint = requests.setFact(factId, personaId, answer);
        Promise<Void> disposable = requestJson(endpoint).then(answerCallback);
        trace.stop();
        return disposable;
    }

    static void syncSetFact(int factId, int personaId, String answer) throws TaskException {
        // The transaction takes the persona id before the fact id, the reverse of this method's
        // parameter order.
        runTaskChecked(new ContentUpdateTransaction(personaId, factId, answer));
    }

    public static Promise<Void> syncSetHeadline(String headline, int personaId) {
        Trace trace = FirebasePerformance.startTrace("syncProfileSetHeadline");
        // Surrounding whitespace is removed before both the local write and the request: "  Hi  "
        // is stored and sent as "Hi".
        String scrubHeadline = headline.trim();
        // The old text is kept so the error listener can write it back.
        String previousHeadline = swapPersonaHeadline(scrubHeadline, personaId);

        Promise.ErrorListener errorListener = error -> {
            // On failure the previous text is restored; if no entry existed before, the swap
            // returned an empty string, so the entry made for this persona ends up blank rather
            // than removed.
            swapPersonaHeadline(previousHeadline, personaId);
        };

        ProfileRequests request = new ProfileRequests();
        // A headline that is empty after trimming goes to the clear endpoint instead of the set
        // endpoint.
        Endpoint apiRequest = TextUtils.isEmpty(scrubHeadline) ?
                request.clearHeadline(personaId) : request.setHeadline(personaId, scrubHeadline);
        Promise<Void> disposable = requestJson(apiRequest)
                .onError(errorListener)
                .toVoid();
        trace.stop();
        return disposable;
    }

    private static String swapPersonaHeadline(String newHeadline, int personaId) {
        // Runs in one Realm task and returns the text the persona had before; an empty string
        // comes back when no user is stored or when a new entry had to be created.
        return runTask(realm -> {
            RUser user = RealmQueries.createForRealm(realm).findCurrentUser();
            if (user != null) {
                RealmList<RUserHeadline> headlines = user.getHeadlines();
                // A user without a headline list gets an empty one attached first, so a new entry
                // below has a list to join.
                if (headlines == null) {
                    headlines = new RealmList<>();
                    user.setHeadlines(headlines);
                }

                RUserHeadline headlineInfo = user.getPerPersonaHeadlineInfo(personaId);

                // The headline has been found so we need to swap out the headline text and return
                // what was previously stored
                if (headlineInfo != null) {
                    String previousHeadline = headlineInfo.getHeadline();
                    headlineInfo.setHeadline(newHeadline);
                    return previousHeadline;
                }

                // No entry for this persona yet: a new one is created and appended, and since
                // nothing was replaced the method returns an empty string.
                headlineInfo = realm.createObject(RUserHeadline.class);
                headlineInfo.setPersonaId(personaId);
                headlineInfo.setHeadline(newHeadline);
                headlines.add(headlineInfo);
            }
            return "";
        });
    }

    public static Promise<Void> syncSetRelationshipStatus(UserRelationshipStatus status) {
        Trace trace = FirebasePerformance.startTrace("syncProfileSetRelationshipStatus");
        ProfileRequests request = new ProfileRequests();
        Promise<Void> disposable = requestJson(request.setRelationshipStatus(status))
                .then(new JsonKindCallback(status));
        trace.stop();
        return disposable;
    }

    public static Promise<Integer> syncTakeClassQuiz(int[] answers) {
        Trace trace = FirebasePerformance.startTrace("syncProfileTakeClassQuiz");
        ProfileRequests request = new ProfileRequests();
        // Reads the class id from "result", stores it on the current user, then completes the
        // promise with that id; a missing or non-integer value fails the chain with a
        // TaskException before anything is written.
        Promise.Continuation<org.json.JSONObject, Integer> jsonHandler = json -> {
            int heroClassId;
            try {
                heroClassId = json.getInt("result");
            } catch (JSONException e) {
                throw new TaskException(
                        "Failed to parse hero class from survey response", e);
            }

            runTaskChecked(new HeroClassCallback(heroClassId));
            return heroClassId;
        };

        Promise<Integer> disposable = requestJson(request.takeSurvey(answers)).then(jsonHandler);
        trace.stop();
        return disposable;
    }

    public static Promise<Void> syncClearFact(int factKey, int personaId) {
        Trace trace = FirebasePerformance.startTrace("syncProfileClearFact");
        ProfileRequests request = new ProfileRequests();
        Endpoint apiRequest = request.clearFact(factKey, personaId);
        Promise<Void> disposable = requestJson(apiRequest)
                .then(new JsonPageCallback(factKey, personaId));
        trace.stop();
        return disposable;
    }


    public static Promise<Void> syncListAllFacts(String userId) {
        Trace trace = FirebasePerformance.startTrace("syncProfileListAllFacts");
        ProfileRequests request = new ProfileRequests();
        Promise<Void> disposable = requestJson(request.listAllFacts(userId)).then(new StringJsonCallback(userId));
        trace.stop();
        return disposable;
    }

    public static Promise<ListResult<Void>> syncListPurchasedExpressions(PageControl page) {
        Trace trace = FirebasePerformance.startTrace("syncProfileListPurchasedExpressions");
        // Without a page given, the first page is requested with 400 entries per page.
        final PageControl pageControl = page == null ?
                new PageControl.PageControlBuilder().setPageNum(0).setPageSize(400).build() : page;
        ProfileRequests profileRequests = new ProfileRequests();

        Promise.Continuation<JSONObject, ListResult<Void>> jsonHandler = jsonObject -> {
            // The response is applied to Realm before the ListResult is built from the same
            // object, so the purchase flags are already updated when this continuation returns.
            runTaskChecked(new ExpressionSaveCallback(jsonObject));
            return ListResult.newVoidInstanceFromJson(jsonObject);
        };

        Promise<ListResult<Void>> disposable = requestJson(profileRequests.listPurchasedExpressions(pageControl)).then(jsonHandler);
        trace.stop();
        return disposable;
    }

    public static Promise<Void> syncPurchaseExpression(String title) {
        Trace trace = FirebasePerformance.startTrace("syncProfilePurchaseExpression");
        ProfileRequests provider = new ProfileRequests();
        Promise<Void> disposable = RequestHelpers.requestJson(provider.purchaseExpression(title))
                .then(new JsonNameSyncCallback(title));
        trace.stop();
        return disposable;
    }

    static Void onFactCleared(int personaId, int factId, JSONObject json) throws TaskException {
        // Blanks the current user's answer for this persona and fact inside a checked transaction;
        // a failure there propagates as a TaskException.
        runTaskChecked(new FactClearCallback(personaId, factId));
        return null;
    }

    static Void onFactsListed(String userId, JSONObject json) throws TaskException {
        runTaskChecked(new JsonKeyRealmTask(json, userId));
        return null;
    }

    /**
     * A missing "personaFactInfo" saves nothing. A malformed entry throws, and earlier entries
     * have already been passed to RealmContentSync by then.
     */
    static Void saveProfileFacts(JSONObject json, String userId, Realm realm) throws TaskException {
        JSONArray personaFacts = json.optJSONArray("personaFactInfo");
        if (personaFacts != null) {
            try {
                for (int i = 0; i < personaFacts.length(); i++) {
                    JSONObject personaFact = personaFacts.getJSONObject(i);
                    // Each entry needs an integer "personaId" and a "profileFact" array; each such
                    // array is synced for that persona under the given user id.
                    int personaId = personaFact.getInt("personaId");
                    JSONArray profileFacts = personaFact.getJSONArray("profileFact");
                    RealmContentSync.create(realm).syncProfileFactAnswers(profileFacts, userId, personaId);
                }
            } catch (JSONException e) {
                throw new TaskException("Error parsing profile facts json", e);
            }
        }
        return null;
    }

    static Void saveRelationshipStatus(UserRelationshipStatus status, Realm realm) throws TaskException {
        // With no current user stored, the status is dropped silently.
        RUser user = RealmQueries.createForRealm(realm).findCurrentUser();
        if (user != null) {
            user.setRelationshipStatus(status);
        }
        return null;
    }

    static Void onExpressionPurchased(String title, JSONObject json) throws TaskException {
        // Titles are flagged and coins charged locally first; then a full user info fetch for the
        // current user is started.
        runTaskChecked(new ExpressionPurchaseCallback(title));
        new UserInfoTask(UserDataManager.getInstance().getUserId()).setFullData(true).fetch();
        return null;
    }

    static Void saveFactAnswer(int personaId, int factId, String answer, Realm realm) throws TaskException {
        String userId = UserDataManager.getInstance().getUserId();
        // The unique id is derived from user, persona and fact, and is set only when a new record
        // has to be created.
        String uniqueId = RProfileFactAnswer.getUniqueId(userId, personaId, factId);
        RProfileFactAnswer answerRealm =
                RealmQueries.createForRealm(realm).findProfileFactAnswer(userId, personaId, factId);
        if (answerRealm != null) {
            answerRealm.setAnswer(answer);
        } else {
            RProfileFactAnswer newAnswer = realm.createObject(RProfileFactAnswer.class);
            newAnswer.setUniqueId(uniqueId);
            newAnswer.setUserId(userId);
            newAnswer.setAnswer(answer);
            newAnswer.setPersonaId(personaId);
            // The new answer is linked to its fact through the fact's unique id, built from
            // persona and fact alone.
            newAnswer.setProfileFactUniqueId(RProfileFact.getUniqueId(personaId, factId));
        }
        return null;
    }

    static Void onFactSet(int factId, int personaId, String answer, JSONObject json) throws TaskException {
        // Re-applies the same local write after the server has answered, so Realm holds the
        // submitted answer even if the earlier write failed.
        syncSetFact(factId, personaId, answer);
        return null;
    }

    static Void onRelationshipStatusSet(UserRelationshipStatus status, JSONObject json) throws TaskException {
        runTaskChecked(new EnumTransaction(status));
        return null;
    }
}
