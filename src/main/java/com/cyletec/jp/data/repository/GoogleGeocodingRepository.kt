/*
 * Resolves a coordinate to a UserAddress by first searching addresses saved in preferences and,
 * when no fresh match exists, querying GoogleClient. A successful remote result is written back to
 * that saved list, which also drops expired entries. Cached entries match only on language and on
 * position truncated to four decimals.
 */
package com.cyletec.jp.data.repository

import com.cyletec.googledirection.GoogleClient
import com.cyletec.jp.data.model.UserAddress
import com.cyletec.jp.extensions.toUserAddress
import com.cyletec.utils.utils.OpenForTesting
import com.google.android.gms.maps.model.LatLng
import dagger.Lazy
import io.reactivex.Single
import java.util.Locale
import java.util.NoSuchElementException
import kotlin.math.floor

@OpenForTesting
class GoogleGeocodingRepository(
    private val googleClient: Lazy<GoogleClient>,
    private val preferenceSource: PreferenceRepository
) {

    companion object {
        private val SUPPORTED_QUERY_LANGUAGES = listOf("en", "de", "it", "fr")
        /**
         * The L suffix keeps the product in Long, since 2,592,000,000 would overflow Int.
         */
        private const val MAX_AGE_OF_CACHE = 30L * 24 * 60 * 60 * 1000   // 30 days in milli second
    }

    private fun isEqualPosition(lhs: LatLng, rhs: LatLng): Boolean {
        return lhs.latitude.to4DecimalDigit() == rhs.latitude.to4DecimalDigit() &&
                lhs.longitude.to4DecimalDigit() == rhs.longitude.to4DecimalDigit()
    }

    /**
     * Multiplies by 10000 and floors, e.g. 35.68954 becomes 356895.0; negatives round down, so
     * -0.00005 becomes -1.0.
     */
    private fun Double.to4DecimalDigit() = floor(this * 1000 * 100 / 10)

    fun fetchUserAddressFromCache(
        position: LatLng,
        queryLanguage: String
    ): Single<UserAddress> {
        return Single.fromCallable {
            // Returns the first valid match; when none matches, the thrown exception fails the
            // Single, which triggers the remote fallback.
            preferenceSource.savedUserAddress.firstOrNull {
                it.location != null &&
                        it.language == queryLanguage &&
                        isEqualPosition(position, it.location!!) &&
                        System.currentTimeMillis() - it.createDateMillis < MAX_AGE_OF_CACHE
            } ?: throw NoSuchElementException("No cache address found")
        }
    }

    fun fetchUserAddressFromRemote(
        position: LatLng,
        queryLanguage: String
    ): Single<UserAddress> {
        // Stamps position and language onto the result so later cache lookups can match it.
        return googleClient.get().reservedGeoCoding(position, queryLanguage)
            .map { it.toUserAddress().apply { location = position; language = queryLanguage } }
            .doOnSuccess {
                // keep only cache entries that have not expired, then append the new one
                val address = preferenceSource.savedUserAddress
                    .filter { System.currentTimeMillis() - it.createDateMillis < MAX_AGE_OF_CACHE }
                    .toMutableList()
                    .apply { add(it) }

                preferenceSource.savedUserAddress = address
            }
    }

    fun getAddressNameFromLatLng(latLng: LatLng): Single<UserAddress> {

        // An unsupported locale such as "ja" falls back to "en", which also becomes the cache key
        // language.
        val queryLanguage = Locale.getDefault().language.takeIf { it in SUPPORTED_QUERY_LANGUAGES } ?: "en"

        // Any cache error switches to the remote call; remote errors reach the caller.
        return fetchUserAddressFromCache(latLng, queryLanguage)
            .onErrorResumeNext { fetchUserAddressFromRemote(latLng, queryLanguage) }
    }

    /**
     * A null value becomes LatLng(0.0, 0.0) instead of an error.
     */
    fun getLocationByAddress(address: String): Single<LatLng> = googleClient.get()
        .getLocationByAddress(address).map { it.value ?: LatLng(0.0, 0.0) }
}
