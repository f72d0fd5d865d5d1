/*
 * Shows one hero class for a user: either a specific class chosen by id, or the user's own class,
 * with its picture, icon, title and description. onCreate reads the arguments written by the
 * factory methods. onViewCreated then loads the user and class from Realm, calls
 * refreshDescription to set the action bar title and colors, and calls bindHeroClass to fill the
 * views. When showing another user's own class, a connection-report frame is shown and fades out
 * over the first 500 px of scrolling. Coming back from the report or class list, or leaving with
 * back, reapplies or resets the bar styling.
 */
package com.hello.hello.connections.report

import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hello.application.R
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HScrollView
import com.hello.hello.helpers.ui.ScrollResetTouchListener
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.models.realm.RHeroClass
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries

class HeroClassDescriptionFragment : BaseFragment(),
        CompatibilityReportFragment.ReportDestroyListener, ShowAllClassesFragment.BackListener,
        HScrollView.ScrollListener{
    /**
     * Each of these getters calls findViewById on requireView() every time it is read, so they
     * only work while the fragment has a view and throw before onCreateView or after the view is
     * destroyed.
     */
    private val classDescriptionScrollView: com.hello.hello.helpers.themed.HScrollView get() = requireView().findViewById(R.id.classDescriptionScrollView)
    private val heroClassMediumIcon: com.hello.hello.helpers.themed.HImageView get() = requireView().findViewById(R.id.heroClassMediumIcon)
    private val heroClassBurstIcon: com.hello.hello.helpers.themed.HImageView get() = requireView().findViewById(R.id.heroClassBurstIcon)
    private val heroClassImage: com.hello.hello.helpers.themed.HImageView get() = requireView().findViewById(R.id.heroClassImage)
    private val heroClassIcon: com.hello.hello.helpers.themed.HImageView get() = requireView().findViewById(R.id.heroClassIcon)
    private val heroClassTitle: com.hello.hello.helpers.themed.HTextView get() = requireView().findViewById(R.id.heroClassTitle)
    private val heroClassDescription: com.hello.hello.helpers.themed.HTextView get() = requireView().findViewById(R.id.heroClassDescription)
    private val connectionReportFrame: android.widget.FrameLayout get() = requireView().findViewById(R.id.connectionReportFrame)
    private val seeAllClassesView: com.hello.hello.helpers.themed.HTextView get() = requireView().findViewById(R.id.seeAllClassesView)


    companion object {

        private val TAG = HeroClassDescriptionFragment::class.java.simpleName

        // Leaves classId at -1, which the rest of the fragment reads as "show the user's own
        // class" and, for other users, "allow the report frame".
        fun newInstance(userId: String): HeroClassDescriptionFragment {

            val args = Bundle()
            args.putString(UID_KEY, userId)
            val fragment = HeroClassDescriptionFragment()
            fragment.arguments = args
            return fragment
        }

        // When showAllClasses is true, onViewCreated makes the see-all-classes link visible and
        // gives it its own click action.
        fun newInstanceWithClass(userId: String, classId: Int, showAllClasses: Boolean = false): HeroClassDescriptionFragment {
            val args = Bundle()
            args.putString(UID_KEY, userId)
            args.putInt(CLASS_ID_KEY, classId)
            args.putInt(CLASS_ID_KEY, classId)
            args.putBoolean(SHOW_ALL_CLASSES_KEY, showAllClasses)
            val fragment = HeroClassDescriptionFragment()
            fragment.arguments = args
            return fragment
        }

        //Argument fields
        private val UID_KEY = "user_id_key"
        private val CLASS_ID_KEY = "class_id_key"
        private val SHOW_ALL_CLASSES_KEY = "show_all_classes_key"

    }


    //Position values for the class picture so it can be animated
    var offsetRatio = 0f
        private set

    /**
     * Told when the report is opened and when back is pressed; nothing here sets it, so the host
     * must.
     */
    var listener: Listener? = null
    var user: RUser? = null
        private set
    var userId = ""
        private set
    /**
     * -1 means no class id was passed; any other value is looked up as an RHeroClass id.
     */
    var classId = -1
        private set
    private var showAllClasses = false



    /**
     * Does nothing if no title view is attached. With a class id, the title uses the male title
     * string formatted with the class name in the current user's gender, not the viewed user's.
     * The scroll-reset touch listener is only installed when no class id was given.
     */
    fun refreshDescription() {
        val decriptionTitle = ActionBarTitleView.attachWithElevation(this@HeroClassDescriptionFragment, false)
        if(decriptionTitle != null){
            decriptionTitle.setExtraLargePadding()

            //If a class id was passed, title the screen with that class and use its color
            if(classId != -1){
                // If no class has this id, the title and colors are left as they were.
                val hClass = RealmQueries.createForCurrentRealm().findObjectById(RHeroClass::class.java, classId)
                if (hClass != null) {
                    val format = ResourceHelper.with(context).formatString(R.string.hero_class_description_title_male, hClass.getName(UserDataManager.getInstance().gender))
                    decriptionTitle.setTitle(format)

                    applyHeroColor(hClass.darkColor)
                }
            } else {
                // If the user has not been loaded yet, no title or color is set, but the touch
                // listener below is still attached.
                user?.let{user ->
                    user.heroClass?.let { displayHeroClass ->
                        applyHeroColor(displayHeroClass.darkColor)
                    }

                    if (UserDataManager.getInstance().isCurrentUser(user)) {
                        val title = resources.getString(R.string.profile_hero_class_self)
                        decriptionTitle.setTitle(title)
                    } else {
                        val title = ResourceHelper.with(context).formatString(
                            if (user.gender == Gender.MALE) R.string.profile_hero_class_male else R.string.profile_hero_class_female,
                            user.firstName)
                        decriptionTitle.setTitle(title)
                    }
                }

                decriptionTitle.setOnTouchListener(ScrollResetTouchListener(classDescriptionScrollView))
            }
        }
    }

    /**
     * Either call is skipped when there is no host activity or action bar.
     */
    private fun applyHeroColor(colorInt: Int) {
        hostActivity?.window?.setStatusBarColor(colorInt)
        actionBarCompat?.setBackgroundDrawable(ColorDrawable(colorInt))
    }

    private fun bindHeroClass(user: RUser, hClass: RHeroClass) {
        heroClassMediumIcon.setImageResource(hClass.getMediumIcon())
        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // views sharing the same drawable.
        heroClassBurstIcon.drawable.mutate().setColorFilter(hClass.getLightColor(), PorterDuff.Mode.SRC_ATOP)

        val ratio =
            if (user.gender == Gender.MALE)
                hClass.maleOffsetX
            else
                hClass.femaleOffsetX
        // The stored offsets are percentages: an offset of 40 gives an offsetRatio of 0.4.
        offsetRatio = (ratio/100.0f)

        // Kept invisible until layout gives it a width, so it is never seen in its unshifted
        // position.
        heroClassImage.visibility = View.INVISIBLE

        val loader = ContentImageLoader.forView(heroClassImage)
        loader.loadHeroClass(hClass, user.gender, hClass.darkColor)

        heroClassImage.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed on first call so the shift is applied once and not added again on
                    // later layouts.
                    heroClassImage.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // For a width of 400 px and a ratio of 0.4 this gives 0.4*200 - 40 = 40 px; a
                    // ratio of 0 gives -40 px.
                    heroClassImage.translationX = (offsetRatio*(heroClassImage.width/2.0f)) - (heroClassImage.width/10.0f)

                    heroClassImage.visibility = View.VISIBLE

                }
            })

        val classLoader = ContentImageLoader.forView(heroClassIcon)
        classLoader.loadHeroClassDefault(hClass, user.gender)


        heroClassTitle.text = hClass.title.capitalize()

        // The person of the description follows whether the fragment's user field is the current
        // user, while the gender comes from the user parameter.
        val description =
            if(UserDataManager.getInstance().isCurrentUser(this.user))
                hClass.getFirstPersonDescription(user.gender)
            else
                hClass.getThirdPersonDescription(user.gender)

        heroClassDescription.text = description


    }


    override fun onScrolled(y: Int) {
        // Alpha is (500 - y)/500 clamped to 0..1: y = 0 gives 1, y = 250 gives 0.5, y of 500 or
        // more gives 0 and hides the frame; a negative y is clamped to 1.
        if(classId == -1 &&!UserDataManager.getInstance().isCurrentUserId(userId)){
            var alphaValue = 1.0f
            alphaValue = Math.max(0f, (500-y)/500.0f)
            alphaValue = Math.min(1f, alphaValue)
            Log.e(TAG, "in onScrolled listener: " + y + ", alpha: " + alphaValue)
            connectionReportFrame.alpha = alphaValue
            connectionReportFrame.visibility = if (connectionReportFrame.alpha <= 0) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * Resets the status and action bar to the primary theme color before popping, so the hero
     * color does not stay on the screen below.
     */
    override fun popBackStackIfPositive(animId: Int): Boolean {
        applyHeroColor(ThemeColor.PRIMARY.getColor(context))
        listener?.onBackRequested()
        return super.popBackStackIfPositive(animId)
    }

    /**
     * Runs when a report started from this screen ends, reapplying this screen's title and hero
     * color.
     */
    override fun onReportDestroyed() {
        refreshDescription()
    }

    /**
     * Same refresh when the class list opened from this screen returns.
     */
    override fun onBack() {
        refreshDescription()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Enabling the options menu makes onCreateOptionsMenu run, and that is where the title is
        // refreshed.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to an empty user id, class id -1 and no class list link.
        userId = arguments?.getString(UID_KEY, "") ?: ""
        classId = arguments?.getInt(CLASS_ID_KEY, -1) ?: -1
        showAllClasses = arguments?.getBoolean(SHOW_ALL_CLASSES_KEY) ?: false

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is cleared and no items are added; this callback only serves to refresh the
        // title.
        menu.clear()
        refreshDescription()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_class_description_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Applies the same fade as onScrolled from the current scroll position, so the frame
        // matches the scroll after a resume; otherwise the frame is removed from layout.
        if(classId == -1 &&!UserDataManager.getInstance().isCurrentUserId(userId)){
            var alphaValue = 1.0f
            alphaValue = Math.max(0f, (500-classDescriptionScrollView.scrollY)/500.0f)
            alphaValue = Math.min(1f, alphaValue)
            connectionReportFrame.alpha = alphaValue
            connectionReportFrame.visibility = if (connectionReportFrame.alpha <= 0) View.INVISIBLE else View.VISIBLE
        } else {

            connectionReportFrame.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val manager = RealmQueries.createForCurrentRealm()
        // If no user matches the id, nothing is bound and the views keep their layout defaults.
        user = manager.findObjectByKey(RUser::class.java, userId)

        user?.let{ rUser ->

            if(classId != -1){
                val heroClass = manager.findObjectById(RHeroClass::class.java, classId)

                heroClass?.let { rHeroClass ->
                    refreshDescription()
                    bindHeroClass(rUser, rHeroClass)

                    // The report frame is never shown when a specific class is displayed.
                    connectionReportFrame.visibility = View.GONE
                }
            } else {
                val heroClass = rUser.heroClass
                heroClass?.let{rHeroClass ->
                    refreshDescription()
                    // The frame is shown only when viewing someone else's class.
                    if(!UserDataManager.getInstance().isCurrentUserId(userId)){
                        connectionReportFrame.visibility = View.VISIBLE
                    }
                    bindHeroClass(rUser, rHeroClass)
                }
            }
        }

        // The report is registered with this fragment so that onReportDestroyed refreshes the
        // title when it closes; the context cast throws if the host is not a BaseActivity.
        ViewClickUtils.setOnClickAction(connectionReportFrame) {
            AppEvents.ProfileEvents.logConnectionReportViewed()
            listener?.onChooseClassRequested()
            val reportFragment = CompatibilityReportFragment.newInstance(userId)
            reportFragment.setListener(this@HeroClassDescriptionFragment)
            (context as BaseActivity).startFragment(reportFragment)
        }

        // Opens the class list for the viewed user, with this fragment as its back listener.
        ViewClickUtils.setOnClickAction(seeAllClassesView) {
            AppEvents.ProfileEvents.logHeroClassesBrowsed()
            val fragment = ShowAllClassesFragment.newInstance(userId)
            fragment.setListener(this@HeroClassDescriptionFragment)
            (context as BaseActivity).startFragment(fragment)
        }

        // Scroll changes reach onScrolled, which drives the report frame fade.
        classDescriptionScrollView.scrollListener = this

        // This click action swaps ShowAllClassesFragment for the current user, not the viewed
        // user, into contentFrameLayout; an IllegalArgumentException from the transaction is
        // recorded to Crashlytics instead of crashing.
        if(showAllClasses){
            seeAllClassesView.visibility = View.VISIBLE
            ViewClickUtils.setOnClickAction(seeAllClassesView){
                try {
                    parentFragmentManager.beginTransaction().replace(R.id.contentFrameLayout, ShowAllClassesFragment.newInstance(UserDataManager.getInstance().userId)).commit()
                } catch (e: IllegalArgumentException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }

        }

    }

    /**
     * Callbacks the host implements to react to the report being opened and to back navigation.
     */
    interface Listener {
        fun onChooseClassRequested()
        fun onBackRequested()
    }

}
