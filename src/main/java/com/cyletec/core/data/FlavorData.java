/*
 * Exposes one persisted flag by reading it from the injected store on every call, so it reflects
 * the store's current value rather than a snapshot; the constructor rejects a null store.
 */
package com.cyletec.core.data;

import com.cyletec.upstream.repo.UpstreamPersistenceStore;

import kotlin.jvm.internal.Intrinsics;

public final class FlavorData {
    private final UpstreamPersistenceStore upstreamPersistenceStore;

    public FlavorData(UpstreamPersistenceStore upstreamPersistenceStore) {
        Intrinsics.checkParameterIsNotNull(upstreamPersistenceStore, "upstreamPersistenceStore");
        this.upstreamPersistenceStore = upstreamPersistenceStore;
    }

    public final boolean getAvoidSwissPassFeature() {
        return this.upstreamPersistenceStore.getAvoidSwissPassFeature();
    }
}
