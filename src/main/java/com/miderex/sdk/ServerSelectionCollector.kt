/*
 * Notifies each registered server-selection listener of the lazily supplied city, turned into a
 * Server built from that city's first server entry.
 */
package com.miderex.sdk

import com.miderex.sdk.connection.model.CityWithOneServerVo
import com.miderex.sdk.exposed.model.Server

private class ServerSelectionCollector(
    private val repository: VpnRepository,
    private val cityProvider: Lazy<CityWithOneServerVo>,
) {

    suspend fun collect() {
        repository.serverSelectionListeners().forEach {
            // With no listeners, cityProvider.value is never read; otherwise every listener
            // receives its own Server copy built from the same city.
            val item = cityProvider.value
            // Only the first server of the city is reported; -1 marks a missing server id.
            val server = Server(
                item.cityId,
                item.cityName,
                item.nation,
                item.abbreviation,
                item.isPremium,
                item.serversList?.firstOrNull()?.serverId ?: -1,
                item.serversList?.firstOrNull()?.config,
                item.serversList?.firstOrNull()?.rating,
            )
            it.onServerSelected(server)
        }
    }
}
