/*
 * Builds a tariff category icon URL by putting the category into a fixed format after the
 * "Mobility_" prefix.
 */
package com.cyletec.booking.util;

import androidx.annotation.NonNull;

import java.util.Locale;

public final class TariffCategoryIconProvider {
  private final static String CLOUDINARY_URL_FORMAT =
      "https://res.cloudinary.com/sample-account/sample-app/tariff_category_icon/Mobility_%s.png";

  public static final TariffCategoryIconProvider INSTANCE = new TariffCategoryIconProvider();

  private TariffCategoryIconProvider() {
  }

  @NonNull
  public String getCloudinaryUrl(@NonNull String providerTariffCategory) {
    // Locale.ENGLISH keeps formatting locale-independent; the category is inserted as-is, with no
    // encoding.
    return String.format(Locale.ENGLISH, CLOUDINARY_URL_FORMAT, providerTariffCategory);
  }
}
