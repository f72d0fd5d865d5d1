// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.Table;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * A query over the objects of one class, built step by step and run on the rows in memory.
 * Field names may be key paths through links and lists ("persona.name"); a condition on a path
 * that reaches several values holds when one of them matches.
 */
public class RealmQuery<E> {
    private final BaseRealm realm;
    private final Class<E> clazz;
    private final Table table;
    private final Supplier<List<Long>> base;
    private final Deque<List<List<Predicate<Long>>>> groups = new ArrayDeque<>();
    private boolean negateNext;
    private final List<String> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();
    private final List<String> distinctFields = new ArrayList<>();
    private long limit = -1;

    @SuppressWarnings("unchecked")
    RealmQuery(BaseRealm realm, Class<E> clazz) {
        this(realm, clazz, null);
    }

    @SuppressWarnings("unchecked")
    RealmQuery(BaseRealm realm, Class<E> clazz, Supplier<List<Long>> base) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = realm.table((Class<? extends RealmModel>) clazz);
        this.base = base;
        groups.push(newGroup());
    }

    private static List<List<Predicate<Long>>> newGroup() {
        List<List<Predicate<Long>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    private static Predicate<Long> groupPredicate(List<List<Predicate<Long>>> group) {
        return key -> {
            for (List<Predicate<Long>> all : group) {
                boolean ok = true;
                for (Predicate<Long> p : all) {
                    if (!p.test(key)) {
                        ok = false;
                        break;
                    }
                }
                if (ok) {
                    return true;
                }
            }
            return false;
        };
    }

    private RealmQuery<E> add(Predicate<Long> predicate) {
        realm.checkIfValid();
        if (negateNext) {
            predicate = predicate.negate();
            negateNext = false;
        }
        List<List<Predicate<Long>>> group = groups.peek();
        group.get(group.size() - 1).add(predicate);
        return this;
    }

    // ---- values of a field path ----

    private List<Object> values(long key, String path) {
        List<Object> out = new ArrayList<>();
        collect(table, key, path.split("\\."), 0, out);
        return out;
    }

    private void collect(Table t, long key, String[] parts, int index, List<Object> out) {
        long column = t.getColumnKey(parts[index]);
        if (column < 0) {
            throw new IllegalArgumentException("Invalid query: field '" + parts[index] + "' not found in class '" + t.getClassName() + "'.");
        }
        OsObjectSchemaInfo.Property property = t.getProperties().get((int) column);
        Object cell = t.get(key, column);
        boolean last = index == parts.length - 1;
        if (property.linkedClassName == null || last) {
            if (cell instanceof List && !last) {
                throw new IllegalArgumentException("Invalid query: '" + parts[index] + "' is not a link.");
            }
            if (cell instanceof List) {
                out.addAll((List<?>) cell);
            } else {
                out.add(cell);
            }
            return;
        }
        Table target = t.getSharedRealm().tableForClass(property.linkedClassName);
        if (cell instanceof List) {
            for (Object k : (List<?>) cell) {
                collect(target, (Long) k, parts, index + 1, out);
            }
        } else if (cell == null) {
            out.add(null);
        } else {
            collect(target, (Long) cell, parts, index + 1, out);
        }
    }

    private boolean isListField(String path) {
        Table t = table;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length; i++) {
            long column = t.getColumnKey(parts[i]);
            if (column < 0) {
                throw new IllegalArgumentException("Invalid query: field '" + parts[i] + "' not found in class '" + t.getClassName() + "'.");
            }
            OsObjectSchemaInfo.Property property = t.getProperties().get((int) column);
            if (i == parts.length - 1) {
                return property.type == RealmFieldType.LIST || property.type.name().endsWith("_LIST");
            }
            t = t.getSharedRealm().tableForClass(property.linkedClassName);
        }
        return false;
    }

    private RealmQuery<E> any(String field, Predicate<Object> test) {
        return add(key -> {
            for (Object v : values(key, field)) {
                if (test.test(v)) {
                    return true;
                }
            }
            return false;
        });
    }

    private static Object norm(Object v) {
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
            return ((Number) v).longValue();
        }
        if (v instanceof Float) {
            return ((Float) v).doubleValue();
        }
        return v;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        a = norm(a);
        b = norm(b);
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    private static boolean same(Object a, Object b, Case casing) {
        a = norm(a);
        b = norm(b);
        if (a instanceof String && b instanceof String && casing == Case.INSENSITIVE) {
            return ((String) a).equalsIgnoreCase((String) b);
        }
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        }
        return Objects.equals(a, b);
    }

    /**
     * Case.INSENSITIVE here and in same() folds every letter that Java lower-cases, whatever its
     * script, while Realm folds case only for Latin characters, so a case-insensitive match on
     * text in other scripts can succeed in this stub and fail in Realm.
     */
    private static String fold(String s, Case casing) {
        return casing == Case.INSENSITIVE ? s.toLowerCase(Locale.ROOT) : s;
    }

    // ---- groups ----

    public RealmQuery<E> beginGroup() {
        realm.checkIfValid();
        groups.push(newGroup());
        pendingNegation.push(negateNext);
        negateNext = false;
        return this;
    }

    private final Deque<Boolean> pendingNegation = new ArrayDeque<>();

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("Subgroups are not properly closed; endGroup() without beginGroup().");
        }
        Predicate<Long> group = groupPredicate(groups.pop());
        negateNext = pendingNegation.pop();
        return add(group);
    }

    public RealmQuery<E> or() {
        realm.checkIfValid();
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> not() {
        realm.checkIfValid();
        negateNext = !negateNext;
        return this;
    }

    // ---- conditions ----

    public RealmQuery<E> equalTo(String field, Object value, Case casing) {
        return any(field, v -> same(v, value, casing));
    }

    public RealmQuery<E> equalTo(String field, String value, Case casing) { return equalTo(field, (Object) value, casing); }
    public RealmQuery<E> equalTo(String field, String value) { return equalTo(field, value, Case.SENSITIVE); }
    public RealmQuery<E> equalTo(String field, Integer value) { return equalTo(field, value, Case.SENSITIVE); }
    public RealmQuery<E> equalTo(String field, Long value) { return equalTo(field, value, Case.SENSITIVE); }
    public RealmQuery<E> equalTo(String field, Short value) { return equalTo(field, value, Case.SENSITIVE); }
    public RealmQuery<E> equalTo(String field, Double value) { return equalTo(field, value, Case.SENSITIVE); }
    public RealmQuery<E> equalTo(String field, Float value) { return equalTo(field, value, Case.SENSITIVE); }
    public RealmQuery<E> equalTo(String field, Boolean value) { return equalTo(field, value, Case.SENSITIVE); }
    public RealmQuery<E> equalTo(String field, Date value) { return equalTo(field, value, Case.SENSITIVE); }

    public RealmQuery<E> notEqualTo(String field, Object value, Case casing) {
        if (isListField(field)) {
            return any(field, v -> !same(v, value, casing));
        }
        return add(key -> {
            for (Object v : values(key, field)) {
                if (same(v, value, casing)) {
                    return false;
                }
            }
            return true;
        });
    }

    public RealmQuery<E> notEqualTo(String field, String value, Case casing) { return notEqualTo(field, (Object) value, casing); }
    public RealmQuery<E> notEqualTo(String field, String value) { return notEqualTo(field, value, Case.SENSITIVE); }
    public RealmQuery<E> notEqualTo(String field, Integer value) { return notEqualTo(field, value, Case.SENSITIVE); }
    public RealmQuery<E> notEqualTo(String field, Long value) { return notEqualTo(field, value, Case.SENSITIVE); }
    public RealmQuery<E> notEqualTo(String field, Short value) { return notEqualTo(field, value, Case.SENSITIVE); }
    public RealmQuery<E> notEqualTo(String field, Double value) { return notEqualTo(field, value, Case.SENSITIVE); }
    public RealmQuery<E> notEqualTo(String field, Boolean value) { return notEqualTo(field, value, Case.SENSITIVE); }
    public RealmQuery<E> notEqualTo(String field, Date value) { return notEqualTo(field, value, Case.SENSITIVE); }

    public RealmQuery<E> in(String field, Object[] values) {
        return in(field, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String field, String[] values, Case casing) {
        return in(field, (Object[]) values, casing);
    }

    private RealmQuery<E> in(String field, Object[] values, Case casing) {
        if (values == null || values.length == 0) {
            return add(key -> false);
        }
        return any(field, v -> {
            for (Object value : values) {
                if (same(v, value, casing)) {
                    return true;
                }
            }
            return false;
        });
    }

    private RealmQuery<E> compareWith(String field, Object value, Predicate<Integer> test) {
        return any(field, v -> v != null && test.test(compare(v, value)));
    }

    public RealmQuery<E> greaterThan(String field, Object value) { return compareWith(field, value, c -> c > 0); }
    public RealmQuery<E> greaterThanOrEqualTo(String field, Object value) { return compareWith(field, value, c -> c >= 0); }
    public RealmQuery<E> lessThan(String field, Object value) { return compareWith(field, value, c -> c < 0); }
    public RealmQuery<E> lessThanOrEqualTo(String field, Object value) { return compareWith(field, value, c -> c <= 0); }

    public RealmQuery<E> between(String field, Object from, Object to) {
        return any(field, v -> v != null && compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        return any(field, v -> v instanceof String && fold((String) v, casing).contains(fold(value, casing)));
    }

    public RealmQuery<E> contains(String field, String value) { return contains(field, value, Case.SENSITIVE); }

    public RealmQuery<E> beginsWith(String field, String value, Case casing) {
        return any(field, v -> v instanceof String && fold((String) v, casing).startsWith(fold(value, casing)));
    }

    public RealmQuery<E> beginsWith(String field, String value) { return beginsWith(field, value, Case.SENSITIVE); }

    public RealmQuery<E> endsWith(String field, String value, Case casing) {
        return any(field, v -> v instanceof String && fold((String) v, casing).endsWith(fold(value, casing)));
    }

    public RealmQuery<E> endsWith(String field, String value) { return endsWith(field, value, Case.SENSITIVE); }

    public RealmQuery<E> isNull(String field) {
        return any(field, Objects::isNull);
    }

    public RealmQuery<E> isNotNull(String field) {
        return add(key -> {
            List<Object> values = values(key, field);
            return !values.isEmpty() && !values.contains(null);
        });
    }

    public RealmQuery<E> isEmpty(String field) {
        boolean list = isListField(field);
        return add(key -> {
            List<Object> values = values(key, field);
            if (list) {
                return values.isEmpty();
            }
            for (Object v : values) {
                if ((v instanceof String && ((String) v).isEmpty()) || (v instanceof byte[] && ((byte[]) v).length == 0)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> isNotEmpty(String field) {
        return not().isEmpty(field);
    }

    // ---- order, distinct, limit ----

    public RealmQuery<E> sort(String field) { return sort(field, Sort.ASCENDING); }

    public RealmQuery<E> sort(String field, Sort order) {
        realm.checkIfValid();
        sortFields.add(field);
        sortOrders.add(order);
        return this;
    }

    public RealmQuery<E> sort(String field1, Sort order1, String field2, Sort order2) {
        return sort(field1, order1).sort(field2, order2);
    }

    public RealmQuery<E> sort(String[] fields, Sort[] orders) {
        if (fields.length != orders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        for (int i = 0; i < fields.length; i++) {
            sort(fields[i], orders[i]);
        }
        return this;
    }

    public RealmQuery<E> distinct(String field, String... more) {
        realm.checkIfValid();
        distinctFields.add(field);
        distinctFields.addAll(Arrays.asList(more));
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        realm.checkIfValid();
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        }
        this.limit = limit;
        return this;
    }

    // ---- running ----

    /** The keys of the matching rows, in result order. */
    List<Long> run() {
        return runner().get();
    }

    /** The query as it stands now; later steps on this RealmQuery don't change it. */
    private Supplier<List<Long>> runner() {
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Missing endGroup() for a beginGroup().");
        }
        List<List<Predicate<Long>>> group = new ArrayList<>();
        for (List<Predicate<Long>> all : groups.peek()) {
            group.add(new ArrayList<>(all));
        }
        final Predicate<Long> predicate = groupPredicate(group);
        final List<String> sorts = new ArrayList<>(sortFields);
        final List<Sort> orders = new ArrayList<>(sortOrders);
        final List<String> distinct = new ArrayList<>(distinctFields);
        final long max = limit;
        return () -> {
            List<Long> keys = new ArrayList<>();
            for (long key : base == null ? table.keys() : base.get()) {
                if (table.isValid(key) && predicate.test(key)) {
                    keys.add(key);
                }
            }
            if (!sorts.isEmpty()) {
                Comparator<Long> order = null;
                for (int i = 0; i < sorts.size(); i++) {
                    String field = sorts.get(i);
                    Comparator<Long> next = (x, y) -> compare(first(x, field), first(y, field));
                    if (orders.get(i) == Sort.DESCENDING) {
                        next = next.reversed();
                    }
                    order = order == null ? next : order.thenComparing(next);
                }
                keys.sort(order);
            }
            if (!distinct.isEmpty()) {
                Set<List<Object>> seen = new HashSet<>();
                List<Long> kept = new ArrayList<>();
                for (long key : keys) {
                    List<Object> id = new ArrayList<>();
                    for (String field : distinct) {
                        id.add(norm(first(key, field)));
                    }
                    if (seen.add(id)) {
                        kept.add(key);
                    }
                }
                keys = kept;
            }
            if (max >= 0 && keys.size() > max) {
                keys = new ArrayList<>(keys.subList(0, (int) max));
            }
            return keys;
        };
    }

    private Object first(long key, String field) {
        List<Object> values = values(key, field);
        return values.isEmpty() ? null : values.get(0);
    }


    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<>(realm, clazz, table, runner());
    }

    public E findFirst() {
        realm.checkIfValid();
        List<Long> keys = run();
        return keys.isEmpty() ? null : object(keys.get(0));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private E object(long key) {
        return (E) realm.get((Class) clazz, key);
    }

    public long count() {
        realm.checkIfValid();
        return run().size();
    }

    public Number max(String field) {
        return aggregate(field, true);
    }

    public Number min(String field) {
        return aggregate(field, false);
    }

    private Object extreme(String field, boolean max) {
        Object best = null;
        for (long key : run()) {
            for (Object v : values(key, field)) {
                if (v != null && (best == null || (max ? compare(v, best) > 0 : compare(v, best) < 0))) {
                    best = v;
                }
            }
        }
        return best;
    }

    private Number aggregate(String field, boolean max) {
        return (Number) extreme(field, max);
    }

    /**
     * The result type follows the values found, not the field's type: with no Double or Float
     * value among the matched rows, including a query that matches nothing, this gives a Long (0
     * for no rows), whereas Realm returns a Double for any float or double field.
     */
    public Number sum(String field) {
        double sum = 0;
        boolean floating = false;
        for (long key : run()) {
            for (Object v : values(key, field)) {
                if (v instanceof Number) {
                    floating |= v instanceof Double || v instanceof Float;
                    sum += ((Number) v).doubleValue();
                }
            }
        }
        return floating ? (Number) sum : (Number) (long) sum;
    }

    public boolean isValid() {
        return !realm.isClosed();
    }
}
