/*
 * Builds the app's side menu: a profile header with name, location, level and karma progress bar,
 * a row of five persona slots, navigation rows and three count badges. When a row or slot is
 * clicked, the code picks an activity to open and logs a navigation event for most targets.
 * Persona slots are rebuilt from UserDataManager on each resume. The potentials badge follows a
 * Realm query through a change listener that is added in onResume and removed in onPause. The
 * friends and messages badges are filled by a counter request that runs from onViewCreated until
 * onDestroyView. Profile info is refreshed in a runnable posted to the karma bar, so it runs after
 * layout.
 */
package app.sidemenu

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import app.ids.ViewIds
import app.builders.OptionsDialogBuilder
import com.hello.application.R
import com.hello.hello.connections.ConnectionActivity
import com.hello.hello.enums.ThemeColor
import com.hello.hello.friends.FriendsActivity
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HShadowedImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.CountView
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.helpers.views.ProfileImageView
import com.hello.hello.main.BaseMainScreen
import com.hello.hello.milestones.my_karma.MyKarmaActivity
import com.hello.hello.models.realm.RConnectionSuggestion
import com.hello.hello.models.realm.RPersona
import com.hello.hello.models.realm.RUser
import com.hello.hello.personas.PersonaFolioActivity
import com.hello.hello.personas.PersonaListAllActivity
import com.hello.hello.personas.persona_card.NewPersonaCardPagerActivity
import com.hello.hello.potentials.PotentialsActivity
import com.hello.hello.profile.NewProfileActivity
import com.hello.hello.search.SearchActivity
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.AppEvents.NavigationEvents
import com.hello.hello.service.config.listeners.BaseRequest
import com.hello.hello.service.config.listeners.CounterRequest
import com.hello.hello.service.config.listeners.PotentialsRequest
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.settings.SettingsActivity
import com.hello.hello.settings.SettingsPage
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmResults

class SideMenuFragment() : BaseMainScreen() {

    /**
     * Factory used instead of the constructor; it takes no arguments and returns a fresh fragment
     * with no saved state or extras.
     */
    companion object SideMenuFactory {
        fun create(): SideMenuFragment {
            return SideMenuFragment()
        }
    }

    /**
     * Time of the last menu click.
     */
    private var lastClickTime = 0L

    /**
     * array which holds the ids of all personas saved by user.
     */
    private var userPersonas: ArrayList<Int> = ArrayList()

    /**
     * connection suggestion datastructure from the realm database.
     */
    private val connectionSuggestions: RealmResults<RConnectionSuggestion> = RealmQueries.withMainRealm().findConnectionSuggestions()

    /**
     * Sets the persona id and click action of a persona slot
     */
    private val personaBinder: (PersonaIconView, Int) -> PersonaIconView = { personaDrawable, personaId ->
        personaDrawable.personaId = personaId

        ViewClickUtils.setOnClickAction(personaDrawable) {
            // Reads the id stored on the view when the click happens, so the action opens whatever
            // id was bound last.
            onPersonaSelected(personaDrawable.personaId)
        }

        personaDrawable.invalidate()

        personaDrawable
    }

    /**
     * Click handler for persona profile pictures
     */
    private fun onPersonaSelected(personaId: Int) {
        // Chooses the target from the id alone. The sentinels -2 and -1 go to the full list. Any
        // other id goes to the card pager, an adult-content dialog or the persona folio, in that
        // order of checks.
        when (personaId) {
            // -2 and -1 open the full persona list
            -2, -1 -> {
                // The intent may be null, so the activity is only started when one is built; the
                // navigation event is logged either way.
                val intent = PersonaListAllActivity.createIntent(requireActivity())
                NavigationEvents.logNavigateToWithContent(NavigationEvents.NavigationTarget.Personas)
                intent?.let { startActivity(intent) }
            }
            else -> {
                // Membership is checked against the user's saved persona ids, not the slot
                // contents.
                val hasPersona = UserDataManager.getInstance().personaIdList.contains(personaId)
                // Id 95 goes to the card pager only when the user doesn't already hold it. This
                // check comes before the adult-content check, so that case never shows the dialog.
                if (personaId == 95 && !hasPersona) {
                    val myGender = UserDataManager.getInstance().gender
                    startActivity(NewPersonaCardPagerActivity.createIntentForPersona(requireActivity(), personaId, myGender))
                } else if (!UserDataManager.getInstance().isAllowAdultContent) {
                    // Only reached when the user has adult content turned off. The persona is
                    // looked up to read its adult flag; if no persona is found, the folio opens as
                    // normal.
                    val persona = RealmQueries.withMainRealm().findObjectById(RPersona::class.java, personaId)
                    if (persona != null && persona.isAdult) {
                        // The dialog is shown only while a context is attached. "Got it" just
                        // closes it, and "update settings" opens the content preferences page.
                        context?.let { context ->
                            OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                                    .setTitle(R.string.dialog_adult_content_title)
                                    .setMessage(R.string.common_adult_content_description)
                                    .setNegativeButton(R.string.common_got_it, null)
                                    .setPositiveButton(R.string.common_update_settings)
                                    { dialog: DialogInterface, which: Int -> openSettingsFromDialog(context, dialog, which) }
                                    .show()
                        }
                        // Returns so no folio is opened behind the dialog.
                        return
                    } else {
                        // Non-adult persona, or no record found: open the folio directly.
                        requireActivity().startActivity(PersonaFolioActivity.createIntent(requireActivity(), personaId))
                    }
                } else {
                    // Adult content is allowed, so no flag check is needed.
                    requireActivity().startActivity(PersonaFolioActivity.createIntent(requireActivity(), personaId))
                }
            }
        }

    }


    /**
     * Ignores the dialog and button index and always opens the preferences-content page of
     * settings.
     */
    private fun openSettingsFromDialog(context: Context, dialog: DialogInterface, which: Int) {
        context.startActivity(SettingsActivity.createIntent(context, SettingsPage.PREFERENCES_CONTENT))
    }

    /**
     * Method to update persona slots.
     */
    private fun updatePersonaSlots() {

        // Takes the current saved persona ids; the list is changed in place below.
        userPersonas = UserDataManager.getInstance().personaIdList

        // remove on a list of Int removes the first element equal to 0, not the element at index
        // 0; only one 0 is removed.
        if (userPersonas.contains(0)) {
            userPersonas.remove(0)
        }

        // -1 marks an empty slot
        while (userPersonas.size < 6) {
            // Pads with the empty-slot marker so indices 0 to 4 below always exist. For example,
            // [12, 40] becomes [12, 40, -1, -1, -1, -1].
            userPersonas.add(-1)
        }

        // Any value other than -1 counts as a filled slot: shadow on and bound to that id. An
        // empty slot gets no shadow and is bound to -2, so tapping it opens the full persona list.
        if (userPersonas[0] == null || userPersonas[0] != -1) {
            view!!.findViewById<PersonaIconView>(ViewIds.persona_1).setShowShadow(true)
            personaBinder(view!!.findViewById(ViewIds.persona_1), userPersonas[0])
        } else {
            view!!.findViewById<PersonaIconView>(ViewIds.persona_1).setShowShadow(false)
            personaBinder(view!!.findViewById(ViewIds.persona_1), -2)
        }
        // Relayout after the shadow flag changes, since the shadow may change the view's measured
        // size.
        view!!.findViewById<PersonaIconView>(ViewIds.persona_1).requestLayout()

        // Slots 2 to 5 repeat the same rule for list indices 1 to 4; index 5 is padded but no slot
        // reads it.
        if (userPersonas[1] == null || userPersonas[1] != -1) {
            view!!.findViewById<PersonaIconView>(ViewIds.persona_2).setShowShadow(true)
            personaBinder(view!!.findViewById(ViewIds.persona_2), userPersonas[1])
        } else {
            view!!.findViewById<PersonaIconView>(ViewIds.persona_2).setShowShadow(false)
            personaBinder(view!!.findViewById(ViewIds.persona_2), -2)
        }
        view!!.findViewById<PersonaIconView>(ViewIds.persona_2).requestLayout()

        if (userPersonas[2] == null || userPersonas[2] != -1) {
            view!!.findViewById<PersonaIconView>(ViewIds.persona_3).setShowShadow(true)
            personaBinder(view!!.findViewById(ViewIds.persona_3), userPersonas[2])
        } else {
            view!!.findViewById<PersonaIconView>(ViewIds.persona_3).setShowShadow(false)
            personaBinder(view!!.findViewById(ViewIds.persona_3), -2)
        }
        view!!.findViewById<PersonaIconView>(ViewIds.persona_3).requestLayout()

        if (userPersonas[3] == null || userPersonas[3] != -1) {
            view!!.findViewById<PersonaIconView>(ViewIds.persona_4).setShowShadow(true)
            personaBinder(view!!.findViewById(ViewIds.persona_4), userPersonas[3])
        } else {
            view!!.findViewById<PersonaIconView>(ViewIds.persona_4).setShowShadow(false)
            personaBinder(view!!.findViewById(ViewIds.persona_4), -2)
        }
        view!!.findViewById<PersonaIconView>(ViewIds.persona_4).requestLayout()

        if (userPersonas[4] == null || userPersonas[4] != -1) {
            view!!.findViewById<PersonaIconView>(ViewIds.persona_5).setShowShadow(true)
            personaBinder(view!!.findViewById(ViewIds.persona_5), userPersonas[4])
        } else {
            view!!.findViewById<PersonaIconView>(ViewIds.persona_5).setShowShadow(false)
            personaBinder(view!!.findViewById(ViewIds.persona_5), -2)
        }
        view!!.findViewById<PersonaIconView>(ViewIds.persona_5).requestLayout()

    }

    /**
     * Sets the width of the karma progress bar fill.
     */
    private fun setProfileBarProgress(percentage: Float) {
        // clamp to [0, 1]
        val percentage = Math.max(0f, Math.min(1f, percentage))
        // minimum width of the fill
        val minimumPixelWidth = view!!.findViewById<HRoundedFrameLayout>(ViewIds.karmaBarFill).minimumWidth
        // current width of the frame
        val wholeFrameWidth = view!!.findViewById<HRoundedFrameLayout>(ViewIds.karmaBar).width
        // Worked example: a frame width of 200 and progress 0.3 give 60 px to fill.
        val pixelsToFill = (wholeFrameWidth * percentage).toInt()
        // With a minimum fill width of 80, this is 60 - 80 = -20; it is negative while the fill
        // would be narrower than its minimum.
        val pixelsUntilReset = (pixelsToFill - minimumPixelWidth)
        // Negative values become a negative start margin. Progress below the minimum then draws a
        // bar of minimum width shifted left by the shortfall, so only 60 px show. At 0.5 the
        // margin is 0 and the width is 100.
        val leftMargin = Math.min(0, pixelsUntilReset)

        val layoutParams = view!!.findViewById<HRoundedFrameLayout>(ViewIds.karmaBarFill).layoutParams as FrameLayout.LayoutParams
        // Never narrower than the minimum width; the negative margin above makes up the
        // difference.
        layoutParams.width = Math.max(pixelsToFill, minimumPixelWidth)
        layoutParams.marginStart = leftMargin
        // Reassigning the params makes the view apply the new width and margin on its next layout.
        view!!.findViewById<HRoundedFrameLayout>(ViewIds.karmaBarFill).layoutParams = layoutParams
    }

    /**
     * Updates the connection suggestion count.
     */
    private fun updateConnectionCount(connections: RealmResults<RConnectionSuggestion>, changes: OrderedCollectionChangeSet) {
        // The badge shows the size of the whole result set after each change; the change set
        // itself is not read.
        view?.findViewById<CountView>(ViewIds.potentialsCount)?.setCount(connections.size)
        view?.findViewById<CountView>(ViewIds.potentialsCount)?.invalidate()
    }

    /**
     * Counter request response handling
     */
    private val counterRequest = CounterRequest(object : BaseRequest.RequestCallback {
        // Counts are read from UserDataManager rather than from the callback. The safe calls skip
        // the update when the fragment has no view.
        override fun onSuccess() {
            val count = UserDataManager.getInstance().numPendingFriendRequests
            view?.findViewById<CountView>(ViewIds.friendsCount)?.setCount(count)
            view?.findViewById<CountView>(ViewIds.friendsCount)?.invalidate()

            val unreadConnections = UserDataManager.getInstance().numUnreadConnections
            view?.findViewById<CountView>(ViewIds.messagesCount)?.setCount(unreadConnections)
            view?.findViewById<CountView>(ViewIds.messagesCount)?.invalidate()
        }

        override fun onFailure (e: TaskException) {
            // Failures are only logged, so the badges keep their last values.
            Log.e("ParentActivity", "Notification count error", e)
        }
    })

    /**
     * No-op callback for the potentials request.
     */
    private class NoOpNotificationListener() : BaseRequest.RequestCallback {
        // Both outcomes are ignored; the potentials request below is created with this listener.
        override fun onSuccess() {}

        override fun onFailure(taskException: TaskException) {}
    }

    /**
     * Runs from runnables posted to the karma bar, which can run after the view is gone; the null
     * check then makes it do nothing.
     */
    private fun refreshProfileInfo() {

        if (view != null) {
            // Set level name and current progress percentage
            val userDataManager = UserDataManager.getInstance()
            // Fills the level number into the side_menu_level string format.
            val levelName = ResourceHelper.create().getFormattedString(R.string.side_menu_level, userDataManager.level)
            view!!.findViewById<HTextView>(ViewIds.levelText).text = levelName
            // Progress percentage
            setProfileBarProgress(userDataManager.karmaProgress)

            // Set profile picture
            val user = RealmQueries.withMainRealm().findObjectByKey(RUser::class.java, userDataManager.userId)
            // The user record is looked up by the manager's user id and is also passed to the
            // location formatter below.
            view!!.findViewById<ProfileImageView>(ViewIds.profileImageView).bindUser(user)

            // Set user location
            view!!.findViewById<HTextView>(ViewIds.locationText).text = RUser.createLocationString(user)

            // Set display name
            view!!.findViewById<HTextView>(ViewIds.nameText).text = UserDataManager.getInstance().fullName
        }
    }

    /**
     * Finds the target by comparing the clicked view by reference with each row looked up by id.
     * The first match builds the intent, and a view that matches nothing opens nothing.
     */
    private fun handleMenuClick(view: View) {

        var intent: Intent? = null

        // Records the click time on every call, before any target is matched.
        lastClickTime = SystemClock.elapsedRealtime()

        // The profile row logs no navigation event, unlike the other rows.
        if (view == this.view?.findViewById<View>(ViewIds.profileRow)) {
            
            activity?.let { activity ->
                
                val id = UserDataManager.getInstance().userId
                
                // No profile is opened when the manager has no user id.
                if (id != null) {
                    
                    intent = NewProfileActivity.createIntent(activity, id)
                    
                }
                
            }
            
        } else if (view == this.view?.findViewById<View>(ViewIds.messagesRow)) {
            
            NavigationEvents.logNavigateToWithContent(NavigationEvents.NavigationTarget.Connections)
            
            intent = ConnectionActivity.createIntent(activity as Context)
            
        } else if (view == this.view?.findViewById<View>(ViewIds.allPersonaButton)) {
            
            NavigationEvents.logNavigateToWithContent(NavigationEvents.NavigationTarget.Personas)
            
            intent = PersonaListAllActivity.createIntent(requireActivity())
            
        } else if (view == this.view?.findViewById<View>(ViewIds.potentailsRow)) {
            
            NavigationEvents.logNavigateToWithContent(NavigationEvents.NavigationTarget.Potentials)
            
            // Receives the nullable activity directly, unlike the rows wrapped in activity?.let.
            intent = PotentialsActivity.createIntent(activity)
            
        } else if (view == this.view?.findViewById<View>(ViewIds.friendsRow)) {
            
            NavigationEvents.logNavigateToWithContent(NavigationEvents.NavigationTarget.Friends)
            
            // Uses the fade-in variant of the friends intent.
            intent = FriendsActivity.createFadeInIntent(activity)
            
        } else if (view == this.view?.findViewById<View>(ViewIds.karmaRow)) {
            
            // The karma event also carries the current user id.
            NavigationEvents.logNavigateToWithContent(NavigationEvents.NavigationTarget.KarmaSelf, UserDataManager.getInstance().userId)
            
            activity?.let { activity ->
                
                intent = MyKarmaActivity.createIntent(activity)
                
            }
            
        } else if (view == this.view?.findViewById<View>(ViewIds.settingsIcon)) {
            
            NavigationEvents.logNavigateToWithContent(NavigationEvents.NavigationTarget.Settings)
            
            activity?.let { activity ->
                
                intent = SettingsActivity.createIntent(activity)
                
            }
            
        } else if (view == this.view?.findViewById<View>(ViewIds.searchIcon)) {
            
            NavigationEvents.logNavigateToWithContent(NavigationEvents.NavigationTarget.UserSearch)
            
            activity?.let { activity ->
                
                intent = SearchActivity.createIntent(activity)
                
            }
            
        }

        // Intent stays null when no row matched or the activity or user id was missing.
        if (intent != null) {
            
            startActivity(intent!!)
            
        }
        
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.new_side_menu_fragment, container, false)
    }

    /**
     * One-time view setup; per-resume work is in onResume.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /**
         * Setup onClickListener to perform action for each row
         */
        ViewClickUtils.setOnClickAction(view.findViewById<View>(ViewIds.profileRow)) { handleMenuClick(it)} // Profile
        // All eight clickable rows and icons share handleMenuClick, which tells them apart by view
        // identity.
        ViewClickUtils.setOnClickAction(view.findViewById<View>(ViewIds.messagesRow)) { handleMenuClick(it)} // Connections
        ViewClickUtils.setOnClickAction(view.findViewById<View>(ViewIds.allPersonaButton)) { handleMenuClick(it)} // Personas
        ViewClickUtils.setOnClickAction(view.findViewById<View>(ViewIds.friendsRow)) { handleMenuClick(it)} // Friends
        ViewClickUtils.setOnClickAction(view.findViewById<View>(ViewIds.potentailsRow)) { handleMenuClick(it)} // Potentials
        ViewClickUtils.setOnClickAction(view.findViewById<View>(ViewIds.karmaRow)) { handleMenuClick(it)} // Karma
        ViewClickUtils.setOnClickAction(view.findViewById<View>(ViewIds.settingsIcon)) { handleMenuClick(it)} // Settings
        ViewClickUtils.setOnClickAction(view.findViewById<View>(ViewIds.searchIcon)) { handleMenuClick(it)} // Search

        /**
         * Set the circle size of the count badges.
         */
        view.findViewById<CountView>(ViewIds.messagesCount).setCircleSize(resources.getDimensionPixelSize(R.dimen.icon_small)) // Messages
        // The three count badges all use the small icon size as their circle diameter.
        view.findViewById<CountView>(ViewIds.friendsCount).setCircleSize(resources.getDimensionPixelSize(R.dimen.icon_small)) // Friends
        view.findViewById<CountView>(ViewIds.potentialsCount).setCircleSize(resources.getDimensionPixelSize(R.dimen.icon_small)) // Potentials

        /**
         * Refresh the profile info once the bar has been laid out.
         */
        view.findViewById<HRoundedFrameLayout>(ViewIds.karmaBar).post { refreshProfileInfo() }

        // A vertical gradient from the theme's primary color at the top to its background color.
        view.findViewById<HTextView>(ViewIds.topGradient).background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(ThemeColor.PRIMARY.getColor(context),
                        ThemeColor.BACKGROUND.getColor(context)))

        // Start listening for notification counts
        counterRequest.startListening()

        /**
         * Add dark gray shadows to the icons
         */
        view.findViewById<HShadowedImageView>(ViewIds.settingsIcon).addShadow(HShadowedImageView.ShadowColorMode.DARK_GRAY) // Settings
        // Dark gray shadows on every menu icon, including the settings and search icons that are
        // also click targets.
        view.findViewById<HShadowedImageView>(ViewIds.searchIcon).addShadow(HShadowedImageView.ShadowColorMode.DARK_GRAY) // Search
        view.findViewById<HShadowedImageView>(ViewIds.profileIcon).addShadow(HShadowedImageView.ShadowColorMode.DARK_GRAY) // Profile
        view.findViewById<HShadowedImageView>(ViewIds.friendsIcon).addShadow(HShadowedImageView.ShadowColorMode.DARK_GRAY) // Friends
        view.findViewById<HShadowedImageView>(ViewIds.messagesIcon).addShadow(HShadowedImageView.ShadowColorMode.DARK_GRAY) // Connections
        view.findViewById<HShadowedImageView>(ViewIds.potentialsIcon).addShadow(HShadowedImageView.ShadowColorMode.DARK_GRAY) // Potentials
        view.findViewById<HShadowedImageView>(ViewIds.karmaIcon).addShadow(HShadowedImageView.ShadowColorMode.DARK_GRAY) // Karma

        // Background taken from a drawable resource with no theme passed.
        view.findViewById<HTextView>(ViewIds.gradientWash).background = ResourcesCompat.getDrawable(resources, R.drawable.shape_angled_gradient_wash, null)

    }


    /**
     * Runs on every return to the screen, so persona slots, the potentials badge and the profile
     * header reflect changes made in other screens.
     */
    override fun onResume() {
        super.onResume()
        updatePersonaSlots()

        // Auto-show is turned off on the shared potentials request before it is detached; its
        // listener ignores any result.
        potentialsRequest.setAutoShow(false).detach()

        // Sets the badge right away, since the change listener only fires on later changes to the
        // results.
        view?.findViewById<CountView>(ViewIds.potentialsCount)?.setCount(connectionSuggestions.size)
        // Added on every resume and removed in onPause, so at most one listener is attached while
        // the fragment is resumed.
        connectionSuggestions.addChangeListener(OrderedRealmCollectionChangeListener { results, changeSet ->
            updateConnectionCount(results, changeSet)
        })

        // Posted so the bar has its current width when the fill is computed; an unmeasured bar of
        // width 0 would give a fill of only the minimum width.
        view!!.findViewById<HRoundedFrameLayout>(ViewIds.karmaBar).post { refreshProfileInfo() }
    }


    /**
     * Called to cleanup
     */
    override fun onPause() {
        // Removes every listener on these results, which is the one added in onResume, so no badge
        // updates arrive while paused.
        connectionSuggestions.removeAllChangeListeners()
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the counter request started in onViewCreated, so its callback no longer arrives
        // once the view is torn down.
        counterRequest.stopListening()
    }

    /**
     * Potentials request, refreshed on resume
     */
    private val potentialsRequest = PotentialsRequest(NoOpNotificationListener())
}
