/*
 * Shows a chat expression thumbnail that, on long press, opens a full-screen popup with the
 * expression video and its chat sentence, and closes the popup when the finger lifts.
 * bindExpression looks up the expression and the other party, styles the popup by who posted it,
 * builds the sentence and installs the long-press and touch listeners. showZoomed then fills the
 * popup and animateZoomIn grows it from this view's centre, and handleTouch fades it out on
 * release. The zoomed flag and the popup's showing state are checked together, so a new long press
 * cannot reopen a popup that is still open or fading out.
 */
package com.hello.hello.helpers.themed

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.ScaleAnimation
import android.widget.PopupWindow
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.expressions.ExpressionVideoView
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.models.realm.RExpression
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries

class HZoomableExpressionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0): HImageView(context, attrs, defStyle) {

    companion object {
        private val TAG = HZoomableExpressionView::class.java.simpleName
    }

    /**
     * True from showZoomed until the closing fade finishes, so it also covers the 250 ms while the
     * popup is still showing but closing.
     */
    private var zoomed = false
    private var expression: RExpression? = null
    private var chatSentence: String? = null

    /**
     * Inflated once per view with no parent and reused for every bind and zoom; all later lookups
     * go through findViewById on it.
     */
    private var zoomedView: View? = LayoutInflater.from(context)
            .inflate(R.layout.expression_zoomed_view, null)

    // Styling from the layout, kept so a view rebound to a self post can return to it.
    private val defaultContainerBackground = zoomedView?.findViewById<HRelativeLayout>(ViewIds.zoomedContainer)
            ?.background?.constantState?.newDrawable()?.mutate()
    /**
     * Captured right after inflation, before any bind sets theme colours, so these hold the
     * layout's own colour lists.
     */
    private val defaultSentenceTextColors = zoomedView?.findViewById<HTextView>(ViewIds.zoomedSentenceText)?.textColors
    private val defaultMessageTextColors = zoomedView?.findViewById<HTextView>(ViewIds.zoomedMessageText)?.textColors

    /**
     * Neither focusable nor touchable, so while it is showing the held finger's events keep
     * arriving at this view, where handleTouch sees the release.
     */
    var zoomedImagePopup: PopupWindow = PopupWindow(zoomedView,
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT).apply {
        isFocusable = false
        isOutsideTouchable = false
        isTouchable = false
    }

    /**
     * Returns false when nothing is zoomed, so ordinary taps and scrolls pass through; while
     * zoomed it consumes every event of the gesture.
     */
    fun handleTouch(event: MotionEvent): Boolean {
        if (!zoomedImagePopup.isShowing && !zoomed) {
            return false
        }
        // Keeps a scrolling parent from intercepting the held finger, which would end the zoom
        // early with a CANCEL.
        parent.requestDisallowInterceptTouchEvent(true)

        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            zoomedView?.findViewById<HRelativeLayout>(ViewIds.zoomedContainer)?.clearAnimation()
            zoomedView?.findViewById<HFrameLayout>(ViewIds.zoomedBackground)?.clearAnimation()

            // The popup is dismissed only after the 250 ms fade ends; zoomed stays true until
            // then, so showZoomed refuses to reopen in the meantime.
            zoomedView?.findViewById<HFrameLayout>(ViewIds.zoomedBackground)?.animate()?.alpha(0f)
                    ?.setDuration(250)?.withEndAction {
                        zoomed = false
                        zoomedView?.findViewById<HFrameLayout>(ViewIds.zoomedBackground)?.visibility = View.INVISIBLE
                        zoomedImagePopup.dismiss()
                    }?.start()
        }
        return true
    }

    fun bindExpression(posterId: String, recipientId: String, expressionId: Int,
                       isOneToOneChat: Boolean, expressionOpened: Boolean,
                       canZoom: Boolean) {
        // Find the current expression.
        expression = RealmQueries.createForCurrentRealm().findObjectById(RExpression::class.java,
                expressionId)

        // When no expression has this id, nothing below runs, and the popup styling, sentence and
        // listeners keep whatever an earlier bind left.
        expression?.let { expression ->

            // Determine the other party in the message.
            val isSelfPost = UserDataManager.getInstance().isCurrentUserId(posterId)
            val userId = if (isSelfPost) recipientId else posterId

            val other = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, userId)

            // If the zoomedView was initialized with a non-self user, then that sentence is coming
            // from the other person, which means that the expression should be shown in the
            // styling for a conversation with another user.
            if (!isSelfPost) {
                zoomedView?.findViewById<HRelativeLayout>(ViewIds.zoomedContainer)?.setBackgroundColor(
                        ThemeColor.VIEW_BACKGROUND.getColor(context))
                zoomedView?.findViewById<HTextView>(ViewIds.zoomedSentenceText)?.setTextColor(
                        ThemeColor.VIEW_TEXT.getColor(context))
                zoomedView?.findViewById<HTextView>(ViewIds.zoomedMessageText)?.setTextColor(
                        ThemeColor.SUBTLE_TEXT.getColor(context))
            } else {
                // A fresh drawable from the saved constant state is used on each bind, so the
                // saved default is never itself attached to the view.
                zoomedView?.findViewById<HRelativeLayout>(ViewIds.zoomedContainer)?.background =
                        defaultContainerBackground?.constantState?.newDrawable()
                defaultSentenceTextColors?.let {
                    zoomedView?.findViewById<HTextView>(ViewIds.zoomedSentenceText)?.setTextColor(it)
                }
                defaultMessageTextColors?.let {
                    zoomedView?.findViewById<HTextView>(ViewIds.zoomedMessageText)?.setTextColor(it)
                }
            }

            // Initialize the chat sentence.
            chatSentence = if (isOneToOneChat && !expressionOpened) {
                // If the other user is not found, other is null and null is passed as the first
                // name.
                ResourceHelper.from(context).getFormattedString(
                        R.string.chat_unopened_expression_formatted, other?.firstName)
            } else {
                // For example, in a one-to-one chat where the current user posted, senderSentence
                // is chosen and each %1 is replaced with the other user's name from
                // RUser.getFirstName.
                when {
                    !isOneToOneChat -> expression.chatSentence
                    isSelfPost -> expression.senderSentence
                    else -> expression.recipientSentence
                }.replace("%1", RUser.getFirstName(context, other))
            }

            // Initialize the zoom view if zooming is enabled.
            if (canZoom) {
                // The long-click result is showZoomed's, so a press made while already zoomed is
                // not consumed.
                setOnLongClickListener { showZoomed() }
                setOnTouchListener { _, e -> handleTouch(e) }
            }
        }
    }

    fun showZoomed(): Boolean {
        // Logged on every long press, including presses rejected below.
        AppEvents.PhotoEvents.logImageZoomedPress(AppEvents.ScreenSource.EXPRESSION_VIEW)
        when {
            zoomedImagePopup.isShowing || zoomed -> return false
            else -> {
                // Must be set before animateZoomIn, which only puts the popup on screen while
                // zoomed is true.
                zoomed = true

                // Content is filled only when both an expression and a sentence are bound; the
                // popup still animates in otherwise.
                expression?.let { expression ->
                    chatSentence?.let { chatSentence ->
                        showExpression(chatSentence, expression)
                    }
                }

                animateZoomIn()

                return true
            }
        }
    }

    private fun animateZoomIn() {
        val coords = IntArray(2)
        getLocationInWindow(coords)

        // Turns the view's top-left window position into its centre: a view at (40, 300) sized
        // 200×100 gives a pivot of (140, 350).
        coords[0] += width / 2
        coords[1] += height / 2

        zoomedView?.findViewById<HRelativeLayout>(ViewIds.zoomedContainer)?.clearAnimation()
        zoomedView?.findViewById<HRelativeLayout>(ViewIds.zoomedContainer)?.visibility = View.INVISIBLE
        zoomedView?.findViewById<HFrameLayout>(ViewIds.zoomedBackground)?.clearAnimation()
        zoomedView?.findViewById<HFrameLayout>(ViewIds.zoomedBackground)?.visibility = View.INVISIBLE
        // Resets state left by an earlier open or an interrupted fade, so each zoom starts hidden
        // and transparent.
        zoomedView?.findViewById<HFrameLayout>(ViewIds.zoomedBackground)?.alpha = 0f

        // Scales both axes from 0 to 1 over 250 ms about that absolute pivot; the background fade
        // below takes 500 ms, so it ends after the container reaches full size.
        val scaleAnimation = ScaleAnimation(0f, 1f, 0f, 1f, coords[0].toFloat(), coords[1].toFloat()).apply {
            duration = 250
        }

        if (zoomed) {
            zoomedImagePopup.showAtLocation(this, Gravity.CENTER, 0, 0)
            zoomedView?.findViewById<HFrameLayout>(ViewIds.zoomedBackground)?.visibility = View.VISIBLE
            zoomedView?.findViewById<HFrameLayout>(ViewIds.zoomedBackground)?.animate()
                    ?.alpha(1f)?.setDuration(500)?.start()
            zoomedView?.findViewById<HRelativeLayout>(ViewIds.zoomedContainer)?.visibility = View.VISIBLE
            zoomedView?.findViewById<HRelativeLayout>(ViewIds.zoomedContainer)?.startAnimation(scaleAnimation)
        }
    }

    /**
     * Loads the expression into the popup's video view with true as the second argument and writes
     * the sentence computed at bind time.
     */
    private fun showExpression(chatSentence: String, expression: RExpression) {
        // Load the expression.
        zoomedView?.findViewById<ExpressionVideoView>(ViewIds.expressionVideoView)?.loadExpression(expression, true)
        // Set the chat sentence.
        zoomedView?.findViewById<HTextView>(ViewIds.zoomedSentenceText)?.text = chatSentence
    }
}
