/*
 * Stand-in for the VPN SDK's connect event (see AnalysisEvent): one connection attempt.
 */
package com.miderex.sdk.analysis.event

class ConnectEvent : AnalysisEvent("connect") {

    var auto = -1
    var cityId = -1
    var vpsId = -1
    var connectCount = 0
    var tries = 0
        private set
    var failType = 0
    var success = false
    /** null: not set, the report then gives the time from markStart to markEnd. */
    var costTime: Long? = null
    var proxyAll: Boolean? = null
    var step = 0
    var configTimeStamp = 0L

    fun addTry() {
        tries++
    }

    /** Back to a fresh attempt: every field and the timing. */
    fun reset() {
        auto = -1
        cityId = -1
        vpsId = -1
        connectCount = 0
        tries = 0
        failType = 0
        success = false
        costTime = null
        proxyAll = null
        step = 0
        configTimeStamp = 0L
        clearTiming()
    }

    override fun fields(): Map<String, Any?> = linkedMapOf(
        "auto" to auto,
        "cityId" to cityId,
        "vpsId" to vpsId,
        "connectCount" to connectCount,
        "tries" to tries,
        "failType" to failType,
        "success" to success,
        "costTime" to (costTime ?: elapsed()),
        "proxyAll" to proxyAll,
        "step" to step,
        "configTimeStamp" to configTimeStamp,
    )
}
