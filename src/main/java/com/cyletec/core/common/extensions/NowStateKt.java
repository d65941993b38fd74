/*
 * Classifies a NowState into three UI conditions by comparing it with fixed lists of states; a
 * null state yields false from every method without consulting ComparisionKt.
 */
package com.cyletec.core.common.extensions;

import com.cyletec.core.common.NowState;
import com.cyletec.utils.extensions.common.ComparisionKt;

public final class NowStateKt {
    public static final boolean isAbleToRequestStations(NowState state) {
        return state != null && ComparisionKt.notBelongsTo(state, NowState.INITIALIZING, NowState.PREVIEW_BOOKMARK);
    }

    public static final boolean isHereAndNowState(NowState state) {
        return state != null && ComparisionKt.belongsTo(state, NowState.IDLE, NowState.INTENT);
    }

    /**
     * Unlike isHereAndNowState, this uses notBelongsTo over six listed states, so a state is
     * judged by exclusion rather than by being named.
     */
    public static final boolean isOnJourneyState(NowState state) {
        return state != null && ComparisionKt.notBelongsTo(state, NowState.INITIALIZING, NowState.IDLE, NowState.INTENT, NowState.PREVIEW_BOOKMARK, NowState.PREVIEW_PRIVATE_JOURNEY, NowState.PREVIEW_REPLACEMENT_LEG);
    }
}
