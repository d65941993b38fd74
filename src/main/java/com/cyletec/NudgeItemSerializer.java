/*
 * Gson serializer that writes a NudgeItem as nested JSON. id, score, lastUpdated and vibeType go
 * at the top level, the nudge content under content.nudge, and the first related journey under
 * data.journey.journey.
 */
package com.cyletec;

import com.cyletec.model.domain.feed.NudgeItem;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class NudgeItemSerializer implements JsonSerializer {

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // Any object other than a NudgeItem throws ClassCastException.
        NudgeItem nudgeItem = (NudgeItem) src;
        JsonObject json = new JsonObject();
        json.add("id", context.serialize(nudgeItem.getId()));
        json.add("score", context.serialize(nudgeItem.getScore()));
        json.add(
                "lastUpdated", context.serialize(nudgeItem.getLastUpdated())
        );
        json.add(
                "vibeType", context.serialize(nudgeItem.getVibeType())
        );


        JsonObject content = new JsonObject();
        content.add("nudge", context.serialize(nudgeItem.getNudgeContent()));
        json.add("content", content);

        JsonObject data = new JsonObject();
        JsonObject journey = new JsonObject();

        // The journey goes through a new default Gson rather than the context, so adapters
        // registered on the caller's Gson are not applied. An empty list stores JSON null.
        journey.add("journey", nudgeItem.getData().getRelatedJourneys().size() > 0 ? new Gson().toJsonTree(nudgeItem.getData().getRelatedJourneys().get(0)) : null);
        data.add("journey", journey);
        json.add("data", data);

        return json;
    }
}
