/*
 * Exposes AppVersionUpdateChecking as a final use case type; it adds only a constructor that
 * passes the preferences repository up to the parent class.
 */
package com.cyletec.sojotravel.data.usecases.news;

import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.sojotravel.feature.now.dialog.news.AppVersionUpdateChecking;

public final class AppVersionUpdateCheckingUseCase extends AppVersionUpdateChecking {

    public AppVersionUpdateCheckingUseCase(PreferencesRepository prefRepo) {
        super(prefRepo);
    }
}
