/*
 * Shared base for bottom-sheet screens that list upcoming departures and filter them by service
 * through a horizontal row of toggle chips. Departures or journey legs are wrapped into
 * UpcomingDepartureData, and setUpServiceFilter builds the chip list from them and pushes the
 * selected names to the subclass's departure adapter. Later chip toggles come back through
 * onServiceNameFilterListChanged, which refreshes the adapter and scrolls to the top. A filter
 * counts as active while at least one chip is off, and back navigation first clears that filter
 * before letting the screen close. initListView must have run, via onViewCreated, before any
 * filter change, because the change handler uses the departure layout manager.
 */
package com.cyletec.sojotravel.feature.now.bottom.departure;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyletec.core.achitecture.fragment.bottom.BottomBaseFragment;
import com.cyletec.core.data.model.ServiceNameDataHolder;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.routing.Departure;
import com.cyletec.sojotravel.data.model.departure.UpcomingDepartureData;
import com.cyletec.sojotravel.data.model.departure.UpcomingDepartureLegWrapper;
import com.cyletec.sojotravel.data.model.departure.UpcomingDepartureWrapper;
import com.cyletec.sojotravel.feature.now.bottom.stationboard.list.ServiceNameAdapter;
import com.cyletec.utils.impls.android.LinearLayoutManagerWithSmoothScroller;
import com.cyletec.utils.impls.tuples.MutablePair;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public abstract class BaseUpcomingDepartureFragment extends BottomBaseFragment
        implements ServiceNameAdapter.OnServiceNameFilterListChangedListener {

    public LinearLayoutManager departureLayoutManager;
    public LinearLayoutManager serviceNameLayoutManager;

    private final ServiceNameAdapter serviceNameAdapter = new ServiceNameAdapter();

    public abstract BaseUpcomingDepartureAdapter getDepartureListAdapter();

    /**
     * Keeps only the pairs whose flag is true and returns their service short names as a new list.
     * For example, chips (A,true),(B,false),(C,true) give [A, C].
     */
    private final List<String> mapToSelectedServiceName(List<MutablePair<ServiceNameDataHolder, Boolean>> newServiceNames) {
        List<MutablePair<ServiceNameDataHolder, Boolean>> selectedList = newServiceNames.stream()
                .filter(MutablePair::getSecond).collect(Collectors.toList());
        List<String> serviceShortNames = selectedList.stream()
                .map(it -> it.getFirst().getStopService().getServiceShortName())
                .collect(Collectors.toList());
        return CollectionsKt.toList(serviceShortNames);
    }

    public final List<UpcomingDepartureData> constructUpcomingDepartureDataByDeparts(List<? extends Departure> departures) {
        List<UpcomingDepartureData> constructedDepartures = new ArrayList<>();
        for (Departure departure : departures) {
            constructedDepartures.add(new UpcomingDepartureWrapper(departure));
        }
        return constructedDepartures;
    }

    public final List<UpcomingDepartureData> constructUpcomingDepartureDataByLegs(List<? extends VibeLeg> legs) {
        List<UpcomingDepartureData> constructedDepartures = new ArrayList<>();
        for (VibeLeg leg : legs) {
            constructedDepartures.add(new UpcomingDepartureLegWrapper(leg));
        }
        return constructedDepartures;
    }

    /**
     * True only while at least one chip is deselected; an empty chip list gives false.
     */
    @Override
    public boolean getCanGoBack() {
        final List<MutablePair<ServiceNameDataHolder, Boolean>> listServiceName = serviceNameAdapter.getListServiceName();
        return listServiceName.stream().anyMatch(entry -> !entry.getSecond());
    }

    @Override
    public void onServiceNameFilterListChanged(List<MutablePair<ServiceNameDataHolder, Boolean>> newServiceNames) {
        getDepartureListAdapter().setSelectedServiceNames(mapToSelectedServiceName(newServiceNames));
        // The visible rows change with the filter, so the list jumps back to the first item.
        departureLayoutManager.scrollToPosition(0);
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView();
    }

    /**
     * Runs on every view creation, so new layout managers replace the old ones; it only creates
     * them and registers the listener, and attaches them to no view.
     */
    public void initListView() {
        departureLayoutManager = new LinearLayoutManagerWithSmoothScroller(requireContext(), LinearLayoutManager.VERTICAL, false);
        serviceNameLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        serviceNameAdapter.setServiceNameChangedListener(this);
    }

    @Override
    public Boolean onBackPressed() {
        final List<MutablePair<ServiceNameDataHolder, Boolean>> listServiceName = serviceNameAdapter.getListServiceName();
        // A filter is active when any chip is off; clearing it consumes the back press (true),
        // otherwise false lets normal back handling proceed.
        boolean result = listServiceName.stream().anyMatch(entry -> !entry.getSecond());
        if (result) {
            serviceNameAdapter.clearFilterStation();
        }
        return result;
    }

    public final void setUpServiceFilter(List<? extends UpcomingDepartureData> upcomingDepartures) {
        // Read before the chip list is replaced, so it reflects the previous selection.
        List<String> selectedServiceNames = mapToSelectedServiceName(serviceNameAdapter.getListServiceName());

        // While a filter is active the previous selection is kept, otherwise every service is selected
        List<MutablePair<ServiceNameDataHolder, Boolean>> listServicesName = upcomingDepartures
                .stream()
                .filter(distinctByKey(UpcomingDepartureData::getServiceName))
                .sorted(Comparator.comparing(UpcomingDepartureData::getServiceName,
                        Comparator.nullsFirst(Comparator.naturalOrder())))
                .map(data ->
                        new MutablePair<>(
                                data.getServiceNameDataHolder(),
                                (serviceNameAdapter.getListServiceName().stream().anyMatch(entry -> !entry.getSecond()))
                                        ? selectedServiceNames.contains(data.getServiceName())
                                        : true))
                .collect(Collectors.toList());
        // During the map step above, the anyMatch check still sees the old chip list, since the
        // replacement happens only here. Example: departures named A, B, A, C with only B
        // previously selected give chips A off, B on, C off; with no previous filter, or an empty
        // chip list, all three are on. A service that appears while a filter is active starts
        // deselected.
        serviceNameAdapter.setListServiceName(listServicesName);
        List<String> selectedServiceName = mapToSelectedServiceName(listServicesName);
        getDepartureListAdapter().setSelectedServiceNames(selectedServiceName);
    }

    /**
     * Each call makes a new seen-set, so the predicate keeps only the first element for each key
     * in encounter order; it holds state and suits one sequential stream.
     */
    private <T> Predicate<T> distinctByKey(Function<? super T, ?> keyExtractor) {
        Set<Object> seen = new HashSet<>();
        return t -> seen.add(keyExtractor.apply(t));
    }

    /**
     * One adapter instance is created with the fragment and is not rebuilt in onViewCreated, so
     * the chip selection outlives view recreation.
     */
    public final ServiceNameAdapter getServiceNameAdapter() {
        return serviceNameAdapter;
    }

    public final LinearLayoutManager getDepartureLayoutManager() {
        return this.departureLayoutManager;
    }

    public final void setDepartureLayoutManager(LinearLayoutManager departureLayoutManager) {
        this.departureLayoutManager = departureLayoutManager;
    }

    public final LinearLayoutManager getServiceNameLayoutManager() {
        return this.serviceNameLayoutManager;
    }

    public final void setServiceNameLayoutManager(LinearLayoutManager serviceNameLayoutManager) {
        this.serviceNameLayoutManager = serviceNameLayoutManager;
    }

}
