/*
 * Declares the profile feature component, which injects ProfileActivity, and its builder, which
 * requires a CoreComponent before build.
 */
package com.cyletec.profile.dagger;

import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.profile.ProfileActivity;
import com.cyletec.utils.scope.FeatureScope;

@FeatureScope
public interface ProfileComponent {

    void inject(ProfileActivity fragment);

    interface Builder {
        Builder coreComponent(CoreComponent coreComponent);
        ProfileComponent build();
    }
}
