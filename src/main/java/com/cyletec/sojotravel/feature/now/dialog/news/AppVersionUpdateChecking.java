/*
 * Decides whether the news dialog should appear after an app update. It compares the major and
 * minor numbers parsed from a version name with the ones last saved in preferences. Each call also
 * saves the newly parsed numbers, so a second call with the same name finds no update.
 */
package com.cyletec.sojotravel.feature.now.dialog.news;

import com.cyletec.core.data.repo.PreferencesRepository;

import kotlin.text.MatchGroup;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

public class AppVersionUpdateChecking {

    private final PreferencesRepository prefRepository;

    public AppVersionUpdateChecking(PreferencesRepository prefRepository) {
        this.prefRepository = prefRepository;
    }

    public boolean shouldShowNewsDialog(String versionName, boolean canShowNewsDialog) {
        // Finds the first two numeric groups in a name such as "2.5.1". If nothing matches,
        // matchResult is null: nothing is saved and both flags stay false.
        MatchResult matchResult = new Regex("(\\d+).(\\d+).\\d+").find(versionName, 0);

        try {
            int savedMajor = prefRepository.getMajorVersionName();
            int savedMinor = prefRepository.getMinorVersionName();
            // -1 for both parts means no version has been stored yet
            boolean hasVersionStored = savedMajor > -1 || savedMinor > -1;

            boolean isUpdateMajor = false;
            boolean isUpdateMinor = false;

            if (matchResult != null) {
                int major = parseInt(matchResult.getGroups().get(1));
                prefRepository.setMajorVersionName(major);
                isUpdateMajor = major > savedMajor;
            }

            if (matchResult != null) {
                int minor = parseInt(matchResult.getGroups().get(2));
                prefRepository.setMinorVersionName(minor);
                // Each part is compared on its own: with saved 2.4 and name "2.5.1", isUpdateMajor
                // is false and isUpdateMinor is true.
                isUpdateMinor = minor > savedMinor;
            }

            // The test flag forces true. Otherwise a first run with nothing stored returns false,
            // though the version is still saved.
            return prefRepository.getTestNewsDialog()
                    || (canShowNewsDialog && hasVersionStored && (isUpdateMajor || isUpdateMinor));

        } catch (NumberFormatException e) {
            // Reached when the digits overflow int. If only the minor part fails, the major has
            // already been saved.
            return false;
        }
    }

    // A missing group counts as 0
    private static int parseInt(MatchGroup group) {
        String value;
        if (group != null && (value = group.getValue()) != null) {
            return Integer.parseInt(value);
        }
        return 0;
    }
}
