/*
 * Stand-in for the VPN SDK's api event (see AnalysisEvent): how the connect api was used.
 */
package com.miderex.sdk.analysis.event

import android.os.SystemClock

class ApiEvent : AnalysisEvent("api") {

    var connectCount = 0
    var connectApi = -1
    var connectStrategy = -1
    var configTimeStamp = 0L
    /** ms from markStart to markConnectStartEnd, -1 while not marked. */
    var connectStartEnd = -1L
        private set

    fun markConnectStartEnd() {
        connectStartEnd = if (startTime > 0) SystemClock.elapsedRealtime() - startTime else -1L
    }

    override fun fields(): Map<String, Any?> = linkedMapOf(
        "connectCount" to connectCount,
        "connectApi" to connectApi,
        "connectStrategy" to connectStrategy,
        "configTimeStamp" to configTimeStamp,
        "connectStartEnd" to connectStartEnd,
    )
}
