package com.cyletec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class LockedTaskRunner {

  /**
   * The semaphore is static with one permit, so only one runner across all instances can run tasks
   * at a time.
   */
  private static final Semaphore lock = new Semaphore(1);
  private final SensingSync storage;
  private final List<SessionController> tasks = new ArrayList<>();

  /**
   * The tasks are copied. A null collection means there are no tasks to run.
   */
  public LockedTaskRunner(SensingSync storage, Collection<SessionController> tasks) {
    this.storage = storage;
    if (tasks != null) {
      this.tasks.addAll(tasks);
    }
  }

  private g.a.g_2 runTasks() throws Exception {
    return g.a.v.fromIterable(tasks)
        .flatMapCompletable(SessionController::prepare);
  }

  /**
   * This must only follow a successful tryAcquireLock, because the chain ends by releasing the
   * shared permit.
   */
  private g.a.g_2 runWithLock(boolean blocking, Object lock) throws Exception {
    return g.a.c_2
        .a(this::runTasks)
        .a(storage.sync(blocking))
        .a((g.a.o0.a_2) LockedTaskRunner.lock::release);
  }

  /**
   * Blocking callers wait up to 10 minutes and get an error on timeout. Non-blocking callers
   * complete without running anything if the permit is taken.
   */
  private static void tryAcquireLock(boolean blocking, g.a.p emitter)
      throws Exception {
    boolean acquired;
    if (blocking) {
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

    emitter.onSuccess(true);
  }

  /**
   * runWithLock is reached only through the acquisition result, so the tasks never start before
   * the permit is held.
   */
  public g.a.c_2 run(boolean blocking) {
    return g.a.o
        .a((g.a.r<Object>) emitter -> LockedTaskRunner.tryAcquireLock(blocking, emitter))
        .b((g.a.o0.o<Object, g.a.g_2>) lock -> runWithLock(blocking, lock));
  }
}
