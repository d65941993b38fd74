/*
 * Parses a JSON array string into a list of ItemAction with Gson; the TypeToken keeps the generic
 * element type at runtime.
 */
package com.cyletec;

import com.cyletec.model.domain.feed.ItemAction;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ItemActionParser {
  public static List<ItemAction> parseItemActions(String json) {
    Type type = new TypeToken<List<ItemAction>>() {
    }.getType();
    return (List) new Gson().fromJson(json, type);
  }
}
