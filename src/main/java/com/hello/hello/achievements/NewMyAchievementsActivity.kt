package com.hello.hello.achievements

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.hello.application.R
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.enums.Gender
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.tabs.TabPagerAdapter
import com.hello.hello.helpers.tabs.TabsHelper
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.ui.NoOpTabSelectedListener
import com.hello.hello.helpers.views.HTabLayout
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.UserSyncService
import com.hello.hello.service.userinfo.UserInfoTask
import app.ids.ViewIds

/**
 * An activity that shows a user's achievements, split into tabs.
 */
class NewMyAchievementsActivity : BaseActivity() {

    /**
     * The id of the user for whom we're displaying the achievements.
     */
    private var userId: String? = null

    /**
     * The position of the tab that should be shown when this activity starts.
     */
    private var pageIndex = 0

    /**
     * IDs of the achievements that belong to one of the user's personas.
     */
    var personaAchievementIds: MutableList<Int> = ArrayList()
        private set

    /**
     * IDs of the achievements that aren't tied to a persona.
     */
    var commonAchievementIds: MutableList<Int> = ArrayList()
        private set

    /**
     * IDs of the achievements that are tied to a persona.
     */
    var otherAchievementIds: MutableList<Int> = ArrayList()
        private set

    private fun loadAchievements() {
        val realm = RealmQueries.createForCurrentRealm()
        // With no stored user this returns before hiding the loading indicator, so the indicator
        // stays visible and no tabs are built.
        val user = realm.findObjectByKey(RUser::class.java, userId) ?: return

        val currentPersonas = HashSet(user.personaIds)
        // Persona id 0 marks achievements common to everyone (see the personaId == 0 branch
        // below), so it is dropped here to keep common achievements out of the persona list.
        currentPersonas.remove(0)

        // One achievement can land in two lists: persona-matched ones go to personaAchievementIds
        // and also to otherAchievementIds, since every non-zero persona goes there.
        realm.findAchievementsByGender(user.gender).forEach { achievement ->
            if (currentPersonas.contains(achievement.personaId)) {
                personaAchievementIds.add(achievement.achievementId)
            }

            if (achievement.personaId == 0) {
                commonAchievementIds.add(achievement.achievementId)
            } else {
                otherAchievementIds.add(achievement.achievementId)
            }
        }

        findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).visibility = View.GONE
        setupTabs()
    }

    private fun buildTitle(user: RUser?, context: Context): String {
        if (user == null) {
            return context.getString(R.string.common_achievements)
        }
        if (UserDataManager.getInstance().isCurrentUser(user)) {
            return context.getString(R.string.common_my_achievementss)
        } else {
            // Any gender other than MALE uses the female string.
            val ownershipString = if (user.gender === Gender.MALE) {
                R.string.common_other_achievements_male
            } else {
                R.string.common_other_achievements_female
            }
            return ResourceHelper.withAppContext().formatString(ownershipString, user.firstName)
        }
    }

    private fun refreshTitle() {
        var user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, userId)
        // For the current user the title is set at once, falling back to the generic title if the
        // user is not stored; for others it is set at once when the user is stored and current,
        // and otherwise only after a fetch.
        if (UserDataManager.getInstance().isCurrentUserId(userId)) {
            setActionBarTitle(buildTitle(user, this), true)
        } else {
            if (user == null || user.requiresSync(false)) {
                UserInfoTask(userId).setFullData(false).fetch().then {
                    setActionBarTitle(buildTitle(RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, userId), this@NewMyAchievementsActivity))
                }
            } else {
                setActionBarTitle(buildTitle(user, this))
            }
        }
    }

    /**
     * Creates the tabs for this activity.
     */
    private fun setupTabs() {
        // Without a "user_id" extra no tabs are created.
        if (userId != null) {
            val pager = findViewById<ViewPager2>(ViewIds.viewPager)
            val tabLayout = findViewById<HTabLayout>(ViewIds.achievementsTabLayout)
            // With three tabs, a limit of 2 keeps every page alive from any position.
            pager.offscreenPageLimit = 2
            TabsHelper.setup(this, listOf(PersonasAchievementsTab(userId!!), BaseAchievementsTab(userId!!), AllPersonasAchievementsTab(userId!!)), supportFragmentManager, lifecycle, tabLayout, pager)
            pager.currentItem = pageIndex
            tabLayout.addOnTabSelectedListener(object : NoOpTabSelectedListener() {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    val adapter = pager.adapter
                    // The cast relies on TabsHelper.setup having installed a
                    // TabPagerAdapter.
                    val fragment = (adapter as TabPagerAdapter).getFragment(tab.position)
                    if (fragment is AchievementListFragment) {
                        fragment.onHidden()
                    }
                }
            })
        }
    }

    companion object Launcher {
        fun newIntent(launchingActivity: Context, userId: String, pageIndex: Int = 0): Intent {
            val intent = Intent(launchingActivity, NewMyAchievementsActivity::class.java)
            // These extra keys must match the ones read in onCreate.
            intent.putExtra("user_id", userId)
            intent.putExtra("page_index", pageIndex)
            ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.new_view_achievements_fragment)
        this.userId = intent.getStringExtra("user_id")
        this.pageIndex = intent.getIntExtra("page_index", 0)

        CommonHelpers.removeActionBarElevation(supportActionBar)
        refreshTitle()

        // Achievements are read from Realm only after the progress sync completes.
        UserSyncService.listAchievementProgress(this.userId, null).bindTo(this.navigationState).then {
            loadAchievements()
        }
    }
}
