/*
 * Callbacks that give the card front its customer photo and data, its QR code or QR error, and an
 * enabled flag for its parent view.
 */
package ch.sbb.auth;

import android.graphics.Bitmap;

/**
 * Display callbacks driven by SwissPassMobileFrontPresenter.
 */
public interface SwissPassFrontView {
    void setCustomerImage(Bitmap customerImage);

    void setCustomerData(SwissPassMobileData customer);

    void showQrError(boolean noInternet, boolean shouldUpdate);

    void showQrCode(Bitmap qrCode);

    void notifyParentView(boolean enabled);
}
