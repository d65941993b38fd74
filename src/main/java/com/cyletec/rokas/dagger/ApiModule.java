package com.cyletec.rokas.dagger;

import com.cyletec.core.dagger.module.RetrofitClientProvider;
import com.cyletec.rokas.R;
import com.cyletec.rokas.api.RokasApi;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.cyletec.utils.scope.FeatureScope;

/**
 * Builds the Rokas API client from a base URL held in a string resource.
 */
public final class ApiModule {

  /**
   * A setting that points the Rokas API at another base url (ending in a slash); null keeps the
   * string resource's. Read when an API client is built.
   */
  public static String urlSetting;

  /**
   * FeatureScope limits this to one instance per scope.
   */
  @FeatureScope
  public final RokasApi provideRokasApi$rokas_service_switzerlandRelease() {
    return RetrofitClientProvider.INSTANCE.provideRetrofit(urlSetting != null ? urlSetting : ResourcesKt.getString(R.string.rokas_api_base_url))
        .create(RokasApi.class);
  }
}
