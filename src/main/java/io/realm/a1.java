package io.realm;

/**
 * Callback that receives a changed object of type T together with its c0 change set.
 */
public interface a1<T extends RealmModel> {
    void a(T object, c0 changeSet);
}
