/*
 * Shows mobility providers as rows of navigation entries and reports taps through one callback. A
 * caller fills the list with setProviders and registers a ListCallback with setCallback. Each
 * bound row forwards its click to whatever callback is set at tap time.
 */
package com.cyletec.sojotravel.feature.account.mobilitypartners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.core.achitecture.navigator.Animatoo;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.feature.widget.compound.NavigationEntryView;
import com.cyletec.upstream.model.UpstreamProviderInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MobilityPartnerAdapter extends RecyclerView.Adapter<MobilityPartnerAdapter.ThirdPartyViewHolder> {

    /**
     * The adapter's own copy of the providers; RecyclerView positions index into it, so it changes
     * only through setProviders, which notifies the view afterwards.
     */
    private final ArrayList<UpstreamProviderInfo> items = new ArrayList<>();

    /**
     * Stays null until setCallback is called; taps made while it is null are dropped.
     */
    private ListCallback callback;

    public final ListCallback getCallback() {
        return this.callback;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(MobilityPartnerAdapter.ThirdPartyViewHolder holder, int position) {
        Object item = this.items.get(position);
        holder.onBind((UpstreamProviderInfo) item);
    }

    @Override
    public MobilityPartnerAdapter.ThirdPartyViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_mobility_partner_provider, parent, false);
        return new MobilityPartnerAdapter.ThirdPartyViewHolder(view);
    }

    public final void setCallback(ListCallback callback) {
        this.callback = callback;
    }

    /**
     * Replaces the whole list rather than merging, so three providers followed by two leaves two
     * rows; notifyDataSetChanged redraws every row because no per-item diff is computed.
     */
    public final void setProviders(List<UpstreamProviderInfo> providers) {
        this.items.clear();
        this.items.addAll(providers);
        this.notifyDataSetChanged();
    }

    public interface ListCallback {

        void onItemClicked(UpstreamProviderInfo item);
    }

    public final class ThirdPartyViewHolder extends RecyclerView.ViewHolder {

        public ThirdPartyViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Sets the title from the provider name and installs a fresh listener that captures this
         * provider, so a recycled row never reports the item it showed before.
         */
        public final void onBind(UpstreamProviderInfo mobilityPartnerItem) {
            ((NavigationEntryView) this.itemView.findViewById(R.id.nav_item_third_party))
                    .setTitle(mobilityPartnerItem.getName());
            NavigationEntryView navigationEntry =
                    this.itemView.findViewById(R.id.nav_item_third_party);
            // Forward clicks on the entry to the adapter's callback, if one is set
            navigationEntry.setOnNavigationItemClickListener((Function1) (new
                    Function1() {
                // Bridge for the untyped Kotlin function interface: it casts the argument and
                // returns Unit, since Function1 must produce a result.
                public Object invoke(Object argument) {
                    this.invoke((Animatoo) argument);
                    return Unit.INSTANCE;
                }

                public final void invoke(Animatoo it) {
                    // The callback is read on each click, not at bind time, so a later setCallback
                    // also applies to rows already on screen.
                    ListCallback listCallback = MobilityPartnerAdapter.this.getCallback();
                    if (listCallback != null) {
                        listCallback.onItemClicked(mobilityPartnerItem);
                    }
                }
            }));
        }
    }
}
