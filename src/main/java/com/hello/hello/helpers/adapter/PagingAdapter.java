/*
 * Loads further pages from a paged loader as the user scrolls near the end of a RecyclerView. It
 * also reports the item count and emptiness from the loader. Each bind checks whether the position
 * lies within the prefetch distance of the end. If the loader has more pages, allows chaining, is
 * not loading and has not failed, a loadMore call is queued and then the onLoadMore hook runs.
 * Items come from the local list when it is non-empty, otherwise from the loader.
 */
package com.hello.hello.helpers.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.service.loading.BasePagedLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Allows an adapter to load further pages from a paged loader while scrolling
 * and tells whether the adapter is empty.
 *
 */
public abstract class PagingAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "i";

    /**
     * A paginator instance to fetch the data.
     */
    public final BasePagedLoader<T> paginator;

    /**
     * A list of virtually loaded items
     */
    protected List<T> items = new ArrayList<>();

    /**
     * Holds the RecyclerView's context from onAttachedToRecyclerView until a window detach or
     * onDetachedFromRecyclerView, and is null otherwise.
     */
    private Context context = null;

    private View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // Do nothing.
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // The context is dropped and this listener unregisters itself. A later reattach to the
            // window therefore leaves getContext null until the adapter is attached to a
            // RecyclerView again.
            context = null;
            v.removeOnAttachStateChangeListener(this);
        }
    };

    /**
     * Instantiates a PagingAdapter with the given paginator.
     *
     * @param paginator the loader instance for fetching items in pages.
     */
    public PagingAdapter(BasePagedLoader<T> paginator) {
        this.paginator = paginator;
    }

    private void triggerLoadMore(int position) {
        paginator.loadMore();
        Log.e(TAG, "position:" + position + ", itemCount:" + getItemCount() + ", offset:" + getPrefetchDistance());
        onLoadMore(position);
    }

    public void onLoadMore(int position) {

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
        recyclerView.addOnAttachStateChangeListener(attachListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        boolean canTriggerLoadMore = position >= getItemCount() - getPrefetchDistance();
        if (canTriggerLoadMore &&
                paginator.hasMore() &&
                paginator.isChainingEnabled() &&
                !paginator.isLoading() &&
                !paginator.hasLoadFailed()) {
            // Posting to the main looper makes loadMore run after this bind call returns, rather
            // than during the bind pass.
            new Handler(Looper.getMainLooper()).post(() -> triggerLoadMore(position));
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeOnAttachStateChangeListener(attachListener);
        context = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    protected int getPrefetchDistance() {
        // One fifth of the page size, and at least 1. A page size of 20 gives 4, so with 40 items,
        // binding positions 36 to 39 qualifies. A page size of 3 gives 0, which is raised to 1.
        return Math.max(1, paginator.getPageSize() / 5);
    }

    public Context getContext() {
        return context;
    }

    public T getItem(int position) {
        // A non-empty local items list takes precedence, and positions past its end return null
        // without consulting the paginator.
        if (items.size() > 0) {
            if (position < items.size()) {
                return items.get(position);
            }
            return null;
        } else {
            return paginator.getItem(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        return paginator != null ? paginator.getItemCount() : 0;
    }
}
