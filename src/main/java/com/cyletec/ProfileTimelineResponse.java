/*
 * Gson-mapped response whose "data" object wraps a timelineItems list, which getItems returns.
 */
package com.cyletec;

import com.cyletec.model.domain.profile.TimelineItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Deprecated
public class ProfileTimelineResponse extends BaseResponse {

  @SerializedName("data") private final TimelineItemList data;

  /**
   * The no-arg constructors chain to a null collection, which leaves an empty list rather than a
   * null one.
   */
  private ProfileTimelineResponse() {
    this(null);
  }

  public ProfileTimelineResponse(Collection<TimelineItem> items) {
    data = new TimelineItemList(items);
  }

  /**
   * Returns the held list itself, so changes made by the caller show up in this response.
   */
  public List<TimelineItem> getItems() {
    return data.getTimelineItems();
  }

  private static class TimelineItemList {
    @SerializedName("timelineItems")
    private final List<TimelineItem> timelineItems = new ArrayList<>();

    private TimelineItemList() {
      this(null);
    }

    public TimelineItemList(Collection<TimelineItem> items) {
      if (items != null) {
        this.timelineItems.addAll(items);
      }
    }

    public List<TimelineItem> getTimelineItems() {
      return timelineItems;
    }
  }
}
