/*
 * Deletes Realm objects depth-first: each CascadeDeletable's children are deleted recursively
 * before the object itself, and deleteAll does this for each element. Realm requires callers to be
 * inside a write transaction.
 */
package com.hello.hello.service.realm;

import io.realm.RealmModel;
import io.realm.RealmObject;

import java.util.List;

public class RealmDeleter {

    public static <T extends RealmModel> void deleteWithChildren(T obj) {
        if (obj instanceof CascadeDeletable) {
            List<RealmObject> children = ((CascadeDeletable) obj).childrenToDelete();
            for (RealmObject child : children) {
                deleteWithChildren(child);
            }
        }
        RealmObject.deleteFromRealm(obj);
    }

    public static <T extends RealmModel> void deleteAll(List<T> objs) {
        for (T obj : objs)
            deleteWithChildren(obj);
    }
}
