package com.cyletec;

import com.cyletec.model.api.data.MonitoringStrategy;
import com.cyletec.model.domain.profile.TermsVersion;

import io.reactivex.Completable;

/**
 * The profile settings are part of the SDK config but also have some additional functionality.
 */
public interface ProfileSettings {

  /**
   * Creates an {@link ProfileSettingsEditor} to modify the current config.
   * @return Editor.
   */
  ProfileSettingsEditor edit();

  /**
   * Saves the config.
   */
  Completable save();

  /**
   * Resets the config.
   */
  Completable reset();

  /**
   * Returns a SNAPSHOT of current profile settings.
   * NEVER EVER USE THIS VALUE TO READ THE CURRENT CONFIG STATE!
   *
   * @return current profile settings snapshot {@link SdkConfig}
   */
  SdkConfig getSnapshot();

  /**
   * Clears profile.
   */
  void clear();

  /**
   * @return profile token
   */
  String getToken();

  /**
   * Persist current config changes in the current token {@code Profile}.
   */
  Completable sync();

  /**
   * Each setter returns the editor so calls chain, and build() returns the Completable for the
   * collected changes. Because getSnapshot() is only a snapshot, read the settings again after the
   * Completable from build(), save() or sync() completes instead of reusing an earlier snapshot.
   */
  interface ProfileSettingsEditor {

    /**
     * Sets the monitoring strategy.
     *
     * @param monitoringStrategy monitoring strategy
     */
    ProfileSettingsEditor setMonitoringStrategy(MonitoringStrategy monitoringStrategy);

    /**
     * Sets the currently accepted {@link TermsVersion}.
     *
     * @param termsVersion accepted version
     */
    ProfileSettingsEditor setTermsVersion(TermsVersion termsVersion);

    /**
     * Sets the token that should be stored on this device.
     *
     * @param token token
     */
    ProfileSettingsEditor setToken(String token);

    /**
     * Enables or disables sensing and user tracking activities.
     *
     * @param enabled sensing flag
     */
    ProfileSettingsEditor setSensingEnabled(boolean enabled);

    /**
     * Enables or disables all notifications.
     *
     * @param enabled {@code true} if notifications should be enabled, {@code false} otherwise
     */
    ProfileSettingsEditor setNotificationsEnabled(boolean enabled);

    /**
     * Build and executes the editor.
     */
    Completable build();

  }

}
