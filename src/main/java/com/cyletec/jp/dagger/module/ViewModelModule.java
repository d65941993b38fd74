/*
 * Registers the journey-planner view models with Dagger map multibindings keyed by class through
 * @ViewModelKey. It also binds ViewModelProvider.Factory to FeatureModuleViewModelFactory, so any
 * class in this component that injects that interface receives it. Six classes go into the
 * unqualified map, the @Named("authenticated") map holds two entries and the @Named("basic") map
 * holds one, all for the search and time-filter screens. Each @Binds only aliases a concrete class
 * to ViewModel, so the instance comes from whatever binding Dagger has for that concrete class.
 */
package com.cyletec.jp.dagger.module;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cyletec.core.dagger.ViewModelKey;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.jp.ui.home.HomeScreenViewModel;
import com.cyletec.jp.ui.nudgemodal.mobility.MobilityModalViewModel;
import com.cyletec.jp.ui.nudgemodal.occupancy.OccupancyModalViewModel;
import com.cyletec.jp.ui.results.journeys.recalculate.RecalculatingRouteViewModel;
import com.cyletec.jp.ui.results.journeys.search.PlacesSearchAuthenticatedModeViewModel;
import com.cyletec.jp.ui.results.journeys.search.PlacesSearchViewModel;
import com.cyletec.jp.ui.results.journeys.timefilter.TimeFilterDialogViewModel;

import javax.inject.Named;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

@Module
public abstract class ViewModelModule {
    // A class may be bound once per map: the unqualified bindings fill the smart-mode map,
    // @Named("basic") and @Named("authenticated") the other two maps FeatureModuleViewModelFactory takes.

    @Binds
    public abstract ViewModelProvider.Factory bindFactory(FeatureModuleViewModelFactory factory);


    @Binds
    @IntoMap
    @ViewModelKey(HomeScreenViewModel.class)
    public abstract ViewModel bindHomeScreenViewModel(HomeScreenViewModel homeScreenViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(RecalculatingRouteViewModel.class)
    public abstract ViewModel bindRecalculatingRouteViewModel$journey_planner_switzerlandRelease(RecalculatingRouteViewModel journeyResultViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(PlacesSearchViewModel.class)
    public abstract ViewModel bindPlacesSearchViewModel$journey_planner_switzerlandRelease(PlacesSearchViewModel placesSearchViewModel);

    /**
     * Under the PlacesSearchViewModel key, the authenticated map yields a
     * PlacesSearchAuthenticatedModeViewModel. A lookup by that class therefore gets this
     * implementation from the authenticated map and PlacesSearchViewModel itself from the
     * unqualified map.
     */
    @Binds
    @Named("authenticated")
    @IntoMap
    @ViewModelKey(PlacesSearchViewModel.class)
    public abstract ViewModel bindPlacesSearchAuthenticatedViewModel$journey_planner_switzerlandRelease(PlacesSearchAuthenticatedModeViewModel placesSearchAuthenticatedViewModel);

    /**
     * TimeFilterDialogViewModel is bound under the same key in all three maps, so every mode
     * resolves that key to this same class.
     */
    @Binds
    @Named("authenticated")
    @IntoMap
    @ViewModelKey(TimeFilterDialogViewModel.class)
    public abstract ViewModel bindTimeFilterDialogAuthenticatedViewModel$journey_planner_switzerlandRelease(TimeFilterDialogViewModel timeFilterDialogViewModel);

    @Binds
    @Named("basic")
    @IntoMap
    @ViewModelKey(TimeFilterDialogViewModel.class)
    public abstract ViewModel bindTimeFilterDialogBasicViewModel$journey_planner_switzerlandRelease(TimeFilterDialogViewModel timeFilterDialogViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(TimeFilterDialogViewModel.class)
    public abstract ViewModel bindTimeFilterDialogViewModel$journey_planner_switzerlandRelease(TimeFilterDialogViewModel timeFilterDialogViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(OccupancyModalViewModel.class)
    public abstract ViewModel bindOccupancyModalViewModel(OccupancyModalViewModel occupancyModalViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(MobilityModalViewModel.class)
    public abstract ViewModel bindMobilityModalViewModel(MobilityModalViewModel mobilityModalViewModel);
}
