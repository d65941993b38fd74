package com.cyletec.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.cyletec.core.R;

/**
 * Custom component which is prepared to maintain window insets such as StatusBarHeight and
 * NavigationBarHeight.
 *
 * Left, right and bottom insets are applied as padding; the top inset is passed on and
 * optionally added to the top margin of the view referenced by marginView.
 */
public final class FullscreenLayout extends FrameLayout {

  private int marginViewId;

  // top inset most recently added to the marginView's top margin
  private int appliedTopInset;

  public FullscreenLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs,
        R.styleable.FullscreenLayout, 0, 0);

    // reference id to the view whose top margin gets the status bar height added
    try {
      marginViewId = attributes.getResourceId(R.styleable.FullscreenLayout_marginView, 0);
    } finally {
      attributes.recycle();
    }
  }

  /**
   * The view pads itself by the left, right and bottom insets and never pads the top. The insets
   * it returns keep only the top value, so children see just the status bar height and no side or
   * bottom insets.
   */
  @Override
  public WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
    setPadding(windowInsets.getSystemWindowInsetLeft(),
        0,
        windowInsets.getSystemWindowInsetRight(),
        windowInsets.getSystemWindowInsetBottom());

    windowInsets = windowInsets.replaceSystemWindowInsets(
        0,
        windowInsets.getSystemWindowInsetTop(),
        0,
        0);

    return windowInsets;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // 0 means the marginView attribute was not set, so there is no view to shift.
    if (marginViewId == 0) {
      return;
    }

    View marginTopView = findViewById(marginViewId);

    if (marginTopView != null) {
      ViewGroup.LayoutParams params = marginTopView.getLayoutParams();

      // Only views whose layout params carry margins can be shifted. Any other view is left
      // untouched.
      if (params instanceof MarginLayoutParams) {
        MarginLayoutParams marginParams = (MarginLayoutParams) params;
        int currentUpperMargin = marginParams.topMargin - appliedTopInset;

        // The status bar height is added to the margin already set, not put in its place. For
        // example, a margin of 8 with a top inset of 24 becomes 32.
        appliedTopInset = getRootWindowInsets().getSystemWindowInsetTop();
        marginParams.topMargin = currentUpperMargin + appliedTopInset;
        marginTopView.setLayoutParams(marginParams);
      }
    }
  }
}
