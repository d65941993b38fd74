/*
 * Click handler for an unavailable tariff category that ignores its argument and does nothing.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

import com.cyletec.upstream.api.data.model.MobilityTariffCategory

internal object UnavailableVehicleClick: (MobilityTariffCategory) -> Unit {
    override fun invoke(tariffCategory: MobilityTariffCategory) = Unit
}
