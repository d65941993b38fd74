/*
 * Reports the build type and regional flavor from fixed strings, so every check here has a
 * constant answer: getFlavor yields SWITZERLAND, making the journey-mapping and SwissPass checks
 * true and the others false, and getBuildType yields RELEASE.
 */
package com.cyletec.core.data.config;

import com.cyletec.utils.extensions.common.StringKt;

public final class BuildConfigKt {
    public static final boolean isJourneyMappingSupported() {
        return getFlavor() == Flavor.SWITZERLAND;
    }

    public static final boolean isSwissPassSupported() {
        return getFlavor() == Flavor.SWITZERLAND;
    }

    public static final boolean isSmrtFlavor() {
        return getFlavor() == Flavor.SINGAPORE;
    }

    public static final boolean isJreFlavor() {
        return getFlavor() == Flavor.JAPAN;
    }

    public static final boolean isJreOrSmrtFlavor() {
        Flavor flavor = getFlavor();
        return flavor == Flavor.SINGAPORE || flavor == Flavor.JAPAN;
    }

    public static final BuildType getBuildType() {
        return BuildType.valueOf(StringKt.toDefUpperCase("release"));
    }

    public static final Flavor getFlavor() {
        // valueOf throws IllegalArgumentException if the upper-cased text matches no Flavor
        // constant name.
        return Flavor.valueOf(StringKt.toDefUpperCase("switzerland"));
    }
}
