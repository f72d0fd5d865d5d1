/*
 * Loads a persona's introduction jots from the local Realm page by page, requesting each page from
 * the server through PersonaSync. Whenever the results change, each jot not yet seen gets one
 * JotModifiedListener, and a reported newer modification refetches that jot after a delay.
 * reloadAllLanguages registers one PersonaAddedListener per user language; a persona-added event
 * with a jot newer than the newest loaded one requests a page again. stopListening tears down both
 * kinds of listener.
 */
package com.hello.hello.personas

import android.os.Handler
import android.os.Looper
import com.hello.hello.helpers.api.Promise
import com.hello.hello.models.ListResult
import com.hello.hello.models.realm.RJot
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.api.paging.PageControl
import com.hello.hello.service.config.listeners.JotModifiedListener
import com.hello.hello.service.config.listeners.PersonaAddedListener
import com.hello.hello.service.loading.BasePagedLoader
import com.hello.hello.service.loading.PagedListLoader
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.UserSync
import com.hello.hello.service.sync.PersonaSync
import io.realm.RealmResults
import java.util.Date

class PersonaJotList(private val personaId: Int) : PagedListLoader<RJot>(), JotModifiedListener.Listener, PersonaAddedListener.Listener {
    private val jotLoaders: MutableList<JotModifiedListener> = ArrayList()
    /**
     * Ids that already have a listener, so startJotLoaders never attaches a second one to the same
     * jot.
     */
    private val loadedJotIds: MutableSet<String> = HashSet()
    /**
     * Created date of the item at index 0, refreshed after each page count update; while null,
     * onPersonaAdded does nothing.
     */
    private var newestCreatedDate: Date? = null

    // Notified when a page request completes
    private var loadStartListener: OnLoadStartListener? = null

    // Loading starts before the language loaders and page control are set up
    init {
        loadList()
        loadStart()
    }

    private val languageLoaders: MutableList<PersonaAddedListener> = ArrayList()
    private val pageControl = PageControl.PageControlBuilder().setPageSize(1).setPageNum(0).build()

    private fun startJotLoaders() {
        // Does nothing while items is null; only jots whose ids are not in loadedJotIds get a
        // listener.
        items?.filter { jot -> !loadedJotIds.contains(jot.jotId) }?.forEach { jot ->
            JotModifiedListener(jot.jotId, this).apply {
                startListening()
                loadedJotIds.add(jot.jotId)
                jotLoaders.add(this)
            }
        }
    }

    private fun cancelLanguageLoaders() {
        languageLoaders.forEach { loader ->
            loader.stopListening()
        }
        // Clearing makes reloadAllLanguages replace the listeners instead of accumulating them.
        languageLoaders.clear()
    }

    /**
     * Stops every per-jot listener and every per-language listener.
     */
    fun stopListening() {
        jotLoaders.forEach { it.stopListening() }
        cancelLanguageLoaders()
    }

    /**
     * The first request and each later page both use 25 items.
     */
    override fun getInitialSize(): Int = PAGE_SIZE

    override fun getPageSize(): Int {
        return PAGE_SIZE
    }

    override fun updatePageCount(result: ListResult<Void>) {
        super.updatePageCount(result)
        // Taken after super so that it reflects the updated items.
        newestCreatedDate = dateAt(0)
    }

    override fun requestPage(pageControl: PageControl, topOfSet: Boolean): Promise<ListResult<Void>> {
        // Listeners are notified before the request goes out; loadStartListener hears about
        // completion on both success and failure.
        notifyListener()
        return PersonaSync
                .listPersonaJots(personaId, pageControl, topOfSet)
                .whenDone { _, _ ->
                    if (loadStartListener != null) loadStartListener!!.onLoadSuccess()
                }
    }

    override fun onChange(results: RealmResults<RJot>) {
        super.onChange(results)
        // Runs after super so that jots newly present in the results get their listeners.
        startJotLoaders()
    }

    override fun createResults(): RealmResults<RJot> {
        return RealmQueries.createForCurrentRealm().findIntroductionJots(personaId)
    }

    override fun dateAt(index: Int): Date? {
        return getItem(index)?.createdDate
    }

    override fun onPersonaAdded(personaId: Int, language: String, jotCreatedDate: Date?) {
        // Slightly delay handling of the notification, to allow time for real-time database sync
        Handler(Looper.getMainLooper()).postDelayed({
            newestCreatedDate?.apply {
                // For example, newest 10:00 and an added jot at 10:05 triggers a request, while a
                // null or earlier jot date does not.
                if (jotCreatedDate?.after(this) == true) {
                    // Request the newest page again on the main thread
                    Handler(Looper.getMainLooper()).post { requestPage(pageControl, false) }
                }
            }
        }, 5000)
    }

    fun reloadAllLanguages() {
        // Cancelling first lets repeated calls replace the listeners instead of duplicating them.
        cancelLanguageLoaders()
        // Add a persona loader for each language
        UserDataManager.getInstance().allLanguages.forEach { language ->
            PersonaAddedListener(personaId, language.networkString, this, null).apply {
                startListening()
                languageLoaders.add(this)
            }
        }
        startJotLoaders()
    }

    override fun onModified(jotId: String, jotModifiedDate: Date) {
        // Slightly delay handling of the notification, to allow time for real-time database sync
        Handler(Looper.getMainLooper()).postDelayed({
            items?.firstOrNull { jot -> jot.jotId == jotId }?.also { jot ->
                if (jotModifiedDate.after(jot.modifiedDate)) {
                    UserSync.getJot(jotId)
                }
            }
        }, 5000)
    }

    public interface OnLoadStartListener : BasePagedLoader.LoaderListener {
        public fun onLoadSuccess()
    }

    companion object {
        private const val PAGE_SIZE = 25
    }
}
