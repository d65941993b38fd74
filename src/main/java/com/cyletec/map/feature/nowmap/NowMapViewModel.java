/*
 * A view model that exposes map-screen settings by delegating to three preference repositories. It
 * keeps no state of its own: each getter reads through and each setter writes through, so values
 * outlive the instance. The one rule it adds is in saveLastUserScreen, which checks a viewport
 * against the configured region before anything is stored.
 */
package com.cyletec.map.feature.nowmap;

import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.core.data.repo.CorePreferencesRepository;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.map.data.CommonMapConfigKt;
import com.cyletec.map.data.repository.MapPreferencesRepository;
import com.cyletec.utils.extensions.common.LatLngBoundsKt;
import com.google.android.gms.maps.model.LatLngBounds;

import kotlin.jvm.internal.Intrinsics;

public final class NowMapViewModel extends BaseViewModel {
   private final CorePreferencesRepository corePreferencesRepository;
   private final MapPreferencesRepository mapPreferencesRepository;
   private final PreferencesRepository preferencesRepository;

   public NowMapViewModel(CorePreferencesRepository corePreferencesRepository, MapPreferencesRepository mapPreferencesRepository, PreferencesRepository preferencesRepository) {
      super();
      // Fails at construction with an exception naming the parameter if any repository is null, so
      // the delegating methods can use the fields without checks.
      Intrinsics.checkParameterIsNotNull(corePreferencesRepository, "corePreferencesRepository");
      Intrinsics.checkParameterIsNotNull(mapPreferencesRepository, "mapPreferencesRepository");
      Intrinsics.checkParameterIsNotNull(preferencesRepository, "preferencesRepository");
      this.corePreferencesRepository = corePreferencesRepository;
      this.mapPreferencesRepository = mapPreferencesRepository;
      this.preferencesRepository = preferencesRepository;
   }

   public final LatLngBounds getLastUserMapScreen() {
      return this.mapPreferencesRepository.getLastUserMapScreen();
   }

   public final int getNumberGoogleAPIRequest() {
      return this.corePreferencesRepository.getNumberGoogleAPIRequest();
   }

   public final boolean getShouldAskBasicLocationPermission() {
      // The permission flag is stored as the required-permission-activity preference, which
      // setShouldAskBasicLocationPermission writes.
      return this.preferencesRepository.getShouldShowRequiredPermissionActivity();
   }

   public final boolean isEnableFlyTo() {
      return this.preferencesRepository.getEnableFlyToMode();
   }

   public final boolean isEnableZoomLevelDebug() {
      return this.preferencesRepository.getUseVisualizeZoomLevel();
   }

   /**
    * Always ends in a write. A null viewport or one outside the region is stored as null, not
    * ignored.
    */
   public final void saveLastUserScreen(LatLngBounds lastUserScreen) {
      // Only screens inside the configured region are remembered; anything else clears the stored value.
      LatLngBounds toBePersisted = null;
      // The null check runs first, so contains is never given a null viewport.
      if (lastUserScreen != null && LatLngBoundsKt.contains(CommonMapConfigKt.getSojoMapConfig().getREGION_LAT_LNG_BOUNDS(), lastUserScreen)) {
         toBePersisted = lastUserScreen;
      }

      this.setLastUserMapScreen(toBePersisted);
   }

   /**
    * Writes directly, bypassing the region check in saveLastUserScreen, so callers here can store
    * any bounds or null.
    */
   public final void setLastUserMapScreen(LatLngBounds value) {
      this.mapPreferencesRepository.setLastUserMapScreen(value);
   }

   public final void setShouldAskBasicLocationPermission(boolean value) {
      this.preferencesRepository.setShouldShowRequiredPermissionActivity(value);
   }
}
