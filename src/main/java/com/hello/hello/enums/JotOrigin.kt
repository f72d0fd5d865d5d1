/*
 * Describes where a jot came from, mapping each server string to a label resource, an icon and a
 * shorter cell label. fromNetworkString, also reachable as fromValue, parses the server string and
 * falls back to NONE. displayText loads the cell label through the app context and yields an empty
 * string for NONE, NOT_ON_FOLIO and SYSTEM, whose cell label is common_none.
 */
package com.hello.hello.enums

import com.hello.application.R
import com.hello.hello.helpers.ResourceHelper

/**
 * The various origins a jot can have.
 */
enum class JotOrigin(val networkString: String, private val displayStringRes: Int, val iconResourceId: Int,
                     private val jotCellDisplayString: Int) {
    NONE("NONE", R.string.empty_string, R.drawable.none, R.string.common_none),
    NOT_ON_FOLIO("NOT_ON_FOLIO", R.string.empty_string, R.drawable.none, R.string.common_none),
    SELF("SELF", R.string.jot_origin_self, R.drawable.ic_vector_origin_self, R.string.jot_cell_origin_self),
    FRIEND("FRIEND", R.string.jot_origin_friend, R.drawable.ic_vector_origin_friends, R.string.jot_cell_origin_friend),
    FOF("FOF", R.string.jot_origin_fof, R.drawable.ic_vector_origin_friend_of_friend, R.string.jot_cell_origin_fof),
    POPULAR("POPULAR", R.string.jot_origin_popular, R.drawable.ic_vector_origin_popular, R.string.jot_cell_origin_popular),
    LOCAL("LOCAL", R.string.jot_origin_local, R.drawable.ic_vector_origin_local, R.string.jot_cell_origin_local),
    SUBSCRIBED("SUBSCRIBED", R.string.jot_origin_subscribed, R.drawable.ic_vector_origin_discovered,
            R.string.jot_cell_origin_subscribed),
    NETWORK("NETWORK", R.string.jot_origin_network, R.drawable.ic_vector_origin_network, R.string.jot_cell_origin_network),
    FOLLOWING("FOLLOWING", R.string.jot_origin_following, R.drawable.ic_vector_origin_following, R.string.jot_cell_origin_following),
    RECENT("RECENT", R.string.jot_origin_recent, R.drawable.ic_vector_origin_recent, R.string.jot_cell_origin_recent),
    NEWBIE("NEWBIE", R.string.jot_origin_newbie, R.drawable.ic_vector_origin_newbie, R.string.jot_cell_origin_newbie),
    COMMUNITY("COMMUNITY", R.string.jot_origin_community, R.drawable.ic_vector_origin_community, R.string.jot_cell_origin_community),
    COMMUNITY_LEADER("COMMUNITY_LEADER", R.string.jot_origin_community_leader, R.drawable.ic_vector_origin_community_leader,
            R.string.jot_cell_origin_community_leader),
    SYSTEM("SYSTEM", R.string.empty_string, R.drawable.none, R.string.common_none);

    /**
     * The check compares resource ids rather than the loaded text, so an origin shows nothing
     * exactly when its cell label is common_none. For example, SELF loads jot_cell_origin_self,
     * while SYSTEM gives "".
     */
    val displayText: String
        get() = if (jotCellDisplayString != R.string.common_none) ResourceHelper.withAppContext().getString(jotCellDisplayString) else ""

    companion object {
        /** The name callers use for fromNetworkString. */
        @JvmStatic
        fun fromValue(value: String?) = fromNetworkString(value)

        /**
         * Matching is exact and case-sensitive against networkString, so null, "self" or an
         * unknown value all return NONE rather than throwing.
         */
        fun fromNetworkString(jotOrigin: String?): JotOrigin {
            if (jotOrigin != null) {
                for (origin in JotOrigin.values()) {
                    if (origin.networkString == jotOrigin) {
                        return origin
                    }
                }

            }

            return JotOrigin.NONE // Default value
        }
    }
}
