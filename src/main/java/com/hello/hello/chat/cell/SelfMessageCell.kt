/*
 * Renders one chat message sent by the current user, and picks which inflated views to show for
 * text, image, expression and gift messages and their combined types. setViewData finds the
 * conversation's other participant in the local realm and fetches that user and rebinds when they
 * are missing. It then hides every optional view and lets the per-type setup methods re-show the
 * ones they use, each building its caption with buildCaption. Content views share the same tap,
 * like and long-press handling. Image messages also drive a full-screen zoom popup: a long press
 * loads the zoom image, the popup opens with a scale and fade, and lifting the finger fades it
 * out, with transitioning and loadingImage shared across these steps.
 */
package com.hello.hello.chat.cell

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
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.PopupWindow
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.FontSize
import com.hello.hello.enums.ImageDensity
import com.hello.hello.enums.PostContentType
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.themed.HZoomableExpressionView
import com.hello.hello.helpers.themed.HZoomableGiftView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.models.realm.RConversation
import com.hello.hello.models.realm.RExpression
import com.hello.hello.models.realm.RGift
import com.hello.hello.models.realm.RMessage
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.userinfo.UserInfoTask
import com.hello.hello.service.realm.RealmQueries

class SelfMessageCell constructor (
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : MessageCell(context, attrs, defStyle) {

    companion object {
        private val TAG = SelfMessageCell::class.java.simpleName
    }

    /**
     * Set on each non-null bind and compared by identity in the user-fetch callback, so a fetch
     * that finishes after the cell was bound to another message does nothing.
     */
    private var boundMessage: RMessage? = null
    /**
     * True from the moment openImagePopup starts opening the popup until the fade-out end action
     * runs, so it covers the open animation and the whole time the popup is shown; while true, new
     * opens are refused and handleMessageTouch consumes touches.
     */
    private var transitioning = false
    /**
     * True while the zoom image loads after a long press; cleared when the finger lifts or the
     * gesture is cancelled, and the zoom load's interceptor opens the popup only if it is still
     * true.
     */
    private var loadingImage = false

    /**
     * The conversation's other participant as read from the realm, null until stored locally; its
     * id and first name feed the expression and gift views and the gift sentence.
     */
    private var sender: RUser? = null

    val contextTools : ResourceHelper = ResourceHelper.from(context)

    /**
     * Built once in init and reused for every zoom; the image view sits inside the dimmed
     * container, which is the popup's content.
     */
    private var popupImageView: HImageView? = null
    private var popupContainer: HFrameLayout? = null
    private var popupWindow: PopupWindow? = null

    init {
        // Make cell width as wide as it can be in its container
        layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Inflated into this cell itself, so every findViewById below searches this layout's
        // views.
        LayoutInflater.from(context).inflate(R.layout.new_chat_message_self_cell, this)

        // handleStoredMessage and onLikeAction are wired through the double-click helper; the same
        // pair and the same trailing values are repeated for each content view below, so every
        // visible part of the bubble reacts alike.
        ViewClickUtils.setupDoubleClickListeners(
                findViewById<HRoundedFrameLayout>(ViewIds.messageCellContainer),
                { handleStoredMessage() },
                { onLikeAction() },
                600,
                2000,
                false
        )

        ViewClickUtils.setupDoubleClickListeners(
                findViewById<HImageView>(ViewIds.zoomImageView),
                { handleStoredMessage() },
                { onLikeAction() },
                600,
                2000,
                false
        )


        ViewClickUtils.setupDoubleClickListeners(
                findViewById<HImageView>(ViewIds.messageCellWatermark),
                { handleStoredMessage() },
                { onLikeAction() },
                600,
                2000,
                false
        )

        ViewClickUtils.setupDoubleClickListeners(
                findViewById<HZoomableExpressionView>(ViewIds.messageCellExpressionView), // EXPRESSION
                { handleStoredMessage() },
                { onLikeAction() },
                600,
                2000,
                false
        )

        ViewClickUtils.setupDoubleClickListeners(
                findViewById<HZoomableGiftView>(ViewIds.messageCellGiftView), // GIFT
                { handleStoredMessage() },
                { onLikeAction() },
                600,
                2000,
                false
        )

        ViewClickUtils.setupDoubleClickListeners(
                findViewById<HImageView>(ViewIds.messageCellImageView), // IMAGE
                { handleStoredMessage() },
                { onLikeAction() },
                600,
                2000,
                false
        )

        // The heart container likes on a plain click, with no double-tap step.
        ViewClickUtils.setOnClickAction(
                findViewById<HRoundedFrameLayout>(ViewIds.messageHeartContainer),
                { onLikeAction() }
        )

        // Returning true consumes the long press, so no click is performed when the finger lifts.
        findViewById<HRoundedFrameLayout>(ViewIds.messageCellContainer).setOnLongClickListener { openOptionsMenu(); true }
        findViewById<HImageView>(ViewIds.messageCellImageView).setOnLongClickListener { openOptionsMenu(); true }
        findViewById<HZoomableExpressionView>(ViewIds.messageCellExpressionView).setOnLongClickListener { openOptionsMenu(); true }
        findViewById<HZoomableGiftView>(ViewIds.messageCellGiftView).setOnLongClickListener { openOptionsMenu(); true }

        // Set up the full-screen popup used to show the zoomed image
        popupImageView = HImageView(context)
        popupImageView?.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popupContainer = HFrameLayout(context)
        popupContainer?.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The dimmed wash fills the whole screen behind the zoomed image.
        popupContainer?.setBackgroundColor(resources.getColor(R.color.hLessBlackWash))

        popupContainer?.addView(popupImageView)
        popupWindow = PopupWindow(popupContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Not focusable or touchable, so the popup never takes the gesture: the finger still down
        // on the zoom button keeps sending events to the cell, where handleMessageTouch sees the
        // release and dismisses the popup.
        popupWindow?.isFocusable = false
        popupWindow?.isOutsideTouchable = false
        popupWindow?.isTouchable = false
    }

    /**
     * Each of these four hooks sets the label visibility and the container's four corner radii,
     * each with its own mix of largeRadius, smallRadius and 0, so the bubble shape depends on
     * which hook ran last.
     */
    override fun onBind() {
        findViewById<HTextView>(ViewIds.messageCellLabel).visibility = View.INVISIBLE
        findViewById<HRoundedFrameLayout>(ViewIds.messageCellContainer).setCornerRadii(largeRadius, 0, smallRadius, largeRadius)
    }

    override fun onRecycle() {
        findViewById<HTextView>(ViewIds.messageCellLabel).visibility = View.GONE
        findViewById<HRoundedFrameLayout>(ViewIds.messageCellContainer).setCornerRadii(largeRadius, smallRadius, largeRadius, largeRadius)
    }

    override fun onViewAttached() {
        findViewById<HTextView>(ViewIds.messageCellLabel).visibility = View.GONE
        findViewById<HRoundedFrameLayout>(ViewIds.messageCellContainer).setCornerRadii(largeRadius, smallRadius, smallRadius, largeRadius)
    }

    override fun onViewDetached() {
        findViewById<HTextView>(ViewIds.messageCellLabel).visibility = View.INVISIBLE
        findViewById<HRoundedFrameLayout>(ViewIds.messageCellContainer).setCornerRadii(largeRadius, 0, largeRadius, largeRadius)
    }

    // The date goes on its own line below the text, small, dimmed and aligned to the opposite side
    private fun buildCaption(text: String?, formattedDate: String): CharSequence {
        // A null text becomes empty, so the builder always holds a newline followed by the date.
        val result = SpannableStringBuilder((text ?: "") + "\n" + formattedDate)

        // Nothing is left after trimming only when both text and date are blank, for example ""
        // and "" giving "\n"; that empty result is returned without spans, which lets callers test
        // the caption for emptiness.
        if (result.trim().isEmpty())
            return result.trim()

        // A null text is treated as empty. The date spans start just past the newline. For text
        // "Hi" and date "10:30" the string is "Hi\n10:30", so the date spans cover indexes 3 to 8.
        val fontStart = (text ?: "").length + 1
        // For an image caption the text is empty: "\n10:30" gives a start of 1 and an end of 6,
        // and the final trim drops the leading newline, so the spans cover all of "10:30".
        val fontLength = result.length

        val tinySize = FontSize.TINY.getDimension(context).toInt()
        result.setSpan(AbsoluteSizeSpan(tinySize), fontStart, fontLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val color = ThemeColor.DISABLED.getColor(context)
        result.setSpan(ForegroundColorSpan(color), fontStart, fontLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        result.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), fontStart, fontLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Trimming a SpannableStringBuilder keeps the spans on the remaining characters, shifted
        // with them; leading and trailing whitespace of the text is dropped as well.
        return result.trim()
    }

    /**
     * Returns null when the conversation is not in the local realm or has no participant id; the
     * result keys both the user lookup and the fetch in setViewData.
     */
    private fun participantIdOf(conversationId: String?) : String? {
        val conversation = RealmQueries.createForCurrentRealm().findObjectByKey(RConversation::class.java, conversationId)
        return conversation?.participantUserId
    }

    override fun setViewData(message: RMessage?) {
        // The base class binds first; everything below runs only for a non-null message, so a null
        // message leaves the views as super left them.
        super.setViewData(message)

        message?.let {

            boundMessage = message

            val participantId = participantIdOf(message.conversationId)

            // Fetch profile and update cell with sender data
            sender = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, participantId)

            if (sender == null) {
                // The cell stays unfilled until the user is stored locally. Once the fetch
                // stores the user, setViewData runs again with the same message, if the cell
                // still shows it, and re-reads the user from the realm.
                UserInfoTask(participantId).setFullData(false).fetch().onComplete { _: Void?, _: TaskException? ->
                    val user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, participantId)
                    // The callback ignores both its result and its error and checks the realm
                    // directly, so a failed fetch that stored nothing leaves the cell unfilled;
                    // the identity check skips the rebind when the cell now holds another message.
                    if (user != null && boundMessage === message) {
                        sender = user
                        setViewData(message)
                    }
                }
                // Returning here leaves every view as the previous bind left it until the retry
                // runs.
                return
            }

            // Hide the bubble when the message has no content for its type
            when {
                // Branches are tried in order and the first match wins; an item id of 0 counts as
                // no item.
                message.type === PostContentType.TEXT && message.message.isNullOrEmpty() -> findViewById<HConstraintLayout>(ViewIds.messageBubbleLayout).visibility = View.GONE
                message.type === PostContentType.IMAGE && message.imageId.isNullOrEmpty() -> findViewById<HConstraintLayout>(ViewIds.messageBubbleLayout).visibility = View.GONE
                message.type === PostContentType.EXPRESSION && message.itemId.toInt() == 0 -> findViewById<HConstraintLayout>(ViewIds.messageBubbleLayout).visibility = View.GONE
                message.type === PostContentType.GIFT && message.itemId.toInt() == 0 -> findViewById<HConstraintLayout>(ViewIds.messageBubbleLayout).visibility = View.GONE
                // IMAGE_AND_TEXT needs both text and an image, so either one missing hides the
                // bubble; EXPRESSION_AND_TEXT likewise needs both text and an item.
                message.type == PostContentType.IMAGE_AND_TEXT && message.message.isNullOrEmpty() -> findViewById<HConstraintLayout>(ViewIds.messageBubbleLayout).visibility = View.GONE
                message.type == PostContentType.IMAGE_AND_TEXT && message.imageId.isNullOrEmpty() -> findViewById<HConstraintLayout>(ViewIds.messageBubbleLayout).visibility = View.GONE
                message.type == PostContentType.EXPRESSION_AND_TEXT && (message.message.isNullOrEmpty() || message.itemId.toInt() == 0) -> findViewById<HConstraintLayout>(ViewIds.messageBubbleLayout).visibility = View.GONE
                else -> findViewById<HConstraintLayout>(ViewIds.messageBubbleLayout).visibility = View.VISIBLE
            }
            // Every optional view is hidden first because the cell may have shown another message
            // type before; each setup method below re-shows only what it uses.
            findViewById<HTextView>(ViewIds.messageCellCaptionLabel).visibility = View.GONE
            findViewById<HTextView>(ViewIds.messageCellCaption).visibility = View.GONE
            findViewById<HImageView>(ViewIds.messageCellImageView).visibility = View.GONE
            findViewById<HImageView>(ViewIds.messageCellWatermark).visibility = View.GONE
            findViewById<HZoomableExpressionView>(ViewIds.messageCellExpressionView).visibility = View.GONE // EXPRESSION
            findViewById<HZoomableGiftView>(ViewIds.messageCellGiftView).visibility = View.GONE // GIFT
            findViewById<HImageView>(ViewIds.zoomImageView).visibility = View.GONE
            findViewById<HRoundedFrameLayout>(ViewIds.messageHeartContainer).visibility = View.GONE

            // Combined types run the image or expression setup before the text setup, so the text
            // caption written last replaces the time-only or opened-item caption written first.
            when (this.messageType) {
                PostContentType.IMAGE -> setUpImageMessage(
                        message = message)
                PostContentType.IMAGE_AND_TEXT -> {
                    setUpImageMessage(
                            message = message)
                    setUpTextMessage(
                            message = message)
                }
                PostContentType.TEXT -> {
                    setUpTextMessage(
                            message = message)
                }
                PostContentType.EXPRESSION -> setUpExpressionMessage(
                        message = message)
                PostContentType.EXPRESSION_AND_TEXT -> {
                    setUpExpressionMessage(
                            message = message)
                    setUpTextMessage(
                            message= message)
                }
                PostContentType.GIFT -> {
                    setupGiftMessage(
                            message)
                }
                // NONE is only logged, and types not listed show nothing, so all optional views
                // stay hidden.
                PostContentType.NONE -> Log.e(TAG, "Unexpected null message type")
                else -> {
                }
            }
        }

    }

    /**
     * Returns false while no popup is showing or opening, which lets the zoom button's long-press
     * detection run; once the popup is up or transitioning it returns true and consumes the whole
     * gesture.
     */
    private fun handleMessageTouch(event: MotionEvent): Boolean {
        if (popupWindow == null)
            return false
        if (!popupWindow!!.isShowing && !transitioning) {
            // A release before the zoom image arrives clears loadingImage, so the pending load's
            // interceptor will not open the popup later.
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                loadingImage = false
                findViewById<HLoadingIndicator>(ViewIds.zoomLoadingIndicator)?.visibility = View.GONE
            }
            return false
        }

        //This prevents the scroll view from stealing our touch
        findViewById<HRoundedFrameLayout>(ViewIds.messageCellContainer).parent.requestDisallowInterceptTouchEvent(true)
        findViewById<HRoundedFrameLayout>(ViewIds.messageCellImageFrame).parent.requestDisallowInterceptTouchEvent(true)
        findViewById<HZoomableExpressionView>(ViewIds.messageCellExpressionView).parent.requestDisallowInterceptTouchEvent(true)
        findViewById<HZoomableGiftView>(ViewIds.messageCellGiftView).parent.requestDisallowInterceptTouchEvent(true)

        //When the user lets go of the screen, dismiss the view and hide the loading indicator
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            loadingImage = false
            findViewById<HLoadingIndicator>(ViewIds.zoomLoadingIndicator)?.visibility = View.GONE

            popupImageView?.clearAnimation()
            popupContainer?.clearAnimation()

            // Fades out over 400 ms; transitioning is cleared only in the end action, so a long
            // press during the fade cannot reopen the popup.
            popupContainer?.animate()?.alpha(0f)?.setDuration(400)?.withEndAction {
                transitioning = false
                popupContainer?.visibility = View.INVISIBLE
                popupWindow?.dismiss()
                findViewById<HConstraintLayout>(ViewIds.messageBubbleLayout).invalidate()
            }?.start()
        }
        return true
    }

    /**
     * Both views are reset to invisible, and the container to alpha 0, before showing, since the
     * previous close left the container invisible and transparent.
     */
    private fun showPopupAt(location: IntArray) {
        popupImageView?.clearAnimation()
        popupContainer?.clearAnimation()

        popupImageView?.visibility = View.INVISIBLE
        popupContainer?.visibility = View.INVISIBLE
        popupContainer?.alpha = 0f

        // Scales the image from nothing to full size around the pixel point in location, while the
        // container fades in over the same 300 ms.
        val anim = ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, location[0]*1f, location[1]*1f)
        anim.duration = 300L

        // The window is shown centred with no offset, and only when the image view exists.
        popupImageView?.let {
            popupWindow?.showAtLocation(this, Gravity.CENTER, 0,0)
            it.visibility = View.VISIBLE
            popupContainer?.visibility = View.VISIBLE
            it.startAnimation(anim)
            popupContainer?.animate()?.alpha(1f)?.setDuration(300)?.start()
        }
    }

    /**
     * Pivots the open animation at the centre of view: a view at (100, 400) in the window that is
     * 200 by 300 gives (200, 550).
     */
    private fun showPopupFrom(view: View) {
        val location = IntArray(2)
        view.getLocationInWindow(location)

        location[0] = location[0] + view.width / 2
        location[1] = location[1] + view.height / 2

        showPopupAt(location)
    }

    private fun openImagePopup(view: View): Boolean {
        // The zoom event is logged on every call, including calls the guard below refuses.
        AppEvents.PhotoEvents.logImageZoomedPress(AppEvents.ScreenSource.CHAT_IMAGE)

        if (popupWindow == null || popupWindow!!.isShowing || transitioning)
            return false

        // Set before showing and held until handleMessageTouch's fade-out ends.
        transitioning = true
        showPopupFrom(view)
        return true
    }

    private fun setUpExpressionMessage(message: RMessage) {
        val formattedTime: String
        val finalMessage: String
        // An empty message leaves only the opened-item text; otherwise the two are joined by one
        // space.
        finalMessage = if (message.message.isEmpty()) {
            message.openItemText
        } else message.openItemText + " " + message.message
        formattedTime = CommonHelpers.formatTime(message.createdDate)

        findViewById<HTextView>(ViewIds.messageCellCaption).visibility = View.VISIBLE // INNER TEXT
        findViewById<HTextView>(ViewIds.messageCellCaption).text = buildCaption(finalMessage, formattedTime)
        findViewById<HTextView>(ViewIds.messageCellCaptionLabel).visibility = View.VISIBLE
        findViewById<HImageView>(ViewIds.messageCellWatermark).visibility = View.VISIBLE
        findViewById<HImageView>(ViewIds.messageCellWatermark).setImageDrawable(resources.getDrawable(R.drawable.vector_expression))
        findViewById<HImageView>(ViewIds.messageCellWatermark).setTintColor(ThemeColor.PRIMARY.getColor(context))

        findViewById<HZoomableExpressionView>(ViewIds.messageCellExpressionView).visibility = View.VISIBLE
        // Binds the expression with the message's sender id and the participant's id (empty when
        // sender is null); the item id is the expression id also used for the realm lookup below.
        findViewById<HZoomableExpressionView>(ViewIds.messageCellExpressionView).bindExpression(
                message.senderUserId,
                sender?.userId ?: "",
                message.itemId.toInt(),
                true,
                true,
                false)

        findViewById<HRoundedFrameLayout>(ViewIds.messageCellImageFrame).setBackgroundColor(ThemeColor.BACKGROUND.getColor(context))

        val exp = RealmQueries.createForCurrentRealm().findObjectById(RExpression::class.java, message.itemId.toInt())
        // The expression file is loaded only when the expression is stored locally.
        if (exp != null) {
            ContentImageLoader.forView(findViewById<HZoomableExpressionView>(ViewIds.messageCellExpressionView))
                    .setScaleType(ImageDensity._2X)
                    .loadExpression(exp.filename, ThemeColor.BACKGROUND.getColor(context), false)
        }

        // The watermark is the zoom trigger: a long press shows the zoomed expression, and every
        // touch is forwarded to the expression view, whose result decides whether the watermark
        // consumes the event.
        findViewById<HImageView>(ViewIds.messageCellWatermark).setOnLongClickListener {
            findViewById<HZoomableExpressionView>(ViewIds.messageCellExpressionView).showZoomed()
        }

        findViewById<HImageView>(ViewIds.messageCellWatermark).setOnTouchListener { _, event -> findViewById<HZoomableExpressionView>(ViewIds.messageCellExpressionView).handleTouch(event) }
    }

    private fun setUpImageMessage(message: RMessage) {
        //Set image caption with timestamp
        val formattedTime = CommonHelpers.formatTime(message.createdDate)
        // With empty text the caption is just the time, and the caption views are shown only when
        // that time is non-empty.
        findViewById<HTextView>(ViewIds.messageCellCaption).text = buildCaption("", formattedTime) // INNER TEXT
        if (findViewById<HTextView>(ViewIds.messageCellCaption).text.isNotEmpty()) {
            findViewById<HTextView>(ViewIds.messageCellCaption).visibility = View.VISIBLE
            findViewById<HTextView>(ViewIds.messageCellCaptionLabel).visibility = View.VISIBLE
        }

        // Load image, fix image size, and show zoom button
        findViewById<HImageView>(ViewIds.messageCellImageView).visibility = View.VISIBLE
        // imageAspect is treated as width over height, as the check below compares it to intrinsic
        // width over height; for example, 1.5 gives a view ratio of about 0.667.
        findViewById<HImageView>(ViewIds.messageCellImageView).setAspectRatio(1f / message.imageAspect.toFloat())
        GlideImageLoader.forView(findViewById<HImageView>(ViewIds.messageCellImageView))
                .setDrawableInterceptor(fun (d: Drawable) : Boolean {
                    // The zoom button appears only once the thumbnail has actually loaded.
                    findViewById<HImageView>(ViewIds.zoomImageView).visibility = View.VISIBLE

                    // A stored aspect of 1.5 and a loaded 1000 by 500 drawable give 2.0; the gap
                    // of 0.5 exceeds 0.01, so the view is resized with 1 / 2.0 = 0.5. Gaps up to
                    // 0.01 count as rounding.
                    val fixedRatio = d.intrinsicWidth.toFloat() / d.intrinsicHeight
                    if (Math.abs(message.imageAspect.toFloat()- fixedRatio) > 0.01) { //Detect wrong aspect ratios
                        Log.e(TAG, "Image aspect ratio for message=" + message.messageId + " (imageId=" + message.imageId + ") was wrong imageAspect of " + message.imageAspect + " -- actual is " + fixedRatio)
                        findViewById<HImageView>(ViewIds.messageCellImageView).setAspectRatio(1f / fixedRatio)
                    }
                    return true
                })
                .loadImage(message.imageId)

        // Each long press starts a fresh zoom load into the shared popup image view, and the popup
        // opens only from that load's interceptor.
        findViewById<HImageView>(ViewIds.zoomImageView)?.setOnLongClickListener {
            // Show a spinner while the zoom version of the image loads
            findViewById<HLoadingIndicator>(ViewIds.zoomLoadingIndicator).visibility = View.VISIBLE
            loadingImage = true
            GlideImageLoader.forView(popupImageView)
                    .setDrawableInterceptor(fun (drawable: Drawable) : Boolean {
                        // Don't show popup if the user let go of the button before the image finished loading
                        if (!loadingImage)
                            return false
                        else {
                            // Hide the spinner and perform the open animation
                            findViewById<HLoadingIndicator>(ViewIds.zoomLoadingIndicator).visibility = View.GONE
                            // openImagePopup refuses when the popup is already showing or opening,
                            // so a second load finishing late does nothing; the popup pivots on
                            // the centre of the image frame.
                            openImagePopup(findViewById<HRoundedFrameLayout>(ViewIds.messageCellImageFrame))
                            return false
                        }
                    })
                    .loadZoomImage(message.imageId)
            // Consuming the long press keeps a click from following the release.
            true
        }

        // Touches on the zoom button go to handleMessageTouch, which sees the release that ends
        // the zoom.
        findViewById<HImageView>(ViewIds.zoomImageView).setOnTouchListener {v, event ->
            handleMessageTouch(event)
        }
    }

    /**
     * The caption is the raw message text plus the time; a null or blank text leaves just the
     * time.
     */
    private fun setUpTextMessage(message: RMessage) {
        findViewById<HTextView>(ViewIds.messageCellCaption).visibility = View.VISIBLE // INNER TEXT
        val formattedTime = CommonHelpers.formatTime(message.createdDate)
        findViewById<HTextView>(ViewIds.messageCellCaption).text = buildCaption(message.message, formattedTime)
    }

    private fun setupGiftMessage(message: RMessage) {
        findViewById<HZoomableGiftView>(ViewIds.messageCellGiftView).visibility = View.VISIBLE // GIFT
        findViewById<HTextView>(ViewIds.messageCellCaption).visibility = View.VISIBLE // INNER TEXT
        findViewById<HTextView>(ViewIds.messageCellCaptionLabel).visibility = View.VISIBLE
        findViewById<HImageView>(ViewIds.messageCellWatermark).visibility = View.VISIBLE
        findViewById<HImageView>(ViewIds.messageCellWatermark).setImageDrawable(resources.getDrawable(R.drawable.new_vector_gift_icon))
        findViewById<HImageView>(ViewIds.messageCellWatermark).setTintColor(ThemeColor.PRIMARY.getColor(context))

        findViewById<HRoundedFrameLayout>(ViewIds.messageCellImageFrame).setBackgroundColor(ThemeColor.BACKGROUND.getColor(context))

        // The item id serves as the gift id for both the binding and the realm lookup.
        val gift = message.itemId.toInt()

        // The gift view gets the current user's id first, where the expression setup passes the
        // message's sender id.
        findViewById<HZoomableGiftView>(ViewIds.messageCellGiftView)
                .bindGift(
                        UserDataManager.getInstance().userId,
                        sender?.userId ?: "",
                        gift,
                        message.message,
                        true,
                        true,
                        false)

        // Falls back to the opened-item text when the gift is not stored locally.
        var messageText = message.openItemText

        // Load the gift file and fill the sender sentence with the user's first name

        val dbGift = RealmQueries.createForCurrentRealm().findObjectById(RGift::class.java, gift)
        if (dbGift != null) {
            ContentImageLoader.forView(findViewById<HZoomableGiftView>(ViewIds.messageCellGiftView))
                    .setScaleType(ImageDensity._2X)
                    .loadGiftFile(dbGift.filename)
            // Every %1 in the sender sentence becomes the participant's first name, or is removed
            // when sender is null; the match is case-sensitive.
            messageText = dbGift.senderSentence.replace("%1", sender?.firstName ?: "", false)
        }

        // Append the message text in quotes when present
        val messageTextZoomedIn = if (message.message.isNullOrEmpty()) {
            // For a sentence S and the message thanks, the caption text becomes S "thanks"; a null
            // or empty message leaves S unchanged.
            messageText
        } else
            messageText + " \"" + message.message + "\""


        // Build full message without gift for inline view
        findViewById<HTextView>(ViewIds.messageCellCaption).text = buildCaption(
                messageTextZoomedIn,
                CommonHelpers.formatTime(message.createdDate))

        // As with expressions, a long press on the watermark shows the zoomed gift, and all of the
        // watermark's touches are forwarded to the gift view.
        findViewById<HImageView>(ViewIds.messageCellWatermark).setOnLongClickListener {
            findViewById<HZoomableGiftView>(ViewIds.messageCellGiftView).showZoomed(true)
        }

        findViewById<HImageView>(ViewIds.messageCellWatermark).setOnTouchListener { _, event -> findViewById<HZoomableGiftView>(ViewIds.messageCellGiftView).handleTouch(event) }
    }
}
