/*
 * Holds the paged folio jot list for one persona filter and exposes its items to the screen as
 * LiveData. In init the data source is created and started, then registered with this model as
 * both its change listener and its listener. selectPersona and refreshJots forward to that source,
 * and onCleared stops it and detaches those listeners.
 */
package com.hello.hello.folio

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.hello.hello.helpers.paging.PagingViewModel
import com.hello.hello.models.realm.RJot
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.config.listeners.UserNewJotsDateListener

class FolioViewModel(private val personaId: Int) : PagingViewModel<FolioJotsList, RJot>() {
    private var feed: UserNewJotsDateListener? = null

    var jots: LiveData<List<RJot>> = items
        private set

    init {
        // createDataSource has already called listenForNewJots and loadStart by the time these listeners
        // are attached.
        dataSource = createDataSource().apply {
            setChangeListener(this@FolioViewModel)
            setListener(this@FolioViewModel)
        }
    }

    class Factory(private val personaId: Int) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FolioViewModel(personaId) as T
        }
    }

    /**
     * The persona id becomes the list's filter type.
     */
    fun createDataSource(): FolioJotsList = FolioJotsList(personaId).apply {
        listenForNewJots()
        loadStart()
    }

    fun refreshJots() = dataSource?.refresh()

    fun selectPersona(personaId: Int) {
        dataSource?.selectFilter(personaId)
    }

    /**
     * Example: a list [0, 5, 7] comes back as [-3, -4, 5, 7], because -3 is inserted at index 0
     * after -4, which pushes -4 to index 1.
     */
    fun getPersonaList() : ArrayList<Int> {
        val personaList = UserDataManager.getInstance().personaIdList
        personaList?.apply {
            // Drop persona 0 and put -3 and -4 at the front
            remove(0)
            add(0, -4)
            add(0, -3)
        }
        return personaList
    }

    /**
     * Listening stops before the listeners are detached, and then UserDataManager's listeners are
     * cleared as well.
     */
    override fun onCleared() {
        super.onCleared()

        feed?.stopListening()
        dataSource?.stopListening()
        dataSource?.clearChangeListener()
        dataSource?.clearListener()
        UserDataManager.getInstance().clearListeners()
    }
}
