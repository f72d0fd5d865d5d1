package com.hello.hello.profile.friends_followers

/**
 * Contract for a paged source's listener: first load, page loaded, cancel, retry.
 */
interface FriendsDataSource {
  fun load()
  fun reset()
  fun cancel()
  fun retry()
}
