/*
 * Represents the relationship between the current user and another user, pairing each state with a
 * numeric id, a server string, a label string resource and an icon resource. Both lookups scan
 * values() in declaration order and return NOT_FRIEND when nothing matches, so unknown input reads
 * as no relationship.
 */
package com.hello.hello.enums

import com.hello.application.R

enum class FriendStatus(val id: Int, val networkString: String, private val displayStringId: Int, private val iconResId: Int) {
    NOT_FRIEND(0, "NOT_FRIEND", R.string.relationship_type_add_friend, R.drawable.vector_add_friend_icon),
    CURRENT_USER(1, "CURRENT_USER", R.string.relationship_type_self, R.drawable.none),
    FRIEND(2, "FRIEND", R.string.relationship_type_friends, R.drawable.vector_added_friend_icon),
    INCOMING(3, "INCOMING", R.string.common_accept, R.drawable.vector_add_friend_icon),
    OUTGOING(4, "OUTGOING", R.string.common_sent, R.drawable.vector_requested_friend_icon);

    companion object {
        /**
         * Matches on id. For example, 3 gives INCOMING, while 7 or -1 falls through to NOT_FRIEND.
         */
        fun fromId(status: Int): FriendStatus {
            for (friendStatus in FriendStatus.values()) {
                if (friendStatus.id == status) {
                    return friendStatus
                }
            }

            // Default value
            return FriendStatus.NOT_FRIEND
        }

        /**
         * The comparison is exact and case-sensitive, so null, "friend" or an unknown string all
         * yield NOT_FRIEND rather than throwing.
         */
        fun fromNetworkString(status: String?): FriendStatus {
            if (status != null) {
                for (friendStatus in FriendStatus.values()) {
                    if (friendStatus.networkString == status) {
                        return friendStatus
                    }
                }
            }

            // Default value
            return FriendStatus.NOT_FRIEND
        }
    }
}
