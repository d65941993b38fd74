/*
 * Callbacks for selecting, swapping and edit-mode handling of Countable items.
 */
package com.cyletec;

public interface ItemSelectionListener
{
    boolean isSelected(Countable item);
    void select(Countable item);
    boolean canSelect(Countable item);
    boolean isEditMode();
    void setEditMode(boolean editMode);
    void onItemSwapped(Countable item1, Countable item2);
}
