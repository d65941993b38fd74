package com.cyletec.vibe;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.domain.feed.FeedContent;
import com.cyletec.model.domain.feed.FeedGroup;
import com.cyletec.model.domain.feed.NudgeItem;

import java.util.List;

/**
 * App feed management.
 */
public interface Feed {

    /**
     * Configure feed. Provide id of feed predifined groups to show {@link FeedContent#getItems()}
     * and {@link FeedContent#getGroups()} with items newer than specified group.
     *
     * @param groupIds list of group identifiers.
     */
    void configure(final List<String> groupIds);

    /**
     * Returns feed content. This will contain two lists: one with feed items and one with feed
     * groups.
     *
     * @param callback the callback that will be notified when operation completes.
     */
    void getFeed(final ApiCallback<FeedContent> callback);

    /**
     * Returns all nudge items that are currently available in the feed.
     *
     * @param callback the callback that will be notified when operation completes,
     *                 should not be {@code null}.
     */
    void getAllNudgeItems(final ApiCallback<List<NudgeItem>> callback);

    /**
     * Returns specific nudge item with id specified as in parameter.
     *
     * @param nudgeItemId the id of nudge item.
     * @param callback    the callback that will be notified when operation completes,
     *                    should not be {@code null}.
     */
    void getNudgeItem(final String nudgeItemId, final ApiCallback<NudgeItem> callback);

    /**
     * Removes feed item.
     *
     * @param feedItemId ID of the feed item to remove.
     * @param callback   The callback to notify about the operation result.
     */
    void deleteFeedItem(final String feedItemId, final ApiCallback<Void> callback);

    /**
     * Returns all feed groups.
     *
     * @param callback the callback that will be notified when operation completes,
     *                 should not be {@code null}.
     */
    void getAllFeedGroups(final ApiCallback<List<FeedGroup>> callback);

    /**
     * Returns feed group with id specified as a parameter.
     *
     * @param feedGroupId the id of feed group.
     * @param callback    the callback that will be notified when operation completes,
     *                    should not be {@code null}.
     */
    void getFeedGroup(final String feedGroupId, final ApiCallback<FeedGroup> callback);

    /**
     * Returns a fragment that is able to manage the detailed view for single {@link NudgeItem}
     *
     * @param nudgeItemId the ID of nudge item that should be shown in new fragment.
     */
    Fragment getNewNudgeDetailFragment(final String nudgeItemId);

    /**
     * Gets an {@link Intent} that can be used to start an activity able to show a detailed view
     * for single {@link NudgeItem}.
     *
     * @param context      the context that must be provided via {@link
     *                     android.content.Context#startActivity(Intent)} method.
     * @param nudgeItemId the ID of nudge item that should be shown in new activity.
     */
    Intent getNudgeDetailActivityIntent(final android.content.Context context, final String nudgeItemId);
}
