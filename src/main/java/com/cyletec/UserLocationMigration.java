package com.cyletec;

import androidx.annotation.NonNull;

class UserLocationMigration extends androidx.room.t.a_2 {

    public UserLocationMigration() {
        super(36, 37);
    }

    @Override
    public void migrate(@NonNull c.s.a.b_2 database) {
        // IF NOT EXISTS keeps this step from failing when the table is already present.
        database.execSQL("CREATE TABLE IF NOT EXISTS `user_location` (`id` TEXT NOT NULL, `inserted` INTEGER NOT NULL, `location_latitude` REAL NOT NULL, `location_longitude` REAL NOT NULL, PRIMARY KEY(`id`))");
    }
}
