/*
 * Passes each line count from a header TextView to the optional PredictItemCallBack, as the
 * one-argument Kotlin function given to ViewKt.requestLineCount.
 */
package com.cyletec.sojotravel.feature.now.intent;

import android.view.View;

import com.cyletec.sojotravel.data.model.IntentHeaderItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class JourneyHeaderLineCountCallback extends Lambda implements
    Function1 {

  final View headerView;
  final IntentAdapter.PredictItemCallBack callBack;
  final IntentHeaderItem intentHeaderItem;

  JourneyHeaderLineCountCallback(View view,
      IntentAdapter.PredictItemCallBack predictItemCallBack,
      IntentHeaderItem intentHeaderItem) {
    // The arity of one matches Function1.
    super(1);
    this.headerView = view;
    this.callBack = predictItemCallBack;
    this.intentHeaderItem = intentHeaderItem;
  }

  @Override
  public Object invoke(Object lineCount) {
    invoke(((Number) lineCount).intValue());
    return Unit.INSTANCE;
  }

  public final void invoke(int lineCount) {
    if (this.callBack != null) {
      this.callBack.intentHeaderLineCount(lineCount);
    }
  }
}
