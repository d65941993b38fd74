/*
 * Checks string helpers: splitting and joining profile names, user name validation, colour and
 * number parsing, the date fallback pattern, and address and key utilities.
 */
package com.cyletec.utils.extensions.common

import com.cyletec.utils.toDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class StringTest {

    @Test
    fun profileNameRoundTrip() {
        // The profile stores "first,last"; the navigation header shows it with a space.
        assertEquals(Pair("Anna Maria", "Muster"), " Anna Maria , Muster".separateName())
        // With no comma the last name is empty.
        assertEquals(Pair("Anna", ""), "Anna".separateName())
        assertEquals("Anna Muster", "Anna,Muster".replaceCommaBy(" "))
        assertTrue(isUserNameValid(name = "Zoë O'Neil-Müller"))
        // A comma is refused because it is the separator in the stored name.
        assertFalse(isUserNameValid(name = "Anna,Maria"))
        assertFalse(isUserNameValid(name = "R2D2"))
    }

    @Test
    fun colourAndNumberParsing() {
        // The literal is a Long in Kotlin, so it is converted to the Int colour with full alpha.
        assertEquals(0xFFFF0000.toInt(), "#FF0000".toColor())
        assertNull("red-ish".toColor())
        assertEquals(12, "S12".extractInt)
        // Only the first run of digits counts, so "IC 61a 2" gives 61; with none, as in "Bus", the
        // result is 0.
        assertEquals(61, "IC 61a 2".extractInt)
        assertEquals(0, "Bus".extractInt)
    }

    @Test
    fun anEmptyColourIsNoColour() {
        assertNull("".toColor())
    }

    @Test
    fun aDateWithASpaceBeforeTheTimeIsParsedByTheFallbackPattern() {
        val text = "2024-05-01 10:30:00"
        // The expected date comes from the same pattern in the default locale, so the check holds
        // in any time zone.
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(text), text.toDate())
    }

    @Test
    fun addressAndKeyHelpers() {
        // Empty parts between separators are dropped.
        assertEquals("Bahnhofstrasse, Zürich", "Bahnhofstrasse, , , Zürich".removeDuplicate(", "))
        assertEquals("route/street", trimSquareBracket("[route/street]"))
        assertEquals("[\"mot\",\"arrivalLocation\"]", arrayListOf("mot", "arrivalLocation").toArrayString())
        // The digest is compared as 32 lowercase hex characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", "abc".toMD5Key())
        assertEquals("bold", "<b>bold</b>".fromHtml().toString())
    }
}
