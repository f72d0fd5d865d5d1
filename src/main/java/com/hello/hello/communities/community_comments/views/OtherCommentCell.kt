/*
 * Renders one chat comment posted by another user and runs a press-and-hold image preview for it.
 * bindComment hides every optional sub-view, then bindPoster reads the poster from Realm. When the
 * poster is absent, or requiresSync(false) is true, the poster is fetched with UserInfoTask first;
 * the cell then takes either the blocked or the unblocked binding. Both bindings set posterBlocked
 * and blockingMe before setHeartAndComment reads them to choose placeholder text or the setup for
 * the comment's content type. A long press on the loaded image opens a full-window PopupWindow
 * built in onFinishInflate, and releasing the touch fades and dismisses it.
 */
package com.hello.hello.communities.community_comments.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.hello.application.R
import com.hello.hello.enums.CircularFont
import com.hello.hello.enums.FontSize
import com.hello.hello.enums.ImageDensity
import com.hello.hello.enums.JotContentType
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.themed.HArchFrameLayout
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.themed.HZoomableExpressionView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.HeartToggleView
import com.hello.hello.helpers.views.ProfileImageView
import com.hello.hello.models.realm.RComment
import com.hello.hello.models.realm.RExpression
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.userinfo.UserInfoTask
import com.hello.hello.service.realm.RealmQueries

class OtherCommentCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CommentView(context, attrs, defStyleAttr) {

    companion object { private val TAG = OtherCommentCell::class.java.simpleName }

    /**
     * The preview popup and its two children are built in onFinishInflate and stay null until
     * then; openImagePreview returns false while imagePopup is null.
     */
    private var imagePopup: PopupWindow? = null
    private var popupContainer: HFrameLayout? = null
    private var popupImage: HImageView? = null
    /**
     * Inflated from a ViewStub on the first expression comment only, so bindComment uses a safe
     * call to hide it.
     */
    private var expressionView: HZoomableExpressionView? = null
    /**
     * Set when a preview is requested and cleared only in dismissPopup, so a second long press
     * during the fade-out cannot open another preview.
     */
    private var popupPending = false
    private var posterUser: RUser? = null
    /**
     * posterBlocked and blockingMe are written by bindUnblockedPoster or setupBlockedUser just
     * before setHeartAndComment reads them. blockingMe is read only while posterBlocked is true,
     * and setupBlockedUser always recomputes it.
     */
    private var posterBlocked = false
    private var blockingMe = false
    /**
     * Inflated from its ViewStub once and cached, because a ViewStub leaves the hierarchy after
     * inflation and cannot be found or inflated again.
     */
    private var adultOverlay: HConstraintLayout? = null

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // attachToRoot is true, so the layout's views become children of this cell rather than
        // being returned detached.
        LayoutInflater.from(context).inflate(R.layout.new_chat_comment_other_cell, this, true)
    }

    /**
     * A null comment only reaches super.setViewData; the views keep whatever the previous binding
     * left.
     */
    fun bindComment(comment: RComment?, leaderIds: HashSet<String>) {
        super.setViewData(comment)
        if (comment != null) {
            // onPosterLoaded compares against this reference to drop fetch results that arrive
            // after the cell has been rebound to another comment.
            this.comment = comment
            // Hide the cell content when the comment lacks the data its type needs
            if (comment.posterId.isNullOrEmpty()
                || comment.posterProfileImageId.isNullOrEmpty()
                || (comment.commentType == JotContentType.TEXT_ONLY && comment.commentText.isNullOrEmpty())
                || (comment.commentType == JotContentType.IMAGE_ONLY && comment.imageId.isNullOrEmpty())
                || (comment.commentType == JotContentType.EXPRESSION_ONLY && comment.expressionId == 0)
                || (comment.commentType == JotContentType.IMAGE_AND_TEXT && (comment.commentText.isNullOrEmpty() || comment.imageId.isNullOrEmpty()))
                || (comment.commentType == JotContentType.EXPRESSION_AND_TEXT && (comment.commentText.isNullOrEmpty() || comment.expressionId == 0))
            ) {
                // Only the gradient is hidden; binding still continues below. For example, an
                // IMAGE_AND_TEXT comment with text but an empty imageId takes this branch.
                findViewById<HConstraintLayout>(R.id.partial_gradient).setVisibility(View.GONE)
            } else {
                findViewById<HConstraintLayout>(R.id.partial_gradient).setVisibility(View.VISIBLE)
            }
            // Every optional view is reset to GONE so views shown for an earlier comment on this
            // cell do not linger; the setup functions re-show only the views their type needs.
            findViewById<HTextView>(R.id.reply_header).setVisibility(View.GONE)
            findViewById<HTextView>(R.id.comment_text).setVisibility(View.GONE)
            findViewById<HImageView>(R.id.commentCellImageView).setVisibility(View.GONE)
            expressionView?.setVisibility(View.GONE)
            findViewById<HImageView>(R.id.star_emojis).setVisibility(View.GONE)
            findViewById<HImageView>(R.id.header_image).setVisibility(View.GONE)
            bindPoster(comment, leaderIds)
        }
    }

    private fun bindPoster(comment: RComment, leaderIds: HashSet<String>) {
        posterUser = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, comment.posterId)
        // In the fetch branch nothing else is bound here, so comment content stays hidden until
        // the success callback runs; no failure callback is attached.
        if (posterUser == null || posterUser!!.requiresSync(false)) {
            UserInfoTask(comment.posterId).setFullData(false).fetch().onSuccess { onPosterLoaded(comment, this, leaderIds, it) }
        } else if (posterUser!!.isBlockedByMe || posterUser!!.isBlockingMe) {
            // Copied into a local so the null check smart-casts.
            val user = posterUser
            if (user != null) setupBlockedUser(comment, user)
        } else {
            bindUnblockedPoster(comment, leaderIds)
        }
    }

    /**
     * The Void result is not used; the user is read from Realm again after the fetch. If the user
     * is still missing, the cell is left as bindComment set it.
     */
    private fun onPosterLoaded(comment: RComment, cell: OtherCommentCell, leaderIds: HashSet<String>, v: Void?) {
        if (cell.comment !== comment) return
        val user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, comment.posterId)
        if (user != null) {
            cell.posterUser = user
            if (!user.isBlockedByMe && !user.isBlockingMe) cell.bindUnblockedPoster(comment, leaderIds)
            else cell.setupBlockedUser(comment, user)
        }
    }

    /**
     * Single tap on the bubble or image calls onImageClick, a double tap toggles the heart, and a
     * long press opens the options. The image view also gets explicit timing arguments and a false
     * flag.
     */
    private fun bindUnblockedPoster(comment: RComment, leaderIds: HashSet<String>) {
        posterBlocked = false
        ViewClickUtils.setupDoubleClickListeners(findViewById<HRoundedFrameLayout>(R.id.commentCellContainer), { onCellClick(this, it) }, { onCellSecondaryClick(this, it) })
        findViewById<HRoundedFrameLayout>(R.id.commentCellContainer).setOnLongClickListener { onCellLongClick(this, it) }
        ViewClickUtils.setupDoubleClickListeners(findViewById<HImageView>(R.id.commentCellImageView), { onImageClick(this, it) }, { onImageSecondaryClick(this, it) }, 600, 2000, false)
        findViewById<HImageView>(R.id.commentCellImageView).setOnLongClickListener { onImageLongClick(this, it) }
        findViewById<HTextView>(R.id.commentCellPosterName).text = comment.posterFullName
        findViewById<HTextView>(R.id.commentCellPosterName).setTextColor(ThemeColor.PRIMARY.getColor(context))
        findViewById<ProfileImageView>(R.id.poster_image).enableNavigation()
        findViewById<ProfileImageView>(R.id.poster_image).loadImage(comment.posterId, comment.posterProfileImageId, null)
        // INVISIBLE rather than GONE, so the badge keeps its space for non-leaders.
        findViewById<HImageView>(R.id.commentCellUserBadge).visibility = if (leaderIds.contains(comment.posterId)) View.VISIBLE else View.INVISIBLE
        ViewClickUtils.setOnClickAction(findViewById<HTextView>(R.id.commentCellPosterName)) { openProfile() }
        ViewClickUtils.setOnClickAction(findViewById<HArchFrameLayout>(R.id.commentCellProfileImageContainer)) { openProfile() }
        setHeartAndComment(comment)
    }

    /**
     * blockingMe is true only when the poster blocks the viewer and the viewer does not block the
     * poster. If both block each other, isBlockedByMe wins and the name shows the blocked label.
     */
    private fun setupBlockedUser(comment: RComment, user: RUser) {
        posterBlocked = true
        blockingMe = user.isBlockingMe && !user.isBlockedByMe
        if (user.isBlockedByMe) {
            findViewById<HTextView>(R.id.commentCellPosterName).text = resources.getText(R.string.common_commenter_blocked)
            findViewById<ProfileImageView>(R.id.poster_image).setImageResource(R.drawable.vector_blocked_profile)
        } else if (blockingMe) {
            // When only the poster blocks the viewer, the name is left blank.
            findViewById<HTextView>(R.id.commentCellPosterName).text = ""
        }
        findViewById<HTextView>(R.id.commentCellPosterName).setTextColor(ThemeColor.DISABLED.getColor(context))
        // Every handler from an earlier unblocked binding is replaced with an empty one or
        // cleared, so profile, heart and preview actions cannot fire on a blocked poster.
        findViewById<HTextView>(R.id.commentCellPosterName).setOnClickListener {}
        findViewById<HImageView>(R.id.commentCellUserBadge).visibility = View.INVISIBLE
        findViewById<ProfileImageView>(R.id.poster_image).setTintColor(ThemeColor.DISABLED.getColor(context))
        findViewById<ProfileImageView>(R.id.poster_image).disableNavigation()
        findViewById<HArchFrameLayout>(R.id.commentCellProfileImageContainer).setOnClickListener {}
        ViewClickUtils.setupDoubleClickListeners(findViewById<HRoundedFrameLayout>(R.id.commentCellContainer), {}, {})
        findViewById<HRoundedFrameLayout>(R.id.commentCellContainer).setOnLongClickListener(null)
        ViewClickUtils.setupDoubleClickListeners(findViewById<HImageView>(R.id.commentCellImageView), {}, {})
        findViewById<HImageView>(R.id.commentCellImageView).setOnLongClickListener(null)
        setHeartAndComment(comment)
    }

    /**
     * These route the cell gestures to CommentView actions: taps open the content, second taps
     * toggle the heart, and long presses show options and consume the event by returning true.
     */
    private fun onCellClick(cell: OtherCommentCell, view: View) = cell.onImageClick()
    private fun onCellSecondaryClick(cell: OtherCommentCell, view: View) = cell.toggleHeart()
    private fun onCellLongClick(cell: OtherCommentCell, view: View): Boolean { cell.onOptionsClick(); return true }
    private fun onImageClick(cell: OtherCommentCell, view: View) = cell.onImageClick()
    private fun onImageSecondaryClick(cell: OtherCommentCell, view: View) = cell.toggleHeart()
    private fun onImageLongClick(cell: OtherCommentCell, view: View): Boolean { cell.onOptionsClick(); return true }

    /**
     * The zoom event is logged even when no preview opens. The method returns false when the popup
     * is not built, is already showing or is still pending, so the long press is not consumed.
     */
    private fun openImagePreview(imageId: String?, view: View): Boolean {
        AppEvents.PhotoEvents.logImageZoomedPress(AppEvents.ScreenSource.COMMUNITY_CHAT_IMAGE)
        if (imagePopup == null || imagePopup!!.isShowing || popupPending) return false
        popupPending = true
        showPopupAt(imageId, view)
        return true
    }

    /**
     * Converts the anchor to its center in window coordinates. For example, an anchor at (100,
     * 400) sized 200×300 gives (200, 550).
     */
    private fun showPopupAt(imageId: String?, anchor: View) {
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        location[0] += anchor.width / 2
        location[1] += anchor.height / 2
        showPopup(imageId, location)
    }

    /**
     * Pending animations are cleared and both views are made invisible first, so a preview
     * interrupted mid-fade restarts from a blank state.
     */
    private fun showPopup(imageId: String?, location: IntArray) {
        popupImage?.clearAnimation()
        popupContainer?.clearAnimation()
        popupImage?.visibility = View.INVISIBLE
        popupContainer?.visibility = View.INVISIBLE
        popupContainer?.alpha = 0f
        // Grow the preview out of the center of the pressed view
        val scale = ScaleAnimation(0f, 1f, 0f, 1f, location[0].toFloat(), location[1].toFloat())
        scale.duration = 300
        // The popup is shown only if popupImage exists. The image scales up over 300 ms while the
        // dimmed container fades in, then Glide starts loading the zoom image into the same view.
        popupImage?.let {
            imagePopup?.showAtLocation(this, Gravity.CENTER, 0, 0)
            it.visibility = View.VISIBLE
            popupContainer?.visibility = View.VISIBLE
            it.startAnimation(scale)
            popupContainer?.animate()?.alpha(1f)?.setDuration(300L)?.start()
            GlideImageLoader.forView(it).loadZoomImage(imageId)
        }
    }

    /**
     * Returns false, leaving the touch unconsumed, unless a preview is showing or pending. The
     * popup is built non-touchable, so the finger's release arrives here through header_image's
     * touch listener rather than in the popup.
     */
    private fun onPopupTouch(event: MotionEvent): Boolean {
        val popup = imagePopup ?: return false
        if (!popup.isShowing && !popupPending) return false
        // Keep the parents from taking over the gesture while the preview is up
        findViewById<HRoundedFrameLayout>(R.id.commentCellContainer).parent.requestDisallowInterceptTouchEvent(true)
        findViewById<HRoundedFrameLayout>(R.id.commentCellImageFrame).parent.requestDisallowInterceptTouchEvent(true)
        findViewById<HRoundedFrameLayout>(R.id.commentHeartContainer).parent.requestDisallowInterceptTouchEvent(true)
        // On release or cancel the container fades out over 400 ms, and only then is the popup
        // dismissed.
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            popupImage?.clearAnimation()
            popupContainer?.clearAnimation()
            popupContainer?.animate()?.alpha(0f)?.setDuration(400L)?.withEndAction { dismissPopup(this, popup) }?.start()
        }
        return true
    }

    /**
     * popupPending is cleared here, at the end of the fade, which is what allows the next preview
     * to open.
     */
    private fun dismissPopup(cell: OtherCommentCell, popup: PopupWindow) {
        cell.popupPending = false
        cell.popupContainer?.visibility = View.INVISIBLE
        popup.dismiss()
        // Redraws the gradient layer after the popup leaves.
        cell.findViewById<HConstraintLayout>(R.id.partial_gradient).invalidate()
    }

    /**
     * Runs when Glide delivers the drawable. imageAspect is width over height, while
     * setAspectRatio takes height over width. For a 1200×800 image stored as 1.0, aspect is 1.5,
     * the 0.5 gap exceeds 0.01, so the mismatch is logged and the view is set to 1/1.5 ≈ 0.667.
     */
    private fun onImageLoaded(cell: OtherCommentCell, comment: RComment, drawable: Drawable): Boolean {
        // header_image becomes visible only once the image has loaded, so its preview gestures
        // cannot start before then.
        cell.findViewById<HImageView>(R.id.header_image).visibility = View.VISIBLE
        val aspect = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
        if (Math.abs(comment.imageAspect.toFloat() - aspect) > 0.01) {
            Log.e(TAG, "Image aspect ratio for comment=${comment.commentId} (imageId=${comment.imageId}) was wrong imageAspect of ${comment.imageAspect} -- actual is $aspect")
            cell.findViewById<HImageView>(R.id.commentCellImageView).setAspectRatio(1f / aspect)
        }
        return true
    }

    private fun onImageLongPress(cell: OtherCommentCell, comment: RComment, v: View): Boolean {
        // The already loaded drawable is copied into the popup so the preview has content before
        // the zoom image loads.
        cell.popupImage?.setImageDrawable(cell.findViewById<HImageView>(R.id.commentCellImageView).drawable)
        return cell.openImagePreview(comment.imageId, cell.findViewById<HRoundedFrameLayout>(R.id.commentCellImageFrame))
    }

    private fun onImageTouch(cell: OtherCommentCell, v: View, event: MotionEvent) = cell.onPopupTouch(event)

    /**
     * INVISIBLE keeps the image's space in the layout while the overlay covers it.
     */
    private fun showAdultOverlay() {
        findViewById<HImageView>(R.id.commentCellImageView).visibility = View.INVISIBLE
        if (adultOverlay == null) {
            val stub = findViewById<ViewStub>(R.id.adult_content_stub)
            adultOverlay = stub.inflate() as HConstraintLayout
        }
        adultOverlay!!.visibility = View.VISIBLE
        adultOverlay!!.setBackgroundColor(ThemeColor.DISABLED.getColor(context))
    }

    /**
     * The non-null assertions hold because these listeners are attached only after
     * inflateExpressionView has run in setUpExpressionComment.
     */
    private fun onExpressionViewLongClick(cell: OtherCommentCell, v: View) = cell.expressionView!!.showZoomed()
    private fun onExpressionViewTouch(cell: OtherCommentCell, v: View, event: MotionEvent) = cell.expressionView!!.handleTouch(event)

    /**
     * Relies on posterBlocked and blockingMe set by the caller. Blocked posters get a small italic
     * placeholder and no content. Otherwise the type from CommentView selects the setup. In the
     * two combined types, setUpTextComment runs last and overwrites the caption: the
     * timestamp-only caption for images, and the expression sentence for expressions.
     */
    private fun setHeartAndComment(comment: RComment) {
        updateHearts(comment)
        if (posterBlocked) {
            findViewById<HTextView>(R.id.comment_text).visibility = View.VISIBLE
            if (blockingMe) {
                findViewById<HTextView>(R.id.comment_text).text = resources.getText(R.string.toast_comment_is_unavailable)
            } else {
                findViewById<HTextView>(R.id.comment_text).text = resources.getString(R.string.common_comment_poster_blocked)
            }
            findViewById<HTextView>(R.id.comment_text).setFontType(CircularFont.BOOK_ITALIC)
            findViewById<HTextView>(R.id.comment_text).setFontSize(FontSize.TINY)
        } else {
            findViewById<HTextView>(R.id.comment_text).setFontType(CircularFont.BOOK)
            findViewById<HTextView>(R.id.comment_text).setFontSize(FontSize.X_SMALL)
            when (getCommentType()) {
                null -> Log.e(TAG, "Unexpected null comment type")
                JotContentType.TEXT_ONLY -> setUpTextComment(comment)
                JotContentType.IMAGE_ONLY -> setUpImageComment(comment)
                JotContentType.EXPRESSION_ONLY -> setUpExpressionComment(comment)
                JotContentType.EXPRESSION_AND_TEXT -> { setUpExpressionComment(comment); setUpTextComment(comment) }
                JotContentType.IMAGE_AND_TEXT -> { setUpImageComment(comment); setUpTextComment(comment) }
                else -> {}
            }
        }
    }

    /**
     * The heart row is hidden when there are no hearts or the poster is blocked. The Long count is
     * converted to Int for compact formatting, and the icon is drawn in ALERT color when the
     * viewer has hearted the comment, otherwise PRIMARY.
     */
    private fun updateHearts(comment: RComment) {
        val isHearted = comment.isHeartedByMe
        if (comment.numHearts == 0L || posterBlocked) {
            findViewById<HRoundedFrameLayout>(R.id.commentHeartContainer).visibility = View.INVISIBLE
            return
        }
        findViewById<HRoundedFrameLayout>(R.id.commentHeartContainer).visibility = View.VISIBLE
        findViewById<HTextView>(R.id.heart_count).text = CommonHelpers.formatCompactNumber(comment.numHearts.toInt())
        findViewById<HeartToggleView>(R.id.heart_icon).setToggled(isHearted, false)
        if (isHearted) {
            findViewById<HeartToggleView>(R.id.heart_icon).setColor(ThemeColor.ALERT.getColor(context))
        } else {
            findViewById<HeartToggleView>(R.id.heart_icon).setColor(ThemeColor.PRIMARY.getColor(context))
        }
    }

    private fun setImage(comment: RComment) {
        findViewById<HImageView>(R.id.commentCellImageView).visibility = View.VISIBLE
        // Hides an adult overlay that an earlier binding may have shown on this cell.
        adultOverlay?.visibility = View.GONE
        // The stored ratio sizes the view before loading so space is reserved; onImageLoaded
        // corrects it if the real image differs.
        findViewById<HImageView>(R.id.commentCellImageView).setAspectRatio(1f / comment.imageAspect.toFloat())
        GlideImageLoader.forView(findViewById<HImageView>(R.id.commentCellImageView))
            .setDrawableInterceptor { onImageLoaded(this, comment, it) }
            .loadImage(comment.imageId)
        // The long press opens the preview, and the touch listener then follows the same finger
        // until release.
        findViewById<HImageView>(R.id.header_image)?.setOnLongClickListener { onImageLongPress(this, comment, it) }
        findViewById<HImageView>(R.id.header_image).setOnTouchListener { v, event -> onImageTouch(this, v, event) }
    }

    private fun setUpTextComment(comment: RComment) {
        findViewById<HTextView>(R.id.comment_text).visibility = View.VISIBLE
        val timeMs = comment.createdDate
        val timestamp = CommonHelpers.formatTime(timeMs)
        findViewById<HTextView>(R.id.comment_text).text = formatCaption(comment.commentText, timestamp)
    }

    private fun setUpImageComment(comment: RComment) {
        findViewById<HTextView>(R.id.comment_text).visibility = View.VISIBLE
        findViewById<HTextView>(R.id.reply_header).visibility = View.VISIBLE
        val timeMs = comment.createdDate
        val timestamp = CommonHelpers.formatTime(timeMs)
        // Image comments show only the timestamp; formatCaption trims away the leading newline
        // left by the empty message.
        findViewById<HTextView>(R.id.comment_text).text = formatCaption("", timestamp)
        // The adult overlay replaces the image only when the comment is adult and the user has not
        // allowed adult content.
        if (comment.isAdult && !UserDataManager.getInstance().isAllowAdultContent) {
            showAdultOverlay()
        } else {
            setImage(comment)
        }
    }

    /**
     * The caption is written only when both the poster and the expression are in Realm. For
     * example, if chatSentence is "%1 waved" and commentText is "hi", message becomes %1 waved
     * "hi" before the first name replaces %1.
     */
    private fun setUpExpressionComment(comment: RComment) {
        findViewById<HTextView>(R.id.comment_text).visibility = View.VISIBLE
        val poster = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, comment.posterId)
        if (poster != null) {
            val expression = RealmQueries.createForCurrentRealm().findObjectById(RExpression::class.java, comment.expressionId)
            if (expression != null) {
                var message = if (comment.commentText.isNullOrEmpty()) expression.chatSentence else expression.chatSentence + " \"" + comment.commentText + "\""
                // "%1" in the sentence stands for the poster's first name
                message = message?.replace("%1", RUser.getFirstName(context, poster))
                val timeMs = comment.createdDate
                val timestamp = CommonHelpers.formatTime(timeMs)
                findViewById<HTextView>(R.id.comment_text).text = formatCaption(message, timestamp)
            }
        }
        findViewById<HTextView>(R.id.reply_header).visibility = View.VISIBLE
        findViewById<HImageView>(R.id.star_emojis).visibility = View.VISIBLE
        findViewById<HImageView>(R.id.star_emojis).setTintColor(ThemeColor.DISABLED.getColor(context))
        // The expression view is inflated once and reused on later bindings.
        if (expressionView == null) inflateExpressionView()
        expressionView!!.visibility = View.VISIBLE
        expressionView!!.bindExpression(comment.posterId, "", comment.expressionId, false, true, false)
        findViewById<HRoundedFrameLayout>(R.id.commentCellImageFrame).setBackgroundColor(resources.getColor(R.color.hReadGray))
        val expression = RealmQueries.createForCurrentRealm().findObjectById(RExpression::class.java, comment.expressionId)
        expression?.let {
            ContentImageLoader.forView(expressionView!!).setScaleType(ImageDensity._1X).loadExpression(it.filename, ThemeColor.INPUT_BACKGROUND.getColor(context), false)
        }
        // Long press and touch on the star image are passed to the expression view's zoom
        // handling.
        findViewById<HImageView>(R.id.star_emojis).setOnLongClickListener { onExpressionViewLongClick(this, it) }
        findViewById<HImageView>(R.id.star_emojis).setOnTouchListener { v, event -> onExpressionViewTouch(this, v, event) }
    }

    /**
     * Appends the timestamp on its own line and styles only that line. With message "Hi" and
     * timestamp "3:04 PM", the text is "Hi\n3:04 PM", and the spans cover indices 3 to 10. A null
     * message counts as empty, and text that is blank once trimmed is returned without spans.
     */
    private fun formatCaption(message: String?, timestamp: String): CharSequence {
        val text = SpannableStringBuilder(message.orEmpty() + "\n" + timestamp)
        if (text.trim().isEmpty()) return text.trim()
        // The timestamp line is drawn smaller and dimmed
        val start = message.orEmpty().length + 1
        val end = text.length
        text.setSpan(AbsoluteSizeSpan(FontSize.TINY.getDimension(context).toInt()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(ForegroundColorSpan(ThemeColor.DISABLED.getColor(context)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text.trim()
    }

    /**
     * A tap opens the menu, a second tap toggles the heart, and a long press opens the options,
     * consuming the event.
     */
    private fun inflateExpressionView() {
        expressionView = findViewById<ViewStub>(R.id.star_emojis_stub).inflate() as HZoomableExpressionView
        ViewClickUtils.setupDoubleClickListeners(expressionView!!, { onExpressionClick(this, it) }, { onExpressionSecondaryClick(this, it) }, 600, 2000, false)
        expressionView!!.setOnLongClickListener { onExpressionLongClick(this, it) }
    }

    private fun onExpressionClick(cell: OtherCommentCell, view: View) = cell.onMenuClick()
    private fun onExpressionSecondaryClick(cell: OtherCommentCell, view: View) = cell.toggleHeart()
    private fun onExpressionLongClick(cell: OtherCommentCell, view: View): Boolean { cell.onOptionsClick(); return true }

    /**
     * All four state hooks use the same padding and differ only in header and avatar visibility
     * and in the first and last corner radii. Here the header and avatar are shown, with radii 0
     * and small.
     */
    override fun onShow() {
        findViewById<HTextView>(R.id.swipe_to_reply_text).visibility = View.INVISIBLE
        findViewById<HArchFrameLayout>(R.id.commentCellProfileImageContainer).visibility = View.VISIBLE
        findViewById<HConstraintLayout>(R.id.poster_header).visibility = View.VISIBLE
        findViewById<HRoundedFrameLayout>(R.id.commentCellContainer).setContentPadding(mediumPadding, smallPadding, mediumPadding, smallPadding)
        findViewById<HRoundedFrameLayout>(R.id.commentCellContainer).setCornerRadii(0, largeRadius, largeRadius, smallRadius)
    }

    /**
     * The avatar is made INVISIBLE rather than GONE so the bubble keeps its indent without a
     * header; radii are small and large.
     */
    override fun onHide() {
        findViewById<HTextView>(R.id.swipe_to_reply_text).visibility = View.GONE
        findViewById<HConstraintLayout>(R.id.poster_header).visibility = View.GONE
        findViewById<HArchFrameLayout>(R.id.commentCellProfileImageContainer).visibility = View.INVISIBLE
        findViewById<HRoundedFrameLayout>(R.id.commentCellContainer).setContentPadding(mediumPadding, smallPadding, mediumPadding, smallPadding)
        findViewById<HRoundedFrameLayout>(R.id.commentCellContainer).setCornerRadii(smallRadius, largeRadius, largeRadius, largeRadius)
    }

    /**
     * Same visibility as onHide, but both the first and last radii are small.
     */
    override fun onRecycle() {
        findViewById<HTextView>(R.id.swipe_to_reply_text).visibility = View.GONE
        findViewById<HConstraintLayout>(R.id.poster_header).visibility = View.GONE
        findViewById<HArchFrameLayout>(R.id.commentCellProfileImageContainer).visibility = View.INVISIBLE
        findViewById<HRoundedFrameLayout>(R.id.commentCellContainer).setContentPadding(mediumPadding, smallPadding, mediumPadding, smallPadding)
        findViewById<HRoundedFrameLayout>(R.id.commentCellContainer).setCornerRadii(smallRadius, largeRadius, largeRadius, smallRadius)
    }

    /**
     * Same visibility as onShow, but the last radius is large instead of small.
     */
    override fun onDispose() {
        findViewById<HTextView>(R.id.swipe_to_reply_text).visibility = View.INVISIBLE
        findViewById<HArchFrameLayout>(R.id.commentCellProfileImageContainer).visibility = View.VISIBLE
        findViewById<HConstraintLayout>(R.id.poster_header).visibility = View.VISIBLE
        findViewById<HRoundedFrameLayout>(R.id.commentCellContainer).setContentPadding(mediumPadding, smallPadding, mediumPadding, smallPadding)
        findViewById<HRoundedFrameLayout>(R.id.commentCellContainer).setCornerRadii(0, largeRadius, largeRadius, largeRadius)
    }

    /**
     * Runs when this cell itself is inflated from XML; the heart and badge actions and the preview
     * popup exist only after it.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        ViewClickUtils.setOnClickAction(findViewById<HRoundedFrameLayout>(R.id.commentHeartContainer)) { toggleHeart() }
        ViewClickUtils.setOnClickAction(findViewById<HImageView>(R.id.commentCellUserBadge)) { showLeaderBadges() }
        // -1 is MATCH_PARENT, so the image fills the container and the container fills the popup.
        popupImage = HImageView(context).apply { layoutParams = FrameLayout.LayoutParams(-1, -1) }
        popupContainer = HFrameLayout(context).apply { layoutParams = FrameLayout.LayoutParams(-1, -1) }
        popupContainer!!.setBackgroundColor(resources.getColor(R.color.hLessBlackWash))
        popupContainer!!.addView(popupImage)
        // The popup is neither focusable nor touchable, so the gesture stays with the cell, and
        // onPopupTouch decides when to dismiss.
        imagePopup = PopupWindow(popupContainer, -1, -1).apply { isFocusable = false }
        imagePopup!!.setOutsideTouchable(false)
        imagePopup!!.setTouchable(false)
    }
}
