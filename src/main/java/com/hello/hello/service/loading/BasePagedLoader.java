/*
 * Runs paged loading of a list: loadStart asks for a first page of getInitialSize items, and
 * loadMore asks for later pages of getPageSize items. Subclasses supply requestPage and fill
 * items. Each answer comes back through the promise callbacks, which reset loadState, record
 * hasMore and the page counters, and then either chain another loadMore when fewer than 75% of the
 * expected items are held or notify the listener. loadState is the guard that lets only one
 * request be outstanding, and the listener is also notified when a load begins or fails.
 */
package com.hello.hello.service.loading;

import android.util.Log;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.ListResult;
import com.hello.hello.service.api.paging.PageControl;

import java.util.List;

public abstract class BasePagedLoader<T> {

    private static final String TAG = BasePagedLoader.class.getSimpleName();

    /**
     * Filled by subclasses; while null, getItemCount reports 0 and getItem returns null.
     */
    protected List<T> items;
    protected LoaderListener listener;
    protected LoadState loadState = LoadState.NONE;
    /**
     * Starts true so the first loadMore is not ruled out; a null result sets it false.
     */
    protected boolean hasMore = true;
    /**
     * Page number sent with the next loadMore; it moves past the pages already covered by the
     * initial request.
     */
    protected int pageCount = 0;
    /**
     * Pages added beyond the initial size, each raising expectedSize by one page; chained loads
     * take one back.
     */
    protected int extraPageCount = 0;
    protected boolean chainingEnabled = true;

    public abstract int getPageSize();

    public abstract int getInitialSize();

    /**
     * loadOnlyIfEmpty is true for loadStart and false for loadMore.
     */
    protected abstract Promise<ListResult<Void>> requestPage(PageControl request, boolean loadOnlyIfEmpty);

    //-----------------------------------------------------------------------------------------------------------------
    //region Listener Types
    //-----------------------------------------------------------------------------------------------------------------

    public interface LoaderListener {
        void onLoadFinished(BasePagedLoader loader);
    }

    //endregion

    //-----------------------------------------------------------------------------------------------------------------
    //region Listener Callbacks
    //-----------------------------------------------------------------------------------------------------------------

    private final Promise.SuccessListener<ListResult<Void>> loadStartCallback = result -> onLoadStartResult(result);

    private final Promise.SuccessListener<ListResult<Void>> loadMoreCallback = result -> onLoadMoreResult(result);

    private final Promise.ErrorListener failureCallback = fault -> onRequestFailed(fault);

    //endregion

    //-----------------------------------------------------------------------------------------------------------------
    //region Logic
    //-----------------------------------------------------------------------------------------------------------------

    public final void loadStart(){

        // A second start while any request is outstanding is dropped, so two answers never race
        // over the counters.
        if (isLoading()) {
            Log.e(TAG, "called loadStart while still loading -- abort");
            return;
        }

        // Set before the request goes out so isLoading blocks re-entry until a callback resets it.
        setLoadState(LoadState.LOADING_START);

        pageCount = 0;
        extraPageCount = 0;

        final PageControl.PageControlBuilder requestBuilder = new PageControl.PageControlBuilder()
                .setPageSize(getInitialSize())
                .setPageNum(pageCount);
        final PageControl request = buildLoadStartRequest(requestBuilder);
        requestPage(request, true)
                .listen(loadStartCallback, failureCallback);
        // Lets the listener see the loading state right away.
        notifyListener();

    }

    private void onLoadStartResult(ListResult result) {

        // Cleared first so a chained loadMore below passes the isLoading guard.
        resetLoadState();

        if (result != null) {
            this.hasMore = result.hasMore();
        } else {
            hasMore = false;
        }

        // Moves pageCount past the initial request, e.g. initial 30 and page size 10 give page 3
        // next; integer division makes initial 25 also give 2.
        updatePageCount(result);

        //Chain load more if chaining is enabled, the list has more, and less than 75% of the initial size was acquired
        if (isChainingEnabled() && hasMore() && getItemCount() < (getInitialSize() * 3 / 4.0)) {
            // The fraction keeps the threshold exact: initial 10 gives 7.5, so 7 items chain and 8
            // do not.
            String message = "loadStart returned " + getItemCount() + " items, less than 75% of initial size:" + getInitialSize() + ", and hasMore = true. Chaining loadMore.";
            chainLoadMore();
        } else {
            String message = "loadStart returned " + getItemCount() + " items with requested initial size:" + getInitialSize() + ", and hasMore: " + hasMore() ;
            notifyListener();
        }

    }

    public final void loadMore() {
        if (isLoading()) {
            return;
        }

        setLoadState(LoadState.LOADING_MORE);

        final PageControl.PageControlBuilder requestBuilder = new PageControl.PageControlBuilder()
                .setPageSize(getPageSize())
                .setPageNum(pageCount);

        final PageControl request = buildLoadMoreRequest(requestBuilder);
        requestPage(request, false)
                .listen(loadMoreCallback, failureCallback);
        notifyListener();
    }

    private void onLoadMoreResult(ListResult result) {

        resetLoadState();

        if (result != null) {
            this.hasMore = result.hasMore();
        } else {
            hasMore = false;
        }

        // Read before onPageLoaded raises extraPageCount, so the check uses the size expected for
        // this request.
        final int expectSize = expectedSize();

        onPageLoaded(result);

        //Chain load more if expected amount of items are not acquired and the list returned has more
        if (hasMore() && getItemCount() < (expectSize * 3 / 4.0)) {
            String message = "loadMore returned " + getItemCount() + " items, less than 75% of expected size: " + expectSize + ", and hasMore = true. Chaining loadMore.";
            chainLoadMore();
        } else {
            String message = "loadMore returned " + getItemCount() + " items, with expected size:" + expectSize + ", and hasMore=" + hasMore() + ". Done with loadMore.";
            notifyListener();
        }

    }

    protected void chainLoadMore() {
        // Decrement then clamp at zero. This cancels the increment from onPageLoaded, so a chained
        // page does not raise the expected size, e.g. 20 stays 20.
        extraPageCount = Math.max(0, --extraPageCount);
        loadMore();
    }

    protected int expectedSize() {
        return getInitialSize() + extraPageCount * getPageSize();
    }

    protected void onPageLoaded(ListResult<Void> result) {
        // Each answered loadMore counts one extra page and advances the page number.
        extraPageCount++;
        pageCount++;
    }

    protected void updatePageCount(ListResult<Void> result) {
        pageCount = getInitialSize() / getPageSize();
    }

    protected void notifyListener() {
        if (listener != null) {
            listener.onLoadFinished(this);
        }
    }

    /**
     * LAST_LOAD_FAILED is not a loading state, so loadStart or loadMore can be retried at once.
     */
    private void onRequestFailed(TaskException fault){
        Log.e(TAG, "load failed with fault: " + fault.toString());
        setLoadState(LoadState.LAST_LOAD_FAILED);
        onLoadFailure(fault);
        notifyListener();
    }

    /**
     * Hook for subclasses; it runs after the failed state is set and before the listener is told.
     */
    protected void onLoadFailure(TaskException fault) {
        Log.e(TAG, "onLoadFailure, Status = " + loadState);
    }

    //endregion

    //-----------------------------------------------------------------------------------------------------------------
    //region Setters / Getters
    //-----------------------------------------------------------------------------------------------------------------

    public void clearListener() {
        listener = null;
    }

    /**
     * Returns the argument, not the previous listener; setting the same listener again changes
     * nothing.
     */
    public LoaderListener setListener(LoaderListener listener) {
        if (this.listener != listener) {
            if (this.listener != null) {
                clearListener();
            }
            this.listener = listener;
        }
        return listener;
    }

    public final void setChainingEnabled(boolean chainingEnabled) {
        this.chainingEnabled = chainingEnabled;
    }

    public final void setLoadState(LoadState loadState) {
        this.loadState = loadState;
    }

    public final void resetLoadState() {
        setLoadState(LoadState.NONE);
    }

    //endregion

    //-----------------------------------------------------------------------------------------------------------------
    //region Some extraction
    //-----------------------------------------------------------------------------------------------------------------

    public List<T> getItems() {
        return items;
    }

    public T getItem(int i) {
        // Out-of-range or negative indexes return null rather than throwing.
        return items != null && i >= 0 && i < items.size() ? (T) items.get(i) : null;
    }

    public int getItemCount() {
        return this.items == null ? 0 : items.size();
    }

    public final boolean hasMore() {
        return hasMore;
    }

    public final boolean isChainingEnabled() {
        return chainingEnabled;
    }

    /**
     * NONE and LAST_LOAD_FAILED both count as idle.
     */
    public final boolean isLoading() {
        return isLoadingMore() || isLoadingStart();
    }

    public final boolean isLoadingMore() {
        return loadState == LoadState.LOADING_MORE;
    }

    public final boolean isLoadingStart() {
        return loadState == LoadState.LOADING_START;
    }

    public final boolean hasLoadFailed(){
        return loadState == LoadState.LAST_LOAD_FAILED;
    }

    /* Override this if you do not create the PageControl in a particular manner. */
    protected PageControl buildLoadStartRequest(PageControl.PageControlBuilder requestBuilder) {
        return requestBuilder.build();
    }

    /* Override this if you do not create the PageControl in a particular manner. */
    protected PageControl buildLoadMoreRequest(PageControl.PageControlBuilder requestBuilder) {
        return requestBuilder.build();
    }

    //endregion
}
