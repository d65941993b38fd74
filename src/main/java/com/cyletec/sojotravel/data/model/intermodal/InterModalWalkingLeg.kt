/*
 * Wraps a VibeLeg as the walking kind of InterModalLeg, adding no fields.
 */
package com.cyletec.sojotravel.data.model.intermodal

import com.cyletec.model.domain.journey.VibeLeg

data class InterModalWalkingLeg(val leg: VibeLeg) : InterModalLeg()
