package com.cyletec;

import androidx.room.t.a_2;
import c.s.a.b_2;

public class Migration22To23 extends a_2 {
    public Migration22To23() {
        // Room runs this when upgrading schema version 22 to 23.
        super(22, 23);
    }

    @Override
    public void migrate(b_2 db) {
        // New nullable TEXT columns; existing rows get NULL.
        db.execSQL("ALTER TABLE `journey_leg` ADD COLUMN `details_tripHeadsign` TEXT");
        db.execSQL("ALTER TABLE `journey_intent_leg` ADD COLUMN `details_tripHeadsign` TEXT");
    }
}
