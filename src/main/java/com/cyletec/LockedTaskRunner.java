/*
 * Runs each SessionController's prepare step and then storage.sync(blocking) under one static
 * single-permit Semaphore, so at most one run proceeds at a time across all instances. Blocking
 * runs wait up to ten minutes for the permit and then error. Non-blocking runs complete without
 * doing anything if the permit is taken. Once acquired, the permit is released when the work
 * finishes, fails or is disposed, or at once if the subscriber disposed before the work started.
 */
package com.cyletec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class LockedTaskRunner {

  /**
   * Static, so the permit is shared by every LockedTaskRunner.
   */
  private static final Semaphore lock = new Semaphore(1);
  private final SensingSync storage;
  private final List<SessionController> tasks = new ArrayList<>();

  public LockedTaskRunner(SensingSync storage, Collection<SessionController> tasks) {
    this.storage = storage;
    if (tasks != null) {
      this.tasks.addAll(tasks);
    }
  }

  private io.reactivex.CompletableSource runTasks() throws Exception {
    // flatMapCompletable subscribes to every prepare completable without waiting for earlier ones,
    // and fails if any of them fails.
    return io.reactivex.Observable.fromIterable(tasks)
        .flatMapCompletable(SessionController::prepare);
  }

  private io.reactivex.CompletableSource runWithLock(boolean blocking, Object lock) throws Exception {
    return io.reactivex.Completable
        .defer(this::runTasks)
        .andThen(storage.sync(blocking))
        .doFinally((io.reactivex.functions.Action) LockedTaskRunner.lock::release);
  }

  private static void tryAcquireLock(boolean blocking, io.reactivex.MaybeEmitter emitter)
      throws Exception {
    boolean acquired;
    if (blocking) {
      // Blocks the subscribing thread for up to ten minutes.
      acquired = lock.tryAcquire(10L, TimeUnit.MINUTES);
      if (!acquired) {
        emitter.onError(new IllegalStateException("Unable to complete request, failed to acquire lock within the allotted time"));
        return;
      }
    } else {
      acquired = lock.tryAcquire();
      if (!acquired) {
        // Cancel execution, since another thread is already in the process of running these tasks
        emitter.onComplete();
        return;
      }
    }

    // When disposed, the downstream never subscribes, so doFinally never runs and the permit must
    // be returned here.
    if (emitter.isDisposed()) {
      lock.release();
      return;
    }
    emitter.onSuccess(true);
  }

  public io.reactivex.Completable run(boolean blocking) {
    return io.reactivex.Maybe
        .create((io.reactivex.MaybeOnSubscribe<Object>) emitter -> LockedTaskRunner.tryAcquireLock(blocking, emitter))
        .flatMapCompletable((io.reactivex.functions.Function<Object, io.reactivex.CompletableSource>) lock -> runWithLock(blocking, lock));
  }
}
