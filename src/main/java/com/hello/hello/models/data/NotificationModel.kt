/*
 * Holds one notification's data as an immutable value and converts it into the RNotification class
 * from the realm package. The `type` property derives the notification kind from the raw
 * `typeValue` string each time it is read. `toNotificationModel` copies each property into a newly
 * created RNotification. Along the way, the nullable `viewed` flag becomes a plain Boolean and the
 * two enum properties become their name strings.
 */
package com.hello.hello.models.data

import com.hello.hello.enums.ActivityItemType
import com.hello.hello.enums.NotificationKind
import com.hello.hello.enums.OnboardingStep
import com.hello.hello.models.AchievementNotificationInfo
import com.hello.hello.models.DailyKarmaInfo
import com.hello.hello.models.KpProgressInfo
import com.hello.hello.models.UserMentionNotificationInfo
import com.hello.hello.models.realm.RNotification
import java.util.Date

/**
 * Every property has a default, so an instance can be built from any subset of fields. Unset
 * counters are 0 and unset references are null.
 */
data class NotificationModel(
    val notificationId: String? = null,
    val actorId: String? = null,
    val actorName: String? = null,
    val actorProfileImage: String? = null,
    val lastName: String? = null,
    val conversationId: String? = null,
    val date: Date? = null,
    val numComments: Short = 0,
    val numHearts: Short = 0,
    val numJots: Short = 0,
    val numMessages: Short = 0,
    val syncStatusValue: Short = 0,
    val backgroundImageId: String? = null,
    val oldPersonaCSV: String? = null,
    val newPersonaCSV: String? = null,
    val sortId: String? = null,
    val contentId: String? = null,
    val typeValue: String? = null,
    val typeGroupValue: String? = null,
    val communityName: String? = null,
    val communityImageId: String? = null,
    val viewed: Boolean? = null,
    val numMembers: Int = 0,
    val newJotNumbers: Int = 0,
    val notificationOnBoardingType: OnboardingStep? = null,
    val messageId: String? = null,
    val userPersonaIds: String? = null,
    val level: Long = 0L,
    val triggerNum: Long = 0L,
    val personaId: Int = 0,
    val achievementId: Int = 0,
    val jotType: ActivityItemType? = null,
    val bgColor: Int = 0,
    val text: String? = null,
    val milestoneCount: Long = 0L,
    val milestoneTier: Long = 0L,
    val awardedKp: Long = 0L,
    val kpBefore: KpProgressInfo? = null,
    val kpAfter: KpProgressInfo? = null,
    val activityType: String? = null,
    val dailyKarmaInfo: DailyKarmaInfo? = null,
    val achievementNotificationInfo: AchievementNotificationInfo? = null,
    val userMentionNotificationInfo: UserMentionNotificationInfo? = null
) {
    // This value is not stored. It is recomputed from `typeValue` on each access, so it always
    // matches the string that `toNotificationModel` copies.
    val type: NotificationKind
        get() = NotificationKind.fromValue(typeValue)

    // Each call creates a separate RNotification, so later changes to that object do not affect
    // this model. This method only builds the object and does not write it anywhere.
    fun toNotificationModel(): RNotification {
        val rNotification = RNotification()
        rNotification.notificationId = notificationId
        rNotification.actorId = actorId
        rNotification.actorName = actorName
        rNotification.actorProfileImage = actorProfileImage
        rNotification.lastName = lastName
        rNotification.conversationId = conversationId
        // The date and the milestone fields are set through explicit setter methods rather than
        // property assignment. They are still copied straight from this model.
        rNotification.setDate(date)
        rNotification.numComments = numComments
        rNotification.numHearts = numHearts
        rNotification.numJots = numJots
        rNotification.numMessages = numMessages
        rNotification.syncStatusValue = syncStatusValue
        rNotification.backgroundImageId = backgroundImageId
        rNotification.oldPersonaCSV = oldPersonaCSV
        rNotification.newPersonaCSV = newPersonaCSV
        rNotification.sortId = sortId
        rNotification.contentId = contentId
        rNotification.typeValue = typeValue
        rNotification.typeGroupValue = typeGroupValue
        rNotification.communityName = communityName
        rNotification.communityImageId = communityImageId
        rNotification.numMembers = numMembers
        rNotification.newJotNumbers = newJotNumbers
        rNotification.messageId = messageId
        rNotification.userPersonaIds = userPersonaIds
        rNotification.level = level
        rNotification.triggerNum = triggerNum
        rNotification.personaId = personaId
        rNotification.achievementId = achievementId
        rNotification.bgColor = bgColor
        rNotification.text = text
        rNotification.setMilestoneCount(milestoneCount)
        rNotification.setMilestoneTier(milestoneTier)
        rNotification.awardedKp = awardedKp
        rNotification.kpBefore = kpBefore
        rNotification.kpAfter = kpAfter
        rNotification.activityType = activityType
        rNotification.dailyKarmaInfo = dailyKarmaInfo
        rNotification.achievementNotificationInfo = achievementNotificationInfo
        // A null `viewed` is written as false, so both null and false give false and only true
        // gives true.
        rNotification.setViewed(viewed == true)
        // The enums are stored by their constant name, not their ordinal. A null enum passes
        // through as null, e.g. a missing `jotType` calls `setJotType(null)`.
        rNotification.setJotType(jotType?.name)
        rNotification.setNotificationOnBoardingType(notificationOnBoardingType?.name)
        rNotification.userMentionNotificationInfo = userMentionNotificationInfo
        return rNotification
    }
}
