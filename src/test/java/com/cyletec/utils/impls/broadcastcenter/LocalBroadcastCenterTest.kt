/*
 * Checks LocalBroadcastCenter's routing: callbacks are registered per owner and action, broadcasts
 * reach them once the main looper runs, and which callbacks fire depends on whether a payload or a
 * converter supplies a value. Util gets the application context first, and every test registers
 * under one owner that tearDown unregisters, so registrations don't carry into the next test.
 */
package com.cyletec.utils.impls.broadcastcenter

import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.cyletec.Util
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocalBroadcastCenterTest {

    private val owner = Any()
    private val calls = mutableListOf<String>()

    @Before
    fun setUp() {
        Util.INSTANCE.setContext(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        LocalBroadcastCenter.unregister(owner)
    }

    /**
     * Runs queued main-looper work so that delivered callbacks show up in calls.
     */
    private fun deliver() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun broadcastWithoutPayloadReachesPlainAndIntentCallbacksButNotValueCallbacks() {
        LocalBroadcastCenter.register(owner, "A") { calls += "plain" }
        LocalBroadcastCenter.registerForIntent(owner, "A") { calls += "intent:" + it.getStringExtra("k") }
        // A typed callback needs a value; an Intent carrying only extras supplies none, so this
        // one stays silent.
        LocalBroadcastCenter.register<String>(owner, "A") { calls += "value:$it" }
        LocalBroadcastCenter.register(owner, "B") { calls += "other action" }

        LocalBroadcastCenter.broadcast(Intent("A").putExtra("k", "v"))
        deliver()

        // Plain and intent callbacks run in registration order; action B's callback is untouched.
        assertEquals(listOf("plain", "intent:v"), calls)
    }

    @Test
    fun payloadReachesValueCallbacksAndPlainOnes() {
        LocalBroadcastCenter.register<String>(owner, "A") { calls += "value:$it" }
        LocalBroadcastCenter.register(owner, "A") { calls += "plain" }

        // A Payload feeds the typed callback and also triggers the plain one, in registration
        // order.
        LocalBroadcastCenter.broadcast("A", Payload("order-1"))
        deliver()

        assertEquals(listOf("value:order-1", "plain"), calls)
    }

    @Test
    fun converterTurnsTheExtrasIntoTheValue() {
        // The converter turns the Intent's extras Bundle into the Int the typed callback receives.
        LocalBroadcastCenter.register(owner, "A", PayloadConverter { it.getInt("n") }) { n: Int -> calls += "n=$n" }

        LocalBroadcastCenter.broadcast(Intent("A").putExtra("n", 7))
        deliver()

        assertEquals(listOf("n=7"), calls)
    }

    @Test
    fun unregisterByOwnerByCallbackAndByAction() {
        val otherOwner = Any()
        val kept: () -> Unit = { calls += "kept" }
        val byCallback: () -> Unit = { calls += "byCallback" }
        LocalBroadcastCenter.register(owner, "A", kept)
        LocalBroadcastCenter.register(owner, "A", byCallback)
        LocalBroadcastCenter.register(otherOwner, "A") { calls += "byOwner" }
        LocalBroadcastCenter.register(owner, "B") { calls += "byAction" }

        // Three ways to unregister: by callback instance, by owner and by action string; only kept
        // survives all three.
        LocalBroadcastCenter.unregister(byCallback)
        LocalBroadcastCenter.unregister(otherOwner)
        LocalBroadcastCenter.unregister("B")
        LocalBroadcastCenter.broadcast("A")
        LocalBroadcastCenter.broadcast("B")
        // B stays silent even with a payload, since unregistering the action removed its only
        // callback.
        LocalBroadcastCenter.broadcast("B", Payload(1))
        deliver()

        assertEquals(listOf("kept"), calls)
    }
}
