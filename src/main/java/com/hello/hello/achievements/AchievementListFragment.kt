/*
 * Shows one user's achievements as a list of three-wide rows, or an empty-state screen with a
 * button to the persona list. The arguments made by build give the user id and a PersonaScope,
 * which picks the id list that loadAchievements takes from the host NewMyAchievementsActivity.
 * Those ids are packed into achievementGrid and read by cellAdapter, which adds a persona header
 * wherever a row's persona differs from the row above. While the fragment is resumed, a Realm
 * listener on the user reruns loadAchievements, which also refreshes the gender, isCurrentUser and
 * isBaseList values the adapter reads.
 */
package com.hello.hello.achievements

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.enums.PersonaScope
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.enums.Gender
import com.hello.hello.helpers.themed.HButton
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.main.BaseMainScreen
import com.hello.hello.models.realm.RAchievement
import com.hello.hello.models.realm.RPersona
import com.hello.hello.models.realm.RUser
import com.hello.hello.personas.PersonaListAllActivity
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import io.realm.RealmChangeListener

class AchievementListFragment : BaseMainScreen() {
    private var userId: String? = null
    private var user: RUser? = null
    private var headerRecyclerView: HeaderRecyclerView? = null
    private var isCurrentUser: Boolean = false
    /**
     * Ids taken from the host activity in loadAchievements; their order decides how ids group into
     * rows and so where persona headers appear.
     */
    private lateinit var achievementIds: List<Int>
    /**
     * Rows of exactly three ids, one row per adapter item, built from achievementIds in
     * loadAchievements, which drops any ids left over after the last full row.
     */
    private lateinit var achievementGrid: Array<Array<Int>>
    private lateinit var listType: PersonaScope
    private var gender: Gender? = null
    /**
     * Set true only by the BASE case in loadAchievements and read when cells are created, so it
     * must be set before the adapter creates its first cell.
     */
    private var isBaseList: Boolean = false
    /**
     * Ignores the changed user object and rebuilds the grid from the host activity's lists; it is
     * added in onResume and removed in onPause.
     */
    private val userChangeListener: RealmChangeListener<RUser> = RealmChangeListener { user: RUser -> onUserChanged(this, user) }

    private val cellAdapter = object : RecyclerView.Adapter<CellViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, i: Int): CellViewHolder {
            val cell = NewMyAchievementTupleCell(parent.context, null, 0, isBaseList)
            return CellViewHolder(cell)
        }

        override fun onBindViewHolder(holder: CellViewHolder, i: Int) {
            val cell = holder.itemView as NewMyAchievementTupleCell
            // The empty check only guards a zero-length row, since loadAchievements always builds
            // rows of three.
            val achievements = achievementGrid[i]
            if (achievements.isEmpty()) return

            val realmQueries = RealmQueries.getInstance()
            val achievement = realmQueries.findObjectById<RAchievement>(RAchievement::class.java, achievements[0])
            if (achievement == null) {
                Log.e(AchievementListFragment::class.java.simpleName, "Achievement was null for achievement id:" + achievements[0])
                return
            }

            // Only the row's first id decides which persona the row belongs to.
            val p = realmQueries.findObjectById<RPersona>(RPersona::class.java, achievement.personaId)

            val prevRowAchievement = if (i == 0) {
                null
            } else {
                realmQueries.findObjectById(RAchievement::class.java, achievementGrid[i - 1][0])
            }

            // A header appears on row 0 and wherever this row's first achievement has a different
            // persona than the previous row's first. For example, persona ids 5, 5, 7 on rows 0 to
            // 2 give headers on rows 0 and 2. If the previous row's achievement is missing from
            // Realm, the header is hidden.
            if (i == 0 || (prevRowAchievement != null && achievement.personaId != prevRowAchievement.personaId)) {
                if (p != null)
                    cell.showHeader(p.getName(gender), p.personaId)
            } else {
                cell.hideHeader()
            }

            cell.bindAchievements(achievements, gender, isCurrentUser, i)
        }

        override fun getItemCount(): Int {
            return achievementGrid.size
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both arguments come from build; without arguments listType is never set, and the first
        // loadAchievements call then fails on the lateinit read.
        this.userId = arguments?.getString(AchievementListFragment.ARGS_USER_STRING_ID)

        arguments?.let{
            listType = PersonaScope.Companion.fromId(it.getInt(AchievementListFragment.ARGS_ACHIEVEMENT_LIST_TYPE))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Kept so onResume and onPause can attach and detach the change listener; if no user
        // matches the key, no listener is registered.
        user = RealmQueries.getInstance().findObjectByKey(RUser::class.java, this.userId)

        // Must run before the check below, because it sets isCurrentUser as well as the grid the
        // adapter reads.
        loadAchievements()

        // The current user with at most one persona gets the empty state UI
        if (isCurrentUser && UserDataManager.getInstance().personaIdList.size <= 1) {
            // Only the persona list shows the empty state

            if (listType == PersonaScope.MY_PERSONA){
                val view: View = inflater.inflate(R.layout.achievement_empty_state, container, false)
                val viewAllButton: HButton = view.findViewById(R.id.achievement_view_personas)
                viewAllButton.setOnClickListener { navigateToPersonas() }
                return view
            }
        }

        // Every other case, including another user's lists, gets the grid.
        val view: View = inflater.inflate(R.layout.achievements_list_fragment, container, false)
        headerRecyclerView = view.findViewById(R.id.header_recycler_view)

        headerRecyclerView!!.setAdapter(cellAdapter)

        return view
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so the listener is attached only while the fragment is resumed.
        if (user != null)
            user!!.removeChangeListener(userChangeListener!!)
    }

    override fun onResume() {
        super.onResume()
        if (user != null) {
            user!!.addChangeListener(userChangeListener!!)
        }
    }

    /**
     * Returns the list to its top when the screen is hidden, then scrolls a further 300 pixels
     * upward.
     */
    override fun onHidden() {
        if (headerRecyclerView != null) {
            headerRecyclerView!!.scrollToPosition(0)
            headerRecyclerView!!.scrollBy(0, -300)
        }
    }

    private fun onUserChanged(fragment: AchievementListFragment, rUser: RUser) {
        fragment.loadAchievements()
    }

    private fun navigateToPersonas() {
        // The intent is built from the host activity before that activity is finished, and the
        // fade animation is stored in the intent before it is started.
        val intent = PersonaListAllActivity.createIntent(requireActivity())
        activity?.finish()
        ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent)
        startActivity(intent)
    }

    private fun loadAchievements() {
        // Looked up fresh on each call, so the gender follows the current Realm state every time
        // the listener fires.
        val owner = RealmQueries.getInstance().findObjectByKey(RUser::class.java, userId)
        gender = RUser.getGender(owner)
        isCurrentUser = UserDataManager.getInstance().isCurrentUserId(userId)
        // The host must be a NewMyAchievementsActivity, or this cast throws.
        val activity = activity as NewMyAchievementsActivity

        achievementIds = when (listType) {
            PersonaScope.ALL -> activity.otherAchievementIds
            PersonaScope.BASE -> {
                isBaseList = true
                activity.commonAchievementIds

            }
            PersonaScope.MY_PERSONA -> activity.personaAchievementIds
        }


        // create the array
        achievementGrid = Array(achievementIds.size / 3) {
            Array(3) {
                0
            }
        }

        val achievementCount = achievementIds.size / 3

        // With fewer than three ids the grid is empty and the fill loop is skipped, since it would
        // otherwise index row 0 of an empty array.
        if (achievementCount > 0) {
            var rowNumber = 0
            var achievementCounter = 0
            // Fills the grid row by row. After the third cell of a row, the loop either stops at
            // the last row or advances rowNumber and breaks the for, so the while starts the next
            // row at column 0. With 6 ids, achievementCounter runs from 0 to 5 and the loop ends
            // after row 1.
            done@ while (true) {
                for (i in 0..2) {
                    achievementGrid[rowNumber][i] = achievementIds[achievementCounter]
                    achievementCounter++

                    if (i == 2) {
                        // End the outer while loop
                        if (rowNumber + 1 >= achievementCount) {
                            break@done
                        }

                        rowNumber++
                        break
                    }

                }

            }

        }
        // Runs on the first load in onCreateView, before the adapter is attached, and again on
        // each user change.
        cellAdapter!!.notifyDataSetChanged()
    }

    class CellViewHolder(cell: NewMyAchievementTupleCell) : RecyclerView.ViewHolder(cell)


    companion object {
        private const val ARGS_USER_STRING_ID = "user_id"
        private const val ARGS_ACHIEVEMENT_LIST_TYPE = "achievement_list_fragment_type"

        /**
         * Produces the argument Bundle for this fragment. The keys are private, so callers rely on
         * this method to supply the userId and the scope id that onCreate reads back.
         */
        fun build(userId: String, achievementListType: PersonaScope): Bundle {
            val builder = Bundle()
            builder.putString(AchievementListFragment.ARGS_USER_STRING_ID, userId)
            builder.putInt(AchievementListFragment.ARGS_ACHIEVEMENT_LIST_TYPE, achievementListType.id)
            return builder
        }
    }


}
