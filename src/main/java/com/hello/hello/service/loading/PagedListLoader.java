package com.hello.hello.service.loading;

import com.hello.hello.models.ListResult;
import com.hello.hello.service.api.paging.PageControl;

import io.realm.RealmObject;

import java.util.Date;

/**
 * {@link RealmBasePagedLoader} subclass to support paging based on a max date.
 * <p>
 * A load more requests the page below the next max date returned by the previous page, or below the date
 * of the last item in the list. When the max date changes, the page number starts over at 0.
 * <p>
 * When a page is loaded while the page number is 0 and its next max date is not the one held before, a shift
 * counter is incremented. Each shift adds a page to the expected size, so that chained load mores keep going
 * while items are being inserted ahead of the loaded range.
 */
public abstract class PagedListLoader<T extends RealmObject> extends RealmBasePagedLoader<T> {
    /**
     * Max date used by the previous load more request. A change to it restarts page numbering at
     * 0.
     */
    private Date lastDate = null;
    private Date nextMaxDate = null;

    // The comment id returned with the last loaded page
    private String nextCommentId = null;

    /**
     * Fallback max date, used only when useSavedMaxDate is set and no next max date has been
     * returned yet.
     */
    private boolean useSavedMaxDate = false;
    private Date savedMaxDate = null;

    // Used to keep track of when items get inserted into the list while we're loading it.
    private int dateShiftCount = 0;

    protected abstract Date dateAt(int i);

    /**
     * The comparison has to run before super.onPageLoaded increments pageCount and before
     * nextMaxDate is overwritten. Otherwise "still on page 0" and "new max date" could not be
     * detected.
     */
    @Override
    protected void onPageLoaded(ListResult<Void> result) {

        if (result != null
                && pageCount == 0
                && (result.getNextMaxDate() == null ? nextMaxDate != null
                        : !result.getNextMaxDate().equals(nextMaxDate))){
            dateShiftCount++;
        }

        super.onPageLoaded(result);

        nextMaxDate = result == null ? null : result.getNextMaxDate();
        nextCommentId = result != null ? result.getCommentId() : null;
    }


    @Override
    protected void updatePageCount(ListResult<Void> result) {
        super.updatePageCount(result);
        nextMaxDate = result == null ? null : result.getNextMaxDate();
        nextCommentId = result != null ? result.getCommentId() : null;
    }

    public Date getNextMaxDate(){
        return nextMaxDate;
    }

    /**
     * Max date priority is the server's next max date, then the saved date, then the date of the
     * last item. When the resulting date differs from the previous request, the page number is
     * forced back to 0.
     */
    @Override
    public PageControl buildLoadMoreRequest(PageControl.PageControlBuilder requestBuilder){
        Date maxDate;
        if (nextMaxDate == null && getItemCount() > 0){
            // we have a list but no nextMaxDate
            if (useSavedMaxDate){
                maxDate = savedMaxDate==null ? dateAt(getItemCount()-1) : savedMaxDate;
            } else {
                maxDate = dateAt(getItemCount()-1);
            }
        } else {
            maxDate = nextMaxDate;
        }

        if (maxDate != null){
            requestBuilder.setMaxDate(maxDate);
        }

        if (maxDate != null && !maxDate.equals(lastDate)){
            extraPageCount = 0;
            pageCount = 0;

            // Overrides the pageCount that loadMore already placed on the builder.
            requestBuilder.setPageNum(pageCount);
        }

        lastDate = maxDate;

        return requestBuilder.build();
    }

    @Override
    public PageControl buildLoadStartRequest(PageControl.PageControlBuilder requestBuilder){
        lastDate = null;
        nextMaxDate = null;
        dateShiftCount = 0;
        return requestBuilder.build();
    }

    /**
     * Only lowers the shift count on page 0 or 1, so later chained pages do not consume shifts
     * meant for inserted items.
     */
    @Override
    protected void chainLoadMore(){
        if (pageCount <= 1){
            // The shift count is only reduced while on the first pages.
            dateShiftCount = Math.max(0, --dateShiftCount);
        }

        super.chainLoadMore();
    }

    /**
     * Example: initial size 20, page size 10, two extra pages and one shift give 20 + 20 + 10 = 50
     * expected items.
     */
    @Override
    protected int expectedSize(){
        return getInitialSize() + extraPageCount * getPageSize() + dateShiftCount * getPageSize();
    }
}
