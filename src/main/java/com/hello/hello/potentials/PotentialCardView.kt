/*
 * Renders one suggested connection as a card: bind() looks up the potential user and their
 * connection suggestion in the local store by the same id, fills the best-jot thumbnails and
 * message button label, then either draws the profile at once or fetches full user data and draws
 * it when that succeeds. setupPotentialUserInfo fans out to helpers for badges, cover, score or
 * hero class, icebreaker text, expression and personas. Because setBestJots runs inside bind
 * before any profile drawing, bestJots is already set when setIcebreakerMessage reads it. Tap
 * handlers log analytics tagged "incoming" or "suggested" from isIcebreaker and open profile,
 * report, jot or chat screens, while message and dismiss taps go to the host through
 * CardCallbacks.
 */
package com.hello.hello.potentials

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.chat.NewChatActivity
import com.hello.hello.connections.report.CompatibilityReportFragment
import com.hello.hello.connections.report.HeroClassDescriptionFragment
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ImageDensity
import com.hello.hello.enums.ProfileBadge
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.ThemeColor
import com.hello.hello.folio.jot_detail.JotDetailActivity
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.themed.HZoomableExpressionView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.ProfileImageView
import com.hello.hello.models.realm.RConnectionSuggestion
import com.hello.hello.models.realm.RExpression
import com.hello.hello.models.realm.RJot
import com.hello.hello.models.realm.RUser
import com.hello.hello.personas.PersonasView
import com.hello.hello.personas.persona_card.NewPersonaCardPagerActivity
import com.hello.hello.profile.NewProfileActivity
import com.hello.hello.profile.badgelist.BadgeListAdapter
import com.hello.hello.profile.headers.cover.badges.UserBadgeDialogView
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.userinfo.UserInfoTask
import com.hello.hello.service.realm.RealmQueries
import app.ids.ViewIds
import app.builders.OptionsDialogBuilder

/**
 * The card keeps every field from one bind to the next, so a bind that finds no suggestion keeps
 * the suggestion, bestJots and isIcebreaker set by an earlier one.
 */
class PotentialCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * One adapter lives for the card's lifetime; setBadges attaches it to the recycler view and
     * swaps only its badge list.
     */
    private val badgeAdapter = BadgeListAdapter()

    /**
     * All lookups by key (users, suggestions, jots) go through this single query helper created
     * with the view.
     */
    private val store = RealmQueries.createForCurrentRealm()

    /**
     * The potential user being shown; set in bind from the store and again in onUserFetched, and
     * read by profileClickListener.
     */
    private var user: RUser? = null
    private var potentialUserId: String? = null
    /**
     * The viewing user passed to bind; the score and hero-class section renders only when it is
     * non-null, and its gender picks the expression variant.
     */
    private var viewerUser: RUser? = null
    private var suggestion: RConnectionSuggestion? = null
    /**
     * Null until a suggestion has been bound; the analytics tags and messageClickListener treat
     * null the same as false.
     */
    private var isIcebreaker: Boolean? = null
    private var personaClickListener: PersonasView.OnPersonaClickListener? = null

    /**
     * Time of the last accepted best-jot tap, from SystemClock.elapsedRealtime; only
     * bestJotClickListener reads or writes it.
     */
    private var lastClickTime: Long = 0

    /**
     * Jot ids from the suggestion, index-aligned with bestJotViews: id i belongs to slot i.
     */
    private var bestJots: List<String>? = null
    /**
     * Five thumbnails whose order matches bestJotFrames, so index i in one array pairs with index
     * i in the other.
     */
    private val bestJotViews: Array<HImageView>
    private val bestJotFrames: Array<HRoundedFrameLayout>

    /**
     * The most recent badge dialog; the badge view's listener dismisses whatever this holds when
     * it fires.
     */
    private var dialog: AlertDialog? = null

    @Suppress("UNUSED_PARAMETER")
    private val profileClickListener = View.OnClickListener { v ->
        this.context.let { context ->
            AppEvents.PotentialsEvents.logPotentialsTapProfile(if (isIcebreaker == true) "incoming" else "suggested")
            this.user.let {
                if (it == null || it.isUnknown) {
                    CommonHelpers.showToastRes(context, R.string.toast_user_is_unavailable, Toast.LENGTH_SHORT)
                } else {
                    context.startActivity(NewProfileActivity.createIntent(context, it.userId))
                }
            }
        }
    }

    init {
        // Inflating first is required, since every findViewById below looks inside the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.new_potential_card_view, this)

        this.bestJotViews = arrayOf(
                this.findViewById(R.id.potential_card_view_best_jot_0),
                this.findViewById(R.id.potential_card_view_best_jot_1),
                this.findViewById(R.id.potential_card_view_best_jot_2),
                this.findViewById(R.id.potential_card_view_best_jot_3),
                this.findViewById(R.id.potential_card_view_best_jot_4))
        this.bestJotFrames = arrayOf(
                this.findViewById(R.id.potential_card_view_best_jot_frame_0),
                this.findViewById(R.id.potential_card_view_best_jot_frame_1),
                this.findViewById(R.id.potential_card_view_best_jot_frame_2),
                this.findViewById(R.id.potential_card_view_best_jot_frame_3),
                this.findViewById(R.id.potential_card_view_best_jot_frame_4))

        // Badge taps open the badge dialog.
        this.badgeAdapter.onBadgeClick = { profileBadge -> showBadgeDialog(profileBadge) }

        // set the background gradient
        val colors = intArrayOf(
                ThemeColor.BACKGROUND.getColor(context),
                ThemeColor.PRIMARY.getColor(context))
        // The gradient goes from the theme background color at the top to the primary color at the
        // bottom.
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        this.findViewById<HImageView>(ViewIds.gradientBackgroundImage).background = gradientDrawable

        // Starts the personas view with an empty list so it has data before any user is bound.
        this.findViewById<PersonasView>(ViewIds.personasView).setViewData(ArrayList())

        // set the dismiss/message buttons
        ViewClickUtils.setOnClickAction(this.findViewById(ViewIds.btnDismiss)) { dismissClickListener.onClick(this) }
        ViewClickUtils.setOnClickAction(this.findViewById(ViewIds.btnMessage)) { messageClickListener.onClick(this) }

        // set the profile click
        ViewClickUtils.setOnThrottledClickListener(this.findViewById(ViewIds.nameTextView), profileClickListener)
        ViewClickUtils.setOnThrottledClickListener(this.findViewById(ViewIds.scoreGroup), profileClickListener)
        ViewClickUtils.setOnThrottledClickListener(this.findViewById(ViewIds.visitProfile), profileClickListener)
    }

    @Suppress("UNUSED_PARAMETER")
    private val scoreClickListener = View.OnClickListener { v ->
        this.context.let { context ->
            this.potentialUserId.let {
                if (it != null) {
                    AppEvents.PotentialsEvents.logPotentialsTapConnectionReport(if (isIcebreaker == true) "incoming" else "suggested")
                    (context as BaseActivity).startFragmentSlideIn(CompatibilityReportFragment.newInstance(it))
                }
            }

        }
    }

    @Suppress("UNUSED_PARAMETER")
    private val classClickListener = View.OnClickListener { v ->
        this.context.let { context ->
            this.potentialUserId.let {
                if (it != null) {
                    AppEvents.PotentialsEvents.logPotentialsTapHeroClass(if (isIcebreaker == true) "incoming" else "suggested")
                    (context as BaseActivity).startFragmentSlideIn(HeroClassDescriptionFragment.newInstance(it))
                }
            }

        }
    }

    @Suppress("UNUSED_PARAMETER")
    private val messageClickListener = View.OnClickListener {
        if (this.potentialUserId.isNullOrEmpty()) {
            Log.e(TAG, "Userid null, this shouldn't happen.")
        } else if (isIcebreaker == true) {
            AppEvents.PotentialsEvents.logPotentialsSeeMessage()
            this.context.let { context ->
                context.startActivity(NewChatActivity.createIntent(context, this.potentialUserId as String))
            }
        } else if (callbacks != null) {
            AppEvents.PotentialsEvents.logPotentialsSayHello()
            callbacks?.onMessage(this.potentialUserId as String)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private val dismissClickListener = View.OnClickListener {
        // Dismissal is left entirely to the host; with no callbacks the tap does nothing.
        callbacks?.onDismiss()
    }

    /**
     * Set by the host to receive message and dismiss taps.
     */
    var callbacks: CardCallbacks? = null

    /**
     * Applies its own 600 ms debounce on top of the throttled registration, and lastClickTime
     * moves only on accepted taps: taps at 1000, 1400 and 1700 ms pass the first, drop the second
     * (400 < 600) and pass the third (700 >= 600).
     */
    private val bestJotClickListener = View.OnClickListener { clickedView ->
        val time = SystemClock.elapsedRealtime()
        val debounceMillis = 600L
        if (time - lastClickTime < debounceMillis) {
            // ignore taps that follow the previous one too closely
            return@OnClickListener
        }
        lastClickTime = time


        // The tapped slot is found by identity against bestJotViews, and its index picks the jot
        // id.
        for (i in bestJotViews.indices) {
            val view = bestJotViews[i]
            if (clickedView === view) {
                bestJots?.let { jotIds ->
                    if (i < jotIds.size && !TextUtils.isEmpty(jotIds[i])) {
                        AppEvents.PotentialsEvents.logPotentialsTapJot(if (isIcebreaker == true) "incoming" else "suggested")
                        JotDetailActivity
                                .createIntentAtBottom(context, ScreenDestination.UNKNOWN, jotIds[i], false, false).also {
                                    context.startActivity(it)
                                }
                    }
                }
                // Stops searching once the tapped view matches, whether or not a jot opened.
                return@OnClickListener
            }
        }
    }

    /**
     * Each call builds a new dialog and overwrites the dialog field, so the dismiss listener acts
     * on the newest one.
     */
    private fun showBadgeDialog(badge: ProfileBadge) {
        val badgeView = UserBadgeDialogView(this.context)
        badgeView.listener = { if (dialog != null) dialog?.dismiss() }

        badgeView.setViewData(badge)
        dialog = OptionsDialogBuilder.forContext(context)
                .setView(badgeView)
                .create()
        // The window background is cleared so only the badge view's own drawing shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.show()
    }


    /**
     * The fetch result is ignored; the user is read back from the store, and if it is still
     * missing the card stays as it was.
     */
    private fun onUserFetched(potentialUserId: String, result: Void?) {
        val user: RUser? = store.findObjectByKey(RUser::class.java, potentialUserId)
        if (user != null) {
            this.user = user
            setupPotentialUserInfo(user)
        }
    }

    /**
     * Opens the persona pager at the tapped persona; tappedViewIndex is not used.
     */
    private fun onPersonaClicked(user: RUser, tappedViewIndex: Int, tappedPersonaIndex: Int) {
        val intent = NewPersonaCardPagerActivity.createIntentForUser(context, user, tappedPersonaIndex)
        context.startActivity(intent)
    }

    /**
     * Copies the suggestion's jot ids and sets up all five slots: with three ids, slots 0 to 2
     * show images (or hide if a jot has no image) and slots 3 and 4 are hidden.
     */
    private fun setBestJots(suggestion: RConnectionSuggestion) {
        bestJots = suggestion.bestJots

        // An empty list hides the jots block and the details title and returns without touching
        // the slots, which stay hidden with the layout.
        if (bestJots?.isEmpty() == true) {
            this.findViewById<HConstraintLayout>(ViewIds.bestJotsLayout).visibility = View.GONE
            this.findViewById<HTextView>(ViewIds.detailsTitleTextView).visibility = View.GONE
            return
        } else {
            this.findViewById<HConstraintLayout>(ViewIds.bestJotsLayout).visibility = View.VISIBLE
        }

        for (i in bestJotViews.indices) {
            val imageView = bestJotViews[i]
            val imageFrame = bestJotFrames[i]
            val jotIds = bestJots
            if (i < jotIds!!.size) {
                // If a jot id is not in the store, that slot keeps its state from the previous
                // bind.
                val jot = store.findObjectByKey(RJot::class.java, jotIds[i])
                if (jot != null) {
                    if (!TextUtils.isEmpty(jot.imageId)) {
                        GlideImageLoader.forView(imageView).loadSmallImage(jot.imageId)
                        imageFrame.visibility = View.VISIBLE
                        // Only slots with an image get the click listener; hidden slots have it
                        // removed so stale taps can't open a jot.
                        ViewClickUtils.setOnThrottledClickListener(imageView, bestJotClickListener)
                    } else {
                        GlideImageLoader.forView(imageView).clear()
                        imageFrame.visibility = View.GONE
                        imageView.setOnClickListener(null)
                    }
                }
            } else {
                GlideImageLoader.forView(imageView).clear()
                imageFrame.visibility = View.GONE
                imageView.setOnClickListener(null)
            }
        }
    }

    /**
     * Loads the expression thumbnail at 1x density and then gives the expression view its
     * background.
     */
    private fun setExpression(expression: RExpression) {
        ContentImageLoader
                .forView(this.findViewById<HZoomableExpressionView>(ViewIds.expressionView))
                .setScaleType(ImageDensity._1X)
                .loadThumbnail(expression.filename)


        this.findViewById<HZoomableExpressionView>(ViewIds.expressionView).setBackgroundResource(R.drawable.modal_level_up_reward_info_expression_background)
    }


    /**
     * A null cover id returns early and leaves the cover view as it was; an empty id hides the
     * view and makes taps do nothing; any other id loads the image and opens the profile on tap.
     */
    private fun setProfileCoverPhoto(user: RUser) {
        val coverImageId = RUser.getCoverImageId(user) ?: return

        if (coverImageId.isEmpty()) {
            val coverhImageView = this.findViewById<HImageView>(ViewIds.profile_cover_photo)
            coverhImageView.visibility = View.INVISIBLE
            coverhImageView.setImageDrawable(null)
            // Registers a no-op, replacing any profile listener set by a previous bind.
            ViewClickUtils.setOnClickAction(coverhImageView, EmptyClickListener)
        } else {
            val coverhImageView = this.findViewById<HImageView>(ViewIds.profile_cover_photo)
            coverhImageView.visibility = View.VISIBLE
            GlideImageLoader.forView(coverhImageView).loadTransparentPlaceholder(coverImageId)
            ViewClickUtils.setOnThrottledClickListener(coverhImageView, profileClickListener)
        }
    }

    @SuppressLint("StringFormatMatches")
    private fun setSimilarityScore(user: RUser) {
        this.viewerUser?.let { viewer ->
            val classUser = user.heroClass
            val classViewer = viewer.heroClass
            val score = RUser.computeConnectionScore(user)

            if (classUser == null || classViewer == null || score == null) {
                this.findViewById<Group>(ViewIds.scoreGroup).visibility = View.GONE

                if (classUser != null) {
                    this.findViewById<Group>(ViewIds.classGroup).visibility = View.VISIBLE

                    this.findViewById<HTextView>(ViewIds.classTextView).text = classUser.getName(user.gender)
                    this.findViewById<HImageView>(ViewIds.profileClassIcon).setImageResource(classUser.mediumIcon)

                    ContentImageLoader.forView(this.findViewById<HImageView>(ViewIds.profileClassAvatar)).loadHeroClassDefault(classUser, user.gender)

                    ViewClickUtils.setOnThrottledClickListener(this.findViewById(ViewIds.classTextView), classClickListener)
                    ViewClickUtils.setOnThrottledClickListener(this.findViewById(ViewIds.classTitleTextView), classClickListener)
                    ViewClickUtils.setOnThrottledClickListener(this.findViewById(ViewIds.profileClassIcon), classClickListener)
                    ViewClickUtils.setOnThrottledClickListener(this.findViewById(ViewIds.profileClassAvatar), classClickListener)

                } else {
                    this.findViewById<Group>(ViewIds.classGroup).visibility = View.GONE
                }
            } else {

                this.findViewById<Group>(ViewIds.classGroup).visibility = View.GONE

                this.findViewById<Group>(ViewIds.scoreGroup).visibility = View.VISIBLE
                // The score is shown as its plain toString value, for example 87 becomes "87".
                this.findViewById<HTextView>(ViewIds.scoreTextView).text = score.toString()


                ContentImageLoader.forView(this.findViewById<HImageView>(ViewIds.profileClassAvatarImage)).loadHeroClassDefault(classUser, user.gender)
                ContentImageLoader.forView(this.findViewById<HImageView>(ViewIds.currentHeroAvatarImage)).loadHeroClassDefault(classViewer, viewer.gender)

                ViewClickUtils.setOnThrottledClickListener(this.findViewById(ViewIds.scoreTitleTextView), scoreClickListener)
                ViewClickUtils.setOnThrottledClickListener(this.findViewById(ViewIds.scoreTextView), scoreClickListener)
                ViewClickUtils.setOnThrottledClickListener(this.findViewById(ViewIds.percentageView), scoreClickListener)
                ViewClickUtils.setOnThrottledClickListener(this.findViewById(ViewIds.profileClassAvatarImage), scoreClickListener)
                ViewClickUtils.setOnThrottledClickListener(this.findViewById(ViewIds.currentHeroAvatarImage), scoreClickListener)

            }
        }
    }

    /**
     * Fills every profile section from the user and the bound suggestion, so bind must have stored
     * the suggestion before this runs for the icebreaker text and expression to show.
     */
    private fun setupPotentialUserInfo(user: RUser) {
        setBadges(user)

        this.setProfileCoverPhoto(user)

        val imageView = this.findViewById<ProfileImageView>(ViewIds.profileImageView)
        imageView.bindUser(user)

        this.findViewById<HTextView>(ViewIds.nameTextView).text = RUser.getFullName(this.context, user)
        this.findViewById<HTextView>(ViewIds.locationTextView).text = RUser.createLocationString(user)
        this.setSimilarityScore(user)

        this.findViewById<HTextView>(ViewIds.headlineTextView).text = RUser.getHeadline(user)

        this.setIcebreakerMessage(suggestion?.icebreakerMessage, user)

        // -1 stands for "no expression" and makes setExpressionInfo hide that section.
        val expressionId = suggestion?.expressionId ?: -1
        this.setExpressionInfo(user, expressionId)

        // The sender line is filled on every bind even when setIcebreakerMessage hides it.
        this.findViewById<HTextView>(ViewIds.senderMessageTextView).text = this.context?.getString(R.string.potentials_sender_message, user.firstName)

        this.findViewById<PersonasView>(ViewIds.personasView).setViewData(user.personaIds)
        // The listener is built around this user, kept in personaClickListener and registered on
        // the personas view, replacing the one from any earlier bind.
        personaClickListener = PersonasView.OnPersonaClickListener { tappedViewIndex, tappedPersonaIndex ->
            onPersonaClicked(user, tappedViewIndex, tappedPersonaIndex)
        }.let {
            findViewById<PersonasView>(ViewIds.personasView).setOnPersonaClickListener(it)
            return@let it
        }
    }

    /**
     * A null user leaves the badge list as it was.
     */
    private fun setBadges(user: RUser?) {
        if (user != null) {
            val rv: RecyclerView = this.findViewById(ViewIds.badgesRecyclerView)
            val adapter = this.badgeAdapter
            rv.adapter = adapter
            val badges = user.availableBadges
            adapter.userBadges = badges
        }
    }

    /**
     * The expression variant depends on both genders; with no viewer the recipient gender defaults
     * to MALE.
     */
    private fun setExpressionInfo(user: RUser, expressionId: Int) {
        if (expressionId != -1) {
            this.findViewById<HZoomableExpressionView>(ViewIds.expressionView).visibility = View.VISIBLE
            this.findViewById<HTextView>(ViewIds.expressionSentenceTextView).visibility = View.VISIBLE
            val recipientGender = this.viewerUser?.gender ?: Gender.MALE
            val expression = RExpression.getGenderExpression(expressionId, recipientGender, user.gender)

            setExpression(expression)

            this.findViewById<HZoomableExpressionView>(ViewIds.expressionView).bindExpression(
                    UserDataManager.getInstance().userId, user.userId, expressionId, true, true, true)

            // The "%1" placeholder is replaced with the user's first name; a null sentence leaves
            // the text null.
            this.findViewById<HTextView>(ViewIds.expressionSentenceTextView).text = expression.recipientSentence?.replace("%1", user.firstName)
        } else {
            this.findViewById<HZoomableExpressionView>(ViewIds.expressionView).visibility = View.GONE
            this.findViewById<HTextView>(ViewIds.expressionSentenceTextView).visibility = View.GONE
        }
    }

    /**
     * An empty message hides the message, its frame and the details title. Otherwise the title
     * hides only when there are no best jots and no hero class, since those are the other sections
     * it heads.
     */
    private fun setIcebreakerMessage(icebreakerMessage: String?, user: RUser) {
        if (icebreakerMessage.isNullOrEmpty()) {
            this.findViewById<HTextView>(ViewIds.senderMessageTextView).visibility = View.GONE
            this.findViewById<HRoundedFrameLayout>(ViewIds.icebreakerMessageFrame).visibility = View.GONE
            this.findViewById<HTextView>(ViewIds.detailsTitleTextView).visibility = View.GONE
        } else {
            if (bestJots?.isEmpty() == true && user.heroClass == null) {
                this.findViewById<HTextView>(ViewIds.detailsTitleTextView).visibility = View.GONE
            } else {
                this.findViewById<HTextView>(ViewIds.detailsTitleTextView).visibility = View.VISIBLE
            }
            // Copies the card's own visibility onto the sender message rather than a fixed
            // constant.
            this.findViewById<HTextView>(ViewIds.senderMessageTextView).visibility = visibility
            this.findViewById<HTextView>(ViewIds.icebreakerMessageTextView).text = icebreakerMessage
            this.findViewById<HRoundedFrameLayout>(ViewIds.icebreakerMessageFrame).visibility = View.VISIBLE
        }
    }

    /**
     * The potential user and suggestion are both looked up with potentialUserId as the key, and
     * user is the viewer.
     */
    fun bind(potentialUserId: String, user: RUser?) {
        this.potentialUserId = potentialUserId
        this.viewerUser = user // store the viewer user

        this.user = store.findObjectByKey(RUser::class.java, potentialUserId)
        val suggestion: RConnectionSuggestion? = store.findObjectByKey(RConnectionSuggestion::class.java, potentialUserId)
        if (suggestion != null) {
            this.suggestion = suggestion

            this.setBestJots(suggestion)
            // Must be set before any tap, since the message button and the analytics tags branch
            // on it.
            this.isIcebreaker = suggestion.isIcebreaker
            if (isIcebreaker == true) {
                this.findViewById<HTextView>(ViewIds.messageButtonTextView).text = resources.getString(R.string.potentials_see_icebreaker)
            } else {
                this.findViewById<HTextView>(ViewIds.messageButtonTextView).text = resources.getString(R.string.potentials_say_hello)
            }
        }

        val user = this.user
        // With no local user, or when requiresSync(true) reports one, a full-data fetch runs and
        // the card is filled in from its onSuccess; otherwise it is filled at once.
        if (user == null || user.requiresSync(true)) {
            UserInfoTask(potentialUserId).setFullData(true)
                    .fetch().onSuccess {
                        onUserFetched(potentialUserId, it)
                    }
        } else {
            setupPotentialUserInfo(user)
        }
    }

    companion object {
        /**
         * Log tag used by messageClickListener.
         */
        private val TAG = PotentialCardView::class.java.simpleName
    }

    /**
     * Implemented by the host to act on the message and dismiss buttons; onMessage gets the
     * potential user's id.
     */
    interface CardCallbacks {
        fun onMessage(userId: String)
        fun onDismiss()
    }

    /**
     * A do-nothing click action used when there is no cover photo to open.
     */
    private object EmptyClickListener : (View) -> Unit {
        override fun invoke(view: View) {
        }
    }
}
