/*
 * Lists three icon shapes, each tied to a string value, and maps such a string back to its shape.
 */
package com.cyletec.core.widget;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents the type of icon shape.
 */
public enum IconShape {

  RECTANGLE("rounded_rectangle"),
  CIRCLE("circle"),
  DIAMOND("diamond");

  private final String value;

  IconShape(String value) {
    this.value = value;
  }

  public final String getValue() {
    return this.value;
  }

  public static final Companion Companion = new Companion();

  public static final class Companion {

    private Companion() {
    }

    /**
     * Returns the first shape whose value equals the argument; unmatched or null input yields
     * null, not an exception.
     */
    public final IconShape fromString(String value) {
      for (IconShape shape : values()) {
        if (Intrinsics.areEqual(shape.getValue(), value)) {
          return shape;
        }
      }
      return null;
    }
  }
}
