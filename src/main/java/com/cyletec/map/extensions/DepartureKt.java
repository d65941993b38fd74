/*
 * Derives display values from a Departure. getPlatformCode reads the departure platform from the
 * transit details. getPlatformContent joins the transit mode's short platform descriptor and that
 * code with a space. getStationName returns the name of the departure's POI.
 */
package com.cyletec.map.extensions;

import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.cyletec.model.domain.routing.Departure;
import com.cyletec.utils.extensions.vibesdk.ModeOfTransportKt;

import kotlin.jvm.internal.Intrinsics;

public final class DepartureKt {

  public static final String getPlatformCode(Departure $this$platformCode) {
    Intrinsics.checkParameterIsNotNull($this$platformCode, "$this$platformCode");
    VibeTransitDetails transitDetails = $this$platformCode.getTransitDetails();
    // Null when the departure has no transit details, or when those details have no departure
    // platform.
    return transitDetails != null ? transitDetails.getDeparturePlatform() : null;
  }

  public static final String getPlatformContent(Departure $this$platformContent) {
    Intrinsics.checkParameterIsNotNull($this$platformContent, "$this$platformContent");
    String content;
    String platformCode = getPlatformCode($this$platformContent);
    // Without a platform code the method skips to the empty-string fallback, so it never returns
    // null.
    if (platformCode != null) {
      ModeOfTransport transitMode = $this$platformContent.getTransitMode();
      Intrinsics.checkExpressionValueIsNotNull((Object)transitMode, "transitMode");
      // The transit mode must be non-null here, or the check above throws.
      content = ModeOfTransportKt.getShortPlatformDescriptor(transitMode) +" " + platformCode;
      if (content != null) {
        return content;
      }
    }

    content = "";
    return content;
  }

  public static final String getStationName(Departure $this$stationName) {
    Intrinsics.checkParameterIsNotNull($this$stationName, "$this$stationName");
    VibePoi poi = $this$stationName.getPoi();
    // These checks throw if the departure has no POI or the POI has no name.
    Intrinsics.checkExpressionValueIsNotNull(poi, "poi");
    String name = poi.getName();
    Intrinsics.checkExpressionValueIsNotNull(name, "poi.name");
    return name;
  }
}
