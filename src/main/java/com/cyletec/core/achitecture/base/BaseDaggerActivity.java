/*
 * Injects its own fields in onCreate and serves the fragment injector that its fragments ask for.
 */
package com.cyletec.core.achitecture.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.AndroidInjection;
import dagger.android.support.HasSupportFragmentInjector;

public class BaseDaggerActivity extends BaseActivity implements HasSupportFragmentInjector {

    public DispatchingAndroidInjector<Fragment> supportFragmentInjector;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so every injected field, supportFragmentInjector included, is
        // set before BaseActivity's onCreate and any fragment restored there.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return supportFragmentInjector;
    }
}
