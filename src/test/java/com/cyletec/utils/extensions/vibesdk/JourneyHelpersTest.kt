/*
 * Checks journey helper extensions on Vibe model objects parsed from JSON with Gson: merging of
 * consecutive walking legs, sorting of service messages, and the distance, matching and
 * accessibility of stops. poi and leg build JSON snippets so the journey fixture reads as a list
 * of legs with planned departure and arrival times in milliseconds.
 */
package com.cyletec.utils.extensions.vibesdk

import android.location.Location
import com.cyletec.model.domain.journey.VibeAccessibility
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibePoi
import com.cyletec.model.domain.journey.VibeServiceMessage
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JourneyHelpersTest {

    private val gson = Gson()

    private fun poi(name: String) = """{"name":"$name","lat":47.0,"lon":8.0,"sourceName":"sbb","sourceId":"$name"}"""

    /**
     * distance is written only when given, so only w1 carries one; the merged walk's distance is
     * asserted as 100.
     */
    private fun leg(id: String, mode: String, from: String, to: String, dep: Long, arr: Long, distance: Int? = null) =
        """{"id":"$id","transitMode":"$mode","departurePoi":${poi(from)},"arrivalPoi":${poi(to)},""" +
            """"departureTimestampPlanned":$dep,"arrivalTimestampPlanned":$arr${distance?.let { ",\"distance\":$it" } ?: ""}}"""

    /**
     * Walks A to B and B to C run back to back, then a train C to D, a short walk D to E and a
     * train E to F; the 80-second gap between w2 and t1 is waiting time, not a leg.
     */
    private val journey: VibeJourney = gson.fromJson(
        """{"id":"j","departurePoi":${poi("A")},"arrivalPoi":${poi("F")},"departureTimestampPlanned":0,"arrivalTimestampPlanned":1500000,"legs":[""" +
            listOf(
                leg("w1", "WALKING", "A", "B", 0, 120_000, 100),
                leg("w2", "WALKING", "B", "C", 120_000, 420_000),
                leg("t1", "TRAIN", "C", "D", 500_000, 900_000),
                leg("w3", "WALKING", "D", "E", 900_000, 960_000),
                leg("t2", "TRAIN", "E", "F", 1_000_000, 1_500_000)
            ).joinToString(",") + "]}",
        VibeJourney::class.java
    )

    @Test
    fun consecutiveWalksMergeAndGuidanceKeepsOnlyOuterWalks() {
        val combined = journey.combinedLegs
        assertEquals(listOf("w1", "t1", "w3", "t2"), combined.map { it.leg.id })
        val walk = combined[0]
        assertEquals("A", walk.leg.departurePoi.name)
        assertEquals("C", walk.leg.arrivalPoi.name)
        // The merged duration spans from w1's departure at 0 to w2's arrival at 420000 ms, seven
        // minutes.
        assertEquals(420_000L, walk.durationPlanned)
        assertEquals(100, walk.leg.distance)

        // Guidance drops w3, the walk between the two trains, and keeps the merged walk before t1.
        assertEquals(listOf("w1", "t1", "t2"), journey.combinedGuidanceLegs.map { it.leg.id })
    }

    @Test
    fun serviceMessagesSortByImportanceAndListTheirServices() {
        val messages = listOf("INFORMATION", "DISRUPTION", "DELAY", "LIVETICKER").map {
            gson.fromJson("""{"category":"$it","header":"$it","attributes":{"SERVICES":"WIFI,BIKE"}}""", VibeServiceMessage::class.java)
        }
        // The input order is information, disruption, delay, liveticker; the sorted order puts
        // disruption first and information last.
        assertEquals(listOf("DISRUPTION", "LIVETICKER", "DELAY", "INFORMATION"), messages.sortByCategory.map { it.header })
        assertTrue(messages.hasAnyDelayCategory)
        // The SERVICES attribute is split on commas in its given order; hasSupportService ignores
        // case, so bike finds BIKE.
        assertEquals(listOf("WIFI", "BIKE"), messages[0].supportedServices)
        assertTrue(messages[0].hasSupportService("bike"))
        assertFalse(messages[0].hasSupportService("TAXI"))
    }

    @Test
    fun poiDistanceExactMatchAndAccessibility() {
        fun stop(lat: Double, access: String) = VibePoi.Builder().withCoordinates(lat, 7.439).withName("Bern")
            .withAttributes(mapOf(ACCESSIBILITY_KEY to access)).build()
        val bern = stop(46.949, "ACCESSIBLE")
        val tenMetresNorth = stop(46.94909, "SOMETIMES")
        val user = Location("test").apply { latitude = 46.958; longitude = 7.439 }

        // 0.009 degrees of latitude is about 1000 m, so the distance is checked to within 10 m.
        assertEquals(1000.0, bern.distanceTo(user), 10.0)
        // Within VibePoi.equals' tolerance, but not the exact same stop.
        assertEquals(bern, tenMetresNorth)
        // equalsTo is stricter than equals: a 0.00009-degree shift fails it, while a stop built
        // from identical input passes.
        assertFalse(bern.equalsTo(tenMetresNorth))
        assertTrue(bern.equalsTo(stop(46.949, "ACCESSIBLE")))
        assertEquals(VibeAccessibility.ACCESSIBLE, bern.getAccessibility())
        // An ACCESSIBILITY value of SOMETIMES gives null, while ACCESSIBLE maps to the enum
        // constant.
        assertNull(tenMetresNorth.getAccessibility())
    }
}
