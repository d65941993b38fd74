/*
 * A single-argument function object that PublicStationMarker passes to joinToString to turn each
 * StopService into its short name.
 */
package com.cyletec.map.marker;

import com.cyletec.core.vibeclient.stop.model.StopService;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Maps a stop service to its short name
final class PublicStationMarker$serviceNames$1 extends Lambda<String> implements Function1<StopService, String> {
    /**
     * The function holds no state, so one shared instance serves every call.
     */
    public static final PublicStationMarker$serviceNames$1 INSTANCE = new PublicStationMarker$serviceNames$1();

    PublicStationMarker$serviceNames$1() {
        // The argument 1 declares the function's arity, which matches Function1.
        super(1);
    }

    @Override
    public final String invoke(StopService it) {
        return it.getServiceShortName();
    }
}
