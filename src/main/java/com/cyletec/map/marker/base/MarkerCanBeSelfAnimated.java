package com.cyletec.map.marker.base;

import android.view.View;

/**
 * A marker that can animate itself
 */
public interface MarkerCanBeSelfAnimated {

  /**
   * {@code true} if this marker does not want to stop animation ever
   */
  boolean getKeepAnimating();

  /**
   * Total time to finish the frames animation.
   */
  long getTotalTimeForAllFrames();

  /**
   * Invalidate-state views
   */
  View invalidateView(View markerView, int currentIndex);

  /**
   * Total of frames to animate
   */
  int getTotalFrames();
}
