/*
 * Builds a one-location sensing payload, reshapes it for upload and sends it through the sensing
 * client. uploadSensingData chains createJsonBody, which wraps the location in a JSON document
 * with empty motions, pedometers, regionEvents and visits arrays, into jsonDataToRequestBody. That
 * step runs makeRequestContent against the current calendar to stamp every record with a vid and
 * id and shift its timestamps by a day delta. Both dependencies are Lazy, so they are resolved
 * only on first use.
 */
package com.cyletec.sojotravel.data.repository

import com.cyletec.core.vibeclient.sensing.SensingClient
import com.cyletec.sojotravel.data.model.LocationSensing
import com.cyletec.utils.extensions.common.getDaysFromCalendar
import com.cyletec.utils.extensions.common.toCalendar
import com.cyletec.utils.extensions.common.toFormattedString
import com.cyletec.utils.extensions.common.utc
import com.cyletec.utils.utils.OpenForTesting
import com.cyletec.vibe.VibeSdk
import com.google.android.gms.maps.model.LatLng
import dagger.Lazy
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.Calendar
import java.util.UUID

@OpenForTesting
class SensingRepository(
    private val sensingClient: Lazy<SensingClient>,
    private val vibeSdk: Lazy<VibeSdk.Instance>
) {

    /**
     * Serializes the reshaped document as an application/json body; errors from makeRequestContent
     * propagate to the caller.
     */
    private fun getRequestBody(jsonData: String, calendar: Calendar): RequestBody =
        makeRequestContent(jsonData, calendar).toString()
            .toRequestBody("application/json".toMediaTypeOrNull())

    @Throws(JSONException::class)
    fun createRequestBody(location: LatLng): String {
        val locationSensing = LocationSensing().apply {
            latitude = location.latitude
            longitude = location.longitude
        }
        val nowCalendar = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
        }

        // Recorded and created times come from two separate Calendar.getInstance calls, so they
        // can differ by a few milliseconds.
        locationSensing.recordedTimestamp = Calendar.getInstance().toFormattedString()
        locationSensing.createdTimestamp = Calendar.getInstance().toFormattedString()

        // All five arrays must exist, even empty, because makeRequestContent reads each with
        // getJSONArray, which throws JSONException when a key is missing.
        val locationsSensing = JSONObject().apply {
            put("motions", JSONArray())
            put("pedometers", JSONArray())
            put("regionEvents", JSONArray())
            put("locations", JSONArray().put(locationSensing.toJsonObject()))
            put("visits", JSONArray())
        }
        return locationsSensing.toString()
    }

    fun createJsonBody(
        location: LatLng
    ): Single<String> = Single.create {
        // Only JSONException is routed to onError; the payload is built anew on every
        // subscription.
        try {
            val requestJson = createRequestBody(location)
            it.onSuccess(requestJson)
        } catch (e: JSONException) {
            it.onError(e)
        }
    }

    /**
     * Mutates and returns the object parsed from jsonData. The delta runs from the first
     * location's recordedTimestamp to cal. If locations is empty or its first entry has no
     * recordedTimestamp, the delta stays 0 and timestamps are only re-formatted.
     */
    fun makeRequestContent(jsonData: String, cal: Calendar): JSONObject {
        val jsonInput = JSONObject(jsonData)
        var deltaDay: Long = 0
        val locationsArray = jsonInput.getJSONArray("locations")
        if (locationsArray.firstOrNull()?.has("recordedTimestamp") == true) {
            val firstLocation = locationsArray.firstOrNull()
            val selectedTime = firstLocation!!.getString("recordedTimestamp")
            // delta = target - selected
            deltaDay =
                    selectedTime.toCalendar().getDaysFromCalendar(cal)
            // Per the comment above, a first location recorded on 1 June with cal on 4 June gives
            // a delta of 3, and every timestamp moves forward three days.
            val newTime = selectedTime.byAddingDay(deltaDay)

            // Rejects the payload if the shifted first time would lie after the current UTC time.
            if (newTime.toCalendar() > Calendar.getInstance().utc()) {
                throw IllegalArgumentException("Do not shift to future date, please choose another date")
            }
        }

        // Applied to each record: recordedTimestamp is required, because getString throws if it is
        // absent. The other timestamps are shifted only when present. Each record gets a fresh id
        // from the absolute hash of a random UUID.
        val modifyValue: (JSONObject) -> Unit = { jsonObject ->
            jsonObject.put("vid", vibeSdk.get().getVid())
            jsonObject.put("id", Math.abs(UUID.randomUUID().hashCode()))

            val timeTsp = jsonObject.getString("recordedTimestamp")
            jsonObject.put("recordedTimestamp", timeTsp.byAddingDay(deltaDay))

            if (jsonObject.has("arrivalTimestamp")) {
                val arrivalTsp = jsonObject.getString("arrivalTimestamp")
                jsonObject.put("arrivalTimestamp", arrivalTsp.byAddingDay(deltaDay))
            }

            if (jsonObject.has("departureTimestamp")) {
                val departureTsp = jsonObject.getString("departureTimestamp")
                jsonObject.put("departureTimestamp", departureTsp.byAddingDay(deltaDay))
            }

            if (jsonObject.has("startTimestamp")) {
                val startTsp = jsonObject.getString("startTimestamp")
                jsonObject.put("startTimestamp", startTsp.byAddingDay(deltaDay))
            }

            if (jsonObject.has("endTimestamp")) {
                val endTsp = jsonObject.getString("endTimestamp")
                jsonObject.put("endTimestamp", endTsp.byAddingDay(deltaDay))
            }

            if (jsonObject.has("createdTimestamp")) {
                val createdTsp = jsonObject.getString("createdTimestamp")
                jsonObject.put("createdTimestamp", createdTsp.byAddingDay(deltaDay))
            }
        }

        // Arrays are processed in a fixed order, and each record is changed in place inside
        // jsonInput.
        val motions = jsonInput.getJSONArray("motions")
        motions.forEach(modifyValue)

        val pedometers = jsonInput.getJSONArray("pedometers")
        pedometers.forEach(modifyValue)

        val regionEvents = jsonInput.getJSONArray("regionEvents")
        regionEvents.forEach(modifyValue)

        val locations = jsonInput.getJSONArray("locations")
        locations.forEach(modifyValue)

        val visits = jsonInput.getJSONArray("visits")
        visits.forEach(modifyValue)

        return jsonInput
    }

    fun uploadSensingData(
        location: LatLng
    ): Completable =
            createJsonBody(location)
            .flatMap { jsonDataToRequestBody(it) }
            .flatMapCompletable { sensingClient.get().uploadSensingData(it) }

    /**
     * Timestamps starting with 4001- or 0001- are returned unchanged. Other timestamps are parsed,
     * moved by deltaDay days and re-formatted, so adding 3 days to 30 March gives 2 April.
     */
    private fun String.byAddingDay(deltaDay: Long): String =
        if (this.startsWith("4001-") || this.startsWith("0001-")) {
            this
        } else {
            val calendar = this.toCalendar()
            calendar.add(Calendar.DAY_OF_YEAR, deltaDay.toInt())
            calendar.toFormattedString()
        }

    /**
     * Checking the length avoids the exception getJSONObject(0) throws on an empty array.
     */
    private fun JSONArray.firstOrNull(): JSONObject? = if (length() > 0) {
        getJSONObject(0)
    } else null

    /**
     * Every element must be a JSONObject, or getJSONObject throws.
     */
    private inline fun JSONArray.forEach(action: (jsonObject: JSONObject) -> Unit) {
        (0 until length()).forEach { action.invoke(getJSONObject(it)) }
    }

    fun jsonDataToRequestBody(
        jsonData: String
    ): Single<RequestBody> = Single.create {
        try {
            // Uses the moment of subscription as the target day for the shift.
            it.onSuccess(getRequestBody(jsonData, Calendar.getInstance()))
        } catch (exception: IOException) {
            it.onError(exception)
        }
    }

}
