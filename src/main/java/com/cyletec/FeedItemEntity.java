/*
 * Holds one feed item's identity, score, time window, link, tags, content template, actions and
 * display fields. Every value except the remote id comes in through the constructor and is read
 * back through getters. The remote id starts as null and is the only field with a setter. The tags
 * and actions lists are owned by the entity, and their getters return those live lists rather than
 * copies.
 */
package com.cyletec;

import com.cyletec.model.domain.feed.ItemAction;
import com.cyletec.model.domain.feed.content.ContentTemplate;

import java.util.ArrayList;
import java.util.List;

public class FeedItemEntity {

    private final String id;
    private final String name;
    private final double score;

    private long startTime;
    private final long endTime;

    private final String link;
    private Long remoteId;
    /**
     * Final and created empty, so it is never null even when the constructor receives no tags; the
     * same holds for actions.
     */
    private final List<String> tags = new ArrayList<>();

    private String description;
    private String category;
    private int priority;
    private NudgeConstraints type;

    private ContentTemplate template;
    private final List<ItemAction> actions = new ArrayList<>();

    /**
     * Null tags or itemActions leave the matching list empty. Non-null lists are copied element by
     * element with addAll, so later changes to the caller's list do not reach this entity.
     */
    public FeedItemEntity(String id, String name, double score, long start, long end, String link,
                    NudgeConstraints type, List<String> tags, ContentTemplate template,
                    List<ItemAction> itemActions, String description, String category, int priority) {
        this.id = id;
        this.name = name;
        this.score = score;
        this.startTime = start;
        this.endTime = end;
        this.link = link;
        this.type = type;

        if (tags != null) {
            this.tags.addAll(tags);
        }

        this.template = template;

        if (itemActions != null) {
            this.actions.addAll(itemActions);
        }

        this.description = description;
        this.category = category;
        this.priority = priority;
    }

    public NudgeConstraints getType() {
        return type;
    }

    /**
     * Unlike the other fields, this can change after construction; getRemoteId returns null until
     * it is called.
     */
    public void setRemoteId(Long remoteId) {
        this.remoteId = remoteId;
    }

    public ContentTemplate getTemplate() {
        return template;
    }

    /**
     * Returns the internal list itself, so callers that add or remove tags change this entity's
     * state.
     */
    public List<String> getTags() {
        return tags;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getDescription() {
        return description;
    }

    public Long getRemoteId() {
        return remoteId;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public List<ItemAction> getActions() {
        return actions;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getCategory() {
        return category;
    }

    public double getScore() {
        return score;
    }

    public String getLink() {
        return link;
    }
}
