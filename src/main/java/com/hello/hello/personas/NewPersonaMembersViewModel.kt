/*
 * Holds a PersonaMembersList for the current persona and republishes its results as LiveData.
 * members carries the loader's item list, and loadState carries one-shot ConsumableValue states.
 * setPersonaId must be called before loads do anything. It replaces any previous list after
 * detaching that list's listener. onLoadFinished runs on every loader notification and works out
 * the next state from the loader's flags, falling back to the last posted state.
 */
package com.hello.hello.personas

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hello.hello.helpers.ConsumableValue
import com.hello.hello.helpers.paging.LoadType
import com.hello.hello.helpers.paging.LoadingState
import com.hello.hello.service.loading.BasePagedLoader

class NewPersonaMembersViewModel : ViewModel(), BasePagedLoader.LoaderListener {
    /**
     * Stays 0 until setPersonaId is called.
     */
    private var currentPersonaId = 0
    private var list: PersonaMembersList? = null
    val members: MutableLiveData<List<String>> = MutableLiveData()
    private val _loadState: MutableLiveData<ConsumableValue<LoadingState>> = MutableLiveData()
    val loadState: LiveData<ConsumableValue<LoadingState>>
        get() = _loadState

    fun getMember(index: Int): String? {
        return list?.getItem(index)
    }

    val personaId: Int
        get() = currentPersonaId

    fun hasMore(): Boolean {
        return list?.hasMore() ?: false
    }

    fun loadMore() {
        val list = list
        // Ignored while a page is in flight or the list is exhausted, so repeated scroll triggers
        // do not stack requests.
        if (hasMore() && list != null && !list.isLoading) {
            list.loadMore()
        }
    }

    /**
     * Returns null, doing nothing, when no list exists yet.
     */
    fun refresh(): Unit? = list?.loadStart()

    private fun createList(personaId: Int) {
        list?.clearListener()
        list = PersonaMembersList(personaId).apply {
            setListener(this@NewPersonaMembersViewModel)
        }
        // The new list already began loading in its constructor, so the state reports an initial
        // load in progress.
        postState(LoadingState(true, LoadType.LOAD_INITIAL, hasMore()))
    }

    fun setPersonaId(personaId: Int) {
        currentPersonaId = personaId
        createList(personaId)
    }

    protected fun postState(state: LoadingState) {
        // Uses setValue, so this must run on the main thread. Each call wraps the state in a new
        // ConsumableValue that observers can consume once.
        _loadState.value = ConsumableValue(state)
    }

    override fun onLoadFinished(loader: BasePagedLoader<*>?) {
        if (loader != null && loader.items != null) {
            members.postValue(loader.items as List<String>)
        }

        when {
            // When loading, the start flag is checked before the more flag. A loader that is
            // loading with neither flag set posts nothing.
            loader != null && loader.isLoading -> when {
                loader.isLoadingStart -> postState(LoadingState(true, LoadType.LOAD_INITIAL, loader.hasMore()))
                loader.isLoadingMore -> postState(LoadingState(true, LoadType.LOAD_MORE, loader.hasMore()))
            }
            // When loading is finished, the last load type is kept. For example LOAD_MORE(true)
            // becomes LOAD_MORE(false, hasMore), which lets the fragment hide its spinner.
            _loadState.value?.value != null -> {
                val currState = _loadState.value!!.value
                postState(currState!!.copy(isLoading = false, hasMore = hasMore()))
            }
            else -> {
                postState(LoadingState(false, LoadType.LOAD_INITIAL, hasMore()))
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Detaches from the list so it no longer calls back into this cleared view model.
        list?.clearListener()
    }
}
