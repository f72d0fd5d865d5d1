/*
 * A list-row view that shows one user: profile picture, name, top badge, location, persona icons
 * filtered by the viewer's content settings, an optional right-hand action button and a divider.
 * Callers first configure it with chainable setters, most of which only store a field, and then
 * call bindUser or bindUserId, which read those fields and update the child views; a field setter
 * called after binding takes effect on the next bind. bindUserId reads the user from the local
 * Realm and, when the user is missing or stale, fetches it and binds on success, dropping the
 * result if a different id has been requested meanwhile. Blocked users get a greyed placeholder
 * and skip personas, cell-type styling and the right button.
 */
package com.hello.hello.helpers.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ViewIds
import app.builders.OptionsDialogBuilder
import com.hello.application.R
import com.hello.hello.enums.ProfileBadge
import com.hello.hello.enums.RelationshipStatus
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.models.realm.RPersona
import com.hello.hello.models.realm.RUser
import com.hello.hello.personas.PersonasView
import com.hello.hello.profile.NewProfileActivity
import com.hello.hello.profile.headers.cover.badges.UserBadgeDialogView
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.userinfo.UserInfoTask
import com.hello.hello.service.realm.RealmQueries

/**
 * Inflates new_user_cell into itself, so all child lookups below are done with findViewById on
 * this view; the overloaded constructors let it be created from XML or from code.
 */
class NewUserCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): HFrameLayout(context, attrs, defStyleAttr) {

    /**
     * Id of the last user actually bound; only written when bindUser gets a non-null user. The
     * click listener and the current-user check in bindRightButton both read it.
     */
    private var userId: String? = null
    /**
     * Most recently requested id, written on every bind call, including with null. The
     * asynchronous fetch in bindUserId compares against it so that a late response cannot
     * overwrite a cell that has since been asked to show someone else.
     */
    private var requestedUserId: String? = null
    private var showPersonas = true
    private var showRightButton = false
    private var forceRightButton = false
    private var showBase = false
    /**
     * Chosen through setCellType; applyCellType turns it into button text, colours and icons at
     * bind time.
     */
    private var cellType: RelationshipStatus = RelationshipStatus.DEFAULT
    private var showLocation: Boolean = true
    private var profileClickable = true
    private var showOnlySelectedPersonas = false
    private var outlineWidth = resources.getDimensionPixelSize(R.dimen.line_thin)
    private var backgroundColor: Int = ThemeColor.PRIMARY.getColor(context)
    private var outlineColor: Int = ThemeColor.PRIMARY.getColor(context)
    private var buttonText: String = ""
    /**
     * -1 means "none": iconResId -1 hides the button icon, and iconDrawableId -1 makes the loading
     * indicator use its default icon. Fields that an applyCellType branch does not assign keep the
     * value they had from construction or an earlier bind.
     */
    private var iconResId: Int = -1
    private var iconDrawableId: Int = -1
    private var textColor: Int = ThemeColor.TITLE_TEXT.getColor(context)
    private var iconTint: Int = ThemeColor.TITLE_TEXT.getColor(context)
    private var showDivider: Boolean = true

    /**
     * Held so DismissDialogAction can close the badge dialog opened from the COMMUNITY_ABOUT
     * badge.
     */
    private var dialog: AlertDialog? = null
    /**
     * Built once in init and shared by the name, location and persona views. It resolves the user
     * from userId when clicked, not when bound, so it always acts on the latest bound id.
     */
    private var clickListener: OnClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.new_user_cell, this)
        // Makes the cell fill the parent's width and wrap its height when created from code; a
        // parent that adds it with its own params replaces these.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        clickListener = View.OnClickListener { view ->
            val user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, userId)

            // A missing, invalidated or unknown user shows the "unavailable" toast even when
            // profile clicks are disabled; a valid user opens the profile only while
            // profileClickable is true, otherwise the click does nothing.
            if (user != null && user.isValid && !user.isUnknown) {
                if (profileClickable) {
                    AppEvents.NavigationEvents.logNavigateToUserProfile(user.userId, AppEvents.ScreenSource.PROFILE_IMAGE)
                    context.startActivity(NewProfileActivity.createIntent(context, user.userId))
                }
            } else {
                CommonHelpers.showToastRes(context, R.string.toast_user_is_unavailable, 0)
            }
        }
    }

    /**
     * Called by bindUser on every bind so each bind starts with the second badge and right button
     * hidden; only applyCellType and bindRightButton show them again, and neither runs for blocked
     * users.
     */
    private fun hideBadges() {
        findViewById<HImageView>(ViewIds.userSecondBadgeView).visibility = View.GONE
        findViewById<HRoundedFrameLayout>(ViewIds.rightButton).visibility = View.GONE
    }

    /**
     * Most branches only set fields that bindRightButton reads next, so it must run before
     * bindRightButton. These types force showRightButton to true, overriding an earlier
     * enableRightButton(false); COMMUNITY_ABOUT and the default case leave it unchanged.
     */
    private fun applyCellType() {
        when(cellType) {
            RelationshipStatus.FRIEND_REQUEST -> {
                showRightButton = true
                buttonText = resources.getString(R.string.common_respond)
                textColor = ThemeColor.TITLE_TEXT.getColor(context)
                backgroundColor = ThemeColor.PRIMARY.getColor(context)
                outlineColor = ThemeColor.PRIMARY.getColor(context)
                iconResId = -1
            }
            RelationshipStatus.FRIEND -> {
                showRightButton = true
                buttonText = ""
                iconResId = R.drawable.vector_library_messages
                iconTint = ThemeColor.TITLE_TEXT.getColor(context)
                backgroundColor = ThemeColor.PRIMARY.getColor(context)
                outlineColor = ThemeColor.PRIMARY.getColor(context)
            }
            RelationshipStatus.COMMUNITY_BANNED_MEMBER -> {
                showRightButton = true
                buttonText = resources.getString(R.string.common_unban)
                textColor = ThemeColor.TITLE_TEXT.getColor(context)
                backgroundColor = ThemeColor.PRIMARY.getColor(context)
                outlineColor = ThemeColor.PRIMARY.getColor(context)
                iconDrawableId = R.drawable.members_icon
                // The loading indicator shown by showLoading is tinted here for the community
                // types that trigger a network action from the button.
                findViewById<HLoadingIndicator>(ViewIds.rightButtonLoadingIndicator).setAllColors(ThemeColor.PRIMARY.getColor(context))
                iconResId = -1
            }
            RelationshipStatus.COMMUNITY_INVITE -> {
                showRightButton = true
                buttonText = resources.getString(R.string.common_invite)
                textColor = ThemeColor.TITLE_TEXT.getColor(context)
                backgroundColor = ThemeColor.PRIMARY.getColor(context)
                outlineColor = ThemeColor.PRIMARY.getColor(context)
                iconDrawableId = R.drawable.email_icon
                findViewById<HLoadingIndicator>(ViewIds.rightButtonLoadingIndicator).setAllColors(ThemeColor.PRIMARY.getColor(context))
                iconResId = -1
            }
            RelationshipStatus.COMMUNITY_INVITED -> {
                showRightButton = true
                buttonText = resources.getString(R.string.common_invited)
                textColor = ThemeColor.BACKGROUND.getColor(context)
                backgroundColor = ThemeColor.DISABLED.getColor(context)
                outlineColor = ThemeColor.DISABLED.getColor(context)
                iconResId = -1
            }
            RelationshipStatus.COMMUNITY_MEMBER -> {
                showRightButton = true
                buttonText = resources.getString(R.string.common_member)
                textColor = ThemeColor.SUBTLE_TEXT.getColor(context)
                backgroundColor = resources.getColor(R.color.transparent)
                outlineColor = resources.getColor(R.color.transparent)
                iconResId = -1
            }
            // Unlike the other branches, this one changes views directly: it shows the
            // community-leader badge next to the name and makes it open a badge explanation
            // dialog.
            RelationshipStatus.COMMUNITY_ABOUT -> {
                findViewById<HImageView>(ViewIds.userSecondBadgeView).visibility = View.VISIBLE
                findViewById<HImageView>(ViewIds.userSecondBadgeView).setImageResource(R.drawable.folio_cell_community_leader)
                findViewById<HImageView>(ViewIds.userSecondBadgeView).setTintColor(ThemeColor.PRIMARY.getColor(context))

                ViewClickUtils.setOnClickAction(findViewById<HImageView>(ViewIds.userSecondBadgeView)) {
                    val badgeDialogView: UserBadgeDialogView = UserBadgeDialogView(context)
                    badgeDialogView.listener = DismissDialogAction()
                    badgeDialogView.setViewData(ProfileBadge.COMMUNITY_LEADER)

                    // The dialog is stored in the field so DismissDialogAction, set as the dialog
                    // view's listener, can dismiss it.
                    dialog = OptionsDialogBuilder.forContext(context).setView(badgeDialogView).create()
                    dialog?.show()
                }
            }
            else -> Unit
        }
    }

    /**
     * Configures the persona row, then shows or hides it. selectedPersonas null leaves any
     * selection from an earlier bind in place.
     */
    private fun bindPersonas(user: RUser, selectedPersonas: ArrayList<Int>?) {
        if (profileClickable) {
            ViewClickUtils.setOnThrottledClickListener(findViewById<PersonasView>(ViewIds.personasView), clickListener)
        }

        findViewById<PersonasView>(ViewIds.personasView).setShowBase(showBase)
        findViewById<PersonasView>(ViewIds.personasView).setShowOnlySelectedPersonas(showOnlySelectedPersonas)

        if (selectedPersonas != null) {
            findViewById<PersonasView>(ViewIds.personasView).setSelectedPersonas(selectedPersonas)
        }

        // the base persona is not counted unless it is shown
        val backButtonModifier = if (showBase) { 0 } else { 1 }
        // Example: personaIds of size 3 with showBase false gives 3 - 1 = 2, so the row is filled
        // and shown; size 1 gives 0, so the row is hidden. The count is taken before content
        // filtering, so a shown row can still end up with no icons.
        if ((user.personaIds.size - backButtonModifier) > 0) {
            setFilteredPersonas(user.personaIds)
            findViewById<PersonasView>(ViewIds.personasView).visibility = if (showPersonas) { View.VISIBLE } else { View.GONE }
        } else {
            // INVISIBLE rather than GONE keeps the row's space so cells with and without personas
            // have the same height.
            findViewById<PersonasView>(ViewIds.personasView).visibility = if (showPersonas) { View.INVISIBLE } else { View.GONE }
        }
    }

    /**
     * Hides the button when the cell type or caller turned it off, or when the bound user is the
     * signed-in user and forceRightButton is false. Otherwise it styles the button from the fields
     * applyCellType set.
     */
    private fun bindRightButton() {
        if (!showRightButton || (UserDataManager.getInstance().isCurrentUserId(userId) && !forceRightButton)) {
            findViewById<HRoundedFrameLayout>(ViewIds.rightButton).visibility = View.GONE
            return
        }

        findViewById<HRoundedFrameLayout>(ViewIds.rightButton).visibility = View.VISIBLE

        findViewById<HRoundedFrameLayout>(ViewIds.rightButton).setOutlineWidth(outlineWidth)
        findViewById<HRoundedFrameLayout>(ViewIds.rightButton).setOutlineColor(outlineColor)
        findViewById<HRoundedFrameLayout>(ViewIds.rightButton).setBackgroundColor(backgroundColor)

        if (iconResId == -1) {
            findViewById<HImageView>(ViewIds.rightButtonIcon).visibility = View.GONE
        } else {
            findViewById<HImageView>(ViewIds.rightButtonIcon).visibility = View.VISIBLE
            // iconTint is applied after the drawable so the tint covers the newly set image.
            findViewById<HImageView>(ViewIds.rightButtonIcon).setImageDrawable(resources.getDrawable(iconResId))
            findViewById<HImageView>(ViewIds.rightButtonIcon).setTintColor(iconTint)
        }

        // The indicator always receives an icon, falling back to a default when no cell type
        // supplied one.
        if (iconDrawableId == -1) {
            findViewById<HLoadingIndicator>(ViewIds.rightButtonLoadingIndicator).setIconDrawableId(R.drawable.ico_hand_logo_persona_filter)
        } else {
            findViewById<HLoadingIndicator>(ViewIds.rightButtonLoadingIndicator).setIconDrawableId(iconDrawableId)
        }

        // With no label the text and both spacers are removed, leaving an icon-only button, as in
        // the FRIEND case.
        if (buttonText == "") {
            findViewById<HTextView>(ViewIds.rightButtonStartSpacer).visibility = View.GONE
            findViewById<HTextView>(ViewIds.rightButtonText).visibility = View.GONE
            findViewById<HTextView>(ViewIds.rightButtonEndSpacer).visibility = View.GONE
        } else {
            findViewById<HTextView>(ViewIds.rightButtonStartSpacer).visibility = View.VISIBLE
            findViewById<HTextView>(ViewIds.rightButtonText).visibility = View.VISIBLE
            findViewById<HTextView>(ViewIds.rightButtonText).text = buttonText
            findViewById<HTextView>(ViewIds.rightButtonText).setTextColor(textColor)
            findViewById<HTextView>(ViewIds.rightButtonEndSpacer).visibility = View.VISIBLE
        }
    }

    /**
     * Chooses among three cases from the viewer's settings. With both adult and mature allowed,
     * the list is passed through unchanged, including ids with no local persona record; otherwise
     * each id is looked up and kept only if the persona exists and passes the filter. Allowing
     * adult but not mature falls into the last branch, which excludes both. Example: ids [a, b, c]
     * where b is mature gives [a, c] when only mature content is allowed is false, and [a, b, c]
     * minus adult ones when mature is allowed.
     */
    private fun setFilteredPersonas(filteredPersonas: ArrayList<Int>) {
        val filteredList = ArrayList<Int>()

        val userDataManager = UserDataManager.getInstance()

        if (userDataManager.isAllowAdultContent && userDataManager.isAllowMatureContent) { // show all personas
            findViewById<PersonasView>(ViewIds.personasView).setViewData(filteredPersonas)
            return
        }

        if (userDataManager.isAllowMatureContent && !userDataManager.isAllowAdultContent) { // exclude adult
            for (personaId in filteredPersonas) {
                // A fresh query is created for each id, so the cost grows with the number of
                // personas.
                val currentPersona = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, personaId)

                if (currentPersona != null
                        && !currentPersona.isAdult) {
                    filteredList.add(personaId)
                }
            }
        } else { // exclude adult & mature
            for (personaId in filteredPersonas) {
                val currentPersona = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, personaId)

                if (currentPersona != null
                        && !(currentPersona.isAdult)
                        && !(currentPersona.isMature)) {
                    filteredList.add(personaId)
                }
            }
        }

        findViewById<PersonasView>(ViewIds.personasView).setViewData(filteredList)
    }

    /**
     * Shows the user's top badge tinted in the primary colour, or removes the view when the badge
     * is UNKNOWN.
     */
    private fun setUserBadge(user: RUser) {
        if (user.topBadge != ProfileBadge.UNKNOWN) {
            findViewById<HImageView>(ViewIds.userBadgeView).visibility = View.VISIBLE
            findViewById<HImageView>(ViewIds.userBadgeView).setImageDrawable(resources.getDrawable(user.topBadge.iconId))
            findViewById<HImageView>(ViewIds.userBadgeView).setTintColor(ThemeColor.PRIMARY.getColor(context))
        } else {
            findViewById<HImageView>(ViewIds.userBadgeView).visibility = View.GONE
        }
    }

    /**
     * Binds an already loaded user. null hides the whole content area. Because cells are reused,
     * every branch sets both states of each view (visible and hidden, touch on and off, tint set
     * and cleared) so nothing from a previous user leaks through.
     */
    fun bindUser(user: RUser?, personaIds: ArrayList<Int>? = null, blurred: Boolean = false) {
        // Updated before the null check so that a fetch still pending from bindUserId is discarded
        // even when this call clears the cell.
        requestedUserId = user?.userId
        if (user == null) {
            findViewById<HConstraintLayout>(ViewIds.userCellContent).visibility = View.GONE
            return
        }

        findViewById<HConstraintLayout>(ViewIds.userCellContent).visibility = View.VISIBLE
        userId = user.userId
        setBackgroundColor(resources.getColor(R.color.transparent))

        if (blurred) {
            // blurred only dims the content to 20 % opacity; clicks are left as they are.
            findViewById<HConstraintLayout>(ViewIds.userCellContent).alpha = 0.2f
        } else {
            findViewById<HConstraintLayout>(ViewIds.userCellContent).alpha = 1.0f
        }

        // Blocked users get a placeholder image in the disabled colour, no touch or navigation on
        // the picture, a fixed label instead of the name, and hidden badge, location and personas.
        if (user.isBlockedByMe) {
            findViewById<ProfileImageView>(ViewIds.profileImageView).disableTouch()
            findViewById<ProfileImageView>(ViewIds.profileImageView).disableNavigation()
            findViewById<ProfileImageView>(ViewIds.profileImageView).setImageResource(R.drawable.vector_blocked_profile)
            findViewById<ProfileImageView>(ViewIds.profileImageView).setTintColor(ThemeColor.DISABLED.getColor(context))

            findViewById<HTextView>(ViewIds.userNameView).setTextColor(ThemeColor.DISABLED.getColor(context))

            if (user.isBlockedByMe) {
                findViewById<HTextView>(ViewIds.userNameView).text = resources.getText(R.string.common_user_blocked)
            } else {
                findViewById<HTextView>(ViewIds.userNameView).text = ""
            }

            // swallow clicks on the name of a blocked user
            findViewById<HTextView>(ViewIds.userNameView).setOnClickListener {  }

            findViewById<HImageView>(ViewIds.userBadgeView).visibility = View.GONE

            // INVISIBLE keeps the same layout height as an unblocked cell; GONE is used only when
            // the caller turned the row off.
            findViewById<HTextView>(ViewIds.locationView).visibility = if (showLocation) { View.INVISIBLE } else { View.GONE }
            findViewById<PersonasView>(ViewIds.personasView).visibility = if (showPersonas) { View.INVISIBLE } else { View.GONE }
        } else {
            // Undoes what the blocked branch may have set on a reused cell: touch is re-enabled
            // and the tint is cleared to transparent before the real picture is bound.
            findViewById<ProfileImageView>(ViewIds.profileImageView).enableTouch()
            findViewById<ProfileImageView>(ViewIds.profileImageView).setTintColor(resources.getColor(R.color.transparent))
            findViewById<ProfileImageView>(ViewIds.profileImageView).bindUser(user)

            findViewById<HTextView>(ViewIds.userNameView).setTextColor(ThemeColor.PRIMARY.getColor(context))
            findViewById<HTextView>(ViewIds.userNameView).text = RUser.getFullName(context, user)

            setUserBadge(user)

            findViewById<HTextView>(ViewIds.locationView).visibility = if (showLocation) { View.VISIBLE } else { View.GONE }
            findViewById<HTextView>(ViewIds.locationView).text = RUser.createLocationString(user)

            if (profileClickable) { // This restores the profile clicking if it had been disabled earlier
                findViewById<ProfileImageView>(ViewIds.profileImageView).enableNavigation()

                ViewClickUtils.setOnThrottledClickListener(findViewById<HTextView>(ViewIds.userNameView), clickListener)
                ViewClickUtils.setOnThrottledClickListener(findViewById<HTextView>(ViewIds.locationView), clickListener)
            }
        }

        // Must come before applyCellType and bindRightButton, which re-show the views this hides
        // when needed.
        hideBadges()

        if (!user.isBlockedByMe) {
            bindPersonas(user, personaIds)
            applyCellType()
            bindRightButton()
        }

        findViewById<HTextView>(ViewIds.dividerView).visibility = if (showDivider) { View.VISIBLE } else { View.GONE }

        // Cells with a divider get the larger vertical padding; both spacers use the same value so
        // the content stays centred.
        val verticalSpacing = if (showDivider) { resources.getDimensionPixelSize(R.dimen.spacing_medium_small_large)} else { resources.getDimensionPixelSize(R.dimen.spacing_medium_small) }

        val topView: HTextView = findViewById(ViewIds.topSpacerView)
        var layoutParams = topView.layoutParams
        // The cast throws ClassCastException unless the spacers sit in a ConstraintLayout; it also
        // smart-casts so setMargins is available. The margins are changed in place and applied by
        // the requestLayout at the end.
        layoutParams as ConstraintLayout.LayoutParams
        layoutParams.setMargins(0, verticalSpacing, 0, 0)

        val textView: HTextView = findViewById(ViewIds.bottomSpacerView)
        layoutParams = textView.layoutParams
        layoutParams as ConstraintLayout.LayoutParams
        layoutParams.setMargins(0, 0, 0, verticalSpacing)

        requestLayout()
    }

    /**
     * Binds by id. The personaIds default is read from the current user's list on each call. A
     * user missing locally or needing sync is fetched first, so the cell may show stale or empty
     * content until the callback runs.
     */
    fun bindUserId(userId: String?, personaIds: ArrayList<Int>? = UserDataManager.getInstance().personaIdList, blurred: Boolean = false) {
        requestedUserId = userId
        if (userId == null) {
            findViewById<HConstraintLayout>(ViewIds.userCellContent).visibility = View.GONE
            return
        }

        val user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, userId)

        if (user == null || user.requiresSync(false)) {
            // On success the callback reads the user again from Realm instead of using the task's
            // result, so it relies on the fetch having stored the user there.
            UserInfoTask(userId).setFullData(false).fetch().onSuccess {
                val fetchedUser = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, userId)

                // Drops the result if the cell has been rebound to another id (or to null) while
                // the fetch was running.
                if (fetchedUser != null && requestedUserId == userId) {
                    // For the community about screen an unknown user is hidden rather than shown
                    // as a placeholder; the same rule is applied to a user already stored locally
                    // below.
                    if (fetchedUser.isUnknown && cellType == RelationshipStatus.COMMUNITY_ABOUT) {
                        findViewById<HConstraintLayout>(ViewIds.userCellContent).visibility = View.GONE
                    } else {
                        bindUser(fetchedUser, personaIds, blurred)
                    }
                }
            }
        } else if (user.isUnknown && cellType == RelationshipStatus.COMMUNITY_ABOUT) {
            findViewById<HConstraintLayout>(ViewIds.userCellContent).visibility = View.GONE
        } else {
            bindUser(user, personaIds, blurred)
        }

    }

    /**
     * Acts immediately on the views as well as the field: the name switches to the plain text
     * colour and the picture stops navigating. Later binds then skip re-attaching the profile
     * click listeners.
     */
    fun disableProfileClick() {
        profileClickable = false
        findViewById<HTextView>(ViewIds.userNameView).setTextColor(ThemeColor.VIEW_TEXT.getColor(context))
        findViewById<ProfileImageView>(ViewIds.profileImageView).disableNavigation()
    }

    /**
     * Disables default navigation first so only the supplied listener reacts to picture taps; a
     * null listener just disables clicks.
     */
    fun replaceProfileClick(listener: View.OnClickListener?): NewUserCell {
        disableProfileClick()
        if (listener != null) {
            findViewById<ProfileImageView>(ViewIds.profileImageView).setProfileImageClickListener(listener)
        }
        return this
    }

    fun setRightButtonClickListener(listener: View.OnClickListener?): NewUserCell {
        // Throttled so rapid taps do not trigger the button's action several times.
        ViewClickUtils.setOnThrottledClickListener(findViewById<HRoundedFrameLayout>(ViewIds.rightButton), listener)
        return this
    }

    fun showBase(show: Boolean): NewUserCell {
        showBase = show
        return this
    }

    fun enableRightButton(enabled: Boolean): NewUserCell {
        showRightButton = enabled
        return this
    }

    /**
     * Read only during bindUser, so it must be set before binding to take effect.
     */
    fun setCellType(userCellType: RelationshipStatus): NewUserCell {
        cellType = userCellType
        return this
    }

    fun showDivider(show: Boolean): NewUserCell {
        showDivider = show
        return this
    }

    fun showLocation(show: Boolean): NewUserCell {
        showLocation = show
        return this
    }

    fun showPersonas(show: Boolean): NewUserCell {
        showPersonas = show
        return this
    }

    /**
     * INVISIBLE keeps the button's space in the layout while the loading indicator is shown;
     * showRightButton reverses it.
     */
    fun showLoading() {
        findViewById<HRoundedFrameLayout>(ViewIds.rightButton).visibility = View.INVISIBLE
        findViewById<HLoadingIndicator>(ViewIds.rightButtonLoadingIndicator).visibility = View.VISIBLE
    }

    /**
     * Shows the button regardless of the showRightButton field, so callers should use it only on
     * cells whose button was shown by a bind.
     */
    fun showRightButton() {
        findViewById<HRoundedFrameLayout>(ViewIds.rightButton).visibility = View.VISIBLE
        findViewById<HLoadingIndicator>(ViewIds.rightButtonLoadingIndicator).visibility = View.GONE
    }

    fun setViewData(user: RUser?) = bindUser(user)
    /**
     * Delegates to bindUserId, so the current user's persona list is used as the selection.
     */
    fun setViewData(userId: String?) = bindUserId(userId)
    fun setViewData(user: RUser?, personaIds: ArrayList<Int>?) = bindUser(user, personaIds, false)

    /**
     * Function object given to UserBadgeDialogView as its listener; invoking it dismisses the
     * dialog stored by the COMMUNITY_ABOUT click action.
     */
    private inner class DismissDialogAction() : () -> Unit {
        override fun invoke() {
            dialog?.dismiss()
        }
    }

    companion object {
        private val TAG = NewUserCell::class.java.simpleName
    }
}
