// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm.internal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The data of one Realm file, shared by every instance opened on its path: the tables, the
 * write lock, the version that each commit raises, and the snapshot a cancelled write returns to.
 */
public final class OsSharedRealm {
    private final Map<String, Table> tables = new LinkedHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private Map<String, Map<Long, Object[]>> snapshot;
    private long version;
    long mutations;

    public boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    public Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            throw new IllegalArgumentException("Table not found: " + name);
        }
        return table;
    }

    public String[] getTablesNames() {
        return tables.keySet().toArray(new String[0]);
    }

    /** Creates the table of a class unless it exists. */
    public Table createTable(OsObjectSchemaInfo info) {
        String name = Table.getTableNameForClass(info.getClassName());
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(this, name, info);
            tables.put(name, table);
        }
        return table;
    }

    public Table tableForClass(String className) {
        return getTable(Table.getTableNameForClass(className));
    }

    /** Raised by every write, so collections know when to read again. */
    public long getMutationCount() {
        return mutations;
    }

    public Long getVersionID() {
        return version;
    }

    public boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void checkWrite() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        mutations++;
    }

    public void beginTransaction() {
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
        snapshot = new LinkedHashMap<>();
        for (Table table : tables.values()) {
            snapshot.put(table.getName(), table.copyRows());
            table.changed = false;
        }
    }

    /** Ends the write; returns the names of the tables that changed in it. */
    public List<String> commitTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Not in a write transaction.");
        }
        List<String> changed = new ArrayList<>();
        for (Table table : tables.values()) {
            if (table.changed) {
                changed.add(table.getName());
                table.changed = false;
            }
        }
        if (!changed.isEmpty()) {
            version++;
        }
        snapshot = null;
        writeLock.unlock();
        return changed;
    }

    public void cancelTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Not in a write transaction.");
        }
        for (Table table : tables.values()) {
            Map<Long, Object[]> rows = snapshot.get(table.getName());
            table.restoreRows(rows);
            mutations++;
            table.changed = false;
        }
        snapshot = null;
        writeLock.unlock();
    }

    /** Removes a row and every link and list entry that points to it. */
    void deleteRow(Table table, long key) {
        checkWrite();
        if (table.rows.remove(key) == null) {
            return;
        }
        table.changed = true;
        String className = Table.getClassNameForTable(table.getName());
        for (Table other : tables.values()) {
            List<OsObjectSchemaInfo.Property> props = other.info.getProperties();
            for (int c = 0; c < props.size(); c++) {
                OsObjectSchemaInfo.Property prop = props.get(c);
                if (!className.equals(prop.linkedClassName)) {
                    continue;
                }
                for (Object[] values : other.rows.values()) {
                    Object cell = values[c];
                    if (cell instanceof List) {
                        if (((List<?>) cell).removeIf(k -> k != null && (Long) k == key)) {
                            other.changed = true;
                        }
                    } else if (cell != null && (Long) cell == key) {
                        values[c] = null;
                        other.changed = true;
                    }
                }
            }
        }
    }

    public void deleteAll() {
        checkWrite();
        for (Table table : tables.values()) {
            if (!table.rows.isEmpty()) {
                table.rows.clear();
                table.changed = true;
            }
        }
    }
}
