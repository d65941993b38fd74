/*
 * Shows a reservation's details as rows of a label and a value, one row per pair. setFields
 * replaces the whole list and redraws. onCreateViewHolder inflates the row layout, and
 * onBindViewHolder passes the pair at each position to the holder, which writes the first element
 * into the name view and the second into the value view.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility.reservation.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.sojotravel.R;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class MobilityReservationDetailAdapter extends RecyclerView.Adapter<MobilityReservationDetailAdapter.FieldViewHolder> {
    /**
     * Owned copy of the rows. The order here is the order on screen, and the row count always
     * equals this list's size.
     */
    private final List<Pair<String, String>> fields = new ArrayList<>();

    @Override
    public int getItemCount() {
        return fields.size();
    }

    @Override
    public void onBindViewHolder(FieldViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(this.fields.get(position));
    }

    @Override
    public FieldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mobility_reservation_detail, parent, false);
        Intrinsics.checkNotNullExpressionValue(layout, "layout");
        return new FieldViewHolder(layout);
    }

    public final void setFields(List<Pair<String, String>> fields) {
        Intrinsics.checkNotNullParameter(fields, "fields");
        // The list is cleared and then refilled from the caller's list, so later changes to the
        // caller's list do not reach the adapter. An empty list leaves no rows.
        this.fields.clear();
        this.fields.addAll(fields);
        // Every row is redrawn because the list is replaced whole, with no per-item diff.
        notifyDataSetChanged();
    }

    public static final class FieldViewHolder extends RecyclerView.ViewHolder {
        public FieldViewHolder(View root) {
            super(root);
            Intrinsics.checkNotNullParameter(root, "root");
        }

        /**
         * Looks up both text views on each bind. If the layout lacks either id, the not-null check
         * fails.
         */
        public final void bind(Pair<String, String> field) {
            Intrinsics.checkNotNullParameter(field, "field");
            TextView tv_field_name = this.itemView.findViewById(R.id.tv_field_name);
            Intrinsics.checkNotNullExpressionValue(tv_field_name, "itemView.tv_field_name");
            tv_field_name.setText(field.getFirst());
            TextView tv_field_value = this.itemView.findViewById(R.id.tv_field_value);
            Intrinsics.checkNotNullExpressionValue(tv_field_value, "itemView.tv_field_value");
            tv_field_value.setText(field.getSecond());
        }
    }
}
