/*
 * Declares the map feature's graph: field injection into the riding and now-map fragments, plus
 * two config accessors that Map.init uses to seed the config companions. It is created from a
 * CoreComponent through Builder.
 */
package com.cyletec.map.dagger;

import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.map.data.CommonMapConfig;
import com.cyletec.map.data.SojoHereNowMapConfig;
import com.cyletec.map.feature.nowmap.NowMapFragment;
import com.cyletec.map.feature.ridding.RidingMapFragment;
import com.cyletec.utils.scope.FeatureScope;

@FeatureScope
public interface MapComponent {

    void inject(RidingMapFragment fragment);

    void inject(NowMapFragment fragment);

    interface Builder {

        MapComponent build();

        Builder coreComponent(CoreComponent coreComponent);

    }

    SojoHereNowMapConfig provideSojoHereAndNowMapConfig();

    CommonMapConfig provideCommonMapConfig();

}
