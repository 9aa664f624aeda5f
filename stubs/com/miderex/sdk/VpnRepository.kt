/*
 * Stand-in for the VPN SDK's repository (the SDK is not available here): who is told which
 * server an attempt connects to, and the outcome of the attempt under way.
 */
package com.miderex.sdk

import com.miderex.sdk.exposed.model.Server
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

class VpnRepository {

    private val listeners = CopyOnWriteArrayList<ServerSelectionListener>()

    // Completed from the start, so awaiting before any attempt does not hang.
    @Volatile
    private var pending = CompletableDeferred(false)

    /**
     * The outcome of the latest attempt, which replaces whatever ran before it: true once its
     * tunnel is up, false when it closed before that.
     */
    fun pendingReplaceResult(): Deferred<Boolean> = pending

    /** Told, in order, about the server of every attempt. */
    fun serverSelectionListeners(): List<ServerSelectionListener> = listeners

    fun addServerSelectionListener(listener: ServerSelectionListener) {
        listeners += listener
    }

    internal fun beginAttempt(): CompletableDeferred<Boolean> {
        pending.complete(false)
        return CompletableDeferred<Boolean>().also { pending = it }
    }
}

fun interface ServerSelectionListener {
    fun onServerSelected(server: Server)
}
