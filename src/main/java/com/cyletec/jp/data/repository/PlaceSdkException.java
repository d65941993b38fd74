/*
 * Checked exception that carries only a message and is visible only within this package.
 */
package com.cyletec.jp.data.repository;

final class PlaceSdkException extends Exception {

  public PlaceSdkException(String message) {
    super(message);
  }
}
