/*
 * Feeds a RecyclerView with alternative journeys, one row per journey, each inflated from
 * item_hf_alternative_journey. Binding looks up the journey's first transit leg and, when the
 * row's root view is a ServiceNameView, shows that leg's service name on it.
 */
package com.cyletec.jp.views.journey;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.core.common.extensions.sdk.VibeJourneyKt;
import com.cyletec.core.data.model.ServiceNameDataHolder;
import com.cyletec.core.widget.ServiceNameView;
import com.cyletec.jp.R;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class HFAlternativeJourneyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts as an empty list so getItemCount returns 0 until setJourneys is called.
     */
    private List<? extends VibeJourney> journeys = CollectionsKt.emptyList();

    @Override
    public int getItemCount() {
        return this.journeys.size();
    }

    public final List<VibeJourney> getJourneys() {
        return (List<VibeJourney>) this.journeys;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // If the journey has no transit leg, or the root view is of another type, nothing is set
        // and a recycled row keeps whatever it showed before.
        VibeLeg transitLeg = VibeJourneyKt.getFirstTransitLeg(this.journeys.get(position));
        if (transitLeg != null) {
            View view = holder.itemView;
            ServiceNameView serviceNameView = (ServiceNameView) (view instanceof ServiceNameView ? view : null);
            if (serviceNameView != null) {
                serviceNameView.setData(ServiceNameDataHolder.Companion.fromVibeLeg(transitLeg));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hf_alternative_journey, parent, false);
        // An anonymous holder is enough because binding only reads itemView.
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    /**
     * Only swaps the list reference and does not notify the adapter, so the caller has to trigger
     * a refresh for the RecyclerView to show the new rows.
     */
    public final void setJourneys(List<? extends VibeJourney> journeys) {
        Intrinsics.checkNotNullParameter(journeys, "<set-?>");
        this.journeys = journeys;
    }
}
