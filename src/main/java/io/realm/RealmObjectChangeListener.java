package io.realm;

/**
 * Callback that receives a changed object of type T together with its ObjectChangeSet.
 */
public interface RealmObjectChangeListener<T extends RealmModel> {
    void onChange(T object, ObjectChangeSet changeSet);
}
