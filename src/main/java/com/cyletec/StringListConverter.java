/*
 * Static Gson helpers that turn a List<String> into a JSON array string and back.
 */
package com.cyletec;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 *   StringListConverter
 *
 *   Converts string lists to and from JSON
 */
public class StringListConverter
{
    public static String toJson(List<String> list)
    {
        Gson gson = new Gson();

        return gson.toJson(list);
    }

    public static List<String> fromJson(String json)
    {
        // TypeToken keeps the List<String> type that erasure would otherwise lose, so Gson builds
        // a list of strings.
        Type typeOfList = new TypeToken<List<String>>(){}.getType();

        Gson gson = new Gson();

        return gson.fromJson(json, typeOfList);
    }
}
