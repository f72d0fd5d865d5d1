/*
 * Numbers the five community creation steps and maps a number back to its step.
 */
package com.hello.hello.communities.create_community

/**
 * Steps of the community creation flow.
 */
enum class CommunityCreationStep (val step: Int)
{
    TITLE_ENTERING (1),
    PERSONAS_PICK_UP (2),

    COVER_PHOTO (3),
    DESCRIPTION_ENTERING (4),

    FINAL (5);


    companion object {
        /**
         * Any number without a matching step, such as 0 or 6, gives null.
         */
        fun fromStep (int: Int) : CommunityCreationStep? {
            CommunityCreationStep.values().forEach { it ->
                if (it.step == int) return it
            }
            return null
        }
    }
}
