package com.cyletec.core.common.extensions;

import com.cyletec.core.common.extensions.sdk.VibePoiKt;
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi;
import com.cyletec.model.domain.journey.VibePoi;

import kotlin.jvm.internal.Intrinsics;

/**
 * Extension functions for [VibePoi].
 */
public final class VibePoiExtKt {

    /**
     * Converts the [VibePoi] to a [RequestPoi].
     *
     * @return [RequestPoi]
     */
    public static final RequestPoi getToNormalIntentPoi(final VibePoi poi) {
        Intrinsics.checkParameterIsNotNull(poi, "$this$toNormalIntentPoi");
        // This is the same as calling VibePoiKt.requestPoi directly on the POI.
        return VibePoiKt.requestPoi(poi);
    }
}
