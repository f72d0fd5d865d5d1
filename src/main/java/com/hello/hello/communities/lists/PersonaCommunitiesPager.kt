package com.hello.hello.communities.lists

import android.util.Log
import com.hello.hello.helpers.api.Promise
import com.hello.hello.models.ListResult
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.loading.RealmBasePagedLoader
import com.hello.hello.service.api.paging.PageControl
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.CommunitySync
import io.realm.RealmResults

/**
 * Lists communities for one persona, reloading whenever the persona filter changes.
 */
class PersonaCommunitiesPager : RealmBasePagedLoader<RCommunity>() {

    private var filterTerm: String? = null
    private var filterPersonaId: Int = 0
    private var communitiesListener: CommunitiesListener? = null
    private var initial = true

    interface CommunitiesListener {
        fun onLoadSuccess()
        fun onLoadFailure()
    }

    override fun onPageLoaded(result: ListResult<Void>?) {
        super.onPageLoaded(result)
        communitiesListener?.onLoadSuccess()
    }

    override fun updatePageCount(result: ListResult<Void>?) {
        super.updatePageCount(result)
        communitiesListener?.onLoadFailure()
    }

    /**
     * filterTerm is never assigned in this class, so only filterPersonaId narrows the results.
     */
    override fun createResults(): RealmResults<RCommunity> =
        RealmQueries
            .createForRealm(realm)
            .findCommunitiesPaged(filterTerm, filterPersonaId)

    override fun requestPage(pageControl: PageControl?,
                             refresh: Boolean): Promise<ListResult<Void>>
            =  CommunitySync.listCommunities(
        filterPersonaId,
        UserDataManager.getInstance().primaryLanguage.networkString,
        pageControl)

    fun setFilterPersonaId(filterPersonaId: Int) {
        // The initial flag forces the first call to load even when the id equals the default 0.
        if (filterPersonaId != this.filterPersonaId || initial) {
            initial = false
            this.filterPersonaId = filterPersonaId
            // Paging state is reset before loadStart so the previous persona's pages are not
            // reused.
            resetLoadState()
            Log.e(TAG, "calling loadStart with filter personaId = $filterPersonaId")
            loadStart()
        }
    }

    fun setListener(listener: CommunitiesListener?) {
        this.communitiesListener = listener
    }

    override fun getInitialSize(): Int {
        return 25
    }

    override fun getPageSize(): Int {
        return 25
    }

    companion object {
        private val TAG = PersonaCommunitiesPager::class.java.simpleName
    }
}
