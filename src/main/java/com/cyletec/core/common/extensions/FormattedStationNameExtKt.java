/*
 * Static helpers that pull display names out of journey and departure models, returning null when
 * a leg, stop or transit details object is missing. Journey names come from the stop at one end of
 * the journey's leg list, and head signs come from the transit details of a leg or departure. The
 * stored name or head sign string is returned unchanged, with no reformatting.
 */
package com.cyletec.core.common.extensions;

import com.cyletec.model.domain.Journey;
import com.cyletec.model.domain.Leg;
import com.cyletec.model.domain.Stop;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.cyletec.model.domain.routing.Departure;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class FormattedStationNameExtKt {
   public static final String getFormattedArrivalName(Journey journey) {
      List<Leg> legs = journey.getLegs();
      // lastOrNull gives null for an empty leg list, so a journey with no legs yields a null name
      // instead of an exception.
      Leg leg = CollectionsKt.lastOrNull(legs);
      Stop arrival;
      if (leg != null) {
         arrival = leg.getArrival();
      } else {
         arrival = null;
      }

      String name;
      if (arrival != null) {
         name = arrival.getName();
      } else {
         name = null;
      }

      return name;
   }

   public static final String getFormattedDepartureName(Journey journey) {
      List<Leg> legs = journey.getLegs();
      // Picks the first leg; getFormattedArrivalName picks the last.
      Leg leg = CollectionsKt.firstOrNull(legs);
      Stop departure;
      if (leg != null) {
         departure = leg.getDeparture();
      } else {
         departure = null;
      }

      String name;
      if (departure != null) {
         name = departure.getName();
      } else {
         name = null;
      }

      return name;
   }

   public static final String getFormattedHeadSign(VibeLeg leg) {
      VibeTransitDetails transitDetails = leg.getTransitDetails();
      return transitDetails != null ? transitDetails.getHeadsign() : null;
   }

   public static final String getFormattedHeadSign(Departure departure) {
      VibeTransitDetails transitDetails = departure.getTransitDetails();
      return transitDetails != null ? transitDetails.getHeadsign() : null;
   }

   /**
    * Reads the trip head sign, which is a separate field from the head sign that the two overloads
    * above return.
    */
   public static final String getFormattedTripHeadSign(Departure departure) {
      VibeTransitDetails transitDetails = departure.getTransitDetails();
      return transitDetails != null ? transitDetails.getTripHeadsign() : null;
   }
}
