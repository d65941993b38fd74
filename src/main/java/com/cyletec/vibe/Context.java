package com.cyletec.vibe;

import android.location.Location;

import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.domain.assistance.AssistanceState;
import com.cyletec.model.domain.assistance.AssistanceStateConfig;
import com.cyletec.model.domain.context.UserStateInfo;
import com.cyletec.model.domain.context.WaypointRequest;

/**
 * Checkin/checkout interface.
 * <p>
 * The client application must pass information about check-in/check-out and the current
 * geolocation to the SDK to provide motion assistance.
 * <p>
 * The {@code #checkIn()} and {@code #checkOut()} methods use the current device location, if any.
 * If you want to use a custom waypoint use the overloads that take a {@link WaypointRequest}.
 *
 * @see com.cyletec.model.domain.context.WaypointRequest
 * @see Auth
 */
public interface Context {
    /**
     * Checks in a pedestrian, together with the current pedestrian's location information, if any.
     *
     * @param callback The callback to be notified about the operation result.
     */
    void checkIn(final ApiCallback<Void> callback);

    /**
     * Checks in a pedestrian, together with the passed pedestrian's location information.
     *
     * @param waypoint The pedestrian's location information.
     * @param callback The callback to be notified about the operation result.
     */
    void checkIn(final WaypointRequest waypoint, final ApiCallback<Void> callback);

    /**
     * Checks out a pedestrian, together with the current pedestrian's location information, if any.
     *
     * @param sequenceNumber The check-out sequence number.
     * @param callback       The callback to be notified about the operation result.
     */
    void checkOut(final long sequenceNumber, final ApiCallback<Void> callback);

    /**
     * Checks out a pedestrian, together with the passed pedestrian's location information.
     *
     * @param sequenceNumber The check-out sequence number.
     * @param waypoint       The pedestrian's location information.
     * @param callback       The callback to be notified about the operation result.
     */
    void checkOut(final long sequenceNumber, final WaypointRequest waypoint, final ApiCallback<Void> callback);

    /**
     * Checks out a pedestrian, together with the current pedestrian's location information, if any.
     *
     * @param callback The callback to be notified about the operation result.
     */
    void checkOut(final ApiCallback<Void> callback);

    /**
     * Checks out a pedestrian, together with the passed pedestrian's location information.
     *
     * @param waypoint The pedestrian's location information.
     * @param callback The callback to be notified about the operation result.
     */
    void checkOut(final WaypointRequest waypoint, final ApiCallback<Void> callback);

    /**
     * Gets the pedestrian's current location, if any.
     *
     * @return The current device location, <code>null</code> otherwise.
     */
    Location getDeviceLocation();

    /**
     * Gets the user's current state.
     *
     * @return The user's current state information.
     */
    UserStateInfo getUserState();

    /**
     * Gets the user's current assistance state.
     *
     * @return The user's current assistance state information.
     */
    AssistanceState getAssistanceState();

    /**
     * Sets custom configuration for user's current assistance state.
     *
     * @param customConfig The assistance configuration to be set up.
     */
    void setAssistanceStateConfig(AssistanceStateConfig customConfig);

    /**
     * Allow to determine, if the user is checked-in to some vehicle journey (optional method)
     *
     * @return {@code true} in case the user is checked-in to the journey, {@code false} otherwise
     */
    boolean isUserCheckedIn();
}
