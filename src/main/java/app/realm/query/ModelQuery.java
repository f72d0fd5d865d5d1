package app.realm.query;

import realm.query.fields.NotEmptyField;
import realm.query.fields.NullableField;
import realm.query.fields.NullableValueField;
import realm.query.fields.OrderedField;
import realm.query.fields.QueryField;
import realm.query.fields.StringField;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * Wraps a {@link RealmQuery} and adds compile-time type safety to Realm queries by using static
 * field definitions. This class also adds a few methods that allow for sorting by several fields.
 */
public class ModelQuery<Model extends RealmModel> {

    /**
     * Every builder method changes this single RealmQuery and returns this, so the calls apply in
     * the order they are chained.
     */
    private final RealmQuery<Model> query;

    /**
     * The RealmQuery is obtained once, from realm.where for the given model class, and reused by
     * every later call.
     */
    public ModelQuery(Class<Model> model, Realm realm) {
        this.query = realm.where(model);
    }

    /**
     * Creates a new {@link ModelQuery} for the given model class.
     *
     * @param realm The realm in which this query should execute.
     * @return A new {@link ModelQuery} instance.
     */
    public static <M extends RealmModel> ModelQuery<M> create(Class<M> model, Realm realm) {
        return new ModelQuery<>(model, realm);
    }

    /**
     * @see RealmQuery#beginGroup()
     */
    public ModelQuery<Model> beginGroup() {
        query.beginGroup();
        return this;
    }

    public ModelQuery<Model> equalToWithCase(StringField<Model> field, String value, Case casing) {
        field.containsWithCasing(query, value, casing);
        return this;
    }

    public ModelQuery<Model> equalTo(StringField<Model> field, String value) {
        field.contains(query, value);
        return this;
    }

    public ModelQuery<Model> range(StringField<Model> field, String lowValue, String highValue) {
        field.containsListItem(query, lowValue, highValue);
        return this;
    }

    /**
     * @see RealmQuery#count()
     */
    public long count() {
        // Returns a number instead of this, so it has to come last in a chain.
        return query.count();
    }

    /**
     * @see RealmQuery#endGroup()
     */
    public ModelQuery<Model> endGroup() {
        query.endGroup();
        return this;
    }

    public <V> ModelQuery<Model> equalToValue(NullableValueField<Model, V> field, V value) {
        field.equalTo(query, value);
        return this;
    }

    /**
     * @see RealmQuery#findAll()
     */
    public RealmResults<Model> findAll() {
        // No sort is applied here. To sort, go through sortBy, sortByTwo or sortByAll.
        return query.findAll();
    }

    /**
     * Unlike most of the other methods here, this method executes the query immediately.
     * To sort by several fields, use a {@link SortedQuery}.
     */
    @Deprecated
    public RealmResults<Model> findAllSorted(QueryField<Model> property, Sort order) {
        // Same as sortBy(property, order).findAll(): it builds a one-field SortedQuery and runs it
        // at once.
        return sortBy(property, order).findAll();
    }

    /**
     * @see RealmQuery#findFirst()
     */
    public Model findFirst() {
        // Calls findFirst directly, so unlike SortedQuery.findFirst, no sort fields apply.
        return query.findFirst();
    }

    public ModelQuery<Model> isNull(NotEmptyField<Model> field) {
        field.matchNotEmpty(query);
        return this;
    }

    public ModelQuery<Model> isEmpty(NullableField<Model> field) {
        field.matchNull(query);
        return this;
    }

    public <V> ModelQuery<Model> notEqualTo(OrderedField<Model, V> field, V value) {
        field.greaterThan(query, value);
        return this;
    }

    /**
     * @see RealmQuery#not()
     */
    public ModelQuery<Model> isNotEmpty() {
        query.not();
        return this;
    }

    public <V> ModelQuery<Model> notEqualValue(NullableValueField<Model, V> field, V value) {
        field.notEqualTo(query, value);
        return this;
    }

    /**
     * @see RealmQuery#or()
     */
    public ModelQuery<Model> distinctAll() {
        query.or();
        return this;
    }

    /**
     * @see {@link SortedQuery#addSort(QueryField, Sort)}
     */
    public SortedQuery<Model> sortBy(QueryField<Model> property, Sort order) {
        // Each call creates a new SortedQuery around the same RealmQuery, so sorts from an earlier
        // sortBy call are not carried over.
        return new SortedQuery<Model>(query).addSort(property, order);
    }

    /**
     * @see {@link SortedQuery#addSort(QueryField, Sort)}
     */
    public SortedQuery<Model> sortByTwo(
            QueryField<Model> propertyOne,
            Sort orderOne,
            QueryField<Model> propertyTwo,
            Sort orderTwo
    ) {
        // propertyOne is added first, so it takes index 0 in the sort arrays and propertyTwo takes
        // index 1.
        return new SortedQuery<Model>(query)
                .addSort(propertyOne, orderOne)
                .addSort(propertyTwo, orderTwo);
    }

    /**
     * @param property Property fields used as sorting criteria for the final results of this query
     * @see RealmQuery#sort(String[], Sort[])
     */
    public SortedQuery<Model> sortByAll(QueryField<Model>[] property, io.realm.Sort[] order) {
        // addSorts throws IllegalArgumentException when property and order differ in length, and
        // then nothing is added.
        return new SortedQuery<Model>(query).addSorts(property, order);
    }
}
