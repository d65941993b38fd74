package com.cyletec;

import android.content.Context;

import g.a.c_2;

public interface SessionController {

	String getSessionId();

	/**
	 * The default takes no Context, unlike prepareAsync, and returns c_2.h().
	 */
	default c_2 prepare() {
		return c_2.h();
	}

	void start(Context context);

	void stop();

	void release();

	c_2 prepareAsync(Context context);
}
