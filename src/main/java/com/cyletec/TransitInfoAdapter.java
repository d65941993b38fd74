/*
 * Reads and writes TransitInfo as JSON for Gson. deserialize pulls nested departure and arrival
 * time objects, an optional platform pair, optional ids, a mode of transport delegated to the
 * context, and two optional station objects; serialize writes the same key layout back, leaving
 * out null optional parts. Neither method keeps state between calls.
 */
package com.cyletec;

import com.cyletec.model.domain.Coordinate;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.sidekick.Poi;
import com.cyletec.model.domain.sidekick.TransitInfo;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class TransitInfoAdapter implements JsonDeserializer<TransitInfo>, JsonSerializer<TransitInfo> {
  @Override
  public TransitInfo deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
      throws JsonParseException {
    final TransitInfo result;
    // Input that is null or not a JSON object, such as a JSON null or an array, yields a null
    // TransitInfo rather than an exception.
    if (json != null && json.isJsonObject()) {
      final JsonObject jsonObject = json.getAsJsonObject();
      String sourceId = null;
      // Optional string keys are read only when present, so an absent key leaves the field null.
      if (jsonObject.has("sourceId")) {
        sourceId = jsonObject.get("sourceId").getAsString();
      }
      // Both time objects and their actual and planned fields are required: JsonObject.get returns
      // null for a missing key, so the chained calls throw NullPointerException.
      final JsonObject departureTime = jsonObject.get("departureTime").getAsJsonObject();
      final long actualDeparture = departureTime.get("actual").getAsLong();
      final long plannedDeparture = departureTime.get("planned").getAsLong();

      final JsonObject arrivalTime = jsonObject.get("arrivalTime").getAsJsonObject();
      final long actualArrival = arrivalTime.get("actual").getAsLong();
      final long plannedArrival = arrivalTime.get("planned").getAsLong();
      String platformPlanned = null;
      String platformActual = null;
      // The platform object is optional, but once present it must hold both planned and actual,
      // matching serialize, which writes it only when both are set.
      if (jsonObject.has("platform")) {
        final JsonObject jsonObjectPlatform = jsonObject.get("platform").getAsJsonObject();
        platformPlanned = jsonObjectPlatform.get("planned").getAsString();
        platformActual = jsonObjectPlatform.get("actual").getAsString();
      }
      String transportId = null;
      if (jsonObject.has("transportId")) {
        transportId = jsonObject.get("transportId").getAsString();
      }
      ModeOfTransport modeOfTransport = null;
      if (jsonObject.has("mot")) {
        // Mode of transport is decoded by whatever adapter the context has for ModeOfTransport;
        // serialize writes getMotString, so that adapter must read this same string form for a
        // round trip.
        modeOfTransport = context.deserialize(jsonObject.get("mot"), ModeOfTransport.class);
      }
      Poi departureStation = null;
      if (jsonObject.has("departureStation")) {
        final JsonObject jsonObjectDepartureStation = jsonObject.get("departureStation").getAsJsonObject();
        // The station's externalId key feeds the Poi sourceId; externalId, sourceName and name are
        // all required once the station object exists.
        final Poi.Builder builder = new Poi.Builder()
            .sourceId(jsonObjectDepartureStation.get("externalId").getAsString())
            .sourceName(jsonObjectDepartureStation.get("sourceName").getAsString())
            .name(jsonObjectDepartureStation.get("name").getAsString());
        // A coordinate is set only when both latitude and longitude are present; with just one of
        // them the Poi gets no coordinate.
        if (jsonObjectDepartureStation.has("latitude") && jsonObjectDepartureStation.has("longitude")) {
          builder.coordinate(new Coordinate(
              jsonObjectDepartureStation.get("latitude").getAsDouble(),
              jsonObjectDepartureStation.get("longitude").getAsDouble()
          ));
        }
        departureStation = builder.build();
      }
      Poi arrivalStation = null;
      // Same layout and rules as the departure station.
      if (jsonObject.has("arrivalStation")) {
        final JsonObject jsonObjectArrivalStation = jsonObject.get("arrivalStation").getAsJsonObject();
        final Poi.Builder builder = new Poi.Builder()
            .sourceId(jsonObjectArrivalStation.get("externalId").getAsString())
            .sourceName(jsonObjectArrivalStation.get("sourceName").getAsString())
            .name(jsonObjectArrivalStation.get("name").getAsString());
        if (jsonObjectArrivalStation.has("latitude") && jsonObjectArrivalStation.has("longitude")) {
          builder.coordinate(new Coordinate(
              jsonObjectArrivalStation.get("latitude").getAsDouble(),
              jsonObjectArrivalStation.get("longitude").getAsDouble()
          ));
        }
        arrivalStation = builder.build();
      }
      String bookmarkId = null;
      if (jsonObject.has("bookmarkId")) {
        bookmarkId = jsonObject.get("bookmarkId").getAsString();
      }
      // Arguments are positional, so their order must follow the TransitInfo constructor:
      // timestamps as actual then planned, platform as planned then actual.
      result = new TransitInfo(sourceId,
          actualDeparture,
          plannedDeparture,
          actualArrival,
          plannedArrival,
          platformPlanned,
          platformActual,
          transportId,
          modeOfTransport,
          departureStation,
          arrivalStation,
          bookmarkId
      );
    } else {
      result = null;
    }

    return result;
  }

  @Override
  public JsonElement serialize(final TransitInfo src, final Type typeOfSrc, final JsonSerializationContext context) {
    final JsonElement jsonElement;
    // A null source maps to a Java null rather than a JsonNull element.
    if (src == null) {
      jsonElement = null;
    } else {
      final JsonObject jsonObject = new JsonObject();
      if (src.getSourceId() != null) {
        jsonObject.addProperty("sourceId", src.getSourceId());
      }

      // departure Times
      final JsonObject jsonObjectDeparture = new JsonObject();
      // Both timestamp pairs are always written, since deserialize requires them.
      jsonObjectDeparture.add("actual", new JsonPrimitive(src.getActualDepartureTimestamp()));
      jsonObjectDeparture.add("planned", new JsonPrimitive(src.getPlannedDepartureTimestamp()));
      jsonObject.add("departureTime", jsonObjectDeparture);

      // arrival Times
      final JsonObject jsonObjectArrival = new JsonObject();
      jsonObjectArrival.add("actual", new JsonPrimitive(src.getActualArrivalTimestamp()));
      jsonObjectArrival.add("planned", new JsonPrimitive(src.getPlannedArrivalTimestamp()));
      jsonObject.add("arrivalTime", jsonObjectArrival);

      // platform
      if (src.getPlannedPlatform() != null && src.getActualPlatform() != null) {
        final JsonObject jsonObjectPlatform = new JsonObject();
        jsonObjectPlatform.addProperty("actual", src.getActualPlatform());
        jsonObjectPlatform.addProperty("planned", src.getPlannedPlatform());
        jsonObject.add("platform", jsonObjectPlatform);
      }

      // transport
      if (src.getTransportId() != null) {
        jsonObject.addProperty("transportId", src.getTransportId());
      }

      // mot
      if (src.getModeOfTransport() != null) {
        // Written as the flat string from getMotString rather than through the context.
        jsonObject.addProperty("mot", src.getModeOfTransport().getMotString());
      }

      // departure station
      if (src.getDepartureStation() != null) {
        final JsonObject jsonObjectDepartureStation = new JsonObject();
        // Station keys mirror the ones deserialize reads, with the Poi sourceId stored under
        // externalId.
        jsonObjectDepartureStation.addProperty("externalId", src.getDepartureStation().getSourceId());
        jsonObjectDepartureStation.addProperty("sourceName", src.getDepartureStation().getSourceName());
        jsonObjectDepartureStation.addProperty("name", src.getDepartureStation().getName());
        // Latitude and longitude are written together or not at all, matching the reader's check
        // for both.
        if (src.getDepartureStation().getCoordinate() != null) {
          jsonObjectDepartureStation.add("latitude", new JsonPrimitive(src.getDepartureStation().getCoordinate().getLatitude()));
          jsonObjectDepartureStation.add("longitude", new JsonPrimitive(src.getDepartureStation().getCoordinate().getLongitude()));
        }
        jsonObject.add("departureStation", jsonObjectDepartureStation);
      }

      // arrival station
      if (src.getArrivalStation() != null) {
        // Same layout as the departure station.
        final JsonObject jsonObjectArrivalStation = new JsonObject();
        jsonObjectArrivalStation.addProperty("externalId", src.getArrivalStation().getSourceId());
        jsonObjectArrivalStation.addProperty("sourceName", src.getArrivalStation().getSourceName());
        jsonObjectArrivalStation.addProperty("name", src.getArrivalStation().getName());
        if (src.getArrivalStation().getCoordinate() != null) {
          jsonObjectArrivalStation.add("latitude", new JsonPrimitive(src.getArrivalStation().getCoordinate().getLatitude()));
          jsonObjectArrivalStation.add("longitude", new JsonPrimitive(src.getArrivalStation().getCoordinate().getLongitude()));
        }
        jsonObject.add("arrivalStation", jsonObjectArrivalStation);
      }

      // bookmark id
      if (src.getBookmarkId() != null) {
        jsonObject.addProperty("bookmarkId", src.getBookmarkId());
      }
      jsonElement = jsonObject;
    }

    return jsonElement;
  }
}
