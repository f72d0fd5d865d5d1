package com.hello.hello.communities.community_folio

import java.util.Date

/**
 * The day divider shown above the first comment of each day in the community chat list.
 */
class ChatDateDividerItem(val data: Date) : CommunityFeedItem()
