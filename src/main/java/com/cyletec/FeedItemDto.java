/*
 * Gson-mapped feed item as received from the service, exposed through plain getters. Only
 * getConstraints replaces a missing value; every other getter can return null when the JSON lacks
 * its field.
 */
package com.cyletec;

import com.cyletec.model.domain.feed.ItemAction;
import com.cyletec.model.domain.feed.content.ContentTemplate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedItemDto {

  @SerializedName("id")
  private String id;

  @SerializedName("score")
  private double score;

  @SerializedName("lastUpdated")
  private long lastUpdated;

  @SerializedName("expires")
  private long expires;

  @SerializedName("vibeType")
  private String vibeType;

  /**
   * Stays null when the JSON has no "constraints" entry.
   */
  @SerializedName("constraints")
  private NudgeConstraints constraints;

  @SerializedName("contentTemplates")
  private List<String> contentTemplates;

  @SerializedName("content")
  private ContentTemplate content;

  @SerializedName("itemActions")
  private List<ItemAction> itemActions;

  public NudgeConstraints getConstraints() {
    // When the field is absent, each call builds a new NudgeConstraints with both arguments null
    // and does not keep it. Callers never get null here, but they also do not get the same object
    // twice.
    return constraints == null ? new NudgeConstraints(null, null) : constraints;
  }

  public ContentTemplate getContent() {
    return content;
  }

  public List<String> getContentTemplates() {
    return contentTemplates;
  }

  public long getExpires() {
    return expires;
  }

  public String getId() {
    return id;
  }

  public List<ItemAction> getItemActions() {
    return itemActions;
  }

  public long getLastUpdated() {
    return lastUpdated;
  }

  public double getScore() {
    return score;
  }

  public String getVibeType() {
    return vibeType;
  }
}
