/*
 * Display operations driven by SwissPassMobileBackPresenter: loading state, three images, and
 * customer data with the card number.
 */
package ch.sbb.auth;

import android.graphics.Bitmap;

public interface SwissPassMobileBackView {
    void setLoading(boolean loading);

    void showBackImage(Bitmap bitmap);

    void showCardImage(Bitmap bitmap);

    void showCustomerData(SwissPassMobileData swissPassMobileData, String cardNumber);

    void showFrontImage(Bitmap bitmap);
}
