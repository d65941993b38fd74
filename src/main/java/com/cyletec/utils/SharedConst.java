/*
 * Holds app-wide keys, notification channel ids, a support phone string and a pre-booking time
 * threshold. Most values are compile-time constants. WATCHDOG_NOTIFICATION_CHANNEL_ID is built in
 * the static initializer from VibeService's class name and read through its getter on INSTANCE.
 */
package com.cyletec.utils;

import com.cyletec.internal.VibeService;

public final class SharedConst {
	public static final String CORE_NAVIGATION_NOTIFICATION_CHANNEL_ID = "com.cyletec.navigation.channel";
	// 15 minutes in milliseconds
	public static final int PRE_BOOKING_THRESHOLD_TIME = 15 * 60 * 1000;
	public static final String REPLACEMENT_JOURNEY_FOR_RECALCULATE = "replacement_journey_for_recalculate";
	public static final String SMRT_TAXI_HOT_LINE = "+65 0000 0000";
	public static final SharedConst INSTANCE;
	public static final String OTHERS_MOT_VALUE = "others";
	public static final String SWISS_PASS_SESSION_EXPIRED = "SWISS_PASS_SESSION_EXPIRED";
	public static final String VIBE_SERVICE_SESSION_EXPIRED = "VIBE_SERVICE_SESSION_EXPIRED";
	public static final String EVENT_APP_MODE_CHANGE = "vibe.event.appMode.change";
	public static final String PIN_DROP_LATITIDE_EXTRA_KEY = "pin_drop_latitude_extra_key";
	public static final String PIN_DROP_LONGITUDE_EXTRA_KEY = "pin_drop_longitude_extra_key";
	private static final String WATCHDOG_NOTIFICATION_CHANNEL_ID;

	private SharedConst() { }

	public final String getWATCHDOG_NOTIFICATION_CHANNEL_ID() {
		return WATCHDOG_NOTIFICATION_CHANNEL_ID;
	}

	static {
		SharedConst instance = new SharedConst();
		INSTANCE = instance;
		String serviceName = VibeService.class.getName();
		// Appending ".channel" to the fully qualified name gives
		// "com.cyletec.internal.VibeService.channel", so renaming or moving that class changes the
		// channel id.
		WATCHDOG_NOTIFICATION_CHANNEL_ID = serviceName + ".channel";
	}
}
