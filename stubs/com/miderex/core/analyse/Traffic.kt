/*
 * Stand-in for the VPN SDK's traffic figures (the SDK is not available here). Bytes per second
 * for the rates, bytes for the totals, counted since the tunnel came up.
 */
package com.miderex.core.analyse

data class Traffic(
    val rxRate: Long,
    val txRate: Long,
    val rxRateMax: Long,
    val txRateMax: Long,
    val rxTotal: Long,
    val txTotal: Long,
)
