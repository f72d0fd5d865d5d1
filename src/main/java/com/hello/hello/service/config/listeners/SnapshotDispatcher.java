/*
 * Promise continuation that calls its owner's processSnapshot with the captured snapshot, passes
 * the continuation's input as the previous snapshot, and returns null.
 */
package com.hello.hello.service.config.listeners;

import com.google.firebase.database.DataSnapshot;
import com.hello.hello.helpers.api.Promise;

public final class SnapshotDispatcher implements Promise.Continuation {
    public final BaseRequest owner;
    public final DataSnapshot snapshot;

    public SnapshotDispatcher(BaseRequest owner, DataSnapshot snapshot) {
        this.owner = owner;
        this.snapshot = snapshot;
    }

    @Override // com.hello.hello.helpers.api.Promise.Continuation
    public final Object apply(Object obj) {
        // The cast throws a ClassCastException if the input is neither a DataSnapshot nor null.
        this.owner.processSnapshot(this.snapshot, (DataSnapshot) obj);
        return null;
    }
}
