/*
 * Builds a full-width header for a communities list from the community_title_view layout. The
 * constructor decides which variant is shown: when showYourCommunity is true it shows the top
 * community title, and otherwise the my community title. In both variants the create-community
 * container and the community_day view are hidden. Once laid out, the top_communities_label is set
 * to twice its measured height. A non-zero textColor replaces the title's colour, and 0 keeps the
 * layout's colour.
 */
package com.hello.hello.communities.fragments

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.hello.application.R
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView

class CommunityTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    showYourCommunity: Boolean,
    isLoggedIn: Boolean,
    dayOfWeek: Int,
    textColor: Int
) : RelativeLayout(context, attrs, defStyle) {
    var createClickedListener: CreateClickListener? = null
    interface CreateClickListener

    init {
        // Width matches the parent and height wraps the content, so the view can be added to a
        // list without its own parameters.
        setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        LayoutInflater.from(context).inflate(R.layout.community_title_view, this)
        if (showYourCommunity) {
            bindTitle(isLoggedIn, dayOfWeek, textColor)
        } else {
            setMyCommunitiesTitle(textColor)
        }
    }

    /**
     * The first parameter receives the isLoggedIn argument. When it is true the
     * top_communities_label is hidden, and when it is false the label is shown.
     */
    private fun bindTitle(isNotLoggedIn: Boolean, dayOfWeek: Int, titleColor: Int) {
        // 0 means no colour was given, so the layout's own colour is kept.
        if (titleColor != 0) {
            findViewById<HTextView>(R.id.title_text_view).setTextColor(titleColor)
        }
        findViewById<HTextView>(R.id.title_text_view).setText(R.string.common_top_community)

        findViewById<HRoundedFrameLayout>(R.id.create_community_container).setVisibility(GONE)

        if (isNotLoggedIn) {
            findViewById<HTextView>(R.id.community_day).setVisibility(GONE)
            findViewById<HTextView>(R.id.top_communities_label).setVisibility(GONE)
        } else {
            findViewById<HTextView>(R.id.community_day).setVisibility(GONE)
            findViewById<HTextView>(R.id.top_communities_label).setVisibility(VISIBLE)
        }
        val label = findViewById<HTextView>(R.id.top_communities_label)
        // Posted so it runs after layout, when height holds the measured size. For example, a 40px
        // label becomes 80px, and setHeight keeps it at that size afterwards.
        label.post { label.setHeight(label.height * 2) }
    }

    private fun setMyCommunitiesTitle(textColor: Int) {
        val label = findViewById<HTextView>(R.id.top_communities_label)
        // Same doubling as in bindTitle, applied here before the label is made visible.
        label.post { label.setHeight(label.height * 2) }
        if (textColor != 0) {
            findViewById<HTextView>(R.id.title_text_view).setTextColor(textColor)
        }
        findViewById<HTextView>(R.id.title_text_view).setText(R.string.common_my_community)
        findViewById<HRoundedFrameLayout>(R.id.create_community_container).setVisibility(GONE)
        findViewById<HTextView>(R.id.top_communities_label).setVisibility(VISIBLE)
        findViewById<HTextView>(R.id.community_day).setVisibility(GONE)
    }
}
