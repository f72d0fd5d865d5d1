/*
 * Maps each notification type string sent by the server to an enum constant that carries a display
 * text resource, an icon drawable, the cell layout to use (cellType) and a grouping (typeGroup).
 * Incoming strings go through fromValue or fromNetworkString, which scan the constants in
 * declaration order and compare against networkString; anything unmatched becomes UNKNOWN. Many
 * entries share cells, groups, texts or icons, so those fields cannot tell entries apart; only the
 * network strings differ for every entry. getDisplayString turns the chosen constant's text
 * resource into a String on demand.
 */
package com.hello.hello.enums

import androidx.annotation.StringRes
import com.hello.application.R
import com.hello.hello.helpers.ResourceHelper

/**
 * Maps a server notification type to display text, icon, cell layout (cellType) and group.
 * fromNetworkString matches only the upper snake networkString; networkStringCamelCase spells the
 * same type in camel case.
 */
enum class NotificationKind(
        val networkString: String,
        val networkStringCamelCase: String,
        @StringRes val displayStringResId: Int,
        val iconResourceId: Int,
        val cellType: EventType,
        val typeGroup: NotificationGroup) {

    /**
     * Fallback for unmatched or null strings. Unlike some entries below, it carries real string
     * and icon resources, so it can be displayed directly.
     */
    UNKNOWN(networkString = "UNKNOWN", networkStringCamelCase = "Unknown", displayStringResId = R.string.common_unknown, iconResourceId = R.drawable.none, cellType = EventType.UNKNOWN, typeGroup = NotificationGroup.UNKNOWN),
    /**
     * COMMUNITY_INACTIVE and COMMUNITY_UPDATE use -1 for both text and icon. There is no resource
     * behind them, so skip getDisplayString and icon loading for these two.
     */
    COMMUNITY_INACTIVE(networkString  = "COMMUNITY_INACTIVE", networkStringCamelCase = "CommunityInactive", displayStringResId = -1, iconResourceId = -1, cellType = EventType.COMMUNITY, typeGroup = NotificationGroup.COMMUNITY),
    /**
     * COMMUNITY_INVITE_ACCEPTED and COMMUNITY_INVITE share community_invite_icon and differ only
     * in their text resource and network strings.
     */
    COMMUNITY_INVITE_ACCEPTED(networkString  = "COMMUNITY_INVITE_ACCEPTED", networkStringCamelCase = "CommunityInviteAccepted", displayStringResId = R.string.communities_notification_accepeted_invite, iconResourceId = R.drawable.community_invite_icon, cellType = EventType.COMMUNITY, typeGroup = NotificationGroup.COMMUNITY),
    COMMUNITY_INVITE(networkString  = "COMMUNITY_INVITE", networkStringCamelCase = "CommunityInvite", displayStringResId = R.string.communities_notification_sent_invitation, iconResourceId = R.drawable.community_invite_icon, cellType = EventType.COMMUNITY, typeGroup = NotificationGroup.COMMUNITY),
    /**
     * The only entry with crown_icon, in the COMMUNITY cell and group like the other community
     * entries around it.
     */
    COMMUNITY_LEADER_PROMOTION(networkString  = "COMMUNITY_LEADER_PROMOTION", networkStringCamelCase = "CommunityLeaderPromotion", displayStringResId = R.string.notification_you_are_promoted, iconResourceId = R.drawable.crown_icon, cellType = EventType.COMMUNITY, typeGroup = NotificationGroup.COMMUNITY),
    COMMUNITY_NUM_MEMBERS(networkString  = "COMMUNITY_NUM_MEMBERS", networkStringCamelCase = "CommunityNumMembers", displayStringResId = R.string.communities_members_formatted, iconResourceId = R.drawable.members_icon, cellType = EventType.COMMUNITY, typeGroup = NotificationGroup.COMMUNITY),
    /**
     * The only entry whose cellType is EventType.COMMUNITY_PERSONA_UNLOCK. Its group stays
     * COMMUNITY, so it groups with the community entries but is laid out with its own cell.
     */
    COMMUNITY_PERSONA_UNLOCK(networkString  = "COMMUNITY_PERSONA_UNLOCK", networkStringCamelCase = "CommunityPersonaUnlock", displayStringResId = R.string.notification_system_message, iconResourceId = R.drawable.none, cellType = EventType.COMMUNITY_PERSONA_UNLOCK, typeGroup = NotificationGroup.COMMUNITY),
    /**
     * Despite the COMMUNITY prefix, this entry uses the ONBOARDING cell and the SYSTEM group, as
     * JOT_PERSONA_UPDATE does. Grouping follows typeGroup, not the name.
     */
    COMMUNITY_PERSONA_UPDATE(networkString  = "COMMUNITY_PERSONA_UPDATE", networkStringCamelCase = "CommunityPersonaUpdate", displayStringResId = R.string.notification_system_message, iconResourceId = R.drawable.vector_notification_updated_error_symbol, cellType = EventType.ONBOARDING, typeGroup = NotificationGroup.SYSTEM),
    /**
     * Uses the popularity_level_1 drawable as its icon, with the COMMUNITY cell and group.
     */
    COMMUNITY_SUMMARY(networkString  = "COMMUNITY_SUMMARY", networkStringCamelCase = "CommunitySummary", displayStringResId = R.string.notification_trending_community, iconResourceId = R.drawable.popularity_level_1, cellType = EventType.COMMUNITY, typeGroup = NotificationGroup.COMMUNITY),
    COMMUNITY_UPDATE(networkString  = "COMMUNITY_UPDATE", networkStringCamelCase = "CommunityUpdate", displayStringResId = -1, iconResourceId = -1, cellType = EventType.COMMUNITY, typeGroup = NotificationGroup.COMMUNITY),
    /**
     * CONNECTION_EXPRESSION, CONNECTION_GIFT, CONNECTION_MESSAGES and CONNECTION_REQUEST use the
     * CONVERSATION cell. The CONNECTION_ICEBREAKER_* entries use the USER cell. All of them are in
     * the USER group.
     */
    CONNECTION_EXPRESSION(networkString  = "CONNECTION_EXPRESSION", networkStringCamelCase = "ConnectionExpression", displayStringResId = R.string.ios_notification_sent_expression, iconResourceId = R.drawable.vector_expression, cellType = EventType.CONVERSATION, typeGroup = NotificationGroup.USER),
    CONNECTION_GIFT(networkString  = "CONNECTION_GIFT", networkStringCamelCase = "ConnectionGift", displayStringResId = R.string.ios_notification_sent_gift, iconResourceId = R.drawable.vector_gift, cellType = EventType.CONVERSATION, typeGroup = NotificationGroup.USER),
    /**
     * The icebreaker message and icebreaker reply entries differ in both text and icon
     * (vector_hand versus send_message_icon).
     */
    CONNECTION_ICEBREAKER_MESSAGE(networkString  = "CONNECTION_ICEBREAKER_MESSAGE", networkStringCamelCase = "ConnectionIcebreakerMessage", displayStringResId = R.string.ios_notification_connected_hello, iconResourceId = R.drawable.vector_hand, cellType = EventType.USER, typeGroup = NotificationGroup.USER),
    CONNECTION_ICEBREAKER_REPLY(networkString  = "CONNECTION_ICEBREAKER_REPLY", networkStringCamelCase = "ConnectionIcebreakerReply", displayStringResId = R.string.ios_notification_connected, iconResourceId = R.drawable.send_message_icon, cellType = EventType.USER, typeGroup = NotificationGroup.USER),
    /**
     * Shares text and icon with CONNECTION_ICEBREAKER_REPLY. Only the network strings tell the two
     * apart.
     */
    CONNECTION_ICEBREAKER_REPLY_SENT(networkString  = "CONNECTION_ICEBREAKER_REPLY_SENT", networkStringCamelCase = "ConnectionIcebreakerReplySent", displayStringResId = R.string.ios_notification_connected, iconResourceId = R.drawable.send_message_icon, cellType = EventType.USER, typeGroup = NotificationGroup.USER),
    /**
     * Shares send_message_icon with the two icebreaker reply entries but is drawn in the
     * CONVERSATION cell rather than the USER cell.
     */
    CONNECTION_MESSAGES(networkString  = "CONNECTION_MESSAGES", networkStringCamelCase = "ConnectionMessages", displayStringResId = R.string.ios_notification_messaged_you, iconResourceId = R.drawable.send_message_icon, cellType = EventType.CONVERSATION, typeGroup = NotificationGroup.USER),
    CONNECTION_REQUEST(networkString  = "CONNECTION_REQUEST", networkStringCamelCase = "ConnectionRequest", displayStringResId = R.string.ios_notification_message_request, iconResourceId = R.drawable.vector_envelope, cellType = EventType.CONVERSATION, typeGroup = NotificationGroup.USER),
    /**
     * COVER_PHOTO_UPDATE and PROFILE_PHOTO_UPDATE have identical text (empty_string), icon (none),
     * cell and group, so only their network strings separate them.
     */
    COVER_PHOTO_UPDATE(networkString  = "COVER_PHOTO_UPDATE", networkStringCamelCase = "CoverPhotoUpdate", displayStringResId = R.string.empty_string, iconResourceId = R.drawable.none, cellType = EventType.ONBOARDING, typeGroup = NotificationGroup.SYSTEM),
    /**
     * FOLIO_JOT_UPDATE and JOT_POPULARITY_LEVELED_UP both take their text from empty_string and
     * use the none icon, in the JOT cell and group.
     */
    FOLIO_JOT_UPDATE(networkString  = "FOLIO_JOT_UPDATE", networkStringCamelCase = "FolioJotUpdate", displayStringResId = R.string.empty_string, iconResourceId = R.drawable.none, cellType = EventType.JOT, typeGroup = NotificationGroup.JOT),
    /**
     * FRIEND_ACCEPT, FRIEND_REQUEST_ACCEPTED and INVITE_ACCEPTED share vector_added_friend_icon
     * and differ in text. FRIEND_REQUEST instead uses vector_add_friend_icon.
     */
    FRIEND_ACCEPT(networkString  = "FRIEND_ACCEPT", networkStringCamelCase = "FriendAccept", displayStringResId = R.string.ios_notification_friend_accepted, iconResourceId = R.drawable.vector_added_friend_icon, cellType = EventType.USER, typeGroup = NotificationGroup.USER),
    FRIEND_REQUEST_ACCEPTED(networkString  = "FRIEND_REQUEST_ACCEPTED", networkStringCamelCase = "FriendRequestAccepted", displayStringResId = R.string.ios_notification_you_are_now_friends, iconResourceId = R.drawable.vector_added_friend_icon, cellType = EventType.USER, typeGroup = NotificationGroup.USER),
    FRIEND_REQUEST(networkString  = "FRIEND_REQUEST", networkStringCamelCase = "FriendRequest", displayStringResId = R.string.ios_notification_friend_request, iconResourceId = R.drawable.vector_add_friend_icon, cellType = EventType.USER, typeGroup = NotificationGroup.USER),
    INVITE_ACCEPTED(networkString  = "INVITE_ACCEPTED", networkStringCamelCase = "InviteAccepted", displayStringResId = R.string.ios_notification_accepted_invite, iconResourceId = R.drawable.vector_added_friend_icon, cellType = EventType.USER, typeGroup = NotificationGroup.USER),
    /**
     * JOT_FRIEND_TAG and JOT_COMMENT_MENTION share tagged_jot_icon and the JOT cell and group.
     */
    JOT_FRIEND_TAG(networkString  = "JOT_FRIEND_TAG", networkStringCamelCase = "JotFriendTag", displayStringResId = R.string.ios_notification_you_are_tagged, iconResourceId = R.drawable.tagged_jot_icon, cellType = EventType.JOT, typeGroup = NotificationGroup.JOT),
    JOT_PERSONA_UPDATE(networkString  = "JOT_PERSONA_UPDATE", networkStringCamelCase = "JotPersonaUpdate", displayStringResId = R.string.notification_system_message, iconResourceId = R.drawable.vector_notification_updated_error_symbol, cellType = EventType.ONBOARDING, typeGroup = NotificationGroup.SYSTEM),
    JOT_POPULARITY_LEVELED_UP(networkString  = "JOT_POPULARITY_LEVELED_UP", networkStringCamelCase = "JotPopularityLeveledUp", displayStringResId = R.string.empty_string, iconResourceId = R.drawable.none, cellType = EventType.JOT, typeGroup = NotificationGroup.JOT),
    /**
     * Its camel form starts lowercase, unlike every other entry, so anything matching camel-case
     * strings must use this exact casing.
     */
    JOT_COMMENT_MENTION(networkString  = "JOT_COMMENT_MENTION", networkStringCamelCase = "jotCommentMention", displayStringResId = R.string.notification_in_jot_mentioned_you, iconResourceId = R.drawable.tagged_jot_icon, cellType = EventType.JOT, typeGroup = NotificationGroup.JOT),
    /**
     * The NON_MODAL_* entries are separate types from ACHIEVEMENT_UNLOCKED, KP_MILESTONE_REACHED
     * and LEVELED_UP below. Here they use the ONBOARDING cell and SYSTEM group with common_none
     * text.
     */
    NON_MODAL_ACHIEVEMENT_UNLOCKED(networkString  = "NON_MODAL_ACHIEVEMENT_UNLOCKED", networkStringCamelCase = "NonModalAchievementUnlocked", displayStringResId = R.string.common_none, iconResourceId = R.drawable.none, cellType = EventType.ONBOARDING, typeGroup = NotificationGroup.SYSTEM),
    NON_MODAL_DAILY_KARMA(networkString  = "NON_MODAL_DAILY_KARMA", networkStringCamelCase = "NonModalDailyKarma", displayStringResId = R.string.common_none, iconResourceId = R.drawable.none, cellType = EventType.ONBOARDING, typeGroup = NotificationGroup.SYSTEM),
    NON_MODAL_KP_MILESTONE_REACHED(networkString  = "NON_MODAL_KP_MILESTONE_REACHED", networkStringCamelCase = "NonModalKpMilestoneReached", displayStringResId = R.string.common_none, iconResourceId = R.drawable.none, cellType = EventType.ONBOARDING, typeGroup = NotificationGroup.SYSTEM),
    NON_MODAL_LEVELED_UP(networkString  = "NON_MODAL_LEVELED_UP", networkStringCamelCase = "NonModalLeveledUp", displayStringResId = R.string.common_none, iconResourceId = R.drawable.none, cellType = EventType.ONBOARDING, typeGroup = NotificationGroup.SYSTEM),
    /**
     * ONBOARDING has the same text, icon, cell and group as the four NON_MODAL_* entries above it.
     */
    ONBOARDING(networkString  = "ONBOARDING", networkStringCamelCase = "Onboarding", displayStringResId = R.string.common_none, iconResourceId = R.drawable.none, cellType = EventType.ONBOARDING, typeGroup = NotificationGroup.SYSTEM),
    /**
     * PROFILE_FOLLOWED_ME, PROFILE_HEARTED_ME and PROFILE_VISITED use the USER cell and group,
     * each with its own icon.
     */
    PROFILE_FOLLOWED_ME(networkString  = "PROFILE_FOLLOWED_ME", networkStringCamelCase = "ProfileFollowedMe", displayStringResId = R.string.ios_notification_followed_you, iconResourceId = R.drawable.vector_footsteps_fill, cellType = EventType.USER, typeGroup = NotificationGroup.USER),
    PROFILE_HEARTED_ME(networkString  = "PROFILE_HEARTED_ME", networkStringCamelCase = "ProfileHeartedMe", displayStringResId = R.string.ios_notification_hearted_you, iconResourceId = R.drawable.vector_heart_fill, cellType = EventType.USER, typeGroup = NotificationGroup.USER),
    /**
     * Despite the PROFILE prefix it sits in the SYSTEM group with the ONBOARDING cell, unlike the
     * other PROFILE_* entries.
     */
    PROFILE_PHOTO_UPDATE(networkString  = "PROFILE_PHOTO_UPDATE", networkStringCamelCase = "ProfilePhotoUpdate", displayStringResId = R.string.empty_string, iconResourceId = R.drawable.none, cellType = EventType.ONBOARDING, typeGroup = NotificationGroup.SYSTEM),
    PROFILE_VISITED(networkString  = "PROFILE_VISITED", networkStringCamelCase = "ProfileVisited", displayStringResId = R.string.ios_notification_checked_you_out, iconResourceId = R.drawable.vector_explore_icon, cellType = EventType.USER, typeGroup = NotificationGroup.USER),
    /**
     * USER_FAN is the only entry using the fan drawable.
     */
    USER_FAN(networkString  = "USER_FAN", networkStringCamelCase = "UserFan", displayStringResId = R.string.ios_notification_fan, iconResourceId = R.drawable.fan, cellType = EventType.USER, typeGroup = NotificationGroup.USER),
    /**
     * These four share EventType.UNKNOWN and NotificationGroup.UNKNOWN with the UNKNOWN fallback,
     * so cell type and group cannot separate them from unrecognised types. Only networkString can.
     */
    ACHIEVEMENT_UNLOCKED(networkString  = "ACHIEVEMENT_UNLOCKED", networkStringCamelCase = "AchievementUnlocked", displayStringResId = R.string.notification_achievement_unlocked, iconResourceId = R.drawable.none, cellType = EventType.UNKNOWN, typeGroup = NotificationGroup.UNKNOWN),
    KP_MILESTONE_REACHED(networkString  = "KP_MILESTONE_REACHED", networkStringCamelCase = "KpMilestoneReached", displayStringResId = R.string.notification_milestone_reached, iconResourceId = R.drawable.none, cellType = EventType.UNKNOWN, typeGroup = NotificationGroup.UNKNOWN),
    LEVELED_UP(networkString  = "LEVELED_UP", networkStringCamelCase = "LeveledUp", displayStringResId = R.string.notification_leveled_up, iconResourceId = R.drawable.none, cellType = EventType.UNKNOWN, typeGroup = NotificationGroup.UNKNOWN),
    /**
     * SYSTEM_MESSAGE ends the constant list. Its text resource, notification_system_message, is
     * also used by COMMUNITY_PERSONA_UNLOCK, COMMUNITY_PERSONA_UPDATE and JOT_PERSONA_UPDATE.
     */
    SYSTEM_MESSAGE(networkString  = "SYSTEM_MESSAGE", networkStringCamelCase = "SystemMessage", displayStringResId = R.string.notification_system_message, iconResourceId = R.drawable.none, cellType = EventType.UNKNOWN, typeGroup = NotificationGroup.UNKNOWN);

    /**
     * Resolves through ResourceHelper rather than a caller's Context. For the -1 entries there is
     * no resource to resolve.
     */
    fun getDisplayString(): String{
        // A new ResourceHelper is created on every call, and the result is not cached on the
        // constant. The resource id is passed through unchanged, so entries sharing a text id
        // return the same string.
        return ResourceHelper.create().getString(this.displayStringResId)
    }

    companion object{
        /** The name callers use for fromNetworkString. */
        @JvmStatic
        fun fromValue(value: String?) = fromNetworkString(value)

        /**
         * Accepts only the upper snake form, exactly and case-sensitively. A camel string such as
         * "FriendRequest", or null, yields UNKNOWN. values() returns a fresh array on each call.
         */
        fun fromNetworkString(notificationTypeString: String?): NotificationKind{
            // A null input skips the scan entirely and falls through to UNKNOWN.
            notificationTypeString?.let {
                // Scans the constants in declaration order. Because every networkString is
                // distinct, the first match is also the only match.
                values().forEach {
                    // Whole-string equality, not a prefix test. For example, "FRIEND_REQUEST"
                    // matches FRIEND_REQUEST and not FRIEND_REQUEST_ACCEPTED. "friend_request" or
                    // a value with surrounding spaces matches nothing.
                    if(it.networkString == notificationTypeString){
                        // forEach is inline, so this return leaves fromNetworkString itself, not
                        // just the lambda.
                        return it
                    }
                }
            }

            // Reached for null or for any string with no exact match. For example, the camel
            // "FriendRequest" ends here as UNKNOWN, while the literal "UNKNOWN" has already
            // matched the UNKNOWN constant in the loop.
            return NotificationKind.UNKNOWN
        }
    }




}
