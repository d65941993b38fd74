/*
 * Wraps a Kotlin function taking a DialogInterface as a DialogInterface.OnClickListener. The which
 * argument is ignored, so the same block runs for every button the listener is attached to. The
 * dialog is checked for null before the block runs.
 */
package com.cyletec.utils.extensions.common;

import android.content.DialogInterface;

import com.cyletec.utils.annotations.GeneratedJacocoIgnore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DialogKt {
  @GeneratedJacocoIgnore
  public static final DialogInterface.OnClickListener onClickListener(final Function1<? super DialogInterface, Unit> $block) {
    Intrinsics.checkParameterIsNotNull($block, "block");
    return (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
      @Override
      public final void onClick(DialogInterface dialog, int which) {
        Intrinsics.checkExpressionValueIsNotNull(dialog, "dialog");
        $block.invoke(dialog);
      }

   });
  }
}
