package com.cyletec;

import com.cyletec.model.domain.feed.FeedContent;
import com.cyletec.model.domain.feed.FeedGroup;
import com.cyletec.model.domain.feed.NudgeItem;

import java.util.List;

public interface FeedRepository {
    g.a.e0<FeedContent> getFeed();

    g.a.e0<List<FeedGroup>> getFeedGroups();

    /**
     * Single lookups by id return g.a.o; list lookups return g.a.e0.
     */
    g.a.o<FeedGroup> getFeedGroup(String id);

    g.a.o<NudgeItem> getNudgeItem(String nudgeItemId);

    g.a.e0<List<NudgeItem>> getNudgeItems();

    g.a.c_2 removeNudge(String nudgeItemId);
}
