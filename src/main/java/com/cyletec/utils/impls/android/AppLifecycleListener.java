/*
 * Callbacks for background, foreground and post-configuration-change resume events.
 */
package com.cyletec.utils.impls.android;

public interface AppLifecycleListener {
    void onAppBackground();

    void onAppForeground();

    void onResumeAfterConfigurationChanged();
}
