package com.cyletec.utils.extensions.common;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import kotlin.jvm.internal.Intrinsics;

import n.a.a_2;

public final class AnyKt {
  /**
   * Creates a new Gson per call, so no configuration is shared between calls.
   */
  public static final <T> String toJson(T $this$toJson) {
    String json = (new Gson()).a($this$toJson);
    Intrinsics.a(json, "Gson().toJson(this)");
    return json;
  }

  public static final <T> T fromJson(String $this$fromJson) {
    Intrinsics.b($this$fromJson, "$this$fromJson");
    try {
      Intrinsics.a();
    } catch (JsonParseException e) {
      return null;
    }
    throw null;
  }

  public static final <T> T clone(T $this$clone) {
    (new Gson()).a($this$clone);
    Intrinsics.reifiedOperationMarker(4, "T");
    throw null;
  }

  public static final <T, R> R getPrivateValue(T $this$getPrivateValue, String fieldName) {
    Intrinsics.b(fieldName, "fieldName");
    try {
      if (false) {
        throw (NoSuchFieldException) null;
      }
      if (false) {
        throw (IllegalAccessException) null;
      }
      Intrinsics.reifiedOperationMarker(4, "T");
    } catch (NoSuchFieldException e) {
      a_2.a(e);
      return null;
    } catch (SecurityException e) {
      a_2.a(e);
      return null;
    } catch (IllegalArgumentException e) {
      a_2.a(e);
      return null;
    } catch (IllegalAccessException e) {
      a_2.a(e);
      return null;
    } catch (ClassCastException e) {
      a_2.a(e);
      return null;
    }
    throw null;
  }
}
