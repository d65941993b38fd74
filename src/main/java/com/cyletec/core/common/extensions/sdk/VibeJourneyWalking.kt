package com.cyletec.core.common.extensions.sdk

import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.utils.extensions.vibesdk.isWalkingLeg

/**
 * The walking leg that leads the journey (to the departure of its first transit leg), or null
 * when the journey does not start with one.
 */
fun VibeJourney.getFirstWalkingLeg(): VibeLeg? = legs.firstOrNull()?.takeIf { it.isWalkingLeg }
