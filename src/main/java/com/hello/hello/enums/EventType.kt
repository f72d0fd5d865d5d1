/*
 * Lists event kinds, with UNKNOWN first at ordinal zero.
 */
package com.hello.hello.enums

enum class EventType {
  UNKNOWN,
  ACHIEVEMENT_UNLOCKED,
  COMMUNITY,
  COMMUNITY_PERSONA_UNLOCK,
  CONVERSATION,
  DAILY_KARMA,
  JOT,
  JOT_PERSONA_UNLOCK,
  KP_MILESTONE_REACHED,
  LEVEL_UP,
  ONBOARDING,
  USER;
}
