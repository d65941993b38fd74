package com.cyletec.sojotravel.data.model.intermodal;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cyletec.core.common.extensions.LongKt;
import com.cyletec.core.common.extensions.MeasurementExtKt;
import com.cyletec.core.common.extensions.ServiceNameKt;
import com.cyletec.core.data.model.ServiceNameDataHolder;
import com.cyletec.core.widget.drawable.DrawableUtils;
import com.cyletec.jp.extensions.ContextExtKt;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.sojotravel.R;
import com.cyletec.utils.annotations.GeneratedJacocoIgnore;
import com.cyletec.utils.extensions.vibesdk.VibeLegKt;

import kotlin.Pair;

/**
 * A leg for an inter modal segment.
 */
public abstract class InterModalLeg {

    /**
     * Every leg starts as a middle leg, so getDrawablePoint returns null until setLegType marks it
     * as departure or arrival.
     */
    private LegType legType = LegType.MIDDLE_LEG;

    /**
     * Get the node point drawable dependent of the leg properties.
     *
     * @param context used to find the point drawable, and resources.
     * @param leg     used to get the service properties and the type of leg.
     * @return the configured leg node, or null for a middle leg.
     */
    public final Pair<LegType, Drawable> getDrawablePoint(final Context context, final VibeLeg leg) {
        // Only the departure node uses this first colour of the service pair.
        final int serviceColor = ServiceNameKt
                .getServiceColors(ServiceNameDataHolder.Companion.fromVibeLeg(leg)).getFirst();

        // The returned pair repeats the leg type so callers know which node they got. Middle legs
        // return null rather than a pair, and callers must handle that.
        switch (legType) {
            case ARRIVAL_LEG:
                final Drawable arrivalNodeDrawable =
                        context.getDrawable(R.drawable.journey_detail_end_node);
                return new Pair<>(LegType.ARRIVAL_LEG, arrivalNodeDrawable);
            case DEPARTURE_LEG:
                // Walking legs get a different node drawable from transit legs.
                final boolean isWalkingLeg = VibeLegKt.isWalkingLeg(leg);
                final Drawable departureNodeDrawable = ContextExtKt
                        .getNodeDrawable(context, isWalkingLeg, serviceColor);
                return new Pair<>(LegType.DEPARTURE_LEG, departureNodeDrawable);
            default:
                return null;
        }
    }

    /**
     * Get the leg detail footer info string.
     *
     * @param context  used to get the resources.
     * @param duration to get formatted.
     * @param distance to get formatted.
     * @return leg footer info string.
     */
    public final String getLegDetailInfo(final Context context,
                                         final long duration, final Integer distance) {
        final StringBuilder legDetailInfo = new StringBuilder();

        legDetailInfo.append(LongKt.formatDuration(duration));

        // A null or non-positive distance is left out. For example, distance 0 gives only the
        // duration, while 1200 gives the duration, ", " and the formatted distance.
        final int safeDistance = (distance != null) ? distance : 0;
        if (safeDistance > 0) {
            legDetailInfo.append(", ");
            legDetailInfo.append(MeasurementExtKt.formatDistance(safeDistance, context));
        }
        return legDetailInfo.toString();
    }

    /**
     * Get the leg service color.
     *
     * @param context to get the leg service color.
     * @param leg     to be used to get the service color.
     * @return the service drawable for the leg.
     */
    @GeneratedJacocoIgnore
    public final Drawable getLegServiceColor(final Context context, final VibeLeg leg) {
        // Both colours of the pair go into the drawable, unlike the node, which uses only the
        // first.
        final Pair<Integer, Integer> serviceColors =
                ServiceNameKt.getServiceColors(ServiceNameDataHolder.Companion.fromVibeLeg(leg));
        return DrawableUtils.INSTANCE.generateServiceDrawable(context,
                serviceColors.getFirst(), serviceColors.getSecond());
    }

    /**
     * Get the type of the current leg.
     *
     * @return the leg type.
     */
    public final LegType getLegType() {
        return legType;
    }

    /**
     * Set the type of the current leg.
     *
     * @param legType of the current leg.
     */
    public final void setLegType(final LegType legType) {
        this.legType = legType;
    }
}
