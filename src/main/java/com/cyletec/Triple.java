/*
 * Holds three public mutable fields and compares them by value.
 */
package com.cyletec;

import java.util.Objects;

/**
 * A simple mutable container of three values.
 */
public class Triple<A, B, C> {
  public A first;
  public B second;
  public C third;

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Triple)) return false;
    Triple<?, ?, ?> triple = (Triple<?, ?, ?>) o;
    return Objects.equals(triple.first, first) && Objects.equals(triple.second, second) &&
        Objects.equals(triple.third, third);
  }

  @Override
  public int hashCode() {
    // The three hashes are combined by XOR, so swapping values between fields gives the same hash,
    // as with (x, y, z) and (y, x, z), though equals still tells them apart. Mutating a Triple
    // that is being used as a hash key changes its hash.
    return (((first == null) ? 0 : Objects.hashCode(first)) ^ ((second == null) ? 0 :
        Objects.hashCode(second)) ^
        ((third == null) ? 0 : Objects.hashCode(third)));
  }

  @Override
  public String toString() {
    return "Triple{" + (first) + " " + (second) + " " + (third) + "}";
  }
}
