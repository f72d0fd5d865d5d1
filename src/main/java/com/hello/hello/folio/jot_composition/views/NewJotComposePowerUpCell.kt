/*
 * Shows a preview of a post being composed, taken from a PostRequestBuilder, as a feed-style cell
 * with poster, personas or community, content and tagged count. bind drives everything: it stores
 * the colors, resets the leader flag, then fills the poster, community, personas, content and tag
 * label in that order. The community lookup finishes in a success callback. That callback checks
 * boundCommunityId, so a result for an earlier post is dropped. A current one sets the leader
 * flag, redraws the poster info and replaces the persona title with the community title. State
 * shared between these steps lives in the private fields: colors, leader and incognito flags,
 * hasCommunity and the bound community id.
 */
package com.hello.hello.folio.jot_composition.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ViewIds
import app.builders.OptionsDialogBuilder
import app.builders.PostRequestBuilder
import com.bumptech.glide.Glide
import com.hello.application.R
import com.hello.hello.enums.ActivityItemType
import com.hello.hello.enums.CircularFont
import com.hello.hello.enums.FontSize
import com.hello.hello.enums.JotOrigin
import com.hello.hello.enums.ProfileBadge
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.ThemeColor
import com.hello.hello.enums.UserLevel
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.image.loadUriImage
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLinearLayout
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.ui.setVisibleAnimated
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.models.realm.RPersona
import com.hello.hello.models.realm.RUser
import com.hello.hello.profile.headers.cover.badges.UserBadgeDialogView
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.UserPreferences
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.CommunitySync
import org.json.JSONObject

/**
 * Every child view is found by id in the layout inflated in init, so each setter can run on its
 * own once that layout exists.
 */
class NewJotComposePowerUpCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        private val TAG: String = NewJotComposePowerUpCell::class.java.simpleName
    }

    /**
     * Stored by bind along with the two colors below; primaryColor tints the creator name, badge,
     * link URL background and persona container.
     */
    private var contentSource: ScreenDestination? = null
    private var primaryColor: Int = 0
    private var backgroundColor: Int = 0
    /**
     * Holds the most recent badge dialog, so the dialog view's listener dismisses whichever dialog
     * is current when it fires.
     */
    private var dialog: AlertDialog? = null
    private var user: RUser? = null
    /**
     * Reset to false by bind and set from the community in the sync callback; setPosterInfo reads
     * it to choose between the leader badge and the user's top badge.
     */
    private var requesterIsLeader: Boolean = false
    /**
     * Remembers the last incognito value so the community callback can call setPosterInfo again
     * with the same mode.
     */
    private var incognito: Boolean = false
    /**
     * Written by setCommunityInfo and read by setPersonas, which is why bind must call
     * setCommunityInfo first.
     */
    private var hasCommunity: Boolean = false
    /**
     * The community id of the current bind, or null or empty when there is none; a sync result for
     * any other id is ignored.
     */
    private var boundCommunityId: String? = null

    init {
        // The cell fills its parent's width and wraps its content height; inflating into this
        // makes the layout's views children of the cell.
        this.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.new_jot_compose_powerup_cell, this)
    }

    /**
     * Builds a new dialog for the tapped badge each time and replaces the stored dialog with it
     * before showing it.
     */
    private fun showBadgeDialog(badge: ProfileBadge) {
        val dialogView = UserBadgeDialogView(context)
        // The listener reads the dialog field when it fires rather than capturing a value, and
        // that field is assigned just below.
        dialogView.listener = { dialog?.dismiss() }
        dialogView.setViewData(badge)

        dialog = OptionsDialogBuilder.forContext(context)
                .setView(dialogView)
                .create()

        dialog?.show()
    }

    /**
     * Takes one to three personas in display order and returns a title in which the part from the
     * first persona's name to the end is bold and 2.5% larger. It also sets the adult-content
     * indicator as a side effect.
     */
    private fun buildPersonaTitle(persona1: RPersona?, persona2: RPersona?, persona3: RPersona?): SpannableStringBuilder {
        // The indicator is visible when any non-null persona is marked adult, and hidden
        // otherwise, including when all three are null.
        findViewById<HRoundedFrameLayout>(ViewIds.adultContentIndicator).setVisibility(if (persona1 != null && persona1!!.isAdult || persona2 != null && persona2!!.isAdult || persona3 != null && persona3!!.isAdult) View.VISIBLE else View.GONE)

        var personaTitleString = SpannableStringBuilder()

        val persona1Name: String

        if (persona1 != null) {
            persona1Name = RPersona.getName(persona1, UserDataManager.getInstance().gender)
        } else {
            // With no first persona the returned title is empty, though the adult indicator has
            // already been updated from the other two.
            return personaTitleString
        }

        // The template is chosen by the highest non-null slot, so a third persona selects the
        // three-name string whatever the second slot holds.
        if (persona3 != null) {
            val persona2Name = RPersona.getName(persona2, UserDataManager.getInstance().gender)
            val persona3Name = RPersona.getName(persona3, UserDataManager.getInstance().gender)
            personaTitleString.append(ResourceHelper.from(context).getFormattedString(R.string.jot_cell_three_personas_title, persona1Name, persona2Name, persona3Name))
        } else if (persona2 != null) {
            val persona2Name = RPersona.getName(persona2, UserDataManager.getInstance().gender)
            personaTitleString.append(ResourceHelper.from(context).getFormattedString(R.string.jot_cell_two_personas_title, persona1Name, persona2Name))
        } else {
            personaTitleString.append(ResourceHelper.from(context).getFormattedString(R.string.jot_cell_one_persona_title, persona1Name))
        }

        val personaTitle = personaTitleString.toString()
        // The spans start at the first occurrence of the first name, so any template text before
        // it stays plain. For example, if that name starts at index 8 of a 30-character title,
        // indices 8 to 30 become bold.
        val startIndex = personaTitle.indexOf(persona1Name)
        personaTitleString.setSpan(StyleSpan(Typeface.BOLD), startIndex, personaTitle.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        personaTitleString.setSpan(RelativeSizeSpan(1.025f), startIndex, personaTitle.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        return personaTitleString
    }

    /**
     * Shows or hides the boost container directly; setJotContentInfo sets the same container from
     * the post's boost level on each bind.
     */
    fun setPopularisBoost(boolean: Boolean) {
        findViewById<HLinearLayout>(ViewIds.popularisBoostContainer).visibility = if (boolean) View.VISIBLE else View.GONE
    }

    /**
     * Formats the community title and bolds and enlarges it from the first occurrence of the
     * community name to the end, the same way as the persona title.
     */
    private fun buildCommunityTitle(communityName: String): SpannableStringBuilder {
        val communityTitleString = SpannableStringBuilder()
        val communityTitle = ResourceHelper.from(context).getFormattedString(R.string.jot_cell_community_title, communityName)
        communityTitleString.append(communityTitle)
        val startIndex = communityTitle.indexOf(communityName)
        communityTitleString.setSpan(StyleSpan(Typeface.BOLD), startIndex, communityTitle.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        communityTitleString.setSpan(RelativeSizeSpan(1.025f), startIndex, communityTitle.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return communityTitleString
    }

    /**
     * Sizes the photo box from the uploaded bitmap's dimensions, choosing a dimension ratio and
     * equal start and end margins for the container.
     */
    private fun applyPhotoSizing(post: PostRequestBuilder) {
        val uploadedImageWidth: Float = post.image?.bitmapOptions?.outWidth?.toFloat() ?: 0F
        val uploadedImageHeight: Float = post.image?.bitmapOptions?.outHeight?.toFloat() ?: 0F

        // A missing image or a zero height leaves the container's existing ratio and margins
        // unchanged, which also avoids dividing by zero below.
        if (uploadedImageHeight == 0F) {
            return
        }
        val aspectRatio: String

        // With cropped images enabled every photo gets a fixed "2:1" box with center crop,
        // whatever its own shape.
        if (UserPreferences.getInstance().croppedFolioImages) {
            findViewById<HImageView>(ViewIds.jotContentImageBackground).adjustViewBounds = false
            findViewById<HImageView>(ViewIds.jotContentImageBackground).setAspectRatio(0.5F)
            findViewById<HImageView>(ViewIds.jotContentImageBackground).scaleType = ImageView.ScaleType.CENTER_CROP
            aspectRatio = "2:1"
        } else {
            findViewById<HImageView>(ViewIds.jotContentImageBackground).adjustViewBounds = true
            findViewById<HImageView>(ViewIds.jotContentImageBackground).setAspectRatio(-1.0f)
            findViewById<HImageView>(ViewIds.jotContentImageBackground).scaleType = ImageView.ScaleType.FIT_CENTER
            // Landscape or square photos keep their own ratio, so 1200x600 gives "1200.0:600.0".
            // Portrait photos get a square box, so 600x1200 gives "600.0:600.0".
            aspectRatio = if (uploadedImageHeight <= uploadedImageWidth) {
                "$uploadedImageWidth:$uploadedImageHeight"
            } else {
                "$uploadedImageWidth:$uploadedImageWidth"
            }
        }

        //For vertical photos
        val removedSpace: Int = (if (uploadedImageWidth >= uploadedImageHeight) {
            0F
        } else {
            // Portrait photos narrow the box by the unused fraction of the width on each side. For
            // example, 600x1200 gives 1 - 0.5 = 0.5, so each side margin is half of
            // spacing_super_massive.
            1 - uploadedImageWidth / (uploadedImageHeight * 1.0F)
        }).times(resources.getDimension(R.dimen.spacing_super_massive)).toInt()

        // Margins apply in both cropping modes, so a portrait photo is narrowed even when it is
        // cropped to "2:1"; landscape photos get zero margins.
        val params = findViewById<HRoundedFrameLayout>(ViewIds.jotContentImageContainer).layoutParams as ConstraintLayout.LayoutParams
        // Assigned rather than added, so a reused cell does not keep narrowing on each bind.
        params.setMarginEnd(removedSpace)
        params.setMarginStart(removedSpace)
        params.dimensionRatio = aspectRatio
        findViewById<HRoundedFrameLayout>(ViewIds.jotContentImageContainer).layoutParams = params
    }

    /**
     * Shows a gray placeholder for the cover, then requests the community sync and fills the
     * cover, title, badge and adult indicator in the success callback.
     */
    @SuppressLint("CheckResult")
    private fun setCommunityCoverAndData(communityId: String) {
        findViewById<HImageView>(ViewIds.folioCellCommunityCover).setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.hReadGray)))
        CommunitySync.syncCommunity(communityId, false)
                .onSuccess { v ->
                    // A sync that finishes after the cell was bound to another post is dropped.
                    if (communityId != boundCommunityId) return@onSuccess
                    // The community is read from the current Realm after the sync; if no record
                    // exists for the key, nothing in the cell changes.
                    val community: RCommunity? = RealmQueries.createForCurrentRealm().findObjectByKey(RCommunity::class.java, communityId)
                    community?.let {
                        findViewById<HRoundedFrameLayout>(ViewIds.adultContentIndicator).setVisibility(if (community.isAdult) View.VISIBLE else View.GONE)
                        // setPosterInfo reads this flag when deciding on the badge. Within one
                        // bind it runs before this callback sets the flag, so it runs again here.
                        requesterIsLeader = community.requesterIsLeader()
                        setPosterInfo(incognito)
                        findViewById<HTextView>(ViewIds.folioCellPersonaTitle).text = buildCommunityTitle(community.name)
                        // The drawable is cleared first, so if the activity is no longer alive or
                        // Glide throws IllegalArgumentException, the cover is left empty and not
                        // showing the previous community's image.
                        try {
                            findViewById<HImageView>(ViewIds.folioCellCommunityCover).setImageDrawable(null)
                            if (CommonHelpers.isActivityAlive(context)) {
                                // Clearing any pending Glide request on this view keeps an earlier
                                // load from landing after the new one starts.
                                Glide.with(context).clear(findViewById<HImageView>(ViewIds.folioCellCommunityCover))
                                GlideImageLoader.forView(findViewById<HImageView>(ViewIds.folioCellCommunityCover))
                                        .setCommunityCoverSmall(community)
                            }
                        } catch (ignored: IllegalArgumentException) {
                        }
                    }
                }
    }

    /**
     * Records the bound id before anything else, so a callback still pending from an earlier bind
     * fails its id check from this point on.
     */
    private fun setCommunityInfo(communityId: String?) {
        boundCommunityId = communityId
        // A null or empty id hides both community views and leaves the persona title as the
        // header, since no sync is started.
        if (communityId.isNullOrEmpty()) {
            hasCommunity = false
            findViewById<HImageView>(ViewIds.folioCellCommunityCover).visibility = View.GONE
            findViewById<HImageView>(ViewIds.folioCellCommunityIcon).visibility = View.GONE
        } else {
            hasCommunity = true
            findViewById<HImageView>(ViewIds.folioCellCommunityCover).visibility = View.VISIBLE
            findViewById<HImageView>(ViewIds.folioCellCommunityIcon).visibility = View.VISIBLE
            setCommunityCoverAndData(communityId)
        }
    }

    /**
     * Fills the content area for text, photo or link posts. It first restores a common baseline so
     * that settings made for one content type do not remain when the cell shows another.
     */
    private fun setJotContentInfo(post: PostRequestBuilder) {
        // Baseline: header and image container visible, text and link areas hidden, a transparent
        // image, and small two-line text with no padding.
        findViewById<HTextView>(ViewIds.folioCellPersonaTitle).visibility = View.VISIBLE
        findViewById<HRoundedFrameLayout>(ViewIds.folioCellJotCreatorImageContainer).visibility = View.VISIBLE
        findViewById<HTextView>(ViewIds.folioCellJotCreatorName).visibility = View.VISIBLE
        findViewById<HTextView>(ViewIds.folioCellJotCreatorLocation).visibility = View.VISIBLE
        findViewById<HRoundedFrameLayout>(ViewIds.jotContentImageContainer).visibility = View.VISIBLE
        findViewById<HImageView>(ViewIds.jotContentImageBackground).visibility = View.VISIBLE
        findViewById<HTextView>(ViewIds.jotContentText).visibility = View.GONE
        findViewById<HConstraintLayout>(ViewIds.jotLinkContainer).visibility = View.GONE
        findViewById<HImageView>(ViewIds.jotContentImageBackground).setImageResource(R.color.transparent)
        findViewById<HTextView>(ViewIds.jotLinkUrl).setBackgroundColor(primaryColor)
        findViewById<HConstraintLayout>(ViewIds.folioCellJotContainer).clipChildren = true
        findViewById<HConstraintLayout>(ViewIds.folioCellJotContainer).clipToPadding = true
        findViewById<HTextView>(ViewIds.jotContentText)?.maxLines = 2
        findViewById<HTextView>(ViewIds.jotContentText)?.minLines = 0
        findViewById<HTextView>(ViewIds.jotContentText)?.setFontSize(FontSize.SMALL)
        findViewById<HTextView>(ViewIds.jotContentText)?.setFontType(CircularFont.MEDIUM)
        findViewById<HTextView>(ViewIds.jotContentText)?.setPadding(0, 0, 0, 0)
        findViewById<HRoundedFrameLayout>(ViewIds.jotContentImageContainer).setOutlineWidth(0)
        // The boost row is shown only for LEVEL_1; any other level, or none, hides it.
        findViewById<HLinearLayout>(ViewIds.popularisBoostContainer).visibility = if (post.popularisBoost == UserLevel.LEVEL_1) View.VISIBLE else View.GONE

        post.text?.let { textContent ->
            if (textContent.isNotEmpty()) {
                // Writes the collapsed text back into the post, so the builder itself changes, not
                // only what is displayed. Empty or null text leaves the text view hidden.
                post.setText(CommonHelpers.collapseBlankLines(textContent, false))
                findViewById<HTextView>(ViewIds.jotContentText).visibility = View.VISIBLE
                findViewById<HTextView>(ViewIds.jotContentText).text = post.text
            }
        }

        // For every content type the outline width ends at line_thin; the photo case hides the
        // outline by making its color transparent instead.
        findViewById<HRoundedFrameLayout>(ViewIds.jotContentImageContainer).setOutlineWidth(resources.getDimensionPixelSize(R.dimen.line_thin))
        findViewById<HImageView>(ViewIds.watermarkImageView)?.visibility = View.GONE

        // Only the three user content types change the layout; each branch adjusts the baseline
        // for its own type.
        when (post.contentType) {
            ActivityItemType.USER_TEXT -> {
                // Text posts hide the image box and show up to seven lines of large bold text with
                // extra top and bottom padding.
                findViewById<HRoundedFrameLayout>(ViewIds.jotContentImageContainer)?.visibility = View.GONE
                findViewById<HTextView>(ViewIds.jotContentText)?.maxLines = 7
                findViewById<HTextView>(ViewIds.jotContentText)?.minLines = 1
                findViewById<HTextView>(ViewIds.jotContentText)?.setFontSize(FontSize.LARGE)
                findViewById<HTextView>(ViewIds.jotContentText)?.setFontType(CircularFont.BOLD)
                findViewById<HTextView>(ViewIds.jotContentText)?.setPadding(0, resources.getDimensionPixelOffset(R.dimen.spacing_small), 0, resources.getDimensionPixelOffset(R.dimen.spacing_really_large))
            }
            ActivityItemType.USER_PHOTO -> {
                // Photos get square corners and a transparent card and outline, so only the image
                // shows. The watermark is shown when the post is marked original.
                findViewById<HRoundedFrameLayout>(ViewIds.jotContentImageContainer)?.setCornerRadius(0)
                findViewById<HRoundedFrameLayout>(ViewIds.jotContentImageContainer)?.setCardBackgroundColor(resources.getColor(R.color.transparent))
                findViewById<HRoundedFrameLayout>(ViewIds.jotContentImageContainer)?.setOutlineColor(resources.getColor(R.color.transparent))
                applyPhotoSizing(post)
                findViewById<HImageView>(ViewIds.jotContentImageBackground).loadUriImage(post.image?.imageUri)
                findViewById<HImageView>(ViewIds.watermarkImageView).setVisibleAnimated(post.isOriginal)
            }
            // Links show the link panel and a rounded gray card with a divider outline, fixed at
            // "2:1" with a center-cropped preview image.
            ActivityItemType.USER_LINK -> {
                findViewById<HConstraintLayout>(ViewIds.jotLinkContainer)?.visibility = View.VISIBLE
                findViewById<HRoundedFrameLayout>(ViewIds.jotContentImageContainer)?.setCornerRadius(resources.getDimensionPixelSize(R.dimen.radius_medium_large))
                findViewById<HRoundedFrameLayout>(ViewIds.jotContentImageContainer)?.setCardBackgroundColor(resources.getColor(R.color.hReadGray))
                findViewById<HRoundedFrameLayout>(ViewIds.jotContentImageContainer)?.setOutlineColor(ThemeColor.DIVIDER.getColor(context))
                val layoutParams = findViewById<HRoundedFrameLayout>(ViewIds.jotContentImageContainer).layoutParams as ConstraintLayout.LayoutParams
                layoutParams.dimensionRatio = "2:1"
                findViewById<HRoundedFrameLayout>(ViewIds.jotContentImageContainer).layoutParams = layoutParams
                findViewById<HImageView>(ViewIds.jotContentImageBackground).adjustViewBounds = false
                findViewById<HImageView>(ViewIds.jotContentImageBackground).setAspectRatio(0.5F)
                findViewById<HImageView>(ViewIds.jotContentImageBackground).scaleType = ImageView.ScaleType.CENTER_CROP
                GlideImageLoader.forView(findViewById<HImageView>(ViewIds.jotContentImageBackground)).loadFromMediaItem(post)
                findViewById<HTextView>(ViewIds.jotLinkTitle)?.text = post.linkTitle
                findViewById<HTextView>(ViewIds.jotLinkDescription)?.text = post.linkDescription
                // The URL text is set only when the post has a link URL; a null URL leaves the
                // view's current text.
                post.linkUrl?.let {
                    findViewById<HTextView>(ViewIds.jotLinkUrl)?.text = CommonHelpers.normalizeUrl(it)
                }
            }
            else -> {
                // Any other type only logs an error and keeps the baseline layout.
                Log.e(TAG, "UNEXPECTED JOT TYPE IN NEW_FOLIO_CELL")
            }
        }

    }

    /**
     * Entry point for showing a post. The default colors are read from the theme on each call. A
     * null post changes nothing, so the cell keeps whatever it showed before.
     */
    fun bind(post: PostRequestBuilder?, contentSource: ScreenDestination = ScreenDestination.FOLIO, primaryColor: Int = ThemeColor.PRIMARY.getColor(context), backgroundColor: Int = ThemeColor.BACKGROUND.getColor(context)) {
        if (post != null) {
            this.contentSource = contentSource
            this.primaryColor = primaryColor
            this.backgroundColor = backgroundColor
            // Only a community the user leads sets the flag, after its sync.
            requesterIsLeader = false
            // Colors are stored above before these calls because setPosterInfo and setPersonas
            // read primaryColor. setCommunityInfo must run before setPersonas so hasCommunity is
            // current for the persona icons.
            setPosterInfo(post.isIncognito)
            setCommunityInfo(post.communityId)
            setPersonas(post.personaIds)
            setJotContentInfo(post)
            // Passes the number of ids in the stored tagged-friends JSON, and null counts as 0.
            setTaggedCount(post.taggedFriendIdsJson?.let { JSONObject(it).getJSONArray("value").length() } ?: 0)
        }
    }

    /**
     * Binds with the default source and theme colors.
     */
    fun setViewData(post: PostRequestBuilder?) {
        bind(post)
    }

    /**
     * A count above zero shows the label with the count formatted into the string template. Zero
     * or a negative count hides it.
     */
    fun setTaggedCount(count: Int) {
        if (count > 0) {
            findViewById<HTextView>(ViewIds.folioCellJotTaggedLabel).visibility = View.VISIBLE

            val template = resources.getString(R.string.common_tagged_jot_label)
            findViewById<HTextView>(ViewIds.folioCellJotTaggedLabel).text = String.format(template, count)
        } else {
            findViewById<HTextView>(ViewIds.folioCellJotTaggedLabel).visibility = View.GONE
        }
    }

    /**
     * Fills the creator row from the current Realm user, either as a masked incognito poster or
     * with the user's image, name, badge and location. It may run twice per bind: once from bind
     * and again from the community callback.
     */
    fun setPosterInfo(incognito: Boolean) {
        // Stored before anything else so a later call from the community callback repeats the same
        // mode.
        this.incognito = incognito
        findViewById<HTextView>(ViewIds.folioCellJotCreatorName).setTextColor(primaryColor)
        findViewById<HImageView>(ViewIds.folioCellJotCreatorBadge).setTintColor(primaryColor)

        // If no current user is found, only the name and badge tints above change and the rest of
        // the row keeps its earlier content.
        val user = RealmQueries.createForCurrentRealm()
                .findCurrentUser()

        this.user = user

        if (user != null) {
            if (incognito) {
                // Incognito shows a padded mask icon, the incognito name, no badge and an empty
                // location, with the network origin icon and text.
                findViewById<HImageView>(ViewIds.folioCellJotCreatorImage).scaleType = ImageView.ScaleType.FIT_CENTER

                findViewById<HImageView>(ViewIds.folioCellJotCreatorImage).setImageDrawable(resources.getDrawable(R.drawable.vector_mask_fill))
                val paddingPx = resources.getDimensionPixelSize(R.dimen.spacing_really_small)
                findViewById<HImageView>(ViewIds.folioCellJotCreatorImage).setPadding(paddingPx, paddingPx, paddingPx, paddingPx)

                findViewById<HTextView>(ViewIds.folioCellJotCreatorName)?.setText(R.string.common_incognito_full_name)
                findViewById<HImageView>(ViewIds.folioCellJotCreatorBadge).visibility = View.GONE
                findViewById<HTextView>(ViewIds.folioCellJotCreatorLocation)?.text = ""
                // Tapping the avatar does nothing, and the long-press and touch handlers return
                // false, so those events are left for normal handling.
                findViewById<HRoundedFrameLayout>(ViewIds.folioCellJotCreatorImageContainer)?.setOnClickAction(NoOpViewListener)
                findViewById<HRoundedFrameLayout>(ViewIds.folioCellJotCreatorImageContainer)?.setOnLongClickListener { onPosterLongClick(it) }
                findViewById<HRoundedFrameLayout>(ViewIds.folioCellJotCreatorImageContainer).setOnTouchListener { view, motionEvent -> onPosterTouch(view, motionEvent) }
                findViewById<HImageView>(ViewIds.folioCellJotOriginIcon)?.setImageResource(JotOrigin.NETWORK.iconResourceId)
                findViewById<HTextView>(ViewIds.folioCellJotOriginText).text = JotOrigin.NETWORK.displayText
            } else {
                // Undoes the incognito scale type, drawable and padding before loading the real
                // profile image, since the same view may have shown the mask on an earlier bind.
                findViewById<HImageView>(ViewIds.folioCellJotCreatorImage).scaleType = ImageView.ScaleType.FIT_XY

                findViewById<HImageView>(ViewIds.folioCellJotCreatorImage).setImageDrawable(null)
                findViewById<HImageView>(ViewIds.folioCellJotCreatorImage).setPadding(0, 0, 0, 0)
                // The image loads only while the hosting activity is alive; otherwise the avatar
                // stays blank after the reset above.
                if (CommonHelpers.isActivityAlive(context)) {
                    Glide.with(context).clear(findViewById<HImageView>(ViewIds.folioCellJotCreatorImage))
                    GlideImageLoader.forView(findViewById<HImageView>(ViewIds.folioCellJotCreatorImage))
                            .loadProfileImage(user.profileImageId)
                }

                findViewById<HTextView>(ViewIds.folioCellJotCreatorName)?.text = user.fullName

                // The badge is hidden only when the user has no known top badge and does not lead
                // the bound community; leading a community shows a badge even without a top badge.
                if (user.topBadge === ProfileBadge.UNKNOWN && !requesterIsLeader) {
                    findViewById<HImageView>(ViewIds.folioCellJotCreatorBadge).visibility = View.GONE
                } else {
                    findViewById<HImageView>(ViewIds.folioCellJotCreatorBadge).visibility = View.VISIBLE
                    // The leader badge takes precedence over the user's own top badge, and tapping
                    // it opens the leader badge dialog.
                    if (requesterIsLeader) {
                        findViewById<HImageView>(ViewIds.folioCellJotCreatorBadge).setImageResource(ProfileBadge.COMMUNITY_LEADER.iconId)

                        findViewById<HImageView>(ViewIds.folioCellJotCreatorBadge).setOnClickAction(object : (View) -> Unit {
                            private fun onLeaderBadgeClick(view: View) {
                                showBadgeDialog(ProfileBadge.COMMUNITY_LEADER)
                            }

                            override fun invoke(p1: View) {
                                onLeaderBadgeClick(p1)
                            }
                        })
                    } else {
                        // Shows the user's top badge, and tapping it opens the dialog for that
                        // badge.
                        findViewById<HImageView>(ViewIds.folioCellJotCreatorBadge).setImageResource(user.topBadge!!.iconId)

                        findViewById<HImageView>(ViewIds.folioCellJotCreatorBadge).setOnClickAction(object : (View) -> Unit {
                            private fun onTopBadgeClick(view: View) {
                                showBadgeDialog(user.topBadge!!)
                            }

                            override fun invoke(p1: View) {
                                onTopBadgeClick(p1)
                            }
                        })
                    }
                }

                // A null city or country falls back to the unknown string. An empty string stays
                // empty and leaves out both itself and the separator.
                var city: String = user.city ?: resources.getString(R.string.common_unknown)
                val country: String = user.country ?: resources.getString(R.string.common_unknown)

                // The separator is added only when both parts are non-empty. For example, an empty
                // city with country "Peru" gives "Peru", and with both set the result is "city,
                // country".
                if (city.isNotEmpty() && country.isNotEmpty()) {
                    city += ", "
                }

                findViewById<HTextView>(ViewIds.folioCellJotCreatorLocation)?.text = city + country

                findViewById<HImageView>(ViewIds.folioCellJotOriginIcon)?.setImageResource(JotOrigin.SELF.iconResourceId)
                findViewById<HTextView>(ViewIds.folioCellJotOriginText).text = JotOrigin.SELF.displayText
            }
        }
    }

    /**
     * Shows persona icons and the persona title for one to three persona ids. The last id always
     * goes on the front icon and earlier ids fill the middle and then back icons.
     */
    fun setPersonas(pl: ArrayList<Int>) {
        // The container background uses primaryColor, so bind must store the color before calling
        // this method.
        findViewById<HConstraintLayout>(ViewIds.folioCellPersonaContainer).visibility = View.VISIBLE
        findViewById<HConstraintLayout>(ViewIds.folioCellPersonaContainer).setBackgroundColor(primaryColor)

        // Resets to a single front icon first, so a cell that showed more personas before does not
        // keep extra icons.
        findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconFront).visibility = View.VISIBLE
        findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconMiddle).visibility = View.GONE
        findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconBack).visibility = View.GONE

        // Sizes other than one to three match no branch, so only the reset above applies and the
        // title keeps its previous text.
        when (pl.size) {
            1 -> {
                findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconFront).setPersonaId(pl[0])
                findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconFront).setIsCommunity(hasCommunity)
                val persona: RPersona? = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, pl[0])

                findViewById<HTextView>(ViewIds.folioCellPersonaTitle).text = buildPersonaTitle(persona, null, null)
            }
            // Two ids: the first goes on the middle icon and the second on the front icon, while
            // the title lists them in list order.
            2 -> {
                findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconMiddle).visibility = View.VISIBLE
                findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconMiddle).setPersonaId(pl[0])
                findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconMiddle).setIsCommunity(hasCommunity)
                val persona1: RPersona? = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, pl[0])

                findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconFront).setPersonaId(pl[1])
                findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconFront).setIsCommunity(hasCommunity)
                val persona2: RPersona? = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, pl[1])

                findViewById<HTextView>(ViewIds.folioCellPersonaTitle).text = buildPersonaTitle(persona1, persona2, null)
            }
            // Three ids fill back, middle and front in list order. Each persona is looked up by id
            // and may be null, which buildPersonaTitle allows.
            3 -> {
                findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconBack).visibility = View.VISIBLE
                findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconBack).setPersonaId(pl[0])
                findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconBack).setIsCommunity(hasCommunity)
                val persona1: RPersona? = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, pl[0])

                findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconMiddle).visibility = View.VISIBLE
                findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconMiddle).setPersonaId(pl[1])
                findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconMiddle).setIsCommunity(hasCommunity)
                val persona2: RPersona? = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, pl[1])

                findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconFront).setPersonaId(pl[2])
                findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconFront).setIsCommunity(hasCommunity)
                val persona3: RPersona? = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, pl[2])

                // When the post has a community, the sync callback later replaces this title with
                // the community title and resets the adult indicator.
                findViewById<HTextView>(ViewIds.folioCellPersonaTitle).text = buildPersonaTitle(persona1, persona2, persona3)
            }
        }
    }

    /**
     * A click action that does nothing; incognito mode assigns it to the avatar container.
     */
    private object NoOpViewListener : (View) -> Unit {
        override fun invoke(p1: View) {
        }
    }

    /**
     * Returning false leaves the long press unconsumed, so it passes on to the view's other
     * handling.
     */
    private fun onPosterLongClick(view: View): Boolean {
        return false
    }

    /**
     * Returning false leaves each touch event unconsumed, so normal click and long-click handling
     * still runs.
     */
    private fun onPosterTouch(view: View, event: MotionEvent): Boolean {
        return false
    }
}
