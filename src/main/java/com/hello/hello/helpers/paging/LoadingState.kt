package com.hello.hello.helpers.paging

// Holds the current state of the loading process.
data class LoadingState(
    val isLoading: Boolean,
    val loadType: LoadType,
    val hasMore: Boolean // Whether more items can be loaded
)
