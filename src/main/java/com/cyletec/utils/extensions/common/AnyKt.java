/*
 * Gson helpers to write any object as JSON, parse JSON back, clone through a JSON round trip and
 * read a private field by name. toJson runs fully in Java. The others rely on Kotlin reified type
 * parameters, marked by Intrinsics.needClassReification and reifiedOperationMarker, so their
 * concrete type exists only where Kotlin inlines them into a caller.
 */
package com.cyletec.utils.extensions.common;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

public final class AnyKt {
  public static final <T> String toJson(T $this$toJson) {
    // A new Gson with default settings is created per call; a null receiver serializes to the
    // string "null".
    String json = (new Gson()).toJson($this$toJson);
    Intrinsics.checkExpressionValueIsNotNull(json, "Gson().toJson(this)");
    return json;
  }

  public static final <T> T fromJson(String $this$fromJson) {
    Intrinsics.checkParameterIsNotNull($this$fromJson, "$this$fromJson");
    try {
      Intrinsics.needClassReification();
    } catch (JsonParseException e) {
      return null;
    }
    throw null;
  }

  public static final <T> T clone(T $this$clone) {
    (new Gson()).toJson($this$clone);
    Intrinsics.reifiedOperationMarker(4, "T");
    throw null;
  }

  public static final <T, R> R getPrivateValue(T $this$getPrivateValue, String fieldName) {
    Intrinsics.checkParameterIsNotNull(fieldName, "fieldName");
    try {
      if (false) {
        throw (NoSuchFieldException) null;
      }
      if (false) {
        throw (IllegalAccessException) null;
      }
      Intrinsics.reifiedOperationMarker(4, "T");
    } catch (NoSuchFieldException e) {
      Timber.d(e);
      return null;
    } catch (SecurityException e) {
      Timber.d(e);
      return null;
    } catch (IllegalArgumentException e) {
      Timber.d(e);
      return null;
    } catch (IllegalAccessException e) {
      Timber.d(e);
      return null;
    } catch (ClassCastException e) {
      Timber.d(e);
      return null;
    }
    throw null;
  }
}
