/*
 * Holds one stop whose fields Gson fills from the serialized names, together with display state
 * (highlight, removal, rank, scale, label and icon flags) that callers change afterwards. The
 * constructor checks the required fields and derives once whether the stop is a platform stop.
 * setIconConfig can overwrite rank and scale from an icon configuration, and cloneExceptServices
 * copies a stop with a new service list. departsFromThisPlatform matches a departure to this stop
 * by name, then by platform code or by a service's headsign and short name. Equality and hashing
 * use only identity and content fields, never the display state.
 */
package com.cyletec.core.vibeclient.stop.model;

import com.cyletec.core.ConstantsKt;
import com.cyletec.core.common.StationIconScale;
import com.cyletec.core.data.config.IconConfig;
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi;
import com.cyletec.model.domain.journey.VibeAccessibility;
import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.cyletec.model.domain.routing.Departure;
import com.cyletec.model.domain.routing.StopType;
import com.google.gson.annotations.SerializedName;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class Stop {

    @SerializedName("id")
    private final String id;
    @SerializedName("name")
    private final String name;
    @SerializedName("location")
    private final TripLocation location;
    @SerializedName(value = "mot")
    private final String mot;
    /**
     * The JSON key is locationType, but the value is exposed through getType and is compared by
     * neither equals nor hashCode.
     */
    @SerializedName("locationType")
    private final String type;
    @SerializedName("stopType")
    private final StopType stopType;
    @SerializedName("services")
    private final List<StopService> services;
    @SerializedName("platformCode")
    private final String platformCode;

    /**
     * Mutable through setAccessibility and not part of equals or hashCode.
     */
    private VibeAccessibility accessibility;
    /**
     * Fixed at construction: true only when the global platform-edges flag was on at that moment
     * and stopType is PLATFORM; a later change of the flag does not update existing stops.
     */
    private final boolean isPlatformStop;
    /**
     * A platform stop with no platform code; always false when isPlatformStop is false.
     */
    private final boolean isEmptyPlatformStop;

    private boolean isHighlight = false;
    private boolean isFamiliar;
    private boolean isIntent;
    private boolean shouldRemove = false;

    /**
     * Null unless given to the constructor, set directly, or filled from an icon configuration's
     * motRank.
     */
    private Double stopRank;
    private Float scaleFactor;
    private Boolean shouldShowLabel;
    private Boolean shouldShowServiceIcon;
    private Boolean shouldHideMotIcon;

    /**
     * Not a constructor parameter; set only through setIconConfig or copied by
     * cloneExceptServices.
     */
    private IconConfig iconConfig;

    public Stop(
            String id,
            String name,
            TripLocation location,
            String mot,
            String type,
            StopType stopType,
            List<StopService> services,
            String platformCode,
            VibeAccessibility accessibility,
            boolean isFamiliar,
            boolean isIntent,
            Double stopRank,
            Float scaleFactor,
            Boolean shouldShowLabel,
            Boolean shouldShowServiceIcon,
            Boolean shouldHideMotIcon
    ) {
        // Only these six are checked; stopType, platformCode, accessibility and the boxed display
        // values may be null.
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(location, "location");
        Intrinsics.checkParameterIsNotNull(mot, "mot");
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(services, "services");
        this.id = id;
        this.name = name;
        this.location = location;
        this.mot = mot;
        this.type = type;
        this.stopType = stopType;
        this.services = services;
        this.platformCode = platformCode;
        this.accessibility = accessibility;
        this.isFamiliar = isFamiliar;
        this.isIntent = isIntent;
        this.stopRank = stopRank;
        this.scaleFactor = scaleFactor;
        this.shouldShowLabel = shouldShowLabel;
        this.shouldShowServiceIcon = shouldShowServiceIcon;
        this.shouldHideMotIcon = shouldHideMotIcon;
        // Derived after all fields are assigned because it reads stopType and platformCode from
        // this instance; with the flag off, a PLATFORM stop still yields false for both derived
        // flags.
        this.isPlatformStop = ConstantsKt.getPLATFORM_EDGES_ENABLED() && this.stopType == StopType.PLATFORM;
        this.isEmptyPlatformStop = this.isPlatformStop && this.platformCode == null;
    }

    // Applies default values to the arguments whose bits are set in mask
    public Stop(
            String id,
            String name,
            TripLocation location,
            String mot,
            String type,
            StopType stopType,
            List services,
            String platformCode,
            VibeAccessibility accessibility,
            boolean isFamiliar,
            boolean isIntent,
            Double stopRank,
            Float scaleFactor,
            Boolean shouldShowLabel,
            Boolean shouldShowServiceIcon,
            Boolean shouldHideMotIcon,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // Each bit stands for one parameter position, from 0x40 for services to 0x8000 for
        // shouldHideMotIcon; for example mask 0x240 gives an empty service list and isFamiliar
        // false and keeps every other argument. stopRank has no bit and is passed as given, and
        // the first six arguments are never replaced.
        this(
                id,
                name,
                location,
                mot,
                type,
                stopType,
                (mask & 0x40) != 0 ? CollectionsKt.emptyList() : services,
                (mask & 0x80) != 0 ? null : platformCode,
                (mask & 0x100) != 0 ? null : accessibility,
                (mask & 0x200) != 0 ? false : isFamiliar,
                (mask & 0x400) != 0 ? false : isIntent,
                stopRank,
                (mask & 0x1000) != 0 ? null : scaleFactor,
                (mask & 0x2000) != 0 ? null : shouldShowLabel,
                (mask & 0x4000) != 0 ? null : shouldShowServiceIcon,
                (mask & 0x8000) != 0 ? null : shouldHideMotIcon
        );
    }

    /**
     * Builds a routing point from id, name and coordinates, using the name again as a second text
     * value and fixed values for the rest: false, 0L, two empty lists, 1200 and three nulls.
     * Services, platform code and display state are not carried over.
     */
    public final RequestPoi toRequestPoi() {
        return new RequestPoi(
                this.id,
                this.name,
                this.location.getLat(),
                location.getLon(),
                false,
                0L,
                this.name,
                null,
                CollectionsKt.emptyList(),
                CollectionsKt.emptyList(),
                null,
                1200,
                null
        );
    }

    /**
     * Returns a new stop with the given services and every other constructor field of this one;
     * isPlatformStop and isEmptyPlatformStop are recomputed, so they follow the current
     * platform-edges flag rather than this stop's values. Location, accessibility and the list
     * references are shared, not copied.
     */
    public final Stop cloneExceptServices(List<StopService> stopServices) {
        Intrinsics.checkParameterIsNotNull(stopServices, "stopServices");
        Stop stopObj;
        stopObj = new Stop(
                this.id,
                this.name,
                this.location,
                this.mot,
                this.type,
                this.stopType,
                stopServices,
                this.platformCode,
                this.accessibility,
                this.isFamiliar,
                this.isIntent,
                this.stopRank,
                this.scaleFactor,
                this.shouldShowLabel,
                this.shouldShowServiceIcon,
                this.shouldHideMotIcon
        );
        // Highlight and removal state are not constructor parameters, so they are copied after
        // construction.
        stopObj.isHighlight = this.isHighlight;
        stopObj.shouldRemove = this.shouldRemove;
        // Assigned directly, so the stopRank and scaleFactor passed to the constructor are kept
        // as they currently are on this stop.
        stopObj.iconConfig = this.iconConfig;
        return stopObj;
    }

    /**
     * Returns false at once unless this is a platform stop whose name equals the name of the
     * departure's point. With a platform code, the result is whether the transit details report
     * the same departure platform; missing transit details count as no match. Without a code, any
     * matching service makes it true.
     */
    public final boolean departsFromThisPlatform(Departure departure) {
        Object match;
        Intrinsics.checkParameterIsNotNull(departure, "departure");
        if (this.isPlatformStop && Intrinsics.areEqual(this.name, departure.getPoi().getName())) {
            String platformCode = this.platformCode;
            if (platformCode != null) {
                VibeTransitDetails details = departure.getTransitDetails();
                match = Intrinsics.areEqual(platformCode, details != null ? details.getDeparturePlatform() : null) ? this : null;
            } else {
                // Without a platform code the departure is matched against the services of this stop
                Iterator<StopService> iterator = this.services.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        // An empty service list ends here, so a platform stop without a code and
                        // without services never matches.
                        match = null;
                        break;
                    }
                    StopService service = iterator.next();
                    boolean matches = false;
                    // Example: a service with headsign Centre and short name 12 matches a
                    // departure whose details give Centre and 12; a service with an empty short
                    // name or null headsign is skipped even if the departure's values are the
                    // same.
                    if (service.getHeadsign() != null && service.getServiceShortName().length() > 0) {
                        String headsign = service.getHeadsign();
                        VibeTransitDetails details2 = departure.getTransitDetails();
                        if (Intrinsics.areEqual(headsign, details2 != null ? details2.getHeadsign() : null)) {
                            String serviceShortName = service.getServiceShortName();
                            VibeTransitDetails details3 = departure.getTransitDetails();
                            if (Intrinsics.areEqual(serviceShortName, details3 != null ? details3.getServiceShortName() : null)) {
                                matches = true;
                            }
                        }
                    }
                    if (matches) {
                        match = service;
                        break;
                    }
                }
            }
            if (match != null) {
                return true;
            }
        }
        return false;
    }

    public final VibeAccessibility getAccessibility() {
        return this.accessibility;
    }

    public final IconConfig getIconConfig() {
        return this.iconConfig;
    }

    public final String getId() {
        return this.id;
    }

    public final TripLocation getLocation() {
        return this.location;
    }

    public final String getMot() {
        return this.mot;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPlatformCode() {
        return this.platformCode;
    }

    public final Float getScaleFactor() {
        return this.scaleFactor;
    }

    public final List<StopService> getServices() {
        return this.services;
    }

    public final Boolean getShouldHideMotIcon() {
        return this.shouldHideMotIcon;
    }

    public final boolean getShouldRemove() {
        return this.shouldRemove;
    }

    public final Boolean getShouldShowLabel() {
        return this.shouldShowLabel;
    }

    public final Boolean getShouldShowServiceIcon() {
        return this.shouldShowServiceIcon;
    }

    public final Double getStopRank() {
        return this.stopRank;
    }

    public final StopType getStopType() {
        return this.stopType;
    }

    public final String getType() {
        return this.type;
    }

    public final boolean isEmptyPlatformStop() {
        return this.isEmptyPlatformStop;
    }

    public final boolean isFamiliar() {
        return this.isFamiliar;
    }

    public final boolean isHighlight() {
        return this.isHighlight;
    }

    public final boolean isIntent() {
        return this.isIntent;
    }

    public final boolean isPlatformStop() {
        return this.isPlatformStop;
    }

    public final void setAccessibility(VibeAccessibility vibeAccessibility) {
        this.accessibility = vibeAccessibility;
    }

    public final void setFamiliar(boolean isFamiliar) {
        this.isFamiliar = isFamiliar;
    }

    public final void setHighlight(boolean isHighlight) {
        this.isHighlight = isHighlight;
    }

    /**
     * Stores the configuration and, when present, copies its motRank into stopRank as a double and
     * maps its sizeType through StationIconScale to a scale factor. A null configuration, or a
     * null motRank or sizeType, leaves the previous stopRank or scaleFactor in place, so passing
     * null does not undo earlier values.
     */
    public final void setIconConfig(IconConfig iconConfig) {
        this.iconConfig = iconConfig;
        if (iconConfig != null) {
            Number motRank = iconConfig.getMotRank();
            if (motRank != null) {
                this.stopRank = Double.valueOf(motRank.doubleValue());
            }
        }
        if (iconConfig != null) {
            String sizeType = iconConfig.getSizeType();
            if (sizeType != null) {
                this.scaleFactor = Float.valueOf(StationIconScale.Companion.fromString(sizeType).getValue());
            }
        }
    }

    public final void setIntent(boolean isIntent) {
        this.isIntent = isIntent;
    }

    /**
     * A later setIconConfig whose configuration has a sizeType overwrites this value.
     */
    public final void setScaleFactor(Float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public final void setShouldHideMotIcon(Boolean shouldHideMotIcon) {
        this.shouldHideMotIcon = shouldHideMotIcon;
    }

    public final void setShouldRemove(boolean shouldRemove) {
        this.shouldRemove = shouldRemove;
    }

    public final void setShouldShowLabel(Boolean shouldShowLabel) {
        this.shouldShowLabel = shouldShowLabel;
    }

    public final void setShouldShowServiceIcon(Boolean shouldShowServiceIcon) {
        this.shouldShowServiceIcon = shouldShowServiceIcon;
    }

    /**
     * A later setIconConfig whose configuration has a motRank overwrites this value.
     */
    public final void setStopRank(Double stopRank) {
        this.stopRank = stopRank;
    }

    @Override
    public int hashCode() {
        // Combines id, name, location, mot, stopType, services and platformCode with the
        // multiply-by-31 pattern, a null stopType or platformCode contributing 0; type,
        // accessibility and all display state are left out, so changing them keeps the hash the
        // same.
        int hashCode = ((((this.id.hashCode() * 31) + this.name.hashCode()) * 31 + this.location.hashCode()) * 31 + this.mot.hashCode()) * 31;
        StopType stopType = this.stopType;
        int hashCode2 = (((hashCode + (stopType != null ? stopType.hashCode() : 0)) * 31) + this.services.hashCode()) * 31;
        String platformCode = this.platformCode;
        return hashCode2 + (platformCode != null ? platformCode.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the same seven fields as hashCode, so two stops that differ only in type,
        // accessibility, highlight, rank, icon or other display state are equal; null and other
        // types give false.
        if (!(obj instanceof Stop)) {
            return false;
        }
        Stop stopObj = (Stop) obj;
        return Intrinsics.areEqual(this.id, stopObj.id) && Intrinsics.areEqual(this.name, stopObj.name) && Intrinsics.areEqual(this.location, stopObj.location) && Intrinsics.areEqual(this.mot, stopObj.mot) && this.stopType == stopObj.stopType && Intrinsics.areEqual(this.services, stopObj.services) && Intrinsics.areEqual(this.platformCode, stopObj.platformCode);
    }
}
