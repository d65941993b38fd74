/*
 * A tariff category handler that accepts any category and does nothing with it.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

import com.cyletec.model.domain.mobility.TariffCategory

internal object NoOpTariffCategoryHandler : (TariffCategory) -> Unit {

	override fun invoke(category: TariffCategory) {
		// NO-OP
	}
}
