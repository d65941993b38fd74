/*
 * Swipes between neighbouring tutorial pages, named from-page then to-page, plus STEP_UNDEFINED.
 */
package com.cyletec.jp.ui.home.tutorial;

public enum Step {
  STEP_UNDEFINED, STEP_1_2, STEP_2_1, STEP_2_3, STEP_3_2, STEP_3_4, STEP_4_3
}
