/*
 * Notifies that a journey intent bookmark was deleted, tagged with its own type string and built
 * on the shared intent bookmark base class. The nested Factory rebuilds an instance from a
 * received Intent's extras, and the abstract Receiver hands a new Factory to EventInfoReceiver.
 */
package com.cyletec.model.api.notification;

import android.content.Intent;
import android.os.Bundle;

import com.cyletec.EventInfoReceiver;
import com.cyletec.IntentEventInfoFactory;

/**
 * Notification about a deleted VibeJourneyIntentBookmark. Instances are always marked as invalidated.
 *
 * @see VibeJourneyIntentBookmarkCreatedNotificationInfo
 * @see VibeJourneyIntentBookmarkUpdatedNotificationInfo
 */
@Deprecated
public class VibeJourneyIntentBookmarkDeletedNotificationInfo extends VibeJourneyIntentBookmarkNotificationInfo {

    private static final String TYPE = "VIBE_JOURNEY_INTENT_BOOKMARK_DELETED";

    private VibeJourneyIntentBookmarkDeletedNotificationInfo(final Bundle payload) {
        super(TYPE, payload);
    }

    /**
     * @param bookmarkId the ID of the deleted bookmark
     */
    public VibeJourneyIntentBookmarkDeletedNotificationInfo(final String bookmarkId) {
        // Deletion sends no source ID and sets invalidated to true, so getPayload writes a null
        // sourceId entry alongside the flag.
        super(TYPE, bookmarkId, null, true);
    }

    public static class Factory extends IntentEventInfoFactory<VibeJourneyIntentBookmarkDeletedNotificationInfo> {

        public Factory() {
            super(TYPE);
        }

        @Override
        protected VibeJourneyIntentBookmarkDeletedNotificationInfo fromIntent(final Intent intent) {
            // Returns null for Intents rejected by hasEventInfo; a payload parsed here keeps
            // whatever invalidated value it carries.
            if (hasEventInfo(intent)) {
                return new VibeJourneyIntentBookmarkDeletedNotificationInfo(intent.getExtras());
            }
            return null;
        }
    }

    public abstract static class Receiver extends EventInfoReceiver<VibeJourneyIntentBookmarkDeletedNotificationInfo> {

        protected Receiver() {
            super(new Factory());
        }
    }
}
