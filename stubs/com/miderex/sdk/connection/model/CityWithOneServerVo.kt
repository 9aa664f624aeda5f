/*
 * Stand-in for the VPN SDK's city record (the SDK is not available here): one entry of the
 * stand-in's server data file.
 */
package com.miderex.sdk.connection.model

class CityWithOneServerVo(
    val cityId: Int,
    val cityName: String?,
    val nation: String?,
    val abbreviation: String?,
    val isPremium: Boolean,
    val serversList: List<ServerVo>?,
) {
    class ServerVo(val serverId: Int, val config: String?, val rating: Int?)
}
