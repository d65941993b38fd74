package com.cyletec;

/**
 * One row of the feed table: a feed group's id, score, last update time and its position in the
 * server's answer.
 */
public class FeedEntity {

    private final String id;
    private final double score;
    private final long lastUpdated;
    private final int index;

    public FeedEntity(final String id, final double score, final long lastUpdated, final int index) {
        this.id = id;
        this.score = score;
        this.lastUpdated = lastUpdated;
        this.index = index;
    }

    public String getId() {
        return id;
    }

    public double getScore() {
        return score;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public int getIndex() {
        return index;
    }
}
