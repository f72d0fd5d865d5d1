package app.realm.query;

import android.util.Pair;

import realm.query.fields.QueryField;

import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.LinkedList;
import java.util.List;

/**
 * Wraps a core realm {@link RealmQuery} object and adds the ability to sort
 * the results of the query by multiple fields.
 */
public final class SortedQuery<Model extends RealmModel> {

    /**
     * The same RealmQuery object the creating ModelQuery holds, not a copy of it.
     */
    private final RealmQuery<Model> query;
    /**
     * Kept in insertion order, and buildSortArrays copies it index by index, so the first addSort
     * call lands at index 0. Duplicate field names are not filtered out.
     */
    private final List<Pair<String, io.realm.Sort>> sortFields = new LinkedList<>();

    /**
     * The class is final, so in practice only code in app.realm.query can call this, such as
     * ModelQuery.sortBy, sortByTwo and sortByAll.
     */
    protected SortedQuery(RealmQuery<Model> query) {
        this.query = query;
    }

    /**
     * Splits the pairs into two parallel arrays of equal length, so fieldNames[i] always goes with
     * sortOrders[i]. With no sorts added, both arrays are empty.
     */
    private SortArrays buildSortArrays() {
        final String[] fields = new String[sortFields.size()];
        final io.realm.Sort[] sort = new io.realm.Sort[sortFields.size()];

        for (int i = 0; i < sortFields.size(); i++) {
            final Pair<String, io.realm.Sort> field = sortFields.get(i);
            fields[i] = field.first;
            sort[i] = field.second;
        }

        return new SortArrays(fields, sort);
    }

    /**
     * Execute the query, sorted by all added fields, and gather all results.
     */
    public RealmResults<Model> findAll() {
        final SortArrays arrays = buildSortArrays();
        // The arrays are rebuilt on every call, so sorts added between two findAll calls apply to
        // the second one.
        return query.sort(arrays.fieldNames, arrays.sortOrders).findAll();
    }

    /**
     * Execute the query and obtain only the first result.
     */
    public Model findFirst() {
        // Goes through findAll, so every sort field added so far applies before first is called
        // with null.
        return findAll().first(null);
    }

    /**
     * Sort the returned objects by some field in reference to some property field.
     *
     * @param property The property field by which you are sorting
     * @param order The order to sort by (ascending/descending)
     * @return This sort query instance so that calls can be chained.
     */
    public SortedQuery<Model> addSort(QueryField<Model> property, io.realm.Sort order) {
        this.sortFields.add(new Pair<>(property.getName(), order));
        return this;
    }

    /**
     * Add all of the provided property fields as sorting criteria for the final results of this query.
     *
     * @see RealmQuery#sort(String[], Sort[])
     */
    protected SortedQuery<Model> addSorts(QueryField<Model>[] property, io.realm.Sort[] order) {

        // Checked before anything is added, so a mismatch leaves sortFields unchanged. For
        // example, three fields with two orders throws.
        if (property.length != order.length) {
            throw new IllegalArgumentException(
                    "fields length(" + property.length + ") must equal sortOrders length (" + order.length + ")"
            );
        }

        for (int i = 0; i < property.length; i++) {
            addSort(property[i], order[i]);
        }

        return this;
    }

    /**
     * Holds the two arrays from one buildSortArrays call. They are stored as given, not copied.
     */
    private static class SortArrays {

        public final String[] fieldNames;
        public final io.realm.Sort[] sortOrders;

        public SortArrays(String[] fieldNames, Sort[] sortOrders) {
            this.fieldNames = fieldNames;
            this.sortOrders = sortOrders;
        }
    }
}
