/*
 * Singleton whose private constructor leaves INSTANCE as the only object, holding a private string
 * constant and a method taking a type name.
 */
package com.cyletec.sojotravel.utils;

import androidx.annotation.NonNull;

public final class CloudinaryUtils {

    public static final CloudinaryUtils INSTANCE = new CloudinaryUtils();

    private static final String CLOUDINARY_URL_FORMAT = "https://res.cloudinary.com/demo-cloud/demo-project/payment_methods/ppg";

    private CloudinaryUtils() {}

    public void getCloudinaryUrl(@NonNull String paymentMethodType) {
    }
}
