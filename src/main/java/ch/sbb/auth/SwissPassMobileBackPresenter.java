/*
 * Presenter for the back side of a mobile SwissPass card. When BarcodeRefresher calls
 * onBeforeUpdate, it pushes the photo and customer data to the attached view, and the card and
 * back bitmaps as well if the session is valid. It also mirrors the loading state into the view.
 * Data comes from the BarcodeRefresher getters. The view is attached through setView; it may be
 * absent for the image calls but not for onBarcodeUpdated.
 */
package ch.sbb.auth;

import android.graphics.Bitmap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SwissPassMobileBackPresenter extends BarcodeRefresher {
    static {
        new Companion(null);
    }

    private static final Logger LOG = LoggerFactory.getLogger(SwissPassMobileBackPresenter.class);
    /**
     * Null until setView is called. The show helpers skip a null view, but onBarcodeUpdated throws
     * NullPointerException on it.
     */
    private SwissPassMobileBackView view;

    private final void showBackImage(Bitmap bitmap) {
        SwissPassMobileBackView swissPassMobileBackView = this.view;
        if (swissPassMobileBackView != null) {
            swissPassMobileBackView.showBackImage(bitmap);
        }
    }

    private final void showCardImage(Bitmap bitmap) {
        SwissPassMobileBackView swissPassMobileBackView = this.view;
        if (swissPassMobileBackView != null) {
            swissPassMobileBackView.showCardImage(bitmap);
        }
    }

    @Override // ch.sbb.auth.BarcodeRefresher
    protected void onBeforeUpdate() {
        if (getPhotoBitmap() != null) {
            SwissPassMobileBackView swissPassMobileBackView = this.view;
            if (swissPassMobileBackView != null) {
                Bitmap photoBitmap = getPhotoBitmap();
                if (photoBitmap != null) {
                    swissPassMobileBackView.showFrontImage(photoBitmap);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        }
        // With a security element present and a view attached, both its customer and its card must
        // be non-null; if either is null, NullPointerException is thrown instead of the block
        // being skipped.
        if (getSecurityElement() != null) {
            SwissPassMobileBackView swissPassMobileBackView = this.view;
            if (swissPassMobileBackView != null) {
                SwissPassMobileSecurityElement securityElement = getSecurityElement();
                if (securityElement != null) {
                    SwissPassMobileData customer = securityElement.getCustomer();
                    if (customer != null) {
                        SwissPassMobileSecurityElement cardSecurityElement = getSecurityElement();
                        if (cardSecurityElement != null) {
                            SwissPassMobileDataCard card = cardSecurityElement.getCard();
                            if (card != null) {
                                // The card's SNumber is what the view receives as the card number.
                                swissPassMobileBackView.showCustomerData(customer, card.getSNumber());
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        }
        // The session check runs even without a view or a security element, passing whatever the
        // getters return. The card and back bitmaps are shown only for a valid session.
        if (SwissPassMobileSession.Companion.getInstance().isValid(getSecurityElement(), getSecurityKey())) {
            if (getDataBitmap() != null) {
                Bitmap dataBitmap = getDataBitmap();
                if (dataBitmap != null) {
                    showCardImage(dataBitmap);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            if (getAltBitmap() != null) {
                Bitmap altBitmap = getAltBitmap();
                if (altBitmap != null) {
                    showBackImage(altBitmap);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        }
        LOG.info("show back customer data");
    }

    @Override // ch.sbb.auth.BarcodeRefresher
    public void onBarcodeUpdated(boolean loading) {
        SwissPassMobileBackView swissPassMobileBackView = this.view;
        if (swissPassMobileBackView != null) {
            swissPassMobileBackView.setLoading(loading);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * Replaces any earlier view, and a null argument is rejected.
     */
    public final void setView(SwissPassMobileBackView swissPassMobileBackView) {
        Intrinsics.checkParameterIsNotNull(swissPassMobileBackView, "swissPassMobileBackView");
        this.view = swissPassMobileBackView;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
