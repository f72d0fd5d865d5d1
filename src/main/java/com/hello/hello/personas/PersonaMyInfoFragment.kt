/*
 * Shows the signed-in user's page for one persona: a persona-tinted header, counts of friends,
 * jots and communities, and a card for the persona's achievement with a footer button. The persona
 * id arrives in the arguments bundle. onViewCreated loads the persona, its color and its name into
 * fields, and onResume then reads those fields on every resume to bind the icon, rebuild the stats
 * and refresh the achievements. Achievement ids come from the local Realm, and a sync runs first
 * when none are stored. An eligibility request then decides between a create-community button and
 * a see-requirements button, and which bold-prefixed label goes with it.
 */
package com.hello.hello.personas

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import app.builders.OptionsDialogBuilder
import com.hello.application.R
import com.hello.hello.achievements.AchievementRequirementsCardView
import com.hello.hello.achievements.NewMyAchievementTupleCell
import com.hello.hello.communities.create_community.NewCreateCommunityActivity
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ScrollResetTouchListener
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.models.realm.RAchievement
import com.hello.hello.models.realm.RAchievementProgress
import com.hello.hello.models.realm.RPersona
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.AssetSyncManager
import com.hello.hello.service.sync.CommunitySync

class PersonaMyInfoFragment : BaseFragment() {

    companion object {

        /**
         * Logging tag.
         */
        private val TAG = PersonaMyInfoFragment::class.java.simpleName

        /**
         * Creates a new instance of the persona my info fragment.
         */
        fun newInstance(personaId: Int): PersonaMyInfoFragment {
            // The "persona_id" key written here must match the key onCreate reads back. A fragment
            // built without this factory keeps personaId at -1.
            val fragment = PersonaMyInfoFragment()
            val arguments = Bundle()
            arguments.putInt("persona_id", personaId)
            fragment.arguments = arguments
            return fragment
        }

    }

    /**
     * The id of the persona to show. Stays -1 if no id is given in the arguments.
     */
    private var personaId = -1

    /**
     * The name of the persona for the page.
     */
    private var personaName = ""

    /**
     * The realm persona for this page
     */
    private var persona: RPersona? = null

    /**
     * The color of this persona.
     */
    private var personaColor = 0

    /**
     * The achievement dialog.
     */
    private var dialog: AlertDialog? = null

    /**
     * The event handler for the create community button onClick action.
     */
    private fun onCreateCommunityClick(view: View?) {
        // requireActivity throws if the fragment is no longer attached, so this only runs from a
        // click while the page is showing.
        startActivity(NewCreateCommunityActivity.createIntent(requireActivity()))
    }

    /**
     * The event handler for the achievement requirements button onClick action.
     * Shows the achievement requirements dialog.
     */
    private fun onAchievementDetailsClick(achievement: RAchievement, view: View?) {
        // The dialog can only be built with a context, so a click that arrives after detaching
        // does nothing.
        val context = context ?: return

        val card = AchievementRequirementsCardView(context)
        val gender = UserDataManager.getInstance().gender
        card.bind(achievement, gender)

        // Each click replaces the stored dialog reference, so dismissAchievementDialog only
        // reaches the most recently shown dialog.
        dialog = OptionsDialogBuilder.forContext(context).setFullWidth(true).setView(card).show()
        // The window background is cleared so only the card's own drawing shows around its
        // content.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        card.findViewById<HImageView>(R.id.close_view).setOnClickListener { v -> dismissAchievementDialog(v) }
    }

    /**
     * Dismisses the achievement dialog if one is showing.
     */
    private fun dismissAchievementDialog(view: View?) {
        dialog?.dismiss()
    }

    /**
     * Shows the friend, jot and community counts of this persona, hiding the ones that are zero.
     */
    private fun showPersonaStats() {

        // All three counts are read synchronously from the main Realm before any view is changed.
        val gender = UserDataManager.getInstance().gender
        val friendCount = getFriendCount()
        val communityCount = getCommunityCount()
        val jotCount = getJotCount()
        // Stays true only if every column below is zero. Any non-zero count clears it, and that
        // decides the shared titles at the end.
        var hideColumn = true

        // Populate the friend column
        if (friendCount == 0) {
            requireView().findViewById<HTextView>(R.id.persona_my_info_friends_label).visibility = View.GONE
            requireView().findViewById<HImageView>(R.id.persona_my_info_friends_icon).visibility = View.GONE
            requireView().findViewById<HTextView>(R.id.persona_my_info_friends_count).visibility = View.GONE
        } else {
            requireView().findViewById<HTextView>(R.id.persona_my_info_friends_label).visibility = View.VISIBLE
            // The label is formatted with the persona's gender-specific name. If persona is null,
            // the format argument is null.
            requireView().findViewById<HTextView>(R.id.persona_my_info_friends_label).text = ResourceHelper.with(context).formatString(R.string.persona_info_friends_in_persona, persona?.getName(gender))

            requireView().findViewById<HImageView>(R.id.persona_my_info_friends_icon).visibility = View.VISIBLE
            requireView().findViewById<HImageView>(R.id.persona_my_info_friends_icon).setTintColor(personaColor)

            requireView().findViewById<HTextView>(R.id.persona_my_info_friends_count).visibility = View.VISIBLE
            requireView().findViewById<HTextView>(R.id.persona_my_info_friends_count).text = friendCount.toString()
            requireView().findViewById<HTextView>(R.id.persona_my_info_friends_count).setTextColor(personaColor)

            hideColumn = false
        }

        // Populate jot column
        if (jotCount == 0) {
            requireView().findViewById<HTextView>(R.id.persona_my_info_jots_label).visibility = View.GONE
            requireView().findViewById<HImageView>(R.id.persona_my_info_jots_icon).visibility = View.GONE
            requireView().findViewById<HTextView>(R.id.persona_my_info_jots_count).visibility = View.GONE
        } else {
            requireView().findViewById<HTextView>(R.id.persona_my_info_jots_label).visibility = View.VISIBLE
            requireView().findViewById<HTextView>(R.id.persona_my_info_jots_label).text = ResourceHelper.with(context).formatString(R.string.persona_info_jots_in_persona, persona?.getName(gender))

            requireView().findViewById<HImageView>(R.id.persona_my_info_jots_icon).visibility = View.VISIBLE
            requireView().findViewById<HImageView>(R.id.persona_my_info_jots_icon).setTintColor(personaColor)

            requireView().findViewById<HTextView>(R.id.persona_my_info_jots_count).visibility = View.VISIBLE
            requireView().findViewById<HTextView>(R.id.persona_my_info_jots_count).text = jotCount.toString()
            requireView().findViewById<HTextView>(R.id.persona_my_info_jots_count).setTextColor(personaColor)

            hideColumn = false
        }

        // Populate communities in this persona column.
        if (communityCount == 0) {
            requireView().findViewById<HTextView>(R.id.persona_my_info_communities_label).visibility = View.GONE
            requireView().findViewById<HImageView>(R.id.persona_my_info_communities_icon).visibility = View.GONE
            requireView().findViewById<HTextView>(R.id.persona_my_info_communities_count).visibility = View.GONE
        } else {
            requireView().findViewById<HTextView>(R.id.persona_my_info_communities_label).visibility = View.VISIBLE
            requireView().findViewById<HTextView>(R.id.persona_my_info_communities_label).text = ResourceHelper.with(context).formatString(R.string.persona_info_communities_in_persona, persona?.getName(gender))

            requireView().findViewById<HImageView>(R.id.persona_my_info_communities_icon).visibility = View.VISIBLE
            requireView().findViewById<HImageView>(R.id.persona_my_info_communities_icon).setTintColor(personaColor)

            requireView().findViewById<HTextView>(R.id.persona_my_info_communities_count).visibility = View.VISIBLE
            requireView().findViewById<HTextView>(R.id.persona_my_info_communities_count).text = communityCount.toString()
            requireView().findViewById<HTextView>(R.id.persona_my_info_communities_count).setTextColor(personaColor)

            hideColumn = false
        }

        // Both titles share one visibility. For example, friends 3, jots 0 and communities 0 show
        // only the friend column and both titles, while 0, 0, 0 hide all three columns and both
        // titles.
        if (!hideColumn) {
            requireView().findViewById<HTextView>(R.id.persona_my_info_stats_title).visibility = View.VISIBLE
            requireView().findViewById<HTextView>(R.id.persona_my_info_no_activity_title).visibility = View.VISIBLE
        } else {
            requireView().findViewById<HTextView>(R.id.persona_my_info_stats_title).visibility = View.GONE
            requireView().findViewById<HTextView>(R.id.persona_my_info_no_activity_title).visibility = View.GONE
        }
    }

    /**
     * Binds the given achievements to the achievement cell view.
     */
    private fun bindAchievementCell(achievementIds: IntArray) {
        // The divider and header are hidden on every call, including calls that then hide the
        // whole cell.
        requireView().findViewById<NewMyAchievementTupleCell>(R.id.my_info_achievement_cell).setDividerVisibility(false)
        requireView().findViewById<NewMyAchievementTupleCell>(R.id.my_info_achievement_cell).hideHeader()

        // -1 is the value used when no id was given, and 0 is the id refreshAchievements also
        // treats as having no achievements. Neither binds ids.
        if (personaId == 0 || personaId == -1) {
            requireView().findViewById<NewMyAchievementTupleCell>(R.id.my_info_achievement_cell).visibility = View.GONE
            return
        }

        // The cell receives the whole three-slot array, including any unused 0 slots.
        requireView().findViewById<NewMyAchievementTupleCell>(R.id.my_info_achievement_cell).bind(achievementIds.toTypedArray(), UserDataManager.getInstance().gender, true)
        requireView().findViewById<NewMyAchievementTupleCell>(R.id.my_info_achievement_cell).visibility = View.VISIBLE
    }

    /**
     * Binds a persona to the person's persona icon view.
     */
    private fun bindPersonaIcon() {
        // The persona color is passed as the first override and the title text color fills the
        // other two.
        requireView().findViewById<PersonaIconView>(R.id.my_info_persona_icon).setColorOverrides(personaColor, ThemeColor.TITLE_TEXT.getColor(context), ThemeColor.TITLE_TEXT.getColor(context))
        requireView().findViewById<PersonaIconView>(R.id.my_info_persona_icon).setPersonaId(personaId)
        // The icon is drawn at half opacity over the background image that is loaded below.
        requireView().findViewById<PersonaIconView>(R.id.my_info_persona_icon).alpha = .5f
        requireView().findViewById<PersonaIconView>(R.id.my_info_persona_icon).setHasExtraOffset(true)

        // Load the background image.
        val gender = UserDataManager.getInstance().gender
        val loader = ContentImageLoader.forView(requireView().findViewById<ImageView>(R.id.my_info_background_image))
        // A null persona is passed through as is when the persona was not found in onViewCreated.
        loader.loadPersonaTitleIcon(persona, gender)
    }

    /**
     * Updates the message view for available achievements
     */
    private fun showAvailableAchievementLabel() {

        // The three label builders share one pattern: a bold prefix, a space, then a plain label,
        // all written into the same earned_achievement_label view.
        var spannable = SpannableStringBuilder(resources.getString(R.string.persona_info_achievement_available_prefix))
        // The span covers only the prefix because it is set before the append.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text added at the end from inheriting the bold style.
        spannable.setSpan( // Set it to bold
                StyleSpan(Typeface.BOLD),
                0, spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannable = spannable.append(" " + resources.getString(R.string.persona_info_achievement_available_label))
        // view may be null here because this runs from an asynchronous callback, so the safe call
        // skips the update instead of throwing.
        view?.findViewById<HTextView>(R.id.earned_achievement_label)?.text = spannable
    }

    /**
     * Updates the message view for locked achievements
     */
    private fun showLockedAchievementLabel() {
        var spannable = SpannableStringBuilder(resources.getString(R.string.persona_info_achievement_locked_prefix))
        spannable.setSpan( // Set it to bold
                StyleSpan(Typeface.BOLD),
                0, spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable = spannable.append(" " + resources.getString(R.string.persona_info_achievement_locked_label))
        view?.findViewById<HTextView>(R.id.earned_achievement_label)?.text = spannable
    }

    /**
     * Updates the message view for unlocked achievements
     */
    private fun showUnlockedAchievementLabel() {
        var spannable = SpannableStringBuilder(resources.getString(R.string.persona_info_achievement_unlocked_prefix))
        spannable.setSpan( // Set it to bold
                StyleSpan(Typeface.BOLD),
                0, spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable = spannable.append(" " + resources.getString(R.string.persona_info_achievement_unlocked_label))
        view?.findViewById<HTextView>(R.id.earned_achievement_label)?.text = spannable
    }

    /**
     * Gets the ids of the achievements of this persona, in an array of three.
     */
    private fun getAchievementIds(): IntArray {
        // The persona id is passed as the achievement type, so each persona's achievements are
        // found by its id.
        val achievements = RealmQueries.withMainRealm().findAchievementsByType(personaId)

        // A new IntArray is zero-filled, so slots with no achievement stay 0. For example, two
        // achievements with ids 12 and 15 give [12, 15, 0].
        val achievementIds = IntArray(3)
        var index = -1
        // Pre-incrementing from -1 visits indexes 0 through size - 1. An empty result leaves the
        // array all zeros.
        while (++index < achievements.size) {
            achievementIds[index] = achievements[index]!!.achievementId
        }
        return achievementIds
    }

    /**
     * Loads the achievements of this persona, syncing them first when there are none.
     */
    private fun refreshAchievements() {
        if (personaId == 0) {
            requireView().findViewById<NewMyAchievementTupleCell>(R.id.my_info_achievement_cell).visibility = View.GONE
            requireView().findViewById<HTextView>(R.id.personal_achievements_title).visibility = View.GONE
            requireView().findViewById<HTextView>(R.id.persona_my_info_no_activity_title).visibility = View.GONE
            loadAchievementState(intArrayOf())
            return
        }

        val achievementIds = getAchievementIds()

        // All zeros means no achievement is stored locally yet. After the sync,
        // onAchievementsFetched reads the Realm again.
        if (achievementIds.all { it == 0 }) {
            // The success handler receives no data. It relies on the sync having written the
            // achievements into the Realm that getAchievementIds queries.
            AssetSyncManager.syncAssetAchievements().bindTo(lifecycleTracker).onSuccess { onAchievementsFetched(it) }
        } else {
            bindAchievementCell(achievementIds)
            loadAchievementState(achievementIds)
        }
    }

    /**
     * Called when the achievements are fetched.
     */
    private fun onAchievementsFetched(r: Void?) {
        // If the sync stored none for this persona, the ids are still all zeros and are bound and
        // passed on as they are.
        val ids = getAchievementIds()
        bindAchievementCell(ids)
        loadAchievementState(ids)
    }

    /**
     * Shows create community button and binds it.
     */
    private fun showCreateCommunityButton() {
        // Only the text and click handler change here. Visibility and text color are set by
        // onAchievementStateLoaded before this is called.
        val button = view?.findViewById<HTextView>(R.id.persona_my_info_footer_button)
        button?.text = resources.getString(R.string.persona_info_create_community_title)
        view?.findViewById<HTextView>(R.id.persona_my_info_footer_button)?.setOnClickListener { v -> onCreateCommunityClick(v) }
    }

    /**
     * Shows a see achievement requirements button instead of a create community button.
     */
    private fun showAchievementRequirementsButton(achievement: RAchievement) {
        val button = view?.findViewById<HTextView>(R.id.persona_my_info_footer_button)
        button?.text = resources.getString(R.string.persona_info_see_achievement_requirements_title)
        // The achievement is captured in the listener, so the dialog later shows the achievement
        // found when the eligibility state loaded.
        view?.findViewById<HTextView>(R.id.persona_my_info_footer_button)?.setOnClickListener { v -> onAchievementDetailsClick(achievement, v) }
    }

    /**
     * Loads the personas the user is eligible for and updates the achievement UI accordingly.
     */
    private fun loadAchievementState(achievementIds: IntArray) {
        // This early return is what keeps the empty array passed in by refreshAchievements for
        // persona 0 from reaching achievementIds[0] in onAchievementStateLoaded.
        if (personaId == 0) {
            requireView().findViewById<HTextView>(R.id.earned_achievement_label).visibility = View.GONE
            requireView().findViewById<HTextView>(R.id.persona_my_info_footer_button).visibility = View.GONE
            return
        }

        // The label and button are hidden until the eligibility response arrives, so a resume
        // never shows the previous decision while the request is pending.
        requireView().findViewById<HTextView>(R.id.earned_achievement_label).visibility = View.GONE
        requireView().findViewById<HTextView>(R.id.persona_my_info_footer_button).visibility = View.GONE

        // The callback carries no lifecycle binding here, so onAchievementStateLoaded may run
        // after the fragment has left the screen.
        CommunitySync.listEligiblePersonas().onSuccess { eligiblePersonaIds -> onAchievementStateLoaded(achievementIds, eligiblePersonaIds) }
    }

    /**
     * Called when the persona eligible data is loaded.
     */
    private fun onAchievementStateLoaded(achievementIds: IntArray, eligiblePersonaIds: MutableList<Int?>?) {
        // A missing context means the fragment is no longer attached, so the late response is
        // dropped without touching views.
        if (context == null) {
            return
        }

        // Views are looked up with safe calls because the fragment's view can already be gone when
        // this callback runs.
        view?.findViewById<HTextView>(R.id.earned_achievement_label)?.visibility = View.VISIBLE
        view?.findViewById<HTextView>(R.id.persona_my_info_footer_button)?.visibility = View.VISIBLE
        view?.findViewById<HTextView>(R.id.persona_my_info_footer_button)?.setTextColor(personaColor)

        // If this persona is not eligible for a community creation, show the info on how to earn the achievement.
        if (eligiblePersonaIds == null || !eligiblePersonaIds.contains(personaId) || isDetached) {
            // Only the first slot is used. For persona 0 this method is never reached, so the
            // empty-array case does not occur here.
            val achievement = RealmQueries.withMainRealm().findObjectById(RAchievement::class.java, achievementIds[0])
            if (achievement != null) {
                showAchievementRequirementsButton(achievement)
            }

            // The locked label is shown even when no achievement row is found, in which case the
            // footer keeps its earlier text and handler.
            showLockedAchievementLabel()
            return
        }

        //Otherwise show create community button.
        showCreateCommunityButton()

        // If the achievement is unlocked, show the proper UI.
        val achievementProgress = RealmQueries.withMainRealm().findObjectById(RAchievementProgress::class.java, achievementIds[0])
        // The progress row is looked up by the same id as the achievement. A missing row falls
        // through to the available label below.
        if (achievementProgress != null) { // Check if already unlocked.
            // Either flag is enough. For example, a row with isUnlocked false but unlockPercentage
            // 100 still shows the unlocked label.
            if (achievementProgress.isUnlocked || achievementProgress.unlockPercentage == 100L) { // Show the achievement unlocked.
                showUnlockedAchievementLabel()
            } else { // Locked with the unlocking message.
                showAvailableAchievementLabel()
            }
            return
        }

        showAvailableAchievementLabel()
    }

    /**
     * Gets the number of jots the current user created in this persona.
     */
    private fun getJotCount(): Int {
        // getJotCount and getFriendCount look up the current user the same way and differ only in
        // which per-persona field they read.
        val queries = RealmQueries.withMainRealm()
        val userId = UserDataManager.getInstance().userId

        // Look up the current user by the primary key of the user schema.
        val query = queries.realm.where(RUser::class.java)
        // The primary key field name is read from the Realm schema by the class's simple name
        // instead of being hardcoded. The !! throws if RUser is missing from the schema.
        val primaryKey = queries.realm.schema.get(RUser::class.java.simpleName)!!.primaryKey
        val user = query.equalTo(primaryKey, userId).findFirst()
        // No stored user gives a count of 0, which hides the jot column in showPersonaStats.
        if (user == null) {
            return 0
        }

        val details = user.getPerPersonaUserDetails(personaId)
        // A missing per-persona details record also counts as zero. The stored value is narrowed
        // to Int.
        return details?.numJotsCreated?.toInt() ?: 0
    }

    /**
     * Gets the count for how many users in the persona with the given id that the current user is friends with.
     */
    private fun getFriendCount(): Int {
        val queries = RealmQueries.withMainRealm()
        val userId = UserDataManager.getInstance().userId

        // Look up the current user by the primary key of the user schema.
        val query = queries.realm.where(RUser::class.java)
        val primaryKey = queries.realm.schema.get(RUser::class.java.simpleName)!!.primaryKey
        val user = query.equalTo(primaryKey, userId).findFirst()
        if (user == null) {
            return 0
        }

        val details = user.getPerPersonaUserDetails(personaId)
        // Mirrors getJotCount: no details for this persona gives 0.
        return if (details != null) details.numPersonaFriends.toInt() else 0
    }

    /**
     * Gets the number of communities in this persona.
     */
    private fun getCommunityCount(): Int {
        // The count is the size of the local query result. No request is made, so it reflects only
        // what is already stored.
        return RealmQueries.withMainRealm().findCommunities(null, personaId, false).size
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            // Bundle.getInt returns 0 when the key is absent, so a bundle without "persona_id"
            // gives 0, not -1.
            personaId = args.getInt("persona_id")
        }
    }

    /**
     * The view is inflated without attaching it to the container, leaving the fragment manager to
     * add it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_persona_my_info_fragment, container, false)
    }

    /**
     * onViewCreated has already set persona, personaColor and personaName, which every call below
     * reads. The stats and achievements are rebuilt on each resume so changes made elsewhere show
     * up when the user returns.
     */
    override fun onResume() {
        super.onResume()
        bindPersonaIcon()
        showPersonaStats()
        refreshAchievements()
        // When the persona was not found, personaName is empty, so both titles are formatted with
        // an empty name.
        requireView().findViewById<HTextView>(R.id.persona_my_info_stats_title).text = ResourceHelper.with(context).formatString(R.string.persona_info_stats_title, personaName)
        requireView().findViewById<HTextView>(R.id.personal_achievements_title).text = ResourceHelper.with(context).formatString(R.string.persona_info_my_achievements_title, personaName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // This runs before onResume, which relies on these three fields being set.
        persona = RealmQueries.withMainRealm().findObjectById(RPersona::class.java, personaId)
        // Without a stored persona, the theme's primary color is used everywhere personaColor
        // tints the page.
        personaColor = persona?.color ?: ThemeColor.PRIMARY.getColor(context)
        personaName = persona?.getName(UserDataManager.getInstance().gender) ?: ""

        // attachWithOptions may return null, and in that case the title setup below is skipped.
        val titleView: ActionBarTitleView? = ActionBarTitleView.attachWithOptions(this, ThemeColor.TITLE_TEXT.getColor(context), personaColor)
        titleView?.run {
            this.setLargePadding()
            // The title is cleared first and only replaced when the persona exists, so a missing
            // persona leaves a blank title.
            this.setTitle("")
            // Touching the title bar hands the touch to ScrollResetTouchListener, which is given
            // this page's scroll view.
            this.setOnTouchListener(ScrollResetTouchListener(requireView().findViewById<ScrollView>(R.id.personaMyStatsScrollView)))
            if (persona != null) {
                val displayName = ResourceHelper.with(context).formatString(R.string.persona_info_page_title, personaName)
                this.setTitle(displayName)
            }
        }

        // Both the activity and its window are checked because the status bar color can only be
        // set on a live window.
        val activity: Activity? = this.activity
        if (activity != null) {
            val window: Window? = activity.window
            // A translucent status bar ignores statusBarColor, and the system only draws the color
            // while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so the flags must change before the
            // color is assigned.
            if (window != null) { // clear FLAG_TRANSLUCENT_STATUS flag:
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // finally change the color
                window.statusBarColor = personaColor
            }
        }
    }

}
