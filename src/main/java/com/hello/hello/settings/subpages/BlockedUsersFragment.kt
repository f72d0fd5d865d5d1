/*
 * Shows the settings screen that lists users flagged in the local Realm and lets the current user
 * unblock them. onViewCreated adds a loading footer and a guideline header, then starts two
 * listeners that report back through RequestCallback. Each onSuccess queries flagged users,
 * toggles the empty text, builds a new adapter and removes the footer. onFailure only removes the
 * footer. An unblock first goes to UserSyncService; once that succeeds, the top-level unblockUser
 * clears isBlockedByMe in a Realm transaction and posts a redraw so the row shows its label.
 */
package com.hello.hello.settings.subpages

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.CircularFont
import com.hello.hello.enums.FontSize
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.config.listeners.BaseRequest
import com.hello.hello.service.config.listeners.BlockedUsersListener
import com.hello.hello.service.config.listeners.BlockingUsersRequest
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.realm.RealmTransactor
import com.hello.hello.service.sync.UserSyncService
import com.hello.hello.settings.SettingsActivity
import com.hello.hello.settings.SettingsPage
import io.realm.RealmResults

class BlockedUsersFragment : BaseFragment(), BaseRequest.RequestCallback {

    companion object Factory {
        private val tag = BlockedUsersFragment::class.java.canonicalName

        // Use this to create a new instance of the fragment.
        fun create(): BlockedUsersFragment = BlockedUsersFragment()

        private fun refreshAdapter(fragment: BlockedUsersFragment) = fragment.adapter?.notifyDataSetChanged()
    }

    /**
     * Readable from outside for refreshList, but only populateList replaces it.
     */
    var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
        private set
    /**
     * Created in onViewCreated and removed by the first success or failure callback; later
     * callbacks call removeFooter again with the same view.
     */
    private var loadingIndicator: HLoadingIndicator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears items left by other screens before putting the title view in the action bar.
        menu.clear()
        ActionBarTitleView.attachDefault(this)?.setTitleRes(R.string.settings_blocked_users)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_blocked_users_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadingIndicator = HLoadingIndicator(context)
        val spinnerColor = ThemeColor.PRIMARY.getColor(context)
        loadingIndicator?.apply {
            this.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            setSpinnerColor(spinnerColor)
        }
        // The footer spinner stays at the list's end until one of the request callbacks arrives.
        requireView().findViewById<HeaderRecyclerView>(ViewIds.blockedUsersList).addFooter(loadingIndicator!!)

        requireView().findViewById<HeaderRecyclerView>(ViewIds.blockedUsersList).addHeader(createGuidelineView())

        // Two sources report to this fragment, so onSuccess can run more than once. Later runs
        // replace the adapter with one built from the latest data.
        BlockedUsersListener(this).startListening()

        BlockingUsersRequest(this).startListening()
    }

    override fun onSuccess() {
        // Read fresh from the current Realm on every callback, so the second source's report
        // reflects the latest data.
        val blockedUsers = RealmQueries.createForCurrentRealm().findFlaggedUsers()
        view?.findViewById<HTextView>(ViewIds.blockedUsersEmptyText)?.apply {
            // The empty message is visible only when the query returns zero users; it checks the
            // live results, not the merged rows.
            ViewClickUtils.setVisibleAnimated(this, blockedUsers.size == 0)
        }

        populateList(blockedUsers)

        // Removes the loading indicator.
        loadingIndicator?.let {
            view?.findViewById<HeaderRecyclerView>(ViewIds.blockedUsersList)?.apply {
                this.removeFooter(it)
            }
        }
    }

    // Populates the list with the given data.
    private fun populateList(blockedUsers: RealmResults<RUser>) {
        // The snapshot fixes which rows exist when the adapter is built. Later calls build a new
        // adapter that keeps the rows already shown (an unblocked user keeps its label) and adds
        // newly flagged users.
        val dataSet = ((adapter as? BlockedUsersAdapter)?.users.orEmpty() + blockedUsers).distinctBy { it.userId }
        // Example: the old adapter holds [A, B] and the new results hold [B, C], so dataSet is [A,
        // B, C]; distinctBy keeps the first copy, so A stays listed even if it was unblocked.
        if (adapter == null) {
            // The live results are passed alongside the snapshot so the adapter can find the Realm
            // object to change when a row is unblocked.
            BlockedUsersAdapter(dataSet, blockedUsers, this)
                    .also { adapter = it }
                    .also { newAdapter ->
                        view?.findViewById<HeaderRecyclerView>(ViewIds.blockedUsersList)?.adapter = newAdapter
                    }
        }
        // Adapter was created already.
        else {
            // Replaces the existing adapter with one built from the new snapshot.
            adapter = BlockedUsersAdapter(dataSet, blockedUsers, this)
                    .also { newAdapter ->
                        view?.findViewById<HeaderRecyclerView>(ViewIds.blockedUsersList)?.adapter = newAdapter
                    }
        }
    }



    /**
     * On failure the list and the empty text are left as they are; only the spinner goes away.
     */
    override fun onFailure(exception: TaskException?) {
        // Removes the loading indicator.
        loadingIndicator?.let {
            view?.findViewById<HeaderRecyclerView>(ViewIds.blockedUsersList)?.apply {
                this.removeFooter(it)
            }
        }
    }

    /**
     * Builds the header text; tapping it opens the terms and policies settings page.
     */
    private fun createGuidelineView(): HTextView =
            HTextView(context).apply {
                text = CommonHelpers.styleDelimitedText(resources.getString(R.string.blocked_users_community_guideline_description))
                gravity = Gravity.CENTER
                setFontSize(FontSize.SMALL)
                setFontType(CircularFont.MEDIUM)
                setLineSpacing(resources.getDimension(R.dimen.line_spacing_average), 1f)
                setTextColor(ThemeColor.VIEW_TEXT.getColor(this@BlockedUsersFragment.context))
                ViewClickUtils.setOnClickAction(this) {
                    startActivity(SettingsActivity.createIntent(requireContext(), SettingsPage.TERMS_AND_POLICIES))
                }
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    topMargin = resources.getDimensionPixelSize(R.dimen.spacing_massive)
                    bottomMargin = resources.getDimensionPixelSize(R.dimen.spacing_massive)
                    leftMargin = resources.getDimensionPixelSize(R.dimen.spacing_ultra_large)
                    rightMargin = resources.getDimensionPixelSize(R.dimen.spacing_ultra_large)
                }
            }

    /**
     * Rows come from the fixed users list, so their count and order stay the same until the
     * fragment builds a new adapter. blockedUsers is only used to find the Realm object to change,
     * and the adapter listens for unblock taps on every cell.
     */
    class BlockedUsersAdapter(val users: List<RUser>, private val blockedUsers: RealmResults<RUser>, private val fragment: BlockedUsersFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), BlockedUserCell.OnUnblockListener {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Every new cell reports its unblock taps to this adapter.
            return BlockedUserViewHolder(BlockedUserCell(parent.context).apply { listener = this@BlockedUsersAdapter })
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as BlockedUserCell).setViewData(users[position])
        }

        override fun getItemCount(): Int = users.size

        class BlockedUserViewHolder(cell: BlockedUserCell) : RecyclerView.ViewHolder(cell)

        /**
         * The local flag changes only after the server call succeeds; on failure the row keeps its
         * button.
         */
        override fun onUnblock(userId: String) {
            UserSyncService.unblockUser(userId)
                    .onSuccess { v -> unblockUser(blockedUsers, userId, fragment, v) }
        }
    }
}

/**
 * Clears the flag inside a write transaction; if the id is not in blockedUsers, find returns null
 * and nothing changes. Then, 50 ms later on the main looper, the fragment's current adapter is
 * asked to redraw.
 */
private fun unblockUser(blockedUsers: RealmResults<RUser>, userId: String, fragment: BlockedUsersFragment, v: Void?) {
    RealmTransactor.create().executeTransaction {
        blockedUsers.find { user -> user.userId == userId }?.isBlockedByMe = false
    }

    // Notifies the adapter that it has new data and that it needs to update in order to display the changes.
    Handler(Looper.getMainLooper()).postDelayed({ refreshList(fragment) }, 50)
}

private fun refreshList(fragment: BlockedUsersFragment) {
    // Rebinds every visible row, so the cell whose user now has isBlockedByMe false swaps its
    // button for the label.
    fragment.adapter?.notifyDataSetChanged()
}
