package com.hello.hello.personas

import androidx.lifecycle.LiveData
import com.hello.hello.helpers.paging.PagingViewModel
import com.hello.hello.models.realm.RJot

/**
 * Paged jots for one persona. Nothing is loaded until setPersonaId is called.
 */
class PersonaJotsViewModel : PagingViewModel<PersonaJotList, RJot>() {

    private var jots: LiveData<List<RJot>> = items

    /**
     * Stays -1 until setPersonaId is called.
     */
    private var personaId: Int = -1

    fun getJots(): LiveData<List<RJot>> {
        return jots
    }

    fun getPersonaId(): Int {
        return personaId
    }

    /**
     * The loader reloads all languages and starts loading before it is returned.
     */
    fun createLoader(): PersonaJotList {
        val newLoader = PersonaJotList(personaId)
        newLoader.reloadAllLanguages()
        newLoader.loadStart()
        return newLoader
    }

    /**
     * Each call replaces the data source with a fresh loader for this id, after stopping the old
     * loader's remote listeners and its Realm listener, which would start jot listeners again. The
     * view model listens to the new loader.
     */
    fun setPersonaId(personaId: Int) {

        this.personaId = personaId

        dataSource?.stopListening()
        dataSource?.clearChangeListener()
        this.dataSource = createLoader().apply {
            setChangeListener(this@PersonaJotsViewModel)
            setListener(this@PersonaJotsViewModel)
        }
    }

    /**
     * Detaches the view model from the loader so the loader does not keep calling it after it is
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()

        dataSource?.stopListening()
        dataSource?.clearChangeListener()
        dataSource?.clearListener()
    }
}
