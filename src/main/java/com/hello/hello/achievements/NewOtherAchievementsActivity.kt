/*
 * Shows another user's unlocked achievements as a list of rows. After achievement progress is
 * synced, loadAchievements keeps each achievement of the user's gender that is unlocked or at 100
 * percent. It puts the ones with persona 0 first and packs the rest into groups of at most three
 * that share a persona. The anonymous adapter turns each group into one row and picks dividers and
 * persona headers by comparing the first achievement of neighbouring groups. A change listener on
 * the stored user, attached in onResume and removed in onPause, syncs and rebuilds the list again.
 */
package com.hello.hello.achievements

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.enums.Gender
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.models.realm.RAchievement
import com.hello.hello.models.realm.RAchievementProgress
import com.hello.hello.models.realm.RPersona
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.UserSyncService
import io.realm.RealmChangeListener
import app.ids.ViewIds

class NewOtherAchievementsActivity : BaseActivity() {

    companion object Launcher {
        /**
         * The user id is stored under "user_id", the key onCreate reads back.
         */
        fun newIntent(launchingActivity: Context, userId: String): Intent {
            val intent = Intent(launchingActivity, NewOtherAchievementsActivity::class.java)
            intent.putExtra("user_id", userId)
            ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent)
            return intent
        }
    }

    private var userId: String? = null
    private var user: RUser? = null
    private var gender: Gender? = null
    /**
     * Nothing in this class changes this flag; it is only passed to each new cell in
     * onCreateViewHolder.
     */
    private var compact = false
    /**
     * This listener only fires while it is attached, between onResume and onPause, and only if
     * onCreate found the user in the store.
     */
    private val userChangeListener = RealmChangeListener<RUser> {
        UserSyncService.listAchievementProgress(userId, null).bindTo(navigationState).then {
            loadAchievements()
        }
    }

    private var unlockedAchievements: MutableList<RAchievement> = ArrayList()
    /**
     * Maps a group number to the ids in that group. Keys run from 0 to size minus 1 in order, so
     * an adapter position can be used directly as a key.
     */
    private var achievementGroups: MutableMap<Int, MutableList<Int>> = LinkedHashMap()

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // getValue throws on a missing key, so this relies on the group numbers having no gaps.
        fun getGroup(index: Int): List<Int>{
            return achievementGroups.getValue(index)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val cell = holder.itemView as AchievementTupleCell
            val group = getGroup(position)
            if(group.size <= 0){
                return
            }

            val realm = RealmQueries.createForCurrentRealm()
            val achievement = realm.findObjectById(RAchievement::class.java, group[0])
            if (achievement == null) {
                Log.e(AchievementListFragment::class.java.simpleName, "Achievement was null for achievement id:" + group[0])
                return
            }

            val persona = realm.findObjectById(RPersona::class.java, achievement.personaId)
            // Each group holds a single persona, so its first achievement stands for the whole
            // group when neighbouring rows are compared.
            val prePersonaAchievement = if(position == 0) null else realm.findObjectById(RAchievement::class.java, getGroup(position - 1)[0])
            val nextPersonaAchievement = if (position >= achievementGroups.size - 1) null else realm.findObjectById(RAchievement::class.java, getGroup(position + 1)[0])

            if (position == achievementGroups.size - 1) {
                cell.setDividerVisibility(false)
            } else {
                cell.setDividerVisibility(true)
            }

            //if the next achievement is part of the same persona, we don't need to show a divider
            if (nextPersonaAchievement != null && achievement.personaId == nextPersonaAchievement.personaId) {
                cell.setDividerVisibility(false)
            }

            //if this is the first achievement of a persona, show the header
            if (position != 0 && (prePersonaAchievement == null || achievement.personaId == prePersonaAchievement.personaId)) {
                cell.hideHeader()
            } else if (persona != null) {
                val personName = persona.getName(gender)
                cell.setHeader(personName, persona.personaId)
            }
            cell.bindAchievements(group, gender, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Every row gets a fresh AchievementTupleCell built with the current compact flag.
            return object : RecyclerView.ViewHolder(AchievementTupleCell(parent.context, null, 0, compact)) {}
        }

        override fun getItemCount(): Int {
            return achievementGroups.size
        }

    }

    private fun loadAchievements() {
        val realm = RealmQueries.createForCurrentRealm()
        val user = realm.findObjectByKey(RUser::class.java, userId) ?: return
        // Both collections are cleared so that a reload triggered by the listener rebuilds the
        // list instead of appending to it.
        unlockedAchievements.clear()
        achievementGroups.clear()
        gender = RUser.getGender(user)
        val currentPersonas = HashSet(user.personaIds)
        currentPersonas.remove(0)

        val achievements = realm.findAchievementsByGender(user.gender)
        val temp: MutableList<RAchievement> = ArrayList()
        for (achievement in achievements) {
            val achievementProgress = RealmQueries.createForCurrentRealm().findObjectById(RAchievementProgress::class.java, achievement.achievementId)

            // An achievement counts as unlocked if its progress is flagged unlocked or has reached
            // 100 percent; achievements with no stored progress are skipped.
            if (achievementProgress != null && (achievementProgress.isUnlocked || achievementProgress.unlockPercentage == 100L)) {
                if (achievement.personaId == 0) {
                    temp.add(achievement)
                } else {
                    unlockedAchievements.add(achievement)
                }
            }
        }

        // Common achievements with persona 0 are inserted at the front and keep their relative
        // order.
        unlockedAchievements.addAll(0, temp)

        // A new group starts when the persona changes or the current group already holds three
        // ids. For example, personas 0,0,0,0,7,7 give group 0 with three ids, group 1 with the
        // fourth, and group 2 with the two persona-7 ids.
        var groupNumber = 0;
        var i = 0
        for (achievement in unlockedAchievements) {
            if (i > 0) {
                if (unlockedAchievements[i].personaId == unlockedAchievements[i - 1].personaId) {
                    if (achievementGroups[groupNumber] != null && achievementGroups[groupNumber]!!.size >= 3) {
                        groupNumber++
                    }
                } else {
                    groupNumber++
                }
            }
            addToGroup(groupNumber, unlockedAchievements[i].achievementId)
            i++
        }


        // The adapter is set again on every load, and the call is skipped if the view is not
        // found.
        val view = findViewById<HeaderRecyclerView>(ViewIds.recyclerView)
        view?.setAdapter(adapter)
        adapter.notifyDataSetChanged()
    }

    private fun addToGroup(groupNumber: Int, achievementId: Int) {
        // The list for a group is created the first time an id is added to it.
        if(achievementGroups[groupNumber] == null){
            achievementGroups[groupNumber] = ArrayList()
        }

        achievementGroups[groupNumber]?.add(achievementId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.new_other_achievements_activity)
        this.userId = intent.getStringExtra("user_id")
        // The user is read once here. The title and the change listener both depend on it being
        // found.
        this.user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, userId)
        if(user != null) {
            val title = if (user!!.gender == Gender.MALE) {
                getString(R.string.achievements_other_title_caps_male, user!!.firstName)
            } else {
                getString(R.string.achievements_other_title_caps_female, user!!.firstName)
            }
            setActionBarTitle(title, true)
        }

        UserSyncService.listAchievementProgress(this.userId, null).bindTo(this.navigationState).then {
            loadAchievements()
        }
    }

    override fun onPause() {
        super.onPause()
        // This undoes the addChangeListener call in onResume, so reloads stop while the activity
        // is paused.
        user?.removeChangeListener(userChangeListener)
    }

    override fun onResume() {
        super.onResume()
        user?.addChangeListener(userChangeListener)
    }
}
