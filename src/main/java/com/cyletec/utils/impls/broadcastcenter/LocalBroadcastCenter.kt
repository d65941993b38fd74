package com.cyletec.utils.impls.broadcastcenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cyletec.Util

/**
 * In-app event bus over the LocalBroadcastManager of the application context (Util's context).
 *
 * Each registration is keyed by its owner, its callback and its action; unregister(key) removes
 * every registration that has the key in one of these roles. The registrations of an owner that
 * is a LifecycleOwner end when it is destroyed (a fragment's made while it has a view, with that
 * view). Intents (from this center or from any other local broadcast sender, such as the SDK)
 * reach all registrations of their action. A broadcast with a Payload stays inside this center:
 * its data goes to the callbacks that take a value, the others are called as for a plain
 * broadcast of the action. Callbacks run on the main thread, whatever thread broadcasts.
 */
object LocalBroadcastCenter {

    private class Registration(
        val owner: Any,
        val action: String,
        val callback: Any,
        private val deliver: (intent: Intent, payload: Payload<*>?) -> Unit
    ) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = deliver(intent, null)
        }

        fun onBroadcast(intent: Intent, payload: Payload<*>?) = deliver(intent, payload)
    }

    private val registrations = mutableListOf<Registration>()
    private val mainHandler = Handler(Looper.getMainLooper())

    private val broadcastManager: LocalBroadcastManager
        get() = LocalBroadcastManager.getInstance(Util.INSTANCE.context)

    /**
     * The callback runs on every broadcast of the action, with or without payload.
     */
    fun register(owner: Any, action: String, callback: () -> Unit) =
        add(Registration(owner, action, callback) { _, _ -> callback() })

    /**
     * The callback receives the data of broadcasts of the action made with a Payload; broadcasts
     * without payload do not call it.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> register(owner: Any, action: String, callback: (T) -> Unit) =
        add(Registration(owner, action, callback) { _, payload ->
            if (payload != null) callback(payload.data as T)
        })

    /**
     * The callback receives the extras of broadcast intents of the action, turned into T by the
     * converter; broadcasts made with a Payload do not call it.
     */
    fun <T> register(owner: Any, action: String, converter: PayloadConverter<T>, callback: (T) -> Unit) =
        add(Registration(owner, action, callback) { intent, payload ->
            if (payload == null) callback(converter.convert(intent.extras ?: Bundle()))
        })

    /**
     * The callback receives the broadcast intent; for a broadcast made with a Payload, an intent
     * holding only the action.
     */
    fun registerForIntent(owner: Any, action: String, callback: (Intent) -> Unit) =
        add(Registration(owner, action, callback) { intent, _ -> callback(intent) })

    /**
     * Removes every registration whose owner, callback or action is the key.
     */
    fun unregister(key: Any) = remove { it.owner == key || it.callback == key || it.action == key }

    private fun remove(match: (Registration) -> Boolean) {
        val removed = synchronized(registrations) { registrations.filter(match).also { registrations.removeAll(it) } }
        removed.forEach { broadcastManager.unregisterReceiver(it.receiver) }
    }

    fun broadcast(action: String) {
        broadcast(Intent(action))
    }

    fun broadcast(action: String, payload: Payload<*>) {
        mainHandler.post {
            val receivers = synchronized(registrations) { registrations.filter { it.action == action } }
            receivers.forEach { it.onBroadcast(Intent(action), payload) }
        }
    }

    fun broadcast(intent: Intent) {
        broadcastManager.sendBroadcast(intent)
    }

    private fun add(registration: Registration) {
        synchronized(registrations) { registrations.add(registration) }
        broadcastManager.registerReceiver(registration.receiver, IntentFilter(registration.action))
        val owner = registration.owner
        val lifecycleOwner = if (owner is Fragment && owner.view != null) owner.viewLifecycleOwner else owner as? LifecycleOwner
        lifecycleOwner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) remove { it === registration }
        })
    }
}
