/*
 * Builds the header of a connection report: two avatars for the self user and the target user,
 * plus a connection score computed from the target. Each avatar's image loads at once. Its
 * sideways shift waits for a one-shot global layout listener, because the shift depends on the
 * avatar's measured width. Until that listener runs, the avatar stays INVISIBLE, so it never shows
 * in the wrong place. bind may be called again, and each call registers new listeners for the
 * users it is given.
 */
package com.hello.hello.connections.report

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.Gender
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RUser

class ConnectionReportHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HFrameLayout(context, attrs, defStyleAttr) {
    companion object {
        private val TAG = ConnectionReportHeaderView::class.java.simpleName
    }

    /**
     * These fractions are set in bind but read only inside the layout listeners, so a listener
     * uses whatever value the latest bind stored before layout ran.
     */
    var selfAvatarOffsetX = 0f
    var targetAvatarOffsetX = 0f

    init {
        LayoutInflater.from(context).inflate(R.layout.connection_report_header_view, this)
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    }

    fun bind(self: RUser?, target: RUser?) {
        // The header shows only when both users exist. If only one is present, that avatar is
        // still loaded and positioned while the view stays GONE.
        visibility = if (self != null && target != null) VISIBLE else GONE

        if (self != null) {
            RUser.getHeroClass(self)?.let {
                ContentImageLoader.forView(findViewById<HImageView>(ViewIds.selfAvatarImageView))
                        .loadHeroClassDefault(it, self.gender)

                // The offset comes from the hero class for the user's gender and is divided by
                // 100. A stored 50 becomes 0.5.
                selfAvatarOffsetX = (if (self.gender == Gender.MALE) it.maleOffsetX else it.femaleOffsetX) / 100f

                // Hidden until laid out, so the offset can be applied from the measured width
                findViewById<HImageView>(ViewIds.selfAvatarImageView).visibility = View.INVISIBLE

                findViewById<HImageView>(ViewIds.selfAvatarImageView).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself first, so it runs once. Without that, the
                        // requestLayout below would start another layout pass and apply the shift
                        // again.
                        findViewById<HImageView>(ViewIds.selfAvatarImageView).viewTreeObserver.removeOnGlobalLayoutListener(this)

                        // The shift is offset times half the width, minus an eighth of the width.
                        // For a width of 200 and an offset of 0.5, that is 0.5 * 100 - 25 = 25 px.
                        findViewById<HImageView>(ViewIds.selfAvatarImageView).translationX = selfAvatarOffsetX * (findViewById<HImageView>(ViewIds.selfAvatarImageView).width / 2f) - findViewById<HImageView>(ViewIds.selfAvatarImageView).width / 8f

                        findViewById<HImageView>(ViewIds.selfAvatarImageView).visibility = View.VISIBLE
                        requestLayout()
                    }
                })
            }
        }

        if (target != null) {
            RUser.getHeroClass(target)?.let {
                ContentImageLoader.forView(findViewById<HImageView>(ViewIds.targetAvatarImageView))
                        .loadHeroClassDefault(it, target.gender)

                targetAvatarOffsetX = (if (target.gender == Gender.MALE) it.maleOffsetX else it.femaleOffsetX) / 100f

                findViewById<HImageView>(ViewIds.targetAvatarImageView).visibility = View.INVISIBLE

                findViewById<HImageView>(ViewIds.targetAvatarImageView).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        findViewById<HImageView>(ViewIds.targetAvatarImageView).viewTreeObserver.removeOnGlobalLayoutListener(this)

                        // The target avatar's shift adds one eighth of the self avatar's width,
                        // not its own width. For a target width of 200, an offset of 0.5 and a
                        // self width of 160, that is 50 + 20 = 70 px.
                        findViewById<HImageView>(ViewIds.targetAvatarImageView).translationX = targetAvatarOffsetX * (findViewById<HImageView>(ViewIds.targetAvatarImageView).width / 2f) + findViewById<HImageView>(ViewIds.selfAvatarImageView).width / 8f

                        findViewById<HImageView>(ViewIds.targetAvatarImageView).visibility = View.VISIBLE
                        requestLayout()
                    }
                })
            }
        }

        // The score is set on every bind, even when the header is GONE, and it is computed from
        // the target alone.
        findViewById<HTextView>(ViewIds.connectionScoreTextView).text = RUser.computeConnectionScore(target).toString()
    }
}
