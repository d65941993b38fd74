package com.cyletec;

/**
 * Simple holder of a single string value.
 */
public class StringHolder {

  /**
   * Fixed at construction; null is accepted and returned unchanged.
   */
  private final String value;

  public StringHolder(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
