/*
 * Wraps the list of VibeLeg objects sent as the body of a sensorsim call; the constructor rejects
 * a null list and stores the given list itself, so later changes to the caller's list show through
 * getLegs().
 */
package com.cyletec.core.vibeclient.sensing.model;

import com.cyletec.model.domain.journey.VibeLeg;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Sensorsim request
 */
public final class SensorsimRequest {
    private final List<VibeLeg> legs;

    public SensorsimRequest(List<? extends VibeLeg> legs) {
        Intrinsics.checkParameterIsNotNull(legs, "legs");
        this.legs = (List<VibeLeg>) legs;
    }

    public final List<VibeLeg> getLegs() {
        return this.legs;
    }
}
