/*
 * Transport modes that RoutingRequest.Builder collects into a request's transportModes set.
 */
package com.cyletec.model.domain.routing;

public enum RoutingRequestTransportMode {
    CAR_SHARING, BIKE_SHARING, SCOOTER_SHARING, PUBLIC_TRANSPORT, ON_DEMAND_CAR
}
