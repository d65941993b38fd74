package com.cyletec.model.api.notification;

import android.content.Intent;
import android.os.Bundle;

import com.cyletec.EventInfoReceiver;
import com.cyletec.IntentEventInfoFactory;
import com.cyletec.model.domain.bookmark.VibeJourneyBookmark;

/**
 * Notification about a deleted Vibe journey bookmark.
 */
@Deprecated
public class VibeJourneyBookmarkDeletedNotificationInfo extends VibeJourneyBookmarkNotificationInfo {

    /**
     * TYPE is passed to both the base info and the Factory, so a stored instance and the intent
     * read back share one type string.
     */
    private static final String TYPE = "BOOKMARK_DELETED";

    /**
     * Used only by the Factory. Throws IllegalArgumentException when the extras are null or lack a
     * bookmark ID.
     */
    private VibeJourneyBookmarkDeletedNotificationInfo(final Bundle payload) {
        super(TYPE, payload);
    }

    /**
     * @param bookmark the deleted bookmark, needed to retrieve the ID to identify it.
     */
    public VibeJourneyBookmarkDeletedNotificationInfo(final VibeJourneyBookmark bookmark) {
        // Both the bookmark and its journey must be non-null, or this throws NullPointerException.
        super(TYPE, bookmark.getId(), bookmark.getJourney().getId());
    }

    /**
     * @param bookmarkId the ID of the deleted bookmark
     * @param journeyId the ID of the journey from the deleted bookmark
     */
    public VibeJourneyBookmarkDeletedNotificationInfo(final String bookmarkId, final String journeyId) {
        super(TYPE, bookmarkId, journeyId);
    }

    public static class Factory extends IntentEventInfoFactory<VibeJourneyBookmarkDeletedNotificationInfo> {

        public Factory() {
            super(TYPE);
        }

        @Override
        protected VibeJourneyBookmarkDeletedNotificationInfo fromIntent(final Intent intent) {
            // An intent rejected by hasEventInfo yields null, not an exception.
            if (hasEventInfo(intent)) {
                return new VibeJourneyBookmarkDeletedNotificationInfo(intent.getExtras());
            }
            return null;
        }
    }

    public abstract static class Receiver extends EventInfoReceiver<VibeJourneyBookmarkDeletedNotificationInfo> {

        protected Receiver() {
            super(new Factory());
        }
    }
}
