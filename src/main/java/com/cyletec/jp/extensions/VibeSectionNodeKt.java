package com.cyletec.jp.extensions;

import com.cyletec.core.common.extensions.sdk.VibeSectionKt;
import com.cyletec.jp.views.journey.VibeSectionNode;

/**
 * Collection of extension methods for [VibeSectionNode] component, used by the Journey Details
 * screen.
 */
public final class VibeSectionNodeKt {

    /**
     * Returns the arrival time in milliseconds of the previous section.
     */
    public static final Long getPreviousSectionArrivalTime(VibeSectionNode $this$previousSectionArrivalTime) {
        // Uses the planned arrival, not a live one. Throws NullPointerException if the node has no
        // previous section.
        return $this$previousSectionArrivalTime.getPreviousSection().getArrivalTimestampPlanned();
    }

    /**
     * Returns the arrival delay text from the previous section.
     */
    public static final String getPreviousSectionArrivalDelayText(VibeSectionNode $this$previousSectionArrivalDelayText) {
        // Throws NullPointerException if the node has no previous section.
        return VibeSectionKt.getArrivalDelayText($this$previousSectionArrivalDelayText.getPreviousSection());
    }
}
