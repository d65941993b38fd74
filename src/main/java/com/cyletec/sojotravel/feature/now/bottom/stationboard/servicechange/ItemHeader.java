/*
 * Immutable list item holding the service name that the header view shows as an icon or text; a
 * null name is rejected.
 */
package com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange;

import kotlin.jvm.internal.Intrinsics;

public final class ItemHeader {
    private final String serviceName;

    public ItemHeader(String serviceName) {
        Intrinsics.checkParameterIsNotNull(serviceName, "serviceName");
        this.serviceName = serviceName;
    }

    public final String getServiceName() {
        return this.serviceName;
    }
}
