/*
 * Declares reactive operations for observing and loading feed items of type UserState2.
 */
package com.cyletec;

public interface FeedSource {

    io.reactivex.Single<UserState2> observeFeedItems();

    io.reactivex.Observable<UserState2> observeFeed();

    io.reactivex.Completable loadFeed();

    io.reactivex.Completable loadFeedItem(UserState2 feedItem);
}
