/*
 * Countable wrapper for a VibeLeg whose count is its rank, starting at 0. Equality and hashing
 * combine leg id and rank, so setCount changes both, and an instance recounted while it is in a
 * hash set or used as a map key is no longer found.
 */
package com.cyletec;

import com.cyletec.model.domain.journey.VibeLeg;

import java.util.Objects;

public class RankedLeg implements Countable {
    int rank;
    VibeLeg leg;
    private final String legId;

    public RankedLeg(VibeLeg vibeLeg) {
        leg = vibeLeg;
        legId = vibeLeg.getId();
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || RankedLeg.class != obj.getClass()) return false;
        RankedLeg that = (RankedLeg) obj;
        if (rank != that.rank) return false;
        return legId.equals(that.legId);
    }

    @Override public int getCount() {
        return rank;
    }

    @Override public void setCount(int count) {
        this.rank = count;
    }

    public int hashCode() {
        return Objects.hash(legId, rank);
    }
}
