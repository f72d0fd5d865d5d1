/*
 * Shows an ordered Realm collection in a RecyclerView and refreshes the whole list on change when
 * auto update is on. The first constructor listens on the RealmResults itself, and the second
 * listens on the given Realm. Listener registration follows attachment. It is added on attach to a
 * RecyclerView and on return to the window, and removed on window detach and on adapter detach.
 * updateData moves the listener from the old collection to the new one before storing it.
 */
package com.hello.hello.helpers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.RealmModel;

/**
 * Adapter that implements the RecyclerView to display Realm data.
 *
 * Handles all setup details of listening to Realm.
 *
 */
public abstract class RealmRecyclerAdapter<T extends RealmModel>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Realm realm;

    private final boolean autoUpdate;
    private final boolean isRealmResults;

    private LayoutInflater inflater = null;
    private Context context = null;

    private OrderedRealmCollection<T> data;
    /**
     * This is null when auto update is off. Every add and remove call is guarded by autoUpdate, so
     * it is only used when set.
     */
    private final RealmChangeListener changeListener;

    private View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // Back in the window after a detach: the context references and change listening
            // return for the current data.
            if (context == null) {
                context = v.getContext();
                inflater = LayoutInflater.from(context);
                if (autoUpdate && isDataValid()) {
                    addListener(data);
                }
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // When the RecyclerView leaves the window, the context references are dropped and
            // change listening stops until it is attached again.
            inflater = null;
            context = null;

            if (autoUpdate && isDataValid()) {
                removeListener(data);
            }
        }
    };

    private void addListener(OrderedRealmCollection<T> data) {
        // It listens on the results only when the adapter was built from RealmResults and still
        // holds RealmResults, and otherwise on the whole Realm. An adapter built from RealmResults
        // whose data is later replaced by another kind of collection has no Realm and throws here.
        if (data instanceof RealmResults && isRealmResults) {
            ((RealmResults) data).addChangeListener(changeListener);
        } else {
            if (realm == null) {
                throw new IllegalArgumentException("Can't update data when first type was realm results and listens to realm results");
            }
            realm.addChangeListener(changeListener);
        }
    }

    private boolean isDataValid() {
        return data != null && data.isValid();
    }

    private void onRealmChanged(Object element) {
        notifyDataSetChanged();
    }

    private void onResultsChanged(Object element) {
        notifyDataSetChanged();
    }

    private void removeListener(OrderedRealmCollection<T> data) {
        if (data instanceof RealmResults && isRealmResults) {
            ((RealmResults) data).removeChangeListener(changeListener);
        } else {
            if (realm == null) {
                throw new IllegalArgumentException("Can't update data when first type was realm results and listens to realm results");
            }
            realm.removeChangeListener(changeListener);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
        inflater = LayoutInflater.from(context);
        recyclerView.addOnAttachStateChangeListener(attachListener);

        if (autoUpdate && isDataValid()) {
            addListener(data);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (autoUpdate && isDataValid()) {
            removeListener(data);
        }

        recyclerView.removeOnAttachStateChangeListener(attachListener);
        inflater = null;
        context = null;

        super.onDetachedFromRecyclerView(recyclerView);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        // Null or invalid data, such as a collection whose Realm was closed, counts as empty.
        return isDataValid() ? data.size() : 0;
    }

    public T getItem(int i) {
        // There is no null or validity check here, so positions must come from the range
        // getItemCount reports.
        return data.get(i);
    }

    /**
     * Call when data points to a new changes.
     */
    public void updateData(OrderedRealmCollection<T> data) {
        if (autoUpdate) {
            // The listener is swapped through the parameters rather than the field, so the old
            // collection is unregistered before the field is overwritten. A new one is registered
            // only while attached; otherwise the attach paths register it later.
            if (this.data != null) {
                // Remove the old listener
                removeListener(this.data);
            }

            if (data != null && context != null) {
                // Add the new listener
                addListener(data);
            }
        }
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Listens to the results themselves when auto update is on.
     */
    public RealmRecyclerAdapter(@Nullable RealmResults<T> realmResults, boolean automaticUpdate) {
        realm = null;
        data = realmResults;
        autoUpdate = automaticUpdate;
        isRealmResults = true;
        // Realm stays null, so this adapter can only listen through a RealmResults collection.
        changeListener = automaticUpdate ? e -> onResultsChanged(e) : null;
    }

    /**
     * Listens to the given realm when auto update is on.
     */
    public RealmRecyclerAdapter(Realm realm, @Nullable OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.realm = realm;
        this.data = data;
        this.autoUpdate = autoUpdate;
        isRealmResults = false;
        changeListener = autoUpdate ? e -> onRealmChanged(e) : null;
    }
}
