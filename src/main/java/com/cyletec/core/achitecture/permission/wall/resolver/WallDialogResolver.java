/*
 * Base class for the wall resolvers. Each subclass answers whether its condition now holds
 * (isResolved) and what the dialog action does (onActionClicked). The base keeps the Fragment and
 * builds a navigator, a resource provider and a permission manager from it lazily, on first use.
 * Because of this, a resolver can be constructed before the fragment is attached, but the first
 * getter call needs an attached fragment. openAppSettings is the shared action that opens this
 * app's system details page.
 */
package com.cyletec.core.achitecture.permission.wall.resolver;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.navigator.Navigator;
import com.cyletec.core.achitecture.navigator.NavigatorImpl;
import com.cyletec.core.achitecture.permission.PermissionManager;
import com.cyletec.core.achitecture.permission.PermissionManagerImpl;
import com.cyletec.core.achitecture.resource.ResourceProvider;
import com.cyletec.core.achitecture.resource.ResourceProviderImpl;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class WallDialogResolver {

    private final Fragment fragment;

    private final Lazy<NavigatorImpl> navigator;

    private final Lazy<ResourceProviderImpl> resProvider;

    private final Lazy<PermissionManagerImpl> permissionManager;

    public WallDialogResolver(Fragment fragment) {
        this.fragment = fragment;
        // Each Lazy runs its factory once per resolver and then caches the result.
        // requireContext() and requireActivity() throw IllegalStateException if the fragment is
        // not attached at the first access.
        navigator = LazyKt.lazy(() -> new NavigatorImpl(getFragment()));
        resProvider = LazyKt.lazy(() -> new ResourceProviderImpl(getFragment().requireContext()));
        permissionManager = LazyKt.lazy(() -> new PermissionManagerImpl(getFragment().requireActivity()));
    }

    protected final Fragment getFragment() {
        return fragment;
    }

    protected final Navigator getNavigator() {
        return navigator.getValue();
    }

    protected final ResourceProvider getResProvider() {
        return resProvider.getValue();
    }

    protected final PermissionManager getPermissionManager() {
        return permissionManager.getValue();
    }

    public abstract boolean isResolved();

    public abstract void onActionClicked(int requestCode);

    protected final void openAppSettings(int requestCode) {

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's package name points the details settings screen at
        // this app.
        intent.setData(Uri.fromParts("package", getNavigator().getAppContext().getPackageName(), null));

        // The request code is passed through unchanged, so the result that comes back can be
        // matched to the action that started it.
        getNavigator().startActivityFromFragmentForResult(intent, requestCode);
    }
}
