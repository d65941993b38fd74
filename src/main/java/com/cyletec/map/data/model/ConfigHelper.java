/*
 * Chooses the icon configuration for a map stop at a zoom level. getIconConfigByZoomLevel picks
 * one list from the ZoomConfig by priority, and getConfigByStop returns the first entry in that
 * list that fits the stop's mode of transport and stop type. The class holds no state, so the
 * single INSTANCE can be shared.
 */
package com.cyletec.map.data.model;

import com.cyletec.core.common.AccessibilityStateConfig;
import com.cyletec.core.data.config.IconConfig;
import com.cyletec.core.vibeclient.stop.model.Stop;
import com.cyletec.map.extensions.StopKt;
import com.cyletec.model.domain.journey.VibeAccessibility;
import com.cyletec.model.domain.routing.StopType;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.List;

public final class ConfigHelper {
    public static final ConfigHelper INSTANCE = new ConfigHelper();

    private ConfigHelper() {
    }

    /**
     * Scans in list order and returns the first match, so earlier entries win. Returns null when
     * stop is null or nothing matches. CollectionsKt.first throws if the stop's MOT list is empty.
     */
    private final IconConfig getConfigByStop(List<IconConfig> list, Stop stop) {
        IconConfig config;
        if (stop == null) {
            return null;
        }
        Iterator<IconConfig> it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                config = null;
                break;
            }
            config = it.next();
            boolean typeMatches = true;
            // "others" matches any mode of transport
            boolean motMatches = StringsKt.equals(config.getMot(), CollectionsKt.first(StopKt.getListMOT(stop)), true) || Intrinsics.areEqual(config.getMot(), "others");
            String types = config.getTypes();
            // A null types string sets no type limit. A stop without a type searches for the empty
            // string, which every types string contains, so that stop passes this check.
            if (types != null) {
                StopType stopType = stop.getStopType();
                String str;
                if (stopType == null || (str = stopType.name()) == null) {
                    str = "";
                }
                typeMatches = StringsKt.contains((CharSequence) types, (CharSequence) str, true);
            }
            if (motMatches && typeMatches) {
                break;
            }
        }
        return config;
    }

    /**
     * Lists are tried in this order: the accessibility list (accessibility mode on and the stop
     * ACCESSIBLE), then the intent list, then the familiar list, then the default icon list. Only
     * the chosen list is searched. For example, with accessibility on and no matching accessible
     * entry, null comes back even if the default list would match. A null zoomConfig yields null.
     */
    public final IconConfig getIconConfigByZoomLevel(Stop stop, ZoomConfig zoomConfig) {
        List<IconConfig> list;
        List<IconConfig> iconConfig;
        if (AccessibilityStateConfig.INSTANCE.isAccessibilityModeEnabled() && (zoomConfig != null ? zoomConfig.getAccessibilityConfigs() : null) != null && stop != null && stop.getAccessibility() == VibeAccessibility.ACCESSIBLE) {
            if (zoomConfig != null && (iconConfig = zoomConfig.getAccessibilityConfigs()) != null) {
                list = iconConfig;
                return getConfigByStop(list, stop);
            }
            list = null;
            return list != null ? getConfigByStop(list, stop) : null;
        } else if ((zoomConfig != null ? zoomConfig.getIntentConfig() : null) == null || stop == null || !stop.isIntent()) {
            if ((zoomConfig != null ? zoomConfig.getFamiliarConfig() : null) == null || stop == null || !stop.isFamiliar()) {
                if (zoomConfig != null) {
                    list = zoomConfig.getIconConfig();
                    return list != null ? getConfigByStop(list, stop) : null;
                }
                list = null;
            } else {
                list = zoomConfig.getFamiliarConfig();
            }
            return list != null ? getConfigByStop(list, stop) : null;
        } else {
            list = zoomConfig.getIntentConfig();
            return list != null ? getConfigByStop(list, stop) : null;
        }
    }
}
