package com.hello.hello.enums

/**
 * Enumerator with all the possible screen destinations the app might navigate to.
 */
enum class ScreenDestination {

    /**
     * Carries no network string or id, so entries are identified only by name and ordinal, with
     * UNKNOWN at ordinal 0.
     */
    UNKNOWN,
    BROWSE_COMMUNITIES,
    COMMUNITY_CHAT,
    COMMUNITY_CREATE,
    COMMUNITY_FOLIO,
    COMMUNITY_MEMBERS,
    CONNECTIONS,
    DEEP_LINK,
    FOLIO,
    GIFT_CARD,
    IMAGE_CROP,
    JOINED_COMMUNITIES,
    JOT_COMPOSE,
    JOT_DETAIL,
    NOTIFICATIONS,
    PERSONA_CARD,
    PERSONA_FOLIO,
    PERSONA_HEADER,
    PERSONA_TOP_COMMUNITIES,
    PROFILE_OTHER,
    PROFILE_SELF,
    PROFILE_WALL,
    TAG_COMMUNITY,
    USER_TO_USER_CHAT,
    WEB_VIEW
}
