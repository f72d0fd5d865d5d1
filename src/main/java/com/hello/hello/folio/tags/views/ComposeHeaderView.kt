/*
 * Header for the tag composer, with a persona tab and a community tab. Taps on the two tab buttons
 * are only reported to the listener. The hints and the verify text change only when setTabState is
 * called, so callers pass the tapped tab back to it.
 */
package com.hello.hello.folio.tags.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.hello.application.R
import com.hello.hello.folio.jot_composition.views.NewJotComposeTagCell
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils

class ComposeHeaderView(context: Context) :
        HConstraintLayout(context) {

    private var tabState = TagType.PERSONA_TAG
    /**
     * Set during construction from the inflated layout, so it is ready as soon as the view exists.
     */
    lateinit var jotComposeCell: NewJotComposeTagCell

    enum class TagType {
        PERSONA_TAG,
        COMMUNITY_TAG
    }

    init {
        initViews()
    }

    private fun initViews() {
        val inflater = LayoutInflater.from(context)
        // Has to run before any findViewById here, because the ids exist only once this layout is
        // inflated into the view.
        inflater.inflate(R.layout.view_jot_compose_header, this)
        jotComposeCell = this.findViewById(R.id.newJotComposeTagCell);
    }

    /**
     * Each button always reports its own fixed tab, whatever the current tabState is.
     */
    fun setTabChangeListener(onTabChanged: (tab: TagType) -> Unit) {
        val tagPersonaButton: HConstraintLayout = this.findViewById(R.id.tagPersonaButton)
        ViewClickUtils.setOnClickAction(tagPersonaButton) {
            onTabChanged.invoke(TagType.PERSONA_TAG)
        }
        val tagCommunityButton: HConstraintLayout = this.findViewById(R.id.tagCommunityButton)
        ViewClickUtils.setOnClickAction(tagCommunityButton) {
            onTabChanged.invoke(TagType.COMMUNITY_TAG)
        }
    }

    fun setTabState(tab: TagType) {
        tabState = tab
        when (tab) {
            TagType.PERSONA_TAG -> {
                // Uses GONE rather than INVISIBLE, so the hidden hint takes no space; each tab
                // shows exactly one hint.
                this.findViewById<HTextView>(R.id.personaTagHint).visibility = View.VISIBLE;
                this.findViewById<HTextView>(R.id.communityTagHint).visibility = View.GONE;
                this.findViewById<HTextView>(R.id.verifyTaggedText).setText(resources.getString(R.string.jot_compose_verify_tagged_personas))
            }

            TagType.COMMUNITY_TAG -> {
                this.findViewById<HTextView>(R.id.personaTagHint).visibility = View.GONE;
                this.findViewById<HTextView>(R.id.communityTagHint).visibility = View.VISIBLE;
                this.findViewById<TextView>(R.id.verifyTaggedText)?.text =  resources.getString(R.string.jot_compose_verify_tagged_communities);
            }
        }
    }

    companion object {
        private val TAG = ComposeHeaderView::class.java.simpleName
    }

}
