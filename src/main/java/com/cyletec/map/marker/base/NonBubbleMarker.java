/*
 * Shifts a marker's anchor by an offset that subclasses choose through getAdditionalAnchorValue.
 * getAnchorU and getAnchorV each add one half of the pair from getAdditionalAnchorPair to the
 * anchor's base value.
 */
package com.cyletec.map.marker.base;

import kotlin.Pair;

/**
 * Markers that do not have bubble style fall into this category
 */
public abstract class NonBubbleMarker extends SupportAnchorMarker {

  private final float additionalAnchorValue = 0.2f;

  private Pair<Float, Float> getAdditionalAnchorPair() {
    float anchorOffset;
    // The offset is clamped to 0.1..0.5, so 0.05 becomes 0.1 and 0.8 becomes 0.5.
    if (getAdditionalAnchorValue() < 0.1f) {
      anchorOffset = 0.1f;
    } else if (getAdditionalAnchorValue() > 0.5f) {
      anchorOffset = 0.5f;
    } else {
      anchorOffset = getAdditionalAnchorValue();
    }

    switch (getMarkerAnchor()) {
      // Corner anchors split the offset over both axes: 0.2 gives (0.1, 0.1) for TOP_LEFT. The
      // sign is positive for LEFT or TOP and negative for RIGHT or BOTTOM.
      case TOP_LEFT:
        return new Pair<>(anchorOffset / 2, anchorOffset / 2);
      case TOP_RIGHT:
        return new Pair<>(-anchorOffset / 2, anchorOffset / 2);
      case BOTTOM_LEFT:
        return new Pair<>(anchorOffset / 2, -anchorOffset / 2);
      case BOTTOM_RIGHT:
        return new Pair<>(-anchorOffset / 2, -anchorOffset / 2);

      // Edge-center anchors shift a single axis by the full offset.
      case CENTER_TOP:
        return new Pair<>(0f, anchorOffset);
      case CENTER_BOTTOM:
        return new Pair<>(0f, -anchorOffset);
      case CENTER_LEFT:
        return new Pair<>(anchorOffset, 0f);
      case CENTER_RIGHT:
        return new Pair<>(-anchorOffset, 0f);

      default:
        return new Pair<>(0f, 0f);
    }
  }

  protected float getAdditionalAnchorValue() { return additionalAnchorValue; }

  @Override
  protected float getAnchorU() {
    return getMarkerAnchor().getAnchorU() + getAdditionalAnchorPair().getFirst();
  }

  @Override
  protected float getAnchorV() {
    return getMarkerAnchor().getAnchorV() + getAdditionalAnchorPair().getSecond();
  }

}
