/*
 * Shows the current user's achievement score and up to three rows of achievement tiles, one row
 * per achievement group, plus a button to the full achievements screen. populateAchievements reads
 * the user's top achievements from the main Realm, groups them and pads each group with its lower
 * ranks. It then sorts the groups by size and passes the first three to the row binders. Each row
 * binder fills its center, left and right slots in that order. When no top achievement is found,
 * the tile grid and rows are hidden and the header, body and button switch to the no-achievements
 * strings.
 */
package com.hello.hello.milestones.my_karma

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.hello.application.R
import com.hello.hello.achievements.NewMyAchievementsActivity
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.enums.ImageDensity
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.models.realm.RAchievement
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries

/**
 * An activity that displays the top achievements of the logged in user.
 *
 * Use [MyAchievementActivity.createIntent] to launch instances of this activity.
 */
class MyAchievementActivity : BaseActivity() {
    /**
     * Taken once when the activity is constructed; onCreate reads the achievement score from it.
     */
    private val userData = UserDataManager.getInstance()

    companion object {
        private val TAG = MyAchievementActivity::class.java.simpleName

        /**
         * Creates an intent for launching this activity.
         */
        fun createIntent(context: Context) = Intent(context, MyAchievementActivity::class.java)
                .also {
                    // Set here so every caller of createIntent gets the same entry animation.
                    ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(it)
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.achievement_karma_activity)
        setActionBarTitle(R.string.hn_aura_achievement_karma, true)

        findViewById<HTextView>(R.id.my_achievement_text).text = CommonHelpers.formatThousands(userData.achievementScore)

        val browseAchivementButton = findViewById<HRoundedFrameLayout>(R.id.viewAllAchievements)

        browseAchivementButton.setOnClickAction {
            // The !! throws if the main Realm holds no current user when the button is tapped.
            startActivity(NewMyAchievementsActivity.newIntent(this, RealmQueries.withMainRealm().findCurrentUser()!!.userId))
        }

        // Runs after setContentView because it looks up the tile and row views by id.
        populateAchievements()
    }

    private fun bindAchievement(achievementImage: HImageView, achievement: RAchievement) {
        // The gender passed in is null when the main Realm has no current user.
        ContentImageLoader.forView(achievementImage)
                .setScaleType(ImageDensity._1X)
                .loadAchievementIconWithPlaceholder(achievement, RealmQueries.withMainRealm().findCurrentUser()?.gender, false)
    }

    private fun bindGroupRowOne(achievementTileGroup: AchievementGroupWrapper) {
        // Slot order is center, then left, then right; sizes other than 1, 2 or 3 leave the row
        // unbound.
        when (achievementTileGroup.achievements.size) {
            1 -> {
                bindAchievement(findViewById<HImageView>(R.id.achievement_tile_row_one_center_inner), achievementTileGroup.achievements[0])
            }
            2 -> {
                bindAchievement(findViewById<HImageView>(R.id.achievement_tile_row_one_center_inner), achievementTileGroup.achievements[0])
                bindAchievement(findViewById<HImageView>(R.id.achievement_tile_row_one_left_inner), achievementTileGroup.achievements[1])

            }
            3 -> {
                bindAchievement(findViewById<HImageView>(R.id.achievement_tile_row_one_center_inner), achievementTileGroup.achievements[0])
                bindAchievement(findViewById<HImageView>(R.id.achievement_tile_row_one_left_inner), achievementTileGroup.achievements[1])
                bindAchievement(findViewById<HImageView>(R.id.achievement_tile_row_one_right_inner), achievementTileGroup.achievements[2])
            }
        }
    }

    /**
     * Same slot order and size rule as row one, on the row-two views.
     */
    private fun bindGroupRowTwo(achievementTileGroup: AchievementGroupWrapper) {
        when (achievementTileGroup.achievements.size) {
            1 -> {
                bindAchievement(findViewById<HImageView>(R.id.achievement_tile_row_two_center_inner), achievementTileGroup.achievements[0])
            }
            2 -> {
                bindAchievement(findViewById<HImageView>(R.id.achievement_tile_row_two_center_inner), achievementTileGroup.achievements[0])
                bindAchievement(findViewById<HImageView>(R.id.achievement_tile_row_two_left_inner), achievementTileGroup.achievements[1])

            }
            3 -> {
                bindAchievement(findViewById<HImageView>(R.id.achievement_tile_row_two_center_inner), achievementTileGroup.achievements[0])
                bindAchievement(findViewById<HImageView>(R.id.achievement_tile_row_two_left_inner), achievementTileGroup.achievements[1])
                bindAchievement(findViewById<HImageView>(R.id.achievement_tile_row_two_right_inner), achievementTileGroup.achievements[2])
            }
        }
    }

    /**
     * Same slot order and size rule as row one, on the row-three views.
     */
    private fun bindGroupRowThree(achievementTileGroup: AchievementGroupWrapper) {
        when (achievementTileGroup.achievements.size) {
            1 -> {
                bindAchievement(findViewById<HImageView>(R.id.achievement_tile_row_three_center_inner), achievementTileGroup.achievements[0])
            }
            2 -> {
                bindAchievement(findViewById<HImageView>(R.id.achievement_tile_row_three_center_inner), achievementTileGroup.achievements[0])
                bindAchievement(findViewById<HImageView>(R.id.achievement_tile_row_three_left_inner), achievementTileGroup.achievements[1])

            }
            3 -> {
                bindAchievement(findViewById<HImageView>(R.id.achievement_tile_row_three_center_inner), achievementTileGroup.achievements[0])
                bindAchievement(findViewById<HImageView>(R.id.achievement_tile_row_three_left_inner), achievementTileGroup.achievements[1])
                bindAchievement(findViewById<HImageView>(R.id.achievement_tile_row_three_right_inner), achievementTileGroup.achievements[2])
            }
        }
    }

    private fun populateAchievements() {
        val achievements = ArrayList<RAchievement>()
        val achievementTileGroups = ArrayList<AchievementGroupWrapper>()
        // With no current user the loop runs zero times, which ends in the no-achievements layout.
        for (topAchievement in RealmQueries.withMainRealm().findCurrentUser()?.topAchievements ?: listOf()) {
            // Top achievements whose id matches no RAchievement are skipped and not counted.
            val achievement = RealmQueries.withMainRealm().findObjectById(RAchievement::class.java, topAchievement.achievementId) ?: continue
            achievements.add(achievement)

            // Reuses the wrapper for this group or creates and appends one, so groups stay in
            // order of first appearance until the sort.
            val achievementTileGroup = achievementTileGroups.firstOrNull { it.group == achievement.group } ?: {
                val newGroup = AchievementGroupWrapper(achievement.group)
                achievementTileGroups.add(newGroup)
                newGroup
            }()

            achievementTileGroup.achievements.add(achievement)
        }

        // Fill the lower ranks of each group so that its tiles show the whole progression.
        achievementTileGroups.forEach {
            // Only the first entry's rank is checked. For rank 3, [G3] first becomes [G3, G3, G3],
            // then slots 1 and 0 are replaced by the rank 2 and rank 1 achievements, giving [G1,
            // G2, G3]. A lookup that yields null leaves the copy in that slot.
            if (it.achievements[0].rank.toInt() == 3) {
                val achievement = it.achievements[0]
                it.achievements.add(achievement)
                it.achievements.add(achievement)

                RealmQueries.withMainRealm().findAchievements(achievement.group, 2)[0]?.let { ach2 ->
                    it.achievements.set(1, ach2)
                }

                RealmQueries.withMainRealm().findAchievements(achievement.group, 1)[0]?.let { ach1 ->
                    it.achievements.set(0, ach1)
                }

            } else if (it.achievements[0].rank.toInt() == 2) {
                val achievement = it.achievements[0]
                it.achievements.add(achievement)

                RealmQueries.withMainRealm().findAchievements(achievement.group, 1)[0]?.let { ach1 ->
                    it.achievements.set(0, ach1)
                }
            }
        }

        // Larger groups go to the upper rows; the sort is stable, so groups of equal size keep
        // their first-appearance order.
        achievementTileGroups.sortByDescending { it.achievements.size }

        // Every found achievement is also in a group, so a positive count means at least one group
        // exists.
        if (achievements.size > 0) {
            findViewById<HTextView>(R.id.active_view_achievements_text).visibility = View.VISIBLE
            // Rows without a group are hidden; with more than three groups only the first three
            // are shown.
            if (achievementTileGroups.size == 1) {
                bindGroupRowOne(achievementTileGroups[0])
                findViewById<HConstraintLayout>(R.id.achievement_tile_row_two).visibility = View.GONE
                findViewById<HConstraintLayout>(R.id.achievement_tile_row_three).visibility = View.GONE
            } else if (achievementTileGroups.size == 2) {
                bindGroupRowOne(achievementTileGroups[0])
                bindGroupRowTwo(achievementTileGroups[1])
                findViewById<HConstraintLayout>(R.id.achievement_tile_row_three).visibility = View.GONE
            } else {
                bindGroupRowOne(achievementTileGroups[0])
                bindGroupRowTwo(achievementTileGroups[1])
                bindGroupRowThree(achievementTileGroups[2])
            }
        } else {
            // Empty state: the texts switch to the no-achievements strings and the grid and both
            // lower rows are hidden.
            val titleText = findViewById<HTextView>(R.id.your_first_achievement_header)
            titleText.setText(R.string.hn_aura_no_achievements_title)
            val bodyText = findViewById<HTextView>(R.id.your_first_achievement_body)
            bodyText.setText(R.string.hn_aura_no_achievements_body)
            val buttonText = findViewById<HTextView>(R.id.view_all_achievements_text)
            buttonText.setText(R.string.hn_button_view_progress)
            findViewById<HTextView>(R.id.active_view_achievements_text).visibility = View.GONE
            findViewById<HConstraintLayout>(R.id.achievement_tile_grid).visibility = View.GONE
            findViewById<HConstraintLayout>(R.id.achievement_tile_row_two).visibility = View.GONE
            findViewById<HConstraintLayout>(R.id.achievement_tile_row_three).visibility = View.GONE
        }
    }
}
