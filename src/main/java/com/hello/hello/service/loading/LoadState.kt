package com.hello.hello.service.loading

/**
 * Progress of a paged load. A first load and a load of more items are separate states.
 */
enum class LoadState {
    /**
     * An empty value used to signal that no load is in progress.
     */
    NONE,

    /**
     * The load state used to signal when an initial load is in progress.
     */
    LOADING_START,

    /**
     * The state used to signal when an additional load is in progress.
     */
    LOADING_MORE,

    /**
     * The load state indicating that a load was made, but it ended in an error.
     */
    LAST_LOAD_FAILED
}
