/*
 * Dispatches Realm's per-class operations for 31 model classes to class-specific proxy helpers. It
 * compares the incoming Class, or the superclass of an object's runtime class, against each model
 * in a fixed order and calls the matching helper. The only stored state is the static model set,
 * filled once when the class loads. newInstance also fills the object context taken from BaseRealm
 * before it builds a proxy, and clears it on every exit. getClazzImpl and getSimpleClassNameImpl
 * are inverse lookups between simple names and classes, while the embedded and primary-key queries
 * answer from fixed lists and never call a helper.
 */
package io.realm;

import com.hello.hello.models.AchievementNotificationInfo;
import com.hello.hello.models.DailyKarmaInfo;
import com.hello.hello.models.KpProgressInfo;
import com.hello.hello.models.UserMentionNotificationInfo;
import com.hello.hello.models.realm.RAchievement;
import com.hello.hello.models.realm.RAchievementCriteria;
import com.hello.hello.models.realm.RAchievementInfo;
import com.hello.hello.models.realm.RAchievementProgress;
import com.hello.hello.models.realm.RActivityTypeIntegerModel;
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
import com.hello.hello.models.realm.RPersonaCategories;
import com.hello.hello.models.realm.RPersonaMember;
import com.hello.hello.models.realm.RProfileFact;
import com.hello.hello.models.realm.RProfileFactAnswer;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.models.realm.RUserCoverImage;
import com.hello.hello.models.realm.RUserHeadline;
import com.hello.hello.models.realm.RUserPersonaDetails;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Binds one fixed set of 31 model classes to their helper classes. Each class is paired with one
 * proxy (RUser with com_hello_hello_models_realm_RUserRealmProxy, KpProgressInfo with
 * com_hello_hello_models_KpProgressInfoRealmProxy, and so on). The same pairing appears in
 * copyOrUpdate, createColumnInfo, createDetachedCopy, getExpectedObjectSchemaInfoMap and
 * newInstance. A model added to the set needs a branch in every if-chain, an entry in
 * getExpectedObjectSchemaInfoMap, and matching strings in getClazzImpl and getSimpleClassNameImpl.
 * Otherwise that method falls through to its throw for the new class.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {
    /**
     * Shared by every caller of getModelClasses(). It is built once in the static block and cannot be changed
     * afterwards.
     */
    private static final Set<Class<? extends RealmModel>> modelClasses;
    static {
        // Initial capacity 31 gives the backing table 32 slots and a resize threshold of 24 under
        // the default 0.75 load factor, so filling all 31 entries grows the table once. Each add
        // below is a distinct class literal, so the finished set holds exactly 31 members; a
        // repeated literal would leave the count unchanged without any error.
        Set classes = new HashSet(31);
        // The adds follow the same model order as every if-chain below. A HashSet iterates in hash
        // order, though, so a caller looping over getModelClasses() will not see this sequence.
        classes.add(UserMentionNotificationInfo.class);
        classes.add(AchievementNotificationInfo.class);
        classes.add(DailyKarmaInfo.class);
        classes.add(RActivityTypeIntegerModel.class);
        classes.add(RNotification.class);
        classes.add(RHeroClass.class);
        classes.add(RGift.class);
        classes.add(RAchievementProgress.class);
        classes.add(RPersonaMember.class);
        classes.add(RCompatibilityDescription.class);
        classes.add(RMessage.class);
        classes.add(RUserCoverImage.class);
        classes.add(RAchievementInfo.class);
        classes.add(RAchievementCriteria.class);
        classes.add(RUser.class);
        classes.add(RPersonaCategories.class);
        classes.add(RAchievement.class);
        classes.add(RCommunity.class);
        classes.add(RPersona.class);
        classes.add(RUserHeadline.class);
        classes.add(RJotComment.class);
        classes.add(RComment.class);
        classes.add(RCommunityMember.class);
        classes.add(RProfileFact.class);
        classes.add(RJot.class);
        classes.add(RProfileFactAnswer.class);
        classes.add(RConversation.class);
        classes.add(RUserPersonaDetails.class);
        classes.add(RExpression.class);
        classes.add(RConnectionSuggestion.class);
        // KpProgressInfo is one of four models imported from com.hello.hello.models rather than
        // com.hello.hello.models.realm; the others are the first three added above. Its helper's
        // name reflects that package, hence com_hello_hello_models_KpProgressInfoRealmProxy
        // without a realm_ segment.
        classes.add(KpProgressInfo.class);
        // Wrapping the set means a caller of getModelClasses() gets UnsupportedOperationException on add or
        // remove, instead of changing the set every other caller sees.
        modelClasses = Collections.unmodifiableSet(classes);
    }

    /**
     * Chooses the helper from the object's model class and fetches that model's column info from
     * realm's schema on every call. It passes the object, update, cache and flags through
     * unchanged, and the helper's return value becomes the result. A null realmObject fails with
     * NullPointerException while the class is being derived, before any branch runs. No checkClass
     * call precedes the chain, so an unknown class is reported only by the throw at the end.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E realmObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A managed object is a proxy subclass of its model class.
        Class<?> clazz = (realmObject instanceof RealmObjectProxy) ? realmObject.getClass().getSuperclass() : realmObject.getClass();

        // Matching uses Class.equals, so only an exact model class hits a branch. Trace: a managed
        // RUser, an instance of com_hello_hello_models_realm_RUserRealmProxy, passes the
        // instanceof test. Its superclass RUser is taken, and the 15th comparison selects the
        // RUser helper. An unmanaged RUser reaches the same branch through getClass() directly. A
        // plain subclass of RUser that is not a proxy matches nothing and ends at the throw.
        if (clazz.equals(UserMentionNotificationInfo.class)) {
            // The (com_hello_hello_models_UserMentionNotificationInfoRealmProxy.UserMentionNotificationInfoColumnInfo) cast depends on
            // realm.getSchema().getColumnInfo returning the object that goes with this
            // model class. Pairing a model with a different helper here than in createColumnInfo gives a
            // ClassCastException. clazz.cast also checks the returned object against the model
            // class, while the (E) cast is unchecked.
            return (E) clazz.cast(com_hello_hello_models_UserMentionNotificationInfoRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_UserMentionNotificationInfoRealmProxy.UserMentionNotificationInfoColumnInfo) realm.getSchema().getColumnInfo(UserMentionNotificationInfo.class), (UserMentionNotificationInfo) realmObject, update, cache, flags));
        } else if (clazz.equals(AchievementNotificationInfo.class)) {
            // The helpers for this branch, its neighbours UserMentionNotificationInfo and
            // DailyKarmaInfo, and KpProgressInfo are named after com.hello.hello.models. The other
            // 27 models live in com.hello.hello.models.realm, and their helpers carry an extra
            // realm_ segment.
            return (E) clazz.cast(com_hello_hello_models_AchievementNotificationInfoRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_AchievementNotificationInfoRealmProxy.AchievementNotificationInfoColumnInfo) realm.getSchema().getColumnInfo(AchievementNotificationInfo.class), (AchievementNotificationInfo) realmObject, update, cache, flags));
        } else if (clazz.equals(DailyKarmaInfo.class)) {
            return (E) clazz.cast(com_hello_hello_models_DailyKarmaInfoRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_DailyKarmaInfoRealmProxy.DailyKarmaInfoColumnInfo) realm.getSchema().getColumnInfo(DailyKarmaInfo.class), (DailyKarmaInfo) realmObject, update, cache, flags));
        } else if (clazz.equals(RActivityTypeIntegerModel.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy.RActivityTypeIntegerModelColumnInfo) realm.getSchema().getColumnInfo(RActivityTypeIntegerModel.class), (RActivityTypeIntegerModel) realmObject, update, cache, flags));
        } else if (clazz.equals(RNotification.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RNotificationRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RNotificationRealmProxy.RNotificationColumnInfo) realm.getSchema().getColumnInfo(RNotification.class), (RNotification) realmObject, update, cache, flags));
        } else if (clazz.equals(RHeroClass.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RHeroClassRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RHeroClassRealmProxy.RHeroClassColumnInfo) realm.getSchema().getColumnInfo(RHeroClass.class), (RHeroClass) realmObject, update, cache, flags));
        } else if (clazz.equals(RGift.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RGiftRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RGiftRealmProxy.RGiftColumnInfo) realm.getSchema().getColumnInfo(RGift.class), (RGift) realmObject, update, cache, flags));
        } else if (clazz.equals(RAchievementProgress.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RAchievementProgressRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RAchievementProgressRealmProxy.RAchievementProgressColumnInfo) realm.getSchema().getColumnInfo(RAchievementProgress.class), (RAchievementProgress) realmObject, update, cache, flags));
        } else if (clazz.equals(RPersonaMember.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RPersonaMemberRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RPersonaMemberRealmProxy.RPersonaMemberColumnInfo) realm.getSchema().getColumnInfo(RPersonaMember.class), (RPersonaMember) realmObject, update, cache, flags));
        } else if (clazz.equals(RCompatibilityDescription.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RCompatibilityDescriptionRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RCompatibilityDescriptionRealmProxy.RCompatibilityDescriptionColumnInfo) realm.getSchema().getColumnInfo(RCompatibilityDescription.class), (RCompatibilityDescription) realmObject, update, cache, flags));
        } else if (clazz.equals(RMessage.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RMessageRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RMessageRealmProxy.RMessageColumnInfo) realm.getSchema().getColumnInfo(RMessage.class), (RMessage) realmObject, update, cache, flags));
        } else if (clazz.equals(RUserCoverImage.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RUserCoverImageRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RUserCoverImageRealmProxy.RUserCoverImageColumnInfo) realm.getSchema().getColumnInfo(RUserCoverImage.class), (RUserCoverImage) realmObject, update, cache, flags));
        } else if (clazz.equals(RAchievementInfo.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RAchievementInfoRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RAchievementInfoRealmProxy.RAchievementInfoColumnInfo) realm.getSchema().getColumnInfo(RAchievementInfo.class), (RAchievementInfo) realmObject, update, cache, flags));
        } else if (clazz.equals(RAchievementCriteria.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RAchievementCriteriaRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RAchievementCriteriaRealmProxy.RAchievementCriteriaColumnInfo) realm.getSchema().getColumnInfo(RAchievementCriteria.class), (RAchievementCriteria) realmObject, update, cache, flags));
        } else if (clazz.equals(RUser.class)) {
            // Reached after 14 failed comparisons. A model's position in the chain affects only
            // how many equals calls run, not which branch wins, because the 31 classes are
            // distinct and exact equality can match at most one of them.
            return (E) clazz.cast(com_hello_hello_models_realm_RUserRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RUserRealmProxy.RUserColumnInfo) realm.getSchema().getColumnInfo(RUser.class), (RUser) realmObject, update, cache, flags));
        } else if (clazz.equals(RPersonaCategories.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RPersonaCategoriesRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RPersonaCategoriesRealmProxy.RPersonaCategoriesColumnInfo) realm.getSchema().getColumnInfo(RPersonaCategories.class), (RPersonaCategories) realmObject, update, cache, flags));
        } else if (clazz.equals(RAchievement.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RAchievementRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RAchievementRealmProxy.RAchievementColumnInfo) realm.getSchema().getColumnInfo(RAchievement.class), (RAchievement) realmObject, update, cache, flags));
        } else if (clazz.equals(RCommunity.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RCommunityRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RCommunityRealmProxy.RCommunityColumnInfo) realm.getSchema().getColumnInfo(RCommunity.class), (RCommunity) realmObject, update, cache, flags));
        } else if (clazz.equals(RPersona.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RPersonaRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RPersonaRealmProxy.RPersonaColumnInfo) realm.getSchema().getColumnInfo(RPersona.class), (RPersona) realmObject, update, cache, flags));
        } else if (clazz.equals(RUserHeadline.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RUserHeadlineRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RUserHeadlineRealmProxy.RUserHeadlineColumnInfo) realm.getSchema().getColumnInfo(RUserHeadline.class), (RUserHeadline) realmObject, update, cache, flags));
        } else if (clazz.equals(RJotComment.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RJotCommentRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RJotCommentRealmProxy.RJotCommentColumnInfo) realm.getSchema().getColumnInfo(RJotComment.class), (RJotComment) realmObject, update, cache, flags));
        } else if (clazz.equals(RComment.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RCommentRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RCommentRealmProxy.RCommentColumnInfo) realm.getSchema().getColumnInfo(RComment.class), (RComment) realmObject, update, cache, flags));
        } else if (clazz.equals(RCommunityMember.class)) {
            // RCommunity and RCommunityMember are separate classes with separate helpers. Matching
            // is on Class identity, not on names, so a member object never reaches the RCommunity
            // helper despite the shared prefix.
            return (E) clazz.cast(com_hello_hello_models_realm_RCommunityMemberRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RCommunityMemberRealmProxy.RCommunityMemberColumnInfo) realm.getSchema().getColumnInfo(RCommunityMember.class), (RCommunityMember) realmObject, update, cache, flags));
        } else if (clazz.equals(RProfileFact.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RProfileFactRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RProfileFactRealmProxy.RProfileFactColumnInfo) realm.getSchema().getColumnInfo(RProfileFact.class), (RProfileFact) realmObject, update, cache, flags));
        } else if (clazz.equals(RJot.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RJotRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RJotRealmProxy.RJotColumnInfo) realm.getSchema().getColumnInfo(RJot.class), (RJot) realmObject, update, cache, flags));
        } else if (clazz.equals(RProfileFactAnswer.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RProfileFactAnswerRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RProfileFactAnswerRealmProxy.RProfileFactAnswerColumnInfo) realm.getSchema().getColumnInfo(RProfileFactAnswer.class), (RProfileFactAnswer) realmObject, update, cache, flags));
        } else if (clazz.equals(RConversation.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RConversationRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RConversationRealmProxy.RConversationColumnInfo) realm.getSchema().getColumnInfo(RConversation.class), (RConversation) realmObject, update, cache, flags));
        } else if (clazz.equals(RUserPersonaDetails.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RUserPersonaDetailsRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RUserPersonaDetailsRealmProxy.RUserPersonaDetailsColumnInfo) realm.getSchema().getColumnInfo(RUserPersonaDetails.class), (RUserPersonaDetails) realmObject, update, cache, flags));
        } else if (clazz.equals(RExpression.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RExpressionRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RExpressionRealmProxy.RExpressionColumnInfo) realm.getSchema().getColumnInfo(RExpression.class), (RExpression) realmObject, update, cache, flags));
        } else if (clazz.equals(RConnectionSuggestion.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RConnectionSuggestionRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_realm_RConnectionSuggestionRealmProxy.RConnectionSuggestionColumnInfo) realm.getSchema().getColumnInfo(RConnectionSuggestion.class), (RConnectionSuggestion) realmObject, update, cache, flags));
        } else if (clazz.equals(KpProgressInfo.class)) {
            // KpProgressInfo is tested last, so a call for it performs all 31 comparisons before
            // dispatch. Any class other than these 31 also performs all 31 before the throw.
            return (E) clazz.cast(com_hello_hello_models_KpProgressInfoRealmProxy.copyOrUpdate(realm, (com_hello_hello_models_KpProgressInfoRealmProxy.KpProgressInfoColumnInfo) realm.getSchema().getColumnInfo(KpProgressInfo.class), (KpProgressInfo) realmObject, update, cache, flags));
        } else {
            // The exception is built from clazz and thrown. This is the only outcome for an object
            // whose derived class is none of the 31 models.
            throw RealmProxyMediator.getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds the ColumnInfo for one model from schemaInfo by calling the matching helper's static
     * createColumnInfo, with schemaInfo passed on untouched. For each model, this chain calls the
     * same helper whose nested ColumnInfo type copyOrUpdate casts to, so the two chains have to
     * name the same helper per class.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // Runs before any comparison, so it applies on every path, including the one that throws.
        // getSimpleClassNameImpl and newInstance make the same leading call, while copyOrUpdate,
        // createDetachedCopy, isEmbedded and updateEmbeddedObject do not.
        RealmProxyMediator.checkClass(clazz);

        // Unlike hasPrimaryKeyImpl, which uses isAssignableFrom, this test is exact. A proxy class
        // such as com_hello_hello_models_realm_RUserRealmProxy.class equals no model class and so
        // matches none of these branches.
        if (clazz.equals(UserMentionNotificationInfo.class)) {
            return com_hello_hello_models_UserMentionNotificationInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(AchievementNotificationInfo.class)) {
            return com_hello_hello_models_AchievementNotificationInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DailyKarmaInfo.class)) {
            return com_hello_hello_models_DailyKarmaInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RActivityTypeIntegerModel.class)) {
            return com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RNotification.class)) {
            return com_hello_hello_models_realm_RNotificationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RHeroClass.class)) {
            return com_hello_hello_models_realm_RHeroClassRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RGift.class)) {
            return com_hello_hello_models_realm_RGiftRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RAchievementProgress.class)) {
            return com_hello_hello_models_realm_RAchievementProgressRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RPersonaMember.class)) {
            return com_hello_hello_models_realm_RPersonaMemberRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RCompatibilityDescription.class)) {
            return com_hello_hello_models_realm_RCompatibilityDescriptionRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RMessage.class)) {
            return com_hello_hello_models_realm_RMessageRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RUserCoverImage.class)) {
            return com_hello_hello_models_realm_RUserCoverImageRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RAchievementInfo.class)) {
            return com_hello_hello_models_realm_RAchievementInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RAchievementCriteria.class)) {
            return com_hello_hello_models_realm_RAchievementCriteriaRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RUser.class)) {
            // For RUser the result comes from
            // com_hello_hello_models_realm_RUserRealmProxy.createColumnInfo. That helper's nested
            // RUserColumnInfo is the type copyOrUpdate casts to in its 15th branch.
            return com_hello_hello_models_realm_RUserRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RPersonaCategories.class)) {
            return com_hello_hello_models_realm_RPersonaCategoriesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RAchievement.class)) {
            return com_hello_hello_models_realm_RAchievementRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RCommunity.class)) {
            return com_hello_hello_models_realm_RCommunityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RPersona.class)) {
            return com_hello_hello_models_realm_RPersonaRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RUserHeadline.class)) {
            return com_hello_hello_models_realm_RUserHeadlineRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RJotComment.class)) {
            return com_hello_hello_models_realm_RJotCommentRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RComment.class)) {
            return com_hello_hello_models_realm_RCommentRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RCommunityMember.class)) {
            return com_hello_hello_models_realm_RCommunityMemberRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RProfileFact.class)) {
            return com_hello_hello_models_realm_RProfileFactRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RJot.class)) {
            return com_hello_hello_models_realm_RJotRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RProfileFactAnswer.class)) {
            return com_hello_hello_models_realm_RProfileFactAnswerRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RConversation.class)) {
            return com_hello_hello_models_realm_RConversationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RUserPersonaDetails.class)) {
            return com_hello_hello_models_realm_RUserPersonaDetailsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RExpression.class)) {
            return com_hello_hello_models_realm_RExpressionRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RConnectionSuggestion.class)) {
            return com_hello_hello_models_realm_RConnectionSuggestionRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(KpProgressInfo.class)) {
            return com_hello_hello_models_KpProgressInfoRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached for any class that checkClass lets through but that is none of the 31 listed
            // models.
            throw RealmProxyMediator.getMissingProxyClassException(clazz);
        }
    }

    /**
     * Copies a model object into a new instance by dispatching to the helper's static
     * createDetachedCopy. It passes a starting depth of 0, the caller's maxDepth and the cache map
     * unchanged, and casts the helper's result to the model class before returning it. A null
     * realmObject throws NullPointerException at getClass before any comparison.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // getSuperclass is taken without the instanceof check used in copyOrUpdate. The object must therefore
        // be an instance of a direct subclass of a model class. A plain model instance yields its
        // own superclass, matches no branch and is thrown on.
        Class<?> clazz = realmObject.getClass().getSuperclass();

        // Trace: an instance of com_hello_hello_models_realm_RJotRealmProxy has superclass RJot.
        // It fails the 24 earlier tests and reaches the RJot branch as the 25th comparison.
        if (clazz.equals(UserMentionNotificationInfo.class)) {
            // The literal 0 is the depth the copy starts at, handed to the helper together with
            // maxDepth. How far below maxDepth related objects are copied is decided inside the
            // helper, not here.
            return (E) clazz.cast(com_hello_hello_models_UserMentionNotificationInfoRealmProxy.createDetachedCopy((UserMentionNotificationInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AchievementNotificationInfo.class)) {
            return (E) clazz.cast(com_hello_hello_models_AchievementNotificationInfoRealmProxy.createDetachedCopy((AchievementNotificationInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DailyKarmaInfo.class)) {
            return (E) clazz.cast(com_hello_hello_models_DailyKarmaInfoRealmProxy.createDetachedCopy((DailyKarmaInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RActivityTypeIntegerModel.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy.createDetachedCopy((RActivityTypeIntegerModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RNotification.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RNotificationRealmProxy.createDetachedCopy((RNotification) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RHeroClass.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RHeroClassRealmProxy.createDetachedCopy((RHeroClass) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RGift.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RGiftRealmProxy.createDetachedCopy((RGift) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RAchievementProgress.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RAchievementProgressRealmProxy.createDetachedCopy((RAchievementProgress) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RPersonaMember.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RPersonaMemberRealmProxy.createDetachedCopy((RPersonaMember) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RCompatibilityDescription.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RCompatibilityDescriptionRealmProxy.createDetachedCopy((RCompatibilityDescription) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RMessage.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RMessageRealmProxy.createDetachedCopy((RMessage) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RUserCoverImage.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RUserCoverImageRealmProxy.createDetachedCopy((RUserCoverImage) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RAchievementInfo.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RAchievementInfoRealmProxy.createDetachedCopy((RAchievementInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RAchievementCriteria.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RAchievementCriteriaRealmProxy.createDetachedCopy((RAchievementCriteria) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RUser.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RUserRealmProxy.createDetachedCopy((RUser) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RPersonaCategories.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RPersonaCategoriesRealmProxy.createDetachedCopy((RPersonaCategories) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RAchievement.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RAchievementRealmProxy.createDetachedCopy((RAchievement) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RCommunity.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RCommunityRealmProxy.createDetachedCopy((RCommunity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RPersona.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RPersonaRealmProxy.createDetachedCopy((RPersona) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RUserHeadline.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RUserHeadlineRealmProxy.createDetachedCopy((RUserHeadline) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RJotComment.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RJotCommentRealmProxy.createDetachedCopy((RJotComment) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RComment.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RCommentRealmProxy.createDetachedCopy((RComment) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RCommunityMember.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RCommunityMemberRealmProxy.createDetachedCopy((RCommunityMember) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RProfileFact.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RProfileFactRealmProxy.createDetachedCopy((RProfileFact) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RJot.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RJotRealmProxy.createDetachedCopy((RJot) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RProfileFactAnswer.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RProfileFactAnswerRealmProxy.createDetachedCopy((RProfileFactAnswer) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RConversation.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RConversationRealmProxy.createDetachedCopy((RConversation) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RUserPersonaDetails.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RUserPersonaDetailsRealmProxy.createDetachedCopy((RUserPersonaDetails) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RExpression.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RExpressionRealmProxy.createDetachedCopy((RExpression) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RConnectionSuggestion.class)) {
            return (E) clazz.cast(com_hello_hello_models_realm_RConnectionSuggestionRealmProxy.createDetachedCopy((RConnectionSuggestion) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(KpProgressInfo.class)) {
            return (E) clazz.cast(com_hello_hello_models_KpProgressInfoRealmProxy.createDetachedCopy((KpProgressInfo) realmObject, 0, maxDepth, cache));
        } else {
            // Only an object whose runtime class has a superclass outside the 31 models ends here.
            throw RealmProxyMediator.getMissingProxyClassException(clazz);
        }
    }

    /**
     * Maps a simple model name to its class. Matching is exact and case-sensitive through
     * String.equals: "RUser" returns RUser.class, while "ruser", "RUser " or the fully qualified
     * "com.hello.hello.models.realm.RUser" all fall through to the throw. The accepted strings are
     * exactly those returned by getSimpleClassNameImpl, so getClazzImpl(getSimpleClassNameImpl(X))
     * gives X back for each of the 31 models.
     */
    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        // checkClassName runs first, so its checks on the string apply before any comparison and
        // before the final throw.
        RealmProxyMediator.checkClassName(className);
        if (className.equals("UserMentionNotificationInfo")) {
            return UserMentionNotificationInfo.class;
        } else if (className.equals("AchievementNotificationInfo")) {
            return AchievementNotificationInfo.class;
        } else if (className.equals("DailyKarmaInfo")) {
            return DailyKarmaInfo.class;
        } else if (className.equals("RActivityTypeIntegerModel")) {
            return RActivityTypeIntegerModel.class;
        } else if (className.equals("RNotification")) {
            return RNotification.class;
        } else if (className.equals("RHeroClass")) {
            return RHeroClass.class;
        } else if (className.equals("RGift")) {
            return RGift.class;
        } else if (className.equals("RAchievementProgress")) {
            return RAchievementProgress.class;
        } else if (className.equals("RPersonaMember")) {
            return RPersonaMember.class;
        } else if (className.equals("RCompatibilityDescription")) {
            return RCompatibilityDescription.class;
        } else if (className.equals("RMessage")) {
            return RMessage.class;
        } else if (className.equals("RUserCoverImage")) {
            return RUserCoverImage.class;
        } else if (className.equals("RAchievementInfo")) {
            return RAchievementInfo.class;
        } else if (className.equals("RAchievementCriteria")) {
            return RAchievementCriteria.class;
        } else if (className.equals("RUser")) {
            return RUser.class;
        } else if (className.equals("RPersonaCategories")) {
            return RPersonaCategories.class;
        } else if (className.equals("RAchievement")) {
            return RAchievement.class;
        } else if (className.equals("RCommunity")) {
            return RCommunity.class;
        } else if (className.equals("RPersona")) {
            return RPersona.class;
        } else if (className.equals("RUserHeadline")) {
            return RUserHeadline.class;
        } else if (className.equals("RJotComment")) {
            return RJotComment.class;
        } else if (className.equals("RComment")) {
            return RComment.class;
        } else if (className.equals("RCommunityMember")) {
            return RCommunityMember.class;
        } else if (className.equals("RProfileFact")) {
            return RProfileFact.class;
        } else if (className.equals("RJot")) {
            return RJot.class;
        } else if (className.equals("RProfileFactAnswer")) {
            return RProfileFactAnswer.class;
        } else if (className.equals("RConversation")) {
            return RConversation.class;
        } else if (className.equals("RUserPersonaDetails")) {
            return RUserPersonaDetails.class;
        } else if (className.equals("RExpression")) {
            return RExpression.class;
        } else if (className.equals("RConnectionSuggestion")) {
            return RConnectionSuggestion.class;
        } else if (className.equals("KpProgressInfo")) {
            return KpProgressInfo.class;
        } else {
            // This overload of getMissingProxyClassException takes the unmatched name string
            // rather than a Class, since no class was found for it.
            throw RealmProxyMediator.getMissingProxyClassException(className);
        }
    }

    /**
     * Pairs each of the 31 model classes with the schema description its helper reports. The keys
     * are the same 31 classes held in modelClasses, so the returned map has size 31 and its key
     * set equals the model set's contents; a model added to one list but not the other would break
     * that match. With capacity 31 the table starts at 32 slots and grows once, when the 25th
     * entry is put.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // A new HashMap is created on each call, and every helper's h() is called again. A caller
        // may change the returned map without affecting other callers, unlike the shared set from
        // getModelClasses().
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(31);
        // put replaces any earlier value for the same key, so a repeated class would leave the
        // size below 31 without an error. Each key in this sequence is a different class.
        infoMap.put(UserMentionNotificationInfo.class, com_hello_hello_models_UserMentionNotificationInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(AchievementNotificationInfo.class, com_hello_hello_models_AchievementNotificationInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(DailyKarmaInfo.class, com_hello_hello_models_DailyKarmaInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RActivityTypeIntegerModel.class, com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RNotification.class, com_hello_hello_models_realm_RNotificationRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RHeroClass.class, com_hello_hello_models_realm_RHeroClassRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RGift.class, com_hello_hello_models_realm_RGiftRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RAchievementProgress.class, com_hello_hello_models_realm_RAchievementProgressRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RPersonaMember.class, com_hello_hello_models_realm_RPersonaMemberRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RCompatibilityDescription.class, com_hello_hello_models_realm_RCompatibilityDescriptionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RMessage.class, com_hello_hello_models_realm_RMessageRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RUserCoverImage.class, com_hello_hello_models_realm_RUserCoverImageRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RAchievementInfo.class, com_hello_hello_models_realm_RAchievementInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RAchievementCriteria.class, com_hello_hello_models_realm_RAchievementCriteriaRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RUser.class, com_hello_hello_models_realm_RUserRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RPersonaCategories.class, com_hello_hello_models_realm_RPersonaCategoriesRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RAchievement.class, com_hello_hello_models_realm_RAchievementRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RCommunity.class, com_hello_hello_models_realm_RCommunityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RPersona.class, com_hello_hello_models_realm_RPersonaRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RUserHeadline.class, com_hello_hello_models_realm_RUserHeadlineRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RJotComment.class, com_hello_hello_models_realm_RJotCommentRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RComment.class, com_hello_hello_models_realm_RCommentRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RCommunityMember.class, com_hello_hello_models_realm_RCommunityMemberRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RProfileFact.class, com_hello_hello_models_realm_RProfileFactRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RJot.class, com_hello_hello_models_realm_RJotRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RProfileFactAnswer.class, com_hello_hello_models_realm_RProfileFactAnswerRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RConversation.class, com_hello_hello_models_realm_RConversationRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RUserPersonaDetails.class, com_hello_hello_models_realm_RUserPersonaDetailsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RExpression.class, com_hello_hello_models_realm_RExpressionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RConnectionSuggestion.class, com_hello_hello_models_realm_RConnectionSuggestionRealmProxy.getExpectedObjectSchemaInfo());
        // KpProgressInfo's schema comes from the models-package helper, the same one its
        // copyOrUpdate, createColumnInfo and createDetachedCopy branches use.
        infoMap.put(KpProgressInfo.class, com_hello_hello_models_KpProgressInfoRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    /**
     * Two calls return the identical reference, and nothing is allocated per call.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return modelClasses;
    }

    /**
     * Returns the simple class name for each model. These strings must stay identical to the
     * literals tested in getClazzImpl.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // checkClass runs before the chain, so its checks apply ahead of any comparison. A class
        // it lets through that matches no branch reaches the throw at the end.
        RealmProxyMediator.checkClass(clazz);

        // Each literal is the model's Java simple name, the part after the last dot of the fully
        // qualified names used in updateEmbeddedObject; for example
        // com.hello.hello.models.realm.RUser gives "RUser". The mapping is by exact Class, so a
        // proxy class matches no branch here.
        if (clazz.equals(UserMentionNotificationInfo.class)) {
            return "UserMentionNotificationInfo";
        } else if (clazz.equals(AchievementNotificationInfo.class)) {
            return "AchievementNotificationInfo";
        } else if (clazz.equals(DailyKarmaInfo.class)) {
            return "DailyKarmaInfo";
        } else if (clazz.equals(RActivityTypeIntegerModel.class)) {
            return "RActivityTypeIntegerModel";
        } else if (clazz.equals(RNotification.class)) {
            return "RNotification";
        } else if (clazz.equals(RHeroClass.class)) {
            return "RHeroClass";
        } else if (clazz.equals(RGift.class)) {
            return "RGift";
        } else if (clazz.equals(RAchievementProgress.class)) {
            return "RAchievementProgress";
        } else if (clazz.equals(RPersonaMember.class)) {
            return "RPersonaMember";
        } else if (clazz.equals(RCompatibilityDescription.class)) {
            return "RCompatibilityDescription";
        } else if (clazz.equals(RMessage.class)) {
            return "RMessage";
        } else if (clazz.equals(RUserCoverImage.class)) {
            return "RUserCoverImage";
        } else if (clazz.equals(RAchievementInfo.class)) {
            return "RAchievementInfo";
        } else if (clazz.equals(RAchievementCriteria.class)) {
            return "RAchievementCriteria";
        } else if (clazz.equals(RUser.class)) {
            return "RUser";
        } else if (clazz.equals(RPersonaCategories.class)) {
            return "RPersonaCategories";
        } else if (clazz.equals(RAchievement.class)) {
            return "RAchievement";
        } else if (clazz.equals(RCommunity.class)) {
            return "RCommunity";
        } else if (clazz.equals(RPersona.class)) {
            return "RPersona";
        } else if (clazz.equals(RUserHeadline.class)) {
            return "RUserHeadline";
        } else if (clazz.equals(RJotComment.class)) {
            return "RJotComment";
        } else if (clazz.equals(RComment.class)) {
            return "RComment";
        } else if (clazz.equals(RCommunityMember.class)) {
            return "RCommunityMember";
        } else if (clazz.equals(RProfileFact.class)) {
            return "RProfileFact";
        } else if (clazz.equals(RJot.class)) {
            return "RJot";
        } else if (clazz.equals(RProfileFactAnswer.class)) {
            return "RProfileFactAnswer";
        } else if (clazz.equals(RConversation.class)) {
            return "RConversation";
        } else if (clazz.equals(RUserPersonaDetails.class)) {
            return "RUserPersonaDetails";
        } else if (clazz.equals(RExpression.class)) {
            return "RExpression";
        } else if (clazz.equals(RConnectionSuggestion.class)) {
            return "RConnectionSuggestion";
        } else if (clazz.equals(KpProgressInfo.class)) {
            // The returned names carry no package. "KpProgressInfo" therefore looks the same in
            // form as the com.hello.hello.models.realm names, and the strings alone do not record
            // which package a model came from.
            return "KpProgressInfo";
        } else {
            throw RealmProxyMediator.getMissingProxyClassException(clazz);
        }
    }

    /**
     * Answers from a fixed list of 19 of the 31 models. The 12 others get false:
     * UserMentionNotificationInfo, AchievementNotificationInfo, DailyKarmaInfo,
     * RActivityTypeIntegerModel, RUserCoverImage, RAchievementInfo, RAchievementCriteria,
     * RPersonaCategories, RUserHeadline, RProfileFactAnswer, RUserPersonaDetails and
     * KpProgressInfo. There is no checkClass call and no throw, so a class outside the 31 also
     * returns false instead of raising the missing-proxy exception.
     */
    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        // isAssignableFrom accepts subclasses, so
        // com_hello_hello_models_realm_RUserRealmProxy.class answers true just like RUser.class.
        // The || chain stops at the first hit: RNotification.class is decided after one test,
        // RUser.class after eight, and RUserCoverImage.class only after all 19 fail.
        return (RNotification.class.isAssignableFrom(clazz)) || (RHeroClass.class.isAssignableFrom(clazz)) || (RGift.class.isAssignableFrom(clazz)) || (RAchievementProgress.class.isAssignableFrom(clazz)) || (RPersonaMember.class.isAssignableFrom(clazz)) || (RCompatibilityDescription.class.isAssignableFrom(clazz)) || (RMessage.class.isAssignableFrom(clazz)) || (RUser.class.isAssignableFrom(clazz)) || (RAchievement.class.isAssignableFrom(clazz)) || (RCommunity.class.isAssignableFrom(clazz)) || (RPersona.class.isAssignableFrom(clazz)) || (RJotComment.class.isAssignableFrom(clazz)) || (RComment.class.isAssignableFrom(clazz)) || (RCommunityMember.class.isAssignableFrom(clazz)) || (RProfileFact.class.isAssignableFrom(clazz)) || (RJot.class.isAssignableFrom(clazz)) || (RConversation.class.isAssignableFrom(clazz)) || (RExpression.class.isAssignableFrom(clazz)) || (RConnectionSuggestion.class.isAssignableFrom(clazz));
    }

    /**
     * Each of the 31 models answers false, and any other class throws the missing-proxy exception.
     * Comparison is exact, so a proxy class is not treated as its model and reaches the throw,
     * whereas hasPrimaryKeyImpl matches proxy classes through isAssignableFrom. No checkClass call
     * comes first.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        if (clazz.equals(UserMentionNotificationInfo.class)) {
            return false;
        } else if (clazz.equals(AchievementNotificationInfo.class)) {
            return false;
        } else if (clazz.equals(DailyKarmaInfo.class)) {
            return false;
        } else if (clazz.equals(RActivityTypeIntegerModel.class)) {
            return false;
        } else if (clazz.equals(RNotification.class)) {
            return false;
        } else if (clazz.equals(RHeroClass.class)) {
            return false;
        } else if (clazz.equals(RGift.class)) {
            return false;
        } else if (clazz.equals(RAchievementProgress.class)) {
            return false;
        } else if (clazz.equals(RPersonaMember.class)) {
            return false;
        } else if (clazz.equals(RCompatibilityDescription.class)) {
            return false;
        } else if (clazz.equals(RMessage.class)) {
            return false;
        } else if (clazz.equals(RUserCoverImage.class)) {
            return false;
        } else if (clazz.equals(RAchievementInfo.class)) {
            return false;
        } else if (clazz.equals(RAchievementCriteria.class)) {
            return false;
        } else if (clazz.equals(RUser.class)) {
            return false;
        } else if (clazz.equals(RPersonaCategories.class)) {
            return false;
        } else if (clazz.equals(RAchievement.class)) {
            return false;
        } else if (clazz.equals(RCommunity.class)) {
            return false;
        } else if (clazz.equals(RPersona.class)) {
            return false;
        } else if (clazz.equals(RUserHeadline.class)) {
            return false;
        } else if (clazz.equals(RJotComment.class)) {
            return false;
        } else if (clazz.equals(RComment.class)) {
            return false;
        } else if (clazz.equals(RCommunityMember.class)) {
            return false;
        } else if (clazz.equals(RProfileFact.class)) {
            return false;
        } else if (clazz.equals(RJot.class)) {
            return false;
        } else if (clazz.equals(RProfileFactAnswer.class)) {
            return false;
        } else if (clazz.equals(RConversation.class)) {
            return false;
        } else if (clazz.equals(RUserPersonaDetails.class)) {
            return false;
        } else if (clazz.equals(RExpression.class)) {
            return false;
        } else if (clazz.equals(RConnectionSuggestion.class)) {
            return false;
        } else if (clazz.equals(KpProgressInfo.class)) {
            return false;
        } else {
            // Only a class outside the 31 gets here. The false answers above make each listed
            // model non-embedded, which fits updateEmbeddedObject refusing each of them.
            throw RealmProxyMediator.getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates an empty proxy for clazz while the object context holds baseRealm, row, columnInfo,
     * acceptDefaultValue and excludeFields. The try/finally brackets the whole sequence, so the
     * set, the class check, the construction and the cast all run while the context is filled.
     * clear runs on every exit, whether a proxy is returned or an exception leaves the method.
     * Anything reading the context during the proxy constructor therefore sees these five values,
     * and clear has run before the caller gets the proxy.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context object is fetched once and held in a final local, so the finally block
        // clears the same object that set filled.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives as Object and is cast here. A value that is not a BaseRealm throws
            // ClassCastException while the arguments are evaluated, before set runs, and the
            // finally block still calls clear.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // checkClass runs only after the context is filled, so a class it rejects still causes
            // a set followed by a clear.
            RealmProxyMediator.checkClass(clazz);

            // Trace for RGift: after set, the 7th test matches and new
            // com_hello_hello_models_realm_RGiftRealmProxy() is built. clazz.cast confirms it is
            // an RGift, and the finally clear runs before the value reaches the caller. Because
            // clazz is a Class<E>, clazz.cast returns E with a checked cast, unlike the (E) casts
            // in copyOrUpdate.
            if (clazz.equals(UserMentionNotificationInfo.class)) {
                return clazz.cast(new com_hello_hello_models_UserMentionNotificationInfoRealmProxy());
            } else if (clazz.equals(AchievementNotificationInfo.class)) {
                return clazz.cast(new com_hello_hello_models_AchievementNotificationInfoRealmProxy());
            } else if (clazz.equals(DailyKarmaInfo.class)) {
                return clazz.cast(new com_hello_hello_models_DailyKarmaInfoRealmProxy());
            } else if (clazz.equals(RActivityTypeIntegerModel.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RActivityTypeIntegerModelRealmProxy());
            } else if (clazz.equals(RNotification.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RNotificationRealmProxy());
            } else if (clazz.equals(RHeroClass.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RHeroClassRealmProxy());
            } else if (clazz.equals(RGift.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RGiftRealmProxy());
            } else if (clazz.equals(RAchievementProgress.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RAchievementProgressRealmProxy());
            } else if (clazz.equals(RPersonaMember.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RPersonaMemberRealmProxy());
            } else if (clazz.equals(RCompatibilityDescription.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RCompatibilityDescriptionRealmProxy());
            } else if (clazz.equals(RMessage.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RMessageRealmProxy());
            } else if (clazz.equals(RUserCoverImage.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RUserCoverImageRealmProxy());
            } else if (clazz.equals(RAchievementInfo.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RAchievementInfoRealmProxy());
            } else if (clazz.equals(RAchievementCriteria.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RAchievementCriteriaRealmProxy());
            } else if (clazz.equals(RUser.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RUserRealmProxy());
            } else if (clazz.equals(RPersonaCategories.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RPersonaCategoriesRealmProxy());
            } else if (clazz.equals(RAchievement.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RAchievementRealmProxy());
            } else if (clazz.equals(RCommunity.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RCommunityRealmProxy());
            } else if (clazz.equals(RPersona.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RPersonaRealmProxy());
            } else if (clazz.equals(RUserHeadline.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RUserHeadlineRealmProxy());
            } else if (clazz.equals(RJotComment.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RJotCommentRealmProxy());
            } else if (clazz.equals(RComment.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RCommentRealmProxy());
            } else if (clazz.equals(RCommunityMember.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RCommunityMemberRealmProxy());
            } else if (clazz.equals(RProfileFact.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RProfileFactRealmProxy());
            } else if (clazz.equals(RJot.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RJotRealmProxy());
            } else if (clazz.equals(RProfileFactAnswer.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RProfileFactAnswerRealmProxy());
            } else if (clazz.equals(RConversation.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RConversationRealmProxy());
            } else if (clazz.equals(RUserPersonaDetails.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RUserPersonaDetailsRealmProxy());
            } else if (clazz.equals(RExpression.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RExpressionRealmProxy());
            } else if (clazz.equals(RConnectionSuggestion.class)) {
                return clazz.cast(new com_hello_hello_models_realm_RConnectionSuggestionRealmProxy());
            } else if (clazz.equals(KpProgressInfo.class)) {
                // KpProgressInfo is the 31st and last test here, as in every other chain.
                return clazz.cast(new com_hello_hello_models_KpProgressInfoRealmProxy());
            } else {
                // The exception is thrown inside the try, so clear still runs before it
                // propagates.
                throw RealmProxyMediator.getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on every exit path above, both the 31 returns and the throws, so no exit skips
            // it.
            objectContext.clear();
        }
    }

    /**
     * Never completes normally. Each of the 31 models throws getNotEmbeddedClassException with its
     * fully qualified name, which fits isEmbedded answering false for all of them, and any other
     * class throws the missing-proxy exception. A null newObject throws NullPointerException at
     * getClass before any test.
     */
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E obj, E newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // As in createDetachedCopy, getSuperclass is taken without an instanceof check, so newObject is expected to
        // be an instance of a direct subclass of a model class. The obj argument is never read.
        Class<?> clazz = newObject.getClass().getSuperclass();

        // The names passed are full package paths, for example
        // com.hello.hello.models.UserMentionNotificationInfo, not the simple names used by
        // getSimpleClassNameImpl. The four models from com.hello.hello.models have no .realm
        // segment.
        if (clazz.equals(UserMentionNotificationInfo.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.UserMentionNotificationInfo");
        } else if (clazz.equals(AchievementNotificationInfo.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.AchievementNotificationInfo");
        } else if (clazz.equals(DailyKarmaInfo.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.DailyKarmaInfo");
        } else if (clazz.equals(RActivityTypeIntegerModel.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RActivityTypeIntegerModel");
        } else if (clazz.equals(RNotification.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RNotification");
        } else if (clazz.equals(RHeroClass.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RHeroClass");
        } else if (clazz.equals(RGift.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RGift");
        } else if (clazz.equals(RAchievementProgress.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RAchievementProgress");
        } else if (clazz.equals(RPersonaMember.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RPersonaMember");
        } else if (clazz.equals(RCompatibilityDescription.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RCompatibilityDescription");
        } else if (clazz.equals(RMessage.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RMessage");
        } else if (clazz.equals(RUserCoverImage.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RUserCoverImage");
        } else if (clazz.equals(RAchievementInfo.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RAchievementInfo");
        } else if (clazz.equals(RAchievementCriteria.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RAchievementCriteria");
        } else if (clazz.equals(RUser.class)) {
            // For a proxy of RUser, the superclass is RUser and the message names
            // com.hello.hello.models.realm.RUser.
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RUser");
        } else if (clazz.equals(RPersonaCategories.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RPersonaCategories");
        } else if (clazz.equals(RAchievement.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RAchievement");
        } else if (clazz.equals(RCommunity.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RCommunity");
        } else if (clazz.equals(RPersona.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RPersona");
        } else if (clazz.equals(RUserHeadline.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RUserHeadline");
        } else if (clazz.equals(RJotComment.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RJotComment");
        } else if (clazz.equals(RComment.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RComment");
        } else if (clazz.equals(RCommunityMember.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RCommunityMember");
        } else if (clazz.equals(RProfileFact.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RProfileFact");
        } else if (clazz.equals(RJot.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RJot");
        } else if (clazz.equals(RProfileFactAnswer.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RProfileFactAnswer");
        } else if (clazz.equals(RConversation.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RConversation");
        } else if (clazz.equals(RUserPersonaDetails.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RUserPersonaDetails");
        } else if (clazz.equals(RExpression.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RExpression");
        } else if (clazz.equals(RConnectionSuggestion.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.realm.RConnectionSuggestion");
        } else if (clazz.equals(KpProgressInfo.class)) {
            throw RealmProxyMediator.getNotEmbeddedClassException("com.hello.hello.models.KpProgressInfo");
        } else {
            // Only a newObject whose runtime class has a superclass outside the 31 models ends
            // here.
            throw RealmProxyMediator.getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the constant true on every call; it reads no field and takes no argument.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
