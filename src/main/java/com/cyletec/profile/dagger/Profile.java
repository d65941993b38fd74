package com.cyletec.profile.dagger;

import com.cyletec.core.dagger.CoreComponent;

/**
 * Profile object used to initialize profile modules setting its dependencies
 */
public final class Profile {
    public static final Profile INSTANCE = new Profile();

    private Profile() {
    }

    /**
     * Initialize profile module with dependencies
     */
    public final void init(CoreComponent coreComponent) {
        // Replaces any earlier component. Calling init again builds a new graph with a new
        // Validation instance.
        ProfileKt.setProfileComponent(DaggerProfileComponent
            .builder()
            .coreComponent(coreComponent)
            .build());
    }
}
