/*
 * Shows a gift thumbnail that, on long press, opens a full-screen popup with the gift image or its
 * open animation, a sentence about the gift and an optional quoted message, and closes the popup
 * when the finger lifts. bindGift resolves the gift and the other party, applies theme colours
 * when someone else sent it, builds the sentence and message, and installs the listeners.
 * showZoomed fills the popup through showGift and animateZoomIn grows it from this view's centre,
 * while handleTouch fades it out on release. The zoomed flag together with the popup's showing
 * state blocks a new zoom while one is open or closing.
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
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.models.realm.RGift
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries

class HZoomableGiftView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0): HImageView(context, attrs, defStyle) {

    companion object {
        private val TAG = HZoomableGiftView::class.java.simpleName
    }

    /**
     * Raised in showZoomed and lowered only when the release fade completes.
     */
    private var zoomed = false
    private var gift: RGift? = null
    /**
     * Computed in bindGift and read only when zooming; showGift runs only when this and message
     * are both non-null.
     */
    private var guestSentence: String? = null
    /**
     * An empty string means the message line is hidden with GONE in the popup.
     */
    private var message: String? = null

    /**
     * Inflated once with no parent and reused across binds.
     */
    private var zoomedView: View? = LayoutInflater.from(context)
            .inflate(R.layout.gift_zoomed_view, null)

    /**
     * Not touchable or focusable, so the held finger's events keep reaching this view and its
     * handleTouch.
     */
    var zoomedImagePopup: PopupWindow = PopupWindow(zoomedView,
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT).apply {
        isFocusable = false
        isOutsideTouchable = false
        isTouchable = false
    }

    /**
     * Outside a zoom it returns false and leaves the event to normal handling; during a zoom it
     * consumes every event.
     */
    fun handleTouch(event: MotionEvent): Boolean {
        if (!zoomedImagePopup.isShowing && !zoomed) {
            return false
        }
        // Prevents an enclosing scroller from taking the held gesture, which would deliver CANCEL
        // and close the zoom early.
        parent.requestDisallowInterceptTouchEvent(true)

        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            zoomedView?.findViewById<HRelativeLayout>(ViewIds.zoomedContainer)?.clearAnimation()
            zoomedView?.findViewById<HFrameLayout>(ViewIds.zoomedBackground)?.clearAnimation()

            // Dismissal waits for the 250 ms background fade; until that ends zoomed stays true,
            // so a new long press is refused.
            zoomedView?.findViewById<HFrameLayout>(ViewIds.zoomedBackground)?.animate()?.alpha(0f)
                    ?.setDuration(250)?.withEndAction {
                        zoomed = false
                        zoomedView?.findViewById<HFrameLayout>(ViewIds.zoomedBackground)?.visibility = View.INVISIBLE
                        zoomedImagePopup.dismiss()
                    }?.start()
        }
        return true
    }

    fun bindGift(posterId: String, recipientId: String, giftId: Int,
                 guestMessage: String?, isOneOnOne: Boolean, giftOpened: Boolean,
                 canZoom: Boolean) {
        // Find the current gift.
        gift = RealmQueries.createForCurrentRealm().findObjectById(RGift::class.java, giftId)

        // With an unknown gift id nothing is bound, and the earlier sentence, message and
        // listeners remain.
        gift?.let {

            // Determine the other party in the message.
            val fromSelf = UserDataManager.getInstance().isCurrentUserId(posterId)
            // The other party is the recipient when the current user posted, and the poster
            // otherwise.
            val otherPartyId = if (fromSelf) recipientId else posterId

            val other = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, otherPartyId)

            // If the zoomedView was initialized with a non-self user, then that sentence is coming
            // from the other person, which means that the gift should be shown in the
            // styling for a conversation with another user.
            if (!fromSelf) {
                // Only the non-self case sets styling; the self case leaves the container and text
                // colours as they already are.
                zoomedView?.findViewById<HRelativeLayout>(ViewIds.zoomedContainer)?.setBackgroundColor(
                        ThemeColor.VIEW_BACKGROUND.getColor(context))
                zoomedView?.findViewById<HTextView>(ViewIds.zoomedSentenceText)?.setTextColor(
                        ThemeColor.VIEW_TEXT.getColor(context))
                zoomedView?.findViewById<HTextView>(ViewIds.zoomedMessageText)?.setTextColor(
                        ThemeColor.SUBTLE_TEXT.getColor(context))
            }

            // Initialize the guest sentence
            guestSentence = when {
                // Group chats use the gift's guest sentence; one-to-one chats pick the sender or
                // recipient wording by who posted.
                !isOneOnOne -> it.guestSentence
                fromSelf -> it.senderSentence
                else -> it.recipientSentence
            }

            when {
                // For example, a one-to-one gift not yet opened replaces the chosen sentence with
                // the formatted unopened text and blanks the message, even when guestMessage is
                // set.
                isOneOnOne && !giftOpened -> {
                    // If the gift hasn't been opened, override the guestSentence
                    // with the "sent you a gift" one
                    guestSentence = ResourceHelper.from(context).getFormattedString(
                            R.string.chat_unopened_gift_formatted, other?.firstName)
                    // And initialize the message with an empty string to conditionally hide
                    // its view later.
                    message = ""
                }
                else -> {
                    // guestMessage may be null, in which case an empty message hides its view.
                    guestSentence = guestSentence?.replace("%1", RUser.getFirstName(context, other))
                    message = guestMessage ?: ""
                }
            }

            // Initialize the zoom view if zooming is enabled.
            if (canZoom) {
                // A long press loads the gift file, or the open animation for an unopened
                // one-to-one gift.
                setOnLongClickListener { showZoomed(!isOneOnOne || giftOpened) }
                setOnTouchListener { _, e -> handleTouch(e) }
            }
        }
    }

    /**
     * Show zoomed version of image.
     */
    fun showZoomed(shouldLoadFile: Boolean): Boolean {
        // Logged on every call, including presses rejected because a zoom is already active.
        AppEvents.PhotoEvents.logImageZoomedPress(AppEvents.ScreenSource.GIFT_VIEW)
        when {
            zoomedImagePopup.isShowing || zoomed -> return false
            else -> {
                // Set before animateZoomIn, which only puts the popup on screen when zoomed is
                // true.
                zoomed = true

                // showGift runs only when the gift, sentence and message are all non-null; the
                // popup animates in either way.
                gift?.let { gift ->
                    guestSentence?.let { guestSentence ->
                        message?.let { message ->
                            showGift(guestSentence, gift, message, shouldLoadFile)
                        }
                    }
                }

                animateZoomIn()

                return true
            }
        }
    }

    /**
     * Grows the container from this view's centre and fades in the background layer.
     */
    private fun animateZoomIn() {
        val coords = IntArray(2)
        getLocationInWindow(coords)

        // Shifts the window position to the view's centre: a view at (0, 500) sized 300×300 gives
        // a pivot of (150, 650).
        coords[0] += width / 2
        coords[1] += height / 2

        zoomedView?.findViewById<HRelativeLayout>(ViewIds.zoomedContainer)?.clearAnimation()
        zoomedView?.findViewById<HRelativeLayout>(ViewIds.zoomedContainer)?.visibility = View.INVISIBLE
        zoomedView?.findViewById<HFrameLayout>(ViewIds.zoomedBackground)?.clearAnimation()
        zoomedView?.findViewById<HFrameLayout>(ViewIds.zoomedBackground)?.visibility = View.INVISIBLE
        // Clearing animations and hiding both layers first means a zoom started right after an
        // interrupted one begins from the same hidden, transparent state.
        zoomedView?.findViewById<HFrameLayout>(ViewIds.zoomedBackground)?.alpha = 0f

        // The container scales from 0 to 1 in 250 ms about that absolute pivot, while the
        // background takes 500 ms to reach full opacity.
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
     * Chooses between the open animation and the gift file, then fills the sentence and message
     * views.
     */
    private fun showGift(guestSentence: String, gift: RGift,
                         message: String, shouldLoadFile: Boolean) {
        // Load the image.
        when {
            // False for an unopened one-to-one gift, so that gift's file is not shown until it has
            // been opened.
            !shouldLoadFile -> {
                // If we're not at the point where we reveal the image yet, show the animation
                zoomedView?.findViewById<HImageView>(ViewIds.giftImageView).also {
                    ContentImageLoader.forView(it)
                            .loadGiftOpenAnimation()
                }
            }
            else -> {
                // If we want to load the file, load the gift
                zoomedView?.findViewById<HImageView>(ViewIds.giftImageView).also {
                    ContentImageLoader.forView(it)
                            .loadGiftWithPlaceholder(gift.filename, false)
                }
            }
        }
        zoomedView?.findViewById<HTextView>(ViewIds.zoomedSentenceText)?.text = guestSentence
        when {
            // An empty message, set for unopened gifts or a missing guestMessage, removes the
            // message view from layout entirely.
            message.isNotEmpty() -> {
                // Wraps the text in double quotes, so a message of Thanks! displays as "Thanks!".
                zoomedView?.findViewById<HTextView>(ViewIds.zoomedMessageText)?.text = "\"$message\""
                zoomedView?.findViewById<HTextView>(ViewIds.zoomedMessageText)?.visibility = View.VISIBLE
            }
            else -> zoomedView?.findViewById<HTextView>(ViewIds.zoomedMessageText)?.visibility = View.GONE
        }
    }
}
