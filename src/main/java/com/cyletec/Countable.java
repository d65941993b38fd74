/*
 * Contract for objects whose integer count can be read and replaced.
 */
package com.cyletec;

public interface Countable {
  int getCount();

  void setCount(int count);
}
