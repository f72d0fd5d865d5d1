// Part of the Firebase Realtime Database stand-in (com.google.firebase.database): a query's
// ordering, range and limit, applied on the client to the value read from the local backend.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Applies a query on the client to the whole value read, where Firebase filters on its server;
 * repeated orderBy, range or limit calls throw as in Firebase, but orderByChild accepts any path,
 * null and reserved names such as $key included, which Firebase rejects.
 */
final class QueryParams {
    static final QueryParams DEFAULT = new QueryParams(null, false, null, null, 0, 0);

    /** Child path to order by, or null. */
    final String orderByChild;
    final boolean orderByValue;
    final Double startAt;
    final Double endAt;
    final int limitFirst;
    final int limitLast;

    private QueryParams(String orderByChild, boolean orderByValue, Double startAt, Double endAt, int limitFirst, int limitLast) {
        this.orderByChild = orderByChild;
        this.orderByValue = orderByValue;
        this.startAt = startAt;
        this.endAt = endAt;
        this.limitFirst = limitFirst;
        this.limitLast = limitLast;
    }

    QueryParams orderByChild(String child) {
        if (orderByChild != null || orderByValue) throw new IllegalArgumentException("You can't combine multiple orderBy calls!");
        return new QueryParams(child, false, startAt, endAt, limitFirst, limitLast);
    }

    QueryParams orderByValue() {
        if (orderByChild != null || orderByValue) throw new IllegalArgumentException("You can't combine multiple orderBy calls!");
        return new QueryParams(null, true, startAt, endAt, limitFirst, limitLast);
    }

    QueryParams startAt(double value) {
        if (startAt != null) throw new IllegalArgumentException("Can't call startAt() or equalTo() multiple times");
        return new QueryParams(orderByChild, orderByValue, value, endAt, limitFirst, limitLast);
    }

    QueryParams endAt(double value) {
        if (endAt != null) throw new IllegalArgumentException("Can't call endAt() or equalTo() multiple times");
        return new QueryParams(orderByChild, orderByValue, startAt, value, limitFirst, limitLast);
    }

    QueryParams limitToFirst(int limit) {
        if (limit <= 0) throw new IllegalArgumentException("Limit must be a positive integer!");
        if (limitFirst > 0 || limitLast > 0) throw new IllegalArgumentException("Can't call limitToFirst on query with previously set limit!");
        return new QueryParams(orderByChild, orderByValue, startAt, endAt, limit, 0);
    }

    QueryParams limitToLast(int limit) {
        if (limit <= 0) throw new IllegalArgumentException("Limit must be a positive integer!");
        if (limitFirst > 0 || limitLast > 0) throw new IllegalArgumentException("Can't call limitToLast on query with previously set limit!");
        return new QueryParams(orderByChild, orderByValue, startAt, endAt, 0, limit);
    }

    boolean isDefault() {
        return equals(DEFAULT);
    }

    /** What a child is ordered and ranged by. */
    private Object orderValue(Object child) {
        if (orderByValue) return child;
        if (orderByChild != null) return Nodes.at(child, orderByChild);
        return null;
    }

    /**
     * The part of the node that the query selects, its children in the query's order; the node
     * itself for the plain query or a leaf.
     */
    Object apply(Object node) {
        if (isDefault() || !(node instanceof Map)) return node;
        List<Map.Entry<String, Object>> entries = new ArrayList<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            entries.add(new java.util.AbstractMap.SimpleEntry<>((String) entry.getKey(), entry.getValue()));
        }
        // Without orderBy, a numeric bound is compared with each key, a string ranking above every
        // number, so startAt keeps all children and endAt drops all; Firebase then ranges by
        // priority instead.
        boolean byKey = orderByChild == null && !orderByValue;
        if (!byKey) {
            entries.sort((a, b) -> {
                int c = Nodes.compareValues(orderValue(a.getValue()), orderValue(b.getValue()));
                return c != 0 ? c : Nodes.KEY_ORDER.compare(a.getKey(), b.getKey());
            });
        }
        List<Map.Entry<String, Object>> selected = new ArrayList<>();
        for (Map.Entry<String, Object> entry : entries) {
            Object value = byKey ? entry.getKey() : orderValue(entry.getValue());
            if (startAt != null && Nodes.compareValues(value, startAt) < 0) continue;
            if (endAt != null && Nodes.compareValues(value, endAt) > 0) continue;
            selected.add(entry);
        }
        if (limitFirst > 0 && selected.size() > limitFirst) selected = selected.subList(0, limitFirst);
        if (limitLast > 0 && selected.size() > limitLast) selected = selected.subList(selected.size() - limitLast, selected.size());
        if (selected.isEmpty()) return null;
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : selected) result.put(entry.getKey(), entry.getValue());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof QueryParams)) return false;
        QueryParams other = (QueryParams) o;
        return orderByValue == other.orderByValue && limitFirst == other.limitFirst && limitLast == other.limitLast
                && Objects.equals(orderByChild, other.orderByChild) && Objects.equals(startAt, other.startAt)
                && Objects.equals(endAt, other.endAt);
    }

    @Override
    public int hashCode() {
        return Objects.hash(orderByChild, orderByValue, startAt, endAt, limitFirst, limitLast);
    }
}
