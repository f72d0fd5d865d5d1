/*
 * Draws the header row of a persona filter list used by both the communities and folio screens.
 * init inflates the layout and runs applyDefaultStyle, which themes the views and tints the
 * persona icon, or sets redoInit when that icon view is missing. bind shows the chosen filter,
 * with an icon and a title picked from the type and persona id. setExpandedViewData switches to a
 * header with an up arrow whose text depends on the screen. bind resets every visibility that
 * setExpandedViewData changes, but not the header's gravity or text.
 */
package com.hello.hello.communities.fragments

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.FontSize
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries

/**
 * A header for the Filter RecyclerView to be used for communities and folio
 */
class PersonaFilterParentItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HConstraintLayout(context, attrs, defStyleAttr) {

    // Instance member variables
    var iconId: Int? = null

    // Whether the default styling has to run again because the persona icon view
    // was not found when it last ran
    var redoInit = false

    init {
        LayoutInflater.from(context).inflate(R.layout.persona_filter_parent_item, this, true)

        applyDefaultStyle()
    }

    /**
     * Looks the persona up in the main realm and formats its name, in the form for the user's
     * gender, into the jots title resource with Kotlin's String.format; the all-personas id
     * returns a fixed title without a lookup.
     */
    private fun jotsTitle(personaId: Int) : String {
        if (personaId == -3) {
            return resources.getString(R.string.filter_child_item_persona_title)
        } else {
            // Load up the persona and build the title from its name
            val persona = RealmQueries.withMainRealm().findObjectByKey(RPersona::class.java, personaId)
            val personaName = persona?.getName(UserDataManager.getInstance().gender)

            return resources.getString(R.string.folio_filter_child_item_jots_in_persona_name).format(personaName)
        }
    }

    /**
     * Every view but the persona icon is reached through a safe call, so a missing view is skipped
     * silently. Only the icon's absence is recorded in redoInit, and isSelected is set only when
     * the icon exists.
     */
    private fun applyDefaultStyle() {

        if (findViewById<PersonaIconView>(ViewIds.personaFilterIcon) == null) {
            redoInit = true
        } else {
            isSelected = true
            findViewById<PersonaIconView>(ViewIds.personaFilterIcon).setColorOverrides(ThemeColor.PRIMARY.getColor(context), ThemeColor.INPUT_BACKGROUND.getColor(context), ThemeColor.INPUT_BACKGROUND.getColor(context))
            redoInit = false
        }
        findViewById<HTextView>(ViewIds.personaFilterTitle)?.setTextColor(ThemeColor.TITLE_TEXT.getColor(context))
        findViewById<HTextView>(ViewIds.personaFilterTitle)?.setFontSize(FontSize.SMALL)
        findViewById<HConstraintLayout>(ViewIds.personaFilterContainer)?.setBackgroundColor(ThemeColor.BACKGROUND.getColor(context))
        findViewById<HConstraintLayout>(ViewIds.personaFilterContainer)?.minimumHeight = resources.getDimensionPixelSize(R.dimen.community_search_filter_height)
        findViewById<HImageView>(ViewIds.filterArrowImage)?.setTintColor(ThemeColor.TITLE_TEXT.getColor(context))
        findViewById<HTextView>(ViewIds.filterHeaderTitle)?.setTextColor(ThemeColor.TITLE_TEXT.getColor(context))
        findViewById<HTextView>(ViewIds.filterHeaderTitle)?.setBackgroundColor(ThemeColor.BACKGROUND.getColor(context))
    }

    /**
     * When true, sets the community filter text; when false, sets the folio title, aligns it to
     * the start and shows the subtitle, which the communities path leaves as bind set it.
     */
    fun setExpandedViewData(forCommunities: Boolean) {
        findViewById<HImageView>(ViewIds.filterArrowImage).setImageResource(R.drawable.arrow_up)
        findViewById<PersonaIconView>(ViewIds.personaFilterIcon).visibility = View.GONE
        findViewById<HImageView>(ViewIds.personaFilterImage).visibility = View.GONE
        findViewById<HTextView>(ViewIds.personaFilterTitle).visibility = View.GONE

        // Set up the correct view for the selected parent item
        findViewById<HTextView>(ViewIds.filterHeaderTitle).visibility = View.VISIBLE
        if (forCommunities) {
            findViewById<HTextView>(ViewIds.filterHeaderTitle).setText(R.string.common_community_filter_community_text)
        } else {
            // This gravity stays on the view afterwards, because neither bind nor the communities
            // branch sets it back.
            findViewById<HTextView>(ViewIds.filterHeaderTitle).gravity = Gravity.START
            findViewById<HTextView>(ViewIds.filterHeaderTitle).setText(R.string.folio_filter_title)
            findViewById<HTextView>(ViewIds.personaFilterSubtitle).visibility = View.VISIBLE
        }

        invalidate()
    }

    /**
     * type picks the filter kind and personaId is read only for type 2; here the persona icon is
     * hidden with INVISIBLE, which keeps its space in the layout.
     */
    fun bind(type: Int, personaId: Int) {
        // Set up model, arrow icon, and visibilities
        findViewById<HImageView>(ViewIds.filterArrowImage).setImageResource(R.drawable.arrow_down)
        findViewById<PersonaIconView>(ViewIds.personaFilterIcon).visibility = View.INVISIBLE
        findViewById<HTextView>(ViewIds.personaFilterTitle).visibility = View.VISIBLE

        findViewById<HTextView>(ViewIds.filterHeaderTitle).visibility = View.INVISIBLE
        findViewById<HTextView>(ViewIds.personaFilterSubtitle).visibility = View.INVISIBLE

        // Default Icon
        iconId = R.drawable.ico_personas_all

        // Set imageView and title string.
        // Types: 0 = all, 1 = mine, 2 = persona; a persona id of -3 stands for all personas
        var itemTitle = ""
        // Type 2 with the all-personas id takes the all-personas icon and title before the when,
        // so no persona is looked up.
        if (type == 2 && personaId == -3) {
            iconId = R.drawable.ico_personas_all
            itemTitle = resources.getString(R.string.folio_filter_child_item_all_personas_title)
        } else {
            // Any other type matches no case, so the title stays empty and the default
            // all-personas icon shows; type 3 gives a blank title with that icon.
            when (type) {
                0 -> {
                    iconId = R.drawable.ico_personas_all
                    itemTitle = resources.getString(R.string.folio_filter_child_item_all_personas_title)
                }
                1 -> {
                    // Example: type 1 shows the my-personas icon and title.
                    iconId = R.drawable.vector_my_personas
                    itemTitle = resources.getString(R.string.folio_filter_child_item_my_personas_title)
                }
                2 -> {
                    iconId = R.drawable.vector_add_persona_transparent
                    itemTitle = jotsTitle(personaId)
                }
            }
        }
        findViewById<HTextView>(ViewIds.personaFilterTitle).text = itemTitle

        if (type != 2) {
            // iconId is non-null here, since it is assigned above on every path.
            findViewById<HImageView>(ViewIds.personaFilterImage).setImageResource(iconId!!)
            findViewById<PersonaIconView>(ViewIds.personaFilterIcon).visibility = View.INVISIBLE
            findViewById<HImageView>(ViewIds.personaFilterImage).visibility = View.VISIBLE
        } else if (type == 2 && personaId == -3) {
            findViewById<HImageView>(ViewIds.personaFilterImage).setImageResource(iconId!!)
            findViewById<PersonaIconView>(ViewIds.personaFilterIcon).visibility = View.INVISIBLE
            findViewById<HImageView>(ViewIds.personaFilterImage).visibility = View.VISIBLE
        } else if (type == 2) {
            findViewById<PersonaIconView>(ViewIds.personaFilterIcon).setPersonaId(personaId)
            findViewById<PersonaIconView>(ViewIds.personaFilterIcon).visibility = View.VISIBLE
            findViewById<HImageView>(ViewIds.personaFilterImage).visibility = View.GONE
        }

        invalidate()
    }

    companion object {
        private val TAG = PersonaFilterParentItem::class.java.simpleName
    }
}
