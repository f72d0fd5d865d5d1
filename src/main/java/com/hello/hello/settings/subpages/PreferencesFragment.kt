/*
 * Builds the settings screen where the user turns app and account preferences on or off and picks
 * a content maturity level. Each cell is filled from the value currently stored and wired to a
 * listener. Local toggles write straight to UserPreferences. Account toggles send a
 * UserSyncService request that is tied to the fragment's lifecycle, and any failure goes to one
 * shared listener that shows a toast. The safe, mature and adult radio buttons are reset from the
 * stored flags under a guard flag, so that checking them from code does not start the confirmation
 * flow that a user tap starts.
 */
package com.hello.hello.settings.subpages

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.AppTheme
import com.hello.hello.enums.ContentRating
import com.hello.hello.enums.Gender
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.DebugFlags
import com.hello.hello.helpers.PermissionUtils
import com.hello.hello.helpers.ThemeColors
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HCheckBox
import com.hello.hello.helpers.themed.HRadioButton
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.models.realm.RPersona
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserPreferences
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.PersonaSync
import com.hello.hello.service.sync.UserSyncService
import com.hello.hello.settings.cells.NewPreferencesArrowCell
import com.hello.hello.settings.cells.NewSettingsMultiSwitchCell
import com.hello.hello.settings.cells.NewSettingsSwitchCell
import io.realm.RealmResults

/**
 * Cells are bound in onViewCreated and again in onLifecycleReady, so the view has to exist before
 * any bind or listener method runs, since they all call requireView.
 */
class PreferencesFragment : BaseFragment() {

   // region Data
   private val failureListener: Promise.ErrorListener = Promise.ErrorListener { error: TaskException -> onSaveFailed(error)}
   /**
    * True only while refreshMaturityRadios checks the radios from code. The radio listeners ignore
    * events while it is set, so syncing the radios to stored state cannot open a dialog or send a
    * sync request.
    */
   private var refreshingMaturityRadios: Boolean = false
   // endregion

   override fun onCreate(savedInstanceState: Bundle?) {
      // The flag is set before super.onCreate, so the fragment asks for menu callbacks and
      // onCreateOptionsMenu gets called to install the title view.
      setHasOptionsMenu(true)
      super.onCreate(savedInstanceState)
   }

   public override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
      // Any items added by the host or by another fragment are cleared, so the action bar shows
      // only the title view attached below.
      menu.clear()
      // attachWithElevation may return null. In that case the title is simply left unset.
      val actionBarTitleView: ActionBarTitleView? = ActionBarTitleView.attachWithElevation(this, false)
      if(actionBarTitleView != null) {
         actionBarTitleView.setTitleRes(R.string.preferences_title)
      }
   }

   public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
      return inflater.inflate(R.layout.new_settings_preferences_fragment, container, false)
   }

   /**
    * Binding here fills the cells as soon as the view exists. onLifecycleReady binds them again
    * later.
    */
   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      // With debug flags on, the in-app camera cell is hidden but is still bound below, so its
      // listener stays attached.
      if(DebugFlags.isEnabled()) {
         requireView().findViewById<View>(ViewIds.inAppCameraCell).visibility = View.GONE
      }
      bindSettingCells()
   }

   /**
    * Rebinding re-reads every stored value and replaces the listeners, so the cells show any
    * change made while the screen was not active. The check for an attached view keeps this from
    * running before onViewCreated has bound the cells.
    */
   public override fun onLifecycleReady() {
      super.onLifecycleReady()
      val view: View? = getView()
      if((view != null) && (view.isAttachedToWindow())) {
         bindSettingCells()
      }
   }

   // region Setting Bindability
   private fun bindSettingCells() {
      // Each cell is bound to the value currently stored and given its change listener. The local
      // toggles go to UserPreferences and have no failure path. The account toggles go through
      // UserSyncService and show a toast on failure.
      bindColorThemeCell()
      // Account-level values such as last seen, newsletters and jot limits are read from
      // UserDataManager. Device-level values are read from UserPreferences.
      val userDataManager: UserDataManager = UserDataManager.getInstance()
      val settingsService: UserPreferences = UserPreferences.getInstance()
      requireView().findViewById<NewSettingsSwitchCell>(ViewIds.soundCell).bind(R.string.preferences_sound, R.drawable.vector_music_note, { checkBox, isChecked -> onSoundChanged(checkBox, isChecked)}, settingsService.getSound())
      requireView().findViewById<NewSettingsSwitchCell>(ViewIds.locationCell).bind(R.string.preferences_use_location, R.drawable.vector_map_point, { checkBox, isChecked -> onLocationChanged(checkBox, isChecked)}, settingsService.getTrackLocation())
      requireView().findViewById<NewSettingsSwitchCell>(ViewIds.saveToCameraRollCell).bind(R.string.preferences_save_to_camera_roll, R.drawable.vector_gallery, { checkBox, isChecked -> onSaveToCameraRollChanged(checkBox, isChecked)}, settingsService.getSaveToCameraRoll())
      requireView().findViewById<NewSettingsSwitchCell>(ViewIds.graphicLevelMapCell).bind(R.string.preferences_use_graphic_level_map, R.drawable.vector_list_level_map_icon, { checkBox, isChecked -> onGraphicLevelMapChanged(checkBox, isChecked)}, settingsService.getShowGraphicLevelMap())
      requireView().findViewById<NewSettingsSwitchCell>(ViewIds.hiResImagesCell).bind(R.string.preferences_show_hi_res_images, R.drawable.vector_library_preferences, { checkBox, isChecked -> onHiResImagesChanged(checkBox, isChecked)}, settingsService.getShowHighResImages())
      requireView().findViewById<NewSettingsSwitchCell>(ViewIds.lastSeenTimeCell).bind(R.string.preferences_show_last_seen_time, R.drawable.vector_library_calendar, { checkBox, isChecked -> onLastSeenChanged(checkBox, isChecked)}, userDataManager.isShowLastSeenTime())
      // This binding runs even when the cell is hidden in debug mode, so the value stored for it
      // is still shown in the view state.
      requireView().findViewById<NewSettingsSwitchCell>(ViewIds.inAppCameraCell).bind(R.string.preferences_use_in_app_camera, R.drawable.new_vector_camera_icon, { checkBox, isChecked -> onInAppCameraChanged(checkBox, isChecked)}, settingsService.getUseInAppCamera())
      requireView().findViewById<NewSettingsSwitchCell>(ViewIds.cropImagesCell).bind(R.string.preferences_crop_images_in_feed, R.drawable.vector_edit_transparent, { checkBox, isChecked -> onCropImagesChanged(checkBox, isChecked)}, settingsService.getCroppedFolioImages())
      requireView().findViewById<NewSettingsSwitchCell>(ViewIds.emailNewsletterCell).bind(R.string.preferences_receive_email_newsletter, R.drawable.vector_envelope, { checkBox, isChecked -> onEmailNewsletterChanged(checkBox, isChecked)}, userDataManager.isReceiveNewsLetter())
      requireView().findViewById<NewSettingsSwitchCell>(ViewIds.episodeNewsletterCell).bind(R.string.preferences_receive_episode_newsletter, R.drawable.vector_envelope, { checkBox, isChecked -> onEpisodeNewsletterChanged(checkBox, isChecked)}, userDataManager.isReceiveEpisodeNewsLetter())
      // A single multi-switch cell holds two toggles, each with its own label, listener and stored
      // value. Both toggles are account settings sent through UserSyncService.
      requireView().findViewById<NewSettingsMultiSwitchCell>(ViewIds.showMeJotsFromCell).bind(R.string.preferences_show_me_jots_from, R.drawable.vector_all_personas, R.string.preferences_friends_of_friends_not_in_my_personas, { checkBox, isChecked -> onFriendsOfFriendsChanged(checkBox, isChecked)}, userDataManager.isLimitFOFJots(), R.string.preferences_follow_people_not_in_my_personas, { checkBox, isChecked -> onFollowPeopleChanged(checkBox, isChecked)}, userDataManager.isLimitFollowedJots())
      requireView().findViewById<NewSettingsSwitchCell>(ViewIds.reduceJotsFromOtherCountriesCell).bind(R.string.preferences_reduce_jots_from_other_countries, R.drawable.vector_globe, { checkBox, isChecked -> onReduceJotsCountriesChanged(checkBox, isChecked)}, userDataManager.isLimitNetworkToMyCountry())
      requireView().findViewById<NewSettingsSwitchCell>(ViewIds.allowFriendsImagesCell).bind(R.string.preferences_allow_friends_send_images, R.drawable.vector_messages, { checkBox, isChecked -> onAllowFriendsImagesChanged(checkBox, isChecked)}, userDataManager.isAllowNonFriendChatImages())
      requireView().findViewById<NewSettingsSwitchCell>(ViewIds.incognitoJotsCell).bind(R.string.preferences_allow_incognito_jots_on_my_feed, R.drawable.vector_incognito_jot, { checkBox, isChecked -> onIncognitoJotsChanged(checkBox, isChecked)}, userDataManager.isAllowIncognitoJots())
      requireView().findViewById<NewSettingsSwitchCell>(ViewIds.incognitoCommentsCell).bind(R.string.preferences_allow_incognito_comments_on_jots, R.drawable.vector_incognito_comment, { checkBox, isChecked -> onIncognitoCommentsChanged(checkBox, isChecked)}, userDataManager.isAllowIncognitoComments())
      // The radios are bound last. Their refresh runs with the guard flag set, so binding them
      // does not fire the maturity flow.
      bindMaturityRadios()
   }

   // The color theme cell is only available from level 2 on.
   private fun bindColorThemeCell() {
      // Example: at level 1 the cell is hidden. At level 2 or above the cell is shown and opens
      // the theme picker.
      val level: Int = UserDataManager.getInstance().getLevel()
      if(level >= 2) {
         // When random theme is on, the shuffle label replaces the name of the stored theme,
         // because no single theme is in effect.
         if(UserDataManager.getInstance().isRandomTheme()) {
            requireView().findViewById<NewPreferencesArrowCell>(ViewIds.colorThemeCell).bind(R.string.preferences_color_theme, R.drawable.vector_palette, AppTheme.SHUFFLE.stringRes)
         } else {
            requireView().findViewById<NewPreferencesArrowCell>(ViewIds.colorThemeCell).bind(R.string.preferences_color_theme, R.drawable.vector_palette, UserDataManager.getInstance().getColorTheme().stringRes)
         }
         // The click action is attached again on every bind. ViewClickUtils receives the same cell
         // each time.
         val colorThemeCell: View = requireView().findViewById(ViewIds.colorThemeCell)
         ViewClickUtils.setOnClickAction(colorThemeCell) { onColorThemeClicked() }
      } else {
         // Below level 2 the cell is only hidden. No click action is set on it.
         requireView().findViewById<NewPreferencesArrowCell>(ViewIds.colorThemeCell).visibility = View.GONE
      }
   }
// endregion
// region Actions

   private fun setFriendsImagesAllowed(shouldAllow: Boolean) {
      // Tying the request to lifecycleTracker links it to this fragment's lifecycle. Errors reach
      // failureListener, which shows the shared failure toast.
      UserSyncService.setAllowNonFriendChatImages(shouldAllow).bindTo(lifecycleTracker).onError(failureListener)
   }

   private fun setReduceJotsFromOtherCountries(shouldLimit: Boolean) {
      UserSyncService.setLimitMyCountryJots(shouldLimit).bindTo(lifecycleTracker).onError(failureListener)
   }

   private fun setIncognitoJotsAllowed(shouldAllow: Boolean) {
      UserSyncService.setAllowIncognitoJots(shouldAllow).bindTo(lifecycleTracker).onError(failureListener)
   }

   private fun setIncognitoCommentsAllowed(shouldAllow: Boolean) {
      UserSyncService.setAllowIncognitoComments(shouldAllow).bindTo(lifecycleTracker).onError(failureListener)
   }

   /**
    * Local preference with no failure path. The value is written as soon as the switch changes.
    */
   private fun setSoundEnabled(enabled: Boolean) {
      UserPreferences.getInstance().setSound(enabled)
   }

   private fun setLocationEnabled(enabled: Boolean) {
      UserPreferences.getInstance().setTrackLocation(enabled)
   }

   private fun setSaveToCameraRoll(enabled: Boolean) {
      // Permission is needed only to turn the setting on. Turning it off, or turning it on when
      // permission is already granted, skips the dialog and stores the value at once.
      if(enabled && !PermissionUtils.hasStoragePermission(activity)) {
         // activity is cast without a null check, so this path expects the fragment to be
         // attached.
         val context: Context = activity as Context
         CommonHelpers.showCommonDialogWithRes(
            context,
            R.string.preferences_save_to_camera_roll,
            R.string.preferences_save_to_camera_roll_dialog_message,
            R.string.common_yes,
            {
               // Yes is logged, then storage permission is requested. A grant stores true. A
               // failed or refused request stores false and unchecks the switch again.
               AppEvents.PhotoEvents.logCameraRollDialog(true)
               PermissionUtils.requestStoragePermission(activity).bindTo(lifecycleTracker).onSuccess { voidValue: Void? -> updateSaveToCameraRollSetting(true)}.onError(Promise.ErrorListener {
                  updateSaveToCameraRollSetting(false)
               })
            },
            R.string.common_no,
            {
               // No is logged, and false is stored, which unchecks the switch the user had just
               // turned on.
               AppEvents.PhotoEvents.logCameraRollDialog(false)
               updateSaveToCameraRollSetting(false)
            })
      } else {
         // No dialog is needed here, so the chosen value is stored and the switch is set to match
         // it.
         updateSaveToCameraRollSetting(enabled)
      }
   }

   /**
    * The stored value and the switch are always updated together, so after a refused permission
    * the switch cannot stay on while the stored value is off.
    */
   private fun updateSaveToCameraRollSetting(enabled: Boolean) {
      UserPreferences.getInstance().setSaveToCameraRoll(enabled)
      val saveToCameraRollCell: NewSettingsSwitchCell = requireView().findViewById(ViewIds.saveToCameraRollCell)
      // The checkbox is looked up inside the cell by its shared switch id, because the cell itself
      // is a container.
      val checkBox: HCheckBox = saveToCameraRollCell.findViewById(ViewIds.switchCheckBox)
      checkBox.setCheckedSafe(enabled)
   }

   private fun setGraphicLevelMap(enabled: Boolean) {
      UserPreferences.getInstance().setShowGraphicLevelMap(enabled)
   }

   private fun setHiResImages(enabled: Boolean) {
      UserPreferences.getInstance().setShowHighResImages(enabled)
   }

   private fun setShowLastSeenTime(enabled: Boolean) {
      // Last seen time is an account setting, so it is sent through UserSyncService and shows the
      // shared toast if it fails.
      UserSyncService.showLastSeenTime(enabled).bindTo(lifecycleTracker).onError(failureListener)
   }

   private fun setInAppCameraEnabled(enabled: Boolean) {
      UserPreferences.getInstance().setUseInAppCamera(enabled)
   }

   private fun setCropImagesInFeed(enabled: Boolean) {
      UserPreferences.getInstance().setCroppedFolioImages(enabled)
   }

   private fun setEmailNewsletter(enabled: Boolean) {
      // Both newsletter toggles use the same pattern: a sync request tied to the lifecycle, with
      // the shared failure listener.
      UserSyncService.updateEmailNewsletterPrefs(enabled).bindTo(lifecycleTracker).onError(failureListener)
   }

   private fun setEpisodeNewsletter(enabled: Boolean) {
      UserSyncService.updateEmailEpisodesPrefs(enabled).bindTo(lifecycleTracker).onError(failureListener)
   }

   private fun setFriendsOfFriendsVisible(isVisible: Boolean) {
      // The switch state is passed through exactly as given, so checked sends true to
      // setLimitFofJots.
      UserSyncService.setLimitFofJots(isVisible).bindTo(lifecycleTracker).onError(failureListener)
   }

   private fun setFollowPeopleNotInPersonas(isVisible: Boolean) {
      UserSyncService.setLimitFollowedJots(isVisible).bindTo(lifecycleTracker).onError(failureListener)
   }

   // region Mature Preferences
   private fun bindMaturityRadios() {
      // The radios are synced from stored state before the listeners are attached, so this first
      // sync cannot reach a listener.
      refreshMaturityRadios()
      // Each radio listener acts only when its button becomes checked. Unchecking a button from
      // code does nothing.
      requireView().findViewById<HRadioButton>(ViewIds.safeRadioButton).setOnCheckedChangeListener { compoundButton, isChecked -> onSafeMaturityChecked(compoundButton, isChecked)}
      requireView().findViewById<HRadioButton>(ViewIds.matureRadioButton).setOnCheckedChangeListener { checkBox, isChecked -> onMatureMaturityChecked(checkBox, isChecked)}
      requireView().findViewById<HRadioButton>(ViewIds.adultRadioButton).setOnCheckedChangeListener { checkBox, isChecked -> onAdultMaturityChecked(checkBox, isChecked)}
   }

   /**
    * Maps the two stored flags to one radio. Mature off selects safe. Mature on with adult off
    * selects mature. Both on selects adult. Example: allowMature true and allowAdult false leaves
    * only the mature radio checked.
    */
   private fun refreshMaturityRadios() {
      // The flag stays set for the whole sync, so none of the setChecked calls below starts the
      // confirmation flow.
      refreshingMaturityRadios = true
      val userDataManager: UserDataManager = UserDataManager.getInstance()
      // Mature off selects safe whatever the adult flag holds.
      if(!userDataManager.isAllowMatureContent()) {
         requireView().findViewById<HRadioButton>(ViewIds.safeRadioButton).setChecked(true)
         requireView().findViewById<HRadioButton>(ViewIds.matureRadioButton).setChecked(false)
         requireView().findViewById<HRadioButton>(ViewIds.adultRadioButton).setChecked(false)
      } else if(!userDataManager.isAllowAdultContent()) {
         // The selected button is checked first and the other two are then cleared.
         requireView().findViewById<HRadioButton>(ViewIds.matureRadioButton).setChecked(true)
         requireView().findViewById<HRadioButton>(ViewIds.safeRadioButton).setChecked(false)
         requireView().findViewById<HRadioButton>(ViewIds.adultRadioButton).setChecked(false)
      } else {
         requireView().findViewById<HRadioButton>(ViewIds.adultRadioButton).setChecked(true)
         requireView().findViewById<HRadioButton>(ViewIds.matureRadioButton).setChecked(false)
         requireView().findViewById<HRadioButton>(ViewIds.safeRadioButton).setChecked(false)
      }
      // The flag is reset here, so taps from the user reach the listeners again.
      refreshingMaturityRadios = false
   }

   /**
    * personaIds lists the followed personas the new level would turn off. With none, the level is
    * applied without asking. Otherwise the user confirms in a dialog that names them.
    */
   private fun confirmMaturityChange(level: Int, personaIds: ArrayList<Int>) {
      // Example: the user switches to mature while following no adult personas. The list is empty,
      // so the mature settings are applied and the radios are synced right away.
      if(personaIds.size == 0) {
         applyMaturityLevel(level, personaIds)
         refreshMaturityRadios()
      } else {
         // Without a context no dialog is shown, and nothing is applied or synced.
         val context: Context? = getContext()
         if(context != null) {
            // OK applies the level, turns off the listed personas and then syncs the radios.
            // Cancel only syncs the radios, which puts the selection back to the stored level.
            CommonHelpers.createCommonDialogWithTitle(
               context,
               resources.getString(R.string.maturity_slider_dialog_title),
               buildMaturityDialogMessage(personaIds),
               resources.getString(R.string.common_ok),
               {
                  applyMaturityLevel(level, personaIds)
                  refreshMaturityRadios()
               },
               resources.getString(R.string.common_cancel),
               { refreshMaturityRadios() }).show()
         }
      }
   }

   /**
    * Builds the dialog text from the message resource, a space, the persona names joined with
    * commas, and a full stop at the end. Example: names A and B give "message A, B.".
    */
   private fun buildMaturityDialogMessage(personaIds: ArrayList<Int>): String {
      val personaNames: ArrayList<String> = ArrayList()

      for(personaId in personaIds) {
         // A new RealmQueries is created for each id, and the user's gender is read on each pass
         // to choose the name form.
         val dataManager: RealmQueries = RealmQueries.createForCurrentRealm()
         val rPersona: RPersona? = dataManager.findObjectById(RPersona::class.java, personaId)
         val gender: Gender? = UserDataManager.getInstance().getGender()
         personaNames.add(rPersona?.getName(gender).toString())
      }
      val dialogMessage: String = resources.getString(R.string.maturity_slider_dialog_message)
      val personaNamesList: StringBuilder = StringBuilder()
      personaNamesList.append(dialogMessage + " ")
      val iter: Iterator<String> = personaNames.iterator()
      // i counts the names appended so far, so the last name can be told apart from the others.
      var i: Int = 0

      while(iter.hasNext()) {
         ++i
         val personaName: String = iter.next()
         // Every name before the last is followed by a comma. The last name, or a single name,
         // ends with a full stop.
         if(i < personaNames.size) {
            personaNamesList.append(personaName + ", ")
         } else {
            personaNamesList.append(personaName + ".")
         }
      }
      return personaNamesList.toString()
   }

   /**
    * Only the safe and mature levels are handled here. Any other level changes neither the
    * settings nor the personas. The adult level uses showMatureNudityWarning instead.
    */
   private fun applyMaturityLevel(level: Int, personaIds: ArrayList<Int>) {
      // Account settings are changed first, and then the listed personas are turned off.
      if(level == ContentRating.SAFE.id) {
         applySafeMaturity()
         applyMaturityToPersonas(personaIds)
      } else if(level == ContentRating.MATURE.id) {
         applyMatureSettings()
         applyMaturityToPersonas(personaIds)
      }
   }

   /**
    * Returns the followed personas that the target level does not allow. Safe drops both adult and
    * mature personas, and mature drops only adult ones. Any other level returns an empty list.
    */
   private fun findPersonasForMaturity(level: Int): ArrayList<Int> {
      val selectedPersonaIds: ArrayList<Int> = ArrayList<Int>()
      // The gender chooses the filtered persona set that matching ids are checked against.
      val gender: Gender? = UserDataManager.getInstance().getGender()
      val user: RUser? = RealmQueries.createForCurrentRealm().findCurrentUser()
      val personasUserFollows = RUser.getPersonaIds(user)
      // Only personas in this filtered result can be selected. A followed id that is missing from
      // it is never added.
      val allPersonas: RealmResults<RPersona> = RealmQueries.createForCurrentRealm().findPersonasFiltered(gender, true, true)

      // Nested scan: each followed id is compared with every filtered persona. An id listed twice
      // among the follows would be added twice.
      for(i in personasUserFollows) {
         for(persona in allPersonas) {
            if(i == persona.personaId) {
               if(level == ContentRating.SAFE.id) {
                  // switching to safe mode should turn off all non safe personas
                  if(persona.isAdult || persona.isMature) {
                     selectedPersonaIds.add(persona.personaId)
                  }
               } else if(level == ContentRating.MATURE.id) {
                  // At the mature level, mature personas are kept and only adult ones are
                  // collected.
                  if(persona.isAdult) {
                     selectedPersonaIds.add(persona.personaId)
                  }
               }
            }
         }
      }

      return selectedPersonaIds
   }
// endregion

   private fun openThemePicker() {
      // The current theme is read so its display name can be logged as the theme being visited.
      val colors: ThemeColors = ThemeColors.getInstance(activity)
      val themeType: AppEvents.SettingsEvents.ThemeType = AppEvents.SettingsEvents.ThemeType.Visit
      val appThemeTitle: String = resources.getString(colors.theme.stringRes)
      // The visit is logged before navigating. The activity is cast to BaseActivity to push the
      // theme fragment.
      AppEvents.SettingsEvents.logThemeSelection(themeType, "AppTheme", appThemeTitle)
      (activity as BaseActivity).startFragment(ColorThemeFragment.factory.create())
   }
// endregion

   private fun showMatureNudityWarning() {
      // Adult content needs level 3. Below it, the user sees a dialog that names the required
      // level, and the radios return to the stored level.
      if(UserDataManager.getInstance().getLevel() < 3) {
         val context: Context? = getContext()
         if(context != null) {
            // Only an OK button is given, so the dialog just informs the user. The radios are
            // reset right after it is shown, whether or not the dialog opened.
            CommonHelpers.createCommonDialogWithTitle(
               context,
               resources.getString(R.string.preferences_show_mature_nudity),
               resources.getString(R.string.show_nudity_low_level_dialog_description, 3),
               resources.getString(R.string.common_ok)).show()
         }
         // Returns the radios to the stored level, since the adult tap is refused here.
         refreshMaturityRadios()
      } else {
         // Set the radios directly.
         requireView().findViewById<HRadioButton>(ViewIds.safeRadioButton).setChecked(false)
         // The two other radios are cleared directly. Their listeners ignore unchecked events, so
         // this starts no flow.
         requireView().findViewById<HRadioButton>(ViewIds.matureRadioButton).setChecked(false)
         val userDataManager: UserDataManager = UserDataManager.getInstance()
         // Check all the current mature content settings. For those that aren't yet on set to on.
         if(!userDataManager.isAllowMatureContent()) {
            // Each flag gets a request only when it is off, so flags that are already on cause no
            // network call. Mature, placeholders and adult all end up on.
            UserSyncService.setAllowMature(true).bindTo(lifecycleTracker).onError(failureListener)
         }

         if(!userDataManager.isShowAdultPlaceholders()) {
            UserSyncService.setShowAdultPlaceholders(true).bindTo(lifecycleTracker).onError(failureListener)
         }

         if(!userDataManager.isAllowAdultContent()) {
            UserSyncService.setAllowAdultContent(true).bindTo(lifecycleTracker).onError(failureListener)
         }
         // Logs that mature and adult are both on.
         AppEvents.SettingsEvents.logAdultPreferenceSet(true, true)
      }
   }

   /**
    * Mature level: mature content and adult placeholders are turned on, and adult content is
    * turned off. A request is sent only for a flag whose value actually changes.
    */
   private fun applyMatureSettings() {
      // Set the radios directly.
      requireView().findViewById<HRadioButton>(ViewIds.safeRadioButton).setChecked(false)
      // Clearing the safe and adult radios leaves only the mature radio checked, which the user
      // tapped.
      requireView().findViewById<HRadioButton>(ViewIds.adultRadioButton).setChecked(false)
      val userDataManager: UserDataManager = UserDataManager.getInstance()
      if(!userDataManager.isAllowMatureContent()) {
         UserSyncService.setAllowMature(true).bindTo(lifecycleTracker).onError(failureListener)
      }

      if(!userDataManager.isShowAdultPlaceholders()) {
         UserSyncService.setShowAdultPlaceholders(true).bindTo(lifecycleTracker).onError(failureListener)
      }

      // The adult flag is checked the opposite way to the others, because the mature level turns
      // adult content off.
      if(userDataManager.isAllowAdultContent()) {
         UserSyncService.setAllowAdultContent(false).bindTo(lifecycleTracker).onError(failureListener)
      }
      // Logs that mature is on and adult is off.
      AppEvents.SettingsEvents.logAdultPreferenceSet(true, false)
   }

   /**
    * Safe level: mature content, adult placeholders and adult content are all turned off. A
    * request is sent only for each flag that is currently on.
    */
   private fun applySafeMaturity() {
      // Set the radios directly.
      requireView().findViewById<HRadioButton>(ViewIds.matureRadioButton).setChecked(false)
      // The mature and adult radios are cleared. Their listeners ignore unchecked events, so no
      // flow is started again.
      requireView().findViewById<HRadioButton>(ViewIds.adultRadioButton).setChecked(false)
      val userDataManager: UserDataManager = UserDataManager.getInstance()
      // Turn off every mature content setting that is currently on.
      if(userDataManager.isAllowMatureContent()) {
         UserSyncService.setAllowMature(false).bindTo(lifecycleTracker).onError(failureListener)
      }

      if(userDataManager.isShowAdultPlaceholders()) {
         UserSyncService.setShowAdultPlaceholders(false).bindTo(lifecycleTracker).onError(failureListener)
      }

      if(userDataManager.isAllowAdultContent()) {
         UserSyncService.setAllowAdultContent(false).bindTo(lifecycleTracker).onError(failureListener)
      }
      // Logs that mature and adult are both off.
      AppEvents.SettingsEvents.logAdultPreferenceSet(false, false)
   }

   /**
    * One deactivation request is sent for each persona id. On success, each request calls the
    * companion's onPersonasUpdated.
    */
   private fun applyMaturityToPersonas(personaIds: ArrayList<Int>) {
      for(personaId in personaIds) {
         // Unlike the account toggles, this request is not tied to lifecycleTracker.
         PersonaSync.deactivatePersona(personaId).onSuccess { voidValue: Void? ->
            onPersonasUpdated(voidValue)
         }
      }
   }

   /**
    * Shared by every account toggle and maturity request. The same short toast is shown whatever
    * the error was.
    */
   private fun onSaveFailed(error: TaskException) {
      CommonHelpers.showToastRes(activity, R.string.failed_to_save_changes, Toast.LENGTH_SHORT)
   }

   // region Change Listeners
// CheckBox change listeners
   private fun onReduceJotsCountriesChanged(checkBox: CompoundButton, isChecked: Boolean) {
      // Each checkbox listener passes only the new checked state on to its setter. The button
      // argument is not used.
      setReduceJotsFromOtherCountries(isChecked)
   }

   private fun onAllowFriendsImagesChanged(checkBox: CompoundButton, isChecked: Boolean) {
      setFriendsImagesAllowed(isChecked)
   }

   private fun onIncognitoJotsChanged(checkBox: CompoundButton, isChecked: Boolean) {
      setIncognitoJotsAllowed(isChecked)
   }

   private fun onIncognitoCommentsChanged(checkBox: CompoundButton, isChecked: Boolean) {
      setIncognitoCommentsAllowed(isChecked)
   }

   private fun onSoundChanged(checkBox: CompoundButton, isChecked: Boolean) {
      setSoundEnabled(isChecked)
   }

   private fun onLocationChanged(checkBox: CompoundButton, isChecked: Boolean) {
      setLocationEnabled(isChecked)
   }

   private fun onSaveToCameraRollChanged(checkBox: CompoundButton, isChecked: Boolean) {
      // Forwards to the permission-aware setter, which may show a dialog before it stores
      // anything.
      setSaveToCameraRoll(isChecked)
   }

   private fun onGraphicLevelMapChanged(checkBox: CompoundButton, isChecked: Boolean) {
      setGraphicLevelMap(isChecked)
   }

   private fun onHiResImagesChanged(checkBox: CompoundButton, isChecked: Boolean) {
      setHiResImages(isChecked)
   }

   private fun onLastSeenChanged(checkBox: CompoundButton, isChecked: Boolean) {
      setShowLastSeenTime(isChecked)
   }

   private fun onInAppCameraChanged(checkBox: CompoundButton, isChecked: Boolean) {
      setInAppCameraEnabled(isChecked)
   }

   private fun onCropImagesChanged(checkBox: CompoundButton, isChecked: Boolean) {
      setCropImagesInFeed(isChecked)
   }

   private fun onEmailNewsletterChanged(checkBox: CompoundButton, isChecked: Boolean) {
      setEmailNewsletter(isChecked)
   }

   private fun onEpisodeNewsletterChanged(checkBox: CompoundButton, isChecked: Boolean) {
      setEpisodeNewsletter(isChecked)
   }

   private fun onFriendsOfFriendsChanged(checkBox: CompoundButton, isChecked: Boolean) {
      setFriendsOfFriendsVisible(isChecked)
   }

   private fun onFollowPeopleChanged(checkBox: CompoundButton, isChecked: Boolean) {
      setFollowPeopleNotInPersonas(isChecked)
   }

   /**
    * A maturity change starts only when a radio becomes checked by a user tap. Events during
    * refreshMaturityRadios and uncheck events are ignored.
    */
   private fun onSafeMaturityChecked(checkBox: CompoundButton, isChecked: Boolean) {
      if(isChecked && !refreshingMaturityRadios) {
         val level: ContentRating = ContentRating.SAFE
         // The personas the safe level would turn off are collected first, so the user can confirm
         // before anything changes.
         val personas: ArrayList<Int> = findPersonasForMaturity(level.id)
         confirmMaturityChange(level.id, personas)
      }
   }

   /**
    * Same flow as safe, except only adult personas are collected for turning off.
    */
   private fun onMatureMaturityChecked(checkBox: CompoundButton, isChecked: Boolean) {
      if(isChecked && !refreshingMaturityRadios) {
         val level: ContentRating = ContentRating.MATURE
         val personas: ArrayList<Int> = findPersonasForMaturity(level.id)
         confirmMaturityChange(level.id, personas)
      }
   }

   /**
    * Adult skips the persona step and goes straight to the level check in showMatureNudityWarning.
    */
   private fun onAdultMaturityChecked(checkBox: CompoundButton, isChecked: Boolean) {
      if(isChecked && !refreshingMaturityRadios) {
         showMatureNudityWarning()
      }
   }

   // Cell selection handling.
   private fun onColorThemeClicked() {
      // Called only when the cell is visible, which bindColorThemeCell allows from level 2.
      openThemePicker()
   }
   // endregion

   companion object {

      // region Instance Creation
      fun newInstance(): PreferencesFragment {
         // Gives a fresh fragment with no arguments. All state is read from the stored preferences
         // when the view is bound.
         return PreferencesFragment()
      }

      // endregion
      // region Constants
      private val TAG = PreferencesFragment::class.java.getSimpleName()
      // endregion

      // region Callbacks
      private fun onPersonasUpdated(voidValue: Void?) {
         // Do nothing.
      }
      // endregion
   }
}
