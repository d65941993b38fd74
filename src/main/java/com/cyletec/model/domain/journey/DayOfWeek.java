package com.cyletec.model.domain.journey;

/**
 * A day of the week, numbered as ISO-8601 (and Joda-Time) do: Monday is 1, Sunday is 7.
 */
public enum DayOfWeek {
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY;

    /**
     * @param dayOfWeek the ISO day number, 1 (Monday) to 7 (Sunday)
     * @return the matching day
     * @throws IllegalArgumentException for a number outside 1..7
     */
    public static DayOfWeek of(final int dayOfWeek) {
        if (dayOfWeek < 1 || dayOfWeek > 7) {
            throw new IllegalArgumentException("Invalid value for DayOfWeek: " + dayOfWeek);
        }
        return values()[dayOfWeek - 1];
    }

    /**
     * @return the ISO day number, 1 (Monday) to 7 (Sunday)
     */
    public int getValue() {
        return ordinal() + 1;
    }
}
