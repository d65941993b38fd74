/*
 * Declares the feature-scoped Dagger component for the journey-planner fragments. It takes
 * CoreComponent as a dependency and installs the view-model, preferences and common modules. It
 * fills the @Inject members of the fragments listed in its inject overloads. A caller builds it
 * through Builder, supplying the core component plus a region string, region bounds and a flavor
 * string. These become @Named bindings that modules such as CommonModule consume. Bindings marked
 * @FeatureScope are kept once per built instance of this component.
 */
package com.cyletec.jp.dagger;

import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.jp.dagger.module.CommonModule;
import com.cyletec.jp.dagger.module.PreferencesModule;
import com.cyletec.jp.dagger.module.ViewModelModule;
import com.cyletec.jp.data.repository.PreferenceRepository;
import com.cyletec.jp.ui.home.HomeScreenFragment;
import com.cyletec.jp.ui.nudgemodal.mobility.MobilityModalFragment;
import com.cyletec.jp.ui.nudgemodal.occupancy.OccupancyModalFragment;
import com.cyletec.jp.ui.results.JourneyResultsFragment;
import com.cyletec.jp.ui.results.journeys.recalculate.RecalculatingRouteDialogFragment;
import com.cyletec.jp.ui.results.journeys.search.PlacesSearchFragment;
import com.cyletec.jp.ui.results.journeys.timefilter.TimeFilterDialogFragment;
import com.cyletec.utils.scope.FeatureScope;
import com.google.android.gms.maps.model.LatLngBounds;

import javax.inject.Named;

import dagger.BindsInstance;
import dagger.Component;

@FeatureScope
@Component(
        dependencies = CoreComponent.class,
        modules = {
                ViewModelModule.class,
                PreferencesModule.class, CommonModule.class
        }
)
public interface JPComponent {

    // Exposes the PreferenceRepository binding so code holding a built component can fetch it
    // directly instead of through field injection.
    PreferenceRepository providePrefPro();

    // Each inject overload fills the @Inject members of the given fragment, so it must run before
    // the fragment reads any of them.
    void inject(HomeScreenFragment homeScreenFragment);

    void inject(JourneyResultsFragment jpFragment);

    void inject(PlacesSearchFragment placesSearchFragment);

    void inject(TimeFilterDialogFragment timeFilterDialogFragment);

    void inject(RecalculatingRouteDialogFragment recalculatingRouteDialogFragment);

    // Dagger's build() fails if coreComponent or any @BindsInstance value was left unset, and
    // these non-nullable instances also reject null.
    @Component.Builder
    interface Builder {

        JPComponent build();

        Builder coreComponent(CoreComponent coreComponent);

        @BindsInstance
        Builder region(@Named("region") String region);

        @BindsInstance
        Builder regionLatLngBounds(@Named("regionLatLngBounds") LatLngBounds regionLatLngBounds);

        @BindsInstance
        Builder flavor(@Named("flavor") String flavor);
    }

    void inject(OccupancyModalFragment occupancyModalFragment);

    void inject(MobilityModalFragment mobilityModalFragment);

}
