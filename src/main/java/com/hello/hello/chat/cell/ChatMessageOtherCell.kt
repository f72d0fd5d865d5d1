/*
 * Renders one chat message received from another user as a list cell, choosing among text, image,
 * expression and gift layouts and wiring taps, double taps and long presses on them. setViewData
 * is the entry point: it looks up the sender in the realm, fetching it and binding again when it
 * is absent. It then hides every optional view and calls one or two setUp methods by type, each of
 * which builds its caption through buildCaption. Image messages also drive a full-screen zoom
 * popup built once in init: a long press starts the zoom load, showImagePopup and animatePopupIn
 * show it, and onPopupTouch fades it out on release. The imageLoading and popupPending flags carry
 * that state between those callbacks, and the lifecycle overrides only swap spacer visibility,
 * padding and corner radii.
 */
package com.hello.hello.chat.cell

import android.content.Context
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
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.hello.application.R
import com.hello.hello.enums.FontSize
import com.hello.hello.enums.ImageDensity
import com.hello.hello.enums.PostContentType.EXPRESSION
import com.hello.hello.enums.PostContentType.EXPRESSION_AND_TEXT
import com.hello.hello.enums.PostContentType.GIFT
import com.hello.hello.enums.PostContentType.IMAGE
import com.hello.hello.enums.PostContentType.IMAGE_AND_TEXT
import com.hello.hello.enums.PostContentType.NONE
import com.hello.hello.enums.PostContentType.TEXT
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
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
import com.hello.hello.models.realm.RExpression
import com.hello.hello.models.realm.RGift
import com.hello.hello.models.realm.RMessage
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.userinfo.UserInfoTask
import com.hello.hello.service.realm.RealmQueries

/**
 * Overrides setViewData and four lifecycle hooks of MessageCell; the padding and radius values and
 * messageType it reads are not declared in this class.
 */
class ChatMessageOtherCell(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : MessageCell(context, attrs, defStyleAttr) {



    /**
     * Message most recently passed to setViewData; the sender-fetch callback compares its id with
     * the message it started for, so a cell that has since been bound to another message is not
     * rebound to the old one.
     */
    private var boundMessage: RMessage? = null

    /**
     * True from the moment showImagePopup accepts a request until the fade-out end action in
     * onPopupTouch; it blocks a second popup and keeps onPopupTouch consuming touches while the
     * window is about to show.
     */
    private var popupPending: Boolean = false

    /**
     * Set on a long press of the zoom target and cleared on finger up or cancel; the zoom image's
     * load callback opens the popup only while it is still true, so lifting before the image
     * arrives cancels the zoom.
     */
    private var imageLoading: Boolean = false

    /**
     * Looked up again on each bind and null until the user record exists in the realm; its first
     * name fills the captions.
     */
    private var sender: RUser? = null

    private var popupImageView: HImageView? = null

    private var popupFrame: HFrameLayout? = null

    /**
     * Built once in init and reused by every bind; popupFrame holds popupImageView and fills the
     * whole popup window.
     */
    private var popupWindow: PopupWindow? = null



    init {
        setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        LayoutInflater.from(context).inflate(R.layout.new_chat_message_other_cell, this)

        // On each of these six views a single tap handles the stored message and a double tap
        // likes it, all with the same numeric and boolean arguments.
        ViewClickUtils.setupDoubleClickListeners(findViewById<HRoundedFrameLayout>(R.id.messageCellContainer), { handleStoredMessage() }, { onLikeAction() }, 600, 2000, false)

        ViewClickUtils.setupDoubleClickListeners(findViewById<HImageView>(R.id.zoomImageView), { handleStoredMessage() }, { onLikeAction() }, 600, 2000, false)

        ViewClickUtils.setupDoubleClickListeners(findViewById<HImageView>(R.id.messageCellWatermark), { handleStoredMessage() }, { onLikeAction() }, 600, 2000, false)

        ViewClickUtils.setupDoubleClickListeners(findViewById<HZoomableExpressionView>(R.id.messageCellExpressionView), { handleStoredMessage() }, { onLikeAction() }, 600, 2000, false)

        ViewClickUtils.setupDoubleClickListeners(findViewById<HZoomableGiftView>(R.id.messageCellGiftView), { handleStoredMessage() }, { onLikeAction() }, 600, 2000, false)

        ViewClickUtils.setupDoubleClickListeners(findViewById<HImageView>(R.id.messageCellImageView), { handleStoredMessage() }, { onLikeAction() }, 600, 2000, false)

        // The heart container likes on a plain click, without double-tap detection.
        ViewClickUtils.setOnClickAction(findViewById<HRoundedFrameLayout>(R.id.messageHeartContainer)) { onLikeAction() }

        // Long presses open the options menu and return true, so the press is consumed and no
        // click follows it.
        findViewById<HRoundedFrameLayout>(R.id.messageCellContainer).setOnLongClickListener { openOptionsMenu(); true }

        findViewById<HImageView>(R.id.messageCellImageView).setOnLongClickListener { openOptionsMenu(); true }

        findViewById<HZoomableExpressionView>(R.id.messageCellExpressionView).setOnLongClickListener { openOptionsMenu(); true }

        findViewById<HZoomableGiftView>(R.id.messageCellGiftView).setOnLongClickListener { openOptionsMenu(); true }



        popupImageView = HImageView(context)
        popupImageView?.setLayoutParams(FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        popupFrame = HFrameLayout(context)
        popupFrame?.setLayoutParams(FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        // Dimmed wash behind the zoomed image.
        popupFrame?.setBackgroundColor(getResources().getColor(R.color.hLessBlackWash))

        popupFrame?.addView(popupImageView)
        popupWindow = PopupWindow(popupFrame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // With focus, outside touch and touch all disabled, the popup takes no input, so the
        // gesture that opened it keeps reaching zoomImageView, where onPopupTouch sees the release
        // that closes it.
        popupWindow?.setFocusable(false)
        popupWindow?.setOutsideTouchable(false)

        popupWindow?.setTouchable(false)
    }

    // Main text followed by a smaller, dimmed caption line
    private fun buildCaption(mainText: String?, caption: String): CharSequence {
        // Joins the two parts with a newline so the caption always starts on its own line.
        // Example: mainText "Hi" and a 7-character caption give a 10-character string whose spans
        // run from index 3 to 10.
        val composite = mainText.orEmpty() + "\n" + caption
        val result = SpannableStringBuilder(composite)



        // When both parts are empty the string is only a newline and trims to empty, which
        // setUpImageMessage reads as nothing to show.
        if (result.trim().length == 0) {
            return result.trim()
        }

        // Skips mainText and the newline; a null mainText counts as empty, so the caption then
        // starts at index 1.
        val captionStart = mainText.orEmpty().length + 1
        val captionEnd = result.length

        val fontSize = FontSize.TINY.getDimension(getContext()).toInt()
        result.setSpan(AbsoluteSizeSpan(fontSize), captionStart, captionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val captionColor = ThemeColor.DISABLED.getColor(getContext())
        result.setSpan(ForegroundColorSpan(captionColor), captionStart, captionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val alignment = Layout.Alignment.ALIGN_NORMAL
        result.setSpan(AlignmentSpan.Standard(alignment), captionStart, captionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Trimming drops the leading newline left by an empty mainText, and the trimmed span
        // builder keeps its spans shifted along with the text.
        return result.trim()
    }

    // Keeps touches while the zoom popup is shown and fades it out when the finger is lifted
    private fun onPopupTouch(event: MotionEvent): Boolean {
        // Local copy so the null check also holds inside the end-action lambda below.
        val popupWindow = this.popupWindow

        // Three cases: with no window the event is left alone; with no popup shown or pending only
        // a stray loading state is cleared on release and the event passes on; with a popup in
        // play the event is consumed.
        return if (popupWindow == null) false
        else if (!popupWindow.isShowing() && !popupPending) {
            // Lifting before the zoom image loads clears imageLoading, which stops the load
            // callback in setUpImageMessage from opening the popup later.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                imageLoading = false
                findViewById<HLoadingIndicator>(R.id.zoomImageLoadingIndicator)?.setVisibility(View.GONE)
            }
            false
        } else {



            // Asks the ancestors of the container and of the image frame not to intercept, so a
            // scrolling parent does not take over the gesture while the zoomed image is held.
            findViewById<HRoundedFrameLayout>(R.id.messageCellContainer).getParent().requestDisallowInterceptTouchEvent(true)

            findViewById<HRoundedFrameLayout>(R.id.messageCellImageFrame).getParent().requestDisallowInterceptTouchEvent(true)

            // On release the popup fades out over 400 ms; popupPending stays true until the fade
            // ends, so showImagePopup refuses a new popup while the old one is still fading.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                imageLoading = false
                findViewById<HLoadingIndicator>(R.id.zoomImageLoadingIndicator)?.setVisibility(View.GONE)
                popupImageView?.clearAnimation()
                popupFrame?.clearAnimation()

                popupFrame?.animate()
                        ?.alpha(0f)
                        ?.setDuration(400)
                        ?.withEndAction {
                            popupPending = false
                            popupFrame?.setVisibility(View.INVISIBLE)
                            popupWindow.dismiss()
                            findViewById<HConstraintLayout>(R.id.otherMessageCellLayout).invalidate()
                        }
                        ?.start()
            }

            // Consuming every event while a popup is in play keeps later moves and the release
            // coming to this listener.
            true
        }
    }

    /**
     * Hides both views and zeroes the frame's alpha before the window appears, then scales the
     * image up from zero over 300 ms while the wash fades in over the same time.
     */
    private fun animatePopupIn(centerPos: IntArray) {
        popupImageView?.clearAnimation()
        popupFrame?.clearAnimation()
        popupImageView?.setVisibility(View.INVISIBLE)
        popupFrame?.setVisibility(View.INVISIBLE)
        popupFrame?.setAlpha(0f)
        // The last two floats are pivot pixels measured from the image view's left and top edges,
        // so the growth starts at centerPos.
        val scaleAnimation = ScaleAnimation(0f, 1f, 0f, 1f,
                centerPos[0].toFloat(), centerPos[1].toFloat())
        scaleAnimation.setDuration(300)

        // The window is shown centred on this cell's window before its views are made visible and
        // animated.
        popupImageView?.let { view ->
            popupWindow?.showAtLocation(this@ChatMessageOtherCell, Gravity.CENTER, 0, 0)
            view.setVisibility(View.VISIBLE)
            popupFrame?.setVisibility(View.VISIBLE)
            view.startAnimation(scaleAnimation)

            popupFrame?.animate()
                    ?.alpha(1f)
                    ?.setDuration(300)
                    ?.start()
        }
    }

    private fun showPopupAt(view: View) {
        // Turns the target's top-left position in the window into its centre. Example: a 200 by
        // 300 view at (100, 400) gives (200, 550).
        val centerPos = intArrayOf(0, 0)

        view.getLocationInWindow(centerPos)
        centerPos[0] += view.getWidth() / 2
        centerPos[1] += view.getHeight() / 2
        animatePopupIn(centerPos)
    }



    /**
     * Shows the expression view, watermark and caption on a gray frame and fills the caption from
     * the opened expression or from the unopened prompt; the watermark then forwards long presses
     * and touches to the expression view.
     */
    private fun setUpExpressionMessage(message: RMessage, sender: RUser?) {
        findViewById<HZoomableExpressionView>(R.id.messageCellExpressionView).setVisibility(View.VISIBLE)

        findViewById<HTextView>(R.id.messageCellCaptionDivider).setVisibility(View.VISIBLE)



        findViewById<HTextView>(R.id.messageCellCaption).setVisibility(View.VISIBLE)

        findViewById<HImageView>(R.id.messageCellWatermark).setVisibility(View.VISIBLE)

        findViewById<HImageView>(R.id.messageCellWatermark).setImageDrawable(getResources().getDrawable(R.drawable.vector_expression))

        findViewById<HRoundedFrameLayout>(R.id.messageCellImageFrame).setBackgroundColor(getResources().getColor(R.color.hReadGray))

        var captionText: String = ""

        // An opened message shows the stored expression; an unopened one shows a placeholder icon
        // and a prompt formatted with the sender's first name.
        if (message.isOpened()) {
            val queries = RealmQueries.createForCurrentRealm()
            // The item id, narrowed to Int, is the expression's realm id; if nothing is stored
            // under it, the caption gets no sentence and no image is loaded.
            val expression = queries.findObjectById<RExpression>(RExpression::class.java, message.getItemId().toInt())



            expression?.let { e ->
                ContentImageLoader.forView(findViewById<HZoomableExpressionView>(R.id.messageCellExpressionView))
                        .setScaleType(ImageDensity._2X)
                        .loadExpression(
                                e.getFilename(),
                                ThemeColor.INPUT_BACKGROUND.getColor(getContext()),
                                false)

                // %1 in the recipient sentence becomes the sender's first name, or nothing when
                // the sender is missing.
                captionText += e.getRecipientSentence().replace("%1", sender?.getFirstName() ?: "")
            }

            if (!message.getMessage().isNullOrEmpty()) {
                // An accompanying text is appended in quotes after the sentence.
                captionText += " \"" + message.getMessage() + "\""
            }
            // The opened and unopened calls differ only in the fifth argument, true here and false
            // below.
            findViewById<HZoomableExpressionView>(R.id.messageCellExpressionView).bindExpression(
                    message.getSenderUserId(),
                    UserDataManager.getInstance().getUserId(),
                    message.getItemId().toInt(),
                    true,

                    true,
                    false)

        } else {

            captionText = ResourceHelper.with(getContext()).formatString(R.string.chat_unopened_expression_formatted, sender?.getFirstName())
            findViewById<HZoomableExpressionView>(R.id.messageCellExpressionView).setImageResource(R.drawable.ico_expression_unopened)
            findViewById<HZoomableExpressionView>(R.id.messageCellExpressionView).bindExpression(
                    message.getSenderUserId(),

                    UserDataManager.getInstance().getUserId(),

                    message.getItemId().toInt(),

                    true,

                    false,

                    false)
        }

        // The formatted creation time becomes the dimmed second line of the caption.
        val caption = CommonHelpers.formatTime(message.getCreatedDate())

        findViewById<HTextView>(R.id.messageCellCaption).setText(buildCaption(captionText, caption))

        // Long press and touch on the watermark are handed to the expression view, so the
        // watermark zooms like the expression itself.
        findViewById<HImageView>(R.id.messageCellWatermark).setOnLongClickListener({ findViewById<HZoomableExpressionView>(R.id.messageCellExpressionView).showZoomed() })

        findViewById<HImageView>(R.id.messageCellWatermark).setOnTouchListener { view, motionEvent -> findViewById<HZoomableExpressionView>(R.id.messageCellExpressionView).handleTouch(motionEvent) }
    }

    /**
     * Follows setUpExpressionMessage for gifts: same frame colour and caption rules, a ring
     * drawable set as the loader's override resource, and the message text also passed to
     * bindGift.
     */
    private fun setUpGiftMessage(message: RMessage) {
        findViewById<HZoomableGiftView>(R.id.messageCellGiftView).setVisibility(View.VISIBLE)




        findViewById<HTextView>(R.id.messageCellCaption).setVisibility(View.VISIBLE)




        findViewById<HTextView>(R.id.messageCellCaptionDivider).setVisibility(View.VISIBLE)


        findViewById<HImageView>(R.id.messageCellWatermark).setVisibility(View.VISIBLE)
        findViewById<HImageView>(R.id.messageCellWatermark).setImageDrawable(getResources().getDrawable(R.drawable.new_vector_gift_icon))

        findViewById<HRoundedFrameLayout>(R.id.messageCellImageFrame).setBackgroundColor(getResources().getColor(R.color.hReadGray))

        var captionText: String = ""

        if (message.isOpened()) {
            val queries = RealmQueries.createForCurrentRealm()
            // Same lookup as for expressions: the item id narrowed to Int is the gift's realm id.
            val gift = queries.findObjectById<RGift>(RGift::class.java, message.getItemId().toInt())



            gift?.let { g ->
                ContentImageLoader.forView(findViewById<HZoomableGiftView>(R.id.messageCellGiftView))

                        .setOverrideResource(R.drawable.vector_hello_ring_black)
                        .setScaleType(ImageDensity._2X)
                        .loadGiftFile(g.getFilename())

                captionText += g.getRecipientSentence().replace("%1", sender?.getFirstName() ?: "")
            }

            if (!message.getMessage().isNullOrEmpty()) {
                captionText += " \"" + message.getMessage() + "\""
            }
            findViewById<HZoomableGiftView>(R.id.messageCellGiftView).bindGift(
                    message.getSenderUserId(),
                    UserDataManager.getInstance().getUserId(),
                    message.getItemId().toInt(),

                    message.getMessage(),
                    true,

                    true,

                    false)

        } else {

            // Unopened gifts show the giftbox icon and a prompt; the sender's first name passed
            // here may be null.
            captionText = ResourceHelper.with(getContext()).formatString(R.string.chat_unopened_gift_formatted, sender?.getFirstName())
            findViewById<HZoomableGiftView>(R.id.messageCellGiftView).setImageResource(R.drawable.ico_giftbox_unopened)
            findViewById<HZoomableGiftView>(R.id.messageCellGiftView).bindGift(
                    message.getSenderUserId(),

                    UserDataManager.getInstance().getUserId(),

                    message.getItemId().toInt(),

                    message.getMessage(),

                    true,

                    false,

                    false)
        }

        val caption = CommonHelpers.formatTime(message.getCreatedDate())

        findViewById<HTextView>(R.id.messageCellCaption).setText(buildCaption(captionText, caption))

        // Zooming from the watermark passes along whether the gift has been opened.
        findViewById<HImageView>(R.id.messageCellWatermark).setOnLongClickListener({ findViewById<HZoomableGiftView>(R.id.messageCellGiftView).showZoomed(message.isOpened()) })

        findViewById<HImageView>(R.id.messageCellWatermark).setOnTouchListener { view, motionEvent -> findViewById<HZoomableGiftView>(R.id.messageCellGiftView).handleTouch(motionEvent) }
    }

    /**
     * Shows the image sized from the stored aspect, corrects that aspect when the loaded image
     * differs, and sets up hold-to-zoom on zoomImageView.
     */
    private fun setUpImageMessage(message: RMessage) {



        val caption = CommonHelpers.formatTime(message.getCreatedDate())

        // An image alone gets only the time; with an empty main text buildCaption trims the
        // leading newline, and the caption is shown only if anything remains.
        findViewById<HTextView>(R.id.messageCellCaption).setText(buildCaption("", caption))

        if (findViewById<HTextView>(R.id.messageCellCaption).getText().length > 0) {
            findViewById<HTextView>(R.id.messageCellCaption).setVisibility(View.VISIBLE)

            findViewById<HTextView>(R.id.messageCellCaptionDivider).setVisibility(View.VISIBLE)
        }

        findViewById<HImageView>(R.id.messageCellImageView).setVisibility(View.VISIBLE)
        // The stored aspect is width over height, as the check below compares it with intrinsic
        // width divided by height, and the view takes its inverse. Example: 1.5 gives 0.667.
        findViewById<HImageView>(R.id.messageCellImageView).setAspectRatio(1f / message.getImageAspect().toFloat())
        GlideImageLoader.forView(findViewById<HImageView>(R.id.messageCellImageView))
                .setDrawableInterceptor({ image ->
                    findViewById<HImageView>(R.id.zoomImageView).setVisibility(View.VISIBLE)
                    // Example: a 1600 by 900 image gives 1.778; with a stored 1.5 the gap exceeds
                    // 0.01, so the error is logged and the view uses 1 / 1.778 = 0.5625.
                    val newAspect = image.getIntrinsicWidth().toFloat() / image.getIntrinsicHeight().toFloat()
                    // Correct the stored aspect ratio when the loaded image disagrees with it
                    if (Math.abs(message.getImageAspect().toFloat() - newAspect) > 0.01) {
                        Log.e(TAG, "Image aspect ratio for message=" + message.getMessageId()
                                + " (imageId=" + message.getImageId()
                                + ") was wrong imageAspect of " + message.getImageAspect()
                                + " -- actual is " + newAspect)
                        findViewById<HImageView>(R.id.messageCellImageView).setAspectRatio(1f / newAspect)
                    }
                    true
                })
                .loadImage(message.getImageId())

        // Holding zoomImageView loads the zoom version into popupImageView; the popup opens from
        // the load callback, and the touch listener below closes it on release.
        val popupImage = findViewById<HImageView>(R.id.zoomImageView)
        popupImage?.setOnLongClickListener({
            imageLoading = true
            findViewById<HLoadingIndicator>(R.id.zoomImageLoadingIndicator).setVisibility(View.VISIBLE)
            GlideImageLoader.forView(popupImageView).setDrawableInterceptor({ image ->
                if (imageLoading) {
                    findViewById<HLoadingIndicator>(R.id.zoomImageLoadingIndicator).setVisibility(View.GONE)
                    // Centres the zoom animation on the image frame.
                    showImagePopup(findViewById<HRoundedFrameLayout>(R.id.messageCellImageFrame))
                }
                false
            }).loadZoomImage(message.getImageId())

            true
        })

        // Every touch on the zoom target goes through onPopupTouch, which returns false while no
        // popup is in play, so the long press can still be detected.
        findViewById<HImageView>(R.id.zoomImageView).setOnTouchListener { view, motionEvent -> onPopupTouch(motionEvent) }
    }

    /**
     * Shows the message text with the time below it and replaces any caption set earlier, so after
     * setUpImageMessage or setUpExpressionMessage this caption is the one that stays.
     */
    private fun setUpTextMessage(message: RMessage) {
        findViewById<HTextView>(R.id.messageCellCaption).setVisibility(View.VISIBLE)

        // Without a creation date the caption is the bare message, with no time line.
        val caption = if (message.getCreatedDate() == null) null else CommonHelpers.formatTime(message.getCreatedDate())

        findViewById<HTextView>(R.id.messageCellCaption).text = caption?.let { buildCaption(message.getMessage(), it) } ?: message.getMessage()
    }

    /**
     * Logs the zoom event on every call, then returns false when a popup is showing or pending;
     * otherwise it marks one pending and animates it in from centerTarget's centre.
     */
    private fun showImagePopup(centerTarget: View): Boolean {
        AppEvents.PhotoEvents.logImageZoomedPress(AppEvents.ScreenSource.CHAT_IMAGE)
        popupWindow.let {
            // A null window counts as showing, so the guard also returns false when the window is
            // missing.
            if (it?.isShowing() ?: true || popupPending) return false
        }

        popupPending = true
        showPopupAt(centerTarget)
        return true
    }

    override fun onBind() {
        // Keeps the spacer's space and uses a small top padding with a zero first corner radius.
        findViewById<HTextView>(R.id.messageCellSpacer).setVisibility(View.INVISIBLE)

        findViewById<HRoundedFrameLayout>(R.id.messageCellContainer).setContentPadding(mediumPadding, smallPadding, mediumPadding, mediumPadding)
        findViewById<HRoundedFrameLayout>(R.id.messageCellContainer).setCornerRadii(0, largeRadius, largeRadius, smallRadius)
    }

    /**
     * Drops the spacer from layout and pads medium on every side; only the last radius differs
     * from onViewAttached, large here and small there.
     */
    override fun onRecycle() {
        findViewById<HTextView>(R.id.messageCellSpacer).setVisibility(View.GONE)


        findViewById<HRoundedFrameLayout>(R.id.messageCellContainer).setContentPadding(mediumPadding, mediumPadding, mediumPadding, mediumPadding)
        findViewById<HRoundedFrameLayout>(R.id.messageCellContainer).setCornerRadii(smallRadius, largeRadius, largeRadius, largeRadius)
    }

    override fun onViewAttached() {
        findViewById<HTextView>(R.id.messageCellSpacer).setVisibility(View.GONE)


        findViewById<HRoundedFrameLayout>(R.id.messageCellContainer).setContentPadding(mediumPadding, mediumPadding, mediumPadding, mediumPadding)
        findViewById<HRoundedFrameLayout>(R.id.messageCellContainer).setCornerRadii(smallRadius, largeRadius, largeRadius, smallRadius)
    }

    /**
     * Same spacer and padding as onBind; only the last corner radius differs, large here and small
     * there.
     */
    override fun onViewDetached() {
        findViewById<HTextView>(R.id.messageCellSpacer).setVisibility(View.INVISIBLE)

        findViewById<HRoundedFrameLayout>(R.id.messageCellContainer).setContentPadding(mediumPadding, smallPadding, mediumPadding, mediumPadding)
        findViewById<HRoundedFrameLayout>(R.id.messageCellContainer).setCornerRadii(0, largeRadius, largeRadius, largeRadius)
    }

    /**
     * Binds in three stages: resolve the sender, decide whether the cell is visible at all, then
     * reset every optional view and let the type-specific setUp methods turn on what they need.
     */
    override fun setViewData(rMessage: RMessage?) {
        super.setViewData(rMessage)

        if (rMessage != null) {
            this.boundMessage = rMessage
            // Looked up by sender id on every bind, so no sender carries over from an earlier
            // message. When it is missing, nothing below runs until the fetch brings it in, and
            // the cell keeps what the earlier bind showed.
            sender = RealmQueries.createForCurrentRealm().findObjectByKey<RUser>(RUser::class.java, rMessage.getSenderUserId())

            // Sender not cached yet: fetch it and bind again afterwards
            if (sender == null) UserInfoTask(rMessage.getSenderUserId()).setFullData(false)
                    .fetch()
                    .onComplete { successful, response ->
                        sender = RealmQueries.createForCurrentRealm().findObjectByKey<RUser>(RUser::class.java, rMessage.getSenderUserId())
                        // Runs the whole bind again, now that the sender can be read from the
                        // realm, if the cell still shows this message.
                        if (sender != null && boundMessage?.getMessageId() == rMessage.getMessageId()) setViewData(rMessage)
                    }
            else {

                // Hide the whole cell when the message lacks the content its type requires
                when {
                    (rMessage.getType() == TEXT && rMessage.getMessage().isNullOrEmpty()) ||
                            (rMessage.getType() == IMAGE && rMessage.getImageId().isNullOrEmpty()) ||
                            (rMessage.getType() == EXPRESSION && rMessage.getItemId().toInt() == 0) ||
                            (rMessage.getType() == IMAGE_AND_TEXT && (rMessage.getMessage().isNullOrEmpty() ||
                                    rMessage.getImageId().isNullOrEmpty())) ||
                            (rMessage.getType() == EXPRESSION_AND_TEXT && (rMessage.getMessage().isNullOrEmpty() ||
                                    rMessage.getItemId().toInt() == 0)) -> findViewById<HConstraintLayout>(R.id.otherMessageCellLayout).setVisibility(View.GONE)
                    else -> findViewById<HConstraintLayout>(R.id.otherMessageCellLayout).setVisibility(View.VISIBLE)
                }

                // Every optional view is reset to gone before the type dispatch, since a reused
                // cell may still show views from its last message; each setUp method then shows
                // only its own.
                findViewById<HTextView>(R.id.messageCellCaptionDivider).setVisibility(View.GONE)


                findViewById<HTextView>(R.id.messageCellCaption).setVisibility(View.GONE)


                findViewById<HImageView>(R.id.messageCellImageView).setVisibility(View.GONE)


                findViewById<HImageView>(R.id.messageCellWatermark).setVisibility(View.GONE)


                findViewById<HZoomableExpressionView>(R.id.messageCellExpressionView).setVisibility(View.GONE)


                findViewById<HZoomableGiftView>(R.id.messageCellGiftView).setVisibility(View.GONE)


                // zoomImageView becomes visible again only in the image loader's callback.
                findViewById<HImageView>(R.id.zoomImageView).setVisibility(View.GONE)


                // The heart container is hidden, and none of the setUp methods here shows it
                // again.
                findViewById<HRoundedFrameLayout>(R.id.messageHeartContainer).setVisibility(View.GONE)

                // Combined types run the media setup first and the text setup second, so the text
                // caption replaces the media caption. This dispatch reads messageType, while the
                // visibility check above reads rMessage.getType().
                when (messageType) {
                    IMAGE -> setUpImageMessage(rMessage)
                    IMAGE_AND_TEXT -> {
                        setUpImageMessage(rMessage)
                        setUpTextMessage(rMessage)
                    }
                    TEXT -> setUpTextMessage(rMessage)
                    EXPRESSION -> setUpExpressionMessage(rMessage, sender)
                    EXPRESSION_AND_TEXT -> {
                        setUpExpressionMessage(rMessage, sender)
                        setUpTextMessage(rMessage)
                    }
                    GIFT -> setUpGiftMessage(rMessage)
                    // NONE and null only log, leaving all optional views hidden.
                    NONE -> Log.e(TAG, "Unexpected null message type")
                    null -> Log.e(TAG, "Unexpected null message type")
                }
            }
        }
    }

    companion object {
        /**
         * Tag for this class's error logs: the class's simple name.
         */
        private val TAG = ChatMessageOtherCell::class.java!!.getSimpleName()
    }


}
