/*
 * Stand-in for the VPN SDK's server model (the SDK is not available here). Built as
 * ServerSelectionCollector builds it, saved with Gson by AppPref.
 */
package com.miderex.sdk.exposed.model

/** One server of a city; [config] is its address ("host:port"), null when it has none. */
data class Server(
    val cityId: Int,
    val cityName: String?,
    val nation: String?,
    val abbreviation: String?,
    val isPremium: Boolean,
    val serverId: Int,
    val config: String?,
    val rating: Int?,
)
