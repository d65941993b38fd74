package com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange;

import i.a0.d.Intrinsics;

/**
 * List item for a header row; the header view shows the service name it carries.
 */
public final class ItemHeader {
    private final String serviceName;

    public ItemHeader(String serviceName) {
        Intrinsics.b(serviceName, "serviceName");
        this.serviceName = serviceName;
    }

    public final String getServiceName() {
        return this.serviceName;
    }
}
