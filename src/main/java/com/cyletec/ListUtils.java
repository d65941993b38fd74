package com.cyletec;

import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Stream replacement utility to collect some common functionality used across the
 * application
 */
public final class ListUtils {

    private ListUtils() {
    }

    public interface Mapper<T, R> {
    }

    @FunctionalInterface
    public interface ItemComparator<T> {
        /**
         * True when a should be ordered before b; sortWith relies on this alone.
         */
        boolean isBefore(T a, T b);
    }

    @FunctionalInterface
    public interface ItemPredicate<T> {
        boolean test(T item);
    }

    public interface Reducer<T, R> {
    }

    /**
     * Returns the first item of a non-null list. Fails if the list is empty.
     */
    public static <T> T first(List<T> list) {
        return list.get(0);
    }

    /**
     * Returns the last item of a non-null list. Fails if the list is empty.
     */
    public static <T> T last(List<T> list) {
        // On an empty list this asks for index -1 and throws.
        return list.get(list.size() - 1);
    }

    /**
     * Returns the n-th item of a non-null list. Note that a {@code null} returned by this
     * function has <i>ambiguous semantics</i> -- did the list really contain a {@code null},
     * or was it too short. When in doubt, call {@link List#size()} on the list
     * first.
     */
    public static <T> T getAt(List<T> input, int position) {
        // A negative position or one at or beyond size returns null instead of throwing; on an
        // empty list every position is out of range.
        if (position < 0 || position > input.size() - 1) {
            return null;
        }
        return input.get(position);
    }

    /**
     * Returns a new list of the non-null arguments in their given order; all-null arguments give
     * an empty list.
     */
    @SafeVarargs
    public static <T> List<T> listOfNonNull(T... items) {
        // Streams need API level 24 (N); older devices take the loop, which gives the same result.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Arrays.stream(items).filter(item -> Objects.nonNull(item)).collect(Collectors.toList());
        } else {
            List<T> list = new ArrayList<>();
            for (T item : items) {
                if (item != null) {
                    list.add(item);
                }
            }
            return list;
        }
    }

    /**
     * Sorts the given list in place.
     */
    public static <T> void sortWith(List<T> list, ItemComparator<T> comparator) {
        Collections.sort(list, (a, b) -> compareWith(comparator, a, b));
    }

    /**
     * isBefore maps to -1; isBefore with the arguments swapped gives 1; every other case,
     * equal items included, gives 0.
     */
    private static <T> int compareWith(ItemComparator<T> comparator, T a, T b) {
        if (comparator.isBefore(a, b)) {
            return -1;
        }
        if (comparator.isBefore(b, a)) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns a new, possibly much smaller/filtered list.
     */
    public static <T> List<T> filterList(List<T> input, ListUtils.ItemPredicate<T> predicate) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return input.stream().filter(item -> predicate.test(item)).collect(Collectors.toList());
        } else {
            List<T> newList = new ArrayList<>();
            for (T item : input) {
                if (predicate.test(item)) {
                    newList.add(item);
                }
            }
            return newList;
        }
    }

    /**
     * Returns {@code true} on first match, otherwise {@code false}.
     */
    public static <T> boolean anyMatch2(List<T> input, ListUtils.ItemPredicate<T> predicate) {
        // Both branches stop at the first match; an empty list gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return input.stream().anyMatch(item -> predicate.test(item));
        } else {
            boolean result = false;
            for (T item : input) {
                if (predicate.test(item)) {
                    result = true;
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Returns the first item matching the predicate. {@code null}, if nothing matches.
     * Note that a {@code null} returned by this function has <i>ambiguous semantics</i> --
     * did the predicate really match a {@code null}, or did it not match anything at all?
     * When in doubt, use {@link #anyMatch2}.
     */
    public static <T> T firstMatch(List<T> input, ListUtils.ItemPredicate<T> predicate) {
        // Both branches return the earliest match in list order; no match gives null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Optional<T> result = input.stream().filter(item -> predicate.test(item)).findFirst();
            if (result.isPresent()) {
                return result.get();
            }
        } else {
            for (T item : input) {
                if (predicate.test(item)) {
                    return item;
                }
            }
        }
        return null;
    }


}
