package app.util;

import app.collections.SequenceException;

import java.util.ArrayList;

/**
 * Searches over lists with an ItemMatcher. Elements may be null (empty inventory slots); the
 * matcher decides whether a null matches.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** The first element that matches, or null when none does. */
    public static <T> T find(Iterable<T> items, ItemMatcher matcher) {
        // Matching runs in iteration order and stops at the first hit, so later elements are never
        // tested.
        for (T item : items) {
            if (matcher.matches(item)) {
                return item;
            }
        }
        // A null return can also mean a null element matched; use indexOf to tell the two cases
        // apart.
        return null;
    }

    /**
     * findFirst, first, firstOrNull and findAny all delegate to find: the first match in order, or
     * null.
     */
    public static <T> T findFirst(Iterable<T> items, ItemMatcher matcher) {
        return find(items, matcher);
    }

    public static <T> T first(Iterable<T> items, ItemMatcher matcher) {
        return find(items, matcher);
    }

    public static <T> T firstOrNull(Iterable<T> items, ItemMatcher matcher) {
        return find(items, matcher);
    }

    public static <T> T findAny(Iterable<T> items, ItemMatcher matcher) {
        return find(items, matcher);
    }

    /**
     * The only element that matches, or null when none does; a second match throws
     * SequenceException.
     */
    public static <T> T findSingle(Iterable<T> items, ItemMatcher matcher) {
        T found = null;
        // A separate flag, not found != null, records the match because a matched element may
        // itself be null.
        boolean seen = false;
        for (T item : items) {
            if (matcher.matches(item)) {
                // The scan goes on after the first match so that a second one is caught; every
                // element is tested.
                if (seen) {
                    throw new SequenceException("Sequence is not single");
                }
                found = item;
                seen = true;
            }
        }
        return found;
    }

    /** A new list of the matching elements, in order. */
    public static <T> ArrayList<T> filter(Iterable<T> items, ItemMatcher matcher) {
        // This is always a new list, empty when nothing matches, and the input is left as it was.
        ArrayList<T> result = new ArrayList<>();
        for (T item : items) {
            if (matcher.matches(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /** The index of the first element that matches, or -1 when none does. */
    public static int indexOf(Iterable<?> items, ItemMatcher matcher) {
        // Every element advances the index, whether it matches or not, so the result is its
        // position in iteration order.
        int index = 0;
        for (Object item : items) {
            if (matcher.matches(item)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * indexOfFirst and findIndex both delegate to indexOf.
     */
    public static int indexOfFirst(Iterable<?> items, ItemMatcher matcher) {
        return indexOf(items, matcher);
    }

    public static int findIndex(Iterable<?> items, ItemMatcher matcher) {
        return indexOf(items, matcher);
    }

    /** How many elements match. */
    public static int count(Iterable<?> items, ItemMatcher matcher) {
        int count = 0;
        for (Object item : items) {
            if (matcher.matches(item)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Delegates to count.
     */
    public static int countMatching(Iterable<?> items, ItemMatcher matcher) {
        return count(items, matcher);
    }
}
