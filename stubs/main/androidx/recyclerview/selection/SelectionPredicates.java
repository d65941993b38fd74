// Stand-in for androidx.recyclerview:recyclerview-selection (not served): which keys may be selected.
package androidx.recyclerview.selection;

/**
 * Gives two predicates that let every key change state: the first allows many keys to be selected
 * at once, the second only one.
 */
public final class SelectionPredicates {
    private SelectionPredicates() {}

    public static <K> SelectionTracker.SelectionPredicate<K> createSelectAnything() {
        return new SelectionTracker.SelectionPredicate<K>() {
            @Override public boolean canSetStateForKey(K key, boolean nextState) { return true; }
            @Override public boolean canSelectMultiple() { return true; }
        };
    }

    public static <K> SelectionTracker.SelectionPredicate<K> createSelectSingleAnything() {
        return new SelectionTracker.SelectionPredicate<K>() {
            @Override public boolean canSetStateForKey(K key, boolean nextState) { return true; }
            @Override public boolean canSelectMultiple() { return false; }
        };
    }
}
