/*
 * Binds a tappable header row in the journeys list. It puts a fixed label and a down-arrow icon on
 * one text view and forwards taps on the whole row to the adapter's callback.
 */
package com.cyletec.jp.ui.results.journeys.list.adapter.vh;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.jp.R;
import com.cyletec.jp.ui.results.journeys.list.adapter.BaseJourneysAdapter;
import com.cyletec.utils.extensions.common.ResourcesKt;

public final class JourneyPrivateTransitHeaderViewHolder extends RecyclerView.ViewHolder {

    public JourneyPrivateTransitHeaderViewHolder(View view, BaseJourneysAdapter.PrivateTransitJourneyCallback callback) {
        super(view);
        View itemView = this.itemView;
        TextView TextView = itemView.findViewById(R.id.tv_show_private_transit);
        TextView.setText(ResourcesKt.getString(R.string.general_more));
        // The four arguments are drawable ids for left, top, right and bottom. Only the bottom one
        // is set, so the arrow shows below the label.
        TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_arrow_down);

        this.itemView.setOnClickListener(view1 -> {
            // callback may be null; taps are then ignored.
            if (callback != null) {
                callback.onLaterHeaderClicked();
            }
        });
    }
}
