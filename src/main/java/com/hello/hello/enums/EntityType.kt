/*
 * Bare set of entity kinds with no data or lookup; UNKNOWN is declared first, giving it ordinal 0.
 */
package com.hello.hello.enums

enum class EntityType(){


    UNKNOWN,

    COMMUNITY,
    COMMUNITY_COMMENT,
    COMMUNITY_MEMBER,
    CONNECTION_MESSAGE,
    CONNECTION,
    GIFT,
    GIFT_CELL,
    JOT,
    JOT_ADULT_OVERLAY,
    JOT_COMMENT,
    LEVEL_MAP,
    PERSONA,
    PROFILE,
    NOTIFICATIONS,
    URL,
    USER_CONNECTION;

}
