/*
 * Holds shared constants and feature toggles as static members. Each toggle is a lazy value whose
 * supplier returns a fixed boolean, so every getter gives the same answer on every call.
 */
package com.cyletec.core;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Constants
 */
public final class ConstantsKt {

    public static final String REWARD_PREFIX_AVAILABLE = "vibe_voucher";
    public static final String TRANSPORT_TRIP_KEY_ID = "HAFAS_JOURNEY_DETAIL_REF_RESPONSE";
    public static final float DROP_PIN_MIN_ZOOM_LEVEL = 7.0f;
    public static final int FIRST_PAGE_JOURNEY_LIMIT = 3;

    /** Time before Departure Time for HF Sojo Intent will be created */
    public static final int HF_LIKELY_INTENT_BEFORE_TIME_IN_MINUTE = 15;
    /** Time before Departure Time for LF Sojo Intent will be created */
    public static final int LF_LIKELY_INTENT_BEFORE_TIME_IN_MINUTE = 60;

    // feature toggles
    private static final Lazy<Boolean> giftNudgeEnabledDelegate = LazyKt.lazy(() -> false);
    private static final Lazy<Boolean> profileExtraInfoEnabledDelegate = LazyKt.lazy(() -> false);
    private static final Lazy<Boolean> interModalJourneyEnabledDelegate = LazyKt.lazy(() -> false);
    /**
     * Only this toggle is on; the three above it evaluate to false.
     */
    private static final Lazy<Boolean> platformEdgesEnabledDelegate = LazyKt.lazy(() -> true);

    /**
     * Returns a fixed 3 on every call and is not backed by a lazy value like the toggles below.
     */
    public static final int getDELAY_THRESHOLD() { return 3; }

    /**
     * Each getter unboxes its lazy Boolean; the first call runs the supplier and later calls reuse
     * that result.
     */
    public static final boolean getGIFT_NUDGE_ENABLED() { return giftNudgeEnabledDelegate.getValue(); }
    public static final boolean getPROFILE_EXTRA_INFO_ENABLED() { return profileExtraInfoEnabledDelegate.getValue(); }
    public static final boolean getINTER_MODAL_JOURNEY_ENABLED() { return interModalJourneyEnabledDelegate.getValue(); }
    public static final boolean getPLATFORM_EDGES_ENABLED() { return platformEdgesEnabledDelegate.getValue(); }
}
