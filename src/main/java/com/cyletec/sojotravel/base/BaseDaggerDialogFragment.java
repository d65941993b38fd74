package com.cyletec.sojotravel.base;

import android.os.Bundle;
import android.view.View;

import com.cyletec.core.common.dialog.DialogManager;
import com.cyletec.core.common.dialog.DialogManagerImpl;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import f.c.m.b_2;

import i.e_2;
import i.f_2;
import i.a0.c.a_2;
import i.a0.d.m_2;

/**
 * Dialog fragment base whose view model factory is assigned by its members injector after
 * construction, not by a constructor.
 */
public abstract class BaseDaggerDialogFragment extends b_2 {

    public FeatureModuleViewModelFactory factory;

    // Dialog manager is created on first access
    private final e_2 dialogManagerDelegate = f_2.a(new a_2<DialogManagerImpl>() {
        @Override
        public final DialogManagerImpl invoke() {
            return new DialogManagerImpl(BaseDaggerDialogFragment.this);
        }
    });

    protected final DialogManager getDialogManager() {
        return (DialogManager) this.dialogManagerDelegate.getValue();
    }

    /**
     * Valid only after injection. Before that, the throw null raises a NullPointerException
     * instead of returning null.
     */
    public final FeatureModuleViewModelFactory getFactory() {
        FeatureModuleViewModelFactory featureModuleViewModelFactory = this.factory;
        if (featureModuleViewModelFactory == null) {
            m_2.d("factory");
            throw null;
        }
        return featureModuleViewModelFactory;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Empty by default. It runs once per view creation, right after super.onViewCreated, so
     * subclasses can hook in at that point.
     */
    public void onObserverVMNotification() {
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        m_2.b(view, "view");
        super.onViewCreated(view, bundle);
        // Called after super so the base view setup is finished before the hook runs.
        onObserverVMNotification();
    }

    public final void setFactory(FeatureModuleViewModelFactory featureModuleViewModelFactory) {
        m_2.b(featureModuleViewModelFactory, "<set-?>");
        this.factory = featureModuleViewModelFactory;
    }
}
