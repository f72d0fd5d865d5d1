/*
 * Maps member roles to display string resources, with -1 where a role has none.
 */
package com.hello.hello.enums

import com.hello.application.R

enum class MemberRole(private val displayStringRes: Int) {
    DEFAULT(-1),

    MEMBER(R.string.common_member),

    TOP_CONTRIBUTOR(R.string.common_member),

    LEADER(R.string.common_leader),

    PERSONAS_MEMBER(-1);
}
