/*
 * Declares the abstract Room database, named by DB_NAME at schema version DB_VERSION, with
 * firebaseDao as its only declared data accessor. AppDatabase_Impl supplies the concrete
 * behaviour, and Companion carries no state.
 */
package com.cyletec.core.data.persistence;

import androidx.room.RoomDatabase;

import com.cyletec.core.data.persistence.dao.FirebaseDao;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AppDatabase extends RoomDatabase {

    public static final String DB_NAME = "SojoRoomDB";
    public static final int DB_VERSION = 2;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public abstract FirebaseDao firebaseDao();
}
