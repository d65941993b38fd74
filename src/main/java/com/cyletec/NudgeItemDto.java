/*
 * Immutable Gson-mapped record for one scored nudge: an id, score, update timestamp, vibe type,
 * template names, constraints, content and journey data. Instances are built either by Gson
 * through the private no-argument constructor or directly through the public one. In both paths
 * the nested objects are replaced with empty instances instead of being left null.
 */
package com.cyletec;

import com.cyletec.model.domain.feed.content.ContentTemplate;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NudgeItemDto {

    @SerializedName("id")
    private final String id;

    @SerializedName("score")
    private final double score;

    @SerializedName("lastUpdated")
    private final long lastUpdated;

    @SerializedName("vibeType")
    private final String vibeType;

    @SerializedName("contentTemplates")
    private final List<String> contentTemplates = new ArrayList<>();

    @SerializedName("constraints")
    private final NudgeConstraints constraints;

    @SerializedName("content")
    private final ContentTemplate content;

    @SerializedName("data")
    private final JourneyListResponse data;

    /**
     * Gson uses a no-argument constructor when one exists, so any key absent from the JSON keeps
     * these defaults: "unknown" for id and vibe type, zero score and timestamp, and empty nested
     * objects supplied by the null handling below.
     */
    private NudgeItemDto() {
        this("unknown", 0, 0L, "unknown", null, null, null, null);
    }

    public NudgeItemDto(
            String id,
            double score,
            long lastUpdated,
            String vibeType,
            List<String> contentTemplates,
            NudgeConstraints constraints,
            ContentTemplate content,
            JourneyListResponse data
    ) {
        this.id = id;
        this.score = score;
        this.lastUpdated = lastUpdated;
        this.vibeType = vibeType;
        // Entries are copied into the field's own list, so later changes to the caller's list are
        // not seen here; a null argument leaves the list empty.
        if (contentTemplates != null) {
            this.contentTemplates.addAll(contentTemplates);
        }
        // Each null nested argument becomes an empty placeholder, so these getters return non-null
        // for objects built through this constructor.
        if (constraints == null) {
            this.constraints = new NudgeConstraints(null, null);
        } else {
            this.constraints = constraints;
        }
        if (content == null) {
            this.content = new ContentTemplate(null, null, null, null, null);
        } else {
            this.content = content;
        }
        if (data == null) {
            this.data = new JourneyListResponse();
        } else {
            this.data = data;
        }
    }

    public NudgeConstraints getConstraints() {
        return constraints;
    }

    public ContentTemplate getContent() {
        return content;
    }

    public List<String> getContentTemplates() {
        // Callers get a read-only view; any attempt to modify it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(contentTemplates);
    }

    public JourneyListResponse getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public double getScore() {
        return score;
    }

    public String getVibeType() {
        return vibeType;
    }
}
