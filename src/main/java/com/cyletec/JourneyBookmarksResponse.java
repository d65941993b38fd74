/*
 * Holds the journey bookmarks read from the JSON "data" field; the field has no initial value, so
 * it stays null when nothing sets it.
 */
package com.cyletec;

import com.cyletec.model.domain.bookmark.VibeJourneyBookmark;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JourneyBookmarksResponse extends BaseResponse {

    @SerializedName("data")
    private List<VibeJourneyBookmark> bookmarks;

    public List<VibeJourneyBookmark> getBookmarks() {
        return bookmarks;
    }
}
