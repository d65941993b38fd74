package com.cyletec.upstream.model

import com.google.gson.annotations.SerializedName

/**
 * POJO that represents a partnership
 * @param partnerId the partner ID
 * @param partnerCustomerId the partner customer ID
 * @param subscriptions a [List] with all the subscriptions the partner has at disposal
 */
data class Partnership(
    @SerializedName("partnerId") val partnerId: String,
    @SerializedName("partnerCustomerId") val partnerCustomerId: String,
    @SerializedName("subscriptions") val subscriptions: List<Subscription>
) {

    /**
     * POJO that represents a partner subscription
     * @param defaultPlan is this the `default` plan of the partner
     * @param providerTariffPlan plan ID
     */
    data class Subscription internal constructor(
        @SerializedName("defaultPlan") val defaultPlan: Boolean,
        @SerializedName("providerTariffPlan") val providerTariffPlan: String
    )
}
