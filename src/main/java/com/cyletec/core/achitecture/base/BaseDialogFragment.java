/*
 * Base dialog fragment that gives subclasses lazily built dialog, navigation and resource helpers,
 * plus an injected view-model factory, and can switch to a floating look. The floating flag is
 * read at three lifecycle points: onCreate applies a dialog theme, onCreateDialog clears the
 * window background and drops the title, and onStart stretches the window to full width and
 * content height. showAllowingStateLoss chooses between a normal show and a commit that tolerates
 * state loss, depending on the fragment manager's state.
 */
package com.cyletec.core.achitecture.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyletec.core.R;
import com.cyletec.core.achitecture.navigator.Navigator;
import com.cyletec.core.achitecture.navigator.NavigatorImpl;
import com.cyletec.core.achitecture.resource.ResourceProvider;
import com.cyletec.core.achitecture.resource.ResourceProviderImpl;
import com.cyletec.core.common.dialog.DialogManager;
import com.cyletec.core.common.dialog.DialogManagerImpl;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseDialogFragment extends DialogFragment {
    private boolean isDialogFloatingStyle;
    /**
     * Each helper is built on the first get and then reused. The dialog manager and the navigator
     * are bound to this fragment instance.
     */
    private final Lazy<DialogManagerImpl> dialogManager = LazyKt.lazy(() -> new DialogManagerImpl(BaseDialogFragment.this));
    private final Lazy<NavigatorImpl> navigator = LazyKt.lazy(() -> new NavigatorImpl(BaseDialogFragment.this));
    /**
     * requireContext runs only on the first getResourceProvider call, so that first call must
     * happen while the fragment is attached, or requireContext throws IllegalStateException.
     */
    private final Lazy<ResourceProviderImpl> resourceProvider = LazyKt.lazy(
            () -> new ResourceProviderImpl(requireContext()));
    /**
     * Stays null until setFactory assigns it; getFactory has no default to fall back on.
     */
    public FeatureModuleViewModelFactory factory;

    protected final DialogManager getDialogManager() {
        return this.dialogManager.getValue();
    }

    public final FeatureModuleViewModelFactory getFactory() {
        FeatureModuleViewModelFactory featureModuleViewModelFactory = this.factory;
        if (featureModuleViewModelFactory != null) {
            return featureModuleViewModelFactory;
        }
        // Reached only when setFactory was never called. It throws
        // UninitializedPropertyAccessException naming the factory property.
        Intrinsics.throwUninitializedPropertyAccessException("factory");
        throw null;
    }

    public final Navigator getNavigator() {
        return this.navigator.getValue();
    }

    protected final ResourceProvider getResourceProvider() {
        return this.resourceProvider.getValue();
    }

    public boolean isDialogFloatingStyle() {
        return this.isDialogFloatingStyle;
    }

    public final boolean isShowing() {
        if (getDialog() != null) {
            Dialog dialog = getDialog();
            // A dialog that still reports showing while the fragment is being removed counts as
            // not showing, so a dismiss in progress returns false.
            if (dialog.isShowing() && !isRemoving()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before onCreateDialog builds the dialog, or the
        // theme is not applied.
        if (isDialogFloatingStyle()) {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Dialog);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean isDialogFloatingStyle = isDialogFloatingStyle();
        // The flag is read before the dialog is built, and only its window is changed here; a null
        // window leaves the dialog as the theme made it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (isDialogFloatingStyle) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The window background is made fully transparent. The no-title feature must be
                // requested before the content view is set.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.requestFeature(Window.FEATURE_NO_TITLE);
            }
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isDialogFloatingStyle()) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    // This runs in onStart, once the dialog's window exists.
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }
    }

    /**
     * Set this before the fragment reaches onCreate, because the theme is chosen there.
     * onCreateDialog and onStart read the flag again, so a later change affects only the window
     * tweaks, not the theme.
     */
    public void setDialogFloatingStyle(boolean isDialogFloatingStyle) {
        this.isDialogFloatingStyle = isDialogFloatingStyle;
    }

    public final void setFactory(FeatureModuleViewModelFactory featureModuleViewModelFactory) {
        this.factory = featureModuleViewModelFactory;
    }

    protected final void showAllowingStateLoss(FragmentManager fragmentManager,
            String str) {
        // Once state is saved, the plain show path would commit a transaction that throws
        // IllegalStateException. The fragment is instead added with commitAllowingStateLoss, so
        // the add may be lost if state is later restored.
        if (fragmentManager.isStateSaved() || fragmentManager.isDestroyed()) {
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            beginTransaction.add(this, str);
            beginTransaction.commitAllowingStateLoss();
            return;
        }
        super.show(fragmentManager, str);
    }
}
