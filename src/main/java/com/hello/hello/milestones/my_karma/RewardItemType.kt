package com.hello.hello.milestones.my_karma

/**
 * Type of a reward item
 */
enum class RewardItemType {
    /**
     * Each value matches one RewardItem subclass.
     */
    GIFT, EXPRESSION
}
