/*
 * Turns a reservation detail into a VibePoi placed at its start station, or returns null when the
 * detail has no start station location.
 */
package com.cyletec.upstream.extensions;

import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.upstream.model.MobilityReservationDetail;

public final class MobilityReservationDetailKt {

  public static final VibePoi toVibePoi(MobilityReservationDetail receiver) {
    if (receiver.getStartStationLocation() == null) {
      return null;
    }
    // Only the coordinates, the start station name and the provider station id are carried over;
    // every other field gets an empty string or null.
    return new VibePoi(receiver.getStartStationLocation().getLatitude(),
        receiver.getStartStationLocation().getLongitude(), "", null, receiver.getStartStationName(),
        receiver.getStartProviderStationId(), null, null, null, null);
  }
}
