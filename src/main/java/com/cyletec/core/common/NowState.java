/*
 * Nine states: one initializing, one idle, one intent, three preview and three bookmarked.
 */
package com.cyletec.core.common;

public enum NowState {

  INITIALIZING, IDLE, INTENT,
  PREVIEW_BOOKMARK, PREVIEW_PRIVATE_JOURNEY, PREVIEW_REPLACEMENT_LEG,
  BOOKMARKED_BEFORE, BOOKMARKED_GOING, BOOKMARKED_FINISHING
}
