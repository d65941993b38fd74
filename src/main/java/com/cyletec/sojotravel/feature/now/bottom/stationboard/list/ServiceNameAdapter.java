/*
 * Shows service names as filter rows, each bound to a pair whose second value marks it as
 * selected. The adapter keeps the caller's list by reference. A tapped row flips its pair's flag
 * in place, redraws every row and passes the same list to the registered listener. A tap while all
 * names are selected keeps only the tapped name, and deselecting the last selected name selects
 * all of them again, so the filter never ends up empty.
 */
package com.cyletec.sojotravel.feature.now.bottom.stationboard.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.core.data.model.ServiceNameDataHolder;
import com.cyletec.core.widget.ServiceNameView;
import com.cyletec.sojotravel.R;
import com.cyletec.utils.impls.tuples.MutablePair;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ServiceNameAdapter extends RecyclerView.Adapter<ServiceNameAdapter.StationServiceViewHolder> {

    /**
     * Each pair holds a service name and whether it is selected. The list starts empty, so
     * getItemCount is zero until setListServiceName is called.
     */
    @NotNull
    private List<MutablePair<ServiceNameDataHolder, Boolean>> listServiceName = CollectionsKt.emptyList();

    /**
     * Optional; when it is null, a selection change only redraws the rows.
     */
    @Nullable
    private OnServiceNameFilterListChangedListener serviceNameChangedListener;

    /**
     * Selects all service names again and notifies the listener.
     */
    public final void clearFilterStation() {
        // Flags are changed inside the existing pairs, so the list the caller passed in sees the
        // reset too.
        for (MutablePair<ServiceNameDataHolder, Boolean> pair : listServiceName) {
            pair.setSecond(true);
        }
        notifyDataSetChanged();
        if (serviceNameChangedListener != null) {
            serviceNameChangedListener.onServiceNameFilterListChanged(listServiceName);
        }
    }

    @Override
    public int getItemCount() {
        return listServiceName.size();
    }

    @NotNull
    public final List<MutablePair<ServiceNameDataHolder, Boolean>> getListServiceName() {
        // Returns the held list itself, so the view holders and callers work on the same pairs.
        return listServiceName;
    }

    @Nullable
    public final OnServiceNameFilterListChangedListener getServiceNameChangedListener() {
        return serviceNameChangedListener;
    }

    @Override
    public void onBindViewHolder(StationServiceViewHolder holder, int position) {
        // The position indexes the current list directly, so a list set later shows on the next
        // bind.
        holder.bindView(listServiceName.get(position));
    }

    @NotNull
    @Override
    public StationServiceViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.station_board_service_name_item, parent, false);
        return new StationServiceViewHolder(view);
    }

    public final void setListServiceName(
            @NotNull List<MutablePair<ServiceNameDataHolder, Boolean>> value) {
        // Keeps the caller's list rather than copying it, so later taps change that caller's
        // pairs.
        this.listServiceName = value;
        notifyDataSetChanged();
    }

    public final void setServiceNameChangedListener(
            @Nullable OnServiceNameFilterListChangedListener serviceNameChangedListener) {
        this.serviceNameChangedListener = serviceNameChangedListener;
    }

    public final class StationServiceViewHolder extends RecyclerView.ViewHolder {

        public StationServiceViewHolder(@NotNull View itemView) {
            super(itemView);
        }

        /**
         * Returns true when the given item is the only deselected one and all others are selected.
         */
        final boolean shouldDeselectAllExceptItem(
                MutablePair<ServiceNameDataHolder, Boolean> item) {
            // Called after the click has already flipped the item, so true here means every name
            // was selected before the tap. Example: with A, B and C selected, tapping B makes B
            // false while A and C stay true, so the result is true.
            final List<MutablePair<ServiceNameDataHolder, Boolean>> list = ServiceNameAdapter.this.getListServiceName();
            if (list instanceof Collection) {
                // An empty list counts as a match.
                if (list.isEmpty()) {
                    return true;
                }
                for (MutablePair<ServiceNameDataHolder, Boolean> pair : list) {
                    // Each pair must be either another item that is still selected or the given
                    // item, now deselected; the first pair that is neither ends the scan with
                    // false.
                    if (!((!Intrinsics.areEqual(pair, item) && pair.getSecond()) || (Intrinsics
                            .areEqual(pair, item) && !pair.getSecond()))) {
                        return false;
                    }
                }
                return true;
            }
            return true;
        }

        public final void bindView(final MutablePair<ServiceNameDataHolder, Boolean> item) {
            boolean selected = item.getSecond();

            ServiceNameView serviceNameView = this.itemView.findViewById(R.id.view_js_service_name);
            serviceNameView.setData(item.getFirst());
            // Deselected rows are dimmed to 20 percent opacity rather than hidden.
            this.itemView.setAlpha(selected ? 1.0f : 0.2f);

            // A new listener is set on each bind so that it captures the pair this recycled row
            // now shows.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {

                    //reverse status
                    item.setSecond(!item.getSecond());

                    // Checks whether this tap cleared the last selected name.
                    List<MutablePair<ServiceNameDataHolder, Boolean>> list = ServiceNameAdapter.this.getListServiceName();
                    boolean allUnselected = true;
                    for (MutablePair<ServiceNameDataHolder, Boolean> element : list) {
                        if (element.getSecond()) {
                            allUnselected = false;
                            break;
                        }
                    }
                    //if user disabled all, then turn on all
                    if (allUnselected) {
                        // Selecting everything again keeps the filter from matching nothing: with
                        // only A selected, tapping A selects A, B and C.
                        List<MutablePair<ServiceNameDataHolder, Boolean>> listServiceName = ServiceNameAdapter.this.getListServiceName();
                        Iterator<MutablePair<ServiceNameDataHolder, Boolean>> iterator = listServiceName.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().setSecond(true);
                        }
                    } else {
                        // When all names were selected, the tap keeps only the tapped name: from
                        // A, B and C, tapping B leaves just B selected. Otherwise the single flip
                        // stands.
                        if (shouldDeselectAllExceptItem(item)) {
                            List<MutablePair<ServiceNameDataHolder, Boolean>> listServiceName = ServiceNameAdapter.this.getListServiceName();
                            Iterator<MutablePair<ServiceNameDataHolder, Boolean>> iterator = listServiceName.iterator();
                            while (iterator.hasNext()) {
                                iterator.next().setSecond(false);
                            }
                            // Selects the tapped item again, because the loop above cleared it as
                            // well.
                            item.setSecond(true);
                        }
                    }
                    // Every row is redrawn because one tap can change the flag of every row.
                    notifyDataSetChanged();
                    if (ServiceNameAdapter.this.getServiceNameChangedListener() != null) {
                        ServiceNameAdapter.this.getServiceNameChangedListener()
                                .onServiceNameFilterListChanged(ServiceNameAdapter.this.getListServiceName());
                    }
                }
            });
        }
    }

    /**
     * Receives the adapter's own list with its updated flags, after each tap and after
     * clearFilterStation.
     */
    public interface OnServiceNameFilterListChangedListener {

        void onServiceNameFilterListChanged(
                List<MutablePair<ServiceNameDataHolder, Boolean>> listServiceName);
    }
}
