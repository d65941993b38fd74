/*
 * Base for timeline rows that report one of four view types, 0 to 3, through getType, plus a
 * shared "position" key constant.
 */
package com.cyletec.core.data.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ListTimelineItem {
	public static final Companion Companion = new Companion(null);
	public static final String POSITION_KEY = "position";

	public static final int TYPE_HEADER = 0;
	public static final int TYPE_ITEM = 1;
	public static final int TYPE_LOADING_MORE = 2;
	public static final int TYPE_FOOTER = 3;

	public abstract int getType();

	public static final class Companion {
		private Companion() {
		}

		/**
		 * Ignores the marker and delegates to the private constructor.
		 */
		public Companion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}
	}

}
