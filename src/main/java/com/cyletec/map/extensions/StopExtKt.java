/*
 * Gives a Stop's display name: it keeps names containing one of the station suffixes in the regex,
 * and otherwise drops everything up to the first comma and space.
 */
package com.cyletec.map.extensions;

import com.cyletec.core.vibeclient.stop.model.Stop;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class StopExtKt {
  private static final Regex regex = new Regex(", Bahnhof|, gare|, Stazione");

  public static final String getStationName(Stop $this$stationName) {
    Intrinsics.checkParameterIsNotNull($this$stationName, "$this$stationName");
    boolean matches = regex.containsMatchIn($this$stationName.getName());
    // "Town, Main Street" becomes "Main Street", and a name with no ", " is returned whole.
    return matches ? $this$stationName.getName() : StringsKt.substringAfter($this$stationName.getName(), ", ", $this$stationName.getName());
  }
}
