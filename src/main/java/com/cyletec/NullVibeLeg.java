/*
 * A LegTarget with no leg: getLeg returns null, and one shared instance serves the whole package.
 */
package com.cyletec;

import com.cyletec.model.domain.journey.VibeLeg;

public final class NullVibeLeg implements LegTarget {
    static final NullVibeLeg INSTANCE = new NullVibeLeg();

    NullVibeLeg() {
    }

    @Override
    public VibeLeg getLeg() {
        return null;
    }
}
