/*
 * Runs the community creation flow inside a single fragment container. On a fresh start it places
 * CreateCommunityFragment there under its canonical class name; after a restore it finds that
 * fragment again by the same tag. The CommunityBuilder in manager holds the state the hosted
 * fragments share. Images, activity results and back presses are routed by checking which fragment
 * currently fills the container. A persona picker can be slid in over the creation fragment, and
 * leaving it can step the creation fragment forward again.
 */
package com.hello.hello.communities.create_community

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import app.builders.CommunityBuilder
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hello.application.R
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.models.Image

class NewCreateCommunityActivity : BaseActivity() {

    /**
     * onBackPressed reads personaIds from this builder to decide whether to advance after the
     * picker closes.
     */
    var manager = CommunityBuilder.Factory.create()
        private set
    /**
     * Assigned at the end of onCreate; reading it earlier throws, because it is lateinit.
     */
    lateinit var fusedLocationClient: FusedLocationProviderClient
        private set
    /**
     * Kept so that back handling can reach the creation fragment while the persona picker covers
     * it.
     */
    private var fragment: CreateCommunityFragment? = null

    fun deliverImage(image: Image, fromCamera: Boolean) {
        // The image is forwarded only when the creation fragment fills the container; otherwise
        // nothing happens.
        val f = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (f is CreateCommunityFragment) {
            f.onImageCropped(image)
        }
    }

    fun showMainFragment() {
        // onBackPressed leaves the picker by popping the back stack.
        startFragmentSlideIn(PersonaPickerFragment.create(), R.id.fragment_container)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) is CreateCommunityFragment) {
            val f: CreateCommunityFragment? = supportFragmentManager.findFragmentById(R.id.fragment_container) as CreateCommunityFragment?
            f?.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        val f = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (f is CreateCommunityFragment) {
            // The creation fragment handles back itself. Neither branch calls super, so this
            // method never closes the activity.
            f.popBackStackIfPositive(0)
        } else if (f is PersonaPickerFragment) {
            supportFragmentManager.popBackStack()
            // After the picker is popped, the creation fragment's selection is reset. If the
            // builder already holds personas, the fragment's next action is triggered again.
            fragment?.resetSelection()
            if (manager.personaIds.isNotEmpty()) {
                fragment?.performNextClick()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.create_community_activity)
        fragment = if (savedInstanceState == null) {
            CreateCommunityFragment()
        } else {
            // On a restore the fragment manager has already recreated the fragment, so it is
            // looked up by the tag used in the replace below.
            supportFragmentManager.findFragmentByTag(CreateCommunityFragment::class.java.canonicalName) as CreateCommunityFragment?
        }

        if (savedInstanceState == null) {
            try {
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment!!, CreateCommunityFragment::class.java.canonicalName)
                    .commit()
            } catch (e: IllegalArgumentException) {
                // A failed transaction is recorded as a non-fatal report instead of crashing the
                // activity.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        // Respond to the action bar's Up/Home button
        android.R.id.home -> {
            // The Up button follows the same path as the back button.
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    companion object {
        private val TAG = NewCreateCommunityActivity::class.java.simpleName

        fun createIntent(context: Context) = Intent(context, NewCreateCommunityActivity::class.java)
    }
}
