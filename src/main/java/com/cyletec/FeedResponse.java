/*
 * Holds the body of a feed response, whose "data" object carries a list of groups and a list of
 * nudge items, filled by Gson through the SerializedName keys.
 */
package com.cyletec;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FeedResponse extends BaseResponse {

    @SerializedName("data")
    private final FeedData data;

    /**
     * Builds a response around an empty FeedData, so the data field is not null and both lists
     * start empty.
     */
    private FeedResponse() {
        this(new FeedData());
    }

    public FeedResponse(FeedData data) {
        this.data = data;
    }

    public FeedData getData() {
        return data;
    }

    public static class FeedData {
        @SerializedName("groups")
        private final List<FeedPayload> groups = new ArrayList<>();

        @SerializedName("nudgeItems")
        private final List<NudgeItemDto> nudgeItems = new ArrayList<>();

        private FeedData() {
        }

        public List<FeedPayload> getGroups() {
            return groups;
        }

        public List<NudgeItemDto> getNudgeItems() {
            return nudgeItems;
        }
    }

}
