/*
 * Base for one step of app data migration: each subclass fixes a from and a to data version,
 * checked in the constructor, and does its work in doMigrate.
 */
package com.cyletec.core.data.migration;

import android.content.Context;

public abstract class AppMigration {
    private final int toVersion;
    private final int fromVersion;

    public AppMigration(int fromVersion, int toVersion) {
        this.fromVersion = fromVersion;
        this.toVersion = toVersion;

        // Accepts only fromVersion >= 0 and toVersion > fromVersion, so for example (1, 1) or (-1,
        // 2) throws.
        if (this.fromVersion >= 0 && this.fromVersion < this.toVersion) {
            return;
        }

        throw new IllegalArgumentException("Data version must >= 0 and toVersion > fromVersion");
    }

    public abstract void doMigrate(Context context);

    public final int getFromVersion() {
        return fromVersion;
    }

    public final int getToVersion() {
        return toVersion;
    }
}
