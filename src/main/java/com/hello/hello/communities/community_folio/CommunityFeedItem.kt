package com.hello.hello.communities.community_folio

/**
 * Wrapper class for items in the Community Feed.
 */
open class CommunityFeedItem
