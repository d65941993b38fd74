/*
 * Rewrites each request's origin to a configured base URL. The request's scheme and host select an
 * entry from either the new or the legacy base URL map, chosen per request by the store's booking
 * endpoint flag. The original path segments and query parameters are then appended to that base.
 * Both maps are built once, on first use.
 */
package com.cyletec.upstream.api.interceptor;

import com.cyletec.upstream.api.data.UpstreamConfig;
import com.cyletec.upstream.api.data.UpstreamEnv;
import com.cyletec.upstream.repo.UpstreamPersistenceStore;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UpstreamUrlRewriteInterceptor implements Interceptor {

  private final UpstreamPersistenceStore config;
  private final UpstreamEnv currentEnv;
  private final Lazy<Map<String, String>> legacyBaseUrls;
  private final Lazy<Map<String, String>> baseUrls;

  public UpstreamUrlRewriteInterceptor(UpstreamPersistenceStore config) {
    this.config = config;
    currentEnv = UpstreamConfig.INSTANCE.getUpstreamEnv();
    // Lazy, so VibeSdk project URLs are read at the first request that needs them, and later
    // changes are not picked up.
    this.legacyBaseUrls = LazyKt.lazy(() -> UpstreamConfig.INSTANCE.getLegacyBaseUrls());
    this.baseUrls = LazyKt.lazy(() -> UpstreamConfig.INSTANCE.getBaseUrls());
  }

  private Map<String, String> getBaseUrls() {
    return baseUrls.getValue();
  }

  private Map<String, String> getLegacyBaseUrls() {
    return legacyBaseUrls.getValue();
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    HttpUrl originalHttpUrl = request.url();
    String url = originalHttpUrl.scheme() + "://" + originalHttpUrl.host();
    Map<String, String> baseUrls = config.getUseNewBookingEndPoint() ? getBaseUrls() : getLegacyBaseUrls();
    String baseUrl = baseUrls.get(url);
    if (baseUrl != null) {
      HttpUrl newUrl = HttpUrl.Companion.parse(baseUrl);
      if (newUrl != null) {
        HttpUrl.Builder newUrlBuilder = newUrl.newBuilder();
        for (String pathSegment : originalHttpUrl.pathSegments()) {
          newUrlBuilder.addPathSegment(pathSegment);
        }
        int querySize = originalHttpUrl.querySize();
        for (int i = 0; i < querySize; i++) {
          newUrlBuilder.addQueryParameter(
              originalHttpUrl.queryParameterName(i), originalHttpUrl.queryParameterValue(i));
        }
        return chain.proceed(request.newBuilder()
            .url(newUrlBuilder.build())
            .build());
      }
    }
    // Reached when the origin has no entry or its base URL does not parse; currentEnv is used only
    // in this message.
    throw new IllegalArgumentException(
        "Can't parse the Base Url for " + currentEnv + ". Host = " + originalHttpUrl.host());
  }
}
