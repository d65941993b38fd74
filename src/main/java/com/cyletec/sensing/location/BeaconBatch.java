/*
 * Holds one scan's time window in the millisecond timestamps the caller passes, plus the beacon
 * readings seen during it.
 */
package com.cyletec.sensing.location;

import com.cyletec.BeaconInfo;

import java.util.ArrayList;
import java.util.List;

public class BeaconBatch {

  private final long startTime;
  private final long endTime;
  private final List<BeaconInfo> observations = new ArrayList<>();

  BeaconBatch(long startTime, long endTime, List<BeaconInfo> observations) {
    this.startTime = startTime;
    this.endTime = endTime;
    // The list is copied, so clearing the scanner's shared list for the next scan leaves this
    // batch intact; null gives an empty list.
    if (observations != null) {
      this.observations.addAll(observations);
    }
  }

  public long getEndTime() {
    return endTime;
  }

  public List<BeaconInfo> getObservations() {
    return observations;
  }

  public long getStartTime() {
    return startTime;
  }
}
