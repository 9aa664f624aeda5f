/*
 * Private lambda returning fixed text about the status listener being registered.
 */
package com.miderex.sdk

private val vpnStatusListenerRegisteredLog = {
    "startVpnServiceFromAnyWhere vpn status listener registered"
}
