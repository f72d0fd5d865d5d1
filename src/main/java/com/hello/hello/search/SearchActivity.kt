package com.hello.hello.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hello.application.R
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.enums.Language
import com.hello.hello.enums.LocationScope
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.potentials.views.PotentialsSearchFragment

/**
 * Activity containing [SearchFragment].
 */
class SearchActivity : BaseActivity() {

    companion object {

        private val TAG = SearchActivity::class.java.simpleName

        /**
         * Creates an Intent that can be used to start a SearchActivity.
         *
         * @param context The context that the Intent will be used in.
         * @return The Intent.
         */
        fun createIntent(context: Context?): Intent {
            val intent = Intent(context, SearchActivity::class.java)
            // The animation travels as an intent extra, so callers must start the activity with
            // this intent for it to apply.
            ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent)
            return intent
        }
    }

    private var navigationHelper: BaseFragment? = null

    /**
     * Method that makes [SearchActivity] replace the currently shown fragment with a
     * [LanguageChooserFragment].
     */
    fun showSearchFragment() {
        // addToBackStack lets Back return to the previous fragment instead of closing the
        // activity.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.base_navigation_container_id, LanguageChooserFragment.newInstance())
                .addToBackStack(null)
                .commit()

    }

    /**
     * Method that makes [SearchActivity] transition into a [PotentialsSearchFragment] that shows the
     * results from searching a language.
     */
    fun showPotentialsResults(personaIds: ArrayList<Int>?, distance: LocationScope?,
                              language: Language?) {
        val fragment = PotentialsSearchFragment.newInstance(personaIds, distance, language)
        startFragment(fragment)
    }

    /**
     * Builds the SearchFragment once and keeps it in navigationHelper, so later calls and
     * onActivityResult forwarding all refer to the same instance.
     */
    override fun createTopLevelFragment() = this.navigationHelper ?: SearchFragment.create()
            .also { this.navigationHelper = it }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Results go to the top-level fragment before super runs. navigationHelper stays null
        // until createTopLevelFragment has run, and then only super sees the result.
        navigationHelper?.onActivityResult(requestCode, resultCode, intent)
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useActivityFragment()
    }

}
