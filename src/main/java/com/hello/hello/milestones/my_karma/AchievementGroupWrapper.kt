package com.hello.hello.milestones.my_karma

import com.hello.hello.models.realm.RAchievement
import java.util.ArrayList

/**
 * This class wraps the RAchievement items in a group and decorates them with an identifier at the wrapper
 */
data class AchievementGroupWrapper(val group: String, val achievements: ArrayList<RAchievement> = ArrayList()) {
}
