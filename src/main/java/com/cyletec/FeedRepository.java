/*
 * Reactive read access to the feed: the whole content, its groups and its nudge items, plus
 * removal of a nudge by id.
 */
package com.cyletec;

import com.cyletec.model.domain.feed.FeedContent;
import com.cyletec.model.domain.feed.FeedGroup;
import com.cyletec.model.domain.feed.NudgeItem;

import java.util.List;

public interface FeedRepository {
    io.reactivex.Single<FeedContent> getFeed();

    io.reactivex.Single<List<FeedGroup>> getFeedGroups();

    /**
     * Single lookups by id return io.reactivex.Maybe; list lookups return io.reactivex.Single.
     */
    io.reactivex.Maybe<FeedGroup> getFeedGroup(String id);

    io.reactivex.Maybe<NudgeItem> getNudgeItem(String nudgeItemId);

    io.reactivex.Single<List<NudgeItem>> getNudgeItems();

    /**
     * Signals only completion or an error; no value is emitted.
     */
    io.reactivex.Completable removeNudge(String nudgeItemId);
}
