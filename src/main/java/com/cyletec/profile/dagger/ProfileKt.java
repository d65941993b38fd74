package com.cyletec.profile.dagger;

import android.annotation.SuppressLint;

import kotlin.UninitializedPropertyAccessException;

public final class ProfileKt {

    /**
     * Profile component to inject Profile dependencies into the profile feature
     */
    @SuppressLint("StaticFieldLeak")
    public static ProfileComponent profileComponent;

    /**
     * Acts like a Kotlin lateinit. The field is read once into a local, so the check and the
     * return see the same value.
     */
    public static final ProfileComponent getProfileComponent() {
        ProfileComponent component = profileComponent;
        // Reading before Profile.init has run is an error
        if (component == null) {
            throw new UninitializedPropertyAccessException("lateinit property profileComponent has not been initialized");
        }
        return component;
    }

    public static final void setProfileComponent(ProfileComponent profileComponent) {
        // No null check: passing null makes later reads throw as uninitialized again.
        ProfileKt.profileComponent = profileComponent;
    }
}
