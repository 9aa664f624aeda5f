package core.vpn.app.feature.connection

import app.core.common.base.support.RemoteConfig

/** When the service warns that the connection is getting slow. */
object AlertConfig : RemoteConfig("network_alert") {

    private val maxAlertCountValue: Int by intConfig("network_alert_max_count", 3)
    /**
     * The delay is counted in minutes, whereas the ConnectionConfig delays are in milliseconds.
     */
    private val alertDelayMinutesValue: Int by intConfig("network_alert_delay_minutes", 5)

    /** Warnings allowed per day. */
    fun maxAlertCount(): Int = maxAlertCountValue

    /** How long after connecting the warning comes. */
    fun alertDelayMinutes(): Int = alertDelayMinutesValue
}
