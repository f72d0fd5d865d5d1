/*
 * Holds the jots of one community for the UI, backed by a CommunityFolioLoader built from the
 * community stored in Realm. setCommunityId must be called first: it builds the loader, makes this
 * view model its listener, change listener and load callback, and starts loading, while getJots
 * exposes the loader's items mapped to JotModel lists. If the community is not yet stored, no
 * loader exists until loadCommunity's sync completes without error and setup runs again. Clearing
 * the view model detaches the loader and records the visit time.
 */
package com.hello.hello.communities.community_folio

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.hello.hello.communities.lists.CommunityFolioLoader
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.paging.LoadType
import com.hello.hello.helpers.paging.LoadingState
import com.hello.hello.helpers.paging.PagingViewModel
import com.hello.hello.helpers.toJotModel
import com.hello.hello.models.data.JotModel
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.models.realm.RJot
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.CommunitySync
import java.util.ArrayList
import java.util.Date

class CommunityJotsViewModel : PagingViewModel<CommunityFolioLoader, RJot>(),  CommunityFolioLoader.LoadCallback {

    // List of jots to be displayed
    private val jots: LiveData<List<JotModel>> = Transformations.map(items, this::toJotModels)

    /**
     * Empty until setCommunityId runs; loadCommunity and fetchCommunity use whatever value is held
     * at that moment.
     */
    private var communityId: String = ""
    private var community: RCommunity? = null
    /**
     * Set only through setSelectedCount; a failed sync stores its error code here.
     */
    private var selectedCount: Int? = null

    // Displays spinner icon on refresh
    private val isRefreshing = MutableLiveData<Boolean>()


    /**
     * Converts each Realm jot to a JotModel in the same order; an empty input gives an empty list.
     */
    private fun toJotModels(rJots: List<RJot>): List<JotModel> {
        val jots = ArrayList<JotModel>(rJots.size)
        for (rJot in rJots) {
            jots.add(rJot.toJotModel())
        }
        return jots
    }

    /**
     * Completion handler for loadCommunity's sync: on failure the error code goes into
     * selectedCount and refreshing is switched off, on success refreshing is set to true.
     */
    private fun onCommunitySynced(v: Void?, e: TaskException?) {
        if (e != null) {
            setSelectedCount(e.errorCode)
            getIsRefreshing().value = false
        } else {
            // A community that was not stored yet gets its jots loader once it is synced.
            if (dataSource == null) setCommunityId(communityId)
            getIsRefreshing().value = true
        }
    }

    fun getJots () : LiveData<List<JotModel>>{
        return jots
    }

    fun getCommunity(): RCommunity? {
        return community
    }

    fun getCommunityId(): String {
        return communityId
    }

    /**
     * Queries the current Realm on each call, so it returns null until the community has been
     * stored.
     */
    fun fetchCommunity(): RCommunity? {
        return RealmQueries
            .createForCurrentRealm()
            .findObjectByKey(
                RCommunity::class.java, communityId
            )
    }

    fun getSelectedCount(): Int?{
        return selectedCount
    }

    fun getIsRefreshing(): MutableLiveData<Boolean> {
        return isRefreshing
    }

    fun getCurrentUserId(): String {
        return UserDataManager.getInstance().userId
    }

    /**
     * Returns null when the community is not in Realm; otherwise the loader's leader flag comes
     * from the stored community.
     */
    fun createDataSource(): CommunityFolioLoader? {
        // get community
        fetchCommunity()?.let {
            return CommunityFolioLoader(getCommunityId(), it.requesterIsLeader())
        }
        return null
    }

    fun loadCommunity(){
        CommunitySync.syncCommunity(communityId, false)
            .onComplete { v: Void?, e: TaskException? -> onCommunitySynced(v, e) }
    }

    /**
     * Setters
     */
    fun setCommunity(community: RCommunity?) {
        this.community = community
    }

    /**
     * All community jots lifecycle will derive from here
     */
    fun setCommunityId(rCommunityId: String) {
        // Stored before createDataSource, which reads it through getCommunityId and
        // fetchCommunity.
        communityId = rCommunityId

        // Get list
        val provider = createDataSource()
        provider?.let {
            // setup listeners
            it.setListener(this)
            it.setChangeListener(this)
        }

        // Assigned even when null, replacing any earlier loader.
        dataSource = provider

        dataSource?.let {
            // we are using the provider within this viewmodel
            // to load data
            it.setCallback(this)
            // request updates as soon as setting community id
            it.loadStart()
        }

        // Fetched after the loader is set, so getCommunity holds the Realm copy, or null if
        // absent.
        community = fetchCommunity()
    }

    fun setSelectedCount(count: Int?){
        selectedCount = count
    }

    /**
     * Clean up loader
     */
    override fun onCleared() {
        super.onCleared()
        dataSource?.let {
            it.clearListener()
            it.clearChangeListener()
            it.clearCallback()
            it.stopListening()
        }
        // Recorded on every clear, even when no loader was ever created.
        CommunitySync.setLastVisitJots(communityId, Date())
    }

    /**
     * Load callback from the loader: posts an initial-load state with the loader's loading flag,
     * false when there is no loader, and hasMore from the paging base class.
     */
    override fun onLoaded() {
        postLoadingState(
            LoadingState(
                dataSource?.isLoading ?: false,
                LoadType.LOAD_INITIAL,
                hasMore()))
    }
}
