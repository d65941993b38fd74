/*
 * Adds an Accept-Language header carrying the device's language code, limited to English, German,
 * French or Italian and falling back to English for any other language.
 */
package com.cyletec.upstream.api.interceptor;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Accept-Language interceptor
 */
public final class UpstreamAcceptLanguageInterceptor implements Interceptor {

  private static final String ACCEPT_LANGUAGE = "Accept-Language";
  private static final List<Locale> SUPPORTED_LANGUAGES = Arrays.asList(
      Locale.ENGLISH,
      Locale.GERMAN,
      Locale.FRENCH,
      Locale.ITALIAN
  );

  /**
   * Read on every request, so a locale change applies to the next call; e.g. a default of es_ES
   * gives "es", which is unsupported, so "en" is sent.
   */
  private String getLanguage() {
    Locale deviceLocale = Locale.getDefault();
    String deviceLanguage = deviceLocale.getLanguage();
    if (!isSupportedLanguage(deviceLanguage)) {
      // Fall back to the first supported language
      deviceLanguage = SUPPORTED_LANGUAGES.get(0).getLanguage();
    }
    return deviceLanguage;
  }

  private boolean isSupportedLanguage(String language) {
    for (Locale it : SUPPORTED_LANGUAGES) {
      if (it.getLanguage().equals(language)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    // addHeader appends rather than replaces, so an Accept-Language header already set by the
    // caller is kept alongside this one.
    Request modifiedRequest = request.newBuilder()
        .addHeader(ACCEPT_LANGUAGE, getLanguage())
        .build();
    return chain.proceed(modifiedRequest);
  }
}
