package com.hello.hello.communities.community_folio

import com.hello.hello.models.data.CommentModel

/**
 * A comment in the community chat list.
 */
class CommunityChatItem(val model: CommentModel) : CommunityFeedItem()
