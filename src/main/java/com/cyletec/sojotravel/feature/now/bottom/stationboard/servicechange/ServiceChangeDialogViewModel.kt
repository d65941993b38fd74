/*
 * Builds the sectioned list shown in a service-change dialog and publishes it through LiveData.
 * processData wraps sortAndPrepareDataForList in a Single, and the result is posted to
 * plannedServiceMessages, which callers observe through exposedPlannedServiceMessages. The list
 * mixes ItemHeader, ItemServiceMessage and the EMPTY_ITEM string, so consumers must tell entries
 * apart by type. If the work fails, an empty list is posted instead.
 */
package com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.model.domain.journey.VibeServiceMessage
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.vibesdk.hasSupportService
import io.reactivex.Single
import java.util.Locale

class ServiceChangeDialogViewModel : BaseViewModel() {
    private val plannedServiceMessages = MutableLiveData<List<Any>>()

    private fun sortAndPrepareDataForList(
        serviceMessages: List<VibeServiceMessage>,
        serviceNames: List<String>
    ): List<Any> {
        val list = mutableListOf<Any>()

        // Example: names ["tram", "Bus"] sort to "Bus", "tram" and give ItemHeader("BUS"), Bus
        // messages, ItemHeader("TRAM"), then EMPTY_ITEM if no message matches tram. A message
        // matching several names appears under each of them, each time in a new wrapper.
        serviceNames
            .sortedBy { it.lowercase(Locale.getDefault()) }
            .forEach { serviceName ->
                list.add(ItemHeader(serviceName.uppercase(Locale.getDefault())))
                val itemServiceMessages = serviceMessages
                    .filter { it.hasSupportService(serviceName) }
                    .sortedBy { it.lastUpdatedTimestamp }
                    .map { ItemServiceMessage(it, true) }

                if (itemServiceMessages.isNotEmpty()) {
                    // Every item starts with its divider on, and only the last item in each
                    // section has it turned off. Mutating it here is safe because each section
                    // owns fresh wrappers.
                    itemServiceMessages.last().shouldShowDivider = false
                    list.addAll(itemServiceMessages)
                } else {
                    list.add(EMPTY_ITEM)
                }
            }

        return list
    }

    fun exposedPlannedServiceMessages(): LiveData<List<Any>> {
        return plannedServiceMessages
    }

    fun processData(serviceMessages: List<VibeServiceMessage>, serviceNames: List<String>) {
        Single.fromCallable { sortAndPrepareDataForList(serviceMessages, serviceNames) }
            .compose(applySingleSchedulers())
            .subscribe(
                {
                    // postValue can be called from any thread, so this does not depend on which
                    // scheduler delivers the result.
                    plannedServiceMessages.postValue(it)
                },
                {
                    plannedServiceMessages.postValue(emptyList())
                }
            )
            .let(::untilCleared)
    }

    companion object {
        /**
         * This is a plain String placed in the list, so views recognise it by comparing values,
         * not by type.
         */
        const val EMPTY_ITEM = "EMPTY"
    }
}
