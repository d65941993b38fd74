/*
 * Hands the client's settings and the updateNow flag to UpdateNowScheduler.
 */
package ch.sbb.auth

internal class DelayedSettingsUpdate(private val updateNow: Boolean) : Runnable {

    override fun run() {
        UpdateNowScheduler.INSTANCE.enqueueUpdateNow(SwissPassClient.INSTANCE.getSettings()!!, updateNow)
    }
}
