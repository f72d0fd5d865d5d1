/*
 * Hosts the settings screens. It starts on the top-level settings fragment and can jump straight
 * to a sub-page named in the launch intent. createIntent stores the page's ordinal under "page",
 * or -1 for none. onCreate reads it back and calls showPage only when the container is still
 * empty. showPage maps each SettingsPage to a fragment, logs a navigation or theme event, and
 * starts that fragment. The activity also creates a fused location client and returns it through
 * getFusedLocationClient.
 */
package com.hello.hello.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.hello.application.R
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.helpers.ThemeColors
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.service.AppEvents
import com.hello.hello.service.AppEvents.NavigationEvents.NavigationTarget
import com.hello.hello.settings.subpages.ColorThemeFragment
import com.hello.hello.settings.subpages.EditAccountFragment
import com.hello.hello.settings.subpages.EditProfileFragment
import com.hello.hello.settings.subpages.LiveStreamSettingsFragment
import com.hello.hello.settings.subpages.PreferencesFragment
import com.hello.hello.settings.subpages.PushNotificationsFragment
import com.hello.hello.settings.subpages.ThemeColorsFragment
import com.hello.hello.settings.subpages.policies.TermsAndPoliciesFragment

class SettingsActivity : BaseActivity() {
    companion object {

        @JvmStatic
        fun createIntent(context: Context, settingsPage: SettingsPage? = null): Intent =
                Intent(context, SettingsActivity::class.java).apply {
                    // Only the ordinal travels in the intent, so it depends on SettingsPage's
                    // declaration order. For example, EDIT_ACCOUNT is sent as 2.
                    putExtra("page", settingsPage?.let { it.ordinal } ?: -1)
                    ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(this)
                }
    }

    /**
     * This is assigned at the end of onCreate. Calling getFusedLocationClient before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    fun getFusedLocationClient() = fusedLocationClient

    override fun createTopLevelFragment(): BaseFragment = SettingsFragment.newInstance()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // After base handling, the result is also passed to an EditProfileFragment found under its
        // canonical class name as tag. If no fragment carries that tag, nothing more happens.
        super.onActivityResult(requestCode, resultCode, data)
        (supportFragmentManager.findFragmentByTag(EditProfileFragment::class.java.canonicalName) as? EditProfileFragment)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useActivityFragment()

        val args = intent.getIntExtra("page", -1)
        // When the activity is recreated, the container already holds a fragment, so the page is
        // not pushed a second time. A value of -1 leaves the top-level fragment alone. An ordinal
        // outside the enum's range would throw here.
        if (supportFragmentManager.findFragmentById(R.id.base_navigation_container_id) == null && args > -1) {
            showPage(SettingsPage.values()[args])
        }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

    }

    /**
     * Takes in a [SettingsPage] and attempts to move the activity to that page by adding the appropriate
     * fragment to the fragment container in [BaseActivity].
     * @param settingsPage the page that we should display to the user
     */
    fun showPage(settingsPage: SettingsPage) {
        // The when covers every SettingsPage with no else branch, so a new enum entry needs a
        // branch here. The two preferences pages share one fragment, as do the two notifications
        // pages, and the chosen page is not passed on to it.
        val fragment: BaseFragment = when (settingsPage) {
            SettingsPage.COLOR_THEME -> {
                // This page logs a theme visit using the current theme's name string instead of a
                // navigation event.
                AppEvents.SettingsEvents.logThemeSelection(AppEvents.SettingsEvents.ThemeType.Visit,"AppTheme", resources.getString(ThemeColors.getInstance(this).theme.stringRes))
                ColorThemeFragment.factory.create()
            }
            SettingsPage.EDIT_PROFILE -> {
                AppEvents.NavigationEvents.logNavigateToWithContent(NavigationTarget.SettingsProfile)
                EditProfileFragment.newInstance()
            }
            SettingsPage.EDIT_ACCOUNT -> {
                AppEvents.NavigationEvents.logNavigateToWithContent(NavigationTarget.SettingsAccount)
                EditAccountFragment.create()
            }
            SettingsPage.PREFERENCES_APPLICATION, SettingsPage.PREFERENCES_CONTENT -> {
                    AppEvents.NavigationEvents.logNavigateToWithContent(NavigationTarget.SettingsPreferences)
                PreferencesFragment.newInstance()
            }
            SettingsPage.NOTIFICATIONS_DEVICE, SettingsPage.NOTIFICATIONS_INAPP -> {
                AppEvents.NavigationEvents.logNavigateToWithContent(NavigationTarget.SettingsNotifications)
                PushNotificationsFragment.newInstance()
            }
            SettingsPage.TERMS_AND_POLICIES -> {
                AppEvents.NavigationEvents.logNavigateToWithContent(NavigationTarget.SettingsGuidelines)
                TermsAndPoliciesFragment.newInstance()
            }
            SettingsPage.THEME_COLORS -> {
                AppEvents.NavigationEvents.logNavigateToWithContent(NavigationTarget.SettingsThemeColors)
                ThemeColorsFragment.newInstance()
            }
            SettingsPage.JOT_STREAM -> {
                AppEvents.NavigationEvents.logNavigateToWithContent(NavigationTarget.SettingsJotStream)
                LiveStreamSettingsFragment.newInstance()
            }
        }
        startFragment(fragment)
    }
}
