/*
 * Stand-in for the VPN SDK's disconnect event (see AnalysisEvent): how a connection ended.
 */
package com.miderex.sdk.analysis.event

class DisconnectEvent : AnalysisEvent("disconnect") {

    var auto = -1
    var cityId = -1
    var vpsId = -1
    var connectCount = 0
    var rxRateMax: Long? = null
    var rxTotal: Long? = null
    var txRateMax: Long? = null
    var txTotal: Long? = null
    /** 0 user stop, 1 server change, 4 revoked; -1 until one of them is set. */
    var disconnectReason = -1
    var proxyAll: Boolean? = null

    override fun fields(): Map<String, Any?> = linkedMapOf(
        "auto" to auto,
        "cityId" to cityId,
        "vpsId" to vpsId,
        "connectCount" to connectCount,
        "rxRateMax" to rxRateMax,
        "rxTotal" to rxTotal,
        "txRateMax" to txRateMax,
        "txTotal" to txTotal,
        "disconnectReason" to disconnectReason,
        "proxyAll" to proxyAll,
        "duration" to elapsed(),
    )
}
