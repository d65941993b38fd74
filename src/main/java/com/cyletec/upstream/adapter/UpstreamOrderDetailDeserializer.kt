/*
 * Gson deserializer that picks the concrete UpstreamOrderDetail type from the object's providerId,
 * then hands the object back to Gson to be read as that type.
 */
package com.cyletec.upstream.adapter

import com.cyletec.upstream.model.MobilityReservationDetail
import com.cyletec.upstream.model.UpstreamOrderDetail
import com.cyletec.upstream.model.UpstreamRental
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class UpstreamOrderDetailDeserializer : JsonDeserializer<UpstreamOrderDetail> {

    override fun deserialize(
        element: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): UpstreamOrderDetail {
        // A null element fails here with IllegalArgumentException; a non-object element already
        // fails inside asJsonObject with Gson's IllegalStateException.
        requireNotNull(element) { "input element is not json object" }
        val jsonObj = requireNotNull(element.asJsonObject) { "input element is not json object"}
        val providerId = jsonObj.get("providerId")
        // An absent providerId gives null and falls to UpstreamRental; a numeric 111 also matches,
        // because asString returns a number's text.
        val isMobilityOrderDetail = providerId?.asString == MOBILITY_PROVIDER_ID
        val clazz = if (isMobilityOrderDetail) {
            MobilityReservationDetail::class.java
        } else {
            UpstreamRental::class.java
        }
        // Deserializing as the concrete class means this deserializer is not called again for the
        // same object, as long as it is registered only for UpstreamOrderDetail.
        return context?.deserialize<UpstreamOrderDetail>(jsonObj, clazz) as UpstreamOrderDetail
    }

    companion object {
        private const val MOBILITY_PROVIDER_ID = "111"
    }
}
