/*
 * Relationship contexts, each holding a private string resource for its display label.
 */
package com.hello.hello.enums

import androidx.annotation.StringRes
import com.hello.application.R

enum class RelationshipStatus(@StringRes private val displayStringRes: Int) {
    /**
     * DEFAULT, COMMUNITY_ABOUT, FRIEND and PERSONAS pass -1 instead of a string resource id.
     */
    DEFAULT(-1),
    COMMUNITY_ABOUT(-1),
    COMMUNITY_BANNED_MEMBER(R.string.common_unban),
    COMMUNITY_INVITE(R.string.common_invite),
    COMMUNITY_INVITED(R.string.common_invited),
    COMMUNITY_LEADER(R.string.common_leader),
    COMMUNITY_MEMBER(R.string.common_member),
    FRIEND(-1),
    FRIEND_REQUEST(R.string.friend_requests_title),
    PERSONAS(-1),
}
