package com.hello.hello.profile.friends_followers

/**
 * Contract for a paged source: first load, next page, cancel, retry.
 */
interface FriendsDataSource {
  fun load()
  fun loadMore()
  fun cancel()
  fun retry()
}
