/*
 * Immutable holder grouping a payment option, a driving license, user info and a partnership.
 */
package com.cyletec.booking.data.model;

import com.cyletec.core.data.model.UserInfo;
import com.cyletec.upstream.model.Partnership;
import com.cyletec.upstream.model.UpstreamLicenseData;
import com.cyletec.upstream.model.UpstreamPaymentOption;

import kotlin.jvm.internal.Intrinsics;

public final class RequiredInformation
{
    private final UpstreamPaymentOption payment;

    private final UpstreamLicenseData license;

    private final UserInfo userInfo;

    private final Partnership partnership;

    public RequiredInformation(UpstreamPaymentOption payment, UpstreamLicenseData license, UserInfo userInfo, Partnership partnership) {
        // Only userInfo is null-checked. Payment, license and partnership may be null, so callers
        // must test them before use.
        Intrinsics.checkNotNullParameter(userInfo, "userInfo");
        this.payment = payment;
        this.license = license;
        this.userInfo = userInfo;
        this.partnership = partnership;
    }

    /**
     * Getters return the stored references as given, without copying.
     */
    public final UpstreamLicenseData getLicense() {
        return license;
    }

    public final Partnership getPartnership() {
        return partnership;
    }

    public final UpstreamPaymentOption getPayment() {
        return payment;
    }

    public final UserInfo getUserInfo() {
        return userInfo;
    }
}
