/*
 * Holds the time window and vehicle availability for one shared-mobility station and publishes
 * them as LiveData. onCreated seeds a default window, setStationInfo picks the station, and both
 * setTariffCategories and setTimeFilter re-run the filter. With booking enabled, the upstream
 * search runs and ignored categories are dropped. The rest are matched to this station and to the
 * stored tariff categories, then split into available and unavailable lists. Otherwise the stored
 * categories are posted unchanged as a success. The lateinit times must be set, as onCreated does,
 * before any filter update reads them.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyletec.booking.util.TariffCategoryIconProvider
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.data.repo.BookingPreferenceRepository
import com.cyletec.model.domain.mobility.Pricing
import com.cyletec.model.domain.mobility.TariffCategory
import com.cyletec.upstream.UpstreamClient
import com.cyletec.upstream.api.data.model.MobilityTariffCategory
import com.cyletec.upstream.api.data.response.MobilityAvailableCategory
import com.cyletec.upstream.api.data.response.Vehicle
import com.cyletec.upstream.model.UpstreamLocation
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.utils.extensions.common.roundUpMinutes
import com.cyletec.utils.impls.ApiResult
import com.cyletec.vibe.VibeSdk
import org.joda.time.DateTime
import java.util.Date

open class MobilityStationViewModel(
	private val bookingRepo: BookingPreferenceRepository,
	private val upstreamClient: UpstreamClient,
) : BaseViewModel() {

	companion object {

		private const val MINUTE_STEP = 30

		private const val START_TIME_ADJUST_IN_HOURS = 0

		private const val END_TIME_ADJUST_IN_HOURS = 3

		/**
		 * Matching is case-insensitive, and a provider tariff category whose name contains either
		 * word anywhere is dropped before station matching.
		 */
		private const val PATTERN_IGNORE_CATEGORY =
			"(?i)emotion|(?i)electro"

		/**
		 * Used as the provider id when setStationInfo receives a null provider.
		 */
		const val MOBILITY_SERVICE_ID_DEFAULT = "111"
	}

	data class FilteredCategory(
		val mobilityCategories: List<MobilityTariffCategory>,
		val startTime: Date,
		val endTime: Date,
	) {

		/**
		 * Rebuilt from the wrapped entries on every read.
		 */
		val categories: List<TariffCategory>
			get() = mobilityCategories.map { it.category }
	}

	data class StationShortInfo(
		val providerId: String,
		val stationId: String,
		val startLocation: UpstreamLocation,
	)

	private lateinit var _startTime: Date
	private lateinit var _endTime: Date

	var categories: List<TariffCategory>? = null
	var stationShortInfo: StationShortInfo? = null

	val startTime: LiveData<Date> = MutableLiveData()
	val endTime: LiveData<Date> = MutableLiveData()
	val availableVehicles: LiveData<ApiResult<FilteredCategory>> = MutableLiveData()
	val unavailableVehicles: LiveData<FilteredCategory> = MutableLiveData()

	private fun findCategoryBy(
		categoryName: String?,
		categories: List<TariffCategory>?,
	): TariffCategory? {
		// Returns the first case-insensitive name match and skips entries with blank names; a null
		// list or a null name yields null.
		categories?.forEach { category ->
			if (!category.name.isNullOrBlank() &&
				categoryName.equals(category.name, true)) {
				return category
			}
		}
		return null
	}

	private fun generateMobilityTariffCategories(
		mobilityCategories: List<MobilityAvailableCategory>,
	): List<MobilityTariffCategory> {
		val providerTariffCategories = categories

		return mobilityCategories.flatMap {
			// A category with no start station matching the selected station contributes nothing
			// to the flattened result.
			val sourceStationInfo = it.startStations.firstOrNull { station ->
				station.stationId == stationShortInfo?.stationId
			} ?: return@flatMap emptyList()

			val sourceVehicleCategory = findCategoryBy(it.providerTariffCategory,
				providerTariffCategories)
			// Counts and pricing come from the stored category with the same name; with no match,
			// the counts become 0 and pricing is null.
			val tariffCategory = generateTariffCategory(
				name = it.providerTariffCategory,
				availableCount = sourceVehicleCategory?.numVehiclesAvailable,
				totalCount = sourceVehicleCategory?.numVehiclesTotal,
				pricing = sourceVehicleCategory?.pricing,
			)

			val sourceVehicles = getVehiclesFromStation(sourceStationInfo)

			// Gives one entry per distinct vehicle, or a single vehicle-less entry when the
			// station lists none; the last flag is true when the station reports no count.
			sourceVehicles.takeIf { it.isNotEmpty() }?.map { vehicle ->
				MobilityTariffCategory(tariffCategory,
					it.transmission,
					it.vehicleCategoryId,
					vehicle,
					sourceStationInfo.count == null,
				)
			} ?: listOf(MobilityTariffCategory(tariffCategory,
				it.transmission,
				it.vehicleCategoryId,
			   null,
				sourceStationInfo.count == null))
		}
	}

	private fun generateTariffCategory(
		name: String,
		availableCount: Int?,
		totalCount: Int?,
		pricing: Pricing?,
	): TariffCategory =
		TariffCategory(name,
			TariffCategoryIconProvider.INSTANCE.getCloudinaryUrl(name),
			availableCount ?: 0,
			totalCount ?: 0,
			pricing,
			null,
			null,
			null)

	// Keeps only the first vehicle for each name
	private fun getVehiclesFromStation(
		sourceStationInfo: MobilityAvailableCategory.Station,
	): List<Vehicle> =
		sourceStationInfo.vehicles?.run {
			// Names seen so far; add returns false on a repeat, so vehicles named A, B, A yield A,
			// B.
			val filteredVehicles = HashSet<String>()
			mapNotNull {
				if (filteredVehicles.add(it.name).not()) {
					return@mapNotNull null
				}
				return@mapNotNull it
			}
		} ?: emptyList()

	private fun updateVehiclesFilterList() {
		// Does nothing until tariff categories are set; without booking rights, each stored
		// category is wrapped and posted with the current window, with no network call.
		categories?.also { filter ->
			if (bookingEnabled) searchAvailableMobilities() else
				availableVehicles.asMutable()
					?.postValue(
						ApiResult.Success(FilteredCategory(filter.map {
							MobilityTariffCategory(it)
						}, _startTime, _endTime)))
		}
	}

	open fun searchAvailableMobilities() {
		// Skipped entirely while no station has been set.
		stationShortInfo?.run {
			upstreamClient.searchAvailableMobilities(listOf(this.providerId),
					this.startLocation,
					_startTime,
					null,
					_endTime)
				.map { mobCats ->
					generateMobilityTariffCategories(mobCats.filterTo(mutableListOf()) {
						val providerTariffCategory = it.providerTariffCategory
						Regex(PATTERN_IGNORE_CATEGORY).containsMatchIn(providerTariffCategory)
							.not()
					})
				}
				.compose(applySingleSchedulers())
				.doOnSubscribe {
					// Loading is posted on subscription, before any result arrives.
					availableVehicles.asMutable()
						?.postValue(ApiResult.Loading)
				}
				.subscribe(
					{ list ->
						availableVehicles.asMutable()
							?.postValue(ApiResult.Success(FilteredCategory(list.filterTo(mutableListOf()) {
								// Needs both availability and pricing, so an available entry
								// without pricing appears in neither posted list.
								it.available && it.pricing != null
							}, _startTime, _endTime)))
						unavailableVehicles.asMutable()
							?.postValue(FilteredCategory(list.filterTo(mutableListOf()) {
								it.available.not()
							}, _startTime, _endTime))
					},
					{
						// Only availableVehicles reports the error; unavailableVehicles keeps its
						// previous value.
						availableVehicles.asMutable()
							?.postValue(ApiResult.Error(it))
						it.printStackTrace()
					})
				.let { untilCleared(it) }
		}
	}

	fun setStationInfo(
		providerId: String?,
		stationId: String,
		latitude: Double?,
		longitude: Double?,
	) {
		// Missing coordinates fall back to 0.0.
		stationShortInfo = StationShortInfo(providerId ?: MOBILITY_SERVICE_ID_DEFAULT,
			stationId,
			UpstreamLocation(latitude ?: 0.0, longitude ?: 0.0))
	}

	fun setTariffCategories(
		categories: List<TariffCategory>,
	) {
		this.categories = categories
		updateVehiclesFilterList()
	}

	fun setTimeFilter(start: Date, end: Date) {
		// Backing fields are written before the refilter at the end, which reads them.
		_startTime = start
		startTime.asMutable()?.postValue(start)
		_endTime = end
		endTime.asMutable()?.postValue(end)
		updateVehiclesFilterList()
	}

	val mobilityFlag: Boolean
		get() = bookingRepo.mobilityCarSharing

	val authenticated: Boolean
		get() = VibeSdk.getInstance().isRegistered

	/**
	 * Booking requires both the car-sharing preference and a registered SDK user.
	 */
	val bookingEnabled: Boolean
		get() = mobilityFlag && authenticated

	override fun onCreated() {
		// Start and end are offset by 0 and 3 hours from the rounded current time, so the default
		// window spans three hours.
		val startTime =
			DateTime.now().roundUpMinutes(MINUTE_STEP)
				.plusHours(START_TIME_ADJUST_IN_HOURS).toDate()
		val endTime =
			DateTime.now().roundUpMinutes(MINUTE_STEP)
				.plusHours(END_TIME_ADJUST_IN_HOURS).toDate()
		setTimeFilter(startTime, endTime)
	}
}
