/*
 * Shows one child row of the communities filter: an icon and a title taken from the
 * communities_filter_child_item layout. setViewData chooses the title text and drawable from one
 * of the three companion constants. It then colours the title and records the type in itemType so
 * callers can read it back. Any other value shows the all-communities icon with a blank title.
 */
package com.hello.hello.communities.fragments

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView

class CommunityFilterItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Null until setViewData runs, and afterwards it holds the last type passed in, even an
     * unknown one.
     */
    var itemType: Int? = null
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.communities_filter_child_item, this, true)
    }

    fun setViewData(itemType: Int) {
        this.itemType = itemType
        val title: String
        val image: Int

        // Every branch assigns both title and image, which the compiler needs before the views
        // below are set.
        when (itemType) {
            USER_COMMUNITIES_CHILD_ITEM_ID -> {
                title = resources.getString(R.string.communities_filter_child_item_my_communities_title)
                image = R.drawable.vector_community_mine_no_spacing
            }
            ALL_COMMUNITIES_CHILD_ITEM_ID -> {
                title =
                    resources.getString(R.string.communities_filter_child_item_all_communities_title)
                image = R.drawable.filter_communities_icon
            }
            PERSONAS_CHILD_ITEM_ID -> {
                title = resources.getString(R.string.filter_child_item_persona_title)
                image = R.drawable.vector_add_persona_transparent
            }

            else -> {
                image = R.drawable.filter_communities_icon
                // A single space rather than an empty string.
                title = " "
            }
        }

        findViewById<HImageView>(R.id.image_icon).setImageResource(image)
        // The colour is applied on every call, so a re-bound row always has the theme's title
        // colour.
        findViewById<HTextView>(R.id.child_item_title).setTextColor(ThemeColor.TITLE_TEXT.getColor(context))
        findViewById<HTextView>(R.id.child_item_title).text = title
    }

    companion object {
        /**
         * These are the values setViewData switches on. Callers pass them as itemType.
         */
        const val ALL_COMMUNITIES_CHILD_ITEM_ID = 0
        const val USER_COMMUNITIES_CHILD_ITEM_ID = 1
        const val PERSONAS_CHILD_ITEM_ID = 2
    }
}
