/*
 * Inflates splash_page_view into itself and renders one onboarding page: a title, a subtitle and
 * an image placed with page-specific margins. SplashPageInfo holds each page's resources keyed by
 * an integer id, and fromId maps any unknown id to WELCOME. A caller passes a page to showPage,
 * along with flags that control how the subtitle appears.
 */
package com.hello.hello.login

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils

class SplashPageView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        private val TAG = SplashPageView::class.java.simpleName
    }

    init {
        // Inflates with this view as root, so the layout's children become children of this view
        // and the lookups in showPage can find them.
        LayoutInflater.from(context).inflate(R.layout.splash_page_view, this)
    }


    /**
     * The margin fields hold dimension resource ids, not pixels; showPage converts them.
     */
    enum class SplashPageInfo(val id: Int, val titleRes: Int, val subtitleRes: Int, val splashRes: Int, val imageMarginTop: Int, val imageMarginStart: Int) {
        WELCOME(0, R.string.landing_page_first_title, R.string.landing_page_first_subtitle, R.drawable.vector_splash_page_one, R.dimen._93sdp, R.dimen._74sdp),
        PERSONAS(1, R.string.landing_page_second_title, R.string.landing_page_second_subtitle, R.drawable.vector_splash_page_two, R.dimen._57sdp, R.dimen._27sdp),
        COMMUNITIES(2, R.string.landing_page_third_title, R.string.landing_page_third_subtitle, R.drawable.vector_splash_page_three, R.dimen._42sdp, R.dimen._31sdp),
        MAKE_FRIENDS(3, R.string.landing_page_fourth_title, R.string.landing_page_fourth_subtitle, R.drawable.vector_splash_page_four, R.dimen._49sdp, R.dimen._22sdp);

        companion object {
            /**
             * Any id outside 0–3, such as 7 or -1, falls back to WELCOME rather than returning
             * null.
             */
            fun fromId(id: Int) = values().firstOrNull { it.id == id } ?: WELCOME
        }
    }

    private fun fadeIn(view: View) {
        with(view) {
            // Clears any running animation first so it cannot fight the new fade, then starts from
            // fully transparent.
            clearAnimation()
            alpha = 0f
            visibility = View.VISIBLE
            animate().alpha(1f).setDuration(333L).start()
        }
    }

    fun showPage(splashPageInfo: SplashPageInfo, visible: Boolean, fade: Boolean) {
        //show title
        with(findViewById<HTextView>(ViewIds.titleTextView)) {
            // The title is swapped with no animation; only the subtitle fades or animates its
            // visibility.
            text = resources.getText(splashPageInfo.titleRes)
        }
        //show subtitle
        with(findViewById<HTextView>(ViewIds.subtitleTextView)) {
            text = resources.getText(splashPageInfo.subtitleRes)

            // fade takes precedence: when it is true the visible flag is ignored and the subtitle
            // always ends up fully shown.
            if (fade)
                fadeIn(this)
            else
                ViewClickUtils.setVisibleAnimated(this, visible)
        }
        //show image
        with(findViewById<HImageView>(ViewIds.splashImageView)) {
            setImageResource(splashPageInfo.splashRes)

            // The cast requires the image's parent to be a ConstraintLayout. The start margin is
            // written to leftMargin, so it does not flip in right-to-left layouts.
            with(layoutParams as ConstraintLayout.LayoutParams) {
                topMargin = resources.getDimensionPixelSize(splashPageInfo.imageMarginTop)
                leftMargin = resources.getDimensionPixelSize(splashPageInfo.imageMarginStart)
                // Assigning the params back to the image view requests a new layout so the changed
                // margins take effect.
                layoutParams = this
            }


        }
    }
}
