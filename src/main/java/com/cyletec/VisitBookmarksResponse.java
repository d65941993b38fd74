/*
 * Response wrapper whose JSON data member holds a list of visit bookmarks.
 */
package com.cyletec;

import com.cyletec.model.domain.bookmark.VisitBookmark;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VisitBookmarksResponse extends BaseResponse {

  @SerializedName("data")
  private List<VisitBookmark> visitBookmarks;
}
