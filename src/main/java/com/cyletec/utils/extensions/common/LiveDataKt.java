package com.cyletec.utils.extensions.common;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.cyletec.utils.annotations.GeneratedJacocoIgnore;

import kotlin.jvm.functions.Function1;

/**
 * Includes extension methods related to {@link LiveData} class.
 */
public final class LiveDataKt {

    /**
     * Sets the new value to the live-data object.
     *
     * @param $receiver an instance of {@link LiveData}.
     * @param value the value object gets set.
     * @param <T> any type of the value object.
     */
    @GeneratedJacocoIgnore
    public static <T> void value(LiveData<T> $receiver, T value) {
        // Does nothing for LiveData that is not mutable. setValue must run on the main thread.
        if ($receiver instanceof MutableLiveData) {
            ((MutableLiveData) $receiver).setValue(value);
        }
    }

    /**
     * Transform {@link LiveData} object to a {@link MutableLiveData} object
     * in case it can be handled as a {@link MutableLiveData}.
     *
     * @param $receiver instance of {@link LiveData}
     * @param <T> any type of the value object.
     * @return {@link MutableLiveData} object if it is one, otherwise null.
     */
    public static <T> MutableLiveData<T> asMutable(LiveData<T> $receiver) {
        // Returns null for null input and for any LiveData that is not mutable. MediatorLiveData
        // extends MutableLiveData and is returned as is.
        if (!($receiver instanceof MutableLiveData)) {
            $receiver = null;
        }
        return (MutableLiveData<T>) (MutableLiveData) $receiver;
    }

    /**
     * Sets the value of the given {@link androidx.lifecycle.MutableLiveData} object
     * and posts an update.
     *
     * @param $receiver instance of {@link LiveData}.
     * @param value the value object gets set.
     * @param <T> any type of the value object.
     */
    public static <T> void postValue(LiveData<T> $receiver, T value) {
        // Does nothing for LiveData that is not mutable. postValue can run on any thread and hands
        // the value to the main thread. If several values are posted before it runs, only the last
        // is delivered.
        if ($receiver instanceof MutableLiveData) {
            ((MutableLiveData) $receiver).postValue(value);
        }
    }

    /**
     * Converts a {@link LiveData} object to a {@link MediatorLiveData} if is a {@link MediatorLiveData}.
     *
     * @param $receiver instance of {@link LiveData}
     * @param <T> any type of the value object.
     * @return {@link MediatorLiveData} object if it is one, otherwise null.
     */
    public static <T> MediatorLiveData<T> asMediator(LiveData<T> $receiver) {
        // Returns null for null input and for any LiveData that is not a MediatorLiveData.
        if (!($receiver instanceof MediatorLiveData)) {
            $receiver = null;
        }
        return (MediatorLiveData<T>) (MediatorLiveData) $receiver;
    }

    /**
     * Extension that returns a new LiveData mapped by the original LiveData, only for the value
     * of type <X>
     *
     * @param $receiver original LiveData with value of generic type X
     * @param body method that is used for mapping the value of the original LiveData
     * @return The returned LiveData with mapped value
     */
    public static <X, Y> LiveData<Y> map( LiveData<X> $receiver, Function1<? super X, ? extends Y> body) {
        // Adapts the Kotlin function to the androidx Function. The mapping runs on the main thread
        // for each source value, and only while the result has active observers.
        LiveData result = Transformations.map($receiver, new Function<X, Y>() {
            @Override
            public final Y apply(X input) {
                Y _result = body.invoke(input);
                return _result;
            }
        });

        return (LiveData<Y>) result;
    }

    /**
     * Extension that returns a new MediatorLiveData mapped by the original LiveData, only for the value
     * of type LiveData<Y>.
     * Analog to <code>map</code>. The returned MediatorLiveData will
     * be switched to the new LiveData object whenever the returned LiveData is a different instance.
     *
     * @param $receiver original LiveData with value of generic type X
     * @param body method that is used for mapping the value of the original LiveData
     * @return The returned MediatorLiveData with mapped value
     */
    public static <X, Y> LiveData<Y> switchMap(LiveData<X> $receiver,
            Function1<? super X, ? extends LiveData<Y>> body) {
        // When body returns a different LiveData, the result stops following the old one and
        // follows the new one. Returning the same instance keeps the current subscription.
        LiveData _switchMap = Transformations.switchMap($receiver, new Function<X, LiveData<Y>>() {
            @Override
            public final LiveData<Y> apply(X input) {
                LiveData _result = body.invoke(input);
                return _result;
            }
        });

        return (LiveData<Y>) _switchMap;
    }
}
