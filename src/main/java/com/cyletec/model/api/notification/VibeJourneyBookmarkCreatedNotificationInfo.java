package com.cyletec.model.api.notification;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.EventInfoReceiver;
import com.cyletec.IntentEventInfoFactory;
import com.cyletec.model.domain.bookmark.VibeJourneyBookmark;

/**
 * Notification signaling a vibe journey bookmark was created.
 */
@Deprecated
public class VibeJourneyBookmarkCreatedNotificationInfo extends VibeJourneyBookmarkNotificationInfo {

    private static final String TYPE = "BOOKMARK_CREATED";

    /**
     * Create a notification model instance from a payload {@link Bundle}.
     *
     * @param payload the payload to be read.
     */
    private VibeJourneyBookmarkCreatedNotificationInfo(@Nullable final Bundle payload) {
        // Payload parsing and validation are left to the parent class. This class only supplies
        // its TYPE.
        super(TYPE, payload);
    }

    /**
     * Create a notification model instance with the specific data.
     *
     * @param vibeJourneyBookmark the vibe journey bookmark created for the user.
     */
    public VibeJourneyBookmarkCreatedNotificationInfo(
            @NonNull final VibeJourneyBookmark vibeJourneyBookmark) {
        // Only the bookmark and journey ids are kept, not the bookmark itself. getJourney() must
        // be non-null, since it is dereferenced here.
        this(vibeJourneyBookmark.getId(), vibeJourneyBookmark.getJourney().getId());
    }

    /**
     * Create a notification model instance with the specific data.
     *
     * @param bookmarkId the new bookmark's id.
     * @param journeyId  the parent journey's id.
     */
    private VibeJourneyBookmarkCreatedNotificationInfo(@NonNull final String bookmarkId,
            @NonNull final String journeyId) {
        // The ids are handed to the parent together with this event's TYPE.
        super(TYPE, bookmarkId, journeyId);
    }

    /**
     * Receives notifications related to bookmark creation.
     */
    public abstract static class Receiver
            extends EventInfoReceiver<VibeJourneyBookmarkCreatedNotificationInfo> {

        /**
         * Create a notification receiver for {@link VibeJourneyBookmarkCreatedNotificationInfo}
         * notifications.
         */
        protected Receiver() {
            super(new Factory());
        }
    }

    /**
     * Create a factory for {@link VibeJourneyBookmarkCreatedNotificationInfo} notification
     * information.
     */
    public static class Factory
            extends IntentEventInfoFactory<VibeJourneyBookmarkCreatedNotificationInfo> {

        /**
         * Create an intent-based notification factory for the
         * {@link VibeJourneyBookmarkCreatedNotificationInfo} type.
         */
        public Factory() {
            super(TYPE);
        }

        /**
         * {@inheritDoc}
         */
        @Nullable
        @Override
        protected VibeJourneyBookmarkCreatedNotificationInfo fromIntent(
                @NonNull final Intent intent) {
            if (hasEventInfo(intent)) {
                // Matching intents are parsed from their extras by the parent's Bundle handling.
                return new VibeJourneyBookmarkCreatedNotificationInfo(intent.getExtras());
            }

            // Intents that do not carry this event yield null instead of an exception.
            return null;
        }
    }
}
