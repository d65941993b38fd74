/*
 * Binds the map feature's view models under class keys and binds FeatureModuleViewModelFactory as
 * the feature's ViewModelProvider.Factory. Every method is abstract, takes the concrete instance
 * as its only parameter and returns it as a supertype, so the class has no code of its own. The
 * @ViewModelKey value is what identifies each entry.
 */
package com.cyletec.map.dagger;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cyletec.core.dagger.ViewModelKey;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.map.feature.nowmap.NowMapViewModel;
import com.cyletec.map.layer.droppin.DropPinViewModel;
import com.cyletec.map.layer.geofence.GeoFenceLayerViewModel;
import com.cyletec.map.layer.journey.bookmark.BookmarkLayerViewModel;
import com.cyletec.map.layer.journey.preview.PreviewJourneyViewModel;
import com.cyletec.map.layer.journey.replacement.ReplacementJourneyLayerViewModel;
import com.cyletec.map.layer.mylocation.MyLocationViewModel;
import com.cyletec.map.layer.privatejourney.PrivateTransitJourneyViewModel;
import com.cyletec.map.layer.route.TransitRouteLayerViewModel;
import com.cyletec.map.layer.stops.StopLayersViewModel;
import com.cyletec.utils.scope.FeatureScope;

import javax.inject.Named;

public abstract class MapViewModelInjectionModule {

    @FeatureScope
    public abstract ViewModelProvider.Factory bindFactory$map_switzerlandRelease(FeatureModuleViewModelFactory factory);

    /**
     * In each view model binding, the key names the same class as the parameter, here
     * NowMapViewModel.class for NowMapViewModel.
     */
    @ViewModelKey(NowMapViewModel.class)
    public abstract ViewModel bindNowMapViewModel$map_switzerlandRelease(NowMapViewModel viewModel);

    @ViewModelKey(StopLayersViewModel.class)
    public abstract ViewModel bindStopLayersViewModel$map_switzerlandRelease(StopLayersViewModel viewModel);

    @ViewModelKey(BookmarkLayerViewModel.class)
    public abstract ViewModel bindBookmarkLayerViewModel$map_switzerlandRelease(BookmarkLayerViewModel viewModel);

    @ViewModelKey(GeoFenceLayerViewModel.class)
    public abstract ViewModel bindGeoFenceLayerViewModel$map_switzerlandRelease(GeoFenceLayerViewModel viewModel);

    @ViewModelKey(DropPinViewModel.class)
    public abstract ViewModel bindDropPinViewModel$map_switzerlandRelease(DropPinViewModel viewModel);

    @ViewModelKey(TransitRouteLayerViewModel.class)
    public abstract ViewModel bindTransitRouteLayerViewModel$map_switzerlandRelease(TransitRouteLayerViewModel viewModel);

    @ViewModelKey(MyLocationViewModel.class)
    public abstract ViewModel bindMyLocationViewModel$map_switzerlandRelease(MyLocationViewModel viewModel);

    /**
     * The method name says ReplacementLeg, but both the key and the parameter are
     * ReplacementJourneyLayerViewModel, and the key is what identifies the entry.
     */
    @ViewModelKey(ReplacementJourneyLayerViewModel.class)
    public abstract ViewModel bindReplacementLegLayerViewModel$map_switzerlandRelease(ReplacementJourneyLayerViewModel viewModel);

    @ViewModelKey(PrivateTransitJourneyViewModel.class)
    public abstract ViewModel bindPrivateTransitJourneyViewModel$map_switzerlandRelease(PrivateTransitJourneyViewModel viewModel);

    /**
     * Same key and parameter type as the unqualified binding above; only the "authenticated" name
     * differs.
     */
    @Named("authenticated")
    @ViewModelKey(PrivateTransitJourneyViewModel.class)
    public abstract ViewModel bindPrivateTransitJourneyAuthenticatedViewModel$map_switzerlandRelease(PrivateTransitJourneyViewModel viewModel);

    /**
     * Same key and parameter type again, told apart only by the "basic" name.
     */
    @Named("basic")
    @ViewModelKey(PrivateTransitJourneyViewModel.class)
    public abstract ViewModel bindPrivateTransitJourneyBasicViewModel$map_switzerlandRelease(PrivateTransitJourneyViewModel viewModel);

    /**
     * Follows the same shape as the bindings above, with PreviewJourneyViewModel.class as both key
     * and parameter type.
     */
    @ViewModelKey(PreviewJourneyViewModel.class)
    public abstract ViewModel bindPreviewJourneyViewModel$map_switzerlandRelease(PreviewJourneyViewModel viewModel);

}
