/*
 * Stateless Dagger factory: create() always returns the one shared INSTANCE, yet each get() or
 * newInstance() call constructs a new TimelineAdapterImpl with no dependencies.
 */
package com.cyletec.sojo.timeline.adapter;

import dagger.internal.Factory;

public final class TimelineAdapterImpl_Factory implements Factory< TimelineAdapterImpl > {
	private static final TimelineAdapterImpl_Factory INSTANCE = new TimelineAdapterImpl_Factory();

	public static TimelineAdapterImpl_Factory create() {
		return INSTANCE;
	}

	public static TimelineAdapterImpl newInstance() {
		return new TimelineAdapterImpl();
	}

	@Override
	public TimelineAdapterImpl get() {
		return newInstance();
	}
}
