@file:JvmName("VibeTransitDetailsFacade")

package com.cyletec.sojotravel.extensions.vibesdk

import android.content.res.Resources
import com.cyletec.model.domain.ModeOfTransport

// Kotlin forms (extension functions) of the statics of VibeTransitDetailsKt.java, each delegating to it.

fun ModeOfTransport.text(resources: Resources): String = VibeTransitDetailsKt.text(this, resources)
