/*
 * Describes each milestone kind by a numeric id, an activity-type string used for lookup, and
 * resource ids for its progress text, icon, colors, popup message and images. fromActivityType
 * matches the activity-type string exactly and returns UNKNOWN for null or unmatched input, and
 * fromValue is a JVM-static alias for it. progressString resolves its text through the app context
 * that ResourceHelper supplies, so callers need no Context of their own.
 */
package com.hello.hello.enums

import com.hello.application.R
import com.hello.hello.helpers.ResourceHelper

enum class MilestoneType(private val id: Short, val activityType: String,
                         private val progressStringRes: Int, val iconImageId: Int, val color: Int, // The color to be used on milestone icons.
                         val barColor: Int, // The color to be used for the slider of the Milestones Progress Bar
                         val milestonePopUpMessage: Int, val milestonePopupImage: Int, val notificationImageIconRes: Int) {
    /**
     * UNKNOWN, FRIEND_ACCEPT and USER_ACCEPT_INVITE use -1 for every resource slot except the
     * progress text, so only that text resolves to a real resource for them.
     */
    UNKNOWN(
       -1, "UNKNOWN", R.string.common_unknown, -1, -1,
        -1, -1, -1, -1
    ),
    /**
     * Ids do not follow declaration order (3001 is declared before 2035), so ordinal cannot stand
     * in for id.
     */
    JOT_COMMENT(
        1001, "JOT_COMMENT", R.string.hn_aura_comments_created,
        R.drawable.milestone_icon_comment, R.color.hMilestoneCommentsCreated,
        R.color.hMilestoneBarCommentsCreated, R.string.jot_comment_milestone_bar_popup,
        R.drawable.milestone_dialog_comment_created, R.drawable.notification_milestone_comments_created
    ),
    JOT_COMMENT_HEART(
        1003,
        "JOT_COMMENT_HEART",
        R.string.hn_aura_comments_hearted,
        R.drawable.milestone_icon_comment_heart,
        R.color.hMilestoneCommentsHearted,
        R.color.hMilestoneBarCommentsHearted,
        R.string.comment_heart_milestone_bar_popup,
        R.drawable.milestone_dialog_comment_hearted,
        R.drawable.notification_milestone_comment_heart
    ),
    JOT_CREATE(
        1007,
        "JOT_CREATE",
        R.string.hn_aura_jots_created,
        R.drawable.milestone_icon_jot_create,
        R.color.hMilestoneJotsCreated,
        R.color.hMilestoneBarJotsCreated,
        R.string.create_jot_milestone_bar_popup,
        R.drawable.milestone_dialog_jot_create,
        R.drawable.notification_milestone_jot_create
    ),
    JOT_HEART(
        1009,
        "JOT_HEART",
        R.string.hn_aura_jots_hearted,
        R.drawable.milestone_icon_jot_heart,
        R.color.hMilestoneJotsHearted,
        R.color.hMilestoneBarJotsHearted,
        R.string.jot_heart_milestone_bar_popup,
        R.drawable.milestone_dialog_jot_hearted,
        R.drawable.notification_milestone_jot_heart
    ),
    PROFILE_HEART(
        2014,
        "PROFILE_HEART",
        R.string.hn_aura_users_hearted,
        R.drawable.milestone_icon_profile_heart,
        R.color.hMilestoneUsersHearted,
        R.color.hMilestoneBarUsersHearted,
        R.string.profile_heart_milestone_bar_popup,
        R.drawable.milestone_dialog_user_hearted,
        R.drawable.notification_milestone_user_heart
    ),
    USER_LOGIN(
        2037,
        "USER_LOGIN",
        R.string.hn_aura_daily_login,
        R.drawable.milestone_icon_daily_login,
        R.color.hMilestoneDailyLogin,
        R.color.hMilestoneBarDailyLogin,
        R.string.daily_login_milestone_bar_popup,
        R.drawable.milestone_dialog_daily_login,
        R.drawable.notification_milestone_daily_login
    ),
    /**
     * FRIEND_ACCEPT and USER_ACCEPT_INVITE still carry real ids and activity types, so
     * fromActivityType can return them even though they have no artwork.
     */
    FRIEND_ACCEPT(
        3001, "FRIEND_ACCEPT", R.string.common_unknown, -1, -1,
        -1, -1, -1, -1
    ),
    USER_ACCEPT_INVITE(
        2035, "USER_ACCEPT_INVITE", R.string.common_unknown,
        -1, -1, -1, -1, -1, -1
    ),
    CONNECTION_GIFT(
        4002, "CONNECTION_GIFT", R.string.hn_aura_gifts_sent,
        R.drawable.milestone_icon_gift, R.color.hMilestoneGiftsSent,
        R.color.hMilestoneBarGiftsSent, R.string.gift_sent_milestone_bar_popup,
        R.drawable.milestone_dialog_gift_sent, R.drawable.notification_milestone_gifts_sent
    );

    /**
     * Each access reads the string again, so the text follows the current resources of the app
     * context.
     */
    val progressString: String get() {
        return ResourceHelper.withAppContext().getString(progressStringRes)
    }

    companion object {
        /** The name callers use for fromActivityType. */
        @JvmStatic
        fun fromValue(value: String?) = fromActivityType(value)

        /**
         * Scans in declaration order and returns the first constant whose activityType equals the
         * input. Every activityType here equals its constant name, so "JOT_HEART" gives JOT_HEART
         * and "UNKNOWN" matches UNKNOWN directly.
         */
        fun fromActivityType(activityType: String?): MilestoneType {
            if (activityType != null) {
                for (type in values()) {
                    if (type.activityType == activityType) {
                        return type
                    }
                }
            }
            return UNKNOWN!!
        }
    }
}
