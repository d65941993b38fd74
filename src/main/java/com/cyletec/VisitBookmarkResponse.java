/*
 * Gson response type that maps the JSON "data" field to a single VisitBookmark.
 */
package com.cyletec;

import com.cyletec.model.domain.bookmark.VisitBookmark;
import com.google.gson.annotations.SerializedName;

public class VisitBookmarkResponse extends BaseResponse {
  @SerializedName("data") private VisitBookmark bookmark;
}
