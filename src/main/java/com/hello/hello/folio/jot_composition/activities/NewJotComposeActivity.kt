/*
 * Hosts jot composition around a shared PostRequestBuilder draft. The companion builders put a
 * fade-in animation and preset community, persona and optional image extras into the intent, and
 * the preset properties read them back with defaults. onCreate logs the start, installs the top
 * fragment and attaches any preset image. onStart and onStop pair a one-shot location request with
 * its removal, and onActivityResult applies a friend-tagging result to the power-up fragment's
 * views.
 */
package com.hello.hello.folio.jot_composition.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.builders.PostRequestBuilder
import app.ids.ViewIds
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.hello.application.R
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.folio.jotcompose.tags.JotSetContentFragment
import com.hello.hello.folio.jotcompose.tags.NewJotComposePowerUpFragment
import com.hello.hello.friends.UsersView
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.Image
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserPreferences

class NewJotComposeActivity: BaseActivity() {
    companion object{

        private val TAG = NewJotComposeActivity::class.java.simpleName

        /**
         * Java callers get a no-image intent with an empty community id and persona id -1, the
         * same values the defaults give.
         */
        @JvmStatic
        fun createIntent(context: Context): Intent =
                createIntent(context,"",-1)

        /**
         * Like createIntent but also stores photoUri, which may be null; presetJotImage then reads
         * null and onCreate attaches nothing.
         */
        fun createIntentWithImage(context: Context, photoUri: Uri?, communityId: String? = "", personaId: Int = -1): Intent {
            val intent = Intent(context, NewJotComposeActivity::class.java)

            ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent)
            intent.putExtra("PRESET_COMMUNITY_ID", communityId)
            intent.putExtra("PRESET_PERSONA_ID", personaId)
            intent.putExtra("PRESET_JOT_IMAGE", photoUri)
            return intent
        }

        fun createIntent(context: Context, communityId: String? = "", personaId: Int = -1): Intent {
            val intent = Intent(context, NewJotComposeActivity::class.java)
            ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent)
            intent.putExtra("PRESET_COMMUNITY_ID", communityId)
            intent.putExtra("PRESET_PERSONA_ID", personaId)

            return intent
        }
    }

    var draft = PostRequestBuilder()

    private var locationCallback: NewJotComposeLocationCallback? = null
    /**
     * Ids from the last tagging result; may become null because getStringArrayListExtra returns
     * null when the extra is missing.
     */
    var taggedFriends: ArrayList<String>? = ArrayList()

    val presetCommunityId: String?
        get() = intent.getStringExtra("PRESET_COMMUNITY_ID")

    /**
     * Falls back to -1 when the intent has no persona extra, matching the builders' default.
     */
    val presetPersonaId: Int
        get() = intent.getIntExtra("PRESET_PERSONA_ID", -1)

    val presetJotImage: Uri?
        get() = intent.getParcelableExtra("PRESET_JOT_IMAGE")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val actionBar = supportActionBar
        actionBar?.hide()

        AppEvents.JotComposeEvents.logStart()

        useActivityFragment()

        // Placed after useActivityFragment: attachImage acts only when the navigation container
        // already holds a JotSetContentFragment, and otherwise drops the image without touching
        // the draft.
        val presetImage = presetJotImage
        if (presetImage != null) {
            attachImage(presetImage, true)
        }
    }

    override fun onStart() {
        super.onStart()

        val userPreferences = UserPreferences.getInstance()
        // Location is requested only when tracking is enabled, and again on each onStart because
        // onStop removes the request.
        if (userPreferences.trackLocation) {
            requestLocationUpdates()
        }
    }

    override fun onStop() {
        // Removes the pending request and clears the field so the next onStart registers a fresh
        // callback rather than reusing a removed one.
        locationCallback?.let {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(it)
        }
        locationCallback = null
        super.onStop()
    }

    private fun requestLocationUpdates() {
        // Asks for a single high-accuracy update via setNumUpdates(1); intervals are in
        // milliseconds, 60 s normal and 5 s fastest.
        val locationRequest = LocationRequest.create().apply {
            setInterval(60000L)
            setFastestInterval(5000L)
            setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            setNumUpdates(1)
        }

        val callback = NewJotComposeLocationCallback()
        locationCallback = callback

        LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(locationRequest, callback, null)
    }

    override fun createTopLevelFragment(): BaseFragment {
        return JotSetContentFragment.newInstance()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results without a data intent are ignored entirely, including the keyboard hide.
        if (data != null) {
            hideKeyboard()

            if (getTopFragment() is NewJotComposePowerUpFragment) {
                val fragment = getTopFragment() as NewJotComposePowerUpFragment
                // Only request code 104 with RESULT_OK, arriving while the power-up fragment is on
                // top, replaces taggedFriends and updates the tag row.
                if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
                    taggedFriends = data.getStringArrayListExtra("tagged_friends")
                    val userIds = taggedFriends
                    // Null and empty id lists both take the else branch: the users view is cleared
                    // and hidden and the empty-state text is shown.
                    if (userIds?.isNotEmpty()==true){
                        fragment.requireView().findViewById<UsersView>(ViewIds.preview_jot_tag_friends_users_view).bindUserIds(userIds)
                        fragment.requireView().findViewById<UsersView>(ViewIds.preview_jot_tag_friends_users_view).visibility = View.VISIBLE
                        fragment.requireView().findViewById<HTextView>(R.id.tagFriendsEmptyTextView).visibility = View.GONE
                    }
                    else{
                        fragment.requireView().findViewById<UsersView>(ViewIds.preview_jot_tag_friends_users_view).bindUserIds(ArrayList())
                        fragment.requireView().findViewById<UsersView>(ViewIds.preview_jot_tag_friends_users_view).visibility = View.GONE
                        fragment.requireView().findViewById<HTextView>(R.id.tagFriendsEmptyTextView).visibility = View.VISIBLE
                    }
                }
            }

        }
    }

    /**
     * Treats the last fragment in the manager's list as the one on top.
     */
    private fun getTopFragment(): Fragment {
        val fragments = supportFragmentManager.fragments
        return if (fragments.isNotEmpty()) {
            fragments[fragments.size - 1]
        } else {
            fragments[0]
        }
    }


    /**
     * Stores the image on the draft and shows it in the content fragment; makePersistable passes
     * through to showImage unchanged.
     */
    fun attachImage(image: Uri, makePersistable: Boolean) {
        val fragment = supportFragmentManager.findFragmentById(R.id.base_navigation_container_id)
        if (fragment is JotSetContentFragment) {
            draft.setImage(Image(image))
            fragment.showImage(image, makePersistable)
        }
    }

    fun refreshJotPreview() {
        val fragment = supportFragmentManager.findFragmentById(R.id.base_navigation_container_id)
        if (fragment is JotSetContentFragment) {
            fragment.resetImageState()
        }
    }
}
