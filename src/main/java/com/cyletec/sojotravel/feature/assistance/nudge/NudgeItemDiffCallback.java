/*
 * Tells a RecyclerView DiffUtil how to compare nudge items; both checks rely on JANudgeItem
 * equality, so any item whose equality changes is handled as removed and inserted rather than
 * updated in place.
 */
package com.cyletec.sojotravel.feature.assistance.nudge;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

public final class NudgeItemDiffCallback extends DiffUtil.ItemCallback<JANudgeItem> {
    public NudgeItemDiffCallback() {
    }

    @Override
    public boolean areContentsTheSame(@NonNull JANudgeItem oldItem, @NonNull JANudgeItem newItem) {
        return Objects.equals(oldItem, newItem);
    }

    @Override
    public boolean areItemsTheSame(@NonNull JANudgeItem oldItem, @NonNull JANudgeItem newItem) {
        return Objects.equals(oldItem, newItem);
    }
}
