/*
 * Keeps a Realm-backed paged list of popular communities and skips the server download when a
 * remote hash matches the stored one. requestPage first fetches the current top-communities hash.
 * fetchPopular then compares it with the hash saved in UserDataManager and either reports the data
 * as up to date or downloads the discovered communities for the current persona. createResults
 * starts a server search and returns a local Realm query built from the query, personaId and
 * unfiltered fields, which the setters change before reloading.
 */
package com.hello.hello.communities.lists;

import android.util.Log;

import com.hello.hello.enums.InputRule;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.community.sync.TopCommunitiesHashLoader;
import com.hello.hello.service.community.sync.TopCommunitiesLoader;
import com.hello.hello.service.loading.RealmBasePagedLoader;
import com.hello.hello.service.realm.RealmQueries;
import com.hello.hello.service.sync.CommunitySync;

import io.realm.RealmResults;

public class PopularCommunitiesLoader extends RealmBasePagedLoader<RCommunity>{
    private static final String TAG = "q";
    private String query = null;
    /**
     * setQuery with a null persona and clearPersonaFilter both store 0 here.
     */
    public int personaId = 0;
    /**
     * firstLoad lets the first setPersonaFilter call reload even when the persona equals the
     * starting value of 0.
     */
    private boolean firstLoad = true;
    /**
     * When true, the list matches by name only (findCommunitiesByName); otherwise it matches by
     * name and persona, both in fetchPopular and in createResults.
     */
    private boolean unfiltered = false;

    @Override
    protected void onPageLoaded(ListResult<Void> result) {
        super.onPageLoaded(result);
        if(callback != null)
            callback.onPopularLoadComplete();
    }

    private Promise fetchPopular(boolean topOfSet, String lastPopularHash) throws TaskException {
        RealmResults<RCommunity> existingCommunities;
        if(unfiltered)
            existingCommunities = RealmQueries.createForRealm(realm).findCommunitiesByName(query);
        else
            existingCommunities = RealmQueries.createForRealm(realm).findCommunitiesPagedByName(query, personaId);
        UserDataManager udm = UserDataManager.getInstance();

        String previousHashString = udm.getLastTopCommunitiesHash();

        // A null stored hash always counts as different, so the first sync downloads; for example,
        // a stored "abc" against a new "abd" also gives true.
        boolean hashIsDifferent =
                (previousHashString == null || !previousHashString.equals(lastPopularHash));

        // The download is skipped only when all three hold: the hash is the same, at least one
        // local community matches, and this is the top of the set. A later page or an empty local
        // set always downloads.
        if (!hashIsDifferent && existingCommunities.size() != 0 && topOfSet) {
            Log.e(TAG, "Nothing to do: at topOfSet, hash is same, and existingCommunitiesSize = " + existingCommunities.size());
            callback.onUpToDate();// Nothing to do
            return Promise.resolvedOnMain(ListResult.empty());
        } else {
            Log.e(TAG, "Syncing popular: hashIsDifferent = " + hashIsDifferent + ", existingCommunitiesSize = " + existingCommunities.size() + ", topOfSet = " + topOfSet);

            // The new hash is stored only after the fetch completes, so a failed fetch is
            // retried on the next request.
            // The fetch is filtered by personaId only; the text query and the unfiltered flag play
            // no part.
            TopCommunitiesLoader tcl = new TopCommunitiesLoader(personaId);
            return tcl.fetchDiscoveredCommunities().thenFlat(result -> {
                udm.setLastTopCommunitiesHash(lastPopularHash);
                return Promise.resolvedOnMain(result);
            });
        }
    }

    @Override
    protected void updatePageCount(ListResult<Void> result) {
        super.updatePageCount(result);
        if (callback != null){
            callback.onUpToDate();
        }
    }

    @Override
    protected Promise<ListResult<Void>> requestPage(PageControl pageControl, boolean topOfSet) {
        Log.e(TAG, "PerformNetworkFetch");
        TopCommunitiesHashLoader tchl = new TopCommunitiesHashLoader();
        // The fetch runs in two steps, hash first and then fetchPopular, which may resolve at once
        // with an empty result.
        return tchl.topCommunitiesHash().thenFlat(lastPopularHash -> {
            return fetchPopular(topOfSet, lastPopularHash);
        });
    }

    @Override
    protected RealmResults<RCommunity> createResults() {
        RealmResults<RCommunity> localCommunities;

        Log.e(TAG, "QueryParamsChanged");
        // The search asks for page 0 with a size of 25, matching getPageSize; the Realm query
        // below is built without waiting for that search.
        final PageControl pageControl = new PageControl.PageControlBuilder().setPageNum(0).setPageSize(25).build();
        CommunitySync.searchCommunities(query, personaId, pageControl);
        if(unfiltered)
            localCommunities = RealmQueries.createForRealm(realm).findCommunitiesByName(query);
        else
            localCommunities = RealmQueries.createForRealm(realm).findCommunitiesPagedByName(query, personaId);
        return localCommunities;
    }

    public interface PopularCommunitiesCallback{
        void onPopularLoadComplete();
        void onUpToDate();
    }

    private PopularCommunitiesCallback callback;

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
     * @param personaId  the persona filter, or null for unfiltered results
     */
    public void setQuery(String inputQuery, Integer personaId){
        // Runs when the trimmed input differs from the stored query, or when null clears a
        // non-null query. A repeated null does nothing, and neither does a persona change with the
        // same text: "  cats " against a stored "cats" is ignored.
        if ((inputQuery == null && query != null) ||
                (inputQuery != null && !inputQuery.trim().equals(query))){
            // A null persona gives name-only results with personaId 0; setQuery("cats", 4) instead
            // searches by name within persona 4.
            unfiltered = true;
            if (personaId == null)
                this.personaId = 0;
            else {
                this.personaId = personaId;
                unfiltered = false;
            }

            // Invalid input clears only the text query; the persona settings just made are kept.
            if (inputQuery == null || !InputRule.TEXT_TINY_NONEMPTY.isValid(inputQuery)){
                query = null;
            }else{
                query = inputQuery.trim();
            }

            loadList();
        }
    }

    /**
     * Calling this method causes the list to display communities that match the specified
     * {@code currentPersona}.
     *
     * @param personaId The filter for the community search
     */
    public void setPersonaFilter(int personaId){
        if (personaId != this.personaId || firstLoad) {
            // Unlike setQuery, this keeps the text query and changes only the persona and the
            // filtering mode.
            unfiltered = false;
            firstLoad = false;
            this.personaId = personaId;
            loadList();
            Log.e(TAG, "calling loadStart with filter personaId = " + personaId);
            loadStart();
            notifyPageChanged();
        }
    }

    /**
     * Calling this method causes the list to display unfiltered communities.
     */
    public void clearPersonaFilter(){
        // This runs on every call, even a repeated one, and keeps the current text query.
        unfiltered = true;
        this.personaId = 0;
        loadList();
        Log.e(TAG, "calling loadStart with filter personaId = " + personaId);
        loadStart();
    }

    public void setCallback(PopularCommunitiesCallback callback){
        this.callback = callback;
    }

    @Override
    public int getInitialSize() {
        return 25;
    }

    @Override
    public int getPageSize() {
        return 25;
    }
}
