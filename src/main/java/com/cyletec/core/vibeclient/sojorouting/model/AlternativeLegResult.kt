package com.cyletec.core.vibeclient.sojorouting.model

import com.cyletec.model.domain.journey.VibeLeg

/**
 * An alternative leg with a list of services, frequency and departure intervals.
 */
internal data class AlternativeLegResult(
    val originalLeg: VibeLeg,
    val services: List<String>,
    val departureIntervals: List<Int> = emptyList(),
    val frequency: Int? = null,
)
