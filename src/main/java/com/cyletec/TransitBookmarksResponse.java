/*
 * Gson response whose JSON "data" array becomes the bookmark list; the list is null when "data" is
 * missing.
 */
package com.cyletec;

import com.cyletec.model.domain.bookmark.TransitBookmark;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransitBookmarksResponse extends BaseResponse {
    @SerializedName("data")
    private List<TransitBookmark> bookmarks;

    public List<TransitBookmark> getBookmarks() {
        return this.bookmarks;
    }
}
