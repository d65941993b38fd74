package com.cyletec.model.api.notification;

import android.content.Intent;
import android.os.Bundle;

import com.cyletec.EventInfoReceiver;
import com.cyletec.IntentEventInfoFactory;

/**
 * Notification about an updated VibeJourneyIntentBookmark.
 *
 * @see VibeJourneyIntentBookmarkCreatedNotificationInfo
 * @see VibeJourneyIntentBookmarkDeletedNotificationInfo
 */
@Deprecated
public class VibeJourneyIntentBookmarkUpdatedNotificationInfo extends VibeJourneyIntentBookmarkNotificationInfo {

    /**
     * The Factory matches intents by this string, so it must stay distinct from the created and
     * deleted types.
     */
    private static final String TYPE = "VIBE_JOURNEY_INTENT_BOOKMARK_UPDATED";

    /**
     * Used only by the Factory. Throws IllegalArgumentException when the extras are null or lack a
     * bookmark ID.
     */
    private VibeJourneyIntentBookmarkUpdatedNotificationInfo(final Bundle payload) {
        super(TYPE, payload);
    }

    /**
     * @param bookmarkId the ID of the updated bookmark
     * @param sourceId the ID of the bookmark's source
     * @param invalidated flag indicating whether the bookmark is invalid
     */
    public VibeJourneyIntentBookmarkUpdatedNotificationInfo(
            final String bookmarkId, final String sourceId, final boolean invalidated) {
        // The caller chooses the invalidated flag, unlike created (always false) and deleted
        // (always true).
        super(TYPE, bookmarkId, sourceId, invalidated);
    }

    public static class Factory extends IntentEventInfoFactory<VibeJourneyIntentBookmarkUpdatedNotificationInfo> {

        public Factory() {
            super(TYPE);
        }

        @Override
        protected VibeJourneyIntentBookmarkUpdatedNotificationInfo fromIntent(final Intent intent) {
            // Rejected intents give null. Extras missing a bookmark ID throw.
            if (hasEventInfo(intent)) {
                return new VibeJourneyIntentBookmarkUpdatedNotificationInfo(intent.getExtras());
            }
            return null;
        }
    }

    /**
     * Subclasses receive only updated events, since the Factory is fixed here.
     */
    public abstract static class Receiver extends EventInfoReceiver<VibeJourneyIntentBookmarkUpdatedNotificationInfo> {

        protected Receiver() {
            super(new Factory());
        }
    }
}
