/*
 * Builds and runs Realm queries for the app's models (users, jots, personas, profile facts,
 * expressions, messages, community members, notifications, communities, conversations, gifts,
 * comments, connection suggestions and achievements) against the one Realm held in the realm
 * field. Instances come only from static factories, which take either the session's Realm from
 * SessionManager or a Realm the caller passes in; every query method then reads through that
 * shared field. Many methods start from a ModelQuery with a condition excluding the DELETED sync
 * status. They add filters chosen from their arguments or from UserDataManager settings (signed-in
 * user id, gender, adult and mature permissions), then sort and return RealmResults. A few copy
 * the hits into a RealmList or detached list so callers can edit them, and generic helpers look up
 * any model by the primary-key field named in the Realm schema.
 */
package com.hello.hello.service.realm;

import android.text.TextUtils;

import com.hello.hello.enums.ActivityItemType;
import com.hello.hello.enums.DeletionStatus;
import com.hello.hello.enums.FriendStatus;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.GiftCategory;
import com.hello.hello.enums.IntroductionState;
import com.hello.hello.enums.JotOrigin;
import com.hello.hello.enums.NotificationGroup;
import com.hello.hello.models.realm.RAchievement;
import com.hello.hello.models.realm.RComment;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RCommunityMember;
import com.hello.hello.models.realm.RConnectionSuggestion;
import com.hello.hello.models.realm.RConversation;
import com.hello.hello.models.realm.RExpression;
import com.hello.hello.models.realm.RGift;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RJotComment;
import com.hello.hello.models.realm.RMessage;
import com.hello.hello.models.realm.RNotification;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.models.realm.RProfileFact;
import com.hello.hello.models.realm.RProfileFactAnswer;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.SessionManager;
import com.hello.hello.service.UserDataManager;

import app.realm.query.ModelQuery;
import app.realm.query.SortedQuery;
import app.realm.constants.RealmConstants;
import app.realm.fields.AchievementFields;
import app.realm.fields.CommentFields;
import app.realm.fields.CommunityFields;
import app.realm.fields.CommunityMemberFields;
import app.realm.fields.ConnectionSuggestionFields;
import app.realm.fields.ConversationFields;
import app.realm.fields.ExpressionFields;
import app.realm.fields.GiftFields;
import app.realm.fields.JotCommentFields;
import app.realm.fields.JotFields;
import app.realm.fields.MessageFields;
import app.realm.fields.NotificationFields;
import app.realm.fields.PersonaFields;
import app.realm.fields.ProfileFactAnswerFields;
import app.realm.fields.ProfileFactFields;
import app.realm.fields.UserFields;
import realm.query.fields.QueryField;
import realm.query.fields.StringKeyPathField;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This is an util class dedicated to perform queries on the {@link Realm} class.
 * <p>
 * General queries should be added here, if queries are very complicate to build, it is recommended
 * to reference the private methods you are using to built them.
 */
public final class RealmQueries {

    //region - Properties

    public Realm realm;

    //endregion - Properties

    //region - Initialisation

    /*
     * Prevent initialisation of this class
     */
    private RealmQueries(Realm realm) {
        // Only the static factories call this, so every instance reads through whichever Realm it
        // was handed; the field is public and not final, so code that reassigns it changes the
        // Realm used by all later calls on that instance.
        this.realm = realm;
    }

    /**
     * Creates a new instance of this query class to search on the current thread's {@link Realm}
     * instance.
     *
     * @return a {@code RealmQueries}.
     */
    public static RealmQueries createForCurrentRealm() {
        // SessionManager is asked for its Realm at call time, so each call to this factory or to
        // any of its aliases binds to whatever Realm the session holds at that moment.
        return new RealmQueries(SessionManager.getInstance().getRealm());
    }

    /**
     * Creates a new instance of this query class to search on a particular {@link Realm}
     * instance.
     *
     * @param realm the realm.
     * @return a {@code RealmQueries}.
     */
    public static RealmQueries createForRealm(Realm realm) {
        // No Realm is opened or closed here; the passed instance is used as is and its lifetime
        // stays with the caller.
        return new RealmQueries(realm);
    }

    /** The names callers use for {@link #createForCurrentRealm()}. */
    public static RealmQueries withMainRealm() {
        return createForCurrentRealm();
    }

    /**
     * Each call builds a new instance through createForCurrentRealm; nothing is cached between
     * calls.
     */
    public static RealmQueries getInstance() {
        return createForCurrentRealm();
    }

    /**
     * Same behaviour as getInstance and withMainRealm: a fresh instance bound to the session's
     * Realm.
     */
    public static RealmQueries getDefault() {
        return createForCurrentRealm();
    }

    /** The names callers use for {@link #createForRealm(Realm)}. */
    public static RealmQueries forRealm(Realm realm) {
        return createForRealm(realm);
    }

    /**
     * Same as forRealm: a fresh instance bound to the Realm passed in.
     */
    public static RealmQueries withRealm(Realm realm) {
        return createForRealm(realm);
    }

    //endregion - Initialisation

    //region - RUser

    /**
     * Finds a user by user id.
     *
     * @param userId the user id
     * @return the user if found, otherwise null.
     */
    public RUser findUserByKey(String userId) {
        // Goes through the generic key lookup, so the match is on RUser's schema primary key and a
        // null id is handled as buildKeyQuery handles it.
        return this.findObjectByKey(RUser.class, userId);
    }


    /**
     * Builds the query for the friends of the current user, optionally filtered by name and personas.
     *
     * @param personaName  the name to filter
     * @param personaIds the list of persona id that a user needs to own
     * @return the sorted query.
     */
    private SortedQuery<RUser> buildUserSearchQuery(String personaName, List<Integer> personaIds) {
        // Every search starts from these two conditions, not deleted and FRIEND status by id; the
        // name and persona conditions below are appended to this same query object.
        ModelQuery<RUser> query = ModelQuery.create(RUser.class, this.realm)
                .notEqualValue(UserFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .equalToValue(UserFields.friendStatusValue, FriendStatus.FRIEND.getId());
        // Add search by name
        if (!TextUtils.isEmpty(personaName)) {
            // TextUtils.isEmpty treats null and an empty string alike, so findAllUsers, which
            // passes null, gets every non-deleted friend.
            query.equalToWithCase(UserFields.fullName, personaName, Case.INSENSITIVE);
        }

        // The persona filter is skipped when the list is null, empty or starts with 0; a leading 0
        // turns it off even if other ids follow, e.g. [0, 5] adds no persona condition, while [5,
        // 0] adds one for 5 and one for 0.
        if (personaIds != null && personaIds.size() > 0 && personaIds.get(0) != 0) {
            // Each persona id is matched with a , before the integer and after.
            for (Integer id : personaIds) {
                // For ids [3, 12] this appends two conditions with the values ",3," and ",12,"; a
                // null element in the list throws NullPointerException on toString.
                query.equalTo(UserFields.personaIdsCSV, "," + id.toString() + ",");
            }
        }

        // Sorting by userId after fullName gives users with the same name a fixed order between
        // runs of the same query.
        return query.sortByTwo(UserFields.fullName, Sort.ASCENDING, UserFields.userId, Sort.ASCENDING);
    }

    /**
     * Same shape as buildUserSearchQuery but without the friend-status condition; the id is
     * wrapped in commas before matching friendOfIds, e.g. "u7" becomes ",u7,", and by Java string
     * concatenation a null id becomes ",null,".
     */
    private SortedQuery<RUser> buildUserLinkQuery(String userId, String personaName) {
        ModelQuery<RUser> query = ModelQuery.create(RUser.class, this.realm)
                .notEqualValue(UserFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .equalTo(UserFields.friendOfIds, "," + userId + ",");

        // Add search by name
        if (!TextUtils.isEmpty(personaName)) {
            query.equalToWithCase(UserFields.fullName, personaName, Case.INSENSITIVE);
        }

        return query.sortByTwo(UserFields.fullName, Sort.ASCENDING, UserFields.userId, Sort.ASCENDING);
    }

    /**
     * Copies the hits into a new unmanaged RealmList so callers can add to it and reorder it,
     * which RealmResults do not allow; the list holds the same objects as the results but no
     * longer follows later changes to the query.
     */
    public static <T extends RealmModel> RealmList<T> toRealmList(RealmResults<T> list) {
        RealmList<T> rList = new RealmList<>();
        rList.addAll(list);
        return rList;
    }

    //endregion - RUser

    //region - RUser - Internal Methods

    /**
     * Methods to find an list {@code RUser}.
     * <p>
     * The list is ordered by full name ,then by their unique id.
     */

    //region - RUser - Internal Methods - Public Methods

    public RealmList<RUser> findUserListByName(String searchString) {
        // The RealmList form exists so callers such as findFriendsSortedByLevel can append the
        // current user and sort in place.
        return toRealmList(findUsers(searchString));
    }

    public RealmResults<RUser> findAllUsers() {
        // Passing null skips the name filter, returning every non-deleted friend sorted by name
        // and then id.
        return findUsers(null);
    }

    public RealmResults<RUser> findUsers(String searchString) {
        // No persona filter is applied; findUsersByPersonas adds one.
        return buildUserSearchQuery(searchString, null).findAll();
    }

    public RealmResults<RUser> findUsersByPersonas(String searchString, List<Integer> personaIds) {
        // The persona list follows buildUserSearchQuery's rules, so a list whose first id is 0
        // behaves like no list at all.
        return buildUserSearchQuery(searchString, personaIds).findAll();
    }

    public RealmResults<RUser> findUsersByLinkAndName(String userId, String searchString) {
        // Unlike findUsers, no FRIEND status is required; the friendOfIds match is the only
        // relationship condition.
        return buildUserLinkQuery(userId, searchString).findAll();
    }

    public RealmList<RUser> findUserListByLink(String userId, String searchString) {
        return toRealmList(findUsersByLinkAndName(userId, searchString));
    }

    //endregion - RUser - Internal Methods - Public Methods

    //region - RUser - Internal Methods - Special Cases

    public RealmResults<RUser> findUsersByLink(String userId) {
        // A null name means no name filter, so every non-deleted user linked to userId is
        // returned.
        return findUsersByLinkAndName(userId, null);
    }

    public RealmResults<RUser> findIncomingFriends() {
        // Pending requests the current user has not ignored, with the most recent
        // friendRequestDate first.
        return ModelQuery.create(RUser.class, realm)
                .notEqualValue(UserFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .equalToValue(UserFields.friendStatusValue, FriendStatus.INCOMING.getId())
                .equalToValue(UserFields.requestIgnored, false)
                .sortBy(UserFields.friendRequestDate, Sort.DESCENDING)
                .findAll();
    }

    public RealmResults<RUser> findVerifiedFriends() {
        // Requires fromSearch true together with FRIEND status; no sort is applied here.
        return ModelQuery.create(RUser.class, realm)
                .notEqualValue(UserFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .equalToValue(UserFields.fromSearch, true)
                .equalToValue(UserFields.friendStatusValue, FriendStatus.FRIEND.getId())
                .findAll();
    }

    public RealmResults<RUser> findVerifiedNonFriends() {
        // Same as findVerifiedFriends but for NOT_FRIEND, and the signed-in user's own record is
        // left out by id, so that user is never returned by this query.
        return ModelQuery.create(RUser.class, realm)
                .notEqualValue(UserFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .equalToValue(UserFields.fromSearch, true)
                .equalToValue(UserFields.friendStatusValue, FriendStatus.NOT_FRIEND.getId())
                .notEqualValue(UserFields.userId, UserDataManager.getInstance().getUserId())
                .findAll();
    }

    //endregion - RUser - Internal Methods - Special Cases

    //endregion - RUser - Internal Methods

    //region - RUser - Public Methods - Special Cases

    public RUser findCurrentUser() {
        // Looks up the id UserDataManager reports, so the result is null when no RUser with that
        // key is stored.
        return this.findUserByKey(UserDataManager.getInstance().getUserId());
    }


    //endregion - RUser - Public Methods - Special Cases

    //region - RUser - Sorting

    public RealmList<RUser> findFriendsSortedByLevel() {
        // Starts from all non-deleted friends, with no name filter, as an editable list.
        RealmList<RUser> users = findUserListByName(null);
        RUser currentUser = findCurrentUser();

        // The current user is appended only if found and not already present, so it appears at
        // most once even though the friend query itself does not exclude it.
        if (currentUser != null && !users.contains(currentUser)) {
            users.add(currentUser);
        }

        // Sorts in place by level, highest first: for levels 3 (lhs) and 7 (rhs) the comparator
        // gives 7 - 3 = 4, which is positive, so the level-7 user comes first.
        Collections.sort(users, (lhs, rhs) -> rhs.getLevel() - lhs.getLevel());

        return users;
    }

    public RealmList<RUser> findUsersSortedByLevel(String userId) {
        // Same as findFriendsSortedByLevel but for users linked to userId, and the user with that
        // id, not the signed-in user, is the one appended before sorting.
        RealmList<RUser> users = findUserListByLink(userId, null);
        RUser currentUser = findUserByKey(userId);

        if (currentUser != null && !users.contains(currentUser)) {
            users.add(currentUser);
        }

        // Collections.sort is stable, so users with equal levels keep the name-then-id order from
        // the query.
        Collections.sort(users, (lhs, rhs) -> rhs.getLevel() - lhs.getLevel());

        return users;
    }


    //endregion - RUser - Sorting

    //region - RJot

    /**
     * Finds the visible jots of a community that have no community personas.
     * <p>
     * Unless {@code excludeHidden} is set, the jots are filtered by adult and mature content (from
     * {@link UserDataManager}). They are ordered by {@code fetchedData}, then by their {@code jotId}.
     *
     * @param creatorUserId the community id to match.
     * @return the list of jots.
     */
    public RealmResults<RJot> findJotsByUser(String creatorUserId, boolean excludeHidden) {

        // When excludeHidden is true both content filters below are skipped, so adult and mature
        // jots come back whatever the user's settings; when it is false each filter is added only
        // if UserDataManager disallows that kind of content. The isHidden condition applies in
        // both cases.
        ModelQuery<RJot> query = ModelQuery.create(RJot.class, realm)
                .notEqualValue(JotFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .equalToValue(JotFields.isHidden, false)
                .equalToValue(JotFields.communityId, creatorUserId)
                .isNull(JotFields.communityPersonasCSV);

        // Filter all jots that are adult, if necessary
        if (!excludeHidden && !UserDataManager.getInstance().isAllowAdultContent()) {
            // that don't have adult to be true
            query.equalToValue(JotFields.isAdult, false);
        }

        // Filter all jots that are mature, if necessary
        if (!excludeHidden && !UserDataManager.getInstance().isAllowMatureContent()) {
            // that don't have mature to be true
            query.equalToValue(JotFields.isMature, false);
        }
        // Newest fetchedData first; jotId breaks ties so jots with the same fetchedData keep a
        // fixed order.
        return query.sortByTwo(JotFields.fetchedData, Sort.DESCENDING, JotFields.jotId, Sort.ASCENDING).findAll();
    }

    /**
     * Finds the visible, non-system jots of a user, optionally restricted to a wall persona.
     *
     * @param personaId     the persona to search jots for, ignored when not positive
     * @param creatorUserId the user whose jots are searched
     * @return the list of jots.
     */
    public RealmResults<RJot> findJotsForUser(int personaId, String creatorUserId) {

        // Filter out jots that are not visible
        ModelQuery<RJot> query = ModelQuery.create(RJot.class, realm)
                .notEqualValue(JotFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .equalToValue(JotFields.isHidden, false);


        // Filter for persona if one is given
        if (personaId > 0) {
            // Only a positive persona id adds the wall persona condition; 0 and negative ids leave
            // jots from every wall.
            query.range(JotFields.wallPersonasCSV, String.valueOf(personaId), ",");
        }

        // Filter out system jots
        query.notEqualValue(JotFields.originValue, JotOrigin.SYSTEM.getNetworkString());

        // Configure the filter for who the jot is coming from
        // If someone wants a list of jots for another user, we do as usual.
        if (!TextUtils.equals(UserDataManager.getInstance().getUserId(), creatorUserId)) {
            // TextUtils.equals treats two nulls as equal, so only a creator id that differs from
            // the signed-in id reaches this single creatorUserId match.
            query.equalToValue(JotFields.creatorUserId, creatorUserId);
        } else {
            // For the signed-in user the group holds two conditions, createdByMe true and the
            // creatorUserId match, joined by distinctAll, in place of the single creator match
            // used for other users.
            query
                    .beginGroup()
                        .equalToValue(JotFields.createdByMe, true)
                        .distinctAll()
                        .equalToValue(JotFields.creatorUserId, creatorUserId)
                    .endGroup();
        }

        // Filter all jots that are adult, if necessary
        if (!UserDataManager.getInstance().isAllowAdultContent()) {
            // that don't have adult to be true
            query.equalToValue(JotFields.isAdult, false);
        }

        // Filter all jots that are mature, if necessary
        if (!UserDataManager.getInstance().isAllowMatureContent()) {
            // that don't have mature to be true
            query.equalToValue(JotFields.isMature, false);
        }

        // Newest createdDate first, with jotId as the tie-break.
        return query.sortByTwo(JotFields.createdDate, Sort.DESCENDING, JotFields.jotId, Sort.ASCENDING).findAll();
    }

    /**
     * Searches the user link, photo and text jots of a creator in a community.
     *
     * @param creatorUserId the creator of the jots
     * @param communityId   the community of the jots
     * @param limit         the maximum number of results
     * @return the list of jots, newest first.
     */
    public RealmResults<RJot> searchJots(String creatorUserId, String communityId, int limit) {

        // Filter out jots that are not visible
        RealmQuery<RJot> query = realm.where(RJot.class)
                .notEqualTo(JotFields.syncStatusValue.getName(), DeletionStatus.DELETED.getStatus())
                .equalTo(JotFields.isHidden.getName(), false)
                .equalTo(JotFields.communityId.getName(), communityId)
                .equalTo(JotFields.creatorUserId.getName(), creatorUserId)
                .in(JotFields.jotType.getName(),
                        new String[]{
                                ActivityItemType.USER_LINK.getValue(),
                                ActivityItemType.USER_PHOTO.getValue(),
                                ActivityItemType.USER_TEXT.getValue()
                        });
        // Filter all jots that are adult, if necessary
        if (!UserDataManager.getInstance().isAllowAdultContent()) {
            // This method uses the plain Realm API with field names taken from getName(), so
            // conditions are added straight to the RealmQuery; only USER_LINK, USER_PHOTO and
            // USER_TEXT jot types pass the in() condition built above.
            query.equalTo(JotFields.isAdult.getName(), false);
        }

        // Filter all jots that are mature, if necessary
        if (!UserDataManager.getInstance().isAllowMatureContent()) {
            // The mature check is separate from the adult one, so a user allowed adult but not
            // mature content still has mature jots removed; the results are then sorted newest
            // first and cut to limit.
            query.equalTo(JotFields.isMature.getName(), false);
        }

        // Search the table. sort the results and return.
        return query
                .sort(JotFields.createdDate.getName(), Sort.DESCENDING)
                .limit(limit)
                .findAll();
    }

    /**
     * Finds all {@code RJot}s whose wall personas contain the placeholder persona id -1.
     *
     * @return the list of jots.
     */
    public RealmResults<RJot> findJotsForNoPersonaWall() {
        // Matches only wallPersonasCSV against -1 and applies none of the deletion, hidden or
        // content filters the other jot queries use.
        return ModelQuery.create(RJot.class, this.realm)
                .range(JotFields.wallPersonasCSV, String.valueOf(-1), ",")
                .findAll();
    }

    /**
     * Finds the visible {@code RJot}s with a subscription date for a folio persona. A persona id of 0
     * finds the jots without folio personas, -4 the jots of the current user's other personas.
     *
     * @return the list of jots.
     */
    public RealmResults<RJot> findJotsByParent(int personaId) {
        // Base conditions for every branch: not deleted, subscribedDate not equal to
        // RealmConstants.EPOCH, and not hidden; the persona branch below adds at most one more
        // condition or group.
        ModelQuery<RJot> query = ModelQuery.create(RJot.class, this.realm)
                .notEqualValue(JotFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .notEqualValue(JotFields.subscribedDate, RealmConstants.EPOCH)
                .equalToValue(JotFields.isHidden, false);

        // 0 selects jots whose folioPersonasCSV is null instead of matching an id.
        if (personaId == 0) {
            query.isNull(JotFields.folioPersonasCSV);
        } else if (personaId == -4) {
            // Index 0 of the current user's persona list is never used; the cases match ids from
            // index 1 onward, e.g. a list [10, 20, 30] takes case 3 and groups conditions for 20
            // and 30.
            ArrayList<Integer> personaIds = UserDataManager.getInstance().getPersonaIdList();
            // There is no default branch, so a list of size 0 or larger than 6 adds no persona
            // condition and leaves only the base and content filters.
            switch (personaIds.size()) {
                // A one-entry list falls back to the id -1, the same value
                // findJotsForNoPersonaWall matches on walls.
                case 1:
                    query.range(JotFields.folioPersonasCSV, String.valueOf(-1), ",");
                    break;
                case 2:
                    query.range(JotFields.folioPersonasCSV, String.valueOf(personaIds.get(1)), ",");
                    break;
                case 3:
                    // Cases 3 to 6 repeat one pattern: a group with one folioPersonasCSV condition
                    // for each index from 1 to size - 1, joined by distinctAll.
                    query
                            .beginGroup()
                                .range(JotFields.folioPersonasCSV, String.valueOf(personaIds.get(1)), ",")
                                .distinctAll()
                                .range(JotFields.folioPersonasCSV, String.valueOf(personaIds.get(2)), ",")
                            .endGroup();
                    break;
                case 4:
                    query
                            .beginGroup()
                                .range(JotFields.folioPersonasCSV, String.valueOf(personaIds.get(1)), ",")
                                .distinctAll()
                                .range(JotFields.folioPersonasCSV, String.valueOf(personaIds.get(2)), ",")
                                .distinctAll()
                                .range(JotFields.folioPersonasCSV, String.valueOf(personaIds.get(3)), ",")
                            .endGroup();
                    break;
                case 5:
                    query
                            .beginGroup()
                                .range(JotFields.folioPersonasCSV, String.valueOf(personaIds.get(1)), ",")
                                .distinctAll()
                                .range(JotFields.folioPersonasCSV, String.valueOf(personaIds.get(2)), ",")
                                .distinctAll()
                                .range(JotFields.folioPersonasCSV, String.valueOf(personaIds.get(3)), ",")
                                .distinctAll()
                                .range(JotFields.folioPersonasCSV, String.valueOf(personaIds.get(4)), ",")
                            .endGroup();
                    break;
                case 6:
                    query
                            .beginGroup()
                                .range(JotFields.folioPersonasCSV, String.valueOf(personaIds.get(1)), ",")
                                .distinctAll()
                                .range(JotFields.folioPersonasCSV, String.valueOf(personaIds.get(2)), ",")
                                .distinctAll()
                                .range(JotFields.folioPersonasCSV, String.valueOf(personaIds.get(3)), ",")
                                .distinctAll()
                                .range(JotFields.folioPersonasCSV, String.valueOf(personaIds.get(4)), ",")
                                .distinctAll()
                                .range(JotFields.folioPersonasCSV, String.valueOf(personaIds.get(5)), ",")
                            .endGroup();
                    break;
            }
        } else {
            // Any other id, positive or negative apart from 0 and -4, is matched directly on
            // folioPersonasCSV.
            query.range(JotFields.folioPersonasCSV, String.valueOf(personaId), ",");
        }

        // Filter all jots that are adult, if necessary
        if (!UserDataManager.getInstance().isAllowAdultContent()) {
            // that don't have adult to be true
            query.equalToValue(JotFields.isAdult, false);
        }

        // Filter all jots that are mature, if necessary
        if (!UserDataManager.getInstance().isAllowMatureContent()) {
            // that don't have mature to be true
            query.equalToValue(JotFields.isMature, false);
        }
        // Most recently subscribed first, with jotId as the tie-break.
        return query.sortByTwo(JotFields.subscribedDate, Sort.DESCENDING, JotFields.jotId, Sort.ASCENDING).findAll();
    }

    /**
     * Finds the {@code RJot}s of a persona's folio: those whose visit personas contain the persona
     * given (what the persona's jot list maps them under), newest first.
     */
    public RealmResults<RJot> findIntroductionJots(int personaId) {
        // Only deleted jots are removed; hidden jots, introductions and adult or mature jots are
        // all kept, unlike findJotsForWall.
        return ModelQuery.create(RJot.class, this.realm)
                .notEqualValue(JotFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .range(JotFields.visitPersonasCSV, String.valueOf(personaId), ",")
                .sortByTwo(JotFields.createdDate, Sort.DESCENDING, JotFields.jotId, Sort.ASCENDING).findAll();
    }

    /**
     * Finds all visible, non-introduction {@code RJot}s whose visit personas contain the persona given.
     * <p>
     * The list is filtered by adult content too if it's required and ordered by createdDate and
     * jotId.
     *
     * @param personaId the persona id for the wall.
     * @return a list of RJot ordered.
     */
    public RealmResults<RJot> findJotsForWall(int personaId) {
        // Introduction jots are excluded by communityJotTypeValue, together with deleted and
        // hidden ones.
        ModelQuery<RJot> query = ModelQuery.create(RJot.class, this.realm)
                .notEqualValue(JotFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .notEqualValue(JotFields.communityJotTypeValue, IntroductionState.INTRODUCTION.getNetworkString())
                .equalToValue(JotFields.isHidden, false)
                .range(JotFields.visitPersonasCSV, String.valueOf(personaId), ",");

        // Filter all jots that are adult, if necessary
        if (RPersona.isPersonaMature(personaId) && !UserDataManager.getInstance().isAllowAdultContent()) {
            // that don't have adult to be true
            query.equalToValue(JotFields.isAdult, false);
        }

        // Only adult content is filtered, and only when RPersona.isPersonaMature reports this
        // persona id as mature and the user disallows adult content; mature content is never
        // filtered in this method.
        return query.sortByTwo(JotFields.createdDate, Sort.DESCENDING, JotFields.jotId, Sort.ASCENDING).findAll();
    }

    //endregion - RJot

    //region - RPersona

    public List<RPersona> findPersonas(Gender g, boolean matureContent, boolean adultContent) {
        // copyFromRealm turns the results into detached in-memory copies, so the returned list
        // does not update with the Realm and is not tied to its thread.
        return realm.copyFromRealm(buildPersonaQuery(g, matureContent, adultContent));
    }

    public RealmResults<RPersona> findPersonasFiltered(Gender g, boolean matureContent, boolean adultContent) {
        // MALE excludes persona 53, while any other gender, FEMALE included, excludes 45.
        int personaIdExclude = g == Gender.MALE ? 53 : 45;

        ModelQuery<RPersona> query = ModelQuery.create(RPersona.class, this.realm)
                .notEqualValue(PersonaFields.personaId, personaIdExclude);

        if (!matureContent) {
            query.equalToValue(PersonaFields.isMature, false);
        }

        if (!adultContent) {
            query.equalToValue(PersonaFields.isAdult, false);
        }


        // Only FEMALE sorts by female sort names and every other value sorts by male ones, so the
        // exclusion and the sort key are chosen by different checks; e.g. a gender that is neither
        // MALE nor FEMALE excludes 45 and sorts by male names.
        return query.sortBy(g == Gender.FEMALE ? PersonaFields.femaleSortName : PersonaFields.maleSortName, Sort.ASCENDING)
                .findAll();
    }

    public RealmResults<RPersona> buildPersonaQuery(Gender g, boolean matureContent, boolean adultContent) {
        StringKeyPathField<RPersona> sortBy = g == Gender.FEMALE ? PersonaFields.femaleSortName : PersonaFields.maleSortName;
        ModelQuery<RPersona> query = ModelQuery.create(RPersona.class, this.realm);

        // Persona ids 0 and 95 are always left out here, which findPersonasFiltered does not do.
        query.notEqualValue(PersonaFields.personaId, 0)
                .notEqualValue(PersonaFields.personaId, 95);

        // The gender-specific id is excluded only when mature content is allowed; when it is not,
        // the isMature condition is used instead and the 53 or 45 persona is not excluded by id.
        if(matureContent)
            query.notEqualValue(PersonaFields.personaId, g == Gender.MALE ? 53 : 45);
        else
            query.equalToValue(PersonaFields.isMature, false);

        if(!adultContent)
            query.equalToValue(PersonaFields.isAdult, false);

        // The sort key was picked from the gender at the top of the method, female names only for
        // FEMALE.
        return query.sortBy(sortBy, Sort.ASCENDING).findAll();
    }

    public RealmResults<RPersona> findSpecialPersonas() {
        // The sort key is always femaleSortName regardless of gender, and no mature filter is
        // applied: only ids 0, 107 and 95 and adult personas are excluded.
        StringKeyPathField<RPersona> sortBy = PersonaFields.femaleSortName;
        return ModelQuery.create(RPersona.class, this.realm)
                .notEqualValue(PersonaFields.personaId, 0)
                .notEqualValue(PersonaFields.personaId, 107)
                .notEqualValue(PersonaFields.personaId, 95)
                .equalToValue(PersonaFields.isAdult, false)
                .sortBy(sortBy, Sort.ASCENDING)
                .findAll();
    }

    /**
     * Returns a sorted list of Persona IDs for the given list of persona IDs.
     *
     * @param personaIds
     * @return the provided list sorted by the sort name the user uses
     */
    public ArrayList<Integer> findPersonaIdsIn(List<Integer> personaIds, boolean includeMature, boolean includeAdult) {

        // An empty input returns a new empty list without querying; a null list throws
        // NullPointerException at size().
        if(personaIds.size() == 0) {
            return new ArrayList<>(0);
        }

        ModelQuery<RPersona> query = ModelQuery.create(RPersona.class, this.realm);

        // Both content filters are added before the id conditions.
        if(!includeMature)
            query.equalToValue(PersonaFields.isMature, false);

        if(!includeAdult)
            query.equalToValue(PersonaFields.isAdult, false);

        // Adds one personaId condition per input id with distinctAll between neighbours but not
        // after the last, e.g. [4, 9, 2] gives id 4, distinctAll, id 9, distinctAll, id 2.
        for(int i = 0; i < personaIds.size(); i++) {
            query.equalToValue(PersonaFields.personaId, personaIds.get(i));
            if(i < personaIds.size() - 1)
                query.distinctAll();
        }

        // The order follows the signed-in user's gender from UserDataManager: FEMALE sorts by
        // female sort names, anything else by male ones.
        StringKeyPathField<RPersona> sortBy = UserDataManager.getInstance().getGender() == Gender.FEMALE ? PersonaFields.femaleSortName : PersonaFields.maleSortName;

        RealmResults<RPersona> results = query.sortBy(sortBy, Sort.ASCENDING).findAll();

        // If nothing matches, the input ids come back sorted numerically, e.g. [12, 3, 7] becomes
        // [3, 7, 12]; the copy leaves the caller's list unchanged.
        if(results.isEmpty()) {
            ArrayList<Integer> output = new ArrayList<Integer>(personaIds);
            Collections.sort(output);
            return output;
        } else {
            // Otherwise only ids of personas the query returned are listed, in sort-name order, so
            // ids removed by the mature or adult filters or not stored in the Realm are dropped.
            ArrayList<Integer> output = new ArrayList<Integer>(results.size());
            for(RPersona persona : results)
                output.add(persona.getPersonaId());
            return output;
        }

    }
    //endregion - RPersona

    //region - RAchievement

    public RealmResults<RAchievement> findAchievements(String group, short rank) {
        // Returns every achievement with that exact group and rank, unsorted.
        return ModelQuery.create(RAchievement.class, realm)
                .equalToValue(AchievementFields.group, group)
                .equalToValue(AchievementFields.rank, rank)
                .findAll();
    }

    //endregion - Achievement

    //region - RProfileFact

    public RealmResults<RProfileFact> findProfileFacts(int personaId) {
        // Only visible facts of the persona are returned; no deletion condition or sort is
        // applied.
        return ModelQuery.create(RProfileFact.class, this.realm)
                .equalToValue(ProfileFactFields.personaId, personaId)
                .equalToValue(ProfileFactFields.factVisible, true)
                .findAll();
    }

    public RProfileFact findProfileFact(String pFactId) {
        // Matches uniqueId and returns the first hit, or null when none matches.
        return ModelQuery.create(RProfileFact.class, this.realm)
                .equalToValue(ProfileFactFields.uniqueId, pFactId)
                .findFirst();
    }

    //endregion - RProfileFact

    //region - RProfileFactAnswer

    public RealmResults<RProfileFactAnswer> findProfileFactAnswers(int personaId, String userId) {
        // All answers one user gave for one persona, with no deletion filter or sort.
        return ModelQuery.create(RProfileFactAnswer.class, realm)
                .equalToValue(ProfileFactAnswerFields.personaId, personaId)
                .equalToValue(ProfileFactAnswerFields.userId, userId)
                .findAll();
    }

    public RProfileFactAnswer findProfileFactAnswer(String userId, int personaId, int factId) {
        // The fact key is derived from persona and fact ids by RProfileFact.getUniqueId, so this
        // lookup only finds answers whose profileFactUniqueId was built the same way.
        String profileFactUniqueId = RProfileFact.getUniqueId(personaId, factId);
        return ModelQuery.create(RProfileFactAnswer.class, realm)
                .equalToValue(ProfileFactAnswerFields.userId, userId)
                .equalToValue(ProfileFactAnswerFields.profileFactUniqueId, profileFactUniqueId)
                .findFirst();
    }

    /**
     * Counts the profile fact answers of a user over all of the user's personas.
     *
     * @param user the RUser
     * @return the count of answered questions by a user.
     */
    public long countProfileFactAnswers(RUser user) {
        // Runs one count query per persona of the user and sums them, e.g. personas with 2, 0 and
        // 5 answers give 7; a user with no persona ids gives 0.
        long count = 0;
        for (int personaId : user.getPersonaIds()) {
            count += ModelQuery.create(RProfileFactAnswer.class, this.realm)
                    .equalToValue(ProfileFactAnswerFields.personaId, personaId)
                    .equalToValue(ProfileFactAnswerFields.userId, user.getUserId())
                    .count();
        }
        return count;
    }

    public ArrayList<Integer> getPersonaIdsWithAnswers(RUser user) {
        ArrayList<Integer> personaIds = new ArrayList<>();
        // Uses the same per-persona counts as countProfileFactAnswers but keeps ids with at least
        // one answer, in the order getPersonaIds returns them, e.g. counts 2, 0 and 5 keep the
        // first and third id.
        for (int personaId : user.getPersonaIds()) {
            long count = ModelQuery.create(RProfileFactAnswer.class, this.realm)
                    .equalToValue(ProfileFactAnswerFields.personaId, personaId)
                    .equalToValue(ProfileFactAnswerFields.userId, user.getUserId())
                    .count();
            if (count > 0) {
                personaIds.add(personaId);
            }
        }
        return personaIds;
    }

    //endregion - RProfileAnswerFact

    //region - RExpression

    public RealmResults<RExpression> findExpressions(int level, Gender senderGender, Gender gender) {
        // Keeps only purchased, non-mature expressions for this sender and recipient gender pair,
        // ordered by sortOrder; both genders must be non-null because their network strings are
        // read.
        return ModelQuery.create(RExpression.class, this.realm)
                .notEqualValue(ExpressionFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .notEqualTo(ExpressionFields.unlockLevel, (short) level)
                .equalToValue(ExpressionFields.senderGenderValue, senderGender.getNetworkString())
                .equalToValue(ExpressionFields.recipientGenderValue, gender.getNetworkString())
                .equalToValue(ExpressionFields.purchased, true)
                .equalToValue(ExpressionFields.isMature, false)
                .sortBy(ExpressionFields.sortOrder, Sort.ASCENDING)
                .findAll();
    }

    public RealmResults<RExpression> findExpressionsOrdered(int level, Gender senderGender, Gender gender, boolean isMature) {
        ModelQuery<RExpression> query = ModelQuery.create(RExpression.class, this.realm)
                .notEqualValue(ExpressionFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .notEqualTo(ExpressionFields.unlockLevel, (short) level)
                .equalToValue(ExpressionFields.senderGenderValue, senderGender.getNetworkString())
                .equalToValue(ExpressionFields.recipientGenderValue, gender.getNetworkString());
        // The isMature condition is added only when mature expressions are not wanted.
        if (!isMature)
            query.equalToValue(ExpressionFields.isMature, false);
        // Purchased expressions sort ahead of unpurchased ones, each group ordered by sortOrder.
        query.sortByTwo(ExpressionFields.purchased, Sort.DESCENDING, ExpressionFields.sortOrder, Sort.ASCENDING);
        return query.findAll();
    }

    public RealmResults<RExpression> findExpressionsByType(int level, Gender senderGender) {
        // The recipient gender is always MALE here whatever the sender's gender, and only
        // single-user, non-mature expressions are kept.
        return ModelQuery.create(RExpression.class, this.realm)
                .notEqualValue(ExpressionFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .notEqualTo(ExpressionFields.unlockLevel, (short) level)
                .equalToValue(ExpressionFields.senderGenderValue, senderGender.getNetworkString())
                .equalToValue(ExpressionFields.isMature, false)
                .equalToValue(ExpressionFields.isSingleUser, true)
                .equalToValue(ExpressionFields.recipientGenderValue, Gender.MALE.getNetworkString())
                .sortByTwo(ExpressionFields.purchased, Sort.DESCENDING, ExpressionFields.sortOrder, Sort.ASCENDING)
                .findAll();
    }

    public RealmResults<RExpression> findOppositeGenderExpressions(short level) {
        Gender gender = UserDataManager.getInstance().getGender();
        // MALE maps to FEMALE and any other gender maps to MALE; the sender gender is read again
        // from UserDataManager in the query below.
        Gender finalTargetGender = gender == Gender.MALE ? Gender.FEMALE : Gender.MALE;

        // Matches unlockLevel exactly and has no deletion condition, unlike the other expression
        // queries.
        return ModelQuery.create(RExpression.class, this.realm)
                .equalToValue(ExpressionFields.senderGenderValue, UserDataManager.getInstance().getGender().getNetworkString())
                .equalToValue(ExpressionFields.recipientGenderValue, finalTargetGender.getNetworkString())
                .equalToValue(ExpressionFields.unlockLevel, level)
                .findAll();
    }

    /**
     * Find a Expression from its title.
     *
     * @param name         the title
     * @param senderGender the gender of the sender.
     * @return the Expression if found, else {@code null}.
     */
    public RExpression findExpression(String name, Gender senderGender, Gender gender) {
        // Title is matched exactly; the first non-deleted match for the gender pair is returned,
        // or null.
        return ModelQuery.create(RExpression.class, realm)
                .notEqualValue(ExpressionFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .equalToValue(ExpressionFields.title, name)
                .equalToValue(ExpressionFields.senderGenderValue, senderGender.getNetworkString())
                .equalToValue(ExpressionFields.recipientGenderValue, gender.getNetworkString())
                .findFirst();
    }

    //endregion - RExpression

    //region - RMessage

    public RealmResults<RMessage> findMessages(String converstaionId) {
        // Oldest first; findMessagesDescending is the same query with newest first.
        return ModelQuery.create(RMessage.class, this.realm)
                .equalToValue(MessageFields.conversationId, converstaionId)
                .notEqualValue(MessageFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .sortBy(MessageFields.createdDate, Sort.ASCENDING)
                .findAll();
    }

    public RealmResults<RMessage> findMessagesDescending(String converstaionId) {
        return ModelQuery.create(RMessage.class, this.realm)
                .equalToValue(MessageFields.conversationId, converstaionId)
                .notEqualValue(MessageFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .sortBy(MessageFields.createdDate, Sort.DESCENDING)
                .findAll();
    }

    public RealmResults<RCommunityMember> findCommunityMembers(String communityId, String fullName) {
        return buildCommunityMemberQuery(communityId, fullName).findAll();
    }

    public SortedQuery<RCommunityMember> buildCommunityMemberQuery(String communityId, String fullName) {
        ModelQuery<RCommunityMember> query = ModelQuery.create(RCommunityMember.class, this.realm)
                .notEqualValue(CommunityMemberFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .equalToValue(CommunityMemberFields.communityId, communityId);
        // With a name filter, members sort by name with userId as the tie-break; without one they
        // sort by isNew descending, then rank ascending.
        if (!TextUtils.isEmpty(fullName)) {
            query.equalToWithCase(CommunityMemberFields.fullName, fullName, Case.INSENSITIVE);
            return query.sortByTwo(CommunityMemberFields.fullName, Sort.ASCENDING,
                    CommunityMemberFields.userId, Sort.ASCENDING);
        } else {
            // The field and Sort arrays are given in matching order: isNew with DESCENDING, rank
            // with ASCENDING.
            return query.sortByAll(
                    new QueryField[]{CommunityMemberFields.isNew, CommunityMemberFields.rank},
                    new Sort[]{Sort.DESCENDING, Sort.ASCENDING});
        }
    }
    //endregion - RMessage

    //region - RNotification

    public RNotification findNotification(String conversationId) {
        // Returns the first notification with this conversationId, deleted or not, or null if
        // there is none.
        return ModelQuery.create(RNotification.class, this.realm)
                .equalToValue(NotificationFields.conversationId, conversationId)
                .findFirst();
    }

    public RealmResults<RNotification> findNotifications(NotificationGroup notificationGroup) {
        ModelQuery<RNotification> query = ModelQuery.create(RNotification.class, this.realm)
                .notEqualValue(NotificationFields.syncStatusValue, DeletionStatus.DELETED.getStatus());
        // A null group, or one whose network string is empty, adds no type condition, so
        // notifications of every group are returned.
        if (notificationGroup != null && !notificationGroup.getNetworkString().isEmpty()) {
            query.equalToValue(NotificationFields.typeGroupValue, notificationGroup.getNetworkString());
        }
        // Newest date first, with sortId descending as the tie-break.
        return query.sortBy(NotificationFields.date, Sort.DESCENDING)
                .addSort(NotificationFields.sortId, Sort.DESCENDING)
                .findAll();
    }

    public RealmResults<RNotification> findUnreadNotifications(NotificationGroup notificationGroup) {
        // Unread notifications are matched regardless of deletion status, unlike
        // findNotifications, and are left unsorted.
        ModelQuery<RNotification> query = ModelQuery.create(RNotification.class, this.realm)
                .equalToValue(NotificationFields.viewed, false);
        if (notificationGroup != null && !notificationGroup.getNetworkString().isEmpty()) {
            query.equalToValue(NotificationFields.typeGroupValue, notificationGroup.getNetworkString());
        }
        return query.findAll();
    }

    //endregion - RNotification

    //region - RCommunity

    public RealmResults<RCommunity> findCommunities(String searchString, int personaId, boolean sortMostRecent) {
        // Only communities the requester is a member of are listed.
        ModelQuery<RCommunity> query = ModelQuery.create(RCommunity.class, this.realm)
                .equalToValue(CommunityFields.requesterIsMember, true)
                .notEqualValue(CommunityFields.syncStatusValue, DeletionStatus.DELETED.getStatus());

        // Only null skips the name condition; an empty string is still applied, unlike the
        // TextUtils.isEmpty checks elsewhere in this class.
        if (searchString != null) {
            query.equalToWithCase(CommunityFields.name, searchString, Case.INSENSITIVE);
        }
        // A persona id of 0 or below lists member communities of every persona.
        if (personaId > 0) {
            query.range(CommunityFields.personasCSV, String.valueOf(personaId), ",");
        }
        // Both orders put leaders first, then lower requesterRank, then more members; the
        // most-recent order also puts communities with unread content ahead of all of that.
        if (sortMostRecent) {
            return query.sortByAll(new QueryField[]{
                                    CommunityFields.hasUnreadContent,
                                    CommunityFields.requesterIsLeader,
                                    CommunityFields.requesterRank,
                                    CommunityFields.numMembers},
                            new Sort[]{
                                    Sort.DESCENDING,
                                    Sort.DESCENDING,
                                    Sort.ASCENDING,
                                    Sort.DESCENDING
                            })
                    .findAll();
        } else {
            return query.sortByAll(new QueryField[]{
                                    CommunityFields.requesterIsLeader,
                                    CommunityFields.requesterRank,
                                    CommunityFields.numMembers},
                            new Sort[]{
                                    Sort.DESCENDING,
                                    Sort.ASCENDING,
                                    Sort.DESCENDING
                            })
                    .findAll();
        }
    }

    public boolean isCommunityCountBelowLimit() {
        // Counts the requester's non-deleted communities by loading them and taking the size; 249
        // gives true and 250 gives false.
        return ModelQuery.create(RCommunity.class, this.realm)
                .equalToValue(CommunityFields.requesterIsMember, true)
                .notEqualValue(CommunityFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .findAll().size() < 250;
    }

    //endregion

    //region - RConversation

    public RealmResults<RConversation> findFriendConversations() {
        // Friend conversations are matched on FRIEND's network string, not on its id as the RUser
        // queries do.
        return ModelQuery.create(RConversation.class, this.realm)
                .notEqualValue(ConversationFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .equalToValue(ConversationFields.friendStatusValue, FriendStatus.FRIEND.getNetworkString())
                .sortBy(ConversationFields.modifiedDate, Sort.DESCENDING)
                .findAll();
    }

    public RealmResults<RConversation> findFriendConversationsWithCurrent() {
        // Non-friend conversations whose connectedSinceDate equals RealmConstants.EPOCH and whose
        // last participant is not the signed-in user, most recently modified first.
        return ModelQuery.create(RConversation.class, this.realm)
                .notEqualValue(ConversationFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .notEqualValue(ConversationFields.friendStatusValue, FriendStatus.FRIEND.getNetworkString())
                .equalToValue(ConversationFields.connectedSinceDate, RealmConstants.EPOCH)
                .notEqualValue(ConversationFields.lastParticipantUserId, UserDataManager.getInstance().getUserId())
                .sortBy(ConversationFields.modifiedDate, Sort.DESCENDING)
                .findAll();
    }

    public RealmResults<RConversation> findCurrentUserConversations() {
        ModelQuery<RConversation> query = ModelQuery.create(RConversation.class, this.realm)
                .notEqualValue(ConversationFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .notEqualValue(ConversationFields.friendStatusValue, FriendStatus.FRIEND.getNetworkString());
        // The group holds connectedSinceDate not equal to EPOCH and lastParticipantUserId equal to
        // the signed-in user, joined by distinctAll, on top of the non-deleted, non-friend
        // conditions.
        query = query.beginGroup();
        query = query.notEqualValue(ConversationFields.connectedSinceDate, RealmConstants.EPOCH)
                .distinctAll()
                .equalToValue(ConversationFields.lastParticipantUserId, UserDataManager.getInstance().getUserId());
        query = query.endGroup();
        return query.sortBy(ConversationFields.modifiedDate, Sort.DESCENDING)
                .findAll();
    }

    public RConversation findConversation(String conversationId) {
        return ModelQuery.create(RConversation.class, this.realm)
                .equalToValue(ConversationFields.participantUserId, conversationId)
                .findFirst();
    }

    public RealmResults<RConversation> searchConversations(String query) {
        ModelQuery<RConversation> tmpQuery = ModelQuery.create(RConversation.class, this.realm)
                .notEqualValue(ConversationFields.syncStatusValue, DeletionStatus.DELETED.getStatus());
        // A null or empty search returns every non-deleted conversation; findAllSorted orders them
        // most recently modified first.
        if (!TextUtils.isEmpty(query)) {
            tmpQuery.equalToWithCase(ConversationFields.userSearchName, query, Case.INSENSITIVE);
        }

        return tmpQuery.findAllSorted(ConversationFields.modifiedDate, Sort.DESCENDING);
    }

    //endregion

    //region - RGift

    public RealmResults<RGift> findGifts(GiftCategory category) {
        ModelQuery<RGift> query = ModelQuery.create(RGift.class, this.realm)
                .notEqualValue(GiftFields.isHidden, true)
                .notEqualValue(GiftFields.syncStatusValue, DeletionStatus.DELETED.getStatus());

        // Gifts are checked only against the mature-content setting; adult content is not filtered
        // here.
        if (!UserDataManager.getInstance().isAllowMatureContent()) {
            query.equalToValue(GiftFields.isMature, false);
        }

        // GiftCategory.UNKNOWN means every category; any other value filters on its category id.
        if (category != GiftCategory.UNKNOWN) {
            query.equalToValue(GiftFields.category, category.getCategoryId());
        }

        return query.sortBy(GiftFields.sortOrder, Sort.ASCENDING)
                .findAll();
    }

    public RealmResults<RGift> findGiftsByType(short giftType) {
        return ModelQuery.create(RGift.class, this.realm).equalToValue(GiftFields.unlockLevel, giftType).findAll();
    }

    //endregion

    //region - RComment

    public RealmResults<RComment> findComments(String parentId) {
        // Newest comments first, with no tie-break on equal createdDate.
        return ModelQuery.create(RComment.class, this.realm)
                .equalToValue(CommentFields.parentId, parentId)
                .notEqualValue(CommentFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .findAllSorted(CommentFields.createdDate, Sort.DESCENDING);
    }

    public RealmResults<RJotComment> findJotComments(String jotId) {
        // Oldest comments first, with commentId breaking ties between equal createdDate values.
        return ModelQuery.create(RJotComment.class, this.realm)
                .notEqualValue(JotCommentFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .equalToValue(JotCommentFields.jotId, jotId)
                .sortByTwo(JotCommentFields.createdDate, Sort.ASCENDING, JotCommentFields.commentId, Sort.ASCENDING)
                .findAll();
    }

    public RealmResults<RJotComment> findJotCommentsFiltered(String jotId, String userId) {
        // Same query as findJotComments, narrowed to comments whose posterUserId is userId.
        return ModelQuery.create(RJotComment.class, this.realm)
                .notEqualValue(JotCommentFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .equalToValue(JotCommentFields.jotId, jotId)
                .equalToValue(JotCommentFields.posterUserId, userId)
                .sortByTwo(JotCommentFields.createdDate, Sort.ASCENDING, JotCommentFields.commentId, Sort.ASCENDING)
                .findAll();
    }
    //endregion

    //region - Generics

    public <T extends RealmModel> T findObjectById(Class<T> clazz, int id) {
        // Numeric primary-key lookup; returns the first match or null.
        return buildIdQuery(clazz, id).findFirst();
    }

    public <T extends RealmModel> T findObjectByKey(Class<T> clazz, String id) {
        // Text primary-key lookup through buildKeyQuery; returns the first match or null.
        return buildKeyQuery(clazz, id).findFirst();
    }

    /** Objects keyed by text and objects keyed by number are looked up under either name. */
    public <T extends RealmModel> T findObjectById(Class<T> clazz, String id) {
        // Forwards a text id to the text-key path, so both method names work for text keys.
        return findObjectByKey(clazz, id);
    }

    public <T extends RealmModel> T findObjectByKey(Class<T> clazz, int id) {
        // id is an int here, so Java picks findObjectById(Class, int) and this does not call
        // itself again; the lookup ends in buildIdQuery.
        return findObjectById(clazz, id);
    }

    public <T extends RealmModel> String getRealmTableName(Class<T> clazz) {
        // Returns the name of the class's primary-key field, read from the Realm schema under the
        // class's simple name; both key query builders match on this field.
        return this.realm.getSchema().get(clazz.getSimpleName()).getPrimaryKey();
    }

    public <T extends RealmModel> RealmQuery<T> buildKeyQuery(Class<T> clazz, String id) {
        String idString;
        // A null id is replaced with an empty string before it reaches equalTo.
        if (id == null) {
            idString = "";
        } else {
            idString = id;
        }
        return this.realm.where(clazz).equalTo(getRealmTableName(clazz), idString);
    }

    public <T extends RealmModel> RealmQuery<T> buildIdQuery(Class<T> clazz, int id) {
        return this.realm.where(clazz).equalTo(getRealmTableName(clazz), id);
    }

    public void setMaxPersonaId() {
        // Sorting by personaId descending and taking the first hit gives the highest id, e.g. ids
        // 3, 40 and 12 give 40.
        RPersona max = ModelQuery.create(RPersona.class, this.realm).sortBy(PersonaFields.personaId, Sort.DESCENDING).findFirst();
        // An empty table leaves RPersona.maxPersonaId as it was; the value is static state shared
        // by every caller, whichever Realm set it.
        if (max != null)
            RPersona.maxPersonaId = max.getPersonaId();
    }

    public <T extends RealmModel> RealmResults<T> findAllOf(Class<T> clazz) {
        // Returns every row of the class, deleted ones included, with no sort.
        return this.realm.where(clazz).findAll();
    }

    public RealmResults<RConnectionSuggestion> findConnectionSuggestions() {
        // Highest myAffinityRank first; ties are ordered by the text of bestJotsCSV, ascending.
        return ModelQuery.create(RConnectionSuggestion.class, this.realm)
                .notEqualValue(ConnectionSuggestionFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .sortBy(ConnectionSuggestionFields.myAffinityRank, Sort.DESCENDING)
                .addSort(ConnectionSuggestionFields.bestJotsCSV, Sort.ASCENDING)
                .findAll();
    }

    public RealmResults<RConnectionSuggestion> findAcceptedConnectionSuggestions() {
        // Same order as findConnectionSuggestions, limited to suggestions with isIcebreaker true.
        return ModelQuery.create(RConnectionSuggestion.class, this.realm)
                .equalToValue(ConnectionSuggestionFields.isIcebreaker, true)
                .notEqualValue(ConnectionSuggestionFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .sortBy(ConnectionSuggestionFields.myAffinityRank, Sort.DESCENDING)
                .addSort(ConnectionSuggestionFields.bestJotsCSV, Sort.ASCENDING)
                .findAll();
    }

    public RealmResults<RConnectionSuggestion> findDeclinedConnectionSuggestions() {
        // Same order as findConnectionSuggestions, limited to suggestions with isIcebreaker false.
        return ModelQuery.create(RConnectionSuggestion.class, this.realm)
                .equalToValue(ConnectionSuggestionFields.isIcebreaker, false)
                .notEqualValue(ConnectionSuggestionFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .sortBy(ConnectionSuggestionFields.myAffinityRank, Sort.DESCENDING)
                .addSort(ConnectionSuggestionFields.bestJotsCSV, Sort.ASCENDING)
                .findAll();
    }

    public RealmResults<RUser> findFlaggedUsers() {
        // Users with blockedByMe true, with no deletion condition or sort.
        return ModelQuery.create(RUser.class, this.realm)
                .equalToValue(UserFields.blockedByMe, true)
                .findAll();
    }

    public RealmResults<RCommunity> findCommunitiesPaged(String searchString, int personaId) {
        // Negative persona ids are clamped to 0 before matching, e.g. -3 becomes 0.
        if (personaId < 0)
            personaId = 0;
        // Only communities with a non-null language value that the current user has not joined
        // are returned.
        ModelQuery<RCommunity> query = ModelQuery.create(RCommunity.class, this.realm)
                .notEqualValue(CommunityFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .isEmpty(CommunityFields.languageValue)
                .notEqualValue(CommunityFields.requesterIsMember, true);

        // The persona id is matched on personasCSV for every call, and the grouped
        // topCommunityPersonasCSV condition on the next line is added as well.
        query.range(CommunityFields.personasCSV, String.valueOf(personaId), ",");

        query.beginGroup().isNotEmpty().range(CommunityFields.topCommunityPersonasCSV, String.valueOf(personaId), ",").endGroup();

        // Name and description conditions sit in one group joined by distinctAll; a null or empty
        // search adds nothing.
        if (!TextUtils.isEmpty(searchString)) {
            query = query.beginGroup();
            query = query.equalToWithCase(CommunityFields.name, searchString, Case.INSENSITIVE)
                    .distinctAll()
                    .equalToWithCase(CommunityFields.description, searchString, Case.INSENSITIVE);
            query = query.endGroup();
        }

        // Lowest rank first, and more members first among equal ranks.
        return query.sortBy(CommunityFields.rank, Sort.ASCENDING)
                .addSort(CommunityFields.numMembers, Sort.DESCENDING)
                .findAll();
    }

    public RealmResults<RCommunity> findCommunitiesPagedByName(String searchString, int personaId) {
        // Negative persona ids are clamped to 0, as in findCommunitiesPaged.
        if (personaId < 0)
            personaId = 0;
        ModelQuery<RCommunity> query = ModelQuery.create(RCommunity.class, this.realm)
                .notEqualValue(CommunityFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .isEmpty(CommunityFields.languageValue)
                .notEqualValue(CommunityFields.requesterIsMember, true);

        // With a search term the persona is matched on personasCSV; without one it is matched on
        // topCommunityPersonasCSV instead.
        if (!TextUtils.isEmpty(searchString)) {
            query = query.beginGroup();
            query = query.equalToWithCase(CommunityFields.name, searchString, Case.INSENSITIVE)
                    .distinctAll()
                    .equalToWithCase(CommunityFields.description, searchString, Case.INSENSITIVE);
            query = query.endGroup();
            query.range(CommunityFields.personasCSV, String.valueOf(personaId), ",");
        } else {
            query.range(CommunityFields.topCommunityPersonasCSV, String.valueOf(personaId), ",");
        }

        return query.sortBy(CommunityFields.rank, Sort.ASCENDING)
                .addSort(CommunityFields.numMembers, Sort.DESCENDING)
                .findAll();
    }

    public RealmResults<RCommunity> findCommunitiesPagedFlagged(int personaId, boolean flagged) {
        // Negative persona ids are clamped to 0 before the topCommunityPersonasCSV match.
        if (personaId < 0)
            personaId = 0;

        ModelQuery<RCommunity> query = ModelQuery.create(RCommunity.class, this.realm)
                .notEqualValue(CommunityFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .range(CommunityFields.topCommunityPersonasCSV, String.valueOf(personaId), ",")
                .isEmpty(CommunityFields.languageValue);

        // flagged true adds the non-member condition; false returns communities whether or not the
        // requester belongs to them.
        if (flagged) {
            query.notEqualValue(CommunityFields.requesterIsMember, true);
        }

        return query.sortBy(CommunityFields.rank, Sort.ASCENDING)
                .addSort(CommunityFields.numMembers, Sort.DESCENDING)
                .findAll();
    }

    public RealmResults<RCommunity> findCommunitiesByName(String searchString) {
        ModelQuery<RCommunity> query = ModelQuery.create(RCommunity.class, this.realm)
                .notEqualValue(CommunityFields.syncStatusValue, DeletionStatus.DELETED.getStatus())
                .isEmpty(CommunityFields.languageValue);

        // No clamp or membership condition here; with no search term the topCommunityPersonasCSV
        // match uses the fixed id 0, the value the paged methods use for non-positive persona ids.
        if (!TextUtils.isEmpty(searchString)) {
            query = query.beginGroup();
            query = query.equalToWithCase(CommunityFields.name, searchString, Case.INSENSITIVE)
                    .distinctAll()
                    .equalToWithCase(CommunityFields.description, searchString, Case.INSENSITIVE);
            query = query.endGroup();
        } else {
            query.range(CommunityFields.topCommunityPersonasCSV, String.valueOf(0), ",");
        }

        return query.sortBy(CommunityFields.rank, Sort.ASCENDING)
                .addSort(CommunityFields.numMembers, Sort.DESCENDING)
                .findAll();
    }

    public RealmResults<RAchievement> findAchievementsByGender(Gender gender) {
        // MALE excludes persona 53 and any other gender 45, as in findPersonasFiltered; 95 is
        // excluded for every gender.
        int selfID =
                (gender == Gender.MALE)
                        ? 53
                        : 45;

        return ModelQuery.create(RAchievement.class, this.realm)
                .notEqualValue(AchievementFields.personaId, selfID)
                .notEqualValue(AchievementFields.personaId, 95)
                .sortBy(AchievementFields.group, Sort.ASCENDING)
                .addSort(AchievementFields.rank, Sort.ASCENDING)
                .findAll();
    }

    public RealmResults<RAchievement> findAchievementsByType(int personaId) {
        // All achievements of one persona, ordered by group, then by rank.
        return ModelQuery.create(RAchievement.class, this.realm)
                .equalToValue(AchievementFields.personaId, personaId)
                .sortBy(AchievementFields.group, Sort.ASCENDING)
                .addSort(AchievementFields.rank, Sort.ASCENDING)
                .findAll();
    }

    //endregion
}
