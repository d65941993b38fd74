@file:JvmName("JourneyPlannerFacade")

package com.cyletec.jp

import com.cyletec.jp.dagger.JPComponent

// Kotlin callers import the top-level getJPComponent() that JourneyPlannerKt declares as a Java static.
fun getJPComponent(): JPComponent = JourneyPlannerKt.getJPComponent()
