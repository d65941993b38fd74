package com.cyletec.model.domain.timeline;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Class that describes timeline request.
 */
public class TimelineRequest {
    /**
     * All fields are boxed, so an unset value is null and kept apart from zero.
     */
    private final Integer limit;
    private final Long timeRangeStart;
    private final Long timeRangeEnd;
    private final Set<UserActivityType> userActivityTypes;

    private TimelineRequest(Long start, Long end, Collection<UserActivityType> types, Integer limit) {
        // A set, so repeated types collapse. For example, filterUserActivities(WAYPOINT, WAYPOINT)
        // yields {WAYPOINT}. Null types leave it empty.
        this.userActivityTypes = new HashSet<>();
        this.limit = limit;
        this.timeRangeStart = start;
        this.timeRangeEnd = end;
        if (types != null) {
            this.userActivityTypes.addAll(types);
        }
    }

    /**
     * Class that builds new timeline request object.
     */
    public static class Builder {
        private Integer limit;

        private Long timeRangeStart;

        private Long timeRangeEnd;

        private UserActivityType[] userActivityTypes;

        /**
         * Sets the start of the time range.
         *
         * @param startTime Start timestamp in millis.
         * @return Current builder object.
         */
        public Builder after(long startTime) {
            this.timeRangeStart = startTime;
            return this;
        }

        /**
         * Sets the end of the time range.
         *
         * @param endTime End timestamp in millis.
         * @return Current builder object.
         */
        public Builder before(long endTime) {
            this.timeRangeEnd = endTime;
            return this;
        }

        /**
         * Builds a {@link TimelineRequest} object based on all described parameters.
         *
         * @return Built {@link TimelineRequest} object.
         */
        public TimelineRequest build() {
            // The limit is checked only here, so limitResults(0) or a negative value fails at
            // build time, not when set.
            if (limit != null && limit <= 0) {
                throw new IllegalArgumentException("Defined limit must be larger than zero");
            }
            // Checked only when both ends are set. Equal start and end values are allowed.
            if (timeRangeStart != null && timeRangeEnd != null && timeRangeStart > timeRangeEnd) {
                throw new IllegalArgumentException("When both start and end timestamps are defined " +
                        "then start must come before end");
            }
            // Arrays.asList wraps the builder's array. The constructor then copies it into its own
            // set, so the request shares nothing with the builder.
            List<UserActivityType> types = userActivityTypes != null ? Arrays.asList(userActivityTypes) : null;
            return new TimelineRequest(timeRangeStart, timeRangeEnd, types, limit);
        }

        /**
         * Filters returned timeline entries by the given {@link UserActivityType}s.
         *
         * @param userActivityTypes User activity types to filter by.
         * @return Current builder object.
         */
        public Builder filterUserActivities(UserActivityType... userActivityTypes) {
            // The array is cloned so the caller can reuse it without changing the builder. An
            // explicit null array throws NullPointerException.
            this.userActivityTypes = userActivityTypes.clone();
            return this;
        }

        /**
         * Limits the number of returned items.
         *
         * @param limit Maximum number of returned items
         * @return Current builder object.
         */
        public Builder limitResults(int limit) {
            this.limit = limit;
            return this;
        }
    }

    /**
     * Gets maximum number of result timeline entries.
     *
     * @return Maximum number of result timeline entries.
     */
    public Integer getLimit() {
        return limit;
    }

    /**
     * Gets end timestamp in millis.
     *
     * @return End timestamp in millis.
     */
    public Long getTimeRangeEnd() {
        return timeRangeEnd;
    }

    /**
     * Gets start timestamp in millis.
     *
     * @return Start timestamp in millis.
     */
    public Long getTimeRangeStart() {
        return timeRangeStart;
    }

    /**
     * Gets a set of possible user activities.
     *
     * @return Set of possible user activities.
     */
    public Set<UserActivityType> getUserActivityTypes() {
        // A read-only view over the internal set. Callers cannot add or remove types.
        return Collections.unmodifiableSet(userActivityTypes);
    }
}
