/*
 * Stand-in for the VPN SDK's server event (see AnalysisEvent): the server of an attempt.
 */
package com.miderex.sdk.analysis.event

class ServerEvent : AnalysisEvent("server") {

    var auto = -1
    var cityId = -1
    var vpsId = -1
    var connectCount = 0

    override fun fields(): Map<String, Any?> = linkedMapOf(
        "auto" to auto,
        "cityId" to cityId,
        "vpsId" to vpsId,
        "connectCount" to connectCount,
        "duration" to elapsed(),
    )
}
