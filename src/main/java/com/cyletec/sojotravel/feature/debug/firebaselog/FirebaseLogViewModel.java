/*
 * ViewModel that loads and deletes stored FirebaseLog records through the logging repository. It
 * reports each request on a LiveData as an ApiResult: Loading when the subscription starts, then
 * Success or Error. getLogs feeds allLogs, deleteLogs feeds deleteAllLogFlag, and getNewLog passes
 * the repository's own LiveData through. Callers observe the LiveData getters first and then
 * trigger the requests, and each subscription is handed to untilCleared.
 */
package com.cyletec.sojotravel.feature.debug.firebaselog;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.data.persistence.entity.FirebaseLog;
import com.cyletec.core.data.repo.LoggingRepository;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.utils.extensions.common.RxKt;
import com.cyletec.utils.impls.ApiResult;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class FirebaseLogViewModel extends BaseViewModel {
    /**
     * Exposed as read-only LiveData but created as MutableLiveData. Each callback therefore
     * converts it back through asMutable before posting, and skips the post if that returns null.
     */
    private final LiveData<ApiResult<Boolean>> deleteAllLogFlag = new MutableLiveData<>();
    private final LiveData<ApiResult<List<FirebaseLog>>> allLogs = new MutableLiveData<>();
    private final LoggingRepository loggingRepository;

    public FirebaseLogViewModel(LoggingRepository loggingRepository) {
        Intrinsics.checkParameterIsNotNull(loggingRepository, "loggingRepository");
        this.loggingRepository = loggingRepository;
    }

    public final void deleteLogs() {
        // Every callback uses postValue, so it can run on any thread and the value still reaches
        // observers on the main thread.
        Disposable it = this.loggingRepository.deleteAllLog().compose(RxKt.applyCompletableSchedulers()).doOnSubscribe((Consumer<? super Disposable>) new Consumer<Disposable>() {

            @Override
            public final void accept(Disposable disposable) {
                MutableLiveData deleteAllLogFlag = LiveDataKt.asMutable(FirebaseLogViewModel.this.getDeleteAllLogFlag());
                if (deleteAllLogFlag != null) {
                    // Loading is posted when the subscription starts, before the delete completes,
                    // so observers can show progress.
                    deleteAllLogFlag.postValue(ApiResult.Loading.INSTANCE);
                }
            }
        }).subscribe(new Action() {

            @Override
            public final void run() {
                MutableLiveData deleteAllLogFlag = LiveDataKt.asMutable(FirebaseLogViewModel.this.getDeleteAllLogFlag());
                if (deleteAllLogFlag != null) {
                    // A completed delete always reports Success(true); failures go only to the
                    // error consumer below.
                    deleteAllLogFlag.postValue(new ApiResult.Success(true));
                }
            }
        }, new Consumer<Throwable>() {

            @Override
            public final void accept(Throwable e) {
                MutableLiveData deleteAllLogFlag = LiveDataKt.asMutable(FirebaseLogViewModel.this.getDeleteAllLogFlag());
                if (deleteAllLogFlag != null) {
                    Intrinsics.checkExpressionValueIsNotNull(e, "it");
                    // The Throwable is wrapped as it is, so observers get the original error.
                    deleteAllLogFlag.postValue(new ApiResult.Error(e));
                }
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(it, "loggingRepository.delete…          }\n            )");
        // Hands the Disposable to untilCleared. Each call to deleteLogs adds a new subscription,
        // and this method does not dispose an earlier one.
        untilCleared(it);
    }

    public final LiveData<ApiResult<List<FirebaseLog>>> getAllLogs() {
        return this.allLogs;
    }

    public final LiveData<ApiResult<Boolean>> getDeleteAllLogFlag() {
        return this.deleteAllLogFlag;
    }

    /**
     * Despite its name, this returns nothing. It starts a one-shot load of all stored logs, and
     * the result arrives on allLogs.
     */
    public final void getLogs() {
        Disposable it = this.loggingRepository.getAllFirebaseLog().compose(RxKt.applySingleSchedulers()).doOnSubscribe(new Consumer<Disposable>() {

            @Override
            public final void accept(Disposable disposable) {
                MutableLiveData allLogs = LiveDataKt.asMutable(FirebaseLogViewModel.this.getAllLogs());
                if (allLogs != null) {
                    allLogs.postValue(ApiResult.Loading.INSTANCE);
                }
            }
        }).subscribe(new Consumer<List<? extends FirebaseLog>>() {

            @Override
            public final void accept(List<? extends FirebaseLog> allLog) {
                MutableLiveData allLogs = LiveDataKt.asMutable(FirebaseLogViewModel.this.getAllLogs());
                if (allLogs != null) {
                    // The list is posted exactly as received, so an empty list is still reported
                    // as Success.
                    allLogs.postValue(new ApiResult.Success(allLog));
                }
            }
        }, new Consumer<Throwable>() {

            @Override
            public final void accept(Throwable e) {
                MutableLiveData allLogs = LiveDataKt.asMutable(FirebaseLogViewModel.this.getAllLogs());
                if (allLogs != null) {
                    Intrinsics.checkExpressionValueIsNotNull(e, "it");
                    allLogs.postValue(new ApiResult.Error(e));
                }
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(it, "loggingRepository.getAll…          }\n            )");
        // Same lifetime handling as deleteLogs: repeated calls stack up subscriptions.
        untilCleared(it);
    }

    public final LiveData<FirebaseLog> getNewLog() {
        // Delegates straight to the repository, with none of the Loading or Error wrapping that
        // the two requests above use.
        return this.loggingRepository.getNewLogLiveData();
    }
}
