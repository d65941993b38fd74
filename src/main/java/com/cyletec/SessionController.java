package com.cyletec;

import android.content.Context;

import io.reactivex.Completable;

public interface SessionController {

	String getSessionId();

	/**
	 * The default takes no Context, unlike prepareAsync, and returns Completable.complete().
	 */
	default Completable prepare() {
		return Completable.complete();
	}

	void start(Context context);

	void stop();

	void release();

	Completable prepareAsync(Context context);
}
