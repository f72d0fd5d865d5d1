package com.hello.hello.enums

//======================================================================================================================
// Enum - SetupStep
//======================================================================================================================

enum class SetupStep(private val progress: Int) {
    // Progress increases with each step toward ACCOUNT.
    NONE(-1),
    /**
     * NONE is -1, so it ranks below GUEST_MODE, the first real step at 0.
     */
    GUEST_MODE(0),
    PROFILE(1),
    ACCOUNT(2);

    companion object
}
