/*
 * Holds the display state of one leg of a journey, such as its delays, colours, icon, description
 * and a list of child section nodes with an expand flag. Segments form a doubly linked chain
 * through nextSegment and previousSegment, which hasNext and hasPrevious test. The class only
 * stores values and does no checks, apart from isChildSegmentExpanded, which combines the stored
 * flag with the child list.
 */
package com.cyletec.jp.views.journey;

import android.graphics.drawable.Drawable;

import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;

import java.util.List;

public final class JourneyLegSegment {
    /**
     * Declared with a wildcard so that a list of any VibeJourney subtype can be set.
     * getAlternativeJourneys returns this same list through an unchecked cast to
     * List<VibeJourney>, without copying it.
     */
    private List<? extends VibeJourney> alternativeJourneys;
    /**
     * Boxed Long, so it can be null, which is distinct from a delay of zero. The same holds for
     * departureDelayInMills.
     */
    private Long arrivalDelayInMills;
    /**
     * Nullable Integer, unlike backgroundColor, which is a primitive and reads 0 until it is set.
     */
    private Integer backgroundBorderColor;
    private int backgroundColor;
    /**
     * May be null or empty. isChildSegmentExpanded treats both cases the same way.
     */
    private List<VibeSectionNode> childSegments;
    private Long departureDelayInMills;
    private ChildSegment endSegment;
    /**
     * Raw flag from the setter. Callers read it through isChildSegmentExpanded(), which also
     * requires non-empty children.
     */
    private boolean isChildSegmentExpanded;
    private VibeLeg legDetail;
    /**
     * Set independently of previousSegment. Neither setter updates the other segment, so callers
     * must link both directions themselves.
     */
    private JourneyLegSegment nextSegment;
    private JourneyLegSegment previousSegment;
    private String segmentDescription;
    private Drawable segmentIcon;
    private ChildSegment startSegment;

    public final List<VibeJourney> getAlternativeJourneys() {
        return (List<VibeJourney>) this.alternativeJourneys;
    }

    public final Long getArrivalDelayInMills() {
        return this.arrivalDelayInMills;
    }

    public final Integer getBackgroundBorderColor() {
        return this.backgroundBorderColor;
    }

    public final int getBackgroundColor() {
        return this.backgroundColor;
    }

    public final List<VibeSectionNode> getChildSegments() {
        return this.childSegments;
    }

    public final Long getDepartureDelayInMills() {
        return this.departureDelayInMills;
    }

    public final ChildSegment getEndSegment() {
        return this.endSegment;
    }

    public final VibeLeg getLegDetail() {
        return this.legDetail;
    }

    public final JourneyLegSegment getNextSegment() {
        return this.nextSegment;
    }

    public final JourneyLegSegment getPreviousSegment() {
        return this.previousSegment;
    }

    public final String getSegmentDescription() {
        return this.segmentDescription;
    }

    public final Drawable getSegmentIcon() {
        return this.segmentIcon;
    }

    public final ChildSegment getStartSegment() {
        return this.startSegment;
    }

    /**
     * Only tests the link, not anything about the linked segment's content.
     */
    public final boolean hasNext() {
        return this.nextSegment != null;
    }

    public final boolean hasPrevious() {
        return this.previousSegment != null;
    }

    // Only counts as expanded when there are child segments to show.
    public final boolean isChildSegmentExpanded() {
        List<VibeSectionNode> children = this.childSegments;
        boolean expanded = false;
        // For example, a stored flag of true with an empty or null list gives false. A stored flag
        // of true with two child nodes gives true.
        if (!(children == null || children.isEmpty()) && this.isChildSegmentExpanded) {
            expanded = true;
        }
        return expanded;
    }

    public final void setAlternativeJourneys(List<? extends VibeJourney> alternativeJourneys) {
        this.alternativeJourneys = alternativeJourneys;
    }

    public final void setArrivalDelayInMills(Long arrivalDelayInMills) {
        this.arrivalDelayInMills = arrivalDelayInMills;
    }

    public final void setBackgroundBorderColor(Integer backgroundBorderColor) {
        this.backgroundBorderColor = backgroundBorderColor;
    }

    public final void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Stores the flag even when there are no children yet. It starts to count once a non-empty
     * child list is set.
     */
    public final void setChildSegmentExpanded(boolean isChildSegmentExpanded) {
        this.isChildSegmentExpanded = isChildSegmentExpanded;
    }

    public final void setChildSegments(List<VibeSectionNode> childSegments) {
        this.childSegments = childSegments;
    }

    public final void setDepartureDelayInMills(Long departureDelayInMills) {
        this.departureDelayInMills = departureDelayInMills;
    }

    public final void setEndSegment(ChildSegment childSegment) {
        this.endSegment = childSegment;
    }

    public final void setLegDetail(VibeLeg vibeLeg) {
        this.legDetail = vibeLeg;
    }

    /**
     * One-way link. The given segment's previousSegment is left unchanged.
     */
    public final void setNextSegment(JourneyLegSegment journeyLegSegment) {
        this.nextSegment = journeyLegSegment;
    }

    public final void setPreviousSegment(JourneyLegSegment journeyLegSegment) {
        this.previousSegment = journeyLegSegment;
    }

    public final void setSegmentDescription(String segmentDescription) {
        this.segmentDescription = segmentDescription;
    }

    public final void setSegmentIcon(Drawable drawable) {
        this.segmentIcon = drawable;
    }

    public final void setStartSegment(ChildSegment childSegment) {
        this.startSegment = childSegment;
    }
}
