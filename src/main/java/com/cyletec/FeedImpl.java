/*
 * Implements the feed API by turning the repository's reactive results into ApiCallback calls.
 * List and whole-feed reads are handed to RequestSubscriber. Deletes and single-item lookups
 * subscribe here: they observe on the Android main thread, turn an empty result into an error, and
 * keep their subscriptions in one CompositeDisposable. Nudge detail screens get the nudge id
 * either as a fragment argument or through an activity intent.
 */
package com.cyletec;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cyletec.feed.nudge.NudgeDetailActivity;
import com.cyletec.feed.nudge.NudgeDetailFragment;
import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.api.AxonError;
import com.cyletec.model.domain.feed.FeedContent;
import com.cyletec.model.domain.feed.FeedGroup;
import com.cyletec.model.domain.feed.NudgeItem;
import com.cyletec.vibe.Feed;

import java.util.List;

public class FeedImpl implements Feed {
    /**
     * Collects the subscriptions made by deleteFeedItem, getFeedGroup and getNudgeItem; the
     * RequestSubscriber reads are not added to it.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private final FeedConfigCache configStore;
    private final FeedRepository feedSource;

    FeedImpl(FeedConfigCache configStore, FeedRepository feedSource) {
        this.configStore = configStore;
        this.feedSource = feedSource;
    }

    /**
     * A null callback is allowed; a non-null one gets null as its Void result.
     */
    private static void notifySuccess(ApiCallback callback) throws Exception {
        if (callback != null) {
            callback.success(null);
        }
    }

    /**
     * Wraps the throwable's message and the throwable itself into an AxonError; a null callback is
     * skipped.
     */
    private static void notifyError(ApiCallback callback, Throwable e) throws Exception {
        if (callback != null) {
            callback.error(new AxonError(e.getMessage(), e));
        }
    }

    /**
     * Unlike notifyError there is no null check. getFeedGroup already requires a non-null
     * callback, because evaluating callback::success throws on null.
     */
    private static void reportFeedGroupError(ApiCallback callback, Throwable e) throws Exception {
        callback.error(new AxonError(e.getMessage(), e));
    }

    private static void reportNudgeItemError(ApiCallback callback, Throwable e) throws Exception {
        callback.error(new AxonError(e.getMessage(), e));
    }

    @Override
    public void configure(List<String> list) {
        // The list is passed unchanged to the config store as its event list.
        configStore.setEvents(list);
    }

    @Override
    public void deleteFeedItem(String feedItemId, ApiCallback<Void> callback) {
        // Both the success and the error callback run on the main thread, and the callback may be
        // null.
        disposables.add(feedSource.removeNudge(feedItemId)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> notifySuccess(callback),
                        e -> notifyError(callback, e)));
    }

    @Override
    public void getAllFeedGroups(ApiCallback<List<FeedGroup>> callback) {
        // Subscription and callback dispatch are left entirely to RequestSubscriber.
        RequestSubscriber.subscribeSingle(feedSource.getFeedGroups(), callback);
    }

    @Override
    public void getAllNudgeItems(ApiCallback<List<NudgeItem>> callback) {
        RequestSubscriber.subscribeSingle(feedSource.getNudgeItems(), callback);
    }

    @Override
    public void getFeed(ApiCallback<FeedContent> callback) {
        RequestSubscriber.subscribeSingle(feedSource.getFeed(), callback);
    }

    @Override
    public void getFeedGroup(String groupId, ApiCallback<FeedGroup> callback) {
        // An empty Maybe becomes an error with the message "Feed group not found", which reaches
        // the callback as an AxonError on the main thread.
        disposables.add(feedSource.getFeedGroup(groupId)
                .switchIfEmpty(io.reactivex.Maybe.error(new Exception("Feed group not found", null)))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(callback::success,
                        e -> reportFeedGroupError(callback, e)));
    }

    @Override
    public Fragment getNewNudgeDetailFragment(String nudgeId) {
        Fragment fragment = new NudgeDetailFragment();
        Bundle bundle = new Bundle();
        // The id is passed under the argument key "nudge_id"; a null id is stored as a null
        // string.
        bundle.putString("nudge_id", nudgeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Intent getNudgeDetailActivityIntent(Context context, String nudgeId) {
        return NudgeDetailActivity.createIntent(context, nudgeId);
    }

    @Override
    public void getNudgeItem(String nudgeId, ApiCallback<NudgeItem> callback) {
        // Works like getFeedGroup: a missing item reaches the error callback as "Nudge item not
        // found", and the callback must be non-null.
        disposables.add(feedSource.getNudgeItem(nudgeId)
                .switchIfEmpty(io.reactivex.Maybe.error(new Exception("Nudge item not found", null)))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(callback::success,
                        e -> reportNudgeItemError(callback, e)));
    }
}
