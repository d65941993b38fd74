/*
 * Requests transit geofences from TransitApi with four values: the API key read from the app's
 * manifest meta-data, the type's string form, the configured app region, and the mots string,
 * which is not null-checked. The key is looked up again on every call.
 */
package com.cyletec.core.vibeclient.transit.repo;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cyletec.Util;
import com.cyletec.core.data.config.AppConfig;
import com.cyletec.core.vibeclient.transit.api.TransitApi;
import com.cyletec.core.vibeclient.transit.api.data.TransitGeoFenceResponse;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

public final class TransitServiceRepository {
  private final TransitApi transitApi;

  public TransitServiceRepository(TransitApi transitApi) {
    Intrinsics.checkParameterIsNotNull(transitApi, "transitApi");
    this.transitApi = transitApi;
  }

  /**
   * Returns null if the meta-data lacks this key, but throws if the application has no meta-data
   * bundle at all.
   */
  private final String getApiKey() {
    try {
      ApplicationInfo applicationInfo = Util.INSTANCE.getContext().getPackageManager()
          .getApplicationInfo(Util.INSTANCE.getContext().getPackageName(),
              PackageManager.GET_META_DATA);
      Intrinsics.checkExpressionValueIsNotNull(applicationInfo, "Util.context.packageMana\u2026ageManager.GET_META_DATA)");
      Bundle metaData = applicationInfo.metaData;
      Intrinsics.checkExpressionValueIsNotNull(metaData, "ai.metaData");
      return metaData.getString("com.cyletec.sdk.api_key");
    } catch (Throwable e) {
      // PackageManager's lookup throws a checked exception, so it goes through rethrow. The
      // leading throw tells the compiler that this branch never returns.
      throw rethrow(e);
    }
  }

  public final Single<TransitGeoFenceResponse> getGeoFences(TransitApiType type, String mots) {
    Intrinsics.checkParameterIsNotNull(type, "type");
    TransitApi transitApi = this.transitApi;
    String typeName = type.toString();
    String appRegion = AppConfig.Companion.getAPP_REGION();
    // getApiKey runs now, before any subscription, so a lookup failure reaches the caller directly
    // rather than through the Single.
    return transitApi.getGeoFences(getApiKey(), typeName, appRegion, mots);
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call site, so the cast is never checked and the
    // original exception escapes unwrapped.
    throw (T) thrown;
  }
}
