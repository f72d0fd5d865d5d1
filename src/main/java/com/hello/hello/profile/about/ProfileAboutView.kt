/*
 * Renders a user's profile "about" section in a RelativeLayout: cover photo, profile image, name,
 * location, bio, last active time, birthday, relationship status, a persona strip filtered by the
 * viewer's content settings, and a badge list. bind stores the user and optionally the host
 * fragment, wires edit dialogs when the profile is the current user's, then calls updateCover,
 * which redraws most rows, and finally refreshes personas and badges. Every update method reads
 * the shared user field, and the click handlers read user and fragment later. The view is also the
 * listener for the bio and status dialogs: a saved bio is synced and the view rebinds, while a
 * chosen status only redraws the relationship row.
 */
package com.hello.hello.profile.about

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.enums.BirthdayVisibility
import com.hello.hello.enums.FriendStatus
import com.hello.hello.enums.ProfileBadge
import com.hello.hello.enums.UserRelationshipStatus
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.activities.ImageZoomActivity
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.dialogs.TextDialogFragment
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.ProfileImageView
import com.hello.hello.models.realm.RPersona
import com.hello.hello.models.realm.RUser
import com.hello.hello.personas.PersonasView
import com.hello.hello.personas.persona_card.NewPersonaCardPagerActivity
import com.hello.hello.profile.NewProfileActivity
import com.hello.hello.profile.ProfileFragment
import com.hello.hello.profile.RadioDialogFragment
import com.hello.hello.profile.badgelist.BadgeListAdapter
import com.hello.hello.profile.headers.cover.badges.UserBadgeDialogView
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.ProfileSync
import app.builders.OptionsDialogBuilder
import java.util.Locale

/**
 * Both defaults let Kotlin code build the view from a context alone. The two implemented
 * interfaces let bind pass this view as the listener of the bio and relationship dialogs it opens.
 */
class ProfileAboutView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle), TextDialogFragment.TextSaveListener, RadioDialogFragment.OnStatusSelectedListener {

    companion object {
        private val TAG = ProfileAboutView::class.java.simpleName
    }

    /**
     * onPhotoZoomRequested is only called from onCoverClick, on another user's profile that has a
     * cover image, just before the zoom activity starts.
     */
    interface Listener {
        fun onPhotoZoomRequested()
    }
    var listener: Listener? = null
    /**
     * Stays null until bind runs. Every update and click method checks it, so a call before
     * binding leaves the rows as init set them.
     */
    private var user : RUser? = null
    /**
     * Set only when bind receives a fragment. onCoverClick casts it to ProfileFragment on the
     * current user's profile, so that path needs an earlier bind that passed one.
     */
    private var fragment: Fragment? = null
    /**
     * Holds the last badge dialog shown, so the badge view's close listener can dismiss that same
     * dialog.
     */
    private var dialog : AlertDialog? = null

    private val badgeAdapter = BadgeListAdapter()
    /**
     * The persona id is ignored. Only the card's index is passed on, and it is used as the start
     * position of the persona pager.
     */
    private val personaClickListener = PersonasView.OnPersonaClickListener { personaId, index ->
        onPersonaCardClick(index)
    }

    init {
        // Inflation must come first: every findViewById below and in the update methods relies on
        // these children being attached to this layout.
        LayoutInflater.from(context).inflate(R.layout.new_profile_about_view, this);
        //collection item badge
        badgeAdapter.onBadgeClick = { badge ->
            showBadgeDialog(badge)
        }
        // the cover image and profile picture
        findViewById<ProfileImageView>(R.id.profileImageView).disableNavigation()
        // Navigation is turned off before this, so a tap on the profile picture runs
        // onProfileImageClick, which opens the zoom screen, instead of the image view's own
        // action. updateCover turns navigation back on for users who are not blocked.
        findViewById<ProfileImageView>(R.id.profileImageView).setProfileImageClickListener { v -> onProfileImageClick() }
        val gradientColors   = intArrayOf(
            ThemeColor.BACKGROUND.getColor(context),
            ThemeColor.PRIMARY.getColor(context)
        )
        findViewById<HImageView>(R.id.coverGradientImageView).setBackground(GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors))
        // The location, birthday and relationship icons and labels stay hidden until bind decides,
        // from the user, which rows to show.
        hideCoverViews()

        findViewById<PersonasView>(R.id.personasView).setOnPersonaClickListener(personaClickListener)
        ViewClickUtils.setOnClickAction(findViewById<HImageView>(R.id.profile_cover_photo)) { onCoverClick() }
        ViewClickUtils.setOnClickAction(findViewById<HImageView>(R.id.profile_cover_photo_add_icon)) { onCoverClick() }

        // Starts the persona strip empty, so no stale cards show before bind calls
        // setFilteredPersonas.
        findViewById<PersonasView>(R.id.personasView).setViewData(arrayListOf())

        // This two-colour gradient is kept on the current user's profile. On other profiles, bind
        // replaces it with a flat input background colour.
        findViewById<HTextView>(R.id.gradientTextView).setBackground(GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
            ThemeColor.INPUT_BACKGROUND.getColor(context),
            ThemeColor.DIVIDER.getColor(context)
        )))


    }
    /**
     * The fragment is replaced only when one is passed. Calls without it, such as onTextSaved and
     * setViewData, keep the earlier fragment. On the current user's profile, a cover tap casts
     * this fragment to ProfileFragment.
     */
    public fun bind(user : RUser, fragment: Fragment? = null) {
        this.user = user;
        // A null fragment leaves the stored one in place, so a rebind from onTextSaved still lets
        // a cover tap reach ProfileFragment.
        if (fragment != null) {
            this.fragment = fragment
        }

        // for the relationship status and text when clicking on the bio
        if (UserDataManager.getInstance().isCurrentUser(user)) {
            // The relationship edit dialog is wired only on your own profile, with this view as
            // its OnStatusSelectedListener. The handler casts context to NewProfileActivity, so
            // the view must be hosted in that activity.
            ViewClickUtils.setOnClickAction(findViewById<HTextView>(R.id.relationshipTextView)) {
                val relationshipDialog = RadioDialogFragment()
                relationshipDialog.setListener(this)
                val activity = context as NewProfileActivity
                relationshipDialog.show(activity.getSupportFragmentManager(), "EditStatusDialog")
            }

            // Opens the bio editor prefilled with the current headline and a limit value of 120.
            // Its listener is this view, and the handler casts context to BaseActivity.
            ViewClickUtils.setOnClickAction(findViewById<HTextView>(R.id.descriptionTextView)) {
                val headlineDialog = TextDialogFragment.create(
                    RUser.getHeadline(user), 120,
                    resources.getString(R.string.common_edit_your_bio)
                )
                headlineDialog.setListener(this)
                val activity = context as BaseActivity
                headlineDialog.show(activity.getSupportFragmentManager(), "HeadlineDialog")
            }
        }
        else {
            // On another user's profile, the current user's persona ids are passed to the strip as
            // its selected set.
            findViewById<PersonasView>(R.id.personasView).setSelectedPersonas(UserDataManager.getInstance().getPersonaIdList())
            findViewById<HTextView>(R.id.gradientTextView).setBackgroundColor(ThemeColor.INPUT_BACKGROUND.getColor(
                context
            ))
        }
        // updateCover also refreshes the name, location, bio, last active, birthday and
        // relationship rows, so one call here redraws the whole header.
        updateCover()

        val personaIds = user.getPersonaIds()
        // Persona ids come from the user, but the strip only shows those the viewer's content
        // settings allow.
        setFilteredPersonas(personaIds)

        this.updateBadges();
    }


    /**
     * Only the icons and labels are hidden here. The value text views keep their layout visibility
     * until the update methods set it.
     */
    private fun hideCoverViews() {
        // location
        findViewById<HImageView>(R.id.locationImageView).setVisibility(View.GONE)
        findViewById<HTextView>(R.id.locationLabelTextView).setVisibility(View.GONE)

        //cover age
        findViewById<HImageView>(R.id.birthdayImageView).setVisibility(View.GONE)
        findViewById<HTextView>(R.id.birthdayLabelTextView).setVisibility(View.GONE)

        // cover relationship status
        findViewById<HImageView>(R.id.relationshipImageView).setVisibility(View.GONE)
        findViewById<HTextView>(R.id.relationshipLabelTextView).setVisibility(View.GONE)
    }

    private fun updateCover() {

        // The add icon is hidden first and shown again only for the current user with no visible
        // cover, so it never lingers after a cover exists.
        findViewById<HImageView>(R.id.profile_cover_photo_add_icon).setVisibility(View.GONE)
        val coverId = RUser.getCoverImageId(user)
        // A null or empty id both count as no cover. For example, an id of "" gives hasImage false
        // and takes the empty-cover path.
        val hasImage = coverId != null && coverId.length != 0

        // is there a cover image, if so, is this user blocking me therefore the cover image should not be seen
        if (hasImage && ((user == null || !user!!.isBlockedByMe)) && (user == null || !user!!.isBlockingMe )) {
            // A cover is loaded only when there is an id and neither side blocks the other. A null
            // user still passes the block checks but has no cover id.
            GlideImageLoader.forView(findViewById<HImageView>(R.id.profile_cover_photo))
                .loadTransparentPlaceholder(coverId)
        }
        else {
            //show the cover photo empty screen
            if (UserDataManager.getInstance().isCurrentUser(user)) {
                findViewById<HImageView>(R.id.profile_cover_photo_add_icon).setVisibility(View.VISIBLE)
            }
            // Clearing the drawable and forcing the frame to a 2:1 ratio gives the empty cover a
            // fixed height. For example, a 1080 px wide frame gets 540 px.
            findViewById<HImageView>(R.id.profile_cover_photo).setImageDrawable(null)
            val layoutParams =  findViewById<HFrameLayout>(R.id.profile_cover_photo_frame).getLayoutParams() as ConstraintLayout.LayoutParams
            layoutParams.dimensionRatio = "2:1"
            findViewById<HFrameLayout>(R.id.profile_cover_photo_frame).setLayoutParams(layoutParams)
        }

        // profile image visibility
        // check if this user is blocking me or I am blocking this user; if I am blocking them, show the
        // blocked image, if they are blocking me, tint the image and disable the cover and profile image clicks
        if ((user == null || !user!!.isBlockedByMe) && ( user == null || !user!!.isBlockingMe)) {
            // The normal case: the image is drawn from the user, the tint becomes transparent, and
            // navigation is re-enabled after init disabled it.
            findViewById<ProfileImageView>(R.id.profileImageView).setUser(user)
            findViewById<ProfileImageView>(R.id.profileImageView).setTintColor(getResources().getColor(R.color.transparent))
            findViewById<ProfileImageView>(R.id.profileImageView).enableNavigation()

        }
        else if (user != null && user!!.isBlockedByMe) {
            findViewById<ProfileImageView>(R.id.profileImageView).setImageResource(R.drawable.vector_blocked_profile)
            findViewById<ProfileImageView>(R.id.profileImageView).setTintColor(ThemeColor.DISABLED.getColor(
                context
            ))
            findViewById<ProfileImageView>(R.id.profileImageView).disableNavigation()
        }
        else {
            // Reached only when the user blocks me: the picture is tinted with the disabled
            // colour, and both the cover and the profile image get empty click actions, so taps do
            // nothing.
            findViewById<ProfileImageView>(R.id.profileImageView).setTintColor(ThemeColor.DISABLED.getColor(
                context
            ))
            ViewClickUtils.setOnClickAction(findViewById<HImageView>(R.id.profile_cover_photo)) { }
            ViewClickUtils.setOnClickAction(findViewById<ProfileImageView>(R.id.profileImageView)) { }

        }

        // names
        findViewById<HTextView>(R.id.nameTextView).setText(RUser.getFullName(context, user))

        // user location
        updateLocation()


        // user description
        updateDescription()


        // last active
        updateLastActive()

        // birthday
        updateBirthday()

        //sets the relationship status visibility
        val relationshipStatus = if (user != null)  user!!.getRelationshipStatus() else null
        // A missing status or a null user falls back to UNKNOWN, which setRelationshipStatus
        // renders as the hint on your own profile and hides otherwise.
        val newStatus = if (relationshipStatus != null && relationshipStatus != null) relationshipStatus else UserRelationshipStatus.UNKNOWN
        setRelationshipStatus(newStatus);


    }

    /**
     * Each tap builds a new badge view. Its close listener dismisses whatever dialog the field
     * holds, which this method sets to the dialog it is about to show.
     */
    fun showBadgeDialog(badge : ProfileBadge)  {
        val badgeDialog = UserBadgeDialogView(context);
        badgeDialog.listener = {
            dialog?.dismiss();
        }
        badgeDialog.setViewData(badge);

        dialog = OptionsDialogBuilder.forContext(context)
            .setView(badgeDialog)
            .show()

        // A fully transparent ARGB colour removes the window's default background, so only the
        // badge view's own shape shows.
        dialog?.getWindow()?.setBackgroundDrawable(ColorDrawable(0x00000000))
    }

    /**
     * Own profile: the tap goes to the fragment's cover picker, even with no cover yet. Another
     * user's profile: the zoom screen opens only if a cover id exists, at index 0.
     */
    private fun onCoverClick() {
        val coverId = RUser.getCoverImageId(user)
        if (user != null) {
            if (UserDataManager.getInstance().isCurrentUser(user)) {
                (fragment as ProfileFragment).chooseCoverPhoto()
            } else if (coverId != null && coverId.length != 0) {
                // The listener is told before the activity starts, so the host can react to the
                // zoom request first.
                listener?.onPhotoZoomRequested()
                context!!.startActivity(ImageZoomActivity.createCoverIntent(context!!, user!!.getUserId(), 0))
            }
        }
    }

    private fun onProfileImageClick() {

        if (user != null) {
            // Opens the zoom screen with the user's profile image id. A null user is ignored.
            context!!.startActivity(ImageZoomActivity.createProfileImageIntent(context!!, user!!.getProfileImageId()))
        }

    }
    private fun onPersonaCardClick(personaIndex : Int) {
        if (user != null) {
            val isSelfProfile = UserDataManager.getInstance().isCurrentUser(user)
            // The event records whether the persona was opened from your own profile or from
            // someone else's, before the pager opens at the tapped index.
            AppEvents.ProfileEvents.logProfilePersona(isSelfProfile)
            context!!.startActivity(NewPersonaCardPagerActivity.createIntentForUser(context, user!!, personaIndex))
        }
    }
    private fun updateBirthday() {

        if (user != null) {
            val str: String = user!!.createBirthdayString()
            if (user!!.isBlockedByMe || str.length <= 0) {
                setBirthdayVisibility(View.GONE)
            } else {
                // The label depends on the privacy setting. YEAR_ONLY shows the age label; every
                // other setting shows the birthday label above the same formatted string.
                setBirthdayVisibility(View.VISIBLE)
                findViewById<HTextView>(R.id.birthdayTextView).setText(str)

                //set the age or birthdate test above
                findViewById<HTextView>(R.id.birthdayLabelTextView).setText(resources.getString(if (user!!.getBirthdayPrivacy() == BirthdayVisibility.YEAR_ONLY) R.string.common_age_colon else R.string.common_birthday_colon))
            }
        }
    }

    /**
     * Three cases: a headline that is not blocked is shown in quotes; on my own profile with no
     * headline, a styled hint is shown; otherwise the row is hidden.
     */
    private fun updateDescription() {

        var headline = RUser.getHeadline(user)

        // A null user counts as not blocked, so only the headline length decides this case.
        if ((user ==  null || !user!!.isBlockedByMe) && headline.length > 0) {
            setDescriptionVisibility(View.VISIBLE)
            // The headline is wrapped in literal double quotes. For example, Hello world is shown
            // with a quote mark before and after. Own bio text uses the primary colour as an edit
            // cue.
            findViewById<HTextView>(R.id.descriptionTextView).setText("\"" + headline + "\"")
            if (UserDataManager.getInstance().isCurrentUser(user)) {
                findViewById<HTextView>(R.id.descriptionTextView).setTextColor(ThemeColor.PRIMARY.getColor(context))
            } else {
                findViewById<HTextView>(R.id.descriptionTextView).setTextColor(ThemeColor.VIEW_TEXT.getColor(context))
            }
        } else if (UserDataManager.getInstance().isCurrentUser(user)) {
            setDescriptionVisibility(View.VISIBLE)
            // An empty bio on my own profile shows the hint, wrapped in the markers that
            // CommonHelpers.styleDelimitedText reads.
            headline = "#@" + resources.getString(R.string.profile_bio_hint) + "@#"
            // The hint text is set without a colour change, so it keeps whatever colour the text
            // view last had.
            val label = CommonHelpers.styleDelimitedText(headline)
            findViewById<HTextView>(R.id.descriptionTextView).setText(label)
        }
        else {
            setDescriptionVisibility(View.GONE)
        }

    }

    private fun updateLastActive() {
        // The group is hidden first on every update, so a user who no longer meets the conditions
        // below loses the row.
        ViewClickUtils.setVisibleAnimated(findViewById<androidx.constraintlayout.widget.Group>(R.id.lastActiveGroup), false)
        if (  user != null && !user!!.isBlockedByMe && !UserDataManager.getInstance().isCurrentUser(user) && user!!.getFriendStatus() === FriendStatus.FRIEND
              && UserDataManager.getInstance().isShowLastSeenTime() && user!!.isShowLastSeenTime() && user!!.getLastActive() != null)
            {
                findViewById<HTextView>(R.id.lastActiveTextView).setText(user!!.createLastActiveString())
                ViewClickUtils.setVisibleAnimated(findViewById<androidx.constraintlayout.widget.Group>(R.id.lastActiveGroup), true)
            }
    }

    private  fun updateLocation() {
        if (user != null) {
            if (user!!.isBlockedByMe) {
                findViewById<HImageView>(R.id.locationImageView).setVisibility(View.GONE)
                findViewById<HTextView>(R.id.locationLabelTextView).setVisibility(View.GONE)
                findViewById<HTextView>(R.id.locationTextView).setVisibility(View.GONE)
            }
            else {
                findViewById<HTextView>(R.id.locationTextView).setText(RUser.createLocationString(user))
                findViewById<HImageView>(R.id.locationImageView).setVisibility(View.VISIBLE)
                findViewById<HTextView>(R.id.locationLabelTextView).setVisibility(View.VISIBLE)
                findViewById<HTextView>(R.id.locationTextView).setVisibility(View.VISIBLE)

            }
        }
    }

    private fun setBirthdayVisibility(visibility : Int) {
        findViewById<HImageView>(R.id.birthdayImageView).setVisibility(visibility);
        findViewById<HTextView>(R.id.birthdayLabelTextView).setVisibility(visibility);
        findViewById<HTextView>(R.id.birthdayTextView).setVisibility(visibility)
    }

    private fun setDescriptionVisibility(visibility : Int) {
        findViewById<HTextView>(R.id.descriptionTextView).setVisibility(visibility);
    }

    /**
     * The strip is made visible on every call, even when filtering leaves no ids.
     */
    private fun setFilteredPersonas(personaIds : ArrayList<Int>) {
        val rightFiltered = ArrayList<Int>();
        val userManager = UserDataManager.getInstance();
        findViewById<PersonasView>(R.id.personasView).setVisibility(View.VISIBLE)
        // With both adult and mature content allowed, the raw ids go straight to the strip with no
        // lookup, so ids with no stored persona are kept.
        if (userManager.isAllowAdultContent() && userManager.isAllowMatureContent()) {
         findViewById<PersonasView>(R.id.personasView).setViewData(personaIds);
         return
        } else if (userManager.isAllowMatureContent() && !userManager.isAllowAdultContent()) {
            // Mature allowed but adult not: each id is looked up in the current Realm and kept
            // only if found and not adult. For example, ids 1, 2 and 3, where 2 is adult, give 1
            // and 3.
            for (personaId in personaIds) {
                val persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, personaId)
                if (persona != null && !persona.isAdult()) rightFiltered.add(personaId)
            }
        } else  {
            // Every other combination, including adult allowed without mature, keeps only personas
            // that are found and are neither adult nor mature.
            for (personaId in personaIds) {
                val persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, personaId)
                if (persona != null && !persona.isAdult() && !persona.isMature()) rightFiltered.add(personaId)
            }
        }
        // Filtered ids keep their original order, so persona indexes in the strip follow the
        // user's list order minus the dropped ones.
        findViewById<PersonasView>(R.id.personasView).setViewData(rightFiltered);
    }

    /**
     * Draws the relationship row from the given status, not from a saved one, so a status picked
     * in the dialog shows at once. A null user changes nothing.
     */
    private fun setRelationshipStatus(newestStatus : UserRelationshipStatus) {
        if (user != null) {
            var newStatus = newestStatus
            val oldStatus = user!!.getRelationshipStatus()

            if (newStatus == oldStatus) {newStatus = user!!.getRelationshipStatus() }

            // The display text decides the branch below. An empty text counts like UNKNOWN.
            var statusString = newStatus.getDisplayText()
            // On my own profile the row is always visible in the primary colour. An empty or
            // UNKNOWN status shows the hint and hides only the label.
            if (UserDataManager.getInstance().isCurrentUser(user)) {
                setRelationshipVisibility(View.VISIBLE)
                findViewById<HTextView>(R.id.relationshipTextView).setTextColor(ThemeColor.PRIMARY.getColor(context))
                if (statusString.length ==  0 || newStatus == UserRelationshipStatus.UNKNOWN) {
                    findViewById<HTextView>(R.id.relationshipTextView).setText(resources.getString(R.string.profile_status_hint))
                    findViewById<HTextView>(R.id.relationshipLabelTextView).setVisibility(View.GONE)
                } else {
                    // Only the first character is title-cased, and only when it is lowercase. For
                    // example, single becomes Single, while Married stays as is.
                    findViewById<HTextView>(R.id.relationshipTextView).setText(if (statusString.length > 0) StringBuilder().append(
                        if ((statusString?.get(
                                0
                            )?.isLowerCase() ?: false
                        )) statusString?.get(0)?.titlecase(Locale.getDefault()) else statusString[0]
                    ).append(statusString.substring(1)).toString() else statusString)
                    findViewById<HTextView>(R.id.relationshipLabelTextView).setVisibility(View.VISIBLE)
                }

            }
            else if (!user!!.isBlockedByMe && statusString.length > 0  && newStatus != UserRelationshipStatus.UNKNOWN) {
                setRelationshipVisibility(View.VISIBLE)

                findViewById<HTextView>(R.id.relationshipTextView).setText(if (statusString.length > 0) StringBuilder().append(
                    if ((statusString?.get(
                            0
                        )?.isLowerCase() ?: false
                    )) statusString?.get(0)?.titlecase(Locale.getDefault()) else statusString[0]
                ).append(statusString.substring(1)).toString() else statusString)
                findViewById<HTextView>(R.id.relationshipTextView).setTextColor(ThemeColor.VIEW_TEXT.getColor(context))
            }
            else {
                setRelationshipVisibility(View.GONE)
            }
            // Row visibility and text length may have changed, so a new layout pass is requested.
            requestLayout()
        }
    }

    private fun setRelationshipVisibility (visibility : Int) {
        findViewById<HImageView>(R.id.relationshipImageView).setVisibility(visibility);
        findViewById<HTextView>(R.id.relationshipLabelTextView).setVisibility(visibility);
        findViewById<HTextView>(R.id.relationshipTextView).setVisibility(visibility);
    }

    /**
     * The adapter is attached again on every bind. With a null user, the earlier badge list stays.
     */
    private fun updateBadges() {
        findViewById<RecyclerView>(R.id.badgesRecyclerView).setAdapter(badgeAdapter);
        if (user!= null) {
            val userBadges = user!!.getAvailableBadges();
            badgeAdapter.userBadges = userBadges;
        }
    }

    override fun onTextSaved(text: String) {
        // The new headline goes to ProfileSync first. The rebind then redraws the section from the
        // stored user and keeps the earlier fragment.
        ProfileSync.syncSetHeadline(text, 0)
        if (user != null) {
            bind(user!!)
        }
    }

    override fun onStatusSelected(status: UserRelationshipStatus) {
        Log.e(TAG, "in profile, with relationshipstatus of: " +  status.networkString)
        // Only the relationship row is redrawn with the chosen status. Nothing in this class
        // stores or syncs the status.
        setRelationshipStatus(status)
    }
    /**
     * Same as bind without a fragment, so the stored fragment stays as it was.
     */
    public fun setViewData(user: RUser) {
        bind(user)
    }

}
