/*
 * Stand-in for the VPN SDK's analysis events (the SDK and its analytics backend are not
 * available here): the base of ConnectEvent, DisconnectEvent, ServerEvent and ApiEvent.
 * report() writes the event with every field as one log line (tag "miderex-analysis").
 */
package com.miderex.sdk.analysis.event

import android.os.SystemClock
import android.util.Log

abstract class AnalysisEvent(private val name: String) {

    /** elapsedRealtime of markStart / markEnd; 0 while not marked. */
    protected var startTime = 0L
        private set
    protected var endTime = 0L
        private set

    fun markStart() {
        startTime = SystemClock.elapsedRealtime()
        endTime = 0L
    }

    fun markEnd() {
        endTime = SystemClock.elapsedRealtime()
    }

    /** ms from markStart to markEnd, -1 when either is missing. */
    protected fun elapsed(): Long = if (startTime > 0 && endTime >= startTime) endTime - startTime else -1L

    protected open fun clearTiming() {
        startTime = 0L
        endTime = 0L
    }

    /** The event's own fields, in report order. */
    protected abstract fun fields(): Map<String, Any?>

    fun report() {
        val all = linkedMapOf<String, Any?>("session" to EventTracker.instance.session)
        all.putAll(fields())
        Log.i(TAG, name + " " + all.entries.joinToString(" ") { "${it.key}=${it.value}" })
    }

    companion object {
        const val TAG = "miderex-analysis"
    }
}
