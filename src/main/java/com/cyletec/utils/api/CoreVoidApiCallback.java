/*
 * Callback pair for an asynchronous call that signals completion without a value, or fails.
 */
package com.cyletec.utils.api;

public interface CoreVoidApiCallback {

	void onSuccess();

	void onError(Throwable throwable);
}
