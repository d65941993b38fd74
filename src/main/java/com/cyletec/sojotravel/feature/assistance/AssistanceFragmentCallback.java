/*
 * Declares callbacks for map padding, returning to journey detail, planner or intent drawer,
 * stopping the active bookmark, and reading the NowState.
 */
package com.cyletec.sojotravel.feature.assistance;

import com.cyletec.core.common.NowState;

public interface AssistanceFragmentCallback {
  public void setMapPadding(int bottom, int padding);

  public boolean canNavigateToJourneyDetail();

  public void backToJourneyDetailDrawer();

  public void backToJourneyPlanner();

  public void backToIntentDrawer();

  public void stopActiveBookmark();

  public NowState getNowState();
}
