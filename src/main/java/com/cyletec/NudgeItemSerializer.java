package com.cyletec;

import com.cyletec.model.domain.feed.NudgeItem;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes the nested shape {id, score, lastUpdated, vibeType, content:{nudge},
 * data:{journey:{journey}}}.
 */
public class NudgeItemSerializer implements JsonSerializer {

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        NudgeItem nudgeItem = (NudgeItem) src;
        JsonObject json = new JsonObject();
        json.a("id", context.a(nudgeItem.getId()));
        json.a("score", context.a(nudgeItem.getScore()));
        json.a(
                "lastUpdated", context.a(nudgeItem.getLastUpdated())
        );
        json.a(
                "vibeType", context.a(nudgeItem.getVibeType())
        );


        JsonObject content = new JsonObject();
        content.a("nudge", context.a(nudgeItem.getNudgeContent()));
        json.a("content", content);

        JsonObject data = new JsonObject();
        JsonObject journey = new JsonObject();

        // Only the first related journey is written, using a fresh Gson rather than the context.
        // An empty list gives null. getData() must not be null.
        journey.a("journey", nudgeItem.getData().getRelatedJourneys().size() > 0 ? new Gson().b(nudgeItem.getData().getRelatedJourneys().get(0)) : null);
        data.a("journey", journey);
        json.a("data", data);

        return json;
    }
}
