/*
 * Maps JSON from the API and Firebase into Realm objects, such as jots, comments, users,
 * communities, notifications, conversations and catalogue data, through one Realm handed to
 * create. Most methods follow one pattern: read the key from the JSON, get the stored object by
 * that key through RealmTransactor, copy fields onto it with the model's static mapper, and then
 * map nested objects such as creators or communities by calling other methods here. The sync
 * methods loop over arrays and can first clear older data when asked, either by deleting rows, by
 * marking them DELETED, or by removing persona links. Some methods also start network fetches
 * (UserInfoTask, CommunityLoader, CommentPrivateFetcher) whose callbacks open their own transactor
 * instead of using this object's Realm.
 */
package com.hello.hello.service.realm;

import android.util.Log;

import com.hello.hello.enums.DeletionStatus;
import com.hello.hello.enums.NotificationGroup;
import com.hello.hello.enums.NotificationKind;
import com.hello.hello.enums.ScreenDestination;
import com.hello.hello.enums.FriendStatus;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.DebugFlags;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.realm.RAchievement;
import com.hello.hello.models.realm.RAchievementProgress;
import com.hello.hello.models.realm.RComment;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RCommunityMember;
import com.hello.hello.models.realm.RCompatibilityDescription;
import com.hello.hello.models.realm.RConnectionSuggestion;
import com.hello.hello.models.realm.RConversation;
import com.hello.hello.models.realm.RExpression;
import com.hello.hello.models.realm.RGift;
import com.hello.hello.models.realm.RHeroClass;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RJotComment;
import com.hello.hello.models.realm.RMessage;
import com.hello.hello.models.realm.RNotification;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.models.realm.RProfileFact;
import com.hello.hello.models.realm.RProfileFactAnswer;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.community.sync.CommunityLoader;
import com.hello.hello.service.userinfo.CommentPrivateFetcher;
import com.hello.hello.service.userinfo.UserInfoTask;

import app.realm.constants.RealmConstants;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealmContentSync {
    /**
     * Tag used for every Log.e call in this class.
     */
    private static final String logTag = "m";
    /**
     * The Realm that every lookup and write goes through; it is set once by the private
     * constructor, so instances come only from create.
     */
    private Realm realm;

    private RealmContentSync(Realm r) {
        realm = r;
    }

    /**
     * Maps each element as a full jot tagged with the given destination. Deleted jots are still
     * written, so their comments get marked, but they are left out of the returned list. Each
     * element must be a JSONObject or the cast throws.
     */
    private RealmList<RJot> mapJotArray(JSONArray array, ScreenDestination destination) throws JSONException {
        RealmList<RJot> jots = new RealmList<RJot>();
        for(int i = 0; i < array.length(); i ++) {
            JSONObject value = (JSONObject) array.get(i);
            RJot j = mapJotFull(value, destination);
            if(j.getSyncStatus() != DeletionStatus.DELETED) {
                jots.add(j);
            }
        }
        return jots;
    }

    /**
     * Attaches the image id from each best-jot entry to the stored jot with that jotId. A missing
     * imageId overwrites the stored one with an empty string.
     */
    private RealmList<RJot> mapBestJots(JSONArray bestJots) throws JSONException {

        RealmList<RJot> jots = new RealmList<>();
        for(int i = 0; i < bestJots.length(); i ++) {
            JSONObject bestJot = (JSONObject) bestJots.get(i);
            String jotId = bestJot.getString("jotId");
            RJot j = RealmTransactor.withRealm(realm).findByKey(RJot.class, jotId);
            String imageId = bestJot.optString("imageId", "");
            j.setImageId(imageId);
            jots.add(j);
        }

        return jots;
    }

    /**
     * Create a new RealmContentSync that maps api JSON data into the given realm.
     * @param r The realm to write to
     * @return A RealmContentSync which can apply api JSON data to the given realm.
     */
    public static RealmContentSync create(Realm r) { return new RealmContentSync(r); }

    /**
     * The gift row is looked up by the integer giftId and then filled in by RGift.mapJson.
     */
    public void mapGift(JSONObject giftJson) throws JSONException {
        int giftId = giftJson.getInt("giftId");
        RGift gift = RealmTransactor.withRealm(realm).findById(RGift.class, giftId);
        RGift.mapJson(gift, giftJson);
    }

    /**
     * Each value in giftsObject is one gift's JSON; the keys are only used to walk the object, and
     * the row id comes from each value's giftId. With removeUnmentioned, every stored gift is
     * deleted before mapping, so the table ends up holding only the gifts in this payload.
     */
    public void syncGifts(JSONObject giftsObject, boolean removeUnmentioned) throws JSONException {
        if(removeUnmentioned) {
            realm.where(RGift.class).findAll().deleteAllFromRealm();
        }
        Iterator<String> keys = giftsObject.keys();
        while(keys.hasNext()) {
            String key = keys.next();
            mapGift(giftsObject.getJSONObject(key));
        }
    }

    public void mapHeroClass(JSONObject heroClassJson) throws JSONException {
        int heroClassId = heroClassJson.getInt("heroClassId");
        RHeroClass heroClass = RealmTransactor.withRealm(realm).findById(RHeroClass.class, heroClassId);
        RHeroClass.mapJson(heroClass, heroClassJson);
    }

    /**
     * Hero classes are replaced wholesale when removeUnmentioned is set. A malformed entry is
     * skipped silently, so one bad element doesn't stop the rest, although getJSONObject on a
     * non-object element still throws.
     */
    public void syncHeroClasses(JSONArray heroClassesArray, boolean removeUnmentioned) throws JSONException {
        if(removeUnmentioned) {
            realm.where(RHeroClass.class).findAll().deleteAllFromRealm();
        }
        for(int i = 0; i < heroClassesArray.length(); i ++) {
            JSONObject heroClassJson = heroClassesArray.getJSONObject(i);
            try {
                mapHeroClass(heroClassJson);
            }
            catch(JSONException ignored) {

            }
        }
    }

    /**
     * Maps with the incoming-message mapper and then sets the conversation id. Because the id is
     * set after mapping, the caller's cId always wins over anything the mapper wrote.
     */
    public RMessage mapMessage(JSONObject messageJson, String cId) throws JSONException {
        String messageId = messageJson.getString("messageId");
        RMessage m = RealmTransactor.withRealm(realm).findByKey(RMessage.class, messageId);
        RMessage.mapIncomingMessageJson(m, messageJson);
        m.setConversationId(cId);
        return m;
    }

    /**
     * Same as mapJotFull with no screen destination.
     */
    public RJot mapJot(JSONObject jotJson) throws JSONException {
        return mapJotFull(jotJson, null);
    }

    /**
     * Writes the jot and then maps what it embeds. The creator is mapped only when the jot is not
     * incognito, so an incognito post does not write its author's profile. Tagged friends are
     * mapped with a null friend status, which leaves their stored friend status alone. The
     * embedded community is mapped with its light-sync time stamped. When the mapped jot is
     * DELETED, every stored comment of that jot is marked DELETED as well.
     */
    public RJot mapJotFull(JSONObject jotJson, ScreenDestination dest) throws JSONException {
        String jotId = jotJson.getString("jotId");
        RJot jot = RealmTransactor.withRealm(realm).findByKey(RJot.class, jotId);

        JSONObject creatorJson = jotJson.optJSONObject("creator");
        RJot.mapJsonV3(jot, jotJson, dest);

        if (creatorJson != null && !jot.isIncognito()) {
            mapUserCore(creatorJson, null, UserDataManager.getInstance().getUserId());
        }

        final JSONArray taggedFriendsJson = jotJson.optJSONArray("taggedFriends");
        if (taggedFriendsJson != null) {
            mapUserCoreArray(taggedFriendsJson, null, UserDataManager.getInstance().getUserId());
        }

        JSONObject communityJson = jotJson.optJSONObject("communityInfo");
        if (communityJson != null) {
            mapCommunity(communityJson, true);
        }
        if(jot.getSyncStatus() == DeletionStatus.DELETED) {
            List<RJotComment> comments = RealmQueries.createForRealm(realm).findJotComments(jotId);
            for(RJotComment c : comments) {
                c.setSyncStatus(DeletionStatus.DELETED);
            }
        }

        return jot;
    }

    /**
     * Maps the light comment fields and ties the comment to jotId. When the poster is the current
     * user and matchExistingComment is false, the user is flagged as having commented.
     */
    public RJotComment mapJotComment(JSONObject comment, String jotId, boolean matchExistingComment) throws JSONException {
        final String commentId = comment.getString("id");
        RJotComment c = RealmTransactor.withRealm(realm).findByKey(RJotComment.class, commentId);
        RJotComment.mapJsonLight(c, comment);
        c.setJotId(jotId);

        if (c.getPosterUserId().equals(UserDataManager.getInstance().getUserId())
                && !matchExistingComment) {
            UserDataManager.getInstance().setAlreadyCommented(true);
        }

        return c;
    }

    /**
     * Copies the stored poster's info onto the comment inside the given transaction Realm. It does
     * nothing when the user isn't stored yet. It returns Void so it can serve as a transaction
     * body.
     */
    static Void syncJotCommentPoster(String userId, String commentId, Realm transactionRealm) {
        RUser user = RealmQueries.createForRealm(transactionRealm).findObjectByKey(RUser.class, userId);
        if (user != null) {
            RJotComment.syncUserInfo(RealmTransactor.withRealm(transactionRealm).findByKey(RJotComment.class, commentId), user);
        }
        return null;
    }

    /**
     * Uses optString, so a missing creatorId or id becomes an empty string instead of throwing.
     * The private-data fetch starts for every comment. Poster info is filled in only when the
     * comment has no poster image id: from the stored user when that user doesn't need a sync,
     * otherwise after a basic UserInfoTask fetch succeeds.
     */
    public RJotComment mapCommentWithUser(JSONObject comment, String jotId) {
        final String userId = comment.optString("creatorId");
        final String commentId = comment.optString("id");

        final RJotComment c = RealmTransactor.withRealm(realm).findByKey(RJotComment.class, commentId);
        c.setJotId(jotId);
        RJotComment.mapJsonLight(c, comment);
                    
        // The flag is only ever raised here, never cleared.
        if(!UserDataManager.getInstance().isAlreadyCommented() && c.getPosterUserId().equals(UserDataManager.getInstance().getUserId())) {
            UserDataManager.getInstance().setAlreadyCommented(true);
        }

        new CommentPrivateFetcher<RJotComment>(commentId, RJotComment.class).fetch();

        if (c.getPosterProfileImageId().isEmpty()) {
            RUser posterUser = RealmTransactor
                .withRealm(realm)
                .findByKey(RUser.class, userId);

            // requiresSync(false) is the same test mapComment and mapCommunityTopMembers use to
            // decide whether to fetch only the basic user data.
            if (posterUser.requiresSync(false)) {    // Fetch basic user info if we don't have it yet.
                // Only create an async task if we need to get the user details
                new UserInfoTask(userId)
                    .setFullData(false)
                    .fetch()
                    .onSuccess(obj -> {
                        // Copy the loaded poster's info onto the stored comment.
                        RealmTransactor t = RealmTransactor.create();

                        try {
                            t.executeTransaction(new DeleteByKeyTransaction(userId, commentId));
                        } catch (TaskException e) {
                            e.printStackTrace();
                        }
                    });
            } else {
                RJotComment.syncUserInfo(c, posterUser);
            }
        }

        return c;
    }

    /**
     * Unlike mapMessage, this uses RMessage.mapJson rather than the incoming-message mapper; it
     * also sets the conversation id last.
     */
    public void mapMessageWithConversation(JSONObject messageJson, String cId) throws JSONException {
        String messageId = messageJson.getString("messageId");
        RMessage m = RealmTransactor.withRealm(realm).findByKey(RMessage.class, messageId);
        RMessage.mapJson(m, messageJson);
        m.setConversationId(cId);
    }

    /**
     * Writes the notification first. If it comes back DELETED, the method returns early, so the
     * actor, jot and message inside it are not mapped. An embedded message without conversationId
     * is stored with an empty conversation id.
     */
    public RNotification mapNotification(JSONObject notification) throws JSONException {
        String notificationId = notification.getString("id");

        RNotification n = RealmTransactor.withRealm(realm).findByKey(RNotification.class, notificationId);
        RNotification.mapJson(n, notification, realm);

        if(n.getSyncStatus() == DeletionStatus.DELETED) {
            return n;
        }

        final JSONObject actor = notification.optJSONObject("actor");
        if (actor != null) {
            mapUser(actor);
        }

        final JSONObject jot = notification.optJSONObject("jot");
        if (jot != null) {
            mapJot(jot);
        }

        final JSONObject message = notification.optJSONObject("message");
        if (message != null) {
            mapMessageWithConversation(message, notification.optString("conversationId", ""));
        }

        return n;
    }

    /**
     * With removeUnmentioned, the stored notifications of the group are marked DELETED rather than
     * removed, and entries in this payload are then mapped again. Entries flagged deleted, entries
     * with an UNKNOWN kind, and entries whose type is missing (JSONException) are skipped. Only
     * the JSON reads are inside the try, so an exception from mapNotification still reaches the
     * caller.
     */
    public RealmList<RNotification> syncNotifications(JSONArray notificationList, boolean removeUnmentioned, NotificationGroup group) throws JSONException {
        if(removeUnmentioned) {
            RealmQueries queries = RealmQueries.createForRealm(realm);
            RealmResults<RNotification> oldNotificationList = queries.findNotifications(group);

            for(RNotification n : oldNotificationList) {
                n.setSyncStatus(DeletionStatus.DELETED);
            }
        }

        RealmList<RNotification> realmNotificationList = new RealmList<>();

        for(int i = 0; i < notificationList.length(); i ++) {
            JSONObject notification = notificationList.getJSONObject(i);
            try {
                if (notification.optBoolean("deleted", false)) continue;
                String type = notification.getString("type");
                // The group's network string is written into the JSON before mapping so the
                // notification mapper sees which group it belongs to; with a null group nothing is
                // added.
                if (group != null) notification.put("typeGroup", group.getNetworkString());
                if (NotificationKind.Companion.fromNetworkString(type) == NotificationKind.UNKNOWN) continue;
            }
            catch(JSONException jsonException) {
                Log.e(logTag, "Unknown notification type string. Skipping sync of notification.");
                jsonException.printStackTrace();
                continue;
            }
            realmNotificationList.add(mapNotification(notification));
        }
        return realmNotificationList;
    }

    /**
     * The current user's record is not overwritten by the other-user mapper; it is still returned.
     */
    public RUser mapUser(JSONObject userJson) throws JSONException {
        String userId = userJson.getString("userId");
        RUser user = RealmTransactor.withRealm(realm).findByKey(RUser.class, userId);
        if(!UserDataManager.getInstance().isCurrentUser(user)) {
            RUser.mapOtherUserInfoJson(user, userJson);
        }
        return user;
    }
    /**
     * The persona row is looked up by the integer personaId.
     */
    public void mapPersona(JSONObject personaJson) throws JSONException {
        int personaId = personaJson.getInt("personaId");
        RPersona persona = RealmTransactor.withRealm(realm).findById(RPersona.class, personaId);
        RPersona.mapJson(persona, personaJson);
    }

    /**
     * A negative persona id is clamped to 0; for example -3 becomes 0. With removeUnmentioned,
     * that persona's visit link is removed from the stored introduction jots before the new array
     * is mapped for PERSONA_FOLIO, so the returned list holds only this payload's jots that are
     * not deleted.
     */
    public RealmList<RJot> syncPersonaJots(JSONArray personaJots, int pId, boolean removeUnmentioned) throws JSONException {
        if(pId < 0) pId = 0;
        if(removeUnmentioned) {
            RealmResults<RJot> introJots = RealmQueries.createForRealm(realm).findIntroductionJots(pId);
            for(RJot jot: introJots) {
                RJot.removeVisitPersona(jot, pId);
            }
        }
        return mapJotArray(personaJots, ScreenDestination.PERSONA_FOLIO);
    }

    /**
     * Each entry must be a JSONObject carrying personaId. Its stats go onto that persona's row
     * through RPersona.mapStatsJson, which also receives the Realm.
     */
    public void syncPersonaStats(JSONArray personaStatsList) throws JSONException {
        for(int i = 0; i < personaStatsList.length(); i ++) {
            JSONObject personaStats = (JSONObject) personaStatsList.get(i);
            int pId = personaStats.getInt("personaId");
            RPersona persona = RealmTransactor.withRealm(realm).findById(RPersona.class, pId);
            RPersona.mapStatsJson(realm, persona, personaStats);
        }
    }

    /**
     * Personas are replaced wholesale when removeUnmentioned is set.
     */
    public void syncPersonas(JSONArray personas, boolean removeUnmentioned) throws JSONException {
        if(removeUnmentioned) {
            realm.where(RPersona.class).findAll().deleteAllFromRealm();
        }
        for(int i = 0; i < personas.length(); i ++) {
            JSONObject personaJson = personas.getJSONObject(i);
            mapPersona(personaJson);
        }
    }

    /**
     * Maps each community, adds the top-community persona to it, and starts a requester-only
     * CommunityLoader fetch for it. A malformed entry is logged and skipped. The method returns
     * without waiting. The awaitAll callback runs once all fetches have settled and only logs, and
     * only in debug or verbose builds.
     */
    public void syncCommunitiesFirebase(JSONArray communities, int topCommunityPersonaId) {
        List<Promise<Void>> loaders = new ArrayList<>(communities.length());
        for(int i = 0; i < communities.length(); i ++) {
            try {
                JSONObject comm = communities.getJSONObject(i);
                RCommunity realmComm = mapCommunity(comm, false);
                realmComm.addTopCommunityPersona(topCommunityPersonaId);
                String communityId = realmComm.getCommunityId();
                CommunityLoader loader = new CommunityLoader(communityId);
                loaders.add(loader.setRequesterOnly(true).fetch());

            } catch (JSONException e) {
                Log.e(logTag, "Error parsing community info from firebase", e);
            }
        }
        final JSONArray finalCommunities = communities;
        Promise.awaitAll(loaders).whenDone((values, errors) -> {
            if (DebugFlags.isDebugBuild() || DebugFlags.isVerboseLogging()) {
                Log.e(logTag,"completed sync of " + finalCommunities.length() + " communities from Firebase");
            }
        });
    }

    /**
     * Facts are keyed by a unique id built from persona id and fact id through
     * RProfileFact.getUniqueId.
     */
    public RProfileFact mapProfileFact(JSONObject profileFactJson) throws JSONException {
        int personaId = profileFactJson.getInt("personaId");
        int factId = profileFactJson.getInt("factId");
        String uniqueId = RProfileFact.getUniqueId(personaId, factId);
        RProfileFact fact = RealmTransactor.withRealm(realm).findByKey(RProfileFact.class, uniqueId);
        RProfileFact.mapJson(fact, profileFactJson);
        return fact;
    }

    /**
     * Looks up the answer by user, persona and fact and creates a new object if none is found.
     * After mapping, persona, user, fact link and unique id are always set from the arguments, so
     * values from the JSON cannot override them.
     */
    public void mapProfileFactAnswer(JSONObject answerJson, String userId, int personaId) throws JSONException {
        int factId = answerJson.getInt("factId");
        String uniqueId = RProfileFactAnswer.getUniqueId(userId, personaId, factId);

        RealmQueries q = RealmQueries.createForRealm(realm);
        RProfileFactAnswer answer = q.findProfileFactAnswer(userId, personaId, factId);
        if(answer == null) {
            answer = realm.createObject(RProfileFactAnswer.class);
        }
        RProfileFactAnswer.mapJson(answer, answerJson);
        answer.setPersonaId(personaId);
        answer.setProfileFactUniqueId(RProfileFact.getUniqueId(personaId, factId));
        answer.setUserId(userId);
        answer.setUniqueId(uniqueId);
    }

    /**
     * Deletes every stored answer for this user and persona first, so answers missing from the
     * array disappear. Each remaining answer is then created again through mapProfileFactAnswer.
     */
    public void syncProfileFactAnswers(JSONArray answers, String userId, int personaId) throws JSONException {
        realm.where(RProfileFactAnswer.class)
                .equalTo("userId", userId)
                .equalTo("personaId", personaId)
                .findAll().deleteAllFromRealm();
        for(int i = 0; i < answers.length(); i ++) {
            JSONObject answerJson = answers.getJSONObject(i);
            mapProfileFactAnswer(answerJson, userId, personaId);
        }
    }

    /**
     * Only the requester-specific fields are written. Missing muted or followed become false, and
     * a missing lastVisitDate becomes RealmConstants.EPOCH.
     */
    public RCommunity mapCommunityRequesterInfo(JSONObject communityInfo, String communityId) throws JSONException {
        final RCommunity newCommunity = RealmTransactor.withRealm(realm).findByKey(RCommunity.class, communityId);

        newCommunity.setMutedByRequester(communityInfo.optBoolean("muted", false));
        newCommunity.setLastVisitByRequester(
                CommonHelpers.optDate(communityInfo, "lastVisitDate", RealmConstants.EPOCH));
        newCommunity.setRequesterIsMember(communityInfo.optBoolean("followed"));
        return newCommunity;
    }


    /**
     * A missing or unparseable lastCoreUpdateTimestamp stores new Date(0). The fetch date is
     * always set to now.
     */
    public RUser mapUserCoreUpdate(JSONObject userCore, String userId) throws JSONException {
        RUser user = RealmTransactor.withRealm(realm).findByKey(RUser.class, userId);
        Date lastUpdateDate = CommonHelpers.parseIsoDate(
                userCore.optString("lastCoreUpdateTimestamp"));

        user.setLastCoreUpdateDate(lastUpdateDate == null ? new Date(0) : lastUpdateDate);
        user.setLastCoreFetchDate(new Date());
        return user;
    }

    /**
     * Works like mapUserCoreUpdate but for the detail timestamps: a null parse stores new Date(0),
     * and the fetch date is set to now.
     */
    public RUser mapUserDetailUpdate(JSONObject userDetails, String userId) throws JSONException {
        RUser user = RealmTransactor.withRealm(realm).findByKey(RUser.class, userId);
        Date lastUpdateDate = CommonHelpers.parseIsoDate(
                userDetails.optString("lastDetailUpdateTimestamp"));
        user.setLastDetailUpdateDate(lastUpdateDate == null ? new Date(0) : lastUpdateDate);
        user.setLastDetailFetchDate(new Date());
        return user;
    }

    /**
     * Subtracts one without a floor and narrows to short, so a count of 0 becomes -1.
     */
    public RJot decrementJotComments(String jotId) {
        RJot jot = RealmTransactor.withRealm(realm).findByKey(RJot.class, jotId);
        jot.setNumComments((short)(jot.getNumComments() - 1));
        return jot;
    }

    /**
     * Only applies when userId is the current user. A missing or unparseable date is passed to
     * UserDataManager as whatever parseIsoDate returns.
     */
    public void syncMyCommunitiesUpdate(JSONObject data, String userId) throws JSONException {
        RUser folioUser = RealmTransactor.withRealm(realm).findByKey(RUser.class, userId);
        if(UserDataManager.getInstance().isCurrentUser(folioUser)) {
            UserDataManager.getInstance().setLastMyCommunitiesUpdate(CommonHelpers.parseIsoDate(
                    data.optString("myCommunitiesLastUpdate")));
        }
    }

    /**
     * A null userId is logged and returns null. An empty JSON object leaves the user's stored
     * fields as they are, but the user record is still looked up and returned.
     */
    public RUser syncUserPrivateContent(JSONObject privateContent, String userId) throws JSONException {
        if(userId == null) {
            String errorMessage = "null userId in sync private content from firebase";
            Log.e(logTag, errorMessage);
            return null;
        }

        RUser user = RealmTransactor.withRealm(realm).findByKey(RUser.class, userId);
        if(privateContent.length() != 0) {
            RUser.mapUserPrivateContentFirebase(user, privateContent);
        }
        return user;
    }

    /**
     * Same null and empty rules as syncUserPrivateContent. A non-empty payload is also applied to
     * UserDataManager.
     */
    public RUser syncUserPrivateFirebase(JSONObject privateFirebase, String userId) throws JSONException {
        if(userId == null) {
            String errorMessage = "null userId in sync private content from firebase";
            Log.e(logTag, errorMessage);
            return null;
        }

        RUser user = RealmTransactor.withRealm(realm).findByKey(RUser.class, userId);
        if(privateFirebase.length() != 0) {
            RUser.mapUserPrivateFirebase(realm, user, privateFirebase);
            UserDataManager.getInstance().applyUserJson(privateFirebase);
        }
        return user;
    }

    /**
     * Integer.MIN_VALUE is the sentinel for a missing counter, so an absent key leaves the stored
     * value alone. Present values are narrowed to short, which keeps only the low 16 bits; for
     * example 40000 is stored as -25536. The user is always marked CURRENT_USER, so this is meant
     * for the signed-in user's counters.
     */
    public RUser syncUserCounters(JSONObject counters, String userId) throws JSONException {
        if(userId == null) {
            String errorMessage = "null userId in sync private content from firebase";
            Log.e(logTag, errorMessage);
            return null;
        }

            RUser user = RealmTransactor.withRealm(realm).findByKey(RUser.class, userId);
            int numJotsCreated = counters.optInt("numJotsCreated", Integer.MIN_VALUE);
            if(numJotsCreated != Integer.MIN_VALUE) user.setNumJotsCreated((short)numJotsCreated);
            int numUniqueVisitors = counters.optInt("numUniqueVisitors", Integer.MIN_VALUE);
            if(numUniqueVisitors != Integer.MIN_VALUE) user.setNumUniqueVisitors((short)numUniqueVisitors);
            user.setFriendStatus(FriendStatus.CURRENT_USER);
            return user;
    }

    /**
     * An empty friends object returns the user without changes.
     */
    public RUser syncUserFriendStatus(JSONObject friends, String userId) throws JSONException {
        RUser user = RealmTransactor.withRealm(realm).findByKey(RUser.class, userId);

        if (friends.length() == 0) {
            return user;
        }

        RUser.mapUserPrivateFriendStatusFirebase(user, friends);
        return user;
    }

    /**
     * An empty core marks the user unknown and leaves its fetch date alone. Otherwise the core is
     * mapped, and for the current user it is also pushed into UserDataManager and saved. Only then
     * is lastCoreFetchDate set to now.
     */
    public RUser syncUserProfileCore(JSONObject core, String userId) throws JSONException {
        if(userId == null) {
            String error = "null userId in syncUserProfileCoreFirebase";
            Log.e(logTag, error);
            return null;
        }
        RUser user = RealmTransactor.withRealm(realm).findByKey(RUser.class, userId);

        if (core.length() == 0) {
            user.setUnknown(true);
        }
        else {
            RUser.mapUserProfileCoreFirebase(realm, user, core);

            if(UserDataManager.getInstance().isCurrentUser(user)) {
                UserDataManager.getInstance().applyUser(user).save();
            }
            user.setLastCoreFetchDate(new Date());
        }


        return user;
    }

    /**
     * Same flow as syncUserProfileCore but for the detail payload. For the current user it applies
     * stats to UserDataManager and sets lastDetailFetchDate.
     */
    public RUser syncUserProfileDetail(JSONObject details, String userId) throws JSONException {
        if(userId == null) {
            String error = "null userId in syncUserProfileDetailFirebase";
            Log.e(logTag, error);
            return null;
        }

        RUser user = RealmTransactor.withRealm(realm).findByKey(RUser.class, userId);

        if (details.length() == 0) {
            user.setUnknown(true);
        }
        else {
            RUser.mapUserProfileDetailsFirebase(realm, user, details);

            if(UserDataManager.getInstance().isCurrentUser(user)) {
                UserDataManager.getInstance().applyUserStats(user).save();
            }

            user.setLastDetailFetchDate(new Date());
        }


        return user;
    }

    public RJot setJotVisitDetail(String jotId, Date lastVisitDate) {
        RJot j = RealmTransactor.withRealm(realm).findByKey(RJot.class, jotId);
        j.setLastVisitJotDetailByRequester(lastVisitDate);
        return j;
    }

    /**
     * Refuses to run for a null userId or for the current user, logging and returning null in both
     * cases. An empty stats object returns the user unchanged.
     */
    public RUser syncUserPersonaStats(JSONObject stats, String userId) throws JSONException {
        if(userId == null) {
            String error = "null userId in syncUserProfilePersonaStatsFirebase";
            Log.e(logTag, error);
            return null;
        }

        if(UserDataManager.getInstance().isCurrentUserId(userId)) {
            String error = "unexpected syncUserProfilePersonaStatsFirebase called on self";
            Log.e(logTag, error);
            return null;
        }

        RUser user = RealmTransactor.withRealm(realm).findByKey(RUser.class, userId);
        if (stats.length() != 0) {
            RUser.mapUserProfilePersonaStatsFirebase(realm, user, stats);
        }

        return user;
    }

    /**
     * The achievement row is looked up by the integer achievementId.
     */
    public void mapAchievement(JSONObject achievement) throws JSONException {
        int achievementId = achievement.getInt("achievementId");
        RAchievement realmAchievement = RealmTransactor.withRealm(realm).findById(RAchievement.class, achievementId);
        RAchievement.mapJson(realmAchievement, achievement);
    }

    /**
     * Core fields are mapped only when the last core fetch is absent or more than one minute old.
     * For example, a fetch 30 s ago is skipped and one 90 s ago is re-mapped. When it maps, the
     * fetch date becomes now and the core update date becomes one second earlier. The friend
     * status is written only when me is non-null, myId is the current user and the mapped user is
     * someone else. A FRIEND status also records myId in the user's friend-of list. It returns the
     * userId.
     */
    public String mapUserCore(JSONObject user, FriendStatus me, String myId) throws JSONException {
        String userId = user.getString("userId");
        RUser friend = RealmTransactor.withRealm(realm).findByKey(RUser.class, userId);

        Date currentTime = new Date();
        Date lastFetchDatePlusOneSecond = new Date(currentTime.getTime() - 1000);
        final long oneMinuteInMs = 60 * 1000;

        if (friend.getLastCoreFetchDate() == null
                || currentTime.getTime() - friend.getLastCoreFetchDate().getTime() > oneMinuteInMs) {
            friend.setLastCoreFetchDate(currentTime);
            friend.setLastCoreUpdateDate(lastFetchDatePlusOneSecond);
            RUser.mapUserProfileCoreFirebase(realm, friend, user);
        }

        if (me != null &&
                UserDataManager.getInstance().isCurrentUserId(myId) &&
                !UserDataManager.getInstance().isCurrentUser(friend)) {
            friend.setFriendStatus(me);
        }

        if (me == FriendStatus.FRIEND) {
            friend.addFriendOfId(myId);
        }

        return userId;
    }

    public void syncAchievementRarity(JSONArray achievements) throws JSONException {
        for (int i = 0; i < achievements.length(); ++i) {
            JSONObject achievementProgress = achievements.getJSONObject(i);
            int id = achievementProgress.getInt("id");
            // -1 is the sentinel for a missing rarity; entries without it are skipped. The value
            // is scaled by 100, so 0.25 is stored as 25.0, and it is written only when a progress
            // row with that id exists.
            double percentage = achievementProgress.optDouble("rarity", -1);
            if (percentage != -1) {
                RAchievementProgress progress = RealmTransactor.withRealm(realm).findById(RAchievementProgress.class, id);

                if (progress != null) {
                    progress.setRarityPercentage(percentage * 100);
                }
            }
        }
    }

    /**
     * Returns the ids in the same order as the input array. Passing a null me leaves every user's
     * friend status alone.
     */
    public String[] mapUserCoreArray(JSONArray userJson, FriendStatus me, String myId) throws JSONException {
        String usersIds[] = new String[userJson.length()];
        for(int i = 0; i < userJson.length(); i ++) {
            usersIds[i] = mapUserCore(userJson.getJSONObject(i), me, myId);
        }
        return usersIds;
    }

    /**
     * Achievements are replaced wholesale when removeUnmentioned is set. Elements that are not
     * objects are skipped.
     */
    public void syncAchievements(JSONArray achievements, boolean removeUnmentioned) throws JSONException {
        if(removeUnmentioned) {
            realm.where(RAchievement.class).findAll().deleteAllFromRealm();
        }
        for(int i = 0; i < achievements.length(); i ++) {
            JSONObject achievement = achievements.optJSONObject(i);
            if(achievement != null) {
                mapAchievement(achievement);
            }
        }
    }

    /**
     * A negative persona id is clamped to 0. With removeUnmentioned, the wall persona links are
     * stripped from this user's stored jots for that persona before the new array is mapped for
     * PROFILE_WALL.
     */
    public RealmList<RJot> syncWallJots(JSONArray wallJots, int pId, String wallUserId ,boolean removeUnmentioned) throws JSONException {
        if(pId < 0) pId = 0;

        if(removeUnmentioned) {
            final RealmResults<RJot> userJots =
                    RealmQueries.createForRealm(realm).findJotsForUser(pId, wallUserId);
            for(RJot jot : userJots) {
                RJot.removeWallPersonas(jot);
            }
        }
        return mapJotArray(wallJots, ScreenDestination.PROFILE_WALL);
    }

    /**
     * Same role as syncJotCommentPoster for RComment, but it copies the name and image id
     * directly. It does nothing when the user isn't stored.
     */
    static Void syncCommentPoster(String userId, RComment c, Realm transactionRealm) {
        RUser user = RealmQueries.createForRealm(transactionRealm).findObjectByKey(RUser.class, userId);
        if (user != null) {
            c.setPosterFullname(user.getFullName());
            c.setPosterProfileImageId(user.getProfileImageId());
        }
        return null;
    }

    /**
     * Sets the parent id before the Firebase mapper runs. A DELETED comment returns before the
     * private fetch and the poster lookup. Poster info is filled in only when the comment has no
     * poster image id, either at once from the stored user or after a basic user fetch succeeds.
     */
    public RComment mapComment(JSONObject comment, String parentId) throws JSONException {

        // Parse the JSON into a comment
        String commentId = comment.getString("id");
        RComment c = RealmTransactor.withRealm(realm).findByKey(RComment.class, commentId);
        c.setParentId(parentId);
        RComment.mapJsonFirebase(c, comment);
        if (c.getSyncStatus() == DeletionStatus.DELETED) {
            return c;
        }

        new CommentPrivateFetcher<RComment>(commentId, RComment.class).fetch();

        if (c.getPosterProfileImageId() == null || c.getPosterProfileImageId().isEmpty()) {
            String userId =  c.getPosterId();
            RUser posterUser = RealmTransactor
                .withRealm(realm)
                .findByKey(RUser.class, userId);
            if (posterUser.requiresSync(false)) {    // Fetch basic user info if we don't have it yet.
                // Only create an async task if we need to get the user details
                new UserInfoTask(userId)
                    .setFullData(false)
                    .fetch()
                    .onSuccess(obj -> {
                        // Copy the loaded poster's info onto the comment.
                        RealmTransactor t = RealmTransactor.create();
                        try {
                            // Inside the new transaction the comment is looked up again by id in
                            // that transaction's Realm, not taken from the captured object.
                            t.executeTransaction(r -> syncCommentPoster(userId,
                                    RealmTransactor.withRealm(r).findByKey(RComment.class, commentId), r));
                        } catch (TaskException e) {
                            e.printStackTrace();
                        }
                    });
            } else {
                c.setPosterFullname(posterUser.getFullName());
                c.setPosterProfileImageId(posterUser.getProfileImageId());
            }
        }

        return c;
    }
    /**
     * Resets the sync status to NONE and overwrites the core fields, using defaults for missing
     * keys: an empty name, persona CSV "0", and 0 for numMembers. If both languageCode and
     * language are present, language wins because it is applied second. The light-sync time is
     * stamped only when updatedTimeStampSync is true; the parameter is a boxed Boolean, so null
     * would throw when unboxed.
     */
    public RCommunity mapCommunity(JSONObject community, Boolean updatedTimeStampSync) throws JSONException {
        final String communityId = community.getString("id");
        final RCommunity newCommunity = RealmTransactor.withRealm(realm).findByKey(RCommunity.class, communityId);
        newCommunity.setSyncStatus(DeletionStatus.NONE);
        newCommunity.setName(community.optString("name", ""));
        newCommunity.setDescription(community.optString("description"));
        newCommunity.setPersonasCSV(community.optString("personaIds", "0"));
        newCommunity.setCoverImageId(community.optString("imageId", ""));
        if (community.has("languageCode")) {
            newCommunity.setLanguageValue(community.optString("languageCode", ""));
        }
        if (community.has("language")) {
            newCommunity.setLanguageValue(community.optString("language", ""));
        }
        RCommunity.mapLocationJson(newCommunity, community.optJSONObject("location"));
        newCommunity.setLeadersCSV(community.optString("leaderIds", ""));
        String currentUserId = UserDataManager.getInstance().getUserId();
        // The leader flag is reset first; this loop only sets it to true.
        newCommunity.setRequesterIsLeader(false);
        for (String leaderId : newCommunity.getLeaders()) {
            if (leaderId.equals(currentUserId)) {
                newCommunity.setRequesterIsLeader(true);
            }
        }
        newCommunity.setCreatorFirstName(community.optString("creatorFirstName", ""));
        newCommunity.setCreatorLastName(community.optString("creatorLastName", ""));
        final Date epoch = RealmConstants.EPOCH;
        newCommunity.setCreatedDate(CommonHelpers.optDate(community, "createdDate", epoch));
        newCommunity.setAnnouncementOnly(community.optBoolean("isAnnouncementOnly"));
        newCommunity.setLeaderOnlyInvite(community.optBoolean("isLeaderOnlyInvite"));
        newCommunity.setInvitationOnly(community.optBoolean("isInvitationOnly"));
        newCommunity.setIsAdult(community.optBoolean("isAdult"));
        newCommunity.setIsMature(community.optBoolean("isMature"));
        newCommunity.setNumMembers(community.optLong("numMembers", 0));
        newCommunity.setNumJots(community.optLong("numJots"));
        newCommunity.setRank(community.optLong("rank"));

        // Timestamps are only updated when present in the payload
        if (community.has("lastCommentAddedDate")) {
            newCommunity.setLastChatAddedDate(CommonHelpers.optDate(community, "lastCommentAddedDate", epoch));
        }

        if (community.has("lastJotAddedDate")) {
            newCommunity.setLastJotAddedDate(CommonHelpers.optDate(community, "lastJotAddedDate", epoch));
        }

        if (community.has("lastJotModifiedDate")) {
            newCommunity.setLastJotCommentedDate(CommonHelpers.optDate(community, "lastJotModifiedDate", epoch));
        }

        if (community.has("lastMemberAddedDate")) {
            newCommunity.setLastMemberAddedDate(CommonHelpers.optDate(community, "lastMemberAddedDate", epoch));
        }

        // Called after all four activity timestamps are set, so the unread state reflects this
        // payload.
        newCommunity.updateHasUnreadContent();

        if (updatedTimeStampSync) {
            newCommunity.setLastLightSync(new Date());
        }

        return newCommunity;
    }

    /**
     * Returns one slot per input element; a slot whose entry failed to parse stays null. Unless
     * skipCommunityLoader is true, a requester-only CommunityLoader is started for each mapped
     * community. The method returns the ids without waiting for those loads.
     */
    public String[] syncCommunityInfos(JSONArray communities, Boolean skipCommunityLoader) {
        String communityIds[] = new String[communities.length()];

        List<Promise<Void>> loaders = new ArrayList<>(communities.length());

        for(int i = 0; i < communities.length(); i ++) {
            try {
                JSONObject comm = communities.getJSONObject(i);
                RCommunity realmComm = mapCommunity(comm, false);
                String communityId = realmComm.getCommunityId();
                communityIds[i] = communityId;

                if (!skipCommunityLoader) {
                    CommunityLoader loader = new CommunityLoader(communityId);
                    loaders.add(loader.setRequesterOnly(true).fetch());
                }
            } catch (JSONException e) {
                Log.e(logTag, "Error parsing community info from firebase", e);
            }
        }

        Promise.awaitAll(loaders).whenDone(((strings, throwable) -> {
            if (DebugFlags.isDebugBuild() || DebugFlags.isVerboseLogging()) {
                Log.e(logTag,"completed sync of " + communityIds.length + " communities from Firebase");
            }
        }));

        if (DebugFlags.isDebugBuild() || DebugFlags.isVerboseLogging()) {
            Log.e(logTag,"exiting syncCommunityInfosFirebase method with id list -- requester specific info in progress");
        }

        return communityIds;
    }

    /**
     * With removeUnmentioned, each stored jot that findJotsByUser returns for this community has
     * its fetched data removed and then its community persona links removed, before the new array
     * is mapped for COMMUNITY_FOLIO.
     */
    public RealmList<RJot> syncCommunityFolioJots(JSONArray folioJots, String communityId, boolean removeUnmentioned, boolean returnLatest) throws JSONException {
        if(removeUnmentioned) {
            RealmQueries q = RealmQueries.createForRealm(realm);
            RealmResults<RJot> targetJots = q.findJotsByUser(communityId, true);

            for(RJot j: targetJots) {
                RJot.removeFetchedData(j);
            }

            for(RJot j: targetJots) {
                RJot.removeCommunityPersonas(j);
            }
        }

        return mapJotArray(folioJots, ScreenDestination.COMMUNITY_FOLIO);
    }

    /**
     * members maps each userId to its follow date as a long. The member row key is the community
     * id followed directly by the user id; for example "c1" and "u2" give "c1u2". An empty object
     * has null names and writes nothing.
     */
    public void syncCommunityMembers(String communityId, JSONObject members, long lastMemberAdded) throws JSONException {
        final JSONArray names = members.names();
        if(names != null){
            for(int i = 0; i < names.length(); i ++) {
                final String userId = names.getString(i);
                final long followDate = members.getLong(userId);
                final RCommunityMember newCommunityMember =
                        RealmTransactor.withRealm(realm).findByKey(RCommunityMember.class, communityId + userId);
                RCommunityMember.mapJson(realm, newCommunityMember, communityId, userId, followDate, lastMemberAdded);
            }
        }
    }

    /**
     * A missing communityAffinityLinkInfo array clears the top-members CSV. Entries without a user
     * object are skipped. For a user that needs a sync, the payload's profile image id is stored
     * at once and a basic fetch is started. The top-member ids keep the order of the array.
     */
    public RCommunity mapCommunityTopMembers(JSONObject affinities, String communityId) throws JSONException {
        RCommunity community = RealmTransactor.withRealm(realm).findByKey(RCommunity.class, communityId);

        final JSONArray families = affinities.optJSONArray("communityAffinityLinkInfo");
        if(families == null) {
            community.setTopMembersCSV("");
            return community;
        }

        final ArrayList<String> topMembersList = new ArrayList<>(families.length());
        for(int i = 0; i < families.length(); i ++) {
            final JSONObject affinityObject = families.getJSONObject(i);
            final JSONObject user = affinityObject.optJSONObject("user");

            if (user != null) {
                final String uid = user.getString("userId");
                final String profileImageId = user.optString("profileImageId");
                RUser topMember = RealmTransactor.withRealm(realm).findByKey(RUser.class, uid);

                if (topMember.requiresSync(false)) {
                    // If we have trouble finding the user, re-fetch the user
                    topMember.setProfileImageId(profileImageId);
                    new UserInfoTask(uid)
                        .setFullData(false)
                        .fetch();
                }
                topMembersList.add(uid);
            }
        }

        community.setTopMembers(topMembersList);

        return community;
    }

    /**
     * Maps jots without a screen destination; deleted jots are still left out of the returned
     * list.
     */
    public RealmList<RJot> mapJotsDefault(JSONArray jotList) throws JSONException {
        return mapJotArray(jotList, null);
    }

    /**
     * descriptionMap maps each key straight to its description string, stored under that key. With
     * clearRealm, every stored description is deleted first.
     */
    public void syncCompatibilityDescriptions(JSONObject descriptionMap, boolean clearRealm) throws JSONException {
        if(clearRealm) {
            RealmQueries queries = RealmQueries.createForRealm(realm);
            RealmResults<RCompatibilityDescription> oldDescriptions = queries.findAllOf(RCompatibilityDescription.class);
            for (RCompatibilityDescription old : oldDescriptions) {
                old.deleteFromRealm();
            }
        }

        final Iterator<String> keys = descriptionMap.keys();
        while(keys.hasNext()) {
            final String key = keys.next();
            final String description = descriptionMap.getString(key);
            RCompatibilityDescription rDescription = RealmTransactor.withRealm(realm).findByKey(RCompatibilityDescription.class, key);
            rDescription.setDescription(description);
        }
    }

    /**
     * The user id comes from the nested user object when present, otherwise from a top-level
     * userId. If neither exists, optString gives an empty key.
     */
    public RConnectionSuggestion mapConnectionSuggestion(JSONObject suggestion) throws JSONException {
        final JSONObject user = suggestion.optJSONObject("user");
        final String userId = user != null ? user.getString("userId") : suggestion.optString("userId");
        RConnectionSuggestion suggestionR = RealmTransactor.withRealm(realm).findByKey(RConnectionSuggestion.class, userId);
        RConnectionSuggestion.mapJson(suggestionR, suggestion);
        return suggestionR;
    }

    /**
     * With includePreviousConnections, stored suggestions are marked DELETED before mapping. Each
     * suggestion starts a basic user fetch and maps its best jots. The try wraps the whole loop,
     * so a JSONException stops all later entries and leaves their id slots null.
     */
    public String[] syncConnectionSuggestions(JSONArray potentials, boolean includePreviousConnections) {
        if(includePreviousConnections) {
            RealmQueries queries = RealmQueries.createForRealm(realm);
            RealmResults<RConnectionSuggestion> oldPotentials = queries.findConnectionSuggestions();
            for (RConnectionSuggestion oldPotential : oldPotentials) {
                oldPotential.setSyncStatus(DeletionStatus.DELETED);
            }
        }

        String suggestionUserIds[] = new String[potentials.length()];
        try {
            for(int i = 0; i < potentials.length(); i ++) {
                JSONObject suggestion = potentials.getJSONObject(i);
                RConnectionSuggestion suggestionR = mapConnectionSuggestion(suggestion);
                new UserInfoTask(suggestionR.getUserId())
                    .setFullData(false)
                    .fetch();
                JSONArray bestJots = suggestion.optJSONArray("bestJots");
                if (bestJots != null && bestJots.length() > 0) {
                    mapBestJots(bestJots);
                }

                // rank suggestions by their position in the response
                suggestionR.setMyAffinityRank(-i);

                suggestionUserIds[i] = suggestionR.getUserId();
            }
        } catch (JSONException e) {
            Log.e(logTag, "Error syncing potentials", e);
        }
        return suggestionUserIds;
    }

    /**
     * Mapping can mark the conversation DELETED; in that case every stored message of the
     * conversation is marked DELETED as well.
     */
    public RConversation mapConversation(JSONObject conversation) throws JSONException {
        String conversationId = conversation.getString("conversationId");
        RConversation c = RealmTransactor.withRealm(realm).findByKey(RConversation.class, conversationId);
        RConversation.mapJson(c, conversation, realm);

        if (c.getSyncStatus() == DeletionStatus.DELETED) {
            // Mark the messages of a deleted conversation as deleted too.
            RealmQueries queries = RealmQueries.createForRealm(realm);
            RealmResults<RMessage> messages = queries.findMessagesDescending(conversationId);
            for(RMessage m : messages) {
                m.setSyncStatus(DeletionStatus.DELETED);
            }
        }

        return c;
    }

    /**
     * With removeUnmentioned, every conversation found by searchConversations(null) is marked
     * DELETED before mapping. Only conversations that are not deleted after mapping are returned.
     * A malformed entry is logged and skipped, not rethrown.
     */
    public ArrayList<String> syncConversations(JSONArray conversationList, boolean removeUnmentioned) throws JSONException {
        if(removeUnmentioned) {
            RealmQueries queries = RealmQueries.createForRealm(realm);
            RealmResults<RConversation> oldConversations = queries.searchConversations(null);
            for(RConversation c : oldConversations) {
                c.setSyncStatus(DeletionStatus.DELETED);
            }
        }

        ArrayList<String> conversationIds = new ArrayList<>(conversationList.length());
        for(int i = 0; i < conversationList.length(); i ++) {
            try {
                JSONObject conversation = conversationList.getJSONObject(i);
                // create builds a second instance over the same Realm, so the writes land in the
                // same place as this object's.
                RConversation c = create(realm).mapConversation(conversation);
                if (c.getSyncStatus() != DeletionStatus.DELETED) {
                    conversationIds.add(c.getConversationId());
                }
            }
            catch(JSONException e) {
                Log.e(logTag, "Error syncing conversation", e);
            }
        }

        return conversationIds;
    }

    /**
     * The expression row is looked up by the integer expressionId.
     */
    public void mapExpression(JSONObject expression) throws JSONException {
        int expressionId = expression.getInt("expressionId");
        RExpression e = RealmTransactor.withRealm(realm).findById(RExpression.class, expressionId);
        RExpression.mapJson(e, expression);
    }

    /**
     * Expressions are replaced wholesale when removeUnmentioned is set. Elements that are not
     * objects are skipped.
     */
    public void syncExpressions(JSONArray expressions, boolean removeUnmentioned) throws JSONException {
        if(removeUnmentioned) {
            realm.where(RExpression.class).findAll().deleteAllFromRealm();
        }
        for(int i = 0; i < expressions.length(); i ++) {
            JSONObject expression = expressions.optJSONObject(i);
            if(expression != null) {
                mapExpression(expression);
            }
        }
    }

    /**
     * A negative persona id is clamped to 0. With removeUnmentioned, the folio persona links are
     * stripped from the stored jots under that parent before the new array is mapped for FOLIO.
     */
    public RealmList<RJot> syncFolioJots(JSONArray folioJots, int pId, boolean removeUnmentioned) throws JSONException {
        if(pId < 0) pId = 0;

        if(removeUnmentioned) {
            RealmQueries q = RealmQueries.createForRealm(realm);
            RealmResults<RJot> jots = q.findJotsByParent(pId);
            for(RJot j: jots) {
                RJot.removeFolioPersonas(j);
            }
        }

        return mapJotArray(folioJots, ScreenDestination.FOLIO);
    }
}
