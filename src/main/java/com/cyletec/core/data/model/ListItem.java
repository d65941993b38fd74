/*
 * Base for list rows that report a view type through getItemType, drawn from the eleven TYPE_
 * constants 0 to 10 declared here. PrivateTransitHeader, for example, returns
 * TYPE_HEADER_PRIVATE_TRANSIT.
 */
package com.cyletec.core.data.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ListItem {
	public static final Companion Companion = new Companion(null);
	public static final int TYPE_LOADING = 0;
	public static final int TYPE_ITEM = 1;
	public static final int TYPE_SECTION = 2;
	public static final int TYPE_HEADER_PRIVATE_TRANSIT = 3;
	public static final int TYPE_ITEM_PRIVATE_TRANSIT = 4;
	public static final int TYPE_BANNER = 5;
	public static final int TYPE_NO_PUBLIC_TRANSPORT = 6;
	public static final int TYPE_HIGH_OCCUPANCY_BANNER = 7;
	public static final int TYPE_GIFT_BANNER = 8;
	public static final int TYPE_BUTTON_MORE = 9;
	public static final int TYPE_NUDGE = 10;

	public abstract int getItemType();
	/**
	 * Empty holder with no members. The public constructor ignores its marker argument and
	 * delegates to the private one, which is how the static Companion field gets built.
	 */
	public static final class Companion {
		private Companion() {

		}

		public Companion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}
	}

}
