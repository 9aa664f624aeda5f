/*
 * Stand-in for the VPN SDK's server list service (no server API is reachable here): the cities
 * come from the data file shipped next to this file (servers.json, on the classpath).
 */
package com.miderex.sdk

import com.google.gson.Gson
import com.miderex.sdk.connection.model.CityWithOneServerVo
import com.miderex.sdk.exposed.model.Server
import java.io.IOException

internal object ServerSource {

    private const val PATH = "/com/miderex/sdk/servers.json"

    private class ServerData(val cities: List<CityWithOneServerVo>?)

    /** Read anew on each call; throws IOException when the data cannot be read. */
    fun cities(): List<CityWithOneServerVo> {
        val stream = ServerSource::class.java.getResourceAsStream(PATH)
            ?: throw IOException("no server data at $PATH")
        val data = try {
            stream.reader().use { Gson().fromJson(it, ServerData::class.java) }
        } catch (e: RuntimeException) {
            throw IOException("unreadable server data", e)
        }
        return data?.cities ?: throw IOException("no cities in server data")
    }

    /** One Server per server of every city, in file order. */
    fun servers(): List<Server> = cities().flatMap { city ->
        city.serversList.orEmpty().map {
            Server(
                city.cityId, city.cityName, city.nation, city.abbreviation, city.isPremium,
                it.serverId, it.config, it.rating
            )
        }
    }

    /** "host:port" -> (host, port); null when the config is missing or malformed. */
    fun parseAddress(config: String?): Pair<String, Int>? {
        val value = config?.trim().orEmpty()
        val colon = value.lastIndexOf(':')
        if (colon <= 0) return null
        val port = value.substring(colon + 1).toIntOrNull() ?: return null
        if (port !in 1..65535) return null
        return value.substring(0, colon) to port
    }
}
