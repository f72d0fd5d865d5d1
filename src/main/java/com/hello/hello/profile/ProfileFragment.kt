/*
 * Shows one user's profile: a header recycler stacks an about view, profile sections and a paged
 * jot wall driven by ProfileWallFragment through ProfileJotAdapter. The user id comes from the
 * "user_id" argument in onViewCreated, which builds the section views; onResume then binds a
 * cached Realm RUser or fetches it with UserInfoTask before the wall is set up. onPause detaches
 * the wall's listeners and releases it, and onResume reattaches and refreshes it, so the two must
 * stay paired. Taps on another user's sections are added up by recordExploreAction into a single
 * visit report, and persona choices filter both the wall and the section headers.
 */
package com.hello.hello.profile

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.Toast
import app.ids.ViewIds
import app.builders.ImageSourceChooser
import com.hello.application.R
import com.hello.hello.connections.report.HeroClassDescriptionFragment
import com.hello.hello.enums.EntityType
import com.hello.hello.enums.ExploreActionType
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.ThemeColor
import com.hello.hello.folio.FolioFooterView
import com.hello.hello.folio.jot_composition.activities.NewJotComposeActivity
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.dialogs.OptionsMenuDialog
import com.hello.hello.helpers.layouts.RefreshFooterLayout
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HShadowedImageView
import com.hello.hello.helpers.ui.ScrollResetTouchListener
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.models.Image
import com.hello.hello.models.realm.RUser
import com.hello.hello.profile.actions.FriendsHeaderView
import com.hello.hello.profile.actions.GiftsHeaderView
import com.hello.hello.profile.actions.JotsHeaderView
import com.hello.hello.profile.actions.KarmaHeaderView
import com.hello.hello.profile.actions.ProfileActionsView
import com.hello.hello.profile.actions.ProfileClassHeaderView
import com.hello.hello.profile.about.ProfileAboutView
import com.hello.hello.profile.communityheader.CommunitiesHeaderView
import com.hello.hello.profile.factsheader.ProfileFactsHeaderView
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.config.listeners.ModalNotificationRequest
import com.hello.hello.service.userinfo.UserInfoTask
import com.hello.hello.service.loading.BasePagedLoader
import com.hello.hello.service.loading.RealmBasePagedLoader
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.UserSyncService
import com.hello.hello.settings.subpages.editprofile.CityPickerDialog

/**
 * Acts as the listener for the wall presenter, its paged loaders, every section header and the
 * hero-class screen, so most callbacks below re-enter updateFooters, bindUser or
 * recordExploreAction.
 */
class ProfileFragment : BaseFragment(), BasePagedLoader.LoaderListener,
        RealmBasePagedLoader.PageChangeListener,
        ProfileAboutView.Listener, ProfileActionsView.ProfileActionListener, ProfileFactsHeaderView.ProfileFactsListener,
        ProfileClassHeaderView.Listener, FriendsHeaderView.FriendsHeaderListener, GiftsHeaderView.GiftsHeaderListener,
        ProfileWallFragment.ProfileWallListener, HeroClassDescriptionFragment.Listener, ProfileWallFragment.NewJotListener {

    /**
     * Bit set of the ExploreActionType values already counted for this fragment, one bit per
     * type's exploreBit.
     */
    private var exploreMask: Int = 0
    /**
     * Sum of exploreWeight over the distinct types recorded in exploreMask.
     */
    private  var exploreWeight: Int = 0
    /**
     * Set once the visit has been reported and never reset in this class, so each fragment
     * instance reports at most one visit.
     */
    private var exploreLogged: Boolean = false

    var userId: String = ""
        private set
    var user: RUser? = null
    var isSelf: Boolean = false
        private set
    /**
     * Persona filter last pushed to the presenter; -1 means none yet, so the first applyPersona
     * call is not skipped even for persona 0.
     */
    private var appliedPersonaId: Int = -1
    /**
     * Current persona filter used by bindUser, the picker and the wall; it is saved in
     * onSaveInstanceState and restored in onViewCreated, defaulting to 0.
     */
    private var personaId: Int = 0
    /**
     * Last choice made in the persona picker; null until the picker is used, and passed to
     * updateJots when the user is reloaded.
     */
    private var selectedPersonaId: Int? = null
    var loadingIndicator: HLoadingIndicator? = null
    /**
     * Created in onViewCreated, started in onResume and stopped in onPause.
     */
    private var userDataLoader: ModalNotificationRequest? = null

    private var adapter: ProfileJotAdapter? = null
    private var presenter: ProfileWallFragment? = null

    private lateinit var refreshingFooter: RefreshFooterLayout
    private lateinit var folioFooter: FolioFooterView
    private lateinit var communitiesHeaderView: CommunitiesHeaderView
    private lateinit var friendsHeaderView: FriendsHeaderView
    private lateinit var giftsHeaderView: GiftsHeaderView
    private lateinit var jotsHeaderView: JotsHeaderView
    private lateinit var profileAboutView: ProfileAboutView
    private lateinit var actionsHeaderView: ProfileActionsView
    private lateinit var karmaHeaderView: KarmaHeaderView
    private lateinit var factsHeaderView: ProfileFactsHeaderView
    private lateinit var classHeaderView: ProfileClassHeaderView

    /**
     * Lets the jots header open the persona picker when it is tapped.
     */
    private val jotsCallback = JotsHeaderView.JotsHeaderListener {
        this@ProfileFragment.showPersonaPicker()
    }

    /**
     * Receives the image picked by ImageSourceChooser from either chooseCoverPhoto or
     * onActivityResult.
     */
    private val coverImageCallback = object : ImageSourceChooser.ResultCallback() {
        override fun onImageReady(image: Image) {
            Log.e(TAG, "in newPhotoDialogCallbabck")
            // Swaps the placeholder for a spinner and blanks the current cover to a transparent
            // drawable while the upload is in flight.
            profileAboutView.findViewById<HImageView>(ViewIds.coverPlaceholderImage).visibility = View.GONE
            profileAboutView.findViewById<HLoadingIndicator>(ViewIds.coverLoadingIndicator).visibility = View.VISIBLE
            profileAboutView.findViewById<HImageView>(ViewIds.coverImage).setImageDrawable(ColorDrawable(this@ProfileFragment.getResources().getColor(R.color.transparent)))
            // The upload is bound to lifecycleTracker, and its outcome in either case goes to
            // onCoverImageSet, which undoes the loading state.
            UserSyncService.setCoverImage(0, image).bindTo(lifecycleTracker).whenDone({ _, error ->
                onCoverImageSet(error)
            })
        }
    }

    /**
     * Ends the loading state started by coverImageCallback. On error it shows a toast, hides the
     * spinner and restores the placeholder only when the user has no profileImageId. On success it
     * rebinds the about view from the current user so the new cover is shown. If user is null on
     * success, the spinner is left visible.
     */
    private fun onCoverImageSet(error: TaskException?) {
        if (error != null) {
            Log.e(TAG, "Error setting cover image", error)
            CommonHelpers.showToastRes(activity, R.string.toast_cover_image_set_error, Toast.LENGTH_SHORT)
            profileAboutView.findViewById<HLoadingIndicator>(ViewIds.coverLoadingIndicator).visibility = View.GONE
            val profileImageId = user?.profileImageId
            if (profileImageId.isNullOrEmpty()) {
                profileAboutView.findViewById<HImageView>(ViewIds.coverPlaceholderImage).visibility = View.VISIBLE
            }
        } else {
            val current = user
            if (current != null) {
                profileAboutView.bind(current)
                profileAboutView.findViewById<HLoadingIndicator>(ViewIds.coverLoadingIndicator).visibility = View.GONE
            }
        }
    }

    // Each explore action type counts once; the visit is reported when the total weight reaches 3
    private fun recordExploreAction(type: ExploreActionType) {
        if (!isSelf && !exploreLogged) {
            val bit = 1 shl type.exploreBit
            if ((exploreMask and bit) == 0) {
                exploreMask = exploreMask or bit
                exploreWeight += type.exploreWeight
            }
            if (exploreWeight >= 3) {
                exploreLogged = true
                UserSyncService.visitProfile(userId, exploreMask.toLong())
            }
        }
    }

    /**
     * Reads the primary key field name from the Realm schema entry for RUser instead of
     * hard-coding it, then returns the first matching row, or null when the id is not stored
     * locally.
     */
    private fun findUserById(id: String): RUser? {
        val queries = RealmQueries.withMainRealm()
        val realm = queries.realm
        val primaryKey = queries.realm.schema.get(RUser::class.java.simpleName)!!.primaryKey
        return realm.where(RUser::class.java).equalTo(primaryKey, id).findFirst()
    }

    /**
     * Runs after a full-data refetch triggered by a new jot; it refreshes the cached user and the
     * jots header using the persona chosen in the picker.
     */
    private fun onUserReloaded() {
        user = findUserById(userId)
        jotsHeaderView.updateJots(user, selectedPersonaId)
    }

    /**
     * Runs after UserInfoTask succeeds in onResume. The user is re-read from Realm, because the
     * fetch result is only used through the local store. A missing or unknown user ends the
     * activity with a toast. Otherwise the adapter is created before bindUser, so the presenter
     * exists when bindUser calls applyFilter.
     */
    private fun onUserFetched() {
        user = findUserById(userId)
        val fetched = user
        if (fetched != null && !fetched.isUnknown) {
            Log.e(TAG, "user data fetch succeeded")
            setupFeedAdapter()
            // Marks the starting persona as applied, so a later applyPersona with the same id does
            // nothing.
            appliedPersonaId = personaId
            presenter?.selectFilter(personaId)
            bindUser(user)
            updateToolbar()
            return
        }
        Log.e(TAG, "user not found or is unknown: " + userId)
        CommonHelpers.showToastRes(context, R.string.toast_user_is_unavailable, Toast.LENGTH_SHORT)
        activity?.finish()
    }

    /**
     * Any fetch error is treated like an unavailable user: toast, then the host activity is
     * finished.
     */
    private fun onUserFetchFailed() {
        Log.e(TAG, "GetFBUserInfo failed: " + userId)
        CommonHelpers.showToastRes(context, R.string.toast_user_is_unavailable, Toast.LENGTH_SHORT)
        activity?.finish()
    }

    /**
     * Picker result path: personaId takes the choice first, then setPersona stores it as
     * selectedPersonaId and applies it, and the jots header is redrawn with that selection.
     */
    private fun createPersonaChangeListener(): PersonaFilterDialog.Listener {
        return object : PersonaFilterDialog.Listener {
            override fun onSelected(selected: Int) {
                personaId = selected
                setPersona(selected)
                jotsHeaderView.updateJots(user, selectedPersonaId)
            }
        }
    }

    /**
     * A null id only clears selectedPersonaId; a non-null id is also applied to the wall and the
     * headers.
     */
    private fun setPersona(newPersonaId: Int?) {
        this.selectedPersonaId = newPersonaId
        newPersonaId?.let { this.applyPersona(it) }
    }

    /**
     * Creates the presenter and adapter once, guarded by presenter being null, and only when the
     * view and its jot recycler exist. The fragment registers for all four presenter callbacks
     * here. onPause clears two of them and onResume sets them again.
     */
    private fun setupFeedAdapter() {
        if (presenter == null) {
            val recycler = view?.findViewById<HeaderRecyclerView>(ViewIds.jotRecyclerView)
            if (recycler != null) {
                presenter = ProfileWallFragment(userId, personaId)
                presenter?.setChangeListener(this)
                presenter?.setListener(this)
                presenter?.setWallListener(this)
                presenter?.setNewJotListener(this)
                adapter = ProfileJotAdapter(presenter!!, lifecycleTracker)

                adapter?.setPosterImageNameListener(object : ProfileJotAdapter.PosterClickListener {
                    override fun onPosterClicked() {
                        // Tapping a jot's poster scrolls the recycler back to the top, where the
                        // profile sections sit.
                        val recyclerView = this@ProfileFragment.view?.findViewById<HeaderRecyclerView>(ViewIds.jotRecyclerView)
                        recyclerView?.scrollToPosition(0)
                    }
                })
                // With no item animator, the frequent notifyDataSetChanged calls redraw the list
                // without animating changes.
                recycler.itemAnimator = null
                recycler.adapter = adapter
            }
        }
    }

    /**
     * Opens the persona filter seeded with the current persona and this user; the result comes
     * back through createPersonaChangeListener.
     */
    private fun showPersonaPicker() {
        PersonaFilterDialog.create(createPersonaChangeListener(), personaId, userId).
                show(parentFragmentManager, CityPickerDialog::class.java.getSimpleName())
    }

    /**
     * Rebuilds the action-bar title in theme colours each time the header or back state changes.
     * The title starts empty and becomes the user's full name once a user is loaded. Touches on
     * the title are handed to a ScrollResetTouchListener built on the jot recycler.
     */
    private fun updateToolbar() {
        val titleColor = ThemeColor.TITLE_TEXT.getColor(context)
        val background = ThemeColor.PRIMARY.getColor(context)
        val titleViewRoot = ActionBarTitleView.attachWithOptions(this, titleColor, background)
        titleViewRoot?.setLargePadding()
        titleViewRoot?.setTitle("")
        titleViewRoot?.setClickable(true)
        if (titleViewRoot != null) {
            titleViewRoot.setOnTouchListener(ScrollResetTouchListener(view!!.findViewById<HeaderRecyclerView>(ViewIds.jotRecyclerView)))
        }
        user?.let { user ->
            val userName = RUser.getFullName(getContext(), user)
            if (titleViewRoot != null) {
                titleViewRoot.setTitle(userName)
            }
        }
        val hostActivity: Activity? = activity
        if (hostActivity != null) {
            val window = hostActivity.getWindow()
            if (window != null) {
                // Window.setStatusBarColor only takes effect when translucent status is cleared
                // and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, hence this order.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.setStatusBarColor(background)
            }
        }
    }

    /**
     * Decides which trailing rows the wall shows. When either side has blocked the other, both the
     * refresh row and the folio footer are removed and nothing else runs. Otherwise the refresh
     * row is present while a page is loading or has failed, and it spins only while loading. The
     * folio footer is kept only when the wall has no more pages and no items. With a null
     * presenter only the block check runs.
     */
    private fun updateFooters() {
        user?.let {
            if (it.isBlockedByMe || it.isBlockingMe) {
                val recycler = view?.findViewById<HeaderRecyclerView>(ViewIds.jotRecyclerView)
                if (recycler != null) {
                    recycler.removeHeader(refreshingFooter)
                }
                val header = view?.findViewById<HeaderRecyclerView>(ViewIds.jotRecyclerView)
                if (header != null) {
                    header.removeHeader(folioFooter)
                }
                return
            }
        }

        presenter?.let {
            if (it.isLoadingMore || it.hasLoadFailed()) {
                val recycler = view?.findViewById<HeaderRecyclerView>(ViewIds.jotRecyclerView)
                if (recycler != null) {
                    recycler.addHeader(refreshingFooter)
                }
                refreshingFooter.setRefreshing(it.isLoadingMore)
            } else {
                val recycler = view?.findViewById<HeaderRecyclerView>(ViewIds.jotRecyclerView)
                if (recycler != null) {
                    recycler.removeHeader(refreshingFooter)
                }
            }
            // The folio footer is detached and set up with setFooterView(false) before being
            // attached again, so it is attached once with that setup.
            if (!it.hasMore()) {
                val recycler = view?.findViewById<HeaderRecyclerView>(ViewIds.jotRecyclerView)
                if (recycler != null) {
                    recycler.removeHeader(folioFooter)
                }
                folioFooter.setFooterView(false)
                val header = view?.findViewById<HeaderRecyclerView>(ViewIds.jotRecyclerView)
                if (header != null) {
                    header.addHeader(folioFooter)
                }
            }
            // Any loaded item removes the folio footer again, even if it was just re-added above;
            // for example, itemCount 3 with no more pages leaves no folio footer.
            if (it.itemCount != 0) {
                val recycler = view?.findViewById<HeaderRecyclerView>(ViewIds.jotRecyclerView)
                if (recycler != null) {
                    recycler.removeHeader(folioFooter)
                }
            }
        }
    }

    /**
     * Does nothing when the id equals appliedPersonaId, so repeated picks of the same persona do
     * not refilter the wall. Section headers are refreshed only for a known user. The jots header
     * receives personaId rather than the argument; on the picker path the two are equal.
     */
    private fun applyPersona(newPersonaId: Int) {
        if (newPersonaId != appliedPersonaId) {
            appliedPersonaId = newPersonaId
            presenter?.selectFilter(newPersonaId)
            user?.let {
                if (!it.isUnknown) {
                    communitiesHeaderView.setProfile(it, newPersonaId)
                    jotsHeaderView.updateJots(it, personaId)
                }
            }
        }
    }

    /**
     * Binds an existing, valid user to all sections, with the action bar only for other users.
     * When neither side has blocked the other, the section rows are shown and bound and the wall
     * is filtered with personaId. When there is a block, the section rows and loading indicator
     * are removed and the wall is released.
     */
    private fun bindUser(user: RUser?) {
        if (user != null && user.isValid()) {
            profileAboutView.bind(user, this)
            if (!isSelf) {
                actionsHeaderView.bindUser(user)
            }
            if (!user.isBlockedByMe && !user.isBlockingMe) {
                val recycler = view?.findViewById<HeaderRecyclerView>(ViewIds.jotRecyclerView)
                if (recycler != null) {
                    // Section rows are added again only when the recycler reports fewer than 6
                    // headers, for example after the blocked branch below removed them. This
                    // prevents them from being added twice on every rebind.
                    if (recycler.headersCount < 6) {
                        recycler.addFooters(karmaHeaderView, factsHeaderView, classHeaderView, friendsHeaderView, communitiesHeaderView, giftsHeaderView, jotsHeaderView, loadingIndicator)
                    }
                    karmaHeaderView.bindUser(user)
                    factsHeaderView.bindUser(user)
                    classHeaderView.bindUser(user)
                    communitiesHeaderView.setProfile(user, personaId)
                    friendsHeaderView.bindUser(user)
                    giftsHeaderView.bindUser(user)
                    jotsHeaderView.updateJots(user, personaId)
                    presenter?.applyFilter(personaId, true)
                }
            } else {
                val recycler = view?.findViewById<HeaderRecyclerView>(ViewIds.jotRecyclerView)
                if (recycler != null) {
                    recycler.removeFooters(karmaHeaderView, factsHeaderView, classHeaderView, friendsHeaderView, communitiesHeaderView, giftsHeaderView, jotsHeaderView, loadingIndicator)
                }
                presenter?.releaseWall()
            }
        }
    }

    /**
     * The loading row is removed once the wall has loaded. If the wall is empty and there is no
     * block, the folio footer is shown in place of jots.
     */
    override fun onWallLoadSuccess() {
        loadingIndicator?.let { indicator ->
            view?.findViewById<HeaderRecyclerView>(ViewIds.jotRecyclerView)?.removeFooter(indicator)
        }
        if (presenter?.itemCount == 0 && user?.isBlockedByMe != true && user?.isBlockingMe != true) {
            view?.findViewById<HeaderRecyclerView>(ViewIds.jotRecyclerView)?.removeHeader(folioFooter)
            folioFooter.setFooterView(false)
            view?.findViewById<HeaderRecyclerView>(ViewIds.jotRecyclerView)?.addHeader(folioFooter)
        }
    }

    /**
     * Each finished page can change whether more pages or errors exist, so footers are recomputed.
     */
    override fun onLoadFinished(loader: BasePagedLoader<*>) {
        updateFooters()
    }

    /**
     * This and the similar callbacks below each feed one ExploreActionType into
     * recordExploreAction. They have no effect on one's own profile or after the visit has been
     * reported.
     */
    override fun onFactsClicked() {
        recordExploreAction(ExploreActionType.QA_FACTS)
    }

    override fun onGiftsTapped() {
        recordExploreAction(ExploreActionType.GIFT_LIST)
    }

    override fun onPhotoZoomRequested() {
        recordExploreAction(ExploreActionType.PROFILE_PICTURE)
    }

    override fun onChooseClassRequested() {
        recordExploreAction(ExploreActionType.CONNECTION_REPORT)
    }

    /**
     * A new jot changes the user's jot data, so the full user is fetched again and only the jots
     * header is refreshed.
     */
    override fun onNewJotTimestampChanged() {
        UserInfoTask(userId).setFullData(true).fetch().onSuccess {
            onUserReloaded()
        }
    }

    /**
     * Puts the loading indicator back at its slot from onViewCreated. It sits after the eight rows
     * added there, which makes it index 8, and after the extra action bar inserted at 1 for other
     * users, which makes it 9.
     */
    override fun onNewJotAdded() {
        loadingIndicator?.let { indicator ->
            val position = if (isSelf) 8 else 9
            view?.findViewById<HeaderRecyclerView>(ViewIds.jotRecyclerView)?.addFooterAt(position, indicator)
        }
    }

    override fun onClassOpened() {
        recordExploreAction(ExploreActionType.HERO_CLASS)
    }

    /**
     * This and the header callbacks below rebuild the toolbar, restoring the profile title and
     * status-bar colour.
     */
    override fun onBackRequested() {
        updateToolbar()
    }

    /**
     * Opens the image chooser with a 0.75 aspect ratio and no expressions. The picked image
     * arrives in coverImageCallback.
     */
    fun chooseCoverPhoto() {
        ImageSourceChooser.create(getContext() as BaseActivity, this)
                .setAspectRatio(0.75).setShowExpressions(false)
                .show(coverImageCallback, R.string.profile_choose_cover_photo)
    }

    override fun onHeaderHidden() {
        updateToolbar()
    }

    override fun onHeaderRefreshed() {
        updateToolbar()
    }

    /**
     * Three paths in order: request 114 with RESULT_OK, then results consumed by an
     * ImageSourceChooser configured like chooseCoverPhoto, then everything else.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        Log.e(TAG, "in onActivityResult, with requestCode: " + requestCode + " and resultCode: " + resultCode)
        if (requestCode == 114 && resultCode == Activity.RESULT_OK) {
            val usr = user
            if (usr != null) {
                // Request 114 refreshes the class header right away and opens
                // HeroClassDescriptionFragment after a 50 ms delay on the main looper. The
                // fragment listens back through onClassOpened and onBackRequested.
                classHeaderView.bindUser(usr)
                Handler(Looper.getMainLooper()).postDelayed({
                    val fragment = HeroClassDescriptionFragment.newInstance(usr.userId)
                    fragment.listener = this
                    (context as BaseActivity).startFragment(fragment)
                }, 50)
            }
            return
        }
        if (ImageSourceChooser.create(activity as BaseActivity, this).setResultCallback(coverImageCallback).setAspectRatio(0.75).
                        onActivityResult(requestCode, resultCode, intent)) {
            return
        }
        Log.e(TAG, "continuing in onActivityResult")
        // Results not handled above still make sure the wall adapter exists before the base class
        // sees them.
        setupFeedAdapter()
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so options-menu callbacks are enabled from the start.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps repeated menu creation from stacking duplicate items. The options
        // icon is then tinted with the title colour at full opacity.
        menu.clear()
        inflater.inflate(R.menu.options, menu)
        val item: MenuItem? = menu.findItem(R.id.optionsButton)
        if (item != null) {
            item.setEnabled(true)
            item.getIcon().setAlpha(255.toInt())
            item.getIcon().setColorFilter(ThemeColor.TITLE_TEXT.getColor(context), PorterDuff.Mode.SRC_ATOP)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_profile_activity, parent, false)
    }

    /**
     * Detaches the presenter listeners that onPause leaves in place.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.setNewJotListener(null)
        presenter?.clearWallListener()
    }

    /**
     * Returns true for the two items handled here and defers to the base class for all others.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result = true
        when (item.getItemId()) {
            android.R.id.home -> {
                activity?.onBackPressed()
            }
            R.id.optionsButton -> {
                // The dialog variant depends on whether the profile is the signed-in user's own.
                val reportDialog = OptionsMenuDialog.newInstanceWithStringId(if (UserDataManager.getInstance().isCurrentUserId(userId)) ScreenDestination.PROFILE_SELF else ScreenDestination.PROFILE_OTHER,
                        EntityType.PROFILE, resources.getString(R.string.common_user_options),
                        userId)
                // The user is looked up at click time. The success listener, registered only when
                // that row exists, rebinds the action bar and the whole profile from it after a
                // user action such as a block.
                val reportedUser = RealmQueries.withMainRealm().findObjectByKey(RUser::class.java, userId)
                if (reportedUser != null) {
                    reportDialog.setUserActionSuccessListener({
                        actionsHeaderView.bindUser(reportedUser)
                        bindUser(reportedUser)
                    })
                }
                reportDialog.show(childFragmentManager, "OptionsMenuDialog" + "+" + TAG)
            }

            else -> {
                result = super.onOptionsItemSelected(item)
            }
        }
        return result
    }

    /**
     * Clears the presenter's load and page listeners, stops the data loader and releases the wall.
     * onResume reverses each step.
     */
    override fun onPause() {
        presenter?.clearListener()
        presenter?.clearChangeListener()
        userDataLoader?.stopListening()
        presenter?.releaseWall()
        super.onPause()
    }

    /**
     * Logs navigation, then loads the user. A locally cached user that does not need a sync is
     * bound at once when it is known and has a first name. A cached user that is unknown or
     * nameless closes the screen. A missing user, or one that needs a sync, is fetched with full
     * data, and binding happens later in onUserFetched.
     */
    override fun onResume() {
        super.onResume()
        if (isSelf) {
            AppEvents.NavigationEvents.logNavigateTo(AppEvents.NavigationEvents.NavigationTarget.MyProfile)
        } else {
            AppEvents.NavigationEvents.logNavigateToWithContent(AppEvents.NavigationEvents.NavigationTarget.Profile, userId)
        }
        val viewRoot = ActionBarTitleView.attachWithElevation(this)
        viewRoot?.setLargePadding()

        val reportedUser = findUserById(userId)
        user = reportedUser

        if (reportedUser != null && !reportedUser.requiresSync(true)) {
            if (!reportedUser.isUnknown && !reportedUser.firstName.isNullOrEmpty()) {
                Log.e(TAG, "user data already fully fetched: " + userId)
                appliedPersonaId = personaId
                // The wall is not set up when this user blocks the viewer; bindUser then removes
                // the sections and releases any wall.
                if (!(user?.isBlockingMe ?: false)) {
                    setupFeedAdapter()
                }
                bindUser(reportedUser)
                updateToolbar()
            } else {
                CommonHelpers.showToastRes(context, R.string.toast_user_is_unavailable, Toast.LENGTH_SHORT)
                Log.e(TAG, "previously fetched user is unknown: " + userId)
                activity?.finish()
                return
            }
        } else {
            Log.e(TAG, "user data fetch started: " + userId)
            UserInfoTask(userId).setFullData(true).fetch().onSuccess {
                onUserFetched() }
                    .onError {
                        onUserFetchFailed() }
        }
        // Listeners are attached again after onPause cleared them. On a first visit that is still
        // fetching, presenter is null, so these calls do nothing until onUserFetched creates it.
        userDataLoader?.startListening()
        presenter?.setChangeListener(this)
        presenter?.setListener(this)
        presenter?.refreshWall()
        // Posting the refresh defers it until the recycler has handled the current frame.
        view!!.findViewById<HeaderRecyclerView>(ViewIds.jotRecyclerView).post({ adapter?.notifyDataSetChanged() })
        updateFooters()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_CURRENT_PERSONA_ID, personaId)
        super.onSaveInstanceState(outState)
    }

    /**
     * Requires a NewProfileActivity host. An empty "user_id" only logs. All setup below, including
     * every lateinit section view, runs only for a non-empty id.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val profileActivity = activity as NewProfileActivity
        userDataLoader = ModalNotificationRequest(null, profileActivity)
        val args = arguments
        val userId = args?.getString("user_id", "") ?: ""
        this.userId = userId

        if (userId.length == 0) {
            Log.e(TAG, "missing userId")
        } else {
            isSelf = UserDataManager.getInstance().isCurrentUserId(this.userId)
            // Only the profile owner gets the floating compose button, which opens
            // NewJotComposeActivity with request code 112.
            if (isSelf) {
                view.findViewById<HShadowedImageView>(ViewIds.createJotButton).visibility = View.VISIBLE
                view.findViewById<HShadowedImageView>(ViewIds.createJotButton).setImageDrawable(CommonHelpers.createTwoLayerIcon(R.drawable.vector_new_create_jot_button_background,
                        resources.getColor(R.color.composeButton), R.drawable.vector_new_create_jot_button,
                        ThemeColor.TITLE_TEXT.getColor(context)))
                view.findViewById<HShadowedImageView>(ViewIds.createJotButton).addShadow()
                ViewClickUtils.setOnClickAction(view.findViewById<HShadowedImageView>(ViewIds.createJotButton)){
                    startActivityForResult(NewJotComposeActivity.createIntent(profileActivity), 112)
                }
            } else {
                view.findViewById<HShadowedImageView>(ViewIds.createJotButton).visibility = View.GONE
            }
            val ctx = getContext()
            if (ctx != null) {
                profileAboutView = ProfileAboutView(ctx)
                actionsHeaderView = ProfileActionsView(ctx)
                actionsHeaderView.setProfileActionListener(this)
                karmaHeaderView = KarmaHeaderView(ctx)
                factsHeaderView = ProfileFactsHeaderView(ctx)
                classHeaderView = ProfileClassHeaderView(ctx)
                friendsHeaderView = FriendsHeaderView(ctx)
                communitiesHeaderView = CommunitiesHeaderView(ctx)
                giftsHeaderView = GiftsHeaderView(ctx)
                jotsHeaderView = JotsHeaderView(ctx, null, 0, jotsCallback)
                refreshingFooter = RefreshFooterLayout(ctx)
                folioFooter = FolioFooterView(ctx)
                folioFooter.setCanPost(isSelf)
                loadingIndicator = HLoadingIndicator(ctx)
            }
            // The loading indicator spans the full width and wraps its height.
            loadingIndicator?.layoutParams = RelativeLayout.LayoutParams(-1, -2)
            // Builds the initial row order: about, karma, facts, class, friends, communities,
            // gifts, jots, then the loading indicator. onNewJotAdded relies on this order.
            view.findViewById<HeaderRecyclerView>(ViewIds.jotRecyclerView)!!.addFooters(profileAboutView, karmaHeaderView, factsHeaderView,
                    classHeaderView, friendsHeaderView, communitiesHeaderView, giftsHeaderView, jotsHeaderView, loadingIndicator)
            if (!isSelf) {
                // For other users the action bar goes directly under the about view, shifting
                // later rows down by one.
                view.findViewById<HeaderRecyclerView>(ViewIds.jotRecyclerView)!!.addFooterAt(1, actionsHeaderView)
            }
            factsHeaderView.listener = this
            classHeaderView.listener = this
            friendsHeaderView.listener = this
            giftsHeaderView.listener = this
            profileAboutView.listener = this
            ViewClickUtils.setOnClickAction(communitiesHeaderView) {
                recordExploreAction(ExploreActionType.ALL_COMMUNITIES)
            }
            ViewClickUtils.setOnClickAction(refreshingFooter.failedToRefreshView) {
                presenter?.loadMore()
            }
            // Restores the persona filter after recreation; with no saved state, persona 0 is
            // used.
            personaId = savedInstanceState?.getInt(KEY_CURRENT_PERSONA_ID, 0) ?: 0
        }
    }

    /**
     * Footers are recomputed only when a loader is given, but the adapter is always refreshed on
     * the next frame.
     */
    override fun onPageChanged(loader: BasePagedLoader<*>?) {
        if (loader != null) {
            updateFooters()
        }
        view?.findViewById<HeaderRecyclerView>(ViewIds.jotRecyclerView)?.post({ adapter?.notifyDataSetChanged() })
    }

    /**
     * Rebinds the whole profile after an action from the action bar, which may change block state
     * and so the visible sections.
     */
    override fun onActionCompleted() {
        user?.let { bindUser(it) }
    }

    override fun onFriendsTapped() {
        recordExploreAction(ExploreActionType.FRIEND_LIST)
    }

    companion object {
        private const val KEY_CURRENT_PERSONA_ID: String = "current_persona_id"
        private val TAG = ProfileFragment::class.java.getSimpleName()
         /**
          * Stores the id under "user_id", the key onViewCreated reads back.
          */
         fun newInstance(userId: String): ProfileFragment {
            val fragment = ProfileFragment()
            val args = Bundle()
            args.putString("user_id", userId)
            fragment.setArguments(args)
            return fragment
        }
    }


}
