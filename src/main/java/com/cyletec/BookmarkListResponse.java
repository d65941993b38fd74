/*
 * Gson response body whose JSON "data" array maps to a list of VibeJourneyIntentBookmark,
 * alongside whatever BaseResponse holds.
 */
package com.cyletec;

import com.cyletec.model.domain.bookmark.VibeJourneyIntentBookmark;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookmarkListResponse extends BaseResponse {
    @SerializedName("data")
    private List<VibeJourneyIntentBookmark> bookmarks;

    public List<VibeJourneyIntentBookmark> getBookmarks() {
        return bookmarks;
    }
}
