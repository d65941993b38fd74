/*
 * Checks the fragment hide and show extensions on two child fragments of one parent, added in one
 * transaction with front after behind. Each step idles the main looper before reading the hidden
 * flag so any queued fragment transaction has run.
 */
package com.cyletec.utils.extensions.common

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Nested fragments hidden and shown again through the fragment extensions. */
@RunWith(RobolectricTestRunner::class)
class FragmentKtTest {

    private val parent = Fragment()
    private val behind = Fragment()
    private val front = Fragment()

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, parent).commitNow()
        // Both children go into the parent's child manager, so behind is the fragment under front
        // there.
        parent.childFragmentManager.beginTransaction().add(behind, "behind").add(front, "front").commitNow()
    }

    @Test
    fun fragmentsBehindAreHiddenAndShownAgain() {
        front.hideBehindFragment()
        shadowOf(Looper.getMainLooper()).idle()
        // Hiding keeps the fragment added; only its hidden flag changes.
        assertTrue(behind.isAdded && behind.isHidden)

        front.showBehindFragment()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(behind.isAdded)
        assertFalse(behind.isHidden)
    }

    @Test
    fun aFragmentHiddenItselfIsShownAgain() {
        front.hideItself()
        shadowOf(Looper.getMainLooper()).idle()
        // hideItself also hides rather than removes, so the same fragment can be shown again.
        assertTrue(front.isAdded && front.isHidden)

        front.showItself()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(front.isAdded)
        assertFalse(front.isHidden)
    }
}
