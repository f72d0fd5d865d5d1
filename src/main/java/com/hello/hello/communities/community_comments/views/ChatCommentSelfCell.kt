/*
 * Renders one chat comment from the current user as a cell that can show text, an uploaded image
 * or an expression, each with its creation time styled inside the body text. setViewData is the
 * entry point: it hides the whole cell for incomplete comments, resets every content view to GONE,
 * binds the heart count and then dispatches to one or two setUp methods by content type. Taps,
 * releases and long presses on the frame, image and watermark are routed to handlers inherited
 * from CommentView (onImageClick, toggleHeart, onOptionsClick, onMenuClick). A long press on the
 * zoom view opens a full-screen PopupWindow that scales the image in; the same gesture's later
 * touches keep it open until the finger lifts, when it fades out. The overlay views, the popup and
 * the isAnimating flag are shared state built once in onFinishInflate and reused by every long
 * press.
 */
package com.hello.hello.communities.community_comments.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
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
import com.hello.hello.enums.FontSize
import com.hello.hello.enums.ImageDensity
import com.hello.hello.enums.JotContentType
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.themed.HZoomableExpressionView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.HeartToggleView
import com.hello.hello.models.realm.RComment
import com.hello.hello.models.realm.RExpression
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.AppEvents
import com.hello.hello.service.realm.RealmQueries
import app.ids.ViewIds

import kotlin.math.abs

/**
 * Chat cell that shows a comment as text, image or expression.
 */
class ChatCommentSelfCell(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : CommentView(context, attrs, defStyleAttr) {

    /**
     * Set to the latest non-null comment passed to setViewData; a null comment leaves the previous
     * value in place.
     */
    private var boundComment: RComment? = null

    init {
        // Full width, height wrapped to the content, so the cell sizes itself to the comment
        // inside a vertical list.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Attaching to this (third argument true) makes the layout's views children of this cell,
        // so the findViewById calls below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.new_chat_comment_self_cell, this, true)
    }

    /**
     * Null until the first expression comment inflates the ViewStub; after that the same view is
     * reused and only hidden or shown on each bind.
     */
    private var expressionView: HZoomableExpressionView? = null

    /**
     * Wires every gesture once and builds the zoom overlay, which is then reused for each long
     * press instead of being created per gesture.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        val commentFrame = findViewById<HRoundedFrameLayout>(ViewIds.commentCellContainer)
        val heartContainer = findViewById<HRoundedFrameLayout>(ViewIds.commentHeartContainer)
        val commentImage = findViewById<HImageView>(ViewIds.commentCellImageView)
        val zoomImage = findViewById<HImageView>(ViewIds.commentCellWatermark)
        val zoomFrame = findViewById<HImageView>(ViewIds.zoomImageView)

        // The frame uses the helper's defaults, while the three image views below pass an interval
        // of 600 and a touch threshold of 2_000 with withTouch false; each pairs a tap handler
        // with a release handler.
        ViewClickUtils.setupDoubleClickListeners(commentFrame, this::onCommentCellTap, this::onCommentCellRelease)
        ViewClickUtils.setupDoubleClickListeners(zoomFrame, this::onZoomImageTap, this::onZoomImageRelease, doubleClickInterval = 600, touchThreshold = 2_000, withTouch = false)
        ViewClickUtils.setupDoubleClickListeners(zoomImage, this::onWatermarkTap, this::onWatermarkRelease, doubleClickInterval = 600, touchThreshold = 2_000, withTouch = false)
        ViewClickUtils.setupDoubleClickListeners(commentImage, this::onImageTap, this::onImageRelease, doubleClickInterval = 600, touchThreshold = 2_000, withTouch = false)

        // The long click opens the overlay and the touch listener on the same view closes it, so
        // both are needed for one press-and-hold gesture.
        zoomFrame?.setOnLongClickListener(this::onZoomImageLongClick)
        zoomFrame.setOnTouchListener(this::onZoomImageTouch)

        // Tapping the heart badge toggles the heart, the same action the release handlers trigger.
        ViewClickUtils.setOnClickAction(heartContainer) { toggleHeart() }

        // A long press on either the frame or the image opens the options, via onOptionsClick.
        commentFrame.setOnLongClickListener(this::onCommentCellLongTap)

        commentImage.setOnLongClickListener(this::onCommentImageLongTap)

        // -1 is MATCH_PARENT, so the zoomed image fills the overlay.
        overlayImageView = HImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(-1, -1)
        }

        // Dimmed backdrop that fades in behind the zoomed image; its alpha is what the show and
        // hide animations drive.
        overlayLayout = HFrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(-1, -1)
            setBackgroundColor(resources.getColor(R.color.hLessBlackWash))
            addView(overlayImageView!!)
        }

        // Full-screen popup that neither takes focus nor receives touches, so the ongoing gesture
        // stays with zoomFrame and reaches onZoomImageTouch, which decides when to close it.
        popupWindow = PopupWindow(overlayLayout!!, -1, -1).apply {
            isFocusable = false
            isOutsideTouchable = false
            isTouchable = false
        }
    }

    //--------------------------------------------------------------------------------------------
    // Comment Cell Interaction
    //--------------------------------------------------------------------------------------------

    private fun onCommentCellTap(v: View) {
        // A single tap anywhere on the bubble behaves like tapping the image.
        onImageClick()
    }

    private fun onCommentCellRelease(v: View) {
        toggleHeart()
    }

    private fun onCommentCellLongTap(v: View): Boolean {
        onOptionsClick()
        return true
    }

    //--------------------------------------------------------------------------------------------
    // Comment Image Interaction
    //--------------------------------------------------------------------------------------------

    private fun onCommentImageLongTap(v: View): Boolean {
        // Returning true consumes the long press, so no click follows it.
        onOptionsClick()
        return true
    }

    //--------------------------------------------------------------------------------------------
    // Zoom-Image Interaction
    //--------------------------------------------------------------------------------------------

    private fun onZoomImageTap(v: View) {
        // The zoom view, watermark and image share the same tap-to-open and release-to-heart
        // behavior as the bubble.
        onImageClick()
    }

    private fun onZoomImageRelease(v: View) {
        toggleHeart()
    }

    private fun onWatermarkTap(v: View) {
        onImageClick()
    }

    private fun onWatermarkRelease(v: View) {
        toggleHeart()
    }

    private fun onImageTap(v: View) {
        onImageClick()
    }

    private fun onImageRelease(v: View) {
        toggleHeart()
    }

    /**
     * Opens the overlay for the bound comment's image; the result comes from tryShowOverlay, so
     * the long click is consumed only when the overlay actually opens. With no comment bound, the
     * id falls back to an empty string.
     */
    private fun onZoomImageLongClick(v: View): Boolean {
        // Copy the comment image's current drawable into the overlay before showing it.
        overlayImageView?.setImageDrawable(findViewById<HImageView>(ViewIds.commentCellImageView).drawable)

        val imageId = comment?.imageId ?: ""
        return tryShowOverlay(imageId, findViewById<HRoundedFrameLayout>(ViewIds.commentCellImageFrame))
    }


    /**
     * Returning true consumes the touch while the overlay is active; false lets the view handle it
     * normally.
     */
    private fun onZoomImageTouch(src: View, ev: MotionEvent): Boolean {
        return handleOverlayTouch(ev)
    }

    //--------------------------------------------------------------------------------------------
    // Zoom-Image Overlay
    //--------------------------------------------------------------------------------------------

    private var popupWindow: PopupWindow? = null
    /**
     * Created in onFinishInflate and held for the life of the cell.
     */
    private var overlayLayout: HFrameLayout? = null
    private var overlayImageView: HImageView? = null

    /**
     * Set true when a show starts and cleared only in hideOverlay, so it stays true for the whole
     * time the overlay is up, not just during the scale-in.
     */
    private var isAnimating: Boolean = false

    /**
     * Runs for every touch on zoomFrame but acts only while the overlay is showing or opening.
     */
    private fun handleOverlayTouch(ev: MotionEvent): Boolean {
        // Ignore events unless the overlay is showing or animating in.
        val window = popupWindow ?: return false
        if (!window.isShowing && !isAnimating) return false

        // Keep the parents from intercepting touch events while zoomed.
        findViewById<HRoundedFrameLayout>(ViewIds.commentCellContainer).parent.requestDisallowInterceptTouchEvent(true)
        // All three views' parents are asked, so no enclosing scroller in any of those branches
        // can take over the gesture and leave the overlay stuck open.
        findViewById<HRoundedFrameLayout>(ViewIds.commentCellImageFrame).parent.requestDisallowInterceptTouchEvent(true)
        findViewById<HRoundedFrameLayout>(ViewIds.commentHeartContainer).parent.requestDisallowInterceptTouchEvent(true)

        // Lifting the finger or losing the gesture both close the overlay; moves in between only
        // keep it open.
        if (ev.action == MotionEvent.ACTION_CANCEL || ev.action == MotionEvent.ACTION_UP) {
            AppEvents.PhotoEvents.logImageZoomedPress(AppEvents.ScreenSource.COMMUNITY_CHAT_IMAGE)
            // Clear any remaining animations, or else they may kill the fadeout animation.
            overlayImageView?.clearAnimation() // In case the scale-in animation is still running
            overlayLayout?.clearAnimation() // In case the fade-in animation is still running
            // Fade over 400 ms, then dismiss the popup in the end action so it vanishes only after
            // it is fully transparent.
            overlayLayout
                    ?.animate()
                    ?.alpha(0f)
                    ?.setDuration(400)
                    ?.withEndAction({ hideOverlay(window) })
                    ?.start()
        }
        // Every event while active is consumed, including moves, so nothing underneath reacts
        // during the zoom.
        return true
    }

    /**
     * Clearing isAnimating here re-enables tryShowOverlay; the layout is made invisible before
     * dismissing so the next show starts from a hidden state.
     */
    private fun hideOverlay(window: PopupWindow) {
        isAnimating = false
        overlayLayout?.visibility = View.INVISIBLE
        window.dismiss()
        // Redraws the cell's layout once the popup is gone.
        findViewById<HConstraintLayout>(ViewIds.commentSelfCellLayout).invalidate()
    }


    /**
     * location holds the pivot in window pixels; the alpha reset to 0 is required because the
     * previous hide left the overlay at 0 but a cleared animation could leave it anywhere.
     */
    private fun showOverlayAt(imageId: String, location: IntArray) {
        overlayImageView?.clearAnimation() // In case the scale-in animation is still running
        overlayLayout?.clearAnimation() // In case the fade-in animation is still running

        // Start hidden so that the zoomed image doesn't flash on the screen before the animation begins.
        overlayImageView?.visibility = View.INVISIBLE
        overlayLayout?.visibility = View.INVISIBLE
        overlayLayout?.alpha = 0f

        // Scales X and Y from 0 to 1 around the given point, used as an absolute pixel pivot
        // inside the overlay image, which fills the full-screen popup, so the image appears to
        // grow out of the tapped picture.
        val scaleIn = ScaleAnimation(0f, 1f, 0f, 1f, location[0].toFloat(), location[1].toFloat())
        scaleIn.duration = 300

        overlayImageView?.apply {
            // Shows the popup centered over the whole window, then reveals views and starts the
            // 300 ms scale and fade together.
            popupWindow?.showAtLocation(this@ChatCommentSelfCell, Gravity.CENTER, 0, 0)
            visibility = View.VISIBLE
            overlayLayout?.visibility = View.VISIBLE

            startAnimation(scaleIn)
            overlayLayout?.animate()?.alpha(1f)?.setDuration(300)?.start()

            // The full-size image loads into the overlay after the animation has begun; until it
            // arrives, the drawable copied in onZoomImageLongClick is displayed.
            GlideImageLoader.forView(this)
                    .loadZoomImage(imageId)
        }
    }

    /**
     * Shows the overlay, scaling it in from the center of the target view.
     */
    private fun showOverlayFromView(imageId: String, target: View) {
        // getLocationInWindow fills the target's top-left corner in window pixels.
        val location = IntArray(2)
        target.getLocationInWindow(location)
        // Shifts to the center: a target at (100, 200) sized 300 by 400 gives a pivot of (250,
        // 400).
        location[0] += target.width / 2
        location[1] += target.height / 2

        showOverlayAt(imageId, location)
    }

    /**
     * Attempts to display the zoomed image overlay using the specified target view as the source of the zoomed image.
     * The image will not be shown if it is already showing or animating.
     * @return true if the zoomed image was displayed; false if the zoomed image can not be shown at this time.
     */
    private fun tryShowOverlay(imageId: String, target: View): Boolean {
        // Refuses a second show while the popup is up or a show is in progress, so overlapping
        // long presses cannot stack animations.
        if (popupWindow == null ||
                popupWindow!!.isShowing ||
                isAnimating) {
            return false
        }

        // Marked before showing, so touches arriving during the scale-in are already handled by
        // handleOverlayTouch.
        isAnimating = true
        showOverlayFromView(imageId, target)
        return true
    }


    //--------------------------------------------------------------------------------------------
    // Displaying the Comment
    //--------------------------------------------------------------------------------------------

    private fun setUpExpressionComment(comment: RComment) {
        // Made visible before building the sentence, so it shows even when the poster or
        // expression is not found.
        findViewById<HTextView>(ViewIds.commentCellBodyText).visibility = View.VISIBLE
        // A ViewStub can be inflated only once, since it replaces itself in the hierarchy, so the
        // stub is inflated only on the first expression comment.
        if (expressionView == null) {
            inflateExpressionView()
        }

        // The poster and expression are read from the current Realm; without a poster, neither the
        // sentence nor bindExpression runs.
        val poster = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, comment.posterId)
        if (poster != null) {
            val expression = RealmQueries.createForCurrentRealm().findObjectById(RExpression::class.java, comment.expressionId)
            if (expression != null) {
                // With comment text the sentence is followed by the text in double quotes,
                // otherwise the bare chatSentence is used.
                val messageTemplateWithoutName: String? =
                        if (comment.commentText.isNullOrEmpty())
                            expression.chatSentence
                        else
                            expression.chatSentence + " \"" + comment.commentText + "\""
                // %1 in the template is replaced by the poster's first name, so a chatSentence of
                // "%1 waves" with text hi becomes the first name, then waves "hi".
                val messageTemplate = messageTemplateWithoutName?.replace("%1", RUser.getFirstName(context, poster))

                findViewById<HTextView>(ViewIds.commentCellBodyText).text = messageTemplate

                // The second assignment wraps the sentence with the timestamp line; for
                // EXPRESSION_AND_TEXT it replaces the text that setUpTextComment wrote just
                // before.
                val createdAt = comment.createdDate.let(CommonHelpers::formatTime)
                findViewById<HTextView>(ViewIds.commentCellBodyText).text = buildTimestampedText(messageTemplate, createdAt)
            }

            // Binds the expression by poster and expression id; the literal arguments are passed
            // as they stand.
            expressionView!!.bindExpression(comment.posterId,
                    "",
                    comment.expressionId,
                    false,
                    true,
                    false)
        }

        // Shown regardless of whether the poster was found, so the expression area keeps its
        // layout.
        findViewById<HTextView>(ViewIds.commentCellBodyPadding).visibility = View.VISIBLE
        findViewById<HImageView>(ViewIds.commentCellWatermark).visibility = View.VISIBLE
        expressionView!!.visibility = View.VISIBLE

        val frame = findViewById<HRoundedFrameLayout>(ViewIds.commentCellImageFrame)
        // The image frame is painted with the theme background, and the same color is passed to
        // loadExpression below.
        frame!!.setBackgroundColor(ThemeColor.BACKGROUND.getColor(context))
        val expression = RealmQueries.createForCurrentRealm().findObjectById(RExpression::class.java, comment.expressionId)
        if (expression != null) {
            // Loaded at 1x density by the expression's file name; an unknown expression id leaves
            // the view without a newly loaded image.
            ContentImageLoader.forView(expressionView)
                    .setScaleType(ImageDensity._1X)
                    .loadExpression(expression.filename, ThemeColor.BACKGROUND.getColor(context), false)
        }

        // The watermark sits over the expression, so its long press and touches are forwarded to
        // expressionView's own zoom handling instead of the popup used for images.
        findViewById<HImageView>(ViewIds.commentCellWatermark).setOnLongClickListener(this::onExpressionViewLongClick)
        findViewById<HImageView>(ViewIds.commentCellWatermark).setOnTouchListener(this::onExpressionViewTouch)
    }

    /**
     * expressionView is non-null here because these listeners are attached only after
     * setUpExpressionComment has inflated it.
     */
    private fun onExpressionViewLongClick(v: View): Boolean {
        return expressionView!!.showZoomed()
    }

    /**
     * The return value tells Android whether expressionView consumed the event.
     */
    private fun onExpressionViewTouch(v: View, event: MotionEvent): Boolean {
        return expressionView!!.handleTouch(event)
    }

    /**
     * The image case has no caption, so the body text shows only the timestamp; for IMAGE_AND_TEXT
     * setUpTextComment runs afterwards and replaces it.
     */
    private fun setUpImageComment(comment: RComment) {
        // Set up the timestamp
        findViewById<HTextView>(ViewIds.commentCellBodyText).visibility = View.VISIBLE
        findViewById<HTextView>(ViewIds.commentCellBodyPadding).visibility = View.VISIBLE
        val createdAt = comment.createdDate.let(CommonHelpers::formatTime)
        findViewById<HTextView>(ViewIds.commentCellBodyText).text = buildTimestampedText("", createdAt)

        findViewById<HImageView>(ViewIds.commentCellImageView).visibility = View.VISIBLE
        // imageAspect is width over height, as onZoomImageLoaded compares it with intrinsic width
        // over height, so the reciprocal is passed: an aspect of 1.5 gives 0.667.
        findViewById<HImageView>(ViewIds.commentCellImageView).setAspectRatio(1 / comment.imageAspect.toFloat())
        GlideImageLoader.forView(findViewById<HImageView>(ViewIds.commentCellImageView))
                .setDrawableInterceptor { drawable -> this.onZoomImageLoaded(comment, drawable) }
                .loadLargeImage(comment.imageId)
    }

    /**
     * Runs when the large image finishes loading: it reveals the zoom view, enabling the
     * long-press overlay only once there is an image, and corrects the size if the stored aspect
     * was off.
     */
    private fun onZoomImageLoaded(comment: RComment, drawable: Drawable): Boolean {
        findViewById<HImageView>(ViewIds.zoomImageView).visibility = View.VISIBLE

        // Example: a 1200 by 600 drawable gives 2.0.
        val correctAspect = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight

        // A difference above 0.01 counts as wrong: stored 1.5 against an actual 2.0 logs the
        // mismatch and resizes the image view to 0.5.
        if (abs(comment.imageAspect.toFloat() - correctAspect) > 0.01) {
            Log.e(TAG, "Image aspect ratio for comment=" + comment.commentId + " (imageId=" + comment.imageId + ") was wrong imageAspect of " + comment.imageAspect + " -- actual is " + correctAspect)
            findViewById<HImageView>(ViewIds.commentCellImageView).setAspectRatio(1 / correctAspect.toFloat())
        }

        return true // intercepted, don't continue
    }

    /**
     * Text plus timestamp; called after setUpImageComment and before setUpExpressionComment when
     * combined with those types.
     */
    private fun setUpTextComment(comment: RComment) {
        findViewById<HTextView>(ViewIds.commentCellBodyText).visibility = View.VISIBLE
        val createdAt = comment.createdDate.let(CommonHelpers::formatTime)
        findViewById<HTextView>(ViewIds.commentCellBodyText).text = buildTimestampedText(comment.commentText, createdAt)
    }

    /**
     * Returns the text and timestamp with spans only on the timestamp; a null text is treated as
     * empty.
     */
    private fun buildTimestampedText(text: String?, timestamp: String): CharSequence {
        // The text comes first, followed by the timestamp on its own line.
        val stringWithoutSpans = text.orEmpty() + "\n" + timestamp
        val builder = SpannableStringBuilder(stringWithoutSpans)

        // Nothing but whitespace: return it trimmed, without spans.
        if (builder.trim().isEmpty()) {
            return builder.trim()
        }

        // Style the timestamp line: tiny, in the disabled color and aligned to the opposite side.
        val rightTimeStart = text.orEmpty().length + 1
        // For "Hi" and a timestamp of seven characters, the string is "Hi\n" plus the timestamp,
        // so the spans cover index 3 up to 10, the whole timestamp line.
        val rightTimeEnd = builder.length
        builder.setSpan(AbsoluteSizeSpan(FontSize.TINY.getDimension(context).toInt()), rightTimeStart, rightTimeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(ThemeColor.DISABLED.getColor(context)), rightTimeStart, rightTimeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), rightTimeStart, rightTimeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return builder.trim()
    }

    /**
     * Zero hearts makes the badge INVISIBLE rather than GONE, so its space is kept and cells stay
     * aligned.
     */
    private fun bindHeartCount(comment: RComment) {
        if (comment.numHearts == 0L) {
            findViewById<HRoundedFrameLayout>(ViewIds.commentHeartContainer).visibility = View.INVISIBLE
        } else {
            findViewById<HRoundedFrameLayout>(ViewIds.commentHeartContainer).visibility = View.VISIBLE

            // The count is formatted compactly and the heart is tinted ALERT when the current user
            // has hearted the comment, PRIMARY otherwise.
            findViewById<HTextView>(ViewIds.commentHeartCount).text = CommonHelpers.formatCompactNumber(comment.numHearts.toInt())
            findViewById<HeartToggleView>(ViewIds.commentHeartToggle).setToggled(comment.isHeartedByMe, false)
            if (comment.isHeartedByMe) {
                findViewById<HeartToggleView>(ViewIds.commentHeartToggle).setColor(ThemeColor.ALERT.getColor(context))
            } else {
                findViewById<HeartToggleView>(ViewIds.commentHeartToggle).setColor(ThemeColor.PRIMARY.getColor(context))
            }
        }
    }

    /**
     * Unlike the image views, a tap on the expression calls onMenuClick, while release still
     * toggles the heart.
     */
    private fun onExpressionTap(v: View) {
        onMenuClick()
    }

    private fun onExpressionRelease(v: View) {
        toggleHeart()
    }

    /**
     * Consumes the long press so no tap follows it.
     */
    private fun onExpressionLongTap(v: View): Boolean {
        onOptionsClick()
        return true
    }

    /**
     * Called only while expressionView is null, because the stub cannot be found again once
     * inflated.
     */
    private fun inflateExpressionView() {
        // The cast requires the stub's layout to inflate to an HZoomableExpressionView; anything
        // else throws ClassCastException.
        val root = findViewById<ViewStub>(ViewIds.commentCellExpressionStub).inflate() as HZoomableExpressionView

        expressionView = root
        // Uses the same 600 interval and 2_000 threshold as the image views.
        ViewClickUtils.setupDoubleClickListeners(expressionView!!, this::onExpressionTap, this::onExpressionRelease, doubleClickInterval = 600, touchThreshold = 2_000, withTouch = false)
        expressionView!!.setOnLongClickListener(this::onExpressionLongTap)
    }

    //--------------------------------------------------------------------------------------------
    // CommentView Shape and Behavior
    //--------------------------------------------------------------------------------------------

    override fun onShow() {
        // onShow and onDispose keep the timestamp INVISIBLE, reserving its space, and pass 0 as
        // the second radius; onHide and onRecycle remove it with GONE. Each hook passes its own
        // four radii, built from largeRadius and smallRadius inherited from CommentView.
        findViewById<HTextView>(ViewIds.commentCellTimestamp).visibility = View.INVISIBLE
        findViewById<HRoundedFrameLayout>(ViewIds.commentCellContainer).setCornerRadii(
                largeRadius,
                0,
                smallRadius, largeRadius)
    }

    /**
     * Removes the timestamp and uses smallRadius for the second corner.
     */
    override fun onHide() {
        findViewById<HTextView>(ViewIds.commentCellTimestamp).visibility = View.GONE
        findViewById<HRoundedFrameLayout>(ViewIds.commentCellContainer).setCornerRadii(
                largeRadius,
                smallRadius, largeRadius, largeRadius)
    }

    /**
     * Removes the timestamp and uses smallRadius for both middle corners.
     */
    override fun onRecycle() {
        findViewById<HTextView>(ViewIds.commentCellTimestamp).visibility = View.GONE
        findViewById<HRoundedFrameLayout>(ViewIds.commentCellContainer).setCornerRadii(
                largeRadius,
                smallRadius,
                smallRadius, largeRadius)
    }

    /**
     * Like onShow, but with largeRadius for the third corner.
     */
    override fun onDispose() {
        findViewById<HTextView>(ViewIds.commentCellTimestamp).visibility = View.INVISIBLE
        findViewById<HRoundedFrameLayout>(ViewIds.commentCellContainer).setCornerRadii(
                largeRadius,
                0,
                largeRadius, largeRadius)
    }


    //--------------------------------------------------------------------------------------------
    // Data Binding
    //--------------------------------------------------------------------------------------------

    override fun setViewData(comment: RComment?) {
        // The base class is updated first; a null comment then skips all binding and leaves the
        // views as they were.
        super.setViewData(comment)
        if (comment != null) {
            boundComment = comment

            // Comments missing the part their type needs collapse the whole layout, for example
            // TEXT_ONLY with empty text or EXPRESSION_ONLY with expression id 0; every other
            // comment makes it visible again, which matters when a cell is reused.
            when {
                comment.commentType == JotContentType.TEXT_ONLY &&
                        (comment.commentText == null || comment.commentText.isEmpty())
                        -> findViewById<HConstraintLayout>(ViewIds.commentSelfCellLayout).visibility = View.GONE
                comment.commentType == JotContentType.IMAGE_ONLY &&
                        (comment.imageId == null || comment.imageId.isEmpty())
                        -> findViewById<HConstraintLayout>(ViewIds.commentSelfCellLayout).visibility = View.GONE
                (comment.commentType == JotContentType.EXPRESSION_ONLY) &&
                        comment.expressionId == 0
                        -> findViewById<HConstraintLayout>(ViewIds.commentSelfCellLayout).visibility = View.GONE
                comment.commentType == JotContentType.IMAGE_AND_TEXT &&
                        (comment.commentText == null || comment.commentText.isEmpty())
                        -> findViewById<HConstraintLayout>(ViewIds.commentSelfCellLayout).visibility = View.GONE
                comment.commentType == JotContentType.IMAGE_AND_TEXT &&
                        (comment.imageId == null || comment.imageId.isEmpty())
                        -> findViewById<HConstraintLayout>(ViewIds.commentSelfCellLayout).visibility = View.GONE
                comment.commentType == JotContentType.EXPRESSION_AND_TEXT &&
                        (comment.commentText == null || comment.commentText.isEmpty() ||
                                comment.expressionId == 0)
                        -> findViewById<HConstraintLayout>(ViewIds.commentSelfCellLayout).visibility = View.GONE
                else -> findViewById<HConstraintLayout>(ViewIds.commentSelfCellLayout).visibility = View.VISIBLE
            }

            // Every content view is reset to GONE before binding, so a reused cell never shows an
            // image or expression left over from an earlier comment.
            findViewById<HTextView>(ViewIds.commentCellBodyPadding).visibility = View.GONE
            findViewById<HTextView>(ViewIds.commentCellBodyText).visibility = View.GONE
            findViewById<HImageView>(ViewIds.commentCellImageView).visibility = View.GONE
            findViewById<HImageView>(ViewIds.commentCellWatermark).visibility = View.GONE
            expressionView?.visibility = View.GONE
            findViewById<HImageView>(ViewIds.zoomImageView).visibility = View.GONE
            // Bound even when the layout was collapsed above.
            bindHeartCount(comment)

            // The dispatch uses getCommentType from CommentView, not the commentType field checked
            // above; when it is null the views stay reset and hidden.
            val commentType = getCommentType()
            if (commentType == null) {
                Log.e(TAG, "Unexpected null comment type")
                return
            }

            // Each branch turns back on only the views its content type needs.
            when (commentType) {
                JotContentType.IMAGE_ONLY -> setUpImageComment(comment)
                JotContentType.TEXT_ONLY -> setUpTextComment(comment)
                JotContentType.EXPRESSION_ONLY -> setUpExpressionComment(comment)
                // Image first, then text: the text setup overwrites the image's timestamp-only
                // body with the caption and timestamp.
                JotContentType.IMAGE_AND_TEXT -> {
                    setUpImageComment(comment)
                    setUpTextComment(comment)
                }
                // Text first, then expression: the expression setup rewrites the body as the
                // expression sentence with the comment text quoted inside it.
                JotContentType.EXPRESSION_AND_TEXT -> {
                    setUpTextComment(comment)
                    setUpExpressionComment(comment)
                }
            }
        }
    }

    /**
     * The class's simple name is used as the log tag for the aspect and comment-type errors.
     */
    companion object {
        private val TAG = ChatCommentSelfCell::class.java.simpleName
    }
}
