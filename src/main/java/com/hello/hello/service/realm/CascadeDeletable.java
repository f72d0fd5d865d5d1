package com.hello.hello.service.realm;

import io.realm.RealmObject;

import java.util.List;

/**
 * Implemented by Realm objects whose dependents must be removed along with them.
 */
public interface CascadeDeletable {

    /**
     * This should return a list of dependent objects which can be deleted first to ensure a clean delete.
     * <br />
     * Example: {@code return Collections.unmodifiableList(questions); }
     *
     * @return a list of objects that should be cleanly deleted when this instance is deleted.
     */
    public List<RealmObject> childrenToDelete();
}
