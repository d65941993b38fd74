package com.cyletec;

import android.content.Context;

import io.reactivex.Completable;

public interface SessionController {

	String getName();

	/**
	 * The default takes no Context, unlike prepareAsync, and returns Completable.complete().
	 */
	default Completable prepare() {
		return Completable.complete();
	}

	void start(Context context);

	void stop();

	void enable();

	Completable prepareAsync(Context context);
}
