/*
 * Shows the jots row on a profile. updateJots hides the row when the user has no jots; otherwise
 * it fills in a title, a persona icon and the jot count, and forwards taps to the listener. The
 * title comes from buildJotsTitle, and the selected persona id decides whether the count is shown
 * and which id the icon displays.
 */
package com.hello.hello.profile.actions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setVisibleAnimated
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.models.realm.RUser

class JotsHeaderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        dStyleAttr: Int = 0,
        private val listener: JotsHeaderListener? = null

) : RelativeLayout(context, attrs, dStyleAttr) {

    companion object {
        private val TAG = JotsHeaderView::class.java.simpleName
    }

    init {

        LayoutInflater.from(context).inflate(R.layout.new_profile_jots_header_view, this)
    }

    /**
     * Falls back to the generic title for a null user; updateJots reaches this only with a
     * non-null user, because a null user yields 0 jots.
     */
    private fun buildJotsTitle(user: RUser?, context: Context): String {
        return when (user) {
            null -> context.getString(R.string.profile_jots)
            else -> {
                ResourceHelper.create()
                        .getFormattedString(
                                if (user.gender == Gender.MALE)
                                    R.string.profile_other_jots_male
                                else
                                    R.string.profile_other_jots_female,
                                user.firstName)
            }
        }
    }

    fun updateJots(user: RUser?, selectedPersonaId: Int?) {
        val numJots = if (user == null) 0
        else user.numJotsCreated

        // A null user counts as 0 jots, so the whole row is hidden.
        if (numJots == 0) {
            findViewById<HConstraintLayout>(ViewIds.numJotsLayout).setVisibleAnimated(false)

        } else {
            findViewById<HConstraintLayout>(ViewIds.numJotsLayout).setVisibleAnimated(true)

            findViewById<HTextView>(ViewIds.jotsTitleTextView).apply {
                text = buildJotsTitle(user, this@JotsHeaderView.context)
            }

            findViewById<PersonaIconView>(ViewIds.personaIconView).apply {
                setColorOverrides(ThemeColor.OUTLINE.getColor(this@JotsHeaderView.context),
                        ThemeColor.PRIMARY.getColor(this@JotsHeaderView.context),
                        ThemeColor.PRIMARY.getColor(this@JotsHeaderView.context))
                // Both 0 and null show the total in brackets, e.g. 12 jots gives "(12)", and pass
                // -3 to the icon; any other id blanks the count and is passed through unchanged.
                setPersonaId(when (selectedPersonaId) {
                    0 -> {
                        this@JotsHeaderView.findViewById<HTextView>(ViewIds.numJotsTextView).text = "($numJots)"
                        -3
                    }
                    null -> {
                        this@JotsHeaderView.findViewById<HTextView>(ViewIds.numJotsTextView).text = "($numJots)"
                        -3
                    }
                    else -> {
                        this@JotsHeaderView.findViewById<HTextView>(ViewIds.numJotsTextView).text = ""
                        selectedPersonaId
                    }
                })
            }
            // The arrow image and click listener are set again on every visible update; the click
            // only forwards to listener.
            findViewById<HImageView>(ViewIds.personaSelectorArrow).setImageResource(R.drawable.arrow_down)
            findViewById<HRoundedFrameLayout>(ViewIds.personaSelectorView).setOnClickListener({
                listener?.onJotsClicked()
            })
        }
    }

    fun interface JotsHeaderListener {
        fun onJotsClicked()
    }
}
