/*
 * Overlap and equality tests for RectF. isIntersectAny runs isIntersect against each rectangle in
 * a list, and isThisRect compares all four edges within a small tolerance.
 */
package com.cyletec.map.extensions;

import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class RectFKt {

  public static final boolean isIntersect(RectF $this$isIntersect, RectF rect) {
    Intrinsics.checkParameterIsNotNull($this$isIntersect, "$this$isIntersect");
    Intrinsics.checkParameterIsNotNull(rect, "rect");
    // The comparisons take top as the larger value and bottom as the smaller, so y grows upward
    // here. Edges that only touch still count as intersecting because the tests are not strict.
    return !($this$isIntersect.left > rect.right) && !($this$isIntersect.right < rect.left) && !(
        $this$isIntersect.top < rect.bottom) && !($this$isIntersect.bottom > rect.top);
  }

  public static final boolean isIntersectAny(RectF $this$isIntersectAny, List<? extends RectF> rectFs) {
    Intrinsics.checkParameterIsNotNull($this$isIntersectAny, "$this$isIntersectAny");
    Intrinsics.checkParameterIsNotNull(rectFs, "rectFs");
    boolean result;
    // An empty list returns false at once.
    if (rectFs instanceof Collection && rectFs.isEmpty()) {
      result = false;
    } else {
      Iterator<? extends RectF> iterator = rectFs.iterator();

      do {
        if (!iterator.hasNext()) {
          result = false;
          break;
        }

        // Each list element is the receiver and the argument rectangle is the second operand. The
        // loop returns true at the first overlap and false after the last element.
        if (isIntersect(iterator.next(), $this$isIntersectAny)) {
          result = true;
          break;
        }
      } while(true);
    }

    return result;
  }

  public static final boolean isThisRect(RectF $this$isThisRect, RectF rect) {
    Intrinsics.checkParameterIsNotNull($this$isThisRect, "$this$isThisRect");
    Intrinsics.checkParameterIsNotNull(rect, "rect");
    // Each edge may differ by less than 1e-05, so a right edge of 10.000001 against 10.0 still
    // counts as the same rectangle.
    return Math.abs(rect.right - $this$isThisRect.right) < 1e-05 && Math.abs(
        rect.left - $this$isThisRect.left) < 1e-05 && Math.abs(
        rect.bottom - $this$isThisRect.bottom) < 1e-05 && Math.abs(
        rect.top - $this$isThisRect.top) < 1e-05;
  }
}
