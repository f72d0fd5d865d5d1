/*
 * Shows users from RealmQueries.findUsers for the current search text as friend cells, and opens a
 * new chat when a cell's right button is tapped. onCreate wires the pieces together: an invite
 * view at the head of the list, a Realm-backed adapter, a scroll listener and a search text
 * watcher. Each edit of the search text runs queryFriends again and swaps the adapter's data, so
 * the list follows the typed text. Tapping the invite view closes this screen and opens the
 * friends screen in its place.
 */
package com.hello.hello.connections.start_chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.chat.NewChatActivity
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.enums.RelationshipStatus
import com.hello.hello.friends.FriendsActivity
import com.hello.hello.helpers.adapter.RealmRecyclerAdapter
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.helpers.views.NewUserCell
import com.hello.hello.helpers.views.SearchBarView
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.SessionManager
import com.hello.hello.service.realm.RealmQueries
import io.realm.Realm
import io.realm.RealmResults

class StartChatActivity : BaseActivity() {
    // -----------------------------------------------------------------------------------------------------------------
    // region Instance Properties and Methods
    // -----------------------------------------------------------------------------------------------------------------

    private lateinit var friendAdapter: RealmRecyclerAdapter<RUser>

    // endregion

    // -----------------------------------------------------------------------------------------------------------------
    // region Inner and Anonymous Classes
    // -----------------------------------------------------------------------------------------------------------------

    private val scrollListener = KeyboardDismissScrollListener()
    inner class KeyboardDismissScrollListener : RecyclerView.OnScrollListener() {
        // Reacts only to the start of a user drag and ignores the idle and settling states.
        // Clearing focus as well as hiding the keyboard leaves the search field unfocused once the
        // list is being scrolled.
        override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    val contactSearch = findViewById<SearchBarView>(ViewIds.searchBarView)
                    if (contactSearch.editText.isFocused) {
                        contactSearch.editText.clearFocus()
                        hideKeyboard()
                    }
                }
            }
        }
    }

    inner class SearchTextWatcher : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
            // On every change, including when the text becomes empty, the adapter's results are
            // replaced by a fresh query built from the edited text.
            friendAdapter.updateData(queryFriends())
        }
    }
    private val searchTextWatcher = SearchTextWatcher()

    inner class FriendsAdapter(realm: Realm, data: RealmResults<RUser>, autoUpdate: Boolean) : RealmRecyclerAdapter<RUser>(realm, data, autoUpdate) {
        override fun onBindViewHolder(baseHolder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only creates NewUserCell views.
            val cell = baseHolder.itemView as NewUserCell

            // The click handler captures the position bound here and looks up that user only when
            // tapped.
            cell
                    .setRightButtonClickListener { _ -> startNewChat(position) }
                    .bindUser(getItem(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = FriendCellViewHolder(NewUserCell(parent.context).apply {
            setCellType(RelationshipStatus.FRIEND)
        })

        // Reads the userId of the user at that position from the adapter at tap time and opens a
        // chat with them.
        private fun startNewChat(position: Int) {
            startActivity(NewChatActivity.createIntent(context, getItem(position).userId, null, true, false))
        }

        inner class FriendCellViewHolder(val cell: NewUserCell) : RecyclerView.ViewHolder(cell)
    }

    /**
     * The adapter is backed by the session's Realm with autoUpdate on, and its first results come
     * from the search text as it stands when onCreate runs.
     */
    private fun createFriendAdapter(): RealmRecyclerAdapter<RUser> = FriendsAdapter(
            SessionManager.getInstance().realm,
            queryFriends(),
            true
    )
    // endregion

    // -----------------------------------------------------------------------------------------------------------------
    // region Initializing and Lifecycle
    // -----------------------------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.start_chat_activity)

        setActionBarTitle(resources.getString(R.string.connection_start_chat), true)

        findViewById<HeaderRecyclerView>(ViewIds.friendsRecyclerView).apply {
            // Added as a header so it sits above the friend rows, with its tap routed to
            // finishToFriends.
            addHeader(InviteFooterView(this@StartChatActivity).apply {
                inviteClicked = this@StartChatActivity::finishToFriends
            })
            friendAdapter = createFriendAdapter()
            setAdapter(friendAdapter)
            addOnScrollListener(scrollListener)
        }

        findViewById<SearchBarView>(ViewIds.searchBarView).apply {
            applyStyle(true, true)
            addTextWatcher(searchTextWatcher)
            // Focusing the search field when the screen opens lets the user start typing a name at
            // once.
            requestFocus()
            setHint(resources.getString(R.string.search_by_name_hint))
        }
    }

    // endregion

    // -----------------------------------------------------------------------------------------------------------------
    // region Inbound Actions and Events
    // -----------------------------------------------------------------------------------------------------------------

    private fun finishToFriends() {
        // finish only marks this activity to close, so startActivity still runs from it
        // afterwards, and the fade animation is written into the intent before it is started.
        val intent = FriendsActivity.createIntentForTab(this, 2)
        finish()
        ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent)
        startActivity(intent)
    }

    // endregion

    // -----------------------------------------------------------------------------------------------------------------
    // region Internal Utility Methods
    // -----------------------------------------------------------------------------------------------------------------

    private fun queryFriends(): RealmResults<RUser> = RealmQueries
            .withMainRealm()
            .findUsers(findViewById<SearchBarView>(ViewIds.searchBarView).text)

    // endregion

    companion object {
        // Stores the fade-in-from-right animation in the intent, the same one finishToFriends
        // applies.
        fun createIntent(context: Context) : Intent = Intent(context, StartChatActivity::class.java).also {
            ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(it)
        }
    }
}
