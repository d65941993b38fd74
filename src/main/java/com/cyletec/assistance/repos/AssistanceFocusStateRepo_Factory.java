/*
 * Dagger factory that builds an AssistanceFocusStateRepo from a Context provider; create wraps the
 * provider and newInstance builds a repo from a given Context.
 */
package com.cyletec.assistance.repos;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssistanceFocusStateRepo_Factory implements Factory<AssistanceFocusStateRepo> {
    private final Provider<Context> contextProvider;

    public AssistanceFocusStateRepo_Factory(Provider<Context> provider2) {
        this.contextProvider = provider2;
    }

    public static AssistanceFocusStateRepo_Factory create(Provider<Context> provider2) {
        return new AssistanceFocusStateRepo_Factory(provider2);
    }

    public static AssistanceFocusStateRepo newInstance(Context context) {
        return new AssistanceFocusStateRepo(context);
    }

    @Override // javax.inject.Provider
    public AssistanceFocusStateRepo get() {
        // Each get() fetches a Context from the provider and constructs a new repo; this class
        // keeps no instance.
        return newInstance(this.contextProvider.get());
    }
}
