/*
 * Holds the single Core for the process in a static field and builds the component that supplies
 * it. initDaggerComponent must run before getCore, because getCore throws while the field is still
 * empty.
 */
package com.cyletec.core.dagger;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cyletec.core.AppDelegate;
import com.cyletec.core.Core;
import com.cyletec.core.common.SDKConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@SuppressLint("StaticFieldLeak")
public final class CoreInjector {
    /**
     * Shared static state, set by initDaggerComponent or setCore. A later call replaces the
     * earlier value.
     */
    public static Core core;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the stored Core. When it is still null, it throws
         * UninitializedPropertyAccessException naming "core".
         */
        public final Core getCore() {
            Core core = CoreInjector.core;
            if (core != null) {
                return core;
            }
            Intrinsics.throwUninitializedPropertyAccessException("core");
            // Never reached, since the call above always throws. It only lets the method end
            // without returning a value.
            throw null;
        }

        public final void setCore(Core core) {
            CoreInjector.core = core;
        }

        /**
         * Null checks on all four arguments run first, then the component is built, then its Core
         * is stored. So once this returns, getCore succeeds, and every call builds a new component
         * and replaces the stored Core.
         */
        public final CoreComponent initDaggerComponent(Context context, SDKConfig sdkConfig, String preferenceName, AppDelegate appDelegate) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(sdkConfig, "sdkConfig");
            Intrinsics.checkNotNullParameter(preferenceName, "preferenceName");
            Intrinsics.checkNotNullParameter(appDelegate, "appDelegate");
            CoreComponent appComponent = DaggerCoreComponent.builder().application(context).sdkConfig(sdkConfig).preferenceName(preferenceName).appDelegate(appDelegate).build();
            CoreInjector.Companion.setCore(appComponent.provideCore());
            return appComponent;
        }
    }
}
