/*
 * Describes one feed entry: its score, timestamps for last update, focus start and expiry, a type
 * string, template names, structured content and attached actions. The constructor copies the
 * template and action lists into lists the item owns, while the content template and reference
 * strings are kept as given. The getters return the owned lists directly, so changes made through
 * them alter the item.
 */
package com.cyletec.model.domain.feed;

import com.cyletec.model.domain.feed.content.ContentTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * A single item from the feed. Its content is represented by {@link FeedItem#getContent()}.
 */
public class FeedItem {
    private final String id;
    private final long lastUpdated;
    private final double score;
    private final List<String> contentTemplates = new ArrayList<>();
    private final ContentTemplate content;
    private final List<ItemAction> itemActions = new ArrayList<>();
    /**
     * Focus start timestamp. FeedGroup treats the item as focused once this is positive and at or
     * before the current time, so 0 means never focused.
     */
    private final long focusStart;
    private final String focusReference;
    /**
     * Filled from the validUntilTimestamp constructor argument and returned by getExpiryTimestamp.
     */
    private final long expiry;
    private final String vibeType;
    private final String mobilityNudgeReference;

    /**
     * Parameter order differs from field order: focusTimestamp feeds focusStart and
     * validUntilTimestamp feeds expiry. Null lists leave the owned lists empty.
     */
    public FeedItem(final String id,
                    final double score,
                    final long lastUpdated,
                    final long focusTimestamp,
                    final long validUntilTimestamp,
                    final String vibeType,
                    final List<String> contentTemplates,
                    final ContentTemplate content,
                    final List<ItemAction> itemActions,
                    final String focusReference,
                    final String mobilityNudgeReference) {
        this.id = id;
        this.score = score;
        this.lastUpdated = lastUpdated;
        this.focusStart = focusTimestamp;
        this.expiry = validUntilTimestamp;
        this.vibeType = vibeType;
        this.mobilityNudgeReference = mobilityNudgeReference;
        if (contentTemplates != null) {
            this.contentTemplates.addAll(contentTemplates);
        }
        this.content = content;
        if (itemActions != null) {
            this.itemActions.addAll(itemActions);
        }
        this.focusReference = focusReference;
    }

    public ContentTemplate getContent() {
        return content;
    }

    public List<String> getContentTemplates() {
        return contentTemplates;
    }

    public long getExpiryTimestamp() {
        return expiry;
    }

    public String getFocusReference() {
        return focusReference;
    }

    public long getFocusStartTimestamp() {
        return focusStart;
    }

    public String getId() {
        return id;
    }

    public List<ItemAction> getItemActions() {
        return itemActions;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public String getMobilityNudgeReference() {
        return mobilityNudgeReference;
    }

    public double getScore() {
        return score;
    }

    public String getVibeType() {
        return vibeType;
    }
}
