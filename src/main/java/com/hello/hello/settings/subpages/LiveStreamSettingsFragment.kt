/*
 * Keeps a live stack of the four newest jots read from one Firebase location, pushing older ones
 * down a slot each time a new one arrives. onCreate resolves the database reference, and onResume
 * and onPause attach and detach the value listener around the visible lifetime. Each snapshot is
 * mapped to an RJot inside a Realm transaction and handed to showJots. showJots runs a timed
 * sequence on the main thread: fade out the top cell, show the loading indicator, shift the saved
 * jots down and bind the new one, then hide the indicator and scroll to the top. The four jot
 * fields are the state shared between the listener and these delayed steps.
 */
package com.hello.hello.settings.subpages

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import app.ids.ViewIds
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.hello.application.R
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.SoundEffect
import com.hello.hello.folio.jot.NewFolioCell
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HScrollView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.models.realm.RJot
import com.hello.hello.service.SessionManager
import com.hello.hello.service.SoundPlayer
import com.hello.hello.service.realm.RealmContentSync
import com.hello.hello.service.realm.RealmTransactor
import org.json.JSONException
import java.text.SimpleDateFormat

class LiveStreamSettingsFragment : BaseFragment() {
    // Overriden Base Fragment Methods
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val actionBar = ActionBarTitleView.attachDefault(this)
        actionBar?.setTitle("live jot stream")
    }

    // Internal
    private var mostRecentRef: DatabaseReference? = null
    /**
     * Jots currently bound to cells 1 to 4, newest first; they change only inside the shift step
     * of showJots, about 1050 ms after a snapshot arrives.
     */
    private var latestJot: RJot? = null
    private var secondJot: RJot? = null
    private var thirdJot: RJot? = null
    private var fourthJot: RJot? = null

    /**
     * Formats createdDate for the date labels with a 12-hour clock and AM/PM marker, for example
     * "05 Mar, 2021 02:07:09 PM".
     */
    private val dateFormat = SimpleDateFormat("dd MMM, yyyy hh:mm:ss aa")
    private val mostRecentListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            // A snapshot with no data at the path is ignored, so the cells keep what they show.
            if (dataSnapshot.exists()) {
                RealmTransactor.create().executeTransaction { realm ->
                    try {
                        // Mapping runs inside the Realm transaction that the surrounding block
                        // opened.
                        var newJot: RJot? = RealmContentSync.create(realm).mapJot(CommonHelpers.snapshotToJsonObject(dataSnapshot))
                        // Duplicate guard: a value listener also delivers the current value when
                        // it is attached, so each onResume would otherwise push the jot already in
                        // cell 1 down again; a matching jotId nulls newJot and showJots then does
                        // nothing.
                        if(latestJot != null && newJot?.jotId == latestJot?.jotId) {
                            newJot = null
                        }
                        // Called inside the transaction, but showJots only posts delayed tasks, so
                        // the UI changes run later on the main looper.
                        showJots(newJot)
                    } catch (e: JSONException) {
                        Log.e(TAG, "Error parsing most recent jot data from Firebase", e)
                    }
                }
            }
        }

        // Cancellation is only logged; nothing re-attaches the listener.
        override fun onCancelled(databaseError: DatabaseError) {
            Log.e(TAG, "Most recent jot listener cancelled", databaseError.toException())
        }
    }

    // Life Cycle Methods
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.settings_live_stream_fragment, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Needed so that onCreateOptionsMenu is called and attaches the action bar title.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
        val mostRecentJotPath = SessionManager.getInstance().firebaseUrl
        val mostRecentUrl = FirebaseDatabase.getInstance().getReferenceFromUrl(mostRecentJotPath)
        // The path is resolved against the root reference built from SessionManager's firebaseUrl.
        mostRecentRef = mostRecentUrl.child("/jots/mostRecent/v3jot")
    }


    override fun onPause() {
        super.onPause()
        // Removal here matches the add in onResume, so the listener is attached at most once and
        // only while the fragment is resumed.
        mostRecentRef?.removeEventListener(mostRecentListener)
    }

    override fun onResume() {
        super.onResume()
        mostRecentRef?.addValueEventListener(mostRecentListener)
    }

    // Private methods

    /**
     * Show the jot
     *
     * @param  jot A formatted jot
     */
    private fun showJots(jot: RJot?) {
        // Nothing is scheduled for a null jot or before the layout with cell 1 exists.
        if (jot != null && view?.findViewById<NewFolioCell>(ViewIds.folioCell1) != null) {
            // Hide the cell as well
            Handler(Looper.getMainLooper()).postDelayed({
                // Timeline from this call: 50 ms fade the top cell out over 750 ms, 425 ms swap
                // indicators, 1050 ms shift and bind, 1800 ms hide the indicator. Each task looks
                // views up again with ?. because the view can be gone when it runs.
                view?.findViewById<HTextView>(ViewIds.dateLabel1)?.animate()?.alpha(0f)?.setDuration(750)?.start()
                view?.findViewById<HTextView>(ViewIds.cellLabel1)?.animate()?.alpha(0f)?.setDuration(750)?.start()
                view?.findViewById<NewFolioCell>(ViewIds.folioCell1)?.animate()?.alpha(0f)?.setDuration(750)?.start()
            }, 50)

            Handler(Looper.getMainLooper()).postDelayed({
                // The loading indicator takes the place of the waiting indicator while the shift
                // is pending.
                view?.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator)?.visibility = View.VISIBLE
                view?.findViewById<HLoadingIndicator>(ViewIds.waitingIndicator)?.visibility = View.GONE
            }, 425)

            // Shift the saved cells up
            Handler(Looper.getMainLooper()).postDelayed({
                // Slots are copied bottom-up (3 to 4, 2 to 3, latest to 2) so each value is read
                // before it is overwritten; running top-down would copy the newest jot into every
                // lower slot.
                if(view?.findViewById<NewFolioCell>(ViewIds.folioCell4) != null && thirdJot != null) {
                    // Shift third to fourth
                    fourthJot = thirdJot
                    view!!.findViewById<NewFolioCell>(ViewIds.folioCell4).visibility = View.VISIBLE
                    view!!.findViewById<HTextView>(ViewIds.cellLabel4).visibility = View.VISIBLE
                    view!!.findViewById<HTextView>(ViewIds.dateLabel4).visibility = View.VISIBLE
                    // fourthJot cannot be null here because thirdJot was just checked.
                    view!!.findViewById<HTextView>(ViewIds.dateLabel4).text = dateFormat.format(fourthJot!!.createdDate)
                    view!!.findViewById<NewFolioCell>(ViewIds.folioCell4).bindJot(fourthJot, false, ScreenDestination.FOLIO, lifecycleTracker)
                }

                // On the first arrival secondJot is null, so cell 3 stays as it was until a third
                // jot has been seen.
                if(view?.findViewById<NewFolioCell>(ViewIds.folioCell3) != null && secondJot != null){
                    // Shift second to third
                    thirdJot = secondJot
                    view!!.findViewById<NewFolioCell>(ViewIds.folioCell3).visibility = View.VISIBLE
                    view!!.findViewById<HTextView>(ViewIds.cellLabel3).visibility = View.VISIBLE
                    view!!.findViewById<HTextView>(ViewIds.dateLabel3).visibility = View.VISIBLE
                    view!!.findViewById<HTextView>(ViewIds.dateLabel3).text = dateFormat.format(thirdJot!!.createdDate)
                    view!!.findViewById<NewFolioCell>(ViewIds.folioCell3).bindJot(thirdJot, false, ScreenDestination.FOLIO, lifecycleTracker)
                }

                if(view?.findViewById<NewFolioCell>(ViewIds.folioCell2) != null && latestJot != null){
                    // Shift latest to second
                    secondJot = latestJot
                    view!!.findViewById<NewFolioCell>(ViewIds.folioCell2).visibility = View.VISIBLE
                    view!!.findViewById<HTextView>(ViewIds.cellLabel2).visibility = View.VISIBLE
                    view!!.findViewById<HTextView>(ViewIds.dateLabel2).visibility = View.VISIBLE
                    view!!.findViewById<HTextView>(ViewIds.dateLabel2).text = dateFormat.format(secondJot!!.createdDate)
                    view!!.findViewById<NewFolioCell>(ViewIds.folioCell2).bindJot(secondJot, false, ScreenDestination.FOLIO, lifecycleTracker)
                }

                // The new jot goes into cell 1 only after the old latestJot has been copied to
                // cell 2.
                if(view?.findViewById<NewFolioCell>(ViewIds.folioCell1) != null){
                   // Setup the new latest jot
                    latestJot = jot
                    view!!.findViewById<NewFolioCell>(ViewIds.folioCell1).visibility = View.VISIBLE
                    view!!.findViewById<HTextView>(ViewIds.cellLabel1).visibility = View.VISIBLE
                    view!!.findViewById<HTextView>(ViewIds.dateLabel1).visibility = View.VISIBLE
                    view!!.findViewById<HTextView>(ViewIds.dateLabel1).text = dateFormat.format(latestJot!!.createdDate)
                    view!!.findViewById<NewFolioCell>(ViewIds.folioCell1).bindJot(latestJot, false, ScreenDestination.FOLIO, lifecycleTracker)

                    // Kick off the animations and sound
                    SoundPlayer.getInstance().play(SoundEffect.POST_JOT)
                    // Cell 1 faded to 0 at 50 ms; this fades it back to 1 over 1500 ms, ending
                    // about 2550 ms after showJots.
                    view!!.findViewById<HTextView>(ViewIds.cellLabel1).animate().alpha(1f).setDuration(1500).start()
                    view!!.findViewById<HTextView>(ViewIds.dateLabel1).animate().alpha(1f).setDuration(1500).start()
                    view!!.findViewById<NewFolioCell>(ViewIds.folioCell1).animate().alpha(1f).setDuration(1500).start()
                }
            }, 1050)

            Handler(Looper.getMainLooper()).postDelayed({
                // At 1800 ms the indicator is hidden and the scroll view returns to the top so
                // cell 1 is in view.
                view?.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator)?.visibility = View.GONE
                view?.findViewById<HScrollView>(ViewIds.scrollView)?.scrollTo(0, 0)
            }, 1800)
        }
    }

    // Companion for static
    companion object {
        /**
         * Log tag for the listener's error messages.
         */
        private val TAG: String = LiveStreamSettingsFragment::class.java.simpleName

        /**
         * Create and return a new instance of the Live Stream Settings Fragment
         *
         * @return a new instance of the Live Stream Settings Fragment
         */
        fun newInstance(): LiveStreamSettingsFragment {
            // Takes no arguments; the database reference is built in onCreate.
            return LiveStreamSettingsFragment()
        }
    }
}
