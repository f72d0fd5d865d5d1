/*
 * Runs the last, power-up step of composing a jot: it previews the host activity's draft, lists
 * tagged friends, shows the coin balance and a language choice, and offers incognito and popularis
 * checkboxes plus a Post action. Each checkbox change recomputes the coins the power-ups need
 * against the balance, and together with the posting flag this decides whether Post is enabled.
 * Post copies the checkbox states, tagged ids and language into the draft, may wait for a last
 * known location, and then sends the draft through UserSync.createJot. The success and error
 * listeners clear the posting flag, dismiss the progress dialog, and either close the activity or
 * explain the failure. Every draft access casts the host to NewJotComposeActivity, and the view
 * must exist before any handler runs.
 */
package com.hello.hello.folio.jotcompose.tags

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.builders.OptionsDialogBuilder
import app.builders.PostRequestBuilder
import com.google.android.gms.location.LocationServices
import com.hello.application.R
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.Language
import com.hello.hello.enums.ThemeColor
import com.hello.hello.enums.UserLevel
import com.hello.hello.enums.SoundEffect
import com.hello.hello.folio.jot_composition.activities.NewJotComposeActivity
import com.hello.hello.friends.UsersView
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.PermissionUtils
import com.hello.hello.helpers.adapter.LanguageAdapter
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.themed.LoadingDialog
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.service.SoundPlayer
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.UserPreferences
import com.hello.hello.service.AppEvents.CoinEvents
import com.hello.hello.service.AppEvents.JotComposeEvents
import com.hello.hello.service.AppEvents.JotEvents
import com.hello.hello.service.config.RemoteConfigManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.CommunitySync
import com.hello.hello.service.sync.UserSync
import com.hello.hello.store.StoreActivity
import android.widget.LinearLayout
import android.widget.Spinner
import com.hello.hello.folio.jot_composition.views.NewJotComposePowerUpCell
import com.hello.hello.helpers.themed.HCheckBox
import com.hello.hello.helpers.views.ProfileImageView
import com.hello.hello.profile.NewJotComposeActionBar
import java.util.ArrayList
import java.util.Date

class NewJotComposePowerUpFragment : BaseFragment(),
    UsersView.RemoveClickListener,
    UsersView.UserClickListener,
    UsersView.EmptyClickListener {

    companion object {
        private val TAG = NewJotComposePowerUpFragment::class.java.simpleName

        fun createWithContentSource(): NewJotComposePowerUpFragment {
            // Stores the enum ordinal under "content_source_key"; onCreate maps it back with
            // values()[index], so both depend on the ScreenDestination declaration order staying
            // the same.
            return NewJotComposePowerUpFragment().let { newJotComposePowerUpFragment ->
                newJotComposePowerUpFragment.apply {
                    arguments = Bundle().apply {
                        putInt("content_source_key", ScreenDestination.COMMUNITY_FOLIO.ordinal)
                    }
                }
            }
        }

        /**
         * Has no arguments, so onCreate finds no key and contentSource stays null.
         */
        fun createEmpty(): NewJotComposePowerUpFragment = NewJotComposePowerUpFragment()
    }

    private var contentSource: ScreenDestination? = null
    var usersView: UsersView? = null
        private set
    var emptyFriendsText: HTextView? = null
        private set
    /**
     * Set only by updateCoinCount; refreshActionBarState keeps Post disabled while this is true.
     */
    private var hasInsufficientCoins = false
    /**
     * True from the end of postJot until onPostSuccess or onPostError runs; it also keeps Post
     * disabled.
     */
    private var posting = false

    private var languageAdapter: LanguageAdapter? = null
    private var progressDialog: LoadingDialog? = null
    /**
     * Last state applied to the Post action; refreshActionBarState compares against it to skip
     * redundant updates.
     */
    private var actionBarEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // -1 is the default when the key is absent, as with createEmpty, and leaves
            // contentSource null.
            val index: Int = it.getInt("content_source_key", -1)
            if (index != -1) this.contentSource = ScreenDestination.values()[index] // get the key from the arguments
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.new_jot_compose_powerup_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()

        JotComposeEvents.logPowerUpPage()
        hostActivity.hideKeyboard()

        // The refresh runs 2000 ms after resuming. Because onViewCreated starts with Post
        // disabled, this delayed refresh is what first enables Post when neither checkbox has been
        // touched.
        val handler = Handler(Looper.getMainLooper())
        val runnable = Runnable {
            refreshActionBarState()
        }
        handler.postDelayed(runnable, 2 * 1000.toLong())


    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Attach the data
        val draft : PostRequestBuilder = (hostActivity as NewJotComposeActivity).draft
        // The cell previews the same draft object that postJot later fills in and sends.
        requireView().findViewById<NewJotComposePowerUpCell>(R.id.jotComposePowerUpCell).bind(draft)

        usersView = requireView().findViewById<UsersView>(R.id.preview_jot_tag_friends_users_view)
        // The users view starts invisible; removeTaggedUser switches it to GONE and shows the
        // empty text once the last tag is removed.
        requireView().findViewById<UsersView>(R.id.preview_jot_tag_friends_users_view).visibility = View.INVISIBLE
        requireView().findViewById<UsersView>(R.id.preview_jot_tag_friends_users_view).fromNewJotCompose = true
        requireView().findViewById<UsersView>(R.id.preview_jot_tag_friends_users_view).setOnRemoveClickListener(this)
        requireView().findViewById<UsersView>(R.id.preview_jot_tag_friends_users_view).setOnEmptyClickListener(this)
        requireView().findViewById<UsersView>(R.id.preview_jot_tag_friends_users_view).setOnUserClickListener(this)
        // Tapping anywhere in the tag-friends row behaves like the empty-state click and opens the
        // tag picker.
        ViewClickUtils.setOnClickAction(requireView().findViewById<LinearLayout>(R.id.preview_jot_tag_friends_layout)) {
            onEmptyClick()
        }

        emptyFriendsText = requireView().findViewById<HTextView>(R.id.tagFriendsEmptyTextView)

        // setting the coin count
        val coins = UserDataManager.getInstance().coinBalance
        // Shows the raw balance; updateCoinCount later replaces it with the balance minus the
        // selected power-up costs.
        requireView().findViewById<HTextView>(R.id.coinCountTextView).text = coins.toString()

        // setUserId loads the user's image
        requireView().findViewById<ProfileImageView>(R.id.coinIcon).setUserId(UserDataManager.getInstance().userId)

        ViewClickUtils.setOnClickAction(requireView().findViewById<HTextView>(R.id.preview_jot_buy_coins_button_id)) {
            JotComposeEvents.logBuyCoins()
            val intent = StoreActivity.createIntent(requireActivity())
            // Request code 105 is also used by openStoreFromDialog.
            startActivityForResult(intent, 105)
        }

        setupLanguageSpinner()

        requireView().findViewById<NewJotComposeActionBar>(R.id.actionBar).setBoldTitleText(resources.getString(R.string.common_create_jot_step_three))
        requireView().findViewById<NewJotComposeActionBar>(R.id.actionBar).setBackgroundColor(ThemeColor.PRIMARY.getColor(hostActivity))
        val titleTextView = requireView().findViewById<NewJotComposeActionBar>(R.id.actionBar).findViewById<HTextView>(R.id.postTextView)
        titleTextView.text = requireContext().resources.getString(R.string.common_post)

        val backButton = requireView().findViewById<NewJotComposeActionBar>(R.id.actionBar).findViewById<HImageView>(R.id.backButton)
        ViewClickUtils.setOnClickAction(backButton) {
            JotComposeEvents.logBackPressed("POWER_UPS_PAGE")
            hostActivity?.onBackPressed()
        }

        // Post starts disabled, so it can only be enabled through setActionBarEnabled via
        // refreshActionBarState.
        this.actionBarEnabled = false
        this.setActionBarEnabled(this.actionBarEnabled)

        // Checkbox listeners are attached last, after the coin text and the action bar exist,
        // because the handlers update both.
        requireView().findViewById<HCheckBox>(R.id.popularisCheckBox).setOnCheckedChangeListener(popularisListener)
        requireView().findViewById<HCheckBox>(R.id.incognitoCheckBox).setOnCheckedChangeListener(incognitoListener)
    }

    override fun onRemoveClick(userId: String, flags: Int) {
        // A tap on a user and a tap on its remove control both untag that user.
        removeTaggedUser(userId)
    }

    override fun onUserClick(userId: String, flags: Int) {
        removeTaggedUser(userId)
    }

    override fun onEmptyClick() {
        // Passes the current tags, or an empty list when the view has none, so the picker opens
        // with them preselected.
        val userIds = requireView().findViewById<UsersView>(R.id.preview_jot_tag_friends_users_view).userIds ?: ArrayList()
        val activity = hostActivity as BaseActivity?
        activity!!.startFragment(TagFriendsFragment.newInstance(userIds))
    }

    private fun postJot() {
        // The dialog cannot be cancelled; only onPostSuccess or onPostError dismisses it.
        progressDialog = LoadingDialog.show(hostActivity, R.string.dialog_posting_jot)
        progressDialog?.setCancelable(false)

        val draft = (hostActivity as NewJotComposeActivity).draft

        // A checked popularis box maps to UserLevel.LEVEL_1 and an unchecked one to LEVEL_0;
        // onPostSuccess compares against LEVEL_1 when logging the coin spend.
        draft.setIncognito(requireView().findViewById<HCheckBox>(R.id.incognitoCheckBox).isChecked)
            .setPopularisBoost(if (requireView().findViewById<HCheckBox>(R.id.popularisCheckBox).isChecked) UserLevel.LEVEL_1 else UserLevel.LEVEL_0)
        requireView().findViewById<UsersView>(R.id.preview_jot_tag_friends_users_view).userIds?.let {
            // An empty tag list leaves the draft's tagged ids as they were instead of overwriting
            // them.
            if (it.isNotEmpty()) {
                draft.setTaggedFriendIds(it)
            }
        }

        JotComposeEvents.logPostTapped()
        JotEvents.logJotComposeSend(draft.contentType)

        // Kept for the repetitive-link error branch in onPostError, which logs it.
        lastJotTitle = draft.linkUrl ?: ""

        // add language
        if (draft.communityId == null) draft.setLanguage(languageAdapter!!.selectedLanguage)

        // Track consecutive posts made with only the base persona
        val personaIds = draft.personaIds
        // For example personaIds [0] adds one to the counter, while [0, 3] or [5] resets it to 0.
        if (personaIds.size == 1 && personaIds.contains(0)) {
            val preferences = UserPreferences.getInstance()
            preferences.consecutiveBaseOnlyPostCount = preferences.consecutiveBaseOnlyPostCount + 1
        }
        else UserPreferences.getInstance().consecutiveBaseOnlyPostCount = 0

        // The jot is sent once the location lookup below has finished, so a found location goes
        // with it.
        val sendJot = { UserSync.createJot(draft, context).bindTo(lifecycleTracker).listen(onPostSuccess, onPostError) }
        // In each location path the jot is sent exactly once, from a completion callback or
        // directly. A missing or failed location only means no location is attached.
        if (UserPreferences.getInstance().trackLocation) {
            hostActivity?.let {
                // Check for last location
                if (ContextCompat.checkSelfPermission(it, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    LocationServices.getFusedLocationProviderClient(it).lastLocation.addOnCompleteListener { task ->
                        if (task.isSuccessful && task.result != null) draft.setMobileLocation(task.result)
                        sendJot()
                    }
                }
                // Request the location permission; stop tracking location if it is still denied
                else PermissionUtils.requestLocationPermission(it).whenDone { _, _ ->
                    if (ContextCompat.checkSelfPermission(it, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        LocationServices.getFusedLocationProviderClient(it).lastLocation.addOnCompleteListener { task ->
                            if (task.isSuccessful && task.result != null) draft.setMobileLocation(task.result)
                            sendJot()
                        }
                    } else {
                        // A refusal turns location tracking off for later posts and still sends
                        // this jot.
                        UserPreferences.getInstance().trackLocation = false
                        sendJot()
                    }
                }
            }
        } else sendJot()

        (hostActivity as NewJotComposeActivity).draft = draft

        // Set as soon as the post is under way. Only the success and error listeners clear it.
        posting = true
    }

    private var lastJotTitle = ""
    /**
     * The success callback receives the new jot id but does not use it; everything it logs comes
     * from the draft.
     */
    private val onPostSuccess = Promise.SuccessListener<String> { folioJotId ->
        val draft = (hostActivity as NewJotComposeActivity).draft

        // Log the jot compose event
        val isBasePersonaOnly = draft.personaIds.size == 1 && draft.personaIds[0] == 0
        // A null or empty text counts as having no custom text.
        val hasCustomTextJot = !draft.text.isNullOrEmpty()
        JotEvents.logJotCompose(draft.contentType, draft.isIncognito, hasCustomTextJot, isBasePersonaOnly, CommonHelpers.joinList(draft.personaIds), draft.communityId)
        if (draft.isIncognito) {
            val userId = UserDataManager.getInstance().userId
            // Records the incognito cost using the current remote config price, which may differ
            // from the price seen when the box was ticked.
            CoinEvents.logCoinSpend(userId, CoinEvents.CoinSpendType.INCOGNITO_JOT, RemoteConfigManager.getInstance().jotIncognitoUpgrade)
        }

        if (draft.popularisBoost == UserLevel.LEVEL_1) {
            val userId = UserDataManager.getInstance().userId
            CoinEvents.logCoinSpend(userId, CoinEvents.CoinSpendType.POPULARIS_JOT, RemoteConfigManager.getInstance().jotPopularis1Upgrade)
        }

        posting = false

        // play the post jot sound
        SoundPlayer.getInstance().play(SoundEffect.POST_JOT)

        // The dialog is dismissed before the activity result is set and before the activity
        // finishes or the warning dialog is shown.
        progressDialog?.dismiss()

        // Mark the community as visited by setting its last visit time 10 seconds ahead of now.
        val communityId = draft.communityId
        if (communityId != null) {
            val now = Date()
            now.time = now.time + 10000L
            CommunitySync.setLastVisitJots(communityId, now)
        }

        // RESULT_OK is set before either finish path, so the caller sees success whether or not
        // the warning dialog appears.
        requireActivity().setResult(Activity.RESULT_OK)
        if (draft.isPublic) {
            JotComposeEvents.logTooManyTooFast(false)
            // For public jots a warning dialog is shown first; both OK and dismissal end up
            // finishing the host activity.
            OptionsDialogBuilder.forContextWithTheme(hostActivity, R.style.DialogWithCorners)
                    .setTitle(R.string.dialog_create_jot_too_many_too_fast_warning_title)
                    .setMessage(R.string.dialog_create_jot_too_many_too_fast_warning_message)
                    .setOnDismissListener { _ -> finishOnWarningCancel() }
                    .setPositiveButton(R.string.common_ok) { _, _ -> finishOnWarningOk() }
                    .show()
        } else {
            // Non-public jots close the compose activity at once.
            requireActivity().finish()
        }
    }

    /**
     * Runs from the warning dialog's dismiss listener.
     */
    private fun finishOnWarningCancel() {
        hostActivity?.finish()
    }

    /**
     * Runs from the warning dialog's OK button.
     */
    private fun finishOnWarningOk() {
        hostActivity?.finish()
    }

    /**
     * Error handler for sending post to the server.
     */
    private val onPostError = Promise.ErrorListener { error ->
        posting = false
        // Unlike the success path, the activity stays open for most errors so the user can change
        // the draft and try again.
        progressDialog?.dismiss()

        // posting is already false here, so Post is re-enabled unless hasInsufficientCoins is set.
        this.refreshActionBarState()

        val errorCode = error.errorCode
        val errorToastDuration: Int = Toast.LENGTH_LONG

        // -1202 and -1301 each show their own dialog and log a compose failure; the user stays on
        // the page.
        if (errorCode == -1202) {
            JotComposeEvents.logTooManyTooFast(true)
            JotEvents.logJotComposeFail()
            OptionsDialogBuilder.forContextWithTheme(hostActivity, R.style.DialogWithCorners)
                    .setTitle(R.string.dialog_create_jot_too_many_too_fast_disabled_title)
                    .setMessage(R.string.dialog_create_jot_too_many_too_fast_disabled_message)
                    .setPositiveButton(R.string.common_ok) { _, _ -> }
                    .show()
        } else if (errorCode == -1301) {
            JotComposeEvents.logRepetitiveLink(lastJotTitle)
            JotEvents.logJotComposeFail()
            OptionsDialogBuilder.forContextWithTheme(hostActivity, R.style.DialogWithCorners)
                    .setTitle(R.string.dialog_create_jot_too_many_duplicate_limks_title)
                    .setMessage(R.string.dialog_create_jot_too_many_duplicate_limks_message)
                    .setPositiveButton(R.string.common_ok) { _, _ -> }
                    .show()
        } else if (error.errorCode == 1033) {
            // Jot was already posted, close activity
            CommonHelpers.showToastRes(hostActivity, R.string.toast_jot_already_posted, errorToastDuration)
            // 1033 finishes the activity after the toast and, unlike the other branches, logs no
            // compose failure.
            requireActivity().finish()
        } else {
            CommonHelpers.showToastRes(hostActivity, R.string.toast_jot_post_error, errorToastDuration)
            JotEvents.logJotComposeFail()
            // Any other code shows the generic post-error toast and is logged with its code.
            Log.e(TAG, "Error creating jot, with faultCode: ${error.errorCode}", error)
        }
    }

    /**
     * Stores the spinner position in the adapter so that postJot can read it back through
     * selectedLanguage.
     */
    private val languageSelectedListener = object : AdapterView.OnItemSelectedListener {
        // Listener for when a language is selected in the language spinner
        override fun onItemSelected(adapterView: AdapterView<*>, view: View?, pos: Int, id: Long) {
            (requireView().findViewById<Spinner>(R.id.languageSpinner).adapter as LanguageAdapter).setSelectedIndex(pos)
            JotComposeEvents.logLanguageSelected()
        }

        // No selection keeps the adapter's previous index.
        override fun onNothingSelected(adapterView: AdapterView<*>) { }
    }

    private fun setupLanguageSpinner() {
        val draft = (hostActivity as NewJotComposeActivity).draft
        val communityId = draft.communityId

        // If we have no community, the user picks the language from the spinner
        if (communityId == null) {
            // Without a community the adapter gets no preselected languages, and only this branch
            // attaches the selection listener.
            languageAdapter = LanguageAdapter((hostActivity as NewJotComposeActivity))
            requireView().findViewById<Spinner>(R.id.languageSpinner).adapter = languageAdapter
            requireView().findViewById<Spinner>(R.id.languageSpinner).onItemSelectedListener = languageSelectedListener
            requireView().findViewById<HTextView>(R.id.languageTextView).visibility = View.VISIBLE

        } else {
            // Otherwise, the community language is given and set
            requireView().findViewById<HTextView>(R.id.languageTextView).visibility = View.INVISIBLE
            requireView().findViewById<Spinner>(R.id.languageSpinner).visibility = View.VISIBLE
            // If the community is not in the local Realm, no adapter is set and the draft keeps
            // whatever language it had.
            val community = RealmQueries.createForCurrentRealm().findObjectByKey(RCommunity::class.java, communityId)
            community?.let {
                val selected = ArrayList<Language>()
                selected.add(it.language)
                // The adapter holds only the community language, so the spinner offers that single
                // choice.
                languageAdapter = LanguageAdapter((hostActivity as NewJotComposeActivity), selected)
                requireView().findViewById<Spinner>(R.id.languageSpinner).adapter = languageAdapter

                // set the language object to the community language
                val draft = (hostActivity as NewJotComposeActivity).draft
                // Sets the language here because postJot skips setLanguage whenever a community id
                // is present.
                draft.setLanguage(it.language)
            }
        }
    }

    private fun removeTaggedUser(userId: String) {
        JotComposeEvents.logFriendUntagged()
        requireView().findViewById<UsersView>(R.id.preview_jot_tag_friends_users_view).userIds?.let {
            // Removes the id from the list the view returned and then rebinds that same list, so
            // the view and the power-up cell count stay in step.
            it.remove(userId)
            requireView().findViewById<UsersView>(R.id.preview_jot_tag_friends_users_view).bindUserIds(it)
            setTaggedCount(it.size)
            // The empty text replaces the users view only after the last tag is removed.
            if (it.isEmpty()) {
                requireView().findViewById<UsersView>(R.id.preview_jot_tag_friends_users_view).visibility = View.GONE
                requireView().findViewById<HTextView>(R.id.tagFriendsEmptyTextView).visibility = View.VISIBLE
            }
        }
    }

    fun setTaggedCount(size: Int) {
        // Passes the count to the power-up cell, whose handling is not part of this fragment.
        requireView().findViewById<NewJotComposePowerUpCell>(R.id.jotComposePowerUpCell).setTaggedCount(size)
    }

    /**
     * Updates enabled state of the action bar to the input paramater.
     * This function expects that the view is already loaded.
     */
    private fun setActionBarEnabled(enabled: Boolean) {
        // Reads view as nullable, so nothing happens when the view is gone or has no postTextView.
        val actionBar: FrameLayout? = this@NewJotComposePowerUpFragment.view?.findViewById<FrameLayout>(R.id.actionBar)
        actionBar?.let {
            actionBar.findViewById<HTextView>(R.id.postTextView)?.let { postTextView ->
                if (enabled) {
                    postTextView.setTextColor(ThemeColor.TITLE_TEXT.getColor(context))
                    // Enabling installs a click action that calls postJot; disabling clears the
                    // click listener, so a disabled Post cannot start a send.
                    ViewClickUtils.setOnClickAction(postTextView) {
                        this@NewJotComposePowerUpFragment.postJot()
                    }
                } else {
                    postTextView.setTextColor(ThemeColor.DISABLED.getColor(requireContext()))
                    postTextView.setOnClickListener(null)
                }
            }
        }
    }

    private fun showMoreCoinsDialog(messageId: Int) {
        // Cancel only closes the dialog; Yes opens the store.
        OptionsDialogBuilder.forContextWithTheme(hostActivity, R.style.DialogWithCorners)
            .setMessage(messageId)
            .setNegativeButton(R.string.common_cancel, null)
            .setPositiveButton(R.string.common_yes) { _, _ -> openStoreFromDialog() }
            .show()
    }

    private fun openStoreFromDialog() {
        startActivityForResult(StoreActivity.createIntent(requireActivity()), 105)
    }

    private fun refreshActionBarState() {
        // For example, not posting but short on coins gives false; only when neither flag is set
        // does this give true.
        val enabled = !posting && !hasInsufficientCoins
        // Returning early avoids re-applying the same colour and click action; because of this
        // check, actionBarEnabled must always match what was last applied.
        if (actionBarEnabled == enabled) return
        actionBarEnabled = enabled
        setActionBarEnabled(enabled)
    }

    private val popularisListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        this@NewJotComposePowerUpFragment.onPopularisChecked(buttonView, isChecked)
    }

    private val incognitoListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        this@NewJotComposePowerUpFragment.onIncognitoChecked(buttonView, isChecked)
    }

    private fun updateCoinCount() {
        // Sums the remote config price of each ticked power-up, for example 5 for incognito plus
        // 10 for popularis gives 15.
        var requiredCoins = 0
        if (requireView().findViewById<HCheckBox>(R.id.incognitoCheckBox).isChecked) requiredCoins += RemoteConfigManager.getInstance().jotIncognitoUpgrade
        if (requireView().findViewById<HCheckBox>(R.id.popularisCheckBox).isChecked) requiredCoins += RemoteConfigManager.getInstance().jotPopularis1Upgrade
        // With a balance of 12 and 15 required, 15 - 12 = 3 > 0, so coins are insufficient; with
        // exactly 15, 0 is not greater than 0, so they are enough.
        hasInsufficientCoins = requiredCoins - UserDataManager.getInstance().coinBalance > 0

        // The shown balance is after the selected costs and can go negative, for example 12 - 15
        // shows -3.
        var coinCount = UserDataManager.getInstance().coinBalance - requiredCoins
        requireView().findViewById<LinearLayout>(R.id.coinBalanceLayout).findViewById<HTextView>(R.id.coinCountTextView)?.text = coinCount.toString()

        // Re-evaluates Post after every checkbox change, so ticking an unaffordable power-up
        // disables it.
        refreshActionBarState()
    }

    private fun onPopularisChecked(buttonView: CompoundButton, isChecked: Boolean) {
        updateCoinCount()

        // The coin check runs before the decision, so hasInsufficientCoins already includes this
        // box's new state.
        if (isChecked && hasInsufficientCoins) {
            JotComposeEvents.logNeedCoinsShown("POPULARIS")
            showMoreCoinsDialog(R.string.common_purchase_more_coins_popularis_dialog_text)

            // Unchecking programmatically fires the change listener again with false, which runs
            // the else branch, updates the cell and logs the toggle; the two following lines then
            // repeat the reset.
            buttonView.isChecked = false
            requireView().findViewById<NewJotComposePowerUpCell>(R.id.jotComposePowerUpCell).setPopularisBoost(false)
            updateCoinCount()
        } else {
            requireView().findViewById<NewJotComposePowerUpCell>(R.id.jotComposePowerUpCell).setPopularisBoost(isChecked)
            JotComposeEvents.logPopularisToggled(isChecked)
        }
    }

    private fun onIncognitoChecked(buttonView: CompoundButton, isChecked: Boolean) {
        updateCoinCount()

        // Same flow as popularis: the coins are recomputed first, and an unaffordable tick shows
        // the store dialog and is undone.
        if (isChecked && hasInsufficientCoins) {
            JotComposeEvents.logNeedCoinsShown("INCOGNITO")
            showMoreCoinsDialog(R.string.common_purchase_more_coins_incognito_dialog_text)

            buttonView.isChecked = false
            // For incognito the cell is updated through setPosterInfo instead of a boost setter.
            requireView().findViewById<NewJotComposePowerUpCell>(R.id.jotComposePowerUpCell).setPosterInfo(false)
            updateCoinCount()
        } else {
            requireView().findViewById<NewJotComposePowerUpCell>(R.id.jotComposePowerUpCell).setPosterInfo(isChecked)
            JotComposeEvents.logIncognitoToggled(isChecked)
        }
    }

}
