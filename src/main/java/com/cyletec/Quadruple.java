/*
 * Holds four values in public final fields, with equality and hashing based on all four.
 */
package com.cyletec;

import java.util.Objects;

public class Quadruple<A, B, C, D> {

    public final A first;
    public final B second;
    public final C third;
    public final D fourth;

    public Quadruple(A first, B second, C third, D fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public boolean equals(final Object obj) {
        // Only instanceof is checked, so the type parameters are not compared, and an instance of
        // a subclass can compare equal.
        if (!(obj instanceof Quadruple)) {
            return false;
        }

        Quadruple other = (Quadruple) obj;
        return Objects.equals(other.first, first)
                && Objects.equals(other.second, second)
                && Objects.equals(other.third, third)
                && Objects.equals(other.fourth, fourth);
    }

    @Override
    public int hashCode() {
        // XORs the four hashes, counting null as 0. Equal tuples get equal hashes, and swapped
        // positions collide, e.g. (a, b, null, null) and (b, a, null, null) hash the same.
        return (first == null ? 0 : first.hashCode())
                ^ (second == null ? 0 : second.hashCode())
                ^ (third == null ? 0 : third.hashCode())
                ^ (fourth == null ? 0 : fourth.hashCode());
    }

    @Override
    public String toString() {
        // Prints the values separated by spaces, e.g. Quadtree{1 2 3 4}.
        return "Quadtree{" + first + " " + second + " " + third + " " + fourth + "}";
    }
}
