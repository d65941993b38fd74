/*
 * Base fragment that injects itself on attach and serves a fragment injector to its own child
 * fragments.
 */
package com.cyletec.core.achitecture.base;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.AndroidSupportInjection;
import dagger.android.support.HasSupportFragmentInjector;

/**
 * To be derived by Fragments, that are using Dagger
 */
public abstract class BaseDaggerFragment extends BaseFragment implements HasSupportFragmentInjector {

    public DispatchingAndroidInjector<Fragment> supportFragmentInjector;

    @CallSuper
    public void injectMembers() {
        AndroidSupportInjection.inject(this);
    }

    @CallSuper
    @Override
    public void onAttach(@NonNull Context context) {
        // Injecting before super.onAttach sets fields before BaseFragment's attach code runs;
        // overrides of injectMembers must call super, as @CallSuper asks.
        injectMembers();
        super.onAttach(context);
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return supportFragmentInjector;
    }
}
