/*
 * Supplies three @FeatureScope objects to JPComponent: a banner-item use case over the core
 * preferences repository, a JourneyPlannerWrapper built from the region name and bounds set on the
 * component builder, and a Places client created from the injected Context.
 */
package com.cyletec.jp.dagger.module;

import android.content.Context;

import com.cyletec.core.data.repo.CorePreferencesRepository;
import com.cyletec.core.data.usecase.BannerItemUseCase;
import com.cyletec.core.data.usecase.BannerItemUseCaseImpl;
import com.cyletec.jp.utils.wrapper.JourneyPlannerWrapper;
import com.cyletec.utils.scope.FeatureScope;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.net.PlacesClient;

import javax.inject.Named;

import dagger.Module;
import dagger.Provides;

@Module
public final class CommonModule {
    @FeatureScope
    @Provides
    public final BannerItemUseCase providePermissionUsecase(CorePreferencesRepository preferencesRepository) {
        return new BannerItemUseCaseImpl(preferencesRepository);
    }

    @FeatureScope
    @Provides
    public final JourneyPlannerWrapper provideJPWapper(@Named("region") String region,
                                                 @Named("regionLatLngBounds") LatLngBounds regionLatLngBound) {
        return new JourneyPlannerWrapper(region, regionLatLngBound);
    }

    @FeatureScope
    @Provides
    public final PlacesClient providePlaceClient(Context context) {
        return Places.createClient(context);
    }

}
