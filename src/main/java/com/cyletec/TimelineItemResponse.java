/*
 * Response wrapper whose JSON data member holds one timeline item.
 */
package com.cyletec;

import com.cyletec.model.domain.profile.TimelineItem;
import com.google.gson.annotations.SerializedName;

@Deprecated
public class TimelineItemResponse extends BaseResponse {

  @SerializedName("data")
  private TimelineItem timelineItem;

  public TimelineItem getTimelineItem() {
    return timelineItem;
  }
}
