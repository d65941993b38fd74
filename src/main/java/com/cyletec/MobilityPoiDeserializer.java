/*
 * Turns a JSON object holding a "pois" array and an optional "mobilityServices" array into a list
 * of VibePoi. Each entry's "type" picks the target class, and entries whose type comes out null
 * are skipped. Mobility-related types (service point, station, shared vehicle location) are linked
 * to a MobilityService. The link is made by matching both the entry's source id and its source
 * name against the deserialized services, and the first match is used. When services are absent or
 * empty, either source key is missing, or no service matches, the entry is deserialized directly
 * as its class without a linked service.
 */
package com.cyletec;

import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibePoiType;
import com.cyletec.model.domain.mobility.MobilityService;
import com.cyletec.model.domain.mobility.MobilityServicePoint;
import com.cyletec.model.domain.mobility.MobilityStation;
import com.cyletec.model.domain.mobility.MobilityStationStatus;
import com.cyletec.model.domain.mobility.SharedVehicle;
import com.cyletec.model.domain.mobility.SharedVehicleCategory;
import com.cyletec.model.domain.mobility.SharedVehicleLocation;
import com.cyletec.model.domain.routing.Stop;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON deserializer for a list of "VibePoi" which creates a "MobilityServicePoint" or one of its
 * subclasses depending on the type. To create a "MobilityServicePoint", the paired
 * "MobilityService" is looked up in the "mobilityServices" list of the same json.
 * If the mobility services are missing, no paired service is found or not all necessary
 * fields are present, the poi is deserialized directly as the class of its type.
 **/
public class MobilityPoiDeserializer implements JsonDeserializer {

    /**
     * Subclassing TypeToken captures the generic type List<MobilityService> so Gson can
     * deserialize the array into the right element type.
     */
    private static class MobilityServiceListType extends TypeToken<List<MobilityService>> {
    }

    /**
     * Same pattern for List<SharedVehicleCategory>, used for a station's vehicle categories.
     */
    private static class SharedVehicleCategoryListType extends TypeToken<List<SharedVehicleCategory>> {
    }

    /**
     * Resolved once per class load and reused for every call.
     */
    private static final Type mobilityServiceListType = new MobilityServiceListType().getType();
    private static final Type sharedVehicleCategoryListType = new SharedVehicleCategoryListType().getType();

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Only an object carrying the "pois" and "mobilityServices" keys is accepted; an array or
        // primitive fails immediately.
        if (!json.isJsonObject()) {
            throw new JsonParseException("Wrong or incomplete json");
        }
        JsonObject jsonObject = json.getAsJsonObject();

        List<MobilityService> mobilityServiceList = null;
        // Optional; when the key is absent the list stays null and every mobility entry falls back
        // to direct deserialization.
        if (jsonObject.has("mobilityServices")) {
            JsonElement mobilityServicesJson = jsonObject.get("mobilityServices");
            mobilityServiceList = context.deserialize(mobilityServicesJson, mobilityServiceListType);
        }

        // Stays null when there is no "pois" key, so the method returns null rather than an empty
        // list in that case.
        List<VibePoi> vibePois = null;

        if (jsonObject.has("pois")) {
            JsonElement poiListJson = jsonObject.get("pois");

            // A "pois" value that is present but not an array fails the whole parse.
            if (!poiListJson.isJsonArray()) {
                throw new JsonParseException("Wrong or incomplete json");
            }


            vibePois = new ArrayList<>();
            for (JsonElement jsonEntry : poiListJson.getAsJsonArray()) {
                // A single non-object entry fails the whole list rather than being skipped.
                if (!jsonEntry.isJsonObject()) {
                    throw new JsonParseException("VibePoi is not an object");
                }

                JsonObject jsonEntryObject = jsonEntry.getAsJsonObject();
                // Gson yields null for a null element, so an entry without a "type" field is
                // skipped by the check below.
                VibePoiType type = context.deserialize(jsonEntryObject.get("type"), (Type) VibePoiType.class);

                if (type == null) {
                    continue;
                }

                Class classType;
                // STOP maps to Stop, the three mobility types to their own classes, and any other
                // type to plain VibePoi.
                switch (type) {
                    case STOP:
                        classType = Stop.class;
                        break;
                    case MOBILITY_SERVICE_POINT:
                        classType = MobilityServicePoint.class;
                        break;
                    case MOBILITY_STATION:
                        classType = MobilityStation.class;
                        break;
                    case SHARED_VEHICLE_LOCATION:
                        classType = SharedVehicleLocation.class;
                        break;
                    default:
                        classType = VibePoi.class;
                        break;
                }

                // If we are trying to deserialize a mobility poi, but the mobility services are
                // missing or it is incomplete (not all mandatory parameters are present), we
                // deserialize it directly as the class of its type and continue.
                if (classType.equals(MobilityServicePoint.class) ||
                        classType.equals(MobilityStation.class) ||
                        classType.equals(SharedVehicleLocation.class)) {

                    // The linked path needs a non-empty service list plus both source keys on the
                    // entry; failing any of these falls through to the else branch.
                    if (mobilityServiceList != null && mobilityServiceList.size() > 0 &&
                            jsonEntryObject.has("mobilityServiceSourceId") &&
                            jsonEntryObject.has("mobilityServiceSourceName")) {

                        String sourceId = jsonEntryObject.get("mobilityServiceSourceId").getAsString();
                        String sourceName = jsonEntryObject.get("mobilityServiceSourceName").getAsString();

                        MobilityService relatedService = null;
                        // A service is chosen only when both source id and source name equal the
                        // entry's values; the loop stops at the first match.
                        for (MobilityService currentService : mobilityServiceList) {
                            if (sourceId.equals(currentService.getSourceId())
                                    && sourceName.equals(currentService.getSourceName())) {
                                relatedService = currentService;
                                break;
                            }
                        }

                        // No matching service: the entry is still kept, deserialized as its
                        // mobility class without a linked service.
                        if (relatedService == null) {
                            vibePois.add(context.deserialize(jsonEntryObject, classType));
                            continue;
                        }

                        // Obtain all the parameters related to the "VibePoi" base
                        VibePoi basePoi = context.deserialize(jsonEntryObject, VibePoi.class);

                        // Obtain all the parameters specific to "MobilityServicePoint"
                        String externalId = jsonEntryObject.has("externalId") && !jsonEntryObject.get("externalId").isJsonNull() ? jsonEntryObject.get("externalId").getAsString() : null;
                        // Both fields are optional and become null when absent or null.
                        String description = jsonEntryObject.has("description") && !jsonEntryObject.get("description").isJsonNull() ? jsonEntryObject.get("description").getAsString() : null;

                        // The enclosing check admits only the three mobility types, so the default
                        // branch is reached only if that check and this switch stop matching.
                        switch (type) {
                            case MOBILITY_SERVICE_POINT:
                                vibePois.add(new MobilityServicePoint(
                                        basePoi.getLat(),
                                        basePoi.getLon(),
                                        basePoi.getName(),
                                        basePoi.getShortName(),
                                        basePoi.getSourceName(),
                                        basePoi.getSourceId(),
                                        basePoi.getType(),
                                        basePoi.getAddress(),
                                        basePoi.getIcon(),
                                        basePoi.getAttributes(),
                                        externalId,
                                        description,
                                        relatedService));
                                break;
                            case MOBILITY_STATION: {
                                // A missing "vehicleCategories" or "status" key hands Gson a null
                                // element, which deserializes to null and is passed to the
                                // constructor as is.
                                List<SharedVehicleCategory> vehicleCategoryList = context.deserialize(jsonEntryObject.get("vehicleCategories"), sharedVehicleCategoryListType);
                                MobilityStationStatus status = context.deserialize(jsonEntryObject.get("status"), MobilityStationStatus.class);

                                vibePois.add(new MobilityStation(
                                        basePoi.getLat(),
                                        basePoi.getLon(),
                                        basePoi.getName(),
                                        basePoi.getShortName(),
                                        basePoi.getSourceName(),
                                        basePoi.getSourceId(),
                                        basePoi.getType(),
                                        basePoi.getAddress(),
                                        basePoi.getIcon(),
                                        basePoi.getAttributes(),
                                        externalId,
                                        description,
                                        relatedService,
                                        vehicleCategoryList,
                                        status));

                                break;
                            }
                            case SHARED_VEHICLE_LOCATION: {
                                // Absent "vehicle" key gives a null vehicle in the same way.
                                final SharedVehicle vehicle = context.deserialize(jsonEntryObject.get("vehicle"), SharedVehicle.class);

                                vibePois.add(new SharedVehicleLocation(
                                        basePoi.getLat(),
                                        basePoi.getLon(),
                                        basePoi.getName(),
                                        basePoi.getShortName(),
                                        basePoi.getSourceName(),
                                        basePoi.getSourceId(),
                                        basePoi.getType(),
                                        basePoi.getAddress(),
                                        basePoi.getIcon(),
                                        basePoi.getAttributes(),
                                        externalId,
                                        description,
                                        relatedService,
                                        vehicle));
                                break;
                            }
                            default:
                                throw new IllegalArgumentException("Unexpected type " + type);
                        }
                    } else {
                        // Fallback for mobility entries that cannot be linked to a service.
                        vibePois.add(context.deserialize(jsonEntryObject, classType));
                    }
                } else {
                    // Non-mobility entries (stops and other types) never look at the services and
                    // go straight to their class.
                    vibePois.add(context.deserialize(jsonEntry, classType));
                }

            }
        }

        return vibePois;
    }
}
