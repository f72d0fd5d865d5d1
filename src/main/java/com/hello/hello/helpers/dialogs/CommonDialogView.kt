/*
 * Builds the body of a common dialog: a title, either a message or a custom view, and up to two
 * rounded buttons. bindContent sets the buttons' width split and colors from the texts and colors
 * it is given. The init block inflates the layout and wires each button to run its matching
 * listener and then dismiss the dialog stored by bindContent. Layout is driven by three guidelines
 * (left, center, right), whose positions bindContent recomputes on each call. Both listener fields
 * default to no-op objects and can be replaced at any time before a click.
 */
package com.hello.hello.helpers.dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Guideline
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HRoundedButton
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils

class CommonDialogView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : HFrameLayout(context, attrs, defStyle) {

    var dialog: AlertDialog? = null

    var negativeButtonListener: () -> Unit = NoOpNegativeAction

    var positiveButtonListener: () -> Unit = NoOpPositiveAction

    init {
        LayoutInflater.from(context).inflate(R.layout.common_dialog_view, this)
        // The listener fields are read at click time, not here, so assigning them after
        // construction still takes effect. If bindContent was never called, dialog is null and a
        // click only runs the listener.
        ViewClickUtils.setOnClickAction(findViewById<HRoundedButton>(ViewIds.commonDialogNegativeButton), {
            negativeButtonListener()
            dialog?.dismiss()
        })
        ViewClickUtils.setOnClickAction(findViewById<HRoundedButton>(ViewIds.commonDialogPositiveButton), {
            positiveButtonListener()
            dialog?.dismiss()
        })
    }

    /**
     * bodyText takes precedence over bodyView, and with both null neither visibility is changed.
     * Each call with a bodyView adds it to the content container again. A zero outlineAndTextColor
     * or positiveButtonBackgroundColor, or a null negativeButtonBackgroundColor, leaves that color
     * unchanged.
     */
    fun bindContent(dialog: AlertDialog, title: String, bodyText: String?, bodyView: View?,
                    negativeButtonText: String?, positiveButtonText: String?, outlineAndTextColor: Int,
                    positiveButtonBackgroundColor: Int, negativeButtonBackgroundColor: Int?) {
        this.dialog = dialog
        findViewById<HTextView>(ViewIds.commonDialogTitle).text = title
        if (bodyText != null) {
            findViewById<HTextView>(ViewIds.commonDialogMessage).text = bodyText
            findViewById<ScrollView>(ViewIds.commonDialogScrollView).visibility = GONE
            findViewById<HTextView>(ViewIds.commonDialogMessage).visibility = VISIBLE
        } else if (bodyView != null) {
            findViewById<FrameLayout>(ViewIds.commonDialogContentContainer).addView(bodyView)
            findViewById<ScrollView>(ViewIds.commonDialogScrollView).visibility = VISIBLE
            findViewById<HTextView>(ViewIds.commonDialogMessage).visibility = GONE
        }

        // The left and right guidelines are reset to a fixed margin before any of the percentages
        // below are applied.
        findViewById<Guideline>(ViewIds.commonDialogGuidelineLeft).setGuidelineBegin(resources.getDimensionPixelSize(R.dimen.spacing_medium))
        findViewById<Guideline>(ViewIds.commonDialogGuidelineRight).setGuidelineEnd(resources.getDimensionPixelSize(R.dimen.spacing_medium))
        // Missing texts count as length 0. The center guideline leans toward the shorter label
        // only when the lengths differ by more than 2. Negative "Cancel" (6) with positive "OK"
        // (2) gives 0.55, while equal lengths or a difference of exactly 2 give 0.5.
        val negLength = negativeButtonText?.length ?: 0
        val posLength = positiveButtonText?.length ?: 0
        if (negLength - posLength > 2) {
            findViewById<Guideline>(ViewIds.commonDialogGuidelineCenter).setGuidelinePercent(0.55f)
        } else
            if (posLength - negLength > 2) {
                findViewById<Guideline>(ViewIds.commonDialogGuidelineCenter).setGuidelinePercent(0.45f)
            } else {
                findViewById<Guideline>(ViewIds.commonDialogGuidelineCenter).setGuidelinePercent(.5f)
            }
        // These empty-text blocks run after the length split and override the center value it
        // chose. If both texts are empty, the center ends at 0.75, set by the second block.
        if (negativeButtonText.isNullOrEmpty()) {
            findViewById<HRoundedButton>(ViewIds.commonDialogNegativeButton).visibility = View.GONE
            findViewById<Guideline>(ViewIds.commonDialogGuidelineCenter).setGuidelinePercent(0.25f)
            findViewById<Guideline>(ViewIds.commonDialogGuidelineRight).setGuidelinePercent(0.75f)
        } else {
            findViewById<HRoundedButton>(ViewIds.commonDialogNegativeButton).buttonText = negativeButtonText
        }


        if (positiveButtonText.isNullOrEmpty()) {
            findViewById<HRoundedButton>(ViewIds.commonDialogPositiveButton).visibility = View.GONE
            findViewById<Guideline>(ViewIds.commonDialogGuidelineLeft).setGuidelinePercent(0.25f)
            findViewById<Guideline>(ViewIds.commonDialogGuidelineCenter).setGuidelinePercent(0.75f)
        } else {
            findViewById<HRoundedButton>(ViewIds.commonDialogPositiveButton).buttonText = positiveButtonText

            // A positive label longer than 12 characters with no negative button moves the
            // guidelines to 0.15 and 0.85, replacing the 0.25 and 0.75 set above.
            if (posLength > 12 && (negativeButtonText.isNullOrEmpty())) {
                findViewById<Guideline>(ViewIds.commonDialogGuidelineCenter).setGuidelinePercent(0.15f)
                findViewById<Guideline>(ViewIds.commonDialogGuidelineRight).setGuidelinePercent(0.85f)
            }
        }

        // The positive button takes this color as its background and the negative button takes it
        // as its text color; both outlines use it.
        if (outlineAndTextColor != 0) {
            findViewById<HRoundedButton>(ViewIds.commonDialogNegativeButton).setOutlineColor(outlineAndTextColor)
            findViewById<HRoundedButton>(ViewIds.commonDialogNegativeButton).buttonTextColor = outlineAndTextColor
            findViewById<HRoundedButton>(ViewIds.commonDialogPositiveButton).setOutlineColor(outlineAndTextColor)
            findViewById<HRoundedButton>(ViewIds.commonDialogPositiveButton).setBackgroundColor(outlineAndTextColor)
        }

        // This value colors the negative button's background and the positive button's text. It
        // runs after the block above, so it wins for those two properties.
        if (positiveButtonBackgroundColor != 0) {
            findViewById<HRoundedButton>(ViewIds.commonDialogNegativeButton).setBackgroundColor(positiveButtonBackgroundColor)
            findViewById<HRoundedButton>(ViewIds.commonDialogPositiveButton).buttonTextColor = positiveButtonBackgroundColor
        }

        // This runs last, so it overrides the positive button's background and outline set from
        // outlineAndTextColor.
        if (negativeButtonBackgroundColor != null) {
            findViewById<HRoundedButton>(ViewIds.commonDialogPositiveButton).setBackgroundColor(negativeButtonBackgroundColor)
            findViewById<HRoundedButton>(ViewIds.commonDialogPositiveButton).setOutlineColor(negativeButtonBackgroundColor)
        }

    }

    /**
     * Default listener bodies that do nothing, so a click with no listener assigned only dismisses
     * the dialog.
     */
    private object NoOpPositiveAction: () -> Unit {
        override fun invoke() {

        }

    }

    private object NoOpNegativeAction: () -> Unit {
        override fun invoke() {

        }

    }

}
