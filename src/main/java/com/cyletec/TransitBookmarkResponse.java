/*
 * Gson response body that adds a TransitBookmark read from the "data" key to BaseResponse.
 */
package com.cyletec;

import com.cyletec.model.domain.bookmark.TransitBookmark;
import com.google.gson.annotations.SerializedName;

public class TransitBookmarkResponse extends BaseResponse {
    @SerializedName("data")
    private TransitBookmark data;

    public TransitBookmark getData() {
        return this.data;
    }
}
