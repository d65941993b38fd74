package com.cyletec.sojotravel.data.model.departure;

import com.cyletec.core.data.model.ServiceNameDataHolder;
import com.cyletec.sojotravel.feature.assistance.card.cardpager.other.DepartureDataHolder;

/**
 * Representation of the data needed for an upcoming departure.
 */
public abstract class UpcomingDepartureData {

    /**
     * Get the {@link DepartureDataHolder} for the leg data.
     *
     * @return {@link DepartureDataHolder} for the leg data.
     */
    public abstract DepartureDataHolder getDepartureDataHolder();

    /**
     * Get the name of the service.
     *
     * @return The service name.
     */
    public abstract String getServiceName();

    /**
     * Get the {@link ServiceNameDataHolder} for the leg data.
     *
     * @return {@link ServiceNameDataHolder} for the leg data.
     */
    public abstract ServiceNameDataHolder getServiceNameDataHolder();

    /**
     * Check if the represented departure is in the past.
     *
     * @return {@code true} if the departure is in the past, otherwise {@code false}.
     */
    public abstract boolean isInThePast();
}
