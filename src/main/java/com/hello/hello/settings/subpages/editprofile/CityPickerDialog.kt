/*
 * Lets the user pick a city either by typing a query or from the device's last known location,
 * then reports the chosen id and name to a LocationSelectionListener on Save. Typed text goes
 * through textWatcher, which throttles LocationSearchRequests.searchLocations. Its results replace
 * locations, and keySet fixes their order for the RecyclerView adapter. Tapping a row or resolving
 * coordinates calls setSelectedLocation, which writes the name into the text field with the
 * watcher detached. The state fields isSearching, locations, keySet and the selection are shared
 * by these paths, and refreshViewState turns them into indicator and list visibility after each
 * change.
 */
package com.hello.hello.settings.subpages.editprofile

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.communities.create_community.NewCreateCommunityActivity
import com.hello.hello.enums.InputRule
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.PermissionUtils
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.dialogs2.BaseDialogFragment
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRelativeLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.models.LocationAutocompletionInfo
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.LocationSearchRequests
import com.hello.hello.settings.SettingsActivity

/**
 * Dialog with city picker.
 */

class CityPickerDialog : BaseDialogFragment() {
    interface LocationSelectionListener {
        fun onLocationSelected(id: String, name: String)
    }

    companion object {
        // The listener is held only in a field, so the system can make the dialog again after a
        // rotation; a dialog made that way has no listener until it is shown anew.
        fun newInstance(listener: LocationSelectionListener) = CityPickerDialog().apply { this.listener = listener }
    }

    private var listener: LocationSelectionListener? = null

    private lateinit var wholeEditProfileCityContainer: HConstraintLayout
    private lateinit var useLocationButton: HTextView
    private lateinit var locationRecyclerView: RecyclerView
    private lateinit var queryEditText: HEditText
    private lateinit var locationRecyclerViewLayout: HRelativeLayout

    /**
     * Snapshot of the keys of locations in iteration order; adapter positions index into it, so it
     * must be rebuilt whenever locations is replaced.
     */
    private lateinit var keySet: Array<String>
    private var selectedId: String? = null
    private var selectedName: String? = null
    /**
     * Maps location id to display name; it is replaced by each search result and cleared when the
     * query gets too short or a location is chosen.
     */
    private var locations = HashMap<String, String>()
    private lateinit var locationUseIndicator: HLoadingIndicator
    /**
     * Starting at 0 makes the first qualifying keystroke search at once, since the gap to now is
     * far over one second.
     */
    private var lastSearchTime: Long = 0
    private lateinit var searchIndicator: HLoadingIndicator
    private var isSearching: Boolean = false
    /**
     * Bound to the main looper, so a delayed searchRunnable runs on the UI thread and may touch
     * the views.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val searchRunnable = Runnable { performSearch() }

    private fun performSearch() {
        // A search already in flight makes any later call a no-op, including a delayed run fired
        // by the handler; that query is not searched.
        if (isSearching)
            return

        isSearching = true
        lastSearchTime = System.currentTimeMillis()

        refreshViewState()

        LocationSearchRequests.searchLocations(queryEditText.textTrimmed)
                .attachTo(lifecycleTracker)
                .onSuccess { showResults(it) }
                .onError { isSearching = false; refreshViewState() }
    }

    private fun showResults(searchResults: LinkedHashMap<String, String>) {
        isSearching = false
        setLocations(searchResults)
        keySet = locations.keys.toTypedArray()
        refreshViewState()
    }

    private val textWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            val text = queryEditText.textTrimmed
            // Any edit drops the current selection, so Save does nothing until a result is picked
            // again.
            selectedId = null

            // Search at most once per second while typing; otherwise delay the search
            if (InputRule.TEXT_TINY_NONEMPTY.isValid(text) && text.length > 2)
                // Example: a keystroke at t=0 with the last search long ago searches immediately
                // and sets lastSearchTime=0. A keystroke at t=400 ms posts a run for t=1400.
                // Another at t=900 moves it to t=1900, so a burst of typing ends in one delayed
                // search.
                if (System.currentTimeMillis() - lastSearchTime >= 1000) {
                    handler.removeCallbacks(searchRunnable)
                    searchRunnable.run()
                } else {
                    handler.removeCallbacks(searchRunnable)
                    handler.postDelayed(searchRunnable, 1000)
                }
            else
                locations.clear()
            refreshViewState()
        }
    }

    private class LocationViewHolder(view: SmallSettingsTextView) : RecyclerView.ViewHolder(view)

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val newView = SmallSettingsTextView(parent.context)
            val holder: LocationViewHolder = LocationViewHolder(newView)

            newView.setOnClickListener {
                val position = holder.adapterPosition
                // adapterPosition is negative while the holder is unbound or being laid out, and
                // the bounds check also covers a keySet that no longer matches the rows.
                if (position < 0 || position >= keySet.size)
                    return@setOnClickListener

                setSelectedLocation(keySet[position], locations[keySet[position]])
            }

            return holder
        }

        override fun getItemCount(): Int {
            return locations.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView as SmallSettingsTextView

            // Rows show names only; the id is looked up again from keySet when the row is tapped.
            view.setViewData(locations[keySet[position]])
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val rootView = LayoutInflater.from(context).inflate(R.layout.edit_profile_city_dialog_fragment, null)

        locationUseIndicator = rootView.findViewById(R.id.location_use_indicator)
        searchIndicator = rootView.findViewById(R.id.searchIndicator)
        queryEditText = rootView.findViewById(R.id.edit_profile_city_dialog_filter_id)
        locationRecyclerView = rootView.findViewById(R.id.locationRecyclerView)
        locationRecyclerViewLayout = rootView.findViewById(R.id.settings_location_list_layout)
        useLocationButton = rootView.findViewById(R.id.useCurrentLocationTextView)
        wholeEditProfileCityContainer = rootView.findViewById(R.id.wholeEditProfileCityContainer)

        // The result list stays hidden until a search with at least three characters returns
        // results.
        locationRecyclerViewLayout.visibility = View.GONE

        locationRecyclerView.adapter = adapter

        updateHint()
        wholeEditProfileCityContainer.setBackgroundColor(ThemeColor.INPUT_BACKGROUND.getColor(context))
        queryEditText.setBackgroundColor(resources.getColor(R.color.hReadGray))
        locationRecyclerViewLayout.setBackgroundColor(resources.getColor(R.color.hReadGray))
        useLocationButton.setTextColor(ThemeColor.PRIMARY.getColor(context))

        return CommonHelpers.createDialogFromResIds(requireContext(), R.string.edit_profile_dialog_title_city, rootView, R.string.common_save, { confirmSelection() }, R.string.common_cancel, {}, ThemeColor.PRIMARY.getColor(requireContext()), ThemeColor.TITLE_TEXT.getColor(requireContext()), null, true)
    }

    override fun onStart() {
        super.onStart()
        // Removing first keeps a single registration when onStart runs again after the dialog was
        // stopped.
        queryEditText.removeTextChangedListener(textWatcher)
        queryEditText.addTextChangedListener(textWatcher)
        useLocationButton.setOnClickAction { requestLocation() }
    }

    private fun confirmSelection() {
        // Without both an id and a name, Save returns early and the listener is not called.
        val id = selectedId ?: return
        val name = selectedName ?: return
        (activity as BaseActivity).hideKeyboard()
        setSelectedLocation(id, name)
        // The listener is the only way the selection leaves this dialog; a dialog without one
        // keeps the choice to itself.
        listener?.onLocationSelected(id, name)
        refreshViewState()
    }

    private fun setSelectedLocation(id: String, name: String?) {
        this.selectedId = id
        this.selectedName = name

        // The watcher is detached while the text is replaced, because afterTextChanged would
        // otherwise clear selectedId and start a new search for the chosen name.
        queryEditText.removeTextChangedListener(textWatcher)
        queryEditText.setText("")
        queryEditText.appendText(name)
        queryEditText.addTextChangedListener(textWatcher)
        // keySet is left as it was, but getItemCount reads locations.size, so no rows are bound
        // from the old keys.
        locations.clear()
        CommonHelpers.toggleKeyboardForView(false, queryEditText)
        refreshViewState()
    }

    private fun setLocations(searchResults: HashMap<String, String>) {
        refreshViewState()
        this.locations = searchResults
    }

    private fun refreshViewState() {
        if (isSearching) {
            searchIndicator.visibility = View.VISIBLE
            useLocationButton.visibility = View.INVISIBLE
        } else {
            searchIndicator.visibility = View.GONE
            useLocationButton.visibility = View.VISIBLE
        }

        val text = queryEditText.textTrimmed

        // Uses the same rule as the watcher, a valid query longer than two characters, plus at
        // least one result. For example, "Par" with two results shows the list, while "Pa" hides
        // it.
        if (InputRule.TEXT_TINY_NONEMPTY.isValid(text) && text.length > 2 && locations.size > 0)
            locationRecyclerViewLayout.visibility = View.VISIBLE
        else
            locationRecyclerViewLayout.visibility = View.GONE

        // Rebinds every row, since locations is replaced or cleared as a whole rather than changed
        // item by item.
        adapter.notifyDataSetChanged()
    }

    private fun updateHint() {
        val user = RealmQueries.createForCurrentRealm().findCurrentUser()
        // The user's current location string becomes the hint, so an empty field still shows what
        // is stored.
        val location = RUser.createLocationString(user)

        queryEditText.setHint(location)
    }

    private fun requestLocation() {
        val activity = activity ?: return
        // Without coarse location permission, the button only asks for it; the location is read
        // only in the else branch, on a later tap once permission is granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestLocationPermission(activity)
        } else {
            // Only these two host activities provide a fused location client; with any other host
            // the tap does nothing.
            when (activity) {
                is SettingsActivity ->
                    activity.getFusedLocationClient().lastLocation.addOnSuccessListener(this::onLocationReceived)
                is NewCreateCommunityActivity ->
                    activity.fusedLocationClient.lastLocation.addOnSuccessListener(this::onLocationReceived)
            }
        }
    }

    private fun onLocationReceived(location: Location?) {
        // The last known location can be null, for example when no fix has been recorded yet; a
        // toast reports this.
        if (location == null) {
            CommonHelpers.showToastRes(context, R.string.common_location_unavailable, Toast.LENGTH_LONG, Gravity.CENTER, 0, 0)
            refreshViewState()
        } else {
            // Each coordinate is multiplied by 1E6 and truncated to Int, so 13.404954 becomes
            // 13404954. The server gets integer micro-degrees.
            val iLat: Int = (location.longitude * 1E6).toInt()
            val iLng: Int = (location.latitude * 1E6).toInt()

            // The location indicator takes the button's place until the lookup succeeds or fails.
            // Both outcomes end in cancelLocationRequests.
            locationUseIndicator.visibility = View.VISIBLE
            useLocationButton.visibility = View.INVISIBLE
            LocationSearchRequests.findLocationByCoordinates(iLat, iLng)
                    .attachTo(lifecycleTracker)
                    .onSuccess { onLocationResolved(it) }
                    .onError { onLocationResolveError(it) }
        }
    }

    /**
     * Restores the button and hides the lookup indicator. The call to refreshViewState then
     * reapplies the search-driven visibility, which can hide the button again while a search is
     * running.
     */
    private fun cancelLocationRequests() {
        locationUseIndicator.visibility = View.GONE
        useLocationButton.visibility = View.VISIBLE
        refreshViewState()
    }

    /**
     * A resolved location is applied like a tapped row and fills the text field, but the listener
     * is still only told when the user presses Save.
     */
    private fun onLocationResolved(locationInfo: LocationAutocompletionInfo?) {
        setSelectedLocation(locationInfo!!.id, locationInfo.name)
        locations.clear()
        cancelLocationRequests()
    }

    /**
     * The error is not shown to the user; the lookup UI is just reset so the button can be tapped
     * again.
     */
    private fun onLocationResolveError(e: TaskException?) {
        cancelLocationRequests()
    }
}
