/*
 * Lets Kotlin code call the journey-type checks as members, such as type.isXToDoor(); each result
 * comes unchanged from the Java static of the same name.
 */
@file:JvmName("EJourneyTypeExtKt")

package com.cyletec.utils.impls.vibesdk

// Kotlin forms of the statics of EJourneyTypeKt.java, each delegating to it.

fun EJourneyType.isDoorToX(): Boolean = EJourneyTypeKt.isDoorToX(this)

fun EJourneyType.isStationToX(): Boolean = EJourneyTypeKt.isStationToX(this)

fun EJourneyType.isXToStation(): Boolean = EJourneyTypeKt.isXToStation(this)

fun EJourneyType.isXToDoor(): Boolean = EJourneyTypeKt.isXToDoor(this)

fun EJourneyType.isDoorToDoor(): Boolean = EJourneyTypeKt.isDoorToDoor(this)

fun EJourneyType.isStationToStation(): Boolean = EJourneyTypeKt.isStationToStation(this)
