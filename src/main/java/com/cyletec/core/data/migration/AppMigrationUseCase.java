/*
 * Brings stored app data up to the highest version that any registered migration reaches.
 * doMigrate reads the stored version from PreferencesRepository, then repeatedly runs every
 * migration that starts at that version and moves to the lowest target among them, or jumps to the
 * nearest later start when none begins there. The final version is written back once, after all
 * steps have run, so a step that throws leaves the stored version unchanged.
 */
package com.cyletec.core.data.migration;

import android.content.Context;

import com.cyletec.core.data.repo.PreferencesRepository;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class AppMigrationUseCase {
    private final PreferencesRepository preferencesRepository;
    private final Context context;
    private final List<AppMigration> migrations;

    public AppMigrationUseCase(Context context, PreferencesRepository preferencesRepository) {
        // The default registry holds only AppMigration01, which covers version 0 to 1.
        this(context, preferencesRepository, CollectionsKt.listOf(new AppMigration01()));
    }

    /**
     * doMigrate only reads this list and never changes it; several migrations with the same start
     * all run.
     */
    public AppMigrationUseCase(Context context, PreferencesRepository preferencesRepository,
            List<? extends AppMigration> migrations) {
        this.context = context;
        this.preferencesRepository = preferencesRepository;
        this.migrations = (List<AppMigration>) migrations;
    }

    public final void doMigrate() {
        int currentDataVersion = this.preferencesRepository.getAppDataVersion();
        Iterable<AppMigration> candidates = this.migrations;
        Iterator<AppMigration> iterator = candidates.iterator();
        // Stays -1 for an empty list, so any stored version of -1 or more returns at once without
        // writing anything.
        int maxDataVersion = -1;
        AppMigration nextMigration;

        // Find the migration that reaches the highest data version
        if (!iterator.hasNext()) {
            nextMigration = null;
        } else {
            nextMigration = iterator.next();
            // With a single migration this loop is skipped; maxDataVersion is recomputed from
            // nextMigration below, so the -1 here does not carry over.
            if (iterator.hasNext()) {
                maxDataVersion = nextMigration.getToVersion();

                do {
                    AppMigration element = iterator.next();
                    int version = element.getToVersion();
                    if (maxDataVersion < version) {
                        nextMigration = element;
                        maxDataVersion = version;
                    }
                } while (iterator.hasNext());
            }
        }

        AppMigration maxDataVersionMigration = nextMigration;
        maxDataVersion = maxDataVersionMigration != null ? maxDataVersionMigration.getToVersion() : -1;
        // Already at or past the highest target: nothing runs and the stored version is not
        // rewritten.
        if (currentDataVersion >= maxDataVersion) {
            return;
        }

        // Worked example with 0→1, 0→3 and 1→2 from version 0: 0→1 and 0→3 both run and the
        // version moves to 1, then 1→2 runs and it moves to 2, and with no start at 2 or later it
        // jumps to the maximum 3, which is saved.
        do {
            candidates = this.migrations;
            Collection<AppMigration> filtered = new ArrayList<>();
            Iterator<AppMigration> filterIterator = candidates.iterator();

            while (filterIterator.hasNext()) {
                AppMigration it = filterIterator.next();
                if (it.getFromVersion() == currentDataVersion) {
                    filtered.add(it);
                }
            }

            // Migrations that share a start run in ascending target order; ties keep list order
            // because the sort is stable.
            List<AppMigration> currentMigrations = CollectionsKt.sortedWith(filtered, new Comparator<AppMigration>() {
                @Override
                public final int compare(AppMigration a, AppMigration b) {
                    return ComparisonsKt.compareValues(a.getToVersion(), b.getToVersion());
                }
            });
            Iterator<AppMigration> runIterator = currentMigrations.iterator();

            while (runIterator.hasNext()) {
                runIterator.next().doMigrate(this.context);
            }

            AppMigration migration;
            AppMigration nextCount;
            if (currentMigrations.isEmpty()) {
                // No migration starts at the current version: skip ahead to the closest later start
                Collection<AppMigration> later = new ArrayList<>();
                filterIterator = this.migrations.iterator();

                while (filterIterator.hasNext()) {
                    AppMigration it = filterIterator.next();
                    // Strictly greater, so with a stored 0 and only 2→3 registered the version
                    // skips to 2 without running anything for 0.
                    if (it.getFromVersion() > currentDataVersion) {
                        later.add(it);
                    }
                }

                Iterator<AppMigration> minIterator = later.iterator();

                if (!minIterator.hasNext()) {
                    nextCount = null;
                } else {
                    nextCount = minIterator.next();
                    if (minIterator.hasNext()) {
                        int minVal = nextCount.getFromVersion();

                        do {
                            AppMigration element = minIterator.next();
                            int version = element.getFromVersion();
                            if (minVal > version) {
                                nextCount = element;
                                minVal = version;
                            }
                        } while (minIterator.hasNext());
                    }
                }

                // continue in a do-while goes to the condition check, not back to the top, so the
                // loop ends once the version reaches maxDataVersion.
                migration = nextCount;
                if (migration != null) {
                    currentDataVersion = migration.getFromVersion();
                    continue;
                }
            } else {
                // Moves by the smallest target among the steps just run, so a long step such as
                // 0→3 does not skip a shorter chain such as 0→1 then 1→2.
                Iterator<AppMigration> minIterator = currentMigrations.iterator();

                if (!minIterator.hasNext()) {
                    nextCount = null;
                } else {
                    nextCount = minIterator.next();
                    if (minIterator.hasNext()) {
                        int minVal = nextCount.getToVersion();

                        do {
                            AppMigration element = minIterator.next();
                            int version = element.getToVersion();
                            if (minVal > version) {
                                nextCount = element;
                                minVal = version;
                            }
                        } while (minIterator.hasNext());
                    }
                }

                migration = nextCount;
                if (migration != null) {
                    currentDataVersion = migration.getToVersion();
                    continue;
                }
            }

            // Reached only when no migration starts at or after the current version; setting the
            // maximum ends the loop.
            currentDataVersion = maxDataVersion;
        } while (currentDataVersion < maxDataVersion);

        // The value here always equals maxDataVersion: each target is at most that maximum, each
        // later start is below it, and the loop exits only once it is reached.
        this.preferencesRepository.setAppDataVersion(currentDataVersion);
    }
}
