/*
 * Response wrapper whose JSON data member holds one journey intent bookmark.
 */
package com.cyletec;

import com.cyletec.model.domain.bookmark.VibeJourneyIntentBookmark;
import com.google.gson.annotations.SerializedName;

public class JourneyIntentBookmarkResponse extends BaseResponse {

  @SerializedName("data")
  private VibeJourneyIntentBookmark bookmark;

  public VibeJourneyIntentBookmark getBookmark() {
    return bookmark;
  }
}
