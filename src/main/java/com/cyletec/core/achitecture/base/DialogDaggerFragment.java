/*
 * Gives a floating-capable dialog fragment dagger-android injection: it injects itself when
 * attached and exposes its DispatchingAndroidInjector so child fragments can be injected through
 * it. The field is written by DialogDaggerFragment_MembersInjector during that injection, and both
 * accessors throw if it is read before then.
 */
package com.cyletec.core.achitecture.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.AndroidSupportInjection;
import dagger.android.support.HasSupportFragmentInjector;

import kotlin.jvm.internal.Intrinsics;

public abstract class DialogDaggerFragment extends BaseDialogFragment implements
        HasSupportFragmentInjector {

    public DispatchingAndroidInjector<Fragment> supportFragmentInjector;

    public final DispatchingAndroidInjector<Fragment> getSupportFragmentInjector$core_switzerlandRelease() {
        DispatchingAndroidInjector<Fragment> androidInjector = this.supportFragmentInjector;
        if (androidInjector != null) {
            return androidInjector;
        }
        Intrinsics.throwUninitializedPropertyAccessException("supportFragmentInjector");
        throw null;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so the factory and the child injector are set
        // before base attach logic or any child fragment needs them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    public final void setSupportFragmentInjector$core_switzerlandRelease(
            DispatchingAndroidInjector<Fragment> androidInjector) {
        this.supportFragmentInjector = androidInjector;
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        // Child fragments attaching under this dialog obtain their injector here, so this must not
        // be reached before onAttach has injected the field.
        DispatchingAndroidInjector<Fragment> androidInjector = this.supportFragmentInjector;
        if (androidInjector != null) {
            return androidInjector;
        }
        Intrinsics.throwUninitializedPropertyAccessException("supportFragmentInjector");
        throw null;
    }
}
