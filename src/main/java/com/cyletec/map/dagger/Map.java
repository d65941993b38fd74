/*
 * Builds the map feature's dependency graph from the shared core component and publishes it
 * through MapKt. It then seeds the two config holders' companions from that graph. init must run
 * before anything calls MapKt.getMapComponent, which otherwise throws.
 */
package com.cyletec.map.dagger;

import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.map.data.CommonMapConfig;
import com.cyletec.map.data.SojoHereNowMapConfig;

public final class Map {

    public static final Map INSTANCE = new Map();

    private Map() {
    }

    public final void init(CoreComponent coreComponent) {
        MapComponent mapComponent = DaggerMapComponent.builder()
                                                      .coreComponent(coreComponent)
                                                      .build();

        MapKt.setMapComponent(mapComponent);

        // Calling init again builds a new component, replaces the stored one and passes instances
        // from the new graph.
        SojoHereNowMapConfig.Companion.init(mapComponent.provideSojoHereAndNowMapConfig());
        CommonMapConfig.Companion.init(mapComponent.provideCommonMapConfig());
    }

}
