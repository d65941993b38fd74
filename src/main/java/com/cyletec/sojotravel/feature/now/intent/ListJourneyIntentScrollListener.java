/*
 * Requests paging of the intent list in both directions from scroll events. onScrolled acts only
 * with a LinearLayoutManager, an IntentAdapter and a nonzero dy. A change of direction resets the
 * counters before handleScroll tests the threshold. isLoading blocks repeat requests until the
 * adapter's item count grows past the stored baseline. Separately, settling idle at the bottom
 * always requests a forward load, and setLoadMoreEnable(false) stops both paths.
 */
package com.cyletec.sojotravel.feature.now.intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lombok.Setter;

import org.jetbrains.annotations.NotNull;

public abstract class ListJourneyIntentScrollListener extends RecyclerView.OnScrollListener {

  @Setter
  private boolean isLoadMoreEnable = true;
  // The minimum amount of items to have below your current scroll position before loading more.
  private int visibleThreshold = 2;
  /**
   * Item count when the last load finished; isLoading stays true until the count exceeds it.
   */
  private int previousTotalItemCount = 0;
  private boolean isLoading = false;
  private boolean isKeepingScrollDown = false;

  /**
   * Example with 20 items and a baseline of 20, scrolling down: last visible 18 gives 20 > 20,
   * which is false. Last visible 19 gives 21 > 20, so onLoadMoreForward runs and isLoading holds
   * until the count passes 20.
   */
  private void handleScroll(int lastVisibleItem, int totalItemCount, boolean scrollDown) {

    if (totalItemCount < previousTotalItemCount) {
      previousTotalItemCount = totalItemCount;
    }
    if (totalItemCount < previousTotalItemCount && totalItemCount == 0) {
      isLoading = true;
    }
    if (isLoading && totalItemCount > previousTotalItemCount) {
      isLoading = false;
      previousTotalItemCount = totalItemCount;
    }

    if (!isLoading) {
      // Backward also uses the last visible position: it fires only when that position is below
      // visibleThreshold, that is 0 or 1.
      boolean shouldLoadMore = scrollDown ? lastVisibleItem + visibleThreshold > totalItemCount
          : lastVisibleItem - visibleThreshold < 0;
      if (shouldLoadMore && scrollDown) {
        onLoadMoreForward();
        isLoading = true;
      }
      if (shouldLoadMore && !scrollDown) {
        onLoadMoreBackward();
        isLoading = true;
      }
    }
  }

  /**
   * After this, the next scroll with a nonempty list clears isLoading and adopts the current count
   * as the baseline before testing the threshold. An empty list keeps it loading.
   */
  private void resetState() {
    previousTotalItemCount = 0;
    isLoading = true;
  }

  @Override
  public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
    if (!isLoadMoreEnable) {
      return;
    }

    LinearLayoutManager linearLayoutManager = null;
    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
      linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    if (linearLayoutManager != null) {

      IntentAdapter journeyIntentAdapter = null;
      if (recyclerView.getAdapter() instanceof IntentAdapter) {
        journeyIntentAdapter = (IntentAdapter) recyclerView.getAdapter();
      }
      if (journeyIntentAdapter == null
          || dy == 0) {
        return;
      }
      boolean scrollDown = dy > 0;
      int totalItemCount = journeyIntentAdapter.getItemCount();
      // Resetting on a direction change keeps a pending load in one direction from blocking the
      // other.
      if (isKeepingScrollDown != scrollDown) {
        isKeepingScrollDown = scrollDown;
        resetState();
      }
      handleScroll(linearLayoutManager.findLastVisibleItemPosition(), totalItemCount, scrollDown);
    }
  }

  @Override
  public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
    if (!isLoadMoreEnable) {
      return;
    }
    // Bypasses isLoading and the threshold, so this fires on every idle stop where the list cannot
    // scroll further down.
    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
      if (!recyclerView.canScrollVertically(1)) {
        onLoadMoreForward();
      }
    }
  }

  // Written out (Lombok's @Setter is not visible to the Kotlin callers, which compile first).
  public void setLoadMoreEnable(boolean isLoadMoreEnable) {
    this.isLoadMoreEnable = isLoadMoreEnable;
  }

  public abstract void onLoadMoreForward();
  public abstract void onLoadMoreBackward();
}
