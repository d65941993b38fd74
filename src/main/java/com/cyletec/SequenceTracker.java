/*
 * Tracks selection over a fixed list of Countable items, and the selection can only move forward.
 * An item is selectable only if it is not earlier in the list than the last selected item. Each
 * item's count, set on swaps, is compared with the last selection's position to decide whether the
 * item shows as selected. Edit mode is a plain flag that none of these checks read.
 */
package com.cyletec;

import java.util.ArrayList;
import java.util.List;

public class SequenceTracker implements ItemSelectionListener {

    private final List<Countable> items = new ArrayList<>();
    private final List<Countable> selected = new ArrayList<>();
    private boolean enabled = false;

    public SequenceTracker(List<Countable> availableItems) {
        this.items.addAll(availableItems);
    }


    @Override
    public void onItemSwapped(Countable currentItem, Countable swapItem) {
        // Only the current item's count changes; the list order stays as it is. Swapping with the
        // item at position 3 sets the count to 3, and a swap item not in the list sets it to -1.
        int itemPosition = items.indexOf(currentItem);
        int swapPosition = items.indexOf(swapItem);

        if (itemPosition != -1) {
            items.get(itemPosition).setCount(swapPosition);
        }
    }

    @Override
    public void setEditMode(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEditMode() {
        return enabled;
    }

    @Override
    public boolean isSelected(Countable item) {
        // An item is a candidate if it was selected already or equals ListUtils.last(items); it
        // must also be in items and pass canSelect.
        boolean selectableReview = selected.contains(item) || item.equals(ListUtils.last(items));

        if (selectableReview && items.contains(item)) {
            if (!canSelect(item)) return false;

            // A count of zero is always selectable
            int itemIndex = item.getCount();
            if (itemIndex == 0) return true;

            // Position of the last selected item must not be below the item's count
            Countable lastItem = ListUtils.last(selected);
            int lastIndex = items.indexOf(lastItem);

            // With a count of 2, a last selection at position 3 gives true and one at position 1
            // gives false.
            return lastIndex >= itemIndex;
        }

        return false;
    }

    @Override
    public void select(Countable item) {
        // Duplicates are ignored, so the newest distinct selection stays at the end. canSelect is
        // not consulted here.
        if (!selected.contains(item))
            selected.add(item);
    }

    @Override
    public boolean canSelect(Countable item) {
        Countable lastItem = ListUtils.getAt(selected,selected.size() - 1);
        int lastIndex = items.indexOf(lastItem);

        // If the last selected item isn't found in items, any item can be selected.
        if (lastIndex == -1) return true;


        int itemIndex = items.indexOf(item);
        // Items outside the tracked list are never selectable once a tracked item is selected.
        if (itemIndex == -1) return false;


        // Not selectable if it comes before the last selected item
        if (itemIndex < lastIndex) return false;

        return true;
    }
}
