package com.hello.hello.communities.lists;

import android.util.Log;

import com.hello.hello.enums.InputRule;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.loading.BasePagedLoader;
import com.hello.hello.service.loading.RealmBasePagedLoader;
import com.hello.hello.service.realm.RealmQueries;
import com.hello.hello.service.sync.CommunitySync;

import io.realm.RealmResults;

import java.util.Date;

/**
 * Serves the user's joined communities from Realm. It contacts the server only when the stored
 * copy looks missing or stale, and then fetches the whole list in one request.
 */
public class JoinedCommunitiesLoader extends RealmBasePagedLoader<RCommunity>{
    private static final String TAG = "l";
    private String query = null;
    private int personaId = 0;
    private boolean firstLoad = true;
    private boolean sortNewestFirst = true;

    @Override
    protected void onLoadFailure(TaskException fault) {
        super.onLoadFailure(fault);
        Log.e(TAG, "loadStart failed with fault: " + fault.toString());
    }

    @Override
    protected void updatePageCount(ListResult<Void> result) {
        super.updatePageCount(result);
        Log.e(TAG, "loadStart successful with result, going to callback");
        if (callback != null){
            callback.onLoadComplete();
        }
    }

    @Override
    protected Promise<ListResult<Void>> requestPage(PageControl pageControl, boolean topOfSet) {
        // This check ignores the current text and persona filter. It only tells whether any joined
        // communities are stored locally.
        RealmResults<RCommunity> localCommunities = RealmQueries.createForRealm(realm).findCommunities(null, -3, sortNewestFirst);
        // Only the first page can trigger a fetch. Later page requests resolve empty because the
        // full list arrives in one call.
        if (!topOfSet){
            Log.e(TAG, "error -- should always fetch all joined communities in one go");
            return Promise.resolvedOnMain(ListResult.empty());
        }
        UserDataManager udm = UserDataManager.getInstance();
        String userId = udm.getUserId();
        Date communitiesLastUpdate = udm.getLastMyCommunitiesUpdate();
        Date lastMyCommunitiesFetch = udm.getLastMyCommunitiesFetch();

        // Download if no local copy
        // but only if there are communities in the db to download
        if (localCommunities.isEmpty() && udm.getNumCommunitiesJoined() > 0){
            // An empty local list only triggers a fetch when the user has joined something, so a
            // user with none does not refetch every time.
            Log.e(TAG, "calling listMyCommunities because existing realm list is missing date");
            // The fetch date is stamped before the request runs. If the request fails, the date
            // check below can still skip the next attempt once the local list is non-empty.
            udm.setLastMyCommunitiesFetch(new Date());
        } else if (communitiesLastUpdate == null || lastMyCommunitiesFetch == null){
            // null dates mean it wasn't downloaded before
            Log.e(TAG, "calling listMyCommunities because either last update date or fetch date are null");
            udm.setLastMyCommunitiesFetch(new Date());
        } else if (communitiesLastUpdate.after(lastMyCommunitiesFetch)){
            // changes have been made since last download
            Log.e(TAG, "calling listMyCommunities because update date more recent than fetch date.");
            // A server-side update newer than the last fetch means the local list is outdated.
            udm.setLastMyCommunitiesFetch(new Date());
        } else {
            // Nothing is fetched on this path, so listeners are told here that loading is done.
            Log.e(TAG, "skipping server fetch because joinedCommunities fetch date is recent. " + localCommunities.size() + " results in realm.");
            if (callback != null){
                callback.onLoadComplete();
            }
            return Promise.resolvedOnMain(ListResult.empty());
        }

        return CommunitySync.listAllUserCommunities(userId);
    }

    @Override
    public void onLoadFinished(BasePagedLoader loader) {
        // Fires the callback whether or not Realm actually changed.
        Log.e(TAG, "data updated, but no change to realm, going to callback anyway");
        if (callback != null){
            callback.onLoadComplete();
        }
    }

    public interface JoinedCommunitiesCallback{
        void onLoadComplete();
    }

    private JoinedCommunitiesCallback callback;

    @Override
    protected RealmResults<RCommunity> createResults() {
        return RealmQueries.createForRealm(realm).findCommunities(query, personaId, sortNewestFirst);
    }

    /**
     * Clears query parameters
     */
    public void clearQuery(){
        query = null;
        personaId = 0;
    }

    /**
     * Sets the search query. If the query is null or INVALID then the query is cleared.
     *
     * @param inputQuery the raw criteria entered by the user
     */
    public void setQuery(String inputQuery){
        // Runs when the input is null, or when the trimmed input differs from the stored query.
        // Example: "  cats " against a stored "cats" does nothing. A repeated null reloads every
        // time.
        if (inputQuery == null ||
                (inputQuery != null && !inputQuery.trim().equals(query))){
            // Invalid input clears the text but leaves personaId unchanged.
            if (inputQuery == null || !InputRule.TEXT_TINY_NONEMPTY.isValid(inputQuery)){
                query = null;
            }else{
                // normal Search overrides currentPersona
                query = inputQuery.trim();
                // A plain text search drops the persona filter. setQueryWithPersona keeps one
                // instead.
                personaId = 0;
            }

            loadList();
        }
    }

    /**
     * Sets the search query together with a persona filter. If the query is null or INVALID then
     * the query is cleared.
     *
     * @param inputQuery the raw criteria entered by the user
     * @param personaId  the persona filter used with a valid query
     */
    public void setQueryWithPersona(String inputQuery, int personaId){
        if (inputQuery == null ||
                (inputQuery != null && !inputQuery.trim().equals(query))){
            if (inputQuery == null || !InputRule.TEXT_TINY_NONEMPTY.isValid(inputQuery)){
                query = null;
            }else{
                query = inputQuery.trim();
                this.personaId = personaId;
            }

            loadList();
        }
    }

    /**
     * Calling this method causes the list to display communities that match the specified
     * {@code currentPersona}. The query parameter will be cleared.
     *
     * @param personaId The filter for the community search
     */
    public void setPersonaFilter(int personaId){
        // firstLoad forces the first call to load even when personaId equals the default 0.
        if (personaId != this.personaId || firstLoad) {
            firstLoad = false;
            this.personaId = personaId;
            // The persona filter replaces any text query.
            query = null;
            loadList();
            loadStart();
        }
    }

    public void clearCallback(){
        callback = null;
    }

    public void setCallback(JoinedCommunitiesCallback callback){
        this.callback = callback;
    }

    /**
     * Takes effect on the next query or load; it does not reload by itself.
     */
    public void setSortNewestFirst(boolean sortNewestFirst) {
        this.sortNewestFirst = sortNewestFirst;
    }

    @Override
    public int getInitialSize() {
        // The first load asks for 250 rows and later pages for 25, but the server fetch ignores
        // paging and returns all joined communities.
        return 250;
    }

    @Override
    public int getPageSize() {
        return 25;
    }
}
