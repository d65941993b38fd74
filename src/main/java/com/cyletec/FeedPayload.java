/*
 * Gson model of a feed: its items, id, last update time and score.
 */
package com.cyletec;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedPayload {

  /**
   * Stays null when the JSON has no feedItems member, since Gson leaves the field unset.
   */
  @SerializedName("feedItems")
  private List<FeedItemDto> feedItems;

  @SerializedName("id")
  private String id;

  @SerializedName("lastUpdated")
  private long lastUpdated;

  @SerializedName("score")
  private double score;

  public String getId() {
    return id;
  }

  public List<FeedItemDto> getFeedItems() {
    return feedItems;
  }

  public long getLastUpdated() {
    return lastUpdated;
  }

  public double getScore() {
    return score;
  }
}
