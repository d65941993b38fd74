/*
 * Base for helpers that wrap one FragmentActivity and receive its lifecycle events through
 * overridable hooks. Every hook does nothing by default, and onNewIntent only rejects a null
 * intent. The activity is fixed at construction. The navigator is created from that activity on
 * the first getNavigator call and is reused after that.
 */
package com.cyletec.sojotravel.feature;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.cyletec.core.achitecture.navigator.Navigator;
import com.cyletec.core.achitecture.navigator.NavigatorImpl;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public abstract class AbstractFlavorActivity {
    private final FragmentActivity activity;
    /**
     * Holds a Kotlin lazy, so NavigatorImpl is not built at construction and getActivity is first
     * called from the initializer.
     */
    private final Lazy navigatorDelegate$delegate;

    public AbstractFlavorActivity(FragmentActivity fragmentActivity) {
        Intrinsics.checkParameterIsNotNull(fragmentActivity, "activity");
        this.activity = fragmentActivity;
        this.navigatorDelegate$delegate = LazyKt.lazy(new NavigatorInitializer(this));
    }

    /**
     * Calls the function once, right away, on the caller's thread, passing the wrapped activity.
     */
    protected final void activityBlock(Function1<? super FragmentActivity, Unit> function) {
        Intrinsics.checkParameterIsNotNull(function, "function");
        function.invoke(this.activity);
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    /**
     * A subclass that overrides this without calling super skips the null check on intent.
     */
    public void onNewIntent(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    protected final FragmentActivity getActivity() {
        return this.activity;
    }

    /**
     * The first call runs NavigatorInitializer, and later calls return the same instance. Kotlin's
     * default lazy synchronizes that first initialization.
     */
    protected final Navigator getNavigator() {
        return (Navigator) this.navigatorDelegate$delegate.getValue();
    }

    /** Lazily creates the navigator for the wrapped activity. */
    private static final class NavigatorInitializer extends Lambda<NavigatorImpl> implements Function0<NavigatorImpl> {
        private final AbstractFlavorActivity owner;

        NavigatorInitializer(AbstractFlavorActivity owner) {
            super(0);
            this.owner = owner;
        }

        @Override
        public final NavigatorImpl invoke() {
            return new NavigatorImpl(owner.getActivity());
        }
    }
}
