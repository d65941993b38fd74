package com.cyletec.sojotravel.feature.now.navigator;

import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.repo.UserRepository;

import javax.inject.Inject;

/**
 * Header profile view model for basic mode, which never fetches the profile.
 */
public final class NavHeaderProfileBasicModeViewModel extends NavHeaderProfileViewModel {

    @Inject
    public NavHeaderProfileBasicModeViewModel(PreferencesRepository prefRepo, UserRepository userRepository) {
        super(prefRepo, userRepository);
    }

    /**
     * Does nothing for either value of force, so basic mode never calls into the repositories from
     * here.
     */
    @Override
    public void fetchProfile(boolean force) {
        /* nothing to fetch in basic mode */
    }
}
