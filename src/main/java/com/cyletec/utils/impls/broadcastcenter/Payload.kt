package com.cyletec.utils.impls.broadcastcenter

/**
 * The data that LocalBroadcastCenter.broadcast hands to the callbacks registered for the action.
 */
class Payload<T>(val data: T)
