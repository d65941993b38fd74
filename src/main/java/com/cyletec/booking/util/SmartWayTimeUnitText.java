/*
 * Supplies hour, minute and second labels to DurationBreakDown. The labels are read from string
 * resources once, at construction, and lowercased.
 */
package com.cyletec.booking.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cyletec.booking.R;
import com.cyletec.utils.extensions.common.StringKt;
import com.cyletec.utils.utils.DurationBreakDown;

public final class SmartWayTimeUnitText implements DurationBreakDown.TimeUnitTextProvider {
  private final String hour;
  private final String min;
  private final String sec;

  /**
   * The Context's current locale fixes the labels; a later locale change needs a new instance to
   * take effect.
   */
  public SmartWayTimeUnitText(@NonNull Context context) {
    this.hour = StringKt.toDefLowercase(
        context.getString(R.string.journey_duration_short_hour));
    this.min = StringKt.toDefLowercase(context.getString(R.string.all_minutes_singular));
    this.sec = StringKt.toDefLowercase(context.getString(R.string.all_seconds_singular));
  }

  @NonNull
  @Override
  public String getHour() {
    return hour;
  }

  @NonNull
  @Override
  public String getMin() {
    return min;
  }

  @NonNull
  @Override
  public String getSec() {
    return sec;
  }
}
