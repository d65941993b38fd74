/*
 * Stands in for an object of an interface type that only becomes available later. createProxy
 * returns a dynamic proxy whose calls go through handleProxyCall to invokeTarget. Before
 * setDelegate supplies the real object, void calls are queued in pendingCalls, and calls that
 * return a value block their thread for up to ten seconds on the latch. Once the delegate is set,
 * queued calls are replayed in order and later calls go straight to it. The instance monitor
 * guards value and pendingCalls, and the latch releases threads waiting in get.
 */
package com.cyletec;

import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BlockingProxyFuture<T> implements Future<T> {

    /**
     * Insertion order keeps the replay in call order. Each call keeps its own entry, so a repeated
     * call to the same method is replayed once for each set of arguments.
     */
    private final List<Map.Entry<Method, Object[]>> pendingCalls = new ArrayList<>();

    private volatile T value;
    private static final String TAG = BlockingProxyFuture.class.getSimpleName();

    /**
     * Counted down once, by setDelegate or by cancel. After that, every get returns immediately
     * with whatever value holds.
     */
    private final CountDownLatch ready = new CountDownLatch(1);
    private final Class<T> targetClass;

    public BlockingProxyFuture(Class<T> targetClass) {
        this.targetClass = targetClass;
    }

    /**
     * Proxy.newProxyInstance accepts only interfaces, so targetClass must be an interface type or
     * this call throws IllegalArgumentException.
     */
    public T createProxy() {
        return (T)
                Proxy.newProxyInstance(
                        BlockingProxyFuture.class.getClassLoader(),
                        new Class[]{targetClass},
                        this::handleProxyCall
                );
    }

    /**
     * The replay runs under the same monitor, so proxy calls from other threads cannot slip in
     * between setting value and flushing the queue.
     */
    public void setDelegate(T value) {
        synchronized (this) {
            this.value = value;
            if (pendingCalls.size() > 0) {
                Runnable pendingCallCleaner = () -> {
                    synchronized (BlockingProxyFuture.this) {
                        // Reads value again because cancel may have cleared it before the
                        // background thread obtained the monitor.
                        T current = BlockingProxyFuture.this.value;
                        if (current != null) {
                            flushPendingCalls(current);
                        }
                    }
                };
                Looper baseLooper = Looper.getMainLooper();
                if (baseLooper.getThread() == Thread.currentThread()) {
                    // replay on a separate thread so the main thread is not blocked
                    new Thread(pendingCallCleaner).start();
                } else {
                    // otherwise replay the calls on the current thread
                    pendingCallCleaner.run();
                }
            }
            // Released after a same-thread replay, so waiters resume only once the queued calls
            // have reached the delegate.
            ready.countDown();
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Clears the delegate and releases waiters, so a blocked get returns null and queued calls
        // are dropped.
        synchronized (this) {
            value = null;
            ready.countDown();
            pendingCalls.clear();
        }
        return false;
    }

    @Override
    public T get() throws InterruptedException {
        ready.await();
        return value;
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        if (!ready.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return value;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        // Follows value rather than the latch, so it is false after cancel even though getters
        // have been released.
        return value != null;
    }

    /**
     * A RuntimeException thrown by the delegate is rethrown unchanged. Checked exceptions from the
     * delegate, and access, interrupt or timeout failures, become an IllegalStateException naming
     * the class and method.
     */
    private Object handleProxyCall(Object proxy, Method method, Object[] args) throws Throwable {

        try {
            return invokeTarget(method, args);
        }  catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw e.getCause();
            }

        } catch (IllegalAccessException | InterruptedException | TimeoutException e) {
            // fall through to the IllegalStateException below
        }

        throw new IllegalStateException("Failed to invoke " + targetClass.getCanonicalName() + "." + method.getName());
    }

    private Object invokeTarget(Method method, Object... args) throws InvocationTargetException, IllegalAccessException, TimeoutException, InterruptedException {
        if (method == null) {
            return null;
        }

        synchronized (this) {
            // Flushes first so earlier queued void calls reach the delegate before this one, which
            // keeps call order.
            if (this.value != null) {
                if (!pendingCalls.isEmpty()) {
                    flushPendingCalls(this.value);
                }
                return method.invoke(this.value, args);
            } else if (void.class == method.getReturnType()) {
                // no result is read from void calls,
                // so queue them until a delegate is set
                pendingCalls.add(new AbstractMap.SimpleEntry<>(method, args));
                return null;
            }

        }

        // A non-void call before the delegate exists would block, so it is refused on the main
        // thread instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Don't call synchronous methods on main thread before vibe sdk is initialised");
        }

        // Waits 10000 ms, i.e. ten seconds. A TimeoutException is turned into an
        // IllegalStateException by handleProxyCall.
        return method.invoke(this.get(10000, TimeUnit.MILLISECONDS), args);
    }

    /**
     * The caller must hold the monitor. A failing replayed call is swallowed so the remaining
     * entries still run before the list is cleared.
     */
    private void flushPendingCalls(T value) {
        for (Map.Entry<Method, Object[]> pending : this.pendingCalls) {
            Method method = pending.getKey();
            Object[] args = pending.getValue();

            try {
                method.invoke(value, args);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // failures of replayed calls are ignored
            }
        }
        pendingCalls.clear();
    }

}
