/*
 * Supplies the profile feature's Validation as a new ValidationImpl on each call;
 * DaggerProfileComponent caches the result.
 */
package com.cyletec.profile.dagger;

import com.cyletec.utils.scope.FeatureScope;
import com.cyletec.utils.validation.Validation;
import com.cyletec.utils.validation.ValidationImpl;

public final class ProfileKModule {

    @FeatureScope
    public final Validation provideValidation() {
        return new ValidationImpl();
    }
}
