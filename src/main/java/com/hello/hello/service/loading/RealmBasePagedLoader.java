package com.hello.hello.service.loading;

import com.hello.hello.service.SessionManager;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.RealmList;

import java.util.List;

/**
 * Base implementation of a BasePagedLoader that integrates a Realm.
 * and makes sure the list is loaded before returning getItem or getItemCount
 */
public abstract class RealmBasePagedLoader<T extends RealmObject> extends BasePagedLoader<T> implements BasePagedLoader.LoaderListener, RealmChangeListener<RealmResults<T>> {

    /**
     * Realm instance taken from SessionManager when the loader is constructed.
     */
    protected Realm realm;
    private PageChangeListener pageChangeListener;


    public RealmBasePagedLoader() {
        super();
        realm = SessionManager.getInstance().getRealm();
    }

    //-----------------------------------------------------------------------------------------------------------------
    //region Listeners
    //-----------------------------------------------------------------------------------------------------------------

    private void registerChangeListener() {
        // Removing the listener before adding it keeps repeated calls, from loadList or
        // setChangeListener, from registering the loader twice.
        if (items instanceof RealmResults<?>) {
            RealmResults<T> results = ((RealmResults<T>) items);
            results.removeChangeListener(this);
            results.addChangeListener(this);
        }
    }

   /*
   * Guards access by index: a Realm collection that has not finished loading is treated as empty.
   */

    private boolean isLoaded() {
        if (items instanceof RealmList) {
            return ((RealmList) items).isValid();
        }

        if (items instanceof RealmResults) {
            return ((RealmResults<T>) items).isLoaded();
        }

        // Any list that is not a Realm collection counts as loaded as soon as it is non-null.
        return items != null;
    }

    @Override
    public T getItem(int i) {
        return isLoaded() ? super.getItem(i) : null;
    }

    @Override
    public int getItemCount() {
        // Returns 0 while results are still loading. Callers that check the count against a page
        // size therefore see an empty list at that point.
        return isLoaded() ? super.getItemCount() : 0;
    }

    /**
     * Every change to the Realm results is forwarded to the page change listener. It is not
     * forwarded to the LoaderListener.
     */
    @Override
    public void onChange(RealmResults<T> element) {
        notifyPageChanged();
    }

    @Override
    public void onLoadFinished(BasePagedLoader loader) {
        /* do nothing for now */
    }

    public interface PageChangeListener {
        void onPageChanged(BasePagedLoader loader);
    }

    //endregion

    //-----------------------------------------------------------------------------------------------------------------
    //region Logic
    //-----------------------------------------------------------------------------------------------------------------

    protected abstract RealmResults<T> createResults();

    /**
     * Loads the items from {@link #createResults()} and registers the change listener on them.
     */
    protected final void loadList() {
        // Replaces the item list. The Realm change listener is removed from earlier results and
        // registered on the new results.
        if (items instanceof RealmResults) {
            ((RealmResults<T>) items).removeChangeListener(this);
        }
        this.items = createResults();
        registerChangeListener();
    }

    protected void notifyPageChanged() {
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(this);
        }
    }


    //endregion

    //-----------------------------------------------------------------------------------------------------------------
    //region Setters / Getters
    //-----------------------------------------------------------------------------------------------------------------

    public void clearChangeListener() {
        // Only unregisters from Realm results. Any other list type has no listener registered.
        this.pageChangeListener = null;
        if (items instanceof RealmResults) {
            ((RealmResults<T>) items).removeChangeListener(this);
        }
    }

    public void setChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
        registerChangeListener();
    }

    //endregion
}
