/*
 * Lets the user choose a registration location in one of two ways. Typing a name runs throttled
 * name searches and lists the matches, while the current-location button looks up the device's
 * last known location by coordinates. Both paths end in setLocation, which keeps the chosen id and
 * name and writes the name into the filter field without re-triggering the text watcher. Any later
 * typing clears selectedId, so only a fresh pick turns continue on. The choice reaches the
 * RegistrationData singleton only when continue is clicked, after which the host is finished and
 * the back stack popped.
 */
package com.hello.hello.registration.screens

import app.builders.OptionsDialogBuilder
import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.enums.InputRule
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.PermissionUtils
import com.hello.hello.helpers.api.Promise.ErrorListener
import com.hello.hello.helpers.api.Promise.SuccessListener
import com.hello.hello.helpers.themed.ClipDrawableProgressBar
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRoundedButton
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.models.LocationAutocompletionInfo
import com.hello.hello.registration.BaseRegistrationFormFragment
import com.hello.hello.registration.RegistrationActivity
import com.hello.hello.service.AppEvents
import com.hello.hello.service.RegistrationData
import com.hello.hello.service.sync.LocationSearchRequests
import com.hello.hello.settings.subpages.editprofile.SmallSettingsTextView

class RegistrationLocationFragment : BaseRegistrationFormFragment() {

    // Views
    private var progressBar: ClipDrawableProgressBar? = null
    private var filterText: HEditText? = null
    private var locationListLayout: View? = null
    private var locationList: RecyclerView? = null
    private var continueButton: HRoundedButton? = null
    private var currentLocationButton: HTextView? = null
    private var useLocationIndicator: HLoadingIndicator? = null
    private var searchIndicator: HLoadingIndicator? = null

    // Data
    private var locations = hashMapOf<String, String>()
    /**
     * Key order snapshot of locations, taken from the LinkedHashMap a search returns so rows keep
     * the result order. Adapter positions index this array, and it is replaced together with
     * locations so both keep the same size.
     */
    private var locationKeys = arrayOf<String>()
    /**
     * A null or empty selectedId means nothing is picked. updateControls then greys the continue
     * button, and onContinueClicked shows the not-found dialog.
     */
    private var selectedId: String? = null
    private var selectedName: String? = null
    /**
     * Start time in milliseconds of the last name search that actually ran. The text watcher
     * compares against it to space searches about a second apart.
     */
    private var lastSearchTime = 0L
    /**
     * True while a name search is outstanding. searchRunnable does nothing while it is set, and
     * each of the three result callbacks resets it.
     */
    private var searching = false
    /**
     * Bound to the main looper so the delayed searchRunnable runs on the UI thread and may touch
     * the views.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val adapter: RecyclerView.Adapter<*> = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = SmallSettingsTextView(parent.context)
            val viewHolder = LocationViewHolder(itemView)
            itemView.setOnClickListener {
                // adapterPosition is -1 while the holder has no current position, so the range
                // check keeps such a click from indexing outside locationKeys.
                val position = viewHolder.adapterPosition
                if (0 <= position && position < locationKeys.size) {
                    // A row click only selects (setData false); RegistrationData is written when
                    // continue is clicked.
                    setLocation(locationKeys[position], locations[locationKeys[position]], false)
                }
            }
            return viewHolder
        }

        // Rows show the display name; the id stays as the map key.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as SmallSettingsTextView).setViewData(locations[locationKeys[position]])
        }

        override fun getItemCount(): Int {
            return locations.size
        }
    }

    /**
     * Runs a name search for the trimmed filter text. It hides the list and the current-location
     * button and shows the search spinner until a callback restores them. If a search is already
     * outstanding or the views are gone, the call does nothing and is not retried.
     */
    private val searchRunnable = Runnable {
        if (filterText != null && locationList != null && !searching) {
            searchIndicator?.visibility = View.VISIBLE
            locationListLayout?.visibility = View.INVISIBLE
            currentLocationButton?.visibility = View.GONE
            searching = true
            lastSearchTime = System.currentTimeMillis()
            LocationSearchRequests.searchByName(filterText!!.textTrimmed)
                .bindTo(lifecycleTracker)
                .listen(locationsCallback, faultCallback)
        }
    }

    // Listeners
    private val textWatcher = object : SimpleTextWatcher() {
        // Trims characters at or below a space from both ends. For "  Rome " startIndex stops at 2
        // and endIndex at 5, giving "Rome". An all-blank string pushes startIndex past endIndex
        // and yields empty text.
        override fun afterTextChanged(s: Editable) {
            // Determine if a new search should be performed
            val string = s.toString()
            var startIndex = 0
            var endIndex = string.length - 1
            var startFound = false
            while (startIndex <= endIndex) {
                val index = if (startFound) endIndex else startIndex
                val match = string[index] <= ' '
                if (!startFound) {
                    if (!match) {
                        startFound = true
                    } else {
                        startIndex++
                    }
                } else {
                    if (!match) {
                        break
                    } else {
                        endIndex--
                    }
                }
            }
            val text = string.subSequence(startIndex, endIndex + 1).toString()
            // Any edit drops the current pick, so continue stays greyed until a row or the current
            // location is chosen again.
            selectedId = ""
            updateControls()
            // A search needs text that passes TEXT_TINY_NONEMPTY and has at least
            // InputRule.SEARCH.minimumRule.length characters; anything else hides the list
            // instead.
            if (InputRule.TEXT_TINY_NONEMPTY.isValid(text) && text.length >= InputRule.SEARCH.minimumRule.length) {
                // Do a search
                if (System.currentTimeMillis() - lastSearchTime > 1000) {
                    handler.removeCallbacks(searchRunnable)
                    searchRunnable.run()
                } else {
                    handler.removeCallbacks(searchRunnable)
                    handler.postDelayed(searchRunnable, 1000)
                }
            } else {
                // Hide the list
                locationListLayout?.visibility = View.GONE
            }
        }
    }

    private val currentLocationClick = View.OnClickListener {
        requestLocationPermission()
    }

    private val continueClick = View.OnClickListener { onContinueClicked(it) }

    private val backClick = View.OnClickListener { onBackClicked(it) }

    /**
     * Result of a name search, mapping id to display name in result order. It replaces the
     * previous results, and the keys are re-snapshotted before the adapter is told to redraw.
     */
    private val locationsCallback = SuccessListener<LinkedHashMap<String, String>> {
        searching = false
        searchIndicator?.visibility = View.GONE
        useLocationIndicator?.visibility = View.GONE
        currentLocationButton?.visibility = View.VISIBLE

        if (locationList != null) {
            locationListLayout?.visibility = View.VISIBLE
        }

        locations = it
        locationKeys = locations.keys.toTypedArray()
        adapter.notifyDataSetChanged()
    }

    /**
     * Result of the coordinates lookup. The returned location is selected but, as with a row
     * click, not written to RegistrationData.
     */
    private val infoCallback = SuccessListener<LocationAutocompletionInfo> {
        searchIndicator?.visibility = View.GONE
        useLocationIndicator?.visibility = View.GONE
        currentLocationButton?.visibility = View.VISIBLE
        searching = false
        setLocation(it.id, it.name, false)
    }

    /**
     * Shared by the name and coordinate searches. It resets both spinners and the searching flag,
     * hides the list and shows the error message in a toast.
     */
    private val faultCallback = ErrorListener {
        searching = false
        searchIndicator?.visibility = View.GONE
        useLocationIndicator?.visibility = View.GONE
        locationListLayout?.visibility = View.GONE
        currentLocationButton?.visibility = View.VISIBLE
        CommonHelpers.showToast(context, "${resources.getString(R.string.toast_attempt_action_error)}: ${it.message}", Toast.LENGTH_SHORT)
    }

    /**
     * Sends a request to access the user's current location
     */
    private fun requestCurrentLocation() {
        // The spinner replaces the button while the location is fetched, and each early exit below
        // swaps them back.
        useLocationIndicator?.visibility = View.VISIBLE
        currentLocationButton?.visibility = View.GONE

        val activity: RegistrationActivity? = registrationActivity

        if (activity == null) {
            useLocationIndicator?.visibility = View.GONE
            currentLocationButton?.visibility = View.VISIBLE
            CommonHelpers.showToastRes(context, R.string.common_location_unavailable, Toast.LENGTH_LONG)
            return
        }

        val permission: Int = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)

        // Without coarse location permission, the permission is requested again and this pass
        // stops without fetching.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            useLocationIndicator?.visibility = View.GONE
            currentLocationButton?.visibility = View.VISIBLE
            PermissionUtils.requestLocationPermission(activity)
            return
        }

        // A missing location client, a failed lookup and a null location all end in
        // onLocationReceived(null), which shows the unavailable toast and restores the button.
        activity.locationClient?.let {
            it.lastLocation.addOnSuccessListener(registrationActivity!!) { location ->
                onLocationReceived(location)
            }.addOnFailureListener(activity) {
                onLocationReceived(null)
            }
        } ?: onLocationReceived(null)
    }

    /**
     * A null data leaves the current selection untouched but still refreshes the controls.
     */
    fun restoreSelection(data: RegistrationData?) {
        data?.let {
            selectedId = data.locationId
            selectedName = data.locationString

            filterText?.setText(selectedName)
        }

        updateControls()
    }

    //region ---------- Lifecycle ----------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.registration_location_fragment, container, false)
        setupActionBar(view, R.string.registration_location_title, backClick)
        return view
    }

    override fun onPause() {
        // Drops a pending delayed search so it does not run while the fragment is paused.
        handler.removeCallbacks(searchRunnable)
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        AppEvents.RegistrationEvents.logRegistrationVerifyLocation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressBar = view.findViewById(R.id.clip_drawable_progress_bar)
        filterText = view.findViewById(R.id.registration_location_filter_text)
        locationListLayout = view.findViewById(R.id.registration_location_location_list_layout)
        locationList = view.findViewById(R.id.registration_location_location_list)
        currentLocationButton = view.findViewById(R.id.registration_location_current_location_button)
        continueButton = view.findViewById(R.id.registration_location_continue_button)
        useLocationIndicator = view.findViewById(R.id.location_use_indicator)
        searchIndicator = view.findViewById(R.id.search_loading_indicator)

        // Display keyboard
        showKeyboard(filterText)

        // The progress bar takes its values from the RegistrationData singleton; updateControls
        // refreshes it after each selection change.
        progressBar?.setValueListener(RegistrationData.getInstance())

        currentLocationButton?.setTextColor(ThemeColor.PRIMARY.getColor(context))
        useLocationIndicator?.setSpinnerColor(ThemeColor.PRIMARY.getColor(context))
        useLocationIndicator?.setIconColor(ThemeColor.PRIMARY.getColor(context))
        useLocationIndicator?.setTextColor(ThemeColor.PRIMARY.getColor(context))
        searchIndicator?.setSpinnerColor(ThemeColor.PRIMARY.getColor(context))
        searchIndicator?.setIconColor(ThemeColor.PRIMARY.getColor(context))
        searchIndicator?.setTextColor(ThemeColor.PRIMARY.getColor(context))
        filterText?.setTextColor(ThemeColor.PRIMARY.getColor(context))

        currentLocationButton?.let { ViewClickUtils.setOnThrottledClickListener(it, currentLocationClick) }
        continueButton?.let { ViewClickUtils.setOnThrottledClickListener(it, continueClick) }

        locationList?.adapter = adapter
        // The list starts hidden and appears only when a name search returns.
        locationListLayout?.visibility = View.GONE

        // Restoring before the watcher is added matters. In the reverse order, writing the saved
        // name would clear the restored id and start a search.
        restoreSelection(RegistrationData.getInstance())

        filterText?.addTextChangedListener(textWatcher)
    }

    //endregion

    //region ---------- Click Handlers ----------

    private fun onContinueClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // Continue needs both an id and a name. Otherwise the same not-found dialog appears and
        // the screen stays open.
        if (!selectedId.isNullOrEmpty()) {
            if (!selectedName.isNullOrEmpty()) {
                // Set location
                setLocation(selectedId!!, selectedName!!, true)

                // Only this path persists the pick (setData true), and only after that is the
                // screen closed.
                finishHost()
                parentFragmentManager.popBackStack()
            } else {
                OptionsDialogBuilder
                    .forContextWithTheme(requireActivity(), R.style.DialogWithCorners)
                    .setMessage(R.string.register_verification_code_fragment_location_not_found)
                    .setPositiveButton(R.string.common_okay, null)
                    .show()
            }
        } else {
            OptionsDialogBuilder
                    .forContextWithTheme(requireActivity(), R.style.DialogWithCorners)
                    .setMessage(R.string.register_verification_code_fragment_location_not_found)
                    .setPositiveButton(R.string.common_okay, null)
                    .show()
        }

        updateControls()
    }

    private fun onBackClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        requireActivity().onBackPressed()
    }

    /**
     * Checks the status of the permission to access the user's location, and determines if
     * that location can be used to set a location
     */
    private fun requestLocationPermission() {
        // On success the fetch is attempted. On error only the unavailable toast is shown.
        PermissionUtils.requestLocationPermission(requireActivity())
            .bindTo(lifecycleTracker)
            .onError {
                CommonHelpers.showToastRes(context, R.string.common_location_unavailable, Toast.LENGTH_LONG)
            }
            .onSuccess {
                requestCurrentLocation()
            }
    }

    /**
     * Converts a location coordinate into a location name from the API.
     *
     * @param location The location object returned from Google Location Services
     */
    private fun onLocationReceived(location: Location?) {
        if (location == null) {
            CommonHelpers.showToastRes(context, R.string.common_location_unavailable, Toast.LENGTH_LONG)
            useLocationIndicator?.visibility = View.GONE
            currentLocationButton?.visibility = View.VISIBLE
            return
        }
        // Coordinates go as integer millionths of a degree, longitude first. A latitude of 48.8566
        // becomes 48856600, with toInt truncating toward zero. Even 180 degrees is 180000000, well
        // within Int range.
        LocationSearchRequests.searchByCoordinates((location.longitude * 1E6).toInt(), (location.latitude * 1E6).toInt())
            .bindTo(lifecycleTracker)
            .listen(infoCallback, faultCallback)
    }

    //endregion

    /**
     * Applies a selected location.
     *
     * @param id The selected location's id
     * @param name The selected location's name
     * @param setData Whether [RegistrationData] should be updated
     */
    private fun setLocation(id: String?, name: String?, setData: Boolean) {
        selectedId = id
        selectedName = name

        if (setData) {
            // Persisting needs both id and name non-empty. Otherwise the stored location is
            // cleared to null and an empty id is logged.
            if (id != null && id.isNotEmpty() && name != null && name.isNotEmpty()) {
                AppEvents.RegistrationEvents.logRegistrationLocationSet(id)
                RegistrationData.getInstance().setLocationId(id)
                RegistrationData.getInstance().setLocationString(name)
            } else {
                AppEvents.RegistrationEvents.logRegistrationLocationSet("")
                RegistrationData.getInstance().setLocationId(null)
                RegistrationData.getInstance().setLocationString(null)
            }
        }

        filterText?.let {
            // The watcher is detached while the chosen name is written, so this edit neither
            // clears selectedId nor starts another search.
            it.removeTextChangedListener(textWatcher)
            it.setText("")
            it.appendText(name)
            it.addTextChangedListener(textWatcher)
            CommonHelpers.toggleKeyboardForView(false, it)
        }

        locationListLayout?.visibility = View.GONE

        updateControls()
    }

    //region ---------- Utility Functions ----------

    private fun updateControls() {
        progressBar?.refresh()

        // The continue button is only recoloured, not disabled, so onContinueClicked repeats the
        // check itself.
        val validData = !TextUtils.isEmpty(selectedId)
        continueButton?.setBackgroundColor(if (validData) ThemeColor.PRIMARY.getColor(context) else ThemeColor.DISABLED.getColor(context))
    }

    //endregion

    //region ---------- Companion Object ----------

    companion object Factory {
        private val TAG = RegistrationLocationFragment::class.java.simpleName

        /**
         * Generates an instance of this fragment.
         *
         * @return An instance of [RegistrationLocationFragment]
         */
        fun createInstance() = RegistrationLocationFragment()
    }

    //endregion
}
