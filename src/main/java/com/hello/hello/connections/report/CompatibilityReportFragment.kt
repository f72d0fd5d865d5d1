/*
 * Shows a compatibility report between the signed-in user and the user whose id arrives under
 * "user_id_key". onCreate reads that id, and onViewCreated does the rest of the work in order: it
 * loads the report rows from a bundled text asset, looks up both users in Realm, and adds a header
 * view to the list. It then picks one row from the two users' genome values and adds one cell for
 * each of five description keys in that row. The options-menu callback styles the action bar, and
 * onDestroy tells an optional listener that the report has gone.
 */
package com.hello.hello.connections.report

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.ui.ScrollResetTouchListener
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.models.realm.RCompatibilityDescription
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.realm.RealmQueries
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class CompatibilityReportFragment : BaseFragment() {
    /**
     * The getter looks the view up again on each access through requireView, so it works only
     * while the fragment's view exists and throws otherwise.
     */
    private val compatibilityRecyclerView: com.hello.hello.helpers.views.HeaderRecyclerView get() = requireView().findViewById(R.id.compatibilityRecyclerView)

    private var userId = ""
    var currentUser: RUser? = null
        private set
    var targetUser: RUser? = null
        private set
    /**
     * Holds the asset's lines in file order, so a row's list index is its line number counted from
     * zero.
     */
    lateinit var hashAssets: ArrayList<String>
    lateinit var reportItems: ArrayList<String>
    lateinit var topicTitles: ArrayList<String>
    private var listener: CompatibilityReportFragment.ReportDestroyListener? = null

    /**
     * Reads the asset line by line into a fresh list. On an IOException the error is logged and
     * the list keeps only the lines read before the failure.
     */
    private fun loadHashAssets() {
        hashAssets = ArrayList()

        try {
            BufferedReader(
                    InputStreamReader(
                            context?.assets?.open("compatibility/match_hash.txt")
                    )
            ).forEachLine {
                hashAssets.add(it)
            }
        } catch (e: IOException) {
            Log.e(TAG, "Error loading compatibility match assets", e)
        }
    }

    fun setListener(listener: CompatibilityReportFragment.ReportDestroyListener?) {
        this.listener = listener
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Must be set so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
        // A missing argument or key gives an empty id.
        userId = arguments?.getString("user_id_key", "") ?: ""
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears any earlier menu items so that only the title view is shown for this screen.
        menu.clear()

        val actionBar = ActionBarTitleView.attachWithElevation(this, false)

        if (actionBar != null) {
            actionBar.setExtraLargePadding()
            actionBar.setTitleRes(R.string.profile_compatibility_report)

            actionBar.setOnTouchListener(ScrollResetTouchListener(compatibilityRecyclerView))

            // The status bar and action bar background are set to the same primary theme color
            // only when the title view could be attached.
            activity?.window?.statusBarColor =
                    ThemeColor.PRIMARY.getColor(context)
            actionBarCompat?.setBackgroundDrawable(
                    ColorDrawable(ThemeColor.PRIMARY.getColor(context)))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.new_connection_report_fragment, container,
                false)
    }

    override fun onDestroy() {
        // Notifies the listener before the fragment's own teardown runs.
        listener?.onReportDestroyed()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Titles are read as topicTitles[i - 1] for i in 1..5, so the array needs at least five
        // entries, in the same order as the row's keys.
        topicTitles = ArrayList(
                resources.getStringArray(R.array.connection_report_topic_titles).asList())
        reportItems = ArrayList()

        loadHashAssets()

        val realmQueries = RealmQueries.createForCurrentRealm()
        currentUser = realmQueries.findCurrentUser()
        targetUser = realmQueries.findObjectByKey(RUser::class.java, userId)

        // The header is added through addFooter before the cells, so it appears first and the
        // cells follow in the order they are added.
        context?.let {
            val popHeaderView = ConnectionReportHeaderView(it).apply {
                bind(currentUser, targetUser)
            }
            compatibilityRecyclerView.addFooter(popHeaderView)
        }

        // With no target user, only the header is shown.
        targetUser?.let { targetUser ->
            // One row per pair of genomes: 243 rows for each genome of the current user.
            val vector = (currentUser?.genome ?: 0) * 243 + targetUser.genome
            // Without a current user, genome 0 is used, so the row index is the target's genome
            // alone. For example, genomes 2 and 5 give row 2 * 243 + 5 = 491.
            val report = hashAssets[vector]

            // The first element of a row is skipped; the next five are description keys.
            val elements = report.split("\\s*,\\s*".toRegex())
            for (i in 1..5) {
                val element = elements[i]
                // Each key gets its own Realm lookup. If no description exists for a key, null is
                // passed to the cell, and every "<POI>" in a found text becomes the target's first
                // name.
                val description = RealmQueries.createForCurrentRealm()
                        .findObjectByKey(RCompatibilityDescription::class.java, element)?.description
                        ?.replace("<POI>", targetUser.firstName)

                context?.let {
                    ConnectionReportCell(it).apply {
                        bindTexts(topicTitles[i - 1], description)
                        compatibilityRecyclerView.addFooter(this)
                    }
                }
            }
        }
    }


    companion object {
        private val TAG = CompatibilityReportFragment::class.java.simpleName

        /**
         * Creates and returns a new instance of CompatibilityReportFragment with the appropriate arguments set.
         * @param targetUserId The ID for the user that will be the focus of the CompatibilityReportFragment.
         * @return The newly instantiated CompatibilityReportFragment.
         */
        fun newInstance(targetUserId: String): CompatibilityReportFragment {
            // The id is stored under the same "user_id_key" that onCreate reads back.
            val fragment = CompatibilityReportFragment()
            fragment.arguments = Bundle().apply {
                putString("user_id_key", targetUserId)
            }
            return fragment
        }
    }

    /**
     * Implemented by whoever calls setListener; its single callback runs from onDestroy.
     */
    interface ReportDestroyListener {
        fun onReportDestroyed()
    }
}
