/*
 * A list row that shows one member: profile image, name, crown and top-contributor badges, persona
 * chips, location and a friends label. bindUser and bindPersona record the userId and, for
 * bindPersona, the persona, then read the user from the local Realm. They either render at once or
 * clear the views and start a UserInfoTask fetch whose callback renders again only if the cell
 * still holds the same userId. renderUser picks a setup method from the blocked flag and cellType.
 * Each non-blocked setup starts from setupMemberCell, which resets everything the other setups
 * change.
 */
package com.hello.hello.communities.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hello.application.R
import com.hello.hello.enums.DeletionStatus
import com.hello.hello.enums.FriendStatus
import com.hello.hello.enums.MemberRole
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRelativeLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.ProfileImageView
import com.hello.hello.models.realm.RPersona
import com.hello.hello.models.realm.RUser
import com.hello.hello.personas.PersonasView
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.userinfo.UserInfoTask

/**
 * A cell showing a single member: profile image, name, badges, personas,
 * location and friend status.
 */
class NewMemberCell constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        memberType: MemberRole = MemberRole.MEMBER
) : HRelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Log tag for the error messages written when a user is missing, unknown or deleted.
         */
        private val TAG = NewMemberCell::class.java.simpleName
    }

    init {
        // Fills the parent's width and wraps its height, so a cell made in code needs no layout
        // params from its caller.
        layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)

        // Persona-member rows get wide side padding, a medium top inset and no bottom padding.
        // Every other role gets the same small padding on all four sides.
        if (memberType == MemberRole.PERSONAS_MEMBER) {
            val topPadding = resources.getDimensionPixelOffset(R.dimen.spacing_medium_small_large)
            val padding = resources.getDimensionPixelOffset(R.dimen.spacing_large)
            setPadding(padding, topPadding, padding, 0)
        } else {
            val padding = resources.getDimensionPixelOffset(R.dimen.spacing_ultra_small)
            setPadding(padding, padding, padding, padding)
        }

        val inflater = LayoutInflater.from(context)
        // inflate(resource, root) attaches the layout's views to this cell, so later findViewById
        // calls on the cell find them.
        inflater.inflate(R.layout.new_member_cell, this)
    }

    /**
     * The id that fetch callbacks compare against before rendering. It is set by bindUser,
     * bindPersona and setPlaceholderUserId, and bindUser sets it to null for null, deleted or
     * unknown users.
     */
    var userId: String? = null
        private set
    /**
     * Starts as the constructor role and is replaced only by bindUser. bindPersona and renderUser
     * read it as it stands.
     */
    private var cellType: MemberRole = memberType

    /**
     * Set only by bindPersona; bindUser never resets it. A persona-member render after bindUser
     * can therefore use the persona from an earlier bindPersona call.
     */
    private var persona: RPersona? = null

    /**
     * Property initializers and init blocks run in declaration order, so the layout is already
     * inflated here. Moving this above the init block would look up the view before it exists. The
     * captured colors let setupMemberCell undo the blocked and persona colors.
     */
    private val defaultNameTextColors = findViewById<HTextView>(R.id.member_cell_name_text_view).textColors

    /**
     * @param context the Context the view is running in, through which it can
     * *                access the current theme, resources, etc.
     * *
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, MemberRole.MEMBER) {
    }

    /**
     * Clears the view's views of any data.
     */
    private fun clearViews() {
        // The location text view keeps its visibility and is only emptied. The badges, personas
        // and friends views are hidden.
        findViewById<ProfileImageView>(R.id.member_cell_profile_image_view).bindUser(null)
        findViewById<HTextView>(R.id.member_cell_name_text_view).text = ""
        findViewById<HTextView>(R.id.member_cell_location_text_view).text = ""
        findViewById<HImageView>(R.id.member_cell_crown_badge).visibility = View.GONE
        findViewById<HImageView>(R.id.member_cell_topcontrib_badge).visibility = View.GONE
        findViewById<PersonasView>(R.id.member_cell_personas_view).visibility = View.GONE
        findViewById<HImageView>(R.id.member_cell_friends_icon).visibility = View.GONE
        findViewById<HTextView>(R.id.member_cell_friends_text_view).visibility = View.GONE
    }

    /**
     * Both id arguments get the same value from bindPersona. If the cell was rebound to another id
     * while the fetch ran, the check fails and the result is dropped. The user is read again from
     * the Realm, so the render uses whatever the fetch left there.
     */
    private fun onPersonaUserFetched(cell: NewMemberCell, uId : String, userId: String, showCrown: Boolean, v: Void?) {
        if (cell.userId == uId) {
            val user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, userId)

            // A user still missing or unknown after the fetch hides the cell's content instead of
            // rendering an empty row.
            if (user == null) {
                Log.e(TAG, "null persona user even after FB fetch for userId: " + userId)
                cell.findViewById<HConstraintLayout>(R.id.new_member_cell).visibility = View.GONE
            } else if (user.isUnknown) {
                Log.e(TAG, "unknown persona user after FB fetch for userId: " + userId)
                cell.findViewById<HConstraintLayout>(R.id.new_member_cell).visibility = View.GONE
            } else {
                cell.renderUser(user, showCrown)
            }
        }
    }

    /**
     * Compares against the id of the user given to bindUser. After a rebind to another user, or to
     * null, the stale result is ignored.
     */
    private fun onUserFetched(cell: NewMemberCell, user: RUser, showCrown: Boolean, v: Void?) {
        if (cell.userId == user.userId) {
            val fetchedUser = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, cell.userId)

            if (fetchedUser == null) {
                Log.e(TAG, "null user even after FB fetch for userId: " + cell.userId)
                cell.findViewById<HConstraintLayout>(R.id.new_member_cell).visibility = View.GONE
            } else if (fetchedUser.isUnknown) {
                Log.e(TAG, "unknown user after FB fetch for userId: " + cell.userId)
                cell.findViewById<HConstraintLayout>(R.id.new_member_cell).visibility = View.GONE
            } else {
                cell.renderUser(fetchedUser, showCrown)
            }
        }
    }

    /**
     * Sets up the view for when the user is blocked by the current user.
     * Disables navigation and touch actions.
     */
    private fun setupBlockedCell() {
        // Turns off touch and navigation, and the empty click listeners replace any earlier ones
        // so taps do nothing. setupMemberCell turns touch and navigation back on when the cell
        // shows a non-blocked user.
        findViewById<ProfileImageView>(R.id.member_cell_profile_image_view).disableTouch()
        findViewById<ProfileImageView>(R.id.member_cell_profile_image_view).disableNavigation()
        findViewById<ProfileImageView>(R.id.member_cell_profile_image_view).setImageResource(R.drawable.vector_blocked_profile)
        findViewById<ProfileImageView>(R.id.member_cell_profile_image_view).setTintColor(ThemeColor.DISABLED.getColor(context))
        findViewById<ProfileImageView>(R.id.member_cell_profile_image_view).setOnClickListener { }

        findViewById<HTextView>(R.id.member_cell_name_text_view).setTextColor(ThemeColor.DISABLED.getColor(context))
        findViewById<HTextView>(R.id.member_cell_name_text_view).text = resources.getText(R.string.common_user_blocked)
        findViewById<HTextView>(R.id.member_cell_name_text_view).setOnClickListener { }

        findViewById<HImageView>(R.id.member_cell_crown_badge).visibility = View.GONE
        findViewById<HImageView>(R.id.member_cell_topcontrib_badge).visibility = View.GONE
        // INVISIBLE keeps the personas and location space in the layout, so a blocked row keeps
        // the same height as other rows.
        findViewById<PersonasView>(R.id.member_cell_personas_view).visibility = View.INVISIBLE
        findViewById<HTextView>(R.id.member_cell_location_text_view).visibility = View.INVISIBLE
        findViewById<HImageView>(R.id.member_cell_friends_icon).visibility = View.GONE
        findViewById<HTextView>(R.id.member_cell_friends_text_view).visibility = View.GONE
    }

    private fun setupTopContributorCell(user: RUser, showCrown: Boolean) {
        // Must run first: setupMemberCell hides the top-contributor badge, which is then drawn
        // with the primary theme color and shown.
        setupMemberCell(user, showCrown)

        findViewById<HImageView>(R.id.member_cell_topcontrib_badge).setImageDrawable(CommonHelpers.createTwoLayerIcon(R.drawable.vector_badge_background, ThemeColor.PRIMARY.getColor(context),
                R.drawable.vector_badge_topcontrib_only, ThemeColor.TITLE_TEXT.getColor(context)))
        findViewById<HImageView>(R.id.member_cell_topcontrib_badge).visibility = View.VISIBLE
    }


    private fun setupMemberCell(user: RUser, showCrown: Boolean) {
        // Also resets touch, navigation, name color and the visibility of every view, so a cell
        // last shown as blocked or as another role returns to the plain member look.
        findViewById<ProfileImageView>(R.id.member_cell_profile_image_view).bindUser(user)
        // The user is bound first and only the drawable is then removed, so a user who blocks the
        // current user shows no photo.
        if (user.isBlockingMe) {
            findViewById<ProfileImageView>(R.id.member_cell_profile_image_view).setImageDrawable(null)
        }
        findViewById<ProfileImageView>(R.id.member_cell_profile_image_view).enableNavigation()
        findViewById<ProfileImageView>(R.id.member_cell_profile_image_view).enableTouch()

        findViewById<HTextView>(R.id.member_cell_name_text_view).text = RUser.getFullName(context, user)
        findViewById<HTextView>(R.id.member_cell_name_text_view).setTextColor(defaultNameTextColors)
        findViewById<HImageView>(R.id.member_cell_crown_badge).visibility = View.GONE
        findViewById<HImageView>(R.id.member_cell_topcontrib_badge).visibility = View.GONE
        if (showCrown) {
            findViewById<HImageView>(R.id.member_cell_crown_badge).setImageDrawable(CommonHelpers.createTwoLayerIcon(R.drawable.vector_badge_background, ThemeColor.PRIMARY.getColor(context),
                    R.drawable.vector_badge_crown_only, ThemeColor.TITLE_TEXT.getColor(context)))
            findViewById<HImageView>(R.id.member_cell_crown_badge).visibility = View.VISIBLE
        }
        // setShowBase(false) is applied to the personas view before each bind.
        findViewById<PersonasView>(R.id.member_cell_personas_view).setShowBase(false)

        val personas = user.personaIds
        setFilteredPersonas(personas)

        findViewById<PersonasView>(R.id.member_cell_personas_view).visibility = View.VISIBLE

        findViewById<HTextView>(R.id.member_cell_location_text_view).text = RUser.createLocationString(user)
        findViewById<HTextView>(R.id.member_cell_location_text_view).visibility = VISIBLE

        findViewById<HImageView>(R.id.member_cell_friends_icon).visibility = View.GONE
        findViewById<HTextView>(R.id.member_cell_friends_text_view).visibility = View.GONE

        // The friends icon and label appear only for FriendStatus.FRIEND; any other status leaves
        // both hidden from the reset above.
        if (user.friendStatus == FriendStatus.FRIEND) {
            findViewById<HImageView>(R.id.member_cell_friends_icon).visibility = View.VISIBLE
            findViewById<HTextView>(R.id.member_cell_friends_text_view).visibility = View.VISIBLE
            findViewById<HTextView>(R.id.member_cell_friends_text_view).background = null
            findViewById<HTextView>(R.id.member_cell_friends_text_view).text = resources.getString(R.string.common_friends)
            findViewById<HTextView>(R.id.member_cell_friends_text_view).setTextColor(ThemeColor.DISABLED.getColor(context))
        }
    }

    /**
     * Filters the persona ids by the content settings in UserDataManager. With adult and mature
     * both allowed, the list passes through unchanged, including ids that have no persona in the
     * Realm. With only mature allowed, adult personas are dropped. In every other case, including
     * adult allowed but mature not, both adult and mature personas are dropped. The two filtering
     * branches also drop ids not found in the Realm. Example with mature only allowed, ids [1, 2,
     * 3] where 2 is adult and 3 is mature: the result is [1, 3].
     */
    private fun setFilteredPersonas(personas: ArrayList<Int>) {
        val filteredPersonas = ArrayList<Int>()
        val userData = UserDataManager.getInstance()

        if (userData.isAllowAdultContent && userData.isAllowMatureContent) {
            findViewById<PersonasView>(R.id.member_cell_personas_view).setViewData(personas)
            return
        } else if (userData.isAllowMatureContent && !userData.isAllowAdultContent) {
            for (personaId in personas) {
                val persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, personaId)
                if (persona != null && !persona.isAdult)
                    filteredPersonas.add(personaId)
            }
        } else {
            for (personaId in personas) {
                val persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, personaId)
                if (persona != null && !persona.isAdult && !persona.isMature)
                    filteredPersonas.add(personaId)
            }
        }
        findViewById<PersonasView>(R.id.member_cell_personas_view).setViewData(filteredPersonas)
    }

    private fun setupPersonaMemberCell(user: RUser) {
        // The crown is always off for persona members. The persona color then replaces the default
        // name color set by setupMemberCell.
        setupMemberCell(user, false)
        if (persona != null) {
            findViewById<HTextView>(R.id.member_cell_name_text_view).setTextColor(persona!!.color)
        }
        // The badge shows only when a persona is set, it has a top-contributor list, and that list
        // contains this user's id. Otherwise the badge stays hidden from the base setup.
        val isTopContributor = persona != null
                && persona!!.topContributors != null
                && persona!!.topContributors!!.contains(user.userId)

        if (isTopContributor) {
            findViewById<HImageView>(R.id.member_cell_topcontrib_badge).setImageDrawable(CommonHelpers.createTwoLayerIcon(R.drawable.vector_badge_background,
                    persona!!.color, R.drawable.vector_badge_topcontrib_only, ThemeColor.TITLE_TEXT.getColor(context)))
            findViewById<HImageView>(R.id.member_cell_topcontrib_badge).visibility = View.VISIBLE
        }
    }

    /**
     * Leaves cellType unchanged. The persona-specific name color, offsets and crown text apply
     * only if the cell already holds PERSONAS_MEMBER. bindUser never touches the crown text view.
     */
    fun bindPersona(userId: String, showCrown: Boolean, persona: RPersona?) {
        this.persona = persona
        this.userId = userId
        // With a null persona, offsets and crown-text visibility keep whatever values the cell
        // last had.
        if (persona != null) {
            if (cellType == MemberRole.PERSONAS_MEMBER) {
                findViewById<HTextView>(R.id.member_cell_name_text_view).setTextColor(persona.color)
                findViewById<PersonasView>(R.id.member_cell_personas_view).setOffsets(ThemeColor.DISABLED.getColor(context), persona.color, resources.getColor(R.color.transparent))
                findViewById<HTextView>(R.id.member_cell_crown_text_view).visibility = View.VISIBLE
            } else {
                findViewById<HTextView>(R.id.member_cell_crown_text_view).visibility = View.GONE
            }
        }

        // A missing row or a row that needs sync leads to a fetch. Unlike bindUser, nothing is
        // rendered until the callback runs.
        var user: RUser? = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, userId)

        // If user data is missing or out of date, fetch it.
        if (user == null || user.requiresSync(false)) {
            // Clear the views in the cell until the user data is fetched.
            clearViews()

            // The same userId goes into both id arguments of the callback, which rechecks it
            // against the cell's current id.
            val cell = this@NewMemberCell
            UserInfoTask(userId).setFullData(false).fetch()
                    .then { v -> onPersonaUserFetched(cell, userId, userId, showCrown, v) }
        } else if (user.isUnknown) {
            Log.e(TAG, "unknown persona user in setViewData: " + user.userId)
            // An unknown user hides the content but keeps userId, so a later callback for this id
            // can still render.
            findViewById<HConstraintLayout>(R.id.new_member_cell).visibility = View.GONE
        } else {
            renderUser(user, showCrown)
        }
    }

    fun bindUser(user: RUser?, showCrown: Boolean, cellType: MemberRole) {
        // A null or deleted user clears userId as well as hiding the content, so a pending fetch
        // callback from an earlier bind no longer matches.
        if (user == null || user.syncStatus == DeletionStatus.DELETED) {
            Log.e(TAG, "null user in setViewData")
            userId = null
            findViewById<HConstraintLayout>(R.id.new_member_cell).visibility = View.GONE
            return
        } else if (user.isUnknown) {
            Log.e(TAG, "unknown user in setViewData: " + user.userId)
            userId = null
            findViewById<HConstraintLayout>(R.id.new_member_cell).visibility = View.GONE
            return
        }

        // Shown again here because a previous bind may have hidden the content.
        findViewById<HConstraintLayout>(R.id.new_member_cell).visibility = View.VISIBLE
        userId = user.userId
        // The only place cellType changes after construction. renderUser dispatches on it, so it
        // must be set before rendering.
        this.cellType = cellType

        // Fetch user info if user data requires sync.
        if (user.requiresSync(false)) {
            // Clear the views in the cell until the user data is fetched.
            clearViews()

            val cell = this@NewMemberCell
            UserInfoTask(userId).setFullData(false).fetch()
                    .then { v -> onUserFetched(cell, user, showCrown, v) }
        }

        // The local copy is rendered right away even when a sync was started, overwriting the
        // cleared views. The callback renders again once the fetch finishes.
        renderUser(user, showCrown)
    }

    /**
     * Public, so callers can redraw the row directly. It uses the cell's current cellType and
     * persona fields rather than taking them as arguments.
     */
    fun renderUser(user: RUser, showCrown: Boolean) {
        // Only make the cell visible if it is currently gone.
        if (findViewById<HConstraintLayout>(R.id.new_member_cell).visibility == View.GONE) {
            findViewById<HConstraintLayout>(R.id.new_member_cell).visibility = View.VISIBLE
        }

        // Blocking by the current user takes priority over every role, so no badges or personas
        // are shown.
        if (user.isBlockedByMe) {
            setupBlockedCell()
        } else {
            // Only PERSONAS_MEMBER and TOP_CONTRIBUTOR add anything. MEMBER, DEFAULT and any other
            // role get the plain member setup.
            when (cellType) {
                MemberRole.PERSONAS_MEMBER -> setupPersonaMemberCell(user)
                MemberRole.TOP_CONTRIBUTOR -> setupTopContributorCell(user, showCrown)
                MemberRole.MEMBER -> setupMemberCell(user, showCrown)
                MemberRole.DEFAULT -> setupMemberCell(user, showCrown)
                else -> setupMemberCell(user, showCrown)
            }
        }
    }

    fun setLikePersonas(likePersonas: ArrayList<Int>?) {
        // Marks which of the shown personas are selected. It does not change the filtered list set
        // during rendering.
        findViewById<PersonasView>(R.id.member_cell_personas_view)?.setSelectedPersonas(likePersonas)
    }

    /**
     * Changes only the id that fetch callbacks compare against. The views keep their current
     * content.
     */
    fun setPlaceholderUserId(userId: String) {
        this.userId = userId
    }
}
