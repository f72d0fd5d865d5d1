/*
 * A themed rounded card that inflates the rate-us layout into itself and sends close, positive and
 * later taps to an optional Listener. bindState swaps its title, two detail texts, graphic and
 * button labels to match one of three RateUsState cases. The close button is hidden only in the
 * Feedback state. The notification field is only stored here and is never read in this file.
 */
package com.hello.hello.notifications.modals.rating

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.themed.HButton
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.models.realm.RNotification

class RateUsDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HRoundedFrameLayout(context, attrs, defStyle) {


    /**
     * Callbacks for the three buttons. Only the close callback receives the view, so the receiver
     * can dismiss that specific instance.
     */
    interface Listener {
        fun onCloseClicked(view: RateUsDialogView)
        fun onPositiveClicked()
        fun onLaterClicked()
    }

    init {
        val resourceHelper = ResourceHelper.from(context)
        setCornerRadius(resourceHelper.getDimensionPixelSize(R.dimen.radius_small))
        setBackgroundColor(ThemeColor.VIEW_BACKGROUND.getColor(context))
        // Sets full width and wrap-content height on the view itself. A parent's addView call may
        // replace these params.
        layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        // Inflates into this view, so the findViewById lookups below and in bindState search the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.rate_us_dialog_view, this)
        ViewClickUtils.setOnClickAction(findViewById<HImageView>(ViewIds.closeButton)) {
            // The listener is read at click time, so setting it after construction still works,
            // and taps made while it is null do nothing.
            listener?.onCloseClicked(this)
        }
        ViewClickUtils.setOnClickAction(findViewById<HButton>(ViewIds.positiveButton)) {
            listener?.onPositiveClicked()
        }
        ViewClickUtils.setOnClickAction(findViewById<HTextView>(ViewIds.negativeButton)) {
            listener?.onLaterClicked()
        }
    }

    var listener: Listener? = null
    var notification: RNotification? = null


    /**
     * Each branch sets the same seven views, so calling this again fully overwrites the previous
     * state's content.
     */
    fun bindState(state: RateUsState) {
        when (state) {
            is RateUsState.Feedback -> {
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift between states.
                findViewById<HImageView>(ViewIds.closeButton).visibility = INVISIBLE
                findViewById<HTextView>(ViewIds.titleTextView).setText(R.string.rate_us_module_feedback_hello)
                findViewById<HTextView>(ViewIds.detailTextViewOne).setText(R.string.rate_us_feedback_detail_text_one)
                findViewById<HTextView>(ViewIds.detailTextViewTwo).setText(R.string.rate_us_feedback_detail_text_two)
                findViewById<HImageView>(ViewIds.graphicImageView).setImageResource(R.drawable.rate_us_thumbs_up)
                findViewById<HTextView>(ViewIds.negativeButton).setText(R.string.rate_us_not_yet)
                findViewById<HButton>(ViewIds.positiveButton).setText(R.string.rate_us_exclaim)
            }
            is RateUsState.FixIt -> {
                findViewById<HImageView>(ViewIds.closeButton).visibility = VISIBLE
                findViewById<HTextView>(ViewIds.titleTextView).setText(R.string.rate_us_lets_fix_that)
                findViewById<HTextView>(ViewIds.detailTextViewOne).setText(R.string.rate_us_hear_text)
                findViewById<HTextView>(ViewIds.detailTextViewTwo).setText(R.string.rate_us_hear_text_two)
                findViewById<HImageView>(ViewIds.graphicImageView).setImageResource(R.drawable.lets_fix_that_graphic)
                findViewById<HTextView>(ViewIds.negativeButton).setText(R.string.common_maybe_later)
                findViewById<HButton>(ViewIds.positiveButton).setText(R.string.rate_us_ok_sure)
            }
            is RateUsState.Great -> {
                findViewById<HImageView>(ViewIds.closeButton).visibility = VISIBLE
                findViewById<HTextView>(ViewIds.titleTextView).setText(R.string.rate_us_thats_great)
                findViewById<HTextView>(ViewIds.detailTextViewOne).setText(R.string.rate_us_share_experience)
                findViewById<HTextView>(ViewIds.detailTextViewTwo).setText(R.string.rate_us_share_review)
                findViewById<HImageView>(ViewIds.graphicImageView).setImageResource(R.drawable.rate_us_five_stars)
                findViewById<HTextView>(ViewIds.negativeButton).setText(R.string.common_maybe_later)
                findViewById<HButton>(ViewIds.positiveButton).setText(R.string.rate_us_lets_do)
            }
        }
    }
}
