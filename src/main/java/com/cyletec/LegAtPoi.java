/*
 * Pairs a journey POI with a leg, records whether the leg departs from that POI, and holds a
 * position through the Countable count. Equality and hashing use only the key, built from the POI
 * name and the leg id. Position and departsFromPoi are ignored in equality.
 */
package com.cyletec;

import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;

import java.util.Objects;

public class LegAtPoi implements Countable {
    VibePoi poi;
    VibeLeg leg;
    int position;
    boolean departsFromPoi;

    private final String key;

    public LegAtPoi(VibePoi poi, VibeLeg leg) {
        this.poi = poi;
        this.leg = leg;
        // POIs are compared by name, so a null name on the departure POI throws
        // NullPointerException.
        this.departsFromPoi = leg.getDeparturePoi().getName().equals(poi.getName());
        // For example, POI "Harbour" with leg id 7 gives the key "Harbour_7".
        this.key = poi.getName() + "_" + leg.getId();
    }

    @Override
    public int getCount() {
        return position;
    }

    @Override
    public void setCount(int position) {
        this.position = position;
    }

    @Override
    public boolean equals( Object o ) {
        if ( this == o ) return true;
        if ( o == null || LegAtPoi.class != o.getClass() ) return false;
        LegAtPoi legAtPoi = ( LegAtPoi ) o;
        return Objects.equals( key, legAtPoi.key );
    }

    @Override
    public int hashCode() {
        return Objects.hash( key );
    }
}
