/*
 * Deprecated response whose visits are read from the JSON "data" key; the constructor copies the
 * given list, so null yields an empty list.
 */
package com.cyletec;

import com.cyletec.model.domain.Visit;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class VisitListResponse extends BaseResponse {
  @SerializedName("data")
  private final List<Visit> visits;

  private VisitListResponse() {
    this(null);
  }

  public VisitListResponse(List<Visit> list) {
    this.visits = new ArrayList();
    if (list != null) {
      this.visits.addAll(list);
    }
  }
}
