/*
 * Adapts a default payment option and the user's profile into one RequiredInformation, as an
 * RxJava BiFunction used to zip the two lookups; only the unwrapped payment and the user info are
 * set, the other two arguments stay null.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard;

import com.cyletec.booking.data.model.RequiredInformation;
import com.cyletec.core.data.model.UserInfo;
import com.cyletec.upstream.model.UpstreamPaymentOption;
import com.cyletec.utils.impls.Optional;

import io.reactivex.functions.BiFunction;

final class RequiredInformationCombiner implements BiFunction<Optional<UpstreamPaymentOption>, UserInfo, RequiredInformation> {

    /**
     * A single shared instance is enough because the combiner holds no state.
     */
    static final RequiredInformationCombiner INSTANCE = new RequiredInformationCombiner();

    private RequiredInformationCombiner() {
    }

    @Override
    public RequiredInformation apply(Optional<UpstreamPaymentOption> payment, UserInfo userInfo) {
        return new RequiredInformation(payment.getValue(), null, userInfo, null);
    }
}
