/*
 * Builds a small badge by inflating its layout into this FrameLayout. It then fills the badge's
 * text and background color from XML attributes.
 */
package com.hello.hello.helpers.themed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.ids.StyleableIds
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.ResourceHelper

class HNewBadge : FrameLayout {
    private var badgeColor: Int? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Inflate the badge layout
        View.inflate(context, R.layout.badge_new_view, this)

        // Apply the badge text and color from the passed in attributes (if any).
        if (attrs != null) {
            ResourceHelper.with(context).apply {
                context.obtainStyledAttributes(attrs, StyleableIds.HNewBadge).apply {
                    // Check if there is set text
                    getString(0).let {
                        // A missing or empty text attribute falls back to the common string
                        // resource. With no attributes at all, the text from the layout is kept.
                        if (it.isNullOrEmpty()) {
                            // The label picks the view's resources, since inside apply the
                            // TypedArray is the receiver and has its own resources.
                            findViewById<HTextView>(ViewIds.badgeText).text = this@HNewBadge.resources.getString(R.string.common_new_activity)
                        } else {
                            findViewById<HTextView>(ViewIds.badgeText).text = it
                        }
                    }

                    getColorFromAttributes(this, 1).let {
                        badgeColor = it
                        findViewById<HRoundedFrameLayout>(ViewIds.badgeBackground).setBackgroundColor(it)
                    }

                    recycle()
                }
            }
        }
    }
}
