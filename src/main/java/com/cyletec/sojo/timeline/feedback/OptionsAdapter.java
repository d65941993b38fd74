/*
 * Lists feedback reasons as checkable rows in a RecyclerView and tracks which rows are ticked.
 * Selection lives in a SparseBooleanArray keyed by row index into the reasons list, so that list
 * must keep its order while selections exist. A row click goes through toggleSelection, which
 * flips the index, hands the whole array to the listener and redraws that row. setSelections
 * preselects rows from reason codes, and getSelectedItems maps the ticked indices back to reason
 * objects.
 */
package com.cyletec.sojo.timeline.feedback;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.sojo.timeline.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.ViewHolder> {

    private final ArrayList<WrongFeedback> reasons;

    /**
     * Holds only true entries because deselecting deletes the key, so size() equals the number of
     * ticked rows and an absent key reads as unticked.
     */
    private final SparseBooleanArray selectedItems;

    private final OnSelectedChangeListener selectedChangeListener;

    public interface OnSelectedChangeListener {
        void onSelectedChange(SparseBooleanArray selectedItems);
    }

    public OptionsAdapter(ArrayList<WrongFeedback> reasons, OnSelectedChangeListener selectedChangeListener) {
        Intrinsics.checkParameterIsNotNull(reasons, "reasons");
        Intrinsics.checkParameterIsNotNull(selectedChangeListener, "selectedChangeListener");
        this.reasons = reasons;
        this.selectedChangeListener = selectedChangeListener;
        selectedItems = new SparseBooleanArray();
    }

    final void toggleSelection(int position) {
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        // The listener gets the live array rather than a copy, so later toggles change what it
        // holds.
        selectedChangeListener.onSelectedChange(selectedItems);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    public final ArrayList<WrongFeedback> getSelectedItems() {
        // Scans indices 0 to count-1 in order, so results follow list order rather than click
        // order: ticking row 3 and then row 1 returns reasons 1 and 3, in that order.
        Iterable $this$map$iv = RangesKt.until(0, getItemCount());
        Collection destination$iv$iv = new ArrayList();
        for (Object element$iv$iv : $this$map$iv) {
            if (selectedItems.get(((Number) element$iv$iv).intValue(), false)) {
                destination$iv$iv.add(element$iv$iv);
            }
        }
        Iterable $this$mapTo$iv$iv = (List) destination$iv$iv;
        Collection dest$iv$iv = new ArrayList();
        for (Object item$iv$iv : $this$mapTo$iv$iv) {
            WrongFeedback reason = reasons.get(((Number) item$iv$iv).intValue());
            Intrinsics.checkExpressionValueIsNotNull(reason, "reasons[it]");
            dest$iv$iv.add(reason);
        }
        return new ArrayList(dest$iv$iv);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        WrongFeedback reason = reasons.get(position);
        Intrinsics.checkExpressionValueIsNotNull(reason, "reasons[position]");
        holder.bindView(reason, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wrong_feedback, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new ViewHolder(view);
    }

    // Marks the first reason whose code matches each given option as selected.
    public final void setSelections(List<String> selectedOpts) {
        Intrinsics.checkParameterIsNotNull(selectedOpts, "selectedOpts");
        // Each code is matched against the reasons from the start of the list. A code with no
        // match is skipped, and if two reasons share a code, only the first is ticked.
        for (String opt : selectedOpts) {
            List<WrongFeedback> $this$indexOfFirst$iv = reasons;
            int index$iv = 0;
            Iterator<WrongFeedback> it = $this$indexOfFirst$iv.iterator();
            while (true) {
                if (!it.hasNext()) {
                    index$iv = -1;
                    break;
                } else if (Intrinsics.areEqual(it.next().getCode(), opt)) {
                    break;
                } else {
                    index$iv++;
                }
            }
            if (index$iv != -1) {
                // Only adds ticks. Earlier selections are kept, and unlike toggleSelection, this
                // does not notify the listener.
                selectedItems.put(index$iv, true);
            }
        }
        // Several rows may have changed, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        public final void bindView(WrongFeedback wrongFeedback, int position) {
            Intrinsics.checkParameterIsNotNull(wrongFeedback, "wrongFeedback");
            CheckedTextView checkedTextView = (CheckedTextView) itemView.findViewById(R.id.text_view_reason);
            Intrinsics.checkExpressionValueIsNotNull(checkedTextView, "itemView.text_view_reason");
            checkedTextView.setText(wrongFeedback.getName());
            CheckedTextView checkedTextView2 = (CheckedTextView) itemView.findViewById(R.id.text_view_reason);
            Intrinsics.checkExpressionValueIsNotNull(checkedTextView2, "itemView.text_view_reason");
            // Checked state is read from the array on every bind, so a recycled view never keeps a
            // tick from its previous row.
            checkedTextView2.setChecked(selectedItems.get(position, false));
            // Each bind replaces the click listener, and the new one captures the position this
            // row was bound with.
            itemView.setOnClickListener(new View.OnClickListener() {

                public final void onClick(View it) {
                    OptionsAdapter.this.toggleSelection(position);
                }
            });
        }
    }

}
