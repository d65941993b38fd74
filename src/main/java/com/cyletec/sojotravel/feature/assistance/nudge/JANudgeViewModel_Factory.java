/*
 * Dagger factory that builds a JANudgeViewModel from the Context its provider returns, calling the
 * provider again on each get(); create and newInstance are the static entry points used by
 * generated wiring.
 */
package com.cyletec.sojotravel.feature.assistance.nudge;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JANudgeViewModel_Factory implements Factory<JANudgeViewModel> {
    private final Provider<Context> contextProvider;

    public JANudgeViewModel_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static JANudgeViewModel_Factory create(Provider<Context> contextProvider) {
        return new JANudgeViewModel_Factory(contextProvider);
    }

    public static JANudgeViewModel newInstance(Context context) {
        return new JANudgeViewModel(context);
    }

    @Override
    public JANudgeViewModel get() {
        return newInstance(this.contextProvider.get());
    }
}
