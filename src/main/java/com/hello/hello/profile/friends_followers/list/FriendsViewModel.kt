/*
 * Holds the paged friend list for one user and the loading states the fragment watches. Setting
 * userId builds a FriendListLoader with this object as its listener. Results reach users both from
 * the base items source and from onLoadFinished. Load start and finish post LoadingState values,
 * and search passes the query to the loader.
 */
package com.hello.hello.profile.friends_followers.list

import androidx.lifecycle.MediatorLiveData
import com.hello.hello.friends.FriendListLoader
import com.hello.hello.helpers.paging.LoadType
import com.hello.hello.helpers.paging.LoadingState
import com.hello.hello.helpers.paging.PagingViewModel
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.loading.BasePagedLoader
import com.hello.hello.service.realm.RealmQueries

class FriendsViewModel: PagingViewModel<FriendListLoader, RUser>(), FriendListLoader.LoadListener {

    /**
     * Mirrors the base class's items; onLoadFinished also posts to it directly.
     */
    val users = MediatorLiveData<List<RUser>>().apply {
        addSource(items) { postUsers(it) }
    }

    /**
     * Each assignment replaces the data source with a new loader for the new id.
     */
    var userId: String = ""
        set(value) {
            field = value

            // createDataSource hands this view model to the loader as its load listener.
            dataSource = createDataSource().also {
                it.setListener(this)
            }
        }

    private fun postUsers(users: List<RUser>) {
        this.users.postValue(users)
    }

    fun getUser(): RUser? {
        // Looks the user up by primary key in the current Realm, so it is null when the user is
        // not stored locally.
        return RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, userId)
    }

    fun isUserFriend(): Boolean {
        return UserDataManager.getInstance().isCurrentUserId(userId)
    }

    fun search(query: String?) {
        dataSource?.setQuery(query)
    }

    fun createDataSource(): FriendListLoader {
        return FriendListLoader(userId, this)
    }


    fun getUserCount(): Int {
        return users.value?.size ?: 0
    }

    /**
     * After each finished load, posts the loader's items and a LOAD_INITIAL state carrying the
     * loader's loading and hasMore flags.
     */
    override fun onLoadFinished(loader: BasePagedLoader<*>?) {
        super.onLoadFinished(loader)
        dataSource?.let {
            users.postValue(it.items)
            postLoadingState(LoadingState(it.isLoading, LoadType.LOAD_INITIAL, it.hasMore()))
        }
    }

    override fun onStarted() {
        postLoadingState(LoadingState(isLoadingState(), LoadType.LOAD_INITIAL, hasMore()))
    }

    override fun onCleared() {
        super.onCleared()
        // Detaches both listeners so the loader no longer calls into this cleared view model.
        dataSource?.clearListener()
        dataSource?.clearChangeListener()
    }

}
