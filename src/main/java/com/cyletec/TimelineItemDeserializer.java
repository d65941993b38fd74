/*
 * Gson deserializer that builds a TimelineItem from a JSON object by reading its "type" and
 * "feedback" fields. It then deserializes the same object again as a Journey or a Visit, depending
 * on that type. Input that is not a JSON object yields null.
 */
package com.cyletec;

import com.cyletec.model.domain.Journey;
import com.cyletec.model.domain.Visit;
import com.cyletec.model.domain.profile.Feedback;
import com.cyletec.model.domain.profile.TimelineItem;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

@Deprecated
public class TimelineItemDeserializer implements JsonDeserializer<TimelineItem> {

  @Override
  public TimelineItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException {
    TimelineItem timelineItem = null;

    if (json.isJsonObject()) {
      JsonObject object = json.getAsJsonObject();
      TimelineItem.ItemType itemType = context.deserialize(object.get("type"), TimelineItem.ItemType.class);
      Feedback feedback = context.deserialize(object.get("feedback"), Feedback.class);
      Journey journey = null;
      Visit visit = null;

      // A null type, or one other than JOURNEY or VISIT, still produces an item with both journey
      // and visit null.
      if (itemType != null) switch (itemType) {
        case JOURNEY:
          // The whole object is passed rather than a nested field, so Journey fields sit beside
          // "type" and "feedback".
          journey = context.deserialize(json, Journey.class);
          break;
        case VISIT:
          visit = context.deserialize(json, Visit.class);
          break;
      }
      timelineItem = new TimelineItem(visit, journey, itemType, feedback);
    }
    return timelineItem;
  }
}
