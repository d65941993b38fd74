/*
 * Callback contract for a delegate told about automatic and manual focus for an id, a vibe type
 * and a flag, and about high-frequency journey lists received for an id.
 */
package com.cyletec.map.layer.journey;

import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.utils.impls.vibesdk.EVibeType;

import java.util.List;

public interface ConsumeAssistanceDelegate {
    void onAutoFocus(String id, EVibeType vibeType, boolean flag);

    void onHighFrequencyReceived(String id, List<? extends VibeJourney> journeys);

    void onManualFocus(String id, EVibeType vibeType, boolean flag);
}
