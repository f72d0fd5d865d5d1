/*
 * Inflates the folio footer layout and wires its controls: the communities and personas icons open
 * their list screens, and the default post area opens the jot composer for the current community
 * or persona. The three setters only store state and redraw nothing. setFooterView reads that
 * state to choose which footer block is visible and which prompt text to show, so the setters must
 * run before it. The click handler reads the same fields at tap time, so later setter calls change
 * where a new jot is composed. Theming is applied once, right after inflation.
 */
package com.hello.hello.folio

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.hello.application.R
import com.hello.hello.communities.CommunitiesActivity
import com.hello.hello.enums.ThemeColor
import com.hello.hello.folio.jot_composition.activities.NewJotComposeActivity
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLinearLayout
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.personas.PersonaListAllActivity

class FolioFooterView @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * -1 means no persona, and both the composer intent and the prompt text check for it.
     */
    private var personaId: Int = -1
    private var canPost: Boolean = false
    private var communityId: String = ""

    fun setPersonaId(personaId: Int) {
        this.personaId = personaId
    }

    fun setCanPost(canPost: Boolean) {
        this.canPost = canPost
    }

    fun setCommunityId(communityId: String?) {
        // A null id is stored as an empty string, so the length checks below take the persona
        // branches.
        this.communityId = communityId ?: ""
    }

    init {
        // Inflating into this view must happen before any findViewById below, which would
        // otherwise find nothing.
        LayoutInflater.from(context).inflate(R.layout.folio_footer, this)
        CLICKS@ run {
            findViewById<HImageView>(R.id.communitiesImage).setOnClickAction {
                context.startActivity(CommunitiesActivity.createIntent(context))
            }
            findViewById<HImageView>(R.id.personasImage).setOnClickAction {
                context.startActivity(PersonaListAllActivity.createIntent(context))
            }
            findViewById<HConstraintLayout>(R.id.defaultCanPostFooter).setOnClickAction {
                // The view's context may be a wrapper around an Activity, and if no Activity is
                // found the tap does nothing.
                val activity = context.findActivity()
                activity?.let { act ->
                    val intent = when (communityId.length > 0) {
                        // A community takes priority over a persona: with a non-empty community id
                        // the persona is passed as -1 whatever personaId holds.
                        true -> NewJotComposeActivity.createIntent(activity, communityId, -1)
                        false -> {
                            when(personaId){
                                -1 -> NewJotComposeActivity.createIntent(activity)
                                else -> NewJotComposeActivity.createIntent(activity, "", personaId)
                            }
                        }
                    }
                    // The composer's result comes back to the found Activity's onActivityResult
                    // under this request code, not to this view.
                    act.startActivityForResult(intent, 112)
                }
            }
        }
        // Runs after the click wiring, so theming only recolours views that already exist.
        applyTheme()
    }

    /**
     * Walks down through nested ContextWrappers by recursing on baseContext, and stops with null
     * at a context that is neither.
     */
    fun Context.findActivity(): Activity? = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext?.findActivity()
        else -> null
    }

    /**
     * true shows only the cl_play block and hides both compose variants, while false hides cl_play
     * and picks a prompt and compose variant from the stored state.
     */
    fun setFooterView(visibility: Boolean) {
        when (visibility) {
            true -> {
                findViewById<HConstraintLayout>(R.id.cl_play).setVisibility(VISIBLE)
                findViewById<HLinearLayout>(R.id.ll_compose_jot).setVisibility(GONE)
                findViewById<HConstraintLayout>(R.id.defaultCanPostFooter).setVisibility(GONE)
            }
            false -> {
                findViewById<HConstraintLayout>(R.id.cl_play).setVisibility(GONE)
                // Example: with an empty community id and personaId 7, the prompt is
                // persona_tap_to_create, and with canPost false the ll_compose_jot block is shown
                // instead of the tappable default footer.
                findViewById<HTextView>(R.id.tv_tap_to_create).text = when (communityId.length > 0) {
                    true -> {
                        resources.getString(R.string.community_tap_to_create)
                    }
                    false -> {
                        when(personaId) {
                            -1 -> resources.getString(R.string.profile_tap_to_create)
                            else -> resources.getString(R.string.persona_tap_to_create)
                        }
                    }
                }
                // Exactly one of the two compose blocks ends up visible: the default footer, which
                // opens the composer, when posting is allowed, and ll_compose_jot otherwise.
                when(canPost){
                    true -> {
                        findViewById<HConstraintLayout>(R.id.defaultCanPostFooter).setVisibility(VISIBLE)
                        findViewById<HLinearLayout>(R.id.ll_compose_jot).setVisibility(GONE)
                    }
                    false -> {
                        findViewById<HConstraintLayout>(R.id.defaultCanPostFooter).setVisibility(GONE)
                        findViewById<HLinearLayout>(R.id.ll_compose_jot).setVisibility(VISIBLE)
                    }
                }
            }
        }
    }

    private fun applyTheme() {
        findViewById<HRoundedFrameLayout>(R.id.fl_container).setBackgroundColor(resources.getColor(R.color.transparent))
        // One theme colour is shared by all the labels and both icon tints, so they all change
        // together with the theme.
        val color = ThemeColor.VIEW_TEXT.getColor(context)
        findViewById<HTextView>(R.id.tv_communities).setTextColor(color)
        findViewById<HTextView>(R.id.tv_compose_jot).setTextColor(color)
        findViewById<HImageView>(R.id.communitiesImage).setTintColor(color)
        findViewById<HTextView>(R.id.tv_personas).setTextColor(color)
        findViewById<HImageView>(R.id.personasImage).setTintColor(color)
        findViewById<HTextView>(R.id.tv_there_are_no_posts).setTextColor(color)
        // Requests a redraw so the new colours show without waiting for another layout pass.
        invalidate()
    }

    companion object {
        private val TAG = FolioFooterView::class.java.simpleName
    }
}
