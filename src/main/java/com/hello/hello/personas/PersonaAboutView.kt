/*
 * Builds and fills the "about" panel of a persona folio screen from one RPersona. setViewData
 * stores the persona and its id, then drives the cover image, name, description, the join/member
 * buttons and the My Info, Members and Communities rows; most click handlers read the stored
 * persona. Communities load 50 ms later through a main-thread Handler, from Realm first and from
 * TopCommunitiesLoader when Realm has none. Join, settings and tab clicks act on UserDataManager,
 * UserPreferences, PersonaSync and the hosting PersonaFolioActivity. setViewData must run before
 * the join button is clicked, because the join listener dereferences the stored persona with !!.
 */
package com.hello.hello.personas

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.hello.application.R
import com.hello.hello.communities.community_folio.CommunityFolioActivity
import com.hello.hello.communities.views.CommunityCell
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.SoundEffect
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRelativeLayout
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.ui.setOnThrottledClickListener
import com.hello.hello.helpers.views.ExpandableTextView
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.models.realm.RPersona
import com.hello.hello.personas.persona_folio.PersonaFolioLeadersHeaderView
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserPreferences
import com.hello.hello.service.SoundPlayer
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.community.sync.TopCommunitiesLoader
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.PersonaSync
import com.hello.hello.settings.SettingsActivity
import com.hello.hello.settings.SettingsPage
import io.realm.RealmResults
import java.util.Locale

/**
 * The layout is inflated in init, so every findViewById below resolves against
 * R.layout.new_persona_about_view; the constructor defaults let it be built from code or from XML.
 */
class PersonaAboutView constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    /**
     * Null until setViewData receives a non-null persona; the settings, dialog and
     * button-visibility code treat null as "do nothing" or fall back to ThemeColor.PRIMARY.
     */
    private var persona: RPersona? = null
    /**
     * Mirrors persona.getPersonaId() once set; -1 until then, and it is the id passed to
     * activation, logging and community queries.
     */
    private var personaId: Int = -1

    /**
     * Declared above init on purpose: Kotlin runs property initializers and init blocks in textual
     * order, so this listener already exists when init attaches it to personaJoinButton.
     */
    private val joinClickListener: View.OnClickListener = View.OnClickListener {
        // A persona id of 95 turns the join click into a no-op before any limit or content check
        // runs.
        if (personaId == 95) {
            return@OnClickListener
        }
        // check if user has already activated 6 personas
        if (UserDataManager.getInstance().getPersonaIdList().size >= 6) {
            (context as PersonaFolioActivity).showLimitedPersonasDialog()
            return@OnClickListener
        }

        // Throws if clicked before setViewData stored a persona.
        val persona = persona!!
        // The adult check comes first, so a persona that is both adult and mature gets the nudity
        // dialog and never reaches the mature branch.
        if (persona.isAdult() && (!UserPreferences.getInstance().shouldShowAdultIntro(persona) || !UserDataManager.getInstance().isAllowAdultContent())) {
            showAdultNudityDialog()
        } else if (persona.isMature() && (!UserPreferences.getInstance().shouldShowMatureIntro(persona) || !UserDataManager.getInstance().isAllowMatureContent())) {
            showAdultContentDialog()
        } else {
            // Only reached when neither content gate matched; the event is logged before
            // activation starts.
            AppEvents.PersonaEvents.logPersonaAdded(personaId, persona.getTitle())

            // The sound plays only if activation succeeds; a failure is silent here.
            PersonaSync.activatePersona(personaId)
                    .onSuccess { SoundPlayer.getInstance().play(SoundEffect.ADD_PERSONA) }
            // Runs right away, without waiting for the activation callback, so the buttons reflect
            // whatever the persona id list holds at this moment.
            updateJoinButtonVisibility()
        }
    }

    /**
     * Inflates the layout into this FrameLayout and wires the clicks that do not depend on persona
     * data; per-persona wiring happens in setViewData.
     */
    init {
        // Full width, height wrapping the inflated content.
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.new_persona_about_view, this)
        // The cover image, the adult placeholder and the icon spacer all route to the same check,
        // which only opens settings for an adult persona while adult content is disallowed.
        findViewById<HImageView>(R.id.personaCoverImage).setOnClickAction { openSettingsIfAdultRestricted() }
        findViewById<HConstraintLayout>(R.id.adultFolioCellPlaceholder).setOnClickAction { openSettingsIfAdultRestricted() }
        findViewById<HTextView>(R.id.personaIconFloatSpacer).setOnClickAction { openSettingsIfAdultRestricted() }
        findViewById<HRoundedFrameLayout>(R.id.personaMemberButton).setOnClickAction { showMemberDescriptionDialog() }
        // Throttled, so rapid taps do not fire several activations.
        findViewById<HRelativeLayout>(R.id.personaJoinButton).setOnThrottledClickListener(joinClickListener)
        // Vertical gradient from the input background colour at the top to the divider colour at
        // the bottom.
        findViewById<HTextView>(R.id.info_box).background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(ThemeColor.INPUT_BACKGROUND.getColor(context), ThemeColor.DIVIDER.getColor(context)))
    }

    /**
     * Attached to the two community cells in showCommunities; the cast assumes the clicked view is
     * a CommunityCell.
     */
    private val communityClickListener: View.OnClickListener = View.OnClickListener { view ->
        val communityCell = view as CommunityCell
        val communityId = communityCell.getCommunityId()

        // If the community is not in the current Realm the click does nothing.
        val rCommunity = RealmQueries.createForCurrentRealm().findObjectByKey(RCommunity::class.java, communityId)
                ?: return@OnClickListener

        // An adult community with adult content disallowed offers the content preferences page
        // instead of opening the folio.
        if (rCommunity.isAdult && !UserDataManager.getInstance().isAllowAdultContent()) {
            // show adult content disabled warning
            CommonHelpers.showCommonDialogWithRes(context,
                    R.string.dialog_adult_content_title, R.string.common_adult_not_allowed_dialog_text,
                    R.string.common_update_settings, {
                    context.startActivity(SettingsActivity.createIntent(context, SettingsPage.PREFERENCES_CONTENT))
            }, R.string.common_cancel, null)
        } else {
            // The explore event is tagged with the persona top-communities source before the folio
            // opens.
            AppEvents.CommunityEvents.logCommunityExplore(communityId, AppEvents.ScreenSource.PERSONA_TOP_COMMUNITIES)

            context.startActivity(CommunityFolioActivity.createIntent(context, communityId))
        }
    }

    /**
     * Same dialog and settings action as showAdultContentDialog; only the body text differs
     * (nudity text here).
     */
    private fun showAdultNudityDialog() {
        CommonHelpers.showCommonDialogWithRes(context,
                R.string.dialog_adult_content_title, R.string.common_nudity_not_allowed_dialog_text,
                R.string.common_update_settings, {
            context.startActivity(SettingsActivity.createIntent(context, SettingsPage.PREFERENCES_CONTENT))
        }, R.string.common_cancel, null)
    }

    /**
     * Shown for mature personas from the join listener.
     */
    private fun showAdultContentDialog() {
        CommonHelpers.showCommonDialogWithRes(context,
                R.string.dialog_adult_content_title, R.string.common_adult_not_allowed_dialog_text,
                R.string.common_update_settings, {
            context.startActivity(SettingsActivity.createIntent(context, SettingsPage.PREFERENCES_CONTENT))
        }, R.string.common_cancel, null)
    }

    /**
     * Copied to a local so the smart-cast null check holds across the condition.
     */
    private fun openSettingsIfAdultRestricted() {
        val persona = persona
        if (persona != null
                && persona.isAdult()
                && !UserDataManager.getInstance().isAllowAdultContent) {

            context.startActivity(SettingsActivity.createIntent(context, SettingsPage.PREFERENCES_CONTENT))
        }
    }

    /**
     * The three info handlers switch tabs on the host activity; they throw if the context is not a
     * PersonaFolioActivity.
     */
    private fun onCommunitiesInfoClicked() {
        (context as PersonaFolioActivity).openPage(PersonaTab.COMMUNITIES)
    }

    private fun onMembersInfoClicked() {
        (context as PersonaFolioActivity).openPage(PersonaTab.MEMBERS)
    }

    private fun onMyInfoClicked() {
        (context as PersonaFolioActivity).openPage(PersonaTab.MY_INFO)
    }

    /**
     * Shows the spinner and hides both cells first, then fills them from Realm or, when Realm has
     * none, after a network fetch.
     */
    private fun loadCommunities() {
        val persona = persona
        // Falls back to the theme primary colour if no persona is set, so the spinner still gets a
        // colour.
        val color = persona?.color ?: ThemeColor.PRIMARY.getColor(context)

        findViewById<HLoadingIndicator>(R.id.loading_communities).visibility = View.VISIBLE
        findViewById<HLoadingIndicator>(R.id.loading_communities).setTextColor(color)
        findViewById<HLoadingIndicator>(R.id.loading_communities).setIconColor(color)
        findViewById<HLoadingIndicator>(R.id.loading_communities).setSpinnerColor(color)

        // Both cells are hidden and gone until showCommunities runs; their name colour follows the
        // persona colour with the same fallback.
        findViewById<CommunityCell>(R.id.personaCommunitiesCellOne).setCellHidden(true)
        findViewById<CommunityCell>(R.id.personaCommunitiesCellOne).visibility = View.GONE
        findViewById<CommunityCell>(R.id.personaCommunitiesCellOne).setContentSource(ScreenDestination.PERSONA_HEADER)


        findViewById<CommunityCell>(R.id.personaCommunitiesCellOne).setNameTextColor(persona?.color
                ?: ThemeColor.PRIMARY.getColor(context))

        findViewById<CommunityCell>(R.id.personaCommunitiesCellTwo).setCellHidden(true)
        findViewById<CommunityCell>(R.id.personaCommunitiesCellTwo).visibility = View.GONE
        findViewById<CommunityCell>(R.id.personaCommunitiesCellTwo).setContentSource(ScreenDestination.PERSONA_HEADER)
        findViewById<CommunityCell>(R.id.personaCommunitiesCellTwo).setNameTextColor(persona?.color
                ?: ThemeColor.PRIMARY.getColor(context))

        // Local Realm query by persona id; an empty result triggers the remote fetch below.
        var communities = RealmQueries.createForCurrentRealm().findCommunitiesPagedFlagged(this.personaId, false)

        if (communities.isEmpty()) {
            Log.e(TAG, "community existing list length empty, starting new listPopularCommunitiesTask")

            // Requests the top communities for this persona, with 2 as the count passed to the
            // loader, matching the two cells.
            TopCommunitiesLoader(this.personaId, 2).fetchDiscoveredCommunities()
                    .onSuccess {
                        Log.e(TAG, "list popular community task success")
                        // Re-queries Realm after the fetch instead of using a returned list.
                        // showCommunities runs only in this success callback, so the spinner stays
                        // visible until a fetch succeeds.
                        communities = RealmQueries.createForCurrentRealm().findCommunitiesPagedFlagged(this.personaId, false)
                        Log.e(TAG, "community new list length was: " + communities.size)
                        showCommunities(communities)
                    }
        } else {
            Log.e(TAG, "community existing list length was: " + communities.size + ". Skipping new list task.")
            // Local data already exists, so no network request is made.
            showCommunities(communities)
        }
    }

    /**
     * Called from setViewData only for non-zero persona ids, after the persona field is set.
     */
    private fun showLeadersHeader() {
        findViewById<PersonaFolioLeadersHeaderView>(R.id.leaders_header).visibility = View.VISIBLE
        findViewById<PersonaFolioLeadersHeaderView>(R.id.leaders_header).setContentSource(ScreenDestination.PERSONA_HEADER)
        findViewById<PersonaFolioLeadersHeaderView>(R.id.leaders_header).bindPersona(persona)
    }

    /**
     * Informational dialog with a single OK button; the title uses the persona colour, or primary
     * when none is set.
     */
    private fun showMemberDescriptionDialog() {
        val persona = persona
        CommonHelpers.showCommonDialogWithRes(context,
                R.string.community_member_caps, R.string.persona_member_description, R.string.common_ok, null, R.string.empty_string, null,
                persona?.color ?: ThemeColor.PRIMARY.getColor(context),
                ThemeColor.TITLE_TEXT.getColor(context))
    }

    /**
     * Does nothing while no persona is set, so calling it before setViewData is harmless.
     */
    private fun updateJoinButtonVisibility() {
        val persona = persona
        if (persona != null) {
            // Example: a FEMALE user viewing persona 45 gets an invisible join button, and the
            // member button is left as it was.
            val isGirl = UserDataManager.getInstance().gender == Gender.FEMALE
            val isBoy = UserDataManager.getInstance().gender == Gender.MALE

            val isGirlRestricted = isGirl && persona.getPersonaId() == 45
            val isBoyRestricted = isBoy && persona.getPersonaId() == 53

            if (isGirlRestricted || isBoyRestricted) {
                // hide join button on personas not open to the user's gender
                findViewById<HRelativeLayout>(R.id.personaJoinButton).visibility = View.INVISIBLE

            } else {

                // The background is coloured before the visibility branch, so every non-restricted
                // case uses the persona colour.
                findViewById<HRelativeLayout>(R.id.personaJoinButton).setBackgroundColor(persona.color)

                // Persona id 0 hides both buttons. Otherwise membership in the user's persona id
                // list shows the member button, and non-membership shows the join button.
                if (persona.getPersonaId() == 0) {
                    findViewById<HRelativeLayout>(R.id.personaJoinButton).visibility = View.GONE
                    findViewById<HRoundedFrameLayout>(R.id.personaMemberButton).visibility = View.GONE

                } else if (UserDataManager.getInstance().getPersonaIdList().contains(personaId)) {
                    // user is already a member of the persona
                    findViewById<HRelativeLayout>(R.id.personaJoinButton).visibility = View.INVISIBLE
                    // INVISIBLE for join but VISIBLE for member keeps the join button's space
                    // reserved while the member badge shows.
                    findViewById<HRoundedFrameLayout>(R.id.personaMemberButton).visibility = View.VISIBLE

                } else {

                    findViewById<HRelativeLayout>(R.id.personaJoinButton).visibility = View.VISIBLE
                    findViewById<HRoundedFrameLayout>(R.id.personaMemberButton).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Hides the spinner, then binds at most the first two results; an empty list leaves both cells
     * gone.
     */
    private fun showCommunities(communities: RealmResults<RCommunity>) {
        findViewById<HLoadingIndicator>(R.id.loading_communities).visibility = View.GONE
        // With a single community only cell one gets data and a click listener, though both cells
        // are made visible below.
        if (!communities.isEmpty()) {
            if (communities.size > 0) {
                findViewById<CommunityCell>(R.id.personaCommunitiesCellOne).setViewData(communities[0])
                findViewById<CommunityCell>(R.id.personaCommunitiesCellOne).setOnThrottledClickListener(communityClickListener)
            }
            if (communities.size > 1) {
                findViewById<CommunityCell>(R.id.personaCommunitiesCellTwo).setViewData(communities[1])
                findViewById<CommunityCell>(R.id.personaCommunitiesCellTwo).setOnThrottledClickListener(communityClickListener)
            }
            // Visibility is set after binding, so cells appear with their data already in place.
            findViewById<CommunityCell>(R.id.personaCommunitiesCellOne).visibility = View.VISIBLE
            findViewById<CommunityCell>(R.id.personaCommunitiesCellTwo).visibility = View.VISIBLE
        }
    }


    /**
     * Cleans the data in the views.
     */
    fun resetCommunityCells() {
        // Safe-call form, so a cell missing from the layout is skipped rather than throwing.
        findViewById<CommunityCell>(R.id.personaCommunitiesCellOne)?.clearCoverImage()
        findViewById<CommunityCell>(R.id.personaCommunitiesCellTwo)?.clearCoverImage()
    }

    /**
     * Set Data to the Persona View.
     */
    fun setViewData(persona: RPersona?) {
        // A null persona leaves the previous state and views untouched.
        if (persona == null) {
            return
        }

        // Both fields are stored before any view work, because updateJoinButtonVisibility,
        // showLeadersHeader and the click handlers read them.
        this.persona = persona
        this.personaId = persona.getPersonaId()

        // Cover image

        if (persona.isAdult() && !UserDataManager.getInstance().isAllowAdultContent) {
            // An adult persona with adult content disallowed shows the placeholder instead of
            // loading any cover image.
            findViewById<HConstraintLayout>(R.id.adultFolioCellPlaceholder).visibility = View.VISIBLE
            findViewById<HImageView>(R.id.personaCoverImage).visibility = View.GONE

        } else {
            findViewById<HConstraintLayout>(R.id.adultFolioCellPlaceholder).visibility = View.GONE
            findViewById<HImageView>(R.id.personaCoverImage).visibility = View.VISIBLE

            // The cover is loaded by persona title, not by id.
            ContentImageLoader.forView(findViewById<HImageView>(R.id.personaCoverImage))
                    .loadPersonaByName(persona.getTitle())
        }

        //description

        findViewById<PersonaIconView>(R.id.persona_icon).setColorOverrides(
                persona.color,
                ThemeColor.TITLE_TEXT.getColor(context),
                ThemeColor.TITLE_TEXT.getColor(context))
        findViewById<PersonaIconView>(R.id.persona_icon).setHasExtraOffset(true)
        // The header icon uses the persona colour, with title-text colour for the remaining
        // overrides.
        findViewById<PersonaIconView>(R.id.persona_icon).setPersonaId(personaId)

        // Gender selects the gendered name and description and is reused below for the labels.
        val gender = UserDataManager.getInstance().gender
        findViewById<HTextView>(R.id.persona_name).text = persona.getName(gender)

        findViewById<ExpandableTextView>(R.id.description).setText(persona.getDescription(gender))

        // Runs after the fields are set, so the button state matches this persona.
        updateJoinButtonVisibility()

        // My Info

        findViewById<HConstraintLayout>(R.id.my_info).visibility = if (persona.getPersonaId() == 0) View.GONE else View.VISIBLE

        findViewById<PersonaIconView>(R.id.personaMyInfoIcon).setHideStroke(true)
        findViewById<PersonaIconView>(R.id.personaMyInfoIcon).setDefaultColors(ThemeColor.TITLE_TEXT.getColor(context), persona.color)
        findViewById<PersonaIconView>(R.id.personaMyInfoIcon).setPersonaId(persona.getPersonaId())

        findViewById<HTextView>(R.id.personaMyInfoLabel).setTextColor(persona.color)
        // The name is lowercased with Locale.ROOT so the result does not depend on the device
        // locale.
        findViewById<HTextView>(R.id.personaMyInfoLabel).setText(ResourceHelper.from(context).getFormattedString(R.string.personas_my_persona_info_colon, persona.getName(gender).toLowerCase(Locale.ROOT)))

        findViewById<HImageView>(R.id.personaMyInfoOpenIcon).setImageDrawable(resources.getDrawable(R.drawable.new_vector_open_box_icon))
        findViewById<HImageView>(R.id.personaMyInfoOpenIcon).setTintColor(persona.color)

        // All three My Info views open the MY_INFO tab; for persona id 0 the row is gone but the
        // handlers are still attached.
        findViewById<PersonaIconView>(R.id.personaMyInfoIcon).setOnClickAction { onMyInfoClicked() }
        findViewById<HTextView>(R.id.personaMyInfoLabel).setOnClickAction { onMyInfoClicked() }
        findViewById<HImageView>(R.id.personaMyInfoOpenIcon).setOnClickAction { onMyInfoClicked() }

        // Members Info

        findViewById<HRoundedFrameLayout>(R.id.members_info).visibility = if (persona.getPersonaId() == 0) View.GONE else View.VISIBLE
        findViewById<HImageView>(R.id.personaMembersInfoIcon).setTintColor(persona.color)
        findViewById<HTextView>(R.id.personaMembersInfoLabel).setTextColor(persona.color)
        findViewById<HTextView>(R.id.personaMembersInfoCount).setTextColor(persona.color)
        // The member count is set even for persona id 0, although the open icon is hidden then.
        findViewById<HTextView>(R.id.personaMembersInfoCount).setText(CommonHelpers.formatCompactNumber(persona.getNumMembers()))

        // Non-zero ids get the open icon, the leaders header and tab navigation on all four member
        // views.
        if (this.personaId != 0) {
            findViewById<HImageView>(R.id.personaMembersOpenIcon).visibility = View.VISIBLE
            findViewById<HImageView>(R.id.personaMembersOpenIcon).setImageDrawable(resources.getDrawable(R.drawable.new_vector_open_box_icon))
            findViewById<HImageView>(R.id.personaMembersOpenIcon).setTintColor(persona.color)
            showLeadersHeader()

            findViewById<HImageView>(R.id.personaMembersInfoIcon).setOnClickAction { onMembersInfoClicked() }
            findViewById<HTextView>(R.id.personaMembersInfoLabel).setOnClickAction { onMembersInfoClicked() }
            findViewById<HTextView>(R.id.personaMembersInfoCount).setOnClickAction { onMembersInfoClicked() }
            findViewById<HImageView>(R.id.personaMembersOpenIcon).setOnClickAction { onMembersInfoClicked() }
        } else {
            findViewById<HImageView>(R.id.personaMembersOpenIcon).visibility = View.INVISIBLE
            findViewById<PersonaFolioLeadersHeaderView>(R.id.leaders_header).visibility = View.GONE
            // Listeners are cleared because a recycled view may carry handlers from an earlier
            // non-zero persona.
            findViewById<HImageView>(R.id.personaMembersInfoIcon).setOnClickListener(null)
            findViewById<HTextView>(R.id.personaMembersInfoLabel).setOnClickListener(null)
            findViewById<HTextView>(R.id.personaMembersInfoCount).setOnClickListener(null)
            findViewById<HImageView>(R.id.personaMembersOpenIcon).setOnClickListener(null)
        }

        // Communities info

        if (this.personaId != 0) {
            findViewById<HRoundedFrameLayout>(R.id.communities_info).visibility = View.VISIBLE
            findViewById<HImageView>(R.id.personaCommunitiesInfoIcon).setTintColor(persona.color)
            findViewById<HTextView>(R.id.personaCommunitiesInfoLabel).setTextColor(persona.color)
            findViewById<HTextView>(R.id.personaCommunitiesInfoCount).setTextColor(persona.color)
            findViewById<HTextView>(R.id.personaCommunitiesInfoCount).setText(CommonHelpers.formatCompactNumber(persona.getNumCommunities()))
            findViewById<HImageView>(R.id.personaCommunitiesOpenIcon).setImageDrawable(resources.getDrawable(R.drawable.new_vector_open_box_icon))
            findViewById<HImageView>(R.id.personaCommunitiesOpenIcon).setTintColor(persona.color)

            // Community loading is posted to the main thread 50 ms later, so this call returns
            // without the Realm query; each call with a non-zero id posts another load.
            val handler = Handler(Looper.getMainLooper())
            // Captures this view, so the load runs against whatever persona is stored when it
            // fires.
            handler.postDelayed({ loadCommunities() }, 50)

            findViewById<HImageView>(R.id.personaCommunitiesInfoIcon).setOnClickAction { onCommunitiesInfoClicked() }
            findViewById<HTextView>(R.id.personaCommunitiesInfoLabel).setOnClickAction { onCommunitiesInfoClicked() }
            findViewById<HTextView>(R.id.personaCommunitiesInfoCount).setOnClickAction { onCommunitiesInfoClicked() }
            findViewById<HImageView>(R.id.personaCommunitiesOpenIcon).setOnClickAction { onCommunitiesInfoClicked() }
        } else {
            // Persona id 0 hides the communities row and never calls loadCommunities; the jots
            // label that follows then uses the generic string instead of the formatted persona
            // name.
            findViewById<HRoundedFrameLayout>(R.id.communities_info).visibility = View.GONE
        }

        // Jots label
        findViewById<HTextView>(R.id.jots_label).text = if (this.personaId != 0) ResourceHelper.from(context).getFormattedString(R.string.personas_jots_label, persona.getName(gender)) else resources.getString(R.string.common_jots_cap)
    }

    companion object {

        /**
         * Tag for the Log.e calls in loadCommunities.
         */
        private val TAG = PersonaAboutView::class.java.simpleName
    }
}
