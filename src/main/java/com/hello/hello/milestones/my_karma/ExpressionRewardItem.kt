/*
 * A reward item that holds an RExpression and is tagged EXPRESSION.
 */
package com.hello.hello.milestones.my_karma

import com.hello.hello.models.realm.RExpression

class ExpressionRewardItem(val expression: RExpression) : RewardItem(RewardItemType.EXPRESSION)
