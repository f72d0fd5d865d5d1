/*
 * Shows the list of app color themes and applies the one the user taps. ThemeAdapter reports the
 * tapped position through ThemeSelectionListener, and applyTheme stores it through
 * UserDataManager. When the theme really changes, it logs the choice, reopens SettingsActivity on
 * the color theme page and pushes client prefs. The shuffle entry keeps drawing random themes
 * until the stored theme differs from the previous one.
 */
package com.hello.hello.settings.subpages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.AppTheme
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ThemeColors
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.main.HelloApplication
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.sync.UserSyncService
import com.hello.hello.settings.SettingsActivity
import com.hello.hello.settings.SettingsPage

class ColorThemeFragment : BaseFragment(), ViewTreeObserver.OnGlobalLayoutListener, ThemeAdapter.ThemeSelectionListener {
    companion object {
        private val TAG = ColorThemeFragment::class.java.simpleName
        val factory = Factory()
    }

    private var themeAdapter: ThemeAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        ActionBarTitleView.attachWithElevation(this, false)?.setTitleRes(R.string.preferences_color_theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.new_color_theme_layout, container, false)

    /**
     * Registered in onViewCreated and removed on its first call, so it fires for a single layout
     * pass and does nothing else.
     */
    override fun onGlobalLayout() {
        requireView().findViewById<HeaderRecyclerView>(ViewIds.colorThemeList).getViewTreeObserver().removeOnGlobalLayoutListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        themeAdapter = ThemeAdapter()
        themeAdapter?.listener = this
        requireView().findViewById<HeaderRecyclerView>(ViewIds.colorThemeList).setAdapter(themeAdapter)
        requireView().findViewById<HeaderRecyclerView>(ViewIds.colorThemeList).setLayoutManager(LinearLayoutManager(activity))

        requireView().findViewById<HeaderRecyclerView>(ViewIds.colorThemeList).getViewTreeObserver().addOnGlobalLayoutListener(this)
    }

    override fun onThemeSelected(position: Int) {
        applyTheme(position)
        themeAdapter?.notifyDataSetChanged()
    }

    /**
     * The previous selection is read before applyColorTheme, so later comparisons are against the
     * theme in use before the tap.
     */
    private fun applyTheme(position: Int) {
        val currentSelection = UserDataManager.getInstance().userThemeSelection
        UserDataManager.getInstance().applyColorTheme(position)
        // For shuffle, setRandomTheme(true) is repeated until userThemeSelection no longer equals
        // that earlier value, so shuffling never lands on the theme already in use.
        if (position == AppTheme.SHUFFLE.ordinal) {
            // Keep picking a random theme until it differs from the previous selection
            while (currentSelection == UserDataManager.getInstance().userThemeSelection) {
                UserDataManager.getInstance().setRandomTheme(true)
            }
            CommonHelpers.shuffleTheme()
        } else {
            UserDataManager.getInstance().setRandomTheme(false)
        }
        // Tapping the theme that was already selected stops here, so there is no activity restart,
        // analytics event or prefs sync.
        if (currentSelection == position) return

        val selectedTheme = ThemeColors.getDefaultTheme()
        HelloApplication.getInstance().isSessionFlag = true

        AppEvents.SettingsEvents.logThemeSelection(AppEvents.SettingsEvents.ThemeType.Set, "AppTheme", getResources().getString(selectedTheme.stringRes))

        // Finishing this activity and starting a new SettingsActivity on the color theme page
        // rebuilds the screen. Without the restart the new theme would not show on screens that
        // are already drawn.
        val currentActivity = activity
        if (currentActivity != null) {
            currentActivity.finish()
            startActivity(SettingsActivity.createIntent(currentActivity, SettingsPage.COLOR_THEME))
        }

        // Update client prefs
        UserSyncService.updateClientPrefs()
        themeAdapter?.notifyDataSetChanged()
    }

    class Factory {
        fun create(): ColorThemeFragment = ColorThemeFragment()
    }
}
