/*
 * Deletes the current bookmark and reports progress through a LiveData holder. stopBookmark runs
 * the use case's delete call on the schedulers from RxKt.applySingleSchedulers. It moves
 * getStopBookmark to Loading, then to Success(true) or to Error carrying the thrown cause. The
 * subscription goes to untilCleared, so its lifetime is tied to the view model.
 */
package com.cyletec.sojotravel.feature.assistance.card.cardpager.last;

import androidx.lifecycle.MutableLiveData;

import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.data.usecase.BookmarkUseCase;
import com.cyletec.utils.extensions.common.RxKt;
import com.cyletec.utils.impls.ApiResult;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class LastCardViewModel extends BaseViewModel {
  private final BookmarkUseCase bookmarkUseCase;

  /**
   * Starts with no value, so observers see nothing until stopBookmark is first called.
   */
  private final MutableLiveData<ApiResult<Boolean>> stopBookmark;

  public LastCardViewModel(BookmarkUseCase bookmarkUseCase) {
    Intrinsics.checkParameterIsNotNull(bookmarkUseCase, "bookmarkUseCase");
    this.bookmarkUseCase = bookmarkUseCase;
    this.stopBookmark = new MutableLiveData<>();
  }

  public final MutableLiveData<ApiResult<Boolean>> getStopBookmark() {
    return stopBookmark;
  }

  public final void stopBookmark() {
    Disposable disposable = bookmarkUseCase.deleteCurrentBookmark().compose(RxKt.applySingleSchedulers()).doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public final void accept(Disposable it) {
            getStopBookmark().setValue(ApiResult.Loading.INSTANCE);
          }
        }).subscribe(new Consumer<Boolean>() {
          @Override
          public final void accept(Boolean it) {
            // The Boolean emitted by the delete is ignored, and any successful completion is
            // reported as true.
            getStopBookmark().setValue(new ApiResult.Success<>(true));
          }
        }, new Consumer<Throwable>() {
          @Override
          public final void accept(Throwable it) {
            getStopBookmark().setValue(new ApiResult.Error(it));
          }
        });
    Intrinsics.checkExpressionValueIsNotNull(disposable, "bookmarkUseCase.deleteCu…          }\n            )");
    untilCleared(disposable);
  }
}
