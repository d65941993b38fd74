/*
 * Derives whether a user profile has a photo, which is true exactly when its image URI is set.
 */
package com.cyletec.utils.extensions.vibesdk;

import com.cyletec.model.domain.profile.UserProfile;

import kotlin.jvm.internal.Intrinsics;

public final class UserProfileKt {
    public static final boolean getHasProfilePhoto(UserProfile profile) {
        Intrinsics.checkParameterIsNotNull(profile, "$this$hasProfilePhoto");
        return profile.getImageUri() != null;
    }
}
