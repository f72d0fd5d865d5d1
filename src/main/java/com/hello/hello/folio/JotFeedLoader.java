package com.hello.hello.folio;

import com.hello.hello.models.realm.RJot;
import com.hello.hello.service.loading.PagedListLoader;

public abstract class JotFeedLoader extends PagedListLoader<RJot> {

    /**
     * Starts at -1, so the constructor's selectFilter loads for any other filter value but not for
     * -1.
     */
    protected int filterType = -1;
    protected String query; // Keyword query.

    protected JotFeedLoader(String query, int filterType) {
        this.query = query;
        selectFilter(filterType);
    }

    /**
     * Reloads the list.
     */
    public void refresh() {
        loadList();
    }

    /**
     * Applies the filter value to the loader (which parameter filter or sort to use) and resets the list and next
     * page (unless the filter has not changed). Causes the loader to load.
     *
     * @param filterType The desired filter type.
     */
    public void selectFilter(int filterType) {
        applyFilter(filterType, false);
    }

    /**
     * Applies the input filter type to the loader and reloads (if either the filter type changed, or force is set
     * to true).
     *
     * @param filterType The filter type.
     * @param force True if the list should be reloaded even if the input filter type is the same value as we had
     *              previously.
     */
    public void applyFilter(int filterType, boolean force) {
        // An unchanged filter is skipped unless force is set; refresh reloads without resetting
        // paging.
        if (!force && this.filterType == filterType) return;

        // The new filter is stored before the reset and load, so the load uses it.
        this.filterType = filterType;

        resetLoadState();
        // Load state is reset first, then more pages are allowed again before loading restarts.
        hasMore = true;
        loadList();
        loadStart();
    }

    /**
     * First load and later pages both fetch 25 items.
     */
    @Override
    public int getInitialSize() {
        return 25;
    }

    @Override
    public int getPageSize() {
        return 25;
    }

}
