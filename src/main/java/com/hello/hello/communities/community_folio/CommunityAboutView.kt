/*
 * Renders a community's "about" panel and handles joining the community. The constructor inflates
 * the layout and attaches click handlers once. Each later setViewData call stores an RCommunity
 * and fills in the cover image, personas, header, location, creator, date and language rows, then
 * sets which buttons are visible. The join handler checks the local community limit and the user's
 * languages, then calls CommunitySync.joinCommunity; on completion it turns the server error code
 * into a dialog, or plays a sound and notifies JoinedSuccessListener. Joining, error dialogs and
 * the guidelines link cast the context to BaseActivity, so the view must be hosted by one.
 */
package com.hello.hello.communities.community_folio

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.Spanned
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import app.ids.ViewIds
import app.builders.OptionsDialogBuilder
import com.hello.application.R
import com.hello.hello.enums.Gender
import com.hello.hello.enums.SoundEffect
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.LocaleUtils
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.activities.ImageZoomActivity
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRelativeLayout
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.ExpandableTextView
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.models.realm.RPersona
import com.hello.hello.personas.PersonaFolioActivity
import com.hello.hello.personas.persona_card.NewPersonaCardPagerActivity
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.UserPreferences
import com.hello.hello.service.SoundPlayer
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.CommunitySync
import com.hello.hello.settings.SettingsActivity
import com.hello.hello.settings.SettingsPage
import com.hello.hello.settings.subpages.policies.CommunityGuidelinesFragment
import java.text.SimpleDateFormat

class CommunityAboutView : FrameLayout {
    private var viewSizeListener: ViewSizeListener? = null
    /**
     * Called only after a join request completes without an error; when null, a successful join
     * notifies nobody.
     */
    private var joinedSuccessListener: JoinedSuccessListener? = null

    /**
     * Copied from the community in setViewData and passed to the join request and the location
     * lookup; it stays null until the first full bind.
     */
    private var communityId: String? = null
    /**
     * Stays null until setViewData receives a non-null community; the handlers that read it
     * through let do nothing before that.
     */
    private var community: RCommunity? = null

    /**
     * Replaced with a new LockedCommunityView each time the invitation-only dialog is shown.
     */
    private var inviteDialogView: LockedCommunityView? = null
    /**
     * Kept as a field so the dialog's own "got it" button can dismiss it; it always refers to the
     * most recently created invitation dialog.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Written by updateDescriptionTruncation after the delayed measurement and read by
     * toggleDescription, which uses it to decide whether collapsing should bring the more link
     * back.
     */
    private var isDescriptionTruncated = false

    /**
     * The default arguments let one constructor serve both code and XML inflation. The width and
     * height are forced to MATCH_PARENT and WRAP_CONTENT whatever the caller passes. Click
     * handlers are attached only here, except that setPersonas replaces the persona handlers for
     * one- and two-persona communities.
     */
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)

        // Inflating with this as the root adds the children directly to the FrameLayout, so every
        // findViewById below resolves against them.
        LayoutInflater.from(getContext()).inflate(R.layout.new_community_about_view, this)

        // The cover image, the adult placeholder and the icon spacer all lead to openCoverImage,
        // which chooses between the content settings page and the zoom screen.
        ViewClickUtils.setOnClickAction(findViewById(ViewIds.communityCoverImage)) {
            openCoverImage()
        }

        /** Hide loading indicator by default */
        findViewById<HLoadingIndicator>(ViewIds.communityCoverLoadingIndicator).visibility = View.GONE

        ViewClickUtils.setOnClickAction(findViewById(ViewIds.adultFolioCellPlaceholder)) {
            openCoverImage()
        }

        ViewClickUtils.setOnClickAction(findViewById(ViewIds.communityIconFloatSpacer)) {
            openCoverImage()
        }

        // -1 makes openPersona use the community's first persona; this default stays in place
        // until setPersonas attaches a handler with an explicit id.
        ViewClickUtils.setOnClickAction(findViewById(ViewIds.communityPersonaLeftView)) {
            openPersona(-1)
        }

        ViewClickUtils.setOnClickAction(findViewById(ViewIds.communityPersonaRightView)) {
            openPersona(-1)
        }
        // The right persona icon is visible only for two-persona communities, and setPersonas
        // shows it in that case.
        findViewById<PersonaIconView>(ViewIds.communityPersonaRightView).visibility = View.GONE

        // A tap on the description flips it between expanded and collapsed. The more link below
        // only expands it, whatever the link's handler is named.
        ViewClickUtils.setOnClickAction(findViewById(ViewIds.communityDescriptionText)) {
            toggleDescription()
        }

        ViewClickUtils.setOnClickAction(findViewById(ViewIds.communityDescriptionMoreLink)) {
            collapseDescription()
        }

        ViewClickUtils.setOnClickAction(findViewById(ViewIds.communityMemberButton)) {
            showMemberInfoDialog()
        }

        ViewClickUtils.setOnClickAction(findViewById(ViewIds.communityLeaderButton)) {
            showLeaderInfoDialog()
        }

        // The join button uses the throttled click helper, unlike the other buttons, so rapid taps
        // are handled differently from plain click actions.
        ViewClickUtils.setOnThrottledClickListener(findViewById(ViewIds.communityJoinButton), joinClickListener)

        // The theme colors are read once at construction, so the gradient runs from the input
        // background color at the top to the divider color at the bottom.
        val colorsArray = intArrayOf(ThemeColor.INPUT_BACKGROUND.getColor(context), ThemeColor.DIVIDER.getColor(context))
        val gradient = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorsArray)
        findViewById<HTextView>(ViewIds.communityGradientView).background = gradient
    }

    private fun showMemberInfoDialog() {
        OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
            .setTitle(R.string.community_member_caps)
            .setMessage(R.string.community_member_description)
            .setPositiveButton(R.string.common_ok, null).show()
    }

    /**
     * The title and body text are set inside post, so they are applied from the view's message
     * queue after this method returns rather than immediately.
     */
    private fun showInvitationOnlyDialog(titleRes: Int, desRes: Int) {
        inviteDialogView = LockedCommunityView(context)
        inviteDialogView?.let { dialogContentView ->
            dialogContentView.post {
                dialogContentView.titleTextView.setText(titleRes)
                dialogContentView.bodyTextView.setText(desRes)
            }

            // The handler reads alertDialog when it is tapped, which happens after the assignment
            // just below has run.
            dialogContentView.gotItButton.setOnClickListener {
                alertDialog?.dismiss()
            }
            alertDialog = OptionsDialogBuilder.forContext(context)
                .setView(dialogContentView)
                .create()

            // The rounded white background is applied to the window before show so the dialog
            // first appears with it.
            alertDialog?.window?.setBackgroundDrawableResource(R.drawable.background_rounded_corner_white_20dp)
            alertDialog?.show()
        }
    }

    /**
     * For an adult community, when the user has not allowed adult content, this opens the content
     * preferences settings page instead of the image. Otherwise it zooms the cover by
     * coverImageId. It does nothing before a community is bound.
     */
    private fun openCoverImage() {
        community?.let {
            if(it.isAdult && !UserDataManager.getInstance().isAllowAdultContent) {
                context.startActivity(SettingsActivity.createIntent(context, SettingsPage.PREFERENCES_CONTENT))
            } else {
                context.startActivity(ImageZoomActivity.createCommunityIntent(context, it.coverImageId))
            }

        }
    }

    /**
     * The dialog is skipped while the hosting activity is finishing. The cast assumes the context
     * is a BaseActivity.
     */
    private fun showErrorDialog(text: String) {
        if (context != null && !(context as BaseActivity).isFinishing
        ) {
            OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners).setMessage(text)
                .setNeutralButton(R.string.common_ok, null).show()
        }
    }

    /**
     * Resets the text from the stored community, fully expands it and hides the more link. The
     * view is left expanded, so the next tap on the text collapses it.
     */
    private fun collapseDescription() {
        community?.let {
            findViewById<ExpandableTextView>(ViewIds.communityDescriptionText).setText(it.description)
            findViewById<ExpandableTextView>(ViewIds.communityDescriptionText).expand()
            findViewById<HTextView>(ViewIds.communityDescriptionMoreLink).visibility = View.GONE
        }
    }

    /**
     * The text is reset first so both branches show the current description. When collapsing, the
     * more link returns only if the last measurement found an ellipsis. For example,
     * isDescriptionTruncated false means the link stays gone.
     */
    private fun toggleDescription() {
        community?.let {
            findViewById<ExpandableTextView>(ViewIds.communityDescriptionText).setText(it.description)

            if (findViewById<ExpandableTextView>(ViewIds.communityDescriptionText).isExpanded()) {
                findViewById<ExpandableTextView>(ViewIds.communityDescriptionText).collapse()
                findViewById<HTextView>(ViewIds.communityDescriptionMoreLink).visibility = if (isDescriptionTruncated) View.VISIBLE else View.GONE
            } else {
                findViewById<ExpandableTextView>(ViewIds.communityDescriptionText).expand()
                findViewById<HTextView>(ViewIds.communityDescriptionMoreLink).visibility = View.GONE
            }
        }
    }

    /**
     * The checks run in a fixed order: the local community-count limit, then a bound community,
     * then language, and only then the network request. The limit check runs even before any
     * community is bound. For example, if the user's languages are English and Spanish and the
     * community is French, a dialog with a Settings button to EDIT_ACCOUNT appears and no request
     * is sent.
     */
    private val joinClickListener = View.OnClickListener {
        // Do not allow a user to join a community if they've hit their community count limit.
        if (!RealmQueries.createForCurrentRealm().isCommunityCountBelowLimit) {
            val title = resources.getString(R.string.community_join_too_many_communities_title)
            // The literal 250 is passed as the format argument here and again for server error
            // -1006 below.
            val message = ResourceHelper.from(context).getFormattedString(R.string.community_create_or_join_too_many_communities_message_formatted, 250)
            val buttonText = resources.getString(R.string.common_ok)
            CommonHelpers.showCommonDialog(context, title, message, buttonText)
            return@OnClickListener
        }

        val curCommunity = community ?: return@OnClickListener

        if (!UserDataManager.getInstance().allLanguages.contains(curCommunity.language)) {
            val title = R.string.communities_unable_to_join_title
            val message = R.string.communities_join_language_not_in_selected_languages_message
            val buttonText = R.string.common_okay
            val altButtonText = R.string.settings_title
            val altButtonListener = { context.startActivity(SettingsActivity.createIntent(context, SettingsPage.EDIT_ACCOUNT)) }
            CommonHelpers.showCommonDialogWithRes(context, title, message, buttonText, null, altButtonText, altButtonListener)
            return@OnClickListener
        }
        // The spinner replaces the join button while the request runs. INVISIBLE keeps the
        // button's space so the layout does not shift.
        findViewById<HLoadingIndicator>(ViewIds.communityJoinLoadingIndicator).visibility = View.VISIBLE
        findViewById<HRelativeLayout>(ViewIds.communityJoinButton).visibility = View.INVISIBLE

        // The request is bound to the activity's navigation state. The callback first hides both
        // the spinner and the join button on every path, and refreshButtonVisibility then decides
        // the final button state.
        CommunitySync.joinCommunity(communityId).bindTo((context as BaseActivity).navigationState).onComplete { v, error ->
            findViewById<HLoadingIndicator>(ViewIds.communityJoinLoadingIndicator).visibility = View.INVISIBLE
            findViewById<HRelativeLayout>(ViewIds.communityJoinButton).visibility = View.INVISIBLE
            if (error != null) {
                Log.e(TAG, "Error joining community", error)

                refreshButtonVisibility()

                // Each known code gets its own message: -1004 shows the language mismatch text,
                // -1006 the too-many-communities text, -1017 the invitation-only dialog, and 1003
                // the deleted-community text. Any other code shows the generic join error.
                when (error.errorCode) {
                    -1004 -> {
                        val errorMessage = resources.getString(R.string.communities_notification_card_language_mismatch_message)
                        showErrorDialog(errorMessage)
                    }
                    -1006 -> {
                        val tooManyCommunityMessage = ResourceHelper.from(context).getFormattedString(R.string.community_create_or_join_too_many_communities_message_formatted, 250)
                        showErrorDialog(tooManyCommunityMessage)
                    }
                    -1017 -> {
                        showInvitationOnlyDialog(R.string.community_invitation_only_title, R.string.community_invitation_only_message)
                    }
                    1003 -> {
                        val deleteErrorMessage = resources.getString(R.string.community_has_been_deleted)
                        showErrorDialog(deleteErrorMessage)
                    }
                    else -> {
                        val defaultErrorMessage = resources.getString(R.string.communities_notification_card_join_community_error_message)
                        showErrorDialog(defaultErrorMessage)
                    }
                }
            } else {
                // Buttons are refreshed before listeners are notified, so listeners see the panel
                // already updated. The refresh reads the same stored community object.
                SoundPlayer.getInstance().play(SoundEffect.ADD_PERSONA)
                refreshButtonVisibility()
                joinedSuccessListener?.onJoinSuccess()
            }
        }
    }

    /**
     * Members get the invite button plus either the leader badge or the member badge. Non-members
     * lose all three, and the join button is set once per persona id, with each pass overwriting
     * the last, so the final id decides. For example, a female user with personas [45, 12] ends
     * with the button visible. With no personas, the join button keeps its previous visibility.
     */
    private fun refreshButtonVisibility() {
        community?.let {
            when {
                it.requesterIsMember() -> {
                    findViewById<HRelativeLayout>(ViewIds.communityJoinButton).visibility = View.GONE
                    findViewById<NewCommunityInviteFriendsButtonView>(ViewIds.communityInviteFriendsButton).visibility = View.VISIBLE
                    if (it.requesterIsLeader()) {
                        findViewById<HRoundedFrameLayout>(ViewIds.communityMemberButton).visibility = View.GONE
                        findViewById<HRoundedFrameLayout>(ViewIds.communityLeaderButton).visibility = View.VISIBLE
                    } else {
                        findViewById<HRoundedFrameLayout>(ViewIds.communityMemberButton).visibility = View.VISIBLE
                        findViewById<HRoundedFrameLayout>(ViewIds.communityLeaderButton).visibility = View.GONE
                    }
                }
                else -> {
                    findViewById<NewCommunityInviteFriendsButtonView>(ViewIds.communityInviteFriendsButton).visibility = View.GONE
                    findViewById<HRoundedFrameLayout>(ViewIds.communityLeaderButton).visibility = View.GONE
                    findViewById<HRoundedFrameLayout>(ViewIds.communityMemberButton).visibility = View.GONE

                    // A user whose gender is neither value matches neither condition, so every
                    // pass makes the join button visible.
                    val female: Boolean = UserDataManager.getInstance().gender == Gender.FEMALE
                    val male: Boolean = UserDataManager.getInstance().gender == Gender.MALE

                    it.personas.forEach { id ->
                        when {
                            female && id == 45 || male && id == 53 ->
                                findViewById<HRelativeLayout>(ViewIds.communityJoinButton).visibility = View.GONE
                            else ->
                                findViewById<HRelativeLayout>(ViewIds.communityJoinButton).visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * With more than one persona, this opens the pager over all of them, starting at personaId and
     * passing the user's gender. With exactly one, it looks the persona up in the current Realm
     * and opens its folio, showing a content dialog first when needed. It does nothing without a
     * bound community.
     */
    private fun openPersona(persona: Int) {
        var personaId = persona

        community?.let { community ->
            context?.let { context ->
                if (personaId == -1) {
                    // -1 is replaced by the first persona id, so the pager starts at it or the
                    // single persona is looked up by it.
                    personaId = community.personas[0]
                }

                if (community.personas.size > 1) {
                    val myGender = UserDataManager.getInstance().gender
                    context.startActivity(NewPersonaCardPagerActivity.createIntentForPersonas(context, community.personas, personaId, myGender))
                } else {
                    // When no persona with this id is in Realm, the return leaves openPersona
                    // entirely, because the enclosing let lambdas are inline.
                    val persona: RPersona = RealmQueries.createForCurrentRealm().findObjectById(RPersona::class.java, personaId) ?: return

                    val preferences = UserPreferences.getInstance()
                    // The adult dialog appears when the persona is adult and shouldShowAdultIntro
                    // returns false. The mature check is reached only when that first condition
                    // does not hold, and any other persona opens its folio directly.
                    if(persona.isAdult && !preferences.shouldShowAdultIntro(persona)) {
                        // show dialog
                        OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                            .setTitle(R.string.dialog_adult_content_title)
                            .setMessage(R.string.dialog_adult_content_message)
                            .setNegativeButton(R.string.common_back, null)
                            .setPositiveButton(R.string.persona_card_explore) {
                                // Choosing explore opens the same folio that the direct branch
                                // opens; choosing back only closes the dialog.
                                dialogInterface, i -> context.startActivity(PersonaFolioActivity.createIntent(context, personaId))
                            }
                            .show()
                        // The persona is marked as learned right after show, before the user picks
                        // either button.
                        preferences.setPersonaLearned(persona, true)
                    } else if (persona.isMature && !preferences.shouldShowMatureIntro(persona)) {
                        OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                            .setTitle(R.string.dialog_mature_content_title)
                            .setMessage(R.string.dialog_mature_content_message)
                            .setNegativeButton(R.string.common_back, null)
                            .setPositiveButton(R.string.persona_card_explore) {
                                dialogInterface, i -> context.startActivity(PersonaFolioActivity.createIntent(context, personaId))
                            }
                            .show()
                        // Like the adult branch, the mature flag is recorded as soon as the dialog
                        // is shown, not when it is confirmed.
                        preferences.setMaturePersonaLearned(persona, true)
                    } else {
                        context.startActivity(PersonaFolioActivity.createIntent(context, personaId))
                    }
                }
            }
        }
    }

    /**
     * Whether a location exists is decided by comparing the built string with the "no location
     * chosen" resource text. An exact match hides both the icon and the text, and any other string
     * is shown as it is.
     */
    private fun bindLocation() {
        val location = RCommunity.createLocationString(context, communityId)
        if(location == resources.getString(R.string.communities_no_community_location_chosen)) {
            findViewById<HImageView>(ViewIds.communityLocationIcon).visibility = View.GONE
            findViewById<HTextView>(ViewIds.communityLocationText).visibility = View.GONE
        } else {
            findViewById<HTextView>(ViewIds.communityLocationText).text = location
            findViewById<HImageView>(ViewIds.communityLocationIcon).visibility = View.VISIBLE
            findViewById<HTextView>(ViewIds.communityLocationText).visibility = View.VISIBLE
        }
    }

    /**
     * Called before setCoverImage, which hides the indicator again for the adult placeholder or
     * hands it to the image loader otherwise.
     */
    private fun showCoverLoading() {
        findViewById<HLoadingIndicator>(ViewIds.communityCoverLoadingIndicator).visibility = View.VISIBLE

        // The icon and the spinner get the same wash color, so the indicator stands out against
        // the cover area.
        findViewById<HLoadingIndicator>(ViewIds.communityCoverLoadingIndicator).setIconColor(resources.getColor(R.color.hMediumBlackWash))
        findViewById<HLoadingIndicator>(ViewIds.communityCoverLoadingIndicator).setSpinnerColor(resources.getColor(R.color.hMediumBlackWash))
    }

    private fun showLeaderInfoDialog() {
        OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
            .setTitle(R.string.community_leader_caps)
            .setMessage(R.string.community_leader_description)
            .setPositiveButton(R.string.common_ok, null).show()
    }

    /**
     * Loading hides the member and join buttons with INVISIBLE, which keeps their space, and shows
     * the spinner. Turning loading off only hides the spinner; refreshButtonVisibility is what
     * brings the buttons back.
     */
    fun setLoading(loading: Boolean) {
        when {
            loading -> {
                findViewById<HLoadingIndicator>(ViewIds.communityJoinLoadingIndicator).visibility = View.VISIBLE
                findViewById<HRoundedFrameLayout>(ViewIds.communityMemberButton).visibility = View.INVISIBLE
                findViewById<HRelativeLayout>(ViewIds.communityJoinButton).visibility = View.INVISIBLE
            }
            else -> {
                findViewById<HLoadingIndicator>(ViewIds.communityJoinLoadingIndicator).visibility = View.INVISIBLE
            }
        }
    }

    fun setJoinedCommunitySuccessListener(listener: JoinedSuccessListener?) {
        joinedSuccessListener = listener
    }

    fun setListener(viewSizeListener: ViewSizeListener) {
        this.viewSizeListener = viewSizeListener
    }

    /**
     * A null community is ignored and the previous data stays on screen. The community is stored
     * first so the handlers see it. showCoverLoading runs before setCoverImage so the loader can
     * hide the indicator, and button visibility is set last. The method can be called again to
     * rebind.
     */
    fun setViewData(community: RCommunity?) {
        if(community == null) return
        this.community = community

        // This guard returns after community has been stored but before communityId is updated, so
        // the two fields can differ in that case.
        if (findViewById<HTextView>(ViewIds.communityNameText) == null) {
            Log.e(TAG, "HOW IS COMMUNITYNAME NULL -- it's hardcoded in the layout.xml")
            return
        }

        // The invite button is bound before the visibility checks below, so it already has its
        // data by the time refreshButtonVisibility shows it.
        findViewById<NewCommunityInviteFriendsButtonView>(ViewIds.communityInviteFriendsButton).bindCommunity(community, false)

        communityId = community.communityId

        showCoverLoading()
        setCoverImage(community)
        setPersonas(community)
        setHeaderSection(community)
        bindLocation()
        setCommunityCreated(community)
        setCommunityLanguage(community)
        refreshButtonVisibility()
    }

    /**
     * The description and the details are hidden with INVISIBLE, so the layout keeps their space
     * under the banned-user container. The guidelines link opens its fragment through the
     * BaseActivity host.
     */
    fun showBannedState() {
        findViewById<ExpandableTextView>(ViewIds.communityDescriptionText).visibility = View.INVISIBLE
        findViewById<LinearLayout>(ViewIds.communityDetailsLayout).visibility = View.INVISIBLE
        findViewById<HRoundedFrameLayout>(ViewIds.bannedUserContainer).visibility = View.VISIBLE


        // The single-argument Html.fromHtml is deprecated in newer Android versions, hence the
        // suppression; the HTML string resource becomes styled text.
        @Suppress("DEPRECATION")
        val message: Spanned = Html.fromHtml(context.getString(R.string.community_folio_banned_user_message_html_formatted))
        findViewById<HTextView>(ViewIds.bannedUserMessageText).setText(message)

        ViewClickUtils.setOnClickAction(findViewById(ViewIds.viewGuidelinesText)) {
            (context as BaseActivity).startFragment(CommunityGuidelinesFragment.newInstance())
        }
    }

    /**
     * The interface declares no methods; setListener only stores an instance of it.
     */
    interface ViewSizeListener

    /**
     * The creator and date rows are always shown. The date is formatted with a pattern taken from
     * a string resource and the app's current locale, so both the order and the month names follow
     * the chosen language.
     */
    private fun setCommunityCreated(community: RCommunity) {
        findViewById<HImageView>(ViewIds.communityCreatorIcon).visibility = View.VISIBLE
        findViewById<HTextView>(ViewIds.communityCreatorLabel).visibility = View.VISIBLE
        findViewById<HTextView>(ViewIds.communityCreatorText).visibility = View.VISIBLE
        findViewById<HTextView>(ViewIds.communityCreatorText).text = community.creatorFullName
        findViewById<HImageView>(ViewIds.communityCreatedDateIcon).visibility = View.VISIBLE
        findViewById<HTextView>(ViewIds.communityCreatedDateLabel).visibility = View.VISIBLE
        findViewById<HTextView>(ViewIds.communityCreatedDateText).visibility = View.VISIBLE

        val sdfDate = SimpleDateFormat(resources.getString(R.string.common_mmmm_d_yyyy), LocaleUtils.getCurrentLocale().toLocale())
        val strDate = sdfDate.format(community.createdDate)
        findViewById<HTextView>(ViewIds.communityCreatedDateText).text = strDate
    }

    /**
     * The language row appears only when the community's language differs from the user's primary
     * language. For example, with a primary language of English and a Spanish community, it shows
     * the localized name of Spanish.
     */
    private fun setCommunityLanguage(community: RCommunity) {
        if (UserDataManager.getInstance().primaryLanguage != community.language) {
            findViewById<HImageView>(ViewIds.communityLanguageIcon).visibility = View.VISIBLE
            findViewById<HTextView>(ViewIds.communityLanguageLabel).visibility = View.VISIBLE
            findViewById<HTextView>(ViewIds.communityLanguageText).visibility = View.VISIBLE
            findViewById<HTextView>(ViewIds.communityLanguageText).text = community.language.localizedName
        } else {
            findViewById<HImageView>(ViewIds.communityLanguageIcon).visibility = View.GONE
            findViewById<HTextView>(ViewIds.communityLanguageLabel).visibility = View.GONE
            findViewById<HTextView>(ViewIds.communityLanguageText).visibility = View.GONE
        }
    }

    /**
     * The adult placeholder replaces the image, and hides the loading indicator shown earlier,
     * when an adult community meets a user who does not allow adult content. Otherwise the image
     * is shown and the loader receives the cover id together with the indicator.
     */
    private fun setCoverImage(community: RCommunity) {
        if(community.isAdult && !UserDataManager.getInstance().isAllowAdultContent) {
            findViewById<HConstraintLayout>(ViewIds.adultFolioCellPlaceholder).visibility = View.VISIBLE
            findViewById<HImageView>(ViewIds.communityCoverImage).visibility = View.GONE
            findViewById<HLoadingIndicator>(ViewIds.communityCoverLoadingIndicator).visibility = View.GONE

        } else {
            findViewById<HConstraintLayout>(ViewIds.adultFolioCellPlaceholder).visibility = View.GONE
            findViewById<HImageView>(ViewIds.communityCoverImage).visibility = View.VISIBLE

            val imageView = findViewById<HImageView>(ViewIds.communityCoverImage)
            if (imageView != null) {
                GlideImageLoader.forView(imageView)
                    .loadCommunityCoverInto(
                        community.coverImageId,
                        findViewById<HLoadingIndicator>(ViewIds.communityCoverLoadingIndicator)
                    )
            }
        }
    }

    /**
     * Sets the name, animates the muted icon in or out according to isMutedByRequester, and sets
     * the description. Truncation is measured later because the text layout is not ready at this
     * point.
     */
    private fun setHeaderSection(community: RCommunity) {
        findViewById<HTextView>(ViewIds.communityNameText).text = community.name

        val mutedView = findViewById<HImageView>(ViewIds.communityMutedIcon)
        ViewClickUtils.setVisibleAnimated(mutedView, community.isMutedByRequester)

        findViewById<ExpandableTextView>(ViewIds.communityDescriptionText).setText(community.description)

        // Delay a tiny amount to give the page a chance to render before we run calculations
        Handler(Looper.getMainLooper()).postDelayed({
            updateDescriptionTruncation()
        }, 50)
    }

    /**
     * Only one or two personas are handled. Any other count leaves the icons and click handlers
     * from earlier binds or from the constructor, and a single persona hides the right icon.
     */
    private fun setPersonas(community: RCommunity) {
        when(community.personas.size) {
            1 -> {
                findViewById<PersonaIconView>(ViewIds.communityPersonaLeftView).personaId = community.personas[0]
                findViewById<PersonaIconView>(ViewIds.communityPersonaLeftView).setIsCommunity(true)
                ViewClickUtils.setOnClickAction(findViewById(ViewIds.communityPersonaLeftView)) { openPersona(community.personas[0]) }

                findViewById<PersonaIconView>(ViewIds.communityPersonaRightView).visibility = View.GONE
            }
            2 -> {
                findViewById<PersonaIconView>(ViewIds.communityPersonaLeftView).personaId = community.personas[0]
                findViewById<PersonaIconView>(ViewIds.communityPersonaLeftView).setIsCommunity(true)
                ViewClickUtils.setOnClickAction(findViewById(ViewIds.communityPersonaLeftView)) { openPersona(community.personas[0]) }

                findViewById<PersonaIconView>(ViewIds.communityPersonaRightView).visibility = View.VISIBLE
                findViewById<PersonaIconView>(ViewIds.communityPersonaRightView).personaId = community.personas[1]
                findViewById<PersonaIconView>(ViewIds.communityPersonaRightView).setIsCommunity(true)
                ViewClickUtils.setOnClickAction(findViewById(ViewIds.communityPersonaRightView)) { openPersona(community.personas[1]) }
            }
        }
    }

    /**
     * The text counts as truncated when the last laid-out line has ellipsized characters. For
     * example, if that line reports an ellipsis count of 12, the more link is shown and the flag
     * is set to true; a count of 0 hides the link.
     */
    private fun updateDescriptionTruncation() {
        val layout = findViewById<ExpandableTextView>(ViewIds.communityDescriptionText).layout ?: return
        // The lineCount check avoids asking for the ellipsis of line -1 when the layout has no
        // lines.
        val isTruncated = layout.lineCount > 0 && layout.getEllipsisCount(layout.lineCount - 1) > 0
        if (isTruncated) {
            findViewById<HTextView>(ViewIds.communityDescriptionMoreLink).visibility = View.VISIBLE
            isDescriptionTruncated = true
        } else {
            findViewById<HTextView>(ViewIds.communityDescriptionMoreLink).visibility = View.GONE
            isDescriptionTruncated = false
        }
    }

    /**
     * Called once for each join request that completes without an error.
     */
    interface JoinedSuccessListener {
        fun onJoinSuccess()
    }

    companion object {
        /**
         * Used as the log tag for the errors logged by this view.
         */
        private val TAG: String = CommunityAboutView::class.java.simpleName
    }
}
