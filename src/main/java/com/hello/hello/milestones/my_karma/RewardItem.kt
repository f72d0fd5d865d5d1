/*
 * Base class for reward items; holds the type each subclass passes in.
 */
package com.hello.hello.milestones.my_karma

open class RewardItem(
        private val type: RewardItemType
)
