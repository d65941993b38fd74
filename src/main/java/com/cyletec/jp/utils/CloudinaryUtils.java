/*
 * Builds a 256 by 256 image URL for a picture name through a single shared instance; the file name
 * becomes "switzerland_" plus the name.
 */
package com.cyletec.jp.utils;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Locale;

public final class CloudinaryUtils {

    private static final int SIZE_UNIT = 256;
    private static final String CLOUDINARY_URL_FORMAT = "https://res.cloudinary.com/YOUR_CLOUD_NAME/image/upload/c_lfill,h_%d,w_%d/%s_%s.jpg";
    public static final CloudinaryUtils INSTANCE = new CloudinaryUtils();

    public final String getCloudinaryUrl(@NonNull String pictureName) {
        // The English locale keeps the size digits ASCII whatever the device locale.
        Locale locale = Locale.ENGLISH;
        // Order follows the format: height, width, prefix, name; for example "lake" gives
        // switzerland_lake.jpg.
        Object[] objArr = {SIZE_UNIT, SIZE_UNIT, "switzerland", pictureName};
        return String.format(locale, CLOUDINARY_URL_FORMAT, Arrays.copyOf(objArr, objArr.length));
    }

    private CloudinaryUtils() {
    }
}
