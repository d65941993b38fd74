/*
 * Holds icon display settings for one mot value as parsed from JSON: a rank, a size type, a label
 * style, a types string and flags for hiding the label or mot icon, showing a service icon and the
 * familiar-only setting. Most flags are nullable Booleans, so a missing key stays distinct from
 * false.
 */
package com.cyletec.core.data.config;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class IconConfig {
    @SerializedName("label_style")
    private final String labelStyle;
    @SerializedName("mot")
    private final String mot;
    /**
     * Null when the key is absent, so code comparing ranks must handle a missing value.
     */
    @SerializedName("mot_rank")
    private final Double motRank;
    @SerializedName("is_familiar_only")
    private final Boolean isFamiliarOnly;
    @SerializedName("should_hide_label")
    private final Boolean shouldHideLabel;
    @SerializedName("should_hide_mot_icon")
    private final Boolean shouldHideMotIcon;
    @SerializedName("should_show_service_icon")
    private final Boolean shouldShowServiceIcon;
    @SerializedName("size_type")
    private final String sizeType;
    @SerializedName("types")
    private final String types;

    /**
     * Only mot and sizeType are null-checked on direct construction; every other argument may be
     * null.
     */
    public IconConfig(String mot, Double motRank, String types, String sizeType, String labelStyle, Boolean shouldHideLabel, Boolean shouldShowServiceIcon, Boolean shouldHideMotIcon, Boolean isFamiliarOnly) {
        Intrinsics.checkParameterIsNotNull(mot, "mot");
        Intrinsics.checkParameterIsNotNull(sizeType, "sizeType");
        this.mot = mot;
        this.motRank = motRank;
        this.types = types;
        this.sizeType = sizeType;
        this.labelStyle = labelStyle;
        this.shouldHideLabel = shouldHideLabel;
        this.shouldShowServiceIcon = shouldShowServiceIcon;
        this.shouldHideMotIcon = shouldHideMotIcon;
        this.isFamiliarOnly = isFamiliarOnly;
    }

    // Default-argument constructor: bit 0x100 of the mask makes isFamiliarOnly default to false
    public IconConfig(String mot, Double motRank, String types, String sizeType, String labelStyle, Boolean shouldHideLabel, Boolean shouldShowServiceIcon, Boolean shouldHideMotIcon, Boolean isFamiliarOnly, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Every other mask bit is ignored, so only isFamiliarOnly can take a default: mask 256
        // yields false whatever isFamiliarOnly holds, and mask 0 keeps the given value.
        this(mot, motRank, types, sizeType, labelStyle, shouldHideLabel, shouldShowServiceIcon, shouldHideMotIcon, (mask & 256) != 0 ? Boolean.valueOf(false) : isFamiliarOnly);
    }

    public final String getLabelStyle() {
        return this.labelStyle;
    }

    public final String getMot() {
        return this.mot;
    }

    public final Double getMotRank() {
        return this.motRank;
    }

    public final Boolean getShouldHideLabel() {
        return this.shouldHideLabel;
    }

    public final Boolean getShouldHideMotIcon() {
        return this.shouldHideMotIcon;
    }

    public final Boolean getShouldShowServiceIcon() {
        return this.shouldShowServiceIcon;
    }

    public final String getSizeType() {
        return this.sizeType;
    }

    public final String getTypes() {
        return this.types;
    }

    /**
     * Can still be null despite the false default, through direct construction with null or an
     * explicit null in the JSON.
     */
    public final Boolean isFamiliarOnly() {
        return this.isFamiliarOnly;
    }
}
