/*
 * Converts the pager's zero-based page indices into tutorial Page and Step values for subclasses.
 * During a swipe, the current and target indices become a Step, which is passed on with the swipe
 * progress to onPageChanging. Once a page settles, its index becomes a Page for onPageChanged.
 * Subclasses implement only these two callbacks and never see raw indices.
 */
package com.cyletec.jp.ui.home.tutorial;

import com.cyletec.core.widget.RecyclerPagerView;

public abstract class TutorialPageChangingListener extends RecyclerPagerView.OnPageChangeListener {

  /**
   * Indices 0 to 3 map to PAGE_1 through PAGE_4. For example, 2 gives PAGE_3, while 4 or -1 gives
   * PAGE_UNDEFINED.
   */
  private final Page detectPage(int page) {
    switch (page) {
      case 3:
        return Page.PAGE_4;
      case 2:
        return Page.PAGE_3;
      case 1:
        return Page.PAGE_2;
      case 0:
        return Page.PAGE_1;
      default:
        return Page.PAGE_UNDEFINED;
    }
  }

  /**
   * Only moves between adjacent pages get a name. For example, (1, 2) yields STEP_2_3, but (0, 2)
   * or equal indices yield STEP_UNDEFINED.
   */
  private final Step detectStep(int currentPage, int targetPage) {
    if (currentPage == 0 && targetPage == 1) {
      return Step.STEP_1_2;
    } else if (currentPage == 1 && targetPage == 0) {
      return Step.STEP_2_1;
    } else if (currentPage == 1 && targetPage == 2) {
      return Step.STEP_2_3;
    } else if (currentPage == 2 && targetPage == 1) {
      return Step.STEP_3_2;
    } else if (currentPage == 2 && targetPage == 3) {
      return Step.STEP_3_4;
    } else if (currentPage == 3 && targetPage == 2) {
      return Step.STEP_4_3;
    } else {
      return Step.STEP_UNDEFINED;
    }
  }

  public abstract void onPageChanging(Step step, float progress);

  public abstract void onPageChanged(Page page);

  @Override
  public void onPageSwiping(int currentPage, int targetPage, float progress, float offsetPixels) {
    Step detectedStep = detectStep(currentPage, targetPage);
    onPageChanging(detectedStep, progress);
  }

  @Override
  public void onPageSelected(int currentPage) {
    Page detectedPage = detectPage(currentPage);
    onPageChanged(detectedPage);
  }
}
