/*
 * Uploads a single map point to the sensing repository for debugging and reports progress through
 * a read-only LiveData. uploadLocationPointData subscribes to the repository's Completable on the
 * schedulers from RxKt. It publishes Loading on subscribe, then Success or Error with the
 * throwable. The subscription is handed to the base class's untilCleared.
 */
package com.cyletec.sojotravel.feature.debug.sensing;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.sojotravel.data.repository.SensingRepository;
import com.cyletec.utils.extensions.common.RxKt;
import com.cyletec.utils.impls.ApiResult;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class SensingTestLocationViewModel extends BaseViewModel {
  private final SensingRepository sensingRepository;

  /**
   * Only this class writes this mutable backing field; observers get the read-only view stored in
   * uploadLocationData.
   */
  private final MutableLiveData<ApiResult<Object>> _uploadLocationData;

  private final LiveData<ApiResult<Object>> uploadLocationData;

  public SensingTestLocationViewModel(SensingRepository sensingRepository) {
    this.sensingRepository = sensingRepository;
    _uploadLocationData = new MutableLiveData<>();
    this.uploadLocationData = _uploadLocationData;
  }

  public final LiveData<ApiResult<Object>> getUploadLocationData() {
    return uploadLocationData;
  }

  /**
   * Uploads location data as a single point.
   *
   * @param location {@link LatLng} data containing location latitude and longitude.
   */
  public final void uploadLocationPointData(LatLng location) {
    // Throws for a null location before any request starts or any state is published.
    Intrinsics.checkParameterIsNotNull(location, "location");
    Disposable disposable = sensingRepository.uploadSensingData(location)
        .compose(RxKt.applyCompletableSchedulers())
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public final void accept(Disposable disposable) {
            // Runs on subscription, so observers see Loading before either Success or Error.
            _uploadLocationData.setValue(ApiResult.Loading.INSTANCE);
          }
        })
        .subscribe(new Action() {
          @Override
          public final void run() {
            // The Completable carries no data, so Success wraps a new empty Object.
            _uploadLocationData.setValue(new ApiResult.Success<>(new Object()));
          }
        }, new Consumer<Throwable>() {
          @Override
          public final void accept(Throwable it) {
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            _uploadLocationData.setValue(new ApiResult.Error(it));
          }
        });
    Intrinsics.checkExpressionValueIsNotNull(disposable, "sensingRepository.upload…          }\n            )");
    // Each call makes its own subscription, so repeated calls can overlap and each finishing
    // upload overwrites the LiveData.
    untilCleared(disposable);
  }
}
