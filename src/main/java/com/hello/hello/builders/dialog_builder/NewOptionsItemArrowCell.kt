/*
 * An options-list row view: construction inflates its layout and keeps the title, subtitle, arrow
 * and divider views, and bind fills them from an ActionOption. bind places the title by the
 * requested gravity and shows the arrow only for options with a next screen. It shows the subtitle
 * only when the option has one, and it makes the divider visible again. For that reason
 * hideDivider only lasts when it is called after bind, as a recycled row is bound again.
 */
package com.hello.hello.builders.dialog_builder

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.hello.application.R
import com.hello.hello.enums.ActionOption
import com.hello.hello.helpers.themed.HTextView

class NewOptionsItemArrowCell(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var arrowImageView: View? = null
    private var dividerView: HTextView? = null


    init {
        initViews()
    }

    private fun initViews() {
        val inflater = LayoutInflater.from(context)
        // Passing this as the root attaches the layout's contents to this cell, so the
        // findViewById calls below search inside it.
        inflater.inflate(R.layout.new_options_item_arrow_cell, this)

        titleView = findViewById(R.id.options_item_arrow_cell_title)
        subtitleView = findViewById(R.id.options_item_arrow_cell_subtitle)
        arrowImageView = findViewById(R.id.options_item_arrow_cell_arrow_image)
        dividerView = findViewById(R.id.arrow_cell_divider)


    }

    fun hideDivider(){
        dividerView?.visibility = GONE
    }

    fun bind(option: ActionOption?, gravity: Int) {
        // A null option leaves every view untouched, so a reused cell keeps whatever an earlier
        // bind set.
        if (option == null) return

        // Each bind builds fresh params, which replace any gravity and margin left on the title by
        // an earlier bind.
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Start-aligned titles get an extra start margin, all others are centered
        if (gravity == Gravity.START) {
            params.gravity = Gravity.START
            params.marginStart = resources.getDimensionPixelSize(R.dimen.spacing_really_large)
        } else {
            params.gravity = Gravity.CENTER_HORIZONTAL
            params.marginStart = 0
        }

        titleView?.layoutParams = params

        if (option.hasNextScreen) {
            arrowImageView?.visibility = VISIBLE
        } else {
            arrowImageView?.visibility = GONE
        }

        titleView?.text = option.getTitle(context)

        if (option.hasSubtitle) {
            subtitleView?.text = option.getSubtitle(context)
            subtitleView?.visibility = VISIBLE
        } else {
            subtitleView?.visibility = GONE
        }

        // This reset is needed because a reused cell may have had its divider hidden by
        // hideDivider when it showed the last item.
        dividerView?.visibility = VISIBLE
    }
}
