/*
 * Displays a single jot as a detail card and turns taps on its parts into navigation, dialogs and
 * heart updates. bindJot is the entry point. It first restores views that an earlier bind may have
 * hidden or disabled, stores the jot, ids and colors in fields, then fills the header, personas,
 * content, creator and counters from the jot and local database rows. Community sync and creator
 * fetches finish later through callbacks that compare the jot's id with jotId before rebinding or
 * changing views. Most tap handlers read the stored fields, so bindJot must run before they can
 * act.
 */
package com.hello.hello.folio.jot_detail

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import app.ids.ViewIds
import app.builders.OptionsDialogBuilder

import com.bumptech.glide.Glide
import com.hello.application.R
import com.hello.hello.communities.community_folio.CommunityFolioActivity
import com.hello.hello.enums.ActivityItemType
import com.hello.hello.enums.ThemeColor
import com.hello.hello.enums.ProfileBadge
import com.hello.hello.enums.EntityType
import com.hello.hello.enums.UserLevel
import com.hello.hello.enums.FontSize
import com.hello.hello.enums.ImageDensity
import com.hello.hello.enums.JotOrigin
import com.hello.hello.enums.IntroductionState
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.CircularFont
import com.hello.hello.friends.friend_card.NewProfileCardPagerActivity
import com.hello.hello.helpers.activities.CommentWebViewActivity
import com.hello.hello.helpers.activities.ImageZoomActivity
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.dialogs.OptionsMenuDialog
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.DebugFlags
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLinearLayout
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.HeartToggleView
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.models.realm.RJot
import com.hello.hello.models.realm.RJotComment
import com.hello.hello.models.realm.RPersona
import com.hello.hello.models.realm.RUser
import com.hello.hello.personas.PersonaFolioActivity
import com.hello.hello.personas.PersonasView
import com.hello.hello.personas.persona_card.NewPersonaCardPagerActivity
import com.hello.hello.profile.NewProfileActivity
import com.hello.hello.profile.headers.cover.badges.UserBadgeDialogView
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserPreferences
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.CommunitySync
import com.hello.hello.service.sync.UserSync
import com.hello.hello.service.userinfo.UserInfoTask
import com.hello.hello.settings.SettingsActivity
import com.hello.hello.settings.SettingsPage

import java.util.ArrayList

import kotlin.math.abs

/**
 * Built in code with a Context. attrs and defStyleAttr default to null and 0 and go straight to
 * FrameLayout. The init block inflates the layout and wires handlers, so a new instance is ready
 * for bindJot.
 */
class JotDetailView constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  companion object {
    /**
     * Used as the log tag and as the suffix of the options menu's fragment tag.
     */
    private val TAG = JotDetailView::class.java.simpleName
  }

  // Screen type
  private var screenType: ScreenDestination? = null
  /**
   * Badge dialog created by showBadgeInfo. It stays null until the first badge tap.
   */
  private var dialog: AlertDialog? = null

  // Photo zoom behavior
  private var imageZoomOpened = false
  private var awaitingCommunitySync = true
  /**
   * Delete listeners stored by setDeleteCallbacks and handed to the options menu each time it
   * opens. They stay null until that setter runs.
   */
  private var deleteSuccessCallback: Promise.SuccessListener<Void>? = null
  private var deleteFailureCallback: Promise.ErrorListener? = null
  /**
   * Passed to the options menu as its unsubscribe listeners.
   */
  private var removeSuccessCallback: Promise.SuccessListener<Void>? = null
  private var removeFailureCallback: Promise.ErrorListener? = null
  /**
   * Set through setRemoveJotImmediateCallback and given to the options menu as its hide listener.
   */
  private var removeClickListener: View.OnClickListener? = null
  /**
   * Stored on each bind and passed unchanged to the rebind that onCommunitySynced posts.
   */
  private var callbackToken: Promise.PromiseScope? = null
  /**
   * toggleHeart removes the previous runnable before posting a new one, so only the last tap
   * within 500 ms sends anything.
   */
  private var heartRunnable: Runnable? = null // Runnable for updating heart affirmation
  // Interfaces
  var jotDetailViewListener: JotDetailViewListener? = null
  // Popup window
  private var popupWindow: PopupWindow? = null
  /**
   * Image and container shown inside popupWindow. They are built once in init and reused for every
   * zoom.
   */
  private var popupImage: HImageView? = null
  private var popupContainer: HFrameLayout? = null
  /**
   * Set true as soon as a zoom starts, while the window itself only shows after the image loads.
   * The flag covers that gap so a second long press cannot start another load. dismissPopup clears
   * it.
   */
  private var popupVisible = false
  // Jot data
  private var jot: RJot? = null
  /**
   * Id of the jot bound last. The community sync and creator fetch callbacks compare their
   * captured jot's id with this value and stop when they differ, so a reused view ignores results
   * meant for an earlier jot.
   */
  private var jotId: String? = null
  private var creator: RUser? = null
  /**
   * Colors chosen by bindJot. An argument of 0 is replaced by the theme's PRIMARY or BACKGROUND
   * color.
   */
  private var primaryColor = 0
  private var backgroundColor = 0
  /**
   * When true, bindJot shows the community-leader badge in place of the jot's top badge.
   */
  private var isCommunityLeader = false
  /**
   * True when the jot has a non-empty communityId. Introduction jots are only kept as such when
   * this is true. Community jots that are not introductions open the community folio instead of a
   * persona.
   */
  private var isCommunityJot = false
  private var isIntroductionJot = false

  /**
   * Snapshot of the adult-content preference, taken at construction and again at the start of
   * every bindJot. The choice between the adult overlay and the placeholder reads this snapshot.
   * It is readable from outside but written only here.
   */
  var lastAdultSetting = UserDataManager.getInstance().isAllowAdultContent
    private set

  /**
   * Runs once per instance: it inflates the layout into this frame, wires the tap handlers and
   * builds the zoom popup. setBlockedPoster replaces several of these handlers, and introduction
   * jots clear some of them, so bindJot installs them again on every call.
   */
  init {
    // Set layout params
    layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    // Inflate
    LayoutInflater.from(context).inflate(R.layout.new_jot_detail_view, this)

    // Paints the divider with a three-stop top-to-bottom gradient: the theme input background,
    // then gray, then the theme divider color.
    findViewById<HTextView>(ViewIds.folioCellJotDivider).background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(ThemeColor.INPUT_BACKGROUND.getColor(getContext()), resources.getColor(R.color.hReadGray), ThemeColor.DIVIDER.getColor(getContext())))

    // -1 makes openPersonaFolio pick the jot's first persona.
    findViewById<HConstraintLayout>(ViewIds.folioCellPersonaHeader)?.let { ViewClickUtils.setOnClickAction(it) { openPersonaFolio(-1) } }
    // bindJot re-installs this same throttled listener; setBlockedPoster replaces it with a no-op.
    findViewById<HImageView>(ViewIds.folioCellJotCreatorImage)?.let { ViewClickUtils.setOnThrottledClickListener(it, View.OnClickListener { openCreatorProfile() }, 600, 2000, false) }
    findViewById<HTextView>(ViewIds.folioCellJotCreatorName)?.let { ViewClickUtils.setOnClickAction(it) { openCreatorProfile() } }
    ViewClickUtils.setOnClickAction(findViewById<HConstraintLayout>(ViewIds.jotContentLinkOverlay)) { openLinkWebView() }
    ViewClickUtils.setOnClickAction(findViewById<HImageView>(ViewIds.folioCellJotCommentedIcon)) { openComments() }
    // Registers both the image zoom and the heart toggle on the content container through the
    // double-click helper. Introduction jots pass null for both in bindJot.
    ViewClickUtils.setupDoubleClickListeners(findViewById<HConstraintLayout>(ViewIds.folioCellJotContentContainer), View.OnClickListener { openImageZoom() }, View.OnClickListener { toggleHeart() })
    findViewById<HImageView>(ViewIds.folioCellJotOptionsIcon)?.let { ViewClickUtils.setOnClickAction(it) { showOptionsMenu() } }
    ViewClickUtils.setOnClickAction(findViewById<HeartToggleView>(ViewIds.folioCellJotHeartedIcon)) { toggleHeart() }
    ViewClickUtils.setOnClickAction(findViewById<HTextView>(ViewIds.folioCellJotHeartedCount)) { toggleHeart() }
    // The overlay covers adult photos that are still shown; the placeholder replaces adult photos
    // hidden by preference. Each opens a dialog that leads to content settings.
    ViewClickUtils.setOnClickAction(findViewById<HRoundedFrameLayout>(ViewIds.adultContentOverlay)) { showAdultContentDialog() }
    ViewClickUtils.setOnClickAction(findViewById<HConstraintLayout>(ViewIds.adultFolioCellPlaceholder)) { showPlaceholderContentDialog() }

    // Prepare popup window
    popupImage = HImageView(getContext())
    // The image and its container fill the popup, which is sized MATCH_PARENT, so the zoomed image
    // sits over the container's wash color.
    popupImage!!.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    popupContainer = HFrameLayout(getContext())
    popupContainer!!.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    popupContainer?.setBackgroundColor(resources.getColor(R.color.hLessBlackWash))
    popupContainer?.addView(popupImage)
    popupWindow = PopupWindow(popupContainer, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    // The window neither takes focus nor touches, so the touch stream that began with the long
    // press keeps reaching the creator image. That image's touch listener closes the popup on
    // release.
    popupWindow!!.isFocusable = false
    popupWindow?.isOutsideTouchable = false
    popupWindow?.isTouchable = false
  }


  /**
   * Marks the creator header as blocked. The name shows a blocked label only when the current user
   * blocked them, and is blank when they block the user. It also applies the disabled color and
   * blocked icon, sets empty click, long-click and touch handlers, hides the badge, and makes
   * location and personas invisible. bindJot restores all of these on its next call with a jot.
   */
  private fun setBlockedPoster(user: RUser) {
    if (user.isBlockedByMe) {
      findViewById<HTextView>(ViewIds.folioCellJotCreatorName).setText(resources.getText(R.string.common_user_blocked))
    } else {
      findViewById<HTextView>(ViewIds.folioCellJotCreatorName).text = ""
    }
    findViewById<HTextView>(ViewIds.folioCellJotCreatorName).setTextColor(ThemeColor.DISABLED.getColor(getContext()))
    // Empty listeners replace the ViewClickUtils actions, so taps do nothing until bindJot sets
    // them again.
    findViewById<HTextView>(ViewIds.folioCellJotCreatorName).setOnClickListener { }
    findViewById<HImageView>(ViewIds.folioCellJotCreatorBadge).visibility = View.GONE
    findViewById<HImageView>(ViewIds.folioCellJotCreatorImage).setImageResource(R.drawable.vector_blocked_profile)
    findViewById<HImageView>(ViewIds.folioCellJotCreatorImage).setTintColor(ThemeColor.DISABLED.getColor(getContext()))
    findViewById<HImageView>(ViewIds.folioCellJotCreatorImage).setOnClickListener { }
    findViewById<HImageView>(ViewIds.folioCellJotCreatorImage).setOnLongClickListener { false }
    findViewById<HImageView>(ViewIds.folioCellJotCreatorImage).setOnTouchListener { _, _ -> false }
    findViewById<HTextView>(ViewIds.folioCellJotCreatorLocation).visibility = View.INVISIBLE
    findViewById<PersonasView>(ViewIds.folioCellJotCreatorPersonas).visibility = View.INVISIBLE
  }

  /**
   * Loads the community cover once a sync of that community succeeds, reading the row from the
   * local database. If the row is still missing, the cover is left as it was. The cover is first
   * cleared to a gray background so a reused view does not keep another community's image.
   */
  private fun setCommunityCoverImage(communityId: String) {
    CommunitySync.syncCommunity(communityId, false)
        .onSuccess {
          val community = RealmQueries.createForCurrentRealm().findObjectByKey(RCommunity::class.java, communityId)
          if (community != null) {
            // An IllegalArgumentException from these view or image calls is ignored, leaving the
            // gray background in place.
            try {
              findViewById<HImageView>(ViewIds.communityCoverImage).setImageDrawable(null)
              findViewById<HImageView>(ViewIds.communityCoverImage).setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.hReadGray)))
              // Glide loads only while the hosting activity is alive. clear cancels any earlier
              // request on this view so it cannot overwrite the new cover.
              if (CommonHelpers.isActivityAlive(context)) {
                Glide.with(getContext()).clear(findViewById<HImageView>(ViewIds.communityCoverImage))
                GlideImageLoader.forView(findViewById<HImageView>(ViewIds.communityCoverImage)).setCommunityCoverSmall(community)
              }
            } catch (e: IllegalArgumentException) {
              // ignored
            }

          }
        }
  }

  /**
   * Builds the persona header text. The three-, two- or one-persona string is chosen by whether
   * persona3, then persona2, is non-null; a null persona1 yields an empty builder. Bold and 2.5%
   * larger text run from the first occurrence of the first persona's name to the end, so later
   * names are styled too. For a format that produced 'in A and B', styling starts at A and covers
   * 'A and B'. If the name does not appear in the formatted text, no span is set.
   */
  private fun buildPersonasTitle(persona1: RPersona?, persona2: RPersona?, persona3: RPersona?): SpannableStringBuilder {
    val builder = SpannableStringBuilder()
    if (persona1 == null) {
      return builder
    }
    // Persona names are resolved for the current user's gender.
    val firstPersonaName = RPersona.getName(persona1, UserDataManager.getInstance().gender)
    val formattedString: String
    if (persona3 != null) {
      formattedString = ResourceHelper.from(getContext()).getFormattedString(R.string.jot_cell_three_personas_title, firstPersonaName, RPersona.getName(persona2, UserDataManager.getInstance().gender), RPersona.getName(persona3, UserDataManager.getInstance().gender))
    } else if (persona2 != null) {
      formattedString = ResourceHelper.from(getContext()).getFormattedString(R.string.jot_cell_two_personas_title, firstPersonaName, RPersona.getName(persona2, UserDataManager.getInstance().gender))
    } else {
      formattedString = ResourceHelper.from(getContext()).getFormattedString(R.string.jot_cell_one_persona_title, firstPersonaName)
    }

    builder.append(formattedString)
    val startIndex = formattedString.indexOf(firstPersonaName)
    if (startIndex >= 0) {
      // SPAN_EXCLUSIVE_INCLUSIVE lets text appended at the end join the styled range.
      builder.setSpan(StyleSpan(Typeface.BOLD), /*start index of*/startIndex, /*ends at the end*/formattedString.length,
          Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
      builder.setSpan(RelativeSizeSpan(1.025f), /*start index of*/startIndex, /*ends at the end*/formattedString.length,
          Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
    }
    return builder
  }

  /**
   * Applies the same styling as buildPersonasTitle to a community name. There is no check on
   * indexOf here, so the name must occur in the formatted string. An empty name matches at 0 and
   * styles the whole text.
   */
  private fun buildCommunityTitle(communityName: String): SpannableStringBuilder {
    val builder = SpannableStringBuilder()
    val formattedString = ResourceHelper.from(getContext()).getFormattedString(R.string.jot_cell_community_title, communityName)
    builder.append(formattedString)
    val startIndex = formattedString.indexOf(communityName)
    builder.setSpan(StyleSpan(Typeface.BOLD), /*start index of*/startIndex, /*ends at the end*/formattedString.length,
        Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
    builder.setSpan(RelativeSizeSpan(1.025f), /*start index of*/startIndex, /*ends at the end*/formattedString.length,
        Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
    return builder
  }

  /**
   * Shows up to five tagged friends, one fixed slot per index 0 to 4; ids past the fifth are not
   * shown. The list must be non-empty because index 0 is read unconditionally, which the caller
   * guarantees. An id with no local user leaves its slot as bindJot reset it. For example, with
   * three ids whose second is missing, slots 1 and 3 appear and slot 2 stays gone. Each slot that
   * is shown also makes the row visible.
   */
  private fun bindTaggedFriendViews(taggedFriendIds: ArrayList<String>) {
    // user 1
    val realm = RealmQueries.createForCurrentRealm()
    // One query object is reused for all five lookups.
    var taggedFriend = realm.findObjectByKey(RUser::class.java, taggedFriendIds[0])
    if (taggedFriend != null) {
      // Blocking in either direction shows the blocked icon in disabled tint and gives the frame a
      // no-op tap.
      if ((taggedFriend!!.isBlockedByMe || taggedFriend!!.isBlockingMe)) {
        findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend1Image).setImageResource(R.drawable.vector_blocked_profile)
        findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend1Image).setTintColor(ThemeColor.DISABLED.getColor(getContext()))
        findViewById<HRoundedFrameLayout>(ViewIds.folioCellJotTaggedFriend1Frame).setOnClickListener {}
      } else {
        // Clearing the drawable and resetting the tint to transparent undoes what a previously
        // blocked friend in this slot left behind, before the new image loads.
        findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend1Image).setImageDrawable(null)
        findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend1Image).setTintColor(resources.getColor(R.color.transparent))
        // The tap opens the tagged-friends pager at this slot's index.
        ViewClickUtils.setOnClickAction(findViewById<HRoundedFrameLayout>(ViewIds.folioCellJotTaggedFriend1Frame)) {
          openTaggedFriendProfile(0)

        }
        // Glide runs only while the activity is alive. clear stops an older request from landing
        // in this slot.
        if (CommonHelpers.isActivityAlive(context)) {
          Glide.with(getContext()).clear(findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend1Image))
          GlideImageLoader.forView(findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend1Image)).setProfileImage(taggedFriend!!)
        }
      }
      // Frame 1 and the row become visible only when the first user exists locally.
      findViewById<HRoundedFrameLayout>(ViewIds.folioCellJotTaggedFriend1Frame).visibility = View.VISIBLE
      findViewById<HLinearLayout>(ViewIds.folioCellJotTaggedFriends).visibility = View.VISIBLE
    }

    // Slots 2 to 5 repeat the slot 1 steps for the next index when the list is long enough.
    if (taggedFriendIds.size > 1) {
      // user 2
      taggedFriend = realm.findObjectByKey(RUser::class.java, taggedFriendIds[1])
      if (taggedFriend != null) {
        if ((taggedFriend!!.isBlockedByMe || taggedFriend!!.isBlockingMe)) {
          findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend2Image).setImageResource(R.drawable.vector_blocked_profile)
          findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend2Image).setTintColor(ThemeColor.DISABLED.getColor(getContext()))
          findViewById<HRoundedFrameLayout>(ViewIds.folioCellJotTaggedFriend2Frame).setOnClickListener {}
        } else {
          findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend2Image).setImageDrawable(null)
          findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend2Image).setTintColor(resources.getColor(R.color.transparent))
          ViewClickUtils.setOnClickAction(findViewById<HRoundedFrameLayout>(ViewIds.folioCellJotTaggedFriend2Frame)) {
            openTaggedFriendProfile(1)

          }
          if (CommonHelpers.isActivityAlive(context)) {
            Glide.with(getContext()).clear(findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend2Image))
            GlideImageLoader.forView(findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend2Image)).setProfileImage(taggedFriend!!)
          }
        }
        findViewById<HRoundedFrameLayout>(ViewIds.folioCellJotTaggedFriend2Frame).visibility = View.VISIBLE
        findViewById<HLinearLayout>(ViewIds.folioCellJotTaggedFriends).visibility = View.VISIBLE
      }
    }

    if (taggedFriendIds.size > 2) {
      // user 3
      taggedFriend = realm.findObjectByKey(RUser::class.java, taggedFriendIds[2])
      if (taggedFriend != null) {
        if ((taggedFriend!!.isBlockedByMe || taggedFriend!!.isBlockingMe)) {
          findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend3Image).setImageResource(R.drawable.vector_blocked_profile)
          findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend3Image).setTintColor(ThemeColor.DISABLED.getColor(getContext()))
          findViewById<HRoundedFrameLayout>(ViewIds.folioCellJotTaggedFriend3Frame).setOnClickListener {}
        } else {
          findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend3Image).setImageDrawable(null)
          findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend3Image).setTintColor(resources.getColor(R.color.transparent))
          ViewClickUtils.setOnClickAction(findViewById<HRoundedFrameLayout>(ViewIds.folioCellJotTaggedFriend3Frame)) {
            openTaggedFriendProfile(2)

          }
          if (CommonHelpers.isActivityAlive(context)) {
            Glide.with(getContext()).clear(findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend3Image))
            GlideImageLoader.forView(findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend3Image)).setProfileImage(taggedFriend!!)
          }
        }

        findViewById<HRoundedFrameLayout>(ViewIds.folioCellJotTaggedFriend3Frame).visibility = View.VISIBLE
        findViewById<HLinearLayout>(ViewIds.folioCellJotTaggedFriends).visibility = View.VISIBLE
      }
    }

    if (taggedFriendIds.size > 3) {
      // user 4
      taggedFriend = realm.findObjectByKey(RUser::class.java, taggedFriendIds[3])
      if (taggedFriend != null) {
        if ((taggedFriend!!.isBlockedByMe || taggedFriend!!.isBlockingMe)) {
          findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend4Image).setImageResource(R.drawable.vector_blocked_profile)
          findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend4Image).setTintColor(ThemeColor.DISABLED.getColor(getContext()))
          findViewById<HRoundedFrameLayout>(ViewIds.folioCellJotTaggedFriend4Frame).setOnClickListener {}
        } else {
          findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend4Image).setImageDrawable(null)
          findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend4Image).setTintColor(resources.getColor(R.color.transparent))
          ViewClickUtils.setOnClickAction(findViewById<HRoundedFrameLayout>(ViewIds.folioCellJotTaggedFriend4Frame)) {
            openTaggedFriendProfile(3)

          }
          if (CommonHelpers.isActivityAlive(context)) {
            Glide.with(getContext()).clear(findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend4Image))
            GlideImageLoader.forView(findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend4Image)).setProfileImage(taggedFriend!!)
          }
        }

        findViewById<HRoundedFrameLayout>(ViewIds.folioCellJotTaggedFriend4Frame).visibility = View.VISIBLE
        findViewById<HLinearLayout>(ViewIds.folioCellJotTaggedFriends).visibility = View.VISIBLE
      }
    }

    if (taggedFriendIds.size > 4) {
      // user 5
      taggedFriend = realm.findObjectByKey(RUser::class.java, taggedFriendIds[4])
      if (taggedFriend != null) {
        if ((taggedFriend!!.isBlockedByMe || taggedFriend!!.isBlockingMe)) {
          findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend5Image).setImageResource(R.drawable.vector_blocked_profile)
          findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend5Image).setTintColor(ThemeColor.DISABLED.getColor(getContext()))
          findViewById<HRoundedFrameLayout>(ViewIds.folioCellJotTaggedFriend5Frame).setOnClickListener {}
        } else {
          findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend5Image).setImageDrawable(null)
          findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend5Image).setTintColor(resources.getColor(R.color.transparent))
          ViewClickUtils.setOnClickAction(findViewById<HRoundedFrameLayout>(ViewIds.folioCellJotTaggedFriend5Frame)) {
            openTaggedFriendProfile(4)

          }
          if (CommonHelpers.isActivityAlive(context)) {
            Glide.with(getContext()).clear(findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend5Image))
            GlideImageLoader.forView(findViewById<HImageView>(ViewIds.folioCellJotTaggedFriend5Image)).setProfileImage(taggedFriend!!)
          }
        }

        findViewById<HRoundedFrameLayout>(ViewIds.folioCellJotTaggedFriend5Frame).visibility = View.VISIBLE
        findViewById<HLinearLayout>(ViewIds.folioCellJotTaggedFriends).visibility = View.VISIBLE
      }
    }
  }

  /**
   * Starts the creator image zoom. The zoom event is logged on every long press, even when the
   * call returns false because a popup is already showing or pending. Returning true consumes the
   * long press; returning false leaves it unconsumed.
   */
  private fun showProfileImagePopup(profileImageId: String?, view: View): Boolean {
    // Log Image zoom event
    AppEvents.PhotoEvents.logImageZoomedPress(AppEvents.ScreenSource.PROFILE_IMAGE)
    // Check to see if popup is active
    if (popupWindow == null || popupWindow!!.isShowing || popupVisible) {
      return false
    }
    //Show Popup
    popupVisible = true
    showPopupAtView(profileImageId, view)
    return true
  }

  /**
   * Opens the link in the web view activity with the jot's url and whether the current user
   * created it. The jot must be bound; the link overlay carrying this action is only made visible
   * for link jots.
   */
  private fun openLinkWebView() {
    getContext().startActivity(CommentWebViewActivity.createLinkJotIntent(getContext(), jot?.url, jot!!.isCreatedByMe, true))
  }

  /**
   * Touch listener on the creator image while a zoom is active. The check reads as 'no window, or
   * neither showing nor pending', because && binds tighter than ||. So it proceeds both while the
   * window shows and while the image is still loading. Returning true consumes every event, so the
   * release does not also count as a tap that opens the profile.
   */
  private fun handlePopupTouch(event: MotionEvent): Boolean {
    if (popupWindow == null || !popupWindow!!.isShowing && !popupVisible) return false
    // Keep parents from intercepting the touch stream while the popup is shown
    findViewById<HConstraintLayout>(ViewIds.folioCellJotContentContainer).parent.requestDisallowInterceptTouchEvent(true)
    findViewById<HImageView>(ViewIds.folioCellJotCreatorImage).parent.requestDisallowInterceptTouchEvent(true)
    // If the user lifts or cancels, close the popup window with animation
    if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
      // Any running scale or fade is stopped first. The container then fades out over 250 ms, and
      // dismissPopup runs at the end.
      popupImage?.clearAnimation()
      popupContainer?.clearAnimation()
      popupContainer?.animate()?.alpha(0f)?.setDuration(250)?.withEndAction { dismissPopup(popupWindow!!) }?.start()
    }
    return true
  }

  /**
   * Resets popupVisible so the next long press can zoom. It hides the container so the next show
   * starts hidden, closes the window, and asks the card frame to redraw.
   */
  private fun dismissPopup(window: PopupWindow) {
    popupVisible = false
    popupContainer?.visibility = View.INVISIBLE
    window.dismiss()
    findViewById<HFrameLayout>(ViewIds.folioCellFrame).invalidate()
  }

  /**
   * Opens the profile pager over all tagged friends, starting at the tapped slot. An index past
   * the list falls back to 0; with two tagged friends, index 2 opens at the first friend. Does
   * nothing when no jot is bound.
   */
  private fun openTaggedFriendProfile(index: Int) {
    if (jot != null) {
      var i = index
      if (i >= jot!!.taggedFriends.size) {
        i = 0
      }

      getContext().startActivity(NewProfileCardPagerActivity.newIntentForList(getContext(), jot!!.taggedFriends, i))
    }
  }

  /**
   * Opens the shared options menu for this jot with the stored screen type, jotId and primary
   * color. It passes along whatever delete, unsubscribe and hide listeners were set, any of which
   * may be null. If the factory returns null, no menu shows. The context must be a BaseActivity
   * for the fragment manager cast.
   */
  private fun showOptionsMenu() {
    val fragment = OptionsMenuDialog.newInstanceWithColor(screenType, EntityType.JOT,
        resources.getString(R.string.jot_options),
        jotId, primaryColor)
    fragment?.let { menu ->
      menu.setJotDeleteListeners(deleteSuccessCallback, deleteFailureCallback)
      menu.setUnsubscribeListeners(removeSuccessCallback, removeFailureCallback)
      menu.setHideListener(removeClickListener)
      menu.show((context as BaseActivity).supportFragmentManager, "OptionsMenuDialog+" + TAG)
    }
  }

  /**
   * Routes a persona tap. A community jot that is not an introduction opens the community folio
   * instead. -1 means the jot's first persona, or id 0 when it has none. With more than one
   * persona, the card pager opens over all of them at the chosen id. With one or none, the persona
   * row is looked up, and nothing happens if it is missing locally.
   */
  private fun openPersonaFolio(personaId: Int) {
    if (jot == null) {
      return
    }
    if (isCommunityJot && !isIntroductionJot) {
      openCommunityFolio()
      return
    }
    var personaIdToOpen = personaId
    if (personaId == -1) {
      if (jot!!.personaIds.isNotEmpty()) {
        personaIdToOpen = jot!!.personaIds[0]
      } else {
        personaIdToOpen = 0
      }
    }

    //check if multiple personas
    if (jot!!.personaIds.size > 1) {
      getContext().startActivity(NewPersonaCardPagerActivity.createIntentForPersonas(
              getContext(),
              jot!!.personaIds,
              personaIdToOpen,
              jot!!.incognitoGender))
    } else {
      // check if persona requires intro
      val userPrefs = UserPreferences.getInstance()
      val realmQuery = RealmQueries.createForCurrentRealm()
      val personaRealmObject: RPersona?
      personaRealmObject = realmQuery.findObjectById(RPersona::class.java, personaIdToOpen)

      if (personaRealmObject != null) {
        // For an adult persona where shouldShowAdultIntro returns false, a warning dialog is shown
        // and the persona is marked learned; the dialog's positive button opens the folio. Mature
        // personas follow the same path with their own strings and flags. Any other persona opens
        // the folio directly.
        if (personaRealmObject.isAdult && !userPrefs.shouldShowAdultIntro(personaRealmObject)) {
          OptionsDialogBuilder.forContextWithTheme(getContext(), R.style.DialogWithCorners)
              .setTitle(R.string.dialog_adult_content_title)
              .setMessage(R.string.dialog_adult_content_message)
              .setNegativeButton(R.string.common_back, null)
              .setPositiveButton(R.string.persona_card_explore) { dialog, which -> onAdultPersonaExplore(personaIdToOpen, dialog, which) }
              .show()
          // set persona as seen
          userPrefs.setPersonaLearned(personaRealmObject, true)
        } else if (personaRealmObject.isMature && !userPrefs.shouldShowMatureIntro(personaRealmObject)) {
          OptionsDialogBuilder.forContextWithTheme(getContext(), R.style.DialogWithCorners)
              .setTitle(R.string.dialog_mature_content_title)
              .setMessage(R.string.dialog_mature_content_message)
              .setNegativeButton(R.string.common_back, null)
              .setPositiveButton(R.string.persona_card_explore) { dialog, which -> onMaturePersonaExplore(personaIdToOpen, dialog, which) }
              .show()
          // set persona as seen
          userPrefs.setMaturePersonaLearned(personaRealmObject, true)
        } else {
          val folioIntent = PersonaFolioActivity.createIntent(getContext(), personaIdToOpen)
          getContext().startActivity(folioIntent)
        }
      }
    }
  }

  /**
   * Positive action of the adult dialog. It opens the folio for the persona id captured when the
   * dialog was built; the dialog and button arguments are not read.
   */
  private fun onAdultPersonaExplore(personaIdToOpen: Int, dialog: DialogInterface?, which: Int) {
    val folioIntent = PersonaFolioActivity.createIntent(getContext(), personaIdToOpen)
    getContext().startActivity(folioIntent)
  }

  /**
   * Positive action of the mature dialog, identical to onAdultPersonaExplore.
   */
  private fun onMaturePersonaExplore(personaIdToOpen: Int, dialog: DialogInterface?, which: Int) {
    val folioIntent = PersonaFolioActivity.createIntent(getContext(), personaIdToOpen)
    getContext().startActivity(folioIntent)
  }

  /**
   * Shows the badge explanation in a dialog. The view's listener reads the dialog field when it
   * fires, so it closes whichever dialog was stored last.
   */
  private fun showBadgeInfo(profileBadge: ProfileBadge) {
    val userBadgeDialogView = UserBadgeDialogView(getContext())
    userBadgeDialogView.listener = {
      dialog?.dismiss()
    }
    userBadgeDialogView.setViewData(profileBadge)
    dialog = OptionsDialogBuilder.forContext(getContext())
        .setView(userBadgeDialogView)
        .create()
    dialog?.show()
  }

  /**
   * On the PROFILE_WALL screen this pops the current activity with onBackPressed instead of
   * opening a profile; the context must then be a BaseActivity. Otherwise it opens the creator's
   * profile and logs the navigation, unless the jot is incognito or no jot is bound.
   */
  private fun openCreatorProfile() {
    if (screenType == ScreenDestination.PROFILE_WALL) {
      (getContext() as BaseActivity).onBackPressed()
    } else if (jot != null && !jot!!.isIncognito) {
      val profileIntent = NewProfileActivity.createIntent(getContext(), jot!!.creatorUserId)
      AppEvents.NavigationEvents.logNavigateToUserProfile(jot!!.creatorUserId, AppEvents.ScreenSource.JOT_DETAIL)
      getContext().startActivity(profileIntent)
    }
  }

  /**
   * Prepares and starts the zoom. It stops running animations, hides the image and the container
   * at alpha 0, then loads the zoom image with a placeholder. The window appears only in
   * onPopupImageLoaded, which the loader's drawable interceptor calls. If the activity is not
   * alive, nothing loads and the window is not shown.
   */
  private fun animatePopupImage(profileImageId: String?, rect: IntArray, placeholderImage: Int) {
    popupImage?.clearAnimation()
    popupContainer?.clearAnimation()
    popupImage?.visibility = View.INVISIBLE
    popupContainer?.visibility = View.INVISIBLE
    popupContainer?.alpha = 0f
    // The pivot values are absolute pixel offsets. Because the popup fills its window, the image
    // grows from 0 to full size over 250 ms out of the point where the creator image's center
    // sits.
    val animate = ScaleAnimation(0f, 1f, 0f, 1f, rect[0].toFloat(), rect[1].toFloat())
    animate.duration = 250
    // Load image
    if (popupImage != null) {
      val popupImageFinal = popupImage
      popupImage!!.setImageDrawable(null)
      if (CommonHelpers.isActivityAlive(getContext())) {
        // clear cancels any earlier zoom request on the popup image.
        Glide.with(getContext()).clear(popupImageFinal!!);
        GlideImageLoader.forView(popupImage!!)
            // Load placeholder and zoom image
            .setPlaceholderResId(placeholderImage).setDrawableInterceptor { drawable -> onPopupImageLoaded(popupImageFinal, animate, drawable) }
            .loadZoomImage(profileImageId)
      }
    }
  }

  /**
   * Called when the zoom drawable arrives. It shows the window centered over this view's window,
   * makes the image and container visible, fades the container in over 500 ms and starts the scale
   * animation. zi must be non-null; the caller passes the popup image after checking it.
   */
  private fun onPopupImageLoaded(zi: HImageView?, animate: ScaleAnimation, drawable: Drawable?): Boolean {
    // Show popup
    popupWindow?.showAtLocation(
        this@JotDetailView,
        Gravity.CENTER,
        0,
        0
    )
    zi!!.visibility = View.VISIBLE
    popupContainer?.visibility = View.VISIBLE
    popupContainer?.animate()?.alpha(1.0f)?.setDuration(500)?.start()
    zi.startAnimation(animate)
    return true
  }

  /**
   * Converts the view's position to its center in window coordinates, used as the zoom pivot. A 96
   * by 96 view whose top-left sits at (40, 300) gives a pivot of (88, 348).
   */
  private fun showPopupAtView(profileImageId: String?, view: View) {
    // Center of the view in window coordinates
    val viewLocation = IntArray(2)
    view.getLocationInWindow(viewLocation)
    viewLocation[0] += view.width / 2
    viewLocation[1] += view.height / 2
    animatePopupImage(profileImageId, viewLocation, R.drawable.vector_placeholder_profile)
  }

  /**
   * Dialog for the adult overlay, which is shown when adult photos are allowed. Got it closes the
   * dialog; the positive button opens the content preferences page.
   */
  private fun showAdultContentDialog() {
    OptionsDialogBuilder.forContextWithTheme(getContext(), R.style.DialogWithCorners)
        .setTitle(R.string.dialog_adult_content_title)
        .setMessage(R.string.dialog_adult_content_overlay_description)
        .setNegativeButton(R.string.common_got_it, null)
        .setPositiveButton(R.string.common_update_settings) { _, _ ->
          getContext().startActivity(SettingsActivity.createIntent(getContext(), SettingsPage.PREFERENCES_CONTENT))
        }
        .show()
  }

  /**
   * Same dialog for the placeholder that replaces adult photos when the preference disallows them;
   * only the message differs.
   */
  private fun showPlaceholderContentDialog() {
    OptionsDialogBuilder.forContextWithTheme(getContext(), R.style.DialogWithCorners)
        .setTitle(R.string.dialog_adult_content_title)
        .setMessage(R.string.dialog_adult_content_placeholder_description)
        .setNegativeButton(R.string.common_got_it, null)
        .setPositiveButton(R.string.common_update_settings) { _, _ ->
          getContext().startActivity(SettingsActivity.createIntent(getContext(), SettingsPage.PREFERENCES_CONTENT))
        }
        .show()
  }

  /**
   * Asks the listener for the comments with both flags true. Does nothing when no listener is set.
   */
  private fun openComments() {
    jotDetailViewListener?.requestComments(true, true)
  }

  /**
   * Fills the creator's persona row from the creator row's persona ids, without strokes, using the
   * disabled, primary and transparent colors as overrides. Skips everything when creator is null.
   * It needs primaryColor set, which bindJot does before any path reaches here.
   */
  private fun bindPersonasView() {
    creator?.let {
      findViewById<PersonasView>(ViewIds.folioCellJotCreatorPersonas).setViewData(creator!!.personaIds)
      findViewById<PersonasView>(ViewIds.folioCellJotCreatorPersonas).setHideStroke(true)
      findViewById<PersonasView>(ViewIds.folioCellJotCreatorPersonas).personaIconViews.forEach { it.setColorOverrides(
          ThemeColor.DISABLED.getColor(getContext()),
          primaryColor,
          resources.getColor(R.color.transparent)
      ) }
    }
  }

  /**
   * Opens the community folio for the bound jot and logs the explore event. Does nothing when no
   * jot is bound.
   */
  private fun openCommunityFolio() {
    if (jot != null) {
      val communityIntent = CommunityFolioActivity.createIntent(getContext(), jot!!.communityId)
      AppEvents.CommunityEvents.logCommunityExplore(jot!!.communityId, AppEvents.ScreenSource.JOT_DETAIL)
      getContext().startActivity(communityIntent)
    }
  }

  /**
   * Binds a jot to this reused view in a fixed order: restore views and handlers, store fields and
   * colors, then header, personas, community, adult state, image layout, creator, date, origin,
   * counters, content reset, tagged friends and per-type content. Later steps override earlier
   * ones, such as the community title replacing the persona title and the introduction branch
   * hiding header items. With a null jot, only the restore step and the stored fields and colors
   * change.
   */
  fun bindJot(jot: RJot?, isCommunityLeader: Boolean, screenType: ScreenDestination?, callbackToken: Promise.PromiseScope, primaryColor: Int, backgroundColor: Int) {
    // Refreshed first so the adult overlay choice below uses the current preference.
    lastAdultSetting = UserDataManager.getInstance().isAllowAdultContent
    // The view is reused across jots, so items hidden, tinted and handlers cleared by an earlier
    // introduction or blocked-creator bind are made visible, untinted and set again first.
    findViewById<HTextView>(ViewIds.folioCellPersonaTitle).visibility = View.VISIBLE
    findViewById<HRoundedFrameLayout>(ViewIds.folioCellJotCreatorImageFrame).visibility = View.VISIBLE
    findViewById<HTextView>(ViewIds.folioCellJotCreatorName).visibility = View.VISIBLE
    findViewById<HTextView>(ViewIds.folioCellJotCreatorLocation).visibility = View.VISIBLE
    findViewById<PersonasView>(ViewIds.folioCellJotCreatorPersonas).visibility = View.VISIBLE
    findViewById<HImageView>(ViewIds.folioCellJotCreatorImage).setTintColor(resources.getColor(R.color.transparent))
    ViewClickUtils.setOnThrottledClickListener(findViewById<HImageView>(ViewIds.folioCellJotCreatorImage), View.OnClickListener { openCreatorProfile() }, 600, 2000, false)
    ViewClickUtils.setOnClickAction(findViewById<HTextView>(ViewIds.folioCellJotCreatorName)) { openCreatorProfile() }
    ViewClickUtils.setOnClickAction(findViewById<HConstraintLayout>(ViewIds.folioCellPersonaHeader)) { openPersonaFolio(-1) }
    ViewClickUtils.setupDoubleClickListeners(findViewById<HConstraintLayout>(ViewIds.folioCellJotContentContainer), View.OnClickListener { openImageZoom() }, View.OnClickListener { toggleHeart() })

    this.jot = jot
    this.isCommunityLeader = isCommunityLeader

    this.screenType = screenType
    this.callbackToken = callbackToken
    // 0 stands for no color given; for example, primaryColor 0 becomes the theme's PRIMARY color.
    // The community rebind passes back the raw arguments, so it applies the same defaults.
    this.primaryColor = if (primaryColor == 0) ThemeColor.PRIMARY.getColor(getContext()) else primaryColor
    this.backgroundColor = if (backgroundColor == 0) ThemeColor.BACKGROUND.getColor(getContext()) else backgroundColor
    if (this.jot != null) {
      // Jot bound by this call, used by deferred callbacks
      val boundJot = this.jot!!
      // Updated before any async work starts, so callbacks from earlier binds already see this
      // jot's id.
      jotId = this.jot!!.jotId
      // Show pop effect for the current user's boosted jot
      if (UserDataManager.getInstance().isCurrentUserId(this.jot!!.creatorUserId) &&
          this.jot!!.popularisBoost == UserLevel.LEVEL_1) {
        findViewById<HLinearLayout>(ViewIds.folioCellJotBoostEffect).visibility = View.VISIBLE
      }

      // Long press and touch become no-ops here. Only the identified-creator branch below installs
      // the zoom handlers, so incognito jots get none.
      findViewById<HImageView>(ViewIds.folioCellJotCreatorImage).setOnLongClickListener { false }
      findViewById<HImageView>(ViewIds.folioCellJotCreatorImage).setOnTouchListener { _, _ -> false }

      // An introduction needs a community; an introduction jot without a communityId is logged and
      // treated as an ordinary jot.
      isIntroductionJot = this.jot!!.communityJotType == IntroductionState.INTRODUCTION
      isCommunityJot = this.jot!!.communityId != null && this.jot!!.communityId.length != 0
      if (isIntroductionJot && !isCommunityJot) {
        // This should never happen
        Log.e(TAG, "Weirdness: have introductionJot but communityId was missing")
        isIntroductionJot = false
      }

      // Local copy, so the incognito and non-community cases can change the shown origin without
      // touching the jot.
      var origin = this.jot!!.origin

      if (isCommunityJot) {
        // The rebind from onCommunitySynced receives the raw arguments, including the nullable jot
        // given to this call.
        val syncPromise = CommunitySync.syncCommunity(this.jot!!.communityId, false)
        syncPromise.onSuccess { onCommunitySynced(boundJot, this, jot, isCommunityLeader, screenType, callbackToken, primaryColor, backgroundColor) }
      }

      findViewById<HConstraintLayout>(ViewIds.folioCellPersonaHeader).setBackgroundColor(this.backgroundColor)
      findViewById<HTextView>(ViewIds.folioCellJotCreatorName).setTextColor(this.primaryColor)
      findViewById<HImageView>(ViewIds.folioCellJotCreatorBadge).setTintColor(this.primaryColor)
      findViewById<HTextView>(ViewIds.jotContentLinkUrl).setBackgroundColor(this.primaryColor)
      findViewById<HImageView>(ViewIds.folioCellJotCommentedIcon).setTintColor(this.primaryColor)
      findViewById<HImageView>(ViewIds.folioCellJotOptionsIcon).setTintColor(this.primaryColor)
      // Persona icons start with only the right one visible. The count below turns on center for
      // two, and left plus center for three; for two personas, center shows the first and right
      // the second. Counts other than 1 to 3 match no branch and leave the icons and title as they
      // were.
      findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconRight).visibility = View.VISIBLE
      findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconCenter).visibility = View.GONE
      findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconLeft).visibility = View.GONE
      // The heart icon and its color follow isHeartedByMe: ALERT when hearted, the primary color
      // otherwise.
      findViewById<HeartToggleView>(ViewIds.folioCellJotHeartedIcon).setToggled(this.jot!!.isHeartedByMe, false)
      if (this.jot!!.isHeartedByMe) {
        findViewById<HeartToggleView>(ViewIds.folioCellJotHeartedIcon).setColor(ThemeColor.ALERT.getColor(getContext()))
      } else {
        findViewById<HeartToggleView>(ViewIds.folioCellJotHeartedIcon).setColor(this.primaryColor)
      }

      when (this.jot!!.personaIds.size) {
        1 -> {
          findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconRight).setPersonaId(this.jot!!.personaIds[0])
          findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconRight).setIsCommunity(isCommunityJot)
          // Tap handlers read boundJot, the jot captured by this bind, rather than the field.
          ViewClickUtils.setOnClickAction(findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconRight)) { openPersonaFolio(boundJot.personaIds[0]) }
          val realmQueries = RealmQueries.createForCurrentRealm()
          val persona1 = realmQueries.findObjectById(RPersona::class.java, this.jot!!.personaIds[0])
          findViewById<HTextView>(ViewIds.folioCellPersonaTitle).setText(this.buildPersonasTitle(persona1, null, null))
        }
        2 -> {
          findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconCenter).visibility = View.VISIBLE
          findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconCenter).setPersonaId(this.jot!!.personaIds[0])
          findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconCenter).setIsCommunity(isCommunityJot)
          ViewClickUtils.setOnClickAction(findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconCenter)) { openPersonaFolio(boundJot.personaIds[0]) }
          val persona1 = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, this.jot!!.personaIds[0])
          findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconRight).setPersonaId(this.jot!!.personaIds[1])
          findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconRight).setIsCommunity(isCommunityJot)
          ViewClickUtils.setOnClickAction(findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconRight)) { openPersonaFolio(boundJot.personaIds[1]) }
          val persona2 = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, this.jot!!.personaIds[1])
          findViewById<HTextView>(ViewIds.folioCellPersonaTitle).setText(this.buildPersonasTitle(persona1, persona2, null))
        }
        3 -> {
          findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconLeft).visibility = View.VISIBLE
          findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconLeft).setPersonaId(this.jot!!.personaIds[0])
          findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconLeft).setIsCommunity(isCommunityJot)
          ViewClickUtils.setOnClickAction(findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconLeft)) { openPersonaFolio(boundJot.personaIds[0]) }
          val persona1 = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, this.jot!!.personaIds[0])
          findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconCenter).visibility = View.VISIBLE
          findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconCenter).setPersonaId(this.jot!!.personaIds[1])
          findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconCenter).setIsCommunity(isCommunityJot)
          ViewClickUtils.setOnClickAction(findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconCenter)) { openPersonaFolio(boundJot.personaIds[1]) }
          val persona2 = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, this.jot!!.personaIds[1])
          findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconRight).setPersonaId(this.jot!!.personaIds[2])
          findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconRight).setIsCommunity(isCommunityJot)
          ViewClickUtils.setOnClickAction(findViewById<PersonaIconView>(ViewIds.folioCellPersonaIconRight)) { openPersonaFolio(boundJot.personaIds[2]) }
          val persona3 = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, this.jot!!.personaIds[2])
          findViewById<HTextView>(ViewIds.folioCellPersonaTitle).setText(this.buildPersonasTitle(persona1, persona2, persona3))
        }
      }

      // Runs after the persona title, so a community jot's header shows the community title
      // instead.
      if (isCommunityJot) {
        findViewById<HImageView>(ViewIds.communityCoverImage).visibility = View.VISIBLE
        findViewById<HImageView>(ViewIds.communityCoverOverlay).visibility = View.VISIBLE
        setCommunityCoverImage(this.jot!!.communityId)
        findViewById<HTextView>(ViewIds.folioCellPersonaTitle).text = this.buildCommunityTitle(this.jot!!.communityName)
      } else {
        findViewById<HImageView>(ViewIds.communityCoverImage).visibility = View.GONE
        findViewById<HImageView>(ViewIds.communityCoverOverlay).visibility = View.GONE
      }

      // Defaults are content shown and placeholder hidden. An adult photo then shows the overlay
      // when the snapshot allows adult content, or hides the content behind the placeholder when
      // it does not. Non-adult jots hide the overlay.
      findViewById<HConstraintLayout>(ViewIds.folioCellContent).visibility = View.VISIBLE
      findViewById<HConstraintLayout>(ViewIds.adultFolioCellPlaceholder).visibility = View.GONE

      if (this.jot!!.isAdult) {
        if (this.jot!!.jotType == ActivityItemType.USER_PHOTO) {
          if (lastAdultSetting) {
            findViewById<HRoundedFrameLayout>(ViewIds.adultContentOverlay).visibility = View.VISIBLE
          } else {
            findViewById<HConstraintLayout>(ViewIds.folioCellContent).visibility = View.GONE
            findViewById<HConstraintLayout>(ViewIds.adultFolioCellPlaceholder).visibility = View.VISIBLE
          }
        }
      } else {
        findViewById<HRoundedFrameLayout>(ViewIds.adultContentOverlay).visibility = View.GONE
      }

      // Uncropped mode applies when the preference is off and the jot is not a link. The container
      // height follows imageAspect through 'H,a:1', meaning width to height is a:1; an aspect of
      // 1.5 gives height = width / 1.5. Margins are set to 0 first, then widened for tall images.
      if (!UserPreferences.getInstance().getCroppedFolioImages() && this.jot!!.jotType != ActivityItemType.USER_LINK) {
        findViewById<HImageView>(ViewIds.jotContentImage).setScaleType(ImageView.ScaleType.FIT_XY)
        findViewById<HImageView>(ViewIds.jotContentImage).setAspectRatio(1f / this.jot!!.imageAspect.toFloat())

        val layoutParams = findViewById<HRoundedFrameLayout>(ViewIds.jotContentImageContainer).layoutParams as ConstraintLayout.LayoutParams
        layoutParams.dimensionRatio = "H," + this.jot!!.imageAspect + ":1"
        // No side inset by default, as a reused view may still hold a tall image's margins.
        layoutParams.marginStart = 0
        layoutParams.marginEnd = 0
        findViewById<HRoundedFrameLayout>(ViewIds.jotContentImageContainer).layoutParams = layoutParams

        if (this.jot!!.imageAspect < 0.75) {
          // Images narrower than 0.75 get equal side margins of (0.75 - aspect) times the _160sdp
          // dimension. For example, aspect 0.5 with that dimension at 400 px gives 100 px per
          // side.
          val margin = ((0.75f - this.jot!!.imageAspect.toFloat()) * resources.getDimension(R.dimen._160sdp)).toInt()
          val params = findViewById<HRoundedFrameLayout>(ViewIds.jotContentImageContainer).layoutParams as ConstraintLayout.LayoutParams
          params.marginEnd = margin
          params.marginStart = margin
          findViewById<HRoundedFrameLayout>(ViewIds.jotContentImageContainer).layoutParams = params
        }
      } else {
        // Cropped mode and link jots use center crop in a fixed 2:1 width-to-height frame with no
        // side margins.
        findViewById<HImageView>(ViewIds.jotContentImage).setScaleType(ImageView.ScaleType.CENTER_CROP)
        findViewById<HImageView>(ViewIds.jotContentImage).setAspectRatio(.5f)
        val layoutParams = findViewById<HRoundedFrameLayout>(ViewIds.jotContentImageContainer).layoutParams as ConstraintLayout.LayoutParams
        layoutParams.dimensionRatio = "H,2:1"
        layoutParams.marginStart = 0
        layoutParams.marginEnd = 0
      }

      // Incognito creators get: origin forced to NETWORK, an icon drawn on the incognito color, a
      // fixed name, an empty location, and hidden badge and personas. The restore step at the top
      // of the next bind makes the personas visible again.
      if (this.jot!!.isIncognito) {
        origin = JotOrigin.NETWORK
        ContentImageLoader.forView(findViewById<HImageView>(ViewIds.folioCellJotCreatorImage))
            .setScaleType(ImageDensity._1X)
            .loadBackgroundColor(this.jot!!.incognitoIcon, this.jot!!.incognitoColor.toInt())
        findViewById<HTextView>(ViewIds.folioCellJotCreatorName)?.setText(R.string.common_incognito_full_name)
        findViewById<HTextView>(ViewIds.folioCellJotCreatorLocation)?.text = ""
        findViewById<HImageView>(ViewIds.folioCellJotCreatorBadge).visibility = View.GONE
        findViewById<PersonasView>(ViewIds.folioCellJotCreatorPersonas).visibility = View.GONE
      } else {
        // load image and set image pop up
        findViewById<HImageView>(ViewIds.folioCellJotCreatorImage).setImageDrawable(null)
        // Glide runs only while the activity is alive. The image is cleared first so a reused view
        // does not keep the previous creator's picture.
        if (CommonHelpers.isActivityAlive(context)) {
          Glide.with(getContext()).clear(findViewById<HImageView>(ViewIds.folioCellJotCreatorImage))
          GlideImageLoader.forView(findViewById<HImageView>(ViewIds.folioCellJotCreatorImage))
              .loadProfileImage(this.jot!!.creatorProfileImageId)
        }

        // Only identified creators get the long-press zoom and the touch handler that closes it.
        findViewById<HImageView>(ViewIds.folioCellJotCreatorImage)
            .setOnLongClickListener { onCreatorImageLongClick(boundJot) }
        findViewById<HImageView>(ViewIds.folioCellJotCreatorImage).setOnTouchListener { _, event -> onCreatorImageTouch(event) }

        // Set creator name and location
        findViewById<HTextView>(ViewIds.folioCellJotCreatorName)?.text = this.jot!!.creatorFullName
        // A missing city or country becomes the unknown string, and the comma goes in only when
        // both parts are non-empty. City 'Lyon' with country '' gives 'Lyon'; city '' with country
        // 'France' gives 'France'.
        val city = if (this.jot!!.creatorCity != null) this.jot!!.creatorCity else resources.getString(R.string.common_unknown)
        val country = if (this.jot!!.creatorCountry != null) this.jot!!.creatorCountry else resources.getString(R.string.common_unknown)
        var location = city
        if (city.isNotEmpty() && country.isNotEmpty()) {
          location += ", "
        }
        location += country
        findViewById<HTextView>(ViewIds.folioCellJotCreatorLocation)?.text = location

        // Show badge if set
        if (this.jot!!.topBadge == ProfileBadge.UNKNOWN && !isCommunityLeader) {
          // The badge is hidden only when the jot has no top badge and the creator is not a
          // leader. Leadership shows the leader badge in place of any top badge.
          findViewById<HImageView>(ViewIds.folioCellJotCreatorBadge).visibility = View.GONE
        } else {
          findViewById<HImageView>(ViewIds.folioCellJotCreatorBadge).visibility = View.VISIBLE
          if (isCommunityLeader) {
            findViewById<HImageView>(ViewIds.folioCellJotCreatorBadge).setImageResource(ProfileBadge.COMMUNITY_LEADER.iconId)
            ViewClickUtils.setOnClickAction(findViewById<HImageView>(ViewIds.folioCellJotCreatorBadge)) { showBadgeInfo(ProfileBadge.COMMUNITY_LEADER) }
          } else {
            findViewById<HImageView>(ViewIds.folioCellJotCreatorBadge).setImageResource(this.jot!!.topBadge.iconId)
            ViewClickUtils.setOnClickAction(findViewById<HImageView>(ViewIds.folioCellJotCreatorBadge)) { showBadgeInfo(boundJot.topBadge) }
          }

        }
        // Reads the creator row from the local database. If it is missing or needs a sync, a fetch
        // without full data runs, and onCreatorUserLoaded later applies the blocked state and
        // personas. Otherwise both are applied now.
        creator = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, this.jot!!.creatorUserId)
        if (creator == null || creator!!.requiresSync(false)) {
          // Fetch the creator, then bind the personas
          val userInfoRequest = UserInfoTask(this.jot!!.creatorUserId)
          userInfoRequest.setFullData(false).fetch().onSuccess { onCreatorUserLoaded(boundJot) }
        } else {
          // Blocking in either direction gives the same blocked header; personas are still bound
          // after it.
          if (creator!!.isBlockedByMe) {
            setBlockedPoster(creator!!)
          } else if (creator!!.isBlockingMe) {
            setBlockedPoster(creator!!)
          }
          bindPersonasView()
        }
      }

      // Set time
      findViewById<HTextView>(ViewIds.folioCellJotCreatedDate).text = CommonHelpers.formatRelativeTime(this.jot!!.createdDate, true, null, true)

      // The origin row appears only on the FOLIO screen. The identity comparison works because
      // enum constants are singletons.
      if (screenType !== ScreenDestination.FOLIO) {
        findViewById<HImageView>(ViewIds.folioCellJotOriginIcon).visibility = View.GONE
        findViewById<HTextView>(ViewIds.folioCellJotOriginText).visibility = View.GONE
      } else {
        // An origin with empty display text hides the row. Community origins on a non-community
        // jot are shown as NETWORK. The icon is hidden when the origin's icon is the none
        // drawable.
        if (origin != null && origin.displayText.length > 0) {
          // If we were given a COMMUNITY origin for a non-communityJot, then we should just show NETWORK origin
          if ((origin === JotOrigin.COMMUNITY || origin === JotOrigin.COMMUNITY_LEADER) && !isCommunityJot) {
            origin = JotOrigin.NETWORK
          }
          findViewById<HTextView>(ViewIds.folioCellJotOriginText).visibility = View.VISIBLE
          findViewById<HTextView>(ViewIds.folioCellJotOriginText)?.text = origin.displayText
          if (origin.iconResourceId != R.drawable.none) {
            findViewById<HImageView>(ViewIds.folioCellJotOriginIcon).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(ViewIds.folioCellJotOriginIcon)?.setImageResource(origin.iconResourceId)
          } else {
            findViewById<HImageView>(ViewIds.folioCellJotOriginIcon).visibility = View.GONE
          }
        } else {
          findViewById<HTextView>(ViewIds.folioCellJotOriginText).visibility = View.GONE
          findViewById<HImageView>(ViewIds.folioCellJotOriginIcon).visibility = View.GONE
        }
      }

      // Counts above 0 are shown in compact form. A count of 0 hides the number with INVISIBLE,
      // keeping its space.
      if (this.jot!!.numHearts > 0) {
        findViewById<HTextView>(ViewIds.folioCellJotHeartedCount).visibility = View.VISIBLE
        findViewById<HTextView>(ViewIds.folioCellJotHeartedCount).text = CommonHelpers.formatCompactNumber(this.jot!!.numHearts)
      } else {
        findViewById<HTextView>(ViewIds.folioCellJotHeartedCount).visibility = View.INVISIBLE
        findViewById<HTextView>(ViewIds.folioCellJotHeartedCount).text = ""
      }
      setCommentsCount(this.jot!!.numComments)

      // Resets every content part to its empty state, so the type branches below only turn on what
      // their jot needs and nothing from the previous jot shows.
      findViewById<HRoundedFrameLayout>(ViewIds.jotContentImageContainer).visibility = View.VISIBLE
      findViewById<HLoadingIndicator>(ViewIds.jotContentLoadingIndicator).visibility = View.VISIBLE
      findViewById<HTextView>(ViewIds.jotContentText).visibility = View.GONE
      findViewById<HConstraintLayout>(ViewIds.jotContentLinkOverlay).visibility = View.GONE
      findViewById<HConstraintLayout>(ViewIds.jotContentCommunitySummary).visibility = View.GONE
      findViewById<HImageView>(ViewIds.jotContentImage).setImageResource(R.color.transparent)
      findViewById<HImageView>(ViewIds.jotContentLinkImage).setImageResource(R.color.transparent)
      findViewById<HImageView>(ViewIds.jotContentImage).visibility = View.GONE
      findViewById<HImageView>(ViewIds.jotContentLinkImage).visibility = View.GONE
      findViewById<HTextView>(ViewIds.communityIntroLabel).visibility = View.GONE
      findViewById<HImageView>(ViewIds.originalContentBadge).visibility = View.GONE

      // The tagged row and slots 2 to 5 start hidden; bindTaggedFriendViews shows the ones it
      // fills.
      findViewById<HLinearLayout>(ViewIds.folioCellJotTaggedFriends).visibility = View.GONE
      findViewById<HRoundedFrameLayout>(ViewIds.folioCellJotTaggedFriend2Frame).visibility = View.GONE
      findViewById<HRoundedFrameLayout>(ViewIds.folioCellJotTaggedFriend3Frame).visibility = View.GONE
      findViewById<HRoundedFrameLayout>(ViewIds.folioCellJotTaggedFriend4Frame).visibility = View.GONE
      findViewById<HRoundedFrameLayout>(ViewIds.folioCellJotTaggedFriend5Frame).visibility = View.GONE

      // Default text limits and outline, which the text and photo branches override.
      findViewById<HTextView>(ViewIds.jotContentText).maxLines = 12
      findViewById<HTextView>(ViewIds.jotContentText).minLines = 0

      findViewById<HRoundedFrameLayout>(ViewIds.jotContentImageContainer).setOutlineWidth(resources.getDimension(R.dimen.spacing_none).toInt())
      findViewById<HLoadingIndicator>(ViewIds.jotContentLoadingIndicator).setIconColor(resources.getColor(R.color.hMoreBlackWash))
      findViewById<HLoadingIndicator>(ViewIds.jotContentLoadingIndicator).setSpinnerColor(resources.getColor(R.color.hMoreBlackWash))

      // Tagged friends are bound only for a non-empty list, which bindTaggedFriendViews needs
      // because it reads index 0.
      if (!this.jot!!.taggedFriends.isEmpty()) {
        // Set tagged friends
        setupTaggedFriends(this.jot!!.taggedFriends)
      }

      when {
        // Introduction jots show a community summary instead of creator and content. The header
        // items and the image are hidden, and the intro label is shown.
        isIntroductionJot -> {
          // Hide top of jot items
          findViewById<HImageView>(ViewIds.folioCellJotCreatorBadge).visibility = View.GONE
          findViewById<HImageView>(ViewIds.folioCellJotOriginIcon).visibility = View.GONE
          findViewById<HTextView>(ViewIds.folioCellJotOriginText).visibility = View.GONE
          findViewById<HRoundedFrameLayout>(ViewIds.folioCellJotCreatorImageFrame).visibility = View.GONE
          findViewById<HTextView>(ViewIds.folioCellJotCreatorName).visibility = View.GONE
          findViewById<HTextView>(ViewIds.folioCellJotCreatorLocation).visibility = View.GONE
          findViewById<PersonasView>(ViewIds.folioCellJotCreatorPersonas).visibility = View.GONE
          findViewById<HRoundedFrameLayout>(ViewIds.jotContentImageContainer).visibility = View.GONE
          findViewById<HTextView>(ViewIds.communityIntroLabel).visibility = View.VISIBLE
          // INVISIBLE rather than GONE keeps the title's space in the header.
          findViewById<HTextView>(ViewIds.folioCellPersonaTitle).visibility = View.INVISIBLE

          // For community summary content
          findViewById<HConstraintLayout>(ViewIds.jotContentCommunitySummary).visibility = View.VISIBLE
          findViewById<HTextView>(ViewIds.communityName).setText(this.jot!!.communityName)
          findViewById<HTextView>(ViewIds.communityDescription).setText(this.jot!!.communityDescription)
          findViewById<HTextView>(ViewIds.jotContentCreatorName).setText(this.jot!!.creatorFullName)
          // Clear click handlers
          findViewById<HConstraintLayout>(ViewIds.folioCellPersonaHeader).setOnClickListener(null)
          // Header and content taps are cleared. The restore step at the start of bindJot sets
          // them again for the next jot.
          ViewClickUtils.setupDoubleClickListeners(findViewById<HConstraintLayout>(ViewIds.folioCellJotContentContainer), null, null)

        }
        else -> {
          // Text styling goes back to the small, medium defaults on each bind because the text
          // branch enlarges it.
          findViewById<HTextView>(ViewIds.jotContentText).setFontSize(FontSize.SMALL)
          findViewById<HTextView>(ViewIds.jotContentText).setFontType(CircularFont.MEDIUM)
          findViewById<HTextView>(ViewIds.jotContentText).setPadding(0, 0, 0, 0)
          // The jot's text takes priority. Otherwise the caption shows only when there are more
          // than 10 comments: empty text, caption 'Hi' and 11 comments show 'Hi', while with 10
          // comments the text view stays hidden.
          if (this.jot!!.text != null && !this.jot!!.text.isEmpty()) {
            findViewById<HTextView>(ViewIds.jotContentText).visibility = View.VISIBLE
            findViewById<HTextView>(ViewIds.jotContentText).text = CommonHelpers.collapseBlankLines(this.jot!!.text, false)
          } else if (this.jot!!.caption != null && !this.jot!!.caption.isEmpty() && this.jot!!.numComments > 10) {
            // Show the caption for jots with many comments
            findViewById<HTextView>(ViewIds.jotContentText).visibility = View.VISIBLE
            findViewById<HTextView>(ViewIds.jotContentText).text = CommonHelpers.collapseBlankLines(this.jot!!.caption, false)
          }

          when (this.jot!!.jotType) {
            ActivityItemType.USER_TEXT -> {
              // Text jots hide the image and show at least 1 and up to 12 lines in large bold,
              // with vertical padding.
              findViewById<HRoundedFrameLayout>(ViewIds.jotContentImageContainer).visibility = View.GONE
              // Make text field larger
              findViewById<HTextView>(ViewIds.jotContentText)?.maxLines = 12
              findViewById<HTextView>(ViewIds.jotContentText)?.minLines = 1
              findViewById<HTextView>(ViewIds.jotContentText)?.setFontSize(FontSize.LARGE)
              findViewById<HTextView>(ViewIds.jotContentText)?.setFontType(CircularFont.BOLD)
              findViewById<HTextView>(ViewIds.jotContentText)?.setPadding(0,
                  resources.getDimensionPixelOffset(R.dimen.spacing_large), 0,
                  resources.getDimensionPixelOffset(R.dimen.spacing_medium)
              )
            }
            // Link jots show the overlay with the title, description and normalized url, and load
            // the preview through setLinkPhoto.
            ActivityItemType.USER_LINK -> {
              findViewById<HConstraintLayout>(ViewIds.jotContentLinkOverlay).visibility = View.VISIBLE
              findViewById<HImageView>(ViewIds.jotContentLinkImage).visibility = View.VISIBLE
              findViewById<HTextView>(ViewIds.jotContentLinkTitle).text = this.jot!!.linkTitle
              findViewById<HTextView>(ViewIds.jotContentLinkDescription).text = this.jot!!.description
              findViewById<HTextView>(ViewIds.jotContentLinkUrl).text = CommonHelpers.normalizeUrl(this.jot!!.url)
              setLinkPhoto(this.jot!!)
            }
            ActivityItemType.USER_PHOTO -> {
              // Photos get a thin outline, the original badge when flagged, and the
              // aspect-adjusting image load.
              findViewById<HRoundedFrameLayout>(ViewIds.jotContentImageContainer).setOutlineWidth(resources.getDimension(R.dimen.line_thin).toInt())
              findViewById<HImageView>(ViewIds.jotContentImage).visibility = View.VISIBLE
              if (this.jot!!.isOriginal) {
                findViewById<HImageView>(ViewIds.originalContentBadge).visibility = View.VISIBLE
              }
              this.setPhoto(this.jot!!)
            }
            else -> Log.e(TAG, "UNEXPECTED JOT TYPE IN NEW_FOLIO_CELL was: (" + this.jot!!.jotType + ")")
          }
        }
      }

      // For introduction jots without a description, show a recent comment instead
      if (isIntroductionJot) {
        var firstMemberJot: RJotComment? = null
        // A comment replaces the empty community description only when there are exactly one or
        // two comments. With 2 comments and two recent comments, the second comment's text is
        // shown; with 1, the first; with 3 or more, the description stays empty.
        if (this.jot!!.numComments > 0 && !this.jot!!.recentJotCommentList.isEmpty()) {
          firstMemberJot = this.jot!!.recentJotCommentList[0] as RJotComment
        }
        var secondMemberJot: RJotComment? = null
        if (this.jot!!.numComments > 1 && this.jot!!.recentJotCommentList.size > 1) {
          firstMemberJot = this.jot!!.recentJotCommentList[0]
          secondMemberJot = this.jot!!.recentJotCommentList[1] as RJotComment
        }
        if (firstMemberJot != null && this.jot!!.communityDescription.isEmpty() && this.jot!!.numComments == 1) {
          findViewById<HTextView>(ViewIds.communityDescription).setText(firstMemberJot.commentText)
        }
        if (secondMemberJot != null && this.jot!!.communityDescription.isEmpty() && this.jot!!.numComments == 2) {
          findViewById<HTextView>(ViewIds.communityDescription).setText(secondMemberJot.commentText)
        }
      }
    }
  }

  /**
   * Runs when the community sync started in bindJot succeeds. A sync that finishes after the view
   * was bound to another jot is dropped. The jot is rebound once, and only if the community row now
   * exists locally. awaitingCommunitySync is only ever set to false, so the
   * rebind happens at most once per view instance. That stops the rebind's own sync from
   * triggering another rebind. If the community is still missing, the flag stays true and a later
   * sync may rebind.
   */
  private fun onCommunitySynced(jot: RJot, jotDetailView: JotDetailView, originalJot: RJot?, isCommunityLeader: Boolean, screenType: ScreenDestination?, callbackToken: Promise.PromiseScope, primaryColor: Int, backgroundColor: Int) {
    if (jot.jotId != jotId) return
    val localCommunity = RealmQueries.createForCurrentRealm().findObjectByKey(RCommunity::class.java, jot.communityId)
    if (localCommunity == null) {
      if (DebugFlags.isDebugBuild() || DebugFlags.isBetaBuild()) {
        // A missing community only surfaces as a toast in debug and beta builds; other builds do
        // nothing.
        CommonHelpers.showDebugToast(jotDetailView.context, "DEBUG: Community (id:" + jot.communityId + ") missing after data sync.", Toast.LENGTH_LONG)
      }
    } else {
      if (awaitingCommunitySync) {
        awaitingCommunitySync = false
        // Posting to the main looper runs the rebind on the main thread as a separate message.
        Handler(Looper.getMainLooper())
            .post { this@JotDetailView.bindJot(originalJot, isCommunityLeader, screenType, callbackToken, primaryColor, backgroundColor) }
      }
    }
  }

  /**
   * Copies the creator image's current drawable into the popup image, then starts the zoom for the
   * creator's profile image id. The zoom's result becomes the long-click result.
   */
  private fun onCreatorImageLongClick(jot: RJot): Boolean {
    if (popupImage != null) {
      popupImage!!.setImageDrawable(findViewById<HImageView>(ViewIds.folioCellJotCreatorImage).drawable)
    }
    return showProfileImagePopup(
      jot.creatorProfileImageId,
      findViewById<HImageView>(ViewIds.folioCellJotCreatorImage)
    )
  }

  private fun onCreatorImageTouch(event: MotionEvent): Boolean {
    return handlePopupTouch(event)
  }

  /**
   * Opens the full-screen zoom for jots with an image id, telling the listener first. Returns
   * false and does nothing when no jot is bound or the image id is empty.
   */
  private fun openImageZoom(): Boolean {
    if (jot != null && jot!!.imageId.isNotEmpty()) {
      imageZoomOpened = true
      jotDetailViewListener?.onImageZoomRequested()
      getContext().startActivity(ImageZoomActivity.createJotIntent(getContext(), jotId))
      return true
    }
    return false
  }

  /**
   * Applies the blocked state and personas once the creator fetch started in bindJot has finished,
   * unless the view was bound to another jot meanwhile.
   */
  private fun onCreatorUserLoaded(jot: RJot) {
    if (jot.jotId != jotId) return
    // Re-read after the fetch so the field holds the updated row.
    creator = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, jot.creatorUserId)
    // && binds tighter than ||, so this reads as: the creator exists and is blocked in either
    // direction.
    if (creator != null && creator!!.isBlockedByMe || creator != null && creator!!.isBlockingMe) {
      setBlockedPoster(creator!!)
    }
    bindPersonasView()
  }

  /**
   * Shows the comment count in compact form. A count of 0 or less hides it with INVISIBLE, keeping
   * the layout. bindJot calls it, and other callers can use it when they learn a new count.
   */
  fun setCommentsCount(numComments: Int) {
    if (numComments > 0) {
      findViewById<HTextView>(ViewIds.folioCellJotCommentedCount).visibility = View.VISIBLE
      findViewById<HTextView>(ViewIds.folioCellJotCommentedCount).text = CommonHelpers.formatCompactNumber(numComments)
    } else {
      findViewById<HTextView>(ViewIds.folioCellJotCommentedCount).visibility = View.INVISIBLE
      findViewById<HTextView>(ViewIds.folioCellJotCommentedCount).text = ""
    }
  }

  /**
   * Loads the photo into the content image, handing the loading indicator to the loader and using
   * adjustPhotoAspect as the drawable interceptor. Any earlier request on the view is cleared
   * first. When the activity is not alive, nothing loads and the indicator is hidden; debug and
   * beta builds also show a toast.
   */
  fun setPhoto(jot: RJot) {
    if (CommonHelpers.isActivityAlive(getContext())) {
      Glide.with(getContext()).clear(findViewById<HImageView>(ViewIds.jotContentImage));
      GlideImageLoader.forView(findViewById<HImageView>(ViewIds.jotContentImage))
          .setDrawableInterceptor { drawable -> adjustPhotoAspect(jot, drawable) }
          .setJotFolioImageInto(jot, findViewById<HLoadingIndicator>(ViewIds.jotContentLoadingIndicator), false)
    } else {
      if (DebugFlags.isDebugBuild() || DebugFlags.isBetaBuild()) {
        CommonHelpers.showDebugToast(getContext(), "DEBUG: setJotPhoto had context not valid for glide", Toast.LENGTH_SHORT)
      }
      findViewById<HLoadingIndicator>(ViewIds.jotContentLoadingIndicator).visibility = View.GONE
    }
  }

  /**
   * Follows the same pattern for the link preview image, without an aspect interceptor. The
   * drawable is cleared first so the previous preview does not linger.
   */
  private fun setLinkPhoto(jot: RJot) {
    findViewById<HImageView>(ViewIds.jotContentLinkImage).setImageDrawable(null)
    if (CommonHelpers.isActivityAlive(getContext())) {
      Glide.with(getContext()).clear(findViewById<HImageView>(ViewIds.jotContentLinkImage))
      GlideImageLoader.forView(findViewById<HImageView>(ViewIds.jotContentLinkImage))
          .setJotFolioImage(jot, findViewById<HLoadingIndicator>(ViewIds.jotContentLoadingIndicator))
    } else {
      if (DebugFlags.isDebugBuild() || DebugFlags.isBetaBuild()) {
        CommonHelpers.showDebugToast(getContext(), "DEBUG: setLinkPhoto had context not valid for glide " + jot.hashCode(), Toast.LENGTH_SHORT)
      }
      findViewById<HLoadingIndicator>(ViewIds.jotContentLoadingIndicator).visibility = View.GONE
    }
  }

  /**
   * In uncropped mode, checks the loaded photo against jot.imageAspect. When they differ by more
   * than 0.01, it resizes to the real ratio using bindJot's side-margin rule. Example: imageAspect
   * 1.0 and a 600 by 900 drawable give actual aspect 0.667 and a difference of 0.333, which leads
   * to aspect ratio 1.5, extra space 0.083 and dimensionRatio 'H,0.6666667:1'. The drawable must
   * be non-null. Always returns true.
   */
  private fun adjustPhotoAspect(jot: RJot, drawable: Drawable?): Boolean {
    if (!UserPreferences.getInstance().getCroppedFolioImages() && jot.jotType == ActivityItemType.USER_PHOTO) {
      val wid = drawable!!.intrinsicWidth.toFloat()
      val hi = drawable.intrinsicHeight.toFloat()
      val actualAspect = wid / hi

      val aspectDiff = abs(jot.imageAspect.toFloat() - actualAspect)

      if (aspectDiff > 0.01) {
        Log.e(TAG, "Image aspect ratio for imageId=" + jot.imageId + " was wrong imageAspect of " + jot.imageAspect + " -- actual is " + actualAspect)
        findViewById<HImageView>(ViewIds.jotContentImage).setAspectRatio(1 / actualAspect)
        val extraSpace = if (actualAspect >= 0.75f) 0f else 0.75f - actualAspect
        val margin = (extraSpace * resources.getDimension(R.dimen._160sdp)).toInt()
        val params = findViewById<HRoundedFrameLayout>(ViewIds.jotContentImageContainer).layoutParams as ConstraintLayout.LayoutParams
        params.marginEnd = margin
        params.marginStart = margin
        params.dimensionRatio = "H," + actualAspect + ":1"
        findViewById<HRoundedFrameLayout>(ViewIds.jotContentImageContainer).layoutParams = params
      }
    }
    return true
  }

  /**
   * Binds the tagged friends once none of their local rows needs a sync. Each stale row starts a
   * fetch without full data, and that fetch's success re-runs the whole pass; any row still stale
   * then starts another fetch. Ids with no local row are not fetched and do not hold up binding.
   */
  private fun setupTaggedFriends(taggedFriendIds: ArrayList<String>) {
    // Get user list for friends
    var allUsersSynced = true
    for (taggedFriendId in taggedFriendIds) {
      // Get user object
      val realmUser = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, taggedFriendId)
      if (realmUser != null && realmUser.requiresSync(false)) {
        // Sync the user and set up the tagged friends again
        val userInfo = UserInfoTask(taggedFriendId)
        userInfo.setFullData(false)
            .fetch()
            .onSuccess { setupTaggedFriends(taggedFriendIds) }
        allUsersSynced = false
      }
    }
    if (allUsersSynced) {
      bindTaggedFriendViews(taggedFriendIds)
    }
  }

  /**
   * Heart tap: updates the count, color and toggle at once, shows any milestone toast, then sends
   * after 500 ms. For example, an unhearted jot with 4 hearts shows 5 in the alert color, and a
   * hearted jot with 1 heart shows 0 and hides the count. The jot is not changed here, so taps
   * within the window all start from the same stored state and only the last posted runnable
   * sends.
   */
  private fun toggleHeart() {
    // Without a bound jot, the tap only shows an unavailable toast.
    if (jot == null) {
      CommonHelpers.showToastRes(context, R.string.toast_jot_is_unavailable, Toast.LENGTH_SHORT)
      return
    }

    if (!jot!!.isHeartedByMe) {
      // Toggle jot to alert color and update heart number
      findViewById<HTextView>(ViewIds.folioCellJotHeartedCount).text = CommonHelpers.formatCompactNumber(jot!!.numHearts + 1)
      findViewById<HeartToggleView>(ViewIds.folioCellJotHeartedIcon).setColor(ThemeColor.ALERT.getColor(getContext()))
      findViewById<HTextView>(ViewIds.folioCellJotHeartedCount).visibility = View.VISIBLE
    } else {
      // Change heart number
      findViewById<HTextView>(ViewIds.folioCellJotHeartedCount).text = CommonHelpers.formatCompactNumber(Math.max(0, jot!!.numHearts - 1))
      if (jot!!.numHearts == 1)
        findViewById<HTextView>(ViewIds.folioCellJotHeartedCount).visibility = View.INVISIBLE
      findViewById<HeartToggleView>(ViewIds.folioCellJotHeartedIcon).setColor(primaryColor)
    }

    // Check for milestones!
    val userDataManager = UserDataManager.getInstance()
    // The milestone info is passed to the host activity, which must be a BaseActivity.
    val milestoneInfo = userDataManager.jotHeartMilestone
    (context as BaseActivity).showMilestoneToast(milestoneInfo)

    // 500ms before updating to server
    val heartedJot = jot!!
    // Cancels any send still pending from an earlier tap.
    removeCallbacks(heartRunnable)
    heartRunnable = Runnable { sendHeartUpdate(heartedJot) }
    // Set heart toggle, then wait 500ms before sending heart to server for registration
    findViewById<HeartToggleView>(ViewIds.folioCellJotHeartedIcon).setToggled(!jot!!.isHeartedByMe, true)

    postDelayed(heartRunnable, 500)
  }


  /**
   * Chooses the call from the jot's state at send time. Hearted means remove; otherwise add, with
   * the jot's incognito flag and persona ids.
   */
  private fun sendHeartUpdate(jot: RJot) {
    if (jot.isHeartedByMe) {
      UserSync.removeHeart(jot.jotId)
    } else {
      UserSync.addHeart(jot.jotId, jot.isIncognito, jot.personaIdsCSV)
    }
  }

  /**
   * Only stored here; it takes effect the next time the options menu opens.
   */
  fun setRemoveJotImmediateCallback(onRemoveClickCallback: View.OnClickListener) {
    this.removeClickListener = onRemoveClickCallback
  }

  /**
   * Stored for the options menu and used from its next open.
   */
  fun setDeleteCallbacks(deleteSuccessCallback: Promise.SuccessListener<Void>, deleteFailureCallback: Promise.ErrorListener) {
    this.deleteSuccessCallback = deleteSuccessCallback
    this.deleteFailureCallback = deleteFailureCallback
  }

  /**
   * Callbacks to the host. requestComments comes from the comments icon with both flags true, and
   * onImageZoomRequested fires just before the zoom activity starts.
   */
  interface JotDetailViewListener {
    fun requestComments(showKeyboard: Boolean, animated: Boolean)
    fun onImageZoomRequested()
  }
}
