package com.hello.hello.helpers.paging

// Represents the load type.
enum class LoadType {
    LOAD_MORE,
    LOAD_INITIAL,
    /**
     * Neither load type. PagingViewModel itself posts only the other two.
     */
    NONE
}
