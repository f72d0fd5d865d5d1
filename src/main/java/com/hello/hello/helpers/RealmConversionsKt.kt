/*
 * Maps Realm-backed objects to plain data model classes, with one extension function per type.
 * Each function calls the model constructor with positional arguments read from the receiver's
 * properties, so the argument order must follow the constructor's parameter order exactly. Two
 * neighbouring values of the same type could be swapped without any compile error. Only
 * toNotificationModel changes values; everywhere else, types and nullability must already agree
 * between each Realm class and its model.
 */
package com.hello.hello.helpers

import com.hello.hello.models.data.CommentModel
import com.hello.hello.models.data.JotCommentModel
import com.hello.hello.models.data.JotModel
import com.hello.hello.models.data.MessageModel
import com.hello.hello.models.data.NotificationModel
import com.hello.hello.models.realm.RComment
import com.hello.hello.models.realm.RJot
import com.hello.hello.models.realm.RJotComment
import com.hello.hello.models.realm.RMessage
import com.hello.hello.models.realm.RNotification

/**
 * The arguments follow CommentModel's parameter order; a field added to either class has to go in
 * at the same position in this call.
 */
fun RComment.toCommentModel() = CommentModel(
        commentId, commentTypeValue, commentText, imageId, imageAspect, expressionId,
    parentId, posterId, createdDate, isHeartedByMe, numHearts, isFlaggedByMe, isCreatedByMe,
    languageValue, syncStatusValue, posterProfileImageId, posterFullName, timestamp, isAdult
)

/**
 * The order differs from toCommentModel: here imageAspect and commentTypeValue come last. Each
 * mapping therefore has to be checked against its own model rather than copied from another.
 */
fun RJotComment.toJotCommentModel() = JotCommentModel(
    commentId, commentText, messageWithMentions, mentionedUserIds, isCreatedByMe, createdDate,
    isFlaggedByMe, posterFullName, isHeartedByMe, isIncognito, incognitoColor, incognitoIcon, jotId, numHearts,
    posterFirstName, posterProfileImageId, posterUserId, syncStatusValue, imageId, expressionId, timestamp, isAdult,
    genderValue, imageAspect, commentTypeValue
)

/**
 * The longest mapping. List-valued properties such as recentJotCommentList and the CSV string
 * fields are passed as they are, with no parsing or conversion here. The trailing semicolon ends
 * the expression body and has no other effect.
 */
fun RJot.toJotModel() = JotModel(
        jotId, bgColor,textColor,verticalTextAlignmentValue,
        xPosition,yPosition,imageId,text, caption,languageValue,originValue,
        isOriginal, personaIdsCSV,taggedFriendsCSV,numComments,numHearts,
        isIncognito,incognitoColor,isIncognitoFree,incognitoGenderValue, incognitoIcon,
        popularisBoostValue, popularityLevelValue,creatorFullName,creatorFirstName,creatorProfileImageId,creatorUserId,
        createdDate, modifiedDate,subscribedDate,subscriptionModifiedDate, topBadgeValue,
        creatorCity, creatorState, creatorCountry, communityId, communityName,
        communityJotTypeValue, communityDescription, systemJotTypeValue, assetName, deepLinkValue,
        isCreatedByMe, isFlaggedByMe, isFollowedByMe, isHeartedByMe, isAdult, isMature,
        spotlightPersonaId, spotlightUserId, spotlightUserJotsCSV, syncStatusValue, folioPersonasCSV,
        communityPersonasCSV, visitPersonasCSV, wallPersonasCSV, imageAspect, url, linkTitle, description,
        isDefaultImage, recentJotCommentList, lastVisitJotDetailByRequester, jotType
        );

/**
 * As in JotCommentModel, imageAspect is the last argument. Every property is read once during this
 * call, so the model gets the receiver's values as they are at that moment.
 */
fun RMessage.toMessageModel() = MessageModel(
        messageId, conversationId, createdDate, isGiftPrivate, imageId, itemFilename,
        itemId, localImageId, message, openItemText, isOpened, senderUserId, syncStatusValue,
        typeValue, imageAspect)


/**
 * An unset milestone count or awarded karma becomes 0, and the tier is widened with toLong();
 * every other field passes through as stored.
 */
fun RNotification.toNotificationModel() = NotificationModel(
        notificationId,actorId,actorName,actorProfileImage,lastName,conversationId,
        date,numComments,numHearts,numJots,numMessages,syncStatusValue,
        backgroundImageId,oldPersonaCSV,newPersonaCSV,sortId,contentId,
        typeValue,typeGroupValue,communityName,communityImageId,isViewed,
        numMembers,newJotNumbers,notificationOnBoardingType,messageId,
        userPersonaIds,level,triggerNum,personaId,achievementId,jotType,bgColor,text, milestoneCount ?: 0L, milestoneTier.toLong(), awardedKp ?: 0L,
        kpBefore, kpAfter, activityType, dailyKarmaInfo, achievementNotificationInfo, userMentionNotificationInfo)
