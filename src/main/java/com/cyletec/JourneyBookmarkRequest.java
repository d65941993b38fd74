package com.cyletec;

/**
 * A journey bookmark as stored in the journey_bookmark table: the bookmark id, the bookmarked
 * journey and whether it was deleted locally and still waits to be deleted on the server.
 */
public class JourneyBookmarkRequest {

    private final String id;
    private final String journeyId;
    private final boolean deleted;

    public JourneyBookmarkRequest(final String id, final String journeyId) {
        this(id, journeyId, false);
    }

    public JourneyBookmarkRequest(final String id, final String journeyId, final boolean deleted) {
        this.id = id;
        this.journeyId = journeyId;
        this.deleted = deleted;
    }

    public String getId() {
        return id;
    }

    public String getJourneyId() {
        return journeyId;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
