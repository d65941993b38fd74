/*
 * Base activity that runs Dagger's AndroidInjection on itself before the superclass onCreate, and
 * hands support fragments one DispatchingAndroidInjector through HasSupportFragmentInjector.
 * Either injection or the setter must assign the injector field before anything reads it. Both
 * accessors return the same field and throw UninitializedPropertyAccessException while it is still
 * null.
 */
package com.cyletec.core.achitecture;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cyletec.sojotravel.base.AuthenticatedActivity;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import kotlin.jvm.internal.Intrinsics;

public abstract class AuthenticatedDaggerActivity extends AuthenticatedActivity implements HasSupportFragmentInjector {
    public DispatchingAndroidInjector<Fragment> supportFragmentInjector;

    public final DispatchingAndroidInjector<Fragment> getSupportFragmentInjector$core_switzerlandRelease() {
        DispatchingAndroidInjector<Fragment> androidInjector = this.supportFragmentInjector;
        if (androidInjector != null) {
            return androidInjector;
        }
        Intrinsics.throwUninitializedPropertyAccessException("supportFragmentInjector");
        throw null;
    }

    public final void setSupportFragmentInjector$core_switzerlandRelease(DispatchingAndroidInjector<Fragment> androidInjector) {
        // A null injector is rejected here, so this setter can never clear the field once it has
        // been assigned.
        Intrinsics.checkParameterIsNotNull(androidInjector, "<set-?>");
        this.supportFragmentInjector = androidInjector;
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        DispatchingAndroidInjector<Fragment> androidInjector = this.supportFragmentInjector;
        if (androidInjector != null) {
            return androidInjector;
        }
        Intrinsics.throwUninitializedPropertyAccessException("supportFragmentInjector");
        throw null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so the injector field is filled before the
        // superclass restores fragments from savedInstanceState that may ask for it.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
    }
}
