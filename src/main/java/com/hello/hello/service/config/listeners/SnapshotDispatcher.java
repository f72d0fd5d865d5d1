package com.hello.hello.service.config.listeners;

import com.google.firebase.database.c_2;
import com.hello.hello.helpers.api.Promise;

public final class SnapshotDispatcher implements Promise.Continuation {
    public final BaseRequest owner;
    public final c_2 snapshot;

    public SnapshotDispatcher(BaseRequest owner, c_2 snapshot) {
        this.owner = owner;
        this.snapshot = snapshot;
    }

    @Override // com.hello.hello.helpers.api.Promise.Continuation
    public final Object apply(Object obj) {
        this.owner.processSnapshot(this.snapshot, (c_2) obj);
        return null;
    }
}
