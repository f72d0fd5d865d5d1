// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The base of every Realm instance, and the work every Realm instance does: the files opened by
 * path with per-thread instance counts, transactions, the schema, and the change notifications
 * that follow each commit.
 */
public abstract class BaseRealm implements Closeable {

    /** The object context that a new proxy reads while it is being built. */
    public static final ThreadLocal<RealmObjectContext> objectContext = ThreadLocal.withInitial(RealmObjectContext::new);

    /** What a proxy being built reads: its Realm, row, column keys, default flag and excluded fields. */
    public static class RealmObjectContext {
        private BaseRealm realm;
        private Row row;
        private ColumnInfo columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludeFields;

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields;
        }

        public BaseRealm getRealm() { return realm; }
        public Row getRow() { return row; }
        public ColumnInfo getColumnInfo() { return columnInfo; }
        public boolean getAcceptDefaultValue() { return acceptDefaultValue; }
        public List<String> getExcludeFields() { return excludeFields; }

        public void clear() {
            realm = null;
            row = null;
            columnInfo = null;
            acceptDefaultValue = false;
            excludeFields = null;
        }
    }

    /** What the files opened by one path share. */
    static final class Shared {
        final OsSharedRealm data = new OsSharedRealm();
        final Map<Thread, BaseRealm> instances = new HashMap<>();
        final Map<Thread, Integer> counts = new HashMap<>();
    }

    /**
     * Data lives only in this map, keyed by configuration path, for the life of the process.
     * Nothing is written to disk, unlike Realm, which keeps each path as a file.
     */
    static final Map<String, Shared> FILES = new HashMap<>();

    /** The thread id. */
    public final long threadId;
    /** The shared data of the file. */
    public final OsSharedRealm sharedRealm;
    final RealmConfiguration configuration;
    final RealmProxyMediator mediator;
    private final Looper looper;
    private final RealmSchema schema;
    private boolean closed;
    final List<RealmChangeListener> realmListeners = new CopyOnWriteArrayList<>();
    final List<CollectionListener> collectionListeners = new CopyOnWriteArrayList<>();

    /** A collection and a listener on it, with what the collection held when last told. */
    static final class CollectionListener {
        final Object collection;
        final Object listener;
        List<Long> seen;

        CollectionListener(Object collection, Object listener, List<Long> seen) {
            this.collection = collection;
            this.listener = listener;
            this.seen = seen;
        }
    }

    BaseRealm(RealmConfiguration configuration, OsSharedRealm data) {
        this.threadId = Thread.currentThread().getId();
        this.configuration = configuration;
        this.sharedRealm = data;
        this.mediator = configuration.mediator();
        this.looper = Looper.myLooper();
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infos = mediator.getExpectedObjectSchemaInfoMap();
        OsSchemaInfo schemaInfo = new OsSchemaInfo(infos.values());
        Map<Class<? extends RealmModel>, ColumnInfo> columns = new HashMap<>();
        for (Map.Entry<Class<? extends RealmModel>, OsObjectSchemaInfo> entry : infos.entrySet()) {
            data.createTable(entry.getValue());
            columns.put(entry.getKey(), mediator.createColumnInfo(entry.getKey(), schemaInfo));
        }
        this.schema = new RealmSchema(this, columns);
    }

    // ---- opening and closing by configuration ----

    static synchronized Realm open(RealmConfiguration configuration) {
        Shared shared = FILES.get(configuration.getPath());
        if (shared == null) {
            shared = new Shared();
            FILES.put(configuration.getPath(), shared);
        }
        Thread thread = Thread.currentThread();
        BaseRealm instance = shared.instances.get(thread);
        if (instance == null || instance.closed) {
            instance = new Realm(configuration, shared.data);
            shared.instances.put(thread, instance);
            shared.counts.put(thread, 0);
        }
        shared.counts.put(thread, shared.counts.get(thread) + 1);
        return (Realm) instance;
    }

    /** Instances open on a path over all threads. */
    static synchronized int globalCount(RealmConfiguration configuration) {
        Shared shared = FILES.get(configuration.getPath());
        int count = 0;
        if (shared != null) {
            for (int c : shared.counts.values()) {
                count += c;
            }
        }
        return count;
    }

    /** Instances open on a path on this thread. */
    static synchronized int localCount(RealmConfiguration configuration) {
        Shared shared = FILES.get(configuration.getPath());
        Integer count = shared == null ? null : shared.counts.get(Thread.currentThread());
        return count == null ? 0 : count;
    }

    /** Drops a file's data; refused while an instance is open. */
    static synchronized boolean delete(RealmConfiguration configuration) {
        if (globalCount(configuration) > 0) {
            throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. Remember to close() all the instances of the Realm before deleting its file: " + configuration.getPath());
        }
        return FILES.remove(configuration.getPath()) != null;
    }

    @Override
    public void close() {
        synchronized (BaseRealm.class) {
            if (threadId != Thread.currentThread().getId()) {
                throw new IllegalStateException("Realm access from incorrect thread. Realm instance can only be closed on the thread it was created.");
            }
            Shared shared = FILES.get(configuration.getPath());
            Thread thread = Thread.currentThread();
            if (shared == null || shared.instances.get(thread) != this || closed) {
                return;
            }
            int count = shared.counts.get(thread) - 1;
            if (count > 0) {
                shared.counts.put(thread, count);
                return;
            }
            if (sharedRealm.isInTransaction()) {
                sharedRealm.cancelTransaction();
            }
            shared.counts.remove(thread);
            shared.instances.remove(thread);
            closed = true;
            realmListeners.clear();
            collectionListeners.clear();
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public String getPath() {
        return configuration.getPath();
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    /** No instance is frozen here. */
    public boolean isFrozen() {
        return false;
    }

    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        if (threadId != Thread.currentThread().getId()) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    public RealmSchema getSchema() {
        return schema;
    }

    Table table(Class<? extends RealmModel> clazz) {
        return sharedRealm.tableForClass(mediator.getSimpleClassNameImpl(clazz));
    }

    /** The object of a class at a row key. */
    public <E extends RealmModel> E get(Class<E> clazz, long rowKey, boolean acceptDefaultValue, List<String> excludeFields) {
        Table table = table(clazz);
        return mediator.newInstance(clazz, this, table.getUncheckedRow(rowKey), schema.getColumnInfo(clazz), acceptDefaultValue, excludeFields);
    }

    <E extends RealmModel> E get(Class<E> clazz, long rowKey) {
        return get(clazz, rowKey, false, Collections.<String>emptyList());
    }

    // ---- transactions ----

    public boolean isInTransaction() {
        return sharedRealm.isInTransaction();
    }

    public void beginTransaction() {
        checkIfValid();
        sharedRealm.beginTransaction();
    }

    public void commitTransaction() {
        checkIfValid();
        final List<String> changed = sharedRealm.commitTransaction();
        if (changed.isEmpty()) {
            return;
        }
        List<BaseRealm> instances;
        synchronized (BaseRealm.class) {
            Shared shared = FILES.get(configuration.getPath());
            instances = shared == null ? Collections.<BaseRealm>emptyList() : new ArrayList<>(shared.instances.values());
        }
        for (final BaseRealm instance : instances) {
            if (instance == this) {
                instance.notifyListeners(changed);
            } else if (instance.looper != null) {
                new Handler(instance.looper).post(() -> instance.notifyListeners(changed));
            }
        }
    }

    public void cancelTransaction() {
        checkIfValid();
        sharedRealm.cancelTransaction();
    }

    /** Tells the listeners of this instance what the last commits changed. */
    @SuppressWarnings("unchecked")
    void notifyListeners(List<String> changedTables) {
        if (closed) {
            return;
        }
        for (CollectionListener entry : collectionListeners) {
            LiveCollection collection = (LiveCollection) entry.collection;
            List<Long> now = collection.keysForListener();
            List<Long> before = entry.seen;
            if (before.equals(now) && !changedTables.contains(collection.tableName())) {
                continue;
            }
            entry.seen = now;
            // An object's listener is told about the object itself, not the watch around it.
            Object changed = collection instanceof RealmObject.ObjectWatch ? ((RealmObject.ObjectWatch) collection).object : entry.collection;
            if (entry.listener instanceof OrderedRealmCollectionChangeListener) {
                ((OrderedRealmCollectionChangeListener<Object>) entry.listener).onChange(changed, changeSet(before, now));
            } else {
                ((RealmChangeListener<Object>) entry.listener).onChange(changed);
            }
        }
        for (RealmChangeListener listener : realmListeners) {
            listener.onChange(this);
        }
    }

    private static OrderedCollectionChangeSet changeSet(List<Long> before, List<Long> now) {
        List<Integer> deletions = new ArrayList<>();
        List<Integer> insertions = new ArrayList<>();
        List<Integer> changes = new ArrayList<>();
        for (int i = 0; i < before.size(); i++) {
            if (!now.contains(before.get(i))) {
                deletions.add(i);
            }
        }
        // Every key present both before and now is reported as a change, whether or not its row
        // was edited. Realm's change sets list only the objects that were actually modified.
        for (int i = 0; i < now.size(); i++) {
            (before.contains(now.get(i)) ? changes : insertions).add(i);
        }
        return new OrderedCollectionChangeSet(toArray(deletions), toArray(insertions), toArray(changes));
    }

    private static int[] toArray(List<Integer> list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    /** A collection that listeners can watch. */
    interface LiveCollection {
        List<Long> keysForListener();

        String tableName();
    }

    void addCollectionListener(LiveCollection collection, Object listener) {
        checkIfValid();
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        collectionListeners.add(new CollectionListener(collection, listener, collection.keysForListener()));
    }

    void removeCollectionListener(Object collection, Object listener) {
        for (CollectionListener entry : collectionListeners) {
            if (entry.collection == collection && (listener == null || entry.listener == listener)) {
                collectionListeners.remove(entry);
            }
        }
    }

    /** The model class of an object. */
    static Class<? extends RealmModel> modelClass(RealmModel object) {
        return RealmProxyMediator.modelClassOf(object);
    }

    boolean owns(RealmModel object) {
        return object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() == this;
    }
}
