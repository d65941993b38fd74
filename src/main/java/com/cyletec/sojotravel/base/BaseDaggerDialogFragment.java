/*
 * Base dialog fragment that carries an injected view-model factory and a dialog manager, and calls
 * a subclass hook once its view exists. The factory is written by the members injector, and
 * getFactory throws if it is read before that. The dialog manager is built from this fragment on
 * the first getDialogManager call and the same object is returned afterwards.
 */
package com.cyletec.sojotravel.base;

import android.os.Bundle;
import android.view.View;

import com.cyletec.core.common.dialog.DialogManager;
import com.cyletec.core.common.dialog.DialogManagerImpl;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.android.support.DaggerDialogFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseDaggerDialogFragment extends DaggerDialogFragment {

    /**
     * Public so the members injector can assign it directly; stays null until injection runs.
     */
    public FeatureModuleViewModelFactory factory;

    // Dialog manager is created on first access
    private final Lazy dialogManagerDelegate = LazyKt.lazy(new Function0<DialogManagerImpl>() {
        @Override
        public final DialogManagerImpl invoke() {
            return new DialogManagerImpl(BaseDaggerDialogFragment.this);
        }
    });

    /**
     * The first call runs the lazy block and builds a DialogManagerImpl bound to this fragment;
     * later calls return that same instance.
     */
    protected final DialogManager getDialogManager() {
        return (DialogManager) this.dialogManagerDelegate.getValue();
    }

    /**
     * Reading before injection throws an UninitializedPropertyAccessException naming "factory"
     * instead of returning null.
     */
    public final FeatureModuleViewModelFactory getFactory() {
        FeatureModuleViewModelFactory featureModuleViewModelFactory = this.factory;
        if (featureModuleViewModelFactory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("factory");
            throw null;
        }
        return featureModuleViewModelFactory;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Empty by default; subclasses override it to start observing their view models.
     */
    public void onObserverVMNotification() {
    }

    /**
     * Runs the hook after super.onViewCreated, so an override can already use the created view.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        onObserverVMNotification();
    }

    /**
     * Rejects a null argument, unlike the injector's injectFactory, which assigns the field
     * directly.
     */
    public final void setFactory(FeatureModuleViewModelFactory featureModuleViewModelFactory) {
        Intrinsics.checkParameterIsNotNull(featureModuleViewModelFactory, "<set-?>");
        this.factory = featureModuleViewModelFactory;
    }
}
