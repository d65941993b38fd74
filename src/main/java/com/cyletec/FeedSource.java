package com.cyletec;

/**
 * Feed operations; loadFeedItem takes one item as UserState2.
 */
public interface FeedSource {

    g.a.e0<UserState2> observeFeedItems();

    g.a.v<UserState2> observeFeed();

    g.a.c_2 loadFeed();

    g.a.c_2 loadFeedItem(UserState2 feedItem);
}
