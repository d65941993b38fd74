/*
 * Pushes data held by BarcodeRefresher onto a SwissPassFrontView at each update. onBeforeUpdate
 * sets the customer photo and customer data when they are present, then asks
 * SwissPassMobileSession whether the security element and key are valid. Only a valid session
 * leads to applyBitmap. There an expired element shows an error and enqueues an immediate update
 * through UpdateNowScheduler; otherwise the barcode bitmap is shown. setFrontView must be called
 * before any callback, because each access to the view throws while it is unset.
 */
package ch.sbb.auth;

import android.graphics.Bitmap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SwissPassMobileFrontPresenter extends BarcodeRefresher {
    /**
     * Unset until setFrontView is called. Every use throws an uninitialized-property exception
     * while it is still null.
     */
    private SwissPassFrontView frontView;
    private static final Logger logger;


    // region OVERRIDDEN FUNCTIONS
    @Override
    public void onBarcodeUpdated(boolean errorState) {
        SwissPassFrontView view = this.frontView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swissPassMobileFrontView");
        }

        view.notifyParentView(errorState);
    }

    @Override
    protected void onBeforeUpdate() {
        SwissPassFrontView imageTarget;
        SwissPassFrontView view;
        if (this.getPhotoBitmap() != null) {
            imageTarget = this.frontView;
            if (imageTarget == null) {
                Intrinsics.throwUninitializedPropertyAccessException("swissPassMobileFrontView");
            }

            Bitmap photo = this.getPhotoBitmap();
            if (photo == null) {
                Intrinsics.throwNpe();
            }

            imageTarget.setCustomerImage(photo);
        }

        if (this.getSecurityElement() != null) {
            view = this.frontView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("swissPassMobileFrontView");
            }

            SwissPassMobileSecurityElement element = this.getSecurityElement();
            if (element == null) {
                Intrinsics.throwNpe();
            }

            SwissPassMobileData customer = element.getCustomer();
            if (customer == null) {
                Intrinsics.throwNpe();
            }

            view.setCustomerData(customer);
        }

        // An invalid session shows showQrError(false, true) even when a barcode bitmap exists. A
        // valid session with no barcode bitmap leaves the code area untouched.
        if (SwissPassMobileSession.Companion.getInstance().isValid(getSecurityElement(), getSecurityKey())) {
            if (this.getBarcodeBitmap() != null) {
                Bitmap barcode = this.getBarcodeBitmap();
                if (barcode == null) {
                    Intrinsics.throwNpe();
                }

                this.applyBitmap(barcode);
            }
        } else {
            view = this.frontView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("swissPassMobileFrontView");
            }

            view.showQrError(false, true);
        }

        logger.info("show front customer data");
    }
    // endregion


    private void applyBitmap(Bitmap bitmap) {
        SwissPassFrontView view;
        if (SwissPassMobileSession.Companion.getInstance().isExpired(this.getSecurityElement())) {
            view = this.frontView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("swissPassMobileFrontView");
            }

            view.showQrError(true, false);
            UpdateNowScheduler.INSTANCE.enqueueUpdateNow(SwissPassClient.INSTANCE.getSettings(), false);
        } else {
            view = this.frontView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("swissPassMobileFrontView");
            }

            view.showQrCode(bitmap);
        }

    }

    /**
     * Throws if passed null, so once set, the field cannot be reset to null through this method.
     */
    public final void setFrontView(SwissPassFrontView swissPassMobileFrontView) {
        Intrinsics.checkParameterIsNotNull(swissPassMobileFrontView, "swissPassMobileFrontView");
        this.frontView = swissPassMobileFrontView;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new Companion(null);
        // Created once per class, when the class is loaded, and shared by all instances.
        logger = LoggerFactory.getLogger(SwissPassMobileFrontPresenter.class);
    }
}
