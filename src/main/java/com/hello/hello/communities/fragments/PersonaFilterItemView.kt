/*
 * Shows one child row of the persona filter, using the same communities_filter_child_item layout
 * as the community filter. setViewData chooses the icon and title from the itemType constants,
 * colours the title and keeps the type in itemType. Unknown types show the all-personas icon with
 * a blank title.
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

class PersonaFilterItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Null until setViewData runs, and then it holds the last type passed, even an unrecognised
     * one.
     */
    var itemType: Int? = null
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.communities_filter_child_item, this, true)
    }

    fun setViewData(itemType: Int) {
        this.itemType = itemType
        // lateinit lets the when branches assign the title while the same expression yields the
        // drawable. Each branch assigns it, so reading it below never fails.
        lateinit var title: String

        // The last expression of each branch is the drawable id that becomes image.
        val image = when (itemType) {
            JOTS_IN_MY_PERSONAS_ITEM_ID -> {
                title = resources.getString(R.string.folio_filter_child_item_my_personas_title)
                R.drawable.vector_my_personas
            }
            JOTS_IN_ALL_PERSONAS_ITEM_ID -> {
                title =
                    resources.getString(R.string.folio_filter_child_item_all_personas_title)
                R.drawable.ico_personas_all
            }
            SPECIFIC_PERSONAS_ITEM_ID -> {
                title = resources.getString(R.string.filter_child_item_persona_title)
                R.drawable.vector_add_persona_transparent
            }
            else -> {
                title = " "
                R.drawable.ico_personas_all
            }
        }

        findViewById<HImageView>(R.id.image_icon).setImageResource(image)
        findViewById<HTextView>(R.id.child_item_title).setTextColor(ThemeColor.TITLE_TEXT.getColor(context))
        findViewById<HTextView>(R.id.child_item_title).text = title
    }

    companion object {
        /**
         * The values that setViewData matches. Note that the order differs from the communities
         * filter constants.
         */
        const val JOTS_IN_ALL_PERSONAS_ITEM_ID = 0
        const val JOTS_IN_MY_PERSONAS_ITEM_ID = 1
        const val SPECIFIC_PERSONAS_ITEM_ID = 2
    }
}
