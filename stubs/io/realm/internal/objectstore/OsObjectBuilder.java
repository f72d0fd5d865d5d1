// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm.internal.objectstore;

import io.realm.ImportFlag;
import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Gathers the cells of one object, then creates its row (createNewObject) or overwrites the row
 * that holds the same primary key (updateExistingTopLevelObject).
 */
public class OsObjectBuilder {
    private final Table table;
    private final Map<Long, Object> cells = new LinkedHashMap<>();

    public OsObjectBuilder(Table table, Set<ImportFlag> flags) {
        this.table = table;
    }

    private void put(long column, Object value) {
        cells.put(column, value);
    }

    public void addBoolean(long column, Boolean value) { put(column, value); }
    public void addInteger(long column, Integer value) { put(column, value == null ? null : value.longValue()); }
    public void addInteger(long column, Long value) { put(column, value); }
    public void addInteger(long column, Short value) { put(column, value == null ? null : value.longValue()); }
    public void addDate(long column, Date value) { put(column, value == null ? null : new Date(value.getTime())); }
    public void addDouble(long column, Double value) { put(column, value); }
    public void addFloat(long column, Float value) { put(column, value); }
    public void addString(long column, String value) { put(column, value); }
    public void addNull(long column) { put(column, null); }

    /** A link to a managed object. */
    public void addObject(long column, RealmModel value) {
        put(column, value == null ? null : ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /** A list of managed objects. */
    public void addObjectList(long column, List<? extends RealmModel> list) {
        List<Object> keys = new ArrayList<>();
        if (list != null) {
            for (RealmModel item : list) {
                keys.add(((RealmObjectProxy) item).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
        put(column, keys);
    }

    /** A list of strings. */
    public void addStringList(long column, List<String> list) {
        put(column, list == null ? new ArrayList<>() : new ArrayList<Object>(list));
    }

    /** A list of integers. */
    public void addIntegerList(long column, List<Integer> list) {
        List<Object> values = new ArrayList<>();
        if (list != null) {
            for (Integer value : list) {
                values.add(value == null ? null : value.longValue());
            }
        }
        put(column, values);
    }

    /** Creates the row. A primary key already present is refused. */
    public Row createNewObject() {
        long pk = table.getPrimaryKeyColumn();
        if (pk >= 0 && cells.containsKey(pk) && table.findFirst(pk, cells.get(pk)) >= 0) {
            throw new IllegalArgumentException("Primary key value already exists: " + cells.get(pk));
        }
        long key = table.createRow();
        write(key);
        return table.getUncheckedRow(key);
    }

    /** Overwrites the row that holds this primary key. */
    public void updateExistingTopLevelObject() {
        long pk = table.getPrimaryKeyColumn();
        long key = pk >= 0 ? table.findFirst(pk, cells.get(pk)) : -1;
        if (key < 0) {
            throw new IllegalStateException("No object with this primary key to update");
        }
        write(key);
    }

    private void write(long key) {
        for (Map.Entry<Long, Object> cell : cells.entrySet()) {
            table.set(key, cell.getKey(), cell.getValue());
        }
    }
}
