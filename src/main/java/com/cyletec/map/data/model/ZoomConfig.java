/*
 * Describes map styling for one zoom interval, parsed from JSON by Gson through the serialized key
 * names. The from and to values bound the zoom interval this entry applies to. Separate icon lists
 * and mobility configs cover the different display variants. The object is immutable once built,
 * and callers read it only through the getters.
 */
package com.cyletec.map.data.model;

import com.cyletec.core.data.config.IconConfig;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ZoomConfig {
    /**
     * Each SerializedName key must match the JSON field exactly; a renamed key leaves the field at
     * its default.
     */
    @SerializedName("accessibility_config")
    private final List<IconConfig> accessibilityConfigs;
    @SerializedName("dock_based_config")
    private final MobilityConfig dockBasedConfig;
    @SerializedName("familiar_config")
    private final List<IconConfig> familiarConfig;
    @SerializedName("free_floating_config")
    private final MobilityConfig freeFloatingConfig;
    @SerializedName("from")
    private final float from;
    @SerializedName("icon_config")
    private final List<IconConfig> iconConfig;
    @SerializedName("intent_config")
    private final List<IconConfig> intentConfig;
    @SerializedName("to")
    private final float to;

    /**
     * Only iconConfig is null-checked, so every other list and mobility config may be null. Gson
     * can create instances without calling this constructor, so the check only guards direct
     * construction.
     */
    public ZoomConfig(float from, float to, List<IconConfig> iconConfig, MobilityConfig freeFloatingConfig, MobilityConfig dockBasedConfig, List<IconConfig> familiarConfig, List<IconConfig> intentConfig, List<IconConfig> accessibilityConfigs) {
        Intrinsics.checkParameterIsNotNull(iconConfig, "iconConfig");
        this.from = from;
        this.to = to;
        this.iconConfig = iconConfig;
        this.freeFloatingConfig = freeFloatingConfig;
        this.dockBasedConfig = dockBasedConfig;
        this.familiarConfig = familiarConfig;
        this.intentConfig = intentConfig;
        this.accessibilityConfigs = accessibilityConfigs;
    }

    public final List<IconConfig> getAccessibilityConfigs() {
        return this.accessibilityConfigs;
    }

    public final MobilityConfig getDockBasedConfig() {
        return this.dockBasedConfig;
    }

    public final List<IconConfig> getFamiliarConfig() {
        return this.familiarConfig;
    }

    public final MobilityConfig getFreeFloatingConfig() {
        return this.freeFloatingConfig;
    }

    public final float getFrom() {
        return this.from;
    }

    public final List<IconConfig> getIconConfig() {
        return this.iconConfig;
    }

    public final List<IconConfig> getIntentConfig() {
        return this.intentConfig;
    }

    public final float getTo() {
        return this.to;
    }
}
