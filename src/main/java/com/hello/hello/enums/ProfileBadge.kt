/*
 * Profile badge kinds. Each one ties a server-side string to an icon, a title and a message
 * resource. Two companion functions map a string back to a badge and return UNKNOWN when no key
 * matches.
 */
package com.hello.hello.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.hello.application.R

enum class ProfileBadge(val networkString: String, @DrawableRes val iconId: Int, @StringRes val titleId: Int, @StringRes val messageId: Int) {
    /**
     * UNKNOWN is the fallback and carries 0, the Android null resource id, for its icon, title and
     * message.
     */
    UNKNOWN("", 0, 0, 0),
    COMMUNITY_LEADER("COMMUNITY_LEADER", R.drawable.new_vector_badge_crown, R.string.profile_badge_community_leader_title, R.string.profile_badge_community_leader_message),
    MODERATOR("MODERATOR", R.drawable.new_vector_badge_shield, R.string.profile_badge_moderator_title, R.string.profile_badge_moderator_message),
    ELITE("ELITE", R.drawable.new_vector_badge_star, R.string.profile_badge_elite_title, R.string.profile_badge_elite_message),
    VIP("VIP", R.drawable.new_vector_badge_vip, R.string.profile_badge_vip_title, R.string.profile_badge_vip_message),
    LEVEL_40("LEVEL_40", R.drawable.new_vector_badge_eye, R.string.profile_badge_level_40_title, R.string.profile_badge_level_40_message),
    HELLO_TEAM("HELLO_TEAM", R.drawable.new_vector_badge_hand, R.string.profile_badge_hello_team_title, R.string.profile_badge_hello_team_message),
    VERIFIED("VERIFIED", R.drawable.new_vector_badge_check, R.string.profile_badge_verified_title, R.string.profile_badge_verified_message);

    companion object {
        /** The name callers use for fromNetworkString. */
        @JvmStatic
        fun fromValue(value: String?) = fromNetworkString(value)

        /**
         * Linear, case-sensitive scan in declaration order. Null or unmatched input returns
         * UNKNOWN. For example, "VIP" gives VIP but "vip" gives UNKNOWN.
         */
        fun fromNetworkString(networkString: String?): ProfileBadge {
            networkString?.let { networkString ->
                values().forEach {
                    if (it.networkString == networkString) return it
                }
            }

            return ProfileBadge.UNKNOWN
        }
    }
}
