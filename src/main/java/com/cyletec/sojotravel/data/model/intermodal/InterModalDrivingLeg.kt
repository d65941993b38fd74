/*
 * Wraps a VibeLeg as the driving kind of InterModalLeg, adding no fields.
 */
package com.cyletec.sojotravel.data.model.intermodal

import com.cyletec.model.domain.journey.VibeLeg

data class InterModalDrivingLeg(val leg: VibeLeg) : InterModalLeg()
