package com.hello.hello.communities.choose_community

/**
 * Where a [CommunityInviteDialog] was opened from: the community picker, which sends an invite,
 * or the notifications, which answer a received one.
 */
enum class EntryPoint {
    CHOOSE_COMMUNITY_ACTIVITY,
    NOTIFICATIONS_ACTIVITY
}
