/*
 * Callback pair for an asynchronous call that yields a T or fails with a Throwable.
 */
package com.cyletec.utils.api;

public interface CoreApiCallback<T> {

	void onSuccess(T t);

	void onError(Throwable throwable);
}
