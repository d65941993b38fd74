/*
 * Wraps the POIs returned by a query and offers typed views of them. Each view walks pois in
 * order, keeps the entries of one type and returns a new list, so repeated calls rebuild the
 * result. getStopList also converts routing stops into client Stop objects and drops those that
 * StopKt.filterSupportMot rejects. Companion.getEmpty hands out one shared result with no POIs.
 */
package com.cyletec.map.data.model;

import android.annotation.SuppressLint;

import com.cyletec.core.vibeclient.stop.model.Stop;
import com.cyletec.core.vibeclient.stop.model.TripLocation;
import com.cyletec.map.extensions.StopKt;
import com.cyletec.model.domain.journey.VibeAccessibility;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibeServiceDetails;
import com.cyletec.model.domain.mobility.MobilityStation;
import com.cyletec.model.domain.mobility.SharedVehicleLocation;
import com.cyletec.model.domain.routing.StopType;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class SojoPoisQueryResult {
    public static final Companion Companion = new Companion(null);
    /**
     * Built once at class load and returned by every getEmpty call, so callers share this
     * instance.
     */
    private static final SojoPoisQueryResult empty = new SojoPoisQueryResult(CollectionsKt.emptyList());

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final SojoPoisQueryResult getEmpty() {
            return SojoPoisQueryResult.empty;
        }
    }

    private final List<VibePoi> pois;

    public SojoPoisQueryResult(List<? extends VibePoi> pois) {
        Intrinsics.checkParameterIsNotNull(pois, "pois");
        // Keeps the caller's list reference; the cast only changes the static element type.
        this.pois = (List<VibePoi>) pois;
    }

    public final List<VibePoi> getPois() {
        return this.pois;
    }

    /**
     * Keeps only MobilityStation entries, in their original order; an empty pois list gives an
     * empty result.
     */
    public final List<MobilityStation> getShareMobilityStationList() {
        List<VibePoi> list = this.pois;
        ArrayList arrayList = new ArrayList();
        for (VibePoi next : list) {
            // Entries of another type become null and are dropped by the check below, which is how
            // the filter works.
            if (!(next instanceof MobilityStation)) {
                next = null;
            }
            MobilityStation mobilityStation = (MobilityStation) next;
            if (mobilityStation != null) {
                arrayList.add(mobilityStation);
            }
        }
        return arrayList;
    }

    /**
     * Same filter as the station list, but for SharedVehicleLocation entries.
     */
    public final List<SharedVehicleLocation> getSharedVehicleLocations() {
        List<VibePoi> list = this.pois;
        ArrayList arrayList = new ArrayList();
        for (VibePoi next : list) {
            if (!(next instanceof SharedVehicleLocation)) {
                next = null;
            }
            SharedVehicleLocation sharedVehicleLocation = (SharedVehicleLocation) next;
            if (sharedVehicleLocation != null) {
                arrayList.add(sharedVehicleLocation);
            }
        }
        return arrayList;
    }

    @SuppressLint({"DefaultLocale"})
    public final List<Stop> getStopList() {
        // Works in stages: first keep the routing Stop entries, then map each one to the client
        // Stop type imported above, then filter by mode of transport.
        List<VibePoi> list = this.pois;
        ArrayList arrayList = new ArrayList();
        for (VibePoi next : list) {
            if (!(next instanceof com.cyletec.model.domain.routing.Stop)) {
                next = null;
            }
            com.cyletec.model.domain.routing.Stop stop = (com.cyletec.model.domain.routing.Stop) next;
            if (stop != null) {
                arrayList.add(stop);
            }
        }
        Iterable<com.cyletec.model.domain.routing.Stop> iterable = arrayList;
        ArrayList<Stop> collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (com.cyletec.model.domain.routing.Stop poiStop : iterable) {
            String sourceId = poiStop.getSourceId();
            // Each not-null check throws if a stop lacks a source id, name or services list, which
            // ends the whole conversion rather than skipping that stop.
            Intrinsics.checkExpressionValueIsNotNull(sourceId, "poiStop.sourceId");
            String name = poiStop.getName();
            Intrinsics.checkExpressionValueIsNotNull(name, "poiStop.name");
            TripLocation location = new TripLocation(poiStop.getLat(), poiStop.getLon(), 0, 4, null);
            String listMOT = StopKt.getToModeOfTransitString(poiStop);
            String locationType = SojoPoisQueryResultKt.getToLocationType(poiStop.getStopType());
            StopType stopType = poiStop.getStopType();
            List<VibeServiceDetails> supportedServices = poiStop.getSupportedServices();
            Intrinsics.checkExpressionValueIsNotNull(supportedServices, "poiStop.supportedServices");
            // Each supported service becomes a StopService through getToStopService, keeping the
            // service order.
            ArrayList services = new ArrayList(CollectionsKt.collectionSizeOrDefault(supportedServices, 10));
            for (VibeServiceDetails vibeServiceDetails : supportedServices) {
                Intrinsics.checkExpressionValueIsNotNull(vibeServiceDetails, "it");
                services.add(SojoPoisQueryResultKt.getToStopService(vibeServiceDetails));
            }
            Double stopRank = poiStop.getStopRank();
            VibeAccessibility accessibility = poiStop.getAccessibility();
            String platformCode = poiStop.getPlatformCode();
            // The location type and the mode string come from the helpers above; the two false
            // values and the trailing nulls are passed as they stand.
            collection.add(new Stop(sourceId, name, location, listMOT, locationType, stopType, services, platformCode, accessibility, false, false, stopRank, null, null, null, null, 62976, null));
        }
        return StopKt.filterSupportMot(collection);
    }
}
