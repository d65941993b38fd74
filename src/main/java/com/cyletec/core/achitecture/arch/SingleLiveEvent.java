/*
 * MutableLiveData that forwards each set or posted value at most once. setValue and postValue
 * raise the mPending flag, and the wrapper registered in observe forwards a change only when it
 * can atomically reset that flag. With several observers only the first one notified gets the
 * value, which is why observe warns when one is already active.
 */
package com.cyletec.core.achitecture.arch;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleLiveEvent<T> extends MutableLiveData<T> {
    public static final Companion Companion = new Companion(null);
    private static final String TAG = "SingleLiveEvent";
    private final AtomicBoolean mPending = new AtomicBoolean(false);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final void call() {
        // Sends a null value to fire observers with no payload, so observers must accept null.
        setValue(null);
    }

    @Override
    @SuppressLint({"LogNotTimber"})
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        Intrinsics.checkParameterIsNotNull(owner, "owner");
        Intrinsics.checkParameterIsNotNull(observer, "observer");
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.");
        }
        // Forward a value only once per set/post
        super.observe(owner, new Observer<T>() {
            @Override
            public final void onChanged(T t) {
                if (SingleLiveEvent.this.mPending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    @Override
    public void postValue(T t) {
        // The flag is raised before posting, so it is already set when the main thread later
        // dispatches the value.
        this.mPending.set(true);
        super.postValue(t);
    }

    @Override
    public void setValue(T t) {
        this.mPending.set(true);
        super.setValue(t);
    }
}
