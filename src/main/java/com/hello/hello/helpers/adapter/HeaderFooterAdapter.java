package com.hello.hello.helpers.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Allows to add headers and footers to recyclerviews.
 *
 * Header and footer views use their hash code as view type and item id.
 */
public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Add objects to this list. Position 0 will be the top of the RecyclerView.
     */
    private final List<View> headerViews = new ArrayList<>();

    /**
     * Add objects for footers here, the first object added
     * to this list will be placed at the top of the footer elements.
     */
    private final List<View> footerViews = new ArrayList<>();

    /**
     * Instantiates an empty HeaderFooterAdapter
     */
    protected HeaderFooterAdapter() {
        this(null, null);
    }

    /**
     * Instantiates a HeaderFooterAdapter
     *
     * @param headerViews List to be used with the added headers, if any.
     * @param footerViews List to be used with the added footers, if any.
     */
    public HeaderFooterAdapter(List<View> headerViews, List<View> footerViews) {
        // The given lists are copied, so later changes to the caller's lists do not affect the
        // adapter.
        if (headerViews != null && !headerViews.isEmpty()) this.headerViews.addAll(headerViews);
        if (footerViews != null && !footerViews.isEmpty()) this.footerViews.addAll(footerViews);

        // Make sure views don't already have a parent.
        List<View> views = new ArrayList<>(this.headerViews);
        views.addAll(this.footerViews);
        // A View can have only one parent, so each one is detached before RecyclerView adds it as
        // an item view.
        for (View view: views) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    /**
     * Returns the number of items created from inner adapter.
     */
    public abstract int getInnerItemCount();

    /**
     * Returns the item id for a position on inner adapter's list.
     */
    public abstract long getInnerItemId(int position);

    /**
     * Returns view type for a position on inner adapter's list.
     */
    public abstract int getInnerItemViewType(int position);

    /**
     * Binds the data to the view held by the given holder.
     *
     * @param holder extending RecyclerView.ViewHolder
     * @param position the position of the item within the adapter's data set.
     */
    public abstract void bindInnerViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract void bindInnerViewHolderWithPayloads(RecyclerView.ViewHolder holder, int position, List<Object> payloads);

    /**
     * Instantiates the ViewHolder for a layout with the given TypeId.
     *
     * @param parent extending ViewGroup.
     * @param typeId the typeId returned by getInnerItemViewType();
     * @return extending RecyclerView.ViewHolder.
     */
    public abstract RecyclerView.ViewHolder createInnerViewHolder(ViewGroup parent, int typeId);

    public abstract boolean innerFailedToRecycle(RecyclerView.ViewHolder holder);

    public abstract void innerViewRecycled(RecyclerView.ViewHolder holder);

    public abstract void innerViewAttached(RecyclerView.ViewHolder holder);

    public abstract void innerViewDetached(RecyclerView.ViewHolder holder);

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Header and footer positions are not bound, because their views are supplied ready-made.
        if (!isItemPosition(position)) return;
        // Inner positions are shifted by the header count. For example, with 2 headers, adapter
        // position 5 is inner position 3.
        bindInnerViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (!isItemPosition(position)) return;
        bindInnerViewHolderWithPayloads(holder, position - getHeaderCount(), payloads);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int typeId) {
        // Check if the requested view by hashcode belongs to the headers or footers,
        // otherwise let the inner adapter create the holder.
        View header = findHeaderByHashCode(typeId);
        // Headers are matched first, then footers, then inner types. An inner view type equal to a
        // header's or footer's hash code would therefore get that header or footer holder.
        if (header != null) return new HeaderViewHolder(header) {};

        View footer = findFooterByHashCode(typeId);
        if (footer != null) return new FooterViewHolder(footer) {};

        return createInnerViewHolder(parent, typeId);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // Header and footer holders use the default behaviour; only inner holders reach the inner
        // callback.
        if (holder instanceof HeaderViewHolder || holder instanceof FooterViewHolder) {
            return super.onFailedToRecycleView(holder);
        }
        return innerFailedToRecycle(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Header and footer holders are never passed to the inner callbacks.
        if (holder instanceof HeaderViewHolder || holder instanceof FooterViewHolder) return;
        innerViewRecycled(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof HeaderViewHolder || holder instanceof FooterViewHolder) return;
        innerViewAttached(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof HeaderViewHolder || holder instanceof FooterViewHolder) return;
        innerViewDetached(holder);
    }

    public final void insertFooter(int index, View view) {
        insertFooterNotify(index, view, true);
    }

    public final void insertFooterNotify(int index, View view, boolean notify) {
        // Inserting a view that is already a footer does nothing.
        if (footerViews.contains(view)) return;

        // Prevent a view from being a header and a footer.
        removeHeader(view);

        // The index is relative to the footer list, not to adapter positions.
        footerViews.add(index, view);
        // The view is detached from any current parent so RecyclerView can attach it.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }

        // Passing false lets batch callers notify once at the end.
        if (notify) notifyDataSetChanged();
    }

    public final void addFooter(View view) {
        // A footer added this way goes last among the footers.
        insertFooter(getFooterCount(), view);
        // Make sure the view doesn't have a parent.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public final void insertHeader(int index, View view) {
        insertHeaderNotify(index, view, true);
    }

    public final void insertHeaderNotify(int index, View view, boolean notify) {
        if (headerViews.contains(view)) return;

        // Prevent a view from being a header and a footer.
        removeFooter(view);

        headerViews.add(index, view);
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }

        if (notify) notifyDataSetChanged();
    }

    public final void addHeader(View view) {
        insertHeader(getHeaderCount(), view);
    }

    public final void addHeaders(View... views) {
        // Headers are appended one by one without notifying, then a single change notification is
        // sent for the whole batch.
        for (View view: views) insertHeaderNotify(getHeaderCount(), view, false);
        notifyDataSetChanged();
    }

    public final int getFooterCount() {
        return footerViews.size();
    }

    public final View getFooter(int position) {
        return footerViews.get(position);
    }

    public final View findFooterByHashCode(int typeId) {
        for (View view: footerViews) {
            if (getViewKey(view) == typeId) return view;
        }

        return null;
    }

    public final List<View> getFooters() {
        return new ArrayList<>(footerViews);
    }

    public final int getHeaderCount() {
        return headerViews.size();
    }

    public final View getHeader(int position) {
        return headerViews.get(position);
    }

    public final View findHeaderByHashCode(int typeId) {
        for (View view: headerViews) {
            if (getViewKey(view) == typeId) return view;
        }

        return null;
    }

    public final List<View> getHeaders() {
        return new ArrayList<>(headerViews);
    }

    /**
     * The hash code serves as both view type and item id. It stays stable for a view as long as
     * View does not override hashCode.
     */
    public final int getViewKey(View view) {
        return view.hashCode();
    }

    public final boolean isFooterPosition(int position) {
        // For example, with 2 headers and 10 inner items, positions from 12 on are footers.
        return position >= getHeaderCount() + getInnerItemCount();
    }

    public final boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    /**
     * Returns true if the given position is inside of the range of all inner items contained by the adapter.
     */
    public final boolean isItemPosition(int position) {
        return !isHeaderPosition(position) && !isFooterPosition(position);
    }

    @Override
    public final int getItemCount() {
        return getHeaderCount() + getInnerItemCount() + getFooterCount();
    }

    @Override
    public final long getItemId(int position) {
        if (isHeaderPosition(position)) {
            return getViewKey(headerViews.get(position));
        } else if (isFooterPosition(position)) {
            // For example, with 2 headers and 10 inner items, position 13 is footer index 1.
            return getViewKey(footerViews.get(position - getHeaderCount() - getInnerItemCount()));
        }

        return getInnerItemId(position - getHeaderCount());
    }

    @Override
    public final int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return getViewKey(headerViews.get(position));
        } else if (isFooterPosition(position)) {
            return getViewKey(footerViews.get(position - getHeaderCount() - getInnerItemCount()));
        }

        return getInnerItemViewType(position - getHeaderCount());
    }

    /**
     * Removes only all the added headers.
     */
    public final void clearHeaders() {
        // Footers are left in place.
        headerViews.clear();
        notifyDataSetChanged();
    }

    public final void clearAll() {
        headerViews.clear();
        footerViews.clear();
        notifyDataSetChanged();
    }

    public final void removeFooterAt(int position) {
        // An out-of-range position throws IndexOutOfBoundsException from List.remove.
        footerViews.remove(position);
        notifyDataSetChanged();
    }

    public final void removeFooter(View view) {
        int index = footerViews.indexOf(view);
        // A view that is not a footer is ignored, and no notification is sent.
        if (index == -1) return;
        removeFooterAt(index);
    }

    public final void removeHeaderAt(int position) {
        headerViews.remove(position);
        notifyDataSetChanged();
    }

    public final void removeHeader(View view) {
        int index = headerViews.indexOf(view);
        if (index == -1) return;
        removeHeaderAt(index);
    }

    public final void removeHeaders(View... views) {
        for (View view: views) removeHeader(view);
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) { super(itemView); }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) { super(itemView); }
    }
}
