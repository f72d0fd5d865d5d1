/*
 * Catalogue of the actions offered in option menus. Each constant carries a numeric id, string
 * resource ids for its title, subtitle and success toast, and a flag saying whether choosing it
 * leads to another screen. Ids are grouped by area in blocks: NOTHING_TO_DO at -1, jot 0–11,
 * community 20–30, comment 40–47, profile 60–64, notifications 80–81, conversation 100, user
 * 120–129, persona 140–142, gift 160–161 and level map 180–182. A resource id of 0 marks a missing
 * text. getTitle, getSubtitle and getSuccessToastText turn that 0 into an empty string without a
 * lookup, and resolve any other id through ResourceHelper with the caller's Context.
 */
package com.hello.hello.enums

import android.content.Context

import com.hello.application.R
import com.hello.hello.helpers.ResourceHelper

/**
 * An internal enum to represent all possible action options.
 */
enum class ActionOption private constructor(private val id: Int, private val title: Int, private val subtitle: Int, val hasNextScreen: Boolean, private val successToastText: Int) {

    /**
     * Information options
     */
    NOTHING_TO_DO(-1, R.string.common_dialog_nothing_to_do, 0, false, 0), // Jot options
    /**
     * Report options set hasNextScreen to true and leave the toast id at 0, so getSuccessToastText
     * returns an empty string for them.
     */
    JOT_REPORT(0, R.string.report_this_jot, R.string.jot_options_report_this_jot_subtitle, true, 0),
    JOT_HIDE(1, R.string.hide_this_jot, R.string.jot_options_hide_jot_subtitle, true, 0),
    JOT_DELETE(2, R.string.jot_detail_delete_jot, 0, false, 0),
    /**
     * JOT_UNTAG_ME and JOT_UNTAG_USERS show the same toast text on success.
     */
    JOT_UNTAG_ME(3, R.string.untag_me, 0, false, R.string.toast_untag_from_jot_success),
    JOT_UNTAG_USERS(4, R.string.untag_users, 0, false, R.string.toast_untag_from_jot_success),
    /**
     * The wrong-language and wrong-persona reports do not open another screen, and they share the
     * report-sent toast with COMMUNITY_JOT_OFF_TOPIC.
     */
    JOT_WRONG_LANGUAGE(5, R.string.abuse_type_wrong_language, R.string.jot_options_wrong_language_subtitle, false, R.string.toast_report_message_sent),
    JOT_WRONG_PERSONA(6, R.string.abuse_type_wrong_personas, R.string.jot_options_wrong_personas_subtitle, false, R.string.toast_report_message_sent),
    JOT_MUTE_NOTIFICATIONS(7, R.string.turn_on_notification, R.string.jot_options_turn_on_notifications_subtitle, false, R.string.jot_options_subscribed),
    JOT_UNMUTE_NOTIFICATIONS(8, R.string.turn_off_notification, R.string.jot_options_turn_off_notifications_subtitle, false, R.string.jot_options_unsubscribed),
    /**
     * Mute and unmute are separate constants with their own subtitle and toast. The toast
     * common_muted is shared by JOT_MUTE_CREATOR, JOT_MUTE_INCOGNITO_CREATOR, COMMUNITY_MUTE and
     * USER_MUTE.
     */
    JOT_MUTE_CREATOR(9, R.string.common_mute_creator, R.string.jot_options_mute_creator_subtitle, false, R.string.common_muted),
    JOT_UNMUTE_CREATOR(10, R.string.common_unmute_creator, R.string.jot_options_unmute_creator_subtitle, false, R.string.common_unmuted),
    JOT_MUTE_INCOGNITO_CREATOR(11, R.string.common_mute_incognito_creator, R.string.jot_options_mute_incognito_poster_subtitle, false, R.string.common_muted), // Community options
    /**
     * Community ids start a new block at 20, which leaves 12–19 unassigned after the jot options.
     */
    COMMUNITY_REPORT(20, R.string.communities_report_community, 0, true, 0),
    COMMUNITY_REPORT_LEADERS(21, R.string.communities_report_community_leaders, 0, true, 0),
    COMMUNITY_LEAVE(22, R.string.communities_leave_community, 0, false, 0),
    COMMUNITY_EDIT(23, R.string.community_edit_community, 0, true, 0),
    COMMUNITY_MUTE(24, R.string.communities_mute_community, R.string.jot_options_mute_community_subtitle, false, R.string.common_muted),
    COMMUNITY_UNMUTE(25, R.string.communities_unmute_community, R.string.jot_options_unmute_community_subtitle, false, R.string.common_unmuted),
    /**
     * Both removals, of a jot and of a member, use the same removed-from-community toast.
     */
    COMMUNITY_REMOVE_JOT(26, R.string.remove_jot_from_community, 0, false, R.string.toast_removed_from_community),
    COMMUNITY_JOT_OFF_TOPIC(27, R.string.communities_jot_off_topic, R.string.jot_options_off_topic_for_community_subtitle, false, R.string.toast_report_message_sent),
    COMMUNITY_REMOVE_MEMBER(28, R.string.comment_options_remove_member, R.string.comment_options_remove_member_subtitle, false, R.string.toast_removed_from_community),
    COMMUNITY_BAN_MEMBER(29, R.string.community_ban_member_from_community_title, R.string.comment_options_ban_member_subtitle, false, R.string.toast_user_banned_from_community),
    COMMUNITY_SEE_BANNED_MEMBERS(30, R.string.community_see_banned_members_title, 0, false, 0), // Comment options
    COMMENT_REPORT(40, R.string.comment_options_report_comment, 0, true, 0),
    COMMENT_DELETE(41, R.string.comment_options_delete_comment, 0, false, R.string.toast_comment_delete_success),
    COMMENT_BLOCK_INCOGNITO_CREATOR(42, R.string.dialog_block_user_from_commenting, R.string.comment_options_block_user_from_commenting_subtitle, false, R.string.toast_user_blocked_from_commenting),
    COMMENT_COPY_TO_CLIPBOARD(43, R.string.common_copy_to_clipboard, 0, false, R.string.common_copied),
    COMMENT_URL_COPY_TO_CLIPBOARD(44, R.string.common_copy_url_to_clipboard, 0, false, R.string.common_copied),
    COMMENT_LINK_VISIT(45, R.string.community_chat_visit_this_link, 0, false, 0),
    COMMENT_LINK_OPEN_IN_BROWSER(46, R.string.common_open_in_browser, 0, false, 0),
    /**
     * The incognito comment report reuses common_report_user_subtitle, the same subtitle as
     * USER_REPORT, so both show that text.
     */
    COMMENT_INCOGNITO_REPORT(47, R.string.comment_options_report_incognito_comment, R.string.common_report_user_subtitle, true, 0), // Profile options
    PROFILE_EDIT_COVER_PHOTO(60, R.string.common_edit_cover_photo, 0, false, 0),
    PROFILE_EDIT_STATUS(61, R.string.common_edit_status, 0, false, 0),
    PROFILE_EDIT_PROFILE(62, R.string.edit_profile_title, 0, false, 0),
    PROFILE_REPORT(63, R.string.common_inappropriate_profile, 0, true, 0),
    PROFILE_SEE_BLOCKED_USERS(64, R.string.common_see_blocked_users, 0, true, 0), // Notifications options
    NOTIFICATIONS_MARK_ALL_READ(80, R.string.notification_mark_all_read, 0, false, R.string.common_done),
    NOTIFICATIONS_SET_PREFERENCES(81, R.string.notification_set_preferences, 0, false, 0), // Conversation
    /**
     * Delete conversation has a subtitle but a toast id of 0, so hasSubtitle is true while
     * getSuccessToastText returns an empty string.
     */
    CONVERSATION_DELETE(100, R.string.delete_this_conversation, R.string.delete_this_conversation_subtitle, false, 0), // User options
    USER_REPORT(120, R.string.common_report_user, R.string.common_report_user_subtitle, true, 0),
    USER_BLOCK(121, R.string.comment_options_block_user, R.string.comment_options_block_user_subtitle, false, R.string.toast_user_blocked),
    USER_UNBLOCK(122, R.string.common_unblock_user, 0, false, R.string.toast_user_unblocked),
    USER_UNFOLLOW(123, R.string.common_unfollow_user, 0, false, R.string.toast_user_unfollowed),
    USER_UNFRIEND(124, R.string.common_unfriend_user, R.string.jot_options_unfriend_subtitle, false, R.string.toast_user_unfriended),
    USER_INVITE_TO_COMMUNITY(125, R.string.common_invite_to_community, 0, true, 0),
    /**
     * USER_MUTE and USER_UNMUTE reuse the creator subtitles of JOT_MUTE_CREATOR and
     * JOT_UNMUTE_CREATOR.
     */
    USER_MUTE(126, R.string.common_mute_user, R.string.jot_options_mute_creator_subtitle, false, R.string.common_muted),
    USER_UNMUTE(127, R.string.common_unmute_user, R.string.jot_options_unmute_creator_subtitle, false, R.string.common_unmuted),
    /**
     * USER_SUBSCRIBE and USER_UNSUBSCRIBE share their toasts with JOT_MUTE_NOTIFICATIONS and
     * JOT_UNMUTE_NOTIFICATIONS respectively.
     */
    USER_SUBSCRIBE(128, R.string.common_notify_me_about_new_jots, 0, false, R.string.jot_options_subscribed),
    USER_UNSUBSCRIBE(129, R.string.common_stop_new_jot_notification, 0, false, R.string.jot_options_unsubscribed), // Persona options
    PERSONA_LEAVE(140, R.string.common_leave_persona, R.string.personas_options_leave_persona_subtitle, false, R.string.common_persona_you_have_left),
    PERSONA_MUTE(141, R.string.common_mute_persona, R.string.personas_options_mute_persona_subtitle, false, R.string.common_persona_muted),
    PERSONA_UNMUTE(142, R.string.common_unmute_persona, R.string.personas_options_unmute_persona_subtitle, false, R.string.common_persona_unmuted), // Gift options
    GIFT_DELETE(160, R.string.common_gift_delete, 0, false, 0),
    GIFT_PRIVATE(161, R.string.common_gift_private, 0, false, 0), // Level options
    LEVEL_MAP_GRAPHIC(180, R.string.level_map_show_graphic, 0, false, 0),
    LEVEL_MAP_STANDARD(181, R.string.level_map_show_list, 0, false, 0),
    /**
     * The semicolon after the last constant is required before the enum body can declare members.
     * LEVEL_MAP_ENABLE is the only level-map option with a subtitle.
     */
    LEVEL_MAP_ENABLE(182, R.string.level_map_enable_graphic, R.string.level_map_enable_graphic_subtitle, false, 0);

    /**
     * Uses the same 0 test as getSubtitle, so hasSubtitle is false exactly when getSubtitle
     * returns an empty string. For example, NOTHING_TO_DO has subtitle 0 and gives false.
     */
    val hasSubtitle: Boolean
        get() = subtitle != 0

    /**
     * @return the localized String of this option's subtitle, if any. If there is no subtitle for
     * this option, it will return an empty string.
     */
    fun getSubtitle(context: Context): String {
        // 0 is not a valid resource id, so it is checked before any lookup. For example,
        // JOT_DELETE has subtitle 0 and returns "" without touching resources.
        return if (subtitle == 0) {
            ""
        } else {
            ResourceHelper.from(context).getString(subtitle)
        }
    }

    /**
     * @return the localized informative message that explains the result of the execution of
     * this action option, or an empty string if no message is required.
     */
    fun getSuccessToastText(context: Context): String {
        // Options without a confirmation message, such as JOT_REPORT or GIFT_DELETE, carry 0 here
        // and yield an empty string.
        return if (successToastText == 0) {
            ""
        } else {
            ResourceHelper.from(context).getString(successToastText)
        }
    }

    /**
     * @return the localized String of this option's title. If there is no title for this option
     * it will return an empty string.
     */
    fun getTitle(context: Context): String {
        // Every constant declares a non-zero title, so for them this always resolves through
        // ResourceHelper; the 0 check mirrors the other getters.
        return if (title == 0) {
            ""
        } else {
            ResourceHelper.from(context).getString(title)
        }
    }
}
