/*
 * A reward item that holds an RGift and is tagged GIFT.
 */
package com.hello.hello.milestones.my_karma

import com.hello.hello.models.realm.RGift

class GiftRewardItem(val gift: RGift) : RewardItem(RewardItemType.GIFT)
