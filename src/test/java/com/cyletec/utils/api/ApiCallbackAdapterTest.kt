/*
 * Checks that ApiCallbackAdapter.call subscribes to a Single built from a callback-style call and
 * reports its value or error back through a CoreApiCallback. deliver records each callback as a
 * string and pumps the Robolectric main looper until something arrives, so the test can also see
 * on which thread onSuccess ran.
 */
package com.cyletec.utils.api

import android.os.Looper
import com.cyletec.utils.extensions.common.toCoreApiCallback
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ApiCallbackAdapterTest {

    /** An SDK-style call that answers through a callback, as the repositories wrap them. */
    private fun sdkCall(fail: Boolean, callback: CoreApiCallback<Int>) =
        if (fail) callback.onError(IllegalStateException("offline")) else callback.onSuccess(42)

    /**
     * Returns whatever the callback recorded within five seconds; an empty list means nothing
     * arrived in time, which then fails the equality checks.
     */
    private fun <T> deliver(call: Single<T>): List<String> {
        val results = mutableListOf<String>()
        ApiCallbackAdapter.call(call, object : CoreApiCallback<T> {
            override fun onSuccess(t: T) {
                results += "ok:$t on main=${Looper.myLooper() == Looper.getMainLooper()}"
            }

            override fun onError(throwable: Throwable) {
                results += "error:${throwable.message}"
            }
        })
        val deadline = System.currentTimeMillis() + 5000
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            // The success check expects delivery on the main looper, which under Robolectric runs
            // queued work only when idled here; the short sleep gives a background subscription
            // time to finish.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return results
    }

    @Test
    fun callbackResultsComeBackOnTheMainThread() {
        // toCoreApiCallback bridges the emitter, so onSuccess(42) becomes the Single's value and
        // onError its failure.
        val ok = Single.create<Int> { emitter -> sdkCall(false, emitter.toCoreApiCallback()) }
        val failing = Single.create<Int> { emitter -> sdkCall(true, emitter.toCoreApiCallback()) }

        assertEquals(listOf("ok:42 on main=true"), deliver(ok))
        assertEquals(listOf("error:offline"), deliver(failing))
    }
}
