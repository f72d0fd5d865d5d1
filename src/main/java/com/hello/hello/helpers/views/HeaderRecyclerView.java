/*
 * Extends the themed RecyclerView so that fixed views can sit around the items of an ordinary
 * adapter. The constructor installs an empty HeaderAdapter. Each later setAdapter call builds a
 * new HeaderAdapter that wraps the caller's adapter, keeps the current header and footer lists and
 * re-applies the stored click listeners. getAdapter hands back the caller's adapter, not the
 * wrapper. HeaderDataObserver shifts the wrapped adapter's change notifications past the header
 * rows. HeaderSpanSizeLookup lets header and footer rows fill a whole row in a GridLayoutManager.
 */
package com.hello.hello.helpers.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ConcatAdapter;

import com.hello.hello.helpers.adapter.HeaderFooterAdapter;
import com.hello.hello.helpers.themed.HRecyclerView;

import java.util.List;
import java.util.Objects;

/**
 * Custom RecyclerView that behaves in the same way, but adds functionality to add views above and
 * below the list.
 *
 * The header and footer views are kept by a HeaderFooterAdapter, which wraps the adapter set on
 * this RecyclerView.
 */
public class HeaderRecyclerView extends HRecyclerView {
    /**
     * Positions given to this callback count only the wrapped adapter's items, because the header
     * count has already been subtracted. The id comes from the view holder's getItemId.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View v, int position, long id);
    }

    /**
     * The boolean returned here becomes the view's long-click result, so returning true consumes
     * the long press.
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView parent, View v, int position, long id);
    }

    /**
     * Registered on the wrapped adapter in place of the RecyclerView's own observer. It forwards
     * every notification after adding the header count, so a wrapped index becomes an index in the
     * outer list. With 2 headers, an insert at wrapped position 0 is reported at 2. onChanged
     * carries no positions and is passed through as is.
     */
    private static class HeaderDataObserver extends RecyclerView.AdapterDataObserver {
        /**
         * The outer adapter. Its header count is read at each notification, so headers added after
         * registration still shift later events correctly.
         */
        final HeaderFooterAdapter wrappedAdapter;
        final RecyclerView.AdapterDataObserver observer;

        public HeaderDataObserver(RecyclerView.AdapterDataObserver notifyObserver, HeaderFooterAdapter adapter) {
            super();
            this.observer = notifyObserver;
            this.wrappedAdapter = adapter;
        }

        /**
         * Equality and hashCode follow the inner observer. The wrapper built in unregisterAdapterDataObserver therefore
         * matches the separate wrapper built in registerAdapterDataObserver for the same observer.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof HeaderDataObserver) {
                return this.observer.equals(((HeaderDataObserver)obj).observer);
            }

            // Comparing against a bare observer as well lets a wrapper match the plain observer it
            // holds.
            return this.observer.equals(obj);
        }

        @Override
        public void onChanged() {
            this.observer.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            this.observer.onItemRangeChanged(positionStart + wrappedAdapter.getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            this.observer.onItemRangeChanged(positionStart + wrappedAdapter.getHeaderCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            this.observer.onItemRangeInserted(positionStart + wrappedAdapter.getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Both ends move by the same header count. With 3 headers, a move from 1 to 4 is
            // reported as 4 to 7.
            this.observer.onItemRangeMoved(fromPosition + wrappedAdapter.getHeaderCount(), toPosition + wrappedAdapter.getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            this.observer.onItemRangeRemoved(positionStart + wrappedAdapter.getHeaderCount(), itemCount);
        }

        @Override
        public String toString() {
            return this.observer.toString();
        }

        @Override
        public int hashCode() {
            // Kept in line with equals, so wrappers built for the same observer also hash alike.
            return this.observer.hashCode();
        }
    }

    /**
     * Feeds the base HeaderFooterAdapter's inner-item hooks from the caller's adapter. The wrapped
     * adapter may be null, which is how the view starts. In that case most hooks fall back to no
     * items, no binding and no callbacks.
     */
    private static class HeaderAdapter extends HeaderFooterAdapter {
        private RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;
        /**
         * These are read when a view holder is created and again on each click or long press.
         */
        private OnItemClickListener itemClickListener = null;
        private OnItemLongClickListener longClickListener = null;

        /**
         * Receives the header and footer lists of the wrapper being replaced, so setAdapter does
         * not lose them.
         */
        HeaderAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped, List<View> headers, List<View> footers) {
            super(headers, footers);
            this.wrappedAdapter = wrapped;
            // The flag passed to setHasStableIds is false whenever there is no wrapped adapter.
            setHasStableIds((wrapped != null) && wrapped.hasStableIds());
        }

        /**
         * Builds a wrapper with no header or footer lists given. HeaderRecyclerView's constructor
         * uses this with a null adapter.
         */
        HeaderAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped) {
            this.wrappedAdapter = wrapped;
            setHasStableIds((wrapped != null) && wrapped.hasStableIds());
        }

        private void onItemClick(RecyclerView.ViewHolder vh, ViewGroup parent, View v) {
            // The adapter position counts headers, so they are subtracted to give the wrapped
            // index. With 2 headers, position 5 is reported as 3. Clicks without a position are
            // dropped. The absolute position is the one in this wrapper: getAdapterPosition answers
            // for getAdapter(), which here is the wrapped adapter, so it never finds one.
            int position = vh.getAbsoluteAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                position -= getHeaderCount();
                itemClickListener.onItemClick((RecyclerView)parent, vh.itemView, position, vh.getItemId());
            }
        }

        private boolean onItemLongClick(RecyclerView.ViewHolder vh, ViewGroup parent, View v) {
            // Returns false, leaving the long click unconsumed, when there is no listener or no
            // position. Absolute position as in onItemClick.
            boolean result = false;
            int position = vh.getAbsoluteAdapterPosition();
            if (longClickListener != null && position != RecyclerView.NO_POSITION) {
                position -= getHeaderCount();
                result = longClickListener.onItemLongClick((RecyclerView) parent, vh.itemView, position, vh.getItemId());
            }

            return result;
        }

        @Nullable public RecyclerView.Adapter getWrappedAdapter() {
            return wrappedAdapter;
        }

        /**
         * Forwarding lets the wrapped adapter see the real RecyclerView it is shown in, although
         * it is never set on it directly.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            if (wrappedAdapter != null)
                wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        }

        public void setItemClickListener(@Nullable OnItemClickListener listener) {
            itemClickListener = listener;
        }

        public void setItemLongClickListener(@Nullable OnItemLongClickListener listener) {
            longClickListener = listener;
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);

            if (wrappedAdapter != null)
                wrappedAdapter.onDetachedFromRecyclerView(recyclerView);

            clearAll();
        }

        @Override
        public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver traceFor) {
            super.registerAdapterDataObserver(traceFor);

            // Changes in the wrapped adapter reach the RecyclerView only through this wrapper,
            // which applies the header offset. A new wrapper is made per call, and unregistering
            // relies on HeaderDataObserver.equals to match it.
            if (wrappedAdapter != null)
                wrappedAdapter.registerAdapterDataObserver(new HeaderDataObserver(traceFor, this));
        }

        @Override
        public void setHasStableIds(boolean holdsStateId) {
            super.setHasStableIds(holdsStateId);

            // RecyclerView.Adapter throws if stable ids change while observers are registered, and
            // ConcatAdapter refuses setHasStableIds. These guards skip the forward in both cases,
            // so only this wrapper's own flag changes.
            if (wrappedAdapter != null && !wrappedAdapter.hasObservers() && !(wrappedAdapter instanceof ConcatAdapter))
                wrappedAdapter.setHasStableIds(holdsStateId);
        }

        @Override
        public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver traceFor) {
            super.unregisterAdapterDataObserver(traceFor);

            if (wrappedAdapter != null)
                wrappedAdapter.unregisterAdapterDataObserver(new HeaderDataObserver(traceFor, this));
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // A wrapper compares equal to the adapter it wraps. hashCode below follows the same
            // rule.
            return Objects.equals(obj, wrappedAdapter);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(wrappedAdapter);
        }

        @Override
        public int getInnerItemCount() {
            // With no wrapped adapter there are zero inner items, so only header and footer views
            // are laid out.
            return (wrappedAdapter != null) ? wrappedAdapter.getItemCount() : 0;
        }

        @Override
        public long getInnerItemId(int position) {
            return (wrappedAdapter != null) ? wrappedAdapter.getItemId(position) : 0;
        }

        @Override
        public int getInnerItemViewType(int position) {
            return wrappedAdapter.getItemViewType(position);
        }

        @Override
        public void bindInnerViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (wrappedAdapter != null)
                wrappedAdapter.onBindViewHolder(holder, position);
        }

        @Override
        public void bindInnerViewHolderWithPayloads(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (wrappedAdapter != null)
                wrappedAdapter.onBindViewHolder(holder, position, payloads);
        }

        @Override
        @Nullable public RecyclerView.ViewHolder createInnerViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (wrappedAdapter == null)
                return null;

            RecyclerView.ViewHolder holder = wrappedAdapter.onCreateViewHolder(parent, viewType);

            // A listener set after a holder was created does not reach that holder. A holder wired
            // earlier still checks the current field on each click, so clearing the listener
            // silences it.
            if (itemClickListener != null)
                holder.itemView.setOnClickListener(v -> onItemClick(holder, parent, v));

            if (longClickListener != null)
                holder.itemView.setOnLongClickListener(v -> onItemLongClick(holder, parent, v));

            return holder;
        }

        @Override
        public boolean innerFailedToRecycle(@NonNull RecyclerView.ViewHolder holder) {
            // Reports false, meaning not handled, when there is no wrapped adapter.
            return wrappedAdapter != null && wrappedAdapter.onFailedToRecycleView(holder);
        }

        @Override
        public void innerViewAttached(@NonNull RecyclerView.ViewHolder holder) {
            if (wrappedAdapter != null)
                wrappedAdapter.onViewAttachedToWindow(holder);
        }

        @NonNull
        @Override
        public String toString() {
            return Objects.toString(wrappedAdapter);
        }

        @Override
        public void innerViewDetached(@NonNull RecyclerView.ViewHolder holder) {
            if (wrappedAdapter != null)
                wrappedAdapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void innerViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            if (wrappedAdapter != null)
                wrappedAdapter.onViewRecycled(holder);
        }
    }

    /**
     * In a GridLayoutManager, header and footer positions take the full span count and every inner
     * item takes one span. With 3 spans, a header at position 0 fills the row and the items after
     * it sit three per row.
     */
    public static class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final HeaderRecyclerView headerRecyclerView;
        private final GridLayoutManager layoutManager;

        public HeaderSpanSizeLookup(HeaderRecyclerView headerRecyclerView, GridLayoutManager layoutManager) {
            this.headerRecyclerView = headerRecyclerView;
            this.layoutManager = layoutManager;
        }

        @Override
        public int getSpanSize(int position) {
            // Reads the view's current headerAdapter on each call, so the lookup keeps working
            // after setAdapter replaces the wrapper.
            boolean realView = headerRecyclerView.headerAdapter.isHeaderPosition(position) || headerRecyclerView.headerAdapter.isFooterPosition(position);
            return realView ? layoutManager.getSpanCount() : 1;
        }
    }

    private static final String TAG = HeaderRecyclerView.class.getSimpleName();
    private HeaderAdapter headerAdapter;
    private OnItemClickListener itemClickListener = null;
    private OnItemLongClickListener itemLongClickListener = null;
    /**
     * Checked by canScrollHorizontally and canScrollVertically. The add, remove and clear methods
     * set it to false only for the length of their adapter change.
     */
    private Boolean scrollEnabled = true;

    public HeaderRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // An empty wrapper lets the header and footer methods work before any adapter is set.
        // getAdapter returns null until then.
        headerAdapter = new HeaderAdapter(null);
        // Calls the superclass directly, because the overridden setAdapter reads
        // this.headerAdapter's lists to build a new wrapper.
        super.setAdapter(headerAdapter);
    }

    /**
     * Scrolling is reported as off while the list changes, and the call always ends with scrolling
     * enabled, whatever the earlier setting was.
     */
    public final void addHeaderAt(int position, View view) {
        setScrollEnabled(false);
        headerAdapter.insertFooter(position, view);
        setScrollEnabled(true);
    }

    public final void addHeader(View view) {
        setScrollEnabled(false);
        headerAdapter.addFooter(view);
        setScrollEnabled(true);
    }

    public final void addFooterAt(int position, View view) {
        setScrollEnabled(false);
        headerAdapter.insertHeader(position, view);
        setScrollEnabled(true);
    }

    public final void addFooter(View view) {
        setScrollEnabled(false);
        headerAdapter.addHeader(view);
        setScrollEnabled(true);
    }

    public final void addFooters(View... views) {
        setScrollEnabled(false);
        headerAdapter.addHeaders(views);
        setScrollEnabled(true);
    }

    public final void setScrollEnabled(Boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public final View getHeaderView(int position) {
        return headerAdapter.getFooter(position);
    }

    public final View getFooterView(int position) {
        return headerAdapter.getHeader(position);
    }

    public final void clearHeaders() {
        setScrollEnabled(false);
        headerAdapter.clearHeaders();
        setScrollEnabled(true);
    }

    public final void clearFooters() {
        setScrollEnabled(false);
        headerAdapter.clearHeaders();
        setScrollEnabled(true);
    }

    public final void removeHeader(View view) {
        setScrollEnabled(false);
        headerAdapter.removeFooter(view);
        setScrollEnabled(true);
    }

    public final void removeHeaderAt(int position) {
        setScrollEnabled(false);
        headerAdapter.removeHeaderAt(position);
        setScrollEnabled(true);
    }

    public final void removeFooter(View view) {
        setScrollEnabled(false);
        headerAdapter.removeHeader(view);
        setScrollEnabled(true);
    }

    public final void removeFooters(View... views) {
        setScrollEnabled(false);
        headerAdapter.removeHeaders(views);
        setScrollEnabled(true);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Both conditions must hold, so the flag can only block scrolling, never allow it beyond
        // what RecyclerView would.
        return this.scrollEnabled && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return this.scrollEnabled && super.canScrollVertically(direction);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Returns the caller's adapter, not the wrapper the RecyclerView really uses. Code that
        // needs wrapper positions must add the header count itself.
        return this.headerAdapter.getWrappedAdapter();
    }

    public final int getFootersCount() {
        return headerAdapter.getFooterCount();
    }

    public final int getHeadersCount() {
        return headerAdapter.getHeaderCount();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The new wrapper starts with no click listeners, so the ones stored on this view are set
        // again. This keeps listeners set before or after any adapter swap.
        this.headerAdapter = new HeaderAdapter(adapter, this.headerAdapter.getHeaders(), this.headerAdapter.getFooters());
        this.headerAdapter.setItemClickListener(itemClickListener);
        this.headerAdapter.setItemLongClickListener(itemLongClickListener);
        // Handing the new wrapper to RecyclerView detaches the previous wrapper. Its
        // onDetachedFromRecyclerView then passes the detach on to the adapter it wrapped.
        super.setAdapter(headerAdapter);
    }

    @Override
    public void setLayoutManager(@Nullable RecyclerView.LayoutManager layout) {
        // Make sure we have a header-aware span size lookup
        if (layout instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layout;
            // Replaces the lookup only when it is still a GridLayoutManager.DefaultSpanSizeLookup, so a span lookup
            // set earlier by the caller is kept.
            if (gridLayoutManager.getSpanSizeLookup() instanceof GridLayoutManager.DefaultSpanSizeLookup)
                gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(this, gridLayoutManager));
        }

        // The lookup is swapped in before the manager is attached, so the first layout already
        // gives header and footer rows full width.
        super.setLayoutManager(layout);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        // Stored on the view and also pushed into the current wrapper, so it applies now and
        // survives a later setAdapter.
        this.headerAdapter.setItemClickListener(listener);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
        // Same pairing as setOnItemClickListener. Only holders created from now on get a
        // long-click handler when there was none before.
        this.headerAdapter.setItemLongClickListener(listener);
    }

    public void setOnItemSingleClickListener(OnItemClickListener listener) {
        // Does nothing.
    }
}
