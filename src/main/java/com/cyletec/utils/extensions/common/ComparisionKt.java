/*
 * Varargs membership tests using Intrinsics.areEqual, so null matches null and other values
 * compare with equals. notBelongsTo is the negation of belongsTo and returns on the first match.
 * An empty argument list gives false and true respectively.
 */
package com.cyletec.utils.extensions.common;

import kotlin.jvm.internal.Intrinsics;

public final class ComparisionKt {
  public static final <T> boolean belongsTo(T $this$belongsTo, T... listOfT) {
    Intrinsics.checkParameterIsNotNull(listOfT, "listOfT");
    boolean found = false;
    for (T element : listOfT) {
      if (Intrinsics.areEqual($this$belongsTo, element)) {
        found = true;
        break;
      }
    }
    return found;
  }

  public static final <T> boolean notBelongsTo(T $this$notBelongsTo, T... listOfT) {
    Intrinsics.checkParameterIsNotNull(listOfT, "listOfT");
    for (T element : listOfT) {
      if (Intrinsics.areEqual($this$notBelongsTo, element)) {
        return false;
      }
    }
    return true;
  }
}
