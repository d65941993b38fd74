/*
 * Stateless RxJava mapping function that ProfileRepo.getPreferences uses to unwrap the preference
 * list from a PreferencesListResponse; the one shared INSTANCE serves every call.
 */
package com.cyletec.core.vibeclient.profile.repo;

import com.cyletec.core.vibeclient.profile.data.PreferencesListResponse;
import com.cyletec.core.vibeclient.profile.model.ProfilePreference;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

final class ProfileRepo$getPreferences$1<T, R> implements Function {
    public static final ProfileRepo$getPreferences$1 INSTANCE = new ProfileRepo$getPreferences$1();

    @Override
    public Object apply(Object input) {
        // RxJava invokes this untyped form; the cast throws ClassCastException if the upstream
        // emits anything but a PreferencesListResponse.
        return apply((PreferencesListResponse) input);
    }

    public final List<ProfilePreference> apply(PreferencesListResponse response) {
        // A null response throws here, which RxJava turns into an error on the mapped Single.
        Intrinsics.checkParameterIsNotNull(response, "response");
        return response.getPreferences();
    }
}
