/*
 * Bridges a Realm-backed paged loader to LiveData for the UI. A subclass assigns dataSource. The
 * loader's page-change callback publishes its item list. Its load callback, invoked both when a
 * load starts and when it ends, publishes a LoadingState wrapped in ConsumableValue. With no
 * dataSource, every query returns false or null and loading requests do nothing.
 */
package com.hello.hello.helpers.paging

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hello.hello.helpers.ConsumableValue
import com.hello.hello.service.loading.BasePagedLoader
import com.hello.hello.service.loading.RealmBasePagedLoader
import io.realm.RealmObject

abstract class PagingViewModel<T : RealmBasePagedLoader<Z>, Z: RealmObject> : ViewModel(), RealmBasePagedLoader.PageChangeListener, BasePagedLoader.LoaderListener {
    private val itemsData = MutableLiveData<List<Z>>()
    val items: LiveData<List<Z>>
        get() = itemsData
    private val loadingStatesData = MutableLiveData<ConsumableValue<LoadingState>>()
    val loadingStates: LiveData<ConsumableValue<LoadingState>>
        get() = loadingStatesData

    protected var dataSource: T? = null

    fun hasMore(): Boolean {
        return dataSource?.hasMore() ?: false
    }

    fun loadMoreIfNeeded() {
        if (!hasMore())
            return
        dataSource?.also {
            // Skipping while a load runs keeps repeated calls from starting overlapping loads.
            if (!it.isLoading) {
                it.loadMore()
            }
        }
    }

    fun refreshSource(): Unit? {
        return dataSource?.loadStart()
    }

    fun sourceHasMore(): Boolean {
        // Returns the source's hasLoadFailed(), or false when there is no source.
        return dataSource?.hasLoadFailed() ?: false
    }

    protected fun postLoadingState(state: LoadingState) {
        // setValue must be called on the main thread, so the loader callbacks must arrive there.
        loadingStatesData.setValue(ConsumableValue(state))
    }

    override fun onLoadFinished(loader: BasePagedLoader<*>?) {
        if (loader == null) return

        if (loader.isLoading) {
            // A load has started.
            // Post event that displays the loading UI according to the load type.
            if (loader.isLoadingStart) {
                postLoadingState(LoadingState(true, LoadType.LOAD_INITIAL, loader.hasMore()))
            } else if (loader.isLoadingMore) {
                postLoadingState(LoadingState(true, LoadType.LOAD_MORE, loader.hasMore()))
            }
        } else {
            // A load has finished.
            // Post event that hides the loading UI according to the load type.
            val existingState = loadingStates.value?.value
            if (existingState != null) {
                // Keeps the earlier load type so the matching indicator is hidden: (true,
                // LOAD_MORE, true) becomes (false, LOAD_MORE, false) when nothing more remains.
                postLoadingState(existingState.copy(isLoading = false, hasMore = loader.hasMore()))
            } else {
                // Without an existing state, fall back to an initial load state.
                postLoadingState(LoadingState(false, LoadType.LOAD_INITIAL, loader.hasMore()))
            }
        }
    }

    override fun onPageChanged(loader: BasePagedLoader<*>?) {
        // A null loader or a result that is not a List yields an empty list; the cast does not
        // check element types.
        itemsData.setValue((loader?.getItems() as? List<Z>) ?: emptyList<Z>())
    }
    
    fun isLoadingState(): Boolean {
        return loadingStates.value?.consume()?.isLoading ?: false
    }
}
