/*
 * Shows a profile's hero-class card and sends taps on it to the class quiz, a class description, a
 * compatibility report or a list of all classes. The init block inflates the layout and attaches
 * the fixed click handlers once, while bindUser decides which parts of the card are visible for a
 * given user. bindUser must run before any tap, since every handler reads the lateinit user.
 * Fragments opened from the card get this view as their listener, and their callbacks are passed
 * on to the outer Listener so the host screen can react.
 */
package com.hello.hello.profile.actions

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.connections.report.CompatibilityReportFragment
import com.hello.hello.connections.report.HeroClassDescriptionFragment
import com.hello.hello.connections.report.ShowAllClassesFragment
import com.hello.hello.enums.FontSize
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.models.realm.RUser
import com.hello.hello.profile.hero_class.ClassQuizActivity
import com.hello.hello.service.AppEvents
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.UserDataManager

class ProfileClassHeaderView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), CompatibilityReportFragment.ReportDestroyListener, HeroClassDescriptionFragment.Listener, ShowAllClassesFragment.BackListener {

    /**
     * Callbacks for the screen hosting this card; the fragment callbacks near the end of the class
     * are forwarded here.
     */
    interface Listener {
        fun onChooseClassRequested()
        fun onClassOpened()
        fun onBackRequested()
        fun onHeaderHidden()
        fun onHeaderRefreshed()
    }

    companion object {
        private val TAG: String = ProfileClassHeaderView::class.java.simpleName
    }

    // State
    var listener: ProfileClassHeaderView.Listener? = null
    /**
     * Set in bindUser; true when the bound user is the signed-in user, and it selects the first-
     * or third-person description and is passed along when a class view is logged.
     */
    private var ownProfile: Boolean = false
    /**
     * Assigned only in bindUser; reading it earlier, for example from a tap, throws because a
     * lateinit property is still unset.
     */
    private lateinit var user: RUser

    init {
        // Corresponding xml file: `res/layout/new_profile_class_header_view.xml`
        LayoutInflater.from(context).inflate(R.layout.new_profile_class_header_view, this)

        // With no class set, the owner is sent to the quiz and anyone else only gets a log entry;
        // with a class set, the description fragment opens with this view as its listener.
        findViewById<HRoundedFrameLayout>(ViewIds.profileClassOuterBox).setOnClickAction {
            if (this.user.heroClassId == -1) {
                // User might not have a `heroClass` set up yet.
                val isProfileOwner = UserDataManager.getInstance().isCurrentUser(this.user)
                if (isProfileOwner) {
                    AppEvents.ProfileEvents.logHeroClassSurveyClicked(AppEvents.ScreenSource.PROFILE_CLASS_HEADER_BOX)
                    // 114 is the request code, so the quiz result goes back to the hosting
                    // activity, not to this view; the cast throws if the context is not a
                    // BaseActivity.
                    context.let { it as BaseActivity }.startActivityForResult(ClassQuizActivity.createIntent(context), 114)
                } else {
                    Log.e(TAG, "click on other profile box with no class set")
                }
            } else {
                AppEvents.ProfileEvents.logHeroClassViewed(ownProfile)
                listener?.onClassOpened()
                val fragment = HeroClassDescriptionFragment.newInstance(user.userId)
                fragment.listener = this@ProfileClassHeaderView
                context.let { it as BaseActivity }.startFragment(fragment)
            }
        }
        // Tells the listener first, then opens the compatibility report for the bound user; when
        // the report is destroyed, onReportDestroyed refreshes the header.
        findViewById<HTextView>(ViewIds.profileCompatibilityReportActionText).setOnClickAction {
            AppEvents.ProfileEvents.logConnectionReportViewed()
            listener?.onChooseClassRequested()
            val fragment = CompatibilityReportFragment.newInstance(user.userId)
            fragment.setListener(this@ProfileClassHeaderView)
            context.let { it as BaseActivity }.startFragment(fragment)
        }

        findViewById<HTextView>(ViewIds.profileClassViewAllText).setOnClickAction { _ ->
            AppEvents.ProfileEvents.logHeroClassesBrowsed()
            // The fragment reports back through onBack, which the listener receives as
            // onHeaderHidden.
            val fragment = ShowAllClassesFragment.newInstance(user.userId)
            fragment.setListener(this@ProfileClassHeaderView)
            context.let { it as BaseActivity }.startFragment(fragment)
        }
    }

    /**
     * Fills the card for one user; it can run again on the same view, so it first restores the
     * with-class defaults.
     */
    fun bindUser(user: RUser) {
        this.user = user
        ownProfile = UserDataManager.getInstance().isCurrentUser(user)
        val hasHeroClass = user.heroClassId != -1
        // These resets undo the hidden views, small font and click handlers an earlier empty-state
        // bind may have left behind.
        findViewById<HRoundedFrameLayout>(ViewIds.profileClassOuterBox).visibility = View.VISIBLE
        findViewById<HTextView>(ViewIds.classNameTextView).setFontSize(FontSize.LARGE)
        findViewById<HImageView>(ViewIds.classDecorationImageView).visibility = View.VISIBLE
        findViewById<HTextView>(ViewIds.classSubtitleTextView).visibility = View.VISIBLE
        findViewById<HTextView>(ViewIds.classNameTextView).apply { setOnClickListener(null); isClickable = false }
        findViewById<HTextView>(ViewIds.profileClassDescriptionText).apply { setOnClickListener(null); isClickable = false }
        // Example: own profile with heroClassId -1 shows the take-quiz state, while another user's
        // profile with -1 hides the whole box.
        if (!hasHeroClass) {
            if (ownProfile) {
                findViewById<HImageView>(ViewIds.emptyClassImageView).visibility = View.VISIBLE
                findViewById<HTextView>(ViewIds.profileClassDescriptionText).text = CommonHelpers.styleDelimitedText(resources.getString(R.string.profile_class_empty_self_description))
                // INVISIBLE keeps the report link's space in the layout, whereas GONE would let
                // the other views move into it.
                findViewById<HTextView>(ViewIds.profileCompatibilityReportActionText).visibility = View.INVISIBLE
                findViewById<HTextView>(ViewIds.profileClassViewAllText).visibility = View.VISIBLE
                findViewById<HTextView>(ViewIds.classSubtitleTextView).visibility = View.GONE
                findViewById<HImageView>(ViewIds.classDecorationImageView).visibility = View.GONE
                findViewById<HTextView>(ViewIds.classNameTextView).text = resources.getString(R.string.common_take_quiz)
                findViewById<HTextView>(ViewIds.classNameTextView).setFontSize(FontSize.SMALL)
                // In the empty state the name and description also start the quiz, each logged
                // with its own screen source.
                findViewById<HTextView>(ViewIds.classNameTextView).setOnClickAction {
                    AppEvents.ProfileEvents.logHeroClassSurveyClicked(AppEvents.ScreenSource.PROFILE_CLASS_HEADER_NAME)
                    context.let { it as BaseActivity }.startActivityForResult(ClassQuizActivity.createIntent(context), 114)
                }
                findViewById<HImageView>(ViewIds.takeQuizImageView).visibility = View.VISIBLE
                findViewById<HImageView>(ViewIds.classIconImageView).visibility = View.GONE
                findViewById<HTextView>(ViewIds.profileClassDescriptionText).setOnClickAction {
                    AppEvents.ProfileEvents.logHeroClassSurveyClicked(AppEvents.ScreenSource.PROFILE_CLASS_HEADER_DESCRIPTION)
                    context.let { it as BaseActivity }.startActivityForResult(ClassQuizActivity.createIntent(context), 114)
                }
            } else {
                findViewById<HRoundedFrameLayout>(ViewIds.profileClassOuterBox).visibility = View.GONE
            }
        } else {
            val heroClass = user.heroClass
            // If the class object is missing even though an id is set, the name, icon, image and
            // description keep whatever they held before.
            if (heroClass != null) {
                findViewById<HTextView>(ViewIds.classNameTextView).text = heroClass.getName(user.gender)
                findViewById<HImageView>(ViewIds.classIconImageView).setImageResource(heroClass.getMediumIcon())
                ContentImageLoader.forView(findViewById<HImageView>(ViewIds.classImageView)).loadHeroClassDefault(heroClass, user.gender)
                val classDescription = if (ownProfile) heroClass.getFirstPersonDescription(user.gender) else heroClass.getThirdPersonDescription(user.gender)
                findViewById<HTextView>(ViewIds.profileClassDescriptionText).text = classDescription
            }
            findViewById<HImageView>(ViewIds.takeQuizImageView).visibility = View.GONE
            findViewById<HImageView>(ViewIds.classIconImageView).visibility = View.VISIBLE
            findViewById<HTextView>(ViewIds.classNameTextView).setTextColor(ThemeColor.PRIMARY.getColor(context))
            findViewById<HImageView>(ViewIds.emptyClassImageView).visibility = View.GONE
            // Action link choice: own profile shows view-all; a viewer with no class also gets
            // view-all; when both have classes the report link shows; if the current user is not
            // found in Realm, neither link is changed.
            if (ownProfile) {
                findViewById<HTextView>(ViewIds.profileClassViewAllText).visibility = View.VISIBLE
            } else {
                val currentUser = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, UserDataManager.getInstance().userId)
                if (currentUser != null) {
                    if (currentUser.heroClassId == -1) {
                        findViewById<HTextView>(ViewIds.profileClassViewAllText).visibility = View.VISIBLE
                    } else {
                        findViewById<HTextView>(ViewIds.profileCompatibilityReportActionText).visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Forwards the fragment's request to the host unchanged.
     */
    override fun onChooseClassRequested() {
        listener?.onChooseClassRequested()
    }

    override fun onBackRequested() {
        listener?.onBackRequested()
    }

    /**
     * A back event from the all-classes list reaches the host as onHeaderHidden.
     */
    override fun onBack() {
        listener?.onHeaderHidden()
    }

    /**
     * Fires when the compatibility report goes away, so the host can refresh the header.
     */
    override fun onReportDestroyed() {
        listener?.onHeaderRefreshed()
    }
}
