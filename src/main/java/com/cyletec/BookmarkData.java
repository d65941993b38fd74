/*
 * Holds a bookmark's label, description, origin, pinned and archived flags, and an optional date
 * in final fields. It does no checking or conversion and only returns what a constructor received.
 */
package com.cyletec;

import com.cyletec.model.domain.bookmark.Origin;

import org.joda.time.LocalDate;

public class BookmarkData {

    private final String label;
    private final String description;
    private final Origin origin;
    private final boolean pinned;
    private final boolean archived;
    private final LocalDate date;



    /**
     * Shorthand for a bookmark that is neither pinned nor archived and has no date.
     */
    public BookmarkData(final String label, final String description, final Origin origin) {
        this(label, description, origin, false, false, null);
    }

    public BookmarkData(final String label, final String description, final Origin origin,
                        final boolean pinned, final boolean archived, final LocalDate date) {

        this.label = label;
        this.description = description;
        this.origin = origin;
        this.pinned = pinned;
        this.archived = archived;
        this.date = date;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns null when the three-argument constructor was used.
     */
    public LocalDate getDate() {
        return date;
    }

    public Origin getOrigin() {
        return origin;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isArchived() {
        return archived;
    }
}
