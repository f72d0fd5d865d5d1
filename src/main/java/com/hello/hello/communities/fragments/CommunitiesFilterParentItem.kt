/*
 * Draws the header row of the communities filter list, either showing the chosen filter or in a
 * header style. init inflates the layout and applies the theme colours, font size and minimum
 * height once. bind picks an icon and a title from the type and persona id, then shows either a
 * drawable icon or a persona icon. applyCollapsedStyle swaps to a header look with an up arrow and
 * the generic filter title. A later bind resets every visibility that applyCollapsedStyle changed,
 * so the two calls can alternate on the same row.
 */
package com.hello.hello.communities.fragments

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.FontSize
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries

/**
 * A header for the Filter RecyclerView to be used for communities
 */
class CommunitiesFilterParentItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HConstraintLayout(context, attrs, defStyleAttr) {

    // Instance member variables
    var iconId: Int? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.communities_filter_parent_item, this, true)

        this.findViewById<HTextView>(ViewIds.communityFilterTitle).setTextColor(ThemeColor.TITLE_TEXT.getColor(context))
        this.findViewById<HTextView>(ViewIds.communityFilterTitle).setFontSize(FontSize.SMALL)
        this.findViewById<HConstraintLayout>(ViewIds.communityFilterContainer).setBackgroundColor(ThemeColor.BACKGROUND.getColor(context))
        this.findViewById<HConstraintLayout>(ViewIds.communityFilterContainer).minimumHeight = resources.getDimensionPixelSize(R.dimen.community_search_filter_height)
        this.findViewById<HImageView>(ViewIds.filterArrowImage).setTintColor(ThemeColor.TITLE_TEXT.getColor(context))
        this.findViewById<HTextView>(ViewIds.filterHeaderTitle).setTextColor(ThemeColor.TITLE_TEXT.getColor(context))
        this.findViewById<HTextView>(ViewIds.filterHeaderTitle).setBackgroundColor(ThemeColor.BACKGROUND.getColor(context))
    }

    /**
     * Hides both icons and the item title, so the row shows no filter until bind runs again; the
     * header text is set again on each call.
     */
    fun applyCollapsedStyle() {
        this.findViewById<HImageView>(ViewIds.filterArrowImage).setImageResource(R.drawable.arrow_up)
        this.findViewById<HImageView>(ViewIds.communityFilterIcon).visibility = View.GONE
        this.findViewById<PersonaIconView>(ViewIds.communityFilterPersonaIcon).visibility = View.GONE
        this.findViewById<HTextView>(ViewIds.communityFilterTitle).visibility = View.GONE

        this.findViewById<HTextView>(ViewIds.communityFilterSubtitle).visibility = View.VISIBLE
        this.findViewById<HTextView>(ViewIds.filterHeaderTitle).visibility = View.VISIBLE
        this.findViewById<HTextView>(ViewIds.filterHeaderTitle).text = this.resources.getString(R.string.communities_filter_title)

        this.invalidate()
    }

    /**
     * type picks the filter kind, and personaId is read only when type is 2.
     */
    fun bind(type: Int, personaId: Int) {
        // Set up model, arrow icon, and visibilities
        this.findViewById<HImageView>(ViewIds.filterArrowImage).setImageResource(R.drawable.arrow_down)
        this.findViewById<HImageView>(ViewIds.communityFilterIcon).visibility = View.VISIBLE
        this.findViewById<HTextView>(ViewIds.communityFilterTitle).visibility = View.VISIBLE

        // INVISIBLE rather than GONE keeps these two views' space in the layout.
        this.findViewById<HTextView>(ViewIds.filterHeaderTitle).visibility = View.INVISIBLE
        this.findViewById<HTextView>(ViewIds.communityFilterSubtitle).visibility = View.INVISIBLE

        // Default Icon
        iconId = R.drawable.filter_communities_icon

        // Set imageView and title string.
        // Types: 0 = all, 1 = mine, 2 = persona; a persona id of -3 stands for all personas
        var itemTitle = ""
        // Checked before the when, so type 2 with the all-personas id gets the all-communities
        // icon and title without a persona lookup.
        if (type == 2 && personaId == -3) {
            iconId = R.drawable.filter_communities_icon
            itemTitle = this.resources.getString(R.string.communities_filter_child_item_all_communities_title)
        } else {
            // A type outside 0 to 2 matches no case, so the title stays empty and the default icon
            // set above is shown; type 5 gives a blank title with the filter icon.
            when(type) {
                0 -> {
                    iconId = R.drawable.filter_communities_icon
                    itemTitle = this.resources.getString(R.string.communities_filter_child_item_all_communities_title)
                }
                1 -> {
                    iconId = R.drawable.vector_community_mine_no_spacing
                    itemTitle = this.resources.getString(R.string.communities_filter_child_item_my_communities_title)
                }
                2 -> {
                    iconId = R.drawable.vector_add_persona_transparent
                    itemTitle = personaTitle(personaId)
                }
            }
        }
        this.findViewById<HTextView>(ViewIds.communityFilterTitle).text = itemTitle

        // In each branch exactly one of the two icon views ends up visible and the other is GONE.
        if (type != 2) {
            // iconId was assigned just above on every path, so the !! cannot fail here.
            this.findViewById<HImageView>(ViewIds.communityFilterIcon).setImageResource(iconId!!)
            this.findViewById<PersonaIconView>(ViewIds.communityFilterPersonaIcon).visibility = View.GONE
            this.findViewById<HImageView>(ViewIds.communityFilterIcon).visibility = View.VISIBLE
        } else if (type == 2 && personaId == -3) {
            this.findViewById<HImageView>(ViewIds.communityFilterIcon).setImageResource(iconId!!)
            this.findViewById<PersonaIconView>(ViewIds.communityFilterPersonaIcon).visibility = View.GONE
            this.findViewById<HImageView>(ViewIds.communityFilterIcon).visibility = View.VISIBLE
        } else if (type == 2) {
            this.findViewById<PersonaIconView>(ViewIds.communityFilterPersonaIcon).setPersonaId(personaId)
            this.findViewById<PersonaIconView>(ViewIds.communityFilterPersonaIcon).visibility = View.VISIBLE
            this.findViewById<HImageView>(ViewIds.communityFilterIcon).visibility = View.GONE
        }

        this.invalidate()
    }

    /**
     * Puts the persona's name, in the form for the user's gender, into the title string; the
     * all-personas id returns a fixed string without a realm lookup.
     */
    private fun personaTitle(personaId: Int) : String {
        if (personaId == -3) {
            return this.resources.getString(R.string.filter_child_item_persona_title)
        } else {
            // Load up the persona and build the title from its name
            val persona = RealmQueries.withMainRealm().findObjectByKey(RPersona::class.java, personaId)
            // A persona missing from the realm gives an empty name in the format.
            val personaName = persona?.getName(UserDataManager.getInstance().gender) ?: ""

            return (ResourceHelper.with(context)
                .formatString(R.string.communities_filter_child_item_communities_in_persona_name, personaName))
        }
    }

    companion object {
        private val TAG = CommunitiesFilterParentItem::class.java.simpleName
    }
}
