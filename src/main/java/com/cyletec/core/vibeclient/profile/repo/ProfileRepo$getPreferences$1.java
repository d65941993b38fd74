package com.cyletec.core.vibeclient.profile.repo;

import com.cyletec.core.vibeclient.profile.data.PreferencesListResponse;
import com.cyletec.core.vibeclient.profile.model.ProfilePreference;

import g.a.o0.Function;

import i.a0.d.Intrinsics;

import java.util.List;

/**
 * A stateless mapper shared through INSTANCE. apply(Object) casts its input, so any input other
 * than a PreferencesListResponse throws ClassCastException.
 */
final class ProfileRepo$getPreferences$1<T, R> implements Function {
    public static final ProfileRepo$getPreferences$1 INSTANCE = new ProfileRepo$getPreferences$1();

    @Override
    public Object apply(Object input) {
        return apply((PreferencesListResponse) input);
    }

    public final List<ProfilePreference> apply(PreferencesListResponse response) {
        Intrinsics.b(response, "response");
        return response.getPreferences();
    }
}
