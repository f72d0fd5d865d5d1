/*
 * Holds the paged list of user ids for one user and tab type, exposing it and its loading state as
 * LiveData. Setting tabType picks a loader, registers this model as its listener and starts it;
 * each onLoadFinished callback copies the loader's items into friendsList and derives a
 * LoadingState. userId must be set before tabType, because source selection reads it.
 */
package com.hello.hello.profile.friends_followers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hello.hello.helpers.ConsumableValue
import com.hello.hello.helpers.paging.LoadType
import com.hello.hello.helpers.paging.LoadingState
import com.hello.hello.models.realm.RUser
import com.hello.hello.profile.friends_followers.followers.FollowersPager
import com.hello.hello.profile.friends_followers.g.FollowingPager
import com.hello.hello.profile.friends_followers.hearted.HeartedUsersLoader
import com.hello.hello.profile.friends_followers.hearters.HeartersPagedList
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.loading.BasePagedLoader
import com.hello.hello.service.realm.RealmQueries

class FriendsFollowersViewModel : ViewModel(), BasePagedLoader.LoaderListener {

  var userId : String = ""
    set(value) {
      field = value
    }
  var tabType : Int = 0
    set(value) {
      field = value
      selectSource(userId, value)
    }
  val friendsList :MutableLiveData<List<String>> = MutableLiveData()
  val stateLiveData = MutableLiveData<ConsumableValue<LoadingState>>()
  private var source: BasePagedLoader<String>? = null

  val itemCount : Int
    get() {
      val items = friendsList.value
      return items?.size ?: 0
    }

  private fun postState(state: LoadingState) {
    // setValue must run on the main thread, so loader callbacks that reach postState have to
    // arrive there.
    stateLiveData.setValue(ConsumableValue(state))
  }

  private fun selectSource(userId : String, tabType: Int) {
    // The previous loader's listener is cleared before the swap, detaching it from this model.
    source?.clearListener()
    // Tab 0 and any unknown value load followers, 1 hearters, 2 following, 3 hearted.
    source = when(tabType) {
      0 -> FollowersPager(userId)
      1 -> HeartersPagedList(userId)
      2 -> FollowingPager(userId)
      3 -> HeartedUsersLoader(userId)
      else -> FollowersPager(userId)
    }
    source!!.setListener(this)
    source!!.loadStart()
  }

  val isLoaded : Boolean
    get() = stateLiveData.value?.value?.isLoading ?: false

  val isReady : Boolean
    get() = source?.hasMore() ?: false

  val isCurrentUser : Boolean
    get() = UserDataManager.getInstance().isCurrentUserId(userId)

  fun loadMore() {
    // Requests the next page only when the loader reports more data and no load is in flight, so
    // repeated scroll calls don't stack requests.
    if (isReady && source != null && !source!!.isLoading) source!!.loadMore()
  }

  fun reload() = source?.loadStart()

  override fun onLoadFinished(loader: BasePagedLoader<*>?) {
    if (loader == null)
      return
    val items : List<*> = loader.items

    @Suppress("UNCHECKED_CAST")
    friendsList.setValue(items as? List<String> ?: emptyList())

    // While loading, the state names which kind of load runs; for example, a loadMore call gives
    // (true, LOAD_MORE, hasMore).
    if (loader.isLoading) {
      if (loader.isLoadingStart) {
        postState(LoadingState(true, LoadType.LOAD_INITIAL, loader.hasMore()))
      } else if (loader.isLoadingMore) {
        postState(LoadingState(true, LoadType.LOAD_MORE, loader.hasMore()))
      }
    } else {
      // On completion the previous load type is kept and only isLoading and hasMore change; with
      // no prior state it is reported as a finished initial load.
      val state = stateLiveData.value?.value

      if (state != null) {
        postState(state.copy(isLoading = false,
            hasMore = loader.hasMore()))
      } else {
        postState(LoadingState(
            false, LoadType.LOAD_INITIAL, loader.hasMore()))
      }
    }
  }

  override fun onCleared() {
    super.onCleared()
    source?.clearListener()
  }

  val friendsLiveData : MutableLiveData<List<String>>
    get() = friendsList

  val getStateLiveData : LiveData<ConsumableValue<LoadingState>>
    get() = stateLiveData

  val user : RUser?
    get() = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, userId)
}
