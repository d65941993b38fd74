/*
 * Names each screen transition for Gson through its serialized name, and pairs it with an Animatoo
 * animation and an integer index that toNavigationType uses for lookup.
 */
package com.cyletec.sojotravel.feature.widget.compound;

import com.cyletec.core.achitecture.navigator.Animatoo;
import com.google.gson.annotations.SerializedName;

public enum NavigationType {
    @SerializedName("no_anim") NO_ANIM(new Animatoo.NoAnim(), -1),
    @SerializedName("slide_rtl") SLIDE_RTL(new Animatoo.SlideRtl(), 0),
    @SerializedName("slide_up") SLIDE_UP(new Animatoo.SlideUp(), 1);

    private final Animatoo animatoo;
    /**
     * Lookup key; NO_ANIM uses -1, outside the range of the others.
     */
    private final int index;

    NavigationType(Animatoo animatoo, int index) {
        this.animatoo = animatoo;
        this.index = index;
    }

    public final Animatoo getAnimatoo() {
        return animatoo;
    }

    public final int getIndex() {
        return index;
    }
}
