/*
 * Lets the user pick friends to tag. The chosen user IDs are kept in one list of strings, which
 * starts from the launching intent or from saved state under the key "tagged_friends" and is
 * returned under that same key. A paged FriendsList feeds a PagingAdapter, and each row shows as
 * checked when its ID is in that list. Tapping a row toggles the ID, and tapping an entry in the
 * selected-users strip removes it. Every change ends in updateSelectedView, and the page-change
 * listener is only attached between onResume and onPause.
 */
package com.hello.hello.folio.jot_composition.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.builders.OptionsDialogBuilder
import com.hello.application.R
import com.hello.hello.folio.jot_composition.views.TagFriendCell
import com.hello.hello.friends.FriendsActivity
import com.hello.hello.friends.FriendsList
import com.hello.hello.friends.UsersView
import com.hello.hello.friends.views.FriendFooterView
import com.hello.hello.helpers.adapter.PagingAdapter
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.helpers.views.SearchBarView
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.loading.BasePagedLoader
import com.hello.hello.service.loading.RealmBasePagedLoader

class TagFriendsActivity : BaseActivity(), RealmBasePagedLoader.PageChangeListener, FriendsList.OnLoadStartListener, FriendFooterView.Listener {

    private var friendsPresenter: FriendsList? = null
    private lateinit var adapter: PagingAdapter<RUser>
    /**
     * Holds the tagged user IDs as userId strings. toggleFriendSelection keeps it to at most five
     * entries.
     */
    private lateinit var selectedFriends:ArrayList<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.folio_tag_friends_title)
        setContentView(R.layout.tag_friends_activity)

        // A fresh launch takes the starting selection from the caller's intent. A recreation takes
        // it from the bundle written in onSaveInstanceState, so edits made before a configuration
        // change survive.
        if (savedInstanceState == null) {
            val preSelectedFriends = intent.getStringArrayListExtra("tagged_friends")
            if (preSelectedFriends != null)
                selectedFriends = preSelectedFriends
        } else {
            val preSelectedFriends = savedInstanceState.getStringArrayList("tagged_friends")
            if (preSelectedFriends != null)
                selectedFriends = preSelectedFriends
        }

        // A tap on a selected user and a tap on its remove control both deselect that user.
        findViewById<UsersView>(ViewIds.selectedFriendsUsersView).setOnUserClickListener(object : UsersView.UserClickListener {
            override fun onUserClick(userId: String, position: Int) {
                removeSelectedFriend(userId)
            }
        })
        findViewById<UsersView>(ViewIds.selectedFriendsUsersView).setOnRemoveClickListener(object : UsersView.RemoveClickListener {
            override fun onRemoveClick(userId: String, position: Int) {
                removeSelectedFriend(userId)
            }
        })
        findViewById<HImageView>(ViewIds.clearButton).setOnClickAction {
            clearSelectedFriends()
        }


        // The presenter must exist before the adapter, because the adapter takes it as its data
        // source; it also receives search queries.
        friendsPresenter = FriendsList(this)


        adapter = object : PagingAdapter<RUser>(friendsPresenter!!) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = FriendViewHolder(TagFriendCell(parent.context))
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                // Each row's checked state is recomputed from selectedFriends at bind time, which
                // is why every selection change redraws the whole list.
                val user = paginator.getItem(position) as RUser
                val userId = user.userId
                (holder.itemView as TagFriendCell).bind(userId, selectedFriends.contains(userId))
            }
        }


        findViewById<HeaderRecyclerView>(ViewIds.friendsRecyclerView).adapter = adapter
        findViewById<HeaderRecyclerView>(ViewIds.friendsRecyclerView).setOnScrollListener(scrollListener)
        // Row clicks report only an adapter position, which toggleFriendSelection resolves back to
        // a user through the presenter.
        findViewById<HeaderRecyclerView>(ViewIds.friendsRecyclerView).setOnItemClickListener { _, _, position, _ ->
            toggleFriendSelection(position)
        }


        findViewById<FriendFooterView>(ViewIds.friendFooterView).setText(R.string.inline_friends_string_invite_one)
        findViewById<FriendFooterView>(ViewIds.friendFooterView).setListener(this)


        findViewById<SearchBarView>(ViewIds.searchBarView).addTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Every text change pushes the full current search text to the presenter as its
                // new query.
                friendsPresenter?.setQuery(findViewById<SearchBarView>(ViewIds.searchBarView).getText())
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList("tagged_friends", selectedFriends)
    }

    override fun onPause() {
        super.onPause()

        // Detaching here and reattaching in onResume stops page updates from reaching the adapter
        // while the screen is in the background.
        friendsPresenter?.clearChangeListener()
    }

    override fun onResume() {
        super.onResume()

        friendsPresenter?.setChangeListener(this)

        // Refreshing on resume redraws the strip and the rows, picking up any page data that
        // changed while the listener was detached.
        updateSelectedView()
    }

    override fun onPageChanged(loader: BasePagedLoader<*>?) {
        adapter.notifyDataSetChanged()

    }

    override fun onLoadStart() {
        Log.e(TAG, "in myFriendSuccessCallback")
        // When a load begins, the presenter's load state is reset and the loading indicator is
        // hidden.
        friendsPresenter?.resetLoadState()
        findViewById<HLoadingIndicator>(ViewIds.friendsLoadingIndicator)?.visibility = View.GONE
    }

    /**
     * Finishing after the friends screen opens sets no result, so the dialog asks first because
     * the current selection is dropped.
     */
    override fun onButtonClicked() {
        // Confirm discarding the selection before opening the friends screen
        OptionsDialogBuilder.forContextWithTheme(this, R.style.DialogWithCorners)
                .setTitle(R.string.dialog_create_jot_discard_changes_title)
                .setMessage(R.string.dialog_create_jot_discard_changes_message)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_discard, DialogInterface.OnClickListener { _, _ ->
                    openFriendsPicker()
                    finish()
                })
                .show()
    }

    /**
     * This is the single refresh after any selection change. The empty-state layout follows the
     * adapter count: zero items shows it, and three items hide it.
     */
    private fun updateSelectedView() {
        findViewById<UsersView>(ViewIds.selectedFriendsUsersView).bindUserIds(selectedFriends)
        adapter.notifyDataSetChanged()
        if (adapter.itemCount > 0) {
            findViewById<LinearLayout>(ViewIds.emptyFriendsLayout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(ViewIds.emptyFriendsLayout).visibility = View.VISIBLE
        }
    }

    private fun clearSelectedFriends(){
        selectedFriends.clear()
        updateSelectedView()
    }



    /**
     * Resolves the tapped position to a user and skips users without an ID. It removes a selected
     * ID, and adds an unselected one only while fewer than five are held. With five selected,
     * tapping a sixth friend changes nothing, but the view is still refreshed.
     */
    private fun toggleFriendSelection(position: Int) {
        val user = friendsPresenter?.getItem(position) as RUser
        val userId = user.userId ?: return
        if (selectedFriends.contains(userId)){
            selectedFriends.remove(userId)
        }else{
            // At most five friends can be tagged
            if (selectedFriends.size < 5) {
                selectedFriends.add(userId)
            }
        }
        updateSelectedView()
    }

    /**
     * Removing an ID that is not selected leaves the list as it was; the view is refreshed either
     * way.
     */
    private fun removeSelectedFriend(friendId: String) {
        selectedFriends.remove(friendId)
        updateSelectedView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.tag_friends_activity, menu)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.vector_x_w)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The finish action returns the selection with RESULT_OK, under the same key the caller
        // used to pass the starting selection.
        return if (item.itemId == R.id.action_finish_tagging_friends_id) {
            val results = Intent()
            results.putExtra("tagged_friends", selectedFriends)
            setResult(Activity.RESULT_OK, results)
            finish()

            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    internal class FriendViewHolder(cell: TagFriendCell) : RecyclerView.ViewHolder(cell)

    /**
     * When a drag starts while the search field has focus, the focus is cleared and the keyboard
     * is hidden. Other scroll states are ignored.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                val searchBar = findViewById<SearchBarView>(ViewIds.searchBarView)
                if (searchBar.editText.isFocused) {
                    searchBar.editText.clearFocus()
                    hideKeyboard()
                }
            }
        }
    }

    /**
     * Opens the friends screen at the tab with index 2 and marks the intent with the
     * "tagged_friends" action string.
     */
    private fun openFriendsPicker() {
        var intent = FriendsActivity.createIntentForTab(this, 2)
        intent.setAction("tagged_friends")
        startActivity(intent)
    }

    companion object {
        private val TAG = TagFriendsActivity::class.java.simpleName
    }
}
