/*
 * Lets a view model tie RxJava subscriptions to a lifecycle stage. Each untilX method adds a
 * Disposable to one of six CompositeDisposable buckets and returns it unchanged, so it can end a
 * subscription chain. The matching hook clears that bucket. Only onCleared is called by the
 * ViewModel framework; the other hooks run only when the owning screen calls them, and overrides
 * must call super to keep their bucket cleared.
 */
package com.cyletec.core.achitecture.arch;

import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

public class BaseViewModel extends ViewModel {
    private final CompositeDisposable disposeOnClear = new CompositeDisposable();
    private final CompositeDisposable disposeOnDestroy = new CompositeDisposable();
    private final CompositeDisposable disposeOnPause = new CompositeDisposable();
    private final CompositeDisposable disposeOnResume = new CompositeDisposable();
    private final CompositeDisposable disposeOnStart = new CompositeDisposable();
    private final CompositeDisposable disposeOnStop = new CompositeDisposable();

    /**
     * Removing the subscription also disposes it; the method returns false when it was not in the
     * on-clear bucket.
     */
    public final boolean removeFromCleared(Disposable disposable) {
        Intrinsics.checkParameterIsNotNull(disposable, "$this$removeFromCleared");
        return this.disposeOnClear.remove(disposable);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        this.disposeOnClear.clear();
    }

    /**
     * Empty hooks for subclasses to override; no bucket is tied to them.
     */
    public void onCreated() {
    }

    public void onDestroy() {
        this.disposeOnDestroy.clear();
    }

    public void onDetach() {
    }

    public void onPause() {
        // clear disposes every member but leaves the bucket usable, so repeated pause and resume
        // cycles can add to it and clear it again.
        this.disposeOnPause.clear();
    }

    public void onResume() {
        this.disposeOnResume.clear();
    }

    public void onStart() {
        this.disposeOnStart.clear();
    }

    public void onStop() {
        this.disposeOnStop.clear();
    }

    /**
     * Example: untilCleared(observable.subscribe(...)) keeps the subscription alive until
     * onCleared, then disposes it with the rest of the bucket.
     */
    public final Disposable untilCleared(Disposable disposable) {
        Intrinsics.checkParameterIsNotNull(disposable, "$this$untilCleared");
        this.disposeOnClear.add(disposable);
        return disposable;
    }

    public final Disposable untilDestroyed(Disposable disposable) {
        Intrinsics.checkParameterIsNotNull(disposable, "$this$untilDestroyed");
        this.disposeOnDestroy.add(disposable);
        return disposable;
    }

    public final Disposable untilPaused(Disposable disposable) {
        Intrinsics.checkParameterIsNotNull(disposable, "$this$untilPaused");
        this.disposeOnPause.add(disposable);
        return disposable;
    }

    public final Disposable untilResumed(Disposable disposable) {
        Intrinsics.checkParameterIsNotNull(disposable, "$this$untilResumed");
        this.disposeOnResume.add(disposable);
        return disposable;
    }

    public final Disposable untilStarted(Disposable disposable) {
        Intrinsics.checkParameterIsNotNull(disposable, "$this$untilStarted");
        this.disposeOnStart.add(disposable);
        return disposable;
    }

    public final Disposable untilStopped(Disposable disposable) {
        Intrinsics.checkParameterIsNotNull(disposable, "$this$untilStopped");
        this.disposeOnStop.add(disposable);
        return disposable;
    }
}
