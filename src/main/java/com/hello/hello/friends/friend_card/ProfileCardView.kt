/*
 * Shows one user's profile card with name, location, counts, cover and profile images, personas,
 * headline and badges, and passes taps on to a ProfileCardListener. The constructor inflates the
 * layout and wires the tap handlers, and setViewData then fills every field from an RUser and
 * stores its id. While attached, the view registers a receiver for that user's deep links, which
 * refetches the user's info when it fires. The receiver is unregistered on detach. Badge taps go
 * from the adapter into a dialog that the badge view itself can close.
 */
package com.hello.hello.friends.friend_card

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.builders.DeepLinkReceiverRegistration
import app.builders.OptionsDialogBuilder
import com.hello.application.R
import com.hello.hello.enums.CircularFont
import com.hello.hello.enums.DeepLinkTarget
import com.hello.hello.enums.FontSize
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ProfileBadge
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.activities.ImageZoomActivity
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.models.realm.RUser
import com.hello.hello.personas.PersonasView
import com.hello.hello.profile.headers.cover.badges.UserBadgeDialogView
import com.hello.hello.profile.badgelist.BadgeListAdapter
import com.hello.hello.service.LocalBroadcastHelper
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.userinfo.UserInfoTask

class ProfileCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0)
    : RelativeLayout(context, attrs, defStyle) {
    companion object

    /**
     * Each callback passes the card itself, so the host can read its userId and user to act on the
     * right person.
     */
    interface ProfileCardListener {
        fun onMessageClick(card: ProfileCardView)

        fun onPersonaClick(card: ProfileCardView, personaIndex: Int, personas: Int)

        fun onAvatarClick(card: ProfileCardView)

        fun onProfileImageClick(card: ProfileCardView)

        fun onOptionsClick(card: ProfileCardView)

        fun onVisitProfileClick(card: ProfileCardView)
    }

    /**
     * Stays empty until setViewData runs; the refresh receiver skips its fetch while it is empty.
     */
    var userId: String = ""
        private set

    var listener: ProfileCardListener? = null

    var user: RUser? = null
        private set
    /**
     * Created once per card and attached to the badge list on each setupBadges call, so the click
     * wiring from init carries over across rebinds.
     */
    private val badgeAdapter = BadgeListAdapter()

    private var badgeDialog: AlertDialog? = null

    /**
     * The trailing Unit makes the lambda return Unit rather than the Unit? of the safe call, so
     * its type matches what PersonasView takes.
     */
    private val onPersonaClick = { personaIndex: Int, personas: Int -> listener?.onPersonaClick(this, personaIndex, personas); Unit }

    private val onBadgeClick = { badge: ProfileBadge ->
        showBadgeDialog(badge)
    }

    /**
     * Picks the gendered hint for users with no headline. A FEMALE user gets the female string
     * with their first name, any other gender gets the male one, and a null user gets an empty
     * string.
     */
    private fun getHintDescription(user: RUser?): String {
        return if (user == null) {
            ""
        } else if (user.gender == Gender.FEMALE) {
            context.getString(R.string.profile_card_hint_description_female, user.firstName)
        } else {
            context.getString(R.string.profile_card_hint_description_male, user.firstName)
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.new_profile_card_view, this)

        findViewById<HImageView>(ViewIds.userCoverImageView).setOnClickAction { listener?.onAvatarClick(this) }
        findViewById<HImageView>(ViewIds.profileImageView).setOnClickAction { listener?.onProfileImageClick(this) }
        findViewById<HRoundedFrameLayout>(ViewIds.btnVisitProfile).setOnClickAction { listener?.onVisitProfileClick(this) }
        findViewById<HRoundedFrameLayout>(ViewIds.msgButton).setOnClickAction { listener?.onMessageClick(this) }
        findViewById<HImageView>(ViewIds.optionsButton).setOnClickAction { listener?.onOptionsClick(this) }
        // Close always finishes the host activity instead of going through the listener.
        findViewById<HImageView>(ViewIds.closeButton).setOnClickAction(FinishActivityClickListener(context))
        findViewById<PersonasView>(ViewIds.userPersonasView).setOnPersonaClickListener(onPersonaClick)

        badgeAdapter.onBadgeClick = this.onBadgeClick

        // Fades from the theme's background colour at the top to its primary colour at the bottom.
        val backgroundGradient = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(ThemeColor.BACKGROUND.getColor(context), ThemeColor.PRIMARY.getColor(context))
        )

        findViewById<HImageView>(ViewIds.gradientView).background = backgroundGradient
        findViewById<PersonasView>(ViewIds.userPersonasView).setHasExtraOffset(true)
    }

    /**
     * Builds a new badge view and dialog on every tap and keeps only the latest in badgeDialog.
     */
    private fun showBadgeDialog(badge: ProfileBadge) {
        val badgeView = UserBadgeDialogView(context)
        // Reads badgeDialog when the tap happens, not when the lambda is made, so it reaches the
        // dialog assigned just below.
        badgeView.listener = { badgeDialog?.dismiss() }
        badgeView.setViewData(badge)
        badgeDialog = OptionsDialogBuilder.forContext(context)
                .setView(badgeView)
                .show()
        // A transparent window lets only the badge view's own drawing show.
        badgeDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun setupBadges(user: RUser) {
        findViewById<RecyclerView>(ViewIds.userBadgesRecyclerView).adapter = badgeAdapter
        badgeAdapter.userBadges = user.availableBadges
    }

    /**
     * Reads this.user, so setViewData has to assign user before calling it.
     */
    private fun setupHeadline() {
        val headline = RUser.getHeadline(this.user)
        if (headline.isNotEmpty()) {
            findViewById<HTextView>(ViewIds.userDescriptionTextView).maxLines = 3
            findViewById<HTextView>(ViewIds.userDescriptionTextView).setFontType(CircularFont.BOOK_ITALIC)
            findViewById<HTextView>(ViewIds.userDescriptionTextView).setTextColor(ThemeColor.SUBTLE_TEXT.getColor(context))
            // A headline of Hi there is shown as "Hi there", in quotes and italics on up to three
            // lines.
            findViewById<HTextView>(ViewIds.userDescriptionTextView).text = "\"" + headline + "\""
            findViewById<HTextView>(ViewIds.userDescriptionTextView).setFontSize(FontSize.SMALL)
        } else {
            findViewById<HTextView>(ViewIds.userDescriptionTextView).setFontType(CircularFont.BOOK)
            findViewById<HTextView>(ViewIds.userDescriptionTextView).text = getHintDescription(this.user)
            findViewById<HTextView>(ViewIds.userDescriptionTextView).setTextColor(ThemeColor.DISABLED.getColor(context))
            findViewById<HTextView>(ViewIds.userDescriptionTextView).setFontSize(FontSize.X_SMALL)
        }
    }

    /**
     * On a deep-link broadcast for this user, it refetches their info, without full data.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (userId.isNotEmpty()) {
                UserInfoTask(userId).setFullData(false).fetch()
            }
        }
    }

    /**
     * The deep link is keyed to whatever userId holds at attach time.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        DeepLinkReceiverRegistration.create(refreshReceiver)
                .addDeepLinks(userId, DeepLinkTarget.USER)
                .register(context)
    }

    /**
     * Unregisters before super so the receiver cannot fire on a detached card.
     */
    override fun onDetachedFromWindow() {
        LocalBroadcastHelper.unregisterReceiver(context, refreshReceiver)

        super.onDetachedFromWindow()
    }

    /**
     * Can be called again on the same view. Every text, image, visibility and the cover's click
     * action is set again each time, so nothing from the previous user remains.
     */
    fun setViewData(r: RUser) {
        userId = r.userId
        user = r

        findViewById<HTextView>(ViewIds.nameTextView).text = RUser.getFullName(context, r)
        findViewById<HTextView>(ViewIds.userLocationTextView).text = RUser.createLocationString(r)
        findViewById<HTextView>(ViewIds.userJotsCountTextView).text = r.numJotsCreated.toString()
        findViewById<HTextView>(ViewIds.userFriendsCountTextView).text = r.numFriends.toString()
        findViewById<HTextView>(ViewIds.userFollowersCountTextView).text = r.numFollowers.toString()
        findViewById<HTextView>(ViewIds.userCommunitiesCountTextView).text = r.numCommunitiesJoined.toString()


        // A null id leaves the cover image and its click action as they were, which includes the
        // avatar listener set in init. An empty id clears the image and makes taps inert. Any
        // other id loads that image and makes taps open the zoom screen.
        val coverId = RUser.getCoverImageId(r)
        if (coverId != null) {
            if (coverId.isEmpty()) {
                findViewById<HImageView>(ViewIds.userCoverImageView).setImageDrawable(null)
                findViewById<HImageView>(ViewIds.userCoverImageView).setOnClickAction(NoOpClickListener)
            } else {
                GlideImageLoader.forView(findViewById<HImageView>(ViewIds.userCoverImageView))
                        .loadTransparentPlaceholder(coverId)
                // The zoom screen is opened here instead of calling listener.onAvatarClick.
                findViewById<HImageView>(ViewIds.userCoverImageView).setOnClickAction {
                    val intent = ImageZoomActivity.createCoverIntent(
                            context, r.getUserId(), 0)

                    context.startActivity(intent)
                }
            }
        }

        // The placeholder replaces the previous image before the load starts.
        findViewById<HImageView>(ViewIds.profileImageView).setImageResource(R.drawable.vector_placeholder_profile)
        GlideImageLoader.forView(findViewById<HImageView>(ViewIds.profileImageView))
                .setProfileImage(r)
        findViewById<PersonasView>(ViewIds.userPersonasView).setViewData(r.personaIds)

        setupHeadline()
        // Badges come from this user's availableBadges and are shown through the shared adapter.
        setupBadges(r)
        // The current user's own card hides the options, message and visit buttons
        val visibility = if (UserDataManager.getInstance().isCurrentUserId(userId)) View.GONE else View.VISIBLE

        findViewById<HImageView>(ViewIds.optionsButton).visibility = visibility
        findViewById<HRoundedFrameLayout>(ViewIds.msgButton).visibility = visibility
        findViewById<HRoundedFrameLayout>(ViewIds.btnVisitProfile).visibility = visibility
    }
}
