/*
 * Renders one comment on a jot as a custom RelativeLayout: a poster header, a text, image or
 * expression body, a heart control and a long-press zoom preview. bindComment is the entry point.
 * It resets the body views, then either shows a reported placeholder or resolves the poster
 * through Realm, fetching them when missing or stale. It then branches into a blocked or unblocked
 * binding, and both finish in bindCommentBody, which reads the posterBlocked and posterBlocksMe
 * flags those bindings set first. The zoom preview is shared state: a full-screen PopupWindow
 * built once in init, opened by long presses and closed by handleZoomTouch on release, with
 * zoomShowing and pendingImageLoad coordinating the two paths. Hearts change on screen at once and
 * reach the server after a short delay.
 */
package com.hello.hello.folio.jot_detail

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ViewIds
import app.builders.OptionsDialogBuilder
import com.hello.application.R
import com.hello.hello.enums.EntityType
import com.hello.hello.enums.ImageDensity
import com.hello.hello.enums.JotContentType
import com.hello.hello.enums.CircularFont
import com.hello.hello.enums.FontSize
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.ReceptionCardView
import com.hello.hello.helpers.MentionFormatter
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.activities.ImageZoomActivity
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.dialogs.OptionsMenuDialog
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.themed.HWrapTextView
import com.hello.hello.helpers.themed.HZoomableExpressionView
import com.hello.hello.helpers.ui.DelayedClickMovementMethod
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.ui.setOnThrottledClickListener
import com.hello.hello.helpers.ui.setVisibleAnimated
import com.hello.hello.helpers.ui.setupDoubleClickListeners
import com.hello.hello.helpers.views.HeartToggleView
import com.hello.hello.models.realm.RExpression
import com.hello.hello.models.realm.RJot
import com.hello.hello.models.realm.RJotComment
import com.hello.hello.models.realm.RUser
import com.hello.hello.profile.NewProfileActivity
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.userinfo.UserInfoTask
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.realm.RealmTransactor
import com.hello.hello.service.sync.UserSync
import com.hello.hello.settings.SettingsActivity
import com.hello.hello.settings.SettingsPage
import kotlin.math.abs

/**
 * Expects its Context to be a BaseActivity, because the options menu and the heart milestone toast
 * both cast the context to one.
 */
class JotCommentCell(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Set when a long press starts loading the zoom image and cleared on finger release or cancel.
     * The image-load interceptor in setImage opens the popup only while it is still true, so a
     * press released before the image arrives never shows the preview.
     */
    private  var pendingImageLoad = false

    /**
     * True while the current poster is blocked in either direction. bindCommentBody reads it to
     * replace the body with a notice and hide the heart control.
     */
    private  var posterBlocked = false

    /**
     * Overlay inflated from the adult-content ViewStub on first use and kept for later bindings,
     * since the stub can be inflated only once.
     */
    private  var blockedOverlay: HConstraintLayout? = null

    /**
     * Chooses which blocked notice bindCommentBody shows: the unavailable message when the poster
     * blocks the current user, otherwise the poster-blocked message.
     */
    private  var posterBlocksMe = false

    /**
     * Last comment passed to bindComment; a null argument leaves the previous value in place.
     * Click handlers, heart toggling, zoom and the options menu all read this field rather than a
     * parameter.
     */
    private  var comment: RJotComment? = null

    /**
     * Jot that owns the comment, set only when it is found in the local Realm during unblocked
     * binding. Its persona ids are sent along when a heart is added.
     */
    private  var jot: RJot? = null

    /**
     * Poster as last read from Realm by bindCommenter or its fetch callback.
     */
    private  var posterUser: RUser? = null

    /**
     * Pending server update for the last heart toggle, kept so the next toggle can remove it
     * before posting a new one.
     */
    private  var heartUpdateTask: Runnable? = null

    /**
     * Full-screen, non-touchable popup that shows the zoomed image; built once in init and reused
     * for the avatar and the comment image.
     */
    private  var zoomPopup: PopupWindow? = null

    /**
     * Image view inside the popup that receives the zoomed drawable and the scale animation.
     */
    private  var zoomImage: HImageView? = null

    /**
     * Dimmed backdrop that holds zoomImage; its alpha is faded in when a zoom opens and out when
     * it closes.
     */
    private  var zoomFrame: HFrameLayout? = null

    /**
     * Set as soon as a zoom is requested and cleared only at the end of the fade-out. It covers
     * the time before the popup reports isShowing, and it blocks a second zoom during the fade.
     */
    private  var zoomShowing = false

    /**
     * Dialog opened by showZoomDialog for expression comments, kept so the card's close button can
     * dismiss it.
     */
    private var zoomDialog: AlertDialog? = null

    /**
     * Inflates the cell layout into this view, then builds the zoom popup once. The -1 sizes are
     * MATCH_PARENT, so the frame and image fill the popup and the popup fills the window.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.new_jot_comment_cell, this)
        zoomImage = HImageView(context)
        zoomImage?.setLayoutParams(FrameLayout.LayoutParams(-1, -1))
        zoomFrame = HFrameLayout(context)
        zoomFrame?.setLayoutParams(FrameLayout.LayoutParams(-1, -1))
        zoomFrame?.setBackgroundColor(resources.getColor(R.color.hLessBlackWash))
        zoomFrame?.addView(zoomImage)
        zoomPopup = PopupWindow(zoomFrame, -1, -1)
        // The popup neither takes focus nor receives touches, so the ongoing gesture keeps going
        // to the long-pressed view. That view's touch listener can then close the popup on
        // release.
        zoomPopup?.setFocusable(false)
        zoomPopup?.setOutsideTouchable(false)
        zoomPopup?.setTouchable(false)
    }

    /**
     * Binds a poster who is blocked in either direction. The date is hidden, the name and avatar
     * are greyed, and empty actions replace every click, double-click and long-click handler, so
     * the cell keeps no actions from an earlier binding.
     */
    private fun bindBlockedUser(comment: RJotComment, themeColor: Int, user: RUser) {
        // Both flags must be set before bindCommentBody at the end, which reads them to choose the
        // blocked notice.
        this.posterBlocked = true
        this.posterBlocksMe = user.isBlockingMe
        val timeText = this.findViewById<HTextView>(ViewIds.dateText)
        timeText.setVisibleAnimated(false)
        // Only a poster the current user blocked gets the blocked label and icon. A poster who
        // blocks the current user is shown with an empty name.
        if (user.isBlockedByMe) {
            this.findViewById<HWrapTextView>(ViewIds.commentPosterName)
                .setText(this.resources.getText(R.string.common_commenter_blocked))
            this.findViewById<HImageView>(ViewIds.commentPosterImage)
                .setImageResource(R.drawable.vector_blocked_profile)
        } else {
            this.findViewById<HWrapTextView>(ViewIds.commentPosterName).setText("")
        }
        this.findViewById<HWrapTextView>(ViewIds.commentPosterName).setOnClickListener({  })
        this.findViewById<HWrapTextView>(ViewIds.commentPosterName)
            .setTextColor(ThemeColor.DISABLED.getColor(this.getContext()))
        this.findViewById<HImageView>(ViewIds.commentPosterImage).setTintColor(ThemeColor.DISABLED.getColor(this.getContext()))
        this.findViewById<HImageView>(ViewIds.commentPosterImage).setOnClickListener({  })
        this.findViewById<ConstraintLayout>(ViewIds.wholeCommentCell).setupDoubleClickListeners({  }, {  })
        this.findViewById<ConstraintLayout>(ViewIds.wholeCommentCell).setOnLongClickListener(null)
        this.findViewById<HRoundedFrameLayout>(ViewIds.wholeCommentContainer).setupDoubleClickListeners({  }, {  })
        this.findViewById<HRoundedFrameLayout>(ViewIds.wholeCommentContainer).setOnLongClickListener(null)
        this.findViewById<HRoundedFrameLayout>(ViewIds.wholeCommentContainer)
            .setBackgroundColor(this.resources.getColor(R.color.hReadGray))
        this.findViewById<HImageView>(ViewIds.commentCellImageView).setupDoubleClickListeners({  }, {  })
        this.findViewById<HImageView>(ViewIds.commentCellImageView).setOnLongClickListener(null)
        this.findViewById<HTextView>(ViewIds.commentText).setupDoubleClickListeners({  }, {  })
        this.findViewById<HTextView>(ViewIds.commentText).setOnLongClickListener(null)
        this.bindCommentBody(comment, themeColor)
    }

    /**
     * Resolves the poster from the current Realm and picks blocked or unblocked binding. A user
     * who is present but needs sync is refetched exactly like a missing one.
     */
    private fun bindCommenter(comment: RJotComment, themeColor: Int) {
        this.posterUser =
            RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, comment.posterUserId)
        if (this.posterUser != null && !this.posterUser!!.requiresSync(false)) {
            if (this.posterUser!!.isBlockedByMe || this.posterUser!!.isBlockingMe) {
                this.bindBlockedUser(comment, themeColor, this.posterUser!!)
            } else {
                this.bindUnblockedUser(comment, themeColor)
            }
        } else {
            // The poster is unknown or stale locally, so fetch them first
            UserInfoTask(comment.posterUserId).setFullData(false).fetch()
                .onSuccess({
                    // Re-reads the user after the fetch. If they are still not in Realm, nothing
                    // is bound and the cell keeps what bindComment reset.
                    val user = RealmQueries.createForCurrentRealm()
                        .findObjectByKey(RUser::class.java, comment.posterUserId)
                    if (user != null) {
                        this.posterUser = user
                        if (!this.posterUser!!.isBlockedByMe && !this.posterUser!!.isBlockingMe) {
                            this.bindUnblockedUser(comment, themeColor)
                        } else {
                            this.bindBlockedUser(comment, themeColor, this.posterUser!!)
                        }
                    }
                })
        }
    }

    /**
     * Binds a visible poster: relative date, name (with a creator label when the poster made the
     * jot), avatar with profile navigation and zoom, and the gesture handlers that open the image,
     * heart the comment or show the options menu.
     */
    private fun bindUnblockedUser(comment: RJotComment, themeColor: Int) {
        this.posterBlocked = false
        val timeText = this.findViewById<HTextView>(ViewIds.dateText)
        timeText.setVisibleAnimated(true)
        this.findViewById<HTextView>(ViewIds.dateText)
            .setText(CommonHelpers.formatRelativeTime(comment.createdDate))
        // bindComment only calls this chain for comments the current user has not flagged, so the
        // handlers are normally installed. A flagged comment gets none.
        if (this.comment == null || !this.comment!!.isFlaggedByMe) {
            val roundedFrameLayout = this.findViewById<HRoundedFrameLayout>(ViewIds.commentHeartContainer)
            roundedFrameLayout?.let {
                it.setOnClickAction {
                    toggleHeart(themeColor)
                }
            }
            // Single tap opens the image zoom and double tap toggles the heart. The same pair goes
            // on the cell, its container, the image and the zoom overlay view, while the text view
            // gets an empty single-tap action.
            this.findViewById<ConstraintLayout>(ViewIds.wholeCommentCell).setupDoubleClickListeners(
                { openImageZoom() },
                { toggleHeart(themeColor) }
            )
            this.findViewById<ConstraintLayout>(ViewIds.wholeCommentCell).setOnLongClickListener {
                this.showOptionsMenu()
                true
            }
            this.findViewById<HRoundedFrameLayout>(ViewIds.wholeCommentContainer).setupDoubleClickListeners(
                { openImageZoom() },
                { toggleHeart(themeColor) },
                600,
                2000,
                false
            )
            this.findViewById<HRoundedFrameLayout>(ViewIds.wholeCommentContainer).setOnLongClickListener {
                this.showOptionsMenu()
                true
            }
            this.findViewById<HTextView>(ViewIds.commentText).setupDoubleClickListeners(
                {},
                { toggleHeart(themeColor) },
                600,
                2000,
                false
            )
            this.findViewById<HTextView>(ViewIds.commentText).setOnLongClickListener {
                this.showOptionsMenu()
                true
            }
            this.findViewById<HImageView>(ViewIds.commentCellImageView).setupDoubleClickListeners(
                { openImageZoom() },
                { toggleHeart(themeColor) },
                600,
                2000,
                false
            )
            this.findViewById<HImageView>(ViewIds.commentCellImageView).setOnLongClickListener {
                this.showOptionsMenu()
                true
            }
            this.findViewById<HImageView>(ViewIds.zoomImageView).setupDoubleClickListeners(
                { openImageZoom() },
                { toggleHeart(themeColor) },
                600,
                2000,
                false
            )
        }
        this.findViewById<HWrapTextView>(ViewIds.commentPosterName).setTextColor(themeColor)
        // The poster name is set only when the jot is in the local Realm; otherwise the name view
        // keeps its previous text.
        val jot = RealmQueries.createForCurrentRealm().findObjectByKey(RJot::class.java, comment.jotId)
        if (jot != null) {
            this.jot = jot
            // When the commenter also created the jot, the label depends on gender: the male
            // string for MALE and the female string for every other value. Middle ellipsizing
            // keeps both the start of the name and the end of the label visible.
            if (comment.posterUserId == jot.creatorUserId) {
                val user = RealmQueries.createForCurrentRealm()
                    .findObjectByKey(RUser::class.java, comment.posterUserId)
                if (user != null) {
                    val fullName =
                        if (comment.isIncognito) this.resources.getString(R.string.common_incognito_name) else comment.posterFullName
                    val creatorLabel =
                        if (user.gender == Gender.MALE) this.resources.getString(R.string.common_creator_parens) else this.resources.getString(
                            R.string.common_creator_parens_female
                        )
                    this.findViewById<HWrapTextView>(ViewIds.commentPosterName).setText(this.buildCreatorName(fullName, creatorLabel))
                    this.findViewById<HWrapTextView>(ViewIds.commentPosterName).setEllipsize(TextUtils.TruncateAt.MIDDLE)
                }
            } else {
                this.findViewById<HWrapTextView>(ViewIds.commentPosterName).setText(
                    if (comment.isIncognito) this.resources.getString(R.string.common_incognito_name) else comment.posterFullName
                )
            }
        }

        // Incognito commenters get the incognito icon on a coloured background and no profile
        // navigation. The touch and long-click listeners return false, so nothing is consumed.
        if (comment.isIncognito) {
            ContentImageLoader.forView(this.findViewById<HImageView>(ViewIds.commentPosterImage))
                .setScaleType(ImageDensity._1X)
                .loadBackgroundColor(comment.incognitoIcon, comment.incognitoColor.toInt())
            this.findViewById<HImageView>(ViewIds.commentPosterImage).setOnTouchListener { _, _ -> false }
            this.findViewById<HImageView>(ViewIds.commentPosterImage).setOnLongClickListener({ false })
        } else {
            this.findViewById<HImageView>(ViewIds.commentPosterImage).setOnThrottledClickListener(
                { this.openPosterProfile() },
                600,
                2000,
                false
            )
            this.findViewById<HWrapTextView>(ViewIds.commentPosterName).setOnClickAction { this.openPosterProfile() }
            // Loads the profile image embedded in the comment first. When that finishes,
            // loadPosterImage reloads the avatar using the profile image id stored on the user
            // record.
            GlideImageLoader.forView(this.findViewById<HImageView>(ViewIds.commentPosterImage))
                .setFinishCallback {
                    this.loadPosterImage(
                        this.findViewById<HImageView>(ViewIds.commentPosterImage),
                        comment.posterUserId
                    )
                }
                .loadProfileImage(comment.posterProfileImageId)
            // The touch listener returns false until a zoom popup is up, so ordinary taps and the
            // long press below still reach their listeners.
            this.findViewById<HImageView>(ViewIds.commentPosterImage)
                .setOnTouchListener { _, event -> this.handleZoomTouch(event) }
            // A long press copies the avatar's current drawable into the popup and opens it from
            // the avatar. The listener returns showZoomPopup's result, which is false when a zoom
            // is already up.
            this.findViewById<HImageView>(ViewIds.commentPosterImage).setOnLongClickListener {
                this.zoomImage?.setImageDrawable(this.findViewById<HImageView>(ViewIds.commentPosterImage).drawable)
                this.showZoomPopup(
                    it
                )
            }
        }

        // Comments by the current user get a thin outline in the disabled colour. Others get a
        // transparent outline of width 0, which also clears an outline set by an earlier binding.
        if (UserDataManager.getInstance().isCurrentUserId(comment.posterUserId)) {
            this.findViewById<HRoundedFrameLayout>(ViewIds.wholeCommentContainer)
                .setOutlineColor(ThemeColor.DISABLED.getColor(this.getContext()))
            this.findViewById<HRoundedFrameLayout>(ViewIds.wholeCommentContainer)
                .setOutlineWidth(this.resources.getDimensionPixelSize(R.dimen.line_thin))
        } else {
            this.findViewById<HRoundedFrameLayout>(ViewIds.wholeCommentContainer)
                .setOutlineColor(this.resources.getColor(R.color.transparent))
            this.findViewById<HRoundedFrameLayout>(ViewIds.wholeCommentContainer).setOutlineWidth(0)
        }

        this.bindCommentBody(comment, themeColor)
    }

    /**
     * Joins name and label with a space and styles only the label part with tiny size and the
     * disabled colour. For fullName "Ann" and a 9-character label, the text has length 13 and the
     * spans cover 4 to 13. A result that is blank after trimming is returned without spans;
     * otherwise trim drops outer spaces, such as the leading one when fullName is empty.
     */
    private fun buildCreatorName(fullName: String, creatorLabel: String): CharSequence {
        val display = "$fullName $creatorLabel"
        val spannable = SpannableStringBuilder(display)
        if (spannable.trim().isEmpty()) return spannable.trim()
        val start = fullName.length + 1
        val end = spannable.length
        spannable.setSpan(AbsoluteSizeSpan(FontSize.TINY.getDimension(this.context).toInt()), start, end, 33)
        spannable.setSpan(ForegroundColorSpan(ThemeColor.DISABLED.getColor(this.context)), start, end, 33)
        spannable.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), start, end, 33)
        return spannable.trim()
    }

    /**
     * Compares the comment's stored width/height aspect with the loaded drawable's intrinsic one.
     * When they differ by more than 0.01, it logs the mismatch and resizes the views to the real
     * shape. Example: a 1200x800 drawable gives 1.5; with a stored 1.0 the difference is 0.5, so
     * the image ratio becomes 1/1.5 ≈ 0.667 and the frame's dimension ratio becomes "H,1.5:1".
     */
    private fun checkImageAspect(drawable: Drawable, comment: RJotComment) {
        val actualAspect = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
        if (abs(comment.imageAspect.toFloat() - actualAspect) > 0.01) {
            Log.e(
                TAG,
                "Image aspect ratio for comment=${comment.commentId} (imageId=${comment.imageId}) was wrong " +
                        "imageAspect of ${comment.imageAspect} -- actual is $actualAspect"
            )
            // setImage sized the view from the stored aspect before the load, so this replaces
            // that size with the measured one.
            this.findViewById<HImageView>(ViewIds.commentCellImageView).setAspectRatio(1.0f / actualAspect)
            val imageWrapper = this.findViewById<HRoundedFrameLayout>(ViewIds.commentCellImageFrame)
            val lp = imageWrapper.layoutParams as ConstraintLayout.LayoutParams
            lp.dimensionRatio = "H,$actualAspect:1"
            imageWrapper.setLayoutParams(lp)
        }
    }

    // Keeps the zoom popup in control of the gesture and fades it out on release
    private fun handleZoomTouch(event: MotionEvent): Boolean {
        val popup = zoomPopup ?: return false
        // When no zoom is in progress, a release or cancel abandons a long press still waiting for
        // its zoom image by clearing pendingImageLoad and hiding the spinner. Returning false lets
        // the view handle the event normally.
        if (!popup.isShowing && !this.zoomShowing) {
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                this.pendingImageLoad = false
                this.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).visibility = View.GONE
            }
            return false
        }
        // While the popup is up, the parents of these views are asked not to intercept touches, so
        // the move and release events keep arriving here.
        this.findViewById<HRoundedFrameLayout>(ViewIds.wholeCommentContainer).parent.requestDisallowInterceptTouchEvent(true)
        this.findViewById<HRoundedFrameLayout>(ViewIds.commentCellImageFrame).parent.requestDisallowInterceptTouchEvent(true)
        this.findViewById<HRoundedFrameLayout>(ViewIds.commentHeartContainer).parent.requestDisallowInterceptTouchEvent(true)
        // On release, running animations are stopped and the backdrop fades over 400 ms. Only at
        // the end of the fade is zoomShowing cleared and the popup dismissed, so a new zoom cannot
        // start mid-fade.
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            this.zoomImage?.clearAnimation()
            this.zoomFrame?.clearAnimation()
            this.pendingImageLoad = false
            this.zoomFrame?.animate()?.alpha(0.0f)?.setDuration(400L)?.withEndAction {
                zoomShowing = false
                zoomFrame?.visibility = View.INVISIBLE
                popup.dismiss()
                this.findViewById<ConstraintLayout>(ViewIds.wholeCommentCell).invalidate()
            }?.start()
        }
        // Every event during a zoom is consumed.
        return true
    }

    /**
     * Opens the full-screen image viewer for image comments only; other types do nothing. When the
     * user has not allowed adult content, adult images are gated behind a dialog that offers to
     * open the content settings.
     */
    private fun openImageZoom() {
        val comment = this.comment ?: return
        if (comment.commentType == JotContentType.IMAGE_ONLY || comment.commentType == JotContentType.IMAGE_AND_TEXT) {
            if (comment.isAdult && !UserDataManager.getInstance().isAllowAdultContent) {
                OptionsDialogBuilder.forContextWithTheme(this.context, R.style.DialogWithCorners)
                    .setMessage(R.string.common_adult_content_description)
                    .setPositiveButton(R.string.common_update_settings, this.adultSettingsListener)
                    .setNegativeButton(R.string.common_cancel, null)
                    .show()
            } else {
                this.context.startActivity(ImageZoomActivity.createChatImageIntent(this.context, comment.imageId))
            }
        }
    }

    /**
     * Opens the shared options menu for this comment. The context must be a BaseActivity for the
     * fragment-manager cast, and the tag includes the comment id so each comment's dialog gets its
     * own tag.
     */
    private fun showOptionsMenu() {
        val comment = this.comment ?: return
        val dialogFragment = OptionsMenuDialog.newInstanceWithStringId(
            ScreenDestination.JOT_DETAIL,
            EntityType.JOT_COMMENT,
            this.resources.getString(R.string.comment_options),
            comment.commentId
        )
        dialogFragment?.show(
            (this.context as BaseActivity).supportFragmentManager,
            "OptionsMenuDialog+$TAG+${comment.commentId}"
        )
    }

    /**
     * Flips the heart on screen at once and schedules the server call. The count shown is derived
     * from the stored numHearts, not from the view. With 3 hearts and not hearted, it shows 4 in
     * the alert colour; when hearted with 1 heart, it shows 0 and hides the count.
     */
    private fun toggleHeart(themeColor: Int) {
        val comment = this.comment
        if (comment == null) {
            CommonHelpers.showToastRes(this.getContext(), R.string.toast_jot_is_unavailable, Toast.LENGTH_SHORT)
            return
        }
        // Grouped as (adult and not allowed) or flagged. Either case blocks hearting, and nothing
        // on screen changes.
        if (comment.isAdult && !UserDataManager.getInstance().isAllowAdultContent || comment.isFlaggedByMe) {
            return
        }

        if (!comment.isHeartedByMe) {
            this.findViewById<HTextView>(ViewIds.commentHeartCount).setText((comment.numHearts + 1).toString())
            this.findViewById<HeartToggleView>(ViewIds.commentHeartToggle)
                .setColor(ThemeColor.ALERT.getColor(this.getContext()))
            this.findViewById<HTextView>(ViewIds.commentHeartCount).visibility = View.VISIBLE

        } else {
            this.findViewById<HTextView>(ViewIds.commentHeartCount)
                .setText(Math.max(0, comment.numHearts - 1).toString())
            if (comment.numHearts.toInt() == 1) {
                this.findViewById<HTextView>(ViewIds.commentHeartCount).visibility = View.GONE
            }
            this.findViewById<HeartToggleView>(ViewIds.commentHeartToggle).setColor(themeColor)

        }

        // Shows the heart milestone progress toast on every accepted toggle, again relying on the
        // context being a BaseActivity.
        val milestoneProgressInfo = UserDataManager.getInstance().jotCommentHeartMilestone
        (this.getContext() as BaseActivity).showMilestoneProgressToast(milestoneProgressInfo, true)
        // Sends the heart change to the server once the toggle animation has had time to run
        this.removeCallbacks(this.heartUpdateTask)
        // The runnable reads isHeartedByMe when it runs, not when it is created. A comment still
        // marked hearted has its heart removed; otherwise a heart is added with the incognito flag
        // and the jot's persona ids, or an empty string when the jot or its ids are missing.
        this.heartUpdateTask = Runnable {
            if (comment.isHeartedByMe) {
                UserSync.removeCommentHeart(comment.commentId)
            } else {
                UserSync.addCommentHeart(
                    comment.commentId,
                    comment.isIncognito,
                    if (this.jot != null && this.jot!!.personaIdsCSV != null) this.jot!!.personaIdsCSV else ""
                )
            }
        }
        // Animates the toggle to the opposite of the stored state; the stored comment itself is
        // not changed here.
        this.findViewById<HeartToggleView>(ViewIds.commentHeartToggle).setToggled(!comment.isHeartedByMe, true)
        this.postDelayed(this.heartUpdateTask, 500L)
    }

    /**
     * Logs the navigation event and opens the poster's profile; does nothing when no comment is
     * bound.
     */
    private fun openPosterProfile() {
        val userId = this.comment?.posterUserId ?: return

        AppEvents.NavigationEvents.logNavigateToUserProfile(userId, AppEvents.ScreenSource.JOT_COMMENT)
        this.context.startActivity(NewProfileActivity.createIntent(this.getContext(), userId))
    }

    /**
     * Runs after the embedded profile image finishes loading. If the local user is current, it
     * reloads their profile image 50 ms later on the main thread. Otherwise it fetches the user
     * first, reads them inside a Realm transaction and posts the reload the same way. onSuccess is
     * used, so a failed fetch leaves the first image in place.
     */
    private fun loadPosterImage(imageView: ImageView, userId: String) {
        val user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, userId)
        if (user != null && !user.requiresSync(false)) {
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    GlideImageLoader.forView(imageView).loadProfileImage(user.profileImageId)
                }, 50)
        } else {
            UserInfoTask(userId).setFullData(false).fetch()
                .onSuccess({
                    try {
                        RealmTransactor.create()
                            .executeTransaction { realm ->
                            val fetchedUser = RealmQueries.createForRealm(realm).findObjectByKey(RUser::class.java, userId)

                            // Posting to the main looper keeps the view update on the UI thread,
                            // whatever thread runs the transaction block.
                            Handler(Looper.getMainLooper()).postDelayed(
                                {
                                    GlideImageLoader.forView(imageView)
                                        .loadProfileImage(fetchedUser?.profileImageId ?: "")
                                }, 50)
                            }


                    } catch (e: TaskException) {
                        e.printStackTrace()
                    }
                })

        }
    }

    /**
     * Resets the popup views to hidden and transparent, then shows the popup centred. The image
     * scales from 0 to full size over 300 ms around the given pivot while the backdrop fades in
     * over the same time.
     */
    private fun showZoomAnimation(location: IntArray) {
        this.zoomImage?.clearAnimation()
        this.zoomFrame?.clearAnimation()
        this.zoomImage?.visibility = View.INVISIBLE
        this.zoomFrame?.visibility = View.INVISIBLE
        this.zoomFrame?.alpha = 0.0f
        // This ScaleAnimation constructor takes absolute pivot coordinates in pixels, so the image
        // grows out of the point passed in.
        val anim = ScaleAnimation(
            0.0f, 1.0f, 0.0f, 1.0f,
            location[0].toFloat(), location[1].toFloat()
        )
        anim.duration = 300L

        val w = this.zoomImage
        if (w != null) {
            this.zoomPopup?.showAtLocation(this, Gravity.CENTER, 0, 0)
            w.visibility = View.VISIBLE
            this.zoomFrame?.visibility = View.VISIBLE
            w.startAnimation(anim)
            this.zoomFrame?.animate()?.alpha(1.0f)?.setDuration(300L)?.start()
        }
    }


    /**
     * Converts the view to the window coordinates of its centre and starts the zoom from there.
     * For a 200x100 view at (40, 300), the pivot is (140, 350). It always returns true, so it can
     * serve directly as a long-click result.
     */
    private fun showZoomAtView(view: View): Boolean {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        location[0] += view.width / 2
        location[1] += view.height / 2
        this.showZoomAnimation(location)
        return true
    }

    /**
     * Binds the hearts and body. For a blocked poster, it hides the heart control and shows a tiny
     * italic notice in place of the comment. Otherwise it restores the normal font, shows the
     * heart count only when it is nonzero, sets the toggle state and colour, and fills in the
     * views for the comment type.
     */
    private fun bindCommentBody(comment: RJotComment, themeColor: Int) {
        if (this.posterBlocked) {
            this.findViewById<HRoundedFrameLayout>(ViewIds.commentHeartContainer).visibility = View.GONE
            this.findViewById<HTextView>(ViewIds.commentText).visibility = View.VISIBLE
            if (this.posterBlocksMe) {
                this.findViewById<HTextView>(ViewIds.commentText)
                    .setText(this.resources.getText(R.string.toast_comment_is_unavailable))
            } else {
                this.findViewById<HTextView>(ViewIds.commentText)
                    .setText(this.resources.getString(R.string.common_comment_poster_blocked))
            }
            this.findViewById<HTextView>(ViewIds.commentText).setFontType(CircularFont.BOOK_ITALIC)
            this.findViewById<HTextView>(ViewIds.commentText).setFontSize(FontSize.TINY)
        } else {
            this.findViewById<HRoundedFrameLayout>(ViewIds.commentHeartContainer).visibility = View.VISIBLE
            this.findViewById<HTextView>(ViewIds.commentText).setFontType(CircularFont.BOOK)
            this.findViewById<HTextView>(ViewIds.commentText).setFontSize(FontSize.X_SMALL)
            val numHearts = comment.numHearts
            if (numHearts.toInt() == 0) {
                this.findViewById<HTextView>(ViewIds.commentHeartCount).visibility = View.GONE
            } else {
                this.findViewById<HTextView>(ViewIds.commentHeartCount).setText(numHearts.toString())
                this.findViewById<HTextView>(ViewIds.commentHeartCount).visibility = View.VISIBLE
            }

            this.findViewById<HeartToggleView>(ViewIds.commentHeartToggle).setToggled(comment.isHeartedByMe, false)
            if (comment.isHeartedByMe) {
                this.findViewById<HeartToggleView>(ViewIds.commentHeartToggle)
                    .setColor(ThemeColor.ALERT.getColor(this.getContext()))
            } else {
                this.findViewById<HeartToggleView>(ViewIds.commentHeartToggle).setColor(themeColor)
            }

            // Combined types bind both parts. Any type not listed, including null, only logs an
            // error and leaves the body views hidden by bindComment.
            when (comment.commentType) {
                JotContentType.TEXT_ONLY -> this.setUpTextComment(comment)
                JotContentType.EXPRESSION_ONLY -> this.bindExpressionComment(comment, themeColor)
                JotContentType.EXPRESSION_AND_TEXT -> {
                    this.setUpTextComment(comment)
                    this.bindExpressionComment(comment, themeColor)
                }

                JotContentType.IMAGE_ONLY -> setUpImageCommentView(comment)
                JotContentType.IMAGE_AND_TEXT -> {
                    this.setUpImageCommentView(comment)
                    this.setUpTextComment(comment)
                }

                else -> Log.e(TAG, "Unexpected null comment type")
            }
        }
    }

    /**
     * Loads the comment image into the cell, sized from the stored aspect until the drawable
     * arrives and checkImageAspect corrects it. The zoom overlay view becomes visible once a
     * drawable is delivered, and a long press on it loads a larger zoom image into the popup.
     */
    private fun setImage(comment: RJotComment) {
        // Hides an adult overlay left from an earlier binding of this cell.
        this.blockedOverlay?.visibility = View.INVISIBLE
        GlideImageLoader.forView(this.findViewById<HImageView>(ViewIds.commentCellImageView))
            .setDrawableInterceptor(
                { drawable ->
                    this.findViewById<HImageView>(ViewIds.zoomImageView).visibility = View.VISIBLE
                    this.checkImageAspect(drawable, comment)
                    true
                }
            ).loadImage(comment.imageId)
        this.findViewById<HImageView>(ViewIds.commentCellImageView).setAspectRatio(1.0f / comment.imageAspect.toFloat())
        this.findViewById<HImageView>(ViewIds.zoomImageView)?.setOnLongClickListener {
            // Marks a zoom as wanted and shows the spinner while the zoom image loads.
            this.pendingImageLoad = true
            this.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).visibility = View.VISIBLE
            GlideImageLoader.forView(this.zoomImage)
                .setDrawableInterceptor {
                    // Opens the popup only if the finger is still down. handleZoomTouch clears the
                    // flag on release, so a late image is still loaded but not shown.
                    if (this.pendingImageLoad) {
                        this.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).visibility = View.GONE
                        val v = this.findViewById<HRoundedFrameLayout>(ViewIds.commentCellImageFrame)
                        showZoomPopup(v)
                    }
                    false
                }.loadZoomImage(comment.imageId)
            true
        }
        this.findViewById<HImageView>(ViewIds.zoomImageView).setOnTouchListener { _, event ->
            this.handleZoomTouch(event)
        }
    }

    /**
     * Shows the image frame, then either the adult placeholder or the real image, using the same
     * adult-content check as openImageZoom and toggleHeart.
     */
    private fun setUpImageCommentView(comment: RJotComment) {
        this.findViewById<HRoundedFrameLayout>(ViewIds.commentCellImageFrame).setVisibleAnimated(true)
        this.findViewById<HImageView>(ViewIds.commentCellImageView).setVisibleAnimated(true)
        if (comment.isAdult && !UserDataManager.getInstance().isAllowAdultContent) {
            this.showAdultPlaceholder()
        } else {
            this.setImage(comment)
        }
    }


    /**
     * Uses the plain comment text when there are no mention markers. Otherwise it formats the
     * mentions through MentionFormatter and sets DelayedClickMovementMethod on the text view.
     */
    private fun setUpTextComment(comment: RJotComment) {
        this.findViewById<HTextView>(ViewIds.commentText).setVisibleAnimated(true)
        if (comment.messageWithMentions.isEmpty()) {
            this.findViewById<HTextView>(ViewIds.commentText).text = comment.commentText
        } else {
            this.setMentionedText(comment.messageWithMentions, comment.mentionedUserIds)
        }
        // Sets the container back to the input background, overriding the gray used for blocked
        // and reported comments.
        this.findViewById<HRoundedFrameLayout>(ViewIds.wholeCommentContainer)
            .setBackgroundColor(this.resources.getColor(R.color.hInputBackground))
        this.findViewById<HTextView>(ViewIds.commentText).setFontType(CircularFont.BOOK)
    }

    /**
     * Hides the image and shows the adult overlay on a background in the disabled colour.
     */
    private fun showAdultPlaceholder() {
        this.findViewById<HImageView>(ViewIds.commentCellImageView).visibility = View.INVISIBLE
        // A ViewStub replaces itself when inflated, so it is looked up and inflated only the first
        // time and the result is kept.
        if (this.blockedOverlay == null) {
            this.blockedOverlay = this.findViewById<ViewStub>(ViewIds.adultContentStub).inflate() as HConstraintLayout
        }
        this.blockedOverlay!!.visibility = View.VISIBLE
        this.blockedOverlay!!.setBackgroundColor(ThemeColor.DISABLED.getColor(this.context))
    }

    /**
     * Replaces the cell with a compact notice that the current user reported the comment. The
     * header, date and hearts are hidden, the text is italic, and margins and radii are reset. The
     * unflagged branch of bindComment restores the poster views, radii and margins changed here.
     */
    private fun showReportedState() {
        this.findViewById<HImageView>(ViewIds.commentPosterImage).visibility = View.GONE
        this.findViewById<HRoundedFrameLayout>(ViewIds.commentHeartContainer).visibility = View.GONE
        this.findViewById<HWrapTextView>(ViewIds.commentPosterName).visibility = View.GONE
        this.findViewById<HTextView>(ViewIds.dateText).visibility = View.GONE
        this.findViewById<HTextView>(ViewIds.commentText).setVisibleAnimated(true)
        this.findViewById<HRoundedFrameLayout>(ViewIds.wholeCommentContainer)
            .setBackgroundColor(this.resources.getColor(R.color.hReadGray))
        this.findViewById<HRoundedFrameLayout>(ViewIds.wholeCommentContainer)
            .setCornerRadius(this.resources.getDimensionPixelSize(R.dimen.radius_small))
        this.findViewById<HTextView>(ViewIds.commentText)
            .setText(this.resources.getString(R.string.comment_options_reported_by_user))
        this.findViewById<HTextView>(ViewIds.commentText).setFontType(CircularFont.BOOK_ITALIC)
        val layoutParams = this.findViewById<HTextView>(ViewIds.commentText)
            .layoutParams as ConstraintLayout.LayoutParams
        layoutParams.setMargins(0, 0, 0, 0)
        this.findViewById<HTextView>(ViewIds.commentText).layoutParams = layoutParams
        val spacing = this.resources.getDimensionPixelSize(R.dimen.spacing_small)
        this.findViewById<HRoundedFrameLayout>(ViewIds.wholeCommentContainer)
            .setCornerRadii(spacing, spacing, spacing, spacing)
        val flLayoutParams = this.findViewById<HRoundedFrameLayout>(ViewIds.wholeCommentContainer)
            .layoutParams as ConstraintLayout.LayoutParams
        flLayoutParams.setMargins(
            this.resources.getDimensionPixelSize(R.dimen.spacing_medium),
            spacing,
            this.resources.getDimensionPixelSize(R.dimen.spacing_super_ultra_large),
            0
        )
        this.findViewById<HRoundedFrameLayout>(ViewIds.wholeCommentContainer).layoutParams = flLayoutParams
    }

    private fun setMentionedText(message: String, mentions: String) {
        val styledText = MentionFormatter().formatMentions(this.getContext(), message, mentions)
        this.findViewById<HTextView>(ViewIds.commentText).text = styledText
        this.findViewById<HTextView>(ViewIds.commentText)
            .setMovementMethod(DelayedClickMovementMethod())
    }

    /**
     * Shows the expression frame with its watermark and binds the expression view. When the
     * RExpression is in the local Realm, the expression is also loaded by file name. Taps open a
     * dialog card for the comment, and double taps heart it through onHeartRequested.
     */
    private fun bindExpressionComment(comment: RJotComment, themeColor: Int) {
        this.findViewById<HRoundedFrameLayout>(ViewIds.commentCellImageFrame).setVisibleAnimated(true)
        this.findViewById<HImageView>(ViewIds.commentCellWatermark).setVisibleAnimated(true)
        this.findViewById<HZoomableExpressionView>(ViewIds.commentCellExpressionView).setVisibleAnimated(true)
        this.findViewById<HZoomableExpressionView>(ViewIds.commentCellExpressionView)
            .bindExpression(comment.posterUserId, "", comment.expressionId, false, true, false)
        this.findViewById<HRoundedFrameLayout>(ViewIds.commentCellImageFrame)
            .setBackgroundColor(ThemeColor.BACKGROUND.getColor(this.getContext()))
        val realm = RealmQueries.createForCurrentRealm()
        val expr = realm.findObjectById(RExpression::class.java, comment.expressionId)
        if (expr != null) {
            ContentImageLoader.forView(this.findViewById<HZoomableExpressionView>(ViewIds.commentCellExpressionView))
                .setScaleType(ImageDensity._1X)
                .loadExpression(expr.filename, ThemeColor.BACKGROUND.getColor(this.getContext()), false)
        }
        this.findViewById<HZoomableExpressionView>(ViewIds.commentCellExpressionView).setOnClickListener { showZoomDialog() }
        this.findViewById<HZoomableExpressionView>(ViewIds.commentCellExpressionView).setupDoubleClickListeners(
            { showZoomDialog() },
            { onHeartRequested(themeColor) },
            600,
            2000,
            false
        )
    }


    /**
     * Public entry point. Body views are hidden first, so a reused cell shows nothing stale; a
     * null comment stops there and leaves the previous comment in the field. Unflagged comments
     * get the normal bubble shape and margins and go through bindCommenter; flagged ones get the
     * reported notice.
     */
    fun bindComment(comment: RJotComment?, themeColor: Int) {
        this.findViewById<HTextView>(ViewIds.commentText).setVisibleAnimated(false)
        this.findViewById<HRoundedFrameLayout>(ViewIds.commentCellImageFrame).setVisibleAnimated(false)
        this.findViewById<HImageView>(ViewIds.commentCellImageView).setVisibleAnimated(false)
        this.findViewById<HZoomableExpressionView>(ViewIds.commentCellExpressionView).setVisibleAnimated(false)
        this.findViewById<HImageView>(ViewIds.commentCellWatermark).setVisibleAnimated(false)
        if (comment == null) return
        this.comment = comment
        this.findViewById<HWrapTextView>(ViewIds.commentPosterName).visibility = View.VISIBLE
        if (!comment.isFlaggedByMe) {
            val spacing = this.resources.getDimensionPixelSize(R.dimen.spacing_medium)
            this.findViewById<HRoundedFrameLayout>(ViewIds.wholeCommentContainer)
                .setCornerRadii(spacing, spacing, spacing, this.resources.getDimensionPixelSize(R.dimen.spacing_ultra_small))
            val textLayoutParams = this.findViewById<HTextView>(ViewIds.commentText)
                .layoutParams as ConstraintLayout.LayoutParams
            // Right text margin of one and a half spacing units; with a 16 px spacing this is 24
            // px.
            textLayoutParams.setMargins(0, 0, spacing * 3 / 2, 0)
            this.findViewById<HTextView>(ViewIds.commentText).layoutParams = textLayoutParams
            val flLayoutParams = this.findViewById<HRoundedFrameLayout>(ViewIds.wholeCommentContainer)
                .layoutParams as ConstraintLayout.LayoutParams
            flLayoutParams.setMargins(
                this.resources.getDimensionPixelSize(R.dimen.spacing_medium_small),
                0,
                this.resources.getDimensionPixelSize(R.dimen.spacing_super_ultra_large),
                0
            )
            this.findViewById<HRoundedFrameLayout>(ViewIds.wholeCommentContainer).layoutParams = flLayoutParams
            this.findViewById<HRoundedFrameLayout>(ViewIds.wholeCommentContainer)
                .setBackgroundColor(ThemeColor.INPUT_BACKGROUND.getColor(this.getContext()))
            this.findViewById<HWrapTextView>(ViewIds.commentPosterName).visibility = View.VISIBLE
            this.findViewById<HWrapTextView>(ViewIds.commentPosterName).ellipsize = TextUtils.TruncateAt.END
            this.findViewById<HImageView>(ViewIds.commentPosterImage).visibility = View.VISIBLE
            // Binding may finish later, after a user fetch; until then the name text and avatar
            // keep their previous content.
            this.bindCommenter(comment, themeColor)
            // Stays hidden until setImage's image load delivers a drawable.
            this.findViewById<HImageView>(ViewIds.zoomImageView).visibility = View.GONE
        } else {
            this.showReportedState()
        }

    }

    /**
     * Public heart trigger. It returns false with no change when no comment is bound, and true
     * otherwise, even when toggleHeart then ignores the request for an adult or flagged comment.
     */
    fun onHeartRequested(themeColor: Int): Boolean {
        if (this.comment == null) return false
        this.toggleHeart(themeColor)
        return true
    }

    /**
     * Opens a full-width dialog holding a reception card for the comment, passing true for
     * comments not posted by the current user, and makes the dialog window's background
     * transparent. It always returns true, even when no comment is bound.
     */
    private fun showZoomDialog(): Boolean {
        this.comment?.let { comment ->
            val receptionCard = ReceptionCardView(this.getContext())
            receptionCard.bindJotComment(comment, !UserDataManager.getInstance().isCurrentUserId(comment.posterUserId))
            this.zoomDialog = OptionsDialogBuilder.forContext(this.getContext())
                .setFullWidth(true)
                .setView(receptionCard)
                .show()

            this.zoomDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)


            receptionCard.findViewById<HImageView>(R.id.closeImageView).setOnClickListener {
                this.zoomDialog?.dismiss()
            }
        }

        return true
    }
    /**
     * Guards the shared popup. It returns false when the popup is missing, already showing or a
     * zoom is in progress; otherwise it sets zoomShowing before starting the animation. The
     * analytics event is logged on every call, including refused ones.
     */
    private fun showZoomPopup(v: View): Boolean {
        AppEvents.PhotoEvents.logImageZoomedPress(AppEvents.ScreenSource.JOT_COMMENT)
        if (this.zoomPopup == null || this.zoomPopup!!.isShowing || this.zoomShowing) {
            return false
        }
        this.zoomShowing = true
        return this.showZoomAtView(v)
    }

    /**
     * Positive-button action of the adult-content dialog; it opens the content preferences page of
     * settings.
     */
    private val adultSettingsListener = DialogInterface.OnClickListener { _, _ ->
        val intent = SettingsActivity.createIntent(this.context, SettingsPage.PREFERENCES_CONTENT)
        this.context.startActivity(intent)
    }

    companion object {
        /**
         * Used in log messages and in the options dialog's fragment tag.
         */
        private val TAG = JotCommentCell::class.java.simpleName
    }
}
