package com.hello.hello.personas.persona_card

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnPreDraw
import app.builders.OptionsDialogBuilder
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLinearLayout
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ellipsizeOnPreDraw
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.models.realm.RPersona
import com.hello.hello.personas.PersonaFolioActivity
import com.hello.hello.personas.persona_folio.PersonaFolioLeadersHeaderView
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.UserPreferences
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.settings.SettingsActivity
import com.hello.hello.settings.SettingsPage

/**
 * <p>An Android [View] that displays information of a persona as a card.</p>
 */
class PersonaCardView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        private val TAG = PersonaCardView::class.java.simpleName
    }

    /**
     * Stays 0 and null until setViewData finds a persona. openPersonaFolio does nothing while
     * persona is null.
     */
    private var personaId: Int = 0
    private var persona: RPersona? = null

    init {
        // Inflated into this FrameLayout, so every findViewById below searches this card only.
        LayoutInflater.from(context).inflate(R.layout.new_persona_card_view, this)

        findViewById<HRoundedFrameLayout>(ViewIds.personaExploreButton).setOnClickAction { openPersonaFolio() }
        // The cast throws ClassCastException if the card is placed in any other host.
        findViewById<HImageView>(ViewIds.personaCardCloseButton).setOnClickAction {
            // Finish the container activity
            (context as NewPersonaCardPagerActivity).finish()
        }

        // When the layout is shown, we adjust the widths to match the available space.
        findViewById<HConstraintLayout>(ViewIds.personaCardWholeContainer).doOnPreDraw { adjustLayoutWidths() }
    }

    //region WARNING DIALOG //////////////////////////////////////////////////////////////////////////////////
    private fun showAdultContentDialog() {
        // Display the warning dialog
        OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                .setTitle(R.string.dialog_adult_content_title)
                .setMessage(R.string.common_nudity_not_allowed_dialog_text)
                .setPositiveButton(R.string.common_update_settings, this::onAdultSettingsClicked)
                .setNegativeButton(R.string.common_cancel, null)
                .show()
    }

    /**
     * startActivity returns Unit, so also only adds finishing the pager after Settings is
     * launched.
     */
    private fun onAdultSettingsClicked(dialogInterface: DialogInterface, buttonId: Int) =
            context.startActivity(SettingsActivity.createIntent(this.context, SettingsPage.PREFERENCES_CONTENT))
                    .also {
                        (context as NewPersonaCardPagerActivity).finish()
                    }

    private fun showMatureContentDialog() {
        // Display the warning dialog
        OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                .setTitle(R.string.dialog_adult_content_title)
                .setMessage(R.string.common_adult_not_allowed_dialog_text)
                .setPositiveButton(R.string.common_update_settings, this::onMatureSettingsClicked)
                .setNegativeButton(R.string.common_cancel, null)
                .show()
    }

    /**
     * Same target as the adult path: both content dialogs lead to the content preferences page and
     * close the pager.
     */
    private fun onMatureSettingsClicked(dialogInterface: DialogInterface, buttonId: Int) =
            context.startActivity(SettingsActivity.createIntent(this.context, SettingsPage.PREFERENCES_CONTENT))
                    .also {
                        (context as NewPersonaCardPagerActivity).finish()
                    }
    //endregion

    //region EXPLORE //////////////////////////////////////////////////////////////////////////////////
    private fun openPersonaFolio() {
        persona?.let {
            when {
                // Adult is checked before mature, so a persona flagged as both follows only the
                // adult rules. It opens only when adult content is allowed. If
                // shouldShowAdultIntro returns true, the folio opens at once; if it returns false,
                // showAdultExploreDialog asks first.
                it.isAdult -> // Check if the user has allowed viewing adult content
                    if (!UserDataManager.getInstance().isAllowAdultContent)
                    // Show the warning dialog to allow adult personas
                        showAdultContentDialog()
                    else if (!UserPreferences.getInstance().shouldShowAdultIntro(it)) {
                        // Show the warning dialog to confirm visit of adult persona
                        showAdultExploreDialog()
                    } else {
                        // Open the persona folio
                        context?.startActivity(PersonaFolioActivity.createIntent(context, personaId))

                        // Finish the container activity
                        (context as NewPersonaCardPagerActivity).finish()
                    }
                // Mirrors the adult rules, using the mature setting and the mature intro flag.
                it.isMature -> // Check if the user has allowed viewing mature content
                    if (!UserDataManager.getInstance().isAllowMatureContent)
                    // Show the warning dialog to allow mature personas
                        showMatureContentDialog()
                    else if (!UserPreferences.getInstance().shouldShowMatureIntro(it)) {
                        // Show the warning dialog to confirm visit of mature persona
                        showMatureExploreDialog()
                    } else {
                        // Open the persona folio
                        context?.startActivity(PersonaFolioActivity.createIntent(context, personaId))

                        // Finish the container activity
                        (context as NewPersonaCardPagerActivity).finish()
                    }
                else -> {
                    // Open the persona folio
                    context?.startActivity(PersonaFolioActivity.createIntent(context, personaId))

                    // Finish the container activity
                    (context as NewPersonaCardPagerActivity).finish()
                }
            }
        }
    }

    //region Adult warning dialog
    private fun showAdultExploreDialog() {
        // Confirming marks the persona learned before leaving. persona is non-null here because
        // this dialog is only shown from inside persona?.let, and persona is never reset to null.
        OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                .setTitle(R.string.dialog_adult_content_title)
                .setMessage(R.string.dialog_adult_content_message)
                .setNegativeButton(R.string.common_back, null)
                .setPositiveButton(R.string.persona_card_explore, this::onAdultExploreConfirmed)
                .show()
    }

    /** Marks [persona] as learned, then starts a new [PersonaFolioActivity] for [personaId] and finishes the
     * container activity.
     */
    private fun onAdultExploreConfirmed(dialogInterface: DialogInterface, buttonId: Int) {
        // Save this persona as learned.
        UserPreferences.getInstance().setPersonaLearned(persona, true)

        // Start the Persona Folio Activity and finish the container activity.
        context.startActivity(PersonaFolioActivity.createIntent(context, personaId))
        (context as NewPersonaCardPagerActivity).finish()
    }

    //region Mature warning dialog
    private fun showMatureExploreDialog() {
        // Mirrors showAdultExploreDialog but records the mature learned flag instead.
        OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                .setTitle(R.string.dialog_mature_content_title)
                .setMessage(R.string.dialog_mature_content_message)
                .setNegativeButton(R.string.common_back, null)
                .setPositiveButton(R.string.persona_card_explore, this::onMatureExploreConfirmed)
                .show()
    }

    /** Marks [persona] as learned for mature content, then starts a new [PersonaFolioActivity] for [personaId] and
     * finishes the container activity.
     */
    private fun onMatureExploreConfirmed(dialogInterface: DialogInterface, buttonId: Int) {
        // Save this persona as learned.
        UserPreferences.getInstance().setMaturePersonaLearned(persona, true)

        // Start the Persona Folio Activity and finish the container activity.
        context.startActivity(PersonaFolioActivity.createIntent(context, personaId))
        (context as NewPersonaCardPagerActivity).finish()
    }
    //endregion
    //endregion

    private fun adjustLayoutWidths() {
        // Obtain the width of the main container
        val mainWidth = findViewById<HConstraintLayout>(ViewIds.personaCardMainContainer).measuredWidth

        // Compute the width to associate to the explore and secondary buttons
        val buttonWidth = mainWidth / 2 - context.resources.getDimensionPixelSize(R.dimen.spacing_large) * 2

        // Use a Constraint set to re-size the widths
        with(ConstraintSet()) {
            // Runs once, from doOnPreDraw, after measuredWidth is set. Example: a 1000 px main
            // container with 16 px spacing_large gives each button 1000 / 2 - 32 = 468 px; integer
            // division drops the odd pixel of an odd width.
            clone(findViewById<HConstraintLayout>(ViewIds.personaCardWholeContainer))
            constrainWidth(findViewById<HRoundedFrameLayout>(ViewIds.personaExploreButton).id, buttonWidth)
            constrainWidth(findViewById<HRoundedFrameLayout>(ViewIds.personaSecondaryButton).id, buttonWidth)
            applyTo(findViewById<HConstraintLayout>(ViewIds.personaCardWholeContainer))
        }
    }

    /**
     * Binds the view to a persona.
     * @param internalId of the persona that will be displayed by this view.
     * @param gender which is used to choose the persona name and description.
     */
    @SuppressLint("RestrictedApi")
    fun setViewData(internalId: Int, gender: Gender) {
        // personaId is recorded even when Realm has no persona with this id. All the binding below
        // runs only when it has one.
        personaId = internalId

        // Obtain the persona from Realm
        RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, internalId)?.let { persona ->
            this.persona = persona

            // Check whether adult content is allowed when the persona is from an adult community
            when {
                // Only adult personas are hidden here. A mature persona shows its title even when
                // mature content is off.
                persona.isAdult && !UserDataManager.getInstance().isAllowAdultContent -> {
                    // Instead of displaying the title we show the mature container
                    findViewById<HLinearLayout>(ViewIds.matureContentContainer).visibility = View.VISIBLE

                    // Also hide the title image
                    findViewById<HImageView>(ViewIds.personaTitleImage).visibility = View.GONE
                    // Cards are recycled by the pager, so each branch sets all three visibilities
                    // rather than relying on the layout defaults.
                    findViewById<HConstraintLayout>(ViewIds.personaTitleContainer).visibility = View.GONE
                }
                else -> {
                    // Hide the mature container
                    findViewById<HLinearLayout>(ViewIds.matureContentContainer).visibility = View.GONE

                    // Show the title image
                    findViewById<HImageView>(ViewIds.personaTitleImage).visibility = View.VISIBLE
                    findViewById<HConstraintLayout>(ViewIds.personaTitleContainer).visibility = View.VISIBLE
                    // The title image is only loaded when it is visible.
                    ContentImageLoader.forView(findViewById<HImageView>(ViewIds.personaTitleImage)).loadPersonaByName(persona.title)
                }
            }

            // Obtain the color of the persona
            findViewById<PersonaIconView>(ViewIds.personaIcon).apply {
                setColorOverrides(persona.color, ThemeColor.TITLE_TEXT.getColor(context), ThemeColor.TITLE_TEXT.getColor(context))
                setHasExtraOffset(true)
                this.personaId = internalId
            }

            // Initialize the two title icons
            ContentImageLoader.forView(findViewById<HImageView>(ViewIds.personaMaleTitleIcon)).loadPersonaTitleIcon(persona, Gender.MALE)
            // Both gendered icons are loaded regardless of the gender argument, which only picks
            // the name and description.
            ContentImageLoader.forView(findViewById<HImageView>(ViewIds.personaFemaleTitleIcon)).loadPersonaTitleIcon(persona, Gender.FEMALE)

            // Adapt the colors to be used by the various elements
            val textColor = ThemeColor.TITLE_TEXT.getColor(context)
            // Persona colors go on backgrounds and secondary-button accents. Text and icons use
            // the theme's title text color.
            findViewById<HTextView>(ViewIds.personaBackColorTitle).setBackgroundColor(persona.backColor)
            findViewById<HTextView>(ViewIds.personaBackColorLabel).setBackgroundColor(persona.backColor)
            findViewById<HTextView>(ViewIds.personaNameText).setTextColor(textColor)
            findViewById<HTextView>(ViewIds.personaDescriptionText).setTextColor(textColor)
            findViewById<HImageView>(ViewIds.membersIcon).setTintColor(textColor)
            findViewById<HTextView>(ViewIds.membersLabel).setTextColor(textColor)
            findViewById<HTextView>(ViewIds.membersCountText).setTextColor(textColor)
            findViewById<HImageView>(ViewIds.communitiesIcon).setTintColor(textColor)
            findViewById<HTextView>(ViewIds.communitiesLabel).setTextColor(textColor)
            findViewById<HTextView>(ViewIds.communitiesCountText).setTextColor(textColor)
            findViewById<HRoundedFrameLayout>(ViewIds.personaSecondaryButton).setBackgroundColor(resources.getColor(R.color.hThirtyWhiteWash))
            findViewById<HImageView>(ViewIds.personaSecondaryButtonIcon).setTintColor(persona.backColor)
            findViewById<HTextView>(ViewIds.personaSecondaryButtonText).setTextColor(persona.backColor)

            // Load the basic information of the persona
            findViewById<HTextView>(ViewIds.personaNameText).text = persona.getName(gender)
            findViewById<HTextView>(ViewIds.personaDescriptionText).text = persona.getDescription(gender)

            // If this is the "All persona" then some elements cannot be displayed
            if (persona.personaId == 0) {
                // persona.personaId, not internalId, is compared with 0 here and in the
                // secondary-button check.
                findViewById<PersonaFolioLeadersHeaderView>(ViewIds.personaLeadersHeader).visibility = View.GONE

                // Set a larger bottom padding to show the full description.
                val bottomPadding = resources.getDimensionPixelSize(R.dimen.spacing_massive)
                findViewById<HTextView>(ViewIds.personaDescriptionText).setPadding(0, 0, 0, bottomPadding)
                // post defers the ellipsizing until after this bind returns. This branch passes 3
                // lines; the other branch passes 6.
                findViewById<HTextView>(ViewIds.personaDescriptionText).post {
                    findViewById<HTextView>(ViewIds.personaDescriptionText).ellipsizeOnPreDraw(3)
                    findViewById<HTextView>(ViewIds.personaDescriptionText).ellipsize = TextUtils.TruncateAt.END
                    findViewById<HTextView>(ViewIds.personaDescriptionText).requestLayout()
                }

                findViewById<HImageView>(ViewIds.membersIcon).visibility = View.GONE
                findViewById<HTextView>(ViewIds.membersLabel).visibility = View.GONE

                findViewById<HTextView>(ViewIds.membersCountText).visibility = View.GONE
                findViewById<HImageView>(ViewIds.communitiesIcon).visibility = View.GONE
                findViewById<HTextView>(ViewIds.communitiesLabel).visibility = View.GONE
                findViewById<HTextView>(ViewIds.communitiesCountText).visibility = View.GONE
            } else {
                // The leaders header is only bound for personas other than 0.
                findViewById<PersonaFolioLeadersHeaderView>(ViewIds.personaLeadersHeader).setContentSource(ScreenDestination.PERSONA_CARD)
                findViewById<PersonaFolioLeadersHeaderView>(ViewIds.personaLeadersHeader).bindPersona(persona)
                findViewById<PersonaFolioLeadersHeaderView>(ViewIds.personaLeadersHeader).visibility = View.VISIBLE

                // Ellipsize to accommodate for the height shown.
                findViewById<HTextView>(ViewIds.personaDescriptionText).post {
                    findViewById<HTextView>(ViewIds.personaDescriptionText).ellipsizeOnPreDraw(6)
                    findViewById<HTextView>(ViewIds.personaDescriptionText).ellipsize = TextUtils.TruncateAt.END
                    findViewById<HTextView>(ViewIds.personaDescriptionText).requestLayout()
                }

                // Show the member & community count elements
                findViewById<HImageView>(ViewIds.membersIcon).visibility = View.VISIBLE
                findViewById<HTextView>(ViewIds.membersLabel).visibility = View.VISIBLE
                findViewById<HTextView>(ViewIds.membersCountText).visibility = View.VISIBLE
                findViewById<HImageView>(ViewIds.communitiesIcon).visibility = View.VISIBLE
                findViewById<HTextView>(ViewIds.communitiesLabel).visibility = View.VISIBLE
                findViewById<HTextView>(ViewIds.communitiesCountText).visibility = View.VISIBLE
            }


            // Set the member & community counts
            findViewById<HTextView>(ViewIds.membersCountText).text = CommonHelpers.formatCompactNumber(persona.numMembers)
            findViewById<HTextView>(ViewIds.communitiesCountText).text = CommonHelpers.formatCompactNumber(persona.numCommunities)

            // The secondary button is shown for persona 0 and for ids in the current user's
            // personaIdList.
            if (persona.personaId == 0 || UserDataManager.getInstance().personaIdList.contains(internalId)) {
                findViewById<HRoundedFrameLayout>(ViewIds.personaSecondaryButton).visibility = View.VISIBLE
            } else {
                findViewById<HRoundedFrameLayout>(ViewIds.personaSecondaryButton).visibility = View.GONE
            }
        }
    }
}
